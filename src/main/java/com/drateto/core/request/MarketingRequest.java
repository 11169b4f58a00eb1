/*
 * Fetches marketing items from the "pb" service at "/service/marketing" and flattens them into one
 * list on a MarketingResponse. send builds the Token/Param command and registers a callback. That
 * callback walks each entry of the reply's "marketing" array and each object in that entry's
 * "items" array. A reply that throws while parsing is reported through callbackParseError instead
 * of the normal callback.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketingItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketingResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketingRequest extends Request {

    public void send(String param, final IResponseCallback callback) {
        IRequestInfoCallback rtCallback = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData data) {
                // A null or empty body still produces a response, with list left null.
                MarketingResponse response = new MarketingResponse();
                try {
                    if (data.data != null && data.data.length() > 0) {
                        JSONObject jb = new JSONObject(data.data);
                        // If "marketing" is absent, ja is null and the loop throws, which the
                        // catch below turns into a parse error.
                        JSONArray ja = jb.optJSONArray("marketing");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject o = ja.getJSONObject(i);
                            o.optString("loc", "");
                            JSONArray array = o.getJSONArray("items");
                            // The list is created once, sized from the first group's item count,
                            // and every later group appends to it.
                            if (response.list == null) {
                                response.list = new ArrayList<>(array.length());
                            }
                            for (int j = 0; j < array.length(); j++) {
                                // optString defaults every missing field to an empty string.
                                JSONObject obj = array.optJSONObject(j);
                                MarketingItem marketingItem = new MarketingItem();
                                marketingItem.type = obj.optString("type", "");
                                marketingItem.image = obj.optString("image", "");
                                marketingItem.title = obj.optString("title", "");
                                marketingItem.click = obj.optString("click", "");
                                // imageName is the text after the last slash, e.g. "a/b/pic.png"
                                // gives "pic.png"; with no slash lastIndexOf is -1, so the whole
                                // image string is used.
                                marketingItem.imageName = marketingItem.image.substring(marketingItem.image.lastIndexOf("/") + 1);
                                response.list.add(marketingItem);
                            }
                        }
                    }
                    callback.callback(response);
                } catch (Exception e) {
                    L.printStackTrace(e);
                    callbackParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                callbackException(callback, errorInfo);
            }
        };

        String[][] command;
        // A null param sends the base value "00675"; otherwise the param is joined to it with an
        // underscore, e.g. "x" gives "00675_x".
        if (param == null) {
            command = new String[][]{
                    {"Token", AppInfo.token},
                    {"Param", "00675"}
            };
        } else {
            command = new String[][]{
                    {"Token", AppInfo.token},
                    {"Param", "00675_" + param}
            };
        }

        this.get("pb", "/service/marketing", command, rtCallback);
    }
}
