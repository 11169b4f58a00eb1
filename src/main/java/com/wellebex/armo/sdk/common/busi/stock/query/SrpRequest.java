/*
 * Builds a request with function id 7797 that carries dates, amounts, balances, a funder number, a
 * join contract id, a kind, an account, a stock code and an exchange type. It also reads
 * error_info back. Most setters share one dataset row through the add-column, append-if-empty,
 * update pattern. The last two go through the inherited insertString instead. There is no
 * constructor that takes bytes, so every instance starts empty.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SrpRequest extends TradeBusiness {

    /**
     * A null dataset makes this a no-op. Otherwise it adds the column, appends the only row if the
     * dataset is empty, and writes the value.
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
     * Looks up error_info in this class's dataset instead of using the inherited getter, and
     * returns an empty string when there is no dataset.
     */
    @Override
    public String getErrorInfo() {
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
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

    public void setFunderNo(String funder_no) {
        if (dataset != null) {
            dataset.addColumn("funder_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("funder_no", funder_no);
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
     * srp_kind is passed through as an unchecked string, in the same row as the other fields.
     */
    public void setSrpKind(String srp_kind) {
        if (dataset != null) {
            dataset.addColumn("srp_kind");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("srp_kind", srp_kind);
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
     * Redirects exchange_type into the same single dataset row used by this class's other setters.
     */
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
     * This is the only constructor. It passes function id 7797, which is one less than the 7798
     * used by JoinContractRequest in this package.
     */
    public SrpRequest(){
        super(7797);
    }

	/**
	 * These setters use the inherited insertString rather than the dataset pattern above, so how
	 * back_balance and term_type are stored is decided by the superclass.
	 */
	public void setBackBalance(String value) {
		insertString("back_balance", value);
	}

	public void setTermType(String value) {
		insertString("term_type", value);
	}
}
