/*
 * Base for script parameter models: each serializes itself to JSON with Gson and parses JSON into
 * a given subclass.
 */
package com.wellebex.webview.model;

import com.google.gson.Gson;

public abstract class JSParam {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static final JSParam fromString(String jsonStr, Class<? extends JSParam> classOfT) {

        JSParam results = new Gson().fromJson(jsonStr, classOfT);

        return results;
    }
}
