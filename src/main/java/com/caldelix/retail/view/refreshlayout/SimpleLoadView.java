/*
 * Load-more footer that updates a text label and two icons as the refresh layout reports the pull,
 * release, loading and complete states. The constructors all lead into the three-argument one,
 * which stores the context and then builds the views and two linear rotation animations in
 * initView. The show methods use the fields that initView fills, so they rely on construction
 * having finished. showReleaseToLoad changes only the label and leaves the icons as the previous
 * call set them.
 */
package com.caldelix.retail.view.refreshlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

/**
 * Description: 下拉刷新相关 上拉加载更多
 */

public class SimpleLoadView extends LinearLayout implements IFooterWrapper {

    private ImageView pullupIcon;//上拉加载图标
    private TextView loadStateText;//加载
    private ImageView loadingIcon;//加载动画

    private RotateAnimation rotateAnimation;//加载图标旋转动画
    private RotateAnimation reverseAnimation;//反转动画


    public SimpleLoadView(Context context) {
        this(context, null);
    }

    /**
     * The context the view was built with; initView uses it rather than getContext() to load both
     * animations.
     */
    Context context;

    //初始化视图和动画
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_footer, this, false);
        pullupIcon = (ImageView) view.findViewById(R.id.pullup_icon);
        loadStateText = (TextView) view.findViewById(R.id.loadstate_tv);
        loadingIcon = (ImageView) view.findViewById(R.id.loading_icon);
        // The casts expect each anim resource to be a rotate animation; any other root type throws
        // ClassCastException here.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
        // One shared linear interpolator gives both rotations a constant speed, with no easing at
        // the start or end.
        LinearInterpolator lin = new LinearInterpolator();
        reverseAnimation.setInterpolator(lin);
        rotateAnimation.setInterpolator(lin);
        addView(view);
    }

    @Override
    public void showPullToLoad() {//上拉加载状态
        loadStateText.setText("上拉加载");
        pullupIcon.setVisibility(View.VISIBLE);
        // Plays the reverse rotation on the arrow while the spinner is stopped and hidden.
        pullupIcon.startAnimation(reverseAnimation);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {//加载中状态
        loadStateText.setText("正在加载");
        // Hides the arrow and shows the spinner; this is the only state that starts
        // rotateAnimation.
        pullupIcon.clearAnimation();
        pullupIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void showReleaseToLoad() {//松手可加载状态
        // Only the label changes; the icons keep whatever state the previous call left them in.
        loadStateText.setText("松手可加载");
    }

    @Override
    public void showLoadComplete() {//加载完成状态
        loadStateText.setText("加载完成");
        // Stops and hides the spinner but leaves pullupIcon untouched; after showLoading it is
        // already hidden.
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }

    public SimpleLoadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which passes this field to loadAnimation.
        this.context = context;
        initView();
    }

    /**
     * Returns this view itself as the footer to attach.
     */
    public View getFooterView() {
        return this;
    }
}
