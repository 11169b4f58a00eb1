/*
 * Assembles the request for function number 7401 from client, session, station, fund and option
 * columns in the inherited dataset, and reads error_info and serial_no back. When dataset is
 * non-null, each setter registers its column, appends a row only if none exists, then writes the
 * value, so the order of setter calls does not matter. With a null dataset, setters do nothing and
 * getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
* 基金业务请求（功能号 7401）
*/

public class FundQueryRequest extends TradeBusiness
{
    public FundQueryRequest(byte[] sendBuffer) {
        super(sendBuffer);
        setFunctionId(7401);
    }

    /**
     * Passes 7401 to the superclass directly, while the buffer constructor above sets the same
     * number only after construction.
     */
    public FundQueryRequest() {
        super(7401);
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
	* 设置余额
	*/
	public void setBalance(String balance) {
		// balance is stored as text exactly as given, with no formatting or validation before it
		// reaches the dataset.
		if (dataset != null) {
			dataset.addColumn("balance");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("balance", balance);
		}
	}

    /**
	* 获取错误信息
	* @return 错误信息
	*/
	@Override
	public String getErrorInfo() {
		// Reads error_info from the dataset, returning an empty string instead of null when there
		// is no dataset.
		if (dataset != null) {
			return dataset.getString("error_info");
		}
		return "";
	}

    /**
	* 设置收费方式
	*/
	public void setChargeType(String chargeType) {
		if (dataset != null) {
			dataset.addColumn("charge_type");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("charge_type", chargeType);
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
		// The password is written as an ordinary string column alongside the others.
		if (dataset != null) {
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("password", password);
		}
	}

    /**
	* 设置分红方式
	*/
	public void setDividendFlag(String dividendFlag) {
		// dividend_flag, and risk_flag below, take whatever codes the caller supplies; this class
		// defines no allowed values.
		if (dataset != null) {
			dataset.addColumn("dividend_flag");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("dividend_flag", dividendFlag);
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
		// Overrides the inherited entrust_safety setter with the same null-checked column write
		// used throughout this class.
		if (dataset != null) {
			dataset.addColumn("entrust_safety");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_safety", entrustSafety);
		}
	}

    /**
	* 获取序号
	* @return 序号
	*/
	public String getSerialNo() {
		// No setter in this class writes serial_no; this getter only reads it from the dataset.
		if (dataset != null) {
			return dataset.getString("serial_no");
		}
		return "";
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
	* 设置风险标志
	*/
	public void setRiskFlag(String riskFlag) {
		if (dataset != null) {
			dataset.addColumn("risk_flag");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("risk_flag", riskFlag);
		}
	}

}
