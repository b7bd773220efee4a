/*
 * Plain bottom view for the refresh layout: a light-gray LinearLayout holding one inflated layout,
 * with nothing to reset in resetState. Every constructor chains to the three-argument one, which
 * calls initView once after super.
 */
package com.caldelix.retail.view.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldelix.retail.R;

/**
 * Description: 下拉刷新相关
 */

public class SimpleBottomView extends LinearLayout implements IBottomWrapper {

    public SimpleBottomView(Context context) {
        this(context, null);
    }


    //初始化视图
    private void initView() {
        this.setBackgroundColor(Color.parseColor("#F5F8F9"));
        // Inflating with attachToRoot false returns the inflated child itself, so addView adds it
        // exactly once.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_bottom, this, false));
    }

    @Override
    public void resetState() {

    }

    public SimpleBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Returns this view itself, the same instance the caller already holds.
     */
    public View getBottomView() {
        return this;
    }
}
