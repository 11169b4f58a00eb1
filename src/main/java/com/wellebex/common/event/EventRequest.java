/*
 * Builds a named request with parameters and runs it through EventCallManager's call, reading the
 * JSON reply as a boolean or a string.
 */
package com.wellebex.common.event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventRequest {

    private String eventName;
    /**
     * Shared by every call made on this object, so asBoolean and asString send the same
     * accumulated parameters; a repeated key keeps the last value.
     */
    private Map<String, Object> params = new HashMap<>();

    public EventRequest(String eventName) {
        this.eventName = eventName;
    }

    public EventRequest addParam(String key, Object obj) {
        params.put(key, obj);
        return this;
    }

    public boolean asBoolean() {
        JSONObject json = EventCallManager.getInstance().call(eventName, params);
        if (json != null) {
            return json.optBoolean("boolean");
        }
        return false;
    }

    public String asString() {
        JSONObject json = EventCallManager.getInstance().call(eventName, params);
        if (json != null) {
            return json.optString("string");
        }
        return null;
    }

}
