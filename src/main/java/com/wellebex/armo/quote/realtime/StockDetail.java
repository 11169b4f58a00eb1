/*
 * Builds a stock quote by parsing the bytes as a ShortQuote and copying its common fields and
 * order-book arrays into this object. It keeps the ShortQuote, which getBaseQuote returns for the
 * four auction prices.
 */
package com.wellebex.armo.quote.realtime;

/**
 * A stock quote whose order book is read through its base quote (the five-level part).
 */
public class StockDetail extends RealtimeQuote {
    private final ShortQuote baseQuote;

    public StockDetail(byte[] data, int offset) {
        baseQuote = new ShortQuote(data, offset);
        seqNo = baseQuote.getSeqNo();
        preClose = baseQuote.getPreClose();
        open = baseQuote.getOpen();
        high = baseQuote.getHigh();
        low = baseQuote.getLow();
        last = baseQuote.getHeader();
        volume = baseQuote.getVolume();
        amount = baseQuote.getAmount();
        tradeCount = baseQuote.getTradeCount();
        System.arraycopy(baseQuote.buyPrices, 0, buyPrices, 0, 10);
        System.arraycopy(baseQuote.buyVolumes, 0, buyVolumes, 0, 10);
        System.arraycopy(baseQuote.sellPrices, 0, sellPrices, 0, 10);
        System.arraycopy(baseQuote.sellVolumes, 0, sellVolumes, 0, 10);
    }

    public ShortQuote getBaseQuote() {
        return baseQuote;
    }

    @Override
    public int getSize() {
        // The size is the ShortQuote's, HEAD_SIZE + 16, because that object read all the bytes.
        return baseQuote.getSize();
    }
}
