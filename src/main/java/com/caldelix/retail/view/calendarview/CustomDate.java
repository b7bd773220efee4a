/*
 * A plain year, month and day holder. The no-argument constructor takes today's date from
 * DateUtil; the three-argument one moves an out-of-range month by one year.
 */
package com.caldelix.retail.view.calendarview;

import com.caldelix.retail.view.calendarview.util.DateUtil;

import java.io.Serializable;

public class CustomDate implements Serializable {


    public int year;
    public int month;
    public int day;
    public int index;

    public CustomDate() {
        this.year = DateUtil.currentYear();
        this.month = DateUtil.currentMonth();
        this.day = DateUtil.currentDay();
    }

    public CustomDate(int year, int month, int day) {
        // The shift is a single step and day is not checked: month 13 or 15 becomes January of the
        // next year, and month 0 becomes December of the previous year. index is never set here
        // and stays 0.
        if (month > 12) {
            year++;
            month = 1;
        } else if (month < 1) {
            year--;
            month = 12;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CustomDate withDay(CustomDate customDate, int day) {
        return new CustomDate(customDate.year, customDate.month, day);
    }

    @Override
    public String toString() {
        return this.year + "-" + this.month + "-" + this.day + "";
    }

}
