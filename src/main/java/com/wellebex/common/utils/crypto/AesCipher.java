/*
 * Static AES helpers that return Base64. encrypt and decrypt use a key from the caller with CBC
 * and PKCS5 padding, and they return the input unchanged on any failure. encryptEcb and
 * encryptWithIv use built-in keys and pass exceptions on to the caller.
 */
package com.wellebex.common.utils.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密类
 */
public class AesCipher {


    /**
     * 私有加密算法，失败时返回原文
     * @param src 明文
     * @param dKey 密钥
     * @return Base64编码的密文
     */
    public static String encrypt(String src, String dKey){
        // Starts as the input, so any failure, such as a key whose UTF-8 bytes are not 16, 24 or
        // 32 long, returns the plaintext.
        String res = src;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(dKey.getBytes("UTF8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] b = cipher.doFinal(src.getBytes("UTF8"));
            res = Base64.encodeToString(b, Base64.NO_WRAP);
        }catch (Exception e){
        }
        return res;
    }
    public static String encrypt(String src){
        return encrypt(src,"");
    }


    /**
     * 私有解密算法，失败时返回原文
     * @param src Base64编码的密文
     * @param dKey 密钥
     * @return 明文
     */
    public static String decrypt(String src, String dKey){
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(dKey.getBytes("UTF8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Expects NO_WRAP Base64; the decrypted bytes become a string in the platform default
            // charset.
            byte[] b = cipher.doFinal(Base64.decode(src.getBytes("UTF8"), Base64.NO_WRAP));
            return new String(b);
        }catch (Exception e){
        }
        // Any failure, including bad Base64 or bad padding, returns the input as given.
        return src;
    }
    public static String decrypt(String src){
        return decrypt(src,"");
    }

    
    /**
    * AES 加密（ECB模式）
    * @param input 明文
    * @return aes encode String
    */
	public static String encryptEcb(String input) throws Exception {
		// ECB mode with a fixed key, so the same input always gives the same output.
		java.security.Key key;

		// AES 密码固定生成
		String keyString = "AES_KEY_16_BYTES";

		// 生成密码
		key = new SecretKeySpec(keyString.getBytes("UTF-8"), "AES");

		// 加密
		Cipher ecipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		ecipher.init(Cipher.ENCRYPT_MODE, key);

		// UTF8 Base64.encodeToString
		input = Base64.encodeToString(
				ecipher.doFinal(input.getBytes("UTF-8")),Base64.DEFAULT).replaceAll("\r\n", "").trim();

		return input;
	}


	/** 
	 * AES 加密（CBC模式，固定IV）
	 *  
	 * @param input 明文
	 * @return aes encode String 
	 */  
	public static String encryptWithIv(String input) throws Exception {  
	    java.security.Key key;  
        // AES 密码固定生成  
        String keyString = "AES_KEY2_16BYTES";
        String ivs = "AES_IV_16_BYTES_";

        // 生成密码  
        key = new SecretKeySpec(keyString.getBytes("UTF-8"), "AES");  

        // 加密  
        Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the built-in string's default-charset bytes and must be 16 bytes long. It is
        // the same on every call, so the output depends only on the input.
        IvParameterSpec iv = new IvParameterSpec(ivs.getBytes());
        ecipher.init(Cipher.ENCRYPT_MODE, key, iv);

        // 加密，并用 Base64 将其编码为 String
        input = Base64.encodeToString(
                ecipher.doFinal(input.getBytes("UTF-8")), Base64.NO_WRAP);

        return input;  
	} 
}
