/*
 * Lenient string conversions to char, int, long, float and double that return the caller's default
 * instead of throwing, plus small helpers for digit checks, decimal scale, joining and trimming a
 * character. Each parse swallows exceptions, so malformed text leaves the default in place.
 */
package com.wellebex.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtils {

    public static char parseChar(String temp, char defValue) {
        if (TextUtils.isEmpty(temp)) {
            return defValue;
        }

        return temp.toCharArray()[0];
    }

    /**
     * 将字符串转换成int型
     *
     * @param temp
     * @param defValue
     * @return
     */
    public static int parseInt(String temp, int defValue) {

        if (!TextUtils.isEmpty(temp)) {
            try {
                if (temp.toUpperCase().startsWith("")) {
                    defValue = Integer.parseInt(temp.substring(2), 16);
                } else {
                    int pos = temp.indexOf(".");
                    // Cuts at the first dot, so 12.7 gives 12 and -3.9 gives -3, truncating rather
                    // than rounding; text that still fails to parse keeps defValue.
                    if (pos != -1) {
                        temp = temp.substring(0, pos);
                    }
                    defValue = Integer.parseInt(temp);
                }
            } catch (Exception e) {

            }
        }
        return defValue;
    }

    /**
     * 将字符串转换成float型
     *
     * @param temp
     * @param defValue
     * @return
     */
    public static float parseFloat(String temp, float defValue) {
        try {
            if (TextUtils.isEmpty(temp)) {
                return defValue;
            }
            // Float.parseFloat also accepts exponents and surrounding whitespace, so 1e3 gives
            // 1000.0.
            defValue = Float.parseFloat(temp);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * 将字符串转换成double型
     *
     * @param temp
     * @param defValue
     * @return
     */
    public static double parseDouble(String temp, double defValue) {
        try {
            if (TextUtils.isEmpty(temp)) {
                return defValue;
            }
            defValue = Double.parseDouble(temp);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * 将字符串转换成long型
     *
     * @param temp
     * @param defValue
     * @return
     */
    public static long parseLongViaDouble(String temp, long defValue) {
        try {
            if (TextUtils.isEmpty(temp)) {
                return defValue;
            }
            // Going through double turns 12.9 into 12 and NaN into 0, and it loses exactness above
            // 2^53.
            defValue = Double.valueOf(temp).longValue();
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * 将字符串转换成long型
     *
     * @param temp
     * @param defValue
     * @return
     */
    public static long parseLong(String temp, long defValue) {

        if (TextUtils.isEmpty(temp)) {
            return defValue;
        }
        if (temp != null) {
            try {
                if (temp.toUpperCase().startsWith("")) {
                    defValue = Long.parseLong(temp.substring(2), 10);
                } else {
                    int pos = temp.indexOf(".");
                    // As in parseInt, the fraction is cut off before parsing, so 99.99 gives 99.
                    if (pos != -1) {
                        temp = temp.substring(0, pos);
                    }
                    defValue = Long.parseLong(temp);
                }
            } catch (Exception e) {

            }
        }

        return defValue;
    }

    /**
     * 判断字符串是否是数字
     *
     * @param input
     * @return
     */
    public static boolean isDigits(String input) {
        // The pattern is compiled on every call, and null input throws NullPointerException from
        // matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static boolean matchesPattern(String temp) {

        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(temp);

        return matcher.matches();
    }

    /**
     * 获取小数精度
     *
     * @param temp
     * @return
     */
    public static int decimalScale(String temp) {
        int scale = -1;// 解析失败时返回-1
        try {
            // The scale counts digits after the point: 1.50 gives 2 and 100 gives 0, while
            // exponent forms such as 1E+3 give a negative scale, here -3.
            BigDecimal value = new BigDecimal(temp);
            scale = value.scale();
        } catch (Exception e1) {
        }
        return scale;
    }

    /** Whether the text parses as a decimal number (decimalScale gives -1 when it does not). */
    public static boolean isDecimal(String temp) {
        return temp != null && decimalScale(temp.trim()) >= 0;
    }

    /**
     * join : 字符串数组
     *
     * @param c
     * @param values
     * @return
     */
    public static String join(String c, String[] values) {

        if (c == null || values == null || values.length < 1) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (String temp : values) {
            // Every value gets a leading separator and replaceFirst drops the first one: with a
            // comma and {a, b} the builder holds ,a,b and the result is a,b; null elements appear
            // as null.
            sb.append(c);
            sb.append(temp);
        }

        // 分隔符按字面量处理，去掉开头多出的一个
        return sb.toString().replaceFirst(Pattern.quote(c), "");
    }

    /**
     * 去除首尾指定字符串,效率一般
     *
     * @param source :需要修剪的字符串
     * @param trimchar :修剪掉的字符
     * @return 如果source=null,返回null,其余正常处理
     */
    public static String trimChar(String source, char trimchar) {
        if (CommonUtils.isBlank(source)) {
            return source;
        }
        int i, j;
        int len = source.length() - 1;
        // i stops at the first character that differs from trimchar and j at the last, so --ab-
        // with '-' gives i=2 and j=3 and returns ab.
        for (i = 0; i <= len && source.charAt(i) == trimchar; i++) {
        }
        for (j = len; j >= i && source.charAt(j) == trimchar; j--) {
        }

        if (i == 0 && j == len) {// 不用修整
            return source;
        }
        return source.substring(i, j + 1);
    }

    /**
     * 将字符串解析为float后乘以倍数并取整
     *
     * @param initialValue 要解析的字符串
     * @param param 倍数
     * @param defaultValue 解析失败时的默认值
     * @return
     */
    public static int parseScaledInt(String initialValue, int param, int defaultValue) {
        // The int default is multiplied too, so unparsable text returns defaultValue*param: x with
        // param 100 and default 5 gives 500. The cast truncates, so 1.239 with 100 gives 123.
        return (int)(parseFloat(initialValue, defaultValue) * param);
    }

}
