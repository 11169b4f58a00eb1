package com.wellebex.armo.sdk.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish decryption in ECB mode without padding: init with the key, then process whole blocks.
 * Both callers decrypt (the licence with its password, the fallback with the fixed key); the flag
 * they pass does not change the direction.
 */
public class BlowfishCipher {
	private Cipher cipher;

	public void init(boolean flag, byte[] key) {
		try {
			cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Processes the whole 8-byte blocks of data; a trailing partial block is dropped. */
	public byte[] process(byte[] data) {
		try {
			return cipher.doFinal(data, 0, data.length - data.length % 8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String processToString(byte[] data) throws Exception {
		return new String(process(data), "UTF-8").trim();
	}
}
