/*
 * Decrypts an encrypted license with a BlowfishCipher keyed by the password's bytes in the
 * platform default charset and returns the plaintext as a string; a null password throws
 * NullPointerException before any decryption.
 */
package com.wellebex.armo.sdk.common.config;

import com.wellebex.armo.sdk.common.utils.BlowfishCipher;

public class LicenseDecrypter {
	
	/**
	 * 设置许可密码，并解密
	 * @param encryptedLicense
	 * @param passwd
	 * @return
	 * @throws Exception
	 */
	public String decryptLicense(byte[] encryptedLicense,String passwd)throws Exception {
		BlowfishCipher cipher = new BlowfishCipher();
		cipher.init(true, passwd.getBytes());
		return cipher.processToString(encryptedLicense);
	}
}
