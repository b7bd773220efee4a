/*
 * Reports the measured size of a big or a small container as a Bundle of margins, so a caller can
 * offset other content by this view's footprint. getMarginBundle picks the container with its flag
 * and asks the two size helpers for width and height. resetTextWidth separately lets the weather
 * text shrink or grow to fit its content again.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 途径天气信息描述 view
 */
public class CarPassWeatherInfoView extends LinearLayout {

    private TextView weatherText;
    private RelativeLayout bigContainer;
    private RelativeLayout smallContainer;

    /**
     * Measured size is only known after a layout pass; before that, or when the chosen container
     * is null, the result is 0.
     */
    private int getContainerWidth(boolean isBigView) {
        if (isBigView && bigContainer != null) {
            return bigContainer.getMeasuredWidth();
        }
        if (!isBigView && smallContainer != null) {
            return smallContainer.getMeasuredWidth();
        }
        return 0;
    }

    private int getContainerHeight(boolean isBigView) {
        if (isBigView && bigContainer != null) {
            return bigContainer.getMeasuredHeight();
        }
        if (!isBigView && smallContainer != null) {
            return smallContainer.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * WRAP_CONTENT makes the text size to its content; nothing happens when the text view is null.
     */
    public void resetTextWidth() {
        if (weatherText != null) {
            ViewGroup.LayoutParams lp = weatherText.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            weatherText.setLayoutParams(lp);
        }
    }

    /**
     * 获取view的margin视图
     */
    public Bundle getMarginBundle(boolean isBigView) {
        // Left and top are always 0; right is the width and bottom the height. For example, a
        // small container measured at 120x40 gives l=0, r=120, t=0, b=40.
        Bundle bundle = new Bundle();
        bundle.putInt("l", 0);
        bundle.putInt("r", getContainerWidth(isBigView));
        bundle.putInt("t", 0);
        bundle.putInt("b", getContainerHeight(isBigView));
        return bundle;
    }

    protected CarPassWeatherInfoView() {
        super(null);
    }
}
