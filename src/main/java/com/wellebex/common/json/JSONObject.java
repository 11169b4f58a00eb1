/*
 * Holds one org.json object and offers the org.json API with this package's types. On the way out,
 * wrap turns stored org.json objects and arrays into wrappers over the same storage. On the way
 * in, unwrap turns this package's wrappers, maps and collections into org.json values. JSONArray
 * uses the same two helpers, so both types store only org.json values at any nesting depth.
 * Getters throw JSONException for a missing key or a value of another type, opt forms return a
 * default, and put methods return this for chaining.
 */
package com.wellebex.common.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's JSON object, with org.json semantics: it wraps an org.json object (nested objects and
 * arrays are shared, so a change through a child shows in the parent) and throws this package's
 * JSONException.
 */
public class JSONObject {

    /**
     * The shared null marker: a name stored with NULL still exists (has is true), unlike a removed
     * name.
     */
    public static final Object NULL = org.json.JSONObject.NULL;
    /**
     * Package-private so that JSONArray and unwrap can take the stored object without copying it.
     */
    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException {
        try {
            // Parse failures and a NullPointerException both become JSONException with the cause
            // kept, so callers catch a single type.
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException | NullPointerException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject(Map<?, ?> map) {
        json = new org.json.JSONObject();
        if (map != null) {
            // Keys become strings through String.valueOf, so the key 5 and the key "5" land on the
            // same name, and the entry iterated later wins.
            for (Map.Entry<?, ?> e : map.entrySet()) {
                try {
                    // Values are unwrapped, so a nested map becomes a nested object and a list a
                    // nested array.
                    json.put(String.valueOf(e.getKey()), unwrap(e.getValue()));
                } catch (org.json.JSONException ignored) {
                    // a NaN or infinite number is left out
                }
            }
        }
    }

    public JSONObject(org.json.JSONObject source) {
        // Uses the given object, not a copy; null gives an empty object.
        json = source == null ? new org.json.JSONObject() : source;
    }

    /** Converts this package's objects, maps and collections to the org.json form that is stored. */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            // A wrapper yields its stored object itself, so the stored tree and the wrapper share
            // data.
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).json;
        }
        if (value instanceof Map) {
            // A Map is converted into a new object, so later changes to the Map don't reach what
            // was stored.
            return new JSONObject((Map<?, ?>) value).json;
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).json;
        }
        // Anything else, e.g. a String, number, Boolean, NULL or null, is passed through
        // unchanged.
        return value;
    }

    /** Converts a stored org.json value to this package's form. */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            // Each call makes a new wrapper over the same stored object, so two gets of one name
            // give different wrappers that see the same data.
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public Object get(String name) throws JSONException {
        try {
            // A missing name throws; a name mapped to NULL returns NULL.
            return wrap(json.get(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public Object opt(String name) {
        // Returns null for a missing name instead of throwing.
        return wrap(json.opt(name));
    }

    public String getString(String name) throws JSONException {
        try {
            // Numbers and booleans are coerced to text, e.g. 5 gives "5".
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int getInt(String name) throws JSONException {
        try {
            // A numeric string or a double is coerced too, so both "12" and 12.7 give 12.
            return json.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public long getLong(String name) throws JSONException {
        try {
            return json.getLong(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public double getDouble(String name) throws JSONException {
        try {
            return json.getDouble(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public boolean getBoolean(String name) throws JSONException {
        try {
            return json.getBoolean(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject getJSONObject(String name) throws JSONException {
        try {
            return new JSONObject(json.getJSONObject(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(String name) throws JSONException {
        try {
            return new JSONArray(json.getJSONArray(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public int optInt(String name) {
        // A missing or uncoercible value gives 0.
        return json.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return json.optInt(name, fallback);
    }

    public long optLong(String name) {
        return json.optLong(name);
    }

    public long optLong(String name, long fallback) {
        return json.optLong(name, fallback);
    }

    public double optDouble(String name) {
        // Without a fallback, a missing name gives NaN.
        return json.optDouble(name);
    }

    public double optDouble(String name, double fallback) {
        return json.optDouble(name, fallback);
    }

    public boolean optBoolean(String name) {
        return json.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return json.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        org.json.JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JSONObject(o);
    }

    public JSONArray optJSONArray(String name) {
        org.json.JSONArray a = json.optJSONArray(name);
        return a == null ? null : new JSONArray(a);
    }

    public JSONObject put(String name, Object value) throws JSONException {
        try {
            // Replaces any value already under the name; a NaN or infinite number is rejected with
            // JSONException.
            json.put(name, unwrap(value));
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject put(String name, boolean value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject put(String name, int value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject put(String name, long value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject put(String name, double value) throws JSONException {
        // Boxed so that it passes through unwrap and org.json's number check like any other value.
        return put(name, (Object) value);
    }

    public JSONObject putOpt(String name, Object value) throws JSONException {
        // A null name or value leaves the object unchanged and returns it.
        return name == null || value == null ? this : put(name, value);
    }

    public boolean has(String name) {
        // True also for a name mapped to NULL.
        return json.has(name);
    }

    public boolean isNull(String name) {
        // True both for a missing name and for a name mapped to NULL.
        return json.isNull(name);
    }

    public Object remove(String name) {
        // Returns the removed value, wrapped, or null when the name was absent.
        return wrap(json.remove(name));
    }

    public int length() {
        return json.length();
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public JSONArray names() {
        org.json.JSONArray a = json.names();
        // null, not an empty array, when the object has no names.
        return a == null ? null : new JSONArray(a);
    }

    public String toString(int indentSpaces) throws JSONException {
        try {
            // Indents by indentSpaces per nesting level; toString() below gives the compact form.
            return json.toString(indentSpaces);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
