/*
 * Builds the request for function 9412, carrying an occurred amount, transfer direction, stock
 * account, stock code and exchange type. Every setter follows one pattern: add the column, append
 * a row only if none exists, then write the value, so all fields share one row. A null dataset
 * makes every setter a no-op.
 */
package com.wellebex.armo.sdk.common.busi.account2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockFlowRequest extends TradeBusiness
{
    public StockFlowRequest()
    {
        super(9412);
    }

    public void setOccurAmount(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("occur_amount");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("occur_amount", value);
        }
    }

    public void setTransDirection(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("trans_direction");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("trans_direction", value);
        }
    }

    public void setStockAccount(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("stock_account", value);
        }
    }

    public void setStockCode(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("stock_code", value);
        }
    }

    /**
     * Overrides the inherited setter so the exchange type is written into this packet's dataset
     * under exchange_type, like the other fields here.
     */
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

}
