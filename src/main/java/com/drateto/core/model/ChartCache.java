/*
 * Dispatches chart reads and writes to per-period singleton caches, chosen by a chart-type or
 * period string. Only "ChartTypeOneDay" and "ChartTypeFiveDay" reach the chart-response, ref and
 * IOPV ref stores. The minute, day, week, month and year K-line labels are handled only by
 * addToCache2 and getOhlcItemsByPeriod. Bid lists, after-plate trend items and sub-responses skip
 * the type switch and go to single stores keyed by symbol. An unknown type makes writes do nothing
 * and reads return an empty list, an empty map or null, so callers cannot tell an unsupported type
 * from a missing entry.
 */
package com.drateto.core.model;

import com.drateto.core.AfterPlateTrendCache;
import com.drateto.core.CacheBidChart;
import com.drateto.core.CacheChartFiveDay;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.CacheDayK;
import com.drateto.core.CacheFifteenK;
import com.drateto.core.CacheFiveK;
import com.drateto.core.CacheMonthK;
import com.drateto.core.CacheOneK;
import com.drateto.core.CacheOnehunderedTwentyk;
import com.drateto.core.CacheSixtyK;
import com.drateto.core.CacheThirtyK;
import com.drateto.core.CacheWeekK;
import com.drateto.core.CacheYearK;
import com.drateto.core.ChartSubResponseCache;
import com.drateto.core.OHLCItem;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.response.chart.BidItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes chart data to the cache that belongs to the given chart type or period.
 */
public class ChartCache {
    /**
     * Shared instance, set by getInstance on first use.
     */
    static ChartCache instance;
    /**
     * Checks for null, then checks again inside a lock on the class, so concurrent first calls
     * construct one instance and later calls skip the lock; the class has no fields, so every call
     * routes the same way.
     */
    public static ChartCache getInstance(){
        if(instance == null) {
            synchronized (ChartCache.class) {
                if (instance == null) instance = new ChartCache();
            }
        }
        return instance;
    }
    /**
     * Bid lists are stored under a single symbol key with no chart type; addBidItems fills this
     * store and removeBidItems clears it.
     */
    public CopyOnWriteArrayList<BidItem> getBidItems(String key){
        return CacheBidChart.getInstance().getFromCache(key);
    }

