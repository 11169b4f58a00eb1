/*
 * Carries the adequacy query for function id 431. setExchangeType writes the one request field
 * into the dataset's first row, and the getters read the matched product, term, kind, risk and
 * video-recording columns back by name. Every accessor first checks the inherited dataset, so with
 * no dataset the setter does nothing and each getter returns an empty string.
 */
package com.wellebex.winner.trade.biz.adequacy;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AdequacyQueryRequest extends TradeBusiness {

	/**
	 * Builds from received bytes through the superclass, then sets function id 431, so this path
	 * ends with the same id as the no-argument constructor.
	 */
	public AdequacyQueryRequest(byte[] byteContent) {
		super(byteContent);
		setFunctionId(431);
	}
	
	public AdequacyQueryRequest() {
		super(431);
	}
	
	/**
	 * 设置交易类型
	 * @param code
	 */
	@Override
	public void setExchangeType(String code) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			// The column is added first, and a row is appended only while the set is empty, so
			// repeated calls update one row instead of adding rows.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", code);
		}
	}
	
	/**
	 * 返回匹配的产品期限种类
	 */
	public String getProdTermName() {
		// The empty-string fallback covers only a missing dataset; otherwise the result is
		// whatever getString gives for the column, and every getter below follows this pattern.
		if (dataset != null) {
			return dataset.getString("prod_term_name");
		}
		return "";
	}
	
	/**
	 * 返回匹配的产品投资类别种类
	 */
	public String getEnInvestKind() {
		if (dataset != null) {
			return dataset.getString("en_invest_kind");
		}
		return "";
	}
	
	/**
	 * 返回匹配的期望投资期限
	 */
	public String getEnInvestTerm() {
		if (dataset != null) {
			return dataset.getString("en_invest_term");
		}
		return "";
	}
	
	/**
	 * 返回匹配产品的风险等级信息是否成功（1：匹配）
	 */
	public String getEligRiskFlag() {
		if (dataset != null) {
			return dataset.getString("elig_risk_flag");
		}
		return "";
	}
	
	/**
	 * 返回产品的投资品种与客户匹配的接口
	 */
	public String getEligInvestkindFlag() {
		if (dataset != null) {
			return dataset.getString("elig_investkind_flag");
		}
		return "";
	}
	
	/**
	 * 返回产品的投资期限与客户匹配的接口
	 */
	public String getEligTermFlag() {
		if (dataset != null) {
			return dataset.getString("elig_term_flag");
		}
		return "";
	}
	
	/**
	 * 返回当前客户是否是专业投资者
	 */
	public String getProfFlag() {
		if (dataset != null) {
			return dataset.getString("prof_flag");
		}
		return "";
	}
	
	/**
	 * 返回当前数据的批次
	 */
	public String getInstrBatchNo() {
		if (dataset != null) {
			return dataset.getString("instr_batch_no");
		}
		return "";
	}
	
	/**
	 * 返回当前用户产品是否需要双录
	 */
	public String getNeedVideoFlag() {
		if (dataset != null) {
			return dataset.getString("need_video_flag");
		}
		return "";
	}
	
	/**
	 * 返回当前客户的风险等级（客户风险承受能力评估）
	 */
	public String getCorpRiskLevelName() {
		if (dataset != null) {
			return dataset.getString("corp_risk_level_name");
		}
		return "";
	}
	
	/**
	 * 返回产品风险等级
	 */
	public String getProdriskLevelName() {
		if (dataset != null) {
			return dataset.getString("prodrisk_level_name");
		}
		return "";
	}
	
	/**
	 * 返回产品类型名称
	 */
	public String getProdTypeName() {
		if (dataset != null) {
			return dataset.getString("prod_type_name");
		}
		return "";
	}
}
