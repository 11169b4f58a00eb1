package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 柜台产品委托 (10492) reply: the entrust number of the order.
 */
public class EntrustDetailRequest extends TradeBusiness {

	public EntrustDetailRequest() {
		super(10492);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustDetailRequest(byte[] data) {
		super(data);
		setFunctionId(10492);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
