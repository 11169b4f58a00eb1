package com.wellebex.armo.quote.breaker;

import com.wellebex.armo.quote.market.CasInfo;

/**
 * Closing-auction record of the HK breaker reply (same layout as the pushed CasInfo).
 */
public class BreakerCasData extends CasInfo {
    public BreakerCasData(byte[] bytes, int offset) {
        super(bytes, offset);
    }
}
