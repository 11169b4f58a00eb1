/*
 * Builds a repurchase application for function 28538. Setters for contract, amount, remark, apply
 * type, exchange, kind and stock code add their column to the inherited dataset, append the first
 * row if it is empty and write the value; a null dataset drops the value. setAmount,
 * setPositionStr and setRequestNum use the inherited insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class RepurchaseRequest extends TradeBusiness {

	/**
	 * The function id goes to the superclass; unlike the other classes here, there is no byte[]
	 * constructor for wrapping returned data.
	 */
	public RepurchaseRequest(){
        super(28538);		
	}
    
    /**
	 * 合同编号
	 */
	public void setContractId(String sContractId) {
		if (dataset != null) {
			dataset.addColumn("contract_id");
			// Only the first setter called on an empty dataset appends a row; the rest update that
			// row, so setter order does not change which row holds each field.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("contract_id", sContractId);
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
	 * 备注
	 */
	public void setRemark(String sRemark) {
		if (dataset != null) {
			dataset.addColumn("remark");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("remark", sRemark);
		}
	}
	/**
	 * 申请类型
	 */
	public void setSrpApplyType(String sSrpApplyType) {
		if (dataset != null) {
			dataset.addColumn("srp_apply_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("srp_apply_type", sSrpApplyType);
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

	public void setAmount(String value) {
		insertString("amount", value);
	}

	public void setPositionStr(String value) {
		insertString("position_str", value);
	}

	public void setRequestNum(String value) {
		insertString("request_num", value);
	}
}
