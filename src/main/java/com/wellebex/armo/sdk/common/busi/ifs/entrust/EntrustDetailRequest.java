package com.wellebex.armo.sdk.common.busi.ifs.entrust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 柜台产品定价委托 (834024) reply: the entrust number of the order.
 */
public class EntrustDetailRequest extends TradeBusiness {

	public EntrustDetailRequest() {
		super(834024);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustDetailRequest(byte[] data) {
		super(data);
		setFunctionId(834024);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
