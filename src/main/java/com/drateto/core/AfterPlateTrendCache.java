/*
 * A single shared map from key to OHLCItem list, reached through getInstance.
 */
package com.drateto.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of after-hours plate trend lines by key. */
public class AfterPlateTrendCache {
    private static final AfterPlateTrendCache INSTANCE = new AfterPlateTrendCache();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> cache = new ConcurrentHashMap<>();

    public static AfterPlateTrendCache getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> items) {
        // Null keys or lists are skipped because ConcurrentHashMap throws on them. A repeat key
        // replaces the older list.
        if (key != null && items != null) cache.put(key, items);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        // Returns the stored list itself, so edits reach every later reader. An unknown or null
        // key gives null.
        return key == null ? null : cache.get(key);
    }

    public void removeCache(String key) {
        if (key != null) cache.remove(key);
    }
}
