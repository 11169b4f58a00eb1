/*
 * Builds a password-management request for function number 201. The caller fills session, account,
 * branch, station and the old, new and confirmation passwords into one row of the dataset
 * inherited from BusinessRequest, then reads error_no and error_info back. Every setter skips all
 * work when the dataset is null; otherwise it adds its column, creates the first row only if the
 * dataset has none, and writes the value, so setters may run in any order. Getters fall back to an
 * empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:客户密码管理 <br>
 * [资源]:功能号：201<br>
 */
public class PasswordChangeRequest extends BusinessRequest {

    public PasswordChangeRequest() {
        super(201);
    }

    public PasswordChangeRequest(byte[] key) {
        // The key goes to the superclass first and the function number 201 is set afterwards,
        // matching what the no-arg constructor passes to super.
        super(key);
        setFunctionId(201);
    }

    /**
     * 密码
     * 
     * @param fundPassword
     *            密码
     */
    @Override
    public void setPassword(String fundPassword) {
        // The parameter is named fundPassword but is written to the password column, not to a
        // fund_password column.
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password", fundPassword);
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
            // The session column is spelled SessionNo in mixed case, so it must be read under
            // exactly that name.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("SessionNo", sessionNo);
        }
    }

    /**
     * 密码类型
     * 
     * @param passwordType
     *            密码类型
     */
    public void setPasswordType(String passwordType) {
        // The password type is stored as given; this method neither validates it nor changes which
        // other columns are written.
        if (dataset != null) {
            dataset.addColumn("password_type");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password_type", passwordType);
        }
    }

    /**
     * 机器站点 ：op_station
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
     * 新密码
     * 
     * @param newPassword
     *            新密码
     */
    public void setNewPassword(String newPassword) {
        // new_password and new_password_check are written as separate columns, and this class
        // never compares them; setting one does not set the other.
        if (dataset != null) {
            dataset.addColumn("new_password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("new_password", newPassword);
        }
    }

    /**
     * 确认密码
     * 
     * @param newPasswordCheck
     *            确认密码
     */
    public void setNewPasswordCheck(String newPasswordCheck) {
        if (dataset != null) {
            dataset.addColumn("new_password_check");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("new_password_check", newPasswordCheck);
        }
    }

    /**
     * 旧密码
     * 
     * @param oldPassword
     *            旧密码
     */
    public void setOldPassword(String oldPassword) {
        // old_password is a separate column from password, so setting one does not fill the other.
        if (dataset != null) {
            dataset.addColumn("old_password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("old_password", oldPassword);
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
     * 返回错误代码 ：error_no
     * 
     * @return 错误代码
     */
    public String getErrorNo5() {
        // An empty string may mean either a null dataset or an empty error_no column, so by itself
        // it does not indicate success.
        if (dataset != null) {
            return dataset.getString("error_no");
        }
        return "";
    }

    /**
     * 返回错误信息 error_info
     * 
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        // error_info is read from the same dataset the setters write, and an empty string is
        // returned when there is no dataset.
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
    }
}
