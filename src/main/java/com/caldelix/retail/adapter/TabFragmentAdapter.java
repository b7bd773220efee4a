/*
 * Serves a fixed list of fragments to a ViewPager, one page per title. The title array decides the
 * page count and supplies each tab label.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * 我的ViewPager所显示的Fragment
     */
    private List<Fragment> fragments;
    /**
     * 我的ViewPager所显示的Fragment名称
     */
    private final String[] titles;


    /**
     * @param fragments 我的ViewPager所显示的Fragment
     * @param titles    我的ViewPager所显示的Fragment名称
     */
    public TabFragmentAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm, Context ctx) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments must hold at least titles.length entries
        // or getItem fails with an index error.
        return titles.length;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles[pos];
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so all pages are rebuilt from the lists.
        return POSITION_NONE;
    }
}
