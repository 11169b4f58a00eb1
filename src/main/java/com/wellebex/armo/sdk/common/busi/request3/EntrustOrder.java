/*
 * Builds the function 302 order request and reads its reply from one inherited dataset. Each
 * setter writes a single column. The overridden and class-specific ones check dataset for null,
 * add the column, append a row when none exists and update it, while the final four go through
 * inherited insertString. Replies come back through getEntrustNo, getErrorNo11 and getErrorInfo,
 * which return an empty string on a null dataset, and through getEntrustStatus, which reads via
 * inherited getString without that check.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 下单
 */

public class EntrustOrder extends TradeBusiness {

    /**
     * As in the no-argument constructor, the id is 302; here it follows super(buffer) because Java
     * requires the superclass call first.
     */
    public EntrustOrder(byte[] buffer) {
        super(buffer);
        this.setFunctionId(302);
    }

    /**
     * This override keeps the inline dataset pattern for client_id; a null dataset turns the call
     * into a no-op.
     */
    @Override
    public void setClientId(String client_id) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            // appendRow runs only when the row count is zero, so the first setter called creates
            // the row and later setters skip this step regardless of their order.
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
            // The key is spelled SessionNo with capitals, not session_no; readers of the row must
            // match it exactly.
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

    public void setConfirmFlag(String confirm_flag) {
        if (dataset != null) {
            dataset.addColumn("confirm_flag");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("confirm_flag", confirm_flag);

        }
    }

    @Override
    public String getErrorInfo() {
        if (dataset != null)
            return dataset.getString("error_info");
        else
            return "";
    }

    /**
     * entrust_amount is set here by the inline pattern; price, direction and balance are separate
     * columns with their own setters.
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

    public void setEntrustBs(String entrust_bs) {
        if (dataset != null) {
            dataset.addColumn("entrust_bs");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_bs", entrust_bs);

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
     * Reads entrust_no from the dataset; unlike EnableAmountQuery2.getEntrustNo, this class reads
     * that column directly.
     */
    public String getEntrustNo() {
        if (dataset != null)
            return dataset.getString("entrust_no");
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

    /**
     * Reads the error_no column and returns an empty string, not null, when dataset is null, so
     * callers comparing codes get an empty value in that case.
     */
    public String getErrorNo11() {
        if (dataset != null)
            return dataset.getString("error_no");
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

    public void setEntrustProp(String entrust_prop) {
        if (dataset != null) {
            dataset.addColumn("entrust_prop");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_prop", entrust_prop);

        }
    }

    public void setEntrustType(String entrust_type) {
        if (dataset != null) {
            dataset.addColumn("entrust_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_type", entrust_type);

        }
    }

    public void setSeatNo(String seat_no) {
        if (dataset != null) {
            dataset.addColumn("seat_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("seat_no", seat_no);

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
     * The no-argument form passes 302 straight to the superclass constructor.
     */
    public EntrustOrder() {
        super(302);
    }

	/**
	 * Reads entrust_status through inherited getString instead of the dataset field, so the
	 * empty-string fallback used by the other getters does not apply here.
	 */
	public String getEntrustStatus() {
		return getString("entrust_status");
	}

	/**
	 * This setter and the three after it call inherited insertString, so their handling of a null
	 * dataset is that method's, not the check used above.
	 */
	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	/**
	 * entrust_direction is written as its own column, alongside any value set through
	 * setEntrustBs.
	 */
	public void setEntrustDirection(String value) {
		insertString("entrust_direction", value);
	}

	public void setMarketCode(String value) {
		insertString("market_code", value);
	}

	/**
	 * market_type and market_code, set just above, are two distinct columns; this method leaves
	 * market_code unchanged.
	 */
	public void setMarketType(String value) {
		insertString("market_type", value);
	}
}
