/*
 * Keeps one lazily created, process-wide LRU cache that maps string keys to lists of BidItem.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import com.drateto.core.response.chart.BidItem;
import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheBidChart implements SseSerializable{

    private LruCache<String, CopyOnWriteArrayList<BidItem>> cache;
    private static CacheBidChart instance;

    private CacheBidChart() {
        // LruCache's default sizeOf counts each entry as 1, so this limit is an entry count: a 256
        // MB heap gives 262144 KB / 10 = 26214 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 10;
        cache = new LruCache<>(cacheSize);
    }

    public static CacheBidChart getInstance() {
        if (instance == null) instance = new CacheBidChart();
        return instance;
    }


    public void addToCache(String key, CopyOnWriteArrayList<BidItem> value) {

        cache.put(key, value);

    }

    public void clearAll() {

        cache.evictAll();

    }

    public CopyOnWriteArrayList<BidItem> getFromCache(String key) {

        return cache.get(key);

    }

    public double getSize() {

        // Whole KB of the snapshot's text, so 3000 bytes gives 2.
        int byteCache = cache.snapshot().toString().getBytes().length;

        return byteCache / 1024;

    }

    public void removeCache(String key) {

        cache.remove(key);

    }
}
