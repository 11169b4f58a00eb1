/*
 * Copies five levels of bid and ask prices and counts into a FivePriceData from one of three
 * sources: an EntrustQueue, a pushed quote whose queue supplies the levels, or a QuoteData2
 * snapshot. The push and snapshot paths also set the ATP flag and hand unit. If the model's
 * getKcbFlag then returns 1, they overwrite level 1 with ATP prices and counts and add money and
 * volume texts via StockFormatter.formatCompactLong. That block runs after the plain level copies,
 * so its values win.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.widget.fiveprice.FivePriceData;

public class FivePriceConverter {
    /**
     * The hand unit comes from the caller. No ATP flag is set and no level is overridden, so level
     * 1 always reflects the queue.
     */
    public static FivePriceData fromEntrustQueue(EntrustQueue queue, int hand) {
        if (queue == null) {
            // Only this converter accepts null input; the other two dereference their argument
            // directly.
            return null;
        }

        FivePriceData model = new FivePriceData();
        model.setHand(hand);
        model.setBuyPrice1(queue.getBuyPrice1());
        model.setBuyPrice2(queue.getBuyPrice2());
        model.setBuyPrice3(queue.getBuyPrice3());
        model.setBuyPrice4(queue.getBuyPrice4());
        model.setBuyPrice5(queue.getBuyPrice5());

        model.setBuyCount1(queue.getBuyCount1());
        model.setBuyCount2(queue.getBuyCount2());
        model.setBuyCount3(queue.getBuyCount3());
        model.setBuyCount4(queue.getBuyCount4());
        model.setBuyCount5(queue.getBuyCount5());

        model.setSellPrice1(queue.getSellPrice1());
        model.setSellPrice2(queue.getSellPrice2());
        model.setSellPrice3(queue.getSellPrice3());
        model.setSellPrice4(queue.getSellPrice4());
        model.setSellPrice5(queue.getSellPrice5());

        model.setSellCount1(queue.getSellCount1());
        model.setSellCount2(queue.getSellCount2());
        model.setSellCount3(queue.getSellCount3());
        model.setSellCount4(queue.getSellCount4());
        model.setSellCount5(queue.getSellCount5());

        return model;
    }

    public static FivePriceData fromPushData(QuotePushDataModel data) {
        FivePriceData model = new FivePriceData();

        // These values and all five levels are on the model before getKcbFlag is read further
        // down.
        model.setAtpFlag(data.getAtpFlag());
        model.setHand(data.getHand());

        // The queue is used without a null check, so a push without one throws
        // NullPointerException at the first getter.
        EntrustQueue queue = data.getQueue();

        model.setBuyPrice1(queue.getBuyPrice1());
        model.setBuyPrice2(queue.getBuyPrice2());
        model.setBuyPrice3(queue.getBuyPrice3());
        model.setBuyPrice4(queue.getBuyPrice4());
        model.setBuyPrice5(queue.getBuyPrice5());

        model.setBuyCount1(queue.getBuyCount1());
        model.setBuyCount2(queue.getBuyCount2());
        model.setBuyCount3(queue.getBuyCount3());
        model.setBuyCount4(queue.getBuyCount4());
        model.setBuyCount5(queue.getBuyCount5());

        model.setSellPrice1(queue.getSellPrice1());
        model.setSellPrice2(queue.getSellPrice2());
        model.setSellPrice3(queue.getSellPrice3());
        model.setSellPrice4(queue.getSellPrice4());
        model.setSellPrice5(queue.getSellPrice5());

        model.setSellCount1(queue.getSellCount1());
        model.setSellCount2(queue.getSellCount2());
        model.setSellCount3(queue.getSellCount3());
        model.setSellCount4(queue.getSellCount4());
        model.setSellCount5(queue.getSellCount5());


        if (model.getKcbFlag() == 1) {
            // The money figure is cast to long before compact formatting, which drops any
            // fraction.
            model.setMoneyText(StockFormatter.formatCompactLong((long) data.getAtpMoney()));
            // The volume text is the ATP total expressed in hands; for example, a total of 1,500
            // with a hand of 100 gives 15.
            model.setVolumnText(StockFormatter.formatCompactLong(data.getAtpTotal() / data.getHand()));

            // Level 1 of the book is replaced by the ATP quote, while levels 2 to 5 keep the
            // regular queue values.
            model.setBuyPrice1(data.getAtpBuyPrice1());
            model.setSellPrice1(data.getAtpSellPrice1());

            model.setBuyCount1(data.getAtpBuyCount1());
            model.setSellCount1((long) data.getAtpSellCount1());
        }

        return model;
    }

    public static FivePriceData fromQuoteData(QuoteData2 data) {
        FivePriceData model = new FivePriceData();
        model.setAtpFlag(data.getAtpFlag());
        // The hand unit comes from the snapshot itself, unlike fromEntrustQueue, where the caller
        // passes it in.
        model.setHand(data.getStockHandUnit());

        model.setBuyPrice1(data.getBuyPrice1());
        model.setBuyPrice2(data.getBuyPrice2());
        model.setBuyPrice3(data.getBuyPrice3());
        model.setBuyPrice4(data.getBuyPrice4());
        model.setBuyPrice5(data.getBuyPrice5());

        model.setBuyCount1(data.getBuyHands1());
        model.setBuyCount2(data.getBuyHands2());
        model.setBuyCount3(data.getBuyHands3());
        model.setBuyCount4(data.getBuyHands4());
        model.setBuyCount5(data.getBuyHands5());

        model.setSellPrice1(data.getSellPrice1());
        model.setSellPrice2(data.getSellPrice2());
        model.setSellPrice3(data.getSellPrice3());
        model.setSellPrice4(data.getSellPrice4());
        model.setSellPrice5(data.getSellPrice5());

        model.setSellCount1(data.getSellHands1());
        model.setSellCount2(data.getSellHands2());
        model.setSellCount3(data.getSellHands3());
        model.setSellCount4(data.getSellHands4());
        model.setSellCount5(data.getSellHands5());

        if (model.getKcbFlag() == 1) {
            model.setMoneyText(StockFormatter.formatCompactLong((long) data.getAfterHoursAmount()));
            // Unlike fromPushData, the after-hours hands figure is passed as is, with no division
            // by the hand unit.
            model.setVolumnText(StockFormatter.formatCompactLong(data.getAfterHoursHands()));

            model.setBuyPrice1(data.getAtpBuyPrice1());
            model.setSellPrice1(data.getAtpSellPrice1());

            model.setBuyCount1(data.getAtpBuyCount1());
            model.setSellCount1((long) data.getAtpSellCount1());
        }
        return model;
    }
}
