/*
 * Fetches candlestick (K-line) bars for a quote code and hands one OHLCResponse to the caller's
 * callback. Futures, exchange and plate codes go to other request classes, and some hk and bj
 * codes do too. The main path, requestHistory, reads the bars already held in ChartCache for the
 * code and recovery type. It sends the last cached bar's date and time as Param, joins the reply
 * onto the cache and writes the result back. It then folds a bar built from the live quote into
 * the list through mergeIntoList and mergeItem. Day, week, month and year bars also need fq data,
 * taken from CacheFuQuanK or fetched with OHLCSubRequest before the callback fires, while the
 * range and begin/end overloads build a query path with buildUrl and skip the chart cache.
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
import com.drateto.core.parser.FuQuanAdjuster;
import com.drateto.core.parser.KLineParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.plate.PlateKLineRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponseV2;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.DateUtils;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Errors reach the callback through dispatchError: -4 for bad arguments or any exception while
 * resolving the market, and -8 when MarketPermission returns no permission for the code.
 */
public class OHLCRequestV3 extends Request {
    // quote fields requested when only a stock code is given
    private final int[] typeCodes = new int[]{3,10,8,9,7,11,13,20,73,72};

    /**
     * Folds previous into current: current keeps its own close and datetime, takes previous's open
     * and reference price, and widens high and low to cover both bars. With accumulate, volumes
     * are summed as doubles, written without an exponent, and amounts as longs. For example,
     * volumes "100" and "50" give "150.0", and amounts "2000" and "500" give "2500". current is
     * changed in place and returned; previous is left as it was.
     */
    private OHLCItem mergeItem(OHLCItem current, OHLCItem previous, boolean accumulate) {
        // High and low are compared as floats parsed from their strings, but the winning original
        // string is copied, so the bar keeps the text the server or quote gave.
        current.openPrice = previous.openPrice;
        if (FormatUtility.formatStringToFloat(previous.highPrice) > FormatUtility.formatStringToFloat(current.highPrice)) {
            current.highPrice = previous.highPrice;
        }

        if (FormatUtility.formatStringToFloat(previous.lowPrice) < FormatUtility.formatStringToFloat(current.lowPrice)) {
            current.lowPrice = previous.lowPrice;
        }

        current.reference_price = previous.reference_price;
        if (accumulate) {
            double volume = FormatUtility.formatStringToDouble(previous.tradeVolume) + FormatUtility.formatStringToDouble(current.tradeVolume);
            current.tradeVolume = FormatUtility.toPlainString(volume);
            long amount = FormatUtility.formatStringToLong(previous.transaction_price) + FormatUtility.formatStringToLong(current.transaction_price);
            current.transaction_price = "" + amount;
            double fpVolume = FormatUtility.formatStringToDouble(previous.fp_volume) + FormatUtility.formatStringToDouble(current.fp_volume);
            current.fp_volume = FormatUtility.toPlainString(fpVolume);
            long fpAmount = FormatUtility.formatStringToLong(previous.fp_amount) + FormatUtility.formatStringToLong(current.fp_amount);
            current.fp_amount = "" + fpAmount;
        }

        return current;
    }

