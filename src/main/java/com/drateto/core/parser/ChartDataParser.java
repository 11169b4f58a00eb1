/*
 * Decodes chart payloads carried in HttpData into ChartResponse, BidChartResponse and
 * ChartSubResponse objects, then reshapes the minute series so one-day and five-day charts get one
 * point per trading minute. The parse methods split the body into sections and keep per-date
 * reference-price and IOPV maps in the ChartCache singleton, keyed by chart type and stock code.
 * They also drop points stamped before the session open. fillChartData works on an already parsed
 * response: it merges the new points into the cached series, rebuilds the day list and session
 * table, then pads or trims the series against minute counts taken from the MarketInfo session
 * table.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.response.chart.BidChartResponse;
import com.drateto.core.response.chart.BidItem;
import com.drateto.core.util.ChartCalculationUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.util.Base93;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 走势图解析与图表数据填充工具
 * <p>
 * 该类负责将原始数据解析为内部对象，并对图表数据做拼装/轨迹补齐/均线计算等处理。
 *
 */
public class ChartDataParser {

    /**
     * OHLC 字段顺序定义
     */
    private static final String[] OHLC_FIELD_NAMES = {
            "closePrice",
            "tradeVolume",
            "datetime",
            "averagePrice",
            "reference_price",
            "iopv",
            "iopvPre"
    };

    /**
     * 买卖盘字段顺序定义
     */
    private static final String[] BID_FIELD_NAMES = {
            "closePrice",
            "referencePrice",
            "time",
            "buy2",
            "buy1",
            "sell1",
            "sell2"
    };

    /**
     * 获取开盘时间的时间戳
     *
     * @param market 市场代码
     * @param subtype 子类型
     * @return 开盘时间戳
     */
    private static long getOpenMillis(final String market, final String subtype) {
        // 根据市场与子类型获取时区信息
        MarketInfoItem marketInfoItem = MarketInfo.get(market + subtype);
        // The session table is looked up under market plus subtype first; when that entry is
        // missing or has no timezone rows, the market-only entry is used instead.
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            marketInfoItem = MarketInfo.get(market);
        }
        // timezone[0][0] is the first session's open as a four-digit HHmm string; insertAt turns
        // e.g. "0930" into "09:30" so the HH:mm pattern can read it.
        String openTime = marketInfoItem.timezone[0][0];
        openTime = insertAt(openTime, ":", 2);
        // The pattern has no date fields, so the parsed Date falls on the epoch day in the default
        // time zone; the millis are only comparable with times parsed the same way, as
        // isBeforeTime does.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date dt = null;

