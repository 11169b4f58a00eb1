/*
 * Builds a fund business-flag query for function 7423 and reads its reply, keeping all request and
 * reply values as named string columns in the dataset inherited from TradeBusiness. Every setter
 * here follows one pattern: do nothing if there is no dataset, add its column, append a row only
 * when the dataset has none, then write the value. Because of this, the setters can be called in
 * any order, and their values all go into the one row that the first of them created. The getters
 * read enable_flag, risk_flag and error_info back from the same dataset and give an empty string
 * when it is null.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金业务标志查询
 */
public class BusinessFlagQuery extends TradeBusiness{

	/**
	 * Wraps an existing buffer, then sets function id 7423 over whatever id the buffer carried.
	 * The no-argument constructor at the end passes the same 7423 to the superclass, so the two
	 * constructors must keep the number in step.
	 */
	public BusinessFlagQuery(byte[] buf) {
		super(buf);
		this.setFunctionId(7423);
	}
    
    /**
     * 客户号
     * @param client_id
     */
    @Override
    public void setClientId(String client_id) {
        // When the dataset is null the value is dropped without an exception, so the caller gets
        // no sign that client_id was not recorded.
        if(this.dataset != null){
            this.dataset.addColumn("client_id");
            // Only the first setter on an empty dataset appends a row. Later ones see a row count
            // of 1 and reuse that row, so setClientId followed by setFundAccount fills two columns
            // of one row rather than making two rows.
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
     * 设置业务标志
     * @param business_flag
     */
    public void setBusinessFlag(String business_flag) {
        if(this.dataset != null){
            // The column is named by this literal, not by the method name, so renaming the method
            // leaves what is sent unchanged.
            this.dataset.addColumn("business_flag");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("business_flag", business_flag);
        }
    }
    /**
     * 取错误信息
     * @return
     */
    @Override
    public String getErrorInfo() {
        // A null dataset gives "" here instead of null, so an empty result may mean either no
        // error text or no dataset at all.
        if(this.dataset != null){
            return this.dataset.getString("error_info");
        }
        return "";
    }
    /**
     * 基金代码
     * @param fund_code
     */
    public void setFundCode(String fund_code) {
        if(this.dataset != null){
            this.dataset.addColumn("fund_code");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("fund_code", fund_code);
        }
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
     * 基金公司编号
     * @param fund_company
     */
    public void setFundCompany(String fund_company) {
        if(this.dataset != null){
            this.dataset.addColumn("fund_company");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("fund_company", fund_company);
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
     * 取是否可用的标志
     * @return
     */
    public String getEnableFlag() {
        // Returns enable_flag from the dataset, or "" when there is none, the same fallback that
        // getRiskFlag and getErrorInfo use.
        if(this.dataset != null){
            return this.dataset.getString("enable_flag");
        }
        return "";
    }
    /**
     * 取风险说明告知标志
     * @return
     */
    public String getRiskFlag() {
        if(this.dataset != null){
            return this.dataset.getString("risk_flag");
        }
        return "";
    }
	/**
	 * Creates the request from the function id alone, with no buffer. The id 7423 must match the
	 * one set by the buffer constructor above.
	 */
	public BusinessFlagQuery() {
		super(7423);
	}
}
