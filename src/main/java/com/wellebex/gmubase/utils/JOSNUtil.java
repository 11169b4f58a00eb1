package com.wellebex.gmubase.utils;

import org.json.JSONObject;

/** Null-safe reads of JSON values. */
public class JOSNUtil {

    /** The value as a string, or null when the object or the key is missing. */
    public static String toString(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /** The value as a string, "" when missing. */
    public static String optString(JSONObject object, String key) {
        String value = toString(object, key);
        return value == null ? "" : value;
    }
}
