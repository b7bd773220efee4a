/*
 * Runs a self-reposting runnable on a main-thread handler that moves the pager on one page every
 * INTERVAL. startAutoScroll and stopAutoScroll add and remove it. dispatchTouchEvent suspends it
 * for the length of a touch and restarts it only if autoScroll is still set.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every INTERVAL ms while auto-scroll is on. A touch
 * pauses it and keeps the parents from taking the swipe.
 */
public class DecoratorViewPager extends ViewPager {

    private static final int INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nothing to turn to, but the runnable still reposts,
            // so turning starts once more pages are present.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a single pending runnable, so repeated starts do not speed up the
        // turning.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parents from intercepting the swipe until the finger lifts or the
                // touch is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                handler.removeCallbacks(next);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (autoScroll) startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
