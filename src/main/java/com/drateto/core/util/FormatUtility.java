/*
 * Turns raw quote strings into display text and does the arithmetic behind it. Lenient parsers map
 * empty text, "null", the placeholder 一 and unparseable text to 0. BigDecimal helpers add,
 * subtract, multiply, divide and round number strings, and digit-length rules scale whole numbers
 * into 万 or 亿. The price, change, volume and decimal formatters first read the MarketInfo entry
 * for the market, then the entry keyed by market plus subtype, which in most methods replaces a
 * field only when its value is positive. In those entries driftLen is the power of ten a raw
 * integer is divided by, suffixRetainLen is the number of decimals kept and unit is the volume
 * divisor; missing or zero input mostly ends as 一 rather than an exception.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Declares only static constants and methods, so no state is kept between calls.
 */
public class FormatUtility implements SseSerializable {

    public static final String BJCX = "1005";

    public static final String BJXY = "1003";

    public static final String BJZS = "1004";
    /**
     * 科创板SubType
     */
    public static final String KCB_SUBTYPE = "1006";
    /**
     * BJJC holds the same text as KCB_SUBTYPE, so a string comparison against either constant
     * matches the same code.
     */
    public static final String BJJC = "1006";

    public static final String BJA = "1001";
    public static final String BJB = "1002";
    /**
     * HUA and HUB repeat the texts of BJA and BJB, and GB_EXCHANGE repeats HUA's, so equality
     * tests cannot tell these constants apart.
     */
    public static final String HUA = "1001";
    public static final String HUB = "1002";
    public static final String GB_EXCHANGE = "1001";
    /**
     * 港股SubType
     */
    public static final String HK = "1010";
    /**
     * 指数SubType
     */
    public static final String ALL_INDEX = "1400";
    /**
     * GB_INDEX has the same text as ALL_INDEX.
     */
    public static final String GB_INDEX = "1400";
    public static final String GZ_INDEX = "1410";
    /**
     * 基金SubType
     */
    public static final String FUND = "1100";
    /**
     * 期权SubType
     */
    public static final String OPTION = "3002";
    public static final String LOF = "1110";
    /**
     * ETF SubType
     */
    public static final String ETF = "1120";
    /**
     * 封闭式基金 SubType
     */
    public static final String CEF = "1140";

    /**
     * 分级基金 SubType A
     */
    public static final String FUNDA = "1131";

    /**
     * 分级基金B SubType
     */
    public static final String FUNDB = "1132";
    /**
     * 债券 SubType
     */
    public static final String BOND = "1300";
    public static final String BOND_1311 = "1311";
    /**
     * 权证
     */
    public static final String WARRANT = "1500";
    /**
     * SHENA1, SHENB, SHENA2 and SHENA3 carry the same texts as BJA, BJB, BJXY and BJZS, in that
     * order.
     */
    public static final String SHENA1 = "1001";
    public static final String SHENB = "1002";
    public static final String SHENA2 = "1003";
    public static final String SHENA3 = "1004";
    public static final String MASTER = "1501";
    public static final String UK1540 = "1540";
    public static final String UK1530 = "1530";
    public static final String ENTERPRISE = "1502";
    public static final String DERIVATE = "1503";
    /**
     * SH1540 and SH1530 repeat the texts of UK1540 and UK1530.
     */
    public static final String SH1540 = "1540";
    public static final String SH1530 = "1530";

    /**
     * Gives the absolute BigDecimal difference of two numeric strings, or 一 when either counts as
     * zero under isZero. It computes g minus c and deletes every minus sign from the text, so c =
     * "10.5" and g = "9.25" give -1.25 and then "1.25". The result keeps the larger scale of the
     * two inputs and is not rounded.
     */
    private static String subtractAbsolute(String c, String g) {
        if (isZero(c) || isZero(g))
            return "一";
        return subtract(g, c).replace("-", "");
    }

    /**
     * True for anything formatStringToFloat maps to 0: empty or null text, 一, "null", unparseable
     * text, real zeros such as "0.00", and values too small for a float, such as "1e-50".
     */
    public static boolean isZero(String c) {
        return formatStringToFloat(c) == 0;
    }

    /**
     * Recognises only the markers of a missing value, not numeric zero: "0" returns false here
     * while isZero("0") returns true. multiply relies on this narrower test.
     */
    public static boolean zero(String s) {
        return TextUtils.isEmpty(s) || "一".equals(s) || "null".equals(s);
    }

