/*
 * Builds the shareholder query for function 407 and reads holder fields from the same inherited
 * dataset. Each setter adds its column, appends a row if the dataset has none, then updates that
 * column, so all input fields share one row. The first group of getters read columns through
 * dataset and fall back to an empty string when there is no dataset. The last group read through
 * the inherited getString instead. Both constructors leave the function id at 407.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 股东查询迁移3.0，输入。Function_Id = 407
 */
public class ShareholderQueryRequest extends TradeBusiness
{
    public ShareholderQueryRequest(byte[] buff)
    {
        // setFunctionId after super(buff) makes a decoded object report 407 whatever the
        // superclass set.
        super(buff);
        this.setFunctionId(407);
    }

    public ShareholderQueryRequest()
    {
        super(407);
    }

    @Override
    public String getFundAccount()
    {
        // Reads the same fund_account column that setFundAccount writes.
        if (dataset != null)
        {
            return dataset.getString("fund_account");
        }
        return "";
    }

    @Override
    public void setClientId(String clientId)
    {
        if (dataset != null)
        {
            dataset.addColumn("client_id");
            // With no rows yet, this appends the row that every later setter updates. For example,
            // setClientId then setBranchNo write into one row.
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("client_id", clientId);
        }
    }

    @Override
    public void setFundAccount(String fundAccount)
    {
        if (dataset != null)
        {
            dataset.addColumn("fund_account");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("fund_account", fundAccount);
        }
    }

    @Override
    public void setSessionNo(String sessionNo)
    {
        if (dataset != null)
        {
            // The column name SessionNo is mixed case, unlike the snake-case fields. Reads must
            // match it exactly.
            dataset.addColumn("SessionNo");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("SessionNo", sessionNo);
        }
    }

    @Override
    public void setOpEntrustWay(String entrustWay)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_entrust_way");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", entrustWay);
        }
    }

    @Override
    public void setOpStation(String opStation)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_station");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("op_station", opStation);
        }
    }

    @Override
    public void setPassword(String password)
    {
        if (dataset != null)
        {
            dataset.addColumn("password");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("password", password);
        }
    }

    @Override
    public void setBranchNo(String branchNo)
    {
        if (dataset != null)
        {
            dataset.addColumn("branch_no");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("branch_no", branchNo);
        }
    }

    @Override
    public void setEntrustSafety(String argin)
    {
        if (dataset != null)
        {
            dataset.addColumn("entrust_safety");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("entrust_safety", argin);
        }
    }

    /**
     * 交易所类别
     */
    public String getExchangeType()
    {
        if (dataset != null)
        {
            return dataset.getString("exchange_type");
        }
        // A missing dataset yields an empty string, not null.
        return "";
    }

    /**
     * 退市协议状态
     */
    public String getDelistAgreementStatus()
    {
        if (dataset != null)
        {
            return dataset.getString("delist_agreement_status");
        }
        return "";
    }

    @Override
    public void setExchangeType(String exchangeType)
    {
        if (dataset != null)
        {
            // setExchangeType writes the exchange_type column that getExchangeType reads.
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 股东性质
     */
    public String getHolderKind()
    {
        if (dataset != null)
        {
            // holder_kind, holder_rights and holder_status are separate columns, each returned as
            // a raw string with the empty-string fallback.
            return dataset.getString("holder_kind");
        }
        return "";
    }

    /**
     * 股东权限
     */
    public String getHolderRights()
    {
        if (dataset != null)
        {
            return dataset.getString("holder_rights");
        }
        return "";
    }

    /**
     * 股东状态
     */
    public String getHolderStatus()
    {
        if (dataset != null)
        {
            return dataset.getString("holder_status");
        }
        return "";
    }

    /**
     * 主交易所
     */
    public String getMainFlag()
    {
        if (dataset != null)
        {
            // main_flag is read as stored. No decoding of its value happens here.
            return dataset.getString("main_flag");
        }
        return "";
    }

    /**
     * 风险协议状态
     */
    public String getRiskAgreementStatus()
    {
        if (dataset != null)
        {
            return dataset.getString("risk_agreement_status");
        }
        return "";
    }

    /**
     * 席位号
     */
    public String getSeatNo()
    {
        if (dataset != null)
        {
            return dataset.getString("seat_no");
        }
        return "";
    }

    public String getStockAccount()
    {
        if (dataset != null)
        {
            // stock_account is read only. This class has no setter for it.
            return dataset.getString("stock_account");
        }
        return "";
    }

	public String getAgreeType() {
		// This and the getters below call the inherited getString rather than dataset.getString,
		// so they carry no null check of their own. Their result without a dataset depends on the
		// base class.
		return getString("agree_type");
	}

	public String getAvailableAmount() {
		return getString("available_amount");
	}

	public String getContent() {
		return getString("content");
	}

	/**
	 * current_amount, available_amount, invalid_amount and total_amount are separate columns, each
	 * returned unparsed.
	 */
	public String getCurrentAmount() {
		return getString("current_amount");
	}

	public String getInvalidAmount() {
		return getString("invalid_amount");
	}

	public String getResult() {
		// result is read as a raw string. Nothing here interprets it.
		return getString("result");
	}

	public String getTotalAmount() {
		return getString("total_amount");
	}
}
