/*
 * Builds or parses the function 10352 packet with a begin and end date plus product code and
 * prodta_no as filters.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC order query (function 10352).
 */
public class OtcQuery extends TradeBusiness {
	public OtcQuery() {
		super(103, 10352);
	}

	public OtcQuery(byte[] data) {
		super(data);
		setFunctionId(10352);
	}

	/**
	 * Keys here are begin_date and end_date, unlike the 411 packet, which writes start_date.
	 */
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
