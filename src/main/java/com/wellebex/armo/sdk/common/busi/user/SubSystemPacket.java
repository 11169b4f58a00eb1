/*
 * Fixes subsystem 101 for derived packets; from bytes it is set after parsing, as the base leaves
 * it 0.
 */
package com.wellebex.armo.sdk.common.busi.user;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * @brief	子系统101的通信包的基类
 *
 */
public class SubSystemPacket extends BizDataPacket {

	protected SubSystemPacket(int functionId) {
		super(101, functionId);
	}
	
	public SubSystemPacket(byte[] content) {
		super(content);
		this.setSubSystemNo(101);
	}
}
