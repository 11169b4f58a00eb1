package com.syteria.network;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Parses the server's JSON bodies; a body that cannot be parsed gives null.
 */
public class GsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson2(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            Log.e("GsonParser", "bad body: " + e);
            return null;
        }
    }
}
