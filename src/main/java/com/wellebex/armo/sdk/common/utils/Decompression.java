/*
 * Routes every call to one shared Decompressor, whose synchronized method makes concurrent callers
 * wait their turn.
 */
package com.wellebex.armo.sdk.common.utils;

public class Decompression {
	
	static Decompressor decompressor = new Decompressor();
	
	public static byte[] decompress(byte[] data) throws Exception {
		return decompressor.decompress(data);
	}
}
