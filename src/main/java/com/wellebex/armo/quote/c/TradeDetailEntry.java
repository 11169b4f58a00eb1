/*
 * Decodes one trade-detail record from fixed offsets. Sequence and quantity are ints at 0 and 4,
 * amount is an 8-byte long at 8, and tradeTime and tradeNo are read as ints at 16 and 24.
 */
package com.wellebex.armo.quote.c;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * @ClassName: com.wellebex.armo.quote.c.TradeDetailEntry
 */
public class TradeDetailEntry {
    private int sequence;
    private int quantity;
    private long amount;
    private long tradeNo;
    private long tradeTime;

    /**
     * Leaves every field at zero.
     */
    public TradeDetailEntry() {
    }

    public int getSequence() {
        return this.sequence;
    }

    public long getAmount() {
        return this.amount;
    }

    public TradeDetailEntry(byte[] src, int pos) {

        this.sequence = ByteArrayUtil.toInt(src, pos);
        pos += 4;
        this.quantity = ByteArrayUtil.toInt(src, pos);
        pos += 4;
        this.amount = ByteArrayUtil.toLong(src, pos);
        pos += 8;
        this.tradeTime = ByteArrayUtil.toInt(src, pos);
        pos += 8;
        this.tradeNo = ByteArrayUtil.toInt(src, pos);
    }
}
