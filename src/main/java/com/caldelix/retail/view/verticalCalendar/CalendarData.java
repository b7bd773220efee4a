/*
 * Value object for one calendar day, holding year, month and day, a selected flag and an offset
 * that the pop-up decoration turns into a grid cell (row = offset / 7, column = offset % 7). Two
 * instances are equal when year, month and day match. toString gives a zero-padded year-month-day
 * key, which compareDate orders by string comparison.
 */
package com.caldelix.retail.view.verticalCalendar;

import java.io.Serializable;

public class CalendarData implements Serializable {

    private int year;
    private int month;
    private int day;

    private boolean selected;

    private int offset;

    public int getDay() {
        return day;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOffset() {
        return offset;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CalendarData) {
            CalendarData calendarData = (CalendarData) obj;
            if (calendarData.getYear() == year &&
                    calendarData.getMonth() == month &&
                    calendarData.getDay() == day) {
                return true;
            }
        }
        // When the dates differ or obj is another type, equality falls back to object identity.
        return super.equals(obj);
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Month and day are padded to two digits, so month 3 and day 5 become 03 and 05.
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        return year + "-" + monthStr + "-" + dayStr;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setHighlighted(boolean isHighlighted) {

    }

    //<0:前    >0：后
    public int compareDate(CalendarData date) {
        // String order matches date order only because month and day have fixed width and years
        // have the same digit count. Unpadded, 3 would sort after 11.
        return toString().compareTo(date.toString());
    }
}
