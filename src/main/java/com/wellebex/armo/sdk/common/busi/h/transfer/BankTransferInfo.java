/*
 * Assembles the parameters of a bank transfer request in the inherited dataset and exposes the
 * error_info text held there. Each setter guards against a null dataset, adds its named column,
 * appends the first row when the dataset has none, and writes the string into that column. Because
 * of that, the order of setter calls does not decide which call creates the row. The column set
 * matches BankAccountInfo exactly: account, station and password fields plus bank_no,
 * bank_password, the date range, money_type, reserve_balance and trans_status. Only the number
 * handed to TradeBusiness, 9873, differs.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * <p>
 * Description: <br>
 * 银行转账
 */

public class BankTransferInfo extends TradeBusiness
{
    /**
     * With a null dataset this returns having changed nothing. On an empty dataset, whichever
     * setter runs first, this one included, triggers appendRow.
     */
    @Override
    public void setClientId(String value)
    {
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("client_id");
            // A row count of zero is the only case that appends. A dataset that already holds rows
            // receives the value through updateString and gains no new row.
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
     * This setter is not an override. bank_no is written as text the same way as the inherited
     * fields, for example alongside fund_account in the same row.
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
     * Falls back to an empty string when no dataset is attached; otherwise it returns the
     * error_info column as Dataset.getString reports it.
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
     * Fills bank_password, which is a column distinct from password. Setting one never touches the
     * other.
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
     * The begin and end dates are separate columns stored verbatim, and no format or range check
     * is done here.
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

    /**
     * money_type is passed through as raw text, with no mapping or validation of the code.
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
     * The balance is kept as the given string. No conversion to a number happens, so malformed
     * input reaches the dataset unchanged.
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
     * Hands 9873 to the TradeBusiness constructor. The sibling account query class BankAccountInfo
     * uses 9874 for the same column set.
     */
    public BankTransferInfo()
    {
        super(9873);
    }

}
