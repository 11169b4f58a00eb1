/*
 * Converts pushed quote data models into view models for the five-level price display, the HK VCM
 * and CAS breaker panels and market-monitor alerts. Each method reads one QuotePushDataModel and
 * returns a new object. Prices are turned into three-decimal strings, and the other values are
 * copied or converted to strings. The five-level path runs from toFivePriceModel to
 * createFivePriceWithAtp to createFivePrice: createFivePrice copies the queue, and ATP values may
 * then overwrite level one.
 */
package com.wellebex.quote.utils;

import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.wellebex.quote.base.model.HkBreakerVcm;
import com.wellebex.quote.base.model.MarketMonitorData;
import com.wellebex.quote.widget.fiveprice.FivePriceData;

/**
 * @description 行情数据模型 -> 核心数据模型 转换工具类
 */
public class QuotePushConverter {

    /**
     * 创建五档数据模型
     */
    public static FivePriceData toFivePriceModel(QuotePushDataModel dataModel) {
        return createFivePriceWithAtp(dataModel);
    }

    public static FivePriceData createFivePrice(EntrustQueue mQueue, int hand) {

        // A null queue gives null, and createFivePriceWithAtp then returns null too.
        if (mQueue == null) {
            return null;
        }

        FivePriceData mFiveData = new FivePriceData();
        mFiveData.setHand(hand);

        mFiveData.setBuyPrice1(mQueue.getBuyPrice1());
        mFiveData.setBuyPrice2(mQueue.getBuyPrice2());
        mFiveData.setBuyPrice3(mQueue.getBuyPrice3());
        mFiveData.setBuyPrice4(mQueue.getBuyPrice4());
        mFiveData.setBuyPrice5(mQueue.getBuyPrice5());
        mFiveData.setBuyCount1(mQueue.getBuyCount1());
        mFiveData.setBuyCount2(mQueue.getBuyCount2());
        mFiveData.setBuyCount3(mQueue.getBuyCount3());
        mFiveData.setBuyCount4(mQueue.getBuyCount4());
        mFiveData.setBuyCount5(mQueue.getBuyCount5());

        mFiveData.setSellPrice1(mQueue.getSellPrice1());
        mFiveData.setSellPrice2(mQueue.getSellPrice2());
        mFiveData.setSellPrice3(mQueue.getSellPrice3());
        mFiveData.setSellPrice4(mQueue.getSellPrice4());
        mFiveData.setSellPrice5(mQueue.getSellPrice5());
        mFiveData.setSellCount1(mQueue.getSellCount1());
        mFiveData.setSellCount2(mQueue.getSellCount2());
        mFiveData.setSellCount3(mQueue.getSellCount3());
        mFiveData.setSellCount4(mQueue.getSellCount4());
        mFiveData.setSellCount5(mQueue.getSellCount5());

        return mFiveData;

    }

    /**
     * 创建带有ATP的五档数据
     */
    public static FivePriceData createFivePriceWithAtp(QuotePushDataModel dataModel) {
        // dataModel must not be null. Its hand value is stored on the result and is also the
        // divisor for the ATP average volume below.
        FivePriceData mFiveData = createFivePrice(dataModel.getQueue(),dataModel.getHand());
        if (mFiveData == null) return null;

        // ATP数据
        int iAtpFlag = dataModel.getAtpFlag();
        mFiveData.setAtpFlag(iAtpFlag);

        // Only a flag value of 1 fills the ATP fields; any other value leaves the copied queue
        // levels as they are.
        if (mFiveData.getAtpFlag() == 1){

            String strMoney = StockFormatter.formatCompactLong((long) dataModel.getAtpMoney());
            mFiveData.setAtpMoney(strMoney);

            // Average volume is getAtpTotal() divided by getHand(); for example, a total of 5000
            // with hand 100 is formatted from 50.
            String strAvrVol = StockFormatter.formatCompactLong(dataModel.getAtpTotal()/dataModel.getHand());
            mFiveData.setAtpAverageVolume(strAvrVol);

            // Level one on both sides is replaced by the ATP prices and counts, so when the flag
            // is 1 the top buy and sell level shows ATP data instead of queue data.
            mFiveData.setBuyPrice1(dataModel.getAtpBuyPrice1());
            mFiveData.setSellPrice1(dataModel.getAtpSellPrice1());
            mFiveData.setBuyCount1(dataModel.getAtpBuyCount1());
            mFiveData.setSellCount1((long) dataModel.getAtpSellCount1());
        }

        return mFiveData;

    }


