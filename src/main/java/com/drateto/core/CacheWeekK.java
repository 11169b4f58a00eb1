/*
 * A single shared map of week K-line lists, reached through getInstance.
 */
package com.drateto.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of week K-lines by key. */
public class CacheWeekK {
    private static final CacheWeekK INSTANCE = new CacheWeekK();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> cache = new ConcurrentHashMap<>();

    public static CacheWeekK getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> items) {
        // Null keys or lists are skipped since ConcurrentHashMap rejects them. Re-adding a key
        // replaces the list, and get returns it or null.
        if (key != null && items != null) cache.put(key, items);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
