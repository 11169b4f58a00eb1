/*
 * Builds the position query for function 403 and reads position fields back from the same
 * inherited dataset. Its setters fill identity, session, station, password, branch and safety
 * fields, plus filters such as stock account, stock code, exchange type and position_str. Each
 * setter adds its column, appends a row if none exists, then updates that column, so every field
 * ends up in one shared row. Its getters read cost price, amounts, income, last price, market
 * value, seat and stock name, each returning an empty string when there is no dataset. Both
 * constructors leave the function id at 403.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 持仓查询重定义迁移请求包 Function_Id = 403
 */
public class PositionQueryRequest extends TradeBusiness
{
    public PositionQueryRequest(byte[] buff)
    {
        // setFunctionId follows super(buff), so an object decoded from a buffer still reports
        // function 403.
        super(buff);
        this.setFunctionId(403);
    }

    public PositionQueryRequest()
    {
        super(403);
    }

    @Override
    public void setClientId(String clientId)
    {
        if (dataset != null)
        {
            dataset.addColumn("client_id");
            // The first setter called on an empty dataset appends the row that all later setters
            // update. Without it, updateString would have no row to target.
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("client_id", clientId);
        }
    }

    @Override
    public void setFundAccount(String fundAccount)
    {
        if (dataset != null)
        {
            dataset.addColumn("fund_account");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("fund_account", fundAccount);
        }
    }

    @Override
    public void setSessionNo(String sessionNo)
    {
        if (dataset != null)
        {
            // The column is spelled SessionNo, mixed case, unlike the snake-case names around it.
            // Reads must use the same spelling.
            dataset.addColumn("SessionNo");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("SessionNo", sessionNo);
        }
    }

    @Override
    public void setOpEntrustWay(String entrustWay)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_entrust_way");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", entrustWay);
        }
    }

    public void setPositionStr(String positionStr)
    {
        if (dataset != null)
        {
            // The value goes into position_str as given. Nothing here validates or builds it.
            dataset.addColumn("position_str");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("position_str", positionStr);
        }
    }

    public void setStockAccount(String stockAccount)
    {
        if (dataset != null)
        {
            // stock_account is written with the same add-column, ensure-row, update steps, so its
            // setter can be called before or after the others.
            dataset.addColumn("stock_account");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("stock_account", stockAccount);
        }
    }

    @Override
    public void setOpStation(String opStation)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_station");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("op_station", opStation);
        }
    }

    @Override
    public void setPassword(String password)
    {
        if (dataset != null)
        {
            dataset.addColumn("password");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("password", password);
        }
    }

    public void setStockCode(String stockCode)
    {
        if (dataset != null)
        {
            // setStockCode and getStockCode both address the stock_code column of the same
            // dataset.
            dataset.addColumn("stock_code");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("stock_code", stockCode);
        }
    }

    @Override
    public void setBranchNo(String branchNo)
    {
        if (dataset != null)
        {
            dataset.addColumn("branch_no");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("branch_no", branchNo);
        }
    }

    @Override
    public void setEntrustSafety(String argin)
    {
        if (dataset != null)
        {
            dataset.addColumn("entrust_safety");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("entrust_safety", argin);
        }
    }

    /**
     * 交易所类别
     *
     */
    public String getExchangeType()
    {
        if (dataset != null)
        {
            return dataset.getString("exchange_type");
        }
        // Like every getter in this class, a missing dataset yields an empty string rather than
        // null.
        return "";
    }

    public String getStockCode()
    {
        if (dataset != null)
        {
            return dataset.getString("stock_code");
        }
        return "";
    }

    @Override
    public void setExchangeType(String exchangeType)
    {
        if (dataset != null)
        {
            // setExchangeType writes the exchange_type column that getExchangeType reads.
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 成本价
     *
     */
    public String getCostPrice()
    {
        if (dataset != null)
        {
            // cost_price comes back as a raw string. No numeric parsing happens here, so callers
            // convert it themselves.
            return dataset.getString("cost_price");
        }
        return "";
    }

    /**
     * 当前数量
     *
     */
    public String getCurrentAmount()
    {
        if (dataset != null)
        {
            // current_amount and enable_amount are separate columns, each read as an unparsed
            // string.
            return dataset.getString("current_amount");
        }
        return "";
    }

    /**
     * 可用数量
     *
     */
    public String getEnableAmount()
    {
        if (dataset != null)
        {
            return dataset.getString("enable_amount");
        }
        return "";
    }

    /**
     * 盈亏状况
     *
     */
    public String getIncomeBalance()
    {
        if (dataset != null)
        {
            // income_balance is returned as stored, with no sign or format handling.
            return dataset.getString("income_balance");
        }
        return "";
    }

    /**
     * 最新价
     *
     */
    public String getLastPrice()
    {
        if (dataset != null)
        {
            return dataset.getString("last_price");
        }
        return "";
    }

    /**
     * 参考市值
     *
     */
    public String getMarketValue()
    {
        if (dataset != null)
        {
            // market_value is read as a raw string like the other figures.
            return dataset.getString("market_value");
        }
        return "";
    }

    /**
     * 交易席位
     *
     */
    public String getSeat()
    {
        if (dataset != null)
        {
            // seat is a plain column read with the empty-string fallback.
            return dataset.getString("seat");
        }
        return "";
    }

    /**
     * 证券名称
     */
    public String getStockName()
    {
        if (dataset != null)
        {
            return dataset.getString("stock_name");
        }
        return "";
    }
}
