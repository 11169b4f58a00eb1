/*
 * Decodes a minute-by-minute index trend reply and exposes the minute chosen by the inherited
 * index field through per-field getters. unpack stores the snapshot's stock information and minute
 * entries. computeAverages then builds a running volume-weighted average line, one value per
 * minute, which getAveragePrice reads at the same index. Each minute getter returns 0 when its
 * list is null or empty or index falls outside it. Under protocol 64 the default constructor
 * switches to another function id.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.pricevol.MarketSnapshot;
import com.wellebex.armo.quote.pricevol.TickEntry;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

public class LeadingIndexTrend extends AbstractPriceVolumeQuote {

    public LeadingIndexTrend() {
        super(109,1794, 1794);

        // protocol 64 uses function 5890
        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            setFunctionId(5890);
            setRequestCount(5890);
        }
    }

    private List<TickEntry> minuteData = new ArrayList<>();
    protected List<Float> averages = new ArrayList<>();
    /**
     * Amounts are cumulative, so a minute's volume is its difference from the previous entry, and
     * the first minute uses its own amount. A minute with index 0 takes the previous minute's
     * index, or the previous close times priceUnit for the first minute, and is written back so it
     * carries forward. The average is the sum of price times volume over the sum of volume. It
     * falls back to the minute's own price when no volume has been seen or the ratio is 0. With
     * priceUnit 100, amount 100 at index 1000 gives 10; amount 300 at 1100 then gives 3200 / 300 ≈
     * 10.67.
     */
    private void computeAverages() {
        averages = new ArrayList<>();
        long totalVol = 0;
        long totalVolN = 0;
        float totalMarket = 0;
        long nowvol = 0;
        long snow = 0;
        float avg = 0;
        TickEntry preD;
        TickEntry nowD;
        for (int i = 0; i < getDataSize(); i++){
            nowD = minuteData.get(i);
            preD = null;
            if (i != 0) {
                preD = minuteData.get(i-1);
            }
            if (preD == null) {
                nowvol = nowD.getAmount();
            } else {
                snow = preD.getAmount();
                nowvol = nowD.getAmount() - preD.getAmount();
            }

            snow = nowD.getAmount();
            avg = nowD.getIndex();

            if (avg == 0) {
                if (i == 0) {
                    avg = getPreClosePrice() * priceUnit;
                } else {
                    avg = minuteData.get(i - 1).getIndex();
                }
                nowD = minuteData.get(i);
                nowD.setIndex((int) avg);
                minuteData.set(i, nowD);
            }

            if ((snow != 0) || preD == null) {
                totalVolN = nowvol;
            }

            totalVol += totalVolN;
            totalMarket += (avg * totalVolN) / priceUnit;

            float average;
            if (totalVol == 0) {
                average = avg / priceUnit;
            } else {
                average = totalMarket / totalVol;
                if (average == 0) {
                    average = avg / priceUnit;
                }
            }
            averages.add(average);
        }
    }


    /**
     * Sets the code, loads its trading times, and takes its price format and unit. A null code
     * changes nothing and returns false.
     */
    @Override
    public boolean updateCode(CodeInfo info) {
        if (info != null) {
            codeInfo = info;
            loadTradingTimes(info.getCodeType());
            priceFormat = SessionQuoteCache.getPriceFormat(info);
            applyPriceUnit(info);

            return true;
        }
        return false;
    }

    @Override
    public int getDataSize() {
        if(minuteData == null)
            return 0;
        else
            return minuteData.size();
    }

    /**
     * The instanceof test also turns a null entry into 0.
     */
    public short getCurrentStatus() {
        if(minuteData == null || minuteData.size() <= 0 || index < 0 ||index >= minuteData.size())
            return 0;
        else {
            TickEntry item = minuteData.get(index);
            return  (item instanceof TickEntry) ? item.getCount() : 0;
        }
    }

    public short getCurrentDirection() {
        if(minuteData == null || minuteData.size() <= 0 || index < 0 ||index >= minuteData.size())
            return 0;
        else {
            TickEntry item = minuteData.get(index);
            return  (item instanceof TickEntry) ? item.getSide() : 0;
        }
    }

    /**
     * The stored index is scaled by priceUnit and is divided here to give the shown value.
     */
    @Override
    public float getLastPrice2() {
        if(minuteData == null || minuteData.size() <= 0 || index < 0 ||index >= minuteData.size())
            return 0;
        else {
            TickEntry item = minuteData.get(index);
            return  (item instanceof TickEntry) ? item.getIndex() / priceUnit : 0;
        }
    }

    /**
     * 返回该分钟内的成交量，而不是累计成交量，注意！
     */
    @Override
    public long isIndexType() {
        if(minuteData == null || minuteData.size() <= 0 || index < 0 ||index >= minuteData.size())
            return 0;
        else {
            TickEntry item1 = minuteData.get(index);
            // The first minute has no predecessor, so its cumulative amount is its own volume.
            if (index == 0) {
                return (item1 instanceof TickEntry) ? item1.getAmount() : 0;
            } else {
                TickEntry item2 = minuteData.get(index-1);
                return (item1 instanceof TickEntry) ?
                        item1.getAmount() - item2.getAmount() : 0;
            }
        }
    }

    @Override
    public float getAveragePrice() {
        if(averages == null || averages.size() <= 0 || index < 0 ||index >= averages.size())
            return 0;
        else {
            Float item = averages.get(index);
            return item.floatValue();
        }
    }

    /**
     * Returns the cumulative amount up to the selected minute, not that minute's own volume.
     */
    @Override
    public long getCumulativeVolume() {
        if(minuteData == null || minuteData.size() <= 0 || index < 0 ||index >= minuteData.size() || minuteData.get(index) == null)
            return 0;
        else {
            return minuteData.get(index).getAmount() ;
        }
    }

    public short getCurrentMode() {
        if(minuteData == null || minuteData.size() <= 0 || index < 0 ||index >= minuteData.size())
            return 0;
        else {
            TickEntry item = minuteData.get(index);
            return (item instanceof TickEntry) ? item.getTag() : 0;
        }
    }

    /**
     * computeAverages runs after minuteData is replaced because it reads that list, so averages
     * from an earlier reply are discarded. Any exception is reported through setErrorInfo and the
     * method returns false.
     */
    @Override
    public boolean unpack(byte[] buf) {
        try {
            this.response = new MarketSnapshot(buf);
            this.updateCodeInfo();
            this.stockData = ((MarketSnapshot)this.response).getInfo();
            this.minuteData = ((MarketSnapshot)this.response).getEntries();
            computeAverages();

            return true;
        } catch (Exception e) {
            this.setErrorInfo("领先指数分时报文解包失败！");
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Decodes at once and sets the function id to 1794 whatever the protocol.
     */
    public LeadingIndexTrend(byte[] buf) {
        super(buf);

        this.setFunctionId(1794);
        this.unpack(buf);
    }
}
