/*
 * Turns delimited sector-ranking text into a BankuaiRankingResponse whose list holds one
 * RankingItem per record. Records are split on RECORD_SEP and fields on FIELD_SEP, and each field
 * is assigned by position from a name array through setRankingField. computeDerivedFields then
 * fills the change, flag and ratio members from the raw strings. Only after that does
 * formatItemPrices rewrite the price members using item.market and item.subtype, so derivation
 * always sees the unformatted values.
 */
package com.drateto.core.parser;

import com.drateto.core.RankingItem;
import com.drateto.core.response.BankuaiRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collections;

public class BankuaiRankingParser {
    /**
     * Default column order of the sector feed. None of these names feeds a price or share member,
     * so with this order every derived value ends up "0".
     */
    public static final String[] rankingFieldNames = new String[]{
            "bankname",
            "BankID",
            "bankpercent",
            "bankup",
            "bankupname",
            "bankupid",
            "bankuuppercent",
            "bankuup"
    };

    /**
     * Uses the default column order. Example: a record with only sector columns has a null
     * lastPrice, giving flag "!", change "0", and "0" for every rate and value.
     */
    public static BankuaiRankingResponse parseBankuaiRanking(String dataString) {
        return parseBankuaiRanking(dataString, rankingFieldNames);
    }

    /**
     * response.list is created before the empty check, so callers always get a list, which is
     * empty for null or empty input. Every record split from non-empty input yields an item, even
     * a record with no usable fields.
     */
    public static BankuaiRankingResponse parseBankuaiRanking(String dataString, String[] fieldNames) {

        BankuaiRankingResponse response = new BankuaiRankingResponse();
        response.list = new ArrayList<>();

        String[] values;

        if (dataString == null || dataString.length() == 0)
            return response;

        values = dataString.split(Delimiters.RECORD_SEP);
        if (values.length > 0) {
            for (String value : values) {
                RankingItem rankingItem = new RankingItem();

                String[] itemString = value.split(Delimiters.FIELD_SEP);
                for (int t = 0; t < itemString.length; t++) {
                    // Fields past the end of fieldNames are ignored; names absent from a short
                    // record leave their members null.
                    if (t < fieldNames.length) {
                        setRankingField(fieldNames[t], rankingItem, itemString[t]);
                    }
                }

                computeDerivedFields(rankingItem);
                formatItemPrices(rankingItem);
                response.list.add(rankingItem);
            }
        }
        return response;
    }

