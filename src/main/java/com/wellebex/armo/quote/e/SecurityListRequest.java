/*
 * Serialises four values into an 8-byte request body, each as two bytes with the low byte first,
 * in the order market, category, subType, level.
 */
package com.wellebex.armo.quote.e;

import com.wellebex.armo.quote.IQuoteRequest;

/**
 * @ClassName: com.wellebex.armo.quote.e.SecurityListRequest
 */
public class SecurityListRequest implements IQuoteRequest {

    private int market;

    private short category;
    private short subType;
    private short level;

    public byte[] toByteArray() {
        byte[] src = new byte[8];
        int i = 0;
        // Only the low 16 bits of the int market are sent, so market 0x12345 is written as the
        // bytes 0x45, 0x23.
        src[i] = (byte) (this.market & 0xFF);
        i++;
        src[i] = (byte) (this.market >> 8 & 0xFF);
        i++;

        src[i] = (byte) (this.category & 0xFF);
        i++;
        src[i] = (byte) (this.category >> 8 & 0xFF);
        i++;

        src[i] = (byte) (this.subType & 0xFF);
        i++;
        src[i] = (byte) (this.subType >> 8 & 0xFF);
        i++;

        src[i] = (byte) (this.level & 0xFF);
        i++;
        src[i] = (byte) (this.level >> 8 & 0xFF);

        return src;
    }

    public void check() throws Exception {
    }

    public int getLength() {
        return 8;
    }
}
