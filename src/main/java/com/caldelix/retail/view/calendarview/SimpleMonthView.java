/*
 * Draws one month as a seven-column grid under a title row and a weekday row, and turns a tap into
 * a day for the adapter. setMonth fixes offset and days, and everything else builds on them:
 * rows() gives the height in onMeasure, onDraw puts day d in cell offset+d-1, and onTouchEvent
 * maps a press back through the same cell arithmetic. Until setMonth runs, days is 0 and no day
 * cells are drawn. Each draw reads the adapter's selected first and last days and its selectable
 * test afresh.
 */
package com.caldelix.retail.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.caldelix.retail.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One month of the DayPickerView: its title, the weekday names from Sunday, and a grid of days
 * coloured by the adapter's selectable days and picked range. A tap on a day goes to the adapter.
 */
public class SimpleMonthView extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final SimpleMonthAdapter adapter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colours come from the attributes, with defaults. selectedBackground also colours the weekend
     * headers and, made translucent, the days inside a range.
     */
    private final int normalColor, disabledColor, selectedBackground, selectedText, monthColor;
    private final float daySize;
    /**
     * Pixel heights, converted from dp by the screen density.
     */
    private final int titleHeight, weekHeight, rowHeight;
    /**
     * offset is the column of day 1 (0 for Sunday up to 6), and days is the length of the month;
     * setMonth sets both.
     */
    private int year, month, offset, days;
    /**
     * Point of the last ACTION_DOWN; the tap is resolved from it on ACTION_UP, not from where the
     * finger lifts.
     */
    private float downX, downY;

    public SimpleMonthView(Context context, TypedArray attrs, SimpleMonthAdapter adapter) {
        super(context);
        this.adapter = adapter;
        float density = getResources().getDisplayMetrics().density;
        normalColor = attrs.getColor(R.styleable.DayPickerView_colorNormalDay, Color.parseColor("#333333"));
        disabledColor = attrs.getColor(R.styleable.DayPickerView_colorPreviousDay, Color.parseColor("#BBBBBB"));
        selectedBackground = attrs.getColor(R.styleable.DayPickerView_colorSelectedDayBackground, Color.parseColor("#F39800"));
        selectedText = attrs.getColor(R.styleable.DayPickerView_colorSelectedDayText, Color.WHITE);
        monthColor = attrs.getColor(R.styleable.DayPickerView_colorMonthName, Color.parseColor("#333333"));
        daySize = attrs.getDimension(R.styleable.DayPickerView_textSizeDay, 16 * getResources().getDisplayMetrics().scaledDensity);
        titleHeight = (int) (44 * density);
        weekHeight = (int) (28 * density);
        rowHeight = (int) (52 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * month is 0-based.
     */
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar first = new GregorianCalendar(year, month, 1);
        // DAY_OF_WEEK is 1 for Sunday, so offset runs from 0 to 6.
        offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The row count and so the height can change with the month, hence a new layout as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    private int rows() {
        // Ceiling of (offset + days) / 7: offset 6 with 31 days gives 43 / 7 = 6 rows, and offset
        // 0 with 28 days gives 34 / 7 = 4.
        return (offset + days + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken as offered; height is title plus weekday row plus one rowHeight per week,
        // e.g. 44 + 28 + 6 * 52 dp for six rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), titleHeight + weekHeight + rows() * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        textPaint.setTextSize(daySize);
        textPaint.setColor(monthColor);
        // month is 0-based, so 1 is added for display.
        canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, titleHeight * 0.65f, textPaint);
        textPaint.setTextSize(daySize * 0.8f);
        for (int i = 0; i < 7; i++) {
            // Columns 0 and 6 are the weekend and take the selected colour.
            textPaint.setColor(i == 0 || i == 6 ? selectedBackground : normalColor);
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), titleHeight + weekHeight * 0.7f, textPaint);
        }
        // The range test below allows either end to be null.
        SimpleMonthAdapter.CalendarDay first = adapter.getSelectedDays().getFirst();
        SimpleMonthAdapter.CalendarDay last = adapter.getSelectedDays().getLast();
        for (int d = 1; d <= days; d++) {
            SimpleMonthAdapter.CalendarDay day = new SimpleMonthAdapter.CalendarDay(year, month, d);
            // Cell index from day 1 at column offset: offset 3 and day 10 give cell 12, which is
            // column 5 of row 1.
            int cell = offset + d - 1;
            float left = cellWidth * (cell % 7), top = titleHeight + weekHeight + rowHeight * (cell / 7);
            boolean isEnd = day.equals(first) || day.equals(last);
            // Strictly between the ends; the ends themselves are covered by isEnd.
            boolean inRange = first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0;
            String label = day.equals(first) ? "入住" : day.equals(last) ? "离店" : null;
            if (isEnd || inRange) {
                // Ends get the full colour; inner days keep its RGB with alpha 0x33, about a fifth
                // opaque.
                fillPaint.setColor(isEnd ? selectedBackground : (selectedBackground & 0x00FFFFFF) | 0x33000000);
                canvas.drawRect(left, top, left + cellWidth, top + rowHeight, fillPaint);
            }
            boolean selectable = adapter.isSelectable(day);
            // The end labels win; other selectable days get the adapter's default label, and
            // unselectable days get none.
            if (label == null && selectable) label = adapter.getDefaultLabel();
            textPaint.setColor(isEnd ? selectedText : selectable ? normalColor : disabledColor);
            textPaint.setTextSize(daySize);
            canvas.drawText(String.valueOf(d), left + cellWidth / 2, top + rowHeight * 0.5f, textPaint);
            if (label != null && !label.isEmpty()) {
                textPaint.setTextSize(daySize * 0.7f);
                canvas.drawText(label, left + cellWidth / 2, top + rowHeight * 0.85f, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Column from the press x; the row is counted from the top of the grid, below both
            // header rows.
            int column = (int) (downX / (getWidth() / 7f));
            int row = (int) ((downY - titleHeight - weekHeight) / rowHeight);
            // Inverse of the cell formula: offset 3, row 1, column 5 give 7 + 5 - 3 + 1 = 10.
            int d = row * 7 + column - offset + 1;
            // The (int) cast rounds toward zero, so a press just above the grid would give row 0;
            // the downY test rejects it. column < 7 rejects a press at the right edge, and the d
            // range rejects blank cells before day 1 and after the last day.
            if (downY >= titleHeight + weekHeight && column < 7 && d >= 1 && d <= days) {
                adapter.onDayClick(new SimpleMonthAdapter.CalendarDay(year, month, d));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
