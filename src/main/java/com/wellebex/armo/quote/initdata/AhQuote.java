package com.wellebex.armo.quote.initdata;

/**
 * Text encoding of the code and name bytes of the market data records.
 */
public class AhQuote {
    /** Names and codes of every market are GBK-encoded. */
    public static String getCharset(short marketType) {
        return "GBK";
    }
}
