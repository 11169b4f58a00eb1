package com.wellebex.armo.sdk.common.busi.margin;

/**
 * The credit login packet the login screen sends and reads back (sub-system 112, function 200).
 */
public class MarginLoginPacket extends MarginLogin {
	public MarginLoginPacket() {
		super();
	}

	public MarginLoginPacket(byte[] data) {
		super(data);
	}
}
