/*
 * Shows weather for a place on the long-distance route result page, in a big form (icon, city
 * name, description) or a small form (icon only). Both constructors store the context and then
 * inflate the layout into this view, which must happen before the children can be found by id.
 * getMarginBundle reports the measured size of the chosen container as margins, using the two size
 * helpers. These helpers return 0 for a container that is missing or not yet measured.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

/**
 * 长途算路结果页 地点天气view
 */
public class CarPassWeatherView extends FrameLayout {

    /**
     * Stored before initViews runs, because initViews uses it to get the layout inflater.
     */
    private Context mContext;
    //大图天气容器
    private LinearLayout bigWeatherContainer;
    private ImageView bigWeatherIcon;
    private TextView cityNameView;
    private TextView weatherDescribeView;
    //小图天气容器
    private FrameLayout smallWeatherContainer;
    private ImageView smallWeatherIcon;

    public CarPassWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public CarPassWeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        // If no inflater is available, nothing is inflated; every lookup below then returns null,
        // and the size helpers report 0.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.nsdk_layout_rr_navi_pass_weather_info, this);
        }
        // These lookups only work after inflation, because the ids belong to the layout that was
        // just attached to this view.
        bigWeatherContainer = (LinearLayout) findViewById(R.id.big_weather_container);
        bigWeatherIcon = (ImageView) findViewById(R.id.big_weather_icon);
        cityNameView = (TextView) findViewById(R.id.city_name);
        weatherDescribeView = (TextView) findViewById(R.id.weather_describe);
        smallWeatherContainer = (FrameLayout) findViewById(R.id.small_weather_container);
        smallWeatherIcon = (ImageView) findViewById(R.id.small_weather_icon);
    }

    /**
     * The flag picks the big or the small container. A null container, or one that has not been
     * through layout, yields 0.
     */
    private int getContainerWidth(boolean isBigView) {
        if (isBigView && bigWeatherContainer != null) {
            return bigWeatherContainer.getMeasuredWidth();
        }
        if (!isBigView && smallWeatherContainer != null) {
            return smallWeatherContainer.getMeasuredWidth();
        }
        return 0;
    }

    private int getContainerHeight(boolean isBigView) {
        if (isBigView && bigWeatherContainer != null) {
            return bigWeatherContainer.getMeasuredHeight();
        }
        if (!isBigView && smallWeatherContainer != null) {
            return smallWeatherContainer.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * 获取view的margin视图
     */
    public Bundle getMarginBundle(boolean isBigView) {
        // Same margin shape as the size helpers give it. For example, a big container measured at
        // 300x150 gives l=0, r=300, t=0, b=150.
        Bundle bundle = new Bundle();
        bundle.putInt("l", 0);
        bundle.putInt("r", getContainerWidth(isBigView));
        bundle.putInt("t", 0);
        bundle.putInt("b", getContainerHeight(isBigView));
        return bundle;
    }
}
