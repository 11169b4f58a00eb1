package com.wellebex.quote.macs;

/**
 * Turns the quote field ids asked by the screens into the field bytes of a MACS request: each id
 * is sent as one byte, in the order given.
 */
public class MacsFieldTranslator {
    public static byte[] translate(int[] fields) {
        if (fields == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[fields.length];
        for (int i = 0; i < fields.length; i++) {
            bytes[i] = (byte) fields[i];
        }
        return bytes;
    }
}
