/*
 * Produces MD5 digests as 32 lowercase hex characters from strings, byte arrays or streams. md5
 * and md5Bytes share toHexString, md5WithCharset uses the table-based byteToHex, and md5OfStream
 * formats inline. All three give the same digits for the same bytes.
 */
package com.wellebex.common.utils.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5摘要算法工具类
 */
public class Md5Util {

    /**
     * 返回字符串的32位MD5摘要，以16进制的形式输出
     *
     * @param in 字符串（按默认编码取字节）
     * @return MD5的hash结果
     */
    public static String md5(String in) {
        // Uses the platform default charset, so non-ASCII text can hash differently when devices
        // have different defaults.
        return md5Bytes(in.getBytes());
    }

    /**
     * 返回字节数组的32位MD5摘要
     *
     * @param in 字节数组
     * @return MD5的hash结果
     */
    public static String md5Bytes(byte[] in) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If MD5 is unavailable, the raw input is returned as a string instead of a digest.
        if (md5 != null) {
            md5.update(in);
            byte[] out = md5.digest();
            return toHexString(out);
        } else {
            return new String(in);
        }
    }

    /**
     * 字节数组转换为16进制形式字符串
     *
     * @param bytes 字节数组
     * @return 字节数组的16进制形式字符串
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255; byte 0x0a gives "a", which the
            // check below pads to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // 每个字节用2位16进制表示的，如果只有1位，则高位补0
            if (hex.length() < 2) {
                buf.append(0);
            }
            buf.append(hex);
        }
        return buf.toString();
    }

    private static final String hexDigits[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 字节数组转换为16进制形式字符串
     *
     * @param b 字节数组
     * @return 字节数组的16进制形式字符串
     */
    private static String toHexStringTable(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(byteToHex(b[i]));
        }
        return buf.toString();
    }

    /**
     * 字节转为16进制字符串输出
     *
     * @return 字节的16进制字符串
     */
    private static String byteToHex(byte b) {
        // Maps a signed byte into 0..255 and splits it into high and low nibbles: -1 becomes 255,
        // so p is 15, q is 15, giving "ff".
        int a = b;
        if (a < 0)
            a = 256 + a;
        int p = a / 16;
        int q = a % 16;
        return hexDigits[p] + hexDigits[q];
    }

    public static String md5WithCharset(String sourceStr, String charset) {
        String result = null;
        try {
            result = sourceStr;
            MessageDigest md = MessageDigest.getInstance("MD5");

            // A null or empty charset falls back to the default; an unsupported charset makes the
            // method return null.
            if(charset != null && !"".equals(charset)){
                result = toHexStringTable(md.digest(result.getBytes(charset)));
            }else{
                result = toHexStringTable(md.digest(result.getBytes()));
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 读取流 返回MD5值
     *
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    public static String md5OfStream(InputStream input) throws NoSuchAlgorithmException, IOException {
        StringBuffer md5buffer = new StringBuffer();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] b = new byte[1024];
        int len;
        // Reads 1024-byte chunks until end of stream and leaves the stream open for the caller to
        // close.
        while ((len = input.read(b)) != -1) {
            digest.update(b, 0, len);
        }
        byte[] md5 = digest.digest();
        for (int i = 0; i < md5.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so 0x0a
            // becomes "10a" and then "0a".
            md5buffer.append(Integer.toString((md5[i] & 0xff) + 0x100, 16).substring(1));
        }

        return md5buffer.toString();

    }

}
