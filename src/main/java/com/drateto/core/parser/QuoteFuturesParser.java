/*
 * Turns futures and option quote JSON strings into response objects whose items hold display-ready
 * text. Each payload carries rows as positional arrays ("list" for many rows, "snap" for one), and
 * a parallel key array names each column: column i is routed by key i through parseFuturesField,
 * which hands identity, bid and offer columns to parseBaseField. Once all columns of a row are
 * stored, calculateColumnValue (or normalizePrices alone for trade quotes) sets the up/down flag
 * from the raw numbers and then formats prices by the item's market and subtype. Parse failures
 * are logged and leave the response, or just the one column, unfilled.
 */
package com.drateto.core.parser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.FuturesQuoteDetailField;
import com.drateto.core.keys.FuturesQuoteField;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TradeQuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteFuturesParser extends BaseParser implements FuturesQuoteDetailField, FuturesQuoteField {
    /**
     * Used as the log label in parserQuote.
     */
    private final String tag = QuoteFuturesParser.class.getSimpleName();

    /**
     * Default column map for the "snap" array in parserQuoteDetail: the key at index i names
     * column i, and the //12, //22 markers give the index of the entry after them. Unlike
     * keysQuote, book depth comes from nested "bid" and "offer" columns (indices 38 and 39), not
     * flat bidpx1/askpx1 columns. It is public and non-final, so changing it changes every later
     * default parse.
     */
    public static String[] keysQuoteDetail = {
            "code", "name", "en", "type", "prev_close", "open",
            "high", "low", "last", "avg", "change", "chg_rate",
            //12
            "amp_rate", "volume", "amount", "now_vol", "sell_vol",
            "buy_vol", "tradingDay", "settlementGroupID", "settlementID", "preSettlement",
            //22
            "preOpenInterest", "opt", "position_chg", "close", "settlement",
            "upperLimit", "downLimit", "preDelta", "currDelta", "updateMillisec",
            //32
            "entrustRatio", "entrustDiff", "posDiff", "currDiff", "underlyingType",
            "underlyingLastPx", "bid", "offer", "underlyingPreClose", "underlyingchg",
            //42
            "underlyingSymbol", "deliveryDay", "change1", "tradeStatus", "totalBid",
            "totalAsk", "callOrPut", "excercisePx", "premiumRate", "impliedVolatility",
            //52
            "riskFreeInterestRate", "riskIndicator", "leverageRatio", "remainingDays",
            "intersectionNum","finalTradeDate"};
    /**
     * Default column map for parserQuoteTrade; "priceUnit" and "qtyUnit" are handled in that
     * method and every other key goes to parseBaseField, so keys known only to parseFuturesField
     * would be ignored there.
     */
    public static String[] keysQuoteTrade = {
            "code", "name", "en", "type", "last",
            "prev_close", "upperLimit", "downLimit", "change", "bid",
            "offer", "priceUnit", "qtyUnit"};
    /**
     * The fixed map for parserQuote, which takes no caller keys; its 58 entries match the columns
     * listed above parseList, with one level of book depth in bidpx1, bidvol1, askpx1 and askvol1.
     */
    public static String[] keysQuote = {
            "code", "name", "en", "type", "prev_close",
            "open", "high", "low", "last", "avg",
            "change", "chg_rate", "volume", "amount", "now_vol",
            "sell_vol", "buy_vol", "tradingDay", "settlementGroupID", "settlementID",
            "preSettlement", "preOpenInterest", "opt", "position_chg", "close",
            "settlement", "entrustRatio", "entrustDiff", "upperLimit", "downLimit",
            "preDelta", "currDelta", "updateMillisec", "bidpx1", "bidvol1",
            "askpx1", "askvol1", "underlyingType", "underlyingLastPx", "underlyingPreClose",
            "underlyingchg", "underlyingSymbol", "change1", "amp_rate", "posDiff",
            "tradeStatus", "totalAsk", "totalBid", "callOrPut", "excercisePx",
            "premiumRate", "impliedVolatility", "riskFreeInterestRate", "riskIndicator", "leverageRatio",
            "remainingDays", "intersectionNum",
            "finalTradeDate"};

    /**
     * Builds the option T-quote rows from "list" with the caller's keys as given; unlike the
     * detail and trade parsers there is no fallback to a default map.
     */
    public OptionTQuoteResponse parserFuturesOptionT(String data, String market, String[] accessKeysQuote) {
        OptionTQuoteResponse response = new OptionTQuoteResponse();
        // A null or empty payload returns the response with its list left as the response object's
        // initial value.
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONObject result = new JSONObject(data);
            response.list = parseList(result, market, accessKeysQuote);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Parses list quotes with keysQuote and logs the whole raw payload first.
     */
    public QuoteResponse parserQuote(String data, String market) {
        L.i(tag, "QuoteFuturesParser:parserQuote: [data]=" + data);

        QuoteResponse response = new QuoteResponse();
        try {
            JSONObject result = new JSONObject(data);
            response.quoteItems = parseList(result, market, keysQuote);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Parses one instrument's detail from the flat "snap" array, using the caller's keys when
     * non-empty, otherwise keysQuoteDetail.
     */
    public QuoteResponse parserQuoteDetail(String data, String market, String[] accessKeysQuoteDetail) {
        QuoteResponse response = new QuoteResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        if (accessKeysQuoteDetail == null || accessKeysQuoteDetail.length == 0) {
            accessKeysQuoteDetail = keysQuoteDetail;
        }
        try {
            JSONObject result = new JSONObject(data);
            // "snap" is a single row, so every column fills the one QuoteItem below, unlike
            // parseList, which makes one item per row.
            JSONArray array = result.optJSONArray("snap");
            int count = array.length();
            ArrayList<QuoteItem> quoteItems = new ArrayList<>();
            QuoteItem item = new QuoteItem();
            item.datetime = parseDateTime(result);
            // Market must be set before the loop because the "code" column and the volume columns
            // read item.market while parsing.
            item.market = market;
            for (int i = 0; i < count; i++) {
                try {
                    // Each column has its own try, so a bad value, or a snap longer than the key
                    // array, drops only that column and the rest still fill.
                    parseFuturesField(array, item, i, accessKeysQuoteDetail[i]);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            // Formatting waits until every column is in, because the change sign needs both last
            // and previous close, and formatting needs the subtype built from "en" and "type".
            calculateColumnValue(item);
            quoteItems.add(item);
            response.quoteItems = quoteItems;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Parses the "snap" row into a TradeQuoteItem with the caller's keys, or keysQuoteTrade when
     * they are null or empty.
     */
    public TradeQuoteResponse parserQuoteTrade(String data, String market, String[] accessKeysTradeQuote) {
        TradeQuoteResponse response = new TradeQuoteResponse();
        if (accessKeysTradeQuote == null || accessKeysTradeQuote.length == 0) {
            accessKeysTradeQuote = keysQuoteTrade;
        }
        try {
            JSONObject result = new JSONObject(data);
            JSONArray array = result.optJSONArray("snap");
            int count = array.length();
            ArrayList<TradeQuoteItem> tradeQuoteItems = new ArrayList<>();
            TradeQuoteItem item = new TradeQuoteItem();
            item.market = market;
            for (int i = 0; i < count; i++) {
                try {
                    // "priceUnit" goes to pricePosition and "qtyUnit" through setQuantityUnit; all
                    // other keys go to parseBaseField, which ignores keys it does not know.
                    switch (accessKeysTradeQuote[i]) {
                        case "priceUnit":
                            item.pricePosition = array.optString(i);
                            break;
                        case "qtyUnit":
                            item.setQuantityUnit(array.optString(i));
                            break;
                        default:
                            parseBaseField(array, item, i, accessKeysTradeQuote[i]);
                            break;
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            // Only normalizePrices runs for trade items, so previous close, last, change and
            // limits are formatted here, while bid and offer were already formatted inside
            // parseBaseField.
            normalizePrices(item);
            tradeQuoteItems.add(item);
            response.tradeQuoteItems = tradeQuoteItems;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * The sorting page keeps "total" as raw text (empty when absent, through optString) and builds
     * its rows through parseList with the caller's keys.
     */
    public CateSortingResponse parserSorting(String data, String market, String[] accessKeysSorting) {
        CateSortingResponse response = new CateSortingResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONObject result = new JSONObject(data);
            response.totalNumber = result.optString("total");
            response.list = parseList(result, market, accessKeysSorting);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * 标准响应
     * {"total": "112",
     * "list": [
     * [1.ID,2.name,3.en,4.subtype, 5.preClose, 6.open,
     * 7.high, 8.low, 9.last, 10.avg, 11.change, 12.chg_rate, 13.volume,
     * 14.amount, 15.now_vol, 16.sell_vol, 17.buy_vol, 18.tradingDay,
     * 19.settlementGroupID, 20.settlementID, 21.preSettlement,
     * 22.preOpenInterest, 23.opt, 24.position_chg, 25.close,
     * 26.settlement, 27.entrustRatio, 28.entrustDiff, 29.upperLimit,
     * 30.downLimit, 31.preDelta, 32.currDelta, 33.updateMillisec,
     * 34.bidpx1, 35.bidvol1, 36.askpx1, 37.askvol1, 38.underlyingType,
     * 39.underlyingLastPx, 40.underlyingPreClose, 41.underlyingchg,
     * 42.underlyingSymbol, 43.change1, 44.amp_rate, 45.posDiff, 46.tradeStatus,
     * 47.totalAsk, 48.totalBid, 49.callOrPut, 50.excercisePx, 51.premiumRate,
     * 52.impliedVolatility, 53.riskFreeInterestRate,
     * 54.riskIndicator, 55.leverageRatio, 56.remainingDays
     * 57.intersectionNum, 58.finalTradeDate
     * ], ...]
     * }
     * <p>
     * 期权T型报价，列表报价，排序
     */
    @NonNull
    private ArrayList<QuoteItem> parseList(JSONObject result, String market, String[] accessKeysSorting) {
        // A missing "list", or a row that is not an array, throws out of this method, so callers
        // catch it and get no list at all rather than a partial one.
        JSONArray array = result.optJSONArray("list");
        int arrayLen = array.length();
        // Computed once and shared by every row of the page.
        String datetime = parseDateTime(result);
        ArrayList<QuoteItem> quoteItems = new ArrayList<>();
        for (int i = 0; i < arrayLen; i++) {
            JSONArray jsonArray = array.optJSONArray(i);
            int itemLen = jsonArray.length();
            QuoteItem item = new QuoteItem();
            item.datetime = datetime;
            item.market = market;
            for (int j = 0; j < itemLen; j++) {
                try {
                    // Per-column try: a failing column is logged and skipped while the row's other
                    // columns still fill.
                    parseFuturesField(jsonArray, item, j, accessKeysSorting[j]);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            // Each row is formatted only after all its columns are stored, for the same reasons as
            // in parserQuoteDetail.
            calculateColumnValue(item);
            quoteItems.add(item);
        }
        return quoteItems;
    }

    @NonNull
    private String parseDateTime(JSONObject result) {
        String timeT = result.optString("time");
        if (TextUtils.isEmpty(timeT)) {
            timeT = "000000";
        } else {
            int len = 6 - timeT.length();
            for (int i = 0; i < len; i++) {
                timeT = "0" + timeT;
            }
        }
        return result.optString("date") + timeT;
    }

    /**
     * 格式化各显示列
     */
    public void calculateColumnValue(QuoteItem item) {
        // Runs first because it picks the up/down flag from the unformatted last, previous close
        // and change, and formats those and the limit prices itself.
        normalizePrices(item);
        item.openPrice = formatByItem(item.openPrice, item);
        item.highPrice = formatByItem(item.highPrice, item);
        item.lowPrice = formatByItem(item.lowPrice, item);
        item.averageValue = formatByItem(item.averageValue, item);
        item.preSettlement = formatByItem(item.preSettlement, item); //昨结
        // presetPrice holds the same raw previous settlement as preSettlement but is formatted as
        // its own field.
        item.presetPrice = formatByItem(item.presetPrice, item);
        item.close = formatByItem(item.close, item); //今收
        item.settlement = formatByItem(item.settlement, item); //今结
        item.preDelta = formatByItem(item.preDelta, item); //昨delta
        item.currDelta = formatByItem(item.currDelta, item); //今delta

        // Takes the last element because parseBaseField stores bid prices in reverse feed order,
        // so this is the first price of the feed's bid array; with a bidpx1 column the list has
        // one entry.
        if (item.buyPrices != null && !item.buyPrices.isEmpty()) {
            int size = item.buyPrices.size();
            String buy = item.buyPrices.get(size - 1);
            item.buyPrice = buy;
        }
        if (item.sellPrices != null && !item.sellPrices.isEmpty()) {
            // Ask prices keep feed order, so index 0 is the first ask price.
            String sellPrice = item.sellPrices.get(0);
            item.sellPrice = sellPrice;
        }

        // Replaces the raw value that the preSettlement column put in srcPreClosePrice with the
        // formatted previous settlement.
        item.srcPreClosePrice = formatByItem(item.presetPrice, item);
        // exePrice is stored raw by the "excercisePx" column and formatted only here.
        item.exePrice = formatByItem(item.exePrice, item); //行权价
    }

    /**
     * Chooses one of three cases for the up/down flag before any formatting, then formats the
     * shared price fields; it takes BaseQuoteItem so trade items use it too.
     */
    private void normalizePrices(BaseQuoteItem item) {
        // A zero last price (as FormatUtility.isZero judges it) clears last and change and sets
        // the flag to "!".
        if (true == FormatUtility.isZero(item.lastPrice)) {
            item.lastPrice = null;
            item.upDownFlag = "!";
            item.change = null;
        } else if (true != FormatUtility.isZero(item.preClosePrice)) {
            Float change = FormatUtility.formatStringToFloat(item.change);
            if (change == 0) {
                item.upDownFlag = "=";
                item.change = "0";
            } else {
                item.upDownFlag = change > 0 ? "+" : "-";
            }
        } else {
            // A zero previous close is cleared along with change, and the flag is "=".
            item.preClosePrice = null;
            item.upDownFlag = "=";
            item.change = null;
        }

        // Formatting comes after the flag so the comparison above works on raw numbers, not
        // display text.
        item.preClosePrice = formatByItem(item.preClosePrice, item); //昨收
        item.lastPrice = formatByItem(item.lastPrice, item); //成交价
        item.change = formatByItem(item.change, item); //涨跌
        item.changeRate = FormatUtility.removeChangeFlag(item.changeRate);
        // Only positive changes gain a sign: "2.5" is formatted and then gets "+" prepended unless
        // it already holds one; negatives keep their own "-", and a change cleared above is
        // skipped.
        if (!TextUtils.isEmpty(item.change) && isPositive(item.change)) {
            if (!item.change.contains("+")) {
                item.change = "+" + item.change;
            }
        }

        // The limits are formatted here rather than in calculateColumnValue so trade items get
        // them formatted too.
        item.limitUP = formatByItem(item.limitUP, item); //涨停价
        item.limitDown = formatByItem(item.limitDown, item); //跌停价
    }

    /**
     * True only when FormatUtility.formatStringToFloat yields a value above zero.
     */
    private boolean isPositive(String value) {
        return FormatUtility.formatStringToFloat(value) > 0;
    }

    /**
     * Price formatting keyed by the item's market and subtype; values formatted while columns are
     * parsed (volumes, bidpx1, askpx1, bid, offer) use the subtype built so far, so a key map must
     * place "en" and "type" before them, as all three default maps do.
     */
    private String formatByItem(String value, BaseQuoteItem item) {
        return formatPrice(value, item.market, item.subtype);
    }

    /**
     * Volume counterpart of formatByItem, keyed the same way.
     */
    private String formatVolumeByItem(String value, BaseQuoteItem item) {
        return formatVolume(value, item.market, item.subtype);
    }

    /**
     * Stores column i in the field named by accessKey; most prices stay raw optString text until
     * calculateColumnValue, while volumes, quantities, ratios, underlying values and level-one
     * book entries are formatted at once. Keys not listed here fall through to parseBaseField.
     */
    private void parseFuturesField(JSONArray array, QuoteItem item, int i, String accessKey) throws JSONException {
        switch (accessKey) {

            case "prev_close": // 前收
                item.preClosePrice = array.optString(i);
                break;
            case "open": // 开盘
                item.openPrice = array.optString(i);
                break;
            case "high": // 最高
                item.highPrice = array.optString(i);
                break;
            case "low": // 最低
                item.lowPrice = array.optString(i);
                break;
            case "last": // 成交
                item.lastPrice = array.optString(i);
                break;
            case "avg": // 均价
                item.averageValue = array.optString(i);
                break;
            case "change": // 涨跌
                item.change = array.optString(i);
                break;
            case "chg_rate": // 涨幅
                item.changeRate = FormatUtility.formatChangeRate(array.optString(i));
                break;
            case "amp_rate": // 振幅
                item.amplitudeRate = array.optString(i);
                break;
            case "volume": // 总量
                item.volume = formatVolumeByItem(array.optString(i), item);
                break;
            case "amount": // 总额
                // optLong turns the column into whole-number text, so a fractional part is dropped
                // and a non-numeric value becomes "0".
                item.amount = String.valueOf(array.optLong(i));
                break;
            case "now_vol": // 现量
                item.nowVolume = formatVolumeByItem(array.optString(i), item);
                break;
            case "sell_vol": // 外盘
                item.sellVolume = formatVolumeByItem(array.optString(i), item);
                break;
            case "buy_vol": // 内盘
                item.buyVolume = formatVolumeByItem(array.optString(i), item);
                break;
            case "tradingDay": // 交易日期
                item.tradingDay = array.optString(i);
                break;
            case "settlementGroupID": // 结算组代码
                item.settlementGroupID = array.optString(i);
                break;
            case "settlementID": // 结算编号
                item.settlementID = array.optString(i);
                break;
            case "preSettlement": // 昨结
                // One value fills three fields: preSettlement and presetPrice are formatted
                // separately later, and srcPreClosePrice is replaced in calculateColumnValue by
                // the formatted presetPrice.
                item.preSettlement = array.optString(i);
                item.presetPrice = array.optString(i);
                item.srcPreClosePrice = array.optString(i);
                break;
            case "preOpenInterest": // 昨持
                // Quantities go through the inherited formatQuantity, which, unlike price and
                // volume formatting, is not given market or subtype.
                item.preInterest = formatQuantity(array.optString(i));
                break;
            case "opt": // 持仓
                item.openInterest = formatQuantity(array.optString(i));
                break;
            case "position_chg": // 持仓变化
                item.position_chg = formatQuantity(array.optString(i));
                break;
            case "close": // 收盘
                item.close = array.optString(i);
                break;
            case "settlement": // 结算
                item.settlement = array.optString(i);
                break;
            case "upperLimit": // 涨停
                item.limitUP = array.optString(i);
                break;
            case "downLimit": // 跌停
                item.limitDown = array.optString(i);
                break;
            case "preDelta": // 昨delta
                item.preDelta = array.optString(i);
                break;
            case "currDelta": // 今delta
                item.currDelta = array.optString(i);
                break;
            case "updateMillisec": // 更新毫秒
                item.updateMillisec = array.optString(i);
                break;
            case "entrustRatio": // 委比
                // The null fallback keeps an absent column as null instead of ""; null or empty is
                // stored as is, a numeric zero becomes "0.00", and anything else goes through
                // formatDecimal.
                String entrustRatio = array.optString(i, null);
                if (TextUtils.isEmpty(entrustRatio)) {
                    item.orderRatio = entrustRatio;
                } else {
                    item.orderRatio = FormatUtility.formatStringToFloat(entrustRatio) == 0 ? "0.00"
                            : formatDecimal(array.optString(i));
                }
                break;
            case "entrustDiff": // 委差
                item.entrustDiff = formatQuantity(array.optString(i));
                break;
            case "posDiff": // 持仓差
                item.posDiff = formatQuantity(array.optString(i));
                break;
            case "currDiff": // 今差
                item.currDiff = formatDiff(array.optString(i));
                break;
            case "underlyingType": // 标的物类型
                item.underlyingType = array.optString(i);
                // The underlying type is copied into objectID, and below the symbol, last and
                // previous close are copied into stockSymble, stockLast and stockClose, so both
                // field sets hold the same text.
                item.objectID = item.underlyingType;
                break;
            case "underlyingSymbol": // 标的物代码
                item.underlyingSymbol = array.optString(i);
                item.stockSymble = item.underlyingSymbol;
                break;
            case "underlyingLastPx": // 标的物价格
                item.underlyingLastPx = formatDecimal(array.optString(i));
                item.stockLast = item.underlyingLastPx;
                break;
            case "underlyingchg": // 标的物涨跌
                item.underlyingchg = formatDecimal(array.optString(i));
                break;
            case "underlyingPreClose": // 标的物前收
                item.underlyingPreClose = formatDecimal(array.optString(i));
                item.stockClose = item.underlyingPreClose;
                break;
            case "bidpx1": // 买价1
                // Each list is created on first use and gets one entry per column; with a single
                // bid entry, calculateColumnValue's last element is that entry.
                if (item.buyPrices == null) {
                    item.buyPrices = new ArrayList<>();
                }
                item.buyPrices.add(formatByItem(array.optString(i), item));
                break;
            case "bidvol1": // 买量1
                if (item.buyVolumes == null) {
                    item.buyVolumes = new ArrayList<>();
                }
                item.buyVolumes.add(formatVolumeByItem(array.optString(i), item));
                break;
            case "askpx1": // 卖价1
                if (item.sellPrices == null) {
                    item.sellPrices = new ArrayList<>();
                }
                item.sellPrices.add(formatByItem(array.optString(i), item));
                break;
            case "askvol1": // 卖量1
                if (item.sellVolumes == null) {
                    item.sellVolumes = new ArrayList<>();
                }
                item.sellVolumes.add(formatVolumeByItem(array.optString(i), item));
                break;
            case "tradeStatus": // 交易状态
                item.status = array.optString(i);
                break;
            case "change1":
                item.change1 = array.optString(i);
                break;
            case "deliveryDay": // 交割日
                item.deliveryDay = array.optString(i);
                break;
            case "totalBid"://买总委量
                item.totalBid = array.optString(i);
                break;
            case "totalAsk":
                item.totalAsk = array.optString(i);
                break;
            case "callOrPut":
                // The raw call/put text is mapped through FieldParser.getOptionType.
                item.optionType = FieldParser.getOptionType(array.optString(i));
                break;
            case "excercisePx":
                item.exePrice = array.optString(i);
                break;
            case "premiumRate":
                item.premiumRate = array.optString(i);
                break;
            case "impliedVolatility":
                item.impliedVolatility = array.optString(i);
                break;
            case "riskFreeInterestRate":
                item.riskFreeInterestRate = array.optString(i);
                break;
            case "riskIndicator":
                // The column is a nested array whose positions 0 to 4 fill delta, gramma, theta,
                // vega and rho, each at four decimals; extra positions are ignored, a shorter
                // array leaves the later fields unset, and a non-array column sets none.
                JSONArray items = array.optJSONArray(i);
                if (items != null) {
                    for (int j = 0; j < items.length(); j++) {
                        // optDouble yields NaN for a missing or non-numeric entry, and its text
                        // "NaN" is what reaches the formatter.
                        double optDouble = items.optDouble(j);
                        switch (j) {
                            case 0:
                                item.delta = FormatUtility.formatToSpecificDecimal(String.valueOf(optDouble), 4);
                                break;
                            case 1:
                                item.gramma = FormatUtility.formatToSpecificDecimal(String.valueOf(optDouble), 4);
                                break;
                            case 2:
                                item.theta = FormatUtility.formatToSpecificDecimal(String.valueOf(optDouble), 4);
                                break;
                            case 3:
                                item.vega = FormatUtility.formatToSpecificDecimal(String.valueOf(optDouble), 4);
                                break;
                            case 4:
                                item.rho = FormatUtility.formatToSpecificDecimal(String.valueOf(optDouble), 4);
                                break;
                        }
                    }
                }
                break;
            case "leverageRatio":
                item.leverageRatio = array.optString(i);
                break;
            case "remainingDays":
                item.remainDate = array.optString(i);
                break;
            case "finalTradeDate":
                // The final trade date is stored as both endDate and exeDate.
                item.endDate = array.optString(i);
                item.exeDate = item.endDate;
                break;
            case "intersectionNum":
                item.intersectionNum = array.optString(i);
                break;
            default:
                // Keys such as code, name, en, type, bid and offer reach the base parser;
                // prev_close, last, change and the others it shares with this switch are matched
                // above and never get there from this path.
                parseBaseField(array, (BaseQuoteItem) item, i, accessKey);
                break;
        }
    }

    /**
     * Shared by quote and trade items; prices stay raw except bid and offer, which are formatted
     * while read, and unknown keys are ignored.
     */
    private void parseBaseField(JSONArray array, BaseQuoteItem item, int i, String accessKey) throws JSONException {
        switch (accessKey) {
            case "code":
                // The id joins code and market with a dot, e.g. code "X1" in market "M" gives
                // "X1.M", so market must be set before this column.
                item.id = array.optString(i) + '.' + item.market;
                break;
            case "name":
                item.name = array.optString(i);
                break;
            case "en":
                item.en = array.optString(i);
                // "en" also seeds subtype, and the "type" column then prefixes it, e.g. en "ab"
                // and type "1" give "1ab"; if "type" came first, "en" would overwrite it.
                item.subtype = item.en;
                break;
            case "type":
                item.subtype = array.optString(i) + item.subtype;
                break;
            case "prev_close":
                item.preClosePrice = array.optString(i);
                break;
            case "last":
                item.lastPrice = array.optString(i);
                break;
            case "change":
                item.change = array.optString(i);
                break;
            case "chg_rate":
                item.changeRate = FormatUtility.formatChangeRate(array.optString(i));
                break;
            case "upperLimit":
                item.limitUP = array.optString(i);
                break;
            case "downLimit":
                item.limitDown = array.optString(i);
                break;
            case "bid":
                // getJSONArray throws JSONException when the column is not an array; the caller's
                // per-column try logs it and moves on.
                JSONArray buyPricePalArray = array.getJSONArray(i);
                if (buyPricePalArray != null && buyPricePalArray.length() > 0) {
                    ArrayList<String> buyLowestPrices = new ArrayList<>();
                    ArrayList<String> buyTotalNum = new ArrayList<>();
                    int length = buyPricePalArray.length();
                    // The array alternates price and volume, so even indices are prices and odd
                    // indices are volumes.
                    for (int j = 0; j < length; j++) {
                        String buyBaseValue = buyPricePalArray.optString(j);
                        // /1 取序0 偶数  /2 取序1 奇数
                        if (j % 2 == 0) {
                            buyLowestPrices.add(buyBaseValue);
                        } else {
                            buyTotalNum.add(buyBaseValue);
                        }
                    }

                    // Existing entries, e.g. from a bidpx1 column, are kept and the new ones are
                    // appended after them.
                    if (item.buyPrices == null) {
                        item.buyPrices = new ArrayList<>();
                    }
                    if (item.buyVolumes == null) {
                        item.buyVolumes = new ArrayList<>();
                    }
                    // 附加字段
                    for (int y = buyLowestPrices.size() - 1; y >= 0; y--) {
                        String s = buyLowestPrices.get(y);
                        item.buyPrices.add(formatPrice(s, item.market, item.subtype));

                    }
                    for (int x = buyTotalNum.size() - 1; x >= 0; x--) {
                        String y = buyTotalNum.get(x);
                        item.buyVolumes.add(formatVolume(y, item.market, item.subtype));
                    }
                }
                break;
            case "offer":
                JSONArray sellPricePalArray = array.getJSONArray(i);
                if (sellPricePalArray != null && sellPricePalArray.length() > 0) {
                    ArrayList<String> sellLowestPrices = new ArrayList<>();
                    ArrayList<String> sellTotalNum = new ArrayList<>();
                    int length = sellPricePalArray.length();
                    // Unlike bid, ask values are formatted as read, kept in feed order, and
                    // replace the item's lists: [p1, v1, p2, v2] gives sellPrices [p1, p2] and
                    // sellVolumes [v1, v2].
                    for (int j = 0; j < length; j++) {
                        String sellBaseValue = sellPricePalArray.optString(j);
                        // /1 取序0 偶数  /2 取序1 奇数
                        if (j % 2 == 0) {
                            sellLowestPrices.add(formatPrice(sellBaseValue, item.market, item.subtype));
                        } else {
                            sellTotalNum.add(formatVolume(sellBaseValue, item.market, item.subtype));
                        }
                    }
                    // An empty offer array skips this block, so the item's earlier ask lists stay.
                    item.sellPrices = sellLowestPrices;
                    item.sellVolumes = sellTotalNum;
                }
                break;
            default:
                // Keys this switch does not know, such as the trade-only unit keys, leave the item
                // unchanged.
                break;
        }
    }
}
