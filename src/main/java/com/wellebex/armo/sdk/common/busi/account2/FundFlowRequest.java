/*
 * Builds the request for function 9411 from three string fields: money type, occurred balance and
 * transfer direction. Each setter writes into the single row of the inherited dataset, appending
 * that row on first use, and does nothing when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.account2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundFlowRequest extends TradeBusiness
{
    public FundFlowRequest()
    {
        super(9411);
    }

    public void setMoneyType(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("money_type");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("money_type", value);
        }
    }

    /**
     * The balance is passed as a string and stored unchanged; no numeric parsing happens here.
     */
    public void setOccurBalance(String value)
    {
        if (dataset != null)
        {
            dataset.addColumn("occur_balance");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("occur_balance", value);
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
}
