package com.wellebex.armo.quote.realtime;

/**
 * Futures quote of the extended market-info layout (204): the same record as FuturesQuote.
 */
public class FuturesExtQuote extends FuturesQuote {
    public FuturesExtQuote(byte[] data, int offset) {
        super(data, offset);
    }
}
