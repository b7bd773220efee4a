/*
 * Swipe-to-refresh container that also loads more when its list is pulled up at the bottom. It
 * finds or is given a ListView and registers itself as the list's scroll listener. It also records
 * the raw touch Y on down, move and up. A load fires from a lifted finger or a scroll event, but
 * only when the last row is visible, no load is running and the finger rose by at least the touch
 * slop. It then calls the listener and shows a progress footer until setLoading(false).
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

public class ListSwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private int lastY;
    private int yDown;
    private View footerView;
    private ListView listView;
    private boolean loading;
    private int touchSlop;
    private OnLoadListener loadListener;
    /**
     * Shared by every instance, since isFastClick is static; it starts at 0, so the first call
     * sees a gap of the whole epoch time and is not fast.
     */
    private static long lastClickTime;

    /**
     * 判断是否为快速点击。
     *
     * @return true：是。false：否。
     */

    public static boolean isFastClick(long fastTime) {
        long curTime = System.currentTimeMillis();
        long between = curTime - lastClickTime;
        // Only a gap strictly between 0 and fastTime counts as fast, and then the stored time is
        // not moved: last 1000, now 1050 and fastTime 100 give 50, which is fast. A gap of 0 or
        // less counts as slow and resets the time.
        if (0 < between && between < fastTime) {
            return true;
        } else {
            lastClickTime = curTime;
            return false;
        }
    }

    protected ListSwipeRefreshLayout() {
        super(null);
    }

    public ListSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // touchSlop is the least upward finger travel, in pixels, that counts as a pull-up;
        // footerView is the spinner added to the list while loading.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = new ProgressBar(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Drops scroll callbacks that arrive within 100 ms of the last one let through.
        if (ListSwipeRefreshLayout.isFastClick(100)) {
            return;
        }

        // loading stays set while a load is in progress, so a scroll cannot start another load
        // while the footer is still shown.

        if (canLoadMore()) {
            triggerLoad();
        }
    }

    /**
     * 是否可以加载更多
     */
    private boolean canLoadMore() {
        return isAtBottom() && !loading && isPullUpEnough();
    }

    /**
     * 判断是否滚到底部
     */
    private boolean isAtBottom() {
        // The list needs an adapter, and the last visible position must equal the adapter's last
        // index, e.g. 19 for a count of 20.
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;

    }

    /**
     * 判断上拉是否足够
     */
    private boolean isPullUpEnough() {
        Log.e("ListSwipeRefreshLayout", "mTouchSlop ：" + touchSlop + "(mYDown - mLastY) ：" + (yDown - lastY));
        // Raw Y falls as the finger moves up, so down at 800 and last at 760 give 40, which is
        // enough if touchSlop is 24.
        return yDown - lastY >= touchSlop;
    }

    private void triggerLoad() {
        if (loadListener != null) {
            loadListener.onLoad();
        }

        // Runs after onLoad returns, so a setLoading(false) made synchronously inside onLoad is
        // overwritten and the footer stays.
        setLoading(true);
    }

    private void getListView() {
        int childs = 0;
        childs = getChildCount();

        if (childs > 0) {
            View childView = getChildAt(0);

            if (childView instanceof ListView) {
                listView = (ListView) childView;

                // Registering here replaces any scroll listener set on the list before.
                listView.setOnScrollListener(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Y values are recorded before the event goes to super, and every event is passed on, so
        // refresh and list scrolling still receive it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = (int) ev.getRawY();
                // A lifted finger at the list bottom can start a load even without a later scroll
                // callback.
                if (canLoadMore()) {
                    triggerLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public View getmListViewFooter() {
        return footerView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The first child is looked up only until a ListView is bound, here or through
        // setListView.
        if (listView == null) {
            getListView();
        }
    }

    public void setListView(ListView view) {
        listView = view;
        // Marks loading and adds the footer at once, so no load fires until setLoading(false) is
        // called.
        setLoading(true);
        listView.setOnScrollListener(this);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        // The footer is removed first and added back only when loading and the list has no footer
        // left, so another footer on the list keeps it out.
        if (listView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }

        if (this.loading) {
            if (listView != null && listView.getFooterViewsCount() <= 0) {
                listView.addFooterView(footerView);
            }
        } else {
            // Clearing both Y values makes the pull distance 0 until the next touch, so with a
            // positive touchSlop scroll callbacks alone cannot start a load.
            yDown = 0;
            lastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    //监听器
    public interface OnLoadListener {
        void onLoad();
    }
}
