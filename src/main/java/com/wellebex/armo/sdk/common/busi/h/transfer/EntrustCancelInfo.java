/*
 * Collects the parameters of a stock order cancellation into the inherited dataset, one string
 * column per setter, and reads error_info back. Besides the client, account, branch, station and
 * password fields, it carries entrust_no, stock_account, exchange_type and entrust_safety. Every
 * setter skips silently when the dataset is null, creates the first row only when the dataset is
 * empty, and then writes its value, so callers may set fields in any order. The constructor hands
 * 7703 to TradeBusiness.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * <p>
 * Description: <br>
 * 股票委托撤单
 */

public class EntrustCancelInfo extends TradeBusiness
{
    /**
     * A null dataset makes this a no-op. Otherwise client_id is added, a row is appended only if
     * none exists, and the value is written.
     */
    @Override
    public void setClientId(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("client_id");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("client_id",value);
        }

    }

    @Override
    public void setFundAccount(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("fund_account");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("fund_account",value);
        }

    }

    /**
     * Stores the value under the column name SessionNo as written. Unlike the snake_case names
     * used by every other setter here, it is in mixed case with no underscore.
     */
    @Override
    public void setSessionNo(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("SessionNo");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("SessionNo",value);
        }

    }

    @Override
    public void setOpEntrustWay(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("op_entrust_way");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("op_entrust_way",value);
        }

    }

    /**
     * stock_account is set here as plain text, without the override marker that the inherited
     * fields carry.
     */
    public void setStockAccount(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("stock_account");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("stock_account",value);
        }
    }

    /**
     * Returns the error_info column, or an empty string when the dataset is null.
     */
    @Override
    public String getErrorInfo()
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
            return cDataSet.getString("error_info");
        else
            return "";
    }

    /**
     * This setter is not an override. On a fresh dataset, calling setEntrustNo and then
     * setExchangeType leaves one row holding both values, because only the first call appends.
     */
    public void setEntrustNo(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("entrust_no");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("entrust_no",value);
        }
    }

    @Override
    public void setOpStation(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("op_station");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("op_station",value);
        }
    }

    @Override
    public void setPassword(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("password");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("password",value);
        }
    }

    @Override
    public void setBranchNo(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("branch_no");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("branch_no",value);
        }
    }

    /**
     * entrust_safety is written as given, and its content is not interpreted here.
     */
    @Override
    public void setEntrustSafety(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("entrust_safety");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("entrust_safety",value);
        }
    }

    /**
     * exchange_type is written as the caller supplies it, with no check of which values are
     * allowed.
     */
    @Override
    public void setExchangeType(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("exchange_type");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("exchange_type",value);
        }
    }

    /**
     * Passes 7703 to TradeBusiness, which is a different number from the 7704 used by
     * StockEntrustInfo.
     */
    public EntrustCancelInfo()
    {
        super(7703);
    }

}
