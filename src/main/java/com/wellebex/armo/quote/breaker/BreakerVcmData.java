package com.wellebex.armo.quote.breaker;

import com.wellebex.armo.quote.market.VcmInfo;

/**
 * Volatility-control record of the HK breaker reply (same layout as the pushed VcmInfo).
 */
public class BreakerVcmData extends VcmInfo {
    public BreakerVcmData(byte[] bytes, int offset) {
        super(bytes, offset);
    }
}
