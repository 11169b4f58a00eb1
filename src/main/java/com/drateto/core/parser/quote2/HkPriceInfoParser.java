/*
 * Turns a JSON object into lists of HkPriceInfoItem, where each named array holds rows of low
 * limit, upper limit and price difference. Each list is stored in response.hkPriceInfo under the
 * key it was read from. parse creates the map and fills it with two lookups. Any exception is
 * logged, and the partly filled response is still returned.
 */
package com.drateto.core.parser.quote2;

import android.text.TextUtils;

import com.drateto.core.bean.quote.HkPriceInfoItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.quote.HkPriceInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HkPriceInfoParser {
    private void parseHkPriceList(HkPriceInfoResponse response, JSONObject jsonObject, String marketDomain) {
        JSONArray list = jsonObject.optJSONArray(marketDomain);
        // A missing or empty array adds no map entry for that key.
        if (list == null || list.length() <= 0) {
            // no content
        } else {
            List<HkPriceInfoItem> hkPriceInfo = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                // Rows that are not arrays or are empty are skipped.
                JSONArray data = list.optJSONArray(i);
                if (data == null || data.length() == 0) {
                    continue;
                }

                HkPriceInfoItem item = new HkPriceInfoItem();
                // Fields are mapped by position: elements past index 2 are ignored, and a shorter
                // row leaves the later fields unset.
                for (int j = 0; j < data.length(); j++) {
                    String value = data.optString(j);
                    switch (j) {
                        case 0:
                            item.lowLimit = value;
                            break;
                        case 1:
                            item.upLimit = value;
                            break;
                        case 2:
                            item.priceDifference = value;
                            break;
                        default:
                            break;
                    }
                }
                hkPriceInfo.add(item);
            }
            // put replaces any list already stored under the same key.
            response.hkPriceInfo.put(marketDomain, hkPriceInfo);
        }
    }


    public HkPriceInfoResponse parse(String text) {
        HkPriceInfoResponse response = new HkPriceInfoResponse();
        // Empty text returns a response whose map is not set here.
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                response.hkPriceInfo = new HashMap<>();
                parseHkPriceList(response, jsonObject, "");
                parseHkPriceList(response, jsonObject, "");
            } catch (Exception e) {
                L.printStackTrace(e);
            }

        }
        return response;
    }
}
