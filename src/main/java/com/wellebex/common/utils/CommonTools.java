package com.wellebex.common.utils;

/** Layout helpers of the trade query lists; the styles are edition switches (see CommonUtils). */
public class CommonTools {

    public static int dpToPx(float dp) { return CommonUtils.dpToPx(dp); }
    public static boolean isEmpty(String s) { return CommonUtils.isEmpty(s); }
    public static int fitTextSize(int maxSp, int fitChars, String text) { return CommonUtils.estimateTextWidth(maxSp, fitChars, text); }
    public static boolean isCompactStyle() { return CommonUtils.isConfigValueEmpty(); }
    public static boolean isDarkMenuStyle() { return CommonUtils.isConfigValueEmpty(); }
}
