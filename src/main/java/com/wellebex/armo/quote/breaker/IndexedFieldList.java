/*
 * Wraps one code as a fixed 8-byte request item whose bytes are those of the code itself.
 */
package com.wellebex.armo.quote.breaker;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

/**
 * Request block of the HK breaker queries: the code asked for (8 bytes).
 */
public class IndexedFieldList implements IQuoteRequest {
    private CodeInfo codeInfo;

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    @Override
    public int getLength() {
        return CodeInfo.LENGTH;
    }

    @Override
    public byte[] toByteArray() {
        return codeInfo.toByteArray();
    }

    @Override
    public void check() throws Exception {
        // Rejects the item before packing when no code has been set, since toByteArray() reads the
        // code.
        if (codeInfo == null) {
            throw new Exception("code missing");
        }
    }
}
