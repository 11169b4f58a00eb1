package com.drateto.core.util;

import com.drateto.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a request of the global index / forex service ("gi" servers): the api (plus an optional
 * path), and the code, category and query as request headers.
 */
public class ExchangeHttpParameterUtil {
    private String api;
    private String path;
    private String code;
    private String category;
    private String query;

    public ExchangeHttpParameterUtil setApi(String api) {
        this.api = api;
        return this;
    }

    public ExchangeHttpParameterUtil setCode(String code) {
        this.code = code;
        return this;
    }

    public ExchangeHttpParameterUtil setSymbol(String symbol) {
        return setCode(symbol);
    }

    public ExchangeHttpParameterUtil setStockCode(String code) {
        return setCode(code);
    }

    /** All codes of a market: the code is the market and the api's last part. */
    public ExchangeHttpParameterUtil setCodeSuffix(String market, String api) {
        this.code = market + "." + api;
        return this;
    }

    public ExchangeHttpParameterUtil setPath(String path) {
        this.path = path;
        return this;
    }

    public ExchangeHttpParameterUtil setCategory(String category) {
        this.category = category;
        return this;
    }

    public ExchangeHttpParameterUtil setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getMarket() {
        return "gi";
    }

    public String getApi() {
        return path == null ? api : (api == null ? path : api + path);
    }

    public String[][] getCommand() {
        List<String[]> h = new ArrayList<>();
        h.add(new String[]{"Token", AppInfo.token});
        if (code != null) h.add(new String[]{"Symbol", code});
        if (category != null) h.add(new String[]{"Category", category});
        if (query != null) h.add(new String[]{"Param", query});
        return h.toArray(new String[0][]);
    }
}
