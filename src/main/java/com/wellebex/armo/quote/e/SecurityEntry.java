/*
 * Decodes one 44-byte security record: a zero-terminated name in a 24-byte field, an 8-byte
 * CodeInfo at offset 24, and three ints at offsets 32, 36 and 40.
 */
package com.wellebex.armo.quote.e;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * @ClassName: com.wellebex.armo.quote.e.SecurityEntry
 */
public class SecurityEntry {
    private String name;
    private CodeInfo codeInfo;
    private String charset = "UTF-8";
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;

    private void parse(byte[] src, int pos) throws Exception {
        int i = 0;
        while (src[(pos + i)] != 0) {
            i++;
        }
        // The name is decoded with the charset field, which is fixed at UTF-8.
        this.name = new String(src, pos, i, this.charset);
        // Resets to the fixed field width so that the CodeInfo is always read at offset 24,
        // whatever the name's length.
        i = 24;
        this.codeInfo = new CodeInfo(src, pos + i);

        i += 8;
        this.primaryValue = ByteArrayUtil.toInt(src, pos + i);
        i += 4;
        this.secondaryValue = ByteArrayUtil.toInt(src, pos + i);
        i += 4;
        this.tertiaryValue = ByteArrayUtil.toInt(src, pos + i);
    }

    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }

    public SecurityEntry(byte[] src, int pos) throws Exception {
        parse(src, pos);
    }
}
