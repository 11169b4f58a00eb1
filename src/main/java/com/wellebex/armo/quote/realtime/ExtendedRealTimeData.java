/*
 * Decodes a real-time quote that holds two arrays of order units, where the global protocol
 * setting (64 or other) decides field widths and array lengths. The constructor reads the header
 * prices, then three figures of 8 or 4 bytes, both unit arrays and the trailing figures. It then
 * copies levels 1 and up into the inherited buy and sell book arrays. The totals (low, header,
 * volume, amount) are not stored as fields but are read from index 0 of the arrays on every call.
 * getSize queries the protocol setting separately from the constructor to report the byte length.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.orderunit.OrderUnit;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

/**
 * 将现货、证券的实时行情数据封装成此类型
 *
 */
public class ExtendedRealTimeData extends RealtimeQuote
{

    /**
     * Each array has ten units under protocol 64 and five otherwise. Index 0 holds totals, so
     * without protocol 64 only indexes 1 to 4 are book levels.
     */
    private OrderUnit[] firstUnits;
    private OrderUnit[] secondUnits;
    private long totalAmount;
    private long openInterest;	///<持仓量，现货无
    private int extraFlag;	///<附加标志
    private int tradeCount2;	///<成交笔数，现货无
    private long settleAmount;	///<结算价格，现货无
    private long prevSettle;	///<昨日结算价，现货无
    private long extraLong;
    private int dealCount;
    private byte status;

    /**
     * Index 9 exists only when the constructor built ten-unit arrays under protocol 64. With five
     * units, this getter and every level getter from 5 up throw ArrayIndexOutOfBoundsException.
     */
    public long getLevel9Volume() {
        return (long) firstUnits[9].getPrice();
    }

    public int getLevel3PriceValue() {
        return firstUnits[3].getVolume();
    }

    public long getLevel3Volume() {
        return (long) firstUnits[3].getPrice();
    }

    public int getLevel4Price() {
        return firstUnits[4].getVolume();
    }

    public long getLevel4Volume() {
        return (long) firstUnits[4].getPrice();
    }

    public int getLevel5Price() {
        return firstUnits[5].getVolume();
    }

    public long getLevel5Volume() {
        return (long) firstUnits[5].getPrice();
    }

    public int getLevel6Price() {
        return firstUnits[6].getVolume();
    }

    public long getLevel6Volume() {
        return (long) firstUnits[6].getPrice();
    }

    public int getLevel7Price() {
        return firstUnits[7].getVolume();
    }

    public long getLevel7Volume() {
        return (long) firstUnits[7].getPrice();
    }

    public int getLevel8Price() {
        return firstUnits[8].getVolume();
    }

    public long getLevel8Volume() {
        return (long) firstUnits[8].getPrice();
    }

    public int getLevel9Price() {
        return firstUnits[9].getVolume();
    }

    /**
     * Ask levels 1 to 4 come from the second array and are readable under either protocol; levels
     * 5 to 9 need ten-unit arrays.
     */
    public int getSecondLevel1Price() {
        return secondUnits[1].getVolume();
    }

    public long getSecondLevel1Volume() {
        return (long) secondUnits[1].getPrice();
    }

    public int getSecondLevel2Price() {
        return secondUnits[2].getVolume();
    }

    public long getSecondLevel2Volume() {
        return (long) secondUnits[2].getPrice();
    }

    public int getSecondLevel3Price() {
        return secondUnits[3].getVolume();
    }

    public long getSecondLevel3Volume() {
        return (long) secondUnits[3].getPrice();
    }

    public int getSecondLevel4Price() {
        return secondUnits[4].getVolume();
    }

    public long getSecondLevel4Volume() {
        return (long) secondUnits[4].getPrice();
    }

    public int getSecondLevel5Price() {
        return secondUnits[5].getVolume();
    }

    public long getSecondLevel5Volume() {
        return (long) secondUnits[5].getPrice();
    }

    public int getSecondLevel6Price() {
        return secondUnits[6].getVolume();
    }

    public long getSecondLevel6Volume() {
        return (long) secondUnits[6].getPrice();
    }

    public int getSecondLevel7Price() {
        return secondUnits[7].getVolume();
    }

    public long getSecondLevel7Volume() {
        return (long) secondUnits[7].getPrice();
    }

    public int getSecondLevel8Price() {
        return secondUnits[8].getVolume();
    }

    public long getSecondLevel8Volume() {
        return (long) secondUnits[8].getPrice();
    }

    public int getSecondLevel9Price() {
        return secondUnits[9].getVolume();
    }

    public long getSecondLevel9Volume() {
        return (long) secondUnits[9].getPrice();
    }

    /**
     * Under protocol 64 this is read as a full 8-byte long; otherwise it is a 4-byte int widened
     * to long.
     */
    public long getTotalAmount() {
        return totalAmount;
    }

