/*
 * Builds the request for function number 7411 and reads fund holding columns from its dataset.
 * Setters add account, session, station, safety and fund filter values: add the column, append a
 * row if there is none, then write the value. Getters read fund_account, fund_code, current_share,
 * fund_name and nav back as strings. fund_account and fund_code each have a setter and a getter on
 * the same column name. A null dataset turns every setter into a no-op and every getter into an
 * empty string.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
* 基金份额查询
*/

public class FundShareQueryRequest2 extends TradeBusiness
{
    public FundShareQueryRequest2(byte[] sendBuffer) {
        super(sendBuffer);
        setFunctionId(7411);
    }

    public FundShareQueryRequest2() {
        super(7411);
    }

    /**
	* 获取资金帐号
	* @return 资金帐号
	*/
	@Override
	public String getFundAccount() {
		// Overrides the inherited getter to read fund_account from the dataset, the same column
		// that setFundAccount writes below.
		if (dataset != null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

    /**
	* 设置客户号
	*/
	@Override
	public void setClientId(String clientId) {
		if (dataset != null) {
			dataset.addColumn("client_id");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("client_id", clientId);
		}
	}

    /**
	* 设置资金帐号
	*/
	@Override
	public void setFundAccount(String fundAccount) {
		if (dataset != null) {
			dataset.addColumn("fund_account");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("fund_account", fundAccount);
		}
	}

    /**
	* 设置SessionNo
	*/
	@Override
	public void setSessionNo(String sessionNo) {
		// The column name is SessionNo in mixed case, and the dataset is keyed by this exact
		// string.
		if (dataset != null) {
			dataset.addColumn("SessionNo");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("SessionNo", sessionNo);
		}
	}

    /**
	* 设置委托方式
	*/
	@Override
	public void setOpEntrustWay(String opEntrustWay) {
		if (dataset != null) {
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

    /**
	* 设置基金代码
	*/
	public void setFundCode(String fundCode) {
		// The fund_code written here is the column getFundCode reads back.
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
	* 设置站点地址
	*/
	@Override
	public void setOpStation(String opStation) {
		if (dataset != null) {
			dataset.addColumn("op_station");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("op_station", opStation);
		}
	}

    /**
	* 设置交易密码
	*/
	@Override
	public void setPassword(String password) {
		if (dataset != null) {
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("password", password);
		}
	}

    /**
	* 设置网点号
	*/
	@Override
	public void setBranchNo(String branchNo) {
		if (dataset != null) {
			dataset.addColumn("branch_no");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("branch_no", branchNo);
		}
	}

    /**
	* 设置指定安全等级
	*/
	@Override
	public void setEntrustSafety(String entrustSafety) {
		if (dataset != null) {
			dataset.addColumn("entrust_safety");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_safety", entrustSafety);
		}
	}

    /**
	* 获取基金代码
	* @return 基金代码
	*/
	public String getFundCode() {
		if (dataset != null) {
			return dataset.getString("fund_code");
		}
		return "";
	}

    /**
	* 获取当前份额
	* @return 当前份额
	*/
	public String getCurrentShare() {
		// current_share is returned as text; convert it before comparing or summing shares.
		if (dataset != null) {
			return dataset.getString("current_share");
		}
		return "";
	}

    /**
	* 获取基金名称
	* @return 基金名称
	*/
	public String getFundName() {
		if (dataset != null) {
			return dataset.getString("fund_name");
		}
		return "";
	}

    /**
	* 获取净值
	* @return 净值
	*/
	public String getNav() {
		// Like current_share, nav is returned unparsed, and an empty string here means there is no
		// dataset, not a zero value.
		if (dataset != null) {
			return dataset.getString("nav");
		}
		return "";
	}

}
