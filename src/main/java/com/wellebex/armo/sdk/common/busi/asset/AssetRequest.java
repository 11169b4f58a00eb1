package com.wellebex.armo.sdk.common.busi.asset;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 子系统号为200的业务请求父类
 */
public class AssetRequest extends BizDataPacket {

	/**
	 * 构造函数，接收平台传来的数据包时调用
	 * 
	 * @param data
	 */
	public AssetRequest(byte[] data) {
		super(data);
		// Subsystem 200 is set after the base parses the data, so it replaces any parsed value.
		setSubSystemNo(200);
	}
	
	/**
	 * 发送请求时调用
	 * 
	 * @param functionId 功能号
	 */
	public AssetRequest(int functionId) {
		// Outgoing requests are built under subsystem 200.
		super(200, functionId);
	}

}
