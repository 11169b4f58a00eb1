/*
 * Builds the request for function 834007 from client id, prod_code, fund account and
 * op_entrust_way, written as string columns into one dataset row. It exposes product fields read
 * back from the dataset: ratio, TA number, end date, name, date and yield. Four of the getters
 * guard against a null dataset and return an empty string. The other three go through the
 * inherited getString, which has no such guard in this class. Both constructors leave the request
 * with function id 834007.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class ProdInfoRequest extends SubSystemRequest {
    public ProdInfoRequest() {
        super(834007);
    }

    public ProdInfoRequest(byte[] buf) {
        // The buffer path sets the function id after super(buf), because that constructor takes
        // none.
        super(buf);
        setFunctionId(834007);
    }

    @Override
    public void setClientId(String inValue) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", inValue);
        }

    }

    public void setProdCode(String inValue) {
        if (dataset != null) {
            // A row is appended only for an empty dataset, so prod_code shares the row with the
            // other fields.
            dataset.addColumn("prod_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_code", inValue);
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

    public String getProdpreRatio() {
        if (dataset != null)
            return dataset.getString("prodpre_ratio");
        return "";
    }

    /**
     * Reads the column prodta_no, which differs from the prod_ta_no column read by getProdTaNo.
     */
    public String getProdtaNo() {
        if (dataset != null)
            return dataset.getString("prodta_no");
        return "";
    }

    // 到期日
    public String getProdEndDate() {
        if (dataset != null)
            return dataset.getString("prod_end_date");
        return "";
    }

    // 产品名称
    public String getProdName() {
        if (dataset != null)
            return dataset.getString("prod_name");
        return "";
    }

	public String getProdDate() {
		return getString("prod_date");
	}

	/**
	 * Reads the column prod_ta_no through the inherited getString, not prodta_no through dataset
	 * as getProdtaNo does.
	 */
	public String getProdTaNo() {
		return getString("prod_ta_no");
	}

	/**
	 * The yield comes back as a string with no numeric conversion here.
	 */
	public String getProdYield() {
		return getString("prod_yield");
	}
}
