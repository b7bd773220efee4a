/*
 * Draws each cell of a month grid from MonthView and filters taps, comparing dates as year, month
 * and day integer keys so ordering becomes plain integer comparison. drawCell fills range ends and
 * the days between, labels the start, end and today, and greys days that isSelectable rejects.
 * onDateClick passes only selectable days to the listener.
 */
package com.caldelix.retail.view.verticalCalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Month grid of the hotel calendar. Only the month's own days are drawn; days before today or
 * outside the delegate's range are grey and cannot be tapped. The picked range (or, before any
 * pick, the range the calendar was opened with) is filled: its ends solid, the days between pale.
 */
public class HotelMonthView extends MonthView {

    private static final int SELECTED = Color.parseColor("#F39800");

    private int month;
    private OnCalendarOnClickListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnCalendarOnClickListener {
        void onCalendarClick(CalendarData date);
    }

    public HotelMonthView(Context context) {
        this(context, null);
    }

    public HotelMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUp(int year, int month, CalendarDelegate delegate) {
        this.month = month;
        setup(year, month, delegate);
    }

    public void setOnCalendarOnClickListener(OnCalendarOnClickListener listener) {
        this.listener = listener;
    }

    private static int key(int year, int month, int day) {
        // Example: month 3, day 5 gives year * 10000 + 305, so keys order the same way as the
        // dates.
        return year * 10000 + month * 100 + day;
    }

    private static int key(CalendarData date) {
        // A missing date gives -1, below every real key, which the start > 0 and end > 0 checks in
        // drawCell exclude.
        return date == null ? -1 : key(date.getYear(), date.getMonth(), date.getDay());
    }

    private boolean isSelectable(CalendarData item) {
        int day = key(item);
        // Cells of neighbouring months, days before the delegate's current date and days outside
        // its start..end bounds are not selectable.
        return item.getMonth() == month && day >= key(delegate.getCurrentDate())
                && day >= key(delegate.getStartYear(), delegate.getStartMonth(), delegate.getStartDay())
                && day <= key(delegate.getEndYear(), delegate.getEndMonth(), delegate.getEndDay());
    }

    @Override
    protected void drawCell(Canvas canvas, CalendarData item, int x, int y) {
        if (item.getMonth() != month) return;
        // Once a pick has begun, the picked range replaces the range the calendar was opened with.
        boolean picked = delegate.selectedStart != null;
        int start = key(picked ? delegate.selectedStart : delegate.startDate);
        int end = key(picked ? delegate.selectedEnd : delegate.endDate);
        int day = key(item);
        boolean isEnd = day == start || day == end;
        // Days strictly between two known ends get the pale fill; with no end yet (-1), only the
        // start is filled.
        if (isEnd || (start > 0 && end > 0 && day > start && day < end)) {
            // The pale colour keeps the RGB of SELECTED with alpha 0x33.
            fillPaint.setColor(isEnd ? SELECTED : (SELECTED & 0x00FFFFFF) | 0x33000000);
            canvas.drawRect(x, y, x + itemWidth, y + itemHeight, fillPaint);
        }
        float size = itemHeight / 4f;
        textPaint.setTextSize(size);
        textPaint.setColor(isEnd ? Color.WHITE : isSelectable(item) ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        canvas.drawText(String.valueOf(item.getDay()), x + itemWidth / 2f, y + itemHeight / 2f, textPaint);
        // The start label wins over the end label, and both win over today's label when they fall
        // on the same day.
        String label = day == start ? "入住" : day == end ? "离店" : day == key(delegate.getCurrentDate()) ? "今天" : null;
        if (label != null) {
            textPaint.setTextSize(size * 0.75f);
            canvas.drawText(label, x + itemWidth / 2f, y + itemHeight * 0.8f, textPaint);
        }
    }

    @Override
    protected void onDateClick(CalendarData item) {
        if (isSelectable(item) && listener != null) listener.onCalendarClick(item);
    }
}