    /**
     * Builds the relative query path for the v1 line service from a code shaped "symbol.suffix".
     * For example, code "123456.sh" with a subtype other than "3002", period "weekk", recoverType
     * 0 and includeToday false gives
     * "/sh1/dayk/123456?today=n&period=week&select=...&recovered=forward". Callers check that the
     * code contains "."; without it the symbol substring below throws.
     */
    private String buildUrl(boolean includeToday, String code, String subtype, String period, int recoverType) {
        String today = includeToday ? "y" : "n";
        String market = "sh1";
        String suffix = code.substring(code.indexOf(".") + 1);
        byte marketType = -1;
        // The hashCode switch only narrows the choice, and each case confirms the suffix with
        // equals. An unknown suffix leaves marketType at -1, so market stays "sh1".
        switch(suffix.hashCode()) {
            case 3144:
                if (suffix.equals("bj")) {
                    marketType = 3;
                }
                break;
            case 3331:
                if (suffix.equals("hk")) {
                    marketType = 2;
                }
                break;
            case 3669:
                if (suffix.equals("sh")) {
                    marketType = 0;
                }
                break;
            case 3687:
                if (suffix.equals("sz")) {
                    marketType = 1;
                }
        }

        switch(marketType) {
            case 0:
                // Only the sh market splits by subtype: "3002" goes to "sho" and every other
                // subtype to "sh1".
                market = "3002".equals(subtype) ? "sho" : "sh1";
                break;
            case 1:
                market = "sz1";
                break;
            case 2:
                market = "hk";
                break;
            case 3:
                market = "bj";
        }

        // Minute periods keep "mink" and add a minute count, while week, month and year are asked
        // as "dayk" with a period parameter. A period that matches none of the case strings
        // exactly gets "mink" with no period parameter.
        String lineType = "mink";
        String periodParam = "";
        int periodType;
        switch(period) {
            case "monthk":
                periodType = 2;
                break;
            case "m1":
                periodType = 4;
                break;
            case "m5":
                periodType = 5;
                break;
            case "m15":
                periodType = 6;
                break;
            case "m30":
                periodType = 7;
                break;
            case "m60":
                periodType = 8;
                break;
            case "m120":
                periodType = 9;
                break;
            case "dayk ":
                periodType = 0;
                break;
            case "weekk":
                periodType = 1;
                break;
            case "yeark":
                periodType = 3;
                break;
            default:
                periodType = -1;
        }

        switch(periodType) {
            case 0:
                lineType = "dayk";
                break;
            case 1:
                lineType = "dayk";
                periodParam = "&period=week";
                break;
            case 2:
                lineType = "dayk";
                periodParam = "&period=month";
                break;
            case 3:
                lineType = "dayk";
                periodParam = "&period=year";
                break;
            case 4:
                periodParam = "&period=1";
                break;
            case 5:
                periodParam = "&period=5";
                break;
            case 6:
                periodParam = "&period=15";
                break;
            case 7:
                periodParam = "&period=30";
                break;
            case 8:
                periodParam = "&period=60";
                break;
            case 9:
                periodParam = "&period=120";
        }

        String symbol = code.substring(0, code.indexOf("."));
        String recovered = "";
        // recoverType 0 asks for forward, 1 for backward; any other value, such as -1 or 2, adds
        // no recovered parameter.
        switch(recoverType) {
            case 0:
                recovered = "&recovered=forward";
                break;
            case 1:
                recovered = "&recovered=backward";
        }

        return "/" + market + "/" + lineType + "/" + symbol + "?today=" + today + periodParam + "&select=date,open,high,low,close,volume,amount,prevClose,fp_volume,fp_amount" + recovered;
    }

    // "一" marks a missing value
    private CopyOnWriteArrayList<OHLCItem> mergeIntoList(CopyOnWriteArrayList<OHLCItem> list, String period, QuoteItem quoteItem, OHLCItem latest) {
        // Nothing is added unless the quote has an id and a datetime, the list and latest exist,
        // and latest has all four prices filled. Otherwise the list comes back as it was, which
        // may be null.
        if (quoteItem != null && quoteItem.id != null && quoteItem.id.length() != 0 && quoteItem.datetime != null && list != null && latest != null && latest.datetime != null && !latest.openPrice.equals("一") && !latest.lowPrice.equals("一") && !latest.highPrice.equals("一") && !latest.closePrice.equals("一")) {
            if (list.size() > 0) {
                OHLCItem last = list.get(list.size() - 1);
                long latestDate = FormatUtility.formatStringToLong(latest.datetime);
                long lastDate = FormatUtility.formatStringToLong(last.datetime);
                // For day bars, a bar with the same date replaces the last one only when volume or
                // fp_volume grew, so a repeated quote with no new trades changes nothing. E.g.
                // last volume "100" and latest "150" on the same date: the last entry becomes
                // latest, with last's open, the wider high and low, and its own volume "150",
                // which is not summed.
                if (period.equals("dayk ")) {
                    boolean volumeGrew = latest.tradeVolume != null && last.tradeVolume != null
                            && !latest.tradeVolume.equalsIgnoreCase("一") && !last.tradeVolume.equalsIgnoreCase("一")
                            && FormatUtility.formatStringToFloat(latest.tradeVolume) > FormatUtility.formatStringToFloat(last.tradeVolume);
                    boolean fpVolumeGrew = latest.fp_volume != null && last.fp_volume != null
                            && !latest.fp_volume.equalsIgnoreCase("一") && !last.fp_volume.equalsIgnoreCase("一")
                            && FormatUtility.formatStringToFloat(latest.fp_volume) > FormatUtility.formatStringToFloat(last.fp_volume);
                    if (latestDate == lastDate && (volumeGrew || fpVolumeGrew)) {
                        list.set(list.size() - 1, this.mergeItem(latest, last, false));
                        return list;
                    }
                    // A same-date bar with no volume growth, or an older date, leaves the list as
                    // is. Only a newer date falls through to the append.
                    if (latestDate <= lastDate) {
                        return list;
                    }
                } else if (period.equals("weekk")) {
                    // Week, month and year bars ignore latest unless its date is newer. A newer
                    // date in the same week, month or year is folded into the last bar with
                    // volumes and amounts summed; a new week, month or year is appended.
                    if (latestDate <= lastDate) {
                        return list;
                    }
                    if (DateUtils.isSameWeek(latest.datetime, last.datetime)) {
                        list.set(list.size() - 1, this.mergeItem(latest, last, true));
                        return list;
                    }
                } else if (period.equals("monthk")) {
                    if (latestDate <= lastDate) {
                        return list;
                    }
                    if (DateUtils.isSameMonth(latest.datetime, last.datetime)) {
                        list.set(list.size() - 1, this.mergeItem(latest, last, true));
                        return list;
                    }
                } else {
                    // Any other period, the minute ones included, returns a non-empty list
                    // unchanged; for those periods latest is appended only when the list was
                    // empty.
                    if (!period.equals("yeark") || latestDate <= lastDate) {
                        return list;
                    }
                    if (DateUtils.isSameYear(latest.datetime, last.datetime)) {
                        list.set(list.size() - 1, this.mergeItem(latest, last, true));
                        return list;
                    }
                }
            }
            // Reached for an empty list, or when latest starts a new day, week, month or year.
            list.add(latest);
        }

        return list;
    }

