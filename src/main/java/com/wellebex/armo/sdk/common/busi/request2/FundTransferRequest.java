/*
 * Builds a bank transfer request for function number 500 by writing account, password, bank,
 * amount and station fields into the single row of the dataset inherited from BusinessRequest, and
 * reads error_info, error_no and entrust_no back. Nearly every setter checks for a null dataset,
 * adds its column, appends the first row only when the dataset is empty, and writes the value, so
 * the fields may be set in any order. setTransferAmount instead goes through the inherited
 * insertString. Getters return an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:银行转帐 <br>
 * [资源]:功能号:500<br>
 */
public class FundTransferRequest extends BusinessRequest {

    public FundTransferRequest() {
        super(500);
    }

    public FundTransferRequest(byte[] key) {
        // super(key) runs first, and setFunctionId then assigns 500, so both constructors end with
        // the same function number.
        super(key);
        setFunctionId(500);
    }

    /**
     * 设置会话编号
     * 
     * @param sessionNo
     *            会话编号
     */
    @Override
    public void setSessionNo(String sessionNo) {
        // With no dataset, the session number is dropped silently.
        if (dataset != null) {
            // The column name here is SessionNo in mixed case, unlike the snake_case names the
            // other setters use; anything reading the value must use that exact spelling.
            dataset.addColumn("SessionNo");
            // Only the first setter to run on an empty dataset appends a row; later setters write
            // into that same row.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("SessionNo", sessionNo);
        }
    }

    /**
     * 资金帐号
     * 
     * @param fundAccount
     *            资金帐号
     */
    @Override
    public void setFundAccount(String fundAccount) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_account", fundAccount);
        }
    }

    /**
     * 委托方式
     * 
     * @param entrustWay
     *            委托方式
     */
    @Override
    public void setOpEntrustWay(String entrustWay) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", entrustWay);
        }
    }

    /**
     * 密码
     * 
     * @param password
     *            密码
     */
    @Override
    public void setPassword(String password) {
        // password, bank_password and fund_password are three distinct columns, so setting one
        // leaves the others unset.
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password", password);
        }
    }

    /**
     * 转账方向
     * 
     * @param transferDirection
     *            转账方向
     */

    public void setTransferDirection(String transferDirection) {
        // The direction is passed through as an opaque string; this method does not validate it.
        if (dataset != null) {
            dataset.addColumn("transfer_direction");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("transfer_direction", transferDirection);
        }
    }

    /**
     * 机构代码
     * 
     * @param branchNo
     *            机构代码
     */
    @Override
    public void setBranchNo(String branchNo) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("branch_no", branchNo);
        }
    }

    /**
     * 银行号
     * 
     * @param bankNo
     *            银行号
     */

    public void setBankNo(String bankNo) {
        if (dataset != null) {
            dataset.addColumn("bank_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("bank_no", bankNo);
        }
    }

    /**
     * 发生额
     * 
     * @param occurBalance
     *            发生额
     */

    public void setOccurBalance(String occurBalance) {
        if (dataset != null) {
            dataset.addColumn("occur_balance");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            // The amount is stored exactly as the given string, with no parsing, sign or range
            // check in this method.
            dataset.updateString("occur_balance", occurBalance);
        }
    }

    /**
     * 币种
     * 
     * @param moneyType
     *            币种
     */
    public void setMoneyType(String moneyType) {
        if (dataset != null) {
            dataset.addColumn("money_type");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("money_type", moneyType);
        }
    }

    /**
     * 机器站点
     * 
     * @param station
     *            机器站点
     */
    @Override
    public void setOpStation(String station) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_station", station);
        }
    }

    /**
     * 委托安全模式
     * 
     * @param entrustSafety
     *            委托安全模式
     */
    @Override
    public void setEntrustSafety(String entrustSafety) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_safety", entrustSafety);
        }
    }

    /**
     * 客户代码
     * 
     * @param clientId
     *            客户代码
     */
    @Override
    public void setClientId(String clientId) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", clientId);
        }
    }

    /**
     * 银行密码
     * 
     * @param bankPassword
     *            银行密码
     */
    public void setBankPassword(String bankPassword) {
        if (dataset != null) {
            dataset.addColumn("bank_password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("bank_password", bankPassword);
        }
    }

    /**
     * 资金密码
     * 
     * @param fundPassword
     *            资金密码
     */
    public void setFundPassword(String fundPassword) {
        if (dataset != null) {
            dataset.addColumn("fund_password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_password", fundPassword);
        }
    }

    /**
     * 返回错误信息 ：error_info
     * 
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        // Like the other getters, this yields an empty string rather than null when there is no
        // dataset.
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
    }

    /**
     * 错误代码 ：error_no
     * 
     * @return 错误代码
     */
    public String getErrorNo3() {
        // An empty result can come from a null dataset as well as from the column, so it alone
        // does not show that the transfer succeeded.
        if (dataset != null) {
            return dataset.getString("error_no");
        }
        return "";
    }

    /**
     * 委托号 ：entrust_no
     * 
     * @return 委托号
     */
    public String getEntrustNo() {
        if (dataset != null) {
            return dataset.getString("entrust_no");
        }
        return "";
    }

	public void setTransferAmount(String value) {
		// Unlike the other setters, this one skips the local null check and row handling and hands
		// the column name and value to the inherited insertString, so its behaviour on a null
		// dataset or an empty row set is decided there.
		insertString("transfer_amount", value);
	}
}
