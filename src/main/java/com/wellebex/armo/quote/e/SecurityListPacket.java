/*
 * Parses a security-list response: a 16-byte PacketHeader, a short count, two skipped bytes, then
 * count SecurityEntry records 44 bytes apart. The one-argument constructor also keeps the whole
 * input array in raw.
 */
package com.wellebex.armo.quote.e;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * @ClassName: com.wellebex.armo.quote.e.SecurityListPacket
 */
public class SecurityListPacket extends BaseResponse {
    private byte[] raw;
    private short count;

    public SecurityListPacket(byte[] src) throws Exception {

        this(src, 0);
        this.raw = src;
    }

    private void addItem(SecurityEntry entry) {
        this.items.add(entry);
    }

    /**
     * Must exist before addItem is called; the constructor creates it before its loop.
     */
    ArrayList<SecurityEntry> items;

    public ArrayList<SecurityEntry> getItems() {
        return this.items;
    }

    public SecurityListPacket(byte[] src, int pos) throws Exception {
        int i = 0;
        this.header = new PacketHeader(src, pos);
        i += 16;
        this.count = ByteArrayUtil.toShort(src, pos + i);
        i += 2;
        // Skips two bytes after the count so that entries begin at offset 20; with count 3 they
        // start at pos+20, pos+64 and pos+108.
        i += 2;
        this.items = new ArrayList(this.count);
        for (int k = 0; k < this.count; k++) {
            SecurityEntry ise = new SecurityEntry(src, pos + i);

            i += 44;
            addItem(ise);
        }
    }
}
