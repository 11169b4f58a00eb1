/*
 * Decodes one code's ex-rights block from an absolute offset. Each XrAshareItem reads its
 * fixed-size record from the shared buffer, and getLength tells the caller how far to step to the
 * next block.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields.xr;

import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Ex-rights records of one code, little-endian: code (8), reserved (2), record count (2), then
 * the records.
 */
public class XrAshareData {
    public CodeInfo code;
    public short reserved;
    public short size;
    public final List<XrAshareItem> items = new ArrayList<XrAshareItem>();

    public XrAshareData(byte[] bytes, int offset) {
        code = new CodeInfo(bytes, offset);
        // Wraps the whole array, so positions are absolute offsets.
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.position(offset + CodeInfo.LENGTH);
        reserved = b.getShort();
        size = b.getShort();
        // Each item reads its 20 bytes and moves the shared buffer on to the next record.
        for (int i = 0; i < size; i++) {
            items.add(new XrAshareItem(b));
        }
    }

    public int getLength() {
        // 12 is the code (8) plus reserved (2) plus count (2); for example, 3 records give 12 + 60
        // = 72.
        return 12 + size * XrAshareItem.LENGTH;
    }
}
