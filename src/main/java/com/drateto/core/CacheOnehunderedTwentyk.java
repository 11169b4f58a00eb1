/*
 * One process-wide map of 120-minute K-line lists, reached through getInstance.
 */
package com.drateto.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of 120-minute K-lines by key. */
public class CacheOnehunderedTwentyk {
    private static final CacheOnehunderedTwentyk INSTANCE = new CacheOnehunderedTwentyk();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> cache = new ConcurrentHashMap<>();

    public static CacheOnehunderedTwentyk getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> items) {
        // Null keys or lists are skipped to avoid the exception ConcurrentHashMap throws. A repeat
        // add replaces the stored list, and get returns it or null.
        if (key != null && items != null) cache.put(key, items);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
