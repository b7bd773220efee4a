/*
 * Lays out one month as a seven-column grid of day cells, drawing each cell through a subclass and
 * reporting a tapped cell as a date click. setup must run first: it stores the month and delegate,
 * takes the row height and total height from them, and builds the day list and row count. Until
 * then lineCount is 0, so measuring keeps the parent's height and drawing does nothing. Touch
 * events record where the finger lifted, and onClick maps that point back to a cell.
 */
package com.caldelix.retail.view.verticalCalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

/**
 * @Description: 自定义月份视图
 */
public abstract class MonthView extends View implements OnClickListener {

    private int year, month;

    List<CalendarData> days;
    protected int itemWidth;

    public int getItemHeight() {
        return itemHeight;
    }

    protected
    int itemHeight;
    CalendarDelegate delegate;
    private int lineCount;
    float lastTouchX;
    float lastTouchY;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    boolean clickable = true;

    public void setup(int year, int month, CalendarDelegate delegate) {
        this.year = year;
        this.month = month;
        this.delegate = delegate;

        itemHeight = this.delegate.getRowHeight();
        this.contentHeight = CalendarUtil.getMonthHeight(year, month, itemHeight, this.delegate.getStep());

        refreshDays();
    }

    @SuppressLint("WrongConstant")
    private void refreshDays() {
        int preDays = CalendarUtil.getMonthStartOffset(year, month, delegate.getStep());
        // The leading offset, the month's days and the trailing offset together fill whole weeks,
        // so dividing by 7 gives the row count; for example 3 + 30 + 2 = 35 gives 5 rows.
        lineCount = (preDays + CalendarUtil.getMonthDaysCount(year, month) + CalendarUtil.getMonthEndOffset(year, month, delegate.getStep())) / 7;


        days = CalendarUtil.initMonthDays(year, month, delegate.getCurrentDate(), delegate.getStep());
        setOnClickListener(this);
        invalidate();
    }

    private int contentHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once setup has run, the height is forced to the month height rather than taking what the
        // parent offers.
        if (lineCount != 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineCount==0)return;

        drawBackground(canvas);

        // The width is truncated, so a few pixels at the right edge can fall outside the seventh
        // column.
        itemWidth = getWidth() / 7;
        for (int y = 0, index = 0; y < lineCount; y++) {
            for (int x = 0; x < 7; x++) {
                // This assumes days holds at least lineCount * 7 entries.
                CalendarData item = days.get(index);
                drawDay(canvas, item, y, x, index);
                index++;
            }
        }
    }


    private void drawDay(Canvas canvas, CalendarData item, int y, int x, int index) {
        drawCell(canvas, item, x * itemWidth, y * itemHeight);
    }

    protected void drawBackground(Canvas canvas) {
    }

    protected abstract void drawCell(Canvas canvas, CalendarData item, int x, int y);

    protected abstract void onDateClick(CalendarData item);

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch gestures are dropped before reaching super, so they never produce a click.
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                clickable = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // a vertical drag of more than 50px cancels the click
                if (clickable)
                    clickable = Math.abs(event.getY() - lastTouchY) <= 50;
                break;
            case MotionEvent.ACTION_UP:
                // The release point, not the press point, is the one getIndex uses to pick the
                // cell.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (!clickable) return;
        CalendarData data = getIndex();
        if (data == null)
            return;
        onDateClick(data);
    }


    protected CalendarData getIndex() {
        int x = (int) lastTouchX / itemWidth;
        // This catches the leftover right-edge pixels; with width 1000 and itemWidth 142, x = 995
        // gives 7, which is clamped to column 6.
        if (x >= 7) x = 6;
        int y = (int) lastTouchY / itemHeight;
        int index = y * 7 + x;
        // A row below the grid gives an index past the end, which yields null, so onClick does
        // nothing.
        if (index >= 0 && index < days.size())
            return days.get(index);
        return null;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getLineCount() {
        return lineCount;
    }
}
