/*
 * Builds the request for function 28381 and reads per-holding fields back from the same dataset.
 * Setters for identity and session fields override the base ones. Each adds its column, appends a
 * row only when the dataset is empty, and writes the value into it. Getters read one named column
 * as a string: exchange type, cost price, amounts, income balance, last price, market value and
 * stock name. When the inherited dataset is null, setters do nothing and getters return an empty
 * string. The byte-array constructor wraps received content and then sets the function id to
 * 28381.
 */
package com.wellebex.armo.sdk.common.busi.account2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockHoldingRequest extends TradeBusiness
{
    public StockHoldingRequest()
    {
        super(28381);
    }

    /**
     * Runs the base decoding first and sets the function id afterwards, so 28381 is the value that
     * remains once construction ends.
     */
    public StockHoldingRequest(byte[] buff)
    {
        super(buff);
        setFunctionId(28381);
    }

    @Override
    public void setClientId(String value)
    {
        if (dataset != null)
        {
            // Only the empty case appends a row. With one row already present, a later setter
            // writes into that row instead of adding another, so repeated setter calls build one
            // record of parameters.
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
            // This column is keyed as SessionNo, not in the snake case the other keys use.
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
     * getExchangeType and setExchangeType both use the exchange_type column, so one key serves
     * both the outgoing parameter and the returned field.
     */
    public String getExchangeType()
    {
        if (dataset != null)
            return dataset.getString("exchange_type");
        else
            return "";
    }

    public String getCostPrice()
    {
        if (dataset != null)
            return dataset.getString("cost_price");
        else
            return "";
    }

    @Override
    public void setExchangeType(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("exchange_type", value);
        }
    }

    /**
     * Amounts and prices come back as strings exactly as the dataset returns them; any numeric
     * conversion is left to the caller.
     */
    public String getCurrentAmount()
    {
        if (dataset != null)
            return dataset.getString("current_amount");
        else
            return "";
    }

    public String getEnableAmount()
    {
        if (dataset != null)
            return dataset.getString("enable_amount");
        else
            return "";
    }

    public String getIncomeBalance()
    {
        if (dataset != null)
            return dataset.getString("income_balance");
        else
            return "";
    }

    public String getLastPrice()
    {
        if (dataset != null)
            return dataset.getString("last_price");
        else
            return "";
    }

    public String getMarketValue()
    {
        if (dataset != null)
            return dataset.getString("market_value");
        else
            return "";
    }

    public String getStockName()
    {
        if (dataset != null)
            return dataset.getString("stock_name");
        else
            return "";
    }
}
