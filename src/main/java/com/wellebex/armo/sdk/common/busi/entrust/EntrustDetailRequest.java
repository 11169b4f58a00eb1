/*
 * Builds a detailed entrust request in the inherited dataset and reads back an entrust number from
 * it. Each setter adds its column, appends a row only if none exists and then writes its string,
 * so all setters share one row and can run in any order. The request can start empty or from a
 * byte buffer. Both constructors end with the same number: the no-argument constructor passes it
 * to the superclass, and the buffer constructor applies it through setFunctionId. getEntrustNo
 * reads a column that no setter in this class writes, so that value has to come from the dataset's
 * existing content.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EntrustDetailRequest extends SubSystemRequest
{

    public EntrustDetailRequest()
    {
        super(834024);
    }

    public EntrustDetailRequest(byte[] buffer)
    {
        super(buffer);
        // This runs after super(buffer), so the id set here wins over anything the superclass
        // constructor assigned while handling the buffer.
        this.setFunctionId(834024);
    }

    @Override
    public void setClientId(String clientId)
    {
        // When the dataset is null the value is discarded without an error; the other setters
        // behave the same way.
        if (this.dataset != null)
        {
            this.dataset.addColumn("client_id");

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

    /**
     * Amount and price are stored as plain strings; no numeric check happens here, so a malformed
     * value passes through unchanged.
     */
    public void setEntrustAmount(String entrustAmount)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("entrust_amount");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("entrust_amount", entrustAmount);
        }
    }

    public void setProdProp(String prodProp)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("prod_prop");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("prod_prop", prodProp);
        }
    }

    public void setEntrustPrice(String entrustPrice)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("entrust_price");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("entrust_price", entrustPrice);
        }
    }

    public void setRelationName(String relationName)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("relation_name");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("relation_name", relationName);
        }
    }

    public void setInvPromiseNo(String invPromiseNo)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("inv_promise_no");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("inv_promise_no", invPromiseNo);
        }
    }

    public void setRelationTel(String relationTel)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("relation_tel");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("relation_tel", relationTel);
        }
    }

    public void setOppoSeatno(String oppoSeatno)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("oppo_seatno");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("oppo_seatno", oppoSeatno);
        }
    }

    /**
     * entrust_no is never written by this class's setters, so the result depends on data already
     * in the dataset, for example content read from a buffer or filled in by the superclass.
     */
    public String getEntrustNo()
    {
        if (this.dataset != null)
        {
            return this.dataset.getString("entrust_no");
        }
        else
        {
            // With no dataset the method returns an empty string instead of null, so callers
            // cannot tell a missing dataset from an empty value.
            return "";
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

    /**
     * This follows the same column, row and update sequence as the other setters, so it can be
     * called before or after them.
     */
    public void setSecumAccount(String secumAccount)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("secum_account");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("secum_account", secumAccount);
        }
    }
}
