/*
 * Builds an entrust query, function 401, from session, account, branch, password and exchange type
 * fields written into one dataset row. It reads exchange type, stock code and entrust amount back
 * from the same dataset. Setters add their column, append a row only when the dataset is empty,
 * then write. Getters fall back to an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 股份委托查询
 */
public class StockEntrustQueryRequest extends TradeBusiness {
    public StockEntrustQueryRequest() {
        // Passes 401, matching the function id the buffer constructor sets.
        super(401);
    }

    public StockEntrustQueryRequest(byte[] srcBuffer) {
        super(srcBuffer);
        // Set after the buffer super call, so a request rebuilt from bytes carries function 401.
        setFunctionId(401);
    }

    @Override
    public void setClientId(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("client_id");
            // This guard is shared by every setter: the first one to run appends the row, and
            // every later one finds the count above zero and appends nothing.
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("client_id", value);
        }
    }

    @Override
    public void setFundAccount(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("fund_account");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("fund_account", value);
        }
    }

    @Override
    public void setSessionNo(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("SessionNo");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("SessionNo", value);
        }
    }

    @Override
    public void setOpEntrustWay(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("op_entrust_way");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("op_entrust_way", value);
        }
    }

    @Override
    public void setOpStation(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("op_station");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("op_station", value);
        }
    }

    @Override
    public void setPassword(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("password");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("password", value);
        }
    }

    @Override
    public void setBranchNo(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("branch_no");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("branch_no", value);
        }
    }

    @Override
    public void setEntrustSafety(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("entrust_safety");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("entrust_safety", value);
        }
    }

    /**
     * Reads exchange_type from the same dataset setExchangeType writes to, or returns an empty
     * string when there is none.
     */
    public String getExchangeType() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("exchange_type");
        }
        return "";
    }

    /**
     * stock_code is only read here; this class has no setter for it.
     */
    public String getStockCode() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("stock_code");
        }
        return "";
    }

    @Override
    public void setExchangeType(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("exchange_type");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("exchange_type", value);
        }
    }

    /**
     * entrust_amount is returned as a String, not a number, with an empty string when no dataset
     * is attached.
     */
    public String getEntrustAmount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("entrust_amount");
        }
        return "";
    }
}
