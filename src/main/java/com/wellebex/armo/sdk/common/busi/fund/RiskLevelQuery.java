/*
 * Builds a risk-level survey query for function 28307 by writing fund_account, op_entrust_way,
 * CommBatchEntrustInfo, organ_flag, op_station, password and branch_no into the dataset inherited
 * from TradeBusiness. It then reads client_risklevel, client_risklevel_name, fund_account and
 * error_info back from that dataset. Each setter creates the single row only when the dataset is
 * empty and then writes its column, so the call order does not matter. With a null dataset, the
 * setters are skipped and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 风险等级调查查询
 */
public class RiskLevelQuery extends TradeBusiness {

    /**
     * Wraps an existing buffer and sets function id 28307, the same value that the no-argument
     * constructor passes to the superclass.
     */
    public RiskLevelQuery(byte[] buf) {
        super(buf);
        this.setFunctionId(28307);
    }
    
    /**
     * 资金帐号
     * @return
     */
    @Override
    public String getFundAccount() {
        // Reads the same fund_account column that setFundAccount writes, so it returns whatever
        // value that column holds in the dataset.
        if (this.dataset != null) {
            return this.dataset.getString("fund_account");
        }
        return "";
    }
    
    /**
     * 资金帐号
     * @param fund_account
     */
    @Override
    public void setFundAccount(String fund_account) {
        if(this.dataset != null){
            this.dataset.addColumn("fund_account");
            // The first setter on an empty dataset appends the only row, and the rest reuse it, so
            // setting fund_account and then organ_flag leaves one row with two columns.
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("fund_account", fund_account);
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
     * 批量委托信息
     * @param CommBatchEntrustInfo
     */
    public void setCommBatchEntrustInfo(String CommBatchEntrustInfo) {
        // The batch entrust information is stored as one string column. This method neither splits
        // nor checks it.
        if(this.dataset != null){
            this.dataset.addColumn("CommBatchEntrustInfo");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("CommBatchEntrustInfo", CommBatchEntrustInfo);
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
     * 机构标志
     * @param organ_flag
     */
    public void setOrganFlag(String organ_flag) {
        if(this.dataset != null){
            this.dataset.addColumn("organ_flag");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("organ_flag", organ_flag);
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
     * 取风险等级
     * @return
     */
    public String getClientRisklevel() {
        // Returns client_risklevel, or "" when there is no dataset. getClientRisklevelName uses
        // the same fallback.
        if(this.dataset != null){
            return this.dataset.getString("client_risklevel");
        }
        return "";
    }
    /**
     * 取风险等级名称
     * @return
     */
    public String getClientRisklevelName() {
        if(this.dataset != null){
            return this.dataset.getString("client_risklevel_name");
        }
        return "";
    }
	/**
	 * Builds the query with no buffer, passing 28307 to the superclass to match the buffer
	 * constructor.
	 */
	public RiskLevelQuery() {
		super(28307);
	}
}
