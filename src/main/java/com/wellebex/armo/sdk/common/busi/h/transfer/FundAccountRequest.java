/*
 * Describes the input for business function 7720 as string fields in the dataset inherited from
 * TradeBusiness. Setters add their column, append a row only when the dataset has none, and write
 * the value, so the order of setter calls does not matter. getFundAccount and getClientId read the
 * fund_account and client_id columns that the matching setters write. Every accessor checks the
 * dataset for null first: setters then skip the write, and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountRequest extends TradeBusiness{
	
	
    /**
     * 获取值：资金帐号
     * @return fundAccount
     */
     @Override
     public String getFundAccount()
     {
        // Uses the same column key as setFundAccount, so both sides must keep the spelling
        // fund_account in step; a null dataset yields an empty string.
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
        // With no dataset the call is a no-op; nothing records that the value was lost.
        if(dataset != null)
        {
            dataset.addColumn("client_id");
            // updateString needs a row to write into. Example: on an empty dataset, setClientId
            // sees 0 rows and appends one. A following setFundAccount sees 1 row, skips the append
            // and writes into the dataset without adding a row.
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
            // SessionNo keeps this mixed-case spelling, unlike the other keys here, and readers
            // must use it exactly.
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
     * 获取值：客户编号
     * @return clientId
     */
     @Override
     public String getClientId()
     {
        // Returns an empty string rather than null when no dataset is attached, so callers can
        // compare the result without a null check.
        if(dataset != null)
           return dataset.getString("client_id");
        else
           return "";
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
         * The function number 7720 is handed to the TradeBusiness constructor; this is the class's
         * only constructor.
         */
        public FundAccountRequest()
    {
        super(7720);
    }

}
