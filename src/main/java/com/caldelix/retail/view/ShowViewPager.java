package com.caldelix.retail.view;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class ShowViewPager extends ViewPager {
    protected ShowViewPager() {
        super(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once the pager handles an event, ancestors are told not to intercept the rest of the
        // gesture.
        boolean b = super.dispatchTouchEvent(ev);
        if (b) {
            requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }
}
