/*
 * Carries a chart's OHLC points and day list, close-price and volume extremes, and reference
 * prices. It also holds trading-time zones keyed by string and the total count of times.
 */
package com.drateto.core.response;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.exchange.TimeZone;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;

import com.drateto.core.request.chart.AfterHoursChartResponse;

public class ChartResponse extends com.drateto.core.response.Response {
    /**
     * The nested after-hours result keeps its own maxima and time fields, separate from the ones
     * here.
     */
    public AfterHoursChartResponse afterHoursChartResponse;
    public java.util.ArrayList<String> dayList;
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public String mainTime;
    public float maxClosePrice;
    public float maxVolume;
    public float minClosePrice;
    public float preCloceFloat;
    public java.util.concurrent.ConcurrentHashMap<String,String> referenceIOPVPrice;
    public java.util.concurrent.ConcurrentHashMap<String,String> referencePrice;
    public int totalTimes;
    public java.util.HashMap<String, java.util.List<TimeZone>> tradingTime;
}
