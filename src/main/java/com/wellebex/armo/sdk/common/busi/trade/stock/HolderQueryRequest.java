/*
 * Request for function 7418. Its four setters put business_flag, exchange_kind, money_type and
 * trans_account into the packet as strings through insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fund (TA) holder account query (function 7418).
 */
public class HolderQueryRequest extends TradeBusiness {
	public HolderQueryRequest() {
		super(103, 7418);
	}

	public HolderQueryRequest(byte[] data) {
		super(data);
		// Set after super(data) so the object reports 7418 whatever that constructor left.
		setFunctionId(7418);
	}

	public void setBusinessFlag(String value) {
		insertString("business_flag", value);
	}

	public void setExchangeKind(String value) {
		insertString("exchange_kind", value);
	}

	public void setMoneyType(String value) {
		insertString("money_type", value);
	}

	public void setTransAccount(String value) {
		insertString("trans_account", value);
	}
}
