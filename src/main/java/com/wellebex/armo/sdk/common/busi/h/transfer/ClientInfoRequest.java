/*
 * Builds the input for business function 28352 as string fields in the dataset inherited from
 * TradeBusiness. The only constructor fixes that function number. Each setter adds its column,
 * appends a row only when the dataset has none, and then writes the value, so setters can be
 * called in any order without adding extra rows. getClientId reads the client_id column back. When
 * the dataset is null, every setter does nothing and the getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ClientInfoRequest extends TradeBusiness{
	
	
    /**
     * 设置值：客户编号
     * @param clientId
     */
    @Override
    public void setClientId(String clientId)
    {
        // A null dataset makes the setter a silent no-op, so a value set before a dataset exists
        // is dropped rather than raising an error.
        if(dataset != null)
        {
            dataset.addColumn("client_id");
            // With zero rows there is no row to hold the value. On an empty dataset the first
            // setter sees 0 rows and appends one. Every later setter sees 1 and skips the append,
            // so the row count stays at one.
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
            // The key is spelled SessionNo in exactly this case, unlike the lower-case underscore
            // keys of the other fields, and code reading this field must use the same spelling.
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
        // Reads the column that setClientId writes; callers get an empty string rather than null
        // when no dataset exists.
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
         * Passes the function number 28352 to the TradeBusiness constructor.
         */
        public ClientInfoRequest()
    {
        super(28352);
    }

}
