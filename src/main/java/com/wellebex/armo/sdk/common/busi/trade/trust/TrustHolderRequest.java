/*
 * Request for function 10354 with two string filters, prodholder_kind and prodta_no, written
 * through insertString; parsed data is relabelled 10354.
 */
package com.wellebex.armo.sdk.common.busi.trade.trust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Trust product account query (function 10354).
 */
public class TrustHolderRequest extends TradeBusiness {
	public TrustHolderRequest() {
		super(103, 10354);
	}

	public TrustHolderRequest(byte[] data) {
		super(data);
		setFunctionId(10354);
	}

	public void setProdholderKind(String value) {
		insertString("prodholder_kind", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
