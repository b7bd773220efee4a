/*
 * Stand-in for aspsine's SwipeToLoadLayout. Its children are the header (id swipe_refresh_header),
 * the content (id swipe_target) and the footer (id swipe_load_more_footer); a header or footer it
 * is not given is a text line of its own. Pulling the content down at its top far enough refreshes,
 * pulling it up at its end loads more: the header or footer stays out and the listener is told
 * until the code sets refreshing or loading off. Member names follow the app's calls.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

public class SwipeToLoadLayout extends ViewGroup {
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private int offset;
    private int direction;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header");
        footer = child("swipe_load_more_footer");
        target = child("swipe_target");
        for (int i = 0; target == null && i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) {
                target = getChildAt(i);
            }
        }
        if (header == null) {
            header = hint();
        }
        if (footer == null) {
            footer = hint();
        }
        updateHints();
    }

    private View child(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * SwipeToLoadLayout makes no view of its own for a missing header or footer; this stub adds a
     * centred text line in its place.
     */
    private TextView hint() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text);
        return text;
    }

    private void updateHints() {
        if (header instanceof TextView && header.getId() == NO_ID) {
            ((TextView) header).setText(refreshing ? "正在刷新..." : offset >= header.getMeasuredHeight() && offset > 0 ? "释放刷新" : "下拉刷新");
        }
        if (footer instanceof TextView && footer.getId() == NO_ID) {
            ((TextView) footer).setText(loadingMore ? "正在加载..." : -offset >= footer.getMeasuredHeight() && offset < 0 ? "释放加载更多" : "上拉加载更多");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && target != null) {
            // A parent that lets it choose (a scrolling one) gets the content's own height.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = target.getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), child == target
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (target != null) {
            target.layout(0, offset, width, offset + height);
        }
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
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
        if (direction == 0 && !refreshing && !loadingMore && target != null) {
            if (dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)) {
                direction = 1;
            } else if (dy < -touchSlop && loadMoreListener != null && !target.canScrollVertically(1)) {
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
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction > 0 && offset > 0 && offset >= header.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (direction < 0 && offset < 0 && -offset >= footer.getMeasuredHeight()) {
                    setLoadingMore(true);
                } else if (!refreshing && !loadingMore) {
                    setOffset(0);
                }
                direction = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Here the offset changes at once and the views jump with a new layout pass; SwipeToLoadLayout
     * itself scrolls its header, content and footer to a new offset with an animation.
     */
    private void setOffset(int value) {
        offset = value;
        updateHints();
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** On: the header stays out and the listener is told; off: the content goes back. */
    public void setRefreshing(boolean on) {
        if (on == refreshing) {
            return;
        }
        refreshing = on;
        setOffset(on ? header.getMeasuredHeight() : 0);
        if (on && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** On: the footer stays out and the listener is told; off: the content goes back. */
    public void setLoadingMore(boolean on) {
        if (on == loadingMore) {
            return;
        }
        loadingMore = on;
        setOffset(on ? -footer.getMeasuredHeight() : 0);
        if (on && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** Whether it is loading more. */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Whether it is refreshing. */
    public boolean isRefreshing() {
        return refreshing;
    }
}
