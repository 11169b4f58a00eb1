/*
 * Request and reply for the IFS order cancel: the request starts with sub-system 103 and function
 * 28902 and carries allot_no, prod_code and prodta_no as string fields. The reply constructor
 * parses bytes and then sets function 28902.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC order cancel through the IFS channel (function 28902).
 */
public class IfsCancelRequest extends TradeBusiness {
	public IfsCancelRequest() {
		super(103, 28902);
	}

	public IfsCancelRequest(byte[] data) {
		super(data);
		setFunctionId(28902);
	}

	public void setAllotNo(String value) {
		insertString("allot_no", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
