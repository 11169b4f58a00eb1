package com.wellebex.armo.quote.breaker;

/**
 * One volatility-control record of a reply or push list.
 */
public class ItemListBean extends BreakerVcmData {
    public ItemListBean(byte[] bytes, int offset) {
        super(bytes, offset);
    }
}
