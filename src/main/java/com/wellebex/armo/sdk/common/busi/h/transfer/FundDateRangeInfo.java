/*
 * Prepares the fund flow and settlement query over a date range. Each setter writes one string
 * column into the inherited dataset, and getErrorInfo reads error_info. The setters share one
 * path: they skip when the dataset is null, add the named column, append a row only when the
 * dataset is empty, and write the value, so call order does not matter. This class does not
 * override setClientId, and it adds only begin_date and end_date beyond the account fields. The
 * constructor hands 9877 to TradeBusiness.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * <p>Description: <br>
 *资金流水交割查询
 */

public class FundDateRangeInfo extends TradeBusiness
{
    /**
     * If this is the first setter called on an empty dataset, it is the one that creates the row.
     */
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
     * begin_date and end_date are independent columns. Nothing here checks their format or that
     * the begin comes before the end, so a reversed range is stored as given.
     */
    public void setBeginDate(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("begin_date");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("begin_date",value);
        }

    }

    /**
     * Reads error_info from the dataset, or returns an empty string when there is none.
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
     * Written after or before setBeginDate with the same result, since each setter only appends
     * when no row exists.
     */
    public void setEndDate(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("end_date");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("end_date",value);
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
     * Passes 9877 to the TradeBusiness constructor.
     */
    public FundDateRangeInfo()
    {
        super(9877);
    }

}
