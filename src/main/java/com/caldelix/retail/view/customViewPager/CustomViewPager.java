/*
 * A ViewPager that cycles endlessly through a fixed set of page views. Its adapter reports
 * Integer.MAX_VALUE pages and maps each position onto the list by modulo, reusing the same View
 * objects. A single-thread scheduler periodically posts a step to a main-thread handler, which
 * smooth-scrolls one page forward. Each page change updates the attached ViewIndicator, and
 * setViews must come before setIndicator.
 */
package com.caldelix.retail.view.customViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomViewPager extends ViewPager {

    public static final int AUTO_SWITCH = 0;
    public static final int MANUAL_SWITCH = 1;
    private int switchMode = AUTO_SWITCH;
    private MyPagerAdapter adapter;
    private ViewIndicator indicator;
    private ScheduledExecutorService scheduler;
    private int pageCount;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setIndicator(ViewIndicator indicator) {
        this.indicator = indicator;
        // Passes the page count known at this moment, which is 0 before setViews.
        indicator.setIndicatorViewNum(pageCount);
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        adapter = new MyPagerAdapter();
        setAdapter(adapter);
        this.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 监听ViewPager的切换，对indicator进行切换
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Maps the virtual position back to a page index; for example, position 7 with 3 pages
            // selects index 1. The indicator must already be set when a page is selected.
            indicator.setCurrentIndex(position % pageCount);
        }
    };

    /**
     * @description: 自动切换ViewPager中的页面
     */
    public void startAutoSwitch() {
        if (pageCount <= 1 || switchMode != AUTO_SWITCH) return;
        if (scheduler != null)
            scheduler.shutdown();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The timer thread only posts; pages change on the main thread. The first post
                // comes at 5 s with a further 5 s delay, so the first switch is near 10 s and
                // later ones about every 5 s.
                handler.postDelayed(switchRunnable, 5000);
            }
        }, 5000, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * 页面的切换
     */
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (pageCount <= 1 || switchMode != AUTO_SWITCH) return;
            Log.e("CustomViewPager", (Thread.currentThread() == Looper.getMainLooper().getThread()) + "");
            setCurrentItem(getCurrentItem() + 1, true);
        }
    };

    /**
     * 关闭自动切换页面线程
     */
    public void stopAutoSwitch() {
        if (scheduler != null)
            scheduler.shutdown();
    }

    public void setViews(List<View> views) {
        adapter.setViews(views);
        // pageCount drives the modulo in onPageSelected and the guards on auto switching.
        pageCount = views.size();
    }

    private class MyPagerAdapter extends PagerAdapter {

        private List<View> views = new ArrayList<>();

        public void setViews(List<View> views) {
            this.views.clear();
            this.views.addAll(views);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //页面在instantiateItem中从原父布局移除后复用，这里不移除
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 views, position 7 reuses view 1. The view is first detached from its current
            // parent because a View can have only one parent, which is also why destroyItem leaves
            // it in place.
            View childView = views.get(position % views.size());
            ViewParent parent = childView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(childView);
            }
            container.addView(views.get(position % views.size()));
            return views.get(position % views.size());
        }
    }
}
