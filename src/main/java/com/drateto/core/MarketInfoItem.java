/*
 * Public holder of one market's settings as MarketInfo.parse fills them. Sessions are stored as
 * [open, close] pairs.
 */
package com.drateto.core;

public class MarketInfoItem {
    public String[][] afterTrading;
    public int driftLen;
    public int suffixRetainLen;
    public String[][] timezone;
    public int unit;
}
