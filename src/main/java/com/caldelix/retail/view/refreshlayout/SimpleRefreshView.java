/*
 * Header view for a pull-to-refresh layout that switches between a pull arrow and a spinning
 * refresh icon, with a status text, as the layout calls resetState, showRefreshing and
 * showRefreshComplete. initView inflates the header layout once at construction and preloads both
 * rotate animations, which the state methods then reuse. getHeaderView hands back the view itself.
 */
package com.caldelix.retail.view.refreshlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

public class SimpleRefreshView extends LinearLayout implements IHeaderWrapper {

    Context context;
    TextView stateText;
    ImageView pullIcon;
    private ImageView refreshingIcon;
    private RotateAnimation rotateAnimation;
    private RotateAnimation reverseAnimation;

    public SimpleRefreshView(Context context) {
        this(context, null);
    }

    public SimpleRefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public View getHeaderView() {
        return this;
    }

    private void initView() {
        // The inflater does not attach the header (attachToRoot is false), so that addView at the
        // end can attach it with match-parent width and bottom gravity. The child lookups before
        // that run on the detached tree.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_header, this, false);
        pullIcon = headerView.findViewById(R.id.pull_icon);
        stateText = headerView.findViewById(R.id.state_tv);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;

        refreshingIcon = headerView.findViewById(R.id.refreshing_icon);

        // Both loaded animations are cast to RotateAnimation, so both anim resources must have a
        // rotate at their root. A linear interpolator keeps the rotation at constant speed.
        rotateAnimation =(RotateAnimation)android.view.animation.AnimationUtils.loadAnimation(context, R.anim.rotating);
        reverseAnimation =(RotateAnimation)android.view.animation.AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
        LinearInterpolator lir = new LinearInterpolator();

        reverseAnimation.setInterpolator(lir);
        rotateAnimation.setInterpolator(lir);

        addView(headerView, lp);
    }

    @Override
    public void resetState() {
        //设置文字   下拉刷新
        stateText.setText("下拉刷新");
        //设置箭头旋转
        pullIcon.setVisibility(VISIBLE);
        // The reverse rotation plays on the arrow as it is shown again for the idle pull state.
        pullIcon.startAnimation(reverseAnimation);

        //清空刷新动画
        refreshingIcon.clearAnimation();
        //隐藏刷新图标
        refreshingIcon.setVisibility(GONE);
    }




    @Override
    public void showRefreshing() {

        //设置文字 "正在刷新"
        stateText.setText("正在刷新");
        //清空下拉箭头动画
        pullIcon.clearAnimation();
        //隐藏下拉箭头
        pullIcon.setVisibility(GONE);
        //显示加载图片
        refreshingIcon.setVisibility(VISIBLE);
        //开始加载动画
        refreshingIcon.setAnimation(rotateAnimation);
    }

    /**
     * Only the text changes here; icon visibility and animations stay as the previous state call
     * left them.
     */
    @Override
    public void showRefreshComplete() {
        stateText.setText("松手可刷新");
    }
}
