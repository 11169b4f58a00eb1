package com.wellebex.armo.sdk.common.busi.quote.fields;

/** Read side of the index figures of a field-query reply: limits and history extremes (StockQuotePacket implements it). */
public interface StockIndexFieldsPacket {
    int getHighLimit();
    int getLowLimit();
    int getHisHigh();
    int getHisLow();
}
