/*
 * A NestedScrollView that takes over a touch gesture once the finger has moved vertically more
 * than the system touch slop from where it went down. Otherwise the base class decides.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 应对ScrollView嵌套(竖直滑动)recyclerView的无法滑动问题，目前意义不大。
 */
public class ScrollviewNestedRecyclerview extends NestedScrollView {
    private int lastTouchY;
    private int touchSlop;

    protected ScrollviewNestedRecyclerview() {
        super(null);
    }

    public ScrollviewNestedRecyclerview(Context context) {
        this(context, null);
    }

    public ScrollviewNestedRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //解决横向滑动不灵敏的问题；只处理竖直事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getRawX();
                // Raw screen Y stays comparable across events even if this view scrolls or moves
                // during the gesture.
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();

                // Only vertical distance is compared. With a slop of 8, a move of 9 or more pixels
                // up or down intercepts, while horizontal movement alone never does.
                if (Math.abs(y - lastTouchY) > touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
