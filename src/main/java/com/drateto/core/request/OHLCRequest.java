/*
 * Fetches candlestick bars for a security and period, merging them with bars already held in
 * ChartCache so that only data after the newest cached bar is requested. The string-code entry
 * points either hand exchange codes to ExchangeKlineRequest or first load a quote through
 * QuoteDetailRequest and continue with the QuoteItem overload. That overload routes futures and
 * exchange codes elsewhere; otherwise it checks market permission, picks a host market and
 * endpoint, and issues a GET. The GET's callback merges cache and reply, re-caches, appends the
 * live quote as a bar and, for daily bars, applies adjustment factors (fq) from CacheFuQuanK or
 * OHLCSubRequest. The lastParam field carries the newest cached bar's timestamp from the cache
 * lookup into the request parameters, so each call sets it before building them.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheFuQuanK;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.KLineParser;
import com.drateto.core.parser.OHLCSub;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponseV2;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.DateUtils;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Results reach callers only through the IResponseCallback passed to send. Errors go through
 * callbackError with a negative code (-4 for bad arguments, -8 for missing permission), or through
 * callbackException when a request fails.
 */
public class OHLCRequest extends com.drateto.core.request.Request {

    /**
     * Timestamp of the newest cached bar: its datetime, followed by its time when that is present.
     * Null means nothing is cached, and the request then omits the Param entry, so no incremental
     * start point is sent.
     */
    private String lastParam = null;

    @Deprecated
    public void send(QuoteItem quote, String period, IResponseCallback callback) {
        // appendQuote 2 matches neither 0 nor 1, so daily bars come back without the forward or
        // backward adjustment applied in the success callback.
        this.send(quote, period, 2, callback);
    }

