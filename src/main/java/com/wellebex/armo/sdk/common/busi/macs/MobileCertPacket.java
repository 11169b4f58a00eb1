package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * MACS client certificate request (function 210).
 */
public class MobileCertPacket extends TradeBusiness {
	public MobileCertPacket() {
		super(104, 210);
	}

	public MobileCertPacket(byte[] data) {
		super(data);
		setSubSystemNo(104);
		setFunctionId(210);
	}

	public void setActionIn(long value) {
		insertString("action_in", String.valueOf(value));
	}

	public void setClientVersion(String value) {
		insertString("client_version", value);
	}

	public void setContent(String value) {
		insertString("content", value);
	}

	public void setCustomer(String value) {
		insertString("customer", value);
	}

	public void setImei(String value) {
		insertString("imei", value);
	}

	public void setImsi(String value) {
		insertString("imsi", value);
	}

	public void setMobileTel(String value) {
		insertString("mobile_tel", value);
	}

	public void setVersion(String value) {
		insertString("version", value);
	}

	public String getCertificate() {
		return getString("certificate");
	}
}
