/*
 * Packs a code, cycle type, period and start index into 16 little-endian bytes. head() writes
 * these common bytes into a buffer of any requested size, so a longer item can append its own
 * fields after them.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * K-line request item, little-endian: code (8), cycle type (2), server period (2), start index
 * (4): 16 bytes.
 */
public class EntryRequestFields implements IQuoteRequest {
    protected CodeInfo code;
    protected short type;
    protected short period;
    protected int index;

    public void setCode(CodeInfo code) {
        this.code = code;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setPeriod(short period) {
        this.period = period;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getLength() {
        return 16;
    }

    /** The common 16 bytes. */
    protected ByteBuffer head(int length) {
        ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        // Without a code, 8 zero bytes take its place; a missing code is refused only by check().
        b.put(code == null ? new byte[CodeInfo.LENGTH] : code.toByteArray(), 0, CodeInfo.LENGTH);
        b.putShort(type).putShort(period).putInt(index);
        // The buffer is left at position 16, ready for any bytes after the common part.
        return b;
    }

    @Override
    public byte[] toByteArray() {
        return head(getLength()).array();
    }

    @Override
    public void check() throws Exception {
        if (code == null) {
            throw new Exception("code missing");
        }
    }
}
