/*
 * Draws a column of item texts centred on currentItem and shifted by scrollOffset, and turns drags
 * into changes of currentItem. While dragging, each whole row moved past the middle makes the next
 * item current and keeps the rest as scrollOffset, held within one row. On release the offset is
 * rounded to the nearest row and cleared. setCurrentItem is where currentItem changes: it clamps
 * to the adapter's range and notifies the changing listeners only on a real change.
 */
package com.caldelix.retail.view.weelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldelix.retail.view.weelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing visibleItems rows with the current item in the middle between two
 * lines. Dragging moves the items, and on release the nearest one becomes current. Every change
 * of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Pixel shift of the drawn items from their rest position; positive moves them down.
     */
    private float scrollOffset;
    private float lastY;
    private final float itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height is 36 dp, fixed at construction.
        itemHeight = 36 * density;
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // The offset is cleared even when the index stays the same, so the wheel rests on the row.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener that adds another does not disturb this round of
            // calls.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for visibleItems rows, e.g. 5 rows of 36 dp, within the parent's limits.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One extra row beyond each half is drawn so items sliding in at the edges show while
        // dragging; with 5 visible rows, items from currentItem-3 to currentItem+3 are tried.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) continue;
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents from taking the drag away once it starts on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole rows dragged past the middle move the current item, within the list.
                int steps = (int) (-scrollOffset / itemHeight);
                int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps));
                if (target != currentItem) {
                    // Continuing the example, the item moves on by two and the offset keeps -80 +
                    // 72 = -8, so the text does not jump.
                    float remainder = scrollOffset + (target - currentItem) * itemHeight;
                    setCurrentItem(target);
                    scrollOffset = remainder;
                }
                // At the ends of the list the target cannot move, so the offset is clamped to one
                // row of overscroll.
                scrollOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounding picks the nearest row: an offset of -20 with itemHeight 36 gives 0.56,
                // which rounds to one row on.
                setCurrentItem(currentItem + Math.round(-scrollOffset / itemHeight));
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
