/*
 * Builds a fund-account query request: setters write client, fund account, entrust way and query
 * mode into the inherited dataset, and getters read fund_account and error_info back from that
 * same dataset. Each setter adds its column and appends a row only if none exists, so all values
 * share one row. Both getters return an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

/**
 * <p>
 * Title: 资金账号查询
 * </p>
 */
public class FundAccountQueryRequest extends SubSystemRequest
{
    public FundAccountQueryRequest()
    {
        super(834020);
    }

    @Override
    public String getFundAccount()
    {
        if (this.dataset != null)
        {
            return this.dataset.getString("fund_account");
        }
        else
        {
            return "";
        }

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
     * The query mode is written into the same single row as the other values, so each request
     * carries only one mode.
     */
    public void setQueryMode(String queryMode)
    {
        if (this.dataset != null)
        {
            this.dataset.addColumn("query_mode");

            if (this.dataset.getRowCount() == 0)
            {
                this.dataset.appendRow();
            }
            this.dataset.updateString("query_mode", queryMode);
        }
    }

    @Override
    public String getErrorInfo()
    {
        if (this.dataset != null)
        {
            return this.dataset.getString("error_info");
        }
        else
        {
            return "";
        }

    }
}
