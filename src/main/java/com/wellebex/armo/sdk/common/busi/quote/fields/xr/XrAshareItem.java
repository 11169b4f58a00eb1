package com.wellebex.armo.sdk.common.busi.quote.fields.xr;

import java.nio.ByteBuffer;

/**
 * One A-share ex-rights record, little-endian: time (4, seconds), bonus shares, rights shares,
 * rights price and cash per share (float, 4 each): LENGTH bytes.
 */
public class XrAshareItem {
    public static final int LENGTH = 20;
    public int time;
    public float sg;
    public float pg;
    public float pgPrice;
    public float give;

    public XrAshareItem(ByteBuffer b) {
        time = b.getInt();
        sg = b.getFloat();
        pg = b.getFloat();
        pgPrice = b.getFloat();
        give = b.getFloat();
    }

    public int getLength() {
        return LENGTH;
    }
}
