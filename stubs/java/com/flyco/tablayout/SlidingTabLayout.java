/* Stand-in for FlycoTabLayout's SlidingTabLayout: a scrolling row of tabs that follows a ViewPager. */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {
    private ViewPager pager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false, false);
    }

    /** Tabs titled with the adapter's page titles. */
    public void setViewPager(ViewPager viewPager) {
        // No adapter gives no tabs; FlycoTabLayout throws IllegalStateException.
        PagerAdapter adapter = viewPager.getAdapter();
        String[] titles = new String[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        pager = viewPager;
        // Tracks only selection: the underline jumps instead of sliding with the swipe as in
        // FlycoTabLayout.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        setTabs(titles, new int[0], new int[0]);
        setCurrentTab(pager.getCurrentItem());
    }

    @Override
    void onTabChosen(int position) {
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
    }
}
