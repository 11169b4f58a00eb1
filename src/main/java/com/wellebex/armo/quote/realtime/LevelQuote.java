/*
 * Parses a five-level order-book quote. It reads leading price and volume fields, an optional
 * 4-byte ratio, five ask and then five bid PriceLevel records of 8 bytes each, then limit, settle,
 * turnover and total fields. After parsing, the top levels are copied into the inherited last,
 * amount, low and volume fields. The alias getters map buy/sell and futures-style names onto the
 * same stored values.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayConverter;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayReader;

/**
 * 带五档买卖盘口的行情数据
 */
public class LevelQuote extends RealtimeQuote {
    /** 当前成交量 */
    private long tradeVolume;

    /** 卖出盘口 */
    private PriceLevel[] askLevels = new PriceLevel[5];

    /** 买入盘口 */
    private PriceLevel[] bidLevels = new PriceLevel[5];

    /** 最高可成交价 */
    private long highLimit;

    /** 最低可成交价 */
    private long lowLimit;

    /** 昨结 */
    private long prevSettle;

    /** 成交额 */
    private long turnover;

    private long totalBids;

    private long totalAsks;

    public LevelQuote(byte buffer[], int offset) throws Exception {
        // Fields are read in wire order and each read advances 4 bytes, so reordering shifts every
        // later field.
        seqNo = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        preClose = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        open = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        high = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        // Holdings and trade volume are read as unsigned 32-bit values.
        holdings = ByteArrayReader.toUnsignedInt(buffer, offset);
        offset += 4;
        tradeVolume = ByteArrayReader.toUnsignedInt(buffer, offset);
        offset += 4;
        // Only non-64 protocols carry the ratio. Skipping it moves every later field up 4 bytes,
        // which matches getSize.
        if(DtkConfig.getInstance().getProtocol() != 64)
        {
            ratio = ByteArrayConverter.toInt(buffer, offset);
            offset += 4;
        }
        // Each level is 8 bytes: price, then volume.
        for (int i = 0; i < 5; i++) {
            askLevels[i] = new PriceLevel(buffer, offset);
            offset += 8;
        }
        for (int i = 0; i < 5; i++) {
            bidLevels[i] = new PriceLevel(buffer, offset);
            offset += 8;
        }
        highLimit = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        lowLimit = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        prevSettle = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        turnover = ByteArrayReader.toUnsignedInt(buffer, offset);
        offset += 4;
        totalBids = ByteArrayReader.toUnsignedInt(buffer, offset);
        offset += 4;
        totalAsks = ByteArrayReader.toInt(buffer, offset);
        offset += 4;
        tradeCount = ByteArrayReader.toInt(buffer, offset);
        offset += 4;

        // Must run after both level loops, since it reads bidLevels[0] and askLevels[0].
        cacheFirstLevel();
    }

    private void cacheFirstLevel() {
        // last takes the best bid price and amount its volume; low takes the best ask price and
        // volume its volume. The long values are narrowed with (int), so anything above
        // Integer.MAX_VALUE wraps negative.
        last = (int) bidLevels[0].getPrice();
        amount = (int) bidLevels[0].getVolume();
        low = (int) askLevels[0].getPrice();
        volume = (int) askLevels[0].getVolume();

    }

    public long getTradeVolume() {
        return tradeVolume;
    }

    public PriceLevel[] getAskLevels() {
        return askLevels;
    }

    public PriceLevel[] getBidLevels() {
        return bidLevels;
    }

    public long getHighLimit() {
        return highLimit;
    }

    public long getLowLimit() {
        return lowLimit;
    }

    public long getPrevSettle() {
        return prevSettle;
    }

    public long getTotalBids() {
        return totalBids;
    }

    @Override
    public int getSize() {
        // Size made of 28 leading bytes including ratio, 80 bytes of levels and 28 trailing
        // bytes, 136 in all; protocol 64 omits the 4-byte ratio, giving 132.
        return DtkConfig.getInstance().getProtocol() != 64 ? 136 : 132;
    }

    /**
     * The buy and sell aliases return the stored arrays themselves, so element changes show
     * through both names.
     */
    public PriceLevel[] getBuyLevels() {
        return getBidLevels();
    }

    public PriceLevel[] getSellLevels() {
        return getAskLevels();
    }

    /** Average traded price: turnover / traded volume (0 before the first trade). */
    public float getAveragePrice() {
        // For example, turnover 5000 over a traded volume of 200 gives 25.0.
        return getTradeVolume() == 0 ? 0f : (float) turnover / getTradeVolume();
    }

    /**
     * Open interest is the holdings value read in the constructor.
     */
    public long getOpenInterest() {
        return getHoldings();
    }

    /** This record carries no previous open interest. */
    public long getPreOpenInterest() {
        return 0L;
    }

    public long getPreSettlementPrice() {
        return getPrevSettle();
    }

    /** This record carries no settlement price of the day. */
    public long getSettlementPrice() {
        return 0L;
    }
}
