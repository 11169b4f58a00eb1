/*
 * Builds the confirmation request, function id 302, by writing string fields into the single row
 * of the inherited dataset and reading error_info and entrust_no back. Each setter follows the
 * same three steps: add the named column, append a row only if the dataset has none, then store
 * the value in that column. The first setter called therefore creates the row, and every later one
 * fills it in. Nothing is written when dataset is null, and setMarketType alone goes through the
 * inherited insertString helper instead of these steps.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 委托确认
 */
public class EntrustConfirmRequest extends BusinessRequest {

	/**
	 * 构造函数
	 */
	public EntrustConfirmRequest(byte data[]) {
		// Constructs from raw data via the parent, then sets the function id to 302, as the
		// no-argument constructor does.
		super(data);
		this.setFunctionId(302);
	}

	public EntrustConfirmRequest() {
		super(302);
	}

	/**
	 * 置客户编号
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setClientId(String s) {
		// A null dataset means the value is silently dropped: no exception is raised and the
		// caller gets no sign that the field was not set.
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
			// The column name here is SessionNo in mixed case, unlike the lower-case underscored
			// names of the other fields, so anything reading it back must use that exact spelling.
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
	 * 置确认标志
	 * 
	 * @param s
	 *            String
	 */
	public void setConfirmFlag(String s) {
		if (dataset != null) {
			dataset.addColumn("confirm_flag");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("confirm_flag", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		// Returns an empty string, not null, when no dataset exists; otherwise the value comes
		// from the error_info column.
		return (dataset != null) ? dataset.getString("error_info") : "";
	}

	/**
	 * 置委托数量
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustAmount(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_amount", s);
		}
	}

	/**
	 * 返回委托编号
	 */
	public String getEntrustNo() {
		// Reads entrust_no from the dataset; with no dataset the result is an empty string.
		return (dataset != null) ? dataset.getString("entrust_no") : "";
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
			// The password goes into the dataset as an ordinary string column, stored the same way
			// as every other field.
			dataset.updateString("password", s);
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
			dataset.updateString("entrust_prop", s);
		}
	}

	/***
	 * 置席位号
	 * 
	 * @param s
	 */
	public void setSeatNo(String s) {
		if (dataset != null) {
			dataset.addColumn("seat_no");

			// If this is the first field set on the request, this check appends the row that all
			// later setters reuse; for example, setSeatNo then setStockCode leaves one row holding
			// both values.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("seat_no", s);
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

	/**
	 * Does not check dataset or add a column itself; how a null dataset or a new column is handled
	 * depends on the inherited insertString.
	 */
	public void setMarketType(String value) {
		insertString("market_type", value);
	}
}
