/*
 * Request and reply for the IFS product list, function 28904 on sub-system 103, with prod_code as
 * its one request field. The reply constructor sets the function id after parsing.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC product list through the IFS channel (function 28904).
 */
public class IfsProdListQuery extends TradeBusiness {
	public IfsProdListQuery() {
		super(103, 28904);
	}

	public IfsProdListQuery(byte[] data) {
		super(data);
		setFunctionId(28904);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
