/*
 * ListView measured with a very large AT_MOST height, so it takes its full content height and
 * shows every row without scrolling.
 */
package com.caldelix.retail.view;

import android.widget.ListView;

public class NoScrollListView extends ListView {
    protected NoScrollListView() {
        super(null);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
