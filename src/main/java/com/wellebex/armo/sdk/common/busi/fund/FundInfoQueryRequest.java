/*
 * Builds the request for function number 7413 and exposes the columns of its reply. Setters write
 * session, account, station and fund filter values into the inherited dataset: add the column,
 * append a row if there is none, then write the value. Getters read columns such as fund_name, nav
 * and fund_risklevel back as strings. Both directions use the same dataset field, so fund_code and
 * fund_company are written and read under identical column names. The last three methods call the
 * inherited getString and insertString instead, bypassing this class's null-dataset check.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
* 基金信息查询
*/

public class FundInfoQueryRequest extends TradeBusiness
{
    /**
     * Sets 7413 after the superclass has taken the buffer.
     */
    public FundInfoQueryRequest(byte[] sendBuffer) {
        super(sendBuffer);
        setFunctionId(7413);
    }

    public FundInfoQueryRequest() {
        super(7413);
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
		// The column is SessionNo in mixed case, unlike the lowercase underscore names used
		// elsewhere here. The dataset receives this exact string.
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
		// Reads the same fund_code column that setFundCode writes, so it returns whatever that
		// column holds at the moment of the call.
		if (dataset != null) {
			return dataset.getString("fund_code");
		}
		return "";
	}

    /**
	* 获取基金公司
	* @return 基金公司
	*/
	public String getFundCompany() {
		if (dataset != null) {
			return dataset.getString("fund_company");
		}
		return "";
	}

    /**
	* 获取计费方式
	* @return 计费方式
	*/
	public String getChargeType() {
		// charge_type is only read here; this class has no setter for it.
		if (dataset != null) {
			return dataset.getString("charge_type");
		}
		return "";
	}

    /**
	* 获取en_other_flag
	* @return en_other_flag
	*/
	public String getEnOtherFlag() {
		if (dataset != null) {
			return dataset.getString("en_other_flag");
		}
		return "";
	}

    /**
	* 获取交易所名称
	* @return 交易所名称
	*/
	public String getExchangeName() {
		if (dataset != null) {
			return dataset.getString("exchange_name");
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
	* 获取风险级别
	* @return 风险级别
	*/
	public String getFundRisklevel() {
		if (dataset != null) {
			return dataset.getString("fund_risklevel");
		}
		return "";
	}

    /**
	* 获取风险级别描述
	* @return 风险级别描述
	*/
	public String getFundRisklevelName() {
		if (dataset != null) {
			return dataset.getString("fund_risklevel_name");
		}
		return "";
	}

    /**
	* 获取净值
	* @return 净值
	*/
	public String getNav() {
		// The net value comes back as a string, so callers must parse it themselves before doing
		// arithmetic.
		if (dataset != null) {
			return dataset.getString("nav");
		}
		return "";
	}

    /**
	* 获取基金状态
	* @return 基金状态
	*/
	public String getStatus() {
		if (dataset != null) {
			return dataset.getString("status");
		}
		return "";
	}

	/**
	 * Uses the inherited getString rather than the dataset field, so the empty-string fallback for
	 * a null dataset used by the getters above is not applied here.
	 */
	public String getFlowId() {
		return getString("flow_id");
	}

	public String getStockAccount() {
		return getString("stock_account");
	}

	/**
	 * Writes stock_code through the inherited insertString instead of the addColumn, appendRow and
	 * updateString sequence the other setters use.
	 */
	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
