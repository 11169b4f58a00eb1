/*
 * Resolves a market from a set of exchanges plus a code type, using rows read from a JSON array.
 * Each row holds a key string, a type code and a hex code type. findMarket builds a key from the
 * exchanges' code types, sorted ascending and written as comma-separated "0x" hex values. It
 * returns a new QuoteMarket for the first row whose key matches case-insensitively and whose code
 * type equals the one given.
 */
package com.wellebex.quote.shcloud.config;

import com.wellebex.common.model.QuoteMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class MarketTable {

    /**
     * Stays null when the table array is null; findMarket then returns null.
     */
    private MarketRow[] markets;

    MarketTable(JSONArray table) {
        if (table == null) {
            return;
        }

        int length = table.length();
        markets = new MarketRow[length];
        for (int i = 0; i < length; i++) {
            markets[i] = new MarketRow(table.optJSONArray(i));
        }
    }

    public QuoteMarket findMarket(List<? extends QuoteMarket> exchanges, long codeType) {
        if (markets == null) {
            return null;
        }

        String key = buildMarketKey(exchanges);
        for (MarketRow market : markets) {
            if (market.subType.equalsIgnoreCase(key) && market.codeType == codeType) {
                return new QuoteMarket(market.typeCode);
            }
        }

        return null;
    }

    private String buildMarketKey(List<? extends QuoteMarket> exchanges) {
        StringBuffer key = new StringBuffer();

        if (exchanges != null) {
            if (exchanges.size() > 1) {
                // Sorting a copy leaves the caller's list untouched and makes the key independent
                // of input order. For example, 0x1200 and 0x1100 give "0x1100,0x1200".
                List<QuoteMarket> tmp = new ArrayList<>(exchanges);
                Collections.sort(tmp, new Comparator<QuoteMarket>() {
                    @Override
                    public int compare(QuoteMarket o1, QuoteMarket o2) {
                        return o1.getCodeType() - o2.getCodeType();
                    }
                });
                exchanges = tmp;
            }

            for (QuoteMarket exchange : exchanges) {
                if (key.length() > 0) {
                    key.append(",");
                }
                // toHexString writes lowercase digits, so the match in findMarket uses
                // equalsIgnoreCase.
                key.append("0x").append(Integer.toHexString(exchange.getCodeType()));
            }
        }

        // A null or empty exchange list yields an empty key.
        return key.toString();
    }

    class MarketRow {
        String subType;
        String typeCode;
        long codeType;

        public MarketRow(JSONArray array) {
            if (array == null) {
                return;
            }
            subType = array.optString(0);
            typeCode = array.optString(1);
            // The third element is hex text with a two-character prefix. For example, "0x1100"
            // loses "0x" and parses in base 16 to 4352.
            codeType = Long.parseLong(array.optString(2).substring(2), 16);
        }
    }
}
