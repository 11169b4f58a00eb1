/*
 * Turns a chart or OHLC response into a TrendDataModel of per-minute TrendItemData, for the stock
 * given to setCodeInfo over the days given to setDayCount. Both setters must be called before
 * converting, because codeInfo is read throughout and dayCount divides the chart's total times.
 * Points are mapped to trading-minute offsets through the stock's trade times, and repeats and
 * out-of-session points are dropped. Prices are divided by a price unit, while volumes are
 * multiplied by the hand size and summed. The close-price range is tracked. The list path returns
 * null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.TrendItemData;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.OHLCItem;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class TrendDataConverter extends ResponseConverter {
    /**
     * Passed to CodeInfoTranslation at the start of each conversion, then used for the price unit,
     * hand, trade times and lead-trend lookups.
     */
    private CodeInfo codeInfo;
    /**
     * 5 sets extra to 4. For chart responses it divides totalTimes, so 0 there throws
     * ArithmeticException.
     */
    private int dayCount;

    public TrendDataConverter() {

    }

    @Override
    protected List convertAllItems(Object item) {
        return toTrendModelList((Response)item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toTrendModel((Response)item);
    }

    public TrendDataModel toTrendModel(Response baseResponse) {
        ChartResponse response = null;
        OHLCResponse ohlcResponse = null;
        // Callers must pass a ChartResponse or an OHLCResponse, because the final branch reads
        // ohlcResponse without a null check.
        if (baseResponse instanceof ChartResponse) {
            response = (ChartResponse) baseResponse;
        } else if (baseResponse instanceof OHLCResponse) {
            ohlcResponse = (OHLCResponse) baseResponse;
        }

        List<TrendItemData> trendList = new ArrayList<TrendItemData>();

        TrendItemData itemData;
        OHLCItem item;
        // Start values for the range. If no kept point moves a bound, that bound is reported as 0
        // at the end.
        float maxPrice = Float.MIN_VALUE;
        float minPrice = Float.MAX_VALUE;
        long totalVolume = 0;
        // Offset of the last kept point, used to skip repeats of the same minute; it is -1 before
        // the first point.
        int lastTime = -1;

        List<OHLCItem> items = new ArrayList<OHLCItem>();
        if (response != null) {
            // After-hours items are appended after the regular ones, so the loop handles them
            // last.
            items.addAll(response.historyItems);

            // 考虑到盘后数据
            if (null != response.afterHoursChartResponse && null != response.afterHoursChartResponse.historyItems) {
                items.addAll(response.afterHoursChartResponse.historyItems);
            }

        } else if (ohlcResponse != null) {
            // The OHLC list is used directly, not copied; the loop only reads it.
            items = ohlcResponse.historyItems;
        }

        CodeInfoTranslation.translateFrom(codeInfo);

        float precision = 1.0f;

        // The price unit is applied only to chart responses for codes that match neither
        // isSpecialCode nor isCode4358Info. OHLC data and those codes keep precision 1, so their
        // prices are used as given.
        if (!CommonUtils.isSpecialCode(codeInfo) && !CommonUtils.isCode4358Info(codeInfo)) {
            if (!(ohlcResponse != null)) {
                precision = QuoteData.get().getPriceUnit(codeInfo);
            }
        }

        // 1 is passed as the fallback hand; each point's volume is multiplied by this value.
        int hand = QuoteData.get().getHand(codeInfo, 1);
        TradeTime[] tradeTimes = QuoteManager.getTradeTimes(codeInfo);
        int time;

        for (int i = 0; i < items.size(); ++i) {
            item = items.get(i);

            // Returns the minute offset of datetime within the trade times; -1 is skipped below.
            time = CommonUtils.calculateTradingMinutes(item.datetime, tradeTimes);

            // Only back-to-back repeats are dropped: offsets 0,1,1,2 keep three points, while
            // 1,2,1 keeps all three.
            if (lastTime == time) {
                continue;
            }

            if (time == -1) {
                continue;
            }
            lastTime = time;

            // Each point at offset 0 resets the running total before its own volume is added, so
            // the cumulative count restarts there.
            if (time == 0) {
                totalVolume = 0;
            }

            itemData = new TrendItemData();
            itemData.setNewPrice(ParseUtils.parseFloat(item.closePrice, 0f) / precision);
            // With hand 100 and tradeVolume "25", the current volume is 2500, which is then added
            // to the running total.
            itemData.setCurrentVolume(hand * ParseUtils.parseLong(item.tradeVolume, 0L));

            totalVolume += itemData.getCurrentVolume();

            itemData.setTotalVolume(totalVolume);
            itemData.setAveragePrice(ParseUtils.parseFloat(item.averagePrice, 0f) / precision);
            itemData.setPrevClosePrice(ParseUtils.parseFloat(item.reference_price, 0f) / precision);
            itemData.setTime(time);

            // The first eight characters of datetime are parsed as an int. Shorter or null strings
            // leave the date unset, and non-digit text throws NumberFormatException.
            if (item.datetime != null && item.datetime.length() >= 8) {
                itemData.setDate(Integer.parseInt(item.datetime.substring(0, 8)));
            }

            // The bounds track the raw close before division; precision is applied once, when they
            // are stored.
            float price = ParseUtils.parseFloat(item.closePrice, 0f);

            if (maxPrice < price) {
                maxPrice = price;
            }

            if (minPrice > price) {
                minPrice = price;
            }

            trendList.add(itemData);
        }

        TrendDataModel dataModel = new TrendDataModel();
        dataModel.setHand(hand);
        // For lead-trend codes, extra becomes 1 and averageAsLead is set. A dayCount of 5 then
        // overwrites extra with 4.
        if (QuoteData.get().isLeadTrend(codeInfo)) {
            dataModel.setExtra(1);
            dataModel.setAverageAsLead(true);
        }
        dataModel.setItems(trendList);
        dataModel.setCode(codeInfo.getCode());
        dataModel.setCodeType(codeInfo.getCodeType());
        dataModel.setCountDay(dayCount);

        if (dayCount == 5) {
            dataModel.setExtra(4);
        }

        if (response != null) {
            // Integer division: 482 total times over 2 days gives 241 - 1 = 240 as the day size.
            dataModel.setOneDaySize(response.totalTimes / dayCount - 1);
            dataModel.setPrevClosePrice(response.preCloceFloat / precision);
        } else {
            // For OHLC data, total becomes the day size, and the previous close is taken from the
            // first kept point; it stays unset when no point was kept.
            dataModel.setOneDaySize(ohlcResponse.total);

            if (trendList.size() > 0) {
                dataModel.setPrevClosePrice(trendList.get(0).getPrevClosePrice());
            }
        }

        if (maxPrice == Float.MIN_VALUE) {
            dataModel.setMaxPrice(0.0f);
        } else {
            dataModel.setMaxPrice(maxPrice / precision);
        }

        if (minPrice == Float.MAX_VALUE) {
            dataModel.setMinPrice(0.0f);
        } else {
            dataModel.setMinPrice(minPrice / precision);
        }

        return dataModel;
    }

    protected List<TrendDataModel> toTrendModelList(Response response) {
        return null;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }
}
