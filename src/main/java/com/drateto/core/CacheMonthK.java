/*
 * A single shared map of month K-line lists, reached through getInstance.
 */
package com.drateto.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of month K-lines by key. */
public class CacheMonthK {
    private static final CacheMonthK INSTANCE = new CacheMonthK();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> cache = new ConcurrentHashMap<>();

    public static CacheMonthK getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> items) {
        // Null keys or lists are skipped since ConcurrentHashMap rejects them. A repeat key
        // replaces the list, and get returns it or null.
        if (key != null && items != null) cache.put(key, items);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
