package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

/**
 * A 28-byte index quote: seqNo, preClose, open, high, low and last as 4-byte ints, then the
 * extra-record count. It has no bid or ask section.
 */
public class IndexQuote extends RealtimeQuote {

    /**
     * 结构可扩充的记录数, 与后续字节数之积为可扩充数据的长度
     */
    private int extraCount;

    /**
     * 始化指数实时行情
     *
     * @param data
     *            字节数组
     * @param offset
     *            开始位置
     */
    public IndexQuote(byte[] data, int offset) {

        seqNo = ByteParser.toInt(data, offset);
        offset += 4;

        preClose = ByteParser.toInt(data, offset);
        offset += 4;

        open = ByteParser.toInt(data, offset);
        offset += 4;

        high = ByteParser.toInt(data, offset);
        offset += 4;

        low = ByteParser.toInt(data, offset);
        offset += 4;

        last = ByteParser.toInt(data, offset);
        offset += 4;

        // getSize counts only these 28 bytes, not the extendable data whose length depends on
        // extraCount.
        extraCount = ByteParser.toInt(data, offset);
    }

    /**
     * 获得查询后的行情数据包长度
     *
     * @return 数据包长度
     */
    @Override
    public int getSize() {

        return 28;
    }

    /** An index has no open interest. */
    public long getOpenInterest() {
        return 0L;
    }

    /** An index has no settlement price. */
    public int getSettlementPrice() {
        return 0;
    }

    public int getPreSettlementPrice() {
        return 0;
    }

    /** An index has no trade date nor position in this record. */
    public int getTradeDate() {
        return 0;
    }

    public long getPreClosePosition() {
        return 0L;
    }
}
