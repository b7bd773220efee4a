/*
 * A RecyclerView that decides per touch whether it or the panel behind ScrollCallback handles a
 * vertical drag. updateTouchDelta tracks raw Y movement between consecutive events. onTouchEvent
 * yields the gesture when the panel is not at TOP and can scroll, or when the list is at its very
 * top and the finger moves down. In every other case it keeps the drag and asks the panel not to
 * intercept. The choice is stored in disallowIntercept, which onInterceptTouchEvent reads on later
 * events to report the accepted nested-scroll axis. onMeasure fixes the height to the screen
 * height minus a top margin and the status bar.
 */
package com.baidu.navisdk.module.routeresultbase.view.panel.bottompanel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapframework.widget.PageScrollStatus;
import com.baidu.navisdk.module.routeresult.RouteResultManager;
import com.baidu.navisdk.module.routeresult.model.RouteResultConstants;
import com.baidu.navisdk.module.routeresultbase.interfaces.ScrollCallback;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;

public class CardRecyclerViewV2 extends RecyclerView {

    /**
     * Last raw touch position and the movement since the previous event; cleared on DOWN, UP and
     * other actions.
     */
    private double downX;
    private double downY;
    private double deltaX;
    private double deltaY;

    private ScrollCallback scrollCallback;

    private GestureDetector gestureDetector;

    public CardRecyclerViewV2(Context context) {
        this(context, null);
    }

    public CardRecyclerViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRecyclerViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new YScrollDetector());
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.e("CardRecyclerViewV2", "YScrollDetector --> distanceY = " + distanceY);
            // GestureDetector reports distanceY as previous minus current Y, so a negative value
            // means the finger moved down.
            return distanceY < 0;
        }
    }

    /**
     * Gives 0 for layout managers other than LinearLayoutManager; an empty list gives
     * RecyclerView.NO_POSITION (-1).
     */
    private int getFirstVisiblePosition() {
        int position = 0;
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return position;
    }

    /**
     * Set by onTouchEvent; true while the list sits at its top and the drag goes down, so
     * interception then reports no accepted axis.
     */
    private boolean disallowIntercept = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // onNestedScrollAccepted needs API 21, hence the version checks; a null scrollCallback
        // throws here and is caught, so interception still goes on.
        try {
            if (disallowIntercept) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrollCallback.onNestedScrollAccepted(SCROLL_AXIS_NONE);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrollCallback.onNestedScrollAccepted(SCROLL_AXIS_VERTICAL);
                }
            }
        } catch (Exception ex) {
            LogUtil.e("CardRecyclerViewV2", "onInterceptTouchEvent --> onNestedScrollAccepted exception = " + ex);
        }
        // Records the touch start even when a child view, not this list, ends up handling the
        // gesture.
        updateTouchDelta(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int screenHeight;
        if (ScreenUtil.getInstance().isNavibarShown()) {
            screenHeight = ScreenUtil.getInstance().getHeightPixels();
        } else {
            screenHeight = ScreenUtil.getInstance().getAbsoluteHeight();
        }
        // Example: a 1920 px screen, a margin converting to 60 px and a 72 px status bar give a
        // height of 1788 px; the width measured by super is kept.
        int measureHeight = screenHeight - ScreenUtil.getInstance().dip2px(RouteResultConstants.TOP_MARGIN_DP) - ScreenUtil.getInstance().getStatusBarHeight(RouteResultManager.getInstance().getActivity());
        setMeasuredDimension(getMeasuredWidth(), measureHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a callback the list behaves as a plain RecyclerView.
        if (scrollCallback == null) {
            return super.onTouchEvent(e);
        }
        updateTouchDelta(e);
        if (LogUtil.LOGGABLE) {
            LogUtil.e("CardRecyclerViewV2", "onTouchEvent --> MotionEvent = " + e.getAction());
            LogUtil.e("CardRecyclerViewV2", "onTouchEvent --> getStatus = " + scrollCallback.getStatus());
        }
        // Outside the TOP and NULL states a scrollable panel takes the drag; returning false
        // leaves the gesture to it.
        if (scrollCallback.getStatus() != PageScrollStatus.TOP && scrollCallback.getStatus() != PageScrollStatus.NULL) {
                if (scrollCallback.isPanelScrollable()) {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e("CardRecyclerViewV2", "onTouchEvent --> recycler不处理事件！！！");
                    }
                    return false;
                }
        }

        // A missing first child counts as top 0, so an empty list also reads as scrolled fully up.
        int top = getChildAt(0) == null ? 0 : getChildAt(0).getTop();
        int topPosition = getFirstVisiblePosition();
        if (LogUtil.LOGGABLE) {
            LogUtil.e("CardRecyclerViewV2", "onTouchEvent --> top = " + top +
                    ", topPosition = " + topPosition + ", diffY = " + deltaY);
        }
        // Example: at position 0 with the first child's top at 0, a move of +15 px (finger down)
        // returns false so the panel can be pulled; a move of -15 px keeps the drag in the list.
        if (top == 0 && topPosition == 0 && deltaY > 0) {
            disallowIntercept = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                scrollCallback.onNestedScrollAccepted(SCROLL_AXIS_NONE);
            scrollCallback.requestDisallowInterceptTouchEvent(false);
            if (LogUtil.LOGGABLE) {
                LogUtil.e("CardRecyclerViewV2", "onTouchEvent --> requestDisallowInterceptTouchEvent(false), recycler不处理事件！！！");
            }
            return false;
        } else {
            disallowIntercept = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                scrollCallback.onNestedScrollAccepted(SCROLL_AXIS_VERTICAL);
            scrollCallback.requestDisallowInterceptTouchEvent(true);
            if (LogUtil.LOGGABLE) {
                LogUtil.e("CardRecyclerViewV2", "onTouchEvent --> requestDisallowInterceptTouchEvent(true), recycler处理事件！！！");
            }
        }

        // On UP the panel may intercept again for the next gesture.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            scrollCallback.requestDisallowInterceptTouchEvent(false);
        }
        // super performs the actual scroll; this method reports the event consumed whatever super
        // returns.
        super.onTouchEvent(e);
        return true;
    }

    private void updateTouchDelta(MotionEvent e) {
        int action = e.getAction();
        // getAction keeps pointer-index bits, so secondary pointer actions fall into default and
        // reset the state.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getRawX();
                downY = e.getRawY();
                deltaX = 0;
                deltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, not from the down point, because the reference
                // point moves on every MOVE.
                deltaX = e.getRawX() - downX;
                deltaY = e.getRawY() - downY;
                downX = e.getRawX();
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            default:
                deltaX = 0;
                deltaY = 0;
                downX = 0;
                downY = 0;
                break;
        }
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }
}