    public byte getStatus() {
        return status;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    public int getTradeCount2() {
        return tradeCount2;
    }

    public long getSettleAmount() {
        return settleAmount;
    }

    public long getPrevSettle() {
        return prevSettle;
    }

    /**
     * In each array, index 0 carries totals (low/volume, header/amount); index 1 of the first array
     * is bid1 and index 1 of the second is ask1. Getters named Price return the unit's getVolume(), and those named Volume return
     * its getPrice().
     */
    public int getBid1Price() {
        return firstUnits[1].getVolume();
    }

    public long getBid1Volume() {
        return (long) firstUnits[1].getPrice();
    }

    public int getAsk1Price() {
        return secondUnits[1].getVolume();
    }

    public long getAsk1Volume() {
        return (long) secondUnits[1].getPrice();
    }

    @Override
    public int getLow() {
        return firstUnits[0].getVolume();
    }

    @Override
    public int getHeader() {
        return secondUnits[0].getVolume();
    }

    //总成交量(股数)
    @Override
    public long getVolume() {
        return (long) firstUnits[0].getPrice();
    }

    //总成交额
    @Override
    public long getAmount() {
        return (long) secondUnits[0].getPrice();
    }

    //成交笔数
    @Override
    public int getTradeCount() {
        return dealCount;
    }

    /**
     * Non-64 trace: 16 header bytes + 12 for three ints + 80 for ten 8-byte units + 12 for three
     * ints + 8 for two settlement ints + 8 for two ints, with no status byte, gives 136.
     */
    @Override
    public int getSize() {
        // 协议为64时使用扩展长度
        if (DtkConfig.getInstance().getProtocol() == 64)
            return 320;
        else
            return 136;
    }

    public ExtendedRealTimeData(byte data[], int iStart) throws Exception
    {
        // Units are 12 bytes wide under protocol 64 and 8 otherwise. The loops below advance by
        // this width, so width and array length together set where the trailing fields start.
        int stockUnitSize;
        if (DtkConfig.getInstance().getProtocol() == 64)
		{
            firstUnits = new OrderUnit[10];
            secondUnits = new OrderUnit[10];
            stockUnitSize = 12;
		}
        else
        {
            firstUnits = new OrderUnit[5];
            secondUnits = new OrderUnit[5];
            stockUnitSize = 8;
        }

        seqNo = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;   //4

        preClose = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;   //8

        open = ByteParser.toInt(data, iStart);
        iStart = iStart +4;   //12

        high = ByteParser.toInt(data, iStart);
        iStart = iStart +4;   //16
        // Protocol 64 widens holdings, totalAmount and ratio from 4 to 8 bytes, which adds 12
        // bytes before the unit arrays.
        if (DtkConfig.getInstance().getProtocol() == 64)
		{
			holdings = ByteParser.toLong(data, iStart);
			iStart = iStart + 8;
			
			totalAmount = ByteParser.toLong(data, iStart);
			iStart = iStart + 8;

			ratio = ByteParser.toLong(data, iStart);
			iStart = iStart + 8;
		}
		else
		{
            holdings = ByteParser.toInt(data, iStart);
            iStart = iStart + 4;

            totalAmount = ByteParser.toInt(data, iStart);
            iStart = iStart + 4;

            ratio = ByteParser.toFloat(data, iStart);
            iStart = iStart + 4;
		}

        // The first array is read completely before the second, so the wire carries all first
        // units followed by all second units.
        for(int i = 0; i < firstUnits.length; i++)
        {
            firstUnits[i] = new OrderUnit(data, iStart);
            iStart += stockUnitSize;
        }

        for(int i = 0; i < secondUnits.length; i++)
        {
            secondUnits[i] = new OrderUnit(data, iStart);
            iStart += stockUnitSize;
        }

        // openInterest, extraFlag and tradeCount2 are 4 bytes under both protocols.
        openInterest = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;

        extraFlag = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;

        tradeCount2 = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;
		// Only the two settlement figures widen under protocol 64, to 8 bytes each instead of 4.
		if (DtkConfig.getInstance().getProtocol() == 64)
		{
			settleAmount = ByteParser.toLong(data, iStart);
			iStart = iStart + 8;
			
			prevSettle = ByteParser.toLong(data, iStart);
			iStart = iStart + 8;
		}
		else
		{
            settleAmount = ByteParser.toInt(data, iStart);
            iStart = iStart + 4;

            prevSettle = ByteParser.toInt(data, iStart);
            iStart = iStart + 4;
		}

        extraLong = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;

        dealCount = ByteParser.toInt(data, iStart);
        iStart = iStart + 4;

        // The status byte is read only under protocol 64; otherwise status keeps its default of 0.
        if (DtkConfig.getInstance().getProtocol() == 64)
            status = data[iStart];
        // Book: bid level n from the first unit array and ask level n from the second, at index n
        // (index 0 holds the totals); prices come from getVolume and volumes from getPrice, as in
        // the level getters above.
        for (int i = 1; i < firstUnits.length; i++) {
            // The loop writes length minus 1 entries into each book array starting at position 0:
            // 9 levels under protocol 64 and 4 otherwise.
            buyPrices[i - 1] = firstUnits[i].getVolume();
            buyVolumes[i - 1] = (long) firstUnits[i].getPrice();
            sellPrices[i - 1] = secondUnits[i].getVolume();
            sellVolumes[i - 1] = (long) secondUnits[i].getPrice();
        }
    }

    /** Average traded price: amount / volume (0 before the first trade). */
    public float getAveragePrice() {
        // The amount is cast to float before dividing so the fraction survives: amount 5000 over
        // volume 200 gives 25.0. A volume of 0 returns 0 instead of Infinity or NaN.
        return getVolume() == 0 ? 0f : (float) getAmount() / getVolume();
    }

    /** This record carries no previous open interest. */
    public long getPreOpenInterest() {
        return 0L;
    }

    /**
     * This delegates to prevSettle, which holds an 8-byte value under protocol 64 and a widened
     * 4-byte value otherwise.
     */
    public long getPreSettlementPrice() {
        return getPrevSettle();
    }

    public byte getStatusFlag() {
        return getStatus();
    }
}
