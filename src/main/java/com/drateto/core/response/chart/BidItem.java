/*
 * One bid chart point: buy1/buy2 and sell1/sell2 values, close and reference price, and time, all
 * as text.
 */
package com.drateto.core.response.chart;

public class BidItem {
    public String buy1;
    public String buy2;
    public String closePrice;
    public String referencePrice;
    public String sell1;
    public String sell2;
    public String time;
}
