package com.wellebex.armo.sdk.common.busi.quote;

/**
 * K-line query of the long history (function 1041), read like the plain K-line reply.
 */
public class BigKLinePacket extends KLineBase {
    public static final int FUNCTION_ID = 1041;

    public BigKLinePacket() {
        super(109, FUNCTION_ID, FUNCTION_ID);
    }

    public BigKLinePacket(byte[] body) {
        super(body, FUNCTION_ID, false);
    }
}
