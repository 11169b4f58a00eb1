/*
 * Decodes one code's HK dividend block from an absolute offset. Each XrHkDividendItem reads its
 * fixed-size record from the shared buffer, and getLength tells the caller, such as
 * XrHkDividendQuery.unpack, how far to step to the next block.
 */
package com.wellebex.armo.sdk.common.busi.quote.hkdividend;

import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * HK dividend records of one code, little-endian: code (8), reserved (2), record count (2), then
 * the records.
 */
public class XrHkDividendData {
    public CodeInfo code;
    public short reserved;
    public short size;
    public final List<XrHkDividendItem> items = new ArrayList<XrHkDividendItem>();

    public XrHkDividendData(byte[] bytes, int offset) {
        code = new CodeInfo(bytes, offset);
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Skips the code bytes, which CodeInfo has already read.
        b.position(offset + CodeInfo.LENGTH);
        reserved = b.getShort();
        size = b.getShort();
        for (int i = 0; i < size; i++) {
            items.add(new XrHkDividendItem(b));
        }
    }

    public int getLength() {
        // 12 is the code, reserved and count bytes; for example, 3 records give 12 + 96 = 108.
        return 12 + size * XrHkDividendItem.LENGTH;
    }
}
