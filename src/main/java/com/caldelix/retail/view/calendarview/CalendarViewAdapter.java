/*
 * A pager adapter over a fixed list of views that already exist. Each page is the view itself,
 * added to and removed from the container by index, with the view's tag as its title.
 * notifyDataSetChanged arms a counter so that the next getCount() calls to getItemPosition return
 * POSITION_NONE, making the ViewPager drop and re-add every page once.
 */
package com.caldelix.retail.view.calendarview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 日历控件适配器
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

    public static final String TAG = "CalendarViewAdapter";

    private List<V> views;


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by index from the list, so the list must not change between instantiateItem and
        // destroyItem.
        container.removeView(views.get(position));
    }

    public CalendarViewAdapter(List<V> views) {
        new LinkedList<View>();
        this.views = views;
    }

    public List<V> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one refresh. After notifyDataSetChanged with 3 views, the first 3
        // calls return POSITION_NONE and later ones fall back to the default.
        if (pendingRefresh > 0) {
            pendingRefresh--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A view with no tag gives the title "null".
        return views.get(position).getTag() + "";
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    /**
     * Counts the remaining getItemPosition calls that should report POSITION_NONE.
     */
    private int pendingRefresh = 0;

    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, because the ViewPager queries getItemPosition during that
        // call.
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }

}
