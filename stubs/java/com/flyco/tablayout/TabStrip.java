/*
 * Part of the FlycoTabLayout stand-in: the row of title tabs the three layouts share. A tap on a
 * tab selects it and reports onTabSelect, a tap on the selected one reports onTabReselect; the
 * selected tab is coloured and underlined (filled, for a segment bar).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean segment;
    private final boolean equalWidth;
    private int current;
    private OnTabSelectListener listener;
    private int selectColor = 0xFF1E88E5;
    private int unselectColor = 0xFF666666;
    private int indicatorColor = 0xFF1E88E5;
    private float tabWidthDp;
    private int[] selectedIcons = new int[0];
    private int[] unselectedIcons = new int[0];

    TabStrip(Context context, AttributeSet attrs, boolean segment, boolean equalWidth) {
        super(context, attrs);
        this.segment = segment;
        this.equalWidth = equalWidth;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Replaces the tabs; the icon arrays may be shorter than the titles (0 means no icon). */
    void setTabs(CharSequence[] titles, int[] selIcons, int[] unselIcons) {
        tabs.removeAllViews();
        selectedIcons = selIcons;
        unselectedIcons = unselIcons;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(dp(10), 0, dp(10), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                        return;
                    }
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tab, tabParams());
        }
        update();
    }

    /** Called when a tab becomes the current one, before the tabs are redrawn. */
    void onTabChosen(int position) {
    }

    void showTab(int position) {
        current = position;
        update();
    }

    /**
     * Moving the current tab never scrolls the strip to show it here, which FlycoTabLayout's
     * SlidingTabLayout does.
     */
    public void setCurrentTab(int position) {
        current = position;
        onTabChosen(position);
        update();
    }

    public int getCurrentTab() {
        return current;
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        update();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        update();
    }

    /** Width of each tab in dp. */
    public void setTabWidth(float dp) {
        tabWidthDp = dp;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        if (tabWidthDp > 0) {
            return new LinearLayout.LayoutParams(dp(tabWidthDp), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return equalWidth ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void update() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            if (segment) {
                // The fill switches at once here, without the sliding indicator animation of
                // FlycoTabLayout's SegmentTabLayout.
                tab.setTextColor(selected ? Color.WHITE : indicatorColor);
                tab.setBackgroundColor(selected ? indicatorColor : Color.TRANSPARENT);
            } else {
                tab.setTextColor(selected ? selectColor : unselectColor);
            }
            int[] icons = selected ? selectedIcons : unselectedIcons;
            tab.setCompoundDrawablesWithIntrinsicBounds(0, i < icons.length ? icons[i] : 0, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(indicatorColor);
        if (segment) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            canvas.drawRect(getScrollX(), 0, getScrollX() + getWidth(), getHeight(), paint);
        } else if (current >= 0 && current < tabs.getChildCount()) {
            View tab = tabs.getChildAt(current);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), paint);
        }
    }

    int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
