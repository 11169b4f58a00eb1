/*
 * Formats and parses date-time text with SimpleDateFormat in the device's default time zone.
 * formatTimeDifference slices two yyyyMMddHHmmss strings, the form currentTimestamp produces,
 * rebuilds each as "yyyy-MM-ddHH:mm:ss" for parseDateTimeToSeconds, and picks a short label from
 * their difference in seconds and the device's current year, month and day. formatTimestampDay and
 * formatTimestampByPeriod take epoch seconds as decimal text and multiply by 1000 before
 * formatting.
 */
package com.syteria.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    /**
     * A new SimpleDateFormat is built on each call, so callers never share a formatter; the
     * pattern follows SimpleDateFormat letters with the default locale and time zone.
     */
    public static String formatDate(Date date, String format) {
        DateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 格式化时间的计算（当前时间与传来时间的差值）
     *
     * @param newDate      传来的时间
     * @param currDateTime 当前时间
     */
    public static String formatTimeDifference(String newDate, String currDateTime) {
        // Fixed offsets need at least 12 characters in yyyyMMddHHmm order; a shorter string throws
        // StringIndexOutOfBoundsException, and the seconds take whatever follows index 12.
        String year = newDate.substring(0, 4);
        String month = newDate.substring(4, 6);
        String day = newDate.substring(6, 8);
        String hour = newDate.substring(8, 10);
        String minute = newDate.substring(10, 12);
        String second = newDate.substring(12, newDate.length());
        // No separator between day and hour, to match the "yyyy-MM-ddHH:mm:ss" pattern that
        // parseDateTimeToSeconds expects.
        String newtime = year + "-" + month + "-" + day + hour + ":" + minute + ":" + second;
        long newSecond = parseDateTimeToSeconds(newtime);
        String currYear = currDateTime.substring(0, 4);
        String currMonth = currDateTime.substring(4, 6);
        String currDay = currDateTime.substring(6, 8);
        String currHour = currDateTime.substring(8, 10);
        String currMinute = currDateTime.substring(10, 12);
        String currSecond = currDateTime.substring(12, currDateTime.length());
        String currtime = currYear + "-" + currMonth + "-" + currDay + currHour + ":" + currMinute + ":" + currSecond;
        long currentSecond = parseDateTimeToSeconds(currtime);
        // Positive when newDate is later than currDateTime; a side that fails to parse counts as 0
        // seconds.
        long diff = newSecond - currentSecond;
        String dateTime = "";
        // Year, month and day are compared with the device's date, not with currDateTime.
        if (year.equals(formatDate(new Date(), "yyyy")) && month.equals(currentMonth())) {
            if (day.equals(currentDay())) {
                // Any difference up to 10 seconds, including every newDate earlier than
                // currDateTime, gives "0": newDate 3 seconds ahead gives 3, and 60 seconds behind
                // gives -60, both "0".
                if (diff <= 10) {
                    dateTime = "0";
                } else {
                    // Hours 0 to 11 get 上午 and 12 to 23 get 下午. The hour stays on the 24-hour
                    // clock, so 15:05 shows as 下午 15:05.
                    if (Integer.valueOf(hour) < 12) {
                        dateTime = "上午" + " " + hour + ":" + minute;
                    } else {
                        dateTime = "下午" + " " + hour + ":" + minute;
                    }
                }
            } else {
                // Other days of the current month, and below any other month or year, fall back to
                // "MM-dd HH:mm".
                dateTime = month + "-" + day + " " + hour + ":" + minute;
            }
        } else {
            dateTime = month + "-" + day + " " + hour + ":" + minute;
        }
        return dateTime;
    }

    /**
     * 获取当前月份
     */
    public static String currentMonth() {
        return formatDate(new Date(), "MM");
    }

    /**
     * 获取当前日期
     */
    public static String currentDay() {
        return formatDate(new Date(), "dd");
    }

    /**
     * 将秒数据转换成具体日期（yyyy.MM.dd）
     */
    public static String formatTimestampDay(String time) {
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // Long.valueOf throws NumberFormatException on non-numeric text; the value is seconds, so
        // ×1000 makes the milliseconds Calendar needs.
        long lcc_time = Long.valueOf(time);
        lcc_time = lcc_time * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lcc_time);
        return formatter.format(calendar.getTime());
    }

    /**
     * 将秒数据转换成具体日期（yyyy-MM、MM-dd 或者 yyyy）
     *
     * @param time   时间
     * @param period 时间间隔
     */
    public static String formatTimestampByPeriod(String time, String period) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = Long.valueOf(time);
        lcc_time = lcc_time * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lcc_time);
        String dateTime = formatter.format(calendar.getTime());
        // Offsets index into "yyyy-MM-dd": 0–7 is yyyy-MM, 5 to the end is MM-dd, 0–4 is yyyy; any
        // period name other than the three listed falls through to yyyy.
        if (period.equals("year")) {
            return dateTime.substring(0, 7);
        } else if (period.equals("season") || period.equals("halfyear")) {
            return dateTime.substring(5, dateTime.length());
        } else {
            return dateTime.substring(0, 4);
        }
    }

    /**
     * 将指定格式的字符串类型改变成秒数据
     */
    public static long parseDateTimeToSeconds(String dateTime) {
        // On ParseException the stack trace is printed and 0 is returned, which callers cannot
        // tell apart from the epoch itself.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        long seconds = 0;
        try {
            Date date = sdf.parse(dateTime);
            seconds = date.getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * 获取当前时间（年月日时分秒）
     */
    public static String currentTimestamp() {
        // Gives the 14-digit text whose fixed offsets formatTimeDifference slices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timstamp_now = sdf.format(new Date(System.currentTimeMillis()));
        return timstamp_now;
    }

}
