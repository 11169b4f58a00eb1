/*
 * Reads the pair count little-endian from bytes 16 and 17, then parses that many fixed 16-byte
 * pairs starting at offset 20.
 */
package com.wellebex.armo.quote.ah;

import com.wellebex.armo.quote.BaseResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * AH comparison reply: packet header (16), pair count (2), 2 pad, then the pairs.
 */
public class AhCompareResponse extends BaseResponse {
    private final List<AhCompareItem> entries = new ArrayList<AhCompareItem>();

    public AhCompareResponse(byte[] bytes) {
        super(bytes);
        int count = ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // Pairs lie back to back: with a count of 3 they start at 20, 36 and 52.
        for (int i = 0, offset = 20; i < count; i++, offset += AhCompareItem.LENGTH) {
            entries.add(new AhCompareItem(bytes, offset));
        }
    }

    public List<AhCompareItem> getEntries() {
        return entries;
    }
}
