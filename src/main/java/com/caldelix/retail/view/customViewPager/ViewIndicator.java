/*
 * Shows one small round dot per page in a horizontal row and marks one as current.
 * setIndicatorViewNum rebuilds the dots with the current marginLeft spacing, then repaints them
 * through setCurrentIndex, which gives every dot a new oval background. setMarginLeft changes the
 * dots already built and is kept for later rebuilds.
 */
package com.caldelix.retail.view.customViewPager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots; the current page's dot is white, the others grey.
 */
public class ViewIndicator extends LinearLayout {

    private int marginLeft;
    private int currentIndex;

    public ViewIndicator(Context context) {
        this(context, null);
    }

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Space in pixels left of every dot but the first.
     */
    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).leftMargin = marginLeft;
        }
        requestLayout();
    }

    public void setIndicatorViewNum(int num) {
        removeAllViews();
        // Dots are 6 dp square.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < num; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : marginLeft;
            addView(new View(getContext()), params);
        }
        // Keeps the current page if it still exists, otherwise falls back to 0; with num 0 there
        // are no dots to paint.
        setCurrentIndex(currentIndex < num ? currentIndex : 0);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // An index with no matching dot leaves every dot grey.
            dot.setColor(i == index ? Color.WHITE : Color.parseColor("#80808080"));
            getChildAt(i).setBackground(dot);
        }
    }
}
