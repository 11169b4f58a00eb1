/*
 * Null and empty checks, suffix extraction, two-colour spans around a marker, random codes and
 * rounded division. Both span builders split the text at one past the first match of the marker,
 * with ForegroundColorSpans on either side.
 */
package com.syteria.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;

public final class StringUtils {

    /**
     * Same result as isNullOrEmpty; whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        return str.length() == 0;
    }

    /**
     * @return 返回str的按照索引值为最后得出现sub的位置的下一个索引位置开始的子字符串
     */
    public static String substringAfterLast(String str, String sub) {
        // Null or "" str comes back as given; an empty sub gives "".
        if (isEmpty(str)) {
            return str;
        }
        if (isEmpty(sub)) {
            return "";
        }
        int pos = str.lastIndexOf(sub);
        // "a.b.c" with "." gives "c"; "abc." gives "" because the marker ends the string; a
        // missing marker also gives "".
        if (pos == -1 || pos == (str.length() - sub.length())) {
            return "";
        }
        return str.substring(pos + sub.length());
    }

    /**
     * 对某个字符串中":"所在索引后面所有的单词进行字体展示
     */
    public static SpannableStringBuilder highlightBeforeColon(String content, int colorValueFront, int colorValueAt) {
        // "Name:Tom" gives 5, so "Name:" takes the front colour and "Tom" the other; with no ':'
        // indexOf's -1 becomes 0, and the whole text takes colorValueAt.
        int colorIndex = content.indexOf(":") + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorFront = new ForegroundColorSpan(colorValueFront);
        ForegroundColorSpan colorAt = new ForegroundColorSpan(colorValueAt);
        builder.setSpan(colorFront, 0, colorIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorAt, colorIndex, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 对某个字符串中某指定s字符所在索引后面所有的单词进行字体展示
     * 如果s字符串不存在，对所有的字符串设置第一个参数的颜色
     *
     * @param content         需要处理的字符串
     * @param s               指定的索引截取处前一个单词（如果存在多个，取第一个）
     * @param colorValueFront s索引之前（包括s）的字符颜色
     * @param colorValueAt    s索引之后的字符颜色
     */
    public static SpannableStringBuilder highlightAfterMarker(String content, String s, int colorValueFront, int colorValueAt) {
        // The front span ends one character past where s starts: content "abXYcd" with s "XY"
        // gives 3, so "abX" takes the front colour and "Ycd" the other.
        int colorIndex = content.indexOf(s) + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorFront = new ForegroundColorSpan(colorValueFront);
        ForegroundColorSpan colorAt = new ForegroundColorSpan(colorValueAt);
        if (colorIndex > 0) {
            builder.setSpan(colorFront, 0, colorIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorAt, colorIndex, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(colorFront, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 随机生成字符串
     *
     * @解释 (字母表中去掉了容易混淆的l和o，结果至少包含两位数字)
     */
    public static String randomCode(boolean numberFlag, int length) {
        String retStr = "";
        // With numberFlag the table holds digits only, so every draw counts toward the digit
        // minimum.
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean bDone = true;
        int count = 0;
        do {
            retStr = "";
            count = 0;
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                // Math.random() is below 1, so the floor gives an index from 0 to len-1.
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += strTable.charAt(intR);
            }
            // The whole string is redrawn until it holds at least two digits, so length must be 2
            // or more or the loop never ends.
            if (count >= 2) {
                bDone = false;
            }
        } while (bDone);
        return retStr;
    }

    /**
     * 判断字符串是否为null或空字符串
     */
    public static boolean isNullOrEmpty(String s) {
        return (s == null || s.equals("")) ? true : false;
    }

    /**
     * 对数据进行相应的除法，保留n位小数
     */
    public static double divideToDouble(int divisor, int dividend, int n) {
        // A negative scale is rejected before any division.
        if (n < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal bd1 = new BigDecimal(ValueUtils.valueOrDefault(Integer.valueOf(divisor), "0"));
            BigDecimal bd2 = new BigDecimal(ValueUtils.valueOrDefault(Integer.valueOf(dividend), "0"));

            // Rounds half-up to n places: 1 and 3 with n=2 give 0.33, 2 and 3 give 0.67; the first
            // argument is the numerator.
            bd1 = bd1.divide(bd2, n, BigDecimal.ROUND_HALF_UP);
            return bd1.doubleValue();
        }
    }
}
