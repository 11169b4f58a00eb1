/*
 * Builds a client-information request sent under function number 7421 and reads error_info back
 * from the inherited dataset. Every setter follows one pattern: when dataset is non-null, it
 * registers the column, appends a row only if the dataset has none, then writes the value under
 * that column name. Each setter makes its own row check, so setters can be called in any order,
 * and the first one called on an empty dataset creates the row. When dataset is null, setters do
 * nothing and getErrorInfo returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
* 客户信息维护
*/

public class ClientInfoRequest extends TradeBusiness
{
    /**
     * Wraps an existing send buffer. setFunctionId runs after the superclass has taken the buffer,
     * so 7421 is the last function number set during construction.
     */
    public ClientInfoRequest(byte[] sendBuffer) {
        super(sendBuffer);
        setFunctionId(7421);
    }

    /**
     * Builds an empty request by passing 7421 straight to the superclass constructor instead of
     * setting it afterwards.
     */
    public ClientInfoRequest() {
        super(7421);
    }

    /**
	* 设置股东代码
	*/
	public void setShstockAccount(String shstockAccount) {
		// With no dataset the value is dropped silently, and no exception or return value reports
		// it.
		if (dataset != null) {
			dataset.addColumn("shstock_account");
			// Only a setter that finds the row count at zero appends a row. Otherwise this step is
			// skipped, so repeated setter calls do not add rows of their own.
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("shstock_account", shstockAccount);
		}
	}

    /**
	* 设置邮编
	*/
	public void setZipcode(String zipcode) {
		if (dataset != null) {
			dataset.addColumn("zipcode");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("zipcode", zipcode);
		}
	}

    /**
	* 设置客户号
	*/
	@Override
	public void setClientId(String clientId) {
		// Overrides the inherited client-id setter so the value goes into the client_id column of
		// this request's dataset. A null dataset makes it a no-op.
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
	* 设置操作类型
	*/
	public void setActionIn(String actionIn) {
		if (dataset != null) {
			dataset.addColumn("action_in");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("action_in", actionIn);
		}
	}

    /**
	* 获取错误信息
	* @return 错误信息
	*/
	@Override
	public String getErrorInfo() {
		// Reads the error_info column, so the result depends on what the dataset holds when this
		// is called. A null dataset yields an empty string rather than null.
		if (dataset != null) {
			return dataset.getString("error_info");
		}
		return "";
	}

    /**
	* 设置通讯地址
	*/
	public void setAddress(String address) {
		if (dataset != null) {
			dataset.addColumn("address");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("address", address);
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
		// Stores the trading password through the same updateString call as every other field in
		// this request.
		if (dataset != null) {
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("password", password);
		}
	}

    /**
	* 设置客户姓名
	*/
	public void setClientName(String clientName) {
		if (dataset != null) {
			dataset.addColumn("client_name");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("client_name", clientName);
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
	* 设置客户类型
	*/
	public void setClientType(String clientType) {
		if (dataset != null) {
			dataset.addColumn("client_type");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("client_type", clientType);
		}
	}

    /**
	* 设置联系人
	*/
	public void setContact(String contact) {
		if (dataset != null) {
			dataset.addColumn("contact");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("contact", contact);
		}
	}

    /**
	* 设置联系人手机
	*/
	public void setContactMobile(String contactMobile) {
		if (dataset != null) {
			dataset.addColumn("contact_mobile");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("contact_mobile", contactMobile);
		}
	}

    /**
	* 设置联系人证件号
	*/
	public void setContidno(String contidno) {
		// Column names such as contidno and contidtype are passed exactly as written. The dataset
		// keys on these strings, not on the method names.
		if (dataset != null) {
			dataset.addColumn("contidno");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("contidno", contidno);
		}
	}

    /**
	* 设置联系人证件类型
	*/
	public void setContidtype(String contidtype) {
		if (dataset != null) {
			dataset.addColumn("contidtype");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("contidtype", contidtype);
		}
	}

    /**
	* 设置电子邮箱
	*/
	public void setEMail(String eMail) {
		// The column is e_mail with an underscore, not the method's spelling. Renaming the method
		// would not change the column it writes.
		if (dataset != null) {
			dataset.addColumn("e_mail");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("e_mail", eMail);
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
	* 设置证件类型
	*/
	public void setIdKind(String idKind) {
		if (dataset != null) {
			dataset.addColumn("id_kind");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("id_kind", idKind);
		}
	}

    /**
	* 设置证件号码
	*/
	public void setIdNo(String idNo) {
		if (dataset != null) {
			dataset.addColumn("id_no");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("id_no", idNo);
		}
	}

    /**
	* 设置联系移动电话
	*/
	public void setMobiletelephone(String mobiletelephone) {
		if (dataset != null) {
			dataset.addColumn("mobiletelephone");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("mobiletelephone", mobiletelephone);
		}
	}

    /**
	* 设置联系电话
	*/
	public void setPhonecode(String phonecode) {
		if (dataset != null) {
			dataset.addColumn("phonecode");
			if(dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("phonecode", phonecode);
		}
	}

}
