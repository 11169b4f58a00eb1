package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/** Read side of a tick (trade detail) reply: per selected tick its time, prices, volume and open interest. */
public interface QuoteTickInterface {
    short getMinutes();

    float getPrice();

    float getBuyPrice();

    float getSellPrice();

    long getVolume();

    long getChiCang();

    /** Takes the code of the answer for its price unit; false for null. */
    boolean setAnsCodeInfo(CodeInfo ansInfo);
}
