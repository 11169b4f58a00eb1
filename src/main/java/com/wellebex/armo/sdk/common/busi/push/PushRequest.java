/*
 * Base for push requests: received packets get subsystem 115 after parsing, and outgoing ones pass
 * 115 to the parent constructor.
 */
package com.wellebex.armo.sdk.common.busi.push;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 客户端推送请求包，从此类继承。
 */
public class PushRequest extends BizDataPacket {

	public PushRequest(byte[] data) {
		super(data);
		setSubSystemNo(115);
	}

	/**
	 * 发送请求时调用
	 * 
	 * @param functionId
	 *            功能号
	 */
	public PushRequest(int functionId) {
		super(115, functionId);
	}
}
