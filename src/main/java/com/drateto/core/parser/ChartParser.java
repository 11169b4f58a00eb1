/*
 * Builds intraday chart data from JSON that holds a "line" array of trading days. parseChart keeps
 * the last one or five days and maps each positional data row onto an OHLCItem using the order in
 * columnNames. It also collects each day's sessions from "tradeTime" into tradingTime, keyed by
 * that day's close time. Once all days are read, ChartTimeUtil works on the filled response, and
 * dayList is rebuilt from the tradingTime keys. getColumnList exposes the same column order as one
 * string.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.util.ChartTimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即时线
 */
public class ChartParser extends BaseParser {
    /**
     * Position k in each data row is read as columnNames[k], so this order must match the row
     * layout in the content.
     */
    private String[] columnNames = {
            "time",
            "price",
            "avg",
            "volume",
            "amount",
            "openInterest",
            "preSettlement"
    };

    public ChartResponse parseChart(QuoteItem quoteItem,String content, String chartType, String chartValueUnit, String monetaryValueUnit, String chartTypeFiveValue) {
        ChartResponse response = new ChartResponse();
        try {
            // Only the exact string "ChartTypeFiveDay" selects five days; any other chartType,
            // null included, gives one.
            int days = 1;
            if ("ChartTypeFiveDay".equals(chartType))
                days = 5;
            JSONObject allJSON = new JSONObject(content);
            response.mainTime = allJSON.optString("time");
            JSONArray dataDayArray = allJSON.optJSONArray("line");
            if (dataDayArray != null && dataDayArray.length() > 0) {
                response.historyItems = new CopyOnWriteArrayList<>();
                response.tradingTime=new LinkedHashMap<>();
                // Only the trailing days are read: with 7 days in five-day mode, i runs from 2 to
                // 6, and with 3 days it starts at 0.
                for (int i = Math.max(0, dataDayArray.length() - days); i < dataDayArray.length(); i++) {
                    JSONObject dataObjectJSON = dataDayArray.optJSONObject(i);
                    JSONArray array = dataObjectJSON.optJSONArray("data");
                    for (int j = 0; j < array.length(); j++) {
                        OHLCItem item = new OHLCItem();
                        JSONArray result = array.optJSONArray(j);
                        for (int k = 0; k < result.length(); k++) {
                            switch (columnNames[k]) {
                                case "time":
                                    // For a 12-character value, datetime is all 12 characters and
                                    // time is the last 4. A shorter value throws inside this
                                    // block, so both stay unset while the other columns of the row
                                    // are still read.
                                    try {
                                        String dateStr = result.optString(k);
                                        item.datetime = dateStr.substring(0, 12);
                                        item.time = dateStr.substring(8);
                                    } catch (Exception E) {
                                        L.printStackTrace(E);
                                    }
                                    break;
                                case "price":
                                    item.closePrice = formatPrice(result.optString(k), chartValueUnit, monetaryValueUnit);
                                    break;
                                case "avg":
                                    item.averagePrice = formatPrice(result.optString(k), chartValueUnit, monetaryValueUnit);
                                    break;
                                case "volume":
                                    item.tradeVolume = formatVolume(result.optString(k), chartValueUnit, monetaryValueUnit);
                                    break;
                                case "amount":
                                    // amount is kept as a plain whole number and skips the unit
                                    // formatting used for the other columns.
                                    item.transaction_price = String.valueOf(result.optLong(k));
                                    break;
                                case "openInterest":
                                    item.openInterest = formatOpenInterest(result.optString(k));
                                    break;
                                case "preSettlement":
                                    item.reference_price = formatPrice(result.optString(k), chartValueUnit, monetaryValueUnit);
                                    break;
                            }
                        }
                        response.historyItems.add(item);
                    }
                    JSONArray settlementTimeArray = dataObjectJSON.optJSONArray("tradeTime");
                    // Each session that has a fourth value overwrites closeTime, so the day ends
                    // up keyed by the last such session's close time.
                    String closeTime = "";
                    List<TimeZone> timeZones = new ArrayList<>();
                    for (int l = 0; l < settlementTimeArray.length(); l++) {
                        JSONArray jsonArray = settlementTimeArray.optJSONArray(l);
                        // Missing or empty session entries are skipped and add no TimeZone.
                        if(jsonArray==null||jsonArray.length()==0) continue;
                        TimeZone timeZone = new TimeZone();
                        for (int m = 0; m < jsonArray.length(); m++) {
                            String value=jsonArray.optString(m);
                            // An empty value is skipped, so the matching TimeZone setter is never
                            // called for it.
                            if (!TextUtils.isEmpty(value))
                                switch (m) {
                                    case 0:
                                        //openTime
                                        timeZone.setOpenHhMm(value);
                                        break;
                                    case 1:
                                        //closeTime
                                        timeZone.setCloseHhMm(value);
                                        break;
                                    case 2:
                                        timeZone.setOpenTime(value);
                                        break;
                                    case 3:
                                        closeTime = value;
                                        timeZone.setCloseTime(value);
                                        break;
                                }
                        }
                        timeZones.add(timeZone);
                    }
                    // A day whose sessions gave no close time gets no entry in tradingTime, though
                    // its rows are already in historyItems.
                    if(!TextUtils.isEmpty(closeTime)){
                        response.tradingTime.put(closeTime, timeZones);
                    }
                }
                // These calls run only after every kept day is read, because they work on the
                // complete historyItems and tradingTime.
                ChartTimeUtil.computeTotalTimes(response, chartType);
                ChartTimeUtil.updatePriceRange(quoteItem, response);
                if(response.tradingTime!=null){
                    // LinkedHashMap keeps insertion order, so dayList lists close times in the
                    // order the days were parsed; two days with the same close time share one key.
                    ArrayList<String> dayList = new ArrayList<>();
                    for (Map.Entry<String, List<TimeZone>> entry:response.tradingTime.entrySet()) {
                        dayList.add(entry.getKey());
                    }
                    response.dayList=dayList;
                }
            }
        } catch (Exception e) {
            // Any failure leaves the response with whatever was filled before it.
            L.printStackTrace(e);
        }
        return response;
    }


    /**
     * Joins columnNames with commas and no trailing comma, giving
     * "time,price,avg,volume,amount,openInterest,preSettlement".
     */
    public String getColumnList() {
        int length = columnNames.length;
        int lastIndex = length - 1;
        StringBuilder columnList = new StringBuilder();
        for (int i = 0; i < length; i++) {
            columnList.append(i == lastIndex ? columnNames[i] : columnNames[i] + ",");
        }
        return columnList.toString();
    }
}
