package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;

/**
 * MACS sorted market summary query (function 5015): market, sort option, page size, sort order,
 * requested field bytes and an optional code list; the reply is read like the other DDX replies.
 */
public class MarketSummaryPacket extends DdxQueryBase {
    public static final int FUNCTION_ID = 5015;

    public MarketSummaryPacket() {
        super(FUNCTION_ID);
    }

    public MarketSummaryPacket(byte[] buffer) {
        super(buffer, FUNCTION_ID);
    }

    // The batch-request names used by RequestHelper for the same request fields.

    public void setSubscribeType(int market) {
        initRequest(market);
    }

    public void setQueryId(short option) {
        setShortOption(option);
    }

    public void setTotal(short value) {
        setShortValue(value);
    }

    public void setReqNo(int limit) {
        setIntOption(limit);
    }

    public void setSortFieldId(byte order) {
        setByteOption(order);
    }

    public void setFields(byte[] fields) {
        setBytes(fields);
    }

    public void setCodes(ArrayList<CodeInfo> codes) {
        setCodeInfoList(codes);
    }
}
