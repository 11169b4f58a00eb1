/*
 * Fills a one-row request for function 511 through the dataset inherited from TradeBusiness,
 * covering identification and credential fields plus reserve balance, stock code and valid date.
 * Each setter skips when there is no dataset, adds its column, appends a row only if the dataset
 * is empty, and writes the value. This means the first setter called creates the row the others
 * write into. The setters match those of ClientInfoRequest, and only the function id differs. No
 * getters or buffer constructor are defined here.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockOrderRequest extends TradeBusiness{

	/**
	 * 输入序列
	 */
	@Override
	public void setClientId(String clientId) {
		// With no dataset the value is dropped silently.
		if(dataset != null){
			dataset.addColumn("client_id");
			// The row is appended only once; without this guard each setter would add another row.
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
	 * reserve_balance is taken as a string, so any numeric formatting is left to the caller.
	 */
	public void setReserveBalance(String reserveBalance){
		if(dataset != null){
			dataset.addColumn("reserve_balance");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("reserve_balance", reserveBalance);
		}
	}	

	public void setStockCode(String stockCode){
		if(dataset != null){
			dataset.addColumn("stock_code");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("stock_code", stockCode);
		}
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
	/**
	 * valid_date is stored as given; no format check happens here.
	 */
	public void setValidDate(String validDate){
		if(dataset != null){
			dataset.addColumn("valid_date");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("valid_date", validDate);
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
	 * Function id 511 is the only thing that separates this class from ClientInfoRequest.
	 */
	public StockOrderRequest(){
		super(511);
	}
	
	

}