    /**
     * 港股熔断VCM
     */
    public static HkBreakerVcm toHkBreakerVcm(QuotePushDataModel dataModel){

        HkBreakerVcm mValue = new HkBreakerVcm();
        // Prices are narrowed to float and formatted with three decimals; start time, end time and
        // timestamp are passed through unformatted.
        mValue.setVcmRefPrice(StockFormatter.formatFloat((float) dataModel.getVcmRefPrice(),3));
        mValue.setVcmLowerPrice(StockFormatter.formatFloat((float) dataModel.getVcmLowerPrice(),3));
        mValue.setVcmUpperPrice(StockFormatter.formatFloat((float) dataModel.getVcmUpperPrice(),3));
        mValue.setVcmStartTime(dataModel.getVcmStartTime());
        mValue.setVcmEndTime(dataModel.getVcmEndTime());
        mValue.setTimeStamp(dataModel.getVcmTimeStamp());

        return mValue;
    }

    /**
     * 港股熔断CAS
     */
    public static HkBreakerCas toHkBreakerCas(QuotePushDataModel dataModel) {

        HkBreakerCas mValue = new HkBreakerCas();
        // The CAS timestamp is read from getVcmTimeStamp.
        mValue.setTimeStamp(dataModel.getVcmTimeStamp());
        mValue.setIep(StockFormatter.formatFloat((float) dataModel.getCasIep(),3));
        // IEV and order quantity are plain decimal strings with no precision formatting.
        mValue.setIev(String.valueOf(dataModel.getCasIev()));
        mValue.setCasRefPrice(StockFormatter.formatFloat((float) dataModel.getCasRefPrice(),3));
        mValue.setCasLowerPrce(StockFormatter.formatFloat((float) dataModel.getCasLowerPrce(),3));
        mValue.setCasUpperPrice(StockFormatter.formatFloat((float) dataModel.getCasUpperPrice(),3));
        mValue.setOrderQuantity(String.valueOf(dataModel.getCasOrderQuantity()));
        // The direction number is cast to char before becoming a string, so 66 becomes "B".
        mValue.setOrderDirection(String.valueOf((char)dataModel.getCasOrderDirection()));

        return mValue;
    }

    /**
     * 盯盘异动对象
     */
    public static MarketMonitorData toMarketMonitorData(QuotePushDataModel dataModel){

       MarketMonitorData mMarketMonitorData = new MarketMonitorData();

        // Keeps the last six digits, read as hhmmss, and drops the seconds: 123093015 % 1000000 =
        // 93015, and 93015 / 100 = 930, which prints as 09:30.
        final int time = dataModel.getMonitorCurrentTime() % 1000000 / 100;
        String time_str = String.format("%02d:%02d",time/100,time%100);

        mMarketMonitorData.setTime(time_str);
        mMarketMonitorData.setStockName(dataModel.getMonitorStockName());
        mMarketMonitorData.setStyleName(dataModel.getMonitorStypeName());
        // A count of exactly 2 shows the second value string; any other count shows the first.
        if (dataModel.getMonitorValueCount() == 2) {
            mMarketMonitorData.setValue(dataModel.getMonitorValue2Str());
        } else {
            mMarketMonitorData.setValue(dataModel.getMonitorValue1Str());
        }
        mMarketMonitorData.setDirection(dataModel.getMonitorDirection());
        // getMonitorCodeInfo() must not be null here, because both code and code type are read
        // from it.
        mMarketMonitorData.setCode(dataModel.getMonitorCodeInfo().getCode());
        mMarketMonitorData.setCodeType(dataModel.getMonitorCodeInfo().getCodeType());

        return mMarketMonitorData;

    }

}
