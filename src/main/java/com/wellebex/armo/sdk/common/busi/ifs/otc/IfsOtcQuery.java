/*
 * Request and reply for the IFS order query, function 28903 on sub-system 103. The setters add the
 * begin and end dates and the product fields as strings. The reply constructor sets the function
 * id after parsing, without setting the sub-system.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC order query through the IFS channel (function 28903).
 */
public class IfsOtcQuery extends TradeBusiness {
	public IfsOtcQuery() {
		super(103, 28903);
	}

	public IfsOtcQuery(byte[] data) {
		super(data);
		setFunctionId(28903);
	}

	public void setBeginDate(String value) {
		insertString("begin_date", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
