package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's listener: pulled down far enough to refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
