/*
 * Parses the function 1011 reply and reduces it to one result code.
 */
package com.wellebex.armo.sdk.common.busi.trade.institution;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 机构银证转账应答（功能号1011）
 */
public class InstitutionTransferResult extends TradeBusiness {

	public InstitutionTransferResult(byte[] data) {
		super(data);
		setFunctionId(1011);
	}

	/** "0" when the transfer was taken. */
	public String getResultCode() {
		String no = getString("error_no");
		// A null or empty error_no gives "0"; any other value, such as "-1", is returned
		// unchanged.
		return no == null || no.length() == 0 ? "0" : no;
	}
}