    /**
     * Derives the display values from the raw strings, in a fixed order: flag and change first,
     * then changeRate (which needs change), then ratios and products. Each block falls back to "0"
     * when an input it checks is null or empty.
     */
    public static void computeDerivedFields(RankingItem item) {
        // A missing last price yields flag "!" and a zero change, and no other checks run.
        if (item.lastPrice == null || item.lastPrice.length() == 0) {
            item.lastPrice = "0";
            item.upDownnFlag = "!";
            item.change = "0";
        } else {

            // Blank previous close and limit prices become "0" so the comparisons below always
            // have a value.
            if (item.preClosePrice == null || item.preClosePrice.length() == 0)
                item.preClosePrice = "0";
            if (item.limitUP == null || item.limitUP.length() == 0)
                item.limitUP = "0";
            if (item.limitDown == null || item.limitDown.length() == 0)
                item.limitDown = "0";

            long tmp = FormatUtility.formatStringToLong(item.lastPrice);
            long tmpPreClose = FormatUtility.formatStringToLong(item.preClosePrice);

            // Flag precedence is limit-up "*", then limit-down "/", then "+" when above the
            // previous close, and "-" otherwise, which includes an unchanged price. The limit
            // tests compare the strings exactly. Example: last 1050, previous close 1000, limit-up
            // 1100 gives "+".
            item.upDownnFlag = item.lastPrice.equals(item.limitUP) ? "*" : item.lastPrice.equals(item.limitDown) ? "/" :
                    tmp > tmpPreClose ? "+" : "-";

            // A negative difference keeps its minus sign from Long.toString, and only a positive
            // one gets "+", so 1050 against 1000 yields "+50" and a zero difference yields "0".
            item.change = Long.toString(tmp - tmpPreClose);

            if (tmp - tmpPreClose > 0)
                item.change = "+" + item.change;
        }

        if (item.change != null && !item.change.isEmpty() &&
                item.preClosePrice != null && !item.preClosePrice.isEmpty()) {

            double tmp = FormatUtility.formatStringToDouble(item.change);
            double tmpPreClose = FormatUtility.formatStringToDouble(item.preClosePrice);

            // The rate is change over previous close times 100, made non-negative because the
            // direction is carried by upDownnFlag. Example: change "+50" over "1000" gives 5.0,
            // passed to formatSuffixLen with 2. A zero previous close gives 0.
            double tmpChangeRate = tmpPreClose == 0 ? 0 : tmp / tmpPreClose * 100;

            item.changeRate = FormatUtility.formatSuffixLen(Double.toString(tmpChangeRate < 0 ? tmpChangeRate * -1 : tmpChangeRate), 2);
        } else {
            item.changeRate = "0";
        }

        if (item.volume != null && !item.volume.isEmpty() &&
                item.circulatingShares != null && !item.circulatingShares.isEmpty()) {
            double tmpVolume = FormatUtility.formatStringToDouble(item.volume);
            double tmpCirculatingShares = FormatUtility.formatStringToDouble(item.circulatingShares);

            // turnoverRate is the plain volume over circulating shares ratio, with no factor of
            // 100, unlike changeRate.
            double tmpTurnoverRate = tmpVolume / tmpCirculatingShares;

            item.turnoverRate = FormatUtility.formatSuffixLen(Double.toString(tmpTurnoverRate), 2);
        } else {
            item.turnoverRate = "0";
        }

        if (item.lastPrice != null && !item.lastPrice.isEmpty() &&
                item.receipts != null && !item.receipts.isEmpty()) {
            double tmpLastPrice = FormatUtility.formatStringToDouble(item.lastPrice);
            double tmpReceipts = FormatUtility.formatStringToDouble(item.receipts);

            // pe is last price over receipts, and roe below is last price over netAsset, both
            // passed to formatSuffixLen with 2.
            double tmppe = tmpLastPrice / tmpReceipts;

            item.pe = FormatUtility.formatSuffixLen(Double.toString(tmppe), 2);
        } else {
            item.pe = "0";
        }

        if (item.lastPrice != null && !item.lastPrice.isEmpty() &&
                item.netAsset != null && !item.netAsset.isEmpty()) {
            double tmpLastPrice = FormatUtility.formatStringToDouble(item.lastPrice);
            double tmpNetAsset = FormatUtility.formatStringToDouble(item.netAsset);

            double tmproe = tmpLastPrice / tmpNetAsset;

            item.roe = FormatUtility.formatSuffixLen(Double.toString(tmproe), 2);
        } else {
            item.roe = "0";
        }

        if (item.lastPrice != null && !item.lastPrice.isEmpty() &&
                item.capitalization != null && !item.capitalization.isEmpty()) {
            long tmpLastPrice = FormatUtility.formatStringToLong(item.lastPrice);
            long tmpCapitalization = FormatUtility.formatStringToLong(item.capitalization);

            // totalValue and flowValue are long products of last price with capitalization and
            // with circulating shares respectively.
            long tmpTotalValue = tmpLastPrice * tmpCapitalization;

            item.totalValue = Long.toString(tmpTotalValue);
        } else {
            item.totalValue = "0";
        }

        if (item.lastPrice != null && !item.lastPrice.isEmpty() &&
                item.circulatingShares != null && !item.circulatingShares.isEmpty()) {
            long tmpLastPrice = FormatUtility.formatStringToLong(item.lastPrice);
            long tmpCirculatingShares = FormatUtility.formatStringToLong(item.circulatingShares);

            long tmpFlowValue = tmpLastPrice * tmpCirculatingShares;

            item.flowValue = Long.toString(tmpFlowValue);
        } else {
            item.flowValue = "0";
        }

        if (item.preClosePrice != null && !item.preClosePrice.isEmpty()) {

            double tmpHighPrice = FormatUtility.formatStringToDouble(item.highPrice);
            double tmpLowPrice = FormatUtility.formatStringToDouble(item.lowPrice);
            double tmpPreClosePrice = FormatUtility.formatStringToDouble(item.preClosePrice);

            // Amplitude is the high-low range over previous close, with no factor of 100, and is 0
            // when the previous close is 0.
            double tmpAmplitudeRate = tmpPreClosePrice == 0 ? 0 : (tmpHighPrice - tmpLowPrice) / tmpPreClosePrice;

            item.amplitudeRate = FormatUtility.formatSuffixLen(Double.toString(tmpAmplitudeRate), 2);
        } else {
            item.amplitudeRate = "0";
        }
    }

