/*
 * Builds a trade-business request by writing string fields into a dataset that holds one row.
 * Every setter follows one pattern: it does nothing when dataset is null, adds its column, appends
 * a row only if none exists, and then writes the value into that row. Setters can therefore be
 * called in any order, and all their values land in the same row. getErrorInfo reads error_info
 * back and gives an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustRequest extends TradeBusiness 
{
	@Override
	public  void	setClientId(String clientId)
	{
		// A null dataset makes this setter, like every other setter here, a silent no-op: nothing
		// is written and no error is raised.
		if(dataset != null)
		{
			dataset.addColumn("client_id");
			// Because of the row-count check, the first setter called creates the single row and
			// every later setter writes into it instead of adding another.
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("client_id",clientId);
		}
	}
	@Override
	public  void	setFundAccount(String fundAccount)
	{
		if(dataset != null)
		{
			dataset.addColumn("fund_account");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account",fundAccount);
		}
	}
	@Override
	public  void	setSessionNo(String sessionNo)
	{
		if(dataset != null)
		{
			// The column is named SessionNo in this mixed casing, unlike the lower snake_case
			// names used by the other setters.
			dataset.addColumn("SessionNo");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("SessionNo",sessionNo);
		}
	}
	@Override
	public  void	setOpEntrustWay(String opEntrustWay)
	{
		if(dataset != null)
		{
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way",opEntrustWay);
		}
	}
	public void	setEntrustNo(String entrustNo)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_no",entrustNo);
		}
	}
	@Override
	public String getErrorInfo()
	{
		// Returns an empty string rather than null when no dataset exists, so callers can use the
		// result without a null check.
		if(dataset != null)		
			return  dataset.getString("error_info");
		else
			return "";	
		
	}
	public  void	setStockCode(String stockCode)
	{
		if(dataset != null)
		{
			dataset.addColumn("stock_code");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code",stockCode);
		}
	}
	@Override
	public  void	setOpStation(String opStation)
	{
		if(dataset != null)
		{
			dataset.addColumn("op_station");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station",opStation);
		}
	}
	
	@Override
	public  void	setPassword(String password)
	{
		if(dataset != null)
		{
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password",password);
		}
	}
	
	@Override
	public  void	setBranchNo(String branchNo)
	{
		if(dataset != null)
		{
			dataset.addColumn("branch_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no",branchNo);
		}
	}
	@Override
	public  void	setEntrustSafety(String entrustSafety)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_safety");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_safety",entrustSafety);
		}
	}
	
	@Override
	public  void	setExchangeType(String exchangeType)
	{
		if(dataset != null)
		{
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type",exchangeType);
		}
	}
	
	
	/**
	 * Passes the fixed number 7606 to the TradeBusiness constructor; this class has no byte-array
	 * constructor.
	 */
	public EntrustRequest()
    {
        super(7606);
    }
}
