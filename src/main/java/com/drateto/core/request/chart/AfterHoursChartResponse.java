/*
 * Carries after-hours chart points, their time fields, and the highest price and volume.
 */
package com.drateto.core.request.chart;

import com.drateto.core.OHLCItem;

public class AfterHoursChartResponse extends com.drateto.core.response.Response {
    public java.util.concurrent.CopyOnWriteArrayList<OHLCItem> historyItems;
    public String mainTime;
    public float maxPrice;
    public float maxVolume;
    public String tradeTimes;
}
