/*
 * Builds the input for business function 7750, which adds a begin_date and end_date pair to the
 * common account fields. All values are written as strings into the dataset inherited from
 * TradeBusiness. Each setter adds its column, appends a row only when the dataset has none, and
 * writes the value, so setters can run in any order without multiplying rows. getFundAccount and
 * getClientId read two of those columns back. Each accessor checks the dataset for null first:
 * setters then do nothing, and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class HistoryQueryRequest extends TradeBusiness{
	
	
    /**
     * 获取值：资金帐号
     * @return fundAccount
     */
     @Override
     public String getFundAccount()
     {
        // Reads the same fund_account key that setFundAccount writes; when the dataset is null the
        // result is an empty string, not null.
        if(dataset != null)
           return dataset.getString("fund_account");
        else
           return "";
     }
	
    /**
     * 设置值：客户编号
     * @param clientId
     */
    @Override
    public void setClientId(String clientId)
    {
        // With no dataset the value is dropped silently, so a caller gets no error and no stored
        // field.
        if(dataset != null)
        {
            dataset.addColumn("client_id");
            // updateString needs an existing row. Example: setBeginDate then setEndDate on an
            // empty dataset. The first call sees 0 rows and appends one; the second sees 1 and
            // writes without appending, so the dataset still has one row.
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
            // SessionNo is spelled in this exact mixed case, unlike the other snake_case keys, and
            // anything reading the field must match it.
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
     * 设置值：开始日期
     * @param beginDate
     */
    public void setBeginDate(String beginDate)
    {
        // Dates are stored exactly as passed. No format check is done, and nothing compares
        // begin_date with end_date here, so a begin date later than the end date is written
        // unchanged.
        if(dataset != null)
        {
            dataset.addColumn("begin_date");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("begin_date", beginDate);
        }
    }

    /**
     * 获取值：客户编号
     * @return clientId
     */
     @Override
     public String getClientId()
     {
        // Returns an empty string rather than null when there is no dataset, so callers can use
        // the result without a null check.
        if(dataset != null)
           return dataset.getString("client_id");
        else
           return "";
     }

    /**
     * 设置值：结束日期
     * @param endDate
     */
    public void setEndDate(String endDate)
    {
        // Pairs with setBeginDate to bound the query range; it follows the same guard, add-column,
        // ensure-row, write order as every other setter.
        if(dataset != null)
        {
            dataset.addColumn("end_date");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("end_date", endDate);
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
         * Passes function number 7750 to the TradeBusiness constructor.
         */
        public HistoryQueryRequest()
    {
        super(7750);
    }

}
