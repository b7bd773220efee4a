/*
 * Groups invoice batches under month headers in a RecyclerView. getMonthKey reduces each item's
 * order time to a year-month key, and an item starts a new month when its key is non-null and
 * differs from the previous item's. getItemOffsets reserves headerHeight or dividerHeight above
 * each item by that rule, and onDraw paints either a dark header with the month title or a divider
 * line into the same space. Both methods index batches by adapter position, so the list must stay
 * in step with the adapter.
 */
package com.caldelix.retail.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldelix.retail.domain.back.BackInvoiceBatch;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxImageTool;

import java.util.List;

public class InvoiceBatchDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int headerHeight;
    private int dividerHeight;

    /**
     * Held by reference; every lookup uses adapter positions as indices.
     */
    private List<BackInvoiceBatch> batches;

    public InvoiceBatchDecoration(List<BackInvoiceBatch> batches) {
        this.batches = batches;

        // Sizes are converted from dp, so the pixel values depend on screen density.
        headerHeight = RxImageTool.dp2px(31.7f);
        dividerHeight = RxImageTool.dp2px(0.95f);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(RxImageTool.dp2px( 13.44f));

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);

            int index = parent.getChildAdapterPosition(child);
            // Skips children without an adapter position, which would otherwise index the list at
            // -1.
            if (index < 0) continue;

            BackInvoiceBatch currentInfo = batches.get(index);
            String currentTitle = getMonthKey(currentInfo);

            if (index == 0) {
                //title of first item is set
                if (currentTitle != null) {
                    drawHeader(c, child, currentTitle);
                }
            } else {
                BackInvoiceBatch preInfo = batches.get(index - 1);
                String preTitle = getMonthKey(preInfo);
                // A null previous item or a previous key that differs both count as a new month;
                // an item whose own key is null always falls to the divider branch.
                if (currentTitle != null && (preInfo == null || !currentTitle.equals(preTitle))) {
                    drawHeader(c, child, currentTitle);
                } else {
                    //set line
                    paint.setColor(Color.parseColor("#393A3C"));
                    // The same Paint also draws header backgrounds and text, so its colour is set
                    // again before each draw.
                    c.drawRect(child.getLeft(), child.getTop() - dividerHeight, child.getRight(), child.getTop(), paint);
                }

            }
        }

    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        if (pos < 0) return;

        BackInvoiceBatch item = batches.get(pos);
        String currentTitle = getMonthKey(item);
        if (pos == 0) {
            // A first item with a null key keeps top 0, and onDraw draws nothing for it.
            if (currentTitle != null) {
                outRect.top = headerHeight;
            }
        } else {
            BackInvoiceBatch preItem = batches.get(pos - 1);
            String preTitle = getMonthKey(preItem);

            // This test must match the one in onDraw, or headers would be painted over space that
            // was never reserved.
            if ( currentTitle != null && (preItem == null || !currentTitle.equals(preTitle))) {
                outRect.top = headerHeight;
            } else {
                outRect.top = dividerHeight;
            }

        }
    }

    /**
     * Takes the text before the first space, splits it on '-', and needs exactly three parts;
     * returns the first two joined by '-'. Example: 'a-b-c x' gives 'a-b', while 'a-b x' or a null
     * time gives null.
     */
    private String getMonthKey(BackInvoiceBatch item) {
        if (item == null) return null;
        if (item.getOrderTime() == null) return null;

        String[] items = item.getOrderTime().split(" ");
        if (items.length == 0) return null;

        String[] day = items[0].split("-");
        if (day.length != 3) return null;

        return String.format("%s-%s", day[0], day[1]);
    }

    /**
     * The title must be a key built by getMonthKey, since items[0] and items[1] are read without a
     * length check.
     */
    private void drawHeader(Canvas c, View child, String title) {
        //set background
        paint.setColor(Color.parseColor("#333333"));
        // The background runs from x 0 to the child's right edge across the headerHeight band
        // reserved above it.
        c.drawRect(0, child.getTop() - headerHeight, child.getRight(), child.getTop(), paint);

        //draw title
        String[] items = title.split("-");
        // Each part passes through RxDataTool.stringToInt before it is placed into the year and
        // month text.
        String tvStr = String. format("%s年%s月", RxDataTool.stringToInt(items[0]), RxDataTool.stringToInt(items[1]));
        paint.setColor(Color.WHITE);
        Rect bounds = new Rect();
        paint.getTextBounds(tvStr, 0, tvStr.length(), bounds);

        // The baseline sits half the text height below the band's middle; with headerHeight 100
        // and text height 30 it lands 35 above the child's top, 15 below the middle at 50.
        c.drawText(tvStr, child.getLeft() + RxImageTool.dp2px(10f),
                child.getTop() - (headerHeight / 2 - bounds.height() / 2), paint);
    }
}
