/*
 * Wraps an org.json array, mirrors its API, and turns its exceptions into this package's checked
 * JSONException. Values go in through JSONObject.unwrap, so this package's objects and arrays, as
 * well as maps and collections, are stored as org.json values. Values come out through
 * JSONObject.wrap or the typed getters, so nested objects and arrays are wrapped again and share
 * storage with this array. Getters throw when the index is out of range or the value can't be
 * coerced; the opt forms return a default instead.
 */
package com.wellebex.common.json;

import java.util.Collection;

/** The app's JSON array, with org.json semantics; see JSONObject. */
public class JSONArray {

    /**
     * The stored array; package-private so that JSONObject.unwrap can reach it. It is shared by
     * every wrapper made over it.
     */
    final org.json.JSONArray json;

    public JSONArray() {
        json = new org.json.JSONArray();
    }

    public JSONArray(String source) throws JSONException {
        try {
            // Both a parse failure and a NullPointerException surface as this package's
            // JSONException, with the cause kept.
            json = new org.json.JSONArray(source);
        } catch (org.json.JSONException | NullPointerException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray(Collection<?> values) {
        json = new org.json.JSONArray();
        // A null collection gives an empty array rather than failing.
        if (values != null) {
            for (Object v : values) {
                // Each element goes through unwrap, so a nested List becomes a nested array and a
                // Map a nested object.
                json.put(JSONObject.unwrap(v));
            }
        }
    }

    public JSONArray(org.json.JSONArray source) {
        // The given array is used as is, not copied, so changes through either side show in both;
        // null gives an empty array.
        json = source == null ? new org.json.JSONArray() : source;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) throws JSONException {
        try {
            // A nested object or array comes back wrapped over the same storage, so putting into
            // it changes this array too.
            return JSONObject.wrap(json.get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public Object opt(int index) {
        // An out-of-range index gives null rather than an exception.
        return JSONObject.wrap(json.opt(index));
    }

    public String getString(int index) throws JSONException {
        try {
            return json.getString(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int getInt(int index) throws JSONException {
        try {
            return json.getInt(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public long getLong(int index) throws JSONException {
        try {
            return json.getLong(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public double getDouble(int index) throws JSONException {
        try {
            return json.getDouble(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public boolean getBoolean(int index) throws JSONException {
        try {
            return json.getBoolean(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        try {
            return new JSONObject(json.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(int index) throws JSONException {
        try {
            return new JSONArray(json.getJSONArray(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String optString(int index) {
        // Unlike getString, a missing index gives the empty string.
        return json.optString(index);
    }

    public String optString(int index, String fallback) {
        return json.optString(index, fallback);
    }

    public int optInt(int index) {
        return json.optInt(index);
    }

    public JSONObject optJSONObject(int index) {
        org.json.JSONObject o = json.optJSONObject(index);
        return o == null ? null : new JSONObject(o);
    }

    public JSONArray optJSONArray(int index) {
        org.json.JSONArray a = json.optJSONArray(index);
        return a == null ? null : new JSONArray(a);
    }

    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    public JSONArray put(int value) {
        // The cast boxes the number so it takes the Object path through unwrap.
        return put((Object) value);
    }

    public JSONArray put(long value) {
        return put((Object) value);
    }

    public JSONArray put(boolean value) {
        return put((Object) value);
    }

    /**
     * org.json rejects NaN and infinite values here; the exception is turned into this package's
     * JSONException.
     */
    public JSONArray put(double value) throws JSONException {
        try {
            json.put(value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray put(int index, Object value) throws JSONException {
        try {
            // Putting past the end pads the gap with nulls, e.g. put(3, x) on an empty array gives
            // length 4.
            json.put(index, JSONObject.unwrap(value));
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public Object remove(int index) {
        // An out-of-range index removes nothing and returns null.
        return JSONObject.wrap(json.remove(index));
    }

    public boolean isNull(int index) {
        return json.isNull(index);
    }

    @Override
    public String toString() {
        // Compact text, without spaces or line breaks between values.
        return json.toString();
    }
}
