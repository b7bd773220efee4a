/*
 * Draws index letters in equal slots down the view and reports touches by slot to a listener.
 * onTouchEvent maps the touch y to a slot and stores it in touchedIndex, which onDraw highlights;
 * it resets to -1 when the touch ends. The listener gets start and a first change on down, a
 * change on each move into a new slot, and end on up or cancel.
 */
package com.caldelix.retail.view.indexbar;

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
 * Vertical bar of index letters spread evenly over its height. A touch reports the letter under
 * the finger: at the start, whenever it changes, and when the finger lifts.
 */
public class IndexBar extends View {

    private List<String> navigators = new ArrayList<>();
    private OnTouchingLetterChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no slot is touched, so no letter is highlighted.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnTouchingLetterChangeListener {
        void onTouchingStart(String letter);

        void onTouchingLetterChanged(String letter);

        void onTouchingEnd(String letter);
    }

    public void setNavigators(List<String> navigators) {
        this.navigators = navigators;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (navigators.isEmpty()) return;
        // Each letter gets an equal share of the height, e.g. 26 letters in 520 px give 20 px
        // slots.
        float itemHeight = (float) getHeight() / navigators.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < navigators.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#F39800") : Color.parseColor("#666666"));
            // ascent is negative, so subtracting half of ascent + descent centres the glyphs on
            // the slot's middle.
            float baseline = itemHeight * (i + 0.5f) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(navigators.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is not consumed.
        if (navigators.isEmpty()) return false;
        // Scales y to a slot: y = 250 in 520 px with 26 letters gives 12.5, truncated to 12.
        int index = (int) (event.getY() / getHeight() * navigators.size());
        // A drag can leave the bar above or below, giving a y outside the view, so the slot is
        // clamped to the first or last.
        index = Math.max(0, Math.min(navigators.size() - 1, index));
        String letter = navigators.get(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchingStart(letter);
                    listener.onTouchingLetterChanged(letter);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) listener.onTouchingLetterChanged(letter);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) listener.onTouchingEnd(letter);
                invalidate();
                break;
        }
        // Every event is consumed so that the moves and the up of the same touch arrive here.
        return true;
    }
}
