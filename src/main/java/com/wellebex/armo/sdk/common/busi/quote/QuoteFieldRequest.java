package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;

import java.util.List;

/** Field query (1039) of several codes for chosen fields, as the trade pages build it. */
public class QuoteFieldRequest extends StockQuotePacket {
    public void setCodeInfos(List<CodeInfo> codes) {
        for (CodeInfo code : codes) {
            addCodeInfo(code);
        }
    }

    /** Replaces the asked field ids. */
    public void setFields(byte[] fields) {
        setRequestData(fields);
    }
}
