/*
 * Shared constants for trading screens: a default CodeInfo, minute-period labels from 5 to 180
 * minutes, order-type labels, single-letter type codes, digit flags and mode strings. It also
 * holds an API-level check.
 */
package com.wellebex.common.constants;

import android.os.Build;

import com.wellebex.common.model.CodeInfo;

/**
 * 交易模块的常量类
 *
 */
public class TradeConstants {
    public static final CodeInfo defaultCodeInfo = new CodeInfo("000000", 302);
    public static final String[] minuteLabels = new String[]{"5分钟", "10分钟", "15分钟",
            "30分钟", "60分钟", "120分钟", "180分钟"};

    public static final CharSequence fiveLevelImmediateRemainLimit = "五档即成剩转限";
    public static final CharSequence fiveLevelImmediateRemainCancel = "五档即成剩转撤";
    public static final CharSequence counterpartyBestPrice = "对手方最优价格";
    public static final CharSequence ownBestPrice = "本方最优价格";
    public static final CharSequence instantFillRemainCancel = "即时成交剩余撤销";
    public static final CharSequence fillOrKill = "全额成交或撤销";

    public static final CharSequence limitOrder = "限价委托";

    public static final CharSequence typeR = "R";
    public static final CharSequence typeU = "U";
    public static final CharSequence typeQ = "Q";
    public static final CharSequence typeS = "S";
    public static final CharSequence typeT = "T";
    public static final CharSequence typeV = "V";

    public static final CharSequence flagZero = "0";
    public static final CharSequence flagSeven = "7";
    public static final CharSequence flagEight = "8";
    public static final CharSequence flagFour = "4";

    /**
     * Parses the string Build.VERSION.SDK once, when the class loads; the value is true for API
     * level 5 and above.
     */
    public static boolean sdkSupported = Integer.valueOf(android.os.Build.VERSION.SDK) >= 5;
    /**
     * Unlike the CharSequence constants, the two mode strings are not final.
     */
    public static String modeZero = "0";
    public static String modeOne = "1";

}
