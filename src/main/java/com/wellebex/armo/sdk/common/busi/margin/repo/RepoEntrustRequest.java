/*
 * Builds an entrust request for function id 7789 purely through setters, with no getters. Every
 * setter writes one named column into the inherited dataset. It adds the column, appends a row
 * when the dataset has none, then writes the string. Callers may set fields in any order, and a
 * null dataset makes each call a silent no-op.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class RepoEntrustRequest extends TradeBusiness {
	
	/**
	 * Called first on an empty dataset, this sees a row count of 0 and appends one row. Each later
	 * setter then finds a count of 1 and appends nothing.
	 */
	public void setDateBack(String date_back) {
		if (dataset != null) {
			dataset.addColumn("date_back");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("date_back", date_back);
		}
	}

	/**
	 * The value is stored as given. No check for empty, null or non-numeric text happens here.
	 */
	public void setEntrustAmount(String entrust_amount) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", entrust_amount);
		}
	}

	/**
	 * Written independently of entrust_amount. Nothing here derives one from the other.
	 */
	public void setEntrustBalance(String entrust_balance) {
		if (dataset != null) {
			dataset.addColumn("entrust_balance");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_balance", entrust_balance);
		}
	}

	public void setEntrustDate(String entrust_date) {
		if (dataset != null) {
			dataset.addColumn("entrust_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_date", entrust_date);
		}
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

	public void setFunderNo(String funder_no) {
		if (dataset != null) {
			dataset.addColumn("funder_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("funder_no", funder_no);
		}
	}

	public void setFundUsage(String fund_usage) {
		if (dataset != null) {
			dataset.addColumn("fund_usage");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("fund_usage", fund_usage);
		}
	}

	public void setJoinContractId(String join_contract_id) {
		if (dataset != null) {
			dataset.addColumn("join_contract_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("join_contract_id", join_contract_id);
		}
	}

	/**
	 * Same column-add, row-ensure and write sequence as the other setters.
	 */
	public void setPapercontId(String papercont_id) {
		if (dataset != null) {
			dataset.addColumn("papercont_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("papercont_id", papercont_id);
		}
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
	 * Separate column from srp_kind, so both can be set on one request.
	 */
	public void setSrpKindCode(String srp_kind_code) {
		if (dataset != null) {
			dataset.addColumn("srp_kind_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("srp_kind_code", srp_kind_code);
		}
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

	public void setStockCode(String stock_code) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stock_code);
		}
	}

	/**
	 * Unlike the response classes, there is no byte-array constructor here, so this is only built
	 * empty with its id.
	 */
	public RepoEntrustRequest() {
		super(7789);
	}
}
