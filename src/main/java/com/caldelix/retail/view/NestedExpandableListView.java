/*
 * ExpandableListView that measures to its full content height, so all shown groups and children
 * appear inside a scrolling parent. The constructors taking attributes call an empty init hook;
 * the single-argument constructor does not call it.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NestedExpandableListView extends ExpandableListView implements NestedScrollingParent, NestedScrollingChild {
    public NestedExpandableListView(Context context) {
        super(context);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A very large AT_MOST height bound lets the list take the height its shown rows need
        // instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public NestedExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NestedExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public NestedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }
}
