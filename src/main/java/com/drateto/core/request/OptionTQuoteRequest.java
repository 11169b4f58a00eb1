/*
 * Fetches an option T table quote and delivers it with calls and puts paired by strike. send picks
 * one of two paths: futures codes go to requestOptionT, which queries "/list/tstyle" with a select
 * list built from QuoteFuturesParser.keysQuote, and other codes go to the "/optiontquote" service
 * with token and symbol headers. Both success callbacks parse the body into an
 * OptionTQuoteResponse. buildSortedList then groups the items through groupByExePrice, orders the
 * groups by strike and stores them in TQuoteList before the caller is called back. Errors on
 * either path go to notifyError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.core.util.CollectionUtil;
import com.drateto.core.util.DateUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 期权T型表报价
 *
 */
public class OptionTQuoteRequest extends Request {

    private String tag = OptionTQuoteRequest.class.getSimpleName();

    /**
     * Returns one map per strike holding "call", "put" and "exePrice" entries, ordered by numeric
     * strike. It returns null, which leaves TQuoteList null, when the parsed list is null or
     * empty. isL1 is passed through unchanged to groupByExePrice.
     */
    private ArrayList<Map<String, Object>> buildSortedList(final OptionTQuoteResponse response, final boolean isL1) {
        if (CollectionUtil.isEmpty(response.list)) {
            return null;
        }
        // 按exePrice的数值升序排序，数值相同时按key忽略大小写升序排列
        Map<String, Map<String, Object>> originMap = groupByExePrice(response, isL1);
        List<Map.Entry<String, Map<String, Object>>> listTemp = new ArrayList<>(originMap.entrySet());
        Collections.sort(listTemp, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> lhs, Map.Entry<String, Map<String, Object>> rhs) {
                String left = (String) lhs.getValue().get("exePrice");
                String right = (String) rhs.getValue().get("exePrice");
                // Strikes are compared as numbers, not text: "9.5" sorts before "10", whereas
                // string order would put "10" first. The cast requires exePrice to have been
                // stored as a String.
                int result =  Double.compare(FormatUtility.formatStringToDouble(left), FormatUtility.formatStringToDouble(right));
                if (result == 0) {
                    // Equal strikes fall back to the group key, so the order does not depend on
                    // HashMap iteration.
                    return lhs.getKey().compareToIgnoreCase(rhs.getKey());
                } else {
                    return result;
                }
            }
        });

        // Only the grouped maps are kept; the keys are dropped once sorting is done.
        ArrayList<Map<String, Object>> list = new ArrayList<>(listTemp.size());
        for (Map.Entry<String, Map<String, Object>> temp : listTemp) {
            list.add(temp.getValue());
        }
        return list;
    }

    private void requestOptionT(final String stockCode, final IResponseCallback callback) {

        final String[] keys = QuoteFuturesParser.keysQuote;

        StringBuilder select = new StringBuilder();
        for (String key : keys) {
            select.append(key).append(",");
        }
        // Drops the trailing comma, so keys a and b give "a,b".
        String sub = select.substring(0, select.length() - 1);

        FuturesHttpParameterUtil parameterUtil = new FuturesHttpParameterUtil();
        parameterUtil.setApi("/list/tstyle")
                .setCode(stockCode)
                .setBegin("0")
                .setEnd("-1")
                .setSelect(sub);

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // 解析数据
                QuoteFuturesParser parser = new QuoteFuturesParser();
                // The date derived from the code goes to the parser together with the same keys
                // used in the select, so parsed columns follow the requested order.
                OptionTQuoteResponse response = parser.parserFuturesOptionT(httpData.data, DateUtility.normalizeDate(stockCode), keys);
                // isL1 is false here, so grouping keys on item.id and no stockQuote is pulled out.
                response.TQuoteList = buildSortedList(response, false);
                callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        };

        get(parameterUtil.getMarket(), parameterUtil.getApi(), parameterUtil.getCommand(),
                requestInfoCallback, parameterUtil.getVersion());
    }

    /**
     * Builds a map keyed by the contract identifier with every "P" and "C" removed, so a put and a
     * call that differ only in that letter share one entry; "2500C" and "2500P" both map to
     * "2500". Within an entry each item is stored under "put" or "call" according to optionType.
     * exePrice is overwritten by each item in turn, so the last one wins.
     */
    private Map<String, Map<String, Object>> groupByExePrice(OptionTQuoteResponse response, boolean isL1) {

        // Sized for about half the list, less one, since two items normally share an entry.
        int initialCapacity = CollectionUtil.initialCapacity((response.list.size() - 1) / 2);
        Map<String, Map<String, Object>> optionTQuoteGroup = new HashMap<String, Map<String, Object>>(initialCapacity);
        for (QuoteItem item : response.list) {

            // In L1 mode any item whose subtype is not "3002" is stored as response.stockQuote
            // instead of becoming a grouped row; if several such items occur, the last one is
            // kept.
            if (isL1 && !"3002".equals(item.subtype)) {
                response.stockQuote = item;
                continue;
            }

            // L1 data is keyed on contractID, futures data on id.
            String exePrice = isL1 ? item.contractID : item.id;
            exePrice = exePrice.replace("P", "").replace("C", "");
            if (optionTQuoteGroup.get(exePrice) == null) {
                optionTQuoteGroup.put(exePrice, new HashMap<String, Object>(CollectionUtil.initialCapacity(3)));
            }

            if ("P".equals(item.optionType)) {
                optionTQuoteGroup.get(exePrice).put("put", item);
            }

            if ("C".equals(item.optionType)) {
                optionTQuoteGroup.get(exePrice).put("call", item);
            }
            optionTQuoteGroup.get(exePrice).put("exePrice", item.exePrice);
        }
        return optionTQuoteGroup;
    }

    /**
     * 获取期权的T型表报价
     */
    public void send(final String stockCode, final String market, final IResponseCallback callback) {

        // Futures codes take the separate query path and never reach the request below.
        if (StockCatagoryUtil.futuresCode(stockCode)) {
            requestOptionT(stockCode, callback);
            return;
        }

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {

                OptionTQuoteResponse response = L2TickParser.parseOptionTQuote(httpData.data);
                // isL1 is true here, so items that are not of subtype "3002" become stockQuote.
                response.TQuoteList = buildSortedList(response, true);
                callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        };

        // The server receives the code and the market joined by an underscore, so code "X" and
        // market "Y" give "X_Y".
        String[][] params = {{"Token", AppInfo.token}, {"Symbol", stockCode + "_" + market}};
        get("pb", "/optiontquote", params, requestInfoCallback, verSion);
    }
}
