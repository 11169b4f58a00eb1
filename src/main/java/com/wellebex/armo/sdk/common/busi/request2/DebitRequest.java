/*
 * Builds a request with function id 704 whose fields are string columns in the inherited dataset.
 * Each setter adds its column, makes sure one row exists, and writes the value there, while the
 * getters read error_info and entrust_no back out. Setters can be called in any order, because
 * only the first one to find the dataset empty appends the row and all later ones write into that
 * same row. When dataset is null, setters do nothing and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 欠款相关委托请求
 */
public class DebitRequest extends BusinessRequest {

	/**
	 * 构造函数
	 */
	public DebitRequest(byte data[]) {
		// Lets the parent take the raw data first, then sets the function id to 704, the same
		// value the no-argument constructor passes up.
		super(data);
		this.setFunctionId(704);
	}

	/**
	 * 置欠款来源
	 * 
	 * @param s
	 *            String
	 */
	public void setDebitSource(String s) {
		if (dataset != null) {
			// The column is added on every call, before the row check, so the field exists even
			// when the row was already there.
			dataset.addColumn("debit_source");

			// Only an empty dataset gets a new row, so a later setter call, say setEntrustBs after
			// setDebitSource, writes into the row the first call made instead of starting another.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("debit_source", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		// Falls back to an empty string rather than null when there is no dataset, so callers can
		// compare the result without a null check.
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
		return (dataset != null) ? dataset.getString("entrust_no") : "";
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

	/**
	 * 置委托类别
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustType(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_type");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_type", s);
		}
	}

	/**
	 * 置业务序号
	 * 
	 * @param s
	 *            String
	 */
	public void setSerialNo(String s) {
		if (dataset != null) {
			dataset.addColumn("serial_no");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("serial_no", s);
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
	 * 构造函数
	 */
	public DebitRequest() {
		// Passes 704 straight to the parent, matching the id the byte-array constructor sets.
		super(704);
	}

}
