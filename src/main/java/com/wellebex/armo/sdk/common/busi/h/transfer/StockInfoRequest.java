/*
 * Works with business function 7700 through the TradeBusiness dataset. Setters write the request
 * fields, and getters read stock_name, buy_flag, end_date_flag, appterm_date_flag, stock_code and
 * exchange_type. Built from a byte array, it passes the bytes to the base class and then sets
 * function id 7700; built empty, it passes 7700 to the base constructor. Most setters follow the
 * null-guard, add-column, ensure-row, write pattern. setEntrustAmount, setEntrustPrice and
 * setStockAccount instead delegate to the inherited insertString. Getters return an empty string
 * when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockInfoRequest extends TradeBusiness{
    /**
     * The bytes go to TradeBusiness first, and function id 7700 is set only once the base
     * constructor has run.
     */
    public StockInfoRequest(byte[] data) {
        super(data);
        setFunctionId(7700);
    }
    

    /**
     * 设置值：客户编号
     * @param clientId
     */
    @Override
    public void setClientId(String clientId)
    {
        // A null dataset makes the setter a silent no-op, so the value is lost without any error.
        if(dataset != null)
        {
            dataset.addColumn("client_id");
            // The value needs a row. Worked case: on an empty dataset the first setter sees 0 rows
            // and appends one; the next sees 1 and only writes, so repeated calls never add more
            // rows.
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("client_id", clientId);
        }
    }

    /**
     * 设置值：资金帐号
     * @param fundAccount
     */
    @Override
    public void setFundAccount(String fundAccount)
    {
        if(dataset != null)
        {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("fund_account", fundAccount);
        }
    }

    /**
     * 设置值：委托会话号
     * @param sessionNo
     */
    @Override
    public void setSessionNo(String sessionNo)
    {
        if(dataset != null)
        {
            // The key SessionNo is mixed-case, unlike the snake_case keys elsewhere, and readers
            // of the field must use the same spelling.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("SessionNo", sessionNo);
        }
    }

    /**
     * 设置值：委托方式
     * @param opEntrustWay
     */
    @Override
    public void setOpEntrustWay(String opEntrustWay)
    {
        if(dataset != null)
        {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("op_entrust_way", opEntrustWay);
        }
    }

    /**
     * 设置值：股票代码
     * @param stockCode
     */
    public void setStockCode(String stockCode)
    {
        if(dataset != null)
        {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("stock_code", stockCode);
        }
    }

    /**
     * 设置值：委托工作站
     * @param opStation
     */
    @Override
    public void setOpStation(String opStation)
    {
        if(dataset != null)
        {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("op_station", opStation);
        }
    }

    /**
     * 设置值：资金密码
     * @param password
     */
    @Override
    public void setPassword(String password)
    {
        if(dataset != null)
        {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("password", password);
        }
    }

    /**
     * 设置值：营业部代码
     * @param branchNo
     */
    @Override
    public void setBranchNo(String branchNo)
    {
        if(dataset != null)
        {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("branch_no", branchNo);
        }
    }

    /**
     * 设置值：委托安全度
     * @param entrustSafety
     */
    @Override
    public void setEntrustSafety(String entrustSafety)
    {
        if(dataset != null)
        {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("entrust_safety", entrustSafety);
        }
    }

    /**
     * 获取值：交易市场
     * @return exchangeType
     */
     public String getExchangeType()
     {
        // Reads exchange_type, the same key setExchangeType writes; with a null dataset the caller
        // gets an empty string.
        if(dataset != null)
           return dataset.getString("exchange_type");
        else
           return "";
     }

    /**
     * Mirrors setStockCode by reading the stock_code key, and falls back to an empty string when
     * the dataset is null.
     */
    public String getStockCode()
    {
        if(dataset != null)
            return dataset.getString("stock_code");
        else
            return "";
    }

    /**
     * 设置值：交易市场
     * @param exchangeType
     */
    @Override
    public void setExchangeType(String exchangeType)
    {
        if(dataset != null)
        {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 获取值：授权委托日期标志
     * @return apptermDateFlag
     */
     public String getApptermDateFlag()
     {
        // Reads appterm_date_flag, which no setter in this class writes, so the value comes from
        // whatever data the dataset holds.
        if(dataset != null)
           return dataset.getString("appterm_date_flag");
        else
           return "";
     }

    /**
     * 获取值：交易方向
     * @return buyFlag
     */
     public String getBuyFlag()
     {
        if(dataset != null)
           return dataset.getString("buy_flag");
        else
           return "";
     }

    /**
     * 获取值：结束日期标志
     * @return endDateFlag
     */
     public String getEndDateFlag()
     {
        if(dataset != null)
           return dataset.getString("end_date_flag");
        else
           return "";
     }

    /**
     * 获取值：股票名称
     * @return stockName
     */
     public String getStockName()
     {
        if(dataset != null)
           return dataset.getString("stock_name");
        else
           return "";
     }

        /**
         * Empty-built variant: hands 7700 straight to the base constructor, the same number the
         * byte[] constructor sets with setFunctionId.
         */
        public StockInfoRequest()
    {
        super(7700);
    }

	/**
	 * Unlike the setters above, this has no null guard or row check of its own; the inherited
	 * insertString decides how a null dataset and an empty dataset are handled.
	 */
	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	/**
	 * The price goes through insertString as an unparsed string; no numeric format or range is
	 * checked here.
	 */
	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}

	/**
	 * This writes stock_account through insertString rather than the updateString pattern, so its
	 * handling of a missing column or row is that of insertString.
	 */
	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}
}