    /**
     * This lenient parse is used by most formatters. Missing-value markers give 0 without parsing,
     * and any parse exception is caught and also gives 0, so callers cannot tell bad text from
     * zero.
     */
    public static float formatStringToFloat(String c) {
        try {
            if (zero(c))
                return 0;
            return Float.parseFloat(c);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return (float) 0;
    }

    /**
     * Follows the same lenient rules as formatStringToFloat but with double precision, so it keeps
     * digits a float drops, such as the ninth significant digit of "123456789".
     */
    public static double formatStringToDouble(String c) {
        try {
            if (zero(c))
                return 0;
            return Double.parseDouble(c);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return (double) 0;
    }

    /**
     * Integer.parseInt rejects decimal text, so "12.5" counts as unparseable and yields 0, as does
     * any value beyond the int range.
     */
    public static int formatStringToInt(String c) {
        try {
            if (zero(c))
                return 0;
            return Integer.parseInt(c);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Works like formatStringToInt but with long range; formatVolume feeds it Math.round output,
     * which is always integral text.
     */
    public static long formatStringToLong(String c) {
        try {
            if (zero(c))
                return 0;
            return Long.parseLong(c);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return 0;
    }

    /**
     * True for any text Float.parseFloat accepts, which includes exponents such as "1e3",
     * surrounding spaces, "NaN" and "Infinity". Null throws inside the try and gives false.
     */
    public static boolean couldNum(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断行情数据 是否有效
     * @param value
     * @return
     */
    public static boolean isOk(String value) {

        // Rejects null, empty text and the two sentinel strings, then any text containing a
        // decimal point. A sign alone, "+" or "-", is rejected because nothing follows it, while
        // "-5" passes. No digit check is made, so any other text without a point returns true.
        if (value == null || value.length() == 0 || value.equals("-999999999")
                || value.equals("9999999999"))
            return false;
        if (value.contains(".")) {
            return false;
        }
        if (value.indexOf("-") == 0 || value.indexOf("+") == 0) {
            if (value.substring(1).length() >= 1) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Divides by 100 to two places with half-up rounding, so "1234" gives "12.34". Empty text
     * gives null. Text that parses to zero, including 一 and unparseable text, gives "0.00" before
     * divide is reached.
     */
    public static String formatAddValueRate(String value) {
        if (!TextUtils.isEmpty(value)) {
            return formatStringToFloat(value) == 0 ? "0.00" : FormatUtility
                    .divide(value, "100", 2);
        }
        return null;
    }

    /**
     * 除法运算
     * 0 则返回null
     *
     * @param a
     * @param b
     * @param scale
     * @return
     */
    public static String divide(String a, String b, int scale) {
        // Returns the quotient text at exactly scale decimals, rounded half up: divide("1", "3",
        // 2) gives "0.33" and divide("12345", "100", 2) gives "123.45". A divisor that
        // formatStringToFloat reads as 0, including empty, 一 or unparseable text, also yields
        // null. The dividend goes to the BigDecimal constructor outside the try, so a non-numeric
        // a throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(a))
            return null;
        //因为下边的 除法运算 如果为 0 会报 0exception，所以这里 返回null 处理
        if (formatStringToFloat(b) == 0) {
            return null;
        }

        BigDecimal aa = new BigDecimal(a);
        BigDecimal bb = new BigDecimal(b);
        try {
            return aa.divide(bb, scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return null;
    }

    /**
     * 单位是元，要求显示为 万/亿
     */
    public static String formatAmount(String num) {
        // Sends the text unchanged to formatChineseAmountWithValue, which expects a plain string
        // of digits. Any text starting with the digit 0, such as "0" or "0.5", is shown as 一, as
        // are null, empty text and 一 itself.
        if (num != null && num.length() > 0 && !num.equals("一")) {
            if (num.indexOf("0") == 0) {
                return "一";
            }
        } else {
            return "一";
        }
        StringBuilder s = new StringBuilder(num);
        return formatChineseAmountWithValue(s);
    }

    /**
     * 基于formatAmount()的formatAmountV2()
     *
     * @param num 单位为元，转换为 xx万/xx亿
     * @return
     */
    public static String formatAmountV2(String num) {

        // Reduces num to its integer digits before scaling. Going through float keeps only about
        // seven significant digits: "123456789" becomes 1.23456792E8, floatToPlainString turns
        // that into "123456792.000000", the integer part has 9 digits, and
        // formatChineseAmountWithValue gives "1.23亿". When the plain text has no point, the
        // original num is used instead.
        if (num != null && num.length() > 0 && num.indexOf("0") != 0) {
            // num 取整数
            String plain = floatToPlainString(formatStringToFloat(num));


            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(plain)) {

                if (plain.contains(".")) {
                    int idx = plain.indexOf(".");
                    String integer = plain.substring(0, idx);
                    stringBuilder = new StringBuilder(integer);
                } else {
                    stringBuilder = new StringBuilder(num);
                }
            }

            return formatChineseAmountWithValue(stringBuilder);

        } else {
            return "一";
        }
    }

    /**
     * 参考formatAmountV2
     */
    public static String formatAmountV3(String num) {

        // Performs the same integer reduction as formatAmountV2, but a leading minus is moved into
        // prefix so the digit-length rules see only digits. For example, "-123456" becomes plain
        // "-123456.0", then "123456" with 6 digits, then "12.35万", and finally "-12.35万". Text
        // starting with the digit 0 still gives 一.
        if (num == null || num.length() <= 0 || num.indexOf("0") == 0) {
            return "一";
        }
        // num 取整数
        String plain = floatToPlainString(formatStringToFloat(num));
        StringBuilder stringBuilder = new StringBuilder();
        String prefix = "";
        if (!TextUtils.isEmpty(plain)) {

            if (plain.startsWith("-")) {
                prefix = "-";
                plain = plain.substring(1, plain.length());
            }

            if (plain.contains(".")) {
                int idx = plain.indexOf(".");
                String integer = plain.substring(0, idx);
                stringBuilder = new StringBuilder(integer);
            } else {
                stringBuilder = new StringBuilder(num);
            }
        }
        return prefix + formatChineseAmountWithValue(stringBuilder);
    }

    /**
     * Float.toString switches to exponent form for magnitudes of 1e7 and above or below 1e-3.
     * Those cases are reprinted with six fixed decimals, so 1.0E7f becomes "10000000.000000" and
     * callers can cut at the point. Other values keep Float.toString form, which always contains a
     * point, such as "12.5".
     */
    private static String floatToPlainString(float val) {

        String data = val + "";
        if (data.contains("E")) {
            return format(val, 6);
        } else {
            return data;
        }
    }

    /**
     * 货币单位转化
     */
    public static String formatChineseAmountWithValue(StringBuilder s) {
        // Expects s to hold only the digits of a whole number and truncates s in place, so the
        // caller's builder is changed. It keeps one digit more than needed, lets fourOutButFiveIn
        // add 5 to that last digit, drops it, and inserts a point so the result reads in 万 or 亿.
        // Five to eight digits show 3, 2, 1 and 0 decimals, nine to eleven digits show 2, 2 and 1,
        // and twelve or more show none.
        StringBuilder s1 = null;
        int len = s.length();
        String mUnit = "";
        // The unit depends only on the digit count: more than eight digits gives 亿, five to eight
        // digits give 万, and four or fewer give none.
        if (len > 11)
            mUnit = "亿";
        else if (len > 10)
            mUnit = "亿";
        else if (len > 9)
            mUnit = "亿";
        else if (len > 8)
            mUnit = "亿";
        else if (len > 7)
            mUnit = "万";
        else if (len > 6)
            mUnit = "万";
        else if (len > 5)
            mUnit = "万";
        else if (len > 4)
            mUnit = "万";
        else
            mUnit = "";
        // 最大保留8位的长度
        int digartuiLen = 8;
        // With twelve or more digits, len - 7 digits are kept, so "123456789012" keeps "12345",
        // rounds to "12350", drops the last digit and shows "1235亿".
        if (len > 11) {
            s.setLength(len + 1 - (digartuiLen));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
        } else if (len > 10) {
            s.setLength(len + 1 - (digartuiLen - 1));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 1;
            s1.insert(slen, ".");
        } else if (len > 9) {
            s.setLength(len + 1 - (digartuiLen - 2));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 2;
            s1.insert(slen, ".");

        } else if (len > 8) {
            s.setLength(len + 1 - (digartuiLen - 2));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 2;
            s1.insert(slen, ".");
        } else if (len > 7) {
            s.setLength(len + 1 - (digartuiLen - 4));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
        } else if (len > 6) {
            s.setLength(len + 1 - (digartuiLen - 5));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 1;
            s1.insert(slen, ".");
        } else if (len > 5) {
            s.setLength(len + 1 - (digartuiLen - 6));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 2;
            s1.insert(slen, ".");
        } else if (len > 4) {
            s.setLength(len + 1 - (digartuiLen - 7));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 3;
            s1.insert(slen, ".");
        } else {
            s1 = fourOutButFiveIn(s, 0);
        }

        s1.append(mUnit);
        String value = s1.toString();
        return value;
    }

    /**
     * 货币单位转化
     */
    public static String formatChineseUnitWithValue(StringBuilder s) {
        // Uses the same keep, round and drop steps as formatChineseAmountWithValue and also
        // truncates s in place, but the 亿 unit starts at ten digits and most 万 results carry no
        // decimals. Five or six digits show 2 decimals and seven to nine show none. Ten, eleven,
        // and twelve or more digits show 2, 1 and 0 decimals in 亿.
        StringBuilder s1 = null;
        int len = s.length();
        String mUnit = "";
        if (len > 11)
            mUnit = "亿";
        else if (len > 10)
            mUnit = "亿";
        else if (len > 9)
            mUnit = "亿";
        else if (len > 8)
            mUnit = "万";
        else if (len > 7)
            mUnit = "万";
        else if (len > 6)
            mUnit = "万";
        else if (len > 5)
            mUnit = "万";
        else if (len > 4)
            mUnit = "万";
        else
            mUnit = "";
        // 最大保留8位的长度
        int digartuiLen = 8;
        if (len > 11) {
            s.setLength(len + 1 - (digartuiLen));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
        } else if (len > 10) {
            s.setLength(len + 1 - (digartuiLen - 1));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 1;
            s1.insert(slen, ".");
        } else if (len > 9) {
            s.setLength(len + 1 - (digartuiLen - 2));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 2;
            s1.insert(slen, ".");
        } else if (len > 8) {
            // Nine digits stay in 万: "123456789" keeps "123456", rounds to "123461", drops to
            // "12346" and shows "12346万".
            s.setLength(len + 1 - (digartuiLen - 4));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
        } else if (len > 7) {
            // Eight digits keep five: "12345678" shows "1235万".
            s.setLength(len + 1 - (digartuiLen - 4));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
        } else if (len > 6) {
            // Seven digits keep four: "1234567" gives "1239", which is trimmed to "123万".
            s.setLength(len + 1 - (digartuiLen - 4));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
        } else if (len > 5) {
            // Six digits keep five: "123456" gives "12.35万".
            s.setLength(len + 1 - (digartuiLen - 6));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 2;
            s1.insert(slen, ".");
        } else if (len > 4) {
            // Five digits keep four: "12345" gives "1239" and then "123", and the point before the
            // last two digits makes "1.23万".
            s.setLength(len + 1 - (digartuiLen - 6));
            s1 = fourOutButFiveIn(s, 1);
            s1.setLength(s1.length() - 1);
            int slen = s1.length() - 2;
            s1.insert(slen, ".");
        } else {
            // Four or fewer digits come back as they are, without a unit.
            s1 = fourOutButFiveIn(s, 0);
        }

        s1.append(mUnit);
        String value = s1.toString();
        return value;
    }

    //四舍五入 -> 位数不要了
    public static StringBuilder fourOutButFiveIn(StringBuilder s, int sstart) {
        // Parses s as a long, adds the rounding amount and returns the new digit text; the caller
        // then drops the last digit. A leading zero would vanish in the long, so a "1" is put in
        // front first and cut off again afterwards: "095" becomes "1095", then "1100", then "100".
        // Text that does not parse as a long becomes 0, so with sstart 1 the result is "5".
        int len = 0;
        if (s.toString().startsWith("0")) {
            s = new StringBuilder("1" + s.toString());
            len = 1;
        }
        long value = formatStringToLong(s.toString());
        // 加上 5 * 10^(sstart-1)，调用方截掉末位后即为四舍五入
        value += (long) (Math.pow(10, sstart - 1) * 5);
        StringBuilder svalue = new StringBuilder(Long.toString(value));
        StringBuilder s1 = new StringBuilder(svalue.substring(len));
        return s1;
    }

    // 四舍五入到 sstart 位小数
    public static StringBuilder fourOutButFiveInWithPoint(String num,
                                                          int sstart) {
        // Rounds to sstart decimals through format, half up. Empty text gives an empty builder,
        // "∞" is returned as it is, and 一 or unparseable text is treated as 0. Double.toString
        // always contains a point and checkECalculate rewrites exponent forms with six decimals,
        // so ordinary numbers always reach format: ("3.14159", 3) gives "3.142", "12" at 2 gives
        // "12.00", and 一 at 2 gives "0.00".
        String a = num;
        try {
            if (TextUtils.isEmpty(num)) return new StringBuilder("");
            if ("∞".equals(num)) return new StringBuilder(num);
            if ("一".equals(num)) {
                a = "0";
            }
            a = checkECalculate(formatStringToDouble(a));
            if (a.contains(".")) {
                String format = format(formatStringToDouble(a), sstart);
                return new StringBuilder(format);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        // Reached when the text has no point after checkECalculate or when formatting throws; a
        // then holds the intermediate text.
        return new StringBuilder(TextUtils.isEmpty(a) ? "" : a);
    }

    /**
     * Takes the decimals from MarketInfo. The market entry sets suffixRetainLen, and the
     * market+subtype entry replaces it only when positive, so a subtype entry with 0 keeps the
     * market's value. Null text gives an empty builder, and zero text or a null market returns the
     * input without rounding. With no entries at all, the value is rounded to 0 decimals.
     */
    public static StringBuilder fourOutButFiveInWithPoint(String num, String market, String subtype) {
        if (num == null || isZero(num) || market == null) {
            return new StringBuilder(num == null ? "" : num);
        }
        int suffixRetainLen = 0;
        MarketInfoItem info2 = MarketInfo.get(market);
        if (info2 != null) {
            suffixRetainLen = info2.suffixRetainLen;
        }
        MarketInfoItem info = MarketInfo.get(market + subtype);
        if (info != null && info.suffixRetainLen > 0) {
            suffixRetainLen = info.suffixRetainLen;
        }
        return fourOutButFiveInWithPoint(num, suffixRetainLen);
    }

    /**
     * Works as the double counterpart of floatToPlainString. Double.toString uses exponent form at
     * 1e7 and above or below 1e-3, and such text is reprinted with six decimals, so 1.0E-4 becomes
     * "0.000100". Other values keep forms such as "12.0".
     */
    public static String checkECalculate(double d) {
        String a = d + "";
        if (a.contains("E")) {
            return FormatUtility.format(d, 6);
        } else {
            return a;
        }
    }

    /** The shortest text of d without an exponent: 1500.0 gives "1500.0", 1.0E7 gives "10000000". */
    public static String toPlainString(double d) {
        return new BigDecimal(Double.toString(d)).toPlainString();
    }

    /**
     * 格式化 double 到  sstart 位小数(四舍五入方式)
     */
    public static String format(double d, int sstart) {
        // Uses point-decimal number symbols with grouping off and HALF_UP rounding. sstart
        // 99 behaves like 0, and any value outside 0, 1, 3 to 6 and 99 gives 2 decimals.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(false);
        switch (sstart) {
            case 0:
                format.setMaximumFractionDigits(0);
                format.setMinimumFractionDigits(0);
                break;
            case 1:
                format.setMaximumFractionDigits(1);
                format.setMinimumFractionDigits(1);
                break;
            case 3:
                format.setMaximumFractionDigits(3);
                format.setMinimumFractionDigits(3);
                break;
            case 4:
                format.setMaximumFractionDigits(4);
                format.setMinimumFractionDigits(4);
                break;
            case 5:
                format.setMaximumFractionDigits(5);
                format.setMinimumFractionDigits(5);
                break;
            case 6:
                format.setMaximumFractionDigits(6);
                format.setMinimumFractionDigits(6);
                break;
            case 99:
                format.setMaximumFractionDigits(0);
                format.setMinimumFractionDigits(0);
                break;
            default:
                format.setMaximumFractionDigits(2);
                format.setMinimumFractionDigits(2);
                break;
        }
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(d);
    }

    /**
     * Goes through String.valueOf, so the float's shortest decimal text is formatted rather than
     * its widened binary value: 0.1f is formatted as 0.1, not 0.10000000149.
     */
    public static String format(float value, int sstart) {
        double d = formatStringToDouble(String
                .valueOf(value));
        String s = format(d, sstart);
        return s;
    }

    /**
     * 显示xx亿/xx万
     *
     * @param value    真实数值
     * @param maxValue 最大数，在此基础上处理
     * @return
     */
    public static String formatAccordMax(float value, float maxValue) {
        // The scale follows maxValue, not value, so values formatted with the same maxValue share
        // unit and decimals. For maxValue 5e9 and value 2.5e9, the 1e9 branch gives format(25.0,
        // 2) plus 亿, "25.00亿". For maxValue 5e5 and value 123456, the 1e5 branch gives "12.35万". A
        // zero value gives 一, and sstart 99 formats without decimals.
        if (value == 0) {
            return "一";
        } else {
            String s = "一";
            if (maxValue >= 1E11f) {
                s = format(value / 1E8f, 99) + "亿";
            } else if (maxValue >= 1E10f) {
                s = format(value / 1E8f, 1) + "亿";

            } else if (maxValue >= 1E9f) {
                s = format(value / 1E8f, 2) + "亿";
            } else if (maxValue >= 1E8f) {
                s = format(value / 1E8f, 2) + "亿";
            } else if (maxValue >= 1E7f) {
                s = format(value / 10000, 99) + "万";
            } else if (maxValue >= 1E6f) {
                s = format(value / 10000, 1) + "万";
            } else if (maxValue >= 100000f) {
                s = format(value / 10000, 2) + "万";
            } else if (maxValue >= 10000f) {
                s = format(value / 10000, 3) + "万";
            } else {
                s = format(value, 99);
            }

            return s;
        }
    }

    /**
     * 格式化数字，保留n位小数，用来显示
     *
     * @param str
     * @param maxLen
     * @return
     */
    public static String formatSuffixLen(String str, int maxLen) {

        // Pads or rounds the decimals of str to exactly maxLen: "12" with 2 becomes "12.00", "1.5"
        // with 3 becomes "1.500", and "1.23456" with 2 is rounded half up to "1.23". Null, empty
        // text or a maxLen of 0 or less returns str unchanged. The padding branches do not parse
        // str, so non-numeric text is padded as it stands.
        if (str == null || str.length() <= 0 || maxLen <= 0) {
            return str;
        }
        StringBuilder builder = new StringBuilder(str);
        int indexOf = builder.indexOf(".");

        if (indexOf == -1) {
            builder.append(".");
            for (int i = 0; i < maxLen; i++) {
                builder.append("0");
            }
        } else {
            int subLen = builder.length() - indexOf - 1;
            int addlen = maxLen - subLen;
            if (subLen > maxLen) {// 小数位多于要求时四舍五入
                builder = fourOutButFiveInWithPoint(builder.toString(), maxLen);
            } else {
                for (int i = 0; i < addlen; i++) {
                    builder.append("0");
                }
            }
        }
        return builder.toString();
    }


    /**
     * Takes driftLen and suffixRetainLen from the market entry alone, each 0 when the market has
     * none, and hands the raw integer text to the three-argument formatPrice. Empty markets, and
     * markets for which ExchangeUtil.exchangeCode or ExchangeUtil.futuresCode is true, get num
     * back untouched; for the rest, a null or zero num gives 一. With no entry the value is divided
     * by 10^0 and rounded to a whole number.
     */
    public static String formatPrice(String num, String market) {
        if (TextUtils.isEmpty(market)) {
            return num;
        }
        if (ExchangeUtil.exchangeCode(market)
                || ExchangeUtil.futuresCode(market)) {
            return num;
        }
        if (num == null || isZero(num)) {
            return "一";
        }
        MarketInfoItem info = MarketInfo.get(market);
        int driftLen = 0;
        int suffixRetainLen = 0;
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }
        return formatPrice(num, driftLen, suffixRetainLen);
    }

    /**
     * Works like the two-argument form, but a market+subtype entry may then replace driftLen and
     * suffixRetainLen, each only when its own value is positive. A market entry with driftLen 3
     * and suffixRetainLen 2 plus a subtype entry with driftLen 0 and suffixRetainLen 3 gives
     * driftLen 3 and 3 decimals. A null subtype gives 一 even for a valid price.
     */
    public static String formatPrice(String num, String market, String subtype) {
        if (TextUtils.isEmpty(market)) {
            return num;
        }
        if (ExchangeUtil.exchangeCode(market)
                || ExchangeUtil.futuresCode(market)) {
            return num;
        }
        if (num == null || isZero(num) || subtype == null) {
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.driftLen > 0) {
                driftLen = info2.driftLen;
            }
            if (info2.suffixRetainLen > 0) {
                suffixRetainLen = info2.suffixRetainLen;
            }
        }

        return formatPrice(num, driftLen, suffixRetainLen);
    }

    /**
     * Divides num by 10^driftLen to suffixRetainLen decimals, half up: "12345" with 3 and 2 gives
     * 12.345, rounded to "12.35". A "+" anywhere in num is put back in front because BigDecimal
     * output drops it, so "+12345" gives "+12.35". num must not be null. A null from divide turns
     * into the text "null", which zero() treats as missing, so the answer is 一, as it is for any
     * result that reads as 0, such as "0.00".
     */
    public static String formatPrice(String num, int driftLen, int suffixRetainLen) {
        String string = num.contains("+") ? "+" : "";
        num = string + divide(num, "" + (int) Math.pow(10, driftLen), suffixRetainLen);
        return formatStringToFloat(num) == 0 ? "一" : num;
    }

    /**
     * Combines three MarketInfo entries. driftLen comes from the market entry and may be replaced
     * by the market+subType entry, while suffixRetainLen comes from the market entry and may be
     * replaced by the market+unSubType entry; each replacement needs a positive value. The scaling
     * thus follows subType and the decimals follow unSubType. A null unSubType is appended to the
     * key as the text "null".
     */
    public static String formatOptionExePrice(String num, String market, String subType, String unSubType) {
        if(TextUtils.isEmpty(market)){
            return num;
        }
        if (ExchangeUtil.exchangeCode(market)
                || ExchangeUtil.futuresCode(market)) {
            return num;
        }
        if (num == null || isZero(num) || subType == null) {
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subType);
        if (info2 != null && info2.driftLen > 0) {
            driftLen = info2.driftLen;
        }
        MarketInfoItem info3 = MarketInfo.get(market + unSubType);
        if (info3 != null && info3.suffixRetainLen > 0) {
            suffixRetainLen = info3.suffixRetainLen;
        }
        return formatPrice(num, driftLen, suffixRetainLen);
    }

    /*
     * 均价：只按 suffixRetainLen 保留小数，不按 driftLen 缩放
     */
    public static String formatAveFormatPrice(String num, String market,
                                              String subtype) {
        // market is passed to ExchangeUtil.exchangeCode even when null or empty; the null test on
        // market comes only after both exchange checks.
        if (!TextUtils.isEmpty(market) && ExchangeUtil.futuresCode(market)) {
            return num;
        }

        if (ExchangeUtil.exchangeCode(market)) {
            return num;
        }

        if (num == null || isZero(num) || market == null || subtype == null) {
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.driftLen > 0) {
                driftLen = info2.driftLen;
            }
            if (info2.suffixRetainLen > 0) {
                suffixRetainLen = info2.suffixRetainLen;
            }
        }
        return formatPrice(num, 0, suffixRetainLen);
    }

    /**
     * Resolves driftLen from the market entry and a positive market+subtype override, then uses it
     * both as the power of ten and as the decimal count: "12345" with driftLen 3 gives "12.345".
     * suffixRetainLen is not looked up here.
     */
    public static String formatAvePrice(String num, String market, String subtype) {
        if (!TextUtils.isEmpty(market) && ExchangeUtil.futuresCode(market)) {
            return num;
        }

        if (ExchangeUtil.exchangeCode(market)) {
            return num;
        }

        if (num == null || isZero(num) || market == null || subtype == null) {
            return "一";
        }
        int driftLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.driftLen > 0) {
                driftLen = info2.driftLen;
            }
        }
        return formatPrice(num, driftLen, driftLen);
    }

    /**
     * Rounds half up to decimal places with BigDecimal, which works on the exact decimal text, so
     * "1.005" at 2 gives "1.01". A result whose float value is 0, such as "0.004" at 2, becomes 一,
     * as do empty text and 一. Non-numeric text is caught and returned unchanged. A negative
     * decimal gives BigDecimal's exponent form, so "1234" at -2 gives "1.2E+3".
     */
    public static String convertToSpecificDecimal(String num, int decimal) {
        if (TextUtils.isEmpty(num) || "一".equals(num))
            return "一";
        try {
            BigDecimal bigDecimal = new BigDecimal(num)
                    .setScale(decimal, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.floatValue() == 0 ? "一" : bigDecimal.toString();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return num;
    }

    /**
     * Unlike convertToSpecificDecimal, zero results stay numeric, so "0.004" at 2 gives "0.00".
     * Empty input gives "0.00" whatever decimal is. 一 or other non-numeric text is caught and
     * returned as it was.
     */
    public static String formatToSpecificDecimal(String number, int decimal) {
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        try {
            BigDecimal a = new BigDecimal(number);
            a = a.setScale(decimal, BigDecimal.ROUND_HALF_UP);
            return a.toString();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return number;
    }

    /**
     * Converts a raw volume into the market's unit by dividing it by MarketInfo's unit to two
     * decimals, half up: "12345" with unit 100 gives "123.45". A missing entry or a unit below 1
     * returns the volume text unchanged. A zero, unparseable or placeholder volume, or a null
     * market, gives 一.
     */
    public static String formatVolumeRowData(String volume, String market) {
        if (formatStringToFloat(volume) == 0 || market == null) {
            return "一";
        }
        int unit = 0;
        MarketInfoItem info = MarketInfo.get(market);

        if (info != null) {
            unit = info.unit;
        }

        if (unit >= 1) {
            volume = FormatUtility.divide(volume, String.valueOf(unit), 2);
            if (TextUtils.isEmpty(volume)) {
                volume = "一";
            }
        }
        return volume;
    }

    /**
     * Uses the same lookup and division as the three-argument formatVolumeRowData, with a positive
     * market+subtype unit replacing the market unit. Here, however, a zero volume or a null market
     * or subtype returns volume itself instead of 一.
     */
    public static String formatVolumeRowData1(String volume, String market,
                                              String subtype) {
        if (formatStringToFloat(volume) == 0 || market == null
                || subtype == null) {
            return volume;
        }
        int unit = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            unit = info.unit;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.unit > 0) {
                unit = info2.unit;
            }
        }

        if (unit >= 1) {
            volume = FormatUtility.divide(volume, String.valueOf(unit), 2);
            if (TextUtils.isEmpty(volume)) {
                volume = "一";
            }
        }
        return volume;
    }

    /**
     * Resolves unit from the market entry and lets a positive market+subtype unit replace it, then
     * divides to two decimals. A market unit of 100 with a subtype unit of 0 keeps 100. A zero
     * volume or a null market or subtype gives 一.
     */
    public static String formatVolumeRowData(String volume, String market,
                                             String subtype) {
        if (formatStringToFloat(volume) == 0 || market == null
                || subtype == null) {
            return "一";
        }
        int unit = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            unit = info.unit;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.unit > 0) {
                unit = info2.unit;
            }
        }

        if (unit >= 1) {
            volume = FormatUtility.divide(volume, String.valueOf(unit), 2);
            if (TextUtils.isEmpty(volume)) {
                volume = "一";
            }
        }
        return volume;
    }

    /**
     * Rounds half up to two decimals on the exact decimal text: "1.235" gives "1.24" and "5" gives
     * "5.00". Empty text gives null, and non-numeric text such as 一 is caught and returned as it
     * is.
     */
    public static String formatChangeRate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return value;
    }

    /**
     * Gives the absolute difference between b and a as a percentage of a: a "10" and b "11" give 1
     * / 10 * 100, "10.00". The difference is exact BigDecimal text, while the division runs in
     * double. A negative a keeps its sign in the quotient because only the difference loses its
     * minus sign. A lone "-" or 一 for a returns 一 at once, and a must not be null.
     */
    public static String formatChangeRate(String a, String b) {
        if (a.startsWith("-") || a.startsWith("一")) {
            if (a.length() < 2) {
                return "一";
            }
        }

        if (isZero(a) || isZero(b)) {
            return "一";
        }

        String value = subtract(b, a).replace("-", "");
        double d1 = formatStringToDouble(value);
        double d2 = formatStringToDouble(a);

        // Locale.US makes the point the decimal separator whatever the device locale, and the
        // indexOf(".") count below depends on that.
        String result_sub = String.format(Locale.US, "%.2f", (d1 / d2) * 100);

        int int_sub = result_sub.length() - result_sub.indexOf(".") - 1;
        if (int_sub < 2 && int_sub >= 1) {
            result_sub += "0";
        } else if (int_sub < 1 && int_sub >= 0) {
            result_sub += ".00";
        }

        return result_sub;
    }

    /**
     * 备注:四舍五入 无小数或者单个零的 补全 小数位
     */
    public static String formatChangeRate(String a, String b, String market,
                                          String subtype) {
        // Treats b as the change and a as the base, giving b / a * 100 in float with the sign
        // kept: a "20" and b "-1" give "-5.00". A null b, a zero a, or a null market or subtype
        // gives 一, while a zero b gives "0.00".
        if (a.startsWith("-") || a.startsWith("一")) {
            if (a.length() < 2) {
                return "一";
            }
        }
        if (b == null || isZero(a) || market == null || subtype == null) {
            return "一";
        }

        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }

        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.driftLen > 0) {
                driftLen = info2.driftLen;
            }
            if (info2.suffixRetainLen > 0) {
                suffixRetainLen = info2.suffixRetainLen;
            }
        }

        float result = formatStringToFloat(b) / formatStringToFloat(a) * 100;

        String result_sub = String.format(Locale.US, "%.2f", result);

        int int_sub = result_sub.length() - result_sub.indexOf(".") - 1;
        if (int_sub < 2 && int_sub >= 1) {
            result_sub += "0";
        } else if (int_sub < 1 && int_sub >= 0) {
            result_sub += ".00";
        }

        return result_sub;
    }

    /**
     * Gives the relative change from a to b in percent, computed in float, with every minus sign
     * removed: a "10" and b "9.5" give -0.05 * 100, shown as "5.00". Any zero operand or a null
     * market or subtype gives 一.
     */
    public static String formatDayChangeRate(String a, String b, String market, String subtype) {

        if (isZero(a) || isZero(b) || market == null || subtype == null) {
            return "一";
        }

        float result = (formatStringToFloat(b) - formatStringToFloat(a))
                / formatStringToFloat(a);

        String result_sub = String.format(Locale.US, "%.2f", result * 100);

        int int_sub = result_sub.length() - result_sub.indexOf(".") - 1;
        if (int_sub < 2 && int_sub >= 1) {
            result_sub += "0";
        } else if (int_sub < 1 && int_sub >= 0) {
            result_sub += ".00";
        }

        return result_sub.replace("-", "");
    }

    /**
     * Gives the percent change between preclose and now in double, without sign. The steps
     * multiply by 100, divide by preclose * 100 and multiply by 100 again, which comes to
     * (preclose - now) / preclose * 100. For preclose "10" and now "10.5" the values are -0.5,
     * -50, -0.05 and -5, shown as "5.00".
     */
    public static String formatDayChangeRate(String preclose, String now) {
        if (isZero(preclose) || isZero(now)) {
            return "一";
        }

        // 转换成double运算
        double percent = 100;
        double sub = formatStringToDouble(subtract(preclose, now));
        percent = percent * sub;
        percent = percent / (formatStringToDouble(preclose) * 100);
        percent = percent * 100;
        String result_sub = String.format(Locale.US, "%.2f", percent);

        int int_sub = result_sub.length() - result_sub.indexOf(".") - 1;
        if (int_sub < 2 && int_sub >= 1) {
            result_sub += "0";
        } else if (int_sub < 1 && int_sub >= 0) {
            result_sub += ".00";
        }

        return result_sub.replace("-", "");
    }

    /**
     * 当日涨跌
     */
    public static String formatChange(String a, String b, QuoteItem item) {
        // There are two routes. When StockCatagoryUtil.isDaZhiHui(item) holds, the exact absolute
        // difference of b and a is rounded to item.decimal places through formatExchangePrice.
        // Otherwise the market and subtype of item decide the scaling in the four-argument
        // formatChange. A zero a or b, or a null item, gives 一.
        if (isZero(a) || isZero(b) || item == null)
            return "一";
        if (StockCatagoryUtil.isDaZhiHui(item)) {
            String value = subtract(b, a).replace("-", "");
            return formatExchangePrice(value, item.decimal);
        }
        return formatChange(a, b, item.market, item.subtype);
    }

    /**
     * Expects a and b as raw integer prices. Each is rounded to the nearest int through float, the
     * absolute difference is taken, and formatPrice divides it by 10^driftLen; float holds
     * integers exactly only up to 2^24. With a "12345", b "12000", driftLen 3 and suffixRetainLen
     * 2, 345 becomes 0.345 and then "0.35". Equal prices give "0.00" from divide, which
     * formatPrice turns into 一.
     */
    public static String formatChange(String a, String b, String market, String subtype) {
        if (isZero(a) || isZero(b) || market == null || subtype == null) {
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }

        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.driftLen > 0) {
                driftLen = info2.driftLen;
            }
            if (info2.suffixRetainLen > 0) {
                suffixRetainLen = info2.suffixRetainLen;
            }
        }
        return formatPrice(Math.abs(Math.round(formatStringToFloat(a)) - Math.round(formatStringToFloat(b))) + "", driftLen, suffixRetainLen);
    }

    /**
     * isDaZhiHui quotes go through formatExchangePrice with item.decimal, as in formatChange.
     * Other quotes get subtractAbsolute, the exact absolute difference with no MarketInfo scaling
     * or rounding, so price "10.50" and preclose "10.2" give "0.30".
     */
    public static String formatChangeV2(String price, String preclose, QuoteItem item) {
        if (isZero(price) || isZero(preclose) || item == null) return "一";
        if (StockCatagoryUtil.isDaZhiHui(item)) {
            String value = subtract(preclose, price).replace("-", "");
            return formatExchangePrice(value, item.decimal);
        }
        return subtractAbsolute(price, preclose);
    }

    /**
     * Only suffixRetainLen shapes the output. b minus a is formatted half up to that many decimals
     * through format(String, int), and all minus signs are removed, so a "10" and b "9.876" with 2
     * decimals give "0.12".
     */
    public static String formatDayChange(String a, String b, String market, String subtype) {
        if (isZero(a) || isZero(b) || market == null || subtype == null) {
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            driftLen = info.driftLen;
            suffixRetainLen = info.suffixRetainLen;
        }

        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.driftLen > 0) {
                driftLen = info2.driftLen;
            }
            if (info2.suffixRetainLen > 0) {
                suffixRetainLen = info2.suffixRetainLen;
            }
        }

        return format(subtract(b, a), suffixRetainLen).replace("-", "");

    }

    /**
     * Gives the exact absolute difference without rounding, keeping the larger scale: "10.5" and
     * "9.25" give "1.25". 一, empty or unparseable text on either side gives 一.
     */
    public static String formatDayChange(String a, String b) {

        if (isZero(a) || isZero(b)) {
            return "一";
        }

        return subtract(b, a).replace("-", "");
    }

    /**
     * Chooses the denominator passed on as b: circulatingShares normally, and hs when the market
     * code equals "hk" exactly, which is case-sensitive. A null item or market gives 一.
     */
    public static String formatDayChangeHand(String change, QuoteItem item) {
        if (item == null || item.market == null) {
            return "一";
        }
        String volumeUnit = item.circulatingShares;
        if (item.market.equals("hk")) {
            volumeUnit = item.hs;
        }
        return formatDayChangeHand(change, volumeUnit, item.market, item.subtype);
    }

    /**
     * 当日涨跌换手
     */
    public static String formatDayChangeHand(String a, String b, String market, String subtype) {
        // Computes a / b * 100 * unit in float, without sign. unit starts at 1 but takes the
        // market entry's value whenever that entry exists, and a market+subtype entry replaces it
        // only when it is greater than 1. For example, a "5000", b "1000000" and unit 100 give
        // 5000 / 1000000 * 100 * 100, "50.00".
        if (isZero(a) || isZero(b) || market == null || subtype == null) {
            return "一";
        }
        int unit = 1;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            unit = info.unit;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.unit > 1) {
                unit = info2.unit;
            }
        }
        float result = formatStringToFloat(a) / formatStringToFloat(b) * 100 * unit;

        String result_sub = String.format(Locale.US, "%.2f", result);

        int int_sub = result_sub.length() - result_sub.indexOf(".") - 1;
        if (int_sub < 2 && int_sub >= 1) {
            result_sub += "0";
        } else if (int_sub < 1 && int_sub >= 0) {
            result_sub += ".00";
        }

        return result_sub.replace("-", "");

    }

    /**
     * Inserts a point four characters from the end, turning a scaled integer into four decimals:
     * "123456" gives "12.3456" and "1234" gives ".1234". Null, empty or shorter text comes back
     * unchanged. No digit check is made, so a leading sign counts as a character.
     */
    public static String formatCR(String input_num) {
        if (TextUtils.isEmpty(input_num) || input_num.length() < 4)
            return input_num;
        StringBuffer sb = new StringBuffer(input_num);

        String r_output = sb.insert(input_num.length() - 4, ".").toString();
        return r_output;
    }

    /**
     * Parses leniently first, so 一, empty or unparseable text formats as zero, "0.00" at length 2.
     */
    public static String format(String value, int length) {
        double formatStringToDouble = formatStringToDouble(value);
        return format(formatStringToDouble, length);
    }

    /**
     * Parses curDate as yyyyMMdd, adds one calendar day and prints the same pattern, so month and
     * year ends roll over through Calendar. Unparseable text comes back unchanged.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll forward during parsing
     * instead of failing, and DateFormat.parse ignores text after the date.
     */
    public static String addOneDay(String curDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateString = "";
        Date date;
        try {
            date = dateFormat.parse(curDate);
        } catch (ParseException e) {
            return curDate;
        }
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        date = calendar.getTime();
        dateString = dateFormat.format(date);
        return dateString;
    }

    /**
     * Returns characters 8 to 11, the HHmm part, of yyyyMMddHHmmss text. For a time part "093015",
     * the lenient parse reads "093060" as 09:31:00 and the result is "0931". Minute 59 carries
     * into the hour, and 23:59 with seconds carries into the next day, giving "0000". Text of
     * exactly 12 characters has empty seconds, read as 0, so its HHmm is taken directly. Shorter
     * text is returned as it is, and if parsing fails the HHmm part is still cut.
     */
    public static String formatToChartTime(String time) {
        if (!TextUtils.isEmpty(time) && time.length() >= 12) {
            // 秒数大于0时置为60秒，解析后进位到下一分钟
            if (formatStringToInt(time.substring(12)) > 0) {
                time = time.substring(0, 12) + "60";
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    time = dateFormat.format(dateFormat.parse(time));
                } catch (ParseException e) {
                    L.printStackTrace(e);
                }
            }
            time = time.substring(8, 12);
        }
        return time;
    }

    /**
     * Adds two decimal strings exactly with BigDecimal, so "1.5" and "2.25" give "3.75". An empty
     * side returns the other side's text unchanged, even if that is 一 or empty too. Non-numeric
     * text on non-empty sides reaches the BigDecimal constructor and throws NumberFormatException.
     */
    public static String add(String a, String b) {

        if (TextUtils.isEmpty(a)) {
            return b;
        } else if (TextUtils.isEmpty(b)) {
            return a;
        } else {
            BigDecimal b2 = new BigDecimal(b);
            BigDecimal a2 = new BigDecimal(a);
            BigDecimal add = b2.add(a2);
            return add.toString();
        }
    }


    /**
     * Returns a - b, computed on the shortest decimal text of each float, so the values are
     * subtracted as printed rather than in binary; the result is converted back to float. The
     * local b2 holds a and a2 holds b.
     */
    public static float subtract(float a, float b) {
        BigDecimal b2 = new BigDecimal(Float.toString(a));
        BigDecimal a2 = new BigDecimal(Float.toString(b));
        float f = b2.subtract(a2).floatValue();
        return f;
    }

    /**
     * Returns a - b as exact BigDecimal text with the larger scale of the two, so "10.50" minus
     * "1" gives "9.50". Anything formatStringToFloat reads as 0 is replaced by "0" first, so
     * empty, 一, "null" and unparseable text act as zero instead of throwing. Text that Float
     * accepts but BigDecimal rejects, such as "NaN", still throws NumberFormatException.
     */
    public static String subtract(String a, String b) {

        if (formatStringToFloat(a) == 0) {
            a = "0";
        }
        if (formatStringToFloat(b) == 0) {
            b = "0";
        }
        BigDecimal b2 = new BigDecimal(a);
        BigDecimal a2 = new BigDecimal(b);
        BigDecimal add = b2.subtract(a2);
        return add.toString();
    }

    /**
     * Gives the exact product with BigDecimal, whose scale is the sum of the input scales: "1.5"
     * times "2.0" gives "3.00". Only the missing-value markers tested by zero() return "0" early.
     * Numeric zero is multiplied normally, and non-numeric text throws NumberFormatException.
     */
    public static String multiply(String a, String b) {
        if (zero(a) || zero(b)) return "0";
        BigDecimal bg = new BigDecimal(b);
        bg = bg.multiply(new BigDecimal(a));
        return bg.toString();
    }

    /**
     * Removes every space, then one leading "+" or "-": " +1.23" gives "1.23" and "--5" gives
     * "-5". Null or empty input is returned as it is.
     */
    public static String removeChangeFlag(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        String result = null;
        try {
            String trimmed = value.replace(" ", "");
            result = trimmed.startsWith("+") || trimmed.startsWith("-") ? trimmed.substring(1, trimmed.length()) : trimmed;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return result;
    }

    /**
     * Uses the same resolution as the price formatters: the market entry's suffixRetainLen,
     * replaced by the market+subtype entry's value when that is positive. Returns 0 when market or
     * subtype is null or no entry exists.
     */
    public static int getSuffixRetainLen(String market, String subtype) {
        int suffixRetainLen = 0;
        if (market != null && subtype != null) {
            MarketInfoItem info2 = MarketInfo.get(market);
            if (info2 != null) {
                suffixRetainLen = info2.suffixRetainLen;
            }
            MarketInfoItem info = MarketInfo.get(market + subtype);
            if (info != null && info.suffixRetainLen > 0) {
                suffixRetainLen = info.suffixRetainLen;
            }
        }
        return suffixRetainLen;
    }

    /**
     * Returns the resolved unit as text. Without a market entry it is "1". An existing market
     * entry's unit is used as it stands, even 0, and a market+subtype entry replaces it only when
     * positive. Unlike getSuffixRetainLen, this method does not check for null arguments and
     * passes them to MarketInfo.get.
     */
    public static String getVolumeUnit(String market, String subtype) {
        int unit = 1;
        MarketInfoItem info = MarketInfo.get(market);
        if (info != null) {
            unit = info.unit;
        }
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 != null) {
            if (info2.unit > 0) {
                unit = info2.unit;
            }
        }
        return String.valueOf(unit);
    }

    /**
     * decimal is a numeric string, and 一 or unparseable text counts as 0 places. The rounding, and
     * the 一 result for zero, come from convertToSpecificDecimal.
     */
    public static String formatExchangePrice(String price, String decimal) {
        return convertToSpecificDecimal(price, formatStringToInt(decimal));
    }

    /**
     * Divides by unit to a whole number, half up, so "1250" by "100" gives "13". Returns null when
     * volume is empty or unit reads as 0.
     */
    public static String formatExchangeVolume(String volume, String unit) {
        return divide(volume, unit, 0);
    }

    // 柜台查询接口 格式化收益率 （整型 1234 = 12.34%）
    public static String formatByPower(String str, int b) {
        // Shifts the point b places left and keeps two decimals, half up: "123456" with b 4 gives
        // 12.3456, shown as "12.35". Zero, empty or placeholder text is returned unchanged rather
        // than formatted.
        if (formatStringToFloat(str) != 0) {
            return divide(str, String.valueOf((int) Math.pow(10, b)), 2);
        }
        return str;
    }

    // 柜台查询接口 格式化收益率 （整型 1234 = 12.34%）
    public static String formatByPower(String str, int b, int slen) {
        // Works like the two-argument formatByPower but keeps slen decimals, so "123456" with b 4
        // and slen 3 gives "12.346".
        if (formatStringToFloat(str) != 0) {
            return divide(str, String.valueOf((int) Math.pow(10, b)), slen);
        }
        return str;
    }

    // 根据股票信息 格式化交易成功时， 股票可用数量格式
    public static String formatCffVolume(String s, String s2, String s3) {
        // Only s decides the result. Empty text or text that reads as 0 gives 一, and anything else
        // comes back unchanged.
        String r_str = "一";
        if (TextUtils.isEmpty(s)) {
            return r_str;
        }
        try {
            if (formatStringToFloat(s) == 0) {
                return r_str;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return s;
    }

    // 根据股票信息 格式化交易成功时， 价格格式
    public static String formatCffPriceByMarketInfo(String s, String market, String subtype) {
        // Prefers the market+subtype entry and falls back to the market entry only when the former
        // is missing. A subtype entry's suffixRetainLen is therefore used even when it is 0,
        // unlike the positive-only overrides elsewhere. With neither entry, zero text gives 一 and
        // other text is returned unrounded.
        MarketInfoItem info2 = MarketInfo.get(market + subtype);
        if (info2 == null) {
            info2 = MarketInfo.get(market);
            if (info2 == null) {
                if (formatStringToFloat(s) == 0) {
                    return "一";
                } else {
                    return s;
                }
            }
        }
        return convertToSpecificDecimal(s, info2.suffixRetainLen);
    }

    /**
     * Delegates to formatVolume(s), so the result is the same whatever s2 and s3 hold.
     */
    public static String formatVolume(String s, String s2, String s3) {
        return formatVolume(s);
    }

    /**
     * Rounds num to the resolved suffixRetainLen with fourOutButFiveInWithPoint, which pads as
     * well: "1234.5" with 2 decimals gives "1234.50", and 一 gives "0.00". Null or empty num, or a
     * null market or subtype, gives 一.
     */
    public static String formatVolumeK(String num, String market, String subtype) {
        if (num == null || num.length() <= 0 || market == null || subtype == null) {
            return "一";
        }
        int suffixRetainLen = 0;
        MarketInfoItem info2 = MarketInfo.get(market);
        if (info2 != null) {
            suffixRetainLen = info2.suffixRetainLen;
        }
        MarketInfoItem info = MarketInfo.get(market + subtype);
        if (info != null && info.suffixRetainLen > 0) {
            suffixRetainLen = info.suffixRetainLen;
        }
        return fourOutButFiveInWithPoint(num, suffixRetainLen).toString();
    }

    /**
     * Rounds to a whole number with Math.round, whose long result has no point, then scales the
     * digits into 万 or 亿 with formatChineseUnitWithValue: "123456789" gives "12346万". Results that
     * round to 0, such as "0.4", and unparseable text give 一.
     */
    public static String formatVolume(String num) {
        if (num == null || num.length() == 0) {
            return "一";
        }
        if (num.equals("一")) {
            return "一";
        }
        num = Math.round(formatStringToDouble(num)) + "";
        if (formatStringToLong(num) == 0) {
            return "一";
        }
        StringBuilder s = new StringBuilder("" + num);
        // 数值有可能为负数
        char cf = s.charAt(0);
        // The minus is taken off because the length rules count digits only, so "-123456" becomes
        // "-12.35万".
        if (cf == '-') {
            String nums = s.substring(1);
            s = new StringBuilder(nums);
            return "-" + formatChineseUnitWithValue(s);
        } else {
            return formatChineseUnitWithValue(s);
        }
    }

    /**
     * isDaZhiHui quotes round value to item.decimal places through formatExchangePrice and show
     * zero or empty text as 一. Other quotes are rounded to the decimals resolved from the market
     * and subtype of item.
     */
    public static String formatVolumeK(String value, QuoteItem item) {
        if (StockCatagoryUtil.isDaZhiHui(item)) {
            if (TextUtils.isEmpty(value)) {
                return "一";
            }
            return formatExchangePrice(value, item.decimal);
        }
        return formatVolumeK(value, item.market, item.subtype);
    }

    /**
     * Passes the raw text to formatChineseUnitWithValue without parsing, so num must be plain
     * digits: "12345" gives "1.23万". Null, empty text, or text starting with the digit 0 gives 一.
     */
    public static String formatGu(String num) {
        if (num == null || num.length() <= 0) {
            return "一";
        }
        if (num.indexOf("0") == 0) {
            return "一";
        }
        StringBuilder s = new StringBuilder(num);
        return formatChineseUnitWithValue(s);
    }

    /**
     * Returns driftLen, not suffixRetainLen. It takes the market entry's value, replaces it with a
     * positive market+subtype value, and returns 0 when market or subtype is null.
     */
    public static int getSuffixRetainLen2(String market, String subtype) {
        int driftLen = 0;
        if (market != null && subtype != null) {
            MarketInfoItem info2 = MarketInfo.get(market);
            if (info2 != null) {
                driftLen = info2.driftLen;
            }
            MarketInfoItem info = MarketInfo.get(market + subtype);
            if (info != null && info.driftLen > 0) {
                driftLen = info.driftLen;
            }
        }
        return driftLen;
    }

    /**
     * Rounds num half up to the resolved suffixRetainLen without any driftLen division and keeps a
     * "+" in front, so "+1.2345" with 2 gives "+1.23". A result that reads as 0 ends as 一:
     * convertToSpecificDecimal already gives 一, and "+一" then parses as 0 in the final check. As
     * in formatAveFormatPrice, exchange and futures markets return num unchanged.
     */
    public static String keepdecimal(String num, String market, String subtype) {
        if (!TextUtils.isEmpty(market) && ExchangeUtil.futuresCode(market)) {
            return num;
        }
        if (ExchangeUtil.exchangeCode(market)) {
            return num;
        }

        if (num == null || isZero(num) || market == null || subtype == null) {
            return "一";
        }
        int suffixRetainLen = 0;
        MarketInfoItem info2 = MarketInfo.get(market);
        if (info2 != null) {
            suffixRetainLen = info2.suffixRetainLen;
        }

        MarketInfoItem info = MarketInfo.get(market + subtype);
        if (info != null && info.suffixRetainLen > 0) {
            suffixRetainLen = info.suffixRetainLen;
        }

        String string = num.contains("+") ? "+" : "";
        num = string + convertToSpecificDecimal(num, suffixRetainLen);

        return formatStringToFloat(num) == 0 ? "一" : num;
    }

}