    /**
     * Finishes requestHistory when CacheFuQuanK has no fq for the code: fetches it, then adjusts,
     * merges and calls back the same way the cached path does, so the caller still gets exactly
     * one callback. With a null latest there is nothing to merge, and the response goes out
     * without fq.
     */
    private void requestWithFuQuan(final QuoteItem quoteItem, final int recoverType, final OHLCResponse ohlcResponse, final OHLCItem latest, final String period, final IResponseCallback callback) {
        if (latest != null) {
            final String code = quoteItem.id;
            final String subtype = quoteItem.subtype;
            (new OHLCSubRequest()).sendV2(code, new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    OHLCSubResponseV2 subResponse = (OHLCSubResponseV2)response;
                    OHLCItem item = latest;
                    // latest is adjusted by FuQuanAdjuster with the freshly fetched fq only for
                    // recoverType 1; other types merge the raw quote bar.
                    if (recoverType == 1) {
                        item = FuQuanAdjuster.adjustItem(latest, subResponse.fq, quoteItem);
                    }

                    // hk codes with subtype "1400" have the live bar's volume forced to "0", as in
                    // requestHistory.
                    if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400")) {
                        if (item != null) {
                            item.tradeVolume = "0";
                        }
                    }

                    // Only a non-null fq is stored, so when the lookup returns nothing the next
                    // request for the code fetches again.
                    ohlcResponse.fq = subResponse.fq;
                    if (ohlcResponse.fq != null) {
                        CacheFuQuanK.getInstance().addToCache(code, ohlcResponse.fq);
                    }

                    ohlcResponse.historyItems = OHLCRequestV3.this.mergeIntoList(ohlcResponse.historyItems, period, quoteItem, item);
                    callback.callback(ohlcResponse);
                }

                @Override
                public void exception(ErrorInfo info) {
                    // A failed fq fetch reports the error instead of delivering the parsed bars.
                    OHLCRequestV3.this.dispatchException(callback, info);
                }
            });
        } else {
            callback.callback(ohlcResponse);
        }

    }

    /**
     * Incremental fetch behind the QuoteItem overloads. The cache key is id + "_" + recoverType,
     * e.g. "123456.sh_0", so forward, backward and plain bars are kept apart. The last cached
     * bar's datetime, plus its time when set, is sent as Param; an empty cache sends no Param.
     */
    private void requestHistory(final QuoteItem quoteItem, final String period, final int recoverType, final IResponseCallback callback) {
        // Interning the id gives every request for the same code one shared String to lock, so
        // cache reads and writes for a code do not interleave. The lock covers building and
        // issuing the request; the reply callback takes it again.
        synchronized(quoteItem.id.intern()) {
            CopyOnWriteArrayList<OHLCItem> cached = ChartCache.getInstance().getOhlcItemsByPeriod(period, quoteItem.id + "_" + recoverType);
            if (cached == null) {
                cached = new CopyOnWriteArrayList<>();
            }

            String lastDatetime;
            if (cached != null && cached.size() > 0) {
                OHLCItem lastCached = cached.get(cached.size() - 1);
                if (lastCached != null) {
                    lastDatetime = lastCached.datetime;
                    if (lastCached.time != null) {
                        lastDatetime = lastDatetime + lastCached.time;
                    }
                } else {
                    lastDatetime = null;
                }
            } else {
                lastDatetime = null;
            }

            final String code = quoteItem.id;
            final String subtype = quoteItem.subtype;
            IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    synchronized(quoteItem.id.intern()) {
                        // The cache is read again here because another request for the same code
                        // may have written it while this one was in flight.
                        CopyOnWriteArrayList<OHLCItem> cachedItems = ChartCache.getInstance().getOhlcItemsByPeriod(period, quoteItem.id + "_" + recoverType);
                        if (cachedItems == null) {
                            cachedItems = new CopyOnWriteArrayList<>();
                        }

                        OHLCResponse response = KLineParser.parseKLineV3(period, data.data, quoteItem.market, quoteItem.subtype);
                        // With cached bars present, a null parsed list simply returns the cached
                        // bars. Otherwise the reply is joined to the cache at the seam between the
                        // last cached bar and the first reply bar.
                        if (cachedItems != null && cachedItems.size() > 0) {
                            if (response.historyItems == null) {
                                response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                            } else {
                                OHLCItem lastItem;
                                if (cachedItems.size() > 0) {
                                    lastItem = cachedItems.get(cachedItems.size() - 1);
                                } else {
                                    lastItem = null;
                                }

                                OHLCItem firstItem;
                                if (response.historyItems.size() > 0) {
                                    firstItem = response.historyItems.get(0);
                                } else {
                                    firstItem = null;
                                }

                                String lastDate;
                                // A missing date becomes "-1", which parses lower than any real
                                // date. A reply with no bars therefore keeps the cache whole.
                                if (cachedItems.size() > 0 && lastItem != null) {
                                    lastDate = lastItem.datetime;
                                } else {
                                    lastDate = "-1";
                                }

                                String firstDate;
                                if (response.historyItems.size() > 0 && firstItem != null) {
                                    firstDate = firstItem.datetime;
                                } else {
                                    firstDate = "-1";
                                }

                                // Day-level periods compare dates only. If the reply begins before
                                // the last cached bar, the cache is kept whole and the reply
                                // dropped. Otherwise the last cached bar is removed and the reply
                                // appended; e.g. a cache ending on date D and a reply starting on
                                // D give the cache without its last bar, then the reply.
                                if (!period.equals("m5") && !period.equals("m15") && !period.equals("m30") && !period.equals("m60") && !period.equals("m120") && !period.equals("m1")) {
                                    // A period outside both groups keeps the parsed reply exactly
                                    // as it came.
                                    if (period.equals("dayk ") || period.equals("weekk") || period.equals("monthk") || period.equals("yeark")) {
                                        if (FormatUtility.formatStringToLong(firstDate) < FormatUtility.formatStringToLong(lastDate)) {
                                            response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                                        } else {
                                            // The try wraps the remove; a failure is printed and
                                            // the reply is still appended.
                                            int lastIndex = cachedItems.size() - 1;

                                            try {
                                                cachedItems.remove(lastIndex);
                                            } catch (Exception e) {
                                                L.printStackTrace(e);
                                            }

                                            cachedItems.addAll(response.historyItems);
                                            response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                                        }
                                    }
                                } else {
                                    // Minute periods also compare time on the same date. An
                                    // earlier first time keeps the cache; an equal or later time
                                    // drops the last cached bar and appends. A later date appends
                                    // without dropping anything.
                                    String lastTime = cachedItems.size() > 0 && lastItem != null ? lastItem.time : "-1";
                                    String firstTime = response.historyItems.size() > 0 && firstItem != null ? firstItem.time : "-1";
                                    if (FormatUtility.formatStringToLong(firstDate) < FormatUtility.formatStringToLong(lastDate)) {
                                        response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                                    } else if (FormatUtility.formatStringToLong(firstDate) == FormatUtility.formatStringToLong(lastDate)) {
                                        if (FormatUtility.formatStringToInt(firstTime) < FormatUtility.formatStringToInt(lastTime)) {
                                            response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                                        } else {
                                            int lastIndex = cachedItems.size() - 1;

                                            try {
                                                cachedItems.remove(lastIndex);
                                            } catch (Exception e) {
                                                L.printStackTrace(e);
                                            }

                                            cachedItems.addAll(response.historyItems);
                                            response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                                        }
                                    } else {
                                        cachedItems.addAll(response.historyItems);
                                        response.historyItems = new CopyOnWriteArrayList<>(cachedItems);
                                    }
                                }
                            }
                        }

                        // From here on historyItems is never null.
                        if (response.historyItems == null) {
                            response.historyItems = new CopyOnWriteArrayList<>();
                        }

                        // The cache receives its own copy before the live bar is merged, so the
                        // cached list never holds the bar built from the quote.
                        CopyOnWriteArrayList<OHLCItem> snapshot = new CopyOnWriteArrayList<>();
                        snapshot.addAll(response.historyItems);
                        ChartCache.getInstance().addToCache2(period, quoteItem.id + "_" + recoverType, snapshot);

                        // build the current bar from the live quote
                        OHLCItem latest = new OHLCItem();
                        // substring(0, 8) takes the date part of the quote datetime. A null or
                        // shorter datetime throws, and the catch falls back to the last history
                        // bar, or to null when there is none.
                        try {
                            latest.datetime = quoteItem.datetime.substring(0, 8);
                            latest.openPrice = quoteItem.openPrice;
                            latest.highPrice = quoteItem.highPrice;
                            latest.lowPrice = quoteItem.lowPrice;
                            latest.closePrice = quoteItem.lastPrice;
                            latest.reference_price = quoteItem.preClosePrice;
                            latest.fp_volume = quoteItem.afterHoursVolume;
                            latest.fp_amount = quoteItem.afterHoursAmount;
                            // time is whatever follows the eight date characters.
                            if (quoteItem.datetime.length() >= 8) {
                                latest.time = quoteItem.datetime.substring(8);
                            }

                            // Volume values "", "-" and "--" become "0", and a null or empty
                            // amount becomes "0".
                            latest.tradeVolume = quoteItem.volume != null && !quoteItem.volume.equals("") && !quoteItem.volume.equals("--") && !quoteItem.volume.equals("-") ? quoteItem.volume : "0";
                            latest.transaction_price = quoteItem.amount != null && !quoteItem.amount.equals("") ? quoteItem.amount : "0";
                            // If any live price is the missing marker, the last history bar stands
                            // in for the live bar.
                            if ((latest.openPrice.equals("一") || latest.lowPrice.equals("一") || latest.highPrice.equals("一") || latest.closePrice.equals("一"))
                                    && response.historyItems != null && response.historyItems.size() > 0) {
                                latest = response.historyItems.get(response.historyItems.size() - 1);
                            }
                        } catch (Exception e) {
                            if (response.historyItems.size() > 0) {
                                latest = response.historyItems.get(response.historyItems.size() - 1);
                            } else {
                                latest = null;
                            }
                        }

                        // Minute periods skip fq: the live bar is merged and, for hk subtype
                        // "1400", every bar's volume is set to "0".
                        if (!period.equals("dayk ") && !period.equals("weekk") && !period.equals("monthk") && !period.equals("yeark")) {
                            response.historyItems = OHLCRequestV3.this.mergeIntoList(response.historyItems, period, quoteItem, latest);
                            if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400")
                                    && response != null && response.historyItems != null && response.historyItems.size() > 0) {
                                for (int i = 0; i < response.historyItems.size(); i++) {
                                    response.historyItems.get(i).tradeVolume = "0";
                                }
                            }
                        } else {
                            // Day, week, month and year bars need fq. When CacheFuQuanK has none,
                            // requestWithFuQuan fetches it and calls back itself, so this path
                            // returns without a second callback.
                            response.fq = CacheFuQuanK.getInstance().getFromCache(code);
                            if (response.fq == null) {
                                OHLCRequestV3.this.requestWithFuQuan(quoteItem, recoverType, response, latest, period, callback);
                                return;
                            }

                            if (recoverType == 1) {
                                latest = FuQuanAdjuster.adjustItem(latest, response.fq, quoteItem);
                            }

                            if (code != null && code.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400") && latest != null) {
                                latest.tradeVolume = "0";
                            }

                            response.historyItems = OHLCRequestV3.this.mergeIntoList(response.historyItems, period, quoteItem, latest);
                        }

                        // Every branch that does not hand off to requestWithFuQuan ends here with
                        // exactly one callback.
                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo info) {
                    OHLCRequestV3.this.dispatchException(callback, info);
                }
            };

            // recoverType 0 picks the forward "fk" paths, 1 the backward "bk" paths, and any other
            // value the plain ones. Minute periods then use their own name whatever the
            // recoverType.
            String path;
            if (recoverType == 0) {
                if (period.equals("dayk ")) {
                    path = "dayfk";
                } else if (period.equals("weekk")) {
                    path = "weekfk";
                } else if (period.equals("monthk")) {
                    path = "monthfk";
                } else if (period.equals("yeark")) {
                    path = "yearfk";
                } else {
                    path = null;
                }
            } else if (recoverType == 1) {
                if (period.equals("dayk ")) {
                    path = "daybk";
                } else if (period.equals("weekk")) {
                    path = "weekbk";
                } else if (period.equals("monthk")) {
                    path = "monthbk";
                } else if (period.equals("yeark")) {
                    path = "yearbk";
                } else {
                    path = null;
                }
            } else if (period.equals("dayk ")) {
                path = "dayk";
            } else if (period.equals("weekk")) {
                path = "weekk";
            } else if (period.equals("monthk")) {
                path = "monthk";
            } else if (period.equals("yeark")) {
                path = "yeark";
            } else {
                path = null;
            }

            if (period.equals("m1")) {
                path = "m1";
            } else if (period.equals("m5")) {
                path = "m5";
            } else if (period.equals("m15")) {
                path = "m15";
            } else if (period.equals("m30")) {
                path = "m30";
            } else if (period.equals("m60")) {
                path = "m60";
            } else if (period.equals("m120")) {
                path = "m120";
            }

            String permission;
            String market;
            try {
                // A null permission is reported as error -8, and no request is sent.
                permission = MarketPermission.getInstance().getPermission(quoteItem.id);
                if (permission == null) {
                    if (callback != null) {
                        this.dispatchError(callback, -8, "抱歉,您无该股票类型权限");
                    }
                    return;
                }

                // sh and sz codes always use the "pb" market; others take the market that
                // MarketPermission maps from the permission.
                if (!code.endsWith("sh") && !code.endsWith("sz")) {
                    market = MarketPermission.getInstance().getMarket(permission);
                } else {
                    market = "pb";
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                this.dispatchError(callback, -4, "参数有误");
                return;
            }

            String[][] params;
            // Param is included only when the cache had a last bar to continue from.
            if (lastDatetime == null) {
                params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permission}};
            } else {
                params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", lastDatetime}, {"permis", permission}};
            }

            // The reply is handled by requestCallback above, using the "v3" version.
            this.get(market, "/" + path, params, requestCallback, "v3");
        }
    }

    /**
     * Final step for the range overloads. It guarantees a non-null historyItems and attaches fq
     * from CacheFuQuanK, or fetches it. It calls back once either way; a failed fetch still
     * delivers the bars, with fq left null.
     */
    private void fillFuQuan(final OHLCResponse response, final String code, final IResponseCallback callback) {
        response.historyItems = response.historyItems == null ? new CopyOnWriteArrayList<OHLCItem>() : response.historyItems;
        response.fq = CacheFuQuanK.getInstance().getFromCache(code);
        if (response.fq == null) {
            (new OHLCSubRequest()).sendV2(code, new IResponseCallback() {
                @Override
                public void callback(Response subResponse) {
                    OHLCSubResponseV2 fuQuanResponse = (OHLCSubResponseV2)subResponse;
                    response.fq = fuQuanResponse.fq;
                    if (response.fq != null) {
                        CacheFuQuanK.getInstance().addToCache(code, response.fq);
                    }

                    callback.callback(response);
                }

                @Override
                public void exception(int code, String message) {
                    callback.callback(response);
                }
            });
        } else {
            callback.callback(response);
        }

    }

    /**
     * Suffix check used by the overloads that do not serve hk or bj codes.
     */
    private boolean isHkOrBj(String code) {
        return code.endsWith("hk") || code.endsWith("bj");
    }

    /**
     * Main entry for a loaded quote; it needs a non-null callback and an id containing ".". A
     * non-empty range gets a trailing "#" unless it has one, e.g. "100" becomes "100#", before
     * going to the futures or exchange requests; the plate request gets range as passed. hk and bj
     * codes go to OHLCRequest, and the rest to requestHistory, which does not use range.
     */
    public void send(final QuoteItem item, final String period, final int recoverType, final String range, IResponseCallback callback) {
        if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(period) && item.id.contains(".") && callback != null) {
            String rangeParam;
            if (!TextUtils.isEmpty(range) && !range.contains("#")) {
                rangeParam = range + "#";
            } else {
                rangeParam = range;
            }

            if (ExchangeUtil.futuresCode(item.id)) {
                (new KLineFuturesRequest()).send(item, rangeParam, period, callback);
            } else if (ExchangeUtil.exchangeCode(item.id)) {
                (new ExchangeKlineRequest()).send(item.id, rangeParam, period, recoverType, callback);
            } else if (StockCatagoryUtil.isPlateCode(item.id)) {
                (new PlateKLineRequest()).send(item.id, period, range, callback);
            } else {
                String code = item.id;
                if (code.endsWith("bj") || code.endsWith("hk")) {
                    (new OHLCRequest()).send(item, period, recoverType, callback);
                    return;
                }

                this.requestHistory(item, period, recoverType, callback);
            }
        } else if (callback != null) {
            this.dispatchError(callback, -4, "参数有误");
        }

    }

    /**
     * Plain bars with no range: recoverType -1 selects the non-recovered path names in
     * requestHistory.
     */
    @Deprecated
    public void send(QuoteItem item, String period, IResponseCallback callback) {
        this.send(item, period, -1, null, callback);
    }

    /**
     * Loads a window of bars without the chart cache. hk and bj codes and ranges containing "#"
     * are rejected with -4, and exchange codes always use recover type 2 here.
     */
    public void send(final QuoteItem item, String range, final String period, final int recoverType, final IResponseCallback callback) {
        if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(period) && item.id.contains(".") && !this.isHkOrBj(item.id)
                && (TextUtils.isEmpty(range) || !range.contains("#"))) {
            if (ExchangeUtil.futuresCode(item.id)) {
                (new KLineFuturesRequest()).send(item, range, period, callback);
                return;
            }

            if (ExchangeUtil.exchangeCode(item.id)) {
                (new ExchangeKlineRequest()).send(item.id, range, period, 2, callback);
                return;
            }

            if (StockCatagoryUtil.isPlateCode(item.id)) {
                (new PlateKLineRequest()).send(item.id, period, range, callback);
                return;
            }

            if (item.id.endsWith("bj") || item.id.endsWith("hk")) {
                (new OHLCRequestV2()).send(item, range, period, recoverType, callback);
                return;
            }

            final String code = item.id;
            String subtype = item.subtype;
            String permission;
            String market;

            try {
                permission = MarketPermission.getInstance().getPermission(item.id);
                if (permission == null) {
                    if (callback != null) {
                        this.dispatchError(callback, -8, "抱歉,您无该股票类型权限");
                    }
                    return;
                }

                if (!code.endsWith("sh") && !code.endsWith("sz")) {
                    market = MarketPermission.getInstance().getMarket(permission);
                } else {
                    market = "pb";
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                this.dispatchError(callback, -4, "参数有误");
                return;
            }

            String[][] params;
            String path;
            String version;
            IRequestInfoCallback requestCallback;
            // Codes ending in "gb" go to the v3 service with the period as the path. A non-empty
            // range is sent as Param with ",300" appended, e.g. "20" becomes "20,300"; an empty
            // range sends no Param.
            if (code.endsWith("gb")) {
                requestCallback = new IRequestInfoCallback() {
                    @Override
                    public void callback(HttpData data) {
                        OHLCResponse response = KLineParser.parseKLineV3(period, data.data, item.market, item.subtype);
                        OHLCRequestV3.this.fillFuQuan(response, code, callback);
                    }

                    @Override
                    public void exception(ErrorInfo info) {
                        OHLCRequestV3.this.dispatchException(callback, info);
                    }
                };
                String param = "";
                if (!TextUtils.isEmpty(range)) {
                    if (range.endsWith("#")) {
                        param = range.substring(0, range.length() - 1);
                    } else {
                        param = range + ",300";
                    }
                }

                if (TextUtils.isEmpty(param)) {
                    params = new String[][]{{"Token", AppInfo.token}, {"Symbol", item.id}};
                } else {
                    params = new String[][]{{"Token", AppInfo.token}, {"Symbol", item.id}, {"Param", param}};
                }
                market = "pb";
                path = "/" + period;
                version = "v3";
            } else {
                // Other codes use the v1 line query. With no range, begin and end are "-301" and
                // "-1"; otherwise begin is "300" and end is the range as given.
                String begin;
                String end = range;
                if (TextUtils.isEmpty(range)) {
                    begin = "-301";
                    end = "-1";
                } else if (range.endsWith("#")) {
                    begin = range.substring(0, range.length() - 1);
                    end = "300";
                } else {
                    begin = "300";
                }

                path = this.buildUrl(false, code, subtype, period, recoverType) + "&begin=" + begin + "&end=" + end;
                requestCallback = new IRequestInfoCallback() {
                    @Override
                    public void callback(HttpData data) {
                        OHLCResponse response = KLineParser.parseKLineV1(data.data, item.market, item.subtype);
                        OHLCRequestV3.this.fillFuQuan(response, code, callback);
                    }

                    @Override
                    public void exception(ErrorInfo info) {
                        OHLCRequestV3.this.dispatchException(callback, info);
                    }
                };
                // The v1 service takes "getline" as Symbol; the code itself travels in the path
                // built by buildUrl.
                params = new String[][]{{"Token", AppInfo.token}, {"Symbol", "getline"}, {"permis", permission}};
                version = "v1";
            }

            this.get(market, path, params, requestCallback, version);
        } else if (callback != null) {
            this.dispatchError(callback, -4, "参数有误");
        }

    }

    /**
     * Loads bars between begin and end through the v1 query with today included; an empty begin or
     * end defaults to "300". The parsed response goes straight to the callback without fq or the
     * chart cache.
     */
    public void send(final QuoteItem item, final String begin, final String end, final String period, final int recoverType, final IResponseCallback callback) {
        if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(period) && item.id.contains(".") && !this.isHkOrBj(item.id)) {
            String beginParam = TextUtils.isEmpty(begin) ? "300" : begin;
            String endParam = TextUtils.isEmpty(end) ? "300" : end;

            final String code = item.id;
            String permission;
            String market;

            try {
                permission = MarketPermission.getInstance().getPermission(code);
                if (permission == null) {
                    if (callback != null) {
                        this.dispatchError(callback, -8, "抱歉,您无该股票类型权限");
                    }
                    return;
                }

                if (!code.endsWith("sh") && !code.endsWith("sz")) {
                    market = MarketPermission.getInstance().getMarket(permission);
                } else {
                    market = "pb";
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.dispatchError(callback, -4, "参数有误");
                return;
            }

            String path = this.buildUrl(true, code, item.subtype, period, recoverType) + "&begin=" + beginParam + "&end=" + endParam;
            IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    OHLCResponse response = KLineParser.parseKLineV1(data.data, item.market, item.subtype);
                    callback.callback(response);
                }

                @Override
                public void exception(ErrorInfo info) {
                    OHLCRequestV3.this.dispatchException(callback, info);
                }
            };
            this.get(market, path, new String[][]{{"Token", AppInfo.token}, {"Symbol", "getline"}, {"permis", permission}}, requestCallback, "v1");
        } else {
            if (callback != null) {
                this.dispatchError(callback, -4, "参数有误");
            }

        }
    }

    /**
     * Code-only form of the QuoteItem overload that goes through requestHistory. The quote is
     * fetched first with typeCodes, then that overload runs. Futures codes are not routed
     * separately here.
     */
    public void send(final String code, final String period, final int recoverType, final String range, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(period) && code.contains(".") && !this.isHkOrBj(code)) {
            if (ExchangeUtil.exchangeCode(code)) {
                (new ExchangeKlineRequest()).send(code, range, period, recoverType, callback);
            } else if (StockCatagoryUtil.isPlateCode(code)) {
                (new PlateKLineRequest()).send(code, period, range, callback);
            } else {
                (new QuoteDetailRequest()).send(code, this.typeCodes, null, new IResponseInfoCallback() {
                    @Override
                    public void callback(Response response) {
                        QuoteResponse quoteResponse = (QuoteResponse)response;
                        QuoteItem quoteItem = null;
                        // Only the first quote item is used. An empty reply leaves quoteItem null,
                        // and the delegated send reports -4.
                        if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
                            quoteItem = quoteResponse.quoteItems.get(0);
                        }

                        OHLCRequestV3.this.send(quoteItem, period, recoverType, range, callback);
                    }

                    @Override
                    public void exception(ErrorInfo info) {
                        OHLCRequestV3.this.dispatchException(callback, info);
                    }
                });
            }
        } else if (callback != null) {
            this.dispatchError(callback, -4, "参数有误");
        }

    }

    /**
     * Code-only form of the deprecated overload. It fetches the quote, then goes straight to
     * requestHistory with recoverType -1, reporting -4 itself when no quote came back.
     */
    @Deprecated
    public void send(final String code, final String period, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(period) && code.contains(".") && !this.isHkOrBj(code) && callback != null) {
            if (ExchangeUtil.exchangeCode(code)) {
                (new ExchangeKlineRequest()).send(code, null, period, 2, callback);
            } else if (StockCatagoryUtil.isPlateCode(code)) {
                (new PlateKLineRequest()).send(code, period, callback);
            } else {
                (new QuoteDetailRequest()).send(code, this.typeCodes, null, new IResponseInfoCallback() {
                    @Override
                    public void callback(Response response) {
                        QuoteResponse quoteResponse = (QuoteResponse)response;
                        QuoteItem quoteItem = null;
                        if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
                            quoteItem = quoteResponse.quoteItems.get(0);
                        }

                        if (quoteItem == null) {
                            OHLCRequestV3.this.dispatchError(callback, -4, "参数有误");
                            return;
                        }

                        OHLCRequestV3.this.requestHistory(quoteItem, period, -1, callback);
                    }

                    @Override
                    public void exception(ErrorInfo info) {
                        OHLCRequestV3.this.dispatchException(callback, info);
                    }
                });
            }
        } else if (callback != null) {
            this.dispatchError(callback, -4, "参数有误");
        }

    }

    /**
     * Code-only form of the range overload. It fetches the quote and hands it on, and that
     * overload rejects a null quote with -4; exchange codes use recover type 2.
     */
    public void send(final String code, final String range, final String period, final int recoverType, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(period) && code.contains(".") && !this.isHkOrBj(code)) {
            if (ExchangeUtil.exchangeCode(code)) {
                (new ExchangeKlineRequest()).send(code, range, period, 2, callback);
            } else if (StockCatagoryUtil.isPlateCode(code)) {
                (new PlateKLineRequest()).send(code, period, range, callback);
            } else {
                (new QuoteDetailRequest()).send(code, this.typeCodes, null, new IResponseInfoCallback() {
                    @Override
                    public void callback(Response response) {
                        QuoteResponse quoteResponse = (QuoteResponse)response;
                        QuoteItem quoteItem = null;
                        if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
                            quoteItem = quoteResponse.quoteItems.get(0);
                        }

                        OHLCRequestV3.this.send(quoteItem, range, period, recoverType, callback);
                    }

                    @Override
                    public void exception(ErrorInfo info) {
                        OHLCRequestV3.this.dispatchException(callback, info);
                    }
                });
            }
        } else if (callback != null) {
            this.dispatchError(callback, -4, "参数有误");
        }

    }
}
