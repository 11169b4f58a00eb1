/*
 * Builds a stock order request in the inherited dataset and reads entrust_no, error_no and
 * error_info back from it. The setters share one pattern: skip when the dataset is null, add the
 * named column, append a row only when the dataset is empty, then write the string. The getters
 * read columns that no setter here writes, so they return data only once the dataset holds those
 * columns from elsewhere. There are two constructors. One passes a byte buffer to TradeBusiness
 * and then calls setFunctionId with 7704; the other passes 7704 straight to super.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * <p>Description: <br>
 *股票委托
 */

public class StockEntrustInfo extends TradeBusiness
{
    /**
     * setFunctionId runs after super(pszBuff) returns, using the same number the no-argument
     * constructor passes to super(int).
     */
    public StockEntrustInfo(byte[] pszBuff)
    {
        super(pszBuff);		
        super.setFunctionId(7704);
    }
    /**
     * Does nothing on a null dataset. Otherwise client_id is added, and a row is appended only if
     * the dataset is empty.
     */
    @Override
    public void setClientId(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("client_id");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("client_id",value);
        }

	}

	@Override
	public void setFundAccount(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("fund_account");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("fund_account",value);
        }

	}

	/**
	 * Uses the column name SessionNo exactly as written, in mixed case, unlike the snake_case
	 * names used elsewhere.
	 */
	@Override
	public  void setSessionNo(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("SessionNo");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("SessionNo",value);
        }

	}

	@Override
	public void setOpEntrustWay(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("op_entrust_way");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("op_entrust_way",value);
        }

	}

	/**
	 * This setter is not an override. entrust_date is stored as the caller's string, with no
	 * format check.
	 */
	public void setEntrustDate(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("entrust_date");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("entrust_date",value);
        }

	}

	/**
	 * Returns error_info, or an empty string when no dataset is attached.
	 */
	@Override
	public String getErrorInfo()
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
            return cDataSet.getString("error_info");
        else
            return "";
	}

	/**
	 * This setter is not an override. serial_no is written as text, for example into the same row
	 * as entrust_date when both are set on a fresh dataset.
	 */
	public void setSerialNo(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("serial_no");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("serial_no",value);
        }

	}

	@Override
	public void setOpStation(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("op_station");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("op_station",value);
        }

	}

	@Override
	public void setPassword(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("password");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("password",value);
        }

	}

	/**
	 * stock_account is added here as a plain setter, without the override marker.
	 */
	public void setStockAccount(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("stock_account");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("stock_account",value);
        }

	}

	@Override
	public void setBranchNo(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("branch_no");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("branch_no",value);
        }

	}

	/**
	 * entrust_safety is written as given and is not interpreted here.
	 */
	@Override
	public void setEntrustSafety(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("entrust_safety");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("entrust_safety",value);
        }

	}

	/**
	 * No setter fills entrust_no, so this returns whatever the dataset already holds for that
	 * column. It returns an empty string when the dataset is null.
	 */
	public String getEntrustNo()
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
            return cDataSet.getString("entrust_no");
        else
          return "";
	}

	/**
	 * Reads error_no as a string, alongside getErrorInfo, which reads error_info. Both return an
	 * empty string when the dataset is null.
	 */
	public String getErrorNo8()
	{
		Dataset cDataSet=dataset;
		if (cDataSet!=null)
			return cDataSet.getString("error_no");
		else
		  return "";
	}

	/**
	 * exchange_type is stored verbatim, and allowed values are not checked here.
	 */
	@Override
	public void setExchangeType(String value)
	{
        Dataset cDataSet=dataset;
        if (cDataSet!=null)
        {
            cDataSet.addColumn("exchange_type");
            if (cDataSet.getRowCount()==0)
                cDataSet.appendRow();
            cDataSet.updateString("exchange_type",value);
        }

	}
	
	/**
	 * Passes 7704 directly to super(int), the same number the buffer-based constructor sets
	 * through setFunctionId.
	 */
	public StockEntrustInfo()
	{
	  super(7704);
	}

}
