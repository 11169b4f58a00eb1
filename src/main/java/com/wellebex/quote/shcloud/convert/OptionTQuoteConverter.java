/*
 * Turns an option T-quote response into one MarketDetailStockInfo per quote item after the first.
 * Each entry gets its shared stock fields from QuoteItemMapper. It also gets level-one prices and
 * counts and an OptionInfo with dates, type, unit and exercise price. The option unit comes from
 * the bourse found for the filled stock info, or from the item's stockUnit.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.OptionTQuoteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权t型报价数据模型转换器
 *
 */
public class OptionTQuoteConverter extends ResponseConverter{

    @Override
    protected List convertList(Object source) {
        return toStockInfoList((OptionTQuoteResponse)source);
    }

    @Override
    protected Object convert(Object source) {
        return toStockInfo((OptionTQuoteResponse)source);
    }

    protected List<MarketDetailStockInfo> toStockInfoList(OptionTQuoteResponse source){
        // The raw list is cast without checks, so every element past the first must be a
        // QuoteItem.
        List list = (List) source.list;

        // the first item is skipped
        List<MarketDetailStockInfo> tempList = new ArrayList<>();
        for(int i = 1; i < list.size(); i++){
            QuoteItem quoteItem = (QuoteItem)list.get(i);
            MarketDetailStockInfo marketDetailStockInfo = new MarketDetailStockInfo();
            // The shared fields are filled before the option-specific setters run, so a field set
            // in both places takes the value assigned here.
            QuoteItemMapper.fillStock(quoteItem, marketDetailStockInfo);
            marketDetailStockInfo.setPrevSettlementPrice(ParseUtils.parseFloat(quoteItem.preClosePrice, 0));
            marketDetailStockInfo.setBuyPrice1(ParseUtils.parseFloat(quoteItem.buyPrice, 0));//买一价格
            marketDetailStockInfo.setSellPrice1(ParseUtils.parseFloat(quoteItem.sellPrice, 0));//卖一价格

            // The volume arrays pass through a temporary EntrustQueue only to extract the
            // level-one counts. Each count is then narrowed from long to int, so a value beyond
            // int range wraps.
            EntrustQueue entrustQueue = new EntrustQueue();
            QuoteItemMapper.fillBuyCounts(entrustQueue, quoteItem.buyVolumes);
            QuoteItemMapper.fillSellCounts(entrustQueue, quoteItem.sellVolumes);
            marketDetailStockInfo.setBuyCount1(Long.valueOf(entrustQueue.getBuyCount1()).intValue());
            marketDetailStockInfo.setSellCount1(Long.valueOf(entrustQueue.getSellCount1()).intValue());
            marketDetailStockInfo.setVolume(ParseUtils.parseLong(quoteItem.nowVolume,0));   //成交量
            marketDetailStockInfo.setHand(1);

            OptionInfo optionInfo = new OptionInfo();
            optionInfo.setOptionExerciseDate(ParseUtils.parseInt(quoteItem.exeDate,0));
            optionInfo.setOptionExpireDate(ParseUtils.parseInt(quoteItem.expDate, 0));
            optionInfo.setOptionStartDate(ParseUtils.parseInt(quoteItem.startDate,0));
            optionInfo.setOptionEndDate(ParseUtils.parseInt(quoteItem.endDate, 0));
            // presetPrice is parsed as a float with no price scaling.
            optionInfo.setPrevClosePrice(ParseUtils.parseFloat(quoteItem.presetPrice, 0));
            // Both the type and the call/put flag come from optionType, with 'C' as the fallback.
            optionInfo.setOptionType(ParseUtils.parseChar(quoteItem.optionType, 'C'));
            optionInfo.setOptionCallPut(ParseUtils.parseChar(quoteItem.optionType, 'C'));
            // The lookup uses the already-filled stock info. With no bourse, stockUnit is used,
            // and that defaults to 10000.
            QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(marketDetailStockInfo);
            if(quoteBourse != null){
                optionInfo.setOptionUnit(quoteBourse.getPriceUnit());
            }else{
                optionInfo.setOptionUnit(ParseUtils.parseInt(quoteItem.stockUnit,10000));
            }
            optionInfo.setOptionExercisePrice(ParseUtils.parseFloat(quoteItem.exePrice, 0));
            marketDetailStockInfo.setOptionInfo(optionInfo);

            tempList.add(marketDetailStockInfo);
        }
        return tempList;
    }

    protected MarketDetailStockInfo toStockInfo(OptionTQuoteResponse source){
        return null;
    }
}