    /**
     * Maps one column name to its RankingItem member; names not listed are ignored, so a name
     * array may include columns to skip. Some names differ from their members: "hkType" sets
     * market, "totalVolume" sets totalValue, "flowVolume" sets flowValue, and "limitUp" sets
     * limitUP.
     */
    public static void setRankingField(String key, RankingItem item, String value) {
        if (key.equals("status")) {
            item.status = value;
        } else if (key.equals("BankID")) {
            item.bankid = value;
        } else if (key.equals("bankname")) {
            item.bankname = value;
        } else if (key.equals("bankupname")) {
            item.bankupname = value;
        } else if (key.equals("bankupid")) {
            item.bankupid = value;
        } else if (key.equals("bankup")) {
            item.bankup = value;
        } else if (key.equals("bankpercent")) {
            item.bankpercent = value;
        } else if (key.equals("bankuuppercent")) {
            item.bankuuppercent = value;
        } else if (key.equals("bankuup")) {
            item.bankuup = value;
        } else if (key.equals("datetime")) {
            item.datetime = value;
        } else if (key.equals("pinyin")) {
            item.pinyin = value;
        } else if (key.equals("hkType")) {
            item.market = value;
        } else if (key.equals("subtype")) {
            item.subtype = value;
        } else if (key.equals("lastPrice")) {
            item.lastPrice = value;
        } else if (key.equals("highPrice")) {
            item.highPrice = value;
        } else if (key.equals("openPrice")) {
            item.openPrice = value;
        } else if (key.equals("preClosePrice")) {
            item.preClosePrice = value;
        } else if (key.equals("changeRate")) {
            item.changeRate = value;
        } else if (key.equals("volume")) {
            item.volume = value;
        } else if (key.equals("nowVolume")) {
            item.nowVolume = value;
        } else if (key.equals("turnoverRate")) {
            item.turnoverRate = value;
        } else if (key.equals("amplitudeRate")) {
            item.amplitudeRate = value;
        } else if (key.equals("limitUp")) {
            item.limitUP = value;
        } else if (key.equals("limitDown")) {
            item.limitDown = value;
        } else if (key.equals("lowPrice")) {
            item.lowPrice = value;
        } else if (key.equals("averageValue")) {
            item.averageValue = value;
        } else if (key.equals("change")) {
            item.change = value;
        } else if (key.equals("amount")) {
            item.amount = value;
        } else if (key.equals("volumeRatio")) {
            item.volumeRatio = value;
        } else if (key.equals("buyPrice")) {
            item.buyPrice = value;
        } else if (key.equals("sellPrice")) {
            item.sellPrice = value;
        } else if (key.equals("buyVolume")) {
            item.buyVolume = value;
        } else if (key.equals("sellVolume")) {
            item.sellVolume = value;
        } else if (key.equals("totalVolume")) {
            item.totalValue = value;
        } else if (key.equals("flowVolume")) {
            item.flowValue = value;
        } else if (key.equals("netAsset")) {
            item.netAsset = value;
        } else if (key.equals("PE")) {
            item.pe = value;
        } else if (key.equals("ROE")) {
            item.roe = value;
        } else if (key.equals("capitalization")) {
            item.capitalization = value;
        } else if (key.equals("circulatingShares")) {
            item.circulatingShares = value;
        } else if (key.equals("buyPrices")) {
            // List columns are split on commas into a new list, which replaces any earlier value
            // for that member.
            item.buyPrices = new ArrayList<>();
            Collections.addAll(item.buyPrices, value.split(","));
        } else if (key.equals("buyVolumes")) {
            item.buyVolumes = new ArrayList<>();
            Collections.addAll(item.buyVolumes, value.split(","));
        } else if (key.equals("sellPrices")) {
            item.sellPrices = new ArrayList<>();
            Collections.addAll(item.sellPrices, value.split(","));
        } else if (key.equals("sellVolumes")) {
            item.sellVolumes = new ArrayList<>();
            Collections.addAll(item.sellVolumes, value.split(","));
        } else if (key.equals("receipts")) {
            item.receipts = value;
        }
    }

    /**
     * Rewrites each price member, including change and every entry of buyPrices and sellPrices,
     * with formatPrice using the item's market and subtype. Volumes and rates are left as they
     * are.
     */
    public static void formatItemPrices(RankingItem item) {
        item.change = FormatUtility.formatPrice(item.change, item.market, item.subtype);
        item.lastPrice = FormatUtility.formatPrice(item.lastPrice, item.market, item.subtype);
        item.highPrice = FormatUtility.formatPrice(item.highPrice, item.market, item.subtype);
        item.lowPrice = FormatUtility.formatPrice(item.lowPrice, item.market, item.subtype);
        item.openPrice = FormatUtility.formatPrice(item.openPrice, item.market, item.subtype);
        item.preClosePrice = FormatUtility.formatPrice(item.preClosePrice, item.market, item.subtype);
        item.limitUP = FormatUtility.formatPrice(item.limitUP, item.market, item.subtype);
        item.limitDown = FormatUtility.formatPrice(item.limitDown, item.market, item.subtype);
        item.averageValue = FormatUtility.formatPrice(item.averageValue, item.market, item.subtype);
        item.buyPrice = FormatUtility.formatPrice(item.buyPrice, item.market, item.subtype);
        item.sellPrice = FormatUtility.formatPrice(item.sellPrice, item.market, item.subtype);
        if (item.buyPrices != null && item.buyPrices.size() > 0)
            for (int i = 0; i < item.buyPrices.size(); i++) {
                item.buyPrices.set(i, FormatUtility.formatPrice(item.buyPrices.get(i), item.market, item.subtype));
            }
        if (item.sellPrices != null && item.sellPrices.size() > 0)
            for (int i = 0; i < item.sellPrices.size(); i++) {
                item.sellPrices.set(i, FormatUtility.formatPrice(item.sellPrices.get(i), item.market, item.subtype));
            }
    }
}
