/*
 * Queries repurchase kind details through function 7785 and exposes the returned columns as
 * strings. Setters for funder_no, srp_kind, srp_kind_days and exchange_type use the inline dataset
 * steps, adding their column and creating the first row on an empty dataset, while query_type and
 * stock_account go through the inherited insertString. Getters from getAdvanceBuyFlag to
 * getUpLimitDate read the dataset directly and fall back to an empty string when it is null; the
 * getters from getEarlyRepayFlag on delegate to the inherited getString. The byte[] constructor
 * wraps returned data and assigns the same function id.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 获取品种信息
 *
 */
public class RepurchaseKindInfo extends TradeBusiness {

	public RepurchaseKindInfo(){
        super(7785);		
	}
    
    /**
     * 构造获取品种信息的对象
     * @param result 成功获得品种信息后返回的原始数据
     */
    public RepurchaseKindInfo(byte[] result) {
        super(result);
        // Called after super(result) so a parsed response reports the same function id the
        // no-argument constructor uses.
        setFunctionId(7785);
    }  

	/**
	 * 设置客户编号
	 */
	public void setFunderNo(String sFunderNo) {
		// A null dataset makes this a no-op and the value is discarded.
		if (dataset != null) {
			dataset.addColumn("funder_no");
			// The row is appended only for an empty dataset, so srp_kind and srp_kind_days set
			// afterward land on this same row.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("funder_no", sFunderNo);
		}
	}
	/**
	 * 设置品种
	 */
	public void setSrpKind(String sSrpKind) {
		if (dataset != null) {
			dataset.addColumn("srp_kind");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("srp_kind", sSrpKind);
		}
	}
	/**
	 * 期限
	 */
	public void setSrpKindDays(String sSrpKindDays) {
		if (dataset != null) {
			dataset.addColumn("srp_kind_days");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("srp_kind_days", sSrpKindDays);
		}
	}
	
	/**
	 * 提前购回标志
	 */
	public String getAdvanceBuyFlag() {
		// Returns an empty string when there is no dataset; otherwise the column value exactly as
		// the dataset reports it.
		if (dataset != null) {
			return dataset.getString("advance_buy_flag");
		} else {
			return "";
		}
	}
	/**
	 * 提前购回利率
	 */
	public String getAdvRate() {
		if (dataset != null) {
			return dataset.getString("adv_rate");
		} else {
			return "";
		}
	}
	/**
	 * 交易市场
	 */
	@Override
	public void setExchangeType(String sExchangeType) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", sExchangeType);
		}
	}
	/**
	 * 到期日期
	 */
	public String getDateBack() {
		if (dataset != null) {
			return dataset.getString("date_back");
		} else {
			return "";
		}
	}
	/**
	 * 延期标志
	 */
	public String getDelayFlag() {
		if (dataset != null) {
			return dataset.getString("delay_flag");
		} else {
			return "";
		}
	}
	/**
	 * 下限日期
	 */
	public String getDownLimitDate() {
		if (dataset != null) {
			return dataset.getString("down_limit_date");
		} else {
			return "";
		}
	}
	/**
	 * 委托日期
	 */
	public String getEntrustDate() {
		if (dataset != null) {
			return dataset.getString("entrust_date");
		} else {
			return "";
		}
	}
	/**
	 * 交易市场
	 */
	public String getExchangeType() {
		// Reads the same exchange_type column that setExchangeType writes.
		if (dataset != null) {
			return dataset.getString("exchange_type");
		} else {
			return "";
		}
	}
	/**
	 * 客户编号
	 */
	public String getFunderNo() {
		if (dataset != null) {
			return dataset.getString("funder_no");
		} else {
			return "";
		}
	}
	/**
	 * 初始剩余额度
	 */
	public String getInitialBalance() {
		if (dataset != null) {
			return dataset.getString("initial_balance");
		} else {
			return "";
		}
	}
	/**
	 * 利息期限类型
	 */
	public String getInterestPeriodType() {
		if (dataset != null) {
			return dataset.getString("interest_period_type");
		} else {
			return "";
		}
	}
	/**
	 * 最大可延期天数
	 */
	public String getMaxPenaltyDays() {
		if (dataset != null) {
			return dataset.getString("max_penalty_days");
		} else {
			return "";
		}
	}
	/**
	 * 纸质合同编号
	 */
	public String getPapercontId() {
		if (dataset != null) {
			return dataset.getString("papercont_id");
		} else {
			return "";
		}
	}
	/**
	 * 罚息利率
	 */
	public String getPriDelayRate() {
		if (dataset != null) {
			return dataset.getString("pri_delay_rate");
		} else {
			return "";
		}
	}
	/**
	 * 上报计价单位
	 */
	public String getReportUnit() {
		if (dataset != null) {
			return dataset.getString("report_unit");
		} else {
			return "";
		}
	}
	/**
	 * 利息优惠系数
	 */
	public String getSrpInterestRatio() {
		if (dataset != null) {
			return dataset.getString("srp_interest_ratio");
		} else {
			return "";
		}
	}
	/**
	 * 品种代码
	 */
	public String getSrpKindCode() {
		if (dataset != null) {
			return dataset.getString("srp_kind_code");
		} else {
			return "";
		}
	}
	/**
	 * 期限
	 */
	public String getSrpKindDays() {
		if (dataset != null) {
			return dataset.getString("srp_kind_days");
		} else {
			return "";
		}
	}
	/**
	 * 品种名称
	 */
	public String getSrpKindName() {
		if (dataset != null) {
			return dataset.getString("srp_kind_name");
		} else {
			return "";
		}
	}
	/**
	 * 上限日期
	 */
	public String getUpLimitDate() {
		if (dataset != null) {
			return dataset.getString("up_limit_date");
		} else {
			return "";
		}
	}

	/**
	 * From here on the getters delegate to the inherited getString instead of checking dataset
	 * themselves, so their result with no dataset depends on that helper.
	 */
	public String getEarlyRepayFlag() {
		return getString("early_repay_flag");
	}

	public String getEarlyRepayMaxDays() {
		return getString("early_repay_max_days");
	}

	public String getEarlyRepayRate() {
		return getString("early_repay_rate");
	}

	public String getProductName() {
		return getString("product_name");
	}

	public String getSrpDays() {
		return getString("srp_days");
	}

	public String getSrpName() {
		return getString("srp_name");
	}

	/**
	 * Uses insertString rather than the inline steps used by setFunderNo and the other setters
	 * above.
	 */
	public void setQueryType(String value) {
		insertString("query_type", value);
	}

	/**
	 * Like setQueryType, writes stock_account through insertString.
	 */
	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}
}
