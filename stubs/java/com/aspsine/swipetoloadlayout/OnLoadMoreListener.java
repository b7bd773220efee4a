package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's listener: pulled up at the end far enough to load more. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
