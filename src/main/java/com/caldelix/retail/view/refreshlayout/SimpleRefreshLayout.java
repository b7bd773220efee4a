/*
 * Lays out its first child as the content, shifted by offset, with the header just above it and
 * the footer and bottom view just below it, so changing offset and requesting layout is how every
 * pull and snap is shown. Touch handling starts a drag once the finger passes the touch slop and
 * the content cannot scroll further that way. It then follows the finger at half speed. On
 * release, release() either parks the offset at the header's or footer's height and calls the
 * listener, or snaps back to 0. finishRefresh or finishLoadMore must follow before the next pull,
 * since canPullDown and canPullUp refuse while refreshing or loading.
 */
package com.caldelix.retail.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container for one content view. Pulling down at the top past the header's
 * height and letting go refreshes; pulling up at the bottom past the footer's height loads more.
 * Once showNoMore(true) is set, a pull up shows the bottom view and loads nothing. The header,
 * footer and bottom views are set from code; the content is the layout's own child.
 */
public class SimpleRefreshLayout extends ViewGroup {

    /**
     * Offset moves half as far as the finger: a 100 px drag moves the content 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View content;
    private View header, footer, bottom;
    private OnSimpleRefreshListener listener;
    private boolean pullDownEnable = true, pullUpEnable = true, scrollEnable = true;
    /**
     * refreshing and loading block new pulls until the matching finish call.
     */
    private boolean noMore, refreshing, loading;
    /**
     * Current vertical shift of every child: positive shows the header, negative the footer or
     * bottom view.
     */
    private int offset;
    private float downY, lastY;
    /**
     * pullingDown fixes the drag direction for the whole gesture.
     */
    private boolean dragging, pullingDown;
    /**
     * 0 at rest, 1 pulled short of the release point, 2 at or past it; only changes are reported
     * to the wrappers.
     */
    private int pullState;
    private final int touchSlop;

    public interface OnSimpleRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public SimpleRefreshLayout(Context context) {
        this(context, null);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the inflated first child becomes the content; views added later by the setters come
        // after it.
        if (getChildCount() > 0) content = getChildAt(0);
    }

    public void setOnSimpleRefreshListener(OnSimpleRefreshListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderWrapper header) {
        // The wrapper is cast to View, so any wrapper passed here must also be a View.
        this.header = replace(this.header, (View) header);
        header.resetState();
    }

    public void setFooterView(IFooterWrapper footer) {
        this.footer = replace(this.footer, (View) footer);
        footer.showPullToLoad();
    }

    public void setBottomView(IBottomWrapper bottom) {
        this.bottom = replace(this.bottom, (View) bottom);
        // Visibility follows any noMore set before the bottom view was added.
        this.bottom.setVisibility(noMore ? VISIBLE : GONE);
    }

    private View replace(View old, View view) {
        if (old != null) removeView(old);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    /**
     * true: a pull up shows the bottom view instead of loading. false: pulling up loads again.
     */
    public void showNoMore(boolean noMore) {
        this.noMore = noMore;
        if (bottom != null) bottom.setVisibility(noMore ? VISIBLE : GONE);
        if (footer != null) footer.setVisibility(noMore ? GONE : VISIBLE);
    }

    public void setNoMoreData(boolean noMore) {
        showNoMore(noMore);
    }

    public void showBottom(boolean show) {
        showNoMore(show);
    }

    public void finishRefresh() {
        // Ignored when no refresh is running.
        if (!refreshing) return;
        refreshing = false;
        if (header != null) ((IHeaderWrapper) header).resetState();
        moveTo(0);
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    public void finishLoadMore() {
        if (!loading) return;
        loading = false;
        if (footer != null) ((IFooterWrapper) footer).showLoadComplete();
        moveTo(0);
    }

    public void onLoadMoreComplete() {
        finishLoadMore();
    }

    /**
     * false ends a refresh or a load in progress.
     */
    public void setRefreshState(boolean state) {
        if (!state) {
            finishRefresh();
            finishLoadMore();
        }
    }

    public void setRefreshing(boolean state) {
        setRefreshState(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                // The content fills the layout exactly; the other children get their natural
                // height for placement in onLayout.
                child.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        // Example: height 800 and offset 60 puts the content at 60..860, a 60 px header at 0..60
        // and the footer from 860 down, off screen.
        if (content != null) content.layout(0, offset, width, height + offset);
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        for (View v : new View[]{footer, bottom}) {
            if (v != null) v.layout(0, height + offset, width, height + offset + v.getMeasuredHeight());
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private boolean canPullDown() {
        return scrollEnable && pullDownEnable && header != null && !refreshing && !loading
                && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // With noMore a pull up is allowed even when pull up is disabled, so the bottom view can
        // be shown; it then needs the bottom view instead of the footer.
        return scrollEnable && (pullUpEnable || noMore) && !refreshing && !loading && content != null
                && !content.canScrollVertically(1) && (noMore ? bottom != null : footer != null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture clears the drag, so a pull can only start from its own down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            dragging = false;
            pullState = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(ev);
        }
        // Returning true takes the rest of the gesture from the content once a pull has begun.
        return dragging;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // dy is measured from the down point, so a pull starts only past the slop and in a
        // direction the content cannot scroll.
        if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
            dragging = true;
            pullingDown = dy > 0;
            // lastY restarts here so the slop distance is not added to the offset.
            lastY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDragIfPulled(ev);
                // A move that does not start a drag is still consumed.
                if (!dragging) return true;
                // Example: offset 20 and a 30 px move down gives next = 20 + 15 = 35.
                int next = offset + (int) ((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                // Only the direction the pull started in is followed.
                next = pullingDown ? Math.max(0, next) : Math.min(0, next);
                updatePullState(next);
                moveTo(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        // Every other event is consumed too.
        return true;
    }

    /**
     * Tells the header or footer when a pull starts and when it passes or falls back below the
     * release point.
     */
    private void updatePullState(int next) {
        // A pull up with noMore stays at state 1, since there is no load to release into;
        // otherwise the threshold is the header's or footer's measured height.
        int state = next == 0 ? 0 : next > 0 ? (next >= header.getMeasuredHeight() ? 2 : 1)
                : noMore ? 1 : (-next >= footer.getMeasuredHeight() ? 2 : 1);
        if (state == pullState) return;
        pullState = state;
        // Only a change of state reaches here, so each wrapper call is made once per crossing of
        // the threshold.
        if (next > 0) {
            if (state == 2) ((IHeaderWrapper) header).showRefreshComplete();
            else ((IHeaderWrapper) header).resetState();
        } else if (next < 0 && !noMore) {
            if (state == 2) ((IFooterWrapper) footer).showReleaseToLoad();
            else ((IFooterWrapper) footer).showPullToLoad();
        }
    }

    private void release() {
        // Reset so the next drag reports its first crossing again.
        pullState = 0;
        // A pull of at least the header's height starts a refresh, and the content is held at
        // exactly that height: a 120 px pull on a 60 px header settles at 60.
        if (offset > 0 && offset >= header.getMeasuredHeight()) {
            refreshing = true;
            moveTo(header.getMeasuredHeight());
            ((IHeaderWrapper) header).showRefreshing();
            if (listener != null) listener.onRefresh();
        } else if (offset < 0 && !noMore && -offset >= footer.getMeasuredHeight()) {
            loading = true;
            moveTo(-footer.getMeasuredHeight());
            ((IFooterWrapper) footer).showLoading();
            if (listener != null) listener.onLoadMore();
        } else {
            // Any shorter pull snaps back without calling the listener.
            moveTo(0);
        }
    }
}
