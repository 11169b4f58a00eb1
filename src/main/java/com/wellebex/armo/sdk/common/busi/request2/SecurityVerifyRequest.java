/*
 * Builds a trading-verification request for function number 415. It carries the entrust safety
 * mode, client, account, session, station, entrust way, password and branch values in one dataset
 * row, and reads error_info back. Each setter does nothing when the inherited dataset is null;
 * otherwise it adds its column, appends a row only if the dataset is empty, and writes the value,
 * so the setters can be called in any order.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:证券交易校验 <br>
 * [资源]:功能号：415<br>
 */
public class SecurityVerifyRequest extends BusinessRequest {

    public SecurityVerifyRequest() {
        super(415);
    }

    public SecurityVerifyRequest(byte[] key) {
        // Function number 415 is set after super(key), so this path ends with the same number as
        // the no-arg constructor.
        super(key);
        setFunctionId(415);
    }

    /**
     * 委托安全模式
     * 
     * @param entrustSafety
     *            委托安全模式
     */
    @Override
    public void setEntrustSafety(String entrustSafety) {
        // Because of the null guard, a request without a dataset silently ignores every field.
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            // Checking for zero rows lets the first setter create the row and keeps all later
            // fields on that same row.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_safety", entrustSafety);
        }
    }

    /**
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
     * 
     * @param sessionNo
     *            会话号
     */
    @Override
    public void setSessionNo(String sessionNo) {
        if (dataset != null) {
            // The session column is named SessionNo in mixed case, unlike the other snake_case
            // columns.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("SessionNo", sessionNo);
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
     * 委托方式 ：op_entrust_way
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
     * 设置交易密码
     * 
     * @param password
     *            交易密码
     */
    @Override
    public void setPassword(String password) {
        if (dataset != null) {
            // The password is written exactly as given; this class applies no transformation to
            // it.
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password", password);
        }
    }

    /**
     * 营业部代码
     * 
     * @param branchNo
     *            营业部代码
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
     * 返回错误信息
     * 
     * @return 返回错误信息
     */
    @Override
    public String getErrorInfo() {
        // Returns an empty string instead of null when there is no dataset.
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
    }

}
