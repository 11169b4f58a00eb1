/*
 * A single shared map from key to a list of FQItem, reached through getInstance rather than
 * construction.
 */
package com.drateto.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory cache of ex-rights (fu quan) factors by key. */
public class CacheFuQuanK {
    private static final CacheFuQuanK INSTANCE = new CacheFuQuanK();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<com.drateto.core.parser.FQItem>> cache = new ConcurrentHashMap<>();

    public static CacheFuQuanK getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<com.drateto.core.parser.FQItem> items) {
        // Nulls are skipped because ConcurrentHashMap throws on them. A second add under one key
        // replaces the list, and get hands back the stored object, not a copy.
        if (key != null && items != null) cache.put(key, items);
    }

    public CopyOnWriteArrayList<com.drateto.core.parser.FQItem> getFromCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
