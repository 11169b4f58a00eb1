/*
 * Builds a 17-byte request body in this order: the 8-byte CodeInfo, page index and page size as
 * 4-byte ints, then a one-byte direction.
 */
package com.wellebex.armo.quote.c;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * @ClassName: com.wellebex.armo.quote.c.TradeDetailRequest
 */
public class TradeDetailRequest implements IQuoteRequest {
    private CodeInfo codeInfo;
    private int pageIndex;
    private int pageSize;
    private byte direction;

    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public byte[] toByteArray() {
        byte[] dest = new byte[getLength()];

        int i = 0;
        // codeInfo must be set before serialising, since a null one throws NullPointerException
        // here; 8 bytes of its encoding are copied.
        System.arraycopy(this.codeInfo.toByteArray(), 0, dest, i, 8);

        i += 8;
        System.arraycopy(ByteArrayUtil.fromInt(this.pageIndex), 0, dest, i, 4);

        i += 4;
        System.arraycopy(ByteArrayUtil.fromInt(this.pageSize), 0, dest, i, 4);

        i += 4;
        // Direction lands at offset 16, the last byte, so getLength's 8 + 4 + 4 + 1 = 17 must stay
        // in step with these offsets.
        dest[i] = this.direction;
        return dest;
    }

    public void check() throws Exception {
    }

    public int getLength() {
        return 8 + 4 + 4 + 1;
    }
}
