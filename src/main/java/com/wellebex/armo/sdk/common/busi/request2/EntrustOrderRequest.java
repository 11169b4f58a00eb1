/*
 * Builds the main order request, function id 301, and reads its results. Setters store string
 * fields into the inherited dataset by adding the column, appending a row only when none exists,
 * and updating that column, so all fields end up in one row regardless of call order. The getters
 * read enable_amount, error_no and error_info from the dataset and give an empty string when there
 * is none; getErrorFlag instead goes through the inherited getString.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 主委托
 */
public class EntrustOrderRequest extends BusinessRequest {
	public EntrustOrderRequest(byte data[]) {
		// Lets the parent take the raw data first, then sets function id 301.
		super(data);
		this.setFunctionId(301);
	}

	/**
	 * 构造函数
	 */
	public EntrustOrderRequest() {
		super(301);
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

			// The first setter call finds a row count of zero and appends the row; later ones see
			// a count of one or more and write into it.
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
	 * 置委托方向
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustBs(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_bs");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_bs", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		return (dataset != null) ? dataset.getString("error_info") : "";
	}

	/**
	 * 置委托价格
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustPrice(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_price");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_price", s);
		}
	}

	/**
	 * 返回可用数量
	 */
	public String getEnableAmount() {
		// Reads enable_amount as a string with no parsing to a number, and gives an empty string
		// back when there is no dataset.
		return (dataset != null) ? dataset.getString("enable_amount") : "";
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
	 * 返回错误号
	 */
	public String getErrorNo6() {
		// Returns the error_no column as a string, or an empty string with no dataset.
		return (dataset != null) ? dataset.getString("error_no") : "";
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
			dataset.updateString("password", s);
		}
	}

	/**
	 * 置委托属性
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustProp(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_prop");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			// Like every setter here, a null dataset makes this call a no-op rather than an error.
			dataset.updateString("entrust_prop", s);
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

	/**
	 * 置股东帐号
	 * 
	 * @param s
	 *            String
	 */
	public void setStockAccount(String s) {
		if (dataset != null) {
			dataset.addColumn("stock_account");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_account", s);
		}
	}

	/**
	 * 置交易市场
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setExchangeType(String s) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", s);
		}
	}

	/**
	 * 置股票代码
	 * 
	 * @param s
	 *            String
	 */
	public void setStockCode(String s) {
		if (dataset != null) {
			dataset.addColumn("stock_code");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code", s);
		}
	}

	public String getErrorFlag() {
		// Unlike the other accessors in this class, there is no null check on dataset here;
		// reading error_flag relies entirely on the inherited getString.
		return getString("error_flag");
	}
}
