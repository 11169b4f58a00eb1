/*
 * Builds a session authentication request for function 7425 from client_id, fund_account,
 * SessionNo, op_entrust_way, op_station, password, branch_no and entrust_safety. Each value is
 * written as a string column into the dataset inherited from TradeBusiness. Each setter adds its
 * column, appends a row only if the dataset is empty and writes into it, so all values share one
 * row and can be set in any order. The only reply field read here is error_info, which is "" when
 * the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * session认证
 */
public class SessionAuthRequest extends TradeBusiness {

	/**
	 * Wraps an existing buffer and then sets function id 7425, the same id that the no-argument
	 * constructor gives the superclass.
	 */
	public SessionAuthRequest(byte[] buf) {
		super(buf);
		this.setFunctionId(7425);
	}	
	
	   /**
     * 客户号
     * @param client_id
     */
    @Override
    public void setClientId(String client_id) {
        // Without a dataset the client_id is silently ignored, so a caller should not assume it
        // was recorded.
        if(this.dataset != null){
            this.dataset.addColumn("client_id");
            // A row is added only when the count is 0. Setting client_id and then password
            // therefore writes both into the same first row instead of creating two rows.
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("client_id", client_id);
        }
    }
    /**
     * 资金账号
     * @param fund_account
     */
    @Override
    public void setFundAccount(String fund_account) {
        if(this.dataset != null){
            this.dataset.addColumn("fund_account");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("fund_account", fund_account);
        }
    }
    /**
     * 会话编号
     * @param SessionNo
     */
    @Override
    public void setSessionNo(String SessionNo) {
        if(this.dataset != null){
            // The column name SessionNo is capitalised, unlike the snake_case columns beside it.
            // It is taken exactly from this literal.
            this.dataset.addColumn("SessionNo");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("SessionNo", SessionNo);
        }
    }
    /**
     * 委托方式
     * @param op_entrust_way
     */
    @Override
    public void setOpEntrustWay(String op_entrust_way) {
        if(this.dataset != null){
            this.dataset.addColumn("op_entrust_way");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("op_entrust_way", op_entrust_way);
        }
    }

    /**
     * 取错误信息
     * @return
     */
    @Override
    public String getErrorInfo() {
        // Returns error_info from the dataset, or an empty string when the dataset is null.
        if(this.dataset != null){
            return this.dataset.getString("error_info");
        }
        return "";
    }
    /**
     * 设置站点
     * @param op_station
     */
    @Override
    public void setOpStation(String op_station) {
        if(this.dataset != null){
            this.dataset.addColumn("op_station");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("op_station", op_station);
        }
    }
    /**
     *  交易密码
     * @param password
     */
    @Override
    public void setPassword(String password) {
        if(this.dataset != null){
            this.dataset.addColumn("password");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("password", password);
        }
    }
    /**
     * 设置网点号
     * @param branch_no
     */
    @Override
    public void setBranchNo(String branch_no) {
        if(this.dataset != null){
            this.dataset.addColumn("branch_no");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("branch_no", branch_no);
        }
    }
    /**
     * 委托安全方式
     * @param entrust_safety
     */
    @Override
    public void setEntrustSafety(String entrust_safety) {
        if(this.dataset != null){
            this.dataset.addColumn("entrust_safety");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("entrust_safety", entrust_safety);
        }
    }

	/**
	 * Builds the request with no buffer, passing 7425 directly to the superclass to match the
	 * buffer constructor.
	 */
	public SessionAuthRequest() {
		super(7425);
	}
}
