package com.caldelix.retail.view.calendarview.util;

import java.util.Calendar;

/**
 * Holds the calendar day a month cell is drawn for.
 */
public class CalendarUtil {

    private final Calendar calendar;

    public CalendarUtil(Calendar calendar) {
        this.calendar = calendar;
    }
}
