package com.wellebex.common.utils;

import android.content.Context;

/**
 * Message dialogs and the broker-edition switches of the trade checks. The switches compare the
 * edition setting with values that the code hides; those stay "" (see CommonUtils).
 */
public class HsUtils {

    public static void showMessage(Context context, String message) {
        CommonUtils.showMessageDialog(context, message);
    }

    public static boolean isJalvirexBroker() { return CommonUtils.isConfigValueEmpty(); }
    public static boolean isCounterOpenBroker() { return CommonUtils.isConfigValueEmpty(); }
    public static boolean isUnionLoginBroker() { return CommonUtils.isConfigValueEmpty(); }
    public static boolean isPalmHallBroker() { return CommonUtils.isConfigValueEmpty(); }
    public static boolean isClassTradeBroker() { return CommonUtils.isConfigValueEmpty(); }
}
