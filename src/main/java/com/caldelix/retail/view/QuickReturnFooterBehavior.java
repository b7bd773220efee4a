package com.caldelix.retail.view;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Behavior for views that support quick return behavior.
 * The view will be hidden or shown based on the value of
 * scrollOffset which is updated by intercepting the onNestedPreScroll()
 * callbacks of the scrolling content.
 */

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View>
{
    /**
     * Sum of dy since the last change of scroll direction; positive means the content is scrolling
     * toward its end.
     */
    private int scrollOffset;                                   // current amount of scroll that has taken place
    private boolean hiding;                                     // flag to indicate whether a hide is in progress
    private boolean showing;                                    // flag to indicate whether a show is in progress
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();


    public QuickReturnFooterBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Overriden to return true when the nested scroll is vertical
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes)
    {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedPreScroll.
        return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    /**
     * Listen for nested scrolls and hide or show the view
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed)
    {
        // On a change of direction the count restarts from zero. Cancelling a running hide fires
        // its onAnimationCancel, which starts showView, and the reverse holds for a show.
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0))
        {
            child.animate().cancel();
            scrollOffset = 0;
        }

        // consumed is never written, so the scrolling content still receives the whole dy.
        scrollOffset += dy;

        // Hides only after scrolling further than the view's own height in one direction, e.g.
        // past 48 px for a 48 px footer. Showing starts on the first upward step.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding)
        {
            hideView(child);
        }
        else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !showing)
        {
            showView(child);
        }
    }

    // ==============================================================================================================
    // Utility methods
    // ==============================================================================================================

    /**
     * Hides the view with an animation.
     */
    private void hideView(final View view)
    {
        // Blocks onNestedPreScroll from starting a second hide while this one runs.
        hiding = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator)
            {
                hiding = false;
                // GONE is the state that onNestedPreScroll checks before it calls showView.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
                // A cancelled hide slides the view back in unless a show is already running.
                hiding = false;

                if (!showing)
                {
                    showView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animator.start();

    }

    /**
     * Shows the view with an animation.
     */
    private void showView(final View view)
    {
        showing = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // Made visible at the start so the slide-in can be seen.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
                // A cancelled show starts a hide unless one is already running.
                showing = false;
                if (!hiding)
                {
                    hideView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animator.start();

    }
}