    /**
     * Resolves a bare code into a call of the QuoteItem overload, keeping the caller's
     * appendQuote. Exchange codes skip the quote lookup and go straight to ExchangeKlineRequest
     * with a null second argument.
     */
    public void send(String code, String period, int appendQuote, IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(period)) {
            if (ExchangeUtil.exchangeCode(code)) {
                ExchangeKlineRequest kKLineRequest = new ExchangeKlineRequest();
                kKLineRequest.send(code, null, period, appendQuote, callback);
            } else {
                QuoteDetailRequest qdr = new QuoteDetailRequest();
                qdr.send(code, new IResponseInfoCallback() {
                    public void callback(Response response) {
                        QuoteResponse quoteResponse = (QuoteResponse) response;
                        ArrayList<QuoteItem> qList = quoteResponse.quoteItems;
                        QuoteItem aItem = null;
                        // An empty or null quote list leaves aItem null, which the QuoteItem
                        // overload rejects with error -4 instead of fetching bars.
                        if (qList != null && qList.size() > 0) {
                            aItem = quoteResponse.quoteItems.get(0);
                        }

                        OHLCRequest.this.send(aItem, period, appendQuote, callback);
                    }

                    public void exception(ErrorInfo error) {
                        OHLCRequest.this.callbackException(callback, error);
                    }
                });
            }

        } else if (callback != null) {
            // Only reached with an empty code or period; without a callback the call does nothing
            // at all.
            this.callbackError(callback, -4, "参数有误");
        }
    }

    /**
     * Same flow as the overload above, but without an appendQuote argument. Exchange codes use 2
     * directly, and resolved quotes go through the three-argument QuoteItem overload, which also
     * passes 2.
     */
    public void send(String code, String period, IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(period)) {
            if (ExchangeUtil.exchangeCode(code)) {
                ExchangeKlineRequest kKLineRequest = new ExchangeKlineRequest();
                kKLineRequest.send(code, null, period, 2, callback);
            } else {
                QuoteDetailRequest qdr = new QuoteDetailRequest();
                qdr.send(code, new IResponseInfoCallback() {
                    public void callback(Response response) {
                        QuoteResponse quoteResponse = (QuoteResponse) response;
                        ArrayList<QuoteItem> qList = quoteResponse.quoteItems;
                        QuoteItem aItem = null;
                        if (qList != null && qList.size() > 0) {
                            aItem = quoteResponse.quoteItems.get(0);
                        }

                        OHLCRequest.this.send(aItem, period, callback);
                    }

                    public void exception(ErrorInfo error) {
                        OHLCRequest.this.callbackException(callback, error);
                    }
                });
            }

        } else if (callback != null) {
            this.callbackError(callback, -4, "参数有误");
        }

    }

    /**
     * Does the real work: it returns at once and delivers the result later through callback.
     * Futures codes are checked before exchange codes, and the futures request receives no
     * appendQuote value.
     */
    @Deprecated
    public void send(final QuoteItem item, final String period, final int appendQuote, final IResponseCallback callback) {
        final String param;
        if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(period)) {
            if (ExchangeUtil.futuresCode(item.id)) {
                KLineFuturesRequest request = new KLineFuturesRequest();
                request.send(item, period, callback);
            } else if (ExchangeUtil.exchangeCode(item.id)) {
                ExchangeKlineRequest kKLineRequest = new ExchangeKlineRequest();
                kKLineRequest.send(item.id, null, period, appendQuote, callback);
            } else {
                String code = item.id;
                String market = item.market;
                final String subtype = item.subtype;
                String permisString = "";
                String pbMarket;

                try {
                    // A null permission string is reported as -8 and stops the call. Any exception
                    // while resolving permission or market is reported as -4.
                    permisString = MarketPermission.getInstance().getPermission(code);
                    if (permisString == null) {
                        if (callback != null) {
                            this.callbackError(callback, -8, "抱歉,您无该股票类型权限");
                        }

                        return;
                    }

                    // Codes ending in "sh" or "sz" always go to the "pb" market; others use the
                    // market that MarketPermission maps from the permission string.
                    pbMarket = !code.endsWith("sh") && !code.endsWith("sz") ? MarketPermission.getInstance().getMarket(permisString) : "pb";
                } catch (Exception e) {
                    L.printStackTrace(e);
                    this.callbackError(callback, -4, "参数有误");
                    return;
                }

                // For permission "HKD1" with a minute period from m1 to m120, the cache key
                // becomes code + "_" + permission; for example, code "ABC" gives "ABC_HKD1". Those
                // bars are therefore cached apart from other bars of the same code, while daily,
                // weekly and monthly bars keep the plain code as key.
                boolean isA50Ko = permisString.equals("HKD1") && (period.equals("m1") || period.equals("m5") || period.equals("m15") || period.equals("m30") || period.equals("m60") || period.equals("m120"));
                if (isA50Ko) {
                    param = code + "_" + permisString;
                } else {
                    param = code;
                }

                // The cache is keyed by period and param; a null result is treated as an empty
                // list.
                CopyOnWriteArrayList<OHLCItem> items = ChartCache.getInstance().getOhlcItemsByPeriod(period, param);
                if (items == null) {
                    items = new CopyOnWriteArrayList();
                }

                // Reset before every request so a previous call's timestamp is never sent.
                // Example: a last cached bar with datetime "12345678" and time "0930" gives
                // "123456780930"; with a null time the value is just "12345678".
                this.lastParam = null;
                if (items != null && items.size() > 0) {
                    OHLCItem lastItem = items.get(items.size() - 1);
                    if (lastItem != null) {
                        this.lastParam = lastItem.datetime;
                        if (lastItem.time != null) {
                            this.lastParam = this.lastParam + lastItem.time;
                        }
                    }
                }

                final String finalMarket = market;
                IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
                    public void callback(HttpData httpData) {
                        // Reading the cache again here picks up any update made while this request
                        // was in flight. Working on a copy lets the merge below remove and add
                        // bars without touching the cached list.
                        CopyOnWriteArrayList<OHLCItem> items = ChartCache.getInstance().getOhlcItemsByPeriod(period, param);
                        CopyOnWriteArrayList<OHLCItem> lastOhlcItems;
                        if (items != null) {
                            lastOhlcItems = new CopyOnWriteArrayList(items);
                        } else {
                            lastOhlcItems = new CopyOnWriteArrayList();
                        }

                        // Parsing uses the item's own market and subtype, independent of the host
                        // market chosen for the request.
                        final OHLCResponse response = KLineParser.parseOHLC(period, httpData.data, item.market, item.subtype);
                        OHLCItem lastT50Item;
                        OHLCItem curT50Item;
                        String lastT50Temp;
                        String T50Temp;
                        // Merge the cached bars with the incremental data returned by the server
                        if (lastOhlcItems.size() > 0) {
                            // While replaceWithCache stays true, the merged cache list becomes the
                            // answer. It is cleared when a minute period's server data starts on a
                            // later date, and for m1 or any period not named below; in those cases
                            // the server bars are used as returned.
                            boolean replaceWithCache = true;
                            // The "-1" values stand for a missing bar on either side when dates
                            // and times are compared below.
                            lastT50Temp = "-1";
                            T50Temp = "-1";
                            if (response.historyItems != null) {
                                lastT50Item = null;
                                if (lastOhlcItems.size() > 0) {
                                    lastT50Item = lastOhlcItems.get(lastOhlcItems.size() - 1);
                                }

                                curT50Item = null;
                                if (response.historyItems.size() > 0) {
                                    curT50Item = response.historyItems.get(0);
                                }

                                String lastDatetime = "-1";
                                if (lastOhlcItems.size() > 0 && lastT50Item != null) {
                                    lastDatetime = lastT50Item.datetime;
                                }

                                String curDatetime = "-1";
                                if (response.historyItems.size() > 0 && curT50Item != null) {
                                    curDatetime = curT50Item.datetime;
                                }

                                boolean mergeNew = false;
                                // Periods split three ways. m1 and the daily, weekly and monthly
                                // periods take the first branch; m5 through m120 take the second,
                                // which also compares intraday times.
                                if (!period.equals("m5") && !period.equals("m15") && !period.equals("m30") && !period.equals("m60") && !period.equals("m120")) {
                                    // Daily, weekly and monthly: if the server's first bar is on
                                    // or after the newest cached date, it replaces that cached bar
                                    // and the rest of the server bars follow it. If it is older,
                                    // the cache alone is returned.
                                    if (period.equals("dayk ") || period.equals("weekk") || period.equals("monthk")) {
                                        if (FormatUtility.formatStringToLong(curDatetime) >= FormatUtility.formatStringToLong(lastDatetime)) {
                                            mergeNew = true;
                                        }
                                    } else {
                                        // m1, and any unlisted period, never merges: the server's
                                        // bars are returned and cached exactly as they came.
                                        replaceWithCache = false;
                                    }
                                } else {
                                    if (lastOhlcItems.size() > 0 && lastT50Item != null) {
                                        lastT50Temp = lastT50Item.time;
                                    }

                                    if (response.historyItems.size() > 0 && curT50Item != null) {
                                        T50Temp = curT50Item.time;
                                    }

                                    // Example for m5, with a cached last bar at date 100, time
                                    // 1030. A server first bar at date 100, time 1035 gives 1035 ≥
                                    // 1030, so the two are merged. A server date of 101 means the
                                    // server bars are used alone. A server date of 99, or the same
                                    // date with time 1025, means the cache alone is returned.
                                    if (FormatUtility.formatStringToLong(curDatetime) >= FormatUtility.formatStringToLong(lastDatetime)) {
                                        if (FormatUtility.formatStringToLong(curDatetime) != FormatUtility.formatStringToLong(lastDatetime)) {
                                            replaceWithCache = false;
                                        } else if (FormatUtility.formatStringToInt(T50Temp) >= FormatUtility.formatStringToInt(lastT50Temp)) {
                                            mergeNew = true;
                                        }
                                    }
                                }

                                if (mergeNew) {
                                    try {
                                        // The last cached bar is dropped first because the
                                        // server's first bar covers the same or a later slot, so
                                        // keeping it would leave two bars for one slot.
                                        lastOhlcItems.remove(lastOhlcItems.size() - 1);
                                    } catch (Exception e) {
                                        L.printStackTrace(e);
                                    }

                                    lastOhlcItems.addAll(response.historyItems);
                                }
                            }

                            // This branch is also taken when the reply has no historyItems, so a
                            // null parse result still yields the cached bars.
                            if (replaceWithCache) {
                                response.historyItems = lastOhlcItems;
                            }
                        }

                        // A fresh list is cached so that the set and add calls that appendQuote
                        // makes on response.historyItems leave the cached list unchanged. The bar
                        // objects themselves are shared references, however, so changing a field
                        // of a bar is seen in the cache too.
                        lastOhlcItems = new CopyOnWriteArrayList();
                        lastOhlcItems.addAll(response.historyItems);
                        ChartCache.getInstance().addToCache2(period, param, lastOhlcItems);
                        // The quote bar is appended only after caching, so the live quote never
                        // enters the cache and each call derives it again from the current quote.
                        response.historyItems = OHLCRequest.this.appendQuote(response.historyItems, period, item);

                        // Only the daily period gets adjustment factors. Its key carries a
                        // trailing space, matching the request branch below.
                        if (period.equals("dayk ")) {
                            // Codes ending in "bj" skip adjustment entirely and only get the
                            // volume rule.
                            if (!code.endsWith("bj")) {
                                response.fq = CacheFuQuanK.getInstance().getFromCache(code);
                                // When no factors are cached, they are fetched asynchronously and
                                // this callback returns. The result is then delivered from the
                                // inner callback rather than from the success call further down.
                                if (response.fq == null) {
                                    // responseTemp carries only the bars and the factors; no other
                                    // field the parser set on response is copied into it.
                                    final OHLCResponse responseTemp = new OHLCResponse();
                                    responseTemp.historyItems = response.historyItems;
                                    OHLCSubRequest req = new OHLCSubRequest();
                                    req.sendV2(code, new IResponseInfoCallback() {
                                        public void callback(Response res) {
                                            OHLCSubResponseV2 response1 = (OHLCSubResponseV2) res;
                                            if (response1.fq != null && response1.fq.size() > 0) {
                                                // appendQuote 0 applies OHLCSubAgo and 1 applies
                                                // OHLCSubAfter. Any other value, such as the 2 used
                                                // by the shorter overloads, leaves prices
                                                // unadjusted, although the factors are still
                                                // returned and cached.
                                                if (appendQuote == 0) {
                                                    responseTemp.historyItems = OHLCSub.OHLCSubAgo(responseTemp.historyItems, response1.fq, finalMarket, subtype);
                                                } else if (appendQuote == 1) {
                                                    responseTemp.historyItems = OHLCSub.OHLCSubAfter(responseTemp.historyItems, response1.fq, finalMarket, subtype);
                                                }
                                            }

                                            // Any non-null factor list is cached, even an empty
                                            // one.
                                            responseTemp.fq = response1.fq;
                                            if (responseTemp.fq != null) {
                                                CacheFuQuanK.getInstance().addToCache(code, responseTemp.fq);
                                            }

                                            // For codes containing "hk" with subtype "1400", every
                                            // bar's volume is set to "0". The same rule is
                                            // repeated on each path that ends in a success
                                            // callback.
                                            if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400") && response != null && responseTemp.historyItems != null && responseTemp.historyItems.size() > 0) {
                                                for (int i = 0; i < responseTemp.historyItems.size(); ++i) {
                                                    responseTemp.historyItems.get(i).tradeVolume = "0";
                                                }
                                            }

                                            OHLCRequest.this.callbackSuccess(callback, responseTemp);
                                        }

                                        // If the factor fetch fails, only the exception is
                                        // reported and no bars are delivered, although the bars
                                        // were already cached above.
                                        public void exception(ErrorInfo error) {
                                            OHLCRequest.this.callbackException(callback, error);
                                        }
                                    });
                                    return;
                                }

                                // With cached factors, the same adjustment as in the fetch path
                                // runs synchronously; an empty list leaves the bars unchanged.
                                if (response.fq.size() > 0) {
                                    if (appendQuote == 0) {
                                        response.historyItems = OHLCSub.OHLCSubAgo(response.historyItems, response.fq, finalMarket, subtype);
                                    } else if (appendQuote == 1) {
                                        response.historyItems = OHLCSub.OHLCSubAfter(response.historyItems, response.fq, finalMarket, subtype);
                                    }
                                }

                                if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400") && response != null && response.historyItems != null && response.historyItems.size() > 0) {
                                    for (int i = 0; i < response.historyItems.size(); ++i) {
                                        response.historyItems.get(i).tradeVolume = "0";
                                    }
                                }
                            } else if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400") && response != null && response.historyItems != null && response.historyItems.size() > 0) {
                                for (int i = 0; i < response.historyItems.size(); ++i) {
                                    response.historyItems.get(i).tradeVolume = "0";
                                }
                            }

                            // Success for daily bars, whether they were adjusted, skipped as "bj",
                            // or had empty factors.
                            OHLCRequest.this.callbackSuccess(callback, response);
                        } else {
                            // Every non-daily period ends here, after the same volume rule.
                            if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400") && response != null && response.historyItems != null && response.historyItems.size() > 0) {
                                for (int i = 0; i < response.historyItems.size(); ++i) {
                                    response.historyItems.get(i).tradeVolume = "0";
                                }
                            }

                            OHLCRequest.this.callbackSuccess(callback, response);
                        }

                    }

                    public void exception(ErrorInfo error) {
                        OHLCRequest.this.callbackException(callback, error);
                    }
                };

                // Each branch sends Token, Symbol and permis, and adds Param between Symbol and
                // permis only when lastParam is set. The path is the period name with a leading
                // slash.
                String[][] params = null;
                String path;
                String ver;
                String pbTemp;
                String verTemp;
                if (period.equals("dayk ")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/dayk";
                    verTemp = this.verSion;
                } else if (period.equals("weekk")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/weekk";
                    verTemp = this.verSion;
                } else if (period.equals("monthk")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/monthk";
                    verTemp = this.verSion;
                } else if (period.equals("m1")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/m1";
                    // Only m1 uses version "v3"; every other period uses the inherited verSion.
                    verTemp = "v3";
                } else if (period.equals("m5")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/m5";
                    verTemp = this.verSion;
                } else if (period.equals("m15")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/m15";
                    verTemp = this.verSion;
                } else if (period.equals("m30")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/m30";
                    verTemp = this.verSion;
                } else if (period.equals("m60")) {
                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/m60";
                    verTemp = this.verSion;
                } else {
                    // Any unlisted period, including a daily key without the trailing space, ends
                    // here with neither a request nor a callback.
                    if (!period.equals("m120")) {
                        return;
                    }

                    if (this.lastParam == null) {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permisString}};
                    } else {
                        params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", this.lastParam}, {"permis", permisString}};
                    }

                    pbTemp = "/m120";
                    verTemp = this.verSion;
                }

                path = pbTemp;
                ver = verTemp;

                // The GET goes to the market chosen from the permission lookup; infoCallback
                // handles both the reply and request errors.
                this.get(pbMarket, path, params, infoCallback, ver);
            }

        } else {
            if (callback != null) {
                this.callbackError(callback, -4, "参数有误");
            }

        }
    }

    /**
     * Folds an earlier bar into newItem in place and returns it. Open and reference price come
     * from lastItem, high is the larger and low the smaller of the two, compared as floats; for
     * example, a last high of "10.5" against a new "10.2" keeps "10.5". With merge false, newItem
     * keeps its own volume and amount.
     */
    private OHLCItem mergeBar(OHLCItem newItem, OHLCItem lastItem, boolean merge) {
        newItem.openPrice = lastItem.openPrice;
        if (FormatUtility.formatStringToFloat(lastItem.highPrice) > FormatUtility.formatStringToFloat(newItem.highPrice)) {
            newItem.highPrice = lastItem.highPrice;
        }

        if (FormatUtility.formatStringToFloat(lastItem.lowPrice) < FormatUtility.formatStringToFloat(newItem.lowPrice)) {
            newItem.lowPrice = lastItem.lowPrice;
        }

        newItem.reference_price = lastItem.reference_price;
        // Volume is summed as doubles, written without an exponent, and amount as longs. For
        // example, volumes "100" and "50" give "150.0".
        if (merge) {
            newItem.tradeVolume = FormatUtility.toPlainString(FormatUtility.formatStringToDouble(lastItem.tradeVolume) + FormatUtility.formatStringToDouble(newItem.tradeVolume));
            // Amounts of "2000" and "500" give "2500".
            newItem.transaction_price = FormatUtility.formatStringToLong(lastItem.transaction_price) + FormatUtility.formatStringToLong(newItem.transaction_price) + "";
        }

        return newItem;
    }

    /**
     * Turns the live quote into a bar and folds it into the end of the list, changing and
     * returning that same list. If the quote lacks an id or a datetime of at least eight
     * characters, or the list is null, the list comes back untouched.
     */
    private CopyOnWriteArrayList<OHLCItem> appendQuote(CopyOnWriteArrayList<OHLCItem> oldOhlcItems, String period, QuoteItem quote) {
        if (quote != null && quote.id != null && quote.id.length() != 0 && quote.datetime != null && quote.datetime.length() >= 8 && oldOhlcItems != null) {
            OHLCItem ohlcItem = new OHLCItem();
            // The first eight characters become the bar date and the rest the time; for example,
            // "123456780930" gives "12345678" and "0930".
            ohlcItem.datetime = quote.datetime.substring(0, 8);
            if (quote.datetime.length() >= 8) {
                ohlcItem.time = quote.datetime.substring(8);
            }

            ohlcItem.openPrice = quote.openPrice;
            ohlcItem.highPrice = quote.highPrice;
            ohlcItem.lowPrice = quote.lowPrice;
            ohlcItem.closePrice = quote.lastPrice;
            ohlcItem.reference_price = quote.preClosePrice;
            // A missing or dash volume, and a missing amount, become "0", so the numeric
            // comparisons and sums below always have a value.
            ohlcItem.tradeVolume = quote.volume != null && !quote.volume.equals("") && !quote.volume.equals("--") && !quote.volume.equals("-") ? quote.volume : "0";
            ohlcItem.transaction_price = quote.amount != null && !quote.amount.equals("") ? quote.amount : "0";
            // A price equal to the marker string compared here means the quote has no usable
            // prices, so no bar is added.
            if (ohlcItem.openPrice.equals("一") || ohlcItem.lowPrice.equals("一") || ohlcItem.highPrice.equals("一") || ohlcItem.closePrice.equals("一")) {
                return oldOhlcItems;
            }

            // An empty list skips every period check and gets the quote bar appended, for any
            // period, minute periods included.
            if (oldOhlcItems.size() > 0) {
                OHLCItem oldOhlcItem = oldOhlcItems.get(oldOhlcItems.size() - 1);
                // The last bar's volume is normalised the same way, in place on the shared object,
                // before it is compared.
                oldOhlcItem.tradeVolume = oldOhlcItem.tradeVolume != null && !oldOhlcItem.tradeVolume.equals("") && !oldOhlcItem.tradeVolume.equals("--") && !oldOhlcItem.tradeVolume.equals("-") ? oldOhlcItem.tradeVolume : "0";
                long newTime;
                long oldTime;
                if (period.equals("dayk ")) {
                    newTime = FormatUtility.formatStringToLong(ohlcItem.datetime);
                    oldTime = FormatUtility.formatStringToLong(oldOhlcItem.datetime);
                    int size;
                    // On the same date, the quote replaces the last bar only when its volume is
                    // higher, e.g. 1200 against 1000. mergeBar runs with merge false, so the new
                    // bar keeps the quote's volume and amount, while its open and extremes include
                    // the old bar.
                    if (newTime == oldTime) {
                        if (FormatUtility.formatStringToFloat(ohlcItem.tradeVolume) > FormatUtility.formatStringToFloat(oldOhlcItem.tradeVolume)) {
                            size = oldOhlcItems.size() - 1;
                            ohlcItem = this.mergeBar(ohlcItem, oldOhlcItem, false);
                            oldOhlcItems.set(size, ohlcItem);
                            return oldOhlcItems;
                        }

                        return oldOhlcItems;
                    }

                    // A quote older than the last bar is ignored; a later date falls through and
                    // is appended as a new bar.
                    if (newTime <= oldTime) {
                        return oldOhlcItems;
                    }
                } else if (period.equals("weekk")) {
                    newTime = FormatUtility.formatStringToLong(ohlcItem.datetime);
                    oldTime = FormatUtility.formatStringToLong(oldOhlcItem.datetime);
                    if (newTime <= oldTime) {
                        return oldOhlcItems;
                    }

                    // Weekly: a later date in the same week as the last bar is merged with summed
                    // volume and amount; a date in a new week is appended.
                    if (DateUtils.isSameWeek(ohlcItem.datetime, oldOhlcItem.datetime)) {
                        int size = oldOhlcItems.size() - 1;
                        ohlcItem = this.mergeBar(ohlcItem, oldOhlcItem, true);
                        oldOhlcItems.set(size, ohlcItem);
                        return oldOhlcItems;
                    }
                } else if (period.equals("monthk")) {
                    newTime = FormatUtility.formatStringToLong(ohlcItem.datetime);
                    oldTime = FormatUtility.formatStringToLong(oldOhlcItem.datetime);
                    if (newTime <= oldTime) {
                        return oldOhlcItems;
                    }

                    // Monthly works the same way, using the calendar month instead of the week.
                    if (DateUtils.isSameMonth(ohlcItem.datetime, oldOhlcItem.datetime)) {
                        int size = oldOhlcItems.size() - 1;
                        ohlcItem = this.mergeBar(ohlcItem, oldOhlcItem, true);
                        oldOhlcItems.set(size, ohlcItem);
                        return oldOhlcItems;
                    }
                } else {
                    // Minute periods never get the quote appended once bars already exist.
                    return oldOhlcItems;
                }
            }

            oldOhlcItems.add(ohlcItem);
        }

        return oldOhlcItems;
    }
}
