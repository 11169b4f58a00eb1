/*
 * Builds a one-row request for function 262 on the dataset inherited from TradeBusiness, and reads
 * result columns back from that dataset. Each setter runs only when the dataset exists. It adds
 * its column, appends a row only if none is present, then writes the value, so the first setter
 * call creates the row that later calls fill in. Getters read the error columns and return an
 * empty string when there is no dataset. A request is made either from the function id alone or
 * from a received byte buffer.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BatchResultRequest extends TradeBusiness{

	/**
	 * 输入序列
	 */
	@Override
	public void setClientId(String clientId) {
		// With no dataset the call is silently dropped, so values set before the dataset exists
		// are lost.
		if(dataset != null){
			dataset.addColumn("client_id");
			// This guard makes repeated setters share one row instead of each appending a new one.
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
	 * Unlike the neighbouring setters this one is not an override, so batch_info is specific to
	 * this request.
	 */
	public void setBatchInfo(String batchInfo){
		if(dataset != null){
			dataset.addColumn("batch_info");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();			
			dataset.updateString("batch_info", batchInfo);
		}
	}	
	/**
	 * 输出序列
	 */
	@Override
	public String getErrorInfo() {
		// Returns "" rather than null when there is no dataset, so callers can compare the result
		// without a null check.
		if(dataset != null)
			return dataset.getString("error_info");
		else
		return "";
	}
	public String getErrorCode() {
		if(dataset != null)
			return dataset.getString("error_code");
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
	 * Reads the error_no column and, like the other getters, gives "" when the dataset is missing.
	 */
	public String getErrorNo10() {
		if(dataset != null)
			return dataset.getString("error_no");
		else
			return "";
	}
	public String getErrorResult() {
		if(dataset != null)
			return dataset.getString("error_result");
		else
			return "";
	}
	public BatchResultRequest(){
		super(262);
	}
	/**
	 * Rebuilds the request from a received buffer, then sets the function id to 262, as the
	 * no-argument constructor does.
	 */
	public BatchResultRequest(byte[] buff){				
		super(buff);
		setFunctionId(262);
	}
	

}
