/*
 * Deprecated request numbered 452 that writes its inputs with insertString instead of the
 * add-column, append-row, update sequence used by BankAccountQueryRequest. It reads bank details
 * back by column name. Its getters return null when no dataset is attached, except
 * getShowPassword, which returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 银行帐号查询
 */
@Deprecated
public class BankFundAccountRequest extends TradeBusiness {
    public BankFundAccountRequest() {
        // Hands the pair 103 and 452 to the two-argument TradeBusiness constructor; the buffer
        // constructor sets only 452 as the function id.
        super(103,
                452);
    }

    public BankFundAccountRequest(byte[] srcBuffer) {
        super(srcBuffer);
        setFunctionId(452);
    }

    @Override
    public String getFundAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("fund_account");
        }
        return null;
    }

    @Override
    public void setFundAccount(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            // Does nothing when dataset is null; otherwise the value goes in through a single
            // insertString call.
            bs.insertString("fund_account", value);
        }
    }

    public void setMoneyType(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("money_type", value);
        }
    }

    public void setBankNo(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("bank_no", value);
        }
    }

    public String getMoneyType() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("money_type");
        }
        return null;
    }

    public String getBankNo() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_no");
        }
        return null;
    }

    public String getBankName() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_name");
        }
        return null;
    }

    public String getBankPasswordRequire() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_password_require");
        }
        return null;
    }

    public String getBankAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("bank_account");
        }
        return null;
    }

    public String getShowPassword() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("showpassword");
        }
        // Returns an empty string here, unlike the other getters in this class, so callers must
        // not test this one for null.
        return "";
    }

	public String getRemark() {
		// Reads remark through the inherited getString rather than through the local null check.
		return getString("remark");
	}
}
