/*
 * A ViewPager whose touch handling can be turned off from code. Interception and touch events pass
 * through the same two checks before reaching the ViewPager: the flag set by setScrollable, and
 * whether any page views exist at the first item.
 */
package com.caldelix.retail.view.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *   Banner使用的ViewPager
 */
public class BannerViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        } else {
            // At item 0 with no child views there is nothing to drag, so the event is left
            // unhandled (false) rather than passed to the ViewPager.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        } else {
            // Same check as in onInterceptTouchEvent, so interception and touch handling always
            // agree.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            } else {
                return super.onTouchEvent(ev);
            }
        }
    }

    /**
     * 手动设置是否可以滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
