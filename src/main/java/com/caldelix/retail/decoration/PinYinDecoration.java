/*
 * Reserves and paints a letter band above each row of a RecyclerView list that starts a new
 * letter. getItemOffsets leaves headerHeight of empty space above each such row, and onDraw paints
 * a grey band with the letter into that space. Both use startsLetter, so a band is drawn only
 * where room was left for it. Sizes come from the system display density once, at construction.
 */
package com.caldelix.retail.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldelix.retail.domain.entity.PinyinItem;

import java.util.List;

/**
 * Draws a letter band above the first item of each letter. Items without a letter, such as the
 * history block, get none. items must match the adapter index for index.
 */
public class PinYinDecoration extends RecyclerView.ItemDecoration {

    /**
     * The list reference is kept rather than copied, so later edits to it show up on the next
     * layout and draw.
     */
    private final List<PinyinItem> items;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;

    public PinYinDecoration(List<PinyinItem> items) {
        this.items = items;
        // Each size is in dp times density, truncated by the int cast. At density 1.5 the band is
        // 42 px high and the inset is 22 px, since 22.5 truncates to 22.
        float density = Resources.getSystem().getDisplayMetrics().density;
        headerHeight = (int) (28 * density);
        textLeft = (int) (15 * density);
        paint.setTextSize(14 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed reports a negative position, and the check skips it. The
        // outRect top is left as it came for rows that do not start a letter.
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && startsLetter(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are looped over, so bands are painted just for rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || !startsLetter(position)) continue;
            // The band fills the headerHeight gap that getItemOffsets left above the child's top.
            int top = child.getTop() - headerHeight;
            // The same paint draws both the band and the text, so its colour has to be set again
            // before each draw.
            paint.setColor(Color.parseColor("#F0F0F0"));
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            paint.setColor(Color.parseColor("#666666"));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline is centred by subtracting half of ascent plus descent, where ascent is
            // negative. For a band from top to top+56 with ascent -26 and descent 6, the baseline
            // is top+28+10, which is top+38.
            c.drawText(items.get(position).getLetter(), parent.getPaddingLeft() + textLeft,
                    top + headerHeight / 2f - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    /**
     * True when the item has a letter and the item before it has none or another one.
     */
    private boolean startsLetter(int position) {
        // Adapter rows that have no entry in items get no band instead of an index error.
        if (position >= items.size()) return false;
        String letter = items.get(position).getLetter();
        // Rows with a null letter never start a band.
        if (letter == null) return false;
        // For letters A, A, B, only positions 0 and 2 start a band. For null, A, position 1 starts
        // one, because "A" never equals null.
        return position == 0 || !letter.equals(items.get(position - 1).getLetter());
    }
}
