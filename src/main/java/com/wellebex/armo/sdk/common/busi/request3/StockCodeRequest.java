/*
 * Fills in the parameters of function id 512 as string columns on the inherited dataset and has no
 * getters of its own. Each setter adds its column, appends a row only when the dataset is empty,
 * then writes the value. The first setter used therefore appends the row, and the order of later
 * calls does not change which columns end up set. A null dataset makes every setter do nothing.
 * Only a no-argument constructor is declared, so unlike the other classes here it cannot be built
 * from bytes.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockCodeRequest extends TradeBusiness {
    /**
     * Passes function id 512 to the superclass; no column is written until a setter is called.
     */
    public StockCodeRequest() {
        super(512);
    }

    /**
     * When dataset is null the value is discarded without any error.
     */
    @Override
    public void setClientId(String value) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", value);
        }
    }

    @Override
    public void setOpStation(String value) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_station", value);
        }
    }

    @Override
    public void setPassword(String value) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password", value);
        }
    }

    @Override
    public void setBranchNo(String value) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("branch_no", value);
        }
    }

    @Override
    public void setFundAccount(String value) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_account", value);
        }
    }

    @Override
    public void setEntrustSafety(String value) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_safety", value);
        }
    }

    @Override
    public void setOpEntrustWay(String value) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", value);
        }
    }

    /**
     * Uses the mixed-case SessionNo column name, which readers of the dataset must spell the same
     * way.
     */
    @Override
    public void setSessionNo(String value) {
        if (dataset != null) {
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("SessionNo", value);
        }
    }

    /**
     * stock_code is the only setter here not marked as an override, and it follows the same
     * add-column, ensure-row, write sequence.
     */
    public void setStockCode(String value) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("stock_code", value);
        }
    }
}
