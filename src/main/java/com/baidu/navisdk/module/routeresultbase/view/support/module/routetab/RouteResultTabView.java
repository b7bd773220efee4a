package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RouteResultTabView extends LinearLayout {

    private AbsRRBottomBar bottomBar;
    private BNRRMultiTabsBar multiTabsBar;

    public RouteResultTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteResultTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarBtnClickListener(AbsRRBottomBar.BottomBarClickListener listener) {
        if (bottomBar != null) {
            bottomBar.setBtnClickListener(listener);
        }
    }

    /**
     * A hidden or missing tab bar drops the index; it is not applied later when the bar becomes
     * visible.
     */
    public void setCurrentIndex(int index) {
        if ((multiTabsBar != null) && (multiTabsBar.getVisibility() == View.VISIBLE)) {
            multiTabsBar.setCurrentIndex(index);
        }
    }

    public void setMultiTabsBarHeight(int h) {
        if (multiTabsBar != null) {
            // h is in pixels and replaces the height directly. The bar must already have layout
            // params, which it gets once inside a layout.
            multiTabsBar.getLayoutParams().height = h;
            multiTabsBar.requestLayout();
        }
    }

    public void setTabCallback(TabCallback callback) {
        if (multiTabsBar != null) {
            multiTabsBar.setTabCallback(callback);
        }
    }

    public void setTabClickListener(BNRRMultiTabsBar.TabClickListener listener) {
        if (multiTabsBar != null) {
            multiTabsBar.setTabClickListener(listener);
        }
    }
}
