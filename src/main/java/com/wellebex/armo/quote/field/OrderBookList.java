package com.wellebex.armo.quote.field;

import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * One record of the field query reply, little-endian: code (8), field count (2), then per field its
 * id (1), its kind (1: 0 number, 1 text) and the value: a number as 8 bytes, a text as its byte
 * length (2) and UTF-8 bytes.
 */
public class OrderBookList {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final CodeInfo codeInfo;
    private final Map<Byte, Long> numbers = new HashMap<Byte, Long>();
    private final Map<Byte, String> texts = new HashMap<Byte, String>();
    private final int length;

    public OrderBookList(byte[] bytes, int offset) {
        codeInfo = new CodeInfo(bytes, offset);
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.position(offset + CodeInfo.LENGTH);
        int count = b.getShort();
        for (int i = 0; i < count; i++) {
            byte id = b.get();
            if (b.get() == 0) {
                numbers.put(id, b.getLong());
            } else {
                byte[] text = new byte[b.getShort()];
                b.get(text);
                texts.put(id, new String(text, UTF8));
            }
        }
        length = b.position() - offset;
    }

    public int getLength() {
        return length;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    /** The number of a field; 0 when absent. */
    public long getNumberValue(byte fieldId) {
        Long v = numbers.get(fieldId);
        return v == null ? 0 : v;
    }

    /** The text of a field; "" when absent. */
    public String getStringValue(byte fieldId) {
        String v = texts.get(fieldId);
        return v == null ? "" : v;
    }
}
