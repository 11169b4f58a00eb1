/*
 * Serves function 409 both ways: the setters write buy or sell flag, entrust prop, stock account
 * and stock code, and the getter reads bond_fin_amount from a parsed reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Bond repurchase enable amount query (function 409).
 */
public class BondRepurchaseAmountPacket extends TradeBusiness {
	public BondRepurchaseAmountPacket() {
		super(103, 409);
	}

	public BondRepurchaseAmountPacket(byte[] data) {
		super(data);
		setFunctionId(409);
	}

	public void setEntrustBs(String value) {
		insertString("entrust_bs", value);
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

	/**
	 * Returns getString for bond_fin_amount as text; the caller converts it.
	 */
	public String getBondFinAmount() {
		return getString("bond_fin_amount");
	}
}
