/*
 * Builds and reads the login request for function 264. Each setter writes one login field into the
 * inherited dataset in three steps: add the column, append a row while the dataset is still empty,
 * then update that column. Because of this, setters may be called in any order and still fill a
 * single shared row. The two getters read error_code and error_result from the same dataset and
 * return an empty string when none exists.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 3.0重定义登录业务请求包
 */
public class LoginRequest extends TradeBusiness
{
    public LoginRequest()
    {
        super(264);
    }

    public LoginRequest(byte[] buff)
    {
        // setFunctionId runs after super(buff), so an object built from a received buffer still
        // reports function 264.
        super(buff);
        this.setFunctionId(264);
    }

    @Override
    public void setClientId(String clientId)
    {
        if (dataset != null)
        {
            dataset.addColumn("client_id");
            // Without this row, the first updateString would have no row to write to. For example,
            // setClientId followed by setPassword appends one row on the first call and reuses it
            // on the second.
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
            // The column is named SessionNo in mixed case, unlike the snake-case names of the
            // other fields. Anything reading it back must use that exact spelling.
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

    public void setBatchInfo(String batchInfo)
    {
    	if (dataset != null)
        {
            // batch_info gets the same add-column, ensure-row, update treatment as the inherited
            // fields.
            dataset.addColumn("batch_info");
            if(dataset.getRowCount() == 0)
            {
            	dataset.appendRow();
            }
            dataset.updateString("batch_info", batchInfo);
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

    /**
     * 设置营业部代码
     */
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
     * 错误码
     *
     */
    public String getErrorCode()
    {
        if (dataset != null)
        {
            // Reads error_code from the same dataset the setters fill. With no dataset it yields
            // an empty string, never null.
            return dataset.getString("error_code");
        }
        return "";
    }

    /**
     * 错误信息
     */
    public String getErrorResult()
    {
        if (dataset != null)
        {
            // Reads error_result, a separate column from error_code, with the same empty-string
            // fallback.
            return dataset.getString("error_result");
        }
        return "";
    }
}
