/*
 * Copies the fields of a QuoteItem, whose values arrive as strings, into the app's quote models:
 * the push model for detailed quotes and the lighter market-list row. Both fillQuoteData overloads
 * start with fillStock, which sets code, market, subtype and name, runs CodeInfoTranslation, and
 * adds last price, previous close and a flag bitmask. Later steps such as the hand lookup need
 * that identity to be set first. The five-level book helpers treat the buy list as having level
 * one last and the sell list as having level one first. Numbers are parsed with a default of 0.
 */
package com.wellebex.quote.shcloud.convert;

import android.text.TextUtils;

import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.HsStock;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QuoteItemMapper {

    /**
     * Fills the push model in this order: subtype tags, transfer type, identity, trading minute,
     * book, prices, status, hand-scaled volumes, after-hours data and extra fields. The book
     * helpers pad the item's price and volume lists in place, and later steps in this method see
     * the padded lists.
     */
    public static void fillQuoteData(QuoteItem item, QuotePushDataModel model) {
        if (!TextUtils.isEmpty(item.st)) {
            String[] ss = item.st.split(",");
            Set<String> set = new HashSet<>();
            for (String s : ss) {
                set.add(s);
          }
            model.setSubtypesOfSHC(set);
        }

        // Single-letter transfer codes become display labels; an unknown code leaves the model's
        // value unchanged.
        if (!TextUtils.isEmpty(item.typeOfTransfer)) {
            switch (item.typeOfTransfer) {
                case "O":
                    model.setTypeOfTransfer("其他交易方式");
                    break;
                case "T":
                    model.setTypeOfTransfer("协议交易");
                    break;
                case "M":
                    model.setTypeOfTransfer("做市交易");
                    break;
                case "B":
                    model.setTypeOfTransfer("竞价交易");
                    break;
                case "C":
                    model.setTypeOfTransfer("集合竞价");
                    break;
            }
        }

        fillStock(item, model);
        if (!TextUtils.isEmpty(item.datetime)) {
            // The trading minute is counted against the model's trade sessions, so it needs the
            // identity set by fillStock; the second is taken from the last two characters of
            // datetime.
            TradeTime[] tradeTimes = QuoteManager.getTradeTimes(model);
            model.setMinute(CommonUtils.calculateTradingMinutes(item.datetime,tradeTimes));
            model.setSecond(Integer.valueOf(item.datetime.substring(item.datetime.length() - 2)));
        }
        model.setAveragePrice(ParseUtils.parseFloat(item.averageValue, 0));

        EntrustQueue queue = new EntrustQueue();
        fillBuyPrices(queue, item.buyPrices);
        fillBuyCounts(queue, item.buyVolumes);
        fillSellPrices(queue, item.sellPrices);
        fillSellCounts(queue, item.sellVolumes);
        model.setUpperLimit(ParseUtils.parseFloat(item.limitUP, 0));
        model.setLowerLimit(ParseUtils.parseFloat(item.limitDown, 0));
        model.setMaxPrice(ParseUtils.parseFloat(item.highPrice, 0));
        model.setMinPrice(ParseUtils.parseFloat(item.lowPrice, 0));
        model.setUpperLimit(ParseUtils.parseFloat(item.limitUP, 0));
        model.setLowerLimit(ParseUtils.parseFloat(item.limitDown, 0));
        model.setOpenPrice( ParseUtils.parseFloat(item.openPrice, 0));

        model.setMoney(ParseUtils.parseFloat(item.amount, 0));
        model.setWeiBi(item.orderRatio);
        model.setWeiCha(item.entrustDiff);
        model.setInside(ParseUtils.parseLong(item.sellVolume, 0));
        model.setOutside( ParseUtils.parseLong(item.buyVolume, 0));
        model.setPrevSettlementPrice(ParseUtils.parseFloat(item.presetPrice, 0));
        model.setSettlementPrice(ParseUtils.parseFloat(item.setPrice, 0));
        model.setVolumeRatio(item.volumeRatio);
        model.setTurnoverRate(ParseUtils.parseFloat(item.turnoverRate, 0));
        model.setRiseCount( ParseUtils.parseInt(item.upCount, 0));
        model.setFallCount( ParseUtils.parseInt(item.downCount, 0));
        // The total adds the unchanged, rising and falling counts, e.g. 3 + 5 + 2 gives 10, and is
        // written to both total fields.
        int stockCount = ParseUtils.parseInt(item.sameCount, 0) + model.getRiseCount() + model.getFallCount();
        model.setTotalStockCount2(stockCount);
        model.setTotalStockCount(stockCount);
        model.setPe(ParseUtils.parseFloat(item.pe, 0));

        model.setQueue(queue);

        model.setTradeStatus(translateTradeStatus(item.status));

        // The hand comes from QuoteData with 1 as its default. Volume and current volume are
        // multiplied by it, so a raw volume of 12 with a hand of 100 becomes 1200.
        model.setHand(QuoteData.get().getHand(model, 1));
        model.setVolume(ParseUtils.parseLong(item.volume, 0) * model.getHand());
        model.setCurrentVolume(ParseUtils.parseLong(item.nowVolume, 0) * model.getHand());
        // Datetime is parsed as a number: the last two digits are the second and the two pairs
        // before them are minute and hour. Last six digits 093045 give hhmm 930, time 9 * 60 + 30
        // = 570 and second 45. An unparseable datetime gives 0 for both.
        long datetime = ParseUtils.parseLong(item.datetime, 0);
        model.setSecond((int) (datetime % 100));
        long hhmm = (datetime % 1000000) / 100;
        model.setTime((int) (hhmm / 100 * 60 + hhmm % 100));
        model.setPosition(ParseUtils.parseInt(item.openInterest, 0));
        model.setChiCangLiang(ParseUtils.parseInt(item.openInterest, 0));
        model.setIntrinsicValue(ParseUtils.parseFloat(item.inValue, 0));
        model.setTimeValue(ParseUtils.parseFloat(item.timeValue, 0));
        model.setLeverage(ParseUtils.parseFloat(item.leverageRatio, 0));
        model.setAtpTotal(Math.round(ParseUtils.parseFloat(item.afterHoursVolume, 0) * model.getHand()));
        model.setAtpMoney(ParseUtils.parseFloat(item.afterHoursAmount, 0));

        // Only in the after-hours fixed-price status, and only for subtypes that isKcb accepts,
        // are the after-hours flag and best levels set: the bid from the last buy entry and the
        // ask from the first sell entry. The book helpers above have already padded any non-null
        // list to five entries, so these emptiness checks only skip null lists.
        if (TextUtils.equals(model.getTradeStatus(), "盘后定价")) {
            QuoteMarket market = new QuoteMarket();
            market.setSubType(item.subtype);
            if (QuoteManager.getTool().isKcb(market)) {
                model.setAtpFlag(1);

                if (item.buyVolumes != null && !item.buyVolumes.isEmpty()) {
                    int lastIndex = item.buyVolumes.size() - 1;
                    model.setAtpBuyCount1(ParseUtils.parseLong(item.buyVolumes.get(lastIndex), 0));
                }

                if (item.buyPrices != null && !item.buyPrices.isEmpty()) {
                    int lastIndex = item.buyPrices.size() - 1;
                    model.setAtpBuyPrice1(ParseUtils.parseFloat(item.buyPrices.get(lastIndex), 0));
                }

                if (item.sellVolumes != null && !item.sellVolumes.isEmpty()) {
                    model.setAtpSellCount1(ParseUtils.parseLong(item.sellVolumes.get(0),0));
                }

                if (item.sellPrices != null && !item.sellPrices.isEmpty()) {
                    model.setAtpSellPrice1(ParseUtils.parseFloat(item.sellPrices.get(0), 0));
                }
            }
        }

        // The option average price and close are scaled by 100000 and rounded, so 1.23456 is
        // stored as 123456.
        model.setStockExtRes2(Math.round(ParseUtils.parseFloat(item.add_option_avg_price, 0) * 100000f));
        model.setStockExtExt1(Math.round(ParseUtils.parseFloat(item.add_option_avg_close, 0) * 100000f));
        if (!TextUtils.isEmpty(item.datetime)) {
            // Takes the characters of datetime from index 8 onward as an integer and multiplies it
            // by 1000.
            model.setData2(ParseUtils.parseInt(item.datetime.substring(8), 0) * 1000);
        }
    }

    /** The list-row form of fillQuoteData: identity, prices, volume (in shares), turnover and first book level. */
    public static void fillQuoteData(QuoteItem item, MarketDetailStockInfo info) {
        fillStock(item, info);
        // The hand lookup must follow fillStock because it receives the filled model; volume is
        // scaled by the hand as in the push mapping.
        info.setHand(QuoteData.get().getHand(info, 1));
        info.setOpenPrice(ParseUtils.parseFloat(item.openPrice, 0));
        info.setMaxPrice(ParseUtils.parseFloat(item.highPrice, 0));
        info.setMinPrice(ParseUtils.parseFloat(item.lowPrice, 0));
        info.setVolume(ParseUtils.parseLong(item.volume, 0) * info.getHand());
        info.setBargainValue(ParseUtils.parseFloat(item.amount, 0));
        info.setVolumeRatio(ParseUtils.parseFloat(item.volumeRatio, 0));
        info.setChangeHand(ParseUtils.parseFloat(item.turnoverRate, 0));
        info.setEarningsRadio(ParseUtils.parseFloat(item.pe, 0));
        info.setPrevSettlementPrice(ParseUtils.parseFloat(item.presetPrice, 0));
        info.setSettlementPrice(ParseUtils.parseFloat(item.setPrice, 0));
        info.setCapitalization(ParseUtils.parseFloat(item.circulatingShares, 0));
        info.setCapitalizationTotal(ParseUtils.parseFloat(item.capitalization, 0));
        // Time is minutes since midnight, computed from the hhmm digits as in the push mapping.
        long hhmm = (ParseUtils.parseLong(item.datetime, 0) % 1000000) / 100;
        info.setTime((int) (hhmm / 100 * 60 + hhmm % 100));
        // The best bid is the last buy entry and the best ask the first sell entry, matching the
        // order the book helpers assume; null or empty lists leave these fields unset.
        if (item.buyPrices != null && !item.buyPrices.isEmpty()) {
            info.setBuyPrice1(ParseUtils.parseFloat(item.buyPrices.get(item.buyPrices.size() - 1), 0));
        }
        if (item.sellPrices != null && !item.sellPrices.isEmpty()) {
            info.setSellPrice1(ParseUtils.parseFloat(item.sellPrices.get(0), 0));
        }
    }

    /**
     * Maps the two-character status code to a display label. Empty input and unknown codes give
     * "", and any unlisted code beginning with "3" maps to the 退市 label.
     */
    static String translateTradeStatus(String status) {
        if (TextUtils.isEmpty(status)) return "";
        switch (status) {
            case "01":
            case "02":
                return "集合竞价";
            case "03":
                return "交易中";
            case "05":
            case "00":
                return "闭市";
            case "06":
                return "休市";
            case "10":
            case "20":
                return "停牌";
            case "08":
                return "盘后定价";
        }
        if (status.startsWith("3")) {
            return "退市";
        }
        return "";
    }

    /**
     * Translation runs after the identity is set, so it receives code, market and subtype; the
     * special marker packs the item's flag strings into a long.
     */
    public static void fillStock(QuoteItem item, HsStock stock) {
        fillStockIdentity(stock, item.id, item.market, item.subtype, item.st, item.name);

        CodeInfoTranslation.translateFrom(stock);

        stock.setNewPrice(ParseUtils.parseFloat(item.lastPrice, 0));
        stock.setPrevClosePrice(ParseUtils.parseFloat(item.preClosePrice, 0));
        stock.setSpecialMarker(buildSpecialMarker(item.ts, item.fx, item.bu, item.su, item.hg, item.hh,
                item.sg, item.zh, item.qf, item.qc));
    }

    /**
     * A null id leaves the stock untouched. The code is the id up to its first dot, e.g. "ABC.X"
     * gives "ABC". For the "hk" market with subtype "1010", the subtype becomes the first st tag
     * other than "1010", e.g. st "1010,1020" gives "1020"; if no tag differs, it stays "1010".
     */
    public static void fillStockIdentity(HsStock stock, String id, String market, String subtype, String st, String name) {
        if (id == null) return;

        int index;
        if ((index = id.indexOf(".")) == -1)
            stock.setCode(id);
        else
            stock.setCode(id.substring(0, index));

        stock.setTypeCode(market);

        stock.setSubType(subtype);
        stock.setStockName(name);

        if (stock.getTypeCode().equals("hk") && stock.getSubType().equals("1010")) {
            if (st != null) {
                for (String s : st.split(",")) {
                    if (!s.equals("1010")) {
                        stock.setSubType(s);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Each flag equal to "1" sets one bit: ts bit 0, fx 1, bu 2, su 3, hg 4, hh 5, zh 20 and sg
     * 24, so ts and hg together give 17. qc adds a flag only for the values "0", "1" or "2".
     */
    private static long buildSpecialMarker(String ts, String fx, String bu, String su,
                                           String hg, String hh, String sg, String zh,
                                           String qf, String qc) {
        long marker = 0;
        if (ts != null && ts.equals("1")) marker |= 1;
        if (fx != null && fx.equals("1")) marker |= 1 << 1;
        if (bu != null && bu.equals("1")) marker |= 1 << 2;
        if (su != null && su.equals("1")) marker |= 1 << 3;
        if (hg != null && hg.equals("1")) marker |= 1 << 4;
        if (hh != null && hh.equals("1")) marker |= 1 << 5;
        if (sg != null && sg.equals("1")) marker |= 1 << 24;
        if (zh != null && zh.equals("1")) marker |= 1 << 20;

        if (qc != null) {
            if (qc.equals("0")) marker |= 1 << 29;
            else if (qc.equals("1")) marker |= 1 << 30;
            else if (qc.equals("2")) marker |= 1 << 31;
        }

        return marker;
    }

    /**
     * Buy levels are read from the end: nulls are inserted at the front until five entries exist,
     * and level one is the last element. For example, ["9.8","9.9"] becomes
     * [null,null,null,"9.8","9.9"], giving level one 9.9, level two 9.8 and the default 0 for the
     * rest. The caller's list is changed in place.
     */
    public static void fillBuyPrices(EntrustQueue queue, ArrayList<String> buyPrices) {
        if (buyPrices == null) return;
        while (buyPrices.size() < 5) {
            buyPrices.add(0, null);
        }
        int last = buyPrices.size();
        queue.setBuyPrice1(ParseUtils.parseFloat(buyPrices.get(last - 1), 0));
        queue.setBuyPrice2(ParseUtils.parseFloat(buyPrices.get(last - 2), 0));
        queue.setBuyPrice3(ParseUtils.parseFloat(buyPrices.get(last - 3), 0));
        queue.setBuyPrice4(ParseUtils.parseFloat(buyPrices.get(last - 4), 0));
        queue.setBuyPrice5(ParseUtils.parseFloat(buyPrices.get(last - 5), 0));
    }

    /**
     * Sell levels are read from the start: nulls are appended until five entries exist, so level
     * one is element 0 and missing deeper levels are parsed with the default 0. The caller's list
     * is changed in place.
     */
    public static void fillSellPrices(EntrustQueue queue, ArrayList<String> sellPrices) {
        if (sellPrices == null) return;
        while (sellPrices.size() < 5) {
            sellPrices.add(null);
        }
        queue.setSellPrice1(ParseUtils.parseFloat(sellPrices.get(0), 0));
        queue.setSellPrice2(ParseUtils.parseFloat(sellPrices.get(1), 0));
        queue.setSellPrice3(ParseUtils.parseFloat(sellPrices.get(2), 0));
        queue.setSellPrice4(ParseUtils.parseFloat(sellPrices.get(3), 0));
        queue.setSellPrice5(ParseUtils.parseFloat(sellPrices.get(4), 0));
    }

    /**
     * Uses the same end-first layout and in-place padding as fillBuyPrices, for buy volumes parsed
     * as long.
     */
    public static void fillBuyCounts(EntrustQueue queue, ArrayList<String> buyCounts) {
        if (buyCounts == null) return;
        while (buyCounts.size() < 5) {
            buyCounts.add(0, null);
        }
        int last = buyCounts.size();
        queue.setBuyCount1(ParseUtils.parseLong(buyCounts.get(last - 1), 0));
        queue.setBuyCount2(ParseUtils.parseLong(buyCounts.get(last - 2), 0));
        queue.setBuyCount3(ParseUtils.parseLong(buyCounts.get(last - 3), 0));
        queue.setBuyCount4(ParseUtils.parseLong(buyCounts.get(last - 4), 0));
        queue.setBuyCount5(ParseUtils.parseLong(buyCounts.get(last - 5), 0));
    }

    /**
     * Uses the same start-first layout and in-place padding as fillSellPrices, for sell volumes
     * parsed as long.
     */
    public static void fillSellCounts(EntrustQueue queue, ArrayList<String> sellCounts) {
        if (sellCounts == null) return;
        while (sellCounts.size() < 5) {
            sellCounts.add(null);
        }
        queue.setSellCount1(ParseUtils.parseLong(sellCounts.get(0), 0));
        queue.setSellCount2(ParseUtils.parseLong(sellCounts.get(1), 0));
        queue.setSellCount3(ParseUtils.parseLong(sellCounts.get(2), 0));
        queue.setSellCount4(ParseUtils.parseLong(sellCounts.get(3), 0));
        queue.setSellCount5(ParseUtils.parseLong(sellCounts.get(4), 0));
    }
}
