/*
 * Holds the fields of business function 7702 in one TradeBusiness dataset: order fields written by
 * setters, and error_info and entrust_no read by getters. It can be built empty, with 7702 passed
 * to the base constructor, or from a byte array, after which setFunctionId sets the same 7702.
 * Each setter adds its column, makes sure at least one row exists and writes the value. Each
 * getter returns an empty string instead of reading when the dataset is null. Both getters read
 * the same dataset object the setters fill, so what they return depends on what that dataset
 * currently holds.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustCancelRequest extends TradeBusiness{
    /**
     * The bytes go to TradeBusiness first, and function id 7702 is set only after the base
     * constructor has run.
     */
    public EntrustCancelRequest(byte[] data) {
        super(data);
        setFunctionId(7702);
    }
    

    /**
     * 设置值：客户编号
     * @param clientId
     */
    @Override
    public void setClientId(String clientId)
    {
        // When the dataset is null the setter does nothing, and the value is dropped without any
        // error.
        if(dataset != null)
        {
            dataset.addColumn("client_id");
            // The value needs a row to live in. Worked case: first setter call on an empty dataset
            // sees 0 rows, appends one, writes; the next setter sees 1 row and skips the append.
            // Repeated setter calls therefore never grow the dataset past the first row they
            // create.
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
            // Column key is SessionNo in this exact case, unlike the snake_case keys elsewhere;
            // any reader of the field must match it.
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
     * 设置值：结束日期
     * @param endDate
     */
    public void setEndDate(String endDate)
    {
        // Declared without @Override, like setEntrustAmount, setEntrustBalance, setPostponeFlag,
        // setStockAccount and setStockCode; it follows the same null-guard, add-column,
        // ensure-row, write pattern. The date string is stored as given, with no format check.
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
     * 获取值：错误信息
     * @return errorInfo
     */
     @Override
     public String getErrorInfo()
     {
        // Reads error_info from the same dataset the setters write to; with a null dataset the
        // caller gets an empty string, never null from this branch.
        if(dataset != null)
           return dataset.getString("error_info");
        else
           return "";
     }

    /**
     * 设置值：委托数量
     * @param entrustAmount
     */
    public void setEntrustAmount(String entrustAmount)
    {
        // The amount is stored through updateString exactly as the caller formats it; no numeric
        // parsing, sign or range check happens here.
        if(dataset != null)
        {
            dataset.addColumn("entrust_amount");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("entrust_amount", entrustAmount);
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
     * 设置值：委托金额
     * @param entrustBalance
     */
    public void setEntrustBalance(String entrustBalance)
    {
        // Like the amount, the balance is written as an unparsed string, so any numeric validation
        // belongs to the caller.
        if(dataset != null)
        {
            dataset.addColumn("entrust_balance");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("entrust_balance", entrustBalance);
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
     * 获取值：合同序号
     * @return entrustNo
     */
     public String getEntrustNo()
     {
        // Reads entrust_no, a column none of this class's setters write, so its value comes from
        // whatever data the dataset was loaded with; an empty string is returned when the dataset
        // is null.
        if(dataset != null)
           return dataset.getString("entrust_no");
        else
           return "";
     }

    /**
     * 设置值：延期标志
     * @param postponeFlag
     */
    public void setPostponeFlag(String postponeFlag)
    {
        if(dataset != null)
        {
            dataset.addColumn("postpone_flag");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("postpone_flag", postponeFlag);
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
     * 设置值：股东代码
     * @param stockAccount
     */
    public void setStockAccount(String stockAccount)
    {
        if(dataset != null)
        {
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0) {
    			dataset.appendRow();
    		}
            dataset.updateString("stock_account", stockAccount);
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
         * Empty-built variant: passes 7702 directly to the base constructor, the same number the
         * byte[] constructor sets through setFunctionId.
         */
        public EntrustCancelRequest()
    {
        super(7702);
    }

}
