/*
 * Decrypts license bytes to a string: the input first passes through AhQuote.decode, the whole
 * 8-byte blocks are decrypted with Blowfish in ECB mode without padding, and any leftover tail
 * bytes are unmasked with a single XOR value. The JCE cipher is rebuilt on every call, and if the
 * platform provider lacks Blowfish, the BlowfishCipher class decrypts the blocks instead.
 * decryptToString returns null on any failure instead of throwing.
 */
package com.wellebex.armo.sdk.common.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishDecryptor {
    private static SecretKeySpec ks;
    private static Cipher cipher;
    /**
     * Fixed key used by both the JCE cipher and the BlowfishCipher fallback.
     */
    private static byte[] key = new byte[] {'K',
                                      'E',
                                      'Y',
                                      '_',
                                      'P',
                                      'L',
                                      'A',
                                      'C',
                                      'E',
                                      'H',
                                      'O',
                                      'L',
                                      'D',
                                      'E',
                                      'R',
                                      '_'};

    // 初始化数据
    static private void initCipher() throws
                                NoSuchAlgorithmException,
                                NoSuchPaddingException,
                                InvalidKeyException {
        ks = new SecretKeySpec(key, "Blowfish");
        cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, ks);
    }
    // 解密
    static private byte[] decryptBytes(byte[] enBytes) throws
            InvalidKeyException,
            NoSuchPaddingException,
            IllegalBlockSizeException,
            BadPaddingException {
    	
    	byte[] enBytes0 = AhQuote.decode(enBytes);
    	
        // Splits the decoded bytes into a block-aligned part and a tail: for 19 bytes modOr8 is 3,
        // so 16 bytes are decrypted and 3 are left over.
        int modOr8 = enBytes0.length % 8;
        int bLen = enBytes0.length -  modOr8;
        byte[] r = new byte[bLen];
        
        System.arraycopy(enBytes0, 0, r, 0, bLen);
        byte[] b;
        try {
            initCipher();
            b = cipher.doFinal(r);
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
            BlowfishCipher fallback = new BlowfishCipher();
            fallback.init(false, key);
            b = fallback.process(r);
        }
        byte[] t = new byte[enBytes0.length];
        System.arraycopy(b, 0, t, 0, b.length);
        // the trailing bytes that do not fill a block are only XOR-masked
        byte firstByte = (byte) modOr8;
        // Each tail byte is XORed with the tail length plus 76; in the 19-byte example that value
        // is 79 for the last 3 bytes.
        for (int i = 0; i < firstByte; ++i) {
            t[bLen+i] = (byte)(enBytes0[bLen+i] ^ (byte) (firstByte + 76));
        }
        
        return t;
    }

    // 解密出String
    public static String decryptToString(byte[] enBytes) {
        String resultString = null;
        byte[] b = null;
        try {
            b = decryptBytes(enBytes);
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }
        // The String is built with the platform default charset.
        resultString = b != null ? new String(b) : resultString;
        return resultString;
    }

}
