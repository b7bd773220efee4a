/*
 * A ViewPager that, after each touch event it handles, asks its parent chain not to intercept
 * further events, so an enclosing scrolling container does not take over a gesture the pager is
 * using.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class ShowViewPager extends ViewPager {
    protected ShowViewPager() {
        super(null);
    }

    public ShowViewPager(Context context) {
        super(context);
    }

    public ShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        ViewParent parent = getParent();
        if (handled && parent != null) {
            // Repeated on every handled event, because a parent clears this request when a new
            // gesture starts.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }
}
