package com.drateto.core.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** CRC-32 of a text (UTF-8) as 8 hex digits. */
public class Checksum {
    public static String compute(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%08x", crc.getValue());
    }
}
