package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.StockInfoRecord;

/** Read side of the option figures of a field-query reply: contract info and nominal open / flat (StockQuotePacket implements it). */
public interface StockOptionFieldsPacket {
    StockInfoRecord getOptionInfo();
    int getNominalOpen();
    int getNominalFlat();
}
