package com.wellebex.armo.quote.breaker;

/**
 * One closing-auction record of a reply or push list.
 */
public class RecordList extends BreakerCasData {
    public RecordList(byte[] bytes, int offset) {
        super(bytes, offset);
    }
}
