/*
 * Draws a list of string keys stacked at a fixed row height and maps touches back to them.
 * getKeyAt turns a touch y into a key, and touchedIndex records which row is highlighted.
 * onTouchEvent updates that index and calls the listener. onMeasure sizes the view from the number
 * of keys.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of index keys, one row of ITEM_HEIGHT dp each; it wraps its height to the keys. A touch
 * reports the key under the finger when it starts, whenever it changes, and when it ends.
 */
public class PinYinSideBar extends View {

    private static final int ITEM_HEIGHT = 18;

    private List<String> dataList = new ArrayList<>();
    private OnTouchLetterListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private int touchedIndex = -1;

    public PinYinSideBar(Context context) {
        this(context, null);
    }

    public PinYinSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 a row is 36 px.
        itemHeight = ITEM_HEIGHT * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnTouchLetterListener {
        void onTouchStart(String key);

        void onTouchEnd(String key);

        void onLetterChanged(String key);
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        requestLayout();
        invalidate();
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    /**
     * The key shown at y, clamped to the first and last keys; null without keys.
     */
    private String getKeyAt(float y) {
        if (dataList.isEmpty()) return null;
        // At 36 px per row and no top padding, y 100 gives index 2, the third key. A y above the
        // top or past the last row clamps to the first or last key.
        int index = (int) ((y - getPaddingTop()) / itemHeight);
        return dataList.get(Math.max(0, Math.min(dataList.size() - 1, index)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for twice the text size as width and one row per key as height, each plus padding.
        // resolveSize gives way to an exact or smaller limit from the parent.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * dataList.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < dataList.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#F39800") : Color.parseColor("#666666"));
            // ascent is negative, so subtracting half of ascent plus descent puts the middle of
            // the glyphs on the middle of the row.
            float baseline = getPaddingTop() + itemHeight * (i + 0.5f) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String key = getKeyAt(event.getY());
        // Returning false when there are no keys lets the touch go to other views.
        if (key == null) return false;
        // indexOf finds the first match, so with duplicate keys the highlight and the change check
        // use the first copy.
        int index = dataList.indexOf(key);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchStart(key);
                    // A touch start also counts as a change, so the first key reaches
                    // onLetterChanged as well.
                    listener.onLetterChanged(key);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that stay within the same row report nothing.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) listener.onLetterChanged(key);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The highlight clears, and onTouchEnd gets the key under the point where the
                // finger lifted.
                touchedIndex = -1;
                if (listener != null) listener.onTouchEnd(key);
                invalidate();
                break;
        }
        return true;
    }
}
