package com.wellebex.armo.sdk.common.utils;

import org.json.JSONObject;

/**
 * Helper to support JSON null semantics on Android.
 */
public class JsonNullHelper {
	public static Object toJsonValue(Object value) {
		return value == null ? JSONObject.NULL : value;
	}
}
