package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Asks for an SMS verification code to the reserved mobile (function 65040; the login page shows
 * "sent" on its reply). Each setter writes its field into the one request row.
 */
public class PhoneVerifyPacket extends TradeBusiness {
	public PhoneVerifyPacket() {
		super(103, 65040);
	}

	public PhoneVerifyPacket(byte[] data) {
		super(data);
		setFunctionId(65040);
	}

	private void put(String key, String value) {
		if (dataset != null) {
			dataset.insertString(key, value);
		}
	}

	public void setIdNo(String v) { put("id_no", v); }
	public void setIdKind(String v) { put("id_kind", v); }
	public void setMobile(String v) { put("mobile", v); }
	public void setBusinessCode(String v) { put("business_code", v); }
	public void setSafetyType(String v) { put("safety_type", v); }
	public void setCheckId(String v) { put("check_id", v); }
	public void setCheckCode(String v) { put("check_code", v); }
}
