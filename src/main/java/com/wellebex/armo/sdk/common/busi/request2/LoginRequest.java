/*
 * Builds the login request, function id 262, by storing string fields in the inherited dataset.
 * Each setter adds its column, appends a row when the dataset has none, and writes its value
 * there, so fields set in any order share one row. When dataset is null, a setter does nothing. No
 * getters are defined here, so reading any result goes through the parent.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 登录
 */
public class LoginRequest extends BusinessRequest {

	/**
	 * 构造函数
	 */
	public LoginRequest() {
		// Only a no-argument constructor exists; 262 is handed to the parent as the function id.
		super(262);
	}

	/**
	 * 置客户编号
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setClientId(String s) {
		if (dataset != null) {
			dataset.addColumn("client_id");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("client_id", s);
		}
	}

	/**
	 * 置资金帐号
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setFundAccount(String s) {
		if (dataset != null) {
			dataset.addColumn("fund_account");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", s);
		}
	}

	/**
	 * 置Session号
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setSessionNo(String s) {
		if (dataset != null) {
			// Stored under SessionNo, the one mixed-case column name among these fields, so
			// readers must match that spelling.
			dataset.addColumn("SessionNo");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("SessionNo", s);
		}
	}

	/**
	 * 置委托方式
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setOpEntrustWay(String s) {
		if (dataset != null) {
			dataset.addColumn("op_entrust_way");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way", s);
		}
	}

	/**
	 * 置下单批量详细信息
	 * 
	 * @param s
	 *            String
	 */
	public void setBatchInfo(String s) {
		if (dataset != null) {
			dataset.addColumn("batch_info");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			// batch_info is written as a single string value; any structure inside it is not
			// parsed or checked here.
			dataset.updateString("batch_info", s);
		} 
	} 

	/**
	 * 置操作站点
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setOpStation(String s) {
		if (dataset != null) {
			dataset.addColumn("op_station");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station", s);
		}
	}

	/**
	 * 置密码
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setPassword(String s) {
		if (dataset != null) {
			dataset.addColumn("password");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			// The password is stored as a plain string column like the other fields, with no
			// transformation in this method.
			dataset.updateString("password", s);
		}
	}

	/**
	 * 置网点号
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setBranchNo(String s) {
		if (dataset != null) {
			dataset.addColumn("branch_no");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no", s);
		}
	}

	/**
	 * 置委托安全方式
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setEntrustSafety(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_safety");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_safety", s);
		}
	}
}
