package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 柜台产品报价转让委托 (834024) reply: the entrust number of the order.
 */
public class EntrustSubmitRequest extends TradeBusiness {

	public EntrustSubmitRequest() {
		super(834024);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustSubmitRequest(byte[] data) {
		super(data);
		setFunctionId(834024);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
