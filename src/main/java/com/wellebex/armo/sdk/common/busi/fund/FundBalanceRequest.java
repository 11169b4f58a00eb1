/*
 * Builds a fund amount order for function 7402 by writing string fields such as balance,
 * fund_code, fund_company, charge_type, dividend_flag and risk_flag into the dataset inherited
 * from TradeBusiness. After the reply it reads serial_no and error_info back. Each setter checks
 * for a dataset, adds its column, creates a row only if the dataset is empty and then writes the
 * value, so the fields can be set in any order and share a single row. When the dataset is null,
 * the setters do nothing and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金金额委托
 */
public class FundBalanceRequest extends TradeBusiness {
	
	/**
	 * Wraps an existing buffer and then sets function id 7402, which is the same id the
	 * no-argument constructor passes to the superclass.
	 */
	public FundBalanceRequest(byte[] buf) {
		super(buf);
		this.setFunctionId(7402);
	}
    /**
     * 客户号
     * @param client_id
     */
    @Override
    public void setClientId(String client_id) {
        // With no dataset there is nowhere to write, so the client_id value is silently discarded.
        if(this.dataset != null){
            this.dataset.addColumn("client_id");
            // The row-count check is what keeps all fields on one row. For example, setClientId on
            // an empty dataset appends row one, and a later setBalance finds one row and writes
            // its column there rather than appending a second row.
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
     * 金额
     * @param balance
     */
    public void setBalance(String balance) {
        // The amount is passed as a String, so no numeric parsing or range check happens in this
        // method. For example, "1000.00" is handed to updateString as given.
        if(this.dataset != null){
            this.dataset.addColumn("balance");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("balance", balance);
        }
    }
    /**
     * 取错误信息
     * @return
     */
    @Override
    public String getErrorInfo() {
        // Returns error_info from the reply, or "" when the dataset is null, so an empty string is
        // not proof that the call succeeded.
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
     * 分红方式
     * @param dividend_flag
     */
    public void setDividendFlag(String dividend_flag) {
        // dividend_flag is written in the same way as the other request fields, and its column
        // name comes only from this literal.
        if(this.dataset != null){
            this.dataset.addColumn("dividend_flag");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("dividend_flag", dividend_flag);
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
        // Reads serial_no from the dataset. A null dataset yields "" rather than null, so callers
        // can compare the result without a null check.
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
     * 风险告知标志
     * @param risk_flag
     */
    public void setRiskFlag(String risk_flag) {
        // The request sends a column named risk_flag, which has the same name as the column that
        // BusinessFlagQuery reads back in its reply.
        if(this.dataset != null){
            this.dataset.addColumn("risk_flag");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("risk_flag", risk_flag);
        }
    }

	/**
	 * Builds the request with no buffer, passing 7402 directly to the superclass. Keep it equal to
	 * the id set in the buffer constructor.
	 */
	public FundBalanceRequest() {
		super(7402);
	}
}
