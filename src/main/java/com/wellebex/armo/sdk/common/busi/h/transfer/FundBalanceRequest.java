/*
 * Prepares the input for business function 7727 by writing string fields into the dataset
 * inherited from TradeBusiness. Each setter adds its column, appends a row only when none exists
 * and writes the value. getFundAccount and getClientId read those columns back. Each accessor
 * first checks the dataset for null: setters then do nothing, and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundBalanceRequest extends TradeBusiness{
	
    /**
     * 获取值：资金帐号
     * @return fundAccount
     */
     @Override
     public String getFundAccount()
     {
        // Reads the fund_account key that setFundAccount below writes, so a rename must change
        // both; a null dataset gives an empty string.
        if(dataset != null)
           return dataset.getString("fund_account");
        else
           return "";
     }
     /**
      * 设置值：资金帐号
      * @param fundAccount
      */
     @Override
     public void setFundAccount(String fundAccount)
     {
         // A null dataset turns this into a silent no-op.
         if(dataset != null)
         {
             dataset.addColumn("fund_account");
             // A value needs a row to land in. Worked case: the first setter on an empty dataset
             // sees 0 rows and appends one; any later setter sees 1 and only writes, so the row
             // count stays at one.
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
            // The key SessionNo is mixed-case, unlike the snake_case keys of the other fields;
            // readers of this column must spell it the same way.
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
        // This class declares getClientId but no setClientId of its own, so client_id holds
        // whatever the dataset was filled with elsewhere. The method returns an empty string when
        // the dataset is null.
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
         * Passes function number 7727 to the TradeBusiness constructor; there is no byte[]
         * constructor in this class.
         */
        public FundBalanceRequest()
    {
        super(7727);
    }

}
