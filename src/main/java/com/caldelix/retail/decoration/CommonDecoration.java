/*
 * Spaces out RecyclerView items in a grid and fills the gaps with one solid colour. getItemOffsets
 * reserves a top gap for every row but the first and, with more than one column, half a gap on
 * each side; onDraw then paints those gaps for each attached child with the shared paint. Both
 * derive the row as adapter position divided by spanCount, so spanCount must be at least 1.
 */
package com.caldelix.retail.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap size in pixels; side offsets use integer halves, so 15 gives 7 per side.
     */
    private int spacing;
    private Paint paint;

    private int spanCount;

    /**
     * The colour is fixed into the paint once and reused for every gap drawn.
     */
    public CommonDecoration(int spacing, int spanCount, int color) {
        this.spacing = spacing;
        this.spanCount = spanCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect  outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Example: spanCount 3, position 4 gives row 1, so the item gets a top gap.
        int row = position / spanCount;

        if (row != 0) {
            outRect.top = spacing;
        }
        if (spanCount > 1) {
            // Each side gets half, so two neighbouring columns together leave one full spacing
            // between them.
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }



    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {

            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            int row = position / spanCount;

            // 画左侧和上侧
            if (row != 0) {
                int left = view.getLeft();
                int right = view.getRight();

                c.drawRect(left, view.getTop() - spacing, right, view.getTop(), paint);
            }
            if (position % spanCount != 0) {
                // A full-width strip to the left of a non-first column covers both halves of the
                // gap to the previous item; in row 0 it starts at the item's top because no top
                // gap exists there.
                c.drawRect(view.getLeft() - spacing, row == 0 ? view.getTop() : view.getTop() - spacing , view.getLeft(), view.getBottom(), paint);
            }
            if (spanCount > 1) {
                c.drawRect(view.getLeft() - spacing/2, row == 0? view.getTop() : view.getTop() - spacing , view.getLeft(), view.getBottom(), paint);
                c.drawRect(view.getRight(), row == 0? view.getTop() : view.getTop() - spacing ,view.getRight() + spacing/2, view.getBottom(), paint);
          }
        }
    }

}
