/*
 * Date helpers built on SimpleDateFormat and Calendar. They format Dates and Calendars with a
 * given pattern, parse "yyyy-MM-dd" strings to the start of that day, turn "yyyy-MM-dd HH:mm:ss"
 * strings into millisecond strings, and count the days or calendar months between two dates. Each
 * call builds a new formatter, and parsing uses the default time zone and locale.
 */
package com.caldelix.retail.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
* 功能描述: 日期工具类
 */
public class DateUtil {

    /**
     * 格式化Date
     *
     * @param date 时间
     * @param dateFormat 格式 yyyy-MM-dd
     *
     */
    public static String formatDate(Date date,String dateFormat){

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }

    /**
     * 时间相减成天数
     *
     * @param fDate
     * @param oDate
     * @return
     */
    public static int daysBetween(Date fDate, Date oDate) {
        int iDays = 0;
        long difference = oDate.getTime() - fDate.getTime();
        // Whole days, cut toward zero: 36 hours gives 1, and oDate before fDate gives a negative
        // count.
        iDays = (int) (difference / (1000 * 60 * 60 * 24));
        return iDays;
    }

    /**
     * 得到时间戳
     *
     * @param date
     * @return
     */
    public static String toTimestamp(String date) {
        // Stays null if parsing fails; the error's stack trace is printed. The substring spans the
        // whole string, so a success is just String.valueOf(time).
        String result = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //日期格式
        Date d = null;
        try {
            d = format.parse(date);
            long time = d.getTime();//实现字符串转成时间戳
            String temp = String.valueOf(time);
            result = temp.substring(0,temp.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化时间
     *
     * @param strTime 时间字符串
     * @return
     */
    public static Calendar parseStartOfDayCalendar(String strTime) {
        // If parsing fails, the error is printed and the calendar keeps the current date, so the
        // result is today at midnight.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date fdate = sdf.parse(strTime);
            calendar.setTime(fdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Like parseStartOfDayCalendar, except a bad string throws ParseException instead of falling
     * back to today.
     */
    public static Date parseStartOfDay(String strTime) throws ParseException{
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date fdate = sdf.parse(strTime);
        calendar.setTime(fdate);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 格式化时间
     * @param c
     * @param format
     * @return
     */
    public static String formatCalendar(Calendar c, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     *
     * 功能描述: 获取第一个月与第二个月之间的月份数 *
     * @param d1 第一个月
     * @param d2 第二个月
     * @return 月份月
     **/
    public static int monthsBetween(Date d1,Date d2) throws Exception{
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(d1);
        c2.setTime(d2);
        // Throws a plain Exception when d1 is after d2.
        if(d1.getTime() > d2.getTime()){
            throw new Exception();
        }
        int difYear = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int months = 0;
        // Counts both end months and ignores days. The same month gives 1. Nov to Feb of the next
        // year gives 1 + 1 + 12 - 10 = 4. Nov to Feb two years later gives 12 - 10 + 12 + 1 + 1 =
        // 16.
        if(difYear == 0){
            months = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH) + 1;
        }else if(difYear == 1){
            months = c2.get(Calendar.MONTH) + 1 +  12 - c1.get(Calendar.MONTH);
        }else{
            months = 12 - c1.get(Calendar.MONTH) +  12 * (difYear - 1) + c2.get(Calendar.MONTH) + 1;
        }
        return  months;
    }
}
