/*
 * Builds a request that places client, fund account, entrust way, entrust balance, product code
 * and prodta_no values into the inherited dataset. The number passed to the superclass constructor
 * is the only thing that sets it apart from its sibling requests. Each setter adds its column,
 * appends a row only when the dataset has none, and then writes the value. Because of this, all
 * setters share one row and their order does not matter. A null dataset turns each setter into a
 * no-op.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EntrustBalanceRequest2 extends SubSystemRequest
{
    public EntrustBalanceRequest2()
    {
        super(834011);
    }

    @Override
    public void setClientId(String clientId)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("client_id");

            // Without this check, every setter call would append a further row instead of reusing
            // the first one.
            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("client_id", clientId);
        }
    }

    @Override
    public void setFundAccount(String fundAccount)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("fund_account");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("fund_account", fundAccount);
        }
    }

    @Override
    public void setOpEntrustWay(String opEntrustWay)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("op_entrust_way");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("op_entrust_way", opEntrustWay);
        }
    }

    /**
     * The balance is passed through as text with no parsing or range check here, so the caller
     * must format it as the receiving side expects.
     */
    public void setEntrustBalance(String entrustBalance)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("entrust_balance");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("entrust_balance", entrustBalance);
        }
    }

    public void setProdCode(String prodCode)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("prod_code");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("prod_code", prodCode);
        }
    }

    public void setProdtaNo(String prodtaNo)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("prodta_no");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("prodta_no", prodtaNo);
        }
    }

}
