package com.caldelix.retail.view.calendarview.util;

import com.caldelix.retail.view.calendarview.CustomDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers of the month-card calendar and its shared selection state. Months are 1-based,
 * and dates are "yyyy-MM-dd" text, with or without leading zeros.
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Range mode: the chosen check-in and check-out days, "" while not chosen.
     */
    public static String start_date = "";
    public static String end_date = "";
    /**
     * Other modes: every picked day.
     */
    public static List<String> dates = new ArrayList<>();
    /**
     * Last and first bookable days.
     */
    public static String maxDate;
    public static String minDate;

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Month 0 is December of the year before.
     */
    public static int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Column of the month's first day in a week starting on Sunday: 0 for Sunday to 6 for
     * Saturday.
     */
    public static int firstWeekdayOfMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isCurrentMonth(CustomDate date) {
        return date.year == currentYear() && date.month == currentMonth();
    }

    /**
     * Calendar days from from to to, whatever their times of day: negative when to comes first.
     */
    public static int daysBetweenDates(Date from, Date to) {
        return (int) Math.round((startOfDay(to).getTimeInMillis() - startOfDay(from).getTimeInMillis()) / (double) DAY_MILLIS);
    }

    public static int daysBetweenStrings(String from, String to) {
        return daysBetweenDates(parse(from), parse(to));
    }

    /**
     * The nights of a stay: every day from start up to the day before end, and at least start.
     */
    public static List<Date> datesBetween(Date start, Date end) {
        List<Date> result = new ArrayList<>();
        Calendar day = startOfDay(start);
        Calendar last = startOfDay(end);
        do {
            result.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.before(last));
        return result;
    }

    /**
     * Months shown from the month of from to the month of to, both counted: the same month gives
     * 1.
     */
    public static int monthsBetween(String from, String to) {
        Calendar start = startOfDay(parse(from));
        Calendar end = startOfDay(parse(to));
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
    }

    public static void clearSelection() {
        start_date = "";
        end_date = "";
        dates.clear();
    }

    public static String nextDay(String date) {
        Calendar day = startOfDay(parse(date));
        day.add(Calendar.DAY_OF_MONTH, 1);
        return format(day.getTime());
    }

    /**
     * The date with leading zeros, "2020-3-5" giving "2020-03-05".
     */
    public static String normalizeDate(String date) {
        return format(parse(date));
    }

    /**
     * 今天, 明天 or 后天 for day relative to now, and the weekday for other days.
     */
    public static String relativeDayLabel(Date now, Date day) {
        int days = daysBetweenDates(now, day);
        if (days == 0) return "今天";
        if (days == 1) return "明天";
        if (days == 2) return "后天";
        return WEEK_NAMES[startOfDay(day).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "3月5日" for "2020-03-05".
     */
    public static String monthDayText(String date) {
        Calendar day = startOfDay(parse(date));
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * "周四" for "2020-03-05".
     */
    public static String weekNameOf(String date) {
        return WEEK_NAMES[startOfDay(parse(date)).get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
