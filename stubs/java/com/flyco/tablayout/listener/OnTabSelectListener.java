/* Stand-in for FlycoTabLayout's listener: a tab was tapped (newly selected, or again). */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
