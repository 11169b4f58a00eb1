/*
 * Builds a request whose dataset carries client, fund account, entrust way, allot number, product
 * code and prodta_no values, keyed by the number passed to the superclass constructor. Every
 * setter follows one pattern: add the column, make sure a row exists, then write the string into
 * that column. The first setter to run creates the row and later setters reuse it, so the setters
 * can be called in any order. When the inherited dataset is null, every setter returns without
 * doing anything.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class AllotRequest extends SubSystemRequest
{

    public AllotRequest()
    {
        // This is the only constructor, so an AllotRequest always starts empty and is filled only
        // through the setters.
        super(834013);
    }

    @Override
    public void setClientId(String clientId)
    {
        // A null dataset makes the call a silent no-op; no exception reports the dropped value.
        if (this.dataset != null)
        {
            this.dataset.addColumn("client_id");

            // Appending only when the count is zero keeps the request at one row; without the
            // check each setter call would add another row.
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

    public void setAllotNo(String allotNo)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("allot_no");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("allot_no", allotNo);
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
