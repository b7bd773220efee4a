/*
 * ExpandableListView measured with a very large AT_MOST height, so it grows to show all its rows
 * rather than scrolling.
 */
package com.caldelix.retail.view;

import android.widget.ExpandableListView;

public class NestedExpandaleListView extends ExpandableListView {
    protected NestedExpandaleListView() {
        super(null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
