package com.wellebex.common.event;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls between modules by event name: a module registers its handler for the names it serves
 * (registerEvent), and EventRequest/callers reach it through call without depending on the module.
 */
public class EventCallManager {
    private static final EventCallManager INSTANCE = new EventCallManager();
    private final Map<String, EventCallInterface> handlers = new HashMap<>();

    public static EventCallManager getInstance() {
        return INSTANCE;
    }

    /** A later registration of the same name replaces the earlier handler. */
    public synchronized void registerEvent(String eventName, EventCallInterface handler) {
        handlers.put(eventName, handler);
    }

    /** The handler's answer, or null when no module serves the name. */
    public JSONObject call(String eventName, Map<String, Object> args) {
        EventCallInterface handler;
        synchronized (this) {
            handler = handlers.get(eventName);
        }
        return handler == null ? null : handler.call(eventName, args);
    }
}
