/*
 * Keeps one process-wide in-memory store of ChartSubResponse objects keyed by string. The store is
 * created eagerly in a static block and reached through getInstance. Get, put and remove pass
 * straight to an LruCache, which drops the least recently used entry once it is full.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import com.drateto.core.response.ChartSubResponse;

public class ChartSubResponseCache {

    private LruCache<String, ChartSubResponse> cache;
    private static ChartSubResponseCache instance;

    static {
        instance = new ChartSubResponseCache();
    }

    private ChartSubResponseCache() {
        // Capacity is a tenth of the VM's maximum memory in KiB. LruCache's default sizeOf counts
        // each entry as 1, so this is an entry count: a 256 MiB maximum gives 262144 / 10 = 26214
        // entries.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10;
        cache = new LruCache<String, ChartSubResponse>(cacheSize);
    }

    public static ChartSubResponseCache getInstance() {
        return instance;
    }

    public ChartSubResponse getResponse(String key) {
        return cache.get(key);
    }

    public void putResponse(String key, ChartSubResponse value) {
        cache.put(key, value);
    }

    public void removeResponse(String key){
        cache.remove(key);
    }
}
