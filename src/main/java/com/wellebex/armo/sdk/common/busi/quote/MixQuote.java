package com.wellebex.armo.sdk.common.busi.quote;

/**
 * Mixed realtime reply (1041): realtime records of codes of different kinds in one packet, read as
 * QuoteData2 reads them.
 */
public class MixQuote extends QuoteData2 {
    public MixQuote(byte[] data) {
        super(data);
        setFunctionId(1041);
    }
}
