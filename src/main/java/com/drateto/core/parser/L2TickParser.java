/*
 * Parses quote and tick bodies into their response types. The five- and ten-level quotes are
 * parsed by FieldParser with codes built from levels and attrs, and each item's book is then
 * trimmed with applyDepth. The category and option list endpoints share quoteList, which
 * substitutes an empty list for a null one. Tick-style bodies share tickRows, which splits rows
 * and fields and Base93-decodes every field after the first. Null or empty data gives empty arrays
 * rather than null.
 */
package com.drateto.core.parser;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.model.CodeArrayUtils;
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.L2TickDetailResponseV2;
import com.drateto.core.response.L2TickResponse;
import com.drateto.core.response.L2TickResponseV2;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.OptionExpireResponse;
import com.drateto.core.response.OptionListResponse;
import com.drateto.core.response.OptionQuoteResponse;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TickDetailResponse;
import com.drateto.util.Base93;

import java.util.ArrayList;

/**
 * Parsers of the level-1/level-2 bodies: quotes with a five or ten level book, quote lists
 * (category, options) and tick rows (RECORD_SEP rows of FIELD_SEP fields: status, time, volume,
 * price[, count], numbers in Base93).
 */
public class L2TickParser {

    /**
     * Same path as parseTenLevelQuote, differing only in the depth of 5 handed to parseQuote.
     */
    public static QuoteResponse parseFiveLevelQuote(int[] levels, int[] attrs, String data, String version) {
        return parseQuote(levels, attrs, data, 5);
    }

    public static QuoteResponse parseTenLevelQuote(int[] levels, int[] attrs, String data, String version) {
        return parseQuote(levels, attrs, data, 10);
    }

    private static QuoteResponse parseQuote(int[] levels, int[] attrs, String data, int depth) {
        // The codes handed to FieldParser come from CodeArrayUtils.resolveCodes applied to levels
        // and attrs.
        QuoteResponse response = FieldParser.parseQuoteResponse(CodeArrayUtils.resolveCodes(levels, attrs), data);
        // quoteItems can be null after parsing, so the depth loop is guarded.
        if (response.quoteItems != null) {
            for (QuoteItem item : response.quoteItems) {
                item.applyDepth(depth);
            }
        }
        return response;
    }

    /** Level 1 shows five levels of the book, level 2 ten. */
    public static void applyLevel2(QuoteItem item) {
        // Any info level other than "2", including null, falls back to five levels; calling equals
        // on the literal avoids a null dereference.
        item.applyDepth("2".equals(AppInfo.getInfoLevel()) ? 10 : 5);
    }

    public static CatequoteResponse parseCatequote(String data) {
        CatequoteResponse r = new CatequoteResponse();
        r.list = quoteList(data);
        return r;
    }

    public static OptionQuoteResponse parseOptionQuote(String data) {
        OptionQuoteResponse r = new OptionQuoteResponse();
        r.list = quoteList(data);
        return r;
    }

    public static OptionListResponse parseOptionList(String data) {
        OptionListResponse r = new OptionListResponse();
        r.list = quoteList(data);
        return r;
    }

    public static OptionTQuoteResponse parseOptionTQuote(String data) {
        OptionTQuoteResponse r = new OptionTQuoteResponse();
        r.list = quoteList(data);
        return r;
    }

    public static OptionExpireResponse parseOptionExpire(String data) {
        OptionExpireResponse r = new OptionExpireResponse();
        // Each RECORD_SEP record is one expiry entry, taken verbatim without Base93 decoding. The
        // empty check returns a zero-length array instead of the single empty element that split
        // would return for "".
        r.list = data == null || data.isEmpty() ? new String[0] : data.split(Delimiters.RECORD_SEP);
        return r;
    }

    private static ArrayList<QuoteItem> quoteList(String data) {
        // Every list endpoint calls this with null codes. A null quoteItems is replaced by a new
        // empty list, so callers never receive null.
        QuoteResponse q = FieldParser.parseQuoteOnlyResponse(null, data);
        return q.quoteItems == null ? new ArrayList<QuoteItem>() : q.quoteItems;
    }

    public static QuoteDetailResponse parse(String data, String symbol, String source) {
        QuoteDetailResponse r = new QuoteDetailResponse();
        // The symbol is echoed into the response, and the rows come from the shared tickRows
        // decoding.
        r.code = symbol;
        r.tickItems = tickRows(data);
        return r;
    }

    public static TickDetailResponse parseTickDetail(String data, String symbol, String infoLevel) {
        TickDetailResponse r = new TickDetailResponse();
        r.tickItems = tickRows(data);
        return r;
    }

    public static TickDetailResponse parseTickDetailV3(String data, String symbol, String infoLevel) {
        return parseTickDetail(data, symbol, infoLevel);
    }

    public static L2TickResponse parseL2Tick(String data, String symbol, String fields) {
        L2TickResponse r = new L2TickResponse();
        r.tickItems = tickRows(data);
        return r;
    }

    public static L2TickDetailResponseV2 parseL2TickV2(String data, String symbol, String fields) {
        L2TickDetailResponseV2 r = new L2TickDetailResponseV2();
        r.tickItems = tickRows(data);
        return r;
    }

    public static MorePriceResponse parseMorePrice(String data, String symbol, String param) {
        MorePriceResponse r = new MorePriceResponse();
        // Price rows use the same decoding as tick rows but are stored in strs.
        r.strs = tickRows(data);
        return r;
    }

    /** Rows of decoded fields; the first field (a status flag) is kept as it is. */
    private static String[][] tickRows(String data) {
        // A zero-length outer array is returned for null or empty data, so any non-empty body
        // yields at least one row.
        if (data == null || data.isEmpty()) return new String[0][];
        String[] rows = data.split(Delimiters.RECORD_SEP);
        String[][] out = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Limit -1 keeps trailing empty fields so field positions line up across rows; empty
            // fields are still passed to Base93.
            String[] f = rows[i].split(Delimiters.FIELD_SEP, -1);
            // j starts at 1, so the status flag at index 0 stays raw. The split array is reused in
            // place: for status, time, volume and price, the status is kept and the other three
            // are replaced by their decoded numbers.
            for (int j = 1; j < f.length; j++) f[j] = Base93.getDecodeNumber(f[j]);
            out[i] = f;
        }
        return out;
    }
}
