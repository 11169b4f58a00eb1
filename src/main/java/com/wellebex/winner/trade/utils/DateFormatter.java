/*
 * Formats epoch milliseconds as a yyyyMMdd string in the fixed GMT+8 zone, whatever the device
 * time zone. For example, 0 gives 19700101, because midnight UTC is 08:00 there.
 */
package com.wellebex.winner.trade.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class DateFormatter {

    public static String formatYyyyMMdd(long timeMillis) {
        java.util.Date date = new java.util.Date(timeMillis);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(date);

        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        StringBuilder builder = new StringBuilder();
        builder.append(calendar.get(Calendar.YEAR));
        // Month and day are zero-padded to two digits, while the year is appended as is.
        builder.append(month > 9 ? Integer.toString(month) : "0" + month);
        builder.append(day > 9 ? Integer.toString(day) : "0" + day);

        return builder.toString();
    }
}
