/*
 * Performs RSA public-key encryption and returns uppercase hex. encrypt(String) parses a built-in
 * Base64 X.509 key on every call. The private encrypt splits the input into chunks that fit PKCS#1
 * v1.5 padding, encrypts each chunk on its own and joins their hex forms.
 */
package com.wellebex.common.utils.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密工具类
 * RSA非对称加密算法
 */
public class RsaUtil {

    public static PublicKey parsePublicKey(String key) throws Exception {
        // Expects NO_WRAP Base64 of an X.509 SubjectPublicKeyInfo key; any other format makes
        // generatePublic throw.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(key.getBytes(), Base64.NO_WRAP));
        KeyFactory factory = KeyFactory.getInstance("RSA");			// 进行公钥解析需要用 RSA 的 factory。
        return factory.generatePublic(keySpec);
    }


    public static String encrypt(String input) throws Exception {
        final String publicKeyString ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSr64xrHo0VEUgFGGUfhSXzRAckt4bYE7gfVcpY10I1sPMwYJzJT8OdnHgr7eTSdH5CxkAJ38VPPobapdIbVFHbgSk/C/F1h6Ji04q0UlhPe4r0LrKf8K7av0T+a4+hQ81L0Q4slYjFj4K3q6W4JrWuWqXImaDClBiLhWeoOy/iQIDAQAB";
        return encrypt(input, parsePublicKey(publicKeyString));
    }

    private static String encrypt(String input, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit modulus leaves 128 - 11 = 117
        // plaintext bytes per block.
        final int keyLen = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11; // PKCS1 填充下每段明文的最大长度
        // Uses the default charset. Each encrypted block is modulus-length, so each chunk adds
        // twice that many hex characters, and an empty input gives an empty result.
        byte[][] arrays = splitBytes(input.getBytes(), keyLen);
        StringBuffer sb = new StringBuffer();
        for (byte[] array : arrays) {
            sb.append(toHexUpper(cipher.doFinal(array)));
        }
        return sb.toString();
    }


    /**
     * 字节数组按指定长度分割
     *
     * @param srcArray
     *            要分割的字节数组
     * @param defLength
     *            指定长度
     * @return 字节数组
     */
    public static byte[][] splitBytes(byte[] srcArray, int defLength) {
        byte[][] result = null;
        // srcArray 长度可以整除 defLength，则 result 长度就是商
        if (srcArray.length % defLength != 0) {
            // 否则(有余数)，result 长度就是商加1
            result = new byte[srcArray.length / defLength + 1][];
        } else {
            result = new byte[srcArray.length / defLength][];
        }
        for (int i = 0; i < result.length; i++) {
            if (i == (result.length - 1) && srcArray.length % defLength != 0) {
                // 最后一个短数组长度可能小于 defLength
                result[i] = new byte[srcArray.length % defLength];
                System.arraycopy(srcArray, i * defLength, result[i], 0,
                        srcArray.length % defLength);
            } else {
                result[i] = new byte[defLength];
                System.arraycopy(srcArray, i * defLength, result[i], 0,
                        defLength);
            }
        }
        return result;
    }

    /**
     * 转为大写16进制
     *
     * @return String
     */
    public static String toHexUpper(byte[] bytes) {
        // The initial capacity is only a hint; the buffer grows to two characters per byte.
        StringBuffer buf = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2) {// 每个字节用2位16进制表示的，如果只有1位，则高位补0
                buf.append(0);
            }
            buf.append(hex.toUpperCase());
        }
        return buf.toString();
    }


}
