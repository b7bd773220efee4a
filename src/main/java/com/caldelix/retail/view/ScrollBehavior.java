/*
 * Extends the AppBarLayout scrolling behavior with a public locked flag. While the flag is true,
 * nested scrolls are refused at the start, and pre-scroll, scroll, fling and stop callbacks are
 * dropped instead of reaching the base behavior, so the app bar stays where it is. During layout
 * it also looks for a view tagged "overScroll" in the coordinator; once that view is found, it
 * turns off child clipping on the app bar.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ScrollBehavior extends AppBarLayout.Behavior {

    /**
     * Read through isLocked() on every nested-scroll callback, so a change takes effect on the
     * next event. Setting it in the middle of a gesture also skips onStopNestedScroll for that
     * gesture.
     */
    public boolean locked = false;
    private View overScrollView;

    public ScrollBehavior() {
    }

    private void setupOverScroll(final AppBarLayout layout) {
        // Let the over-scroll view draw outside the app bar bounds

        layout.setClipChildren(false);

        layout.getHeight();
        overScrollView.getHeight();

    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        return (!isLocked() && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes));
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The tag lookup repeats on every layout pass until a tagged view is found. After that,
     * overScrollView is kept and setupOverScroll() is not called again.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean rt = super.onLayoutChild(parent, abl, layoutDirection);

        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag("overScroll");
            if (overScrollView != null) {
                setupOverScroll(abl);
            }
        }
        return rt;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View child, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, appBarLayout, child, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        if (!isLocked()) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (!isLocked()) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    /**
     * When locked, returning false reports the fling as not consumed, which leaves it to the
     * scrolling child.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return !isLocked() && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return !isLocked() && super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        if (!isLocked()) {
            super.onStopNestedScroll(coordinatorLayout, abl, target);
        }
    }
}
