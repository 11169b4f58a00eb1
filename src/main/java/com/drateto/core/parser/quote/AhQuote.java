/*
 * Converts global-index JSON documents into bar lists. bars reads "Decimal" and the "Data" rows,
 * formats the four prices with that decimal count, and returns null on any failure. parse wraps
 * the bars in an OHLCResponse and keeps the row's time only when the requested format is longer
 * than eight characters. parseChartResponse always keeps the time and also derives the previous
 * close and the close and volume extremes. Both pass a null from bars up as null.
 */
package com.drateto.core.parser.quote;

import com.drateto.core.OHLCItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lines of the global index service: {"Decimal":n,"PreClose":p,"Data":[[time, open, high, low,
 * close, volume], ..]} with decimal prices; times as the request's date format.
 */
public class AhQuote {

    /** K-line bars; null when the body is not such a document. */
    public OHLCResponse parse(HttpData httpData, String format) {
        // A format longer than eight characters, such as yyyyMMddHHmm, marks minute bars and keeps
        // the time part of each row.
        CopyOnWriteArrayList<OHLCItem> items = bars(httpData.data, format.length() > 8);
        if (items == null) return null;
        OHLCResponse r = new OHLCResponse();
        r.code = httpData.stockid;
        r.historyItems = items;
        r.total = items.size();
        // An empty Data array gives end -1; begin is not set here.
        r.end = items.size() - 1;
        return r;
    }

    /** The intraday line; null when the body is not such a document, which the caller reports as an error. */
    public ChartResponse parseChartResponse(HttpData httpData, String type) {
        CopyOnWriteArrayList<OHLCItem> items = bars(httpData.data, true);
        if (items == null) return null;
        ChartResponse r = new ChartResponse();
        r.historyItems = items;
        try {
            // The body is parsed a second time for PreClose, and a missing key gives 0. An
            // exception in this block still returns the bars, with whatever extremes were reached
            // so far.
            float pre = (float) new JSONObject(httpData.data).optDouble("PreClose", 0);
            r.preCloceFloat = pre;
            for (OHLCItem item : items) {
                float c = FormatUtility.formatStringToFloat(item.closePrice);
                // A zero extreme is treated as unset, so the first close seeds both: closes 10.2,
                // 9.8 and 10.5 end with max 10.5 and min 9.8.
                r.maxClosePrice = Math.max(r.maxClosePrice == 0 ? c : r.maxClosePrice, c);
                r.minClosePrice = Math.min(r.minClosePrice == 0 ? c : r.minClosePrice, c);
                r.maxVolume = Math.max(r.maxVolume, FormatUtility.formatStringToFloat(item.tradeVolume));
            }
        } catch (Exception ignored) {
        }
        return r;
    }

    private CopyOnWriteArrayList<OHLCItem> bars(String data, boolean withTime) {
        try {
            JSONObject o = new JSONObject(data);
            // Decimal defaults to "2" when absent, and optString returns it as text even when it
            // was sent as a number.
            String decimal = o.optString("Decimal", "2");
            // getJSONArray throws when Data is missing or not an array, and the catch turns that
            // into null.
            JSONArray rows = o.getJSONArray("Data");
            CopyOnWriteArrayList<OHLCItem> items = new CopyOnWriteArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                // A row that is not an array turns the whole result into null rather than skipping
                // that row.
                JSONArray a = rows.getJSONArray(i);
                OHLCItem item = new OHLCItem();
                // A missing time element gives an empty string, so datetime becomes "" and time
                // null.
                String t = a.optString(0);
                item.datetime = t.length() > 8 ? t.substring(0, 8) : t;
                item.time = withTime && t.length() > 8 ? t.substring(8) : null;
                item.openPrice = FormatUtility.formatExchangePrice(a.optString(1), decimal);
                item.highPrice = FormatUtility.formatExchangePrice(a.optString(2), decimal);
                item.lowPrice = FormatUtility.formatExchangePrice(a.optString(3), decimal);
                item.closePrice = FormatUtility.formatExchangePrice(a.optString(4), decimal);
                // Volume is copied as sent, with no market scaling.
                item.tradeVolume = a.optString(5);
                items.add(item);
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }
}
