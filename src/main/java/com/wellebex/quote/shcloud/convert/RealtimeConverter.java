/*
 * Converts quote responses into Realtime snapshots. Each QuoteItem is optionally subscribed
 * through TCPManager. If it has an id, it is copied field by field: identity through
 * QuoteItemMapper, the bid and ask book into an EntrustQueue, prices, shares and ratios, and a
 * stop flag and trade status from the status text. Transfer state and method labels follow, then a
 * code type override for certain st subtypes and option fields in an OptionInfo. Numeric text
 * parses through ParseUtils, falling back to 0.
 */
package com.wellebex.quote.shcloud.convert;

import android.text.TextUtils;
import com.wellebex.common.model.EntrustQueue;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.OptionInfo;
import com.wellebex.quote.base.model.Realtime;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.TCPManager;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealtimeConverter extends ResponseConverter {

    /**
     * When true, each converted item is subscribed to live updates.
     */
    private boolean subscribe = false;

    public RealtimeConverter() {
    }

    public RealtimeConverter(boolean subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    protected List toList(Object response) {
        return allRealtimes((QuoteResponse) response);
    }

    @Override
    protected Object toObject(Object response) {
        return firstRealtime((QuoteResponse) response);
    }

    protected Realtime firstRealtime(QuoteResponse response) {
        return toRealtime(response.quoteItems.get(0));
    }

    private Realtime toRealtime(QuoteItem quoteItem) {

        // Subscription happens before the id check, so items that come back as null are still
        // subscribed.
        if (subscribe) {
            TCPManager.getInstance().subscribe(quoteItem);
        }

        // An item without an id yields null. allRealtimes keeps that null in its list, and
        // firstRealtime can return it.
        if (TextUtils.isEmpty(quoteItem.id)) {
            return null;
        }

        Realtime realtime = new Realtime();
        QuoteItemMapper.fillStock(quoteItem, realtime);
        // the book of the answer (five or ten levels; empty lists leave zeros)
        EntrustQueue queue = new EntrustQueue();
        QuoteItemMapper.fillBuyPrices(queue, quoteItem.buyPrices);
        QuoteItemMapper.fillBuyCounts(queue, quoteItem.buyVolumes);
        QuoteItemMapper.fillSellPrices(queue, quoteItem.sellPrices);
        QuoteItemMapper.fillSellCounts(queue, quoteItem.sellVolumes);
        realtime.setQueue(queue);
        // the day's open, high and low and the price limits (the entrust pages' 涨停 / 跌停)
        realtime.setOpenPrice(ParseUtils.parseFloat(quoteItem.openPrice, 0));
        realtime.setMaxPrice(ParseUtils.parseFloat(quoteItem.highPrice, 0));
        realtime.setMinPrice(ParseUtils.parseFloat(quoteItem.lowPrice, 0));
        realtime.setUpperLimit(ParseUtils.parseFloat(quoteItem.limitUP, 0));
        realtime.setLowerLimit(ParseUtils.parseFloat(quoteItem.limitDown, 0));
        realtime.setCapitalizationTotal(ParseUtils.parseFloat(quoteItem.capitalization,0));
        realtime.setVolumeRatio(quoteItem.volumeRatio);
        realtime.setTurnoverRate(ParseUtils.parseFloat(quoteItem.turnoverRate,0));
        // circulatingShares
        realtime.setCapitalization(ParseUtils.parseFloat(quoteItem.circulatingShares, 0));
        // netAsset
        realtime.setFinancePerAssets(ParseUtils.parseFloat(quoteItem.netAsset, 0));
        // pe
        realtime.setPe(ParseUtils.parseFloat(quoteItem.pe, 0));

        // The stop flag comes from the status's leading character: "1…" gives 1, "2…" gives 2 and
        // "0…" gives 0. Any other text is parsed whole, so "3" gives 3 and "S" gives 0. The flag
        // stays unset when the status is null or null text.
        if (!CommonUtils.isNullOrNullText(quoteItem.status)) {
            if (quoteItem.status.startsWith("1")) {
                realtime.setStopFlag(1);
            } else if (quoteItem.status.startsWith("2")) {
                realtime.setStopFlag(2);
            } else if (quoteItem.status.startsWith("0")) {
                realtime.setStopFlag(0);
            } else {
                realtime.setStopFlag(ParseUtils.parseInt(quoteItem.status, 0));
            }
        }

        // The trade status is set even when the status is empty.
        realtime.setTradeStatus(QuoteItemMapper.translateTradeStatus(quoteItem.status));
        realtime.setFinancePerIncome(ParseUtils.parseFloat(quoteItem.earningsPerShare, 0));

        if (!TextUtils.isEmpty(quoteItem.stateOfTransfer)) {
            // Only D, N and Y produce a label; any other value leaves the transfer status unset.
            switch (quoteItem.stateOfTransfer) {
                case "D":
                    realtime.setNameOfTransferStatus("新增股票挂牌");
                    break;
                case "N":
                    realtime.setNameOfTransferStatus("正常状态");
                    break;
                case "Y":
                    realtime.setNameOfTransferStatus("首日挂牌");
                    break;
                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(quoteItem.st)) {
            // st is a comma-separated list, and the set drops duplicates.
            String[] st = quoteItem.st.split(",");
            Set<String> subtypes = new HashSet<>();
            for (String subtype : st) {
                subtypes.add(subtype);
            }

            // For subtype "1000", an st containing "1007" or "1010" sets code type 7176. For
            // example, "1001,1007" qualifies. SearchConverter, unlike this check, also requires
            // the absence of "1001".
            if (TextUtils.equals(quoteItem.subtype, "1000")) {
                if (subtypes.contains("1007") || subtypes.contains("1010")) {
                    realtime.setCodeType(7176);
                }
            }

            realtime.setSubtypesOfSHC(subtypes);
        }

        if (!TextUtils.isEmpty(quoteItem.typeOfTransfer)) {
            // Only C, B, T, M and O produce a label; other values leave the transfer type unset.
            switch (quoteItem.typeOfTransfer) {
                case "C":
                    realtime.setTypeOfTransfer("集合竞价");
                    break;
                case "B":
                    realtime.setTypeOfTransfer("竞价交易");
                    break;
                case "T":
                    realtime.setTypeOfTransfer("协议交易");
                    break;
                case "M":
                    realtime.setTypeOfTransfer("做市交易");
                    break;
                case "O":
                    realtime.setTypeOfTransfer("其他交易方式");
                    break;
                default:
                    break;
            }
        }

        OptionInfo optionInfo = new OptionInfo();

        // exeDate
        optionInfo.setOptionExerciseDate(ParseUtils.parseInt(quoteItem.exeDate, 0));
        // expDate
        optionInfo.setOptionExpireDate(ParseUtils.parseInt(quoteItem.expDate, 0));
        // optionType
        optionInfo.setOptionCallPut(ParseUtils.parseChar(quoteItem.optionType, 'C'));
        // objectID
        String objectID = quoteItem.objectID;
        if (!TextUtils.isEmpty(objectID)) {
            // Drops the last three characters, so "ABCDEF.XY" becomes "ABCDEF".
            optionInfo.setOptionSecurityCode(objectID.substring(0, objectID.length() - 3));
        }

        // preInterest is parsed as an int into the snapshot itself, not into optionInfo.
        realtime.setPrevCloseRatio(ParseUtils.parseInt(quoteItem.preInterest, 0));
        // stockUnit
        optionInfo.setOptionUnit(ParseUtils.parseInt(quoteItem.stockUnit, 0));
        // preClosePrice
        optionInfo.setPrevClosePrice(ParseUtils.parseFloat(quoteItem.preClosePrice, 0));
        // exePrice
        optionInfo.setOptionExercisePrice(ParseUtils.parseFloat(quoteItem.exePrice, 0));
        // The hand comes from roundLot, and an unparseable value gives 0.
        optionInfo.setHand(ParseUtils.parseInt(quoteItem.roundLot, 0));

        realtime.setOptionInfo(optionInfo);

        return realtime;
    }

    /**
     * The list is sized to the item count, and null results for id-less items are kept in place.
     */
    protected List<Realtime> allRealtimes(QuoteResponse response) {
        List<? extends QuoteItem> quoteItems = response.quoteItems;
        List<Realtime> realtimes = new ArrayList<>(quoteItems.size());

        for (QuoteItem quoteItem : quoteItems) {
            realtimes.add(toRealtime(quoteItem));
        }

        return realtimes;
    }
}
