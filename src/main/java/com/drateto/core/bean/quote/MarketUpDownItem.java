/*
 * Up, down, equal and limit counts under t and y prefixes with their times, plus an integer list;
 * plain data only.
 */
package com.drateto.core.bean.quote;

import java.util.ArrayList;

public class MarketUpDownItem {
    public ArrayList<Integer> list;
    public String tDown;
    public String tEqual;
    public String tLimitDown;
    public String tLimitUp;
    public String tTime;
    public String tUp;
    public String yDown;
    public String yEqual;
    public String yLimitDown;
    public String yLimitUp;
    public String yTime;
    public String yUp;
}