    /**
     * Covers only the two intraday types; for K-line periods use getOhlcItemsByPeriod. An unknown
     * type returns a new empty list that is not cached, so items added to it are lost. A null type
     * throws NullPointerException from the string switch.
     */
    public CopyOnWriteArrayList<OHLCItem> getOhlcItemsByChartType(String chartType, String key){
        switch (chartType) {
            case "ChartTypeOneDay":
                return CacheChartOneDay.getInstance().getFromCache(key);
            case "ChartTypeFiveDay":
                return CacheChartFiveDay.getInstance().getFromCache(key);
            default:
                return new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Writes a whole response for one product into the one-day or five-day store; any other type
     * is dropped without notice.
     */
    public void putChartResponse2(String product, ChartResponse response, String chartType){
        switch (chartType) {
            case "ChartTypeOneDay":
                CacheChartOneDay.getInstance().putChartResponse(product,response);
                break;
            case "ChartTypeFiveDay":
                CacheChartFiveDay.getInstance().putChartResponse(product,response);
                break;
            default:
                break;
        }
    }

    /**
     * Sub-responses have one store keyed by product, with no chart type.
     */
    public void putChartSubResponse(String product, ChartSubResponse response){
        ChartSubResponseCache.getInstance().putResponse(product,response);
    }

    /**
     * Hands the product's ref map to the matching intraday cache; getRefCache reads it back with
     * the same type and key.
     */
    public void addToRefCache2(String chartType, String product, ConcurrentHashMap<String, String> refCache) {
        switch (chartType) {
            case "ChartTypeOneDay":
                CacheChartOneDay.getInstance().addToRefCache(product,refCache);
                break;
            case "ChartTypeFiveDay":
                CacheChartFiveDay.getInstance().addToRefCache(product,refCache);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts the full set of labels, the two intraday types and the K-line periods, and must stay
     * in step with the cases in getOhlcItemsByPeriod, or written data can't be read back. A label
     * outside the cases is ignored.
     */
    public void addToCache2(String chartType, String product, CopyOnWriteArrayList<OHLCItem> data) {
        switch (chartType) {
            case "ChartTypeOneDay":
                CacheChartOneDay.getInstance().addToCache(product, data);
                break;
            case "ChartTypeFiveDay":
                CacheChartFiveDay.getInstance().addToCache(product, data);
                break;
            case "m1":
                CacheOneK.getInstance().addToCache(product, data);
                break;
            case "m5":
                CacheFiveK.getInstance().addToCache(product, data);
                break;
            case "m15":
                CacheFifteenK.getInstance().addToCache(product, data);
                break;
            case "m30":
                CacheThirtyK.getInstance().addToCache(product, data);
                break;
            case "m60":
                CacheSixtyK.getInstance().addToCache(product, data);
                break;
            case "m120":
                CacheOnehunderedTwentyk.getInstance().addToCache(product, data);
                break;
            case "dayk ":
                CacheDayK.getInstance().addToCache(product, data);
                break;
            case "weekk":
                CacheWeekK.getInstance().addToCache(product, data);
                break;
            case "monthk":
                CacheMonthK.getInstance().addToCache(product, data);
                break;
            case "yeark":
                CacheYearK.getInstance().addToCache(product, data);
                break;
            default:
                break;
        }
    }

    /**
     * The first argument is used as the cache key, so it must be the symbol and not a chart type.
     * A null key or list returns early, so nothing is stored.
     */
    public void addBidItems(String chartType,CopyOnWriteArrayList<BidItem> list){
        String symbol = chartType;
        if (symbol == null || list == null) return;
        CacheBidChart.getInstance().addToCache(symbol, list);
    }

    /**
     * Mirrors the cases in addToCache2, so each write label has a read path. For example, "m5"
     * reads from CacheFiveK with the given key; an unknown period yields a new empty, uncached
     * list.
     */
    public CopyOnWriteArrayList<OHLCItem> getOhlcItemsByPeriod(String period,String key){
        switch (period) {
            case "ChartTypeOneDay":
                return CacheChartOneDay.getInstance().getFromCache(key);
            case "ChartTypeFiveDay":
                return CacheChartFiveDay.getInstance().getFromCache(key);
            case "m1":
                return CacheOneK.getInstance().getFromCache(key);
            case "m5":
                return CacheFiveK.getInstance().getFromCache(key);
            case "m15":
                return CacheFifteenK.getInstance().getFromCache(key);
            case "m30":
                return CacheThirtyK.getInstance().getFromCache(key);
            case "m60":
                return CacheSixtyK.getInstance().getFromCache(key);
            case "m120":
                return CacheOnehunderedTwentyk.getInstance().getFromCache(key);
            case "dayk ":
                return CacheDayK.getInstance().getFromCache(key);
            case "weekk":
                return CacheWeekK.getInstance().getFromCache(key);
            case "monthk":
                return CacheMonthK.getInstance().getFromCache(key);
            case "yeark":
                return CacheYearK.getInstance().getFromCache(key);
            default:
                return new CopyOnWriteArrayList<>();
        }
    }

    /**
     * A null symbol returns early and leaves the bid store unchanged.
     */
    public void removeBidItems(String symbol){
        if(symbol == null) return;
        CacheBidChart.getInstance().removeCache(symbol);
    }

    /**
     * Stores an IOPV ref map kept apart from the ordinary ref map; getRefIOPVCache is its reader.
     */
    public void addToRefIOPVCache2(String chartType, String symbol, ConcurrentHashMap<String, String> refCache){
        switch (chartType) {
            case "ChartTypeOneDay":
                CacheChartOneDay.getInstance().addToRefIOPVCache(symbol,refCache);
                break;
            case "ChartTypeFiveDay":
                CacheChartFiveDay.getInstance().addToRefIOPVCache(symbol,refCache);
                break;
            default:
                break;
        }
    }

    /**
     * Stored per symbol with no chart type; getAfterPlateItems and removeAfterPlateItems use the
     * same key.
     */
    public void addToAfterPlateCache(String symbol, CopyOnWriteArrayList<OHLCItem> ohlcItems) {
        AfterPlateTrendCache.getInstance().addToCache(symbol, ohlcItems);
    }

    public CopyOnWriteArrayList<OHLCItem> getAfterPlateItems(String symbol){
        return AfterPlateTrendCache.getInstance().getFromCache(symbol);
    }

    /**
     * Removes only the stored response; OHLC items and ref maps stay until removeCache2 or a new
     * write replaces them.
     */
    public void removeChartResponse2(String symbol,String chartType) {
        switch (chartType) {
            case "ChartTypeOneDay":
                CacheChartOneDay.getInstance().removeChartResponse(symbol);
                break;
            case "ChartTypeFiveDay":
                CacheChartFiveDay.getInstance().removeChartResponse(symbol);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at null and changes only for the two intraday types, so an unknown type returns null,
     * the same result as a missing symbol.
     */
    public ChartResponse getChartResponse2(String symbol,String chartType) {
        ChartResponse ret = null;
        switch (chartType) {
            case "ChartTypeOneDay":
               ret =  CacheChartOneDay.getInstance().getChartResponse(symbol);
                break;
            case "ChartTypeFiveDay":
                ret =  CacheChartFiveDay.getInstance().getChartResponse(symbol);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Clears the after-plate entry for the symbol; other stores keep their data.
     */
    public void removeAfterPlateItems(String symbol){
        AfterPlateTrendCache.getInstance().removeCache(symbol);
    }

    /**
     * Returns whatever the sub-response store holds for the symbol, with no type switch.
     */
    public ChartSubResponse getChartSubResponse(String symbol){
        return ChartSubResponseCache.getInstance().getResponse(symbol);
    }

    /**
     * For an unknown type, returns a new empty map rather than null, so callers can iterate it
     * without a null check; writes to that map are not kept.
     */
    public ConcurrentHashMap<String, String> getRefCache(String chartType,String symbol){
        switch (chartType) {
            case "ChartTypeOneDay":
                return CacheChartOneDay.getInstance().getFromRefCache(symbol);
            case "ChartTypeFiveDay":
                return CacheChartFiveDay.getInstance().getFromRefCache(symbol);
            default:
                return new ConcurrentHashMap<>();
        }
    }


    /**
     * Same fallback as getRefCache: a fresh empty map for types other than the two intraday ones.
     */
    public ConcurrentHashMap<String, String> getRefIOPVCache(String chartType,String symbol){
        switch (chartType) {
            case "ChartTypeOneDay":
                return CacheChartOneDay.getInstance().getFromRefIOPVCache(symbol);
            case "ChartTypeFiveDay":
                return CacheChartFiveDay.getInstance().getFromRefIOPVCache(symbol);
            default:
                return new ConcurrentHashMap<>();
        }
    }

    /**
     * Drops the sub-response for the symbol from its single store.
     */
    public void removeChartSubResponse(String symbol){
        ChartSubResponseCache.getInstance().removeResponse(symbol);
    }

    /**
     * Clears only the OHLC item cache of an intraday type; responses and ref maps are removed by
     * other calls.
     */
    public void removeCache2(String chartType,String symbol) {
        switch (chartType) {
            case "ChartTypeOneDay":
                CacheChartOneDay.getInstance().removeCache(symbol);
                break;
            case "ChartTypeFiveDay":
                CacheChartFiveDay.getInstance().removeCache(symbol);
                break;
            default:
                break;
        }
    }

}
