package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 柜台产品申购委托 (10412) reply: the serial number of the order.
 */
public class PurchaseEntrustRequest extends TradeBusiness {

	public PurchaseEntrustRequest() {
		super(10412);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public PurchaseEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(10412);
	}

	public String getSerialNo() {
		return getString("serial_no");
	}
}
