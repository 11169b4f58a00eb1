package com.drateto.core.response;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;

import com.drateto.core.request.chart.AfterHoursChartResponse;

public class ChartResponse extends com.drateto.core.response.Response {
    public AfterHoursChartResponse afterHoursChartResponse;
    public java.util.ArrayList<String> dayList;
    public CopyOnWriteArrayList historyItems;
    public String mainTime;
    public float maxClosePrice;
    public float maxVolume;
    public float minClosePrice;
    public float preCloceFloat;
    public java.util.concurrent.ConcurrentHashMap<String,String> referenceIOPVPrice;
    public java.util.concurrent.ConcurrentHashMap<String,String> referencePrice;
    public int totalTimes;
    public LinkedHashMap tradingTime;
}
