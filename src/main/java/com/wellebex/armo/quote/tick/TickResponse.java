package com.wellebex.armo.quote.tick;

/**
 * Tick (trade detail) reply of the tick range request: the tick records.
 */
public class TickResponse extends TickDataList {
    public TickResponse(byte[] bytes) throws Exception {
        super(bytes);
    }
}
