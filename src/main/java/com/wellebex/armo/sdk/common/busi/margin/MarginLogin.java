package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.stock.StockLogin;

/**
 * Credit (margin) account login: the stock login on sub-system 112.
 */
public class MarginLogin extends StockLogin {
	public MarginLogin() {
		super(112, 200);
	}

	public MarginLogin(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(200);
	}
}
