/*
 * Builds a function 302 stock order by writing six string fields (entrust_amount, entrust_bs,
 * entrust_price, entrust_prop, stock_account, stock_code) through insertString. StockEntrustPacket
 * uses the same id to read the answer's entrust number.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Stock order (function 302).
 */
public class EntrustPacket extends TradeBusiness {
	public EntrustPacket() {
		super(103, 302);
	}

	public EntrustPacket(byte[] data) {
		super(data);
		// Set after super(data) so the object reports 302 whatever that constructor left.
		setFunctionId(302);
	}

	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setEntrustBs(String value) {
		insertString("entrust_bs", value);
	}

	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}

	public void setEntrustProp(String value) {
		insertString("entrust_prop", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
