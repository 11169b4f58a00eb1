package com.wellebex.armo.sdk.common.busi.trade.cancel;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品撤单 (10314) reply: serial number of the cancel.
 */
public class CancelResult extends TradeBusiness {

	public CancelResult() {
		super(10314);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public CancelResult(byte[] data) {
		super(data);
		setFunctionId(10314);
	}

	public String getSerialNo() {
		return getString("serial_no");
	}
}
