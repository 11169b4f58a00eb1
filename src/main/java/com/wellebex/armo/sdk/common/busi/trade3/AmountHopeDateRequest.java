/*
 * Carries the fields for function 10073. Null-guarded setters write entrust_amount, hope_date,
 * prod_code and prodta_no: each adds its column and makes sure a row exists before writing.
 * serial_no is read back. Only setEntrustBalance skips that pattern and delegates to the inherited
 * insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AmountHopeDateRequest extends TradeBusiness {
	public AmountHopeDateRequest(byte bytes[]) {
		super(bytes);
		setFunctionId(10073);
	}

	public AmountHopeDateRequest() {
		super(10073);
	}

	public void setEntrustAmount(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			// A dataset with no rows gets one from the first setter, and later setters find a row
			// and append none.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", s);
		}
	}

	public void setHopeDate(String s) {
		if (dataset != null) {
			dataset.addColumn("hope_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("hope_date", s);
		}
	}

	public void setProdCode(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code", s);
		}
	}

	public String getSerialNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("serial_no");
		}
		return s;
	}

	public void setProdtaNo(String s) {
		if (dataset != null) {
			dataset.addColumn("prodta_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", s);
		}
	}

	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}
}
