/*
 * Built for sub-system 103 or parsed from a reply, whose id is then set to 302; the getters read
 * the order error number and the order number as text.
 */
package com.wellebex.armo.sdk.common.busi.trade.entrust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Order answer of the new-stock pages (function 302).
 */
public class EntrustResultPacket extends TradeBusiness {
	public EntrustResultPacket() {
		super(103, 302);
	}

	public EntrustResultPacket(byte[] data) {
		super(data);
		setFunctionId(302);
	}

	public String getEntrustErrorNo() {
		return getString("entrust_error_no");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
