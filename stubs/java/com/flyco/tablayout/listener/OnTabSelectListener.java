package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's listener: a tab was tapped (newly selected, or again). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
