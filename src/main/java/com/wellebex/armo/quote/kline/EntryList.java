/*
 * Parses a given number of same-size bars from offset 20. Their count is the little-endian short
 * at bytes 16 and 17.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.BaseResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * K-line reply: packet header (16), bar count (2), 2 pad, then the bars (PriceItem).
 */
public class EntryList extends BaseResponse {
    private final List<PriceItem> entries = new ArrayList<PriceItem>();

    public EntryList(byte[] bytes, boolean withExtra) {
        super(bytes);
        int count = ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // Bars are 52 bytes, or 68 with the extended fields: with withExtra and a count of 2 they
        // start at 20 and 88.
        int size = PriceItem.LENGTH + (withExtra ? PriceItem.EXTRA_LENGTH : 0);
        for (int i = 0, offset = 20; i < count; i++, offset += size) {
            entries.add(new PriceItem(bytes, offset, withExtra));
        }
    }

    public List<PriceItem> getEntries() {
        return entries;
    }
}
