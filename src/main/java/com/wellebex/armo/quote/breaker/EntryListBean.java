/*
 * Parses the volatility-control records one after another from offset 20. Their count is the
 * little-endian short at bytes 16 and 17.
 */
package com.wellebex.armo.quote.breaker;

import com.wellebex.armo.quote.BaseResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Volatility-control reply: packet header (16), record count (2), 2 pad, then the records.
 */
public class EntryListBean extends BaseResponse {
    private final List<ItemListBean> items = new ArrayList<ItemListBean>();

    public EntryListBean(byte[] bytes) {
        super(bytes);
        int count = ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int offset = 20;
        for (int i = 0; i < count; i++) {
            ItemListBean r = new ItemListBean(bytes, offset);
            items.add(r);
            // The next record starts where this one's reported length ends, so records must be
            // read strictly in order.
            offset += r.getLength();
        }
    }

    public int getCount() {
        return items.size();
    }

    public ItemListBean getItem(int index) {
        return items.get(index);
    }
}
