package com.wellebex.armo.sdk.common.busi;

/**
 * Reply read as it came: rows and string fields of any function's answer.
 */
public class DataPacket extends BizDataPacket {
	public DataPacket(byte[] content) {
		super(content);
	}
}
