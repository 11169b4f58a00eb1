/*
 * Null-tolerant wrappers for reading from and writing to JSONObject and JSONArray: lookups return
 * a fallback instead of throwing when the container is null, the key is missing or the typed
 * getter fails. The fallbacks are "" for strings, null for objects and arrays, and the caller's
 * default for booleans and ints.
 */
package com.wellebex.common.json;

public class JSONUtils {

	public static String optString(JSONObject json, String name) {
		if (json == null) {
			// Returns "" rather than null, unlike optJSONObject and optJSONArray, so callers can
			// use the result without a null check.
			return "";
		}
		if (json.has(name)) {
			try {
				return json.getString(name);
			} catch (JSONException e) {
				return "";
			}
		} else {
			return "";
		}
	}

	public static boolean optBoolean(JSONObject json, String name,
			boolean defaultValue) {
		if (json == null) {
			return defaultValue;
		}
		if (json.has(name)) {
			try {
				return json.getBoolean(name);
			} catch (JSONException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	public static JSONObject optJSONObject(JSONObject json, String name) {
		if (json == null) {
			return null;
		}
		if (json.has(name)) {
			try {
				return json.getJSONObject(name);
			} catch (JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public static JSONObject getJSONObjectAt(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		try {
			return array.getJSONObject(index);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray optJSONArray(JSONObject json, String name) {
		if (json == null) {
			return null;
		}
		if (json.has(name)) {
			try {
				return json.getJSONArray(name);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public static int optInt(JSONObject json, String name, int defaultValue) {
		if (json == null) {
			return defaultValue;
		}
		if (json.has(name)) {
			try {
				return json.getInt(name);
			} catch (JSONException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	public static JSONObject parseJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void putSafely(JSONObject json, String name, Object value) {
		if (json == null)
			return;
		try {
			// Failures are swallowed, so the caller cannot tell whether the value was stored.
			json.put(name, value);
		} catch (Exception e) {
			return;
		}

	}
}
