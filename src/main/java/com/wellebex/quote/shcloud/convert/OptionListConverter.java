/*
 * Maps an option list response into MarketDetailStockInfo rows, each with a nested OptionInfo
 * holding its dates, exercise price and previous close. convertOptionList first hands the whole
 * item list to the shared TCPManager's subscribe. It then fills each row through QuoteItemMapper's
 * list-row mapping and adds option-specific prices and dates.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.TCPManager;
import com.drateto.core.response.OptionListResponse;

import java.util.ArrayList;
import java.util.List;

public class OptionListConverter extends ResponseConverter {

    @Override
    protected List convertList(Object data) {
        return convertOptionList((OptionListResponse) data);
    }

    @Override
    protected Object convert(Object data) {
        return convertSingle((OptionListResponse) data);
    }


    protected List<MarketDetailStockInfo> convertOptionList(OptionListResponse data) {
        OptionListResponse cardListResponse = data;
        // Subscription happens before mapping and uses the same list, so it runs even when the
        // loop adds no rows.
        TCPManager.getInstance().subscribe(cardListResponse.list);
        List<QuoteItem> list = cardListResponse.list;
        List<MarketDetailStockInfo> list1 = new ArrayList<>();
        for (QuoteItem item : list) {
            MarketDetailStockInfo stockInfo = new MarketDetailStockInfo();
            QuoteItemMapper.fillQuoteData(item, stockInfo);
            // Called after fillQuoteData so the price-unit lookup receives a model whose code and
            // market are already set; the result is truncated to int.
            stockInfo.setPriceUnit((int) QuoteData.get().getPriceUnit(stockInfo));
            stockInfo.setBargainValue(ParseUtils.parseFloat(item.amount, 0));
            // Overwrites the hand-scaled volume from fillQuoteData with the raw volume rounded to
            // a long.
            stockInfo.setVolume(Math.round(ParseUtils.parseFloat(item.volume, 0)));
            stockInfo.setBuyPrice1(ParseUtils.parseFloat(item.buyPrice, 0));
            stockInfo.setSellPrice1(ParseUtils.parseFloat(item.sellPrice, 0));
            OptionInfo optionInfo = new OptionInfo();
            // Dates are parsed as integers with a default of 0; presetPrice becomes the option's
            // previous close.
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

    protected MarketDetailStockInfo convertSingle(OptionListResponse data) {
        return null;
    }
}
