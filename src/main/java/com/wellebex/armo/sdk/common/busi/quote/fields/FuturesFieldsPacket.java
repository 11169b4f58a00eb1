package com.wellebex.armo.sdk.common.busi.quote.fields;

/** Read side of the futures figures of a field-query reply: settlement and open interest (StockQuotePacket implements it). */
public interface FuturesFieldsPacket {
    float getPrevSettlementPrice();
    float getCurrentClosePrice();
    String getCurrentClosePriceStr();
    int getPreChiCang();
    int getPositionOpen();
    int getPositionFlat();
}
