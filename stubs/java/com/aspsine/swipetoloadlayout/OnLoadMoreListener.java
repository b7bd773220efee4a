/* Stand-in for SwipeToLoadLayout's listener: pulled up at the end far enough to load more. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
