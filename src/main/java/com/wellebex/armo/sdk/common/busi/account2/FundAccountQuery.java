/*
 * Builds the request for function 28380 and reads balance fields back from the same dataset. Each
 * setter adds its column, appends a first row only when the dataset has none, and writes the value
 * there, so all inputs land in one row. Each getter reads one named column as a string. When the
 * inherited dataset is null, setters do nothing and getters return an empty string. The byte-array
 * constructor wraps received content and then sets the function id to 28380.
 */
package com.wellebex.armo.sdk.common.busi.account2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountQuery extends TradeBusiness
{
    public FundAccountQuery()
    {
        super(28380);
    }

    /**
     * Runs the base constructor on the raw bytes first and sets the function id afterwards, so
     * 28380 is the value left once construction ends.
     */
    public FundAccountQuery(byte[] buff)
    {
        super(buff);
        setFunctionId(28380);
    }

    @Override
    public void setClientId(String value)
    {
        if (dataset != null)
        {
            // A row is appended only when the count is zero, so every setter writes into the same
            // single row. For example, calling setClientId and then setFundAccount on an empty
            // dataset appends one row and fills both columns of it.
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", value);
        }
    }

    @Override
    public void setFundAccount(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_account", value);
        }
    }

    @Override
    public void setSessionNo(String value)
    {
        if (dataset != null)
        {
            // This column is keyed as SessionNo, not in the snake case used by the other keys, and
            // readers of the field must use the same spelling.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("SessionNo", value);
        }
    }

    @Override
    public void setOpEntrustWay(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", value);
        }
    }

    @Override
    public void setOpStation(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_station", value);
        }
    }

    @Override
    public void setPassword(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password", value);
        }
    }

    @Override
    public void setBranchNo(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("branch_no", value);
        }
    }

    @Override
    public void setEntrustSafety(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_safety", value);
        }
    }

    /**
     * Reads the column from the dataset; a missing dataset yields an empty string rather than
     * null.
     */
    public String getMoneyType()
    {
        if (dataset != null)
            return dataset.getString("money_type");
        else
            return "";
    }

    public String getCurrentBalance()
    {
        if (dataset != null)
            return dataset.getString("current_balance");
        else
            return "";
    }

    public String getEnableBalance()
    {
        if (dataset != null)
            return dataset.getString("enable_balance");
        else
            return "";
    }

    public String getFetchBalance()
    {
        if (dataset != null)
            return dataset.getString("fetch_balance");
        else
            return "";
    }


}
