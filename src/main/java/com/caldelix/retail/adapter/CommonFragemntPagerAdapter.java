/*
 * Supplies a ViewPager with fragments and tab titles held in two parallel collections. The page
 * count comes from titles alone, so fragmentList needs at least as many entries as titles, with
 * index i of each belonging to the same page.
 */
package com.caldelix.retail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragemntPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;
    private String[]       titles;

    public CommonFragemntPagerAdapter(FragmentManager fm, String[] Titles, List<Fragment> fragmentList) {
        super(fm);

        this.fragments = fragmentList;
        this.titles = Titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles[position];
    }

}
