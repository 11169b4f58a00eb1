/*
 * Parses a level response as a PacketHeader at the given offset, followed by a LevelTable that
 * getTable exposes.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;

/**
 * LevelPacket.java 握手报文
 */
public class LevelPacket extends BaseResponse {

	/**
	 * 握手列表
	 */
	private LevelTable table;

	/**
	 * LevelPacket的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 */
	public LevelPacket(byte[] gatewayPack) throws Exception {
		this(gatewayPack, 0);
	}

	/**
	 * 取得 握手列表
	 */
	public LevelTable getTable() {
		return table;
	}

	public LevelPacket(byte[] gatewayPack, int offset) throws Exception {
		int pos = offset;
		this.header = new PacketHeader(gatewayPack, offset);
		// The header is taken to span 16 bytes, and the table starts directly after it.
		pos += 16;
		this.table = new LevelTable(gatewayPack, pos);

	}
}
