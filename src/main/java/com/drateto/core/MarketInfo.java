/*
 * Fills a static map of MarketInfoItem from a marketinfo JSON object and serves lookups from it,
 * so parse must run before get or getAfterHoursTotalTimes return anything useful. Each parsed key
 * overwrites any earlier item for that key, while keys absent from a later parse stay in the map.
 */
package com.drateto.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Price scale, decimals, lot size and sessions per market (key market or market + subtype), as
 * /service/marketinfo lists them: {"sh":{"power":3,"float":2,"unit":100,
 * "timezone":[{"open":"0930","close":"1130"},..],"afterTrading":[..]},..}.
 */
public class MarketInfo {
    private static final ConcurrentHashMap<String, MarketInfoItem> ITEMS = new ConcurrentHashMap<>();

    public static MarketInfoItem get(String key) {
        return key == null ? null : ITEMS.get(key);
    }

    public static Set<Map.Entry<String, MarketInfoItem>> entrySet() {
        return ITEMS.entrySet();
    }

    /** Minutes of the after-hours sessions of "sh", the market that has them. */
    public static int getAfterHoursTotalTimes() {
        MarketInfoItem item = ITEMS.get("sh");
        int total = 0;
        if (item != null && item.afterTrading != null) {
            for (String[] t : item.afterTrading) {
                // Each session adds close minus open in minutes, e.g. "0930" to "1130" gives 690 -
                // 570 = 120. A missing "sh" item or a null afterTrading leaves the total at 0.
                total += minutes(t[1]) - minutes(t[0]);
            }
        }
        return total;
    }

    private static int minutes(String hhmm) {
        // Reads hhmm as a number, so "0930" becomes 930 and then 9*60+30 = 570. Non-numeric text
        // throws NumberFormatException.
        int v = Integer.parseInt(hhmm);
        return v / 100 * 60 + v % 100;
    }

    public static void parse(String json) throws org.json.JSONException {
        JSONObject o = new JSONObject(json);
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            JSONObject m = o.optJSONObject(k);
            if (m == null) continue;
            MarketInfoItem item = new MarketInfoItem();
            // Missing power, float and unit fall back to 3, 2 and 1. Non-object entries were
            // already skipped just above.
            item.driftLen = m.optInt("power", 3);
            item.suffixRetainLen = m.optInt("float", 2);
            item.unit = m.optInt("unit", 1);
            item.timezone = sessions(m.optJSONArray("timezone"));
            item.afterTrading = sessions(m.optJSONArray("afterTrading"));
            ITEMS.put(k, item);
        }
    }

    private static String[][] sessions(JSONArray arr) {
        if (arr == null) return null;
        String[][] s = new String[arr.length()][2];
        for (int i = 0; i < arr.length(); i++) {
            JSONObject t = arr.optJSONObject(i);
            // A missing open or close becomes "0000", which counts as minute 0. An absent array
            // yields null sessions, which the after-hours total treats as none.
            s[i][0] = t.optString("open", "0000");
            s[i][1] = t.optString("close", "0000");
        }
        return s;
    }
}
