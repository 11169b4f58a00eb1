/*
 * Converts compact yyyyMMdd report dates into years, zero-based quarters, quarter names and other
 * formats using SimpleDateFormat. getYear and getQuarter first rewrite the date as "yyyy-MM-dd
 * HH:mm:ss" through convertFromCompactDate, then parse it with parseToCalendar. Failures are
 * logged rather than thrown: the helpers fall back to the input string, the current time or an
 * empty string.
 */
package com.wellebex.winner.f10.util;

import com.wellebex.common.utils.log.HsLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间与时间格式转换
 */
public final class DateUtil {

	static {
		// Runs once when the class loads and changes the default time zone for the whole process,
		// not just for this class.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
	}

	private static final String[] chineseQuarters = { "一", "二", "三", "四" };
	private static final String[] quarterCodes = { "Q1", "Q2", "Q3", "Q4" };

	/**
	 * If parsing fails the calendar keeps the current time, so callers get today's year or quarter
	 * instead of an error.
	 */
	private static Calendar parseToCalendar(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		try {
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			HsLog.error("HSEXCEPTION", e.getMessage());
		}
		return calendar;
	}

	public static int getQuarter(String date) {
		date = convertFromCompactDate(date, "yyyy-MM-dd HH:mm:ss");
		// Zero-based: "20230930" has month 8, and 8/3 = 2 is the third quarter; the name methods
		// use it directly as an array index.
		return parseToCalendar(date).get(Calendar.MONTH) / 3;
	}

	public static String getQuarterName(String date) {
		int quarter = getQuarter(date);
		return "第" + chineseQuarters[quarter] + "季度";
	}

	private static String getQuarterCode(String date) {
		int quarter = getQuarter(date);
		return quarterCodes[quarter];
	}

	public static String getYearQuarter(String date) {
		// For example, "20230930" gives "2023" + "Q3" = "2023Q3".
		return getYearString(date).concat(getQuarterCode(date));
	}

	public static int getYear(String date) {
		date = convertFromCompactDate(date, "yyyy-MM-dd HH:mm:ss");
		return parseToCalendar(date).get(Calendar.YEAR);
	}

	private static String getYearString(String date) {
		return String.valueOf(getYear(date));
	}

	public static String getDateWithSeparator(String date, String separator) {
		date = toDashedDate(date);
		return date.replace("-", separator);
	}

	/**
	 * 转换格式 yyyyMMdd -> yyyy-MM-dd
	 *
	 * @param date
	 * @return yyyy-MM-dd
	 */
	public static String toDashedDate(String date) {
		return convertFromCompactDate(date, "yyyy-MM-dd");
	}

	/**
	 * 转换日期格式
	 *
	 * @param date
	 * @param srcPattern
	 * @param dstPattern
	 * @return 转换格式后的日期
	 */
	public static String reformatDate(String date, String srcPattern,
									  String dstPattern) {
		try {
			SimpleDateFormat src = new SimpleDateFormat(srcPattern);
			SimpleDateFormat dst = new SimpleDateFormat(dstPattern);
			Date d = src.parse(date);
			if (d != null) {
				return dst.format(d);
			}
		} catch (Exception e) {
			HsLog.error("HSEXCEPTION", e.getMessage());
		}
		return date;
	}

	/**
	 * Formats are created per call, so no SimpleDateFormat instance is shared between callers.
	 * Unparseable input comes back unchanged, so the parse that follows in getYear or getQuarter
	 * then fails too.
	 */
	public static String convertFromCompactDate(String coldDate, String str) {
		try {
			SimpleDateFormat src = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat dst = new SimpleDateFormat(str);
			Date d = src.parse(coldDate);
			if (d != null) {
				return dst.format(d);
			}
		} catch (Exception e) {
			HsLog.error("HSEXCEPTION", e.getMessage());
		}
		return coldDate;
	}

	public static Date parseCompactDate(String date) {
		return parseDate(date, "yyyyMMdd");
	}

	/**
	 * Returns the current time when parsing fails.
	 */
	private static Date parseDate(String date, String pattern) {
		Date ret = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			ret = sdf.parse(date);
		} catch (Exception e) {
			HsLog.error("HSEXCEPTION", e.getMessage());
		}
		return ret;
	}

	/**
	 * Any formatting error is swallowed and yields an empty string.
	 */
	public static String formatDate(Date date, String pattern) {
		String ret = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			ret = sdf.format(date);
		} catch (Exception e) {
		}
		return ret;
	}
}
