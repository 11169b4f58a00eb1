package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 欠款相关委托请求
 */
public class DebitRequest extends BusinessRequest {

	/**
	 * 构造函数
	 */
	public DebitRequest(byte data[]) {
		super(data);
		// This is called after super(data) has taken in the bytes, so 704 is the id applied last.
		this.setFunctionId(704);
	}

	/**
	 * 置欠款来源
	 * 
	 * @param s
	 *            String
	 */
	public void setDebitSource(String s) {
		// Writes into the first row and appends it when the packet has none. A repeat call
		// overwrites the value, and a null packet drops it.
		if (packet != null) {
			packet.addColumn("debit_source");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("debit_source", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		return (packet != null) ? packet.getString("error_info") : "";
	}

	/**
	 * 置委托数量
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustAmount(String s) {
		if (packet != null) {
			packet.addColumn("entrust_amount");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("entrust_amount", s);
		}
	}

	/**
	 * 返回委托编号
	 */
	public String getEntrustNo() {
		// Returns an empty string when there is no packet, the same as an unset entrust number.
		return (packet != null) ? packet.getString("entrust_no") : "";
	}

	/**
	 * 置委托方向
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustBs(String s) {
		if (packet != null) {
			packet.addColumn("entrust_bs");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("entrust_bs", s);
		}
	}

	/**
	 * 置委托价格
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustPrice(String s) {
		if (packet != null) {
			packet.addColumn("entrust_price");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("entrust_price", s);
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
		if (packet != null) {
			packet.addColumn("exchange_type");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("exchange_type", s);
		}
	}

	/**
	 * 置委托属性
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustProp(String s) {
		if (packet != null) {
			packet.addColumn("entrust_prop");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("entrust_prop", s);
		}
	}

	/**
	 * 置委托类别
	 * 
	 * @param s
	 *            String
	 */
	public void setEntrustType(String s) {
		if (packet != null) {
			packet.addColumn("entrust_type");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			// The entrust type is stored as given; no value is checked here.
			packet.updateString("entrust_type", s);
		}
	}

	/**
	 * 置业务序号
	 * 
	 * @param s
	 *            String
	 */
	public void setSerialNo(String s) {
		if (packet != null) {
			// The serial number is stored as a string, with no number check made.
			packet.addColumn("serial_no");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("serial_no", s);
		}
	}

	/**
	 * 置股东帐号
	 * 
	 * @param s
	 *            String
	 */
	public void setStockAccount(String s) {
		if (packet != null) {
			packet.addColumn("stock_account");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("stock_account", s);
		}
	}

	/**
	 * 置股票代码
	 * 
	 * @param s
	 *            String
	 */
	public void setStockCode(String s) {
		if (packet != null) {
			packet.addColumn("stock_code");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("stock_code", s);
		}
	}

	/**
	 * 构造函数
	 */
	public DebitRequest() {
		// Function id 704, the same id the byte constructor applies.
		super(704);
	}

}
