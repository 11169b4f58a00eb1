/*
 * Builds an order-entry request, function 300, by filling one dataset row with session, account,
 * security, side, price and property fields. It then exposes fund_account, enable_amount and
 * error_info from the same dataset. Every setter makes sure its column exists and creates the
 * first row only when the dataset is empty, so whichever setter runs first creates the row. A
 * missing dataset turns setters into no-ops and getters into empty strings.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 委托下单
 */
public class EntrustOrderRequest extends TradeBusiness {
    public EntrustOrderRequest() {
        // Passes 300, the value the buffer constructor also sets as the function id.
        super(300);
    }

    public EntrustOrderRequest(byte[] srcBuffer) {
        super(srcBuffer);
        // Applied after the buffer constructor, so the rebuilt request reports function 300.
        setFunctionId(300);
    }

    /**
     * Overrides the inherited accessor to read fund_account straight from this dataset, falling
     * back to an empty string when there is none.
     */
    @Override
    public String getFundAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("fund_account");
        }
        return "";
    }

    @Override
    public void setClientId(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("client_id");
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
            // The row-count guard appears in every setter, so the first one to run creates the
            // single row and none of the later ones append another.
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

    /**
     * entrust_bs is taken as a plain string; nothing here checks the value before it is stored.
     */
    public void setEntrustBs(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("entrust_bs");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("entrust_bs", value);
        }
    }

    @Override
    public String getErrorInfo() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("error_info");
        }
        return "";
    }

    /**
     * The price is taken as a String and passed on without parsing or rounding here.
     */
    public void setEntrustPrice(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("entrust_price");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("entrust_price", value);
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

    public void setEntrustProp(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("entrust_prop");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("entrust_prop", value);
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

    /**
     * entrust_safety goes through the same column-then-row steps as password, so both land in the
     * one row the first setter created.
     */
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
     * enable_amount is only read, never set, by this class; with no dataset it comes back as an
     * empty string.
     */
    public String getEnableAmount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("enable_amount");
        }
        return "";
    }

    /**
     * Stock account, exchange type and stock code are set independently; each adds its own column
     * to the one shared row.
     */
    public void setStockAccount(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("stock_account");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("stock_account", value);
        }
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

    public void setStockCode(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("stock_code");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("stock_code", value);
        }
    }
}
