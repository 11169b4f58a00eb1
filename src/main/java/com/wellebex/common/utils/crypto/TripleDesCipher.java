/*
 * Provides 3DES helpers with one key, loaded from a raw resource when the class is first used. The
 * static byte methods return null on any failure. The instance string methods wrap them in Base64,
 * and decryptString returns its input when decoding or decryption fails.
 */
package com.wellebex.common.utils.crypto;

import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密解密类
 * 密钥读取自资源文件 R.raw.security
 */
public class TripleDesCipher {
    public static TripleDesCipher INSTANCE = new TripleDesCipher();
    private static SecretKey secretKey;
    
    static {
		// Runs at class load, so ConfigManager2 must already hold a context. An IOException leaves
		// secretKey null, and every later cipher call then fails.
		InputStream in = null;
		try {
			in = ConfigManager2.getInstance().getContext().getResources()
					.openRawResource(R.raw.security);
			// Sizes the buffer from available() and reads once, relying on that one call to read
			// the whole resource.
			byte buf[] = new byte[in.available()];
			in.read(buf);
			secretKey = new SecretKeySpec(buf, "DESede");
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
		}
	}
	
    public static byte[] encryptBytes(byte[] input) {
		try {
			// "DESede" with no mode or padding uses the provider's default; encrypt and decrypt
			// both use that same default.
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] res = cipher.doFinal(input);
			return res;
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] decryptBytes(byte[] input) {
		try {
			Cipher decipher = Cipher.getInstance("DESede");
			decipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] res = decipher.doFinal(input);
			return res;
		} catch (Exception e) {
			return null;
		}
	}
	
    public String encryptString(String content) {
        String encodeStr = android.util.Base64.encodeToString(encryptBytes(content.getBytes()), android.util.Base64.NO_WRAP);
        return encodeStr;
    }


    public String decryptString(String content) {
        String decodeStr;
        try {
            // DEFAULT decoding also accepts the NO_WRAP output of encryptString.
            byte[] bytes = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
            byte[] determinData = decryptBytes(bytes);
            decodeStr = new String(determinData);
        }catch (IllegalArgumentException | NullPointerException e){
            // Bad Base64, or a null result from decryptBytes, ends up here and returns the input
            // unchanged.
            decodeStr = content;
        }
        return decodeStr;
    }

}
