/*
 * Rounds numbers half-up to a fixed number of decimals with BigDecimal and returns them as
 * strings. formatDecimal accepts any object whose toString is numeric, while formatDecimalString
 * passes empty text and "--" through unchanged.
 */
package com.wellebex.common.utils.format;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 用BigDecimal格式化数值
 */
public class BigDecimalFormat {


    public static String formatTwoDecimals(Object num) {
        return formatDecimal(num, 2);
    }

    /**
     * 格式化数值的数位
     *
     * @param num   数值,可以是小数或字符串类型
     * @param scale 小数点后的个数
     */
    public static String formatDecimal(Object num, int scale) {
        // null and empty text count as zero, so formatTwoDecimals(null) gives "0.00" and a scale
        // of 3 gives "0.000".
        if (num == null || "".equals(num)) {
            num = "0.00";
        }
        // For example "2.345" at scale 2 rounds half-up to "2.35". Text that is not a number
        // throws NumberFormatException.
        return new BigDecimal(num.toString())
                .setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化数值的数位
     *
     * @param num   字符串类型
     * @param scale 小数点后的个数
     */
    public static String formatDecimalString(String num,int scale){
        String result = "";
        if(TextUtils.isEmpty(num)){
            result = "";
        }else{
            if(num.equals("--")){
                result = "--";
            }else{
                // Text other than empty or "--" must be numeric; anything else throws
                // NumberFormatException.
                result = new BigDecimal(num)
                        .setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
            }

        }
        return result;
    }
}
