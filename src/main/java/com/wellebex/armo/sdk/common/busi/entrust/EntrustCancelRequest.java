/*
 * Fills the inherited dataset with the account fields and an entrust number for a request built
 * with its own fixed number. Each setter makes sure its column and a first row exist before
 * writing, so all values land in the single shared row. Nothing is stored while the dataset is
 * null.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

/**
 * <p>
 * Title: 委托撤单
 * </p>
 */
public class EntrustCancelRequest extends SubSystemRequest
{
    public EntrustCancelRequest()
    {
        super(834025);
    }

    @Override
    public void setClientId(String clientId)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("client_id");

            // The first setter creates the row and later setters find a count of one, so they skip
            // the append.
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
     * This value goes into the same single row as the account fields, so one request carries
     * exactly one entrust number.
     */
    public void setEntrustNo(String entrustNo)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("entrust_no");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("entrust_no", entrustNo);
        }
    }
}
