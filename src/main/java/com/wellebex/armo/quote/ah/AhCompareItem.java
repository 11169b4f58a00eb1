package com.wellebex.armo.quote.ah;

import com.wellebex.armo.quote.CodeInfo;

/**
 * One A/H pair of the AH comparison reply: the code (8 bytes) and the code of its other listing
 * (8 bytes).
 */
public class AhCompareItem {
    public static final int LENGTH = 16;
    private final CodeInfo codeInfo;
    private final CodeInfo otherCodeInfo;

    public AhCompareItem(byte[] bytes, int offset) {
        codeInfo = new CodeInfo(bytes, offset);
        otherCodeInfo = new CodeInfo(bytes, offset + CodeInfo.LENGTH);
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public CodeInfo getOtherCodeInfo() {
        return otherCodeInfo;
    }
}
