/*
 * Serialises one request item of the sort, DDX and market-count queries. Callers set the scalar
 * fields, the code list and the field ids, and then toByteArray writes them in one pass. head
 * writes the shared layout into a buffer sized by getLength, so a subclass that adds a tail
 * overrides getLength and keeps appending to the returned buffer.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request item of the sort / DDX / market-count queries, little-endian: count or market (4), short
 * option (2), short value (2), int value (4), byte option (1), byte value (1), code count (2), field
 * count (2), then the codes (8 each) and the field ids (1 each).
 */
public class CodeRequestFields implements IQuoteRequest {
    protected int count;
    protected short shortOption;
    protected short shortValue;
    protected int intValue;
    protected byte byteOption;
    protected byte byteValue;
    protected final List<CodeInfo> codes = new ArrayList<CodeInfo>();
    /**
     * Starts empty, so getLength and head work before setBytes is called.
     */
    protected byte[] fields = new byte[0];

    public void setCount(int count) { this.count = count; }

    public void setShortOption(short option) { this.shortOption = option; }

    public void setShortValue(short value) { this.shortValue = value; }

    public void setIntValue(int value) { this.intValue = value; }

    public void setByteOption(byte option) { this.byteOption = option; }

    public void setByteValue(byte value) { this.byteValue = value; }

    public void setBytes(byte[] fields) { this.fields = fields; }

    /** Asks for this one code. */
    public void setCodeInfo(CodeInfo code) {
        // Replaces any earlier codes, so only this code is sent.
        codes.clear();
        codes.add(code);
    }

    public void setCodeInfoList(List<CodeInfo> list) {
        codes.clear();
        codes.addAll(list);
    }

    @Override
    public int getLength() {
        // The fixed part is 4+2+2+4+1+1+2+2 = 18 bytes. For example, with 8-byte codes, two codes
        // and three field ids give 18 + 16 + 3 = 37.
        return 18 + codes.size() * CodeInfo.LENGTH + fields.length;
    }

    protected ByteBuffer head() {
        // The size comes from the overridable getLength, so a subclass's extra bytes already fit.
        ByteBuffer b = ByteBuffer.allocate(getLength()).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(count).putShort(shortOption).putShort(shortValue).putInt(intValue).put(byteOption).put(byteValue);
        // Both counts are written as shorts, so the lists must stay within what a short holds.
        b.putShort((short) codes.size()).putShort((short) fields.length);
        for (CodeInfo code : codes) {
            // Only the first CodeInfo.LENGTH bytes of each code's array are written.
            b.put(code.toByteArray(), 0, CodeInfo.LENGTH);
        }
        // Returns the buffer with its position past the field ids, so subclasses can append more.
        return b.put(fields);
    }

    @Override
    public byte[] toByteArray() {
        return head().array();
    }

    @Override
    public void check() throws Exception {
    }
}
