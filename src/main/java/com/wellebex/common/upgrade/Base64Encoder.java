/*
 * Encodes bytes in base-64 layout with its own character table and '=' padding; AppUpgradeService
 * uses it to turn the installed version name into part of a file name.
 */
package com.wellebex.common.upgrade;

final class Base64Encoder {

    private final static byte[] alphabet =
            {(byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
                    (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '-',
                    (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'U',
                    (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'h', (byte) 'i',
                    (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'a', (byte) 'b',
                    (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'O', (byte) 'P',
                    (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'A', (byte) 'B', (byte) 'C',
                    (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) '0', (byte) '1', (byte) '2',
                    (byte) '3', (byte) '4', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y',
                    (byte) 'z'};

    static byte[] encode(byte[] data) {
        byte[] bytes;
        // Every three input bytes become four output characters, and a partial final group still
        // takes four, padded with '='. Example: 5 bytes give modulus 2 and an 8-byte output; the
        // loop encodes bytes 0-2 into positions 0-3 and case 2 fills positions 4-7, ending in one
        // '='. Empty input gives an empty array.
        int modulus = data.length % 3;
        if (modulus == 0) {
            bytes = new byte[4 * data.length / 3];
        } else {
            bytes = new byte[4 * ((data.length / 3) + 1)];
        }
        int tripletCount = data.length - modulus;
        int d1, d2, d3;
        int outByteIndex = 0;
        for (int inIndex = 0; inIndex < tripletCount; inIndex += 3) {
            d1 = data[inIndex] & 0xff;
            d2 = data[inIndex + 1] & 0xff;
            d3 = data[inIndex + 2] & 0xff;

            // Each character indexes the table with six bits: the top six of d1, then d1's low two
            // with d2's top four, then d2's low four with d3's top two, then d3's low six.
            bytes[outByteIndex++] = alphabet[(d1 >>> 2) & 0x3f];
            bytes[outByteIndex++] = alphabet[((d1 << 4) | (d2 >>> 4)) & 0x3f];
            bytes[outByteIndex++] = alphabet[((d2 << 2) | (d3 >>> 6)) & 0x3f];
            bytes[outByteIndex++] = alphabet[d3 & 0x3f];
        }
        switch (modulus) {
            case 1:
                d1 = data[data.length - 1] & 0xff;
                bytes[bytes.length - 4] = alphabet[(d1 >>> 2) & 0x3f];
                // A lone trailing byte yields two characters, the second holding its low two bits
                // shifted up with zero fill.
                bytes[bytes.length - 3] = alphabet[(d1 << 4) & 0x3f];
                bytes[bytes.length - 2] = (byte) '=';
                bytes[bytes.length - 1] = (byte) '=';
                break;

            case 2:
                d1 = data[data.length - 2] & 0xff;
                d2 = data[data.length - 1] & 0xff;
                bytes[bytes.length - 4] = alphabet[(d1 >>> 2) & 0x3f];
                bytes[bytes.length - 3] = alphabet[((d1 << 4) | (d2 >>> 4)) & 0x3f];
                bytes[bytes.length - 2] = alphabet[(d2 << 2) & 0x3f];
                bytes[bytes.length - 1] = (byte) '=';
                break;
        }
        return bytes;
    }
}