        try {
            dt = dateFormat.parse(openTime);
        } catch (final ParseException e) {
            L.printStackTrace(e);
        }
        // The result is the cut-off that the parsers and buildResponseFromItems use to drop
        // pre-open points.
        return dt.getTime();
    }

    /**
     * 解析走势线 HTTP 响应（价格不做格式化）
     *
     * @param httpData      原始响应数据
     * @param stockCode     股票代码
     * @param chartTypeName 图表类型名称
     * @param market        市场代码
     * @param subtype       子类型
     * @return ChartResponse 图表响应
     */
    public static ChartResponse parseOhlcResponse(final HttpData httpData,
                                                  String stockCode,
                                                  String chartTypeName,
                                                  String market,
                                                  String subtype) {
        final ChartResponse chartResponse = new ChartResponse();

        // The "it" header, decoded by Base93, becomes mainTime; later steps use its first eight
        // characters as the trading-date key and need at least twelve characters before they read
        // a time of day from it.
        chartResponse.mainTime = Base93.getDecodeNumber(httpData.headers.get("it"));
        String data = httpData.data;
        // An empty body yields a response carrying only mainTime, with no history and no reference
        // maps.
        if (TextUtils.isEmpty(data)) {
            return chartResponse;
        }

        // ITEM_SEP divides the body into sections: records[0] holds the minute points and
        // records[1], when present, holds per-date reference prices.
        String[] records = data.split(Delimiters.ITEM_SEP);
        if (records == null || records.length == 0) {
            return chartResponse;
        }
        // The reference map is taken from ChartCache for this chart type and stock, so prices
        // learned from earlier responses still apply; a fresh map is used only when the cache has
        // none.
        ConcurrentHashMap<String, String> refCache = ChartCache.getInstance().getRefCache(chartTypeName, stockCode);
        if (refCache == null) {
            refCache = new ConcurrentHashMap<String, String>();
        }
        if (records.length > 1) {
            if (!TextUtils.isEmpty(records[1])) {
                // Each reference record is split by FIELD_SEP into a time and a price; records
                // with fewer than two fields are skipped, a blank time falls back to mainTime, and
                // an empty decoded price is not stored.
                String[] referencePrices = records[1].split(Delimiters.RECORD_SEP);
                if (referencePrices.length > 0) {
                    for (String s : referencePrices) {
                        String[] datas = s.split(Delimiters.FIELD_SEP);
                        if (datas.length > 1) {
                            String referenceTime = Base93.getDecodeNumber(datas[0]);
                            if (TextUtils.isEmpty(referenceTime)) {
                                referenceTime = chartResponse.mainTime;
                            }
                            // Only the first eight characters of the time form the key, so several
                            // records on one date overwrite each other and the last one wins; a
                            // time shorter than eight characters throws here.
                            String referenceDate = referenceTime.substring(0, 8);
                            String referencePrice = Base93.getDecodeNumber(datas[1]);
                            if (!TextUtils.isEmpty(referencePrice)) {
                                refCache.put(referenceDate, referencePrice);
                            }
                        }
                    }
                }
            }
        }

        // IOPV 缓存
        ConcurrentHashMap<String, String> iopvCache = ChartCache.getInstance().getRefIOPVCache(chartTypeName, stockCode);
        // When no IOPV map is cached for this chart type and stock, a new one is started; it maps
        // a date key to the first iopvPre value seen for that date.
        if (iopvCache == null) {
            iopvCache = new ConcurrentHashMap<String, String>();
        }

        // 处理走势线数据
        if (!TextUtils.isEmpty(records[0])) {
            // Points are split by RECORD_SEP and their fields by FIELD_SEP; each point becomes one
            // OHLCItem.
            final String[] datas = records[0].split(Delimiters.RECORD_SEP);
            if (datas.length > 0) {
                // 每次都是全量
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                // historyItems was just replaced with a new list, so the response holds only this
                // body's points; fillChartData later merges them with the cached series.
                for (final String p : datas) {
                    final OHLCItem item = new OHLCItem();
                    final String[] ptArray = p.split(Delimiters.FIELD_SEP);
                    // Fields are read by position in OHLC_FIELD_NAMES; datetime at index 2 is set
                    // before indexes 4 and 6 read item.datetime, so reordering the array would
                    // break the date lookups.
                    for (int j = 0; j < OHLC_FIELD_NAMES.length; j++) {
                        // Index 4 does not take the point's value directly: the cached price for
                        // the point's date wins, and the point's own value is used only when the
                        // cache has nothing for that date.
                        if (j == 4) {
                            // 北证市场处理参考价
                            if (market.equals("bj") && ptArray.length >= 5) {
                                // For market "bj" the point's own reference value is written into
                                // the cache first, so it wins for its date and is also what the
                                // lookup below returns.
                                String fulldate = item.datetime.substring(0, 8);
                                String referencePrice = Base93.getDecodeNumber(ptArray[j]);
                                refCache.put(fulldate, referencePrice);
                            }
                            // Example: if the map already has a price for the point's date, that
                            // price is used even when the point carries another; with no entry and
                            // at least five fields the point's decoded value is used; otherwise
                            // the field is set to an empty string.
                            String refPrice = refCache.get(item.datetime.substring(0, 8)) == null ? "" : refCache.get(item.datetime.substring(0, 8));
                            if (TextUtils.isEmpty(refPrice) && ptArray.length >= 5) {
                                // 若缓存中不存在且返回包含，使用当前值
                                refPrice = Base93.getDecodeNumber(ptArray[j]);
                            }
                            // refPrice is already decoded here, and setOhlcField skips decoding
                            // for reference_price, so the value is not decoded twice.
                            setOhlcField(OHLC_FIELD_NAMES[j], item, refPrice, market, subtype);
                        } else {
                            // Fields past the end of a short point are left unset; only index 4 is
                            // handled above regardless of the point's length.
                            if (j < ptArray.length) {
                                // The first iopvPre value decoded for a date is cached and reused
                                // for every later point on that date, even when those points carry
                                // other values; setOhlcField leaves iopvPre undecoded because it
                                // was decoded here.
                                if (j == 6) {
                                    // 填充 IOPV
                                    String iopv = iopvCache.get(item.datetime.substring(0, 8));
                                    if (TextUtils.isEmpty(iopv)) {
                                        iopv = Base93.getDecodeNumber(ptArray[j]);
                                        setOhlcField(OHLC_FIELD_NAMES[j], item, iopv, market, subtype);
                                        iopvCache.put(item.datetime.substring(0, 8), iopv);
                                    } else {
                                        setOhlcField(OHLC_FIELD_NAMES[j], item, iopv, market, subtype);
                                    }

                                } else {
                                    setOhlcField(OHLC_FIELD_NAMES[j], item, ptArray[j], market, subtype);
                                }
                            }
                        }
                    }
                    // Points whose time of day is earlier than the first session's open are
                    // dropped; the open time is looked up again for every point.
                    if (!isBeforeTime(getOpenMillis(market, subtype), item.datetime)) {
                        chartResponse.historyItems.add(item);
                    }
                }
            }
        }
        // The updated maps go back into ChartCache, and the same map instances are exposed on the
        // response, so later edits through either one are seen by both.
        ChartCache.getInstance().addToRefCache2(chartTypeName, stockCode, refCache);
        chartResponse.referencePrice = refCache;

        ChartCache.getInstance().addToRefIOPVCache2(chartTypeName, stockCode, iopvCache);
        chartResponse.referenceIOPVPrice = iopvCache;
        return chartResponse;
    }

    /**
     * 从现有 OHLC 列表构建图表响应
     *
     * @param ohlcItems  现有 OHLC 列表
     * @param market     市场代码
     * @param subtype    子类型
     * @param chartType  图表类型
     * @param stockCode  股票代码
     * @return ChartResponse 图表响应
     */
    public static ChartResponse buildResponseFromItems(CopyOnWriteArrayList<OHLCItem> ohlcItems,
                                                       String market,
                                                       String subtype,
                                                       String chartType,
                                                       String stockCode) {
        final ChartResponse chartResponse = new ChartResponse();
        // Null or empty input returns an empty response without reference maps.
        if (ohlcItems == null || ohlcItems.size() == 0) {
            return chartResponse;
        }
        // The open time is computed once here rather than once per point as in the parsers.
        long openMillis = getOpenMillis(market, subtype);
        if (ohlcItems.size() > 0) {
            chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
            for (int i = 0; i < ohlcItems.size(); i++) {
                // Items are filtered with the same pre-open rule but not copied, so the response
                // shares OHLCItem objects with the caller's list.
                if (!isBeforeTime(openMillis, ohlcItems.get(i).datetime)) {
                    chartResponse.historyItems.add(ohlcItems.get(i));
                }
            }
        }
        // The reference maps come straight from ChartCache and may be null when nothing has been
        // parsed for this chart type and stock yet.
        ConcurrentHashMap<String, String> refCache = ChartCache.getInstance().getRefCache(chartType, stockCode);
        ConcurrentHashMap<String, String> iopvCache = ChartCache.getInstance().getRefIOPVCache(chartType, stockCode);
        chartResponse.referencePrice = refCache;
        chartResponse.referenceIOPVPrice = iopvCache;
        return chartResponse;
    }

    /**
     * 解析成交结构数据
     *
     * @param jsonString  JSON 字符串
     * @param signs      字段标识（逗号分隔）
     * @param market     市场代码
     * @param subtype    子类型
     * @return ChartSubResponse 子类型响应
     */
    public static ChartSubResponse parseChartSubResponse(String jsonString, String signs, String market, String subtype) {
        // A null sign list falls back to a default column list; the list names each column by
        // position and is only consulted to find the bigNetVolume column.
        if (signs == null) {
            signs = "seqNo,time,bbd,ddx,ddy,ddz,ratioBS";
        }
        final String[] fields = signs.split(",");
        final ChartSubResponse chartSubResponse = new ChartSubResponse();
        try {
            // m is the row count and n the width of the first row; without a line array the result
            // is a zero-row array.
            int m = 0;
            int n = 1;
            final JSONObject rootJsonObject = new JSONObject(jsonString);
            chartSubResponse.code = rootJsonObject.optString("code");
            chartSubResponse.date = rootJsonObject.optString("date");
            chartSubResponse.begin = rootJsonObject.optInt("begin");
            chartSubResponse.end = rootJsonObject.optInt("end");
            final JSONArray jLineArray = rootJsonObject.optJSONArray("line");
            if (jLineArray != null && jLineArray.length() > 0) {
                m = jLineArray.length();
                // Every row is read with the first row's width, so a shorter row fails on its
                // missing cells and a wider row has its extra cells ignored.
                n = jLineArray.getJSONArray(0).length();
            }
            chartSubResponse.line = new String[m][n];

            for (int i = 0; i < m; i++) {
                final JSONArray jaRowData = jLineArray.getJSONArray(i);
                for (int j = 0; j < n; j++) {
                    try {
                        String temp = jaRowData.get(j).toString();
                        // fields[j] throws when the row is wider than the sign list; that failure,
                        // like a missing cell, is caught below.
                        if (fields[j].equals("bigNetVolume")) {
                            chartSubResponse.line[i][j] = FormatUtility.formatVolumeRowData(temp, market, subtype);
                        } else {
                            chartSubResponse.line[i][j] = temp;
                        }
                    } catch (Exception e) {
                        chartSubResponse.line[i][j] = "0";
                    }
                }
            }
        } catch (final Exception e) {
            L.printStackTrace(e);
        }
        return chartSubResponse;
    }

    /**
     * 解析买卖盘响应
     *
     * @param httpData    原始响应数据
     * @param market      市场代码
     * @param subtype     子类型
     * @return BidChartResponse 买卖盘响应
     */
    public static BidChartResponse parseBidResponse(final HttpData httpData, final String market, final String subtype) {
        final BidChartResponse chartResponse = new BidChartResponse();

        // As in the OHLC parsers, mainTime comes from the decoded "it" header.
        chartResponse.mainTime = Base93.getDecodeNumber(httpData.headers.get("it"));
        final String data = httpData.data;
        if (data == null || data.length() == 0) {
            return chartResponse;
        }
        // Unlike the OHLC body, the bid body has no ITEM_SEP sections: it is a flat list of
        // RECORD_SEP records.
        final String[] datas = data.split(Delimiters.RECORD_SEP);
        if (datas == null || datas.length == 0) {
            return chartResponse;
        }
        final CopyOnWriteArrayList<BidItem> bidItems = new CopyOnWriteArrayList<BidItem>();
        for (final String p : datas) {
            final String[] ptArray = p.split(Delimiters.FIELD_SEP);
            final BidItem bidItem = new BidItem();
            // Only as many fields as both the point and BID_FIELD_NAMES have are set; missing
            // trailing fields stay unset and extra ones are ignored.
            final int fieldArrayLen = ptArray.length < BID_FIELD_NAMES.length ? ptArray.length : BID_FIELD_NAMES.length;
            for (int i = 0; i < fieldArrayLen; i++) {
                setBidField(BID_FIELD_NAMES[i], ptArray[i], bidItem, market, subtype);
            }
            // When the formatted buy1 is empty, buy2 moves into buy1 and buy2 is cleared; e.g. a
            // point with an empty buy1 and a formatted buy2 of X ends with buy1 X and buy2 empty.
            if (TextUtils.isEmpty(bidItem.buy1)) {
                bidItem.buy1 = bidItem.buy2;
                bidItem.buy2 = "";
            }
            bidItems.add(bidItem);
        }
        chartResponse.bidItems = bidItems;
        return chartResponse;
    }

    /**
     * 获取昨收价格（根据标的类型选择不同字段）
     *
     * @param quoteItem     行情对象
     * @param isPreCloseMethend 是否强制使用源昨收
     * @return String 昨收价格
     */
    private static String getPreClosePrice(final QuoteItem quoteItem, boolean isPreCloseMethend) {
        String preClosePrice = null;
        // Ids ending in ".cff", option stocks and calls with isPreCloseMethend set use the source
        // pre-close, formatted for the market. All others use preClosePrice as stored, which
        // loadPreCloseAndIopv may have replaced from the reference cache. A non-numeric value
        // yields null.
        if (quoteItem.id.endsWith(".cff") || isPreCloseMethend || StockCatagoryUtil.isOptionStock(quoteItem.id, quoteItem.subtype)) {
            if (FormatUtility.couldNum(quoteItem.srcPreClosePrice)) {
                preClosePrice = FormatUtility.formatPrice(quoteItem.srcPreClosePrice, quoteItem.market, quoteItem.subtype);
            }

        } else {
            if (FormatUtility.couldNum(quoteItem.preClosePrice)) {
                preClosePrice = quoteItem.preClosePrice;
            }
        }
        return preClosePrice;

    }

    /**
     * 在字符串指定位置插入分隔符
     *
     * @param src     原字符串
     * @param symbol  分隔符
     * @param idx     插入位置
     * @return String 处理后的字符串
     */
    private static String insertAt(final String src, final String symbol, final int idx) {
        // Example: src "0930", symbol ":" and idx 2 give "09:30"; a src shorter than idx throws
        // StringIndexOutOfBoundsException.
        return src.substring(0, idx) + symbol + src.substring(idx, src.length());
    }

    /**
     * 格式化时间为 HHmm
     *
     * @param date 时间对象
     * @return String 格式化结果
     */
    private static String formatHhmm(final Date date) {
        // Produces the four-digit HHmm form found at the end of item datetimes, in the same
        // default time zone as the HH:mm parsing, so a parsed time turns back into the same
        // digits.
        return new SimpleDateFormat("HHmm").format(date);
    }

    /**
     * 解析 HH:mm 格式的时间，失败时返回 null
     *
     * @param time 时间字符串
     * @return Date 时间对象
     */
    private static Date parseHhMm(final String time) {
        // Returns null when the text does not match HH:mm; the failure is only logged.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (final ParseException e) {
            L.printStackTrace(e);
        }
        return date;
    }

    /**
     * 填充昨收与 IOPV 信息
     *
     * @param chartType 图表类型
     * @param quoteItem  行情对象
     * @param chartResponse 图表响应
     */
    private static void loadPreCloseAndIopv(String chartType, QuoteItem quoteItem, ChartResponse chartResponse) {
        try {
            // The date key is the first eight characters of mainTime; a null or short mainTime
            // throws here, and the catch leaves quoteItem unchanged.
            String dates = chartResponse.mainTime.substring(0, 8);
            // quoteItem.market is overwritten with the market derived from the stock code before
            // any other field is touched.
            quoteItem.market = MarketPermission.getInstance().getMarketByStockCode(quoteItem.id);
            // A cached reference price for the current date replaces preClosePrice, which the
            // non-forced path of getPreClosePrice then reads; a missing cache map throws and is
            // logged, skipping the later steps.
            if (ChartCache.getInstance().getRefCache(chartType, quoteItem.id).get(dates) != null) {
                quoteItem.preClosePrice = ChartCache.getInstance().getRefCache(chartType, quoteItem.id).get(dates);
            }
            // quoteItem.datetime is set to mainTime, and the padding code then uses it as a
            // fallback source for the current time and date.
            quoteItem.datetime = chartResponse.mainTime;
            if (ChartCache.getInstance().getRefIOPVCache(chartType, quoteItem.id).get(dates) != null) {
                quoteItem.preIOPV = ChartCache.getInstance().getRefIOPVCache(chartType, quoteItem.id).get(dates);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * 补齐并填充图表数据
     *
     * @param chartTypeName 图表类型名称
     * @param quoteItem   行情对象
     * @param chartResponse 图表响应
     * @param tradingTimeSlot      交易时段数量
     * @param isPreCloseMethend 是否强制使用源昨收
     */
    public static void fillChartData(String chartTypeName,
                                     QuoteItem quoteItem,
                                     ChartResponse chartResponse,
                                     int tradingTimeSlot,
                                     boolean isPreCloseMethend) {
        CopyOnWriteArrayList<OHLCItem> cacheOHLCItems;

        // 读取缓存中的走势线
        if (chartTypeName.equals("ChartTypeOneDay")
                || chartTypeName.equals("ChartTypeFiveDay")) {
            // Only the one-day and five-day chart types read a cached series; any other type
            // starts from an empty list, so its parsed points are used unmerged.
            cacheOHLCItems = ChartCache.getInstance().getOhlcItemsByChartType(chartTypeName, quoteItem.id);
            // The check is skipped when isPreCloseMethend is set, when mainTime is shorter than
            // eight characters, or when the cache is empty. A date mismatch between mainTime and
            // the last cached point clears the one-day cache only; the five-day cache keeps its
            // earlier days.
            if (!isPreCloseMethend && chartResponse.mainTime != null && chartResponse.mainTime.length() >= 8 && cacheOHLCItems != null && !cacheOHLCItems.isEmpty()) {
                if (!chartResponse.mainTime.substring(0, 8).equals(cacheOHLCItems.get(cacheOHLCItems.size() - 1).datetime.substring(0, 8))) {
                    // 如果当前交易日与服务器返回的走势线交易日不符，则清空缓存中的走势线
                    if ("ChartTypeOneDay".equals(chartTypeName)){
                        ChartCache.getInstance().removeCache2(chartTypeName, quoteItem.id);
                        cacheOHLCItems = null;
                    }
                }
            }
        } else {
            cacheOHLCItems = new CopyOnWriteArrayList<OHLCItem>();
        }
        if (cacheOHLCItems == null) {
            cacheOHLCItems = new CopyOnWriteArrayList<OHLCItem>();
        }
        // The parsed points are kept here before historyItems is replaced, so mergeHistory
        // receives them as the new points.
        final CopyOnWriteArrayList<OHLCItem> currentCacheOHLCItems = chartResponse.historyItems;
        if (cacheOHLCItems != null && cacheOHLCItems.size() > 0) {
            // With cached points but no parsed points, a copy of the cache becomes the history;
            // with no cached points the parsed points are left as they are.
            if (chartResponse.historyItems == null) {
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>(cacheOHLCItems);// concurrent type
            } else {
                // mergeHistory splices the new points into the cached list, and the five-day
                // result is then cut back to its five most recent dates.
                chartResponse.historyItems = mergeHistory(cacheOHLCItems, currentCacheOHLCItems);
                if (chartTypeName.equals("ChartTypeFiveDay")) {
                    chartResponse.historyItems = trimToFiveDays(chartResponse.historyItems);
                }
            }
        }
        // A mainTime without a time-of-day part (fewer than twelve characters) is replaced by the
        // quote's datetime.
        if (TextUtils.isEmpty(chartResponse.mainTime) || chartResponse.mainTime.length() < 12) {
            chartResponse.mainTime = quoteItem.datetime;
        }
        // 构建日期列表
        chartResponse.dayList = buildDayList(quoteItem.market, quoteItem.subtype, chartResponse, chartTypeName);
        if (quoteItem.id != null && chartResponse.historyItems != null) {
            // 将合并后的走势线重新写入缓存
            final CopyOnWriteArrayList<OHLCItem> copyHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
            copyHistoryItems.addAll(chartResponse.historyItems);
            ChartCache.getInstance().addToCache2(chartTypeName, quoteItem.id, copyHistoryItems);
        }
        // For ids containing "hk" with subtype "1400", the volume of every point is set to "0".
        if (quoteItem.id != null && quoteItem.id.contains("hk")) {
            if (quoteItem.subtype != null && !quoteItem.subtype.equals("") && quoteItem.subtype.equals("1400")) {
                if (chartResponse != null && chartResponse.historyItems != null
                        && chartResponse.historyItems.size() > 0) {
                    for (int i = 0; i < chartResponse.historyItems.size(); i++) {
                        chartResponse.historyItems.get(i).tradeVolume = "0";
                    }
                }
            }
        }

        // 计算均线
        if ("ChartTypeOneDay".equals(chartTypeName)) {
            // MD values are computed only for the one-day chart, after caching and before padding,
            // so padded points get no MD value.
            computeMovingAverage(quoteItem.id, chartResponse);
        }
        // updateDayList runs before the padding because fillFiveDayChart counts days from dayList,
        // and its empty-history case writes slot 0.
        updateDayList(quoteItem, chartResponse);
        // 填充走势线
        if (chartTypeName.equals("ChartTypeOneDay")) {
            // tradingTimeSlot is passed through; the padding treats 2 as giving the second
            // session's open minute its own point and 1 as not.
            fillOneDayChart(quoteItem, tradingTimeSlot, chartResponse, isPreCloseMethend);
        } else if (chartTypeName.equals("ChartTypeFiveDay")) {
            fillFiveDayChart(quoteItem, tradingTimeSlot, chartResponse, isPreCloseMethend);
        }

    }

    /**
     * 计算均线
     *
     * @param stockCode     股票代码
     * @param chartResponse 图表响应
     */
    private static void computeMovingAverage(String stockCode, ChartResponse chartResponse) {
        // Only the four listed index codes get MD values; other stocks are left untouched.
        if (stockCode.equals("000001.sh") || stockCode.equals("399001.sz") || stockCode.equals("399005.sz") || stockCode.equals("399006.sz")) {
            if (chartResponse.historyItems != null && chartResponse.historyItems.size() > 0) {
                final CopyOnWriteArrayList<OHLCItem> historyItems = chartResponse.historyItems;
                ArrayList<Float> shortAverageList = new ArrayList<Float>();
                ArrayList<Float> longAverageList = new ArrayList<Float>();

                // Two smoothed series of averagePrice are kept, one entry per point: short s =
                // (s_prev + 2a)/3 and long l = (2*l_prev + 2a)/4, both seeded with the first
                // point's average. MD is s - l; with a0 = 10 and a1 = 13, s1 = 12, l1 = 11.5, so
                // MD is 0.5.
                for (int i = 0; i < historyItems.size(); i++) {
                    if (i > 0) {
                        float shortPrice = 0;
                        if (shortAverageList.size() > 0) {
                            shortPrice = shortAverageList.get(shortAverageList.size() - 1);
                        } else {
                            shortPrice = FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice);
                        }
                        shortAverageList.add((shortPrice * (1) + FormatUtility.formatStringToFloat(historyItems.get(i).averagePrice) * (2)) / (1 + 2));

                        float longPrice = 0;
                        if (longAverageList.size() > 0) {
                            longPrice = longAverageList.get(longAverageList.size() - 1);
                        } else {
                            longPrice = FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice);
                        }
                        longAverageList.add((longPrice * (2) + FormatUtility.formatStringToFloat(historyItems.get(i).averagePrice) * (2)) / (2 + 2));

                        // Both lists grow by one entry per point, so index i holds the current
                        // value for point i.
                        historyItems.get(i).setMd(shortAverageList.get(i) - longAverageList.get(i));

                    } else {
                        shortAverageList.add(FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice));
                        longAverageList.add(FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice));
                        // The first point gets a null MD because both series start from the same
                        // seed there.
                        historyItems.get(i).setMd(null);
                    }
                    if (i < chartResponse.historyItems.size()) {
                        if (chartResponse.historyItems.get(i) != null) {
                            chartResponse.historyItems.get(i).setMd(historyItems.get(i).getMd());
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新交易日期列表并填充交易时间段
     *
     * @param quoteItem     行情对象
     * @param chartResponse 图表响应
     */
    public static void updateDayList(final QuoteItem quoteItem, final ChartResponse chartResponse) {
        try {
            String dates = "";
            // The current date comes from mainTime, or from the quote datetime when mainTime is
            // shorter than eight characters; otherwise it stays empty.
            if (chartResponse.mainTime != null && chartResponse.mainTime.length() >= 8) {
                dates = chartResponse.mainTime.substring(0, 8);
            } else if (quoteItem != null && quoteItem.datetime != null && quoteItem.datetime.length() >= 8) {
                dates = quoteItem.datetime.substring(0, 8);
            }
            // A missing date goes into the slot right after the filled ones; the count works as an
            // index because buildDayList fills slots from index 0. Example: a five-day list with
            // three dates gets it at index 3; a full list is left unchanged. An empty date never
            // gets written, since either the list contains "" or all slots are full.
            if (!chartResponse.dayList.contains(dates)) {
                // 如果不包含该日期，则填入第一个空位
                int dayList = chartResponse.dayList.size();
                int count = 0;
                for (int i = 0; i < dayList; i++) {
                    if (!TextUtils.isEmpty(chartResponse.dayList.get(i))) {
                        count = count + 1;
                    }
                }
                if (count < dayList) {
                    chartResponse.dayList.set(count, dates);
                }
            }
            // 填充日期 和交易时间段
            fillTradingTime(quoteItem.market, quoteItem.subtype, chartResponse, chartResponse.dayList);
        } catch (final Exception e) {
            L.printStackTrace(e);
        }

    }

    /**
     * 解析参考价与走势线数据
     *
     * @param chartResponse    图表响应
     * @param historyString    历史数据字符串（走势线）
     * @param market           市场代码
     * @param subtype          子类型
     * @param chartTypeName    图表类型名称
     * @param stockCode        股票代码
     * @param referencePrices  参考价缓存
     */
    private static void parseReferenceHistory(ChartResponse chartResponse, String historyString, String market, String subtype, String chartTypeName, String stockCode, ConcurrentHashMap<String, String> referencePrices) {
        // Same point decoding as parseOhlcResponse, but every price is formatted for the market,
        // and the reference map comes from the caller, already filled from the reference section.
        ConcurrentHashMap<String, String> iopvCache = ChartCache.getInstance().getRefIOPVCache(chartTypeName, stockCode);
        if (iopvCache == null) {
            iopvCache = new ConcurrentHashMap<String, String>();
        }

        // 处理走势线数据
        if (!TextUtils.isEmpty(historyString)) {
            // As in the other parsers, the response history is rebuilt from this string alone.
            final String[] datas = historyString.split(Delimiters.RECORD_SEP);
            if (datas.length > 0) {
                // 每次都是全量
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                for (final String p : datas) {
                    final OHLCItem item = new OHLCItem();
                    final String[] ptArray = p.split(Delimiters.FIELD_SEP);
                    for (int j = 0; j < OHLC_FIELD_NAMES.length; j++) {
                        if (j == 4) {
                            // 北证市场处理参考价
                            if (market.equals("bj") && ptArray.length >= 5) {
                                String fulldate = item.datetime.substring(0, 8);
                                // The "bj" reference value is formatted before it goes into the
                                // caller's map, so the map and the point hold the same formatted
                                // text.
                                String referencePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(ptArray[j]), market, subtype);
                                referencePrices.put(fulldate, referencePrice);
                            }
                            // The cached price for the date is taken first, then the point's own
                            // formatted value when it has at least five fields, else an empty
                            // string.
                            String refPrice = referencePrices.get(item.datetime.substring(0, 8)) == null ? "" : referencePrices.get(item.datetime.substring(0, 8));
                            if (TextUtils.isEmpty(refPrice) && ptArray.length >= 5) {
                                // 若缓存中不存在且返回包含，使用当前值
                                refPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(ptArray[j]), market, subtype);
                            }
                            setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, refPrice, market, subtype);
                        } else {
                            if (j < ptArray.length) {
                                if (j == 6) {
                                    // 填充 IOPV
                                    String iopv = iopvCache.get(item.datetime.substring(0, 8));
                                    if (TextUtils.isEmpty(iopv)) {
                                        // The first IOPV value of a date is formatted and cached;
                                        // later points on that date reuse it.
                                        iopv = FormatUtility.formatPrice(Base93.getDecodeNumber(ptArray[j]), market, subtype);
                                        setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, iopv, market, subtype);
                                        iopvCache.put(item.datetime.substring(0, 8), iopv);
                                    } else {
                                        setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, iopv, market, subtype);
                                    }

                                } else {
                                    setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, ptArray[j], market, subtype);
                                }
                            }
                        }
                    }
                    // Points before the session open are dropped as in the other parsers.
                    if (!isBeforeTime(getOpenMillis(market, subtype), item.datetime)) {
                        chartResponse.historyItems.add(item);
                    }
                }
            }
        }
        // The caller's reference map and the IOPV map are stored back in ChartCache and shared
        // with the response.
        ChartCache.getInstance().addToRefCache2(chartTypeName, stockCode, referencePrices);
        chartResponse.referencePrice = referencePrices;

        ChartCache.getInstance().addToRefIOPVCache2(chartTypeName, stockCode, iopvCache);
        chartResponse.referenceIOPVPrice = iopvCache;
    }

    /**
     * 填充盘前/盘后走势
     *
     * @param chartResponse      图表响应
     * @param chartTypeName      图表类型名称
     * @param afterHoursString   盘前/盘后数据字符串
     * @param afterHoursPrice    盘前/盘后价格
     * @param mainTime           主时间戳
     * @param stockCode          股票代码
     * @param market             市场代码
     * @param subtype            子类型
     */
    private static void fillAfterHours(ChartResponse chartResponse, String chartTypeName, String afterHoursString, String afterHoursPrice, String mainTime, String stockCode, String market, String subtype) {
        // The last close of the regular series, or of the cached period list when the series is
        // empty, is the base for the after-hours chart; afterHoursPrice fills in only when neither
        // has a point.
        String preClosePrice = getLastClosePrice(chartResponse.historyItems, chartTypeName, stockCode);
        preClosePrice = TextUtils.isEmpty(preClosePrice) ? afterHoursPrice : preClosePrice;// 没有收盘价时使用盘后价格
        // The after-hours section is parsed on its own and attached to the main response.
        chartResponse.afterHoursChartResponse = AfterHoursChartParser.parseAfterHoursChart(afterHoursString, preClosePrice, afterHoursPrice, mainTime, stockCode, market, subtype);
    }

    /**
     * 获取末尾收盘价
     *
     * @param currentCacheOHLCItems 当前 OHLC 列表
     * @param chartTypeName         图表类型名称
     * @param stockCode             股票代码
     * @return String 末尾收盘价
     */
    private static String getLastClosePrice(CopyOnWriteArrayList<OHLCItem> currentCacheOHLCItems, String chartTypeName, String stockCode) {
        // A null or empty list falls back to the cached period list for this chart type and stock;
        // null is returned when that is empty too.
        if (currentCacheOHLCItems == null || currentCacheOHLCItems.isEmpty()) {
            currentCacheOHLCItems = ChartCache.getInstance().getOhlcItemsByPeriod(chartTypeName, stockCode);
            if (currentCacheOHLCItems == null || currentCacheOHLCItems.isEmpty()) {
                return null;
            }
        }
        // The result is the closePrice of the last item, which may itself be unset.
        return currentCacheOHLCItems.get(currentCacheOHLCItems.size() - 1).closePrice;
    }

    /**
     * 设置 OHLC 字段
     *
     * @param field   OHLC 字段名
     * @param item    OHLC 对象
     * @param value   字段原始值
     */
    private static void setOhlcField(String field, OHLCItem item, String value, String market, String subtype) {
        // Every field except reference_price and iopvPre is Base93-decoded here; callers decode
        // those two themselves before passing them in.
        if (!field.equals("reference_price") && !field.equals("iopvPre")) {
            value = Base93.getDecodeNumber(value);
        }
        switch (field) {
            // ohlc 数据处理
            case "openPrice":
                item.openPrice = value;
                break;
            case "highPrice":
                item.highPrice = value;
                break;
            case "lowPrice":
                item.lowPrice = value;
                break;
            case "closePrice":
                item.closePrice = value;
                break;
            case "tradeVolume":
                // Volume is reformatted only when market and subtype are both present and the
                // value is non-zero; a zero or missing volume is stored raw.
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype) && FormatUtility.formatStringToFloat(value) != 0) {
                    item.tradeVolume = FormatUtility.formatVolumeRowData(value, market, subtype);
                } else {
                    item.tradeVolume = value;
                }
                break;
            case "datetime":
                item.datetime = value;
                break;
            // An average of zero or less is not stored, so averagePrice keeps its previous value,
            // which is unset for a new item.
            case "averagePrice":
                // 0不入库
                if (FormatUtility.formatStringToFloat(value) > 0) {
                    item.averagePrice = value;
                }
                break;
            case "reference_price":
                item.reference_price = value;
                break;
            case "iopv":
                item.iopv = value;
                break;
            case "iopvPre":
                item.iopvPre = value;
                break;
        }
    }

    /**
     * Milliseconds in one minute, used to step Date values minute by minute.
     */
    private static final int ONE_MINUTE = 60000;

    /**
     * 填充单日分时走势线
     *
     * @param quoteItem     行情对象
     * @param tradingTimeSlot      交易时段数量
     * @param chartResponse 图表响应
     * @param isPreCloseMethend 是否强制使用源昨收
     */
    private static void fillOneDayChart(final QuoteItem quoteItem, final int tradingTimeSlot, final ChartResponse chartResponse, boolean isPreCloseMethend) {
        // Ids ending in ".cff" and forced calls skip the cache lookup, so getPreClosePrice uses
        // the source pre-close for them.
        if (!quoteItem.id.endsWith(".cff") && !isPreCloseMethend) {
            loadPreCloseAndIopv("ChartTypeOneDay", quoteItem, chartResponse);
        }
        final String datetime = chartResponse.mainTime;
        // Without a positive pre-close the method returns before padding, leaving totalTimes and
        // the max/min fields as they were.
        final float preClose = FormatUtility.formatStringToFloat(getPreClosePrice(quoteItem, isPreCloseMethend));
        if (preClose <= 0) {
            L.e("没有昨收");
            return;
        }
        // tempRealOhlcItems is a snapshot of the points from the data; max and min are computed
        // from it, so padding points do not change the range, apart from the open point added to
        // it below.
        final CopyOnWriteArrayList<OHLCItem> tempRealOhlcItems = chartResponse.historyItems == null ? null : new CopyOnWriteArrayList<OHLCItem>(chartResponse.historyItems);
        // 填补走势线
        MarketInfoItem marketInfoItem = MarketInfo.get(quoteItem.market + quoteItem.subtype);
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            marketInfoItem = MarketInfo.get(quoteItem.market);
        }
        // With no session table under either key, the chart is left unpadded.
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            return;
        }
        // Row 0 is the first session as [open, close] and row 1 the second; judging by the loops
        // below, lunchBreakStart holds the second session's open and lunchBreakStop its close.
        final String[][] timezones = marketInfoItem.timezone;
        String startTime = timezones[0][0];
        String endTime = timezones[0][1];
        String lunchBreakStart = timezones[1][0];
        String lunchBreakStop = timezones[1][1];
        startTime = insertAt(startTime, ":", 2);
        endTime = insertAt(endTime, ":", 2);
        lunchBreakStart = insertAt(lunchBreakStart, ":", 2);
        lunchBreakStop = insertAt(lunchBreakStop, ":", 2);
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
        int startMinutes;
        int endMinute;
        int lunchStartMinute;
        // 开盘
        Date startDate;
        // 收盘
        Date endDate;
        // 中午休市
        Date lunchBreakStartDate;
        // 中午开市
        Date lunchBreakStopDate;
        try {
            startDate = dateFormat1.parse(startTime);
            endDate = dateFormat1.parse(endTime);
            lunchBreakStartDate = dateFormat1.parse(lunchBreakStart);
            lunchBreakStopDate = dateFormat1.parse(lunchBreakStop);
            // Example with sessions 09:30-11:30 and 13:00-15:00: startMinutes = 120 + 1 = 121
            // points counting both ends, endMinute = 120, and lunchStartMinute, the point count of
            // a full day, is 121 + 121 = 242 with slot 2 or 121 + 120 = 241 with slot 1, where the
            // second open minute gets no point.
            startMinutes = (int) (endDate.getTime() - startDate.getTime()) / 1000 / 60 + 1;
            endMinute = (int) (lunchBreakStopDate.getTime() - lunchBreakStartDate.getTime()) / 1000 / 60;
            lunchStartMinute = startMinutes + (tradingTimeSlot == 2 ? endMinute + 1 : endMinute);
            // totalTimes is the full-day point count, whatever the current time.
            chartResponse.totalTimes = lunchStartMinute;
            // 当前时间
            final Date now = new Date();
            // 当前日期，硬件时间
            Date currentTime = dateFormat1.parse(dateFormat1.format(now));
            // 有行情时间时，以行情时间（或最后一个走势点的时间）作为当前时间
            try {
                // currentTime starts as the device's time of day and is replaced by the HHmm that
                // FormatUtility.formatToChartTime gives for mainTime (twelve or more characters),
                // else for the quote datetime (more than twelve), else for the last point; an
                // exception while building it is logged and the device time kept.
                String timeString = null;
                if (datetime != null && datetime.length() >= 12) {
                    timeString = insertAt(FormatUtility.formatToChartTime(datetime), ":", 2);
                } else if (quoteItem.datetime != null && quoteItem.datetime.length() > 12) {
                    timeString = insertAt(FormatUtility.formatToChartTime(quoteItem.datetime), ":", 2);
                } else if (chartResponse.historyItems != null && chartResponse.historyItems.size() > 0) {
                    timeString = insertAt(FormatUtility.formatToChartTime(chartResponse.historyItems.get(chartResponse.historyItems.size() - 1).datetime), ":", 2);
                }
                if (timeString != null) {
                    currentTime = parseHhMm(timeString);
                }
            } catch (final Exception e) {
                L.printStackTrace(e);
            }
            // volLength is the number of points the chart should show at currentTime; each branch
            // below sets it for one part of the day.
            long tim = currentTime.getTime() - startDate.getTime();
            int volLength;// 量（长度）
            // Before the open, existing points are kept only when they belong to mainTime's date;
            // points from another date clear the one-day cache and the history. The "cff" market,
            // or an empty history, gets zero points before the open.
            if (tim < 0) {
                // 未到开盘时间
                if (!"cff".equals(quoteItem.market) && chartResponse.historyItems != null && chartResponse.historyItems.size() > 0) {
                    String historyItemsLast = chartResponse.historyItems.get(chartResponse.historyItems.size() - 1).datetime;
                    if (!TextUtils.isEmpty(datetime) && !TextUtils.isEmpty(historyItemsLast) && datetime.length() >= 8 && historyItemsLast.length() >= 8) {
                        boolean equals = datetime.substring(0, 8).equals(historyItemsLast.substring(0, 8));
                        if (!equals) {
                            // 走势线不是当前交易日的数据，清空缓存
                            ChartCache.getInstance().removeCache2("ChartTypeOneDay", quoteItem.id);
                            chartResponse.historyItems = null;
                            volLength = 0;
                        } else {
                            volLength = chartResponse.historyItems.size();
                        }
                    } else {
                        volLength = chartResponse.historyItems.size();
                    }
                } else {
                    volLength = 0;
                }
            } else if (currentTime.getTime() - startDate.getTime() >= 0 && currentTime.getTime() - endDate.getTime() < 0) {
                // 上午盘中
                volLength = (int) (currentTime.getTime() - startDate.getTime()) / 1000 / 60 + 1;
                // During the first session the count is minutes since the open plus one; e.g.
                // 10:00 gives 31 with the example hours above.
                if (volLength < 1) {
                    volLength = 1;
                }
            } else if (currentTime.getTime() - endDate.getTime() >= 0 && currentTime.getTime() - lunchBreakStartDate.getTime() < 0) {
                // 午间休市
                volLength = startMinutes;
            } else if (currentTime.getTime() - lunchBreakStartDate.getTime() >= 0 && currentTime.getTime() - lunchBreakStopDate.getTime() < 0) {
                // 下午盘中
                volLength = (int) (startMinutes + (currentTime.getTime() - lunchBreakStartDate.getTime()) / 1000 / 60);
                // In the second session the count is the whole first session plus minutes since
                // the second open, plus one for slot 2; e.g. 13:05 gives 121 + 5 + 1 = 127 with
                // slot 2 and 126 with slot 1. Between the sessions the whole first session is
                // shown, and at or after the second close the full day.
                if (tradingTimeSlot == 2) {
                    volLength += 1;
                }
            } else if (currentTime.getTime() - lunchBreakStopDate.getTime() >= 0) {
                // 收盘之后
                volLength = lunchStartMinute;
            } else {
                volLength = 0;
            }
            // With no points at all, a flat line at the pre-close is built for the date of
            // mainTime, the quote or the device clock, minute by minute from the open up to
            // volLength, each point with zero volume and the quote's IOPV values.
            if (chartResponse.historyItems == null || chartResponse.historyItems.size() <= 0 ) {
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                final String closePrice = getPreClosePrice(quoteItem, isPreCloseMethend);
                String dateformat = new SimpleDateFormat("yyyyMMdd").format(now);
                if (datetime == null) {
                    if (quoteItem.datetime != null) {
                        dateformat = quoteItem.datetime.substring(0, 8);
                    }
                } else {
                    dateformat = datetime.substring(0, 8);
                }
                // The first session gets at most startMinutes points, stamped open + i minutes.
                int firstHalfLength = volLength >= startMinutes ? startMinutes : volLength;
                for (int i = 0; i < firstHalfLength; i++) {
                    final Date date2 = new Date();
                    // 开盘时间
                    long l = startDate.getTime() + i * 1000 * 60;
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    final String datetimeString = dateformat + hours;
                    final OHLCItem emptyItem = new OHLCItem();
                    emptyItem.closePrice = closePrice;
                    emptyItem.datetime = datetimeString;
                    emptyItem.tradeVolume = "0";
                    emptyItem.reference_price = closePrice;
                    emptyItem.iopv = quoteItem.IOPV;
                    emptyItem.iopvPre = quoteItem.preIOPV;
                    chartResponse.historyItems.add(emptyItem);
                }
                // 作为结束位置
                if (volLength >= lunchStartMinute) {
                    // volLength is capped at a full day before it becomes the end of the
                    // second-session loop.
                    volLength = lunchStartMinute;
                }
                int k;
                // Slot 1 starts the second session one index later and extends the end by one, so
                // its stamps begin one minute after the second open. Example: slot 2 with
                // volLength 127 runs k over 121..126 with stamps 13:00..13:05; slot 1 with
                // volLength 126 runs k over 122..126 with stamps 13:01..13:05.
                if (tradingTimeSlot == 1) {
                    k = startMinutes + 1;
                    volLength = volLength + 1;
                } else {
                    k = startMinutes;
                }
                for (; k < volLength; k++) {
                    final Date date2 = new Date();
                    long l = lunchBreakStartDate.getTime() + (k - startMinutes) * 1000 * 60;
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    final String datetimeString = dateformat + hours;
                    final OHLCItem emptyItem = new OHLCItem();
                    emptyItem.closePrice = closePrice;
                    emptyItem.datetime = datetimeString;
                    emptyItem.tradeVolume = "0";
                    emptyItem.reference_price = closePrice;
                    emptyItem.iopv = quoteItem.IOPV;
                    emptyItem.iopvPre = quoteItem.preIOPV;
                    chartResponse.historyItems.add(emptyItem);
                }
            } else if (chartResponse.historyItems.size() < volLength) {
                // 补开盘点
                OHLCItem ohlcItem = chartResponse.historyItems.get(0);
                String dateTime = ohlcItem.datetime;
                String startDateTime = dateTime.substring(8, dateTime.length());
                if (!startDateTime.equals(startTime.replace(":", ""))) {
                    final OHLCItem emptyItem = new OHLCItem();
                    emptyItem.datetime = chartResponse.historyItems.get(0).datetime.substring(0, 8) + startTime.replace(":", "");
                    String referencePrices = chartResponse.referencePrice != null && !TextUtils.isEmpty(chartResponse.referencePrice.get(emptyItem.datetime.substring(0, 8))) ? chartResponse.referencePrice.get(emptyItem.datetime.substring(0, 8)) : "" + preClose;
                    emptyItem.reference_price = referencePrices;
                    emptyItem.closePrice = emptyItem.reference_price;
                    emptyItem.tradeVolume = "0";
                    String iopv = chartResponse.referenceIOPVPrice != null && !TextUtils.isEmpty(chartResponse.referenceIOPVPrice.get(emptyItem.datetime.substring(0, 8))) ? chartResponse.referenceIOPVPrice.get(emptyItem.datetime.substring(0, 8)) : quoteItem.preIOPV;
                    emptyItem.iopvPre = iopv;
                    // The open point goes into the snapshot too, so max and min include it, and
                    // into the history only while the history is still short.
                    tempRealOhlcItems.add(0, emptyItem);// 从开始进行走势线添加
                    if (chartResponse.historyItems.size() < volLength) {
                        chartResponse.historyItems.add(0, emptyItem);
                    }
                }
                // index walks through the data points while i counts expected minutes; index
                // starts at 1, or at 0 when there is only one point.
                int index = 1 >= chartResponse.historyItems.size() ? 0 : 1;
                String currentDate = chartResponse.historyItems.get(index).datetime.substring(0, 8);
                // Each expected minute is compared with the point at index. On a mismatch a
                // zero-volume copy of a neighbouring point is inserted at i, which shifts the
                // unmatched point to index + 1, where the next step finds it again.
                int firstHalfLength = volLength >= startMinutes ? startMinutes : volLength;
                // 填补上午走势线
                for (int i = 1; i < firstHalfLength; i++) {
                    final Date date2 = new Date();
                    long l = startDate.getTime() + i * 1000 * 60;
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    String dateTime1 = currentDate + hours;
                    OHLCItem item = chartResponse.historyItems.get(index);
                    if (item == null) {
                        L.e("走势线数据异常");
                        break;
                    }
                    if (!item.datetime.equals(dateTime1)) {
                        // The point before index is copied, unless index is already the last point
                        // and i has moved past it; then the last point itself is carried forward.
                        if (i <= index || index != chartResponse.historyItems.size() - 1) {
                            // 无数据 则使用前一个点的数据
                            item = chartResponse.historyItems.get(index - 1);
                        }
                        final OHLCItem emptyItem = new OHLCItem();
                        emptyItem.averagePrice = item.averagePrice;
                        emptyItem.closePrice = item.closePrice;
                        emptyItem.datetime = dateTime1;
                        emptyItem.tradeVolume = "0";
                        emptyItem.reference_price = item.reference_price;
                        emptyItem.iopv = item.iopv;
                        emptyItem.iopvPre = item.iopvPre;
                        // Once the list has reached volLength, each insert is paired with dropping
                        // the last point, so the length stays at volLength.
                        if (chartResponse.historyItems.size() < volLength) {
                            chartResponse.historyItems.add(i, emptyItem);
                        } else {
                            chartResponse.historyItems.add(i, emptyItem);
                            // 保持长度不变
                            chartResponse.historyItems.remove(chartResponse.historyItems.size() - 1);
                        }

                    }
                    // index advances with i but stops at the last element.
                    index = index + 1;
                    if (index >= chartResponse.historyItems.size()) {
                        index = index - 1;
                    }
                }
                String itemString;
                // The full-day end is cut down to volLength so the second-session loop stops at
                // the expected count.
                if (volLength < lunchStartMinute) {
                    lunchStartMinute = volLength;
                }
                // When the second session is due, a point stamped one minute after the first close
                // or one minute after the second close is folded into the first session's last
                // slot: its average, close, reference and IOPV values are copied, the volumes are
                // added as ints (e.g. 300 + 50 gives "350"), and the point is removed.
                if (startMinutes < lunchStartMinute) {
                    final OHLCItem ohlcItemLastMinute = chartResponse.historyItems.get(index);
                    itemString = ohlcItemLastMinute.datetime;
                    final Date date2 = new Date();
                    long l = endDate.getTime() + ONE_MINUTE;
                    date2.setTime(l);
                    final Date date3 = new Date();
                    long l2 = lunchBreakStopDate.getTime() + ONE_MINUTE;
                    date3.setTime(l2);
                    if (itemString.endsWith(formatHhmm(date2)) || itemString.endsWith(formatHhmm(date3))) {
                        // 收盘后一分钟的点合并到上午最后一个点
                        chartResponse.historyItems.get(startMinutes - 1).averagePrice = ohlcItemLastMinute.averagePrice;
                        chartResponse.historyItems.get(startMinutes - 1).closePrice = ohlcItemLastMinute.closePrice;
                        final int oldTradeVolume = FormatUtility.formatStringToInt(chartResponse.historyItems.get(startMinutes - 1).tradeVolume);
                        final int newTradeVolume = FormatUtility.formatStringToInt(ohlcItemLastMinute.tradeVolume);
                        final int sum = oldTradeVolume + newTradeVolume;
                        chartResponse.historyItems.get(startMinutes - 1).tradeVolume = sum + "";
                        chartResponse.historyItems.get(startMinutes - 1).reference_price = ohlcItemLastMinute.reference_price;
                        chartResponse.historyItems.get(startMinutes - 1).iopv = ohlcItemLastMinute.iopv;
                        chartResponse.historyItems.get(startMinutes - 1).iopvPre = ohlcItemLastMinute.iopvPre;
                        chartResponse.historyItems.remove(ohlcItemLastMinute);
                        if (index >= chartResponse.historyItems.size()) {
                            index = index - 1;
                        }
                    }
                }
                // 下半场开盘时间、盘中、盘尾
                int j;
                // The second-session loop mirrors the first: slot 1 starts at startMinutes + 1 and
                // runs one further, and its inserts go to j - 1 because the second open has no
                // point; inserts happen only while the list has at most volLength points, and
                // nothing is removed.
                if (tradingTimeSlot == 1) {
                    j = startMinutes + 1;
                    lunchStartMinute = lunchStartMinute + 1;
                } else {
                    j = startMinutes;
                }

                for (; j < lunchStartMinute; j++) {
                    final Date date2 = new Date();
                    long l = lunchBreakStartDate.getTime() + (j - startMinutes) * 1000 * 60;
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    String dateTime1 = currentDate + hours;
                    OHLCItem item = chartResponse.historyItems.get(index);
                    if (item == null) {
                        L.e("走势线数据异常");
                        break;
                    }
                    if (!item.datetime.equals(dateTime1)) {
                        if (j <= (tradingTimeSlot == 1 ? index + 1 : index) || index != chartResponse.historyItems.size() - 1) {
                            // 无数据 则使用前一个点的数据
                            item = chartResponse.historyItems.get(index - 1);
                        }
                        final OHLCItem emptyItem = new OHLCItem();
                        emptyItem.averagePrice = item.averagePrice;
                        emptyItem.closePrice = item.closePrice;
                        emptyItem.datetime = dateTime1;
                        emptyItem.tradeVolume = "0";
                        emptyItem.reference_price = item.reference_price;
                        emptyItem.iopv = item.iopv;
                        emptyItem.iopvPre = item.iopvPre;
                        if (chartResponse.historyItems.size() <= volLength) {
                            if (tradingTimeSlot == 2) {
                                chartResponse.historyItems.add(j, emptyItem);
                            } else if (tradingTimeSlot == 1) {
                                chartResponse.historyItems.add(j - 1, emptyItem);
                            }
                        }
                    }
                    index = index + 1;
                    if (index >= chartResponse.historyItems.size()) {
                        index = index - 1;
                    }
                }
            } else if (chartResponse.historyItems.size() > volLength) {
                // With more points than expected, the tail is cut to volLength.
                while (chartResponse.historyItems.size() > volLength) {
                    // 移除多余的点
                    chartResponse.historyItems.remove(chartResponse.historyItems.size() - 1);
                }
            } else if (tradingTimeSlot == 2) {
                // 补下午开盘点
                if (chartResponse.historyItems.size() > startMinutes) {
                    // Reached with slot 2 when the count already equals volLength and exceeds
                    // startMinutes: a copy of the first session's last point is inserted at
                    // startMinutes only if the stamp built from the second-session open differs
                    // from that open, and the list is then trimmed back to volLength.
                    final OHLCItem ohlcItem = chartResponse.historyItems.get(startMinutes - 1);
                    String dateformat = ohlcItem.datetime.substring(0, 8);
                    Date date2 = new Date();
                    long l = lunchBreakStartDate.getTime();
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    String valueOf = dateformat + hours;
                    if (!valueOf.substring(8, 12).equals(lunchBreakStart.replace(":", ""))) {
                        final OHLCItem emptyItem = new OHLCItem();
                        emptyItem.averagePrice = ohlcItem.averagePrice;
                        emptyItem.closePrice = ohlcItem.closePrice;
                        emptyItem.datetime = valueOf;
                        emptyItem.tradeVolume = "0";
                        emptyItem.iopv = ohlcItem.iopv;
                        emptyItem.iopvPre = ohlcItem.iopvPre;
                        emptyItem.reference_price = ohlcItem.reference_price;
                        if (chartResponse.historyItems.size() <= volLength) {
                            chartResponse.historyItems.add(startMinutes, emptyItem);
                        }
                    }
                }
                if (chartResponse.historyItems.size() > volLength) {
                    while (chartResponse.historyItems.size() > volLength) {
                        // 移除多余的点
                        chartResponse.historyItems.remove(chartResponse.historyItems.size() - 1);
                    }
                }
            }


        } catch (final ParseException e2) {
            // A session time that fails to parse is logged and the padding is abandoned, yet the
            // max/min fields below are still set.
            L.printStackTrace(e2);
        }
        // Max and min come from the snapshot and the pre-close; indices 0, 1 and 3 of the returned
        // array are used.
        final float[] calculateMaxMinValue = ChartCalculationUtil.caculateMaxMin(tempRealOhlcItems, preClose);
        chartResponse.maxClosePrice = calculateMaxMinValue[0];
        chartResponse.minClosePrice = calculateMaxMinValue[1];
        chartResponse.preCloceFloat = preClose;
        chartResponse.maxVolume = calculateMaxMinValue[3];
    }

    /**
     * 解析走势线 HTTP 响应（价格按市场格式化）
     *
     * @param httpData      原始响应数据
     * @param stockCode     股票代码
     * @param chartTypeName 图表类型名称
     * @param market        市场代码
     * @param subtype       子类型
     * @return ChartResponse 图表响应
     */
    public static ChartResponse parseOhlcDayResponse(final HttpData httpData,
                                                     String stockCode,
                                                     String chartTypeName,
                                                     String market,
                                                     String subtype) {
        final ChartResponse chartResponse = new ChartResponse();

        // Same flow as parseOhlcResponse, but reference prices, IOPV and point prices are
        // formatted for the market before they are stored.
        chartResponse.mainTime = Base93.getDecodeNumber(httpData.headers.get("it"));
        String data = httpData.data;
        if (TextUtils.isEmpty(data)) {
            return chartResponse;
        }

        String[] records = data.split(Delimiters.ITEM_SEP);
        if (records == null || records.length == 0) {
            return chartResponse;
        }
        ConcurrentHashMap<String, String> refCache = ChartCache.getInstance().getRefCache(chartTypeName, stockCode);
        if (refCache == null) {
            refCache = new ConcurrentHashMap<String, String>();
        }
        if (records.length > 1) {
            if (!TextUtils.isEmpty(records[1])) {
                String[] referencePrices = records[1].split(Delimiters.RECORD_SEP);
                if (referencePrices.length > 0) {
                    for (String s : referencePrices) {
                        String[] datas = s.split(Delimiters.FIELD_SEP);
                        if (datas.length > 1) {
                            String referenceTime = Base93.getDecodeNumber(datas[0]);
                            if (TextUtils.isEmpty(referenceTime)) {
                                referenceTime = chartResponse.mainTime;
                            }
                            String referenceDate = referenceTime.substring(0, 8);
                            String referencePrice = Base93.getDecodeNumber(datas[1]);
                            if (!TextUtils.isEmpty(referencePrice)) {
                                // Prices are formatted before caching, so this map holds text in
                                // market format under the same cache key that parseOhlcResponse
                                // fills with unformatted decoded values.
                                referencePrice = FormatUtility.formatPrice(referencePrice, market, subtype);
                                refCache.put(referenceDate, referencePrice);
                            }
                        }
                    }
                }
            }
        }

        // IOPV 缓存
        ConcurrentHashMap<String, String> iopvCache = ChartCache.getInstance().getRefIOPVCache(chartTypeName, stockCode);
        if (iopvCache == null) {
            iopvCache = new ConcurrentHashMap<String, String>();
        }

        // 处理走势线数据
        if (!TextUtils.isEmpty(records[0])) {
            final String[] datas = records[0].split(Delimiters.RECORD_SEP);
            if (datas.length > 0) {
                // 每次都是全量
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                for (final String p : datas) {
                    final OHLCItem item = new OHLCItem();
                    final String[] ptArray = p.split(Delimiters.FIELD_SEP);
                    for (int j = 0; j < OHLC_FIELD_NAMES.length; j++) {
                        if (j == 4) {
                            // 北证市场处理参考价
                            if (market.equals("bj") && ptArray.length >= 5) {
                                String fulldate = item.datetime.substring(0, 8);
                                // For "bj" the point's formatted reference value overwrites the
                                // cached one for its date.
                                String referencePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(ptArray[j]), market, subtype);
                                refCache.put(fulldate, referencePrice);
                            }
                            String refPrice = refCache.get(item.datetime.substring(0, 8)) == null ? "" : refCache.get(item.datetime.substring(0, 8));
                            if (TextUtils.isEmpty(refPrice) && ptArray.length >= 5) {
                                // 若缓存中不存在且返回包含，使用当前值
                                refPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(ptArray[j]), market, subtype);
                            }
                            setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, refPrice, market, subtype);
                        } else {
                            if (j < ptArray.length) {
                                if (j == 6) {
                                    // 填充 IOPV
                                    String iopv = iopvCache.get(item.datetime.substring(0, 8));
                                    if (TextUtils.isEmpty(iopv)) {
                                        // The first IOPV seen for a date is formatted, stored on
                                        // the point and cached for the rest of that date.
                                        iopv = FormatUtility.formatPrice(Base93.getDecodeNumber(ptArray[j]), market, subtype);
                                        setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, iopv, market, subtype);
                                        iopvCache.put(item.datetime.substring(0, 8), iopv);
                                    } else {
                                        setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, iopv, market, subtype);
                                    }

                                } else {
                                    setFormattedOhlcField(OHLC_FIELD_NAMES[j], item, ptArray[j], market, subtype);
                                }
                            }
                        }
                    }
                    // As in the other parsers, points before the open are dropped, and the maps
                    // are then written back to ChartCache and shared with the response.
                    if (!isBeforeTime(getOpenMillis(market, subtype), item.datetime)) {
                        chartResponse.historyItems.add(item);
                    }
                }
            }
        }
        ChartCache.getInstance().addToRefCache2(chartTypeName, stockCode, refCache);
        chartResponse.referencePrice = refCache;

        ChartCache.getInstance().addToRefIOPVCache2(chartTypeName, stockCode, iopvCache);
        chartResponse.referenceIOPVPrice = iopvCache;
        return chartResponse;
    }

    /**
     * 填充五日走势线
     *
     * @param quoteItem     行情对象
     * @param tradingTimeSlot      交易时段数量
     * @param chartResponse 图表响应
     * @param isPreCloseMethend 是否强制使用源昨收
     */
    private static void fillFiveDayChart(final QuoteItem quoteItem, final int tradingTimeSlot, final ChartResponse chartResponse, boolean isPreCloseMethend) {
        // As in the one-day fill, cached pre-close and IOPV are loaded only for ids not ending in
        // ".cff" and without the forced flag.
        if (!quoteItem.id.endsWith(".cff") && !isPreCloseMethend) {
            loadPreCloseAndIopv("ChartTypeFiveDay", quoteItem, chartResponse);
        }

        final ArrayList<String> dayList = chartResponse.dayList;
        final String datetime = chartResponse.mainTime;
        final float preClose = FormatUtility.formatStringToFloat(getPreClosePrice(quoteItem, isPreCloseMethend));
        if (preClose <= 0) {
            L.e("没有昨收");
            return;
        }
        // Snapshot of the data points for max and min, as in fillOneDayChart.
        final CopyOnWriteArrayList<OHLCItem> tempRealOhlcItems = chartResponse.historyItems == null ? null : new CopyOnWriteArrayList<OHLCItem>(chartResponse.historyItems);
        // 填补走势线
        MarketInfoItem marketInfoItem = MarketInfo.get(quoteItem.market + quoteItem.subtype);
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            marketInfoItem = MarketInfo.get(quoteItem.market);
        }
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            return;
        }
        final String[][] timezones = marketInfoItem.timezone;
        String startTime = timezones[0][0];
        String endTime = timezones[0][1];
        String lunchBreakStart = timezones[1][0];
        String lunchBreakStop = timezones[1][1];
        // 开始时区
        startTime = insertAt(startTime, ":", 2);
        endTime = insertAt(endTime, ":", 2);
        lunchBreakStart = insertAt(lunchBreakStart, ":", 2);
        lunchBreakStop = insertAt(lunchBreakStop, ":", 2);
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
        int startMinutes;
        int endMinute;
        int lunchStartMinute;
        Date startDate;
        Date endDate;
        // 中午休市
        Date lunchBreakStartDate;
        // 中午开市
        Date lunchBreakStopDate;
        try {
            startDate = dateFormat1.parse(startTime);
            endDate = dateFormat1.parse(endTime);
            lunchBreakStartDate = dateFormat1.parse(lunchBreakStart);
            lunchBreakStopDate = dateFormat1.parse(lunchBreakStop);
            startMinutes = (int) (endDate.getTime() - startDate.getTime()) / 1000 / 60 + 1;
            endMinute = (int) (lunchBreakStopDate.getTime() - lunchBreakStartDate.getTime()) / 1000 / 60;
            lunchStartMinute = startMinutes + (tradingTimeSlot == 2 ? endMinute + 1 : endMinute);
            // totalTimes covers five full days; e.g. 242 points per day gives 1210.
            chartResponse.totalTimes = lunchStartMinute * 5;
            // 当前时间
            final Date now = new Date();
            // 当前日期，硬件时间
            Date currentTime = dateFormat1.parse(dateFormat1.format(now));
            // 有行情时间时，以行情时间（或最后一个走势点的时间）作为当前时间
            try {
                String timeString = null;
                if (datetime != null && datetime.length() >= 12) {
                    timeString = insertAt(FormatUtility.formatToChartTime(datetime), ":", 2);
                } else if (quoteItem.datetime != null && quoteItem.datetime.length() > 12) {
                    timeString = insertAt(FormatUtility.formatToChartTime(quoteItem.datetime), ":", 2);
                } else if (chartResponse.historyItems != null && chartResponse.historyItems.size() > 0) {
                    timeString = insertAt(FormatUtility.formatToChartTime(chartResponse.historyItems.get(chartResponse.historyItems.size() - 1).datetime), ":", 2);
                }
                if (timeString != null) {
                    currentTime = parseHhMm(timeString);
                }
            } catch (final Exception e) {
                L.printStackTrace(e);
            }
            // currentDate starts as eight spaces so substring(0, 8) works when there are no dates,
            // and ends as the last non-empty dayList entry; realDayNumber counts the non-empty
            // entries.
            String currentDate = "        ";
            int realDayNumber = 0;// 实际请求数据的天数
            if (dayList != null) {
                for (int i = 0; i < dayList.size(); i++) {
                    if (!dayList.get(i).equals("")) {
                        realDayNumber += 1;
                        currentDate = dayList.get(i);
                    }
                }
            }
            // volLength counts full days for every listed day but the last, adds the last listed
            // day in full when the quote's date is newer, then adds the current day's portion as
            // in the one-day chart. Example with 242 points per day, three listed days, a newer
            // quote date and 10:00: 2*242 + 242 + 31 = 757.
            int volLength = 0;// 量（长度）
            if (realDayNumber > 0) {
                volLength += (realDayNumber - 1) * lunchStartMinute;
            }
            if (quoteItem.datetime != null && !quoteItem.datetime.startsWith(currentDate.substring(0, 8))) {
                if (realDayNumber > 0) {
                    volLength += lunchStartMinute;
                }
            }
            // There is no before-open branch here, so before the open nothing is added for the
            // current day.
            if ((currentTime.getTime() - startDate.getTime()) >= 0 && (currentTime.getTime() - endDate.getTime() < 0)) {
                // 上午盘中
                int duration = (int) ((currentTime.getTime() - startDate.getTime()) / 1000 / 60) + 1;
                volLength += duration;
            } else if ((currentTime.getTime() - endDate.getTime()) >= 0 && (currentTime.getTime() - lunchBreakStartDate.getTime() < 0)) {
                // 午间休市
                int duration = startMinutes;
                volLength += duration;
            } else if ((currentTime.getTime() - lunchBreakStartDate.getTime()) >= 0 && (currentTime.getTime() - lunchBreakStopDate.getTime() < 0)) {
                // 下午盘中
                int duration = (int) ((currentTime.getTime() - lunchBreakStartDate.getTime()) / 1000 / 60);
                volLength += (startMinutes + duration);
                if (tradingTimeSlot == 2) {
                    volLength += 1;
                }
            } else if ((currentTime.getTime() - lunchBreakStopDate.getTime()) >= 0) {
                // 收盘之后
                volLength += lunchStartMinute;
            }
            // With no points, one day's flat line at the pre-close is built as in the one-day
            // chart, and its date is written into dayList slot 0.
            if (chartResponse.historyItems == null || chartResponse.historyItems.size() <= 0) {
                chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                final String closePrice = getPreClosePrice(quoteItem, isPreCloseMethend);
                String dateformat = new SimpleDateFormat("yyyyMMdd").format(now);
                if (datetime == null) {
                    if (quoteItem.datetime != null) {
                        dateformat = quoteItem.datetime.substring(0, 8);
                    }
                } else {
                    dateformat = datetime.substring(0, 8);
                }
                int firstHalfLength = volLength >= startMinutes ? startMinutes : volLength;
                for (int k = 0; k < firstHalfLength; k++) {
                    final Date date2 = new Date();
                    // 开盘时间之后的第 k 分钟
                    long l = startDate.getTime() + ONE_MINUTE * k;
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    final String datetimeString = dateformat + hours;
                    final OHLCItem emptyItem = new OHLCItem();
                    emptyItem.closePrice = closePrice;
                    emptyItem.datetime = datetimeString;
                    emptyItem.tradeVolume = "0";
                    emptyItem.reference_price = closePrice;
                    emptyItem.iopv = quoteItem.IOPV;
                    emptyItem.iopvPre = quoteItem.preIOPV;
                    chartResponse.historyItems.add(emptyItem);
                }
                // 作为结束位置
                if (volLength < lunchStartMinute) {
                    // Here the end is capped at volLength instead of volLength being capped at a
                    // full day, and slot 1 shifts the start and end by one as before.
                    lunchStartMinute = volLength;
                }
                int n;
                if (tradingTimeSlot == 1) {
                    n = startMinutes + 1;
                    lunchStartMinute = lunchStartMinute + 1;
                } else {
                    n = startMinutes;
                }
                for (; n < lunchStartMinute; n++) {
                    final Date date2 = new Date();
                    long l = lunchBreakStartDate.getTime() + (n - startMinutes) * 1000 * 60;
                    date2.setTime(l);
                    String hours = formatHhmm(date2);
                    final String datetimeString = dateformat + hours;
                    final OHLCItem emptyItem = new OHLCItem();
                    emptyItem.closePrice = closePrice;
                    emptyItem.datetime = datetimeString;
                    emptyItem.tradeVolume = "0";
                    emptyItem.reference_price = closePrice;
                    emptyItem.iopv = quoteItem.IOPV;
                    emptyItem.iopvPre = quoteItem.preIOPV;
                    chartResponse.historyItems.add(emptyItem);
                }
                dayList.set(0, dateformat);
            } else if (chartResponse.historyItems.size() >= volLength) {
                // 集合长度大于正常长度
                if (chartResponse.historyItems.size() > volLength) {
                    // With at least as many points as expected, the tail is cut to volLength.
                    while (chartResponse.historyItems.size() > volLength) {
                        chartResponse.historyItems.remove(chartResponse.historyItems.size() - 1);
                    }
                }
            } else {
                // Otherwise each listed day is padded in place; the first empty dayList slot ends
                // the loop.
                for (int dayIndex = 0; dayIndex < dayList.size(); dayIndex++) {
                    if (dayList.get(dayIndex).equals("")) {
                        break;
                    }
                    // 每一天的走势线都分别加一天的偏移量
                    final int dOffset = dayIndex * lunchStartMinute;
                    // dOffset = dayIndex * lunchStartMinute is where that day's open point should
                    // sit; e.g. with 242 points per day the third day starts at index 484.
                    final String currentDates = dayList.get(dayIndex).substring(0, 8);
                    if (dayIndex != 0) {
                        OHLCItem firstItem = null;
                        try {
                            // For later days a missing element at dOffset counts as a missing
                            // open, so an open point is built for that date.
                            firstItem = chartResponse.historyItems.get(dOffset);
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                        if (firstItem == null || !firstItem.datetime.substring(8, firstItem.datetime.length()).equals(startTime.replace(":", ""))) {
                            // 补当天的开盘点
                            final OHLCItem emptyItem = new OHLCItem();
                            emptyItem.datetime = currentDates + startTime.replace(":", "");
                            String referencePrices = chartResponse.referencePrice != null && !TextUtils.isEmpty(chartResponse.referencePrice.get(emptyItem.datetime.substring(0, 8))) ? chartResponse.referencePrice.get(emptyItem.datetime.substring(0, 8)) : "" + preClose;
                            emptyItem.reference_price = referencePrices;
                            emptyItem.closePrice = emptyItem.reference_price;
                            emptyItem.tradeVolume = "0";
                            String referenceIOPVPrice = chartResponse.referenceIOPVPrice != null && !TextUtils.isEmpty(chartResponse.referenceIOPVPrice.get(emptyItem.datetime.substring(0, 8))) ? chartResponse.referenceIOPVPrice.get(emptyItem.datetime.substring(0, 8)) : quoteItem.preIOPV;
                            emptyItem.iopvPre = referenceIOPVPrice;
                            // Later days' open points go into the history only; the snapshot is
                            // not changed for them.
                            if (chartResponse.historyItems.size() < volLength) {
                                chartResponse.historyItems.add(dOffset, emptyItem);
                            }
                        }
                    } else {
                        // The first day's open point also goes to the front of the snapshot, so
                        // max and min include it.
                        final OHLCItem firstItem = chartResponse.historyItems.get(dOffset);
                        if (!firstItem.datetime.substring(8, firstItem.datetime.length()).equals(startTime.replace(":", ""))) {
                            // 补当天的开盘点
                            final OHLCItem emptyItem = new OHLCItem();
                            emptyItem.datetime = currentDates + startTime.replace(":", "");
                            String referencePrices = chartResponse.referencePrice != null && !TextUtils.isEmpty(chartResponse.referencePrice.get(emptyItem.datetime.substring(0, 8))) ? chartResponse.referencePrice.get(emptyItem.datetime.substring(0, 8)) : "" + preClose;
                            emptyItem.reference_price = referencePrices;
                            emptyItem.closePrice = emptyItem.reference_price;
                            emptyItem.tradeVolume = "0";
                            String referenceIOPVPrice = chartResponse.referenceIOPVPrice != null && !TextUtils.isEmpty(chartResponse.referenceIOPVPrice.get(emptyItem.datetime.substring(0, 8))) ? chartResponse.referenceIOPVPrice.get(emptyItem.datetime.substring(0, 8)) : quoteItem.preIOPV;
                            emptyItem.iopvPre = referenceIOPVPrice;
                            tempRealOhlcItems.add(0, emptyItem);// 从开始进行走势线添加
                            if (chartResponse.historyItems.size() < volLength) {
                                chartResponse.historyItems.add(0, emptyItem);
                            }
                        }
                    }

                    // 填补上午走势线
                    int i = dOffset + 1;
                    // i is the expected position and index the point being compared, both starting
                    // just after the day's open.
                    int index = i >= chartResponse.historyItems.size() ? i - 1 : i;
                    final int firstHalfEnd = startMinutes + dOffset;
                    final int lengthDiff = volLength - dOffset;
                    final boolean isLastDay = dayIndex == realDayNumber - 1;
                    // The first-session loop ends at firstHalfEnd = startMinutes + dOffset, except
                    // on the last listed day when fewer than startMinutes points remain; e.g.
                    // volLength 757 and dOffset 726 give lengthDiff 31, so the loop stops at 757.
                    final int firstHalfLimit = isLastDay && lengthDiff < startMinutes ? lengthDiff + dOffset : firstHalfEnd;
                    for (; i < firstHalfLimit; i++) {
                        final Date date2 = new Date();
                        long l2 = startDate.getTime() + (i - dOffset) * ONE_MINUTE;
                        date2.setTime(l2);
                        String hours = formatHhmm(date2);
                        final String datetimeString = currentDates + hours;
                        OHLCItem ohlcItemLastMinute = chartResponse.historyItems.get(index);
                        if (ohlcItemLastMinute == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        // Gap filling follows fillOneDayChart, but a point is inserted only while
                        // the list is shorter than volLength, and nothing is removed to hold the
                        // length.
                        if (!ohlcItemLastMinute.datetime.equals(datetimeString)) {
                            if (i <= index || index != chartResponse.historyItems.size() - 1) {
                                // 无数据 则使用前一个点的数据
                                ohlcItemLastMinute = chartResponse.historyItems.get(index - 1);
                            }
                            final OHLCItem emptyItem = new OHLCItem();
                            emptyItem.averagePrice = ohlcItemLastMinute.averagePrice;
                            emptyItem.closePrice = ohlcItemLastMinute.closePrice;
                            emptyItem.datetime = datetimeString;
                            emptyItem.tradeVolume = "0";
                            emptyItem.reference_price = ohlcItemLastMinute.reference_price;
                            emptyItem.iopv = ohlcItemLastMinute.iopv;
                            emptyItem.iopvPre = ohlcItemLastMinute.iopvPre;
                            if (chartResponse.historyItems.size() < volLength) {
                                chartResponse.historyItems.add(i, emptyItem);
                            }
                        }
                        index = index + 1;
                        if (index >= chartResponse.historyItems.size()) {
                            index = index - 1;
                        }
                    }

                    // dayEnd is the end of this day's slots, cut to volLength on the last listed
                    // day.
                    int dayEnd = lunchStartMinute + dOffset;
                    if (isLastDay && lengthDiff < lunchStartMinute) {
                        dayEnd = lengthDiff + dOffset;
                    }
                    // As in the one-day chart, a point one minute after either close is folded
                    // into the day's last first-session slot, firstHalfEnd - 1.
                    if (firstHalfEnd < dayEnd) {
                        final OHLCItem ohlcItemLastMinute = chartResponse.historyItems.get(index);
                        final String itemString = ohlcItemLastMinute.datetime;
                        final Date date2 = new Date();
                        date2.setTime(endDate.getTime() + ONE_MINUTE);
                        final Date date3 = new Date();
                        date3.setTime(lunchBreakStopDate.getTime() + ONE_MINUTE);
                        if (itemString.endsWith(formatHhmm(date2)) || itemString.endsWith(formatHhmm(date3))) {
                            // 收盘后一分钟的点合并到上午最后一个点
                            chartResponse.historyItems.get(firstHalfEnd - 1).averagePrice = ohlcItemLastMinute.averagePrice;
                            chartResponse.historyItems.get(firstHalfEnd - 1).closePrice = ohlcItemLastMinute.closePrice;
                            final int oldTradeVolume = FormatUtility.formatStringToInt(chartResponse.historyItems.get(firstHalfEnd - 1).tradeVolume);
                            final int newTradeVolume = FormatUtility.formatStringToInt(ohlcItemLastMinute.tradeVolume);
                            chartResponse.historyItems.get(firstHalfEnd - 1).tradeVolume = "" + (oldTradeVolume + newTradeVolume);
                            chartResponse.historyItems.get(firstHalfEnd - 1).reference_price = ohlcItemLastMinute.reference_price;
                            chartResponse.historyItems.get(firstHalfEnd - 1).iopv = ohlcItemLastMinute.iopv;
                            chartResponse.historyItems.get(firstHalfEnd - 1).iopvPre = ohlcItemLastMinute.iopvPre;
                            chartResponse.historyItems.remove(ohlcItemLastMinute);
                            if (index >= chartResponse.historyItems.size()) {
                                index = index - 1;
                            }
                        }
                    }

                    // 下半场
                    int afternoonIndex = firstHalfEnd;
                    // Slot 1 starts the second session one position later and extends the day's
                    // end by one, matching the stamps built in fillOneDayChart.
                    if (tradingTimeSlot == 1) {
                        afternoonIndex = afternoonIndex + 1;
                        dayEnd = dayEnd + 1;
                    }
                    for (; afternoonIndex < dayEnd; afternoonIndex++) {
                        Date date2 = new Date();
                        long l2 = lunchBreakStartDate.getTime() + (afternoonIndex - dOffset - startMinutes) * ONE_MINUTE;
                        date2.setTime(l2);
                        String hours = formatHhmm(date2);
                        final String datetimeString = currentDates + hours;
                        OHLCItem ohlcItemLastMinute = chartResponse.historyItems.get(index);
                        if (ohlcItemLastMinute == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        if (!ohlcItemLastMinute.datetime.equals(datetimeString)) {
                            // Past the last data point with slot 1, the previous point's values
                            // are copied instead when the two are more than 60 seconds apart by
                            // their yyyyMMddHHmm stamps; e.g. 13:01 and 13:05 are 240 seconds
                            // apart.
                            if (afternoonIndex <= index || index != chartResponse.historyItems.size() - 1) {
                                ohlcItemLastMinute = chartResponse.historyItems.get(index - 1);
                            } else if (1 == tradingTimeSlot) {
                                // 与前一个点相差超过一分钟时使用前一个点的数据
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                                    long t1 = simpleDateFormat.parse(chartResponse.historyItems.get(index - 1).datetime).getTime() / 1000;
                                    long t2 = simpleDateFormat.parse(ohlcItemLastMinute.datetime).getTime() / 1000;
                                    long second = t2 - t1;
                                    if (second > 60) {
                                        ohlcItemLastMinute = chartResponse.historyItems.get(index - 1);
                                    }
                                } catch (Exception e) {
                                    L.printStackTrace(e);
                                }
                            }
                            final OHLCItem emptyItem = new OHLCItem();
                            emptyItem.averagePrice = ohlcItemLastMinute.averagePrice;
                            emptyItem.closePrice = ohlcItemLastMinute.closePrice;
                            emptyItem.datetime = datetimeString;
                            emptyItem.tradeVolume = "0";
                            emptyItem.reference_price = ohlcItemLastMinute.reference_price;
                            emptyItem.iopv = ohlcItemLastMinute.iopv;
                            emptyItem.iopvPre = ohlcItemLastMinute.iopvPre;
                            // With slot 1 the list position is one less than afternoonIndex, because
                            // the afternoon open minute has no point.
                            if (chartResponse.historyItems.size() <= volLength) {
                                if (tradingTimeSlot == 2) {
                                    chartResponse.historyItems.add(afternoonIndex, emptyItem);
                                } else if (tradingTimeSlot == 1) {
                                    chartResponse.historyItems.add(afternoonIndex - 1, emptyItem);
                                }
                            }
                        }

                        index = index + 1;
                        if (index >= chartResponse.historyItems.size()) {
                            index = index - 1;
                        }
                    }
                }
            }
        } catch (final ParseException e2) {
            // A session time that fails to parse is logged and the padding stops; max and min are
            // still set below.
            L.printStackTrace(e2);
        }
        final float[] calculateMaxMinValue = ChartCalculationUtil.caculateMaxMin(tempRealOhlcItems, preClose);
        chartResponse.maxClosePrice = calculateMaxMinValue[0];
        chartResponse.minClosePrice = calculateMaxMinValue[1];
        chartResponse.preCloceFloat = preClose;
        chartResponse.maxVolume = calculateMaxMinValue[3];

    }

    /**
     * 格式化 OHLC 字段
     *
     * @param field   OHLC 字段名
     * @param item    OHLC 对象
     * @param value   字段原始值
     * @param market  市场代码
     * @param subtype 子类型
     */
    private static void setFormattedOhlcField(String field, OHLCItem item, String value, String market, String subtype) {
        // Decoding follows setOhlcField: reference_price and iopvPre arrive already decoded and
        // formatted by the callers, and all other fields are decoded here.
        if (!field.equals("reference_price") && !field.equals("iopvPre")) {
            value = Base93.getDecodeNumber(value);
        }
        // Prices and iopv go through formatPrice for the market and the average through
        // formatAvePrice; reference_price and iopvPre are stored as passed.
        switch (field) {
            // ohlc 数据处理
            case "openPrice":
                item.openPrice = FormatUtility.formatPrice(value, market, subtype);
                break;
            case "highPrice":
                item.highPrice = FormatUtility.formatPrice(value, market, subtype);
                break;
            case "lowPrice":
                item.lowPrice = FormatUtility.formatPrice(value, market, subtype);
                break;
            case "closePrice":
                item.closePrice = FormatUtility.formatPrice(value, market, subtype);
                break;
            case "tradeVolume":
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype) && FormatUtility.formatStringToFloat(value) != 0) {
                    item.tradeVolume = FormatUtility.formatVolumeRowData(value, market, subtype);
                } else {
                    item.tradeVolume = value;
                }
                break;
            case "datetime":
                item.datetime = value;
                break;
            case "averagePrice":
                // 0不入库
                if (FormatUtility.formatStringToFloat(value) > 0) {
                    item.averagePrice = FormatUtility.formatAvePrice(value, market, subtype);
                }
                break;
            case "reference_price":
                item.reference_price = value;
                break;
            case "iopv":
                item.iopv = FormatUtility.formatPrice(value, market, subtype);
                break;
            case "iopvPre":
                item.iopvPre = value;
                break;
        }
    }

    /**
     * 融合历史走势线与增量数据
     */
    public static CopyOnWriteArrayList<OHLCItem> mergeHistory(CopyOnWriteArrayList<OHLCItem> historyItems, CopyOnWriteArrayList<OHLCItem> deltaItems) {

        // Without new points the cached list itself is returned, not a copy.
        if (deltaItems == null || deltaItems.size() == 0) {
            return historyItems;
        }
        int addCount = deltaItems.size();
        // Datetimes are compared as long numbers, and the cached list is scanned from its end for
        // the last point not newer than the first new point.
        long firstDeltaTime = FormatUtility.formatStringToLong(deltaItems.get(0).datetime);
        // addLocation defaults to the last index; when every cached point is newer than the first
        // new point, nothing is inserted and either branch below returns all cached points without
        // the new ones.
        int addLocation = historyItems.size() - 1;
        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList<>();
        for (int i = historyItems.size() - 1; i >= 0; i--) {
            OHLCItem value = historyItems.get(i);
            long longOfItem = FormatUtility.formatStringToLong(value != null ? value.datetime : "-1");
            // An older cached point gets the new points inserted after it; a cached point with the
            // same time gets them inserted in front of it. The cached list passed in is modified
            // by this insert.
            if (firstDeltaTime > longOfItem) {
                addLocation = i + 1;
                historyItems.addAll(addLocation, deltaItems);
                break;
            } else if (firstDeltaTime == longOfItem) {
                historyItems.addAll(i, deltaItems);
                addLocation = i;
                break;
            }
        }
        // The result keeps everything up to the end of the inserted block and drops the cached
        // points that followed it. Example with times as HHmm: cached 0930..0935 and new
        // 0934..0936 insert at 4, the list becomes 0930..0933, 0934..0936, 0934, 0935, and the
        // first 7 items, 0930..0936, are returned.
        if (addLocation + addCount <= historyItems.size()) {
            result.addAll(historyItems.subList(0, addLocation + addCount));
        } else {
            result.addAll(historyItems);
        }
        return result;
    }

    /**
     * 只保留最近五个交易日的走势线
     *
     * @param historyItems 走势线
     * @return 截取后的走势线
     */
    private static CopyOnWriteArrayList<OHLCItem> trimToFiveDays(CopyOnWriteArrayList<OHLCItem> historyItems) {
        if (historyItems == null) {
            return null;
        }
        ArrayList<Integer> removeIndexes = new ArrayList<Integer>();
        String date = "";
        int dayCount = 0;
        // Walking from the newest point back, dayCount goes up at each change of date, and every
        // point met once it exceeds 5 is marked for removal. Example: points on seven dates lose
        // all points of the two oldest dates. A date that reappears after another date is counted
        // again.
        for (int i = historyItems.size() - 1; i >= 0; i--) {
            if (date.equals("") || !date.equals(historyItems.get(i).datetime.substring(0, 8))) {
                date = historyItems.get(i).datetime.substring(0, 8);
                dayCount++;
            }
            if (dayCount > 5) {
                removeIndexes.add(i);
            }
        }
        // 下标为降序，依次移除不会影响前面的下标
        for (int i = 0; i < removeIndexes.size(); i++) {
            // intValue() makes this call remove(int), by position, rather than remove(Object).
            historyItems.remove(removeIndexes.get(i).intValue());
        }
        return historyItems;
    }

    /**
     * 获取指定时间段交易日列表
     *
     * @param market        市场代码
     * @param subtype       子类型
     * @param chartResponse 图表响应
     * @param chartTypeName 图表类型名称
     * @return ArrayList<String> 日期列表
     */
    public static ArrayList<String> buildDayList(String market, String subtype, ChartResponse chartResponse, String chartTypeName) {
        int count = 0;
        // Five slots for the five-day chart, one for the one-day chart, and none for any other
        // type.
        if (chartTypeName.equals("ChartTypeFiveDay")) {
            count = 5;
        } else if (chartTypeName.equals("ChartTypeOneDay")) {
            count = 1;
        }
        ArrayList<String> dets = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            dets.add("");
        }
        // With no history the slots stay empty; the list is stored on the response as well as
        // returned.
        if (chartResponse.historyItems == null) {
            chartResponse.dayList = dets;
            return dets;
        }

        ArrayList<OHLCItem> historyItems = new ArrayList<OHLCItem>();
        if (chartResponse.historyItems != null) {
            historyItems.addAll(chartResponse.historyItems);
        }
        int linesize = historyItems.size();
        if (linesize == 0) {
            chartResponse.dayList = dets;
            return dets;
        }
        String dd = "";
        int dateCount = 0;
        // Each new date, in order from the oldest point, fills the next slot until all slots are
        // full. Example: a one-day history whose points span two dates keeps only the older date.
        for (int x = 0; x < linesize; x++) {
            try {
                String dt = historyItems.get(x).datetime.substring(0, 8);
                if (!dd.equals(dt)) {
                    dd = dt;
                    dets.set(dateCount, dt);
                    dateCount = dateCount + 1;
                }
            } catch (Exception e) {
                // A short datetime, or a chart type with no slots, is logged and skipped; with no
                // slots the loop stops after the first point.
                L.printStackTrace(e);
            }
            if (dateCount >= count) {
                break;
            }
        }
        chartResponse.dayList = dets;
        return dets;
    }

    /**
     * 获取指定时间段交易时间段
     *
     * @param market        市场代码
     * @param subtype       子类型
     * @param chartResponse 图表响应
     * @param dayList       交易日列表
     */
    private static void fillTradingTime(String market, String subtype, ChartResponse chartResponse, ArrayList<String> dayList) {
        // The session table is looked up by market plus subtype, or by market alone when subtype
        // is empty or that entry is missing; without one, tradingTime is left unchanged.
        MarketInfoItem marketInfoItem = MarketInfo.get(market + (TextUtils.isEmpty(subtype) ? "" : subtype));
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            marketInfoItem = MarketInfo.get(market);
        }
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            return;
        }
        final String[][] timezones = marketInfoItem.timezone;
        try {
            // A new map is built on each call, keyed by every non-empty date, each holding the two
            // sessions as raw HHmm strings with blank open and close times.
            chartResponse.tradingTime = new HashMap<String, List<TimeZone>>();
            for (String date : dayList) {
                if (!TextUtils.isEmpty(date)) {
                    List<TimeZone> timeZones = new ArrayList<TimeZone>();

                    TimeZone timeZone1 = new TimeZone();
                    timeZone1.setOpenHhMm(timezones[0][0]);
                    timeZone1.setCloseHhMm(timezones[0][1]);
                    timeZone1.setOpenTime("");
                    timeZone1.setCloseTime("");
                    timeZones.add(timeZone1);

                    TimeZone timeZoneLunchBreak = new TimeZone();
                    timeZoneLunchBreak.setOpenHhMm(timezones[1][0]);
                    timeZoneLunchBreak.setCloseHhMm(timezones[1][1]);
                    timeZoneLunchBreak.setOpenTime("");
                    timeZoneLunchBreak.setCloseTime("");
                    timeZones.add(timeZoneLunchBreak);

                    chartResponse.tradingTime.put(date, timeZones);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * 设置买卖盘字段值
     *
     * @param field   字段名
     * @param value   原始值
     * @param item    买卖盘对象
     * @param market  市场代码
     * @param subtype 子类型
     */
    private static void setBidField(String field, String value, BidItem item, String market, String subtype) {
        // Every bid field is decoded first; the four depth fields go through formatVolumeRowData1,
        // the two prices through formatPrice, and time stays as decoded.
        final String tempValue = Base93.getDecodeNumber(value);
        switch (field) {
            case "buy1":
                item.buy1 = FormatUtility.formatVolumeRowData1(tempValue, market, subtype);
                break;
            case "buy2":
                item.buy2 = FormatUtility.formatVolumeRowData1(tempValue, market, subtype);
                break;
            case "sell1":
                item.sell1 = FormatUtility.formatVolumeRowData1(tempValue, market, subtype);
                break;
            case "sell2":
                item.sell2 = FormatUtility.formatVolumeRowData1(tempValue, market, subtype);
                break;
            case "closePrice":
                item.closePrice = FormatUtility.formatPrice(tempValue, market, subtype);
                break;
            case "referencePrice":
                item.referencePrice = FormatUtility.formatPrice(tempValue, market, subtype);
                break;
            case "time":
                item.time = tempValue;
                break;
        }
    }

    /**
     * 判断时间是否早于开盘时间
     *
     * @param startTimeLong 开盘时间戳
     * @param dateTime      当前时间或时间字符串
     * @return boolean true 表示早于开盘时间
     */
    private static boolean isBeforeTime(long startTimeLong, String dateTime) {
        // currentDate first holds the device's time of day, then is replaced by the item's HHmm
        // from formatToChartTime; if the item's time fails to parse, the device time is compared
        // instead.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        final String currentTimeString = sdf.format(new Date());
        Date currentDate = null;
        try {
            currentDate = sdf.parse(currentTimeString);
        } catch (final ParseException e) {
            L.printStackTrace(e);
        }
        String tempDatetime = FormatUtility.formatToChartTime(dateTime);
        tempDatetime = insertAt(tempDatetime, ":", 2);
        try {
            currentDate = sdf.parse(tempDatetime);
        } catch (final ParseException e) {
            L.printStackTrace(e);
        }
        // Both sides lie on the epoch day, so only the time of day is compared; e.g. a point at
        // 09:25 against an open of 09:30 returns true and the point is dropped.
        if (currentDate.getTime() < startTimeLong) {
            return true;
        }
        return false;
    }

    /**
     * 解析含盘后数据的走势线响应
     *
     * @param httpData      原始响应数据
     * @param stockCode     股票代码
     * @param chartTypeName 图表类型名称
     * @param market        市场代码
     * @param subtype       子类型
     * @return ChartResponse 图表响应
     */
    public static ChartResponse parseCombinedResponse(final HttpData httpData,
                                                      String stockCode,
                                                      String chartTypeName,
                                                      String market,
                                                      String subtype) {
        ChartResponse result = new ChartResponse();

        // Here the body has three sections: records[0] the regular minute points, records[1] the
        // after-hours points and records[2] the per-date reference prices.
        result.mainTime = Base93.getDecodeNumber(httpData.headers.get("it"));
        String data = httpData.data;
        if (TextUtils.isEmpty(data)) {
            return result;
        }

        String[] records = data.split(Delimiters.ITEM_SEP);
        if (records.length == 0) {
            return result;
        }
        ConcurrentHashMap<String, String> refCache = ChartCache.getInstance().getRefCache(chartTypeName, stockCode);
        if (refCache == null) {
            refCache = new ConcurrentHashMap<>();
        }
        String afterHoursPrice = "";
        // Each reference price is formatted and cached for its date; the last non-empty one
        // becomes afterHoursPrice, the fallback base for the after-hours chart.
        if (records.length > 2 && !TextUtils.isEmpty(records[2])) {
            String[] referencePrices = records[2].split(Delimiters.RECORD_SEP);
            if (referencePrices.length > 0) {
                for (String s : referencePrices) {
                    String[] datas = s.split(Delimiters.FIELD_SEP);
                    if (datas.length > 1) {
                        String referenceTime = Base93.getDecodeNumber(datas[0]);
                        if (TextUtils.isEmpty(referenceTime)) {
                            referenceTime = result.mainTime;
                        }
                        String referenceDate = referenceTime.substring(0, 8);
                        String entryPrice = Base93.getDecodeNumber(datas[1]);
                        if (!TextUtils.isEmpty(entryPrice)) {
                            afterHoursPrice = FormatUtility.formatPrice(entryPrice, market, subtype);
                            refCache.put(referenceDate, afterHoursPrice);
                        }
                    }
                }
            }
        }
        // The regular points are parsed first because fillAfterHours reads their last close; a
        // missing after-hours section is passed as null.
        parseReferenceHistory(result, records[0], market, subtype, chartTypeName, stockCode, refCache);
        fillAfterHours(result, chartTypeName, records.length > 1 ? records[1] : null, afterHoursPrice, result.mainTime, stockCode, market, subtype);
        return result;
    }
}
