/*
 * Static date helpers built on SimpleDateFormat and Calendar, with the default time zone and
 * locale. Most methods take or return yyyy-MM-dd strings. getNextMonthDate and getNextWeekDate
 * work out an upcoming date from today, using getCurrentMonth, getToday, parseDate, compareDates
 * and getCurrentWeekday. Each method creates its own formatter, so formatters are not shared
 * between calls.
 */
package com.wellebex.common.utils.format;

import android.annotation.SuppressLint;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用的日期操作
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * 将日期字符串转换为yyyy-MM-dd格式
     */
    public static String normalizeDate(String date) {

        SimpleDateFormat formatter = new SimpleDateFormat("");
        Date dd = null;
        try {
            dd = formatter.parse(date);
        } catch (ParseException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        SimpleDateFormat resultFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return resultFormatter.format(dd);
    }

    /**
     * 计算天数差 (返回的是天数)
     *
     * @param sDate1 格式yyyy-MM-dd
     * @param sDate2 格式yyyy-MM-dd
     */
    public static int daysBetweenDates(String sDate1, String sDate2) throws ParseException {
        // The Calendar is used only to turn each parsed date into milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(sDate1));
        long time1 = cal.getTimeInMillis();

        cal.setTime(sdf.parse(sDate2));
        long time2 = cal.getTimeInMillis();

        // Integer division truncates toward zero. If sDate2 is one day after sDate1 the result is
        // 86400000 / 86400000 = 1, and an earlier sDate2 gives a negative count.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        long day = Long.parseLong(String.valueOf(between_days));
        return Integer.parseInt(String.valueOf(day));
    }

    /**
     * Any exception, including a parse failure, gives "". Calendar.add clamps the day of month, so
     * February 29 plus one year becomes February 28.
     */
    public static String addYears(String date, int years) {

        SimpleDateFormat formatter = new SimpleDateFormat("");
        Date dd = null;
        try {
            dd = formatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dd);
            calendar.add(Calendar.YEAR, years);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }


    }

    /**
     * 按照给出的日期，取得下一个到来的此日期（本月未过则为本月）
     */
    public static String getNextMonthDate(int theDayOfMonth) {

        // 拼接本月中给出的日期
        String today = getCurrentMonth() + "-"
                + (theDayOfMonth >= 10 ? theDayOfMonth : "0" + theDayOfMonth);
        Date updateDate = null;
        try {
            // SimpleDateFormat parses leniently by default, so a day past the end of the month
            // rolls over; day 31 in a 30-day month gives the 1st of the next month.
            updateDate = parseDate(today);
        } catch (ParseException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }

        String current = getToday();

        Calendar c = Calendar.getInstance();
        c.setTime(updateDate);
        // For theDayOfMonth 5 the text is the current month plus "-05". If today is after the 5th,
        // compareDates returns -1 and the month moves forward by one. The 5th itself still counts
        // as not yet passed.
        int compare = compareDates(today, current);
        if (compare >= 0) {
            // 当日没过
            c.add(Calendar.MONTH, 0);
        } else {
            // Calendar.add carries into the year, so December moves to January of the next year.
            c.add(Calendar.MONTH, 1);// 月份加1
        }


        Date date = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("");
        return sf.format(date);
    }

    /**
     * 取得下一个周相应的日期
     *
     * @param theDayOfWeek 从周日开始算起第几天：0 代表周日，1代表周一
     */
    public static String getNextWeekDate(int theDayOfWeek) {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Changes the 0-based input (Sunday = 0) to Calendar's 1-based DAY_OF_WEEK, where SUNDAY
        // is 1.
        theDayOfWeek++;
        int compare = getCurrentWeekday();
        // The current week is kept only when today comes strictly before the target day. Today
        // itself, or a later day, moves the date one week forward.
        if (compare < theDayOfWeek) {
            // 当日没过
            c.add(Calendar.WEEK_OF_YEAR, 0);
        } else {
            c.add(Calendar.WEEK_OF_YEAR, 1);// 周数加1
        }

        // Setting DAY_OF_WEEK keeps the date within its current week, and the first day of that
        // week follows the default locale.
        c.set(Calendar.DAY_OF_WEEK, theDayOfWeek);
        Date currentDate = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("");
        return sf.format(currentDate);
    }

    // 获取当前日期属于本周第几天，周日为第一天
    public static int getCurrentWeekday() {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int theDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return theDayOfWeek;
    }

    /**
     * 取得当前日期（格式为yyyy-MM-dd）
     */
    public static String getToday() {
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }

    /**
     * Returns the yyyy-MM prefix that getNextMonthDate adds a day to.
     */
    public static String getCurrentMonth() {
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        String today = sf.format(date);
        return today;
    }

    public static Date parseDate(String dateInString) throws ParseException {
        // 把给出的字符串转化为Date对象
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing starts at the beginning of the text, and any text after the date is ignored.
        // Text that does not start with a date throws ParseException.
        return formatter.parse(dateInString);
    }

    /**
     * 比较两个日期的大小
     *
     * @param dateA yyyy-MM-dd
     * @param dateB yyyy-MM-dd
     * @return dateA大于dateb，返回1，相等返回0，小于返回-1
     */
    public static int compareDates(String dateA, String dateB) {
        // If either date fails to parse, the trace is printed and the result is 0, the same as for
        // equal dates.
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
        Date da = null, db = null;
        try {
            da = formate.parse(dateA);
            db = formate.parse(dateB);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (da.getTime() > db.getTime()) {
            return 1;
        } else if (da.getTime() < db.getTime()) {
            return -1;
        }
        return 0;
    }

    /**
     * @param timeStr 时间 格式：时分：1127 -> 687
     */
    public static int parseMinutes(String timeStr) {
        // The first two characters are the hours and the rest are the minutes, so "1127" gives 11
        // * 60 + 27 = 687. Text shorter than two characters throws
        // StringIndexOutOfBoundsException.
        int hour = ParseUtils.parseInt(timeStr.substring(0, 2), 0);
        int minute = ParseUtils.parseInt(timeStr.substring(2),  0);

        return hour * 60 + minute;
    }
}
