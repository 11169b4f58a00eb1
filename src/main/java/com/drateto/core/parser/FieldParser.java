/*
 * Turns the delimited text returned by the quote server into quote, trade-quote, order-depth,
 * broker and add-value model objects. Public parse methods split the text on the record, field,
 * item and header separators from Delimiters. Each field gets a key either from its position or
 * from a list of requested codes, and its value goes to a setter switch: setQuoteItemField falls
 * back to setBaseQuoteField, while add-value, count and option fields have switches of their own.
 * Most numeric fields are decoded with Base93.getDecodeNumber and then formatted by FormatUtility
 * using the item's market and subtype, so the result depends on those two fields having been set
 * earlier. All methods are static and share only the two constant tables fieldKeys and
 * fieldIndexes.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.AddValueModel;
import com.drateto.core.BrokerInfoItem;
import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CodeArrayUtils;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TradeQuoteResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.TickValueFormatter;
import com.drateto.util.Base93;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldParser {

    /**
     * Key table for quote fields: the value at position i of a quote record, or at requested code
     * i, is looked up here and passed to setQuoteItemField. Positions 0 to 38 hold the keys "0" to
     * "38", position 39 holds "100" and position 44 holds "wbn", so inserting or reordering an
     * entry shifts every later field. A key with no case in setQuoteItemField or setBaseQuoteField
     * is read but has no effect.
     */
    public static final String[] fieldKeys = new String[]{"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
            "31", "32", "33", "34", "35", "36", "37", "38", "100", "101", "102", "103",
            "104", "wbn", "wba", "wbm", "wsn", "wsa", "wsm", "111", "ic", "ir", "wb", "wc",
            "eps", "rpt", "cdr_cs", "cdr_pcs", "cdr_cb", "cdr_dscb", "cdr_dic", "cdr_din",
            "cdr_scrp", "cdr_dfsd", "cdr_dfed", "cdr_dld", "cdr_ddrp", "presetPrice",
            "exerciseWay", "ddq", "duq", "avo", "ava", "ant", "awbn", "awba", "awsn", "awsa", "atbq", "atoq",
            "longName","limitPriceLowerLimit","limitPriceUpperLimit","cc","gp"};

    /**
     * Add-value field ids, identity-mapped from position 0 to 63, which is exactly the range of
     * cases in setAddValueField. Its length of 64 caps how many fields of an add-value record are
     * read when fields are taken by position.
     */
    public static final int[] fieldIndexes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63};

    /**
     * Returns the price multiplier for a market as ten to the power of its drift length. The plain
     * market entry gives the base length, and a market-plus-subtype entry replaces it only when
     * that entry exists and its drift length is non-zero.
     */
    public static int getPriceScale(String market, String subtype) {
        MarketInfoItem info = MarketInfo.get(market);
        int driftLen;
        if (null != info) {
            driftLen = info.driftLen;
        } else {
            driftLen = 0;
        }
        // The lookup key is the two strings joined with nothing between them. A subtype entry
        // whose driftLen is 0 keeps the market's value rather than forcing a scale of 1.
        info = MarketInfo.get(market + subtype);
        if (null != info && info.driftLen != 0) {
            driftLen = info.driftLen;
        }
        // Example: driftLen 3 gives (int) 10^3 = 1000, and an unknown market with no subtype entry
        // gives 10^0 = 1.
        return (int) Math.pow(10d, driftLen);
    }

    /**
     * Parses add-value records that carry every field in fixed order. Record i becomes one
     * AddValueModel, and its field j goes to setAddValueField with id fieldIndexes[j]. Null or
     * empty input returns a response whose list is left unset rather than empty.
     */
    public static AddValueResponse parseAddValueResponse(String rowValue, String market, String subtype) throws JSONException {
        AddValueResponse result = new AddValueResponse();
        if (rowValue == null || rowValue.length() <= 0) return result;

        String[] values = rowValue.split(Delimiters.RECORD_SEP);
        result.list = new ArrayList<AddValueModel>();


        int fieldsSize = fieldIndexes.length;
        int valuesLength = values.length;
        for (int i = 0; i < valuesLength; i++) {
            // The -1 limit keeps trailing empty fields, so a record that ends in empty values
            // still has those positions and later ids stay aligned with their values.
            String[] values2 = values[i].split(Delimiters.FIELD_SEP, -1);
            AddValueModel qi = new AddValueModel();
            // Reads the smaller of the record's field count and the 64 known ids. Extra fields are
            // ignored, and a short record leaves the rest of the model at its defaults.
            int len = fieldsSize > values2.length ? values2.length : fieldsSize;
            for (int j = 0; j < len; j++) {
                setAddValueField(fieldIndexes[j], qi, values2[j], market, subtype);
            }
            result.list.add(qi);
        }

        return result;
    }

    /**
     * Parses a sorted category list. Each record becomes a QuoteItem using the resolved code list,
     * and the add-value text kept on each item is then turned into models using addCodes alone.
     * Empty input returns the response with both lists unset.
     */
    public static CateSortingResponse parseCateSortingResponse(String rowValue, int[] inputCodes, int[] addCodes){
        CateSortingResponse result = new CateSortingResponse();
        if (rowValue == null || rowValue.length() <= 0) return result;

        // CodeArrayUtils.resolveCodes combines the two code arrays, and its result decides which
        // fieldKeys entry each quote field maps to in parseQuoteItemList.
        int[] code = CodeArrayUtils.resolveCodes(inputCodes, addCodes);
        result.list = new ArrayList<QuoteItem>();
        parseQuoteItemList(code, result.list, rowValue);
        // Add-value parsing runs only when at least one item was produced; otherwise addValueModel
        // stays unset.
        if (result.list != null && result.list.size() > 0){
            result.addValueModel = parseAddValueModels(addCodes, result.list);
        }

        return result;
    }

    /**
     * Builds a full quote response made of the quote items plus the order-depth and broker lists.
     * All lists are created empty here and then filled by parseQuoteItemsWithDepth. Null or empty
     * text returns the response with every list unset.
     */
    public static QuoteResponse parseQuoteResponse(int[] codes, String rowValue) {
        QuoteResponse result = new QuoteResponse();
        if (rowValue == null || rowValue.length() <= 0) return result;

        result.quoteItems = new ArrayList<QuoteItem>();
        result.OrderQuantityList = new ArrayList<OrderQuantityItem>();
        result.OrderQuantityBuyList = new ArrayList<OrderQuantityItem>();
        result.OrderQuantitySellList = new ArrayList<OrderQuantityItem>();

        result.BrokerInfoListBuy = new ArrayList<BrokerInfoItem>();
        result.BrokerInfoListSell = new ArrayList<BrokerInfoItem>();
        // Argument order matters and matches the parameter order of parseQuoteItemsWithDepth: the
        // sell broker list comes before the buy one, and the buy order list comes before the sell
        // one.
        parseQuoteItemsWithDepth(codes, result.quoteItems, result.OrderQuantityList,result.BrokerInfoListSell , result.BrokerInfoListBuy,result.OrderQuantityBuyList, result.OrderQuantitySellList, rowValue);

        return result;
    }

    /**
     * Parses trade quotes: each record becomes a TradeQuoteItem whose fields are keyed by position
     * in FieldIds.fieldIds. Keys "400", "401" and "402" are handled here and every other key goes
     * to setBaseQuoteField. initQuoteItem runs once per item, after all its fields are set.
     */
    public static TradeQuoteResponse parseTradeQuoteResponse(String rowValue) {
        TradeQuoteResponse result = new TradeQuoteResponse();
        if (TextUtils.isEmpty(rowValue)) return result;

        result.tradeQuoteItems = new ArrayList<TradeQuoteItem>();
        String[] itemsStr = rowValue.split(Delimiters.RECORD_SEP);

        for (String itemStr : itemsStr) {
            TradeQuoteItem item = new TradeQuoteItem();
            // Without a limit, split drops trailing empty fields, so a record can be shorter than
            // the key table; size takes the smaller of the two lengths.
            String[] value = itemStr.split(Delimiters.FIELD_SEP);
            int size = Math.min(value.length, FieldIds.fieldIds.length);
            for (int i = 0; i < size; i++) {
                // Empty fields are skipped, so an empty value never overwrites anything and never
                // reaches the setters or Base93 decoding.
                if (TextUtils.isEmpty(value[i])) continue;
                switch (FieldIds.fieldIds[i]) {
                    case "400":
                        // Formats with the market and subtype set so far on this item, which are
                        // present only if keys "5" and "6" come before "400" in FieldIds.fieldIds.
                        item.pricePosition = FormatUtility.formatPrice(value[i], item.market, item.subtype);
                        break;

                    case "401":
                        item.setQuantityUnit(value[i]);
                        break;

                    case "402":
                        item.hkPriceDifferenceCategory = value[i];
                        break;

                    default:
                        setBaseQuoteField(FieldIds.fieldIds[i], item, value[i]);
                        break;
                }
            }
            // Runs after the field loop, so it sees every field of the record, including those set
            // through setBaseQuoteField.
            item.initQuoteItem();
            result.tradeQuoteItems.add(item);
        }

        return result;
    }

    /**
     * Builds add-value models from the raw add-value text that parseQuoteItemList stored on each
     * QuoteItem. Each item contributes one model per add-value record, or one empty model when it
     * has no add-value text. The method returns null rather than an empty list when there are no
     * items or no models.
     */
    public static ArrayList<AddValueModel> parseAddValueModels(int[] inputCodes, ArrayList<QuoteItem> quoteItems) {
        ArrayList<AddValueModel> addValueModels = new ArrayList<AddValueModel>();
        // The list allocated above is discarded on this path, so callers get null, not an empty
        // list, for null or empty input.
        if (quoteItems == null || quoteItems.isEmpty()) return null;

        int[] code = null;
        // When inputCodes means all codes, code stays null and field k gets id k. Otherwise the
        // distinct codes give the id of each position: for example, codes 3, 7 and 19 map fields
        // 0, 1 and 2 to ids 3, 7 and 19.
        if (!CodeArrayUtils.isAllCodes(inputCodes)) {
            code = CodeArrayUtils.distinct(inputCodes);
        }

        for (int i = 0; i < quoteItems.size(); i++) {
            QuoteItem quoteItem = quoteItems.get(i);
            String addValueRawData = quoteItem.addValueStr;
            // An item without add-value text still adds one empty model, so such an item still has
            // an entry in the result.
            if (addValueRawData == null || addValueRawData.length() < 1) {
                addValueModels.add(new AddValueModel());
                continue;
            }

            String[] rowValue = addValueRawData.split(Delimiters.RECORD_SEP);
            for (int j = 0; j < rowValue.length; j++) {
                String[] rowItemValue = rowValue[j].split(Delimiters.FIELD_SEP, -1);
                // With explicit codes only code.length fields are read; with all codes up to 64
                // are read.
                int fieldSize = code == null ? fieldIndexes.length : code.length;
                AddValueModel model = new AddValueModel();
                for (int k = 0; k < fieldSize; k++) {
                    int fieldId;
                    String fieldValue;
                    // A record shorter than fieldSize raises ArrayIndexOutOfBoundsException here,
                    // which ends this record's loop. The fields read so far are kept and the model
                    // is still added.
                    try {
                        fieldValue = rowItemValue[k];
                    } catch (Exception e) {
                        break;
                    }

                    if (code == null) {
                        fieldId = k;
                    } else {
                        fieldId = code[k];
                    }

                    // Each item's own market and subtype are passed, so volume fields are scaled
                    // per item rather than per response.
                    setAddValueField(fieldId, model, fieldValue, quoteItem.market, quoteItem.subtype);
                }
                addValueModels.add(model);
            }
        }

        // The list can still be empty when every add-value string splits into no records, for
        // example a string made only of separators; that case also returns null.
        return addValueModels.size() == 0 ? null : addValueModels;
    }

    /**
     * Stores one add-value field on the model by numeric id, and ignores ids outside 0 to 63.
     * Volume fields are formatted with market and subtype when both are present, and rate fields
     * go through FormatUtility.formatAddValueRate. Series fields are parsed from JSON arrays, and
     * the rest are stored as received.
     */
    private static void setAddValueField(int fieldId, AddValueModel model, String value, String market, String subtype) {

        switch (fieldId) {
            case 0:
                model.setCode(value);
                break;

            case 1:
                model.setDate(value);
                break;

            case 2:
                model.setTime(value);
                break;

            case 3:
                // Volume ids 3, 4, 7, 8, 11, 12, 15 and 16 share this rule: they are formatted
                // only when market and subtype are both non-empty and are otherwise stored raw. A
                // caller such as parseAddValueResponse with a null market therefore gets
                // unformatted volumes.
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setUltraLargeBuyVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setUltraLargeBuyVolume(value);
                break;

            case 4:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setUltraLargeSellVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setUltraLargeSellVolume(value);
                break;

            case 5:
                // Amounts (ids 5, 6, 9, 10, 13, 14, 17 and 18) are stored raw whatever the market.
                model.setUltraLargeBuyAmount(value);
                break;

            case 6:
                model.setUltraLargeSellAmount(value);
                break;

            case 7:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setLargeBuyVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setLargeBuyVolume(value);
                break;

            case 8:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setLargeSellVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setLargeSellVolume(value);
                break;

            case 9:
                model.setLargeBuyAmount(value);
                break;

            case 10:
                model.setLargeSellAmount(value);
                break;

            case 11:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setMediumBuyVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setMediumBuyVolume(value);
                break;

            case 12:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setMediumSellVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setMediumSellVolume(value);
                break;

            case 13:
                model.setMediumBuyAmount(value);
                break;

            case 14:
                model.setMediumSellAmount(value);
                break;

            case 15:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setSmallBuyVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setSmallBuyVolume(value);
                break;

            case 16:
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype))
                    model.setSmallSellVolume(FormatUtility.formatVolumeRowData(value, market, subtype));
                else
                    model.setSmallSellVolume(value);
                break;

            case 17:
                model.setSmallBuyAmount(value);
                break;

            case 18:
                model.setSmallSellAmount(value);
                break;

            case 19:
                model.setUltraLargeNetInflow(value);
                break;

            case 20:
                model.setLargeNetInflow(value);
                break;

            case 21:
                model.setMediumNetInflow(value);
                break;

            case 22:
                model.setSmallNetInflow(value);
                break;

            case 23:
                // Ids 23, 24, 45, 46 and 49 hold JSON arrays; text that does not parse as a JSON
                // array stores null.
                model.setFundsInflows(parseJsonArray(value));
                break;

            case 24:
                model.setFundsOutflows(parseJsonArray(value));
                break;

            case 25:
                model.setUltraLargeDiffer(value);
                break;

            case 26:
                model.setLargeDiffer(value);
                break;

            case 27:
                model.setMediumDiffer(value);
                break;

            case 28:
                model.setSmallDiffer(value);
                break;

            case 29:
                model.setLargeBuyDealCount(value);
                break;

            case 30:
                model.setLargeSellDealCount(value);
                break;

            case 31:
                model.setDealCountMovingAverage(value);
                break;

            case 32:
                model.setBuyCount(value);
                break;

            case 33:
                model.setSellCount(value);
                break;

            case 34:
                model.setBBD(value);
                break;

            case 35:
                model.setBBD5(value);
                break;

            case 36:
                model.setBBD10(value);
                break;

            case 37:
                model.setDDX(value);
                break;

            case 38:
                model.setDDX5(value);
                break;

            case 39:
                model.setDDX10(value);
                break;

            case 40:
                model.setDDY(value);
                break;

            case 41:
                model.setDDY5(value);
                break;

            case 42:
                model.setDDY10(value);
                break;

            case 43:
                model.setDDZ(value);
                break;

            case 44:
                model.setRatioBS(value);
                break;

            case 45:
                model.setOthersFundsInflows(parseJsonArray(value));
                break;

            case 46:
                model.setOthersFundsOutflows(parseJsonArray(value));
                break;

            case 47:
                model.setNetCapitalInflow(value);
                break;

            case 48:
                // Ids 48 and 61 to 63 are rates run through formatAddValueRate, while the
                // neighbouring inflow ids 58 to 60 are stored raw.
                model.setFiveMinutesChangeRate(FormatUtility.formatAddValueRate(value));
                break;

            case 49:
                model.setDates(parseJsonArray(value));
                break;

            case 50:
                model.setLargeOrderNumB(value);
                break;
            case 51:
                model.setLargeOrderNumS(value);
                break;

            case 52:
                model.setBigOrderNumB(value);
                break;
            case 53:
                model.setBigOrderNumS(value);
                break;

            case 54:
                model.setMidOrderNumB(value);
                break;
            case 55:
                model.setMidOrderNumS(value);
                break;

            case 56:
                model.setSmallOrderNumB(value);
                break;
            case 57:
                model.setSmallOrderNumS(value);
                break;

            case 58:
                model.setMainforceMoneyNetInflow5(value);
                break;
            case 59:
                model.setMainforceMoneyNetInflow10(value);
                break;
            case 60:
                model.setMainforceMoneyNetInflow20(value);
                break;
            case 61:
                model.setRatioMainforceMoneyNetInflow5(FormatUtility.formatAddValueRate(value));
                break;
            case 62:
                model.setRatioMainforceMoneyNetInflow10(FormatUtility.formatAddValueRate(value));
                break;
            case 63:
                model.setRatioMainforceMoneyNetInflow20(FormatUtility.formatAddValueRate(value));
                break;
        }
    }

    /**
     * Positional count fields: position 0 is upCount, 1 is sameCount and 2 is downCount. Later
     * positions are ignored.
     */
    private static void setCountField(int fieldId, QuoteItem quoteItem, String value) {
        if (fieldId == 0) {
            quoteItem.upCount = value;
        } else if (fieldId == 1) {
            quoteItem.sameCount = value;
        } else if (fieldId == 2) {
            quoteItem.downCount = value;
        }
    }

    /**
     * Null-safe wrapper; parseQuoteItemList calls it before formatColumns.
     */
    public static void calculateColumns(QuoteItem quoteItem) {
        if (quoteItem != null) {
            quoteItem.calculateColumnValue();
        }
    }

    /**
     * Stores one quote field on a QuoteItem by its string key. A key with a case here wins over
     * setBaseQuoteField, any other key is passed on to it, and a key that neither switch knows is
     * ignored. Most numbers are decoded with Base93.getDecodeNumber before they are stored, while
     * ratios and text fields are stored as received.
     */
    public static void setQuoteItemField(String fieldKey, QuoteItem quoteItem, String value) {
        switch (fieldKey) {
            case "0":
                quoteItem.status = value;
                break;
            case "3":
                quoteItem.datetime = Base93.getDecodeNumber(value);
                break;
            case "4":
                quoteItem.pinyin = value;
                break;
            case "8":
                quoteItem.setHighPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "9":
                quoteItem.setLowPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "10":
                quoteItem.setOpenPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "11":
                // "11" also has a case in setBaseQuoteField, but this case catches it first. The
                // base branch is reached when setBaseQuoteField is called directly, as
                // parseTradeQuoteResponse does.
                quoteItem.setPreClosePriceRawData(Base93.getDecodeNumber(value));
                break;
            case "12":
                quoteItem.hk_paramStatus = Base93.getDecodeNumber(value);
                break;
            case "13":
                quoteItem.setVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "14":
                quoteItem.setNowVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "15":
                quoteItem.turnoverRate = value;
                break;
            case "18":
                quoteItem.setAverageValueRawData(Base93.getDecodeNumber(value));
                break;
            case "20":
                quoteItem.amount = Base93.getDecodeNumber(value);
                break;
            case "21":
                quoteItem.volumeRatio = value;
                break;
            case "22":
                quoteItem.setBuyPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "23":
                quoteItem.setSellPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "24":
                quoteItem.setBuyVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "25":
                quoteItem.setSellVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "26":
                quoteItem.totalValue = Base93.getDecodeNumber(value);
                break;
            case "27":
                quoteItem.flowValue = Base93.getDecodeNumber(value);
                break;
            case "28":
                // Passed undecoded, unlike most price fields.
                quoteItem.setNetAssetRawData(value);
                break;
            case "29":
                // Key "29" carries a JSON object of extra attributes; an empty value leaves all of
                // them unchanged.
                if (TextUtils.isEmpty(value)) {
                    break;
                }
                try {
                    // One-argument optString returns an empty string for a missing key, so an
                    // absent attribute overwrites its earlier value with "" rather than leaving
                    // it.
                    JSONObject object = new JSONObject(value);
                    quoteItem.zh = object.optString("zh");
                    quoteItem.hh = object.optString("hh");
                    quoteItem.st = object.optString("st");
                    quoteItem.bu = object.optString("bu");
                    quoteItem.su = object.optString("su");
                    quoteItem.hs = object.optString("hs");
                    quoteItem.ac = object.optString("ac");
                    quoteItem.qf = object.optString("qf");
                    quoteItem.qc = object.optString("qc");
                    quoteItem.rp = object.optString("rp");
                    quoteItem.cd = object.optString("cd");
                    quoteItem.hg = object.optString("hg");
                    quoteItem.sg = object.optString("sg");
                    quoteItem.fx = object.optString("fx");
                    quoteItem.ts = object.optString("ts");
                    quoteItem.DR = object.optString("cdr");
                    quoteItem.GDR = object.optString("gdr");
                    quoteItem.DRStockCode = object.optString("hltc");
                    quoteItem.DRStockName = object.optString("hltn");
                    quoteItem.setPricePosition(object.optString("JGDW"));
                    // Joins the two units with "|"; if both keys are absent the stored unit is
                    // just "|".
                    quoteItem.setQuantityUnit(object.optString("BLDW") + "|" + object.optString("SLDW"));
                    quoteItem.ah = object.optString("ah");
                    // "1"/"0" flags are stored as "Y"/"N"
                    String vcmFlag = object.optString("vcm");
                    // Any other flag value, including "" for a missing key, is stored unchanged.
                    if ("1".equals(vcmFlag)) {
                        vcmFlag = "Y";
                    } else if ("0".equals(vcmFlag)) {
                        vcmFlag = "N";
                    }
                    quoteItem.VCMFlag = vcmFlag;
                    String casFlag = object.optString("cas");
                    if ("1".equals(casFlag)) {
                        casFlag = "Y";
                    } else if ("0".equals(casFlag)) {
                        casFlag = "N";
                    }
                    quoteItem.CASFlag = casFlag;
                    quoteItem.profit = object.optString("isp");
                    quoteItem.suffrageDiff = object.optString("isd");
                    quoteItem.exRighitDividend = object.optString("CQCX");
                    quoteItem.typeOfTransfer = object.optString("ZRLX");
                    quoteItem.stateOfTransfer = object.optString("ZRZT");
                    quoteItem.securityLevel = object.optString("ZQJB");
                    quoteItem.rpd = object.optString("rpd");
                    quoteItem.cdd = object.optString("cdd");
                    quoteItem.change2 = object.optString("JSFZD");
                    quoteItem.hkTExchangeFlag = object.optString("kjy");
                    quoteItem.zgConvertCodes = object.optString("zg");
                    // From here on the two-argument form stores null, not "", for a missing key.
                    quoteItem.vote = object.optString("vote", null);
                    quoteItem.upf = object.optString("upf", null);
                    quoteItem.issuedCapital = object.optString("fxzb", null);
                    quoteItem.upDownLimitType = object.optString("udflag", null);
                    quoteItem.underlyingSecurity = object.optString("JCZQ", null);
                    quoteItem.listDate = object.optString("GPRQ", null);
                    quoteItem.valueDate = object.optString("ZQQXR", null);
                    quoteItem.expiringDate = object.optString("DQR", null);
                    quoteItem.serviceStatus = object.optString("QTYW", null);
                    quoteItem.suspendedSymbol = object.optString("TPBZ", null);
                    quoteItem.mbxl = object.optString("MBXL", null);
                    quoteItem.zxsbsl = object.optString("ZXSBSL", null);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                break;
            case "30":
                quoteItem.roe = Base93.getDecodeNumber(value);
                break;
            case "31": {
                // Keeps the decoded value only if it parses as a whole long: for example, a
                // decoded "1250000" is stored, while a decimal or empty result stores null. Key
                // "32" follows the same rule.
                String capitalization = Base93.getDecodeNumber(value);
                try {
                    Long.parseLong(capitalization);
                    quoteItem.capitalization = capitalization;
                } catch (Exception e) {
                    quoteItem.capitalization = null;
                }
                break;
            }
            case "32": {
                String circulatingShares = Base93.getDecodeNumber(value);
                try {
                    Long.parseLong(circulatingShares);
                    quoteItem.circulatingShares = circulatingShares;
                } catch (Exception e) {
                    quoteItem.circulatingShares = null;
                }
                break;
            }
            case "34": {
                // Reuses or creates the list and clears it, so a repeated "34" replaces the single
                // volumes instead of appending to them.
                if (quoteItem.buySingleVolumes == null) {
                    quoteItem.buySingleVolumes = new ArrayList<>();
                } else {
                    quoteItem.buySingleVolumes.clear();
                }
                String[] buyVolums;
                if (TextUtils.isEmpty(value)) {
                    buyVolums = new String[0];
                } else {
                    // Each comma-separated entry is expected as two parts joined by "|". The first
                    // part is a volume and the second a single volume, and both are decoded.
                    buyVolums = value.split(",");
                }
                String[] volums = new String[buyVolums.length];
                String[] singleVolums = new String[buyVolums.length];
                for (int i = 0; i < buyVolums.length; i++) {
                    try {
                        buyVolums[i] = buyVolums[i].trim();
                        String[] volumCloneSource = buyVolums[i].split("[|]", 2);
                        volumCloneSource[0] = Base93.getDecodeNumber(volumCloneSource[0]);
                        volums[i] = volumCloneSource[0];

                        // An entry without "|" yields one part, so this index throws and the catch
                        // logs it, leaving the volume set and the single volume null. Example:
                        // entries a|b and c give volumes [dec(a), dec(c)] and single volumes
                        // [dec(b), null].
                        volumCloneSource[1] = Base93.getDecodeNumber(volumCloneSource[1]);
                        singleVolums[i] = volumCloneSource[1];
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                // Both arrays have one slot per entry, so index i in each refers to entry i of the
                // value.
                quoteItem.setBuyVolumesRawData(volums);
                Collections.addAll(quoteItem.buySingleVolumes, singleVolums);
                break;
            }
            case "36": {
                // Same layout and failure handling as "34", applied to the sell side.
                if (quoteItem.sellSingleVolumes == null) {
                    quoteItem.sellSingleVolumes = new ArrayList<>();
                } else {
                    quoteItem.sellSingleVolumes.clear();
                }
                String[] sellVolums;
                if (TextUtils.isEmpty(value)) {
                    sellVolums = new String[0];
                } else {
                    sellVolums = value.split(",");
                }
                String[] volums = new String[sellVolums.length];
                String[] singleVolums = new String[sellVolums.length];
                for (int i = 0; i < sellVolums.length; i++) {
                    try {
                        sellVolums[i] = sellVolums[i].trim();
                        String[] volumCloneSource = sellVolums[i].split("[|]", 2);
                        volumCloneSource[0] = Base93.getDecodeNumber(volumCloneSource[0]);
                        volums[i] = volumCloneSource[0];

                        volumCloneSource[1] = Base93.getDecodeNumber(volumCloneSource[1]);
                        singleVolums[i] = volumCloneSource[1];
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                quoteItem.setSellVolumesRawData(volums);
                Collections.addAll(quoteItem.sellSingleVolumes, singleVolums);
                break;
            }
            case "37":
                quoteItem.amplitudeRate = value;
                break;
            case "38":
                quoteItem.receipts = value;
                break;
            case "100":
                quoteItem.setAdd_option_avg_priceRawData(Base93.getDecodeNumber(value));
                break;
            case "101":
                quoteItem.setAdd_option_avg_pbRawData(value);
                break;
            case "102":
                quoteItem.setAdd_option_avg_closeRawData(Base93.getDecodeNumber(value));
                break;
            case "103":
                quoteItem.pe2_unit = value;
                break;
            case "104":
                quoteItem.hk_volum_for_every_hand = Base93.getDecodeNumber(value);
                break;
            case "wbn":
                quoteItem.buy_cancel_count = Base93.getDecodeNumber(value);
                break;
            case "wba":
                quoteItem.setBuy_cancel_numRawData(Base93.getDecodeNumber(value));
                break;
            case "wbm":
                quoteItem.buy_cancel_amount = Base93.getDecodeNumber(value);
                break;
            case "wsn":
                quoteItem.sell_cancel_count = Base93.getDecodeNumber(value);
                break;
            case "wsa":
                quoteItem.setSell_cancel_numRawData(Base93.getDecodeNumber(value));
                break;
            case "wsm":
                quoteItem.sell_cancel_amount = Base93.getDecodeNumber(value);
                break;
            // Also derives optionType from the contract id; see getOptionType.
            case "contractID":
                quoteItem.contractID = value;
                quoteItem.optionType = getOptionType(value);

                // Logs the derived type for every contract id.
                L.e("optionType", "optionType: " + quoteItem.optionType);
                break;
            case "objectID":
                quoteItem.objectID = value;
                break;
            case "stockSymble":
                quoteItem.stockSymble = value;
                break;
            case "stockType":
                quoteItem.stockType = value;
                break;
            case "stockUnit":
                quoteItem.stockUnit = Base93.getDecodeNumber(value);
                break;
            case "exePrice":
                quoteItem.exePrice = Base93.getDecodeNumber(value);
                break;
            case "startDate":
                quoteItem.startDate = Base93.getDecodeNumber(value);
                break;
            case "endDate":
                quoteItem.endDate = Base93.getDecodeNumber(value);
                break;
            case "exeDate":
                quoteItem.exeDate = Base93.getDecodeNumber(value);
                break;
            case "delDate":
                quoteItem.delDate = Base93.getDecodeNumber(value);
                break;
            case "expDate":
                quoteItem.expDate = Base93.getDecodeNumber(value);
                break;
            case "version":
                quoteItem.version = Base93.getDecodeNumber(value);
                break;
            case "presetPrice":
                quoteItem.setPresetPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "setPrice":
                // setPrice, stockClose and stockLast are formatted with the item's current market
                // and subtype, so keys "5" and "6" need to be applied first for market-specific
                // formatting.
                quoteItem.setPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
                break;
            case "stockClose":
                quoteItem.stockClose = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
                break;
            case "stockLast":
                quoteItem.stockLast = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
                break;
            case "isLimit":
                quoteItem.isLimit = value;
                break;
            case "marginUnit":
                quoteItem.marginUnit = value;
                break;
            case "roundLot":
                quoteItem.roundLot = value;
                break;
            case "inVal":
                quoteItem.inValue = value;
                break;
            case "timeVal":
                quoteItem.timeValue = value;
                break;
            case "preInterest":
                quoteItem.preInterest = value;
                break;
            case "openInterest":
                quoteItem.openInterest = value;
                break;
            case "111":
                // known key without a mapped field
                break;
            case "ic":
                quoteItem.setIOPVRawData(Base93.getDecodeNumber(value));
                break;
            case "ir":
                quoteItem.setPreIOPVRawData(Base93.getDecodeNumber(value));
                break;
            case "wb":
                quoteItem.orderRatio = value;
                break;
            case "wc":
                quoteItem.setEntrustDiffRawData(value);
                break;
            case "eps":
                quoteItem.earningsPerShare = value;
                break;
            case "rpt":
                quoteItem.earningsPerShareReportingPeriod = Base93.getDecodeNumber(value);
                break;
            case "cdr_cs":
                quoteItem.DRCurrentShare = Base93.getDecodeNumber(value);
                break;
            case "cdr_pcs":
                quoteItem.DRPreviousClosingShare = Base93.getDecodeNumber(value);
                break;
            case "cdr_cb":
                quoteItem.DRConversionBase = Base93.getDecodeNumber(value);
                break;
            case "cdr_dscb":
                quoteItem.DRSecuritiesConversionBase = Base93.getDecodeNumber(value);
                break;
            case "cdr_dic":
                quoteItem.DRDepositoryInstitutionCode = value;
                break;
            case "cdr_din":
                quoteItem.DRDepositoryInstitutionName = value;
                break;
            case "cdr_scrp":
                quoteItem.DRSubjectClosingReferencePrice = value;
                break;
            case "cdr_dfsd":
                quoteItem.DRFlowStartDate = Base93.getDecodeNumber(value);
                break;
            case "cdr_dfed":
                quoteItem.DRFlowEndDate = Base93.getDecodeNumber(value);
                break;
            case "cdr_dld":
                quoteItem.DRListingDate = Base93.getDecodeNumber(value);
                break;
            case "exerciseWay":
                quoteItem.exerciseWay = value;
                break;
            case "ddq":
                quoteItem.subscribeUpperLimit = Base93.getDecodeNumber(value);
                break;
            case "duq":
                quoteItem.subscribeLowerLimit = Base93.getDecodeNumber(value);
                break;
            case "avo":
                quoteItem.setAfterHoursVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "ava":
                quoteItem.afterHoursAmount = Base93.getDecodeNumber(value);
                break;
            case "ant":
                quoteItem.afterHoursTransactionNumber = Base93.getDecodeNumber(value);
                break;
            case "awbn":
                quoteItem.afterHoursWithdrawBuyCount = Base93.getDecodeNumber(value);
                break;
            case "awba":
                quoteItem.setAfterHoursWithdrawBuyVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "awsn":
                quoteItem.afterHoursWithdrawSellCount = Base93.getDecodeNumber(value);
                break;
            case "awsa":
                quoteItem.setAfterHoursWithdrawSellVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "atbq":
                quoteItem.setAfterHoursBuyVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "atoq":
                quoteItem.setAfterHoursSellVolumeRawData(Base93.getDecodeNumber(value));
                break;
            case "cc":
                quoteItem.posDiff = Base93.getDecodeNumber(value);
                break;
            case "gp":
                quoteItem.listingType = value;
                break;
            default:
                // Keys not handled above, such as "1", "2", "5", "6", "7", "16", "17", "19", "33"
                // and "35", are stored through the shared base-item switch.
                setBaseQuoteField(fieldKey, quoteItem, value);
                break;
        }
    }

    /**
     * Stores the fields shared by quote and trade-quote items on a BaseQuoteItem, and ignores
     * unknown keys. It is called directly for trade quotes and is the fallback of
     * setQuoteItemField. Numeric values are decoded with Base93.getDecodeNumber, except the
     * change, which is stored as received.
     */
    public static void setBaseQuoteField(String fieldKey, BaseQuoteItem baseQuoteItem, String value) {
        switch (fieldKey) {
            case "1":
                baseQuoteItem.id = value;
                break;
            case "2":
                baseQuoteItem.name = value;
                break;
            case "5":
                baseQuoteItem.market = value;
                break;
            case "6":
                baseQuoteItem.subtype = value;
                break;
            case "7":
                baseQuoteItem.setLastPriceRawData(Base93.getDecodeNumber(value));
                break;
            case "11":
                baseQuoteItem.setPreClosePriceRawData(Base93.getDecodeNumber(value));
                break;
            case "16":
                // An empty limit is stored as "" instead of being decoded, which keeps a blank
                // limit apart from a decoded one.
                baseQuoteItem.setLimitUPRawData(!"".equals(value) ? Base93.getDecodeNumber(value) : value);
                break;
            case "17":
                baseQuoteItem.setLimitDownRawData(!"".equals(value) ? Base93.getDecodeNumber(value) : value);
                break;
            case "19":
                baseQuoteItem.setChangeRawData(value);
                break;
            // Prices arrive as a comma-separated list, and each entry is trimmed and then decoded.
            // An empty value stores a zero-length array.
            case "33":
                if (TextUtils.isEmpty(value)) {
                    baseQuoteItem.setBuyPricesRawData(new String[0]);
                    // Returning here ends the method just as break would, since nothing follows
                    // the switch.
                    return;
                }

                String[] buyPrices = value.split(",");
                for (int i = 0; i < buyPrices.length; i++) {
                    buyPrices[i] = buyPrices[i].trim();
                    buyPrices[i] = Base93.getDecodeNumber(buyPrices[i]);
                }
                baseQuoteItem.setBuyPricesRawData(buyPrices);

                break;
            case "35":
                if (TextUtils.isEmpty(value)) {
                    baseQuoteItem.setSellPricesRawData(new String[0]);
                    return;
                }
                String[] sellPrices = value.split(",");
                for (int i = 0; i < sellPrices.length; i++) {
                    sellPrices[i] = sellPrices[i].trim();
                    sellPrices[i] = Base93.getDecodeNumber(sellPrices[i]);
                }
                baseQuoteItem.setSellPricesRawData(sellPrices);
                break;
            // Unlike the "34" case in setQuoteItemField, this keeps only the part before "|" of
            // each entry and drops the single volume, so an entry without "|" still gives a
            // volume.
            case "34":

                String[] buyVolums;
                if (TextUtils.isEmpty(value)) {
                    buyVolums = new String[0];
                } else {
                    buyVolums = value.split(",");
                }

                String[] volums = new String[buyVolums.length];
                for (int i = 0; i < buyVolums.length; i++) {
                    try {
                        buyVolums[i] = buyVolums[i].trim();
                        // Limit 2 splits only at the first "|", and anything after it is ignored
                        // here.
                        String[] volumCloneSource = buyVolums[i].split("[|]", 2);
                        volumCloneSource[0] = Base93.getDecodeNumber(volumCloneSource[0]);
                        volums[i] = volumCloneSource[0];
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                baseQuoteItem.setBuyVolumesRawData(volums);
                break;
            case "36":
                String[] sellVolums;
                if (TextUtils.isEmpty(value)) {
                    sellVolums = new String[0];
                } else {
                    sellVolums = value.split(",");
                }
                String[] volums1 = new String[sellVolums.length];
                for (int i = 0; i < sellVolums.length; i++) {
                    try {
                        sellVolums[i] = sellVolums[i].trim();
                        String[] volumCloneSource = sellVolums[i].split("[|]", 2);
                        volumCloneSource[0] = Base93.getDecodeNumber(volumCloneSource[0]);
                        volums1[i] = volumCloneSource[0];
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                baseQuoteItem.setSellVolumesRawData(volums1);
                break;
        }
    }

    /**
     * Turns broker text into BrokerInfoItem entries. The text is split into groups on ITEM_SEP and
     * each group into records on RECORD_SEP, and every record adds one item whose state is the
     * index of its group. A record with exactly three fields sets id, corp and corporation; any
     * other record with at least one field sets only id, from its first field.
     */
    private static void parseBrokerInfo(
            ArrayList<BrokerInfoItem> destItemList, String value) {

        String[] itemsStr = value.split(Delimiters.ITEM_SEP);

        for (int i = 0; i < itemsStr.length; i++) {
            String[] values = itemsStr[i].split(Delimiters.RECORD_SEP);

            for (String value1 : values) {
                String[] valueItem = value1.split(Delimiters.FIELD_SEP);
                BrokerInfoItem qi = new BrokerInfoItem();

                if (valueItem.length == 3) {
                    qi.id = valueItem[0];
                    qi.corp = valueItem[1];
                    qi.corporation = valueItem[2];
                    qi.state = i;
                } else if (valueItem.length > 0) {
                    qi.id = valueItem[0];
                    qi.state = i;
                }

                // Added for every record, even one that splits into no fields, so the list has one
                // entry per record.
                destItemList.add(qi);
            }
        }
    }

    /**
     * Parses a quote with its extra sections but no order depth. The text is split on ITEM_SEP
     * into positional sections: 0 holds the quote records, 1 tick rows, 2 the up, same and down
     * counts, 3 option fields, and 4 the fund type. Sections 1 to 4 all apply to the first parsed
     * item.
     */
    private static void parseQuoteItems(int[] subscribeCodes,
                                        ArrayList<QuoteItem> destItemList,
                                        String value) {

        String[] itemsStr = value.split(Delimiters.ITEM_SEP);

        int[]  code;
        for (int i = 0; i < itemsStr.length; i++) {
            if (i == 0) {
                code = subscribeCodes;
                // Later sections call destItemList.get(0), so section 0 must produce at least one
                // item whenever they are present.
                parseQuoteItemList(code, destItemList, itemsStr[0]);
            } else if (i == 1) {
                String[] values = itemsStr[1].split(Delimiters.RECORD_SEP);
                int length = values.length;

                if (length > 0) {
                    // Only the first quote receives tick rows.
                    parseQuoteItemTickRowValue(destItemList.get(0), values, length);
                }
            } else if (i == 2) {
                // A blank counts or option section is skipped, leaving those fields unchanged.
                if (itemsStr[2].trim().length() <= 0) continue;

                String[] value21 = itemsStr[2].split(Delimiters.FIELD_SEP);
                QuoteItem quoteItem = destItemList.get(0);

                for (int j = 0; j < value21.length; j++) {
                    setCountField(j, quoteItem, value21[j]);
                }
            } else if (i == 3) {
                if (itemsStr[3].trim().length() <= 0) continue;

                String[] value31 = itemsStr[3].split(Delimiters.FIELD_SEP);
                QuoteItem quoteItem = destItemList.get(0);

                for (int k = 0; k < value31.length; k++) {
                    setOptionField(k, quoteItem, value31[k]);
                }

                // Runs after the option fields, so it uses the end date just set at option
                // position 7 and replaces any remaining-days value from position 24.
                calculateRemainDays(quoteItem);
            } else if (i == 4) {
                QuoteItem quoteItem = destItemList.get(0);
                // The fund type is stored as received, even when empty.
                quoteItem.fundType = itemsStr[4];
            }
        }
    }

    /**
     * Reads sections 0 to 3 as parseQuoteItems does, followed by depth sections whose meaning
     * depends on the first item's market. For "hk" in any case, sections 4 and 5 are the sell and
     * buy broker queues, 6 holds sums and averages, and 7 the fund type. For other markets, 4 is
     * the order-quantity list, 5 holds sums and averages, and 6 the fund type.
     */
    private static void parseQuoteItemsWithDepth(int[] subscribeCodes,
                                        ArrayList<QuoteItem> destItemList,
                                        ArrayList<OrderQuantityItem> destIOrderQuantityList,
                                        ArrayList<BrokerInfoItem> destBrokerInfoListSell,
                                        ArrayList<BrokerInfoItem> destBrokerInfoListBuy,
                                        ArrayList<OrderQuantityItem> destIOrderQuantityBuyList,
                                        ArrayList<OrderQuantityItem> destIOrderQuantitySellList,
                                        String value) {

        String[] itemsStr = value.split(Delimiters.ITEM_SEP);

        int[]  code;
        for (int i = 0; i < itemsStr.length; i++) {
            if (i == 0) {
                code = subscribeCodes;
                parseQuoteItemList(code, destItemList, itemsStr[0]);
            } else if (i == 1) {
                String[] values = itemsStr[1].split(Delimiters.RECORD_SEP);
                int length = values.length;

                if (length > 0) {
                    parseQuoteItemTickRowValue(destItemList.get(0), values, length);
                }
            } else if (i == 2) {
                if (itemsStr[2].trim().length() <= 0) continue;

                String[] value21 = itemsStr[2].split(Delimiters.FIELD_SEP);
                QuoteItem quoteItem = destItemList.get(0);

                for (int j = 0; j < value21.length; j++) {
                    setCountField(j, quoteItem, value21[j]);
                }
            } else if (i == 3) {
                if (itemsStr[3].trim().length() <= 0) continue;

                String[] value31 = itemsStr[3].split(Delimiters.FIELD_SEP);
                QuoteItem quoteItem = destItemList.get(0);

                for (int k = 0; k < value31.length; k++) {
                    setOptionField(k, quoteItem, value31[k]);
                }

                calculateRemainDays(quoteItem);
            } else if (i == 4) {
                // Sections 4 and 5 need non-empty text and a market, which comes from key "5" in
                // section 0; without a market the depth is not parsed.
                if (itemsStr[4] == null || itemsStr[4].length() <= 0)
                    continue;

                QuoteItem quoteItem = destItemList.get(0);
                String market = quoteItem.market;
                String subtype = quoteItem.subtype;
                if (TextUtils.isEmpty(market)) continue;

                // hk text feeds two parsers: parseBrokerInfo fills the sell broker list, and
                // parseOrderQuantityList builds the item's orderItems from the same text.
                if (market.equalsIgnoreCase("hk")) {
                    parseBrokerInfo(destBrokerInfoListSell, itemsStr[4]);
                    destItemList.get(0).orderItems = new ArrayList<OrderQuantityItem>();
                    parseOrderQuantityList(destItemList.get(0).orderItems,itemsStr[4]);

                } else {
                    // parseOrderQuantities fills the full list and splits it: the first 10 records
                    // go to the sell list and the rest to the buy list.
                    parseOrderQuantities(destIOrderQuantityList, destIOrderQuantityBuyList, destIOrderQuantitySellList, itemsStr[4], market, subtype);
                    // The item holds references to the same sell and buy lists as the response,
                    // not copies, so a change through one is seen through the other.
                    destItemList.get(0).orderItems = destIOrderQuantitySellList;
                    destItemList.get(0).bidItems = destIOrderQuantityBuyList;
                }
            } else if (i == 5) {

                if (itemsStr[5] == null || itemsStr[5].length() <= 0)
                    continue;

                QuoteItem quoteItem = destItemList.get(0);
                String market = quoteItem.market;

                if (TextUtils.isEmpty(market)) continue;

                if (market.equalsIgnoreCase("hk")) {
                    parseBrokerInfo(destBrokerInfoListBuy, itemsStr[5]);
                    destItemList.get(0).bidItems = new ArrayList<OrderQuantityItem>();
                    parseOrderQuantityList(destItemList.get(0).bidItems, itemsStr[5]);
                } else {
                    // Sum and average fields by position: 0 (sumSell) and 1 (sumBuy) are formatted
                    // as volumes, while 2 (averageBuy) and 3 (averageSell) are formatted as
                    // prices. Extra positions are ignored.
                    String[] sumBuySum = itemsStr[5].split(Delimiters.FIELD_SEP);

                    for (int k = 0; k < sumBuySum.length; k++) {
                        if (k == 0) {
                            quoteItem.sumSell = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.sumSell = FormatUtility.formatVolumeRowData(quoteItem.sumSell, quoteItem.market, quoteItem.subtype);
                        } else if (k == 1) {
                            quoteItem.sumBuy = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.sumBuy = FormatUtility.formatVolumeRowData(quoteItem.sumBuy, quoteItem.market, quoteItem.subtype);
                        } else if (k == 2) {
                            quoteItem.averageBuy = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.averageBuy = FormatUtility.formatPrice(quoteItem.averageBuy, quoteItem.market, quoteItem.subtype);
                        } else if (k == 3) {
                            quoteItem.averageSell = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.averageSell = FormatUtility.formatPrice(quoteItem.averageSell, quoteItem.market, quoteItem.subtype);
                        }
                    }
                }
            } else if (i == 6) {
                QuoteItem quoteItem = destItemList.get(0);
                String market = quoteItem.market;
                // Without a market this section is skipped as well; unlike sections 4 and 5, there
                // is no separate empty-text check before it.
                if (TextUtils.isEmpty(market)) continue;


                if (market.equalsIgnoreCase("hk")) {
                    String[] sumBuySum = itemsStr[6].split(Delimiters.FIELD_SEP);

                    for (int k = 0; k < sumBuySum.length; k++) {
                        if (k == 0) {
                            quoteItem.sumSell = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.sumSell = FormatUtility.formatVolumeRowData(quoteItem.sumSell, quoteItem.market, quoteItem.subtype);
                        } else if (k == 1) {
                            quoteItem.sumBuy = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.sumBuy = FormatUtility.formatVolumeRowData(quoteItem.sumBuy, quoteItem.market, quoteItem.subtype);
                        } else if (k == 2) {
                            quoteItem.averageBuy = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.averageBuy = FormatUtility.formatPrice(quoteItem.averageBuy, quoteItem.market, quoteItem.subtype);
                        } else if (k == 3) {
                            quoteItem.averageSell = Base93.getDecodeNumber(sumBuySum[k]);
                            quoteItem.averageSell = FormatUtility.formatPrice(quoteItem.averageSell, quoteItem.market, quoteItem.subtype);
                        }
                    }

                } else {
                    // For non-hk markets section 6 is the fund type; for hk it comes one section
                    // later, in 7.
                    quoteItem.fundType = itemsStr[6];
                }
            } else if (i == 7) {
                QuoteItem quoteItem = destItemList.get(0);
                // Reached only with eight or more sections, and runs whatever the market; for a
                // non-hk market this replaces the fund type already set from section 6.
                quoteItem.fundType = itemsStr[7];
            }
        }
    }
    /**
     * Parses quotes and their extra sections without order depth, through parseQuoteItems. Empty
     * text returns the response with quoteItems unset.
     */
    public static QuoteResponse parseQuoteOnlyResponse(int[] codes, String rowValue){
        QuoteResponse result = new QuoteResponse();
        if (rowValue == null || rowValue.length() <= 0) return result;

        result.quoteItems = new ArrayList<QuoteItem>();
        parseQuoteItems(codes, result.quoteItems, rowValue);
        return result;
    }

    /**
     * Stores option fields by their position within the option section. Positions 0 to 22 set the
     * same fields as the named keys in setQuoteItemField (for example, position 5 matches
     * "exePrice"), and 23 to 26 add trade phase, remaining days, leverage ratio and premium rate.
     * Positions past 26 are ignored.
     */
    private static void setOptionField(int fieldId, QuoteItem quoteItem, String value) {
        if (fieldId == 0) {
            quoteItem.contractID = value;
            quoteItem.optionType = getOptionType(value);
            L.e("optionType", "optionType: " + quoteItem.optionType);
        } else if (fieldId == 1) {
            quoteItem.objectID = value;
        } else if (fieldId == 2) {
            quoteItem.stockSymble = value;
        } else if (fieldId == 3) {
            quoteItem.stockType = value;
        } else if (fieldId == 4) {
            quoteItem.stockUnit = Base93.getDecodeNumber(value);
        } else if (fieldId == 5) {
            quoteItem.exePrice = Base93.getDecodeNumber(value);
        } else if (fieldId == 6) {
            quoteItem.startDate = Base93.getDecodeNumber(value);
        } else if (fieldId == 7) {
            quoteItem.endDate = Base93.getDecodeNumber(value);
        } else if (fieldId == 8) {
            quoteItem.exeDate = Base93.getDecodeNumber(value);
        } else if (fieldId == 9) {
            quoteItem.delDate = Base93.getDecodeNumber(value);
        } else if (fieldId == 10) {
            quoteItem.expDate = Base93.getDecodeNumber(value);
        } else if (fieldId == 11) {
            quoteItem.version = Base93.getDecodeNumber(value);
        } else if (fieldId == 12) {
            quoteItem.setPresetPriceRawData(Base93.getDecodeNumber(value));
        } else if (fieldId == 13) {
            // Price formatting uses the item's market and subtype, which section 0 has set by now
            // when it includes keys "5" and "6".
            quoteItem.setPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
        } else if (fieldId == 14) {
            quoteItem.stockClose = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
        } else if (fieldId == 15) {
            quoteItem.stockLast = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
        } else if (fieldId == 16) {
            quoteItem.isLimit = value;
        } else if (fieldId == 17) {
            quoteItem.marginUnit = value;
        } else if (fieldId == 18) {
            quoteItem.roundLot = value;
        } else if (fieldId == 19) {
            quoteItem.inValue = value;
        } else if (fieldId == 20) {
            quoteItem.timeValue = value;
        } else if (fieldId == 21) {
            quoteItem.preInterest = value;
        } else if (fieldId == 22) {
            quoteItem.openInterest = value;
        } else if (fieldId == 23) {
            quoteItem.tradePhase = value;
        } else if (fieldId == 24) {
            // This value from the server is replaced afterwards by calculateRemainDays when the
            // end date parses.
            quoteItem.remainDate = value;
        } else if (fieldId == 25) {
            quoteItem.leverageRatio = value;
        } else if (fieldId == 26) {
            quoteItem.premiumRate = value;
        }
    }

    /**
     * Null-safe wrapper; parseQuoteItemList runs it after calculateColumns.
     */
    public static void formatColumns(QuoteItem item) {
        if (item != null) {
            item.formatColumnValue();
        }
    }

    /**
     * Fills quoteItem.tradeTick with one row per tick record and five columns. Column 0 is kept as
     * received, and column 1 is decoded and zero-padded to eight digits. Column 2 is decoded and
     * formatted as a volume, column 3 is decoded and formatted as a price, and column 4 is decoded
     * and passed to TickValueFormatter.
     */
    private static void parseQuoteItemTickRowValue(QuoteItem quoteItem, String[] rowValue, int length) {
        // Rows are sized by the array while the loop runs to length; both callers pass the array's
        // own length, so every row is visited.
        quoteItem.tradeTick = new String[rowValue.length][5];

        for (int i = 0; i < length; i++) {
            // Without a limit, split drops trailing empty fields, and any column a record lacks
            // stays null.
            String[] rowItemValue = rowValue[i].split(Delimiters.FIELD_SEP);

            // Fields beyond the fifth are ignored.
            int valueLength = rowItemValue.length > 5 ? 5 : rowItemValue.length;
            for (int j = 0; j < valueLength; j++) {
                if (j == 3) {
                    rowItemValue[j] = Base93.getDecodeNumber(rowItemValue[j]);
                    // The price uses the item's market and subtype, so section 0 must have set
                    // them for market-specific formatting.
                    quoteItem.tradeTick[i][j] = FormatUtility.formatPrice(rowItemValue[j], quoteItem.market, quoteItem.subtype);
                }
                else if (j == 1) {
                    rowItemValue[j] = Base93.getDecodeNumber(rowItemValue[j]);
                    // Example: if the decoded value is 93015, formatStringToLong gives 93015 and
                    // %08d produces "00093015". A value longer than eight digits is kept in full.
                    rowItemValue[j] = String.format("%08d", FormatUtility.formatStringToLong(rowItemValue[j]));
                    quoteItem.tradeTick[i][j] = rowItemValue[j];
                } else if (j == 4) {
                    rowItemValue[j] = Base93.getDecodeNumber(rowItemValue[j]);
                    quoteItem.tradeTick[i][j] = TickValueFormatter.format(rowItemValue[j]);
                } else if (j == 0) {
                    quoteItem.tradeTick[i][j] = rowItemValue[j];
                }
                else if (j == 2) {
                    rowItemValue[j] = Base93.getDecodeNumber(rowItemValue[j]);
                    quoteItem.tradeTick[i][j] = FormatUtility.formatVolumeRowData(rowItemValue[j], quoteItem.market, quoteItem.subtype);
                }
                else {
                    rowItemValue[j] = Base93.getDecodeNumber(rowItemValue[j]);
                    quoteItem.tradeTick[i][j] = FormatUtility.formatVolumeRowData(rowItemValue[j], quoteItem.market, quoteItem.subtype);
                }
            }
        }
    }

    /**
     * Builds one OrderQuantityItem per ITEM_SEP group, collecting ids and quantities from the
     * group's records. A record with exactly three fields adds its first field as the id and its
     * third as the quantity. Any other record with a non-empty first field adds that id with an
     * empty quantity.
     */
    private static void parseOrderQuantityList(ArrayList<OrderQuantityItem> destItemList, String value) {
        String[] itemStr = value.split(Delimiters.ITEM_SEP);


        for (int i = 0; i < itemStr.length; i++) {

            String[] rowValues = itemStr[i].split(Delimiters.RECORD_SEP);
            OrderQuantityItem item = new OrderQuantityItem();
            // ID_ and QUANTITY_ always grow together, so index i in one matches index i in the
            // other.
            item.QUANTITY_ = new ArrayList<String>();
            item.ID_ = new ArrayList<String>();

            int length = rowValues.length;
            for (int j = 0; j < length; j++) {
                String[] rowItemValue = rowValues[j].split(Delimiters.FIELD_SEP);

                if (rowItemValue.length == 3) {
                    item.ID_.add(rowItemValue[0]);
                    item.QUANTITY_.add(rowItemValue[2]);
                } else if (rowItemValue.length > 0) {
                    // A record whose first field is empty adds nothing, though the group's item is
                    // still added below.
                    if (!TextUtils.isEmpty(rowItemValue[0])) {
                        item.ID_.add(rowItemValue[0]);
                        item.QUANTITY_.add("");
                    }
                }
            }

            destItemList.add(item);
        }
    }

    /**
     * Parses non-hk depth: every record becomes one OrderQuantityItem built from "id=quantity"
     * fields, with quantities formatted as volumes for the given market and subtype. All items go
     * to destItemList; the first 10 also go to the sell list, and any after them go to the buy
     * list.
     */
    private static void parseOrderQuantities(ArrayList<OrderQuantityItem> destItemList,
                                             ArrayList<OrderQuantityItem> destIOrderQuantityBuyList, ArrayList<OrderQuantityItem> destIOrderQuantitySellList,
                                             String value, String market, String subtype) {
        String[] rowValue = value.split(Delimiters.RECORD_SEP);
        int length = rowValue.length;

        if (length > 0) {
            for (String s : rowValue) {
                String[] rowItemValue = s.split(Delimiters.FIELD_SEP);
                OrderQuantityItem item1 = new OrderQuantityItem();
                item1.ID_ = new ArrayList<String>(rowItemValue.length);
                item1.QUANTITY_ = new ArrayList<String>(rowItemValue.length);

                for (int i = 0; i < rowItemValue.length; i++) {
                    // Empty fields, such as those left by consecutive separators, are skipped.
                    if (rowItemValue[i].equals("")) {
                        continue;
                    }

                    // Only fields with text after "=" are kept: "a=" splits into one part and "a"
                    // has none, so both are dropped. With "a=b=c" the id is "a" and the quantity
                    // is "b".
                    String[] sumValue = rowItemValue[i].split("=");
                    if (sumValue.length > 1) {
                        if (sumValue[1] != null) {
                            item1.ID_.add(sumValue[0]);
                            item1.QUANTITY_.add(FormatUtility.formatVolumeRowData(sumValue[1], market, subtype));
                        }
                    }
                }

                destItemList.add(item1);
            }

            // Position decides the side. With 20 records, 0 to 9 become sell entries and 10 to 19
            // buy entries; with 6 records all become sell entries and the buy list stays empty.
            // Items already in destItemList before the call count toward the first 10.
            int j = 0;
            if (destItemList.size() > 0) {
                for (OrderQuantityItem o : destItemList) {
                    if (j < 10) {
                        destIOrderQuantitySellList.add(o);
                    } else {
                        destIOrderQuantityBuyList.add(o);
                    }
                    j++;
                }
            }
        }
    }

    /**
     * Parses quote records into QuoteItems. Each record is split on HEADER_SEP: its first part
     * holds the quote fields, mapped to fieldKeys by position or by the requested codes, and its
     * second part is kept raw as addValueStr for parseAddValueModels. After its fields are set,
     * each item is post-processed in a fixed order and then added.
     */
    private static void parseQuoteItemList(int[] codes, ArrayList<QuoteItem> destItemList, String value) {
        // Empty text adds no items.
        if (TextUtils.isEmpty(value)) return;

        int[] correctCodes = null;
        // When the codes mean all fields, correctCodes stays null and field j uses fieldKeys[j].
        if (!CodeArrayUtils.isAllCodes(codes)) {
            correctCodes = codes;
        }

        int[] codeFieldIds = null;
        if (correctCodes != null) {
            // Explicit codes are expanded, joined with commas and split again, giving one int per
            // field. Each int is an index into fieldKeys, so every value must be below its length.
            // Example: if expansion yields 1, 2 and 7, a record's fields go to keys "1" (id), "2"
            // (name) and "7" (last price).
            String[] codeStrs = CodeArrayUtils.joinCodes(CodeArrayUtils.expandCodes(correctCodes)).split(",");
            codeFieldIds = new int[codeStrs.length];
            for (int j = 0; j < codeFieldIds.length; j++) {
                codeFieldIds[j] = FormatUtility.formatStringToInt(codeStrs[j]);
            }
        }

        String[] rowValue = value.split(Delimiters.RECORD_SEP);
        int length = rowValue.length;
        if (length > 0) {
            for (String s : rowValue) {
                // Without a limit, split drops trailing empty parts, so a record that ends in
                // HEADER_SEP gets no addValueStr.
                String[] rowItemValue = s.split(Delimiters.HEADER_SEP);
                QuoteItem quoteItem = new QuoteItem();

                if (rowItemValue.length > 0) {
                    String[] quoteItemValue = rowItemValue[0].split(Delimiters.FIELD_SEP);
                    int itemLength = quoteItemValue.length;
                    int subscribeLength = codeFieldIds == null ? 0 : codeFieldIds.length;
                    // Reads the smaller of the field count and the key count, which is
                    // fieldKeys.length in positional mode and the expanded code count otherwise.
                    // Extra fields are ignored, and absent ones leave the item's defaults.
                    int splitLength = correctCodes == null ? (fieldKeys.length > quoteItemValue.length ? quoteItemValue.length : fieldKeys.length) : (itemLength > subscribeLength ? subscribeLength : itemLength);

                    for (int j = 0; j < splitLength; j++) {
                        String fieldKey = fieldKeys[correctCodes == null ? j : codeFieldIds[j]];
                        setQuoteItemField(fieldKey, quoteItem, quoteItemValue[j]);
                    }

                    // Level-2 data is applied first, then column values are calculated and then
                    // formatted. The hk volume is cleared last, so the blank is what the item
                    // keeps when this method returns.
                    L2TickParser.applyLevel2(quoteItem);
                    calculateColumns(quoteItem);
                    formatColumns(quoteItem);
                    clearHkVolume(quoteItem);
                }
                // A record with no second HEADER_SEP part leaves addValueStr unset, which
                // parseAddValueModels turns into one empty model.
                if (rowItemValue.length > 1) {
                    quoteItem.addValueStr = rowItemValue[1];
                }

                // An item is added for every record, even one that yields no fields.
                destItemList.add(quoteItem);
            }
        }
    }

    /**
     * Uses exact float comparison, so a small non-zero value such as 0.0001 does not count as
     * zero.
     */
    public static boolean isZeroValue(String str) {
        return FormatUtility.formatStringToFloat(str) == 0;
    }

    /**
     * Returns "P" if the text contains a capital P anywhere, otherwise "C" if it contains a
     * capital C, otherwise null. P is tested first, so text holding both letters gives "P".
     * Matching is case-sensitive, and null or empty input gives null.
     */
    public static String getOptionType(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("P")) {
                return "P";
            } else if (value.contains("C")) {
                return "C";
            }
        }
        return null;
    }

    // Clears the volume of hk items with subtype 1400
    public static void clearHkVolume(QuoteItem quoteItem) {
        if (quoteItem != null) {
            // The id only needs to contain "hk" somewhere, and the subtype must equal "1400"
            // exactly. The volume becomes an empty string, not null.
            if (quoteItem.id != null && quoteItem.id.contains("hk") && quoteItem.subtype != null && quoteItem.subtype.equals("1400")) {
                quoteItem.volume = "";
            }
        }
    }

    /**
     * Sets item.remainDate to the number of days left until item.endDate, read as yyyyMMdd and
     * rounded up. If the end date is null or does not parse, remainDate is left as it was.
     */
    public static void calculateRemainDays(QuoteItem item) {
        long time = System.currentTimeMillis();
        long endTime = 0;
        try {
            // The date parses to local midnight in the default time zone, so the count runs to the
            // start of the end day.
            endTime = new SimpleDateFormat("yyyyMMdd").parse(item.endDate).getTime();
        } catch (Exception e) {
            return;
        }
        // 86400000 ms is one day. Example: 36 hours before the end date gives 1.5, which ceil
        // rounds to 2; 12 hours after gives -0.5, which ceil makes 0; exactly three days after
        // gives -3.
        item.remainDate = String.valueOf((int) Math.ceil((endTime - time) / 86400000F));
    }

    /**
     * Converts JSON array text into one string per element using toString, so a nested object or
     * array becomes its JSON text and a number its decimal text. Text that is not a valid JSON
     * array returns null instead of throwing.
     */
    private static String[] parseJsonArray(String value) {
        String[] result;
        try {
            JSONArray jsonArray = new JSONArray(value);
            result = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.get(i).toString();
            }
        } catch (JSONException e) {
            // Callers store this null directly, so a series that fails to parse reaches the model
            // as null rather than an empty array.
            result = null;
        }

        return result;
    }

    /** Empty, "-" or not a whole number: no value to compute with. */
    public static boolean isInvalid(String raw) {
        if (TextUtils.isEmpty(raw) || "-".equals(raw)) return true;
        // Long.parseLong accepts an optional leading sign, so "-5" and "+5" are valid, while
        // "1.5", " 5" and any number outside the long range are invalid.
        try {
            Long.parseLong(raw);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
