/*
 * Bid chart answer: a thread-safe list of BidItem points and a mainTime text.
 */
package com.drateto.core.response.chart;

public class BidChartResponse extends com.drateto.core.response.Response {
    public java.util.concurrent.CopyOnWriteArrayList<BidItem> bidItems;
    public String mainTime;
}
