/*
 * Fluent builder: each setter stores one value and returns this, so calls chain in any order.
 * getCommand turns the set values into header pairs at the moment it is called, with the token
 * always first and unset values left out. getMarket derives the market from the first code's
 * suffix, defaulting to "cff", and the version is fixed at "v1".
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a futures request: the api, and the code, fields, period, range and order as request
 * headers. The market is the code's suffix.
 */
public class FuturesHttpParameterUtil {
    private String api;
    private String code;
    /**
     * Sent as the Param header.
     */
    private String select;
    private String period;
    private String begin;
    private String end;
    private String order;

    public FuturesHttpParameterUtil setApi(String api) {
        this.api = api;
        return this;
    }

    public FuturesHttpParameterUtil setCode(String code) {
        this.code = code;
        return this;
    }

    public FuturesHttpParameterUtil setSelect(String select) {
        this.select = select;
        return this;
    }

    public FuturesHttpParameterUtil setPeriod(String period) {
        this.period = period;
        return this;
    }

    public FuturesHttpParameterUtil setBegin(String begin) {
        this.begin = begin;
        return this;
    }

    public FuturesHttpParameterUtil setEnd(String end) {
        this.end = end;
        return this;
    }

    public FuturesHttpParameterUtil setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getApi() {
        return api;
    }

    /** The suffix of the (first) code, e.g. "cff" for "IF2601.cff". */
    public String getMarket() {
        // No code, or a first code without a dot, falls back to "cff".
        if (code == null) return "cff";
        // Only the first code of a list counts: "a.cff,b.x" gives "cff".
        String first = code.split(",")[0];
        return first.contains(".") ? first.substring(first.lastIndexOf('.') + 1) : "cff";
    }

    public String getVersion() {
        return "v1";
    }

    /**
     * Header order is Token, Symbol, Param, Period, Begin, End, Order. With only code and period
     * set, the result is three pairs: Token, Symbol, Period.
     */
    public String[][] getCommand() {
        List<String[]> h = new ArrayList<>();
        h.add(new String[]{"Token", AppInfo.token});
        if (code != null) h.add(new String[]{"Symbol", code});
        if (select != null) h.add(new String[]{"Param", select});
        if (period != null) h.add(new String[]{"Period", period});
        if (begin != null) h.add(new String[]{"Begin", begin});
        if (end != null) h.add(new String[]{"End", end});
        if (order != null) h.add(new String[]{"Order", order});
        // Passing a zero-length array lets toArray allocate one of the right size.
        return h.toArray(new String[0][]);
    }
}
