/*
 * Builds a quote from a 128-byte record. The leading 88 bytes are kept as a raw copy, and a
 * ShortQuote is parsed from the same start. Its values are copied into the inherited RealtimeQuote
 * fields, and a HkbsOrderQueue is parsed right after the ShortQuote's reported size. Callers read
 * prices through the base getters, while getBaseQuote hands back the parsed ShortQuote itself.
 */
package com.wellebex.armo.quote.realtime;

/**
 * 港股行情快照扩展，包含基础行情与买卖盘队列
 */
public class HshkStockRealtimeExt extends RealtimeQuote {
    private byte[] rawHead;
    private ShortQuote baseQuote;
    private HkbsOrderQueue orderBook;


    private void copyFrom(ShortQuote src){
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
    public ShortQuote getBaseQuote() {
        return baseQuote;
    }

    /**
     * 从字节数组构造一个港股行情扩展对象
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 处理异常
     */
    public  HshkStockRealtimeExt(byte[] data, int offset) throws Exception {
        if (data.length < offset + 128) {
            throw new Exception("Can't Constructs HSHKStockRealTimeExtData Object");
        }
        rawHead = new byte[88];
        System.arraycopy(data, offset,  rawHead,0, 88);
        baseQuote=new ShortQuote(data,offset);
        offset+=baseQuote.getSize();
        // Has to follow the ShortQuote parse; without this copy the inherited fields keep their
        // defaults and every base getter reads 0.
        copyFrom(baseQuote);
        orderBook =new HkbsOrderQueue(data,offset);
        offset+=orderBook.getSize();
    }
    @Override
    public int getSize() {
        return 128;
    }



}
