/*
 * Pages through a fixed list of ready-made views: each view itself serves as the page key, so
 * instantiateItem adds it to the container and returns it, and destroyItem removes it again.
 */
package com.caldelix.retail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p>
 * ViewPager适配器
 * </p>
 */
public class ViewPagerAdapter extends PagerAdapter {

    // 界面列表
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same view is added again later by instantiateItem, so it must be detached here,
        // since a view can have only one parent.
        container.removeView(views.get(position));
    }


    /**
     * 获得当前界面数
     */
    @Override
    public int getCount() {

        return views.size();
    }

    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return (view == object);
    }

}
