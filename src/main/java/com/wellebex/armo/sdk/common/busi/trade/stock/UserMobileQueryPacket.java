package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Reserved mobile number of the account (function 28363): the login page reads the phone and the
 * id kind of the reply before asking for the id number.
 */
public class UserMobileQueryPacket extends TradeBusiness {
	public UserMobileQueryPacket() {
		super(103, 28363);
	}

	public UserMobileQueryPacket(byte[] data) {
		super(data);
		setFunctionId(28363);
	}

	public String getMobile() {
		return dataset != null ? dataset.getString("mobile") : "";
	}

	public String getIdKind() {
		return dataset != null ? dataset.getString("id_kind") : "";
	}
}
