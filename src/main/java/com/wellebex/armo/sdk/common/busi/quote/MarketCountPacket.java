package com.wellebex.armo.sdk.common.busi.quote;

/**
 * MACS sorted-list query by market and option contract counts (function 5016); the reply is read
 * like the other DDX replies.
 */
public class MarketCountPacket extends DdxQueryBase {
    public static final int FUNCTION_ID = 5016;

    public MarketCountPacket() {
        super(FUNCTION_ID);
    }

    public MarketCountPacket(byte[] buffer) {
        super(buffer, FUNCTION_ID);
    }
}
