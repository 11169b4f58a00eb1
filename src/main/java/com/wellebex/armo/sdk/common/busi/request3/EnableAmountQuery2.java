/*
 * Builds the function 301 query for an enable amount and reads its answer. Most setters write one
 * column each into the inherited dataset, using the null check and a single-row append. The last
 * four setters use inherited insertString instead. Getters read enable_amount, elig_riskmatch_flag
 * and error_info, each returning an empty string when dataset is null, and getEntrustNo simply
 * forwards to getEnableAmount.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 查询可用金额
 */

public class EnableAmountQuery2 extends TradeBusiness {

    /**
     * Both constructors end with function id 301; this one must call super(buffer) before it can
     * set the id.
     */
    public EnableAmountQuery2(byte[] buffer) {
        super(buffer);
        this.setFunctionId(301);
    }

    /**
     * Overrides the inherited client_id setter with the inline dataset pattern; with a null
     * dataset the call stores nothing.
     */
    @Override
    public void setClientId(String client_id) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            // Only a zero row count triggers appendRow, so the first setter called creates the row
            // and later inline setters skip this step.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", client_id);

        }
    }

    @Override
    public void setFundAccount(String fund_account) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", fund_account);

        }
    }

    @Override
    public void setSessionNo(String SessionNo) {
        if (dataset != null) {
            // The column key is the capitalized SessionNo, unlike the snake_case keys around it;
            // code reading this field must use that exact spelling.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("SessionNo", SessionNo);

        }
    }

    @Override
    public void setOpEntrustWay(String op_entrust_way) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", op_entrust_way);

        }
    }

    public void setEntrustBs(String entrust_bs) {
        if (dataset != null) {
            dataset.addColumn("entrust_bs");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_bs", entrust_bs);

        }
    }

    /**
     * Reads error_info from the same dataset the setters fill; it does not consult any error code
     * column.
     */
    @Override
    public String getErrorInfo() {
        if (dataset != null)
            return dataset.getString("error_info");
        else
            return "";
    }

    public void setEntrustPrice(String entrust_price) {
        if (dataset != null) {
            dataset.addColumn("entrust_price");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_price", entrust_price);

        }
    }

    @Override
    public void setOpStation(String op_station) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_station", op_station);

        }
    }

    /**
     * The password goes into the dataset as a plain string column like any other field, and this
     * method applies no transformation.
     */
    @Override
    public void setPassword(String password) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("password", password);

        }
    }

    public void setEntrustProp(String entrust_prop) {
        if (dataset != null) {
            dataset.addColumn("entrust_prop");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_prop", entrust_prop);

        }
    }

    @Override
    public void setBranchNo(String branch_no) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no", branch_no);

        }
    }

    @Override
    public void setEntrustSafety(String entrust_safety) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_safety", entrust_safety);

        }
    }

    /**
     * Returns elig_riskmatch_flag as stored; interpreting its values is up to the caller.
     */
    public String getEligRiskmatchFlag() {
        if (dataset != null)
            return dataset.getString("elig_riskmatch_flag");
        else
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

    /**
     * Shared source for getEnableAmount and getEntrustNo, so both report the enable_amount column.
     */
    public String getEnableAmount() {
        if (dataset != null)
            return dataset.getString("enable_amount");
        else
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
     * The no-argument form hands 301 to the superclass constructor instead of calling
     * setFunctionId.
     */
    public EnableAmountQuery2() {
        super(301);
    }

	/** Its one caller (the share-transfer model's 301 answer) hands it on as what may be traded: the enable amount. */
	public String getEntrustNo() {
		// Delegates rather than reading entrust_no, so this returns the enable_amount value, or an
		// empty string when dataset is null.
		return getEnableAmount();
	}

	/**
	 * This setter and the next three use inherited insertString rather than the inline pattern, so
	 * their null-dataset and row handling is whatever that method does.
	 */
	public void setClientAccount(String value) {
		insertString("client_account", value);
	}

	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setMarketCode(String value) {
		insertString("market_code", value);
	}

	public void setQueryType(String value) {
		insertString("query_type", value);
	}
}
