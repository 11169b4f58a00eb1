/*
 * Wraps a margin contract call under function id 7786, used both to fill query fields and to read
 * result columns from the same inherited dataset. Setters cover dates, contract id, exchange type,
 * query type, srp_kind and stock account. Each one adds its column, appends a row when the row
 * count is zero, and writes the value. Position and request count go through insertString instead.
 * Getters read named columns as strings and give an empty string when the dataset is null, so a
 * caller cannot tell a missing dataset from an empty field.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class MarginContractInfo extends TradeBusiness {

	/**
	 * Same pattern as every dataset getter in this class: a null dataset yields an empty string
	 * rather than an exception.
	 */
	public String getPapercontId() {
		if (dataset != null) {
			return dataset.getString("papercont_id");
		}
		return "";
	}

	public String getRealDateBack() {
		if (dataset != null) {
			return dataset.getString("real_date_back");
		}
		return "";
	}

	public String getReMarketValue() {
		if (dataset != null) {
			return dataset.getString("re_market_value");
		}
		return "";
	}

	public String getSrpApplyType() {
		if (dataset != null) {
			return dataset.getString("srp_apply_type");
		}
		return "";
	}

	public String getSrpKind() {
		if (dataset != null) {
			return dataset.getString("srp_kind");
		}
		return "";
	}

	public String getStockAccount() {
		if (dataset != null) {
			return dataset.getString("stock_account");
		}
		return "";
	}

	public String getStockCode() {
		if (dataset != null) {
			return dataset.getString("stock_code");
		}
		return "";
	}

	public String getStockName() {
		if (dataset != null) {
			return dataset.getString("stock_name");
		}
		return "";
	}

	@Override
	public String getFundAccount() {
		if (dataset != null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * Like the other dataset setters here, this does nothing when the dataset is null.
	 */
	public void setBackBeginDate(String back_begin_date) {
		if (dataset != null) {
			dataset.addColumn("back_begin_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("back_begin_date", back_begin_date);
		}
	}

	@Override
	public String getClientId() {
		if (dataset != null) {
			return dataset.getString("client_id");
		}
		return "";
	}

	public void setBackEndDate(String back_end_date) {
		if (dataset != null) {
			dataset.addColumn("back_end_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("back_end_date", back_end_date);
		}
	}

	public void setBeginDate(String begin_date) {
		if (dataset != null) {
			dataset.addColumn("begin_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("begin_date", begin_date);
		}
	}

	public String getAvMarginRatio() {
		if (dataset != null) {
			return dataset.getString("av_margin_ratio");
		}
		return "";
	}

	/**
	 * Writes the same contract_id column that getContractId reads, so a value set here is what
	 * that getter returns from the dataset.
	 */
	public void setContractId(String contract_id) {
		if (dataset != null) {
			dataset.addColumn("contract_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("contract_id", contract_id);
		}
	}

	public String getContractId() {
		if (dataset != null) {
			return dataset.getString("contract_id");
		}
		return "";
	}

	@Override
	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchange_type);
		}
	}

	public String getDateBack() {
		if (dataset != null) {
			return dataset.getString("date_back");
		}
		return "";
	}

	public void setEndDate(String end_date) {
		if (dataset != null) {
			dataset.addColumn("end_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("end_date", end_date);
		}
	}

	public String getEntrustBalance() {
		if (dataset != null) {
			return dataset.getString("entrust_balance");
		}
		return "";
	}

	/**
	 * With an empty dataset, the first setter call appends one row. Later calls see a count of at
	 * least 1 and append nothing.
	 */
	public void setQueryType(String query_type) {
		if (dataset != null) {
			dataset.addColumn("query_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("query_type", query_type);
		}
	}

	public String getEntrustDate() {
		if (dataset != null) {
			return dataset.getString("entrust_date");
		}
		return "";
	}

	public void setSrpKind(String srp_kind) {
		if (dataset != null) {
			dataset.addColumn("srp_kind");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("srp_kind", srp_kind);
		}
	}

	/**
	 * Reads the exchange_type column that setExchangeType writes.
	 */
	public String getExchangeType() {
		if (dataset != null) {
			return dataset.getString("exchange_type");
		}
		return "";
	}

	public void setStockAccount(String stock_account) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_account", stock_account);
		}
	}

	public String getFunderNo() {
		if (dataset != null) {
			return dataset.getString("funder_no");
		}
		return "";
	}

	public String getFundUsage() {
		if (dataset != null) {
			return dataset.getString("fund_usage");
		}
		return "";
	}

	public String getJoinContractId() {
		if (dataset != null) {
			return dataset.getString("join_contract_id");
		}
		return "";
	}

	/**
	 * The bytes are handed to the superclass before the id is set, and it ends up as 7786 as in
	 * the no-argument constructor.
	 */
	public MarginContractInfo(byte[] data) {
		super(data);
		this.setFunctionId(7786);
	}

	public String getMarginAlertRatio() {
		if (dataset != null) {
			return dataset.getString("margin_alert_ratio");
		}
		return "";
	}

	public MarginContractInfo() {
		super(7786);
	}

	/**
	 * Both of these skip the dataset-null check the other setters make and rely on insertString.
	 */
	public void setPositionStr(String value) {
		insertString("position_str", value);
	}

	public void setRequestNum(String value) {
		insertString("request_num", value);
	}
}
