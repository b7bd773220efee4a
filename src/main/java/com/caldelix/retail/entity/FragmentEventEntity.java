/*
 * Pairs a support-library Fragment with an int layoutid; they start as null and 0, and the setters
 * store any value without checks.
 */
package com.caldelix.retail.entity;

import android.support.v4.app.Fragment;

/**
 * 刷新Fragment的Entity
 */

public class FragmentEventEntity {
    private Fragment fragment;
    private int layoutid;

    public Fragment getFragment() {
        return fragment;
    }

    public int getLayoutid() {
        return layoutid;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLayoutid(int layoutid) {
        this.layoutid = layoutid;
    }
}
