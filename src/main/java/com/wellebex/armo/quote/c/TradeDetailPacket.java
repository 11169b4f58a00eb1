/*
 * Parses a trade-detail response: a 16-byte PacketHeader, an int count and an int flags word. Then
 * come count TradeDetailEntry records, 40 bytes apart, starting at offset 24.
 */
package com.wellebex.armo.quote.c;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: com.wellebex.armo.quote.c.TradeDetailPacket
 */
public class TradeDetailPacket extends BaseResponse {
    private int count;
    private List<TradeDetailEntry> items;
    private int flags;

    public TradeDetailPacket(byte[] src) throws Exception {

        this(src, 0);
    }

    public List<TradeDetailEntry> getItems() {
        return this.items;
    }

    public TradeDetailPacket(byte[] src, int pos) throws Exception {

        this.header = new PacketHeader(src, pos);
        int i = 16;
        this.items = new ArrayList();
        this.count = ByteArrayUtil.toInt(src, pos + i);

        i += 4;
        this.flags = ByteArrayUtil.toInt(src, pos + i);

        i += 4;
        // With count 2, records start at pos+24 and pos+64; a zero or negative count leaves items
        // empty.
        for (int k = 0; k < this.count; k++) {
            TradeDetailEntry tiel = new TradeDetailEntry(src, pos + i);

            i += 40;
            this.items.add(tiel);
        }
    }
}
