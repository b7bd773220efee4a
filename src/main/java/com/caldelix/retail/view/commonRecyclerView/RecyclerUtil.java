package com.caldelix.retail.view.commonRecyclerView;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a list item its fixed size: the horizontal space is the height of a row of items, the
 * vertical space the width of a column.
 */
public class RecyclerUtil {

    public static void applyHorizontalSpace(View view, int space) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = space;
        view.setLayoutParams(params);
    }

    public static void applyVerticalSpace(View view, int space) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = space;
        view.setLayoutParams(params);
    }
}
