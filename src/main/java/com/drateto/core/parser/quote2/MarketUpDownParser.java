/*
 * Parses a JSON object of market up/down counts into a MarketUpDownItem on the response. The
 * object holds two groups of fields prefixed t and y, each with a time, up, down, unchanged,
 * limit-up and limit-down count. It also holds an integer list. optString returns an empty string
 * for missing keys, so absent fields are empty rather than null.
 */
package com.drateto.core.parser.quote2;

import android.text.TextUtils;

import com.drateto.core.bean.quote.MarketUpDownItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.quote.MarketUpDownResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketUpDownParser {
    public MarketUpDownResponse parse(String text) {
        MarketUpDownResponse response = new MarketUpDownResponse();
        // Empty text returns a response whose upDownItem is not set here.
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                response.upDownItem = new MarketUpDownItem();
                response.upDownItem.tTime = jsonObject.optString("tTime");
                response.upDownItem.yTime = jsonObject.optString("yTime");
                response.upDownItem.tUp = jsonObject.optString("");
                response.upDownItem.tDown = jsonObject.optString("tDown");
                response.upDownItem.tEqual = jsonObject.optString("tEqual");
                response.upDownItem.tLimitUp = jsonObject.optString("tLimitUp");
                response.upDownItem.tLimitDown = jsonObject.optString("tLimitDown");
                response.upDownItem.yUp = jsonObject.optString("");
                response.upDownItem.yDown = jsonObject.optString("yDown");
                response.upDownItem.yEqual = jsonObject.optString("yEqual");
                response.upDownItem.yLimitUp = jsonObject.optString("yLimitUp");
                response.upDownItem.yLimitDown = jsonObject.optString("yLimitDown");
                response.upDownItem.list = new ArrayList<>();

                // If "list" is absent, array is null and the length call ends parsing in the catch
                // below. The scalar fields are already set and the list stays empty.
                JSONArray array = jsonObject.optJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // optInt stores 0 for entries that are not numbers.
                    response.upDownItem.list.add(array.optInt(i));
                }
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        return response;
    }
}
