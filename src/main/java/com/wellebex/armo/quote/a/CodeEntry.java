/*
 * Decodes one fixed 84-byte code record from a byte array. It reads a CodeInfo, a zero-padded
 * 24-byte name and two ints, then a related CodeInfo, a related 24-byte name and three more ints.
 * Fields are read strictly in wire order, and pos advances by each field's full width.
 */
package com.wellebex.armo.quote.a;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * @ClassName: com.wellebex.armo.quote.a.CodeEntry
 */
public class CodeEntry {
    private CodeInfo codeInfo;
    private String name;
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    private int quaternaryValue;
    private CodeInfo relatedCodeInfo;
    private String relatedName;
    private int relatedValue;

    public CodeEntry(byte[] src, int pos, String charset) throws Exception {
        this.codeInfo = new CodeInfo(src, pos);
        pos += 8;
        int count = 0;
        // Scans at most 24 bytes for the terminating zero. "AB" followed by a zero gives count 2,
        // and a name that fills all 24 bytes has no terminator and keeps every byte.
        for (count = 0; (count < 24) && (src[(pos + count)] != 0); count++) {
        }
        this.name = new String(src, pos, count, charset);

        // Advances by the full field width rather than by count, so the next int is always read at
        // offset 32, however long the name is.
        pos += 24;
        this.primaryValue = ByteArrayUtil.toInt(src, pos);
        pos += 4;
        this.secondaryValue = ByteArrayUtil.toInt(src, pos);
        pos += 4;
        this.relatedCodeInfo = new CodeInfo(src, pos);
        pos += 8;
        for (count = 0; (count < 24) && (src[(pos + count)] != 0); count++) {
        }
        this.relatedName = new String(src, pos, count, charset);
        pos += 24;
        this.relatedValue = ByteArrayUtil.toInt(src, pos);
        pos += 4;
        this.tertiaryValue = ByteArrayUtil.toInt(src, pos);
        pos += 4;
        this.quaternaryValue = ByteArrayUtil.toInt(src, pos);
    }

    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }
}
