/*
 * Parses the closing-auction records in sequence from offset 20. Their count comes from the
 * little-endian short at bytes 16 and 17.
 */
package com.wellebex.armo.quote.breaker;

import com.wellebex.armo.quote.BaseResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Closing-auction reply: packet header (16), record count (2), 2 pad, then the records.
 */
public class RecordListPacket extends BaseResponse {
    private final List<RecordList> items = new ArrayList<RecordList>();

    public RecordListPacket(byte[] bytes) {
        super(bytes);
        int count = ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int offset = 20;
        for (int i = 0; i < count; i++) {
            RecordList r = new RecordList(bytes, offset);
            items.add(r);
            // Records need not share a size: each one is placed right after the previous one,
            // using the length it reports.
            offset += r.getLength();
        }
    }

    public int getCount() {
        return items.size();
    }

    public RecordList getItem(int index) {
        return items.get(index);
    }
}
