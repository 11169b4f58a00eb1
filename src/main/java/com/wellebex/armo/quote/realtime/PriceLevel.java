/*
 * One order-book level read from 8 bytes: an unsigned 32-bit price followed by an unsigned 32-bit
 * volume, both held as longs.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.base.data.util.ByteArrayReader;

public class PriceLevel {
    private long price;

    private long volume;

    public long getPrice() {
        return price;
    }

    public long getVolume() {
        return volume;
    }

    public PriceLevel(byte[] buffer, int offset) throws Exception {
        price = ByteArrayReader.toUnsignedInt(buffer, offset);
        volume = ByteArrayReader.toUnsignedInt(buffer, offset + 4);
    }
}
