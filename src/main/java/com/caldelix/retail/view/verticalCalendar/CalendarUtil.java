package com.caldelix.retail.view.verticalCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers of the vertical hotel calendar. Months are 1-based; weekStart is the Calendar day a
 * grid row starts with (Calendar.SUNDAY is 1).
 */
public class CalendarUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static int getDateField(String pattern, Date date) {
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.US).format(date));
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * A day from "yyyy-MM-dd" text.
     */
    public static CalendarData parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate("yyyy-MM-dd", date));
        return toData(calendar);
    }

    public static CalendarData parse(String date) {
        return parseDate(date);
    }

    public static Date parseDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a " + pattern + " date: " + date, e);
        }
    }

    /**
     * "yyyy-MM-dd" of the calendar's day.
     */
    public static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Nights from start to end: the calendar days between them, negative when end comes first.
     */
    public static int getDaysBetween(CalendarData start, CalendarData end) {
        long from = new GregorianCalendar(start.getYear(), start.getMonth() - 1, start.getDay()).getTimeInMillis();
        long to = new GregorianCalendar(end.getYear(), end.getMonth() - 1, end.getDay()).getTimeInMillis();
        return (int) Math.round((to - from) / (double) DAY_MILLIS);
    }

    public static int daysBetween(CalendarData start, CalendarData end) {
        return getDaysBetween(start, end);
    }

    public static int getMonthDaysCount(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Days of the previous month shown before the 1st in the month's first row.
     */
    public static int getMonthStartOffset(int year, int month, int weekStart) {
        int firstDay = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK);
        return (firstDay - weekStart + 7) % 7;
    }

    /**
     * Days of the next month shown after the last day to fill its row.
     */
    public static int getMonthEndOffset(int year, int month, int weekStart) {
        return (7 - (getMonthStartOffset(year, month, weekStart) + getMonthDaysCount(year, month)) % 7) % 7;
    }

    public static int getMonthHeight(int year, int month, int itemHeight, int weekStart) {
        int cells = getMonthStartOffset(year, month, weekStart) + getMonthDaysCount(year, month)
                + getMonthEndOffset(year, month, weekStart);
        return cells / 7 * itemHeight;
    }

    /**
     * Every cell of the month's grid in order, each with its offset: the days of the month,
     * preceded and followed by the neighbouring months' days that fill the first and last rows.
     * The cell equal to today is highlighted.
     */
    public static List<CalendarData> initMonthDays(int year, int month, CalendarData today, int weekStart) {
        int before = getMonthStartOffset(year, month, weekStart);
        int count = before + getMonthDaysCount(year, month) + getMonthEndOffset(year, month, weekStart);
        Calendar calendar = new GregorianCalendar(year, month - 1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -before);
        List<CalendarData> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CalendarData day = toData(calendar);
            day.setOffset(i);
            day.setHighlighted(day.equals(today));
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static CalendarData toData(Calendar calendar) {
        CalendarData data = new CalendarData();
        data.setYear(calendar.get(Calendar.YEAR));
        data.setMonth(calendar.get(Calendar.MONTH) + 1);
        data.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        return data;
    }
}
