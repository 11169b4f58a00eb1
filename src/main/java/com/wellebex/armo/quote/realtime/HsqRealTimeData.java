/*
 * Decodes a fixed 96-byte quote record made of 24 consecutive 4-byte integers from a byte buffer.
 * Ten of them fill inherited quote fields, such as sequence, previous close, holdings, last,
 * amount and trade count. The other fourteen are kept here with getters. Derived getters compute
 * an average price from turnover and the second volume, map the reference price to the previous
 * close, and return 0 for option and futures figures.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

/**
 * HSQ实时行情数据
 */

public class HsqRealTimeData extends RealtimeQuote
{

    private int  preClose2;    ///<昨日收盘2
    private int  open2;    ///< 今开盘2
    private int  high2;    ///< 最高价2
    private int  low2;    ///< 最低价2
    private int  close;    ///<今收盘价
    private int  settlePrice;	///<今日结算价
    private int  openInterest;///<持仓
    private int  turnover;///<总成交金额
    private int  volume2;///<总成交量2
    private int  bidPrice;///<买入价
    private int  askPrice;///<卖出价
    private int  bidVolume;///<买入量
    private int  askVolume;///<卖出量
    private int  tradeCount2;   ///<成交笔数2

    public int getPreClose2()
    {
        return preClose2;
    }


    public int getOpen2()
    {
        return open2;
    }


    public int getHigh2()
    {
        return high2;
    }


    public int getLow2()
    {
        return low2;
    }


    public int getClose()
    {
        return close;
    }


    public int getSettlePrice()
    {
        return settlePrice;
    }


    public int getOpenInterest()
    {
        return openInterest;
    }


    public int getTurnover()
    {
        return turnover;
    }


    public int getVolume2()
    {
        return volume2;
    }


    public int getBidPrice()
    {
        return bidPrice;
    }


    public int getAskPrice()
    {
        return askPrice;
    }


    public int getAskVolume()
    {
        return askVolume;
    }


    public int getTradeCount2()
    {
        return tradeCount2;
    }


    /**
     * RealTimeData
     *
     * @throws Exception
     *             数据长度不足时
     */
    public HsqRealTimeData(byte data[], int iStart) throws Exception
    {
        // 判断data长度是否足够
        if(data.length < iStart + 96)
        {
            // This fires when fewer than 96 bytes remain after iStart, which is exactly 24 fields
            // of 4 bytes; no field is assigned first.
            throw new Exception("Can't Constructs HSQHRealTimeData Object");
        }
        seqNo = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //4

        preClose =  ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //8

        open =ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //12

        high =ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //16

        // Holdings alone is read unsigned, so a value with the top bit set stays positive, in the
        // range 0 to 4294967295.
        holdings = ByteParser.toUnsignedInt(data, iStart);
        iStart = iStart+4;   //20

        preClose2 = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //24

        low = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //28

        volume = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //32

        last = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //36

        amount = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //40

        open2= ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //44

        high2 = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //48

        low2 = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //52

        close = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //56

        settlePrice = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //60

        openInterest = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //64

        turnover = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //68

        // The trade count goes to the inherited field, while tradeCount2, the final field at
        // offset 92, stays in this class.
        tradeCount =ByteReader.toInt(data, iStart);

        iStart = iStart+4;   //72

        volume2 = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //76

        bidPrice = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //80

        askPrice = ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //84

        bidVolume= ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //88

        askVolume= ByteReader.toInt(data, iStart);
        iStart = iStart+4;   //92

        // This is the last field, so the offset is not advanced after it.
        tradeCount2 = ByteReader.toInt(data, iStart);

    }


    @Override
    public int getSize()
    {
        // This equals the minimum length that the constructor requires.
        return 96;
    }

    // Figures asked for every option / futures quote; this record carries only the settlement
    // price of the day, the others are 0.

    public int getSettlementPrice() {
        return getSettlePrice();
    }

    public float getAveragePrice() {
        // The cast before dividing keeps the fraction: turnover 1000 over volume2 400 gives 2.5. A
        // volume2 of 0 returns 0 instead of Infinity or NaN. Both inputs are the record's second
        // figures, not the inherited amount and volume.
        return getVolume2() == 0 ? 0f : (float) getTurnover() / getVolume2();
    }

    public int getPreSettlementPrice() {
        return 0;
    }

    public int getStrikePrice() {
        return 0;
    }

    public int getMarginPrice() {
        return 0;
    }

    public int getTheoreticalPrice() {
        return 0;
    }

    public int getUpperLimitPrice() {
        return 0;
    }

    public int getLowerLimitPrice() {
        return 0;
    }

    public int getPreOpenInterest() {
        return 0;
    }

    public int getExpireDate() {
        return 0;
    }

    public int getRemainingDays() {
        return 0;
    }

    public int getReferencePrice() {
        // This uses the previous close, because the record has no separate reference field.
        return getPreClose();
    }
}
