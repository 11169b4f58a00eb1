/*
 * Builds a fund subscription or redemption order for function 7403. The order's amount or share
 * count, fund code, fund company, charge type and exceedflag are written as string columns into
 * the dataset inherited from TradeBusiness. Each setter adds its column, appends a row only when
 * none exists and writes into it, so all fields end up in one row, and a null dataset turns the
 * setter into a no-op. The reply is read through serial_no and error_info from the dataset, and
 * through entrust_no via the inherited getString helper.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金委托申报
 */
public class FundChargeEntrust extends TradeBusiness {
    
	/**
	 * Wraps an existing buffer, then sets function id 7403, the same id that the no-argument
	 * constructor passes to the superclass.
	 */
	public FundChargeEntrust(byte[] buf) {
		super(buf);
		this.setFunctionId(7403);
	}
	
	/**
	 * 客户号
	 * @param client_id
	 */
	@Override
	public void setClientId(String client_id) {
	    // The null check means that setting client_id on an object without a dataset has no effect
	    // and raises no error.
	    if(this.dataset != null){
            this.dataset.addColumn("client_id");
            // A row is appended only when the count is 0, so the first setter called creates the
            // row and every later setter writes into it. Calling the setters ten times still
            // leaves one row.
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
     * 委托金额/份额
     * @param amount
     */
    public void setAmount(String amount) {
        // Amount and share count both go through this single string column. The method neither
        // converts nor validates the text, so "500" is passed on exactly as given.
        if(this.dataset != null){
            this.dataset.addColumn("amount");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("amount", amount);
        }
    }
    /**
     * 取错误信息
     * @return
     */
    @Override
    public String getErrorInfo() {
        if(this.dataset != null){
            return this.dataset.getString("error_info");
        }
        return "";
    }
    /**
     * 费用类型
     * @param charge_type
     */
    public void setChargeType(String charge_type) {
        if(this.dataset != null){
            this.dataset.addColumn("charge_type");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("charge_type", charge_type);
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
     * 过日期申报
     * @param exceedflag
     */
    public void setExceedFlag(String exceedflag) {
        // The column literal is exceedflag, without an underscore, unlike most columns here. It
        // must be kept exactly as written, because the method name does not determine it.
        if(this.dataset != null){
            this.dataset.addColumn("exceedflag");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("exceedflag", exceedflag);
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
     * 获取流水号
     * @return
     */
    public String getSerialNo() {
        // Returns serial_no from the dataset, or "" when there is no dataset.
        if(this.dataset != null){
            return this.dataset.getString("serial_no");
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
     * Builds the order with no buffer, passing 7403 to the superclass to match the buffer
     * constructor.
     */
    public FundChargeEntrust() {
        super(7403);
	}

	/**
	 * Unlike the other getters in this class, it does not check the dataset itself. Instead it
	 * reads entrust_no through the inherited getString.
	 */
	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
