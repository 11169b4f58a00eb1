/*
 * Holds four lazily created, process-wide LRU caches that share the same string keys: OHLC item
 * lists, two maps of reference strings, and whole ChartResponse objects. removeCache drops a key
 * from all four at once, while removeChartResponse touches only the response cache. clearAll
 * empties every one.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import com.drateto.core.response.ChartResponse;
import com.drateto.core.util.SseSerializable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheChartFiveDay implements SseSerializable{

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> chartCache;
    private LruCache<String, ConcurrentHashMap<String, String>> refCache;
    private LruCache<String, ConcurrentHashMap<String, String>> refIOPVCache;
    private LruCache<String,ChartResponse> chartResponseCache;

    private static CacheChartFiveDay instance;

    private CacheChartFiveDay() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Each cache gets the same limit, a tenth of the max heap in KB. With LruCache's default
        // sizeOf of 1, this caps entries per cache, not bytes.
        int cacheSize = maxMemory / 10;
        chartCache = new LruCache<>(cacheSize);
        refCache = new LruCache<>(cacheSize);
        refIOPVCache = new LruCache<>(cacheSize);
        chartResponseCache = new LruCache<>(cacheSize);
    }

    public static CacheChartFiveDay getInstance() {
        if (instance == null) {
            instance = new CacheChartFiveDay();
        }
        return instance;
    }


    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> value) {
        // LruCache.put throws NullPointerException on a null value, so a null list is skipped
        // instead of stored. The other put methods pass values straight through.
        if(value!=null) {
            chartCache.put(key, value);
        }
    }

    public void addToRefCache(String key, ConcurrentHashMap<String, String> value) {

        refCache.put(key, value);

    }

    public void addToRefIOPVCache(String key, ConcurrentHashMap<String, String> value) {

        refIOPVCache.put(key, value);

    }

    public void clearAll() {
        chartCache.evictAll();
        refCache.evictAll();
        refIOPVCache.evictAll();
        chartResponseCache.evictAll();
    }

    public ChartResponse getChartResponse(String key) {
        return chartResponseCache.get(key);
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

    public double getSize() {

        int byteChartCache = chartCache.snapshot().toString().getBytes().length;
        int byteRefCache = refCache.snapshot().toString().getBytes().length;
        int byteRefIOPVCache = refIOPVCache.snapshot().toString().getBytes().length;
        int byteChartResponseCache = chartResponseCache.snapshot().toString().getBytes().length;

        // Each cache's text length is divided by 1024 separately before summing, so each part
        // rounds down on its own: 1500 bytes in each of the four gives 4, not 5.
        return byteChartCache / 1024 + byteRefCache / 1024 + byteRefIOPVCache / 1024 + byteChartResponseCache/1024;

    }

    public void putChartResponse(String key,ChartResponse value) {
        chartResponseCache.put(key,value);
    }

    public void removeCache(String key) {

        // A key may be present in only some caches, and remove() on an absent key does nothing, so
        // this works for any key.
        chartCache.remove(key);
        refCache.remove(key);
        refIOPVCache.remove(key);
        chartResponseCache.remove(key);

    }

    /**
     * Unlike removeCache, this leaves the OHLC list and both reference maps for the key in place.
     */
    public void removeChartResponse(String key) {
        chartResponseCache.remove(key);
    }
}
