/*
 * Parses a brief order-book record: a 2-byte sequence, a 2-byte count, 2-byte flags, an 8-byte
 * code, a 24-byte header and a body whose byte size is the count. The header bytes are kept raw
 * and are also parsed as StockOtherData. The body is built by RealtimeQuote.create with the count
 * passed in.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayReader;

/**
 * 简要盘口二级行情包
 * 
 * 
 */
public class SimpleQuoteEntry extends QuoteEntry {

    /** 序号 */
    private short sequence;

    /** 扩展标志 */
    private short flags;

    private byte[] tag;

    /** 本次简要盘口二级行情包款记录的数量 */
    private short count;

    /**
     * 简要盘口二级行情标志表(共24字节)
     */
    private byte[] extraBytes;

    /*
     * @see com.wellebex.armo.quote.realtime.QuoteEntry#getTotalLength()
     */
    @Override
    public int getTotalLength() {
        // count serves as the body's byte length; count 40 gives 8 + 24 + 40 + 6 = 78.
        return 8/* codeInfo */+ 24/* header */+ count/* body */+ 6/* sequence+count+flags */;
    }

    public SimpleQuoteEntry(byte[] buffer, int offset) throws Exception {
        sequence = ByteArrayReader.toShort(buffer, offset);
        offset += 2;
        count = ByteArrayReader.toShort(buffer, offset);
        offset += 2;
        flags = ByteArrayReader.toShort(buffer, offset);
        offset += 2;

        // The tag copies the same 8 bytes the code is then parsed from; offset advances only after
        // both reads.
        tag = new byte[8];
        System.arraycopy(buffer, offset, tag, 0, 8);

        CodeInfo codeInfo = new CodeInfo(buffer, offset);
        setCodeInfo(codeInfo);
        offset += 8;
        // Keeps the raw 24 header bytes, which are also parsed from the same offset on the next
        // line.
        extraBytes = new byte[24];
        System.arraycopy(buffer, offset, extraBytes, 0, 24);
        StockOtherData header = new StockOtherData(buffer, offset, false);
        headerLength = 24;
        this.setHeader(header);
        offset += 24;

        RealtimeQuote quote = RealtimeQuote.create(codeInfo, buffer, offset, true, true, count);
        this.setBody(quote);
    }
}
