/*
 * Inflates zlib-format data using a 1 KB work buffer, an Inflater and an output stream that are
 * kept between calls and reset each time; the method is synchronized because all calls share that
 * state.
 */
package com.wellebex.armo.sdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

public class Decompressor {
    private byte[] buffer = null;
    private java.util.zip.Inflater inflater = null;
    ByteArrayOutputStream output = null;

    public Decompressor() {
        buffer = new byte[1024];
        inflater = new java.util.zip.Inflater();
        output = new ByteArrayOutputStream();
    }

    /**
     *解压
     * @param input 待解压数据
     * @return 解压后数据
     * @throws Exception 异常
     */
    public synchronized byte[] decompress(byte[] input) throws Exception {
        byte[] result = null;
        inflater.reset();
        inflater.setInput(input);
        try {
            while (!inflater.finished()) {
                int bytes = inflater.inflate(buffer);
                // A zero-byte step that needs more input means the input ended before the stream
                // did, so the bytes produced so far are returned rather than an error.
                if (bytes == 0) {
                    if (inflater.needsInput()) 
                        break;
                    if (inflater.needsDictionary())
                        throw new Exception("Need Dictionary");
                }
                output.write(buffer, 0, bytes);
            }
            result = output.toByteArray();
            inflater.reset();
            output.reset();
        } catch (Exception ex) {
            // The Inflater is ended and replaced because an ended one cannot be reused; the caller
            // gets a plain Exception that carries only the original message.
            inflater.end();
            inflater = new java.util.zip.Inflater();
            output.reset();
            throw new Exception(ex.getMessage());
        }
        return result;
    }
}
