/*
 * A LinearLayout that, after inflation, searches its view tree depth-first for the first
 * AbsRRBottomBar and the first BNRRMultiTabsBar. It then forwards listener, callback, height and
 * selection calls to them. Each forwarding method does nothing when its bar was not found.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once children are inflated, so both bars can be located before any setter is
        // called.
        findBars(this);
    }

    private void findBars(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A matched bar is not searched inside; other view groups are recursed into, so nested
            // bars are found. Once a field is set, later matches of that type fall to the
            // ViewGroup branch.
            if (bottomBar == null && child instanceof AbsRRBottomBar) {
                bottomBar = (AbsRRBottomBar) child;
            } else if (multiTabsBar == null && child instanceof BNRRMultiTabsBar) {
                multiTabsBar = (BNRRMultiTabsBar) child;
            } else if (child instanceof ViewGroup) {
                findBars((ViewGroup) child);
            }
        }
    }

    public void setBarBtnClickListener(AbsRRBottomBar.BottomBarClickListener listener) {
        if (bottomBar != null) {
            bottomBar.setBtnClickListener(listener);
        }
    }

    public void setCurrentIndex(int index) {
        // A hidden or gone multi-tab bar keeps its old selection.
        if ((multiTabsBar != null) && (multiTabsBar.getVisibility() == View.VISIBLE)) {
            multiTabsBar.setCurrentIndex(index);
        }
    }

    public void setMultiTabsBarHeight(int h) {
        if (multiTabsBar != null) {
            // Relies on the layout params the bar received when inflated; requestLayout applies
            // the new height.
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
