package com.wellebex.home.util;

import com.wellebex.common.utils.CommonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatter {

    private static DecimalFormat percentFormat = new DecimalFormat("0.00%");

    /**
     * Throws NumberFormatException when str is not numeric.
     */
    public static String formatNumber(String str,int scale){
        double i2 = Double.parseDouble(str);
        return formatWithUnit(i2, scale);
    }

    private static String formatWithUnit(double str,int scale){

        // Both limits are exclusive: 10000 stays plain, while 25000 becomes 2.50万 and 123456789
        // becomes 1.23亿 at scale 2.
        if(str>10000){
            if(str>100000000){
                return trimDecimals(scale, String.valueOf(str/100000000))+"亿";
            }else{
                return trimDecimals(scale, String.valueOf(str/10000))+"万";
            }
        }else{
            return trimDecimals(scale, BigDecimal.valueOf(str).toPlainString());
        }
    }

    /**
     * Cuts or pads the decimals to scale without rounding: 3.14159 gives 3.14 and 2.5 gives 2.50;
     * a scale of 0 or less keeps only the integer part.
     */
    private static String trimDecimals(int scale,String str){
        if(CommonUtils.isBlank(str)){
            return str;
        }
        if(str.indexOf('.')!=-1){
            String[] str2 = str.split("\\.");
            String result = str2[0];//获取整数部分
            if(scale<=0){
                return result;
            }
            String tail = "";
            if(str2.length>1){//小数部分
                tail = str2[1];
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
     * @param i
     * @return
     */
    public static String normalizeType(String i) {
    	// Only 83 and 90 are remapped, to 1 and 2; other codes pass through unchanged, and null
    	// throws.
    	if(i.equals("83")){
    		i = "1";
    	}
    	if(i.equals("90")){
    		i = "2";
    	}
        return i;
    }
}
