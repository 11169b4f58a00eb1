/*
 * Handles function id 28762, a request of many fields and a reply with balances, amounts and a
 * margin ratio. Most setters write into one dataset row through the shared add-column,
 * append-if-empty, update pattern. Most getters read that dataset and return an empty string when
 * it is absent. The later members instead call the inherited getString and insertString, so how
 * they behave depends on the superclass. Both access styles work on the same object, so fields set
 * either way belong to the one request.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class MarginQuery extends TradeBusiness {

    /**
     * After the superclass takes the bytes, the function id is set to 28762, the same id the
     * no-argument constructor uses.
     */
    public MarginQuery(byte[] data) {
        super(data);
        setFunctionId(28762);
    }

    /**
     * With no dataset the value is silently dropped. The single row is appended only when the
     * dataset is empty, so all dataset-based setters fill that one row.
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

    public void setEntrustAmount(String entrust_amount) {
        if (dataset != null) {
            dataset.addColumn("entrust_amount");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_amount", entrust_amount);
        }
    }

    public void setEntrustBalance(String entrust_balance) {
        if (dataset != null) {
            dataset.addColumn("entrust_balance");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_balance", entrust_balance);
        }
    }

    /**
     * Reads the same date_back column that setDateBack writes. On an instance built from bytes, it
     * returns whatever those bytes held under that name.
     */
    public String getDateBack() {
        if (dataset != null) {
            return dataset.getString("date_back");
        }
        return "";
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

    public String getEnableAmount() {
        if (dataset != null) {
            return dataset.getString("enable_amount");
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

    /**
     * Reads entrust_balance, the column setEntrustBalance writes, from the dataset, or returns an
     * empty string when there is none.
     */
    public String getEntrustBalance() {
        if (dataset != null) {
            return dataset.getString("entrust_balance");
        }
        return "";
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

    public String getMarginRatio() {
        if (dataset != null) {
            return dataset.getString("margin_ratio");
        }
        return "";
    }

    /**
     * Stores request_num as a string like every other field here. No numeric parsing or range
     * check happens in this class.
     */
    public void setRequestNum(String request_num) {
        if (dataset != null) {
            dataset.addColumn("request_num");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("request_num", request_num);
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
     * Starts an empty request, with function id 28762 going to the superclass.
     */
    public MarginQuery(){
        super(28762);
    }

	/**
	 * Unlike the getters above, this has no null-dataset guard here and goes through the inherited
	 * getString. What it returns when the column or dataset is missing is decided there.
	 */
	public String getBackBalance() {
		return getString("back_balance");
	}

	public String getEnableBalance() {
		return getString("enable_balance");
	}

	public String getMaxAmount() {
		return getString("max_amount");
	}

	/**
	 * Goes through the inherited insertString rather than the dataset add-column pattern used by
	 * the earlier setters.
	 */
	public void setEntrustDate(String value) {
		insertString("entrust_date", value);
	}

	public void setQueryDate(String value) {
		insertString("query_date", value);
	}

	public void setTermType(String value) {
		insertString("term_type", value);
	}
}
