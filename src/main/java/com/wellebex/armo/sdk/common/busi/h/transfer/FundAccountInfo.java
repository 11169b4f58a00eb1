/*
 * Builds the request for listing fund accounts. Setters write the client, account, branch,
 * station, password, entrust way and money_type fields as string columns of the inherited dataset,
 * and getErrorInfo reads error_info back. Each setter does nothing when the dataset is null.
 * Otherwise it adds its column, appends a row if none exists and writes the value, so the first
 * call creates the row and later calls fill it regardless of order. The constructor hands 9875 to
 * TradeBusiness.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * <p>
 * Description: <br>
 * 获取资金账户列表
 */

public class FundAccountInfo extends TradeBusiness
{
    /**
     * Appends a row only when the dataset is empty, so calling this after any other setter reuses
     * the existing row.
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
     * This setter is not an override. money_type is stored verbatim, with no mapping of the code.
     */
    public void setMoneyType(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("money_type");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("money_type",value);
        }

    }

    /**
     * Returns an empty string when no dataset is attached; otherwise it returns the error_info
     * column.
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
     * Passes 9875 to the TradeBusiness constructor.
     */
    public FundAccountInfo()
    {
        super(9875);
    }

}
