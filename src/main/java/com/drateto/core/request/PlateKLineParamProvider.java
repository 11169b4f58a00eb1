/*
 * Builds the URL path, query string and headers for sector K-line requests. create maps a period
 * name to a "/daybk" or "/minbk" path and a period value. The fluent setters then fill in or
 * override fields, and getUrl and getHeaders read them. Because getUrl shortens stockCode in
 * place, the order of these calls matters.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.permission.MarketPermission;

/**
 * 板块K线接口http参数提供者
 *
 */

public class PlateKLineParamProvider {

    private String stockCode;
    private String kLinePath;
    private String begin;
    private String end;
    private String period;
    private String today;
    private String select;
    public static final String SYMBOL = "getaddvaluelinenew";

    private PlateKLineParamProvider(String period) {
        parsePeriod(period);
    }

    /**
     * Day-and-longer names map to "/daybk" with a word period, and minute names map to "/minbk"
     * with the minute count; "m15" gives path "/minbk" and period "15". An unmatched name leaves
     * both as empty strings, so getUrl then has nothing after "/cna" and omits period.
     */
    private void parsePeriod(String period) {
        String periodResult = "";
        String apiResult = "";
        switch (period) {
            case "dayk ":
                periodResult = "day";
                apiResult = "/daybk";
                break;
            case "weekk":
                periodResult = "week";
                apiResult = "/daybk";
                break;
            case "monthk":
                periodResult = "month";
                apiResult = "/daybk";
                break;
            case "yeark":
                periodResult = "year";
                apiResult = "/daybk";
                break;
            case "m1":
                periodResult = "1";
                apiResult = "/minbk";
                break;
            case "m5":
                periodResult = "5";
                apiResult = "/minbk";
                break;
            case "m15":
                periodResult = "15";
                apiResult = "/minbk";
                break;
            case "m30":
                periodResult = "30";
                apiResult = "/minbk";
                break;
            case "m60":
                periodResult = "60";
                apiResult = "/minbk";
                break;
            case "m120":
                periodResult = "120";
                apiResult = "/minbk";
                break;
        }
        this.kLinePath = apiResult;
        this.period = periodResult;
    }

    public static PlateKLineParamProvider create(String period) {
        return new PlateKLineParamProvider(period);
    }

    /**
     * Overrides the path chosen by create.
     */
    public PlateKLineParamProvider api(String api) {
        this.kLinePath = api;
        return this;
    }

    public PlateKLineParamProvider stockCode(String stockCode) {
        this.stockCode = stockCode;
        return this;
    }

    public PlateKLineParamProvider begin(String begin) {
        this.begin = begin;
        return this;
    }

    public PlateKLineParamProvider end(String end) {
        this.end = end;
        return this;
    }

    /**
     * Overrides the period value chosen by create.
     */
    public PlateKLineParamProvider period(String period) {
        this.period = period;
        return this;
    }

    public PlateKLineParamProvider today(String today) {
        this.today = today;
        return this;
    }

    public PlateKLineParamProvider select(String select) {
        this.select = select;
        return this;
    }

    /**
     * The permission is looked up from the current stockCode; once getUrl has run, that is the
     * code with its suffix removed. The Symbol header carries the fixed SYMBOL constant, not the
     * stock code.
     */
    public String[][] getHeaders() {
        String permission = MarketPermission.getInstance().getPermission(stockCode);
        return new String[][] {
            {"Token", AppInfo.token},
            // 板块
            {"Symbol", SYMBOL},
            // 获取报价权限
            {"permis", permission}
        };
    }

    /**
     * Uses the code given as the argument, not the stockCode field.
     */
    public String getMarket(String _stockCode) {
        String permission = MarketPermission.getInstance().getPermission(_stockCode);
        return MarketPermission.getInstance().getMarket(permission);
    }

    /**
     * Requires stockCode to be set. Parameters are appended in a fixed order, and each one except
     * select ends with "&". With code "ABC.XY", path "/minbk", period "15" and nothing else set,
     * the result is "/cna/minbk/ABC?period=15&".
     */
    public String getUrl() {
        StringBuilder builder = new StringBuilder();

        // Everything from the first dot onward is removed and written back to the field, so later
        // calls see the shortened code.
        if(stockCode.contains(".")) {
            stockCode = stockCode.substring(0, stockCode.indexOf("."));
        }

        builder.append("/cna")
                .append(kLinePath)
                .append("/")
                .append(stockCode)
                .append("?");
        if (!TextUtils.isEmpty(begin)) {
            builder.append("begin=")
                    .append(begin)
                    .append("&");
        }
        if (!TextUtils.isEmpty(end)) {
            builder.append("end=")
                    .append(end)
                    .append("&");
        }
        if (!TextUtils.isEmpty(period)) {
            builder.append("period=")
                    .append(period)
                    .append("&");
        }
        if (!TextUtils.isEmpty(today)) {
            builder.append("today=")
                    .append(today)
                    .append("&");
        }
        if (!TextUtils.isEmpty(select)) {
            builder.append("select=")
                    .append(select);
        }
        return builder.toString();
    }
}
