/*
 * Serialises a request body of two shorts, start then end, into a 4-byte array whose size
 * getLength reports.
 */
package com.wellebex.armo.quote.a;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * @ClassName: com.wellebex.armo.quote.a.CodeRangeRequest
 */
public class CodeRangeRequest implements IQuoteRequest {


    private short start;
    private short end;

    public byte[] toByteArray() {
        byte[] dest = new byte[4];

        int i = 0;
        // Only the first two bytes of each converted short are copied: start goes to offset 0 and
        // end to offset 2.
        System.arraycopy(ByteArrayUtil.fromShort(this.start), 0, dest, i, 2);

        i += 2;
        System.arraycopy(ByteArrayUtil.fromShort(this.end), 0, dest, i, 2);
        return dest;
    }

    public void check() throws Exception {
    }

    public int getLength() {
        return 4;
    }

}
