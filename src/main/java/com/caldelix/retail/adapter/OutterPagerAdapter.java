/*
 * Pages fragments, one per item map. Each page is built by serialising its map to JSON with Gson
 * and passing that string to OneFragment.newInstance. Titles come from a separate array read at
 * the same position, so it needs at least getCount() entries.
 */
package com.caldelix.retail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.google.gson.Gson;
import com.caldelix.retail.fragment.OneFragment;

import java.util.HashMap;
import java.util.List;

public class OutterPagerAdapter extends FragmentPagerAdapter {
    List<HashMap<String,Object>> items;
    private int count;
    private long itemIdBase;
    private String[] titles;



    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {

        return OneFragment.newInstance(new Gson().toJson(items.get(position)));
    }



    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so pages are rebuilt from the current items.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments by this id. In the shown code itemIdBase stays
        // 0, so ids equal positions.
        return itemIdBase + position;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

    public OutterPagerAdapter(FragmentManager fm, List<HashMap<String,Object>> items, String[] titles) {
        super(fm);
        this.items = items;
        this.titles = titles;
    }
}
