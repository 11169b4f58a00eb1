/*
 * Checks user-typed trade inputs and reports the first problem found. The price, balance and
 * amount checks return a string resource id, or 0 when the text passes. getPositiveCheckMessage
 * instead returns a message built from the field name, or null when it passes. All of them treat a
 * value within 0.0001 of zero as zero, and a value at or below -0.0001 as negative.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;

public class InputValidator {

    public static int validatePrice(String text) {
        if (CommonUtils.isBlank(text)) {
            return R.string.priceisnull;
        }
        // Each dot-separated piece must be an integer string, so "12.50" splits into "12" and
        // "50". Java's split drops trailing empty pieces, so "12." gives just "12" and then parses
        // as 12.0.
        String nums[] = text.split("\\.");
        for ( int m= 0 ; m < nums.length ; m ++ )
        {
            if ( !CommonUtils.isIntegerString( nums[m] ))	//判断文本框输入规则
            {
                return R.string.priceiserror;
            }
        }
        try {
            double d = Double.parseDouble(text);
            // The tolerance band makes tiny values count as zero; for example, "0.00005" returns
            // priceiszero rather than passing.
            if (d < 0.0001 && d > -0.0001) {
                return R.string.priceiszero;
            }
            if (d <= -0.0001) {
                return R.string.priceisnegative;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return R.string.priceiserror;
        }
        return 0;
    }

    public static int validateBalance(String text) {
        if (CommonUtils.isBlank(text)) {
            return R.string.balanceisnull;
        }
        String nums[] = text.split("\\.");
        for (int i = 0; i < nums.length; i++) {
            if (!CommonUtils.isIntegerString(nums[i])) //判断文本框输入规则
            {
                return R.string.balanceiserror;
            }
        }
        try {
            double d = Double.parseDouble(text);
            if (d < 0.0001 && d > -0.0001) {
                return R.string.balanceiszero;
            }
            if (d <= -0.0001) {
                return R.string.balanceisnegative;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return R.string.balanceiserror;
        }
        return 0;
    }

    /**
     * Unlike the other checks, no digit-pattern test runs first, so any text that
     * Double.parseDouble accepts, such as "1e3", is judged only by its value.
     */
    public static String getPositiveCheckMessage(String fieldName, String text) {
        if (CommonUtils.isBlank(text)) {
            return fieldName + "不能为空";
        }
        try {
            double d = Double.parseDouble(text);
            if (d < 0.0001 && d > -0.0001) {
                return fieldName + "不能为0！";
            }
            if (d <= -0.0001) {
                return fieldName + "不能为负数！";
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return fieldName + "格式错误!";
        }
        return null;
    }

    public static int validateAmount(String text){
        if (CommonUtils.isBlank(text)) {
            return R.string.stockcannotempty_dialog;
        }
        // The whole text must be an integer string, so a quantity such as "10.5" returns
        // amountiserror before any parsing.
        if (!CommonUtils.isIntegerString(text)) {
            return R.string.amountiserror;
        }
        try {
            Double d = Double.parseDouble(text);
            if (d > -0.0001 && d < 0.0001) {
                return R.string.amountiszero;
            }
            if (d <= -0.0001) {
                return R.string.amountisnegative;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return R.string.amountiserror;
        }
        return 0;
    }
}
