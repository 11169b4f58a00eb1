/*
 * A single shared map of 5-minute K-line lists, reached through getInstance.
 */
package com.drateto.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of 5-minute K-lines by key. */
public class CacheFiveK {
    private static final CacheFiveK INSTANCE = new CacheFiveK();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> cache = new ConcurrentHashMap<>();

    public static CacheFiveK getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> items) {
        // Null keys or lists are ignored, since ConcurrentHashMap refuses them. Adding an existing
        // key replaces its list, and get returns that list or null.
        if (key != null && items != null) cache.put(key, items);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
