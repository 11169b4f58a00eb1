/*
 * Answers a page's request by looking each wanted name up in local storage. Only the keys of
 * outputParam matter; its values are ignored.
 */
package com.wellebex.webview.base;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;

import java.util.Iterator;

/** The user facts a web page asks for: each key of outputParam gets the stored value of that name. */
public class UserInfoBuilder {
    private static final String[] DEFAULT_KEYS = {"user_telephone", "client_id", "access_token"};

    public static JSONObject build(JSONObject outputParam) throws JSONException {
        RuntimeConfig storage = ConfigManager2.getInstance().getLocalStorage();
        JSONObject info = new JSONObject();
        // A null outputParam, or one with no keys, falls back to the three default keys.
        if (outputParam == null || !outputParam.keys().hasNext()) {
            for (String key : DEFAULT_KEYS) info.put(key, value(storage, key));
            return info;
        }
        // {"client_id": 1} gives {"client_id": the stored id}, or {"client_id": ""} when nothing
        // is stored.
        for (Iterator<String> it = outputParam.keys(); it.hasNext(); ) {
            String key = it.next();
            info.put(key, value(storage, key));
        }
        return info;
    }

    private static String value(RuntimeConfig storage, String key) {
        String value = storage == null ? null : storage.getValue(key);
        // Missing storage or a missing value yields "", so every requested key appears in the
        // answer.
        return value == null ? "" : value;
    }
}
