/*
 * Turns a category sorting response into market-list rows. Each QuoteItem is first filled through
 * QuoteItemMapper's list-row mapping. It is then stamped with the market given to setMarket and
 * gets this converter's own field overrides. convertList casts the raw response and runs that
 * loop. setMarket returns the converter for chaining and must be called before conversion for the
 * market fields to apply. Several setters here overwrite values the mapper already wrote, so the
 * value set later in the loop is the one kept.
 */
package com.wellebex.quote.shcloud.convert;

import android.text.TextUtils;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.CateSortingResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CateSortingConverter extends ResponseConverter {
    /**
     * Optional; when null, the type code, subtype and code type stay as fillQuoteData derived them
     * from the item.
     */
    private QuoteMarket market;

    @Override
    protected List convertList(Object data) {
        return convertSortingList((CateSortingResponse) data);
    }

    @Override
    protected Object convert(Object data) {
        return convertSingle((CateSortingResponse) data);
    }

    protected List<MarketDetailStockInfo> convertSortingList(CateSortingResponse data) {
        CateSortingResponse response = data;
        List<QuoteItem> list = response.list;
        List<MarketDetailStockInfo> list1 = new ArrayList<>();
        // A response without a list yields an empty list rather than null.
        if (list == null) return list1;
        for (QuoteItem item : list) {
            MarketDetailStockInfo stockInfo = new MarketDetailStockInfo();

            QuoteItemMapper.fillQuoteData(item, stockInfo);
            if (market != null) {
                stockInfo.setTypeCode(market.getTypeCode());
                stockInfo.setSubType(market.getSubType());
                stockInfo.setCodeType(market.getCodeType());
            }
            if (!TextUtils.isEmpty(item.st)) {

                String[] ss = item.st.split(",");
                Set<String> set = new HashSet<>();
                for (String s : ss) {
                    set.add(s);
                }
                // The code type is forced to 7176 only when the subtype is "1000" and the
                // comma-separated st tags include "1007" or "1010" but not "1001"; for example st
                // "1007,1020" qualifies, while "1007,1001" does not.
                if (TextUtils.equals(item.subtype, "1000")) {
                    if (set.contains("1007") || set.contains("1010")) {
                        if (!set.contains("1001")) {
                            stockInfo.setCodeType(7176);
                        }
                    }
                }
            }

            stockInfo.setBlockRiseRange(ParseUtils.parseFloat(item.changeRate, 0));
            stockInfo.setEarningsRadio(ParseUtils.parseFloat(item.pe, 0));
            stockInfo.setPrevSettlementPrice(ParseUtils.parseFloat(item.preSettlement, 0));
            // The raw volume is rounded and the hand is reset to 1, replacing the hand-scaled
            // volume that fillQuoteData wrote.
            stockInfo.setVolume(Math.round(ParseUtils.parseFloat(item.volume, 0)));
            stockInfo.setHand(1);
            stockInfo.setChangeHand(ParseUtils.parseFloat(item.turnoverRate, 0));//换手率

            stockInfo.setBargainValue(ParseUtils.parseFloat(item.amount, 0));
            stockInfo.setMaxPrice(ParseUtils.parseFloat(item.highPrice, 0));
            stockInfo.setMinPrice(ParseUtils.parseFloat(item.lowPrice, 0));

            stockInfo.setVolumeRatio(ParseUtils.parseFloat(item.volumeRatio, 0));
            stockInfo.setCapitalization(ParseUtils.parseFloat(item.circulatingShares, 0));
            stockInfo.setCapitalizationTotal(ParseUtils.parseFloat(item.capitalization, 0));
            stockInfo.setFinancePerAssets(ParseUtils.parseFloat(item.netAsset, 0));
            stockInfo.setFinancePerIncome(ParseUtils.parseFloat(item.receipts, 0));

            // Settlement price reuses preSettlement, so it always equals the previous settlement
            // price set above.
            stockInfo.setSettlementPrice(ParseUtils.parseFloat(item.preSettlement, 0));//简单处理返回结算价

            // 盘后成交股数
            if (!TextUtils.isEmpty(item.afterHoursVolume) && !TextUtils.equals("一", item.afterHoursVolume)) {
                // An empty value or the placeholder "一" is stored as "0"; any other value is kept
                // as the raw string.
                stockInfo.setKcbAptAmount(item.afterHoursVolume);
            } else {
                stockInfo.setKcbAptAmount("0");
            }
            // 盘后成交金额
            if (!TextUtils.isEmpty(item.afterHoursAmount) && !TextUtils.equals("一", item.afterHoursAmount)) {
                stockInfo.setKcbAptMoeny(item.afterHoursAmount);
            } else {
                stockInfo.setKcbAptMoeny("0");
            }
            list1.add(stockInfo);
        }
        return list1;
    }

    /**
     * Returns this so it can be chained onto construction; the market is kept for every later
     * conversion by this instance.
     */
    public CateSortingConverter setMarket(QuoteMarket market) {
        this.market = market;
        return this;
    }

    protected MarketDetailStockInfo convertSingle(CateSortingResponse data) {
        return null;
    }
}
