package com.wellebex.armo.sdk.common.busi.trade.stock;

/**
 * The stock login packet the login screen sends and reads back (function 200).
 */
public class StockLoginPacket extends StockLogin {
	public StockLoginPacket() {
		super();
	}

	public StockLoginPacket(byte[] data) {
		super(data);
	}
}
