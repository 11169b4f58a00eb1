/*
 * Request for function 714 on sub-system 112 with no fields of its own. The byte-array constructor
 * parses a reply, then sets both ids to those values.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit assure ratio query (function 714).
 */
public class MarginAssureNumPacket extends TradeBusiness {
	public MarginAssureNumPacket() {
		super(112, 714);
	}

	public MarginAssureNumPacket(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(714);
	}
}
