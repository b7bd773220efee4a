/* Stand-in for SwipeToLoadLayout's listener: pulled down far enough to refresh. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
