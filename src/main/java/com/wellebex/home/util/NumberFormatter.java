/*
 * Formats numeric strings for display. Values above 10000 are scaled into 万 or 亿 units, and
 * trimDecimals then cuts or zero-pads the decimal part to the requested scale without rounding.
 * normalizeType separately maps two type codes onto other codes.
 */
package com.wellebex.home.util;

import com.wellebex.common.utils.CommonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatter {

    private static DecimalFormat percentFormat = new DecimalFormat("0.00%");

    public static String formatNumber(String str,int scale){
        // Text that is not a number throws NumberFormatException, and null throws
        // NullPointerException.
        double value = Double.parseDouble(str);
        return formatWithUnit(value, scale);
    }

    private static String formatWithUnit(double value,int scale){

        // Both bounds are exclusive, so exactly 10000 stays unscaled. Example: 123456789 /
        // 100000000 = 1.23456789, which at scale 2 becomes "1.23亿".
        if(value>10000){
            if(value>100000000){
                return trimDecimals(scale, String.valueOf(value/100000000))+"亿";
            }else{
                return trimDecimals(scale, String.valueOf(value/10000))+"万";
            }
        }else{
            // BigDecimal's plain string avoids the exponent form of small doubles: 0.0001 gives
            // "0.00010" rather than "1.0E-4".
            return trimDecimals(scale, BigDecimal.valueOf(value).toPlainString());
        }
    }

    private static String trimDecimals(int scale,String str){
        if(CommonUtils.isBlank(str)){
            return str;
        }
        if(str.indexOf('.')!=-1){
            String[] parts = str.split("\\.");
            String result = parts[0];//获取整数部分
            // A scale of zero or less keeps only the integer part.
            if(scale<=0){
                return result;
            }
            String tail = "";
            if(parts.length>1){//小数部分
                tail = parts[1];
            }
            if(CommonUtils.isBlank(tail)){
                tail = "";
                while(scale!=0){
                    tail = tail + "0";
                    scale--;
                }
                if(tail.length()>0){
                    result = result + "." + tail;
                }
            }else{
                // Extra digits are cut without rounding, so "1.239" at scale 2 becomes "1.23",
                // while "1.2" is padded to "1.20".
                if(tail.length()==scale){
                    return str;
                }else if(tail.length()>scale){
                    tail = result + "." + tail.substring(0,scale);
                    return tail;
                }else if(tail.length()<scale){
                    while(tail.length()<scale){
                        tail = tail+"0";
                    }
                    tail = result + "." + tail;
                    return tail;
                }
            }
            str = result;
        }else{
            // Whole numbers gain a point followed by scale zeros, so "42" at scale 2 becomes
            // "42.00".
            if(scale>0){
                str = str + ".";
                int i = 0;
                while(i<scale){
                    str = str + "0";
                    i++;
                }
            }
        }
        return str;
    }

    /**
     * 根据需要，规范固收商品业务类型
     * 
     * @param type
     * @return
     */
    public static String normalizeType(String type) {
    	// Only "83" and "90" are remapped; a null type throws NullPointerException.
    	if(type.equals("83")){
    		type = "1";
    	}
    	if(type.equals("90")){
    		type = "2";
    	}
        return type;
    }
}
