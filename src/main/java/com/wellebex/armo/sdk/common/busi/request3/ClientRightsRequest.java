/*
 * Fills the request for function 207 with account, credential and client_rights fields, and reads
 * error_info back from it. Setters write into the inherited dataset and do nothing when it is
 * absent. They append a row only when none exists, so all values share the first row. An instance
 * is created either empty or from a received byte buffer, and both paths end with function id 207.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ClientRightsRequest extends TradeBusiness {

	/**
	 * 输入序列
	 */

	@Override
	public void setFundAccount(String fundAccount) {
		if (dataset != null) {
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", fundAccount);
		}
	}	

	@Override
	public void setOpEntrustWay(String opEntrustWay) {
		if (dataset != null) {
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	/**
	 * Not an override, so client_rights is the field this request adds beyond the TradeBusiness
	 * setters.
	 */
	public void setClientRights(String clientRights) {
		if (dataset != null) {
			dataset.addColumn("client_rights");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("client_rights", clientRights);
		}
	}
	/**
	 * 输出序列
	 */
	@Override
	public String getErrorInfo() {
		// Gives "" without a dataset instead of null.
		if (dataset != null) {
			return dataset.getString("error_info");
		} else {
			return "";
		}
	}
	@Override
	public void setOpStation(String opStation) {
		if (dataset != null) {
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station", opStation);
		}
	}

	@Override
	public void setPassword(String password) {
		if (dataset != null) {
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password", password);
		}
	}

	@Override
	public void setBranchNo(String branchNo) {
		if (dataset != null) {
			dataset.addColumn("branch_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no", branchNo);
		}
	}

	public ClientRightsRequest() {
		super(207);
	}

	/**
	 * The buffer is parsed first, and the function id 207 is applied after it.
	 */
	public ClientRightsRequest(byte[] buff) {
		super(buff);
		setFunctionId(207);
	}
}
