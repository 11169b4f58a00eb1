/*
 * Wraps function 10320. setProdtaNo writes prodta_no into the inherited dataset, adding a row if
 * none exists, and getSerialNo reads serial_no, returning an empty string when there is no
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 产品切换申请
 */
public class ProdtaTransferRequest extends TradeBusiness {
	public ProdtaTransferRequest(byte[] handler) {
		super(handler);
		setFunctionId(10320);
	}

	/**
	 * 设置承销点帐号
	 */
	public void setProdtaNo(String value) {
		if (this.dataset != null) {
			this.dataset.addColumn("prodta_no");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("prodta_no", value);
		}
	}





	/**
	 * 获取流水号
	 * @return String
	 */
	public String getSerialNo() {
		return (this.dataset != null) ? this.dataset.getString("serial_no") : "";
	}

	public ProdtaTransferRequest() {
		super(10320);
	}
}
