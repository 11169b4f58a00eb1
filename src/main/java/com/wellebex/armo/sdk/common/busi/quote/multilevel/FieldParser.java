package com.wellebex.armo.sdk.common.busi.quote.multilevel;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.nio.charset.Charset;

/**
 * Reads one quote field by its id, with the same widths as QuoteFieldParser: strings carry a 1-byte
 * length; ids 93-97 (not 96) are shorts; the switchable ids are 8-byte longs in mode 2 and 4 bytes in
 * mode 1; floats come back as Float, other numbers as Integer / Long / Short / Byte. The block items
 * come as MarketPacketParser reads them: 113 / 116 / 119 (block, leader names) text, 108 / 109 (rising /
 * falling leader) a CodeInfo of 8 bytes, 110-112 (changes) floats.
 */
public class FieldParser {
    private static byte mode = 1;

    /** 1: 4-byte switchable fields, 2: 8-byte ones (protocol 64 HK / US / foreign codes). */
    public static void setMode(byte m) {
        mode = m;
    }

    private static boolean isString(int k) {
        return k == 1 || k == -17 || k == -18 || k == -48 || k == 120 || k == 121 || k == 122 || k == 113 || k == 116 || k == 119;
    }

    private static boolean isByte(int k) {
        return k == -16 || k == -34 || k == -35 || k == -49;
    }

    private static boolean isShort(int k) {
        return k == 93 || k == 94 || k == 95 || k == 97;
    }

    private static boolean isLong(int k) {
        return k == -1 || k == -2 || (k <= -6 && k >= -14 && k != -10) || (k <= -20 && k >= -22) || k == -29;
    }

    private static boolean isSwitchable(int k) {
        return k == 100 || k == 101 || (k >= 50 && k <= 71 && k % 2 == 1);
    }

    private static boolean isFloat(int k) {
        return (k >= 4 && k <= 44 && k != 6 && k != 16 && k != 32) || k == -40 || k == 78 || k == 106 || k == 51 || (k >= 110 && k <= 112);
    }

    public static int getFieldLength(byte key, byte[] b, int off) {
        if (isString(key)) return (b[off] & 0xFF) + 1;
        if (key == 117) return ByteArrayUtil.toShort(b, off) + 2;
        if (isByte(key)) return 1;
        if (key == 108 || key == 109) return CodeInfo.LENGTH;
        if (isShort(key)) return 2;
        if (isLong(key) || (mode == 2 && isSwitchable(key))) return 8;
        return 4;
    }

    public static Object parseValue(byte key, byte[] b, int off) {
        if (isString(key)) return new String(b, off + 1, b[off] & 0xFF, Charset.forName("UTF-8"));
        if (key == 117) return ByteArrayUtil.toShort(b, off);
        if (isByte(key)) return b[off];
        if (key == 108 || key == 109) return new CodeInfo(b, off);
        if (isShort(key)) return ByteArrayUtil.toShort(b, off);
        if (isLong(key) || (mode == 2 && isSwitchable(key))) return ByteArrayUtil.toLong(b, off);
        if (isFloat(key)) return ByteArrayUtil.toFloat(b, off);
        return ByteArrayUtil.toInt(b, off);
    }
}
