/*
 * Builds the request for the bank account information query. Each parameter is written as a named
 * string column into the dataset inherited from TradeBusiness, and getErrorInfo reads error_info
 * back from it. Every setter follows the same path: it does nothing when the dataset is null,
 * otherwise it adds its column, appends a row only when the dataset has none, then writes the
 * value. Setters can therefore be called in any order, because the first one on an empty dataset
 * creates the row and the later ones fill it. The constructor hands the number 9874 to
 * TradeBusiness.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * <p>
 * Description: <br>
 * 银行账户信息查询
 */

public class BankAccountInfo extends TradeBusiness
{
    /**
     * When the dataset is null the value is dropped without error. Otherwise client_id is added,
     * and a row is appended only if the row count is zero.
     */
    @Override
    public void setClientId(String value)
    {
        // The inherited field is read once into a local so that the null check and every write
        // below use the same reference.
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("client_id");
            // The row check comes before updateString, so the value is written only once at least
            // one row exists. A dataset that already has rows gets no new row.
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
     * This setter is not an override, since bank_no belongs to this request alone. It is stored
     * like the inherited fields: on an empty dataset, setBankNo followed by setBranchNo leaves one
     * row holding both columns.
     */
    public void setBankNo(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("bank_no");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("bank_no",value);
        }
    }

    /**
     * Returns whatever Dataset.getString gives for error_info, or an empty string when no dataset
     * is attached. Callers that must tell those two cases apart have to check the dataset
     * themselves.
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
     * Writes the bank password under bank_password. This is a separate column from the one
     * setPassword fills, and both sit as plain strings in the same row.
     */
    public void setBankPassword(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("bank_password");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("bank_password",value);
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

    /**
     * begin_date and end_date are independent columns. Neither their format nor their order is
     * checked here, so a begin later than the end is stored as given.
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
     * The balance arrives as a String and is stored as text, with no numeric parsing or range
     * check.
     */
    public void setReserveBalance(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("reserve_balance");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("reserve_balance",value);
        }
    }

    public void setTransStatus(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("trans_status");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("trans_status",value);
        }
    }

    /**
     * Passes the fixed number 9874 to the TradeBusiness constructor. The other request classes in
     * this package each pass a different number: 9873, 9875, 9877, 7703 and 7704.
     */
    public BankAccountInfo()
    {
        super(9874);
    }

}
