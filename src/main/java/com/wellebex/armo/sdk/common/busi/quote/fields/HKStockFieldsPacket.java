package com.wellebex.armo.sdk.common.busi.quote.fields;

/** Read side of the Hong Kong figures of a field-query reply: best bid, spreads, order counts (StockQuotePacket implements it). */
public interface HKStockFieldsPacket {
    float getBestBuyPrice();
    String getBestBuyPriceStr();
    float getBuySpead();
    float getSellSpead();
    long getBuyCount();
    long getSellCount();
}
