/*
 * Builds a repurchase order for function 7790 and reads back its fee and rate result columns. Each
 * setter writes a named string column into the inherited dataset: it adds the column, appends a
 * row if the dataset has none, and writes the value, so the first setter called creates the row
 * that later setters fill. Getters read columns from the same dataset and return an empty string
 * when there is none. The byte[] constructor wraps returned data and then sets the same function
 * id the no-argument constructor passes up.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 购回委托
 *
 */
public class RepurchaseEntrust extends TradeBusiness {

	/**
	 * Used when composing a new order; the id is handed to the superclass before any field is set.
	 */
	public RepurchaseEntrust(){
        super(7790);		
	}
    
    /**
     * 构造购回委托的对象
     * @param result 委托成功后返回的原始数据
     */
    public RepurchaseEntrust(byte[] result) {
        super(result);
        // Set after super(result) so a parsed response carries the same function id as an outgoing
        // order.
        setFunctionId(7790);
    }  	
	/**
	 * 到期日期
	 */
	public void setDateBack(String sDateBack) {
		// With a null dataset the value is silently discarded and no column is added.
		if (dataset != null) {
			dataset.addColumn("date_back");
			// A row is appended only at a row count of zero, so every setter writes into the same
			// row whatever order they are called in.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("date_back", sDateBack);
		}
	}
	/**
	 * 委托数量
	 */
	public void setEntrustAmount(String sEntrustAmount) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_amount", sEntrustAmount);
		}
	}
	/**
	 * 委托金额
	 */
	public void setEntrustBalance(String sEntrustBalance) {
		if (dataset != null) {
			dataset.addColumn("entrust_balance");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_balance", sEntrustBalance);
		}
	}
	/**
	 * 到期年化利率
	 */
	public String getExpireYearRate() {
		if (dataset != null) {
			// With no dataset the caller gets an empty string rather than null.
			return dataset.getString("expire_year_rate");
		} else {
			return "";
		}
	}
	/**
	 * 委托日期
	 */
	public void setEntrustDate(String sEntrustDate) {
		if (dataset != null) {
			dataset.addColumn("entrust_date");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_date", sEntrustDate);
		}
	}
	/**
	 * 费用
	 */
	public String getFare0() {
		if (dataset != null) {
			return dataset.getString("fare0");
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
	 * sdcfare 费用
	 */
	public String getSdcfare() {
		if (dataset != null) {
			return dataset.getString("sdcfare");
		} else {
			return "";
		}
	}
	/**
	 * 客户号
	 */
	public void setFunderNo(String sFunderNo) {
		if (dataset != null) {
			dataset.addColumn("funder_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("funder_no", sFunderNo);
		}
	}
	/**
	 * 关联合同编号
	 */
	public void setJoinContractId(String sJoinContractId) {
		if (dataset != null) {
			dataset.addColumn("join_contract_id");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("join_contract_id", sJoinContractId);
		}
	}
	/**
	 * 品种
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
	 * 品种代码
	 */
	public void setSrpKindCode(String sSrpKindCode) {
		if (dataset != null) {
			dataset.addColumn("srp_kind_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("srp_kind_code", sSrpKindCode);
		}
	}
	/**
	 * 股东代码
	 */
	public void setStockAccount(String sStockAccount) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_account", sStockAccount);
		}
	}
	/**
	 * 证券代码
	 */
	public void setStockCode(String sStockCode) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code", sStockCode);
		}
	}

	/**
	 * Writes through the inherited insertString helper instead of the inline column-and-row steps
	 * the other setters use.
	 */
	public void setEntrustNo(String value) {
		insertString("entrust_no", value);
	}
}
