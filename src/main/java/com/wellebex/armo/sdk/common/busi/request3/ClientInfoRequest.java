/*
 * Fills a one-row request for function 28412 through the dataset inherited from TradeBusiness.
 * Every setter follows the same steps: it skips when there is no dataset, adds its column, appends
 * a row only when the dataset is still empty, and then writes the string into that column. Because
 * of the row-count check, the first setter called creates the row that the later ones write into.
 * Unlike some sibling requests, this class has only the no-argument constructor and defines no
 * getters of its own.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ClientInfoRequest extends TradeBusiness{

	/**
	 * 输入序列
	 */
	@Override
	public void setClientId(String clientId) {
		// A null dataset makes the setter a no-op, and no error is raised.
		if(dataset != null){
			dataset.addColumn("client_id");
			// The row is appended once, by whichever setter runs first; later setters reuse it.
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
	 * reserve_balance, stock_code and valid_date are new setters here rather than overrides of
	 * TradeBusiness methods.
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
	 * valid_date is stored exactly as given; no format check happens here.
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
	 * Fixes the function id at 28412; this class offers no byte-buffer constructor like its
	 * siblings.
	 */
	public ClientInfoRequest(){
		super(28412);
	}
	
	

}
