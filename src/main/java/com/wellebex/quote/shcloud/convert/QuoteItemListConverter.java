/*
 * Turns each QuoteItem of a quote response into a MarketDetailStockInfo, in list order.
 * QuoteItemMapper.fillStock fills the base stock fields first. This converter then parses the list
 * columns, such as change rate, P/E, volume, turnover, share counts and settlement price, with 0
 * as the fallback for each. Only the list path yields values; the single-item path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情列表转换器
 */
public final class QuoteItemListConverter extends ResponseConverter {
    @Override
    protected List convertAllItems(Object item) {
        return toDetailList((QuoteResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toDetail((QuoteResponse) item);
    }

    protected List<MarketDetailStockInfo> toDetailList(QuoteResponse response) {
        // quoteItems is iterated without a null check.
        List<QuoteItem> quoteList = response.quoteItems;
        List<MarketDetailStockInfo> list = new ArrayList<MarketDetailStockInfo>();
        MarketDetailStockInfo detailStockInfo;

        for (QuoteItem item : quoteList) {
            detailStockInfo = new MarketDetailStockInfo();

            // fillStock runs before the setters below, so where both set the same field, the value
            // parsed below is the one kept.
            QuoteItemMapper.fillStock(item, detailStockInfo);

            detailStockInfo.setBlockRiseRange(ParseUtils.parseFloat(item.changeRate, 0.0f));    //涨幅
            detailStockInfo.setEarningsRadio(ParseUtils.parseFloat(item.pe, 0.0f));        //市盈率
            // preSettlement feeds both prevSettlementPrice here and settlementPrice further down.
            detailStockInfo.setPrevSettlementPrice(ParseUtils.parseFloat(item.preSettlement, 0f));  //昨结
            // Volume is parsed as a float and rounded to an int, so "1234.6" becomes 1235.
            detailStockInfo.setVolume(Math.round(ParseUtils.parseFloat(item.volume, 0.0f)));    //总成交量
            // Every row gets hand 1, whatever the item holds.
            detailStockInfo.setHand(1);                                                    //每手单位
            detailStockInfo.setChangeHand(ParseUtils.parseFloat(item.turnoverRate, 0.0f));    //换手率
            detailStockInfo.setBargainValue(ParseUtils.parseFloat(item.amount, 0.0f));        //成交额
            detailStockInfo.setMaxPrice(ParseUtils.parseFloat(item.highPrice, 0.0f));        //最高
            detailStockInfo.setMinPrice(ParseUtils.parseFloat(item.lowPrice, 0.0f));            //最低
            detailStockInfo.setVolumeRatio(ParseUtils.parseFloat(item.volumeRatio, 0.0f));        //量比
            detailStockInfo.setCapitalization(ParseUtils.parseFloat(item.circulatingShares, 0.0f));    //流通股
            detailStockInfo.setCapitalizationTotal(ParseUtils.parseFloat(item.capitalization, 0.0f));  //总股本
            detailStockInfo.setFinancePerAssets(ParseUtils.parseFloat(item.netAsset, 0.0f));    //每股净资产
            detailStockInfo.setFinancePerIncome(ParseUtils.parseFloat(item.receipts, 0.0f));    //每股收益
            detailStockInfo.setSettlementPrice(ParseUtils.parseFloat(item.preSettlement, 0.0f));    //昨结算
            list.add(detailStockInfo);
        }
        return list;
    }

    protected MarketDetailStockInfo toDetail(QuoteResponse response) {
        return null;
    }

}
