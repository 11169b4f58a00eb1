/*
 * One singleton holds four LRU caches that share a key space: chart lines, two string maps of
 * reference values, and whole ChartResponse objects. Adding ignores null values, a missing key
 * reads as null, and keys must not be null because LruCache rejects them. removeCache drops a key
 * from all four caches, while removeChartResponse drops only the response.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import com.drateto.core.response.ChartResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Cache of one-day intraday charts: lines, reference prices, IOPV references and whole responses. */
public class CacheChartOneDay {
    private static final CacheChartOneDay INSTANCE = new CacheChartOneDay();
    private final LruCache<String, CopyOnWriteArrayList<OHLCItem>> chartCache;
    private final LruCache<String, ConcurrentHashMap<String, String>> refCache;
    private final LruCache<String, ConcurrentHashMap<String, String>> refIOPVCache;
    private final LruCache<String, ChartResponse> chartResponseCache;

    private CacheChartOneDay() {
        // Each cache gets one tenth of the heap limit in kilobytes, e.g. a 256 MB heap gives
        // 268435456/1024/10 = 26214. Since sizeOf is not overridden, each entry counts as 1, so
        // this caps the number of entries rather than memory.
        int size = (int) (Runtime.getRuntime().maxMemory() / 1024 / 10);
        chartCache = new LruCache<>(size);
        refCache = new LruCache<>(size);
        refIOPVCache = new LruCache<>(size);
        chartResponseCache = new LruCache<>(size);
    }

    public static CacheChartOneDay getInstance() {
        return INSTANCE;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> value) {
        // A null value is dropped because LruCache rejects nulls. An existing entry under the key
        // is replaced and may evict the least recently used one.
        if (value != null) chartCache.put(key, value);
    }

    public void addToRefCache(String key, ConcurrentHashMap<String, String> value) {
        if (value != null) refCache.put(key, value);
    }

    public void addToRefIOPVCache(String key, ConcurrentHashMap<String, String> value) {
        if (value != null) refIOPVCache.put(key, value);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return chartCache.get(key);
    }

    public ConcurrentHashMap<String, String> getFromRefCache(String key) {
        return refCache.get(key);
    }

    public ConcurrentHashMap<String, String> getFromRefIOPVCache(String key) {
        return refIOPVCache.get(key);
    }

    public ChartResponse getChartResponse(String key) {
        return chartResponseCache.get(key);
    }

    public void putChartResponse(String key, ChartResponse value) {
        if (value != null) chartResponseCache.put(key, value);
    }

    public void removeChartResponse(String key) {
        chartResponseCache.remove(key);
    }

    /**
     * Clearing the key in all four caches keeps stale reference maps or a stale response from
     * outliving a removed chart line.
     */
    public void removeCache(String key) {
        chartCache.remove(key);
        refCache.remove(key);
        refIOPVCache.remove(key);
        chartResponseCache.remove(key);
    }
}
