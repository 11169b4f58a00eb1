/*
 * Gzip-compresses and decompresses whole byte arrays in memory, returning null instead of throwing
 * on any failure, a null input included.
 */
package com.drateto.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** gzip of push bodies. */
public final class Compress {
    private Compress() {
    }

    public static byte[] getCompressByByteArray(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Closing the gzip stream before toByteArray writes the gzip trailer. Reading bos
            // inside the block would give truncated output.
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(data);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns null when the bytes are not gzip. */
    public static byte[] getDecompressByByteArray(byte[] data) {
        // A truncated stream also fails and gives null.
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The 1024-byte buffer only sets the read chunk size; output grows as needed.
            byte[] buf = new byte[1024];
            int n;
            while ((n = gz.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
