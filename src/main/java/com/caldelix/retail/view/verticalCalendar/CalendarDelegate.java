/*
 * Shared calendar state: the allowed range as separate year, month and day fields, today's date,
 * the user's selected start and end, and the row height in pixels. Construction sets today and a
 * range from today to the same day a year later. setRange or setRangeFromStrings can replace that
 * range before the delegate goes to CalendarRecyclerView.setUp, which builds its month list from
 * the start and end year and month. The public selection fields are written by the recycler's
 * click handling and read by the pop-up decoration.
 */
package com.caldelix.retail.view.verticalCalendar;

import com.vondear.rxtool.RxImageTool;

import java.util.Date;

public class CalendarDelegate {

    private int endDay;
    private int endMonth;
    private int endYear;
    private int startDay;
    private int startMonth;
    private int startYear;
    private int step;

    public CalendarData currentDate;

    //起始日期
    public CalendarData startDate;
    //结束日期
    public CalendarData endDate;

    public CalendarData selectedStart;
    public CalendarData selectedEnd;

    /**
     * Pixel height of one week row, 66dp by default. The decoration multiplies it by the row index
     * to place its bubble.
     */
    private int rowHeight;

    public CalendarDelegate() {
        initialize();
    }

    //初始化日期
    private void initialize() {
        this.step = 1;
        this.rowHeight = RxImageTool.dp2px(66.0F);

        this.currentDate = new CalendarData();

        Date date = new Date();


        this.currentDate.setYear(CalendarUtil.getDateField("yyyy", date));
        this.currentDate.setMonth(CalendarUtil.getDateField("MM", date));
        this.currentDate.setDay(CalendarUtil.getDateField("dd", date));
        this.currentDate.setHighlighted(true);

        int year = this.currentDate.getYear();
        int month = this.currentDate.getMonth();
        int day = this.currentDate.getDay();
        int endDay = day;

        // 处理 2月29等日期不存在的情况
        if (CalendarUtil.isLeapYear(year) && month == 2 && day == 29) {
            endDay = day - 1;
        }
        this.setRange(year, month, day, year + 1, month, endDay);
    }

    /**
     * Stores the bounds only. Nothing checks their order or validity, and startDate, endDate and
     * the selections are left as they are.
     */
    public void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    //获取当前日期
    public CalendarData getCurrentDate() {
        return currentDate;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getStep() {
        return step;
    }

    /**
     * Only the year, month and day of the parsed dates are copied into the range.
     */
    public void setRangeFromStrings(String start, String end) {

        CalendarData rangeStart = CalendarUtil.parseDate(start);
        CalendarData rangeEnd = CalendarUtil.parseDate(end);

        this.setRange(rangeStart.getYear(), rangeStart.getMonth(), rangeStart.getDay()
                , rangeEnd.getYear(), rangeEnd.getMonth(), rangeEnd.getDay());
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setCurrentDate(String currentDate) {
        // The parsed object replaces the previous one, so anyone holding the old currentDate
        // reference keeps the old date.
        this.currentDate = CalendarUtil.parseDate(currentDate);
        this.currentDate.setHighlighted(true);
    }
}
