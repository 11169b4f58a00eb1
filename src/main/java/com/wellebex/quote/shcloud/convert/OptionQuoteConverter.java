/*
 * Converts an option quote response into MarketDetailStockInfo rows. Each row carries first-level
 * book data and option figures: time value, intrinsic value, leverage, open interest and premium
 * rate. convertQuoteList runs QuoteItemMapper's list-row mapping for each item, then overrides and
 * extends its fields. It also attaches an OptionInfo with the option's dates and exercise price.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.OptionQuoteResponse;

import java.util.ArrayList;
import java.util.List;

public class OptionQuoteConverter extends ResponseConverter {

    @Override
    protected List convertList(Object data) {
        return convertQuoteList((OptionQuoteResponse) data);
    }

    @Override
    protected Object convert(Object data) {
        return convertSingle((OptionQuoteResponse) data);
    }



    protected List<MarketDetailStockInfo> convertQuoteList(OptionQuoteResponse data) {
        List<QuoteItem> list = data.list;
        List<MarketDetailStockInfo> list1 = new ArrayList<>();

        // The loop starts at index 1, so the first item of the response is never converted; a list
        // with one item or none gives an empty result.
        for (int i = 1; i < list.size(); i++) {
            QuoteItem item = list.get(i);
            MarketDetailStockInfo stockInfo = new MarketDetailStockInfo();
            QuoteItemMapper.fillQuoteData(item, stockInfo);
            stockInfo.setChangetRateA(ParseUtils.parseFloat(item.changeRate, 0));
            // presetPrice feeds both the previous settlement price here and, below, the option's
            // previous close.
            stockInfo.setPrevSettlementPrice(ParseUtils.parseFloat(item.presetPrice, 0));
            stockInfo.setBuyPrice1(ParseUtils.parseFloat(item.buyPrice, 0));
            stockInfo.setSellPrice1(ParseUtils.parseFloat(item.sellPrice, 0));

            // A local queue is used only to read level-one counts: fillBuyCounts takes the last
            // buy entry as level one and fillSellCounts the first sell entry. Both helpers pad the
            // item's own lists to five entries in place.
            EntrustQueue queue = new EntrustQueue();
            QuoteItemMapper.fillBuyCounts(queue, item.buyVolumes);
            QuoteItemMapper.fillSellCounts(queue, item.sellVolumes);

            // Counts are parsed as long by the helpers and narrowed to int here.
            stockInfo.setBuyCount1((int) queue.getBuyCount1());
            stockInfo.setSellCount1((int) queue.getSellCount1());

            // Volume comes from nowVolume rather than volume, replacing the hand-scaled total that
            // fillQuoteData set.
            stockInfo.setVolume(ParseUtils.parseLong(item.nowVolume, 0));
            stockInfo.setBargainValue(ParseUtils.parseFloat(item.amount, 0));
            stockInfo.setNewPrice(ParseUtils.parseFloat(item.lastPrice, 0));

            stockInfo.setOptionTimeValue(ParseUtils.parseFloat(item.timeValue, 0));
            stockInfo.setOptionIntrinsicValue(ParseUtils.parseFloat(item.inValue, 0));
            stockInfo.setOptionLeverage(ParseUtils.parseFloat(item.leverageRatio, 0));
            stockInfo.setChiCang(ParseUtils.parseInt(item.openInterest, 0));
            stockInfo.setOptionPremiumRate(ParseUtils.parseFloat(item.premiumRate, 0));

            OptionInfo optionInfo = new OptionInfo();
            optionInfo.setOptionExerciseDate(ParseUtils.parseInt(item.exeDate, 0));
            optionInfo.setOptionExpireDate(ParseUtils.parseInt(item.expDate, 0));
            optionInfo.setOptionStartDate(ParseUtils.parseInt(item.startDate, 0));
            optionInfo.setOptionEndDate(ParseUtils.parseInt(item.endDate, 0));
            optionInfo.setOptionExercisePrice(ParseUtils.parseFloat(item.exePrice, 0));
            optionInfo.setPrevClosePrice(ParseUtils.parseFloat(item.presetPrice, 0));
            stockInfo.setOptionInfo(optionInfo);

            list1.add(stockInfo);
        }
        return list1;
    }

    protected MarketDetailStockInfo convertSingle(OptionQuoteResponse data) {
        return null;
    }
}
