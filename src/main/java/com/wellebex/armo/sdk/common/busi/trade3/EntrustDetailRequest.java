/*
 * Wraps function 10492, which has the widest input set here. It writes entrust_amount,
 * entrust_price, inv_promise_no, lump_flag, oppo_seatno, prod_code, prod_prop, prodta_no,
 * relation_name, relation_tel and secum_account into the inherited dataset, and reads entrust_no
 * back. Each setter repeats the same guarded steps, so a null dataset silently drops every value,
 * and the first setter to run creates a row when none exists.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustDetailRequest extends TradeBusiness {
	/**
	 * Builds the object from bytes through the superclass and then sets 10492, so this id is
	 * applied after whatever the superclass does with the buffer.
	 */
	public EntrustDetailRequest(byte bytes[]) {
		super(bytes);
		setFunctionId(10492);
	}

	public EntrustDetailRequest() {
		super(10492);
	}

	public void setEntrustAmount(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			// A row is appended only when the dataset is empty, so whichever setter runs first
			// creates the row and the order of calls does not change that.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", s);
		}
	}

	public void setEntrustPrice(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_price");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_price", s);
		}
	}

	public void setInvPromiseNo(String s) {
		if (dataset != null) {
			dataset.addColumn("inv_promise_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("inv_promise_no", s);
		}
	}

	/**
	 * Reads entrust_no, a column that no setter in this class writes; returns "" when the dataset
	 * is null.
	 */
	public String getEntrustNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("entrust_no");
		}
		return s;
	}

	/**
	 * lump_flag is passed through as a string, and this class does no checking of its value.
	 */
	public void setLumpFlag(String s) {
		if (dataset != null) {
			dataset.addColumn("lump_flag");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("lump_flag", s);
		}
	}

	public void setOppoSeatno(String s) {
		if (dataset != null) {
			dataset.addColumn("oppo_seatno");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("oppo_seatno", s);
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

	public void setProdProp(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_prop");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_prop", s);
		}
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

	public void setRelationName(String s) {
		if (dataset != null) {
			dataset.addColumn("relation_name");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("relation_name", s);
		}
	}

	public void setRelationTel(String s) {
		if (dataset != null) {
			dataset.addColumn("relation_tel");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("relation_tel", s);
		}
	}

	public void setSecumAccount(String s) {
		if (dataset != null) {
			dataset.addColumn("secum_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("secum_account", s);
		}
	}
}
