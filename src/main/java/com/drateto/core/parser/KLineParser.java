/*
 * Decodes K-line and minute-line bodies into an OHLCResponse, and every public entry point funnels
 * into parseOHLC. Each record is split into fields and Base93-decoded. Prices and volume are
 * formatted with the market and subtype scale, then the bar is appended to a CopyOnWriteArrayList.
 * Records with fewer than six fields are skipped, and total, begin and end describe only the bars
 * that were kept.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * K-line bodies: one RECORD_SEP record per bar, FIELD_SEP fields datetime (yyyyMMdd or
 * yyyyMMddHHmm), open, high, low, close, volume, amount, reference price, all Base93. Prices and
 * volumes are formatted with the market's scale.
 */
public class KLineParser {

    public static OHLCResponse parse(String type, String data, String market, String subtype) {
        return parseOHLC(type, data, market, subtype);
    }

    public static OHLCResponse parseKLineV3(String type, String data, String market, String subtype) {
        return parseOHLC(type, data, market, subtype);
    }

    public static OHLCResponse parseKLineV1(String data, String market, String subtype) {
        return parseOHLC(null, data, market, subtype);
    }

    /** Minute bars of the day, same layout. */
    public static OHLCResponse parseLine(String data, String market, String subtype) {
        return parseOHLC(null, data, market, subtype);
    }

    public static OHLCResponse parseOHLC(String type, String data, String market, String subtype) {
        OHLCResponse response = new OHLCResponse();
        // historyItems is set before the empty check, so a null or empty body still yields a
        // non-null, empty list.
        response.historyItems = new CopyOnWriteArrayList<>();
        if (data == null || data.isEmpty()) return response;
        for (String record : data.split(Delimiters.RECORD_SEP)) {
            // Limit -1 keeps trailing empty fields, so a record ending in separators still reports
            // its full field count.
            String[] f = record.split(Delimiters.FIELD_SEP, -1);
            // A record shorter than datetime, four prices and volume is dropped silently and does
            // not count in total.
            if (f.length < 6) continue;
            OHLCItem item = new OHLCItem();
            String dt = Base93.getDecodeNumber(f[0]);
            // A decoded datetime longer than eight digits is split: "202401021030" gives datetime
            // "20240102" and time "1030", while a daily bar keeps time null.
            item.datetime = dt.length() > 8 ? dt.substring(0, 8) : dt;
            item.time = dt.length() > 8 ? dt.substring(8) : null;
            item.openPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(f[1]), market, subtype);
            item.highPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(f[2]), market, subtype);
            item.lowPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(f[3]), market, subtype);
            item.closePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(f[4]), market, subtype);
            item.tradeVolume = FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(f[5]), market, subtype);
            // The seventh field is stored as decoded, without the price formatting that the
            // eighth, the reference price, receives.
            if (f.length > 6) item.transaction_price = Base93.getDecodeNumber(f[6]);
            if (f.length > 7) item.reference_price = FormatUtility.formatPrice(Base93.getDecodeNumber(f[7]), market, subtype);
            response.historyItems.add(item);
        }
        response.total = response.historyItems.size();
        response.begin = 0;
        // With no bars kept, end becomes -1, so begin 0 and end -1 describe an empty range.
        response.end = response.total - 1;
        return response;
    }
}
