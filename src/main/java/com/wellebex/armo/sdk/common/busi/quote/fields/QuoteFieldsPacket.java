package com.wellebex.armo.sdk.common.busi.quote.fields;

/** Field-query answer (1039) as the web pages read it: StockQuotePacket, with the decoded records as the packet. */
public class QuoteFieldsPacket extends StockQuotePacket {
    public QuoteFieldsPacket(byte[] b) {
        super(b);
    }

    /** The decoded records, null when the answer could not be read. */
    public Object getPacket() {
        return getData();
    }
}
