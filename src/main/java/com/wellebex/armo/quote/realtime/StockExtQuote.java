/*
 * Decodes a 116-byte quote: two 2-byte flag values, an 80-byte StandardQuote starting at byte 4,
 * and a SnapshotHeader starting 80 bytes after that. The StandardQuote's values are copied into
 * the inherited fields so the base getters work. The remaining 116 − 84 = 32 bytes belong to the
 * snapshot block.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ExtByteParser;

public class StockExtQuote extends RealtimeQuote {
    private short flagA;
    private short flagB;
    private StandardQuote orderUnit;
    private SnapshotHeader extraBlock;// 快照额外字段

    private void copyFrom(StandardQuote src){
        this.volume = src.getVolume();
        this.low = src.getLow();
        this.tradeCount = src.getTradeCount();
        this.preClose = src.getPreClose();
        this.open = src.getOpen();
        this.flags = src.getFlags();
        this.high = src.getHigh();
        this.seqNo = src.getSeqNo();
        this.amount = src.getAmount();
        this.last = src.getHeader();
        this.holdings = src.getHoldings();
        this.ratio = src.getRatio();
    }
    /**
     * 从字节数组构造一个港股行情扩展对象
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 处理异常
     */
    public  StockExtQuote(byte[] data, int offset) throws Exception {
        this.flagA=ExtByteParser.toShort(data,offset);
        offset+=2;
        this.flagB=ExtByteParser.toShort(data,offset);
        offset+=2;
        orderUnit=new StandardQuote(data,offset);
        // Has to run after the StandardQuote is built, since the copy reads it through its
        // getters.
        copyFrom(orderUnit);
        // 标准行情部分固定占 80 字节
        extraBlock=new SnapshotHeader(data,offset + 80);
    }
    @Override
    public int getSize() {
        return 116;
    }



}
