/*
 * Turns a JSON payload whose "trd2" array holds rows of values into a string grid on a
 * MorePriceResponse. Each raw value goes onto a MorePriceItem, and the grid receives the formatted
 * text. The market taken from the input string and the caller's tag steer the inherited
 * formatPrice and formatVolume calls.
 */
package com.drateto.core.parser;

import com.drateto.core.bean.MorePriceItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.util.DateUtility;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

public class MorePriceParser extends BaseParser {
    /**
     * Maps a position inside each row to the field it holds: position 0 is price and position 1 is
     * volume.
     */
    private String[] fieldNames = new String[]{
            "price",
            "volume"
    };

    public MorePriceResponse parseMorePrice(String input, String data, String tag) {
        MorePriceResponse response = new MorePriceResponse();
        try {
            JSONObject json = new JSONObject(data);
            JSONArray array = json.optJSONArray("trd2");
            int length = array.length();
            // One grid row per trd2 entry with nine columns, but only the positions named in
            // fieldNames receive text; the other cells stay null.
            String[][] items = (String[][]) Array.newInstance(String.class, new int[]{length, 9});
            String value = DateUtility.getMarket(input);
            for (int i = 0; i < length; i++) {
                // A failure on one row is logged and leaves that row's unwritten cells null, while
                // later rows still parse.
                try {
                    JSONArray array2 = array.optJSONArray(i);
                    int length2 = array2.length();
                    MorePriceItem item = new MorePriceItem();
                    for (int j = 0; j < length2; j++) {
                        String field = fieldNames[j];
                        switch (field) {
                            case "price":
                                item.setPrice(array2.optString(j));
                                items[i][j] = formatPrice(item.getPrice(), value, tag);
                                break;
                            case "volume":
                                item.setVolume(array2.optString(j));
                                items[i][j] = formatVolume(item.getVolume(), value, tag);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            response.strs = items;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }
}
