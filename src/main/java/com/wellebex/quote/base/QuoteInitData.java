/*
 * Loads one data source's bourse definitions and trade-time tables and answers lookups by market.
 * initQuote first fills any missing data from the cloud config cache, or else from bundled asset
 * JSON. It then reports status 1 to the callback and asks the api for fresh data. A successful
 * bourse answer rebuilds the lookup map, caches it, sets status 0 and calls back again. boursesMap
 * is built only from that server answer, so until it arrives getBourse returns null and trade
 * times use their fallbacks.
 */
package com.wellebex.quote.base;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.Callback;
import com.wellebex.common.utils.json.GsonUtil;
import com.wellebex.common.utils.storage.WinnerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteInitData {
    /**
     * -1 means initQuote has not run, 1 means local data was loaded, and 0 means the server's
     * bourses arrived.
     */
    protected int status = -1;
    private List<QuoteBourse> bourses;
    private Map<String, QuoteBourse> boursesMap;
    private Map<CodeInfo, TradeTime[]> tradeTimeMap;
    private String name;
    private IQuoteApi api;

    public QuoteInitData(String name, IQuoteApi api) {
        this.name = name;
        this.api = api;
    }

    protected final void initQuote(final Context context, final Callback<QuoteInitData> callback) {
        // Files are named per source; a source named "abc" reads "hs_quote_bourse_abc.json".
        final String fileBourse = String.format("hs_quote_bourse_%s.json", name);
        final String fileTradetimes = String.format("hs_quote_tradetime_%s.json", name);
        if (bourses == null) {
            // The anonymous subclass keeps its generic supertype, ArrayList<QuoteBourse>, so
            // getGenericSuperclass gives Gson the element type. The cloud manager receives the raw
            // class.
            Class listT = new ArrayList<QuoteBourse>() {}.getClass();
            bourses = (List<QuoteBourse>) ConfigManager2.getInstance().getCloudManager().getObject(fileBourse, listT);
            if (bourses == null) {
                String jsonFetched = WinnerConfig.readAssetString(context, fileBourse);
                if (jsonFetched != null) {
                    bourses = (List<QuoteBourse>) GsonUtil.getGson().fromJson(jsonFetched, listT.getGenericSuperclass());
                }
            }
        }
        if (tradeTimeMap == null) {
            Class listT = new HashMap<CodeInfo, TradeTime[]>() {}.getClass();
            tradeTimeMap = (Map<CodeInfo, TradeTime[]>) ConfigManager2.getInstance().getCloudManager().getObject(fileTradetimes, listT);
            if (tradeTimeMap == null) {
                String jsonFetched = WinnerConfig.readAssetString(context, fileTradetimes);
                if (jsonFetched != null) {
                    tradeTimeMap = (Map<CodeInfo, TradeTime[]>) GsonUtil.getGson().fromJson(jsonFetched, listT.getGenericSuperclass());
                }
            }
        }
        // Status becomes 1 even when neither the cache nor the asset produced data.
        status = 1;
        if (callback != null)
            callback.onCallback(this);
        api.sendInitQuote(new IQuoteResponse<List<QuoteBourse>>() {
            @Override
            public void onResponse(QuoteResult<List<QuoteBourse>> result) {
                // On an error the previous data and status stay unchanged and the callback is not
                // called.
                if (result.getErrorNo() != 0)
                    return;
                bourses = result.getData();
                initBourseMap(bourses);
                ConfigManager2.getInstance().getCloudManager().saveObject(fileBourse, bourses);
                status = 0;
                if (callback != null)
                    callback.onCallback(QuoteInitData.this);
            }
        });

        // This answer only replaces and caches the trade-time map; it changes no status and
        // triggers no callback.
        api.sendBondTradeTimes(new IQuoteResponse<Map<CodeInfo, TradeTime[]>>() {
            @Override
            public void onResponse(QuoteResult<Map<CodeInfo, TradeTime[]>> result) {
                if (result.getErrorNo() != 0)
                    return;
                tradeTimeMap = result.getData();
                ConfigManager2.getInstance().getCloudManager().saveObject(fileTradetimes, tradeTimeMap);
            }
        });
    }

    /**
     * Each bourse is keyed by its code type as "%#9x", for example 0x1100 becomes "   0x1100", and
     * also by typeCode+subType when typeCode is non-empty. A later bourse with the same key
     * replaces an earlier one.
     */
    private void initBourseMap(List<QuoteBourse> bourses) {
        boursesMap = new HashMap<>();
        for (QuoteBourse bourse : bourses) {
            boursesMap.put(String.format("%#9x", bourse.getCodeType()), bourse);
            if (!TextUtils.isEmpty(bourse.getTypeCode())) {
                String key = bourse.getTypeCode() + bourse.getSubType();
                boursesMap.put(key, bourse);
            }
        }
    }

    public QuoteBourse getBourse(QuoteMarket market) {
        if (boursesMap != null) {
            String typeCode = market.getTypeCode();
            if (!TextUtils.isEmpty(typeCode)) {
                String key, subType = market.getSubType();
                key = typeCode + subType;
                QuoteBourse quoteBourse = boursesMap.get(key);
                if (quoteBourse != null)
                    return quoteBourse;
                // Replaces trailing characters of subType with zeros, one more each pass, while
                // keeping the first character. For subType "1234" the keys tried are "1234",
                // "1230", "1200" and "1000", each prefixed by typeCode, before falling back to
                // typeCode alone.
                for (int i = 1; i < subType.length(); i++) {
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j< i;j++)
                        builder.append("0");
                    subType = subType.substring(0, subType.length() - i) + builder;
                    key = typeCode + subType;
                    quoteBourse = boursesMap.get(key);
                    if (quoteBourse != null)
                        return quoteBourse;
                }
                return boursesMap.get(typeCode);
            } else {
                // Without a typeCode, the exact code type is tried first, then the code type with
                // its low byte cleared, for example 0x1101 becomes 0x1100.
                QuoteBourse quoteBourse = boursesMap.get(String.format("%#9x", market.getCodeType()));
                if (quoteBourse != null)
                    return quoteBourse;
                return boursesMap.get(String.format("%#9x", market.getCodeType() & 0xff00));
            }
        }
        return null;
    }

    public TradeTime[] getTradeTimes(QuoteMarket market) {
        // Keys in the map are matched by equals against the market.
        if (tradeTimeMap != null && tradeTimeMap.containsKey(market))
            return tradeTimeMap.get(market);
        TradeTime[] tradeTimes = getBourse(market) == null ? null : getBourse(market).getTimes();
        // A fixed two-entry default is returned when neither the map nor the bourse has times, so
        // this method does not return null.
        return tradeTimes == null ? new TradeTime[] { new TradeTime(570, 690), new TradeTime(780, 900) }
                : tradeTimes;
    }
}
