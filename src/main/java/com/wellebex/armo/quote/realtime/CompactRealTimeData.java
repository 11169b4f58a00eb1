/*
 * Decodes a fixed 74-byte compact quote from a byte buffer at a given offset, reading fields in
 * wire order and advancing the offset after each one. Only the low, header, volume and amount
 * figures overlay the inherited quote getters. The remaining inherited getters are overridden to
 * return 0. Extra getters expose the record's own fields, and the after-hours getters return the
 * same stored values under other names.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

/**
 * 实时行情对应的类
 *
 */
public class CompactRealTimeData extends RealtimeQuote
{

	private int marketId;	///<市场ID
	private int category;	///<品种ID
	private CodeInfo codeInfo;	///<证券代码信息
	private short shortField1;
	private short shortField2;
	private int quoteSeq;
	private float ratioA;
	private int openPrice; 	///<开盘价
	private float avgPrice;	///<均价
	private int minPrice;	///<最低价
	private long dealVolume;
	private int header;
	private long dealAmount;
	private int turnoverCount;
	private int statusFlag;
	private int bidQty;
	private int askQty;
	private int tradeStatus;
	private char marketStatus;

    @Override
    public int getLow()
    {
        return minPrice;
    }

    @Override
    public int getHeader()
    {
        return header;
    }

    @Override
    public long getVolume()
    {
        return dealVolume;
    }

    @Override
    public long getAmount()
    {
        return dealAmount;
    }

    public int getMarketId()
    {
        return marketId;
    }

    public int getOpenPrice()
    {
        return openPrice;
    }

    public float getAvgPrice()
    {
        return avgPrice;
    }

    public int getStatusFlag()
    {
        return statusFlag;
    }

    public CompactRealTimeData(byte data[], int iStart) throws Exception
    {
        // 判断data长度是否足够
        if(data.length < iStart + 74)
        {
            // This is reached when fewer than 74 bytes remain past iStart, and nothing is parsed
            // first. For example, a 100-byte array with iStart 30 needs 104 bytes, so it throws.
            throw new Exception("Can't Constructs StockRealTimeData Object");
        }
        this.marketId = ByteParser.toShort(data, iStart);
        iStart += 2;	//2

        this.category = ByteParser.toShort(data, iStart);
        iStart += 2;	//4

        // The advance is fixed at 8 bytes, whatever CodeInfo itself reads.
        this.codeInfo = new CodeInfo(data, iStart);
        iStart += 8;	//12

        this.shortField1 = ByteParser.toShort(data, iStart);
        iStart += 2;	//14

        this.shortField2 = ByteParser.toShort(data, iStart);
        iStart += 2;	//16

        this.quoteSeq = ByteParser.toInt(data, iStart);
        iStart += 4;	//20

        // 该字段读取后不保存
        ByteParser.toUnsignedInt(data, iStart);	//24
        iStart += 4;

        ratioA = ByteParser.toFloat(data, iStart);
        iStart += 4;	//28

        this.openPrice = ByteParser.toInt(data, iStart);	//32
        iStart += 4;

        this.avgPrice = ByteParser.toFloat(data, iStart);	//36
        iStart += 4;

        this.minPrice = ByteParser.toInt(data, iStart);	//40
        iStart += 4;

        // Volume and amount are read as unsigned 32-bit values into long fields, so they range
        // from 0 to 4294967295 instead of wrapping negative.
        this.dealVolume =  ByteParser.toUnsignedInt(data, iStart);	//44
        iStart += 4;

        this.header = ByteParser.toInt(data, iStart);	//48
        iStart += 4;

        this.dealAmount = ByteParser.toUnsignedInt(data, iStart);	//52
        iStart += 4;

        this.turnoverCount =  ByteParser.toInt(data, iStart);	//56
        iStart += 4;

        this.statusFlag =  ByteParser.toInt(data, iStart);	//60
        iStart += 4;

        this.bidQty =  ByteParser.toInt(data, iStart);	//64
        iStart += 4;

        this.askQty = ByteParser.toInt(data, iStart);	//68
        iStart += 4;

        this.tradeStatus = ByteParser.toInt(data, iStart);	//72
        iStart += 4;

        // This is the last field, so the offset is not advanced after it.
        this.marketStatus = ByteParser.readChar(data, iStart);	//74

    }

	@Override
	public int getSize()
	{
		// This matches the 74-byte minimum that the constructor checks.
		return 74;
	}

    @Override
    public float getRatio()
    {
        return 0;
    }

    @Override
    public int getSeqNo() {
        return 0;
    }

    @Override
    public int getPreClose() {
        return 0;
    }

    @Override
    public int getOpen() {
        return 0;
    }

    @Override
    public int getHigh() {
        return 0;
    }

    @Override
    public long getHoldings() {
        return 0;
    }

    @Override
    public int getTradeCount() {
        return 0;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    public int getDealCount() {
        return turnoverCount;
    }

    public float getTurnoverRate() {
        return ratioA;
    }

    public int getSuspendFlag() {
        return tradeStatus;
    }

    public int getTradingPhase() {
        // The char is widened to its numeric code; for example, '2' returns 50.
        return marketStatus;
    }

    /** The after-hours fixed-price block: the fixed price, its volume, average price and amount. */
    public long getAfterHoursPrice() {
        // This shares storage with getOpenPrice, widened to long. The after-hours getters below
        // likewise return the same values as getVolume, getAvgPrice and getAmount.
        return openPrice;
    }

    public long getAfterHoursVolume() {
        return dealVolume;
    }

    public float getAfterHoursAvgPrice() {
        return avgPrice;
    }

    public long getAfterHoursAmount() {
        return dealAmount;
    }

    public int getBidQty() {
        return bidQty;
    }

    public int getAskQty() {
        return askQty;
    }
}
