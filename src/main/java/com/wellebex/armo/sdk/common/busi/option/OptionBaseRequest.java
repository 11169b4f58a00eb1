package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 功能：期权请求基类，封装子系统号
 * 
 * 
 */
public class OptionBaseRequest extends TradeBusiness {

	/**
	 * 构造函数
	 * @param functionId 功能号
	 */
	public OptionBaseRequest(int functionId) {
		// 18 为子系统号
		super(18, functionId);
	}
	
	/**
	 * 构造函数
	 * @param arr
	 */
	public OptionBaseRequest(byte[] arr) {
		super(arr);
		// Sets subsystem 18 here, matching what the numeric constructor passes.
		setSubSystemNo(18);
	}
}
