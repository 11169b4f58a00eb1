/*
 * Builds and reads the IFS large-order packet. The no-argument constructor starts a request with
 * sub-system 103 and function 28901, and each setter adds one named string field to it. The
 * byte-array constructor parses a reply and then sets the function id to 28901, the same id
 * IfsPurchaseRequest uses.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC large order through the IFS channel (function 28901).
 */
public class IfsBigEntrustRequest extends TradeBusiness {
	public IfsBigEntrustRequest() {
		super(103, 28901);
	}

	public IfsBigEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(28901);
	}

	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}

	public void setEntrustProp(String value) {
		insertString("entrust_prop", value);
	}

	public void setHopeDate(String value) {
		insertString("hope_date", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}

	public void setRemark(String value) {
		insertString("remark", value);
	}

	public void setRiskFlag(String value) {
		insertString("risk_flag", value);
	}

	public void setTransAccount(String value) {
		insertString("trans_account", value);
	}
}
