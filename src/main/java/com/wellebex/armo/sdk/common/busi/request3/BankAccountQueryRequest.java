/*
 * Builds request 452. Its input fields are written into the inherited dataset, and its reply
 * fields are read back from that same dataset. Each overridden setter follows one pattern: make
 * sure the named column exists, create a first row if the dataset has none, then write the value.
 * Getters read a column by name and return an empty string when no dataset is attached. Setters
 * only take effect on an instance that already has a dataset.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 银行帐号查询
 */
public class BankAccountQueryRequest extends TradeBusiness {
    public BankAccountQueryRequest() {
        // Passes 452, the same number the buffer constructor sets as the function id.
        super(452);
    }

    public BankAccountQueryRequest(byte[] srcBuffer) {
        super(srcBuffer);
        // Sets the function id after the buffer-based super constructor has run, so an instance
        // rebuilt from bytes carries 452 just like one built empty.
        setFunctionId(452);
    }

    @Override
    public void setClientId(String value) {
        Dataset bs = dataset;
        // A null dataset makes this setter, and every other setter in this class, a silent no-op;
        // nothing is thrown and the value is not kept anywhere else.
        if (bs != null) {
            bs.addColumn("client_id");
            // Only an empty dataset gets a new row, so the first setter called creates the row and
            // later setters find one already present and append none.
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

    public String getBankNo() {
        Dataset bs = dataset;
        // Reads the bank_no column. Returning an empty string when there is no dataset lets
        // callers skip a null check, unlike BankFundAccountRequest, whose getters mostly return
        // null.
        if (bs != null) {
            return bs.getString("bank_no");
        }
        return "";
    }

    public String getMoneyType() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("money_type");
        }
        return "";
    }

    public String getBankAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_account");
        }
        return "";
    }

    public String getBankName() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_name");
        }
        return "";
    }

    public String getBankPasswordRequire() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_password_require");
        }
        return "";
    }

    public String getShowPassword() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("showpassword");
        }
        return "";
    }

	public String getTransferOutFlag() {
		// Goes through the inherited getString instead of the local dataset check, so the result
		// when there is no dataset is whatever TradeBusiness returns.
		return getString("transfer_out_flag");
	}
}
