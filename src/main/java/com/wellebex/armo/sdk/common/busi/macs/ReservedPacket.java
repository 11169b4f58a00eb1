/*
 * A MACS packet with no fields of its own, fixed to function 204.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 一点通请求包
 *
 * @functionId 204
 */

public class ReservedPacket extends MacsPacket {
	
	public ReservedPacket(byte[] buf) {
		super(buf);
		setFunctionId(204);
	}

	public ReservedPacket() {
		super(204);
	}
}
