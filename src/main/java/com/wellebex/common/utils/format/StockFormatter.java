/*
 * Static formatting helpers for market data. Shared DecimalFormat instances format amounts,
 * percentages, volumes and prices. Many methods divide large values by 10^4, 10^8 or 10^11 without
 * adding a unit, so the caller must show the unit. Prices can use an IStockFormat installed
 * through setFormatter, with two decimals when none is set. Date helpers parse and format with
 * SimpleDateFormat. All formatters are static and shared by every caller, and their rounding mode
 * changes when some methods run.
 */
package com.wellebex.common.utils.format;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.ParseUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 行情模块内的格式化操作
 */
public class StockFormatter {

    // 三位小数的格式化
    private static DecimalFormat threeDecimalFormat = new DecimalFormat("###,##0.000");
    // 两位小数的格式化
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("###,##0.00");
    // 整数的格式化
    private static DecimalFormat integerFormat = new DecimalFormat("###,##0");
    // 可选两位小数的格式化
    private static DecimalFormat optionalTwoFormat = new DecimalFormat("#.##");
    // 强制两位小数的格式化
    private static DecimalFormat paddedTwoFormat = new DecimalFormat("#0.00");
    /**
     * Indexes 0 to 4 give that many fixed decimals without grouping, and index 2 is the fallback
     * in formatByCode. An index past the end of the array throws ArrayIndexOutOfBoundsException.
     */
    private static DecimalFormat[] paddedFormats = {new DecimalFormat("#0"), new DecimalFormat("#0.0"),
            new DecimalFormat("#0.00"), new DecimalFormat("#0.000"), new DecimalFormat("#0.0000"),
            new DecimalFormat("")};
    /**
     * Holds a single pattern, so formatDateByIndex accepts only index 0.
     */
    private static SimpleDateFormat[] dateFormats = {new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")};

    /**
     * null until setFormatter is called. formatByCode then falls back to two fixed decimals.
     */
    private static IStockFormat formatter;

    public static void setFormatter(IStockFormat formatter) {
        StockFormatter.formatter = formatter;
    }

    /**
     * 按照股票代码格式化值
     *
     * @param code  股票代码
     * @param value 需要格式化的值
     */
    public static String formatByCode(CodeInfo code, float value) {
        DecimalFormat format = formatter == null ? paddedFormats[2] : formatter.getDecimalFormat(code);
        return format.format(value);
    }

    /**
     * 格式化总金额
     */
    public static String formatAmount(double amount) {

        // Sets HALF_UP on the shared twoDecimalFormat, and it stays set for every later user.
        // Until one of these methods has run, the format uses DecimalFormat's default, HALF_EVEN.
        twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // 总资产保留两位小数点
        if (Math.abs(amount / 100000000000.0) > 1) {
            return twoDecimalFormat.format(amount / 100000000000.0) + "";
        }
        if (Math.abs(amount / 100000000.0) > 1) {
            return twoDecimalFormat.format(amount / 100000000.0) + "";
        }
        if (Math.abs(amount / 10000.0) > 1) {
            return twoDecimalFormat.format(amount / 10000.0) + "";
        }
        return twoDecimalFormat.format(amount);
    }

    /**
     * 格式化百分比值
     *
     * @param value 必须是原有值的百分比（5表示5%）
     */
    public static String formatPercent(double value) {
        return formatOptionalPercent(value, true);
    }

    /**
     * 格式化数值为百分比格式
     *
     * @param value    如果填入5，则输出5%
     * @param withPerc 是否增加后缀百分比
     */
    public static String formatOptionalPercent(double value, boolean withPerc) {
        // Zero shows as "--". Negative values are formatted normally.
        if (value == 0) {
            return "--";
        }
        String result = twoDecimalFormat.format(value);

        if (withPerc) {
            result += "%";
        }

        return result;
    }

    /**
     * 直接格式化两位，其他情况低效格式化
     */
    public static String formatWithDigits(double value, int digit) {
        // Zero shows as "--". A digit of 2 uses the shared grouped format; any other digit builds
        // a new DecimalFormat on each call.
        if (value == 0) {
            return "--";
        }
        if (digit == 2) {
            return twoDecimalFormat.format(value);
        } else {
            String format = "";
            format += String.format("%0" + digit + "", 0);
            DecimalFormat decimalFormat = new DecimalFormat(format);
            return decimalFormat.format(value);
        }
    }

    /**
     * Rounds to a whole number with grouping. integerFormat keeps the default HALF_EVEN rounding,
     * so 2.5 gives "2" and 3.5 gives "4".
     */
    public static String formatInteger(double value) {
        return integerFormat.format(value);
    }

    /**
     * 按亿或万为单位格式化，保留三位小数
     */
    public static String formatCompact(double value) {

        if (value == 0) {
            return "--";
        }
        // Checks 10^8 first and then 10^4, with three decimals. For example 123456789 becomes
        // 1.23456789 and prints "1.235".
        if (Math.abs(value / 100000000.0) > 1) {
            return threeDecimalFormat.format(value / 100000000.0) + "";
        } else if (Math.abs(value / 10000.0) > 1) {
            return threeDecimalFormat.format(value / 10000.0) + "";
        } else if (Math.abs(value / 100000000000.0) > 1) {
            return threeDecimalFormat.format(value / 100000000000.0) + "";
        }
        // A value whose magnitude is at most 10000 is not scaled and prints with two decimals.
        return twoDecimalFormat.format(value);


    }
    
    /**
     * 数字保留俩位小数格式化(不足两位补零)
     */
    public static String formatDecimal2(double digit){
        // Grouped output, so 1234.5 gives "1,234.50", while formatFixed2 gives "1234.50".
        twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return twoDecimalFormat.format(digit);
    }
    
    /**
     * 数字保持两位小数(不足两位补零)
     */
    public static String formatFixed2(double digit){
    	// Sets HALF_UP on the shared paddedTwoFormat, which formatCompactLong also uses.
    	paddedTwoFormat.setRoundingMode(RoundingMode.HALF_UP);
    	return paddedTwoFormat.format(digit);
    }

    /**
     * long类型数值保留俩位小数(不足两位补零)
     */
    public static String formatLongAmount(long amount) {

        // A float holds about seven significant digits. For example 123456789 becomes 123456792
        // before scaling, which still prints "1.23" after dividing by 10^8.
        float fAmount = amount;
        // 总资产保留两位小数点
        if (Math.abs(fAmount / 100000000000.0f) > 1) {
            return twoDecimalFormat.format((double) (fAmount / 100000000000.0f)) + "";
        }
        if (Math.abs(fAmount / 100000000.0f) > 1) {
            return twoDecimalFormat.format((double) (fAmount / 100000000.0f)) + "";
        }
        if (Math.abs(fAmount / 10000.0f) > 1) {
            return twoDecimalFormat.format((double) (fAmount / 10000.0f)) + "";
        }

        // A value that is not scaled is formatted from the original long, not from the float.
        return twoDecimalFormat.format(amount);

    }

    /**
     * 转成亿单位，保留两位小数
     */
    public static String formatInHundredMillions(long amount) {
        // There is no threshold: 250000000 gives "2.50", and small amounts give "0.00".
        return twoDecimalFormat.format(amount / 100000000.0f);
    }

    /**
     * 按千亿、亿、万为单位格式化，保留两位小数
     */
    public static String formatCompactLong(long value) {

        // The bounds are inclusive here (>=), unlike formatLongAmount, so exactly 10000 gives
        // "1.00". paddedTwoFormat rounds HALF_EVEN until formatFixed2 has set HALF_UP.
        float fAmount = value;
        // 总资产保留两位小数点
        if (Math.abs(fAmount / 100000000000.0f) >= 1) {
            return paddedTwoFormat.format((double) (fAmount / 100000000000.0f)) + "";
        } else if (Math.abs(fAmount / 100000000.0f) >= 1) {
            return paddedTwoFormat.format((double) (fAmount / 100000000.0f)) + "";
        } else if (Math.abs(fAmount / 10000.0f) >= 1) {
            return paddedTwoFormat.format((double) (fAmount / 10000.0f)) + "";
        } else {
            // Values below 10^4 show up to two decimals with no trailing zeros, so 1234 gives
            // "1234".
            return optionalTwoFormat.format(value);
        }

    }

    /**
     * 输入字符串的金额输出字符串
     */
    public static String formatStringAmount(String s) {
        // null or empty text gives "--".
        if (TextUtils.isEmpty(s)) {
            return "--";
        }

        int i = s.indexOf(".");
        // Scaling happens only when more than three characters follow the dot. "12.3456" (7 - 2 =
        // 5 > 4) is scaled, but "12.345" (6 - 2 = 4) and text without a dot are returned
        // unchanged.
        if (i != -1 && s.length() - i > 4) {
            // 0.0 is passed to ParseUtils as the fallback value.
            double amount = ParseUtils.parseDouble(s, 0.0d);

            if (Math.abs(amount / 100000000000.0) > 1) {
                return threeDecimalFormat.format(amount / 100000000000.0) + "";
            }
            if (Math.abs(amount / 100000000.0) > 1) {
                return threeDecimalFormat.format(amount / 100000000.0) + "";
            }
            if (Math.abs(amount / 10000.0) > 1) {
                return threeDecimalFormat.format(amount / 10000.0) + "";
            }
            // Values within 10^4 are not scaled but still get three decimals.
            return threeDecimalFormat.format(amount);
        } else {
            return s;
        }
    }

    /**
     * 普通的数额转成亿为主单位
     */
    public static String formatScaled(double value) {
        // Zero shows as "--". Only the 10^11 and 10^8 scales apply, so 50000 stays unscaled as
        // "50,000.00".
        if (value == 0) {
            return "--";
        }
        // 总资产保留两位小数点
        if (Math.abs(value / 100000000000.0) > 1) {
            return twoDecimalFormat.format(value / 100000000000.0) + "";
        }
        if (Math.abs(value / 100000000.0) > 1) {
            return twoDecimalFormat.format(value / 100000000.0) + "";
        }
        return twoDecimalFormat.format(value);
    }

    /**
     * 格式化成交量
     */
    public static String formatVolume(long value, long multiply) {

        // The multiplier is applied only when it is positive; value 12345 with multiply 100
        // becomes 1234500.
        if (multiply > 0) {
            value = value * multiply;
        }
        if (value == 0) {
            return "--";
        }
        // 成交量保留两位小数点

        if (value > 100000000) { // 亿
            String stringValue = value / 100000000 + "."; // 加一位小数点
            long float2 = (value / 1000000) % 100; // 再取后面两位的整数

            if (float2 < 10) {
                stringValue += "0"; // 十位数小于10则在前面补一个0
            }
            stringValue += float2 + "";

            return stringValue;

        } else if (value > 1000000) { // 100万以上以万为单位
            return (value / 10000) + "";
        } else {
            return value + "";
        }
    }

    /**
     * Unlike formatPercent, zero is not turned into "--" and prints "0.00%".
     */
    public static String formatPercentValue(double value) {
        return twoDecimalFormat.format(value) + "%";
    }

    /**
     * 计算天数差 (返回的是天数，小于0时返回0)
     *
     * @param sDate1 日期
     * @param sDate2 日期 如果传空，则sDate1到今天的距离
     */
    public static int daysBetween(String sDate1, String sDate2) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        Calendar cal = Calendar.getInstance();
        // With a null sDate2 the reference is today, formatted and parsed back with the same
        // formatter, so both times go through the same pattern.
        if (sDate2 == null) {
            String today = sdf.format(new java.util.Date());
            cal.setTime(sdf.parse(today));
        } else {
            cal.setTime(sdf.parse(sDate2));
        }

        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(sDate1));
        long time2 = cal.getTimeInMillis();
        // Gives sDate1 minus the reference in whole days, truncated. For example, a sDate1 two
        // days after the reference gives 2.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        long day = Long.parseLong(String.valueOf(between_days));
        // Negative counts are clamped, so a sDate1 before the reference gives 0.
        if (day < 0) {
            day = 0;
        }
        return Integer.parseInt(String.valueOf(day));
    }

    /**
     * 计算天数差，到今天 (返回的是天数)
     *
     * @param sDate 日期
     */
    public static int daysFromToday(String sDate) throws ParseException {
        // Counts days from today to sDate, and a past sDate gives 0.
        return daysBetween(sDate, null);
    }


    /**
     * 格式化时间日期
     *
     * @param dateInString 数字形式的日期
     * @param pattern      需要显示成的格式
     * @return 返回格式化后的时间日期
     */
    public static String formatDateWithPattern(long dateInString, String pattern) {

        // The number's decimal digits are parsed as date text and then formatted with pattern. A
        // ParseException prints its trace and returns "".
        String dateString = String.valueOf(dateInString);
        SimpleDateFormat formatter = new SimpleDateFormat("");

        String result = "";

        try {
            Date date = formatter.parse(dateString);

            formatter = new SimpleDateFormat(pattern);

            result = formatter.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据时间戳格式化时间格式
     *
     * @param time 时间戳
     */
    public static String formatDateTime(long time) {
        return formatDateByIndex(time, 0);
    }

    /**
     * 根据时间戳和类型索引格式化时间格式
     *
     * @param time      时间戳
     * @param formatInt 格式类型索引
     * @see StockFormatter#formatDateTime(long)
     */
    public static String formatDateByIndex(long time, int formatInt) {
        // format(Object) treats the Long as milliseconds since the epoch. Only index 0 exists.
        SimpleDateFormat format = dateFormats[formatInt];
        String dstr = format.format(time);

        return dstr;
    }

    /**
     * 根据int小数位格式化float
     *
     * @param value   待格式化数值
     * @param decimal 格式化位数(根据paddedFormats内的格式化类型索引,限制范围)
     */
    public static String formatFloat(float value, int decimal) {
        // decimal picks an entry of paddedFormats. 3.14159 with decimal 2 gives "3.14".
        return paddedFormats[decimal].format(value);
    }

    /**
     * 对字符串类型数值格式化小数点，个数为0则不格式化
     */
    public static String formatStringDecimals(String value, int decimal) {

        // A decimal of zero or less returns the text unchanged, even if it is not numeric.
        if (decimal > 0) {
            return formatFloat(ParseUtils.parseFloat(value, 0f), decimal);
        } else {
            return value;
        }
    }

    /**
     * 直接强制格式化小数点个数
     */
    public static String formatStringDecimalsForced(String value, int decimal) {
        // Always parses the text, with 0f as the fallback passed to ParseUtils, then formats it as
        // formatFloat does.
        return formatFloat(ParseUtils.parseFloat(value, 0f), decimal);
    }

    /** A value with the given number of decimals (0-4), no grouping. */
    public static String formatDouble(double value, int decimal) {
        // Takes the double directly, with no float conversion, and picks the same paddedFormats
        // entries as formatFloat.
        return paddedFormats[decimal].format(value);
    }

    /** A value with two decimals, no grouping. */
    public static String formatDecimal(double value) {
        return formatDouble(value, 2);
    }

    /** A whole number with thousands grouping. */
    public static String formatNumber(double value) {
        return formatInteger(value);
    }

    /** A numeric date (yyyyMMdd) shown in the given pattern. */
    public static String formatDate(long date, String pattern) {
        return formatDateWithPattern(date, pattern);
    }

    /** A money amount: grouped, two decimals. */
    public static String format(double amount) {
        // A grouped two-decimal value using the shared format, with HALF_UP set by formatDecimal2.
        return formatDecimal2(amount);
    }

    public static String formatBalance(String amount) {
        // Parses the text with 0.0 as the ParseUtils fallback, then formats it like format.
        return formatDecimal2(ParseUtils.parseDouble(amount, 0.0d));
    }

}
