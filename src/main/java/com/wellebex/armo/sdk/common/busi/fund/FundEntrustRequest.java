/*
 * Builds the request for function number 7488 from the amount, fund code, fund company and stock
 * account columns of the inherited dataset, and reads entrust_no back. Setters add the column,
 * ensure there is one row and write the value. They are skipped when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
* 基金委托
*/

public class FundEntrustRequest extends TradeBusiness
{
    public FundEntrustRequest(byte[] sendBuffer) {
        super(sendBuffer);
        setFunctionId(7488);
    }

    public FundEntrustRequest() {
        super(7488);
    }

    /**
	* 设置委托金额
	*/
	public void setEntrustAmount(String entrustAmount) {
		// The amount is passed and stored as a string, with no numeric parsing or range check
		// here.
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", entrustAmount);
		}
	}

    /**
	* 设置基金代码
	*/
	public void setFundCode(String fundCode) {
		if (dataset != null) {
			dataset.addColumn("fund_code");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("fund_code", fundCode);
		}
	}

    /**
	* 设置基金公司
	*/
	public void setFundCompany(String fundCompany) {
		if (dataset != null) {
			dataset.addColumn("fund_company");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("fund_company", fundCompany);
		}
	}

    /**
	* 获取委托编号
	* @return 委托编号
	*/
	public String getEntrustNo() {
		// Returns an empty string, not null, when there is no dataset.
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
	}

    /**
	* 设置股东代码
	*/
	public void setStockAccount(String stockAccount) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_account", stockAccount);
		}
	}

}
