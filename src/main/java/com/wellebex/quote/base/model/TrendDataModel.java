/*
 * Holds one intraday trend series as a list of per-minute TrendItemData and derives chart bounds,
 * time labels and per-day slices from it. The list is either set whole or grown by
 * updateAutoPushData. That method turns each live push into an item, working out per-minute volume
 * and average price from the items already held, then widens the inherited max/min prices. Trading
 * sessions come from QuoteData for this model and drive both time labels and the default day
 * length.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.TradeTime;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时行情推送包
 */
public class TrendDataModel extends QuotePushDataModel {

    private int countDay = 1;

    private List<TrendItemData> items;

    private float priceUnit;

    private int oneDaySize;// 一天的交易分钟数

    private boolean averageAsLead = false;

    public List<TrendItemData> getItems() {
        return items;
    }

    public void setItems(List<TrendItemData> items) {
        this.items = items;
    }

    public float getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(float priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getDataSize() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * 设置是否表示领先指标就是均线
     *
     * @param averageAsLead
     */
    public void setAverageAsLead(boolean averageAsLead) {
        this.averageAsLead = averageAsLead;
    }

    public boolean isAverageAsLead() {
        return averageAsLead;
    }

    /**
     * 获取某一段时间内最大成交量
     *
     * @return
     */
    public float getTopDealAmountDuringPointedTimes() {
        // Takes the largest currentVolume across all items, then divides it by the inherited
        // getHand() value. A null or empty list returns 0 before any division.
        if (items != null && items.size() != 0) {
            float topDealAmount = items.get(0).getCurrentVolume();
            for (int i = 1; i < items.size(); i++) {
                float dealAmount = items.get(i).getCurrentVolume();
                topDealAmount = Math.max(topDealAmount, dealAmount);
            }
            return topDealAmount / getHand();
        } else {
            return 0;
        }
    }

    /**
     * 获取某一段时间内最小成交量
     *
     * @return
     */
    public float getBottomDealAmountDuringPointedTimes() {
        if (items != null && items.size() != 0) {
            float bottomDealAmount = items.get(0).getCurrentVolume();
            for (int i = 1; i < items.size(); i++) {
                float dealAmount = items.get(i).getCurrentVolume();
                bottomDealAmount = Math.min(bottomDealAmount, dealAmount);
            }
            return bottomDealAmount / getHand();
        } else {
            return 0;
        }
    }

    /**
     * Out-of-range indexes return null instead of throwing, but items must be non-null because
     * size() is called directly.
     */
    public TrendItemData getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Starts from the inherited max price and seeds with the first item's price only when that is
     * 0, then takes the max over every newPrice and averagePrice. For example, base 0 with items
     * (10.1, avg 10.3) and (10.2, avg 10.2) gives 10.3.
     */
    public float getTrendMaxPrice() {
        float price = super.getMaxPrice();
        if (items != null && items.size() > 0) {
            if (price == 0)
                price = items.get(0).getNewPrice();
            for (TrendItemData tid : items) {
                price = Math.max(price, tid.getNewPrice());
                price = Math.max(price, tid.getAveragePrice());
            }
        }

        return price;
    }

    /**
     * Zero prices are skipped, so minutes with no trade do not drag the low to 0. For example,
     * base 0 with prices 10.5, 0 and 10.2 and averages 10.4, 0 and 10.3 gives 10.2.
     */
    public float getTrendMinPrice() {
        float price = super.getMinPrice();
        if (items != null && items.size() > 0) {
            if (price == 0)
                price = items.get(0).getNewPrice();
            for (TrendItemData tid : items) {
                if (tid.getNewPrice() > 0)
                    price = Math.min(price, tid.getNewPrice());
                if (tid.getAveragePrice() > 0)
                    price = Math.min(price, tid.getAveragePrice());
            }
        }

        return price;
    }

    public int getTopLead() {
        if (items != null && items.size() != 0) {
            int len = items.get(0).getLead();
            for (int i = 1; i < items.size(); i++) {
                int temp = items.get(i).getLead();
                len = Math.max(len, temp);
            }
            return len;
        } else {
            return 0;
        }
    }

    public int getBottomLead() {
        if (items != null && items.size() != 0) {
            int len = items.get(0).getLead();
            for (int i = 1; i < items.size(); i++) {
                int temp = items.get(i).getLead();
                len = Math.min(len, temp);
            }
            return len;
        } else {
            return 0;
        }
    }

    public float getTopAverage() {
        float len = 0;
        if (items != null && !items.isEmpty()) {
            for (TrendItemData item : items) {
                float temp = item.getAveragePrice();
                len = Math.max(len, temp);
            }
        }
        return len;

    }

    /**
     * Unlike getTrendMinPrice, zero averages are not skipped, so a single 0 average makes the
     * result 0. A null or empty list returns 0 rather than Float.MAX_VALUE.
     */
    public float getBottomAverage() {
        float len = Float.MAX_VALUE;
        if (items != null && !items.isEmpty()) {
            for (TrendItemData item : items) {
                float temp = item.getAveragePrice();
                len = Math.min(len, temp);
            }
            return len;
        } else {
            return 0;
        }
    }

    /**
     * Walks the sessions in order, each counting close - open + 1 minutes, and subtracts whole
     * sessions until the index fits; times are minutes since midnight. For example, sessions
     * 570–690 and 780–900 hold 121 each, so index 130 leaves 9 in the second and gives 789, shown
     * as "13:09". An index past every session leaves time 0, shown as "00:00".
     */
    public String getFocusTime(int foucusItemPos) {
        int time = 0;
        TradeTime[] tradeTimes = QuoteData.get().getTradeTimes(this);
        for (TradeTime tradeTime : tradeTimes) {
            int minutes = tradeTime.getCloseTime() - tradeTime.getOpenTime() + 1;
            if (minutes < foucusItemPos) {
                foucusItemPos -= minutes;
            } else {
                time = tradeTime.getOpenTime() + foucusItemPos;
                break;
            }
        }

        return String.format("%02d:%02d", time / 60, time % 60);
    }

    /**
     * Same walk, but each session counts close - open minutes with no extra one, so with the
     * sessions above index 130 leaves 10 and gives "13:10".
     */
    public String getFocusTimeForKLine(int foucusItemPos) {
        int time = 0;
        TradeTime[] tradeTimes = QuoteData.get().getTradeTimes(this);
        for (TradeTime tradeTime : tradeTimes) {
            int minutes = tradeTime.getCloseTime() - tradeTime.getOpenTime();
            if (minutes < foucusItemPos) {
                foucusItemPos -= minutes;
            } else {
                time = tradeTime.getOpenTime() + foucusItemPos;
                break;
            }
        }

        return String.format("%02d:%02d", time / 60, time % 60);
    }

    public int getCountDay() {
        return countDay;
    }

    public void setCountDay(int countDay) {
        this.countDay = countDay;
    }

    public int getOneDaySize() {
        return oneDaySize;
    }

    /**
     * Reads countDay, so setCountDay must come first. A nonzero argument is stored as is. A zero
     * argument for a one-day series becomes the sum of close - open over the sessions (240 for the
     * example above), while for multi-day series the 0 is stored unchanged.
     */
    public void setOneDaySize(int oneDaySize) {
        if (oneDaySize != 0) {
            this.oneDaySize = oneDaySize;
        } else {
            if (countDay == 1) {
                int size = 0;
                TradeTime[] tradeTimes = QuoteData.get().getTradeTimes(this);
                for (TradeTime tradeTime : tradeTimes) {
                    size += tradeTime.getCloseTime() - tradeTime.getOpenTime();
                }
                this.oneDaySize = size;
            } else {
                this.oneDaySize = oneDaySize;
            }
        }
    }

    /**
     * Earlier days are full oneDaySize blocks and the last day takes whatever remains. For
     * example, oneDaySize 240, countDay 2, 300 items and position 250 give day 1 with size 60, so
     * items 240–299. Days at or past countDay give null. The result is a subList view backed by
     * items.
     */
    public List<TrendItemData> getOneDayItems(int itemPosition) {
        // Integer division, so oneDaySize must be nonzero here or an ArithmeticException is
        // thrown.
        int index = itemPosition / oneDaySize;

        if (items != null && index < countDay) {
            if (index == countDay - 1) {
                int size = getDataSize() - (oneDaySize * (countDay - 1));
                return items.subList(oneDaySize * index, oneDaySize * index + size);
            }
            return items.subList(oneDaySize * index, oneDaySize * (index + 1));
        }
        return null;
    }

    public void updateAutoPushData(QuotePushDataModel data) {
        // Pushes with atpFlag 2 leave the series unchanged.
        if (data.getAtpFlag() == 2) {
            return;
        }

        TrendItemData last = null;
        if (items != null && items.size() > 0) {
            last = items.get(items.size() - 1);
        }

        // A push for the last item's minute replaces that item. Because the old item is removed
        // first, the per-minute volume below is measured against the previous minute's total.
        if (last != null && last.getTime() == data.getMinute()) {
            items.remove(last);
        }

        TrendItemData newItem = new TrendItemData();
        newItem.setPrevClosePrice(getPrevClosePrice());

        // 设置日期
        QuoteBourse qBourse = QuoteManager.getQuoteBourse(this);
        if (qBourse != null) {
            newItem.setDate(qBourse.getCrc());
        }

        newItem.setTime(data.getMinute());
        newItem.setNewPrice(data.getNewPrice());

        // 设置总成交量
        if (data.getAtpFlag() == 1) {
            newItem.setTotalVolume(data.getAtpTotal() + data.getVolume());
        } else {
            newItem.setTotalVolume(data.getVolume());
        }

        // 设置当前成交量
        long currentVolume;
        if (items == null || items.size() == 0) {
            currentVolume = newItem.getTotalVolume();
        } else {
            long currentTotal = newItem.getTotalVolume();
            // A total below the previous one is treated as a wrapped 32-bit counter, so 2^32 is
            // added back. For example, previous 4294967000 and new 200 become 4294967496, a
            // per-minute volume of 496.
            if (currentTotal - items.get(items.size() - 1).getTotalVolume() < 0) {
                currentTotal = currentTotal + 4294967295L + 1L;
                newItem.setTotalVolume(currentTotal);
            }
            currentVolume = currentTotal - items.get(items.size() - 1).getTotalVolume();
        }
        newItem.setCurrentVolume(currentVolume);

        //设置领先指标
        newItem.setLead(data.getLead());

        // 首先设置均价
        if (data.getAveragePrice() == 0) {
            // 算子不会给均价，那么我们根据目前的“总成交金额/总成交量” 来算
            float averagePrice = 0;
            // Volume-weighted average of this item and every held item whose date is 0 or equal to
            // the new one. For example, 10.0 × 100 plus an earlier 9.8 × 300 gives 3940 / 400 =
            // 9.85.
            if (newItem.getCurrentVolume() > 0) {
                averagePrice = (newItem.getNewPrice() * newItem.getCurrentVolume());
                float sumVolume = newItem.getCurrentVolume();

                if (items != null && items.size() > 0) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        TrendItemData temp = items.get(i);
                        if (temp.getDate() == 0 || temp.getDate() == newItem.getDate()) {
                            averagePrice += (temp.getNewPrice() * temp.getCurrentVolume());
                            sumVolume += temp.getCurrentVolume();
                        }
                    }
                }
                averagePrice = averagePrice / sumVolume;
            } else {
                // 没有成交量，均价取前一个均价
                if (items != null && items.size() > 0) {
                    averagePrice = items.get(items.size() - 1).getAveragePrice();
                }
            }
            // With no volume the previous average carries over, and an average still 0 (such as on
            // the first item) falls back to the new price.
            newItem.setAveragePrice(averagePrice == 0 ? newItem.getNewPrice() : averagePrice);
        } else {
            newItem.setAveragePrice(data.getAveragePrice());
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(newItem);

        if (newItem.getNewPrice() > getMaxPrice()) {
            setMaxPrice(newItem.getNewPrice());
        }

        if (newItem.getNewPrice() < getMinPrice()) {
            setMinPrice(newItem.getNewPrice());
        }
    }
}
