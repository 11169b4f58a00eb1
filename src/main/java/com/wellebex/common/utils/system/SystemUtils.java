package com.wellebex.common.utils.system;

import android.content.Context;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.winner.trade.utils.ApkUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * System-level helpers: the immersive status bar, the station string, apk install, and the date
 * and number texts of the trend charts.
 */
public class SystemUtils {

    /** The status bar is see-through and the page draws under it (KitKat and later). */
    public static boolean isImmersive() {
        return CommonUtils.isKitKatOrLater();
    }

    public static boolean isImmersiveSupported() {
        return isImmersive();
    }

    /** Views at the top of a page move down by the status bar height. */
    public static boolean hasStatusBarOffset() {
        return isImmersive();
    }

    /** The terminal's station string sent with requests (op_station). */
    public static String getOpStation(Context context) {
        return ConfigManager2.getInstance().getLocalStorage().getOpStation();
    }

    /** A number (or numeric text) rounded half-up to the given decimals. */
    public static String formatDecimal(Object value, int scale) {
        return BigDecimalFormat.formatDecimal(value, scale);
    }

    /** The time stamp (ms) as stored text; it reads back with Long.parseLong. */
    public static String formatTimestamp(long time) {
        return String.valueOf(time);
    }

    /** A yyyyMMdd date as "MM-dd". */
    public static String formatDate(String date) {
        return date != null && date.length() == 8 ? date.substring(4, 6) + "-" + date.substring(6) : date;
    }

    /** A yyyyMMdd date and a minute count as "MM-dd HH:mm". */
    public static String formatDateTime(String date, long minutes) {
        return formatDate(date) + String.format(Locale.US, " %02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    public static String formatVolume(double volume) {
        return StockFormatter.formatVolume((long) volume, 0);
    }

    /** The trend data is of an earlier day than today (Beijing time). */
    public static boolean isHistoryData(TrendDataModel data) {
        if (data == null || data.getDataSize() <= 0) {
            return false;
        }
        int date = data.getItem(0).getDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return date > 0 && date < Integer.parseInt(format.format(new Date()));
    }

    /**
     * Whether the day of the given moment is a trading day: Monday to Friday (the app has no
     * holiday calendar). day is a copy of now that may be moved.
     */
    public static boolean isTradingDay(Calendar day, Calendar now) {
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
    }

    public static boolean isValidApk(Context context, String path) {
        return ApkUtil.isValidApk(context, path);
    }

    public static void installApk(File file, Context context) {
        ApkUtil.installApk(file, context);
    }
}
