package com.caldelix.retail.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the size and margins of a view, and the height of grids whose rows have a fixed height.
 */
public class LayoutParamsUtil {

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setHeightDp(View view, int heightDp) {
        setHeight(view, DensityUtil.dip2px(view.getContext(), heightDp));
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * rows rows of rowHeight with space between each two, e.g. 3 rows of 40 px with 1 px make 122 px.
     */
    public static void setGridHeight(View view, int rowHeight, int space, int rows) {
        setHeight(view, rows * rowHeight + Math.max(0, rows - 1) * space);
    }

    /**
     * Makes the grid tall enough for itemCount items, spanCount to a row.
     */
    public static void setGridLayoutParams(RecyclerView recyclerView, int rowHeight, int space, int itemCount, int spanCount) {
        setGridHeight(recyclerView, rowHeight, space, (itemCount + spanCount - 1) / spanCount);
    }
}
