/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout: a segmented bar of titles; with fragments given,
 * the selected tab's fragment is the one shown in the container.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SegmentTabLayout extends TabStrip {
    private FragmentActivity activity;
    private ArrayList<Fragment> fragments;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true, true);
    }

    /**
     * Empty titles just clear the tabs in this stub; FlycoTabLayout's SegmentTabLayout throws
     * IllegalStateException when the titles are null or empty.
     */
    public void setTabData(String[] titles) {
        setTabs(titles, new int[0], new int[0]);
    }

    public void setTabData(String[] titles, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        this.activity = activity;
        this.fragments = fragments;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerViewId, fragment);
        }
        ft.commit();
        setTabData(titles);
        setCurrentTab(getCurrentTab());
    }

    @Override
    void onTabChosen(int position) {
        if (fragments == null) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }
}
