package com.caldelix.retail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List whose rows slide left to show a menu. Each row's root is a ViewGroup whose last child is the
 * menu, placed at the row's right end: it stays invisible until the row slides, and the other
 * children slide left by up to the menu's width. A row opens when released past half of that
 * width; only one row is open at a time.
 */
public class ListSlideView extends ListView {

    private final int touchSlop;
    private float downX, downY;
    private boolean sliding;
    private boolean blocked;
    private ViewGroup touchedRow;
    private ViewGroup openRow;
    private float startOffset;

    public ListSlideView(Context context) {
        this(context, null);
    }

    public ListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Slides the open row back.
     */
    public void closeMenu() {
        if (openRow != null) setOffset(openRow, 0);
        openRow = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                int position = pointToPosition((int) downX, (int) downY);
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1 ? (ViewGroup) row : null;
                if (openRow != null && openRow != touchedRow) {
                    // A touch anywhere else closes the open menu and does nothing more.
                    closeMenu();
                    blocked = true;
                    return true;
                }
                startOffset = touchedRow == null ? 0 : getOffset(touchedRow);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) blocked = false;
            return true;
        }
        if (!sliding && touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The list itself took the down event, so moves arrive here without interception.
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                sliding = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!sliding) return super.onTouchEvent(ev);
        int menuWidth = menuOf(touchedRow).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(touchedRow, Math.max(0, Math.min(menuWidth, startOffset + downX - ev.getX())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                if (getOffset(touchedRow) > menuWidth / 2f) {
                    setOffset(touchedRow, menuWidth);
                    openRow = touchedRow;
                } else {
                    setOffset(touchedRow, 0);
                    if (openRow == touchedRow) openRow = null;
                }
                break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows coming in or being reused start closed, with their menu hidden.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row != openRow && row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                setOffset((ViewGroup) row, 0);
            }
        }
    }

    private static View menuOf(ViewGroup row) {
        return row.getChildAt(row.getChildCount() - 1);
    }

    private static float getOffset(ViewGroup row) {
        return -row.getChildAt(0).getTranslationX();
    }

    private static void setOffset(ViewGroup row, float offset) {
        View menu = menuOf(row);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) != menu) row.getChildAt(i).setTranslationX(-offset);
        }
        menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }
}
