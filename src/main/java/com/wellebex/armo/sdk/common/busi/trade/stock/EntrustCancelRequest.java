/*
 * Cancel request for function 304, built with 103 and 304 and filled by writing entrust_no and
 * stock_account through insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Order cancel (function 304).
 */
public class EntrustCancelRequest extends TradeBusiness {
	public EntrustCancelRequest() {
		super(103, 304);
	}

	public EntrustCancelRequest(byte[] data) {
		super(data);
		// Set after super(data) so the object reports 304 whatever that constructor left.
		setFunctionId(304);
	}

	public void setEntrustNo(String value) {
		insertString("entrust_no", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}
}
