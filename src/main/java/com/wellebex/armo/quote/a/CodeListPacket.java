/*
 * Parses a code-list response: a 16-byte PacketHeader, a record count, then count consecutive
 * CodeEntry records decoded as UTF-8.
 */
package com.wellebex.armo.quote.a;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: com.wellebex.armo.quote.a.CodeListPacket
 */
public class CodeListPacket extends BaseResponse {

    private int count;
    private List<CodeEntry> entries;

    public CodeListPacket(byte[] src) throws Exception {
        this(src, 0);
        this.data = src;
    }

    public List<CodeEntry> getEntries() {
        return entries;
    }

    public CodeListPacket(byte[] src, int pos) throws Exception {
        int i = 0;
        this.header = new PacketHeader(src, pos);
        i += 16;
        // The count is read as a short, but four bytes are stepped over, so the first record
        // starts at offset 20 from pos.
        this.count = ByteArrayUtil.toShort(src, pos + i);
        i += 4;
        this.entries = new ArrayList(this.count);
        for (int k = 0; k < this.count; k++) {
            CodeEntry ise = new CodeEntry(src, pos + i, "UTF-8");
            this.entries.add(ise);
            // The stride matches CodeEntry's 84-byte layout; with count 2, records start at pos+20
            // and pos+104.
            i += 84;
        }
    }
}
