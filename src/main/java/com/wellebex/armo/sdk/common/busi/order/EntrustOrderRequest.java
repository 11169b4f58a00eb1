/*
 * Enable amount query, function 300 on sub-system 103. The reply constructor sets only the
 * function id after parsing, and the getters read enable_amount and error_no6 from the reply by
 * name.
 */
package com.wellebex.armo.sdk.common.busi.order;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Enable amount query before an order (function 300).
 */
public class EntrustOrderRequest extends TradeBusiness {
	public EntrustOrderRequest() {
		super(103, 300);
	}

	public EntrustOrderRequest(byte[] data) {
		super(data);
		setFunctionId(300);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}

	public String getErrorNo6() {
		return getString("error_no6");
	}
}
