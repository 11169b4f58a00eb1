/*
 * Parses a trading-time response. The constructor reads a 16-byte PacketHeader into its own field,
 * then parseBody reads an item size, an item count and that many TradingTimeEntry records. Each
 * record starts itemSize bytes after the previous one. getHeader is overridden to return that own
 * header field.
 */
package com.wellebex.armo.quote.b;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: com.wellebex.armo.quote.b.TradingTimePacket
 */
public class TradingTimePacket extends BaseResponse {
    private long itemSize;
    private int count;
    private List<TradingTimeEntry> items;
    private PacketHeader header2;

    public TradingTimePacket(byte[] src) throws Exception {

        this(src, 0);
    }

    public List<TradingTimeEntry> getItems() {
        return this.items;
    }

    protected void parseBody(byte[] src, int pos) throws Exception {
        int i = 0;

        this.itemSize = ByteConverter.toUnsignedInt(src, pos + i);
        i += 4;
        this.count = ByteConverter.toInt(src, pos + i);
        i += 4;
        // A negative count is rejected. A positive count also needs an item size from 1 up to the
        // buffer length, while a zero count needs neither check.
        if (this.count < 0) {
            throw new Exception("invalid item count: " + this.count);
        }
        if (this.count > 0 && (this.itemSize <= 0 || this.itemSize > src.length)) {
            throw new Exception("invalid item size: " + this.itemSize);
        }
        this.items = new ArrayList();
        for (int k = 0; k < this.count; k++) {
            // Throws once the next entry would start at or past the end of the array, before any
            // read is attempted there.
            if (pos + i >= src.length) {
                throw new Exception("item count exceeds packet length: " + this.count);
            }
            TradingTimeEntry ise = new TradingTimeEntry(src, pos + i);
            this.items.add(ise);
            // Entries are stepped by the declared itemSize, not by their parsed length. With
            // itemSize 20 and the body at 16, entries start at 24, 44 and 64.
            i = (int) (i + this.itemSize);
        }
    }

    @Override
    public PacketHeader getHeader() {
        return this.header2;
    }

    public TradingTimePacket(byte[] src, int pos) throws Exception {

        // The header goes into header2, which getHeader returns, so callers see this header and
        // not the inherited field.
        this.header2 = new PacketHeader(src, pos);

        parseBody(src, pos + 16);
    }
}
