/*
 * Builds the query for function 5119 and reads its purchase fields. Two setters fill stock_code
 * and exchange_type by adding the column, appending a row when the dataset has none, then updating
 * it. The getters read purchase id, name, price, status and begin and end dates from the same
 * dataset, each returning an empty string with no dataset.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 配号查询重定义迁移请求包 Function_Id = 5119
 *
 */
public class PurchaseQueryRequest extends TradeBusiness
{
    public PurchaseQueryRequest(byte[] buff)
    {
        // setFunctionId runs after super(buff), so objects built from a buffer still report 5119.
        super(buff);
        this.setFunctionId(5119);
    }

    public PurchaseQueryRequest()
    {
        super(5119);
    }

    public void setStockCode(String stockCode)
    {
        if (dataset != null)
        {
            dataset.addColumn("stock_code");
            // Appending a row only when the count is 0 gives updateString a target on the first
            // call. A second setter then writes into that same row.
            if (dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("stock_code", stockCode);
        }
    }

    public String getPurchaseId()
    {
        if (dataset != null)
        {
            return dataset.getString("purchase_id");
        }
        return "";
    }

    public String getPurchaseName()
    {
        if (dataset != null)
        {
            return dataset.getString("purchase_name");
        }
        return "";
    }

    @Override
    public void setExchangeType(String exchangeType)
    {
        if (dataset != null)
        {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    public String getPurchasePrice()
    {
        if (dataset != null)
        {
            // purchase_price comes back as an unparsed string.
            return dataset.getString("purchase_price");
        }
        return "";
    }

    public String getPurchaseStatus()
    {
        if (dataset != null)
        {
            return dataset.getString("purchase_status");
        }
        return "";
    }

    public String getBeginDate()
    {
        if (dataset != null)
        {
            // begin_date and end_date are returned as stored, with no format check here.
            return dataset.getString("begin_date");
        }
        return "";
    }

    public String getEndDate()
    {
        if (dataset != null)
        {
            return dataset.getString("end_date");
        }
        return "";
    }
}
