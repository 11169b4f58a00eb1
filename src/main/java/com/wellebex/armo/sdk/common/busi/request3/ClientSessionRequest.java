/*
 * Builds and reads the request for function 7439, which carries client fields in the inherited
 * dataset. Every setter follows one pattern: add the named column, append a row if the dataset has
 * none, then update that column. Every getter reads one named column and returns an empty string
 * when no dataset exists. Both constructors leave the function id at 7439.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 获取客户信息
 */
public class ClientSessionRequest extends TradeBusiness
{
    /**
     * Builds from a received byte buffer. setFunctionId runs after super(buff), so whatever id the
     * superclass took from the buffer, this object reports 7439.
     */
    public ClientSessionRequest(byte[] buff)
    {
        super(buff);
        this.setFunctionId(7439);
    }

    public ClientSessionRequest()
    {
        super(7439);
    }

    @Override
    public String getFundAccount()
    {
        if (dataset != null)
        {
            return dataset.getString("fund_account");
        }
        // An empty string, not null, stands for a missing dataset.
        return "";
    }

    @Override
    public void setFundAccount(String fundAccount)
    {
        if (dataset != null)
        {
            dataset.addColumn("fund_account");
            // When the dataset holds no rows yet, the first setter appends one so updateString has
            // a row to write to. Later setters see a nonzero count and reuse that row. For
            // example, setFundAccount then setPassword appends once, and both values land in the
            // same record.
            if (dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("fund_account", fundAccount);
        }
    }

    @Override
    public void setOpEntrustWay(String entrustWay)
    {
        if (dataset != null)
        {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", entrustWay);
        }
    }

    /**
     * 错误信息
     */
    @Override
    public String getErrorInfo()
    {
        if (dataset != null)
        {
            return dataset.getString("error_info");
        }
        return "";
    }

    /**
     * 客户号
     */
    @Override
    public String getClientId()
    {
        if (dataset != null)
        {
            return dataset.getString("client_id");
        }
        return "";
    }

    @Override
    public void setOpStation(String opStation)
    {
        if (dataset != null)
        {
            // The column is added before the row check, so a row appended here already carries the
            // op_station column.
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0)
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
            if (dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("password", password);
        }
    }

    @Override
    public void setBranchNo(String branchNo)
    {
        if (dataset != null)
        {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("branch_no", branchNo);
        }
    }
}
