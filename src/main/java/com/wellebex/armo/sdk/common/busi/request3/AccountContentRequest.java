/*
 * Builds a request with function id 28009: setters write named string fields into the dataset
 * inherited from TradeBusiness, and getters read reply fields back from it. Every setter follows
 * the same steps: it does nothing on a null dataset, otherwise it adds its column, appends a first
 * row when the dataset is empty, and then updates that column. Because of this, all fields share
 * one row whatever order the setters run in. The dataset getters return an empty string rather
 * than null when there is no dataset, while the last three accessors go through the base class
 * getString and insertString helpers instead.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AccountContentRequest extends TradeBusiness {

    /**
     * Builds the request from received bytes through the base class, then calls setFunctionId with
     * 28009, the same id the no-argument constructor passes to super.
     */
    public AccountContentRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(28009);
    }

    @Override
    public String getFundAccount() {
        // Yields "" when there is no dataset, so a caller cannot tell a missing dataset from an
        // empty fund_account.
        return dataset != null ? dataset.getString("fund_account") : "";
    }

    @Override
    public void setOpEntrustWay(String opEntrustWay) {
        // With a null dataset the value is dropped silently and no exception is thrown.
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            // Only the first setter to run on an empty dataset appends a row; later setters see a
            // row count of at least one and write into that same row.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", (opEntrustWay));
        }
    }

    /**
     * Same guard, addColumn, append-if-empty and update steps as the other setters; calling it
     * twice updates the existing row again rather than adding a second one.
     */
    public void setAccountContent(String accountContent) {
        if (dataset != null) {
            dataset.addColumn("account_content");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("account_content", (accountContent));
        }
    }

    @Override
    public String getErrorInfo() {
        return dataset != null ? dataset.getString("error_info") : "";
    }

    @Override
    public String getClientId() {
        return dataset != null ? dataset.getString("client_id") : "";
    }

    public void setContentType(String contentType) {
        if (dataset != null) {
            dataset.addColumn("content_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("content_type", (contentType));
        }
    }

    @Override
    public void setOpStation(String opStation) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_station", (opStation));
        }
    }

    @Override
    public void setPassword(String password) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("password", (password));
        }
    }

    public void setIdKind(String idKind) {
        if (dataset != null) {
            dataset.addColumn("id_kind");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("id_kind", (idKind));
        }
    }

    @Override
    public void setBranchNo(String branchNo) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no", (branchNo));
        }
    }

    public void setIdNo(String idNo) {
        if (dataset != null) {
            dataset.addColumn("id_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("id_no", (idNo));
        }
    }

    public void setInputContent(String inputContent) {
        if (dataset != null) {
            dataset.addColumn("input_content");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("input_content", (inputContent));
        }
    }

    public void setMobiletelephone(String mobiletelephone) {
        if (dataset != null) {
            dataset.addColumn("mobiletelephone");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("mobiletelephone", (mobiletelephone));
        }
    }

    /**
     * Passes 28009 to the base constructor, matching the id set after parsing in the byte-array
     * constructor.
     */
    public AccountContentRequest() {
        super(28009);
    }

	/**
	 * Reads through the inherited getString helper rather than the null-checked dataset path used
	 * above, so its result with no dataset depends on the base class.
	 */
	public String getCheckCode() {
		return getString("check_code");
	}

	public String getCheckId() {
		return getString("check_id");
	}

	/**
	 * Writes the "mobile" field through the base insertString helper; this is a different column
	 * from "mobiletelephone", which setMobiletelephone fills.
	 */
	public void setMobile(String value) {
		insertString("mobile", value);
	}
}
