/*
 * Builds a risk questionnaire query for function 28308. The caller sets fund_account,
 * op_entrust_way, client_type, organ_flag, op_station and password as string columns in the
 * dataset inherited from TradeBusiness, then reads the question and choice fields back. Every
 * setter adds its column, appends a row only if the dataset is empty and then writes the value, so
 * all inputs share one row whatever the call order. The getters read qu_code, qu_text, qu_choice,
 * choice_text, choice_score, question_kind, remark and error_info, each giving an empty string
 * when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 风险评测调查
 */
public class RiskQuestionnaireQuery extends TradeBusiness {

	/**
	 * Wraps an existing buffer and sets function id 28308, which must match the id the no-argument
	 * constructor passes to the superclass.
	 */
	public RiskQuestionnaireQuery(byte[] buf) {
		super(buf);
		this.setFunctionId(28308);
	}
    
    /**
     * 资金帐号
     * @param fund_account
     */
    @Override
    public void setFundAccount(String fund_account) {
        // If the dataset is null the value is dropped without an error, so nothing is recorded for
        // fund_account.
        if(this.dataset != null){
            this.dataset.addColumn("fund_account");
            // Only an empty dataset gets a new row. For example, setFundAccount appends row one,
            // and a following setClientType finds one row and writes client_type into it.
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
     * 客户类别
     * @param client_type
     */
    public void setClientType(String client_type) {
        // client_type is written only through this literal column name, the same way as organ_flag
        // below.
        if(this.dataset != null){
            this.dataset.addColumn("client_type");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("client_type", client_type);
        }
    }
    /**
     * 取错误信息
     * @return
     */
    @Override
    public String getErrorInfo() {
        // Returns error_info, or "" when no dataset exists, so an empty result does not tell the
        // two cases apart.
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
     * 取选项分值
     * @return
     */
    public String getChoiceScore() {
        // The score comes back as a String, not a number. A caller that adds scores has to parse
        // it and deal with an empty value returned when there is no dataset.
        if(this.dataset != null){
            return this.dataset.getString("choice_score");
        }
        return "";
    }
    /**
     * 选项内容
     * @return
     */
    public String getChoiceText() {
        if(this.dataset != null){
            return this.dataset.getString("choice_text");
        }
        return "";
    }
    /**
     * 取问题选项
     * @return
     */
    public String getQuChoice() {
        if(this.dataset != null){
            return this.dataset.getString("qu_choice");
        }
        return "";
    }
    /**
     * 取问题编号
     * @return
     */
    public String getQuCode() {
        // Returns the qu_code column. Like the other question getters, it returns "" instead of
        // null when the dataset is missing.
        if(this.dataset != null){
            return this.dataset.getString("qu_code");
        }
        return "";
    }
    /**
     * 取问题分类
     * @return
     */
    public String getQuestionKind() {
        if(this.dataset != null){
            return this.dataset.getString("question_kind");
        }
        return "";
    }
    /**
     * 获取问题内容
     * @return
     */
    public String getQuText() {
        if(this.dataset != null){
            return this.dataset.getString("qu_text");
        }
        return "";
    }
    /**
     * 备注
     * @return
     */
    public String getRemark() {
        if(this.dataset != null){
            return this.dataset.getString("remark");
        }
        return "";
    }
	/**
	 * Builds the query with no buffer, passing 28308 to the superclass, the same id used by the
	 * buffer constructor.
	 */
	public RiskQuestionnaireQuery() {
		super(28308);
	}
}
