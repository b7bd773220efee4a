/*
 * Stand-in for SmartRefreshLayout 1.x. Hosts one content view between a header and a footer (children
 * that are a RefreshHeader / RefreshFooter, else made by the default creators, else the classic
 * ones). Pulling the content down at its top far enough refreshes, pulling it up at its end loads
 * more (not once there is no more data): the header or footer stays out and the listener is told
 * until the code finishes it. Load more is on once a load-more listener is set, unless the code set
 * it itself. Member names follow the app's calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out the header above the content and the footer below it, all shifted by one offset that a
 * drag sets to half the finger's travel. Releasing past the header's or footer's height starts
 * refreshing or loading and calls the listener, and the finish methods post the reset.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_NO_MORE = 4;

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private int offset;
    private int direction;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(header.getView());
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(footer.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if ((MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || getLayoutParams().height == LayoutParams.WRAP_CONTENT) && content != null) {
            // A parent that lets it choose (a scrolling one), or a wrap_content height, gets the content's own height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = content.getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), child == content
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, offset, width, offset + height);
        }
        View top = header.getView();
        top.layout(0, offset - top.getMeasuredHeight(), width, offset);
        View bottom = footer.getView();
        bottom.layout(0, height + offset, width, height + offset + bottom.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            direction = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev.getY() - downY);
    }

    private boolean startDrag(float dy) {
        if (direction == 0 && !refreshing && !loading && content != null) {
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                direction = 1;
            } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                direction = -1;
            }
        }
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getY() - downY)) {
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    setOffset(direction > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                    if (direction > 0) {
                        header.onState(offset >= headerHeight() ? STATE_RELEASE : STATE_PULLING);
                    } else {
                        footer.onState(noMoreData ? STATE_NO_MORE : -offset >= footerHeight() ? STATE_RELEASE : STATE_PULLING);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction > 0 && offset > 0 && offset >= headerHeight()) {
                    startRefresh();
                } else if (direction < 0 && offset < 0 && -offset >= footerHeight() && !noMoreData) {
                    startLoadMore();
                } else if (!refreshing && !loading) {
                    setOffset(0);
                }
                direction = 0;
                return true;
            default:
                return true;
        }
    }

    private int headerHeight() {
        return header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer.getView().getMeasuredHeight();
    }

    /**
     * The offset jumps straight to its value at the next layout, while the library animates the
     * header and footer in and out.
     */
    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    private void startRefresh() {
        refreshing = true;
        setOffset(headerHeight());
        header.onState(STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
    }

    private void startLoadMore() {
        loading = true;
        setOffset(-footerHeight());
        footer.onState(STATE_LOADING);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(2000);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
    }

    /** Set no more data: pulling up then shows so and loads nothing. */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (!loading) {
            footer.onState(noMore ? STATE_NO_MORE : STATE_NONE);
        }
    }

    /** Ends refreshing after the given milliseconds. */
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    refreshing = false;
                    header.onState(STATE_NONE);
                    setOffset(0);
                }
            }
        }, delayed);
    }

    /** Finish refresh now. */
    public void finishRefresh() {
        finishRefresh(0);
    }

    /** Finish refresh now, successful or not. */
    public void finishRefresh(boolean success) {
        // The success flag is ignored in this stub; in the library, false makes the header show a
        // failed refresh.
        finishRefresh(0);
    }

    public void finishLoadMore(int delayed) {
        finishLoadMore(delayed, true, false);
    }

    /** Ends loading more after the given milliseconds; noMore marks that no more data is left (false keeps the mark). */
    public void finishLoadMore(int delayed, boolean success, final boolean noMore) {
        // Success is ignored here as well, so a failed load looks like a finished one, while the
        // library's footer shows a failure.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    setOffset(0);
                }
                setNoMoreData(noMore || noMoreData);
            }
        }, delayed);
    }

    /** Finish load more now. */
    public void finishLoadMore() {
        finishLoadMore(0);
    }

    /** Finish load more now, with no more data left. */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(0, true, true);
    }

    /** Finish load more now, successful or not. */
    public void finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
    }
}
