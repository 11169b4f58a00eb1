/*
 * Builds an entrust serial request: setters write the account fields, amount, product code,
 * prodta_no and prod_prop, and getSerialNo reads serial_no back. Most setters add their column,
 * append a row only if the dataset is empty, and write the value, so they all share one row.
 * setProdProp instead hands its value to the inherited insertString. Both constructors end with
 * the same number, either through the superclass constructor or through setFunctionId after
 * super(buffer).
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EntrustSerialRequest extends SubSystemRequest
{

    public EntrustSerialRequest()
    {
        super(834012);
    }

    public EntrustSerialRequest(byte[] buffer)
    {
        super(buffer);
        // Setting the id after super(buffer) means this number applies to a request built from
        // bytes as well.
        this.setFunctionId(834012);
    }

    @Override
    public void setClientId(String clientId)
    {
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

    /**
     * When the dataset is null this does nothing, and the amount is silently dropped.
     */
    public void setAmount(String amount)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("amount");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("amount", amount);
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

    /**
     * serial_no is not written by any setter here, so the value must already be in the dataset
     * when this is called; if the dataset is null the method returns an empty string.
     */
    public String getSerialNo()
    {
        if (this.dataset != null)
        {
            return this.dataset.getString("serial_no");
        }
        else
        {
            return "";
        }

    }

	/**
	 * Unlike the other setters, this delegates to the inherited insertString instead of repeating
	 * the null check and column handling inline.
	 */
	public void setProdProp(String value) {
		insertString("prod_prop", value);
	}
}
