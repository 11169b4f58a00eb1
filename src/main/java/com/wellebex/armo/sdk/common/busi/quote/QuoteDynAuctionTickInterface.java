package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/** Read side of a dynamic-auction tick reply: per selected record its date, time and price. */
public interface QuoteDynAuctionTickInterface {
    long getDate();

    long getTime();

    float getPrice();

    /** Takes the code of the answer for its price unit; false for null. */
    boolean setAnsCodeInfo(CodeInfo ansInfo);
}
