package com.caldelix.retail.view.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Puts a letter bar above every adapter position that is a key of the index map, and keeps the
 * bar of the group at the top floating over the list; the next group's bar pushes it up.
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {

    private final Map<Integer, String> indexMap;
    private final int barHeight;
    private final int textLeft;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context, Map<Integer, String> indexMap) {
        this.indexMap = indexMap;
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (28 * density);
        textLeft = (int) (15 * density);
        barPaint.setColor(Color.parseColor("#F0F0F0"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = indexMap.containsKey(position) ? barHeight : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = indexMap.get(parent.getChildAdapterPosition(child));
            if (title != null) {
                drawBar(c, parent, child.getTop() - barHeight, title);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String title = titleFor(first);
        if (title == null) return;
        int top = 0;
        RecyclerView.ViewHolder next = parent.findViewHolderForAdapterPosition(first + 1);
        if (next != null && indexMap.containsKey(first + 1)) {
            // The next bar pushes this one up once it reaches the floating bar.
            top = Math.min(0, next.itemView.getTop() - 2 * barHeight);
        }
        drawBar(c, parent, top, title);
    }

    /**
     * The title of the group the position belongs to: the nearest key at or before it.
     */
    private String titleFor(int position) {
        String title = null;
        int best = -1;
        for (Map.Entry<Integer, String> entry : indexMap.entrySet()) {
            if (entry.getKey() <= position && entry.getKey() > best) {
                best = entry.getKey();
                title = entry.getValue();
            }
        }
        return title;
    }

    private void drawBar(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + barHeight, barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + barHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(title, parent.getPaddingLeft() + textLeft, baseline, textPaint);
    }
}
