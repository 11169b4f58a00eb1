/*
 * Builds the request for function 834023 as one dataset row: each setter writes one named string
 * column into that row, and two getters read the enable_buy_amount and enable_amount fields. An
 * instance is created either empty or from a byte buffer, and both constructors leave it with the
 * same function id. When dataset is null, the setters store nothing.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class BuyAmountRequest extends SubSystemRequest {
    public BuyAmountRequest() {
        super(834023);
    }

    /**
     * super(buf) takes no function id, so it is set afterwards to match what the no-argument
     * constructor passes.
     */
    public BuyAmountRequest(byte[] buf) {
        super(buf);
        setFunctionId(834023);
    }

    @Override
    public void setClientId(String inValue) {
        // A null dataset makes the call a no-op, and the value is not kept anywhere else, so a
        // later read will not see it.
        if (dataset != null) {
            dataset.addColumn("client_id");
            // A row is appended only when the dataset has none, so the first setter called creates
            // the single row and every later setter writes into that same row, whatever order they
            // run in.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", inValue);
        }

    }

    @Override
    public void setFundAccount(String inValue) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_account", inValue);
        }

    }

    @Override
    public void setOpEntrustWay(String inValue) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", inValue);
        }

    }

    /**
     * The price is stored as the string given; nothing here parses or range-checks it.
     */
    public void setEntrustPrice(String inValue) {
        if (dataset != null) {
            dataset.addColumn("entrust_price");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_price", inValue);
        }

    }

    public void setProdCode(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prod_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_code", inValue);
        }

    }

    public void setProdProp(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prod_prop");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_prop", inValue);
        }

    }

    public void setProdtaNo(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prodta_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prodta_no", inValue);
        }

    }

    // 额度
    public String getEnableBuyAmount() {
        // With no dataset this returns an empty string rather than null.
        if (dataset != null)
            return dataset.getString("enable_buy_amount");
        return "";
    }

	/**
	 * Reads through the inherited getString instead of dataset, so this class adds no null-dataset
	 * guard to it.
	 */
	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
