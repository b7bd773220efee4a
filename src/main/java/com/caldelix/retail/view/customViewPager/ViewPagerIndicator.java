package com.caldelix.retail.view.customViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Composite view with a pager filling the frame and an indicator centred at the bottom.
 */
public class ViewPagerIndicator extends FrameLayout {

    private CustomViewPager viewPager;
    private ViewIndicator indicator;
    //距离底部的间距
    private int bottomMargin = 40;
    //indicator距离左侧的边距
    private int leftMargin = 20;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @description: 初始化viewPager下方的indicator及其底部间距
     */
    private void initIndicator() {
        indicator = new ViewIndicator(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = bottomMargin;//底部距离
        addView(indicator, params);
    }

    /**
     * @description: 初始化中间ViewPager
     */
    private void initViewPager() {
        viewPager = new CustomViewPager(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(viewPager, params);
    }

    /**
     * @description: 初始化复合控件
     */
    private void initViews() {
        initViewPager();
        initIndicator();
    }

    /**
     * 设置页面view集合，以及indicatorView数量和左侧边距
     */
    public void setViews(List<View> views) {
        // Margins are read here, so setBottomMargin and setLeftMargin must be called first. The
        // indicator is added after the pager so it draws on top. A second call replaces the
        // pager and indicator of the first, whose switching stops.
        stopAutoSwitch();
        removeAllViews();
        initViews();
        viewPager.setViews(views);
        //indicator左侧边距
        indicator.setMarginLeft(leftMargin);
        // Set after viewPager.setViews so the indicator gets the real page count.
        viewPager.setIndicator(indicator);
    }

    /**
     * @description: 停止控件内部的ViewPager的轮播效应
     */
    public void stopAutoSwitch() {
        if (viewPager != null) {
            viewPager.stopAutoSwitch();
        }
    }

    /**
     * @description: 开启控件内部的ViewPager的轮播效应
     */
    public void startAutoSwitch() {
        // Call only after setViews, since viewPager is null until then.
        viewPager.startAutoSwitch();
    }

    /**
     * 设置indicator距离底部的间距
     */
    public void setBottomMargin(int margin) {
        bottomMargin = margin;
    }

    /**
     * 设置indicator距离左侧的边距
     */
    public void setLeftMargin(int margin) {
        leftMargin = margin;
    }
}
