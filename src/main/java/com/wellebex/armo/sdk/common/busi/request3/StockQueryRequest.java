/*
 * Fills the request for function 513 and reads client_id, reserve_balance, stock_code and
 * valid_date back from the same inherited dataset. Setters skip when no dataset exists, add their
 * column, append a row only when there is none, and write the value into it. Getters return ""
 * without a dataset. A request built from a received buffer is read through the same getters.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockQueryRequest extends TradeBusiness{

	/**
	 * 输入序列
	 */
	@Override
	public void setClientId(String clientId) {
		// The setter does nothing when there is no dataset, so it never fails on a missing one.
		if(dataset != null){
			dataset.addColumn("client_id");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("client_id", clientId);
		}
	}
	
	@Override
	public void setFundAccount(String fundAccount) {
		if(dataset != null){
			dataset.addColumn("fund_account");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("fund_account", fundAccount);
		}
	}	
	
	@Override
	public void setSessionNo(String sessionNo){
		if(dataset != null){
			dataset.addColumn("SessionNo");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("SessionNo", sessionNo);
		}
	}	
	
	@Override
	public void setOpEntrustWay(String opEntrustWay){
		if(dataset != null){
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("op_entrust_way", opEntrustWay);
		}
	}	
	/**
	 * 输出序列
	 */
	@Override
	public String getClientId() {
		if(dataset != null)
			return dataset.getString("client_id");
		else
			return "";
	}
	
	@Override
	public void setOpStation(String opStation){
		if(dataset != null){
			dataset.addColumn("op_station");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("op_station", opStation);
		}
	}	
	@Override
	public void setPassword(String password){
		if(dataset != null){
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("password", password);
		}
	}
	@Override
	public void setBranchNo(String branchNo){
		if(dataset != null){
			dataset.addColumn("branch_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("branch_no", branchNo);
		}
	}	
	@Override
	public void setEntrustSafety(String entrustSafety){
		if(dataset != null){
			dataset.addColumn("entrust_safety");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("entrust_safety", entrustSafety);
		}
	}
	
	/**
	 * This class has no setter for this column, so its value comes from data already in the
	 * dataset, such as data parsed in the buffer constructor.
	 */
	public String getReserveBalance() {
		if(dataset != null)
			return dataset.getString("reserve_balance");
		else
			return "";
	}
	public String getStockCode() {
		if(dataset != null)
			return dataset.getString("stock_code");
		else
			return "";
	}
	/**
	 * Returns valid_date unchanged as a string, or "" without a dataset.
	 */
	public String getValidDate() {
		if(dataset != null)
			return dataset.getString("valid_date");
		else
			return "";
		
	}
	public StockQueryRequest(){
		super(513);
	}
	/**
	 * Parses a received buffer, then sets function id 513 to match the no-argument constructor.
	 */
	public StockQueryRequest(byte[] buff){				
		super(buff);
		setFunctionId(513);
	}
	

}
