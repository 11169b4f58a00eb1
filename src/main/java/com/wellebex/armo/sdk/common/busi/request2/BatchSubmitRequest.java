/*
 * Fills the request row for function 264 with client, account, session, channel, station,
 * password, branch, safety and batch fields. Every setter follows one pattern: when the inherited
 * dataset is present, it adds the named column, appends a row only if there is none yet, and
 * writes the value. As a result, all setters share one row whatever order they run in. With no
 * dataset every setter does nothing and raises no error. Unlike most sibling request classes here,
 * only a no-argument constructor exists.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class BatchSubmitRequest extends BusinessRequest {

	@Override
	public void setClientId(String value) {
	    if (null != dataset) {
	        dataset.addColumn("client_id");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("client_id", value);
	    }
	}
	
	@Override
	public void setFundAccount(String value) {
	    if (null != dataset) {
	        dataset.addColumn("fund_account");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("fund_account", value);
	    }
	}
	
	@Override
	public void setSessionNo(String value) {
	    if (null != dataset) {
	        // The column is spelled SessionNo in mixed case, not snake_case like the other fields;
	        // LoginRequest2.getSessionNo reads the same spelling, so both must stay in step.
	        dataset.addColumn("SessionNo");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("SessionNo", value);
	    }
	}
	
	@Override
	public void setOpEntrustWay(String value) {
	    if (null != dataset) {
	        dataset.addColumn("op_entrust_way");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("op_entrust_way", value);
	    }
	}
	
	/**
	 * Takes the whole batch payload as one string; no parsing or splitting happens here.
	 */
	public void setBatchInfo(String value) {
	    if (null != dataset) {
	        dataset.addColumn("batch_info");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("batch_info", value);
	    }
	}
	
	@Override
	public void setOpStation(String value) {
	    if (null != dataset) {
	        dataset.addColumn("op_station");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("op_station", value);
	    }
	}
	
	@Override
	public void setPassword(String value) {
	    if (null != dataset) {
	        dataset.addColumn("password");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("password", value);
	    }
	}
	
	@Override
	public void setBranchNo(String value) {
	    if (null != dataset) {
	        dataset.addColumn("branch_no");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("branch_no", value);
	    }
	}
	
	@Override
	public void setEntrustSafety(String value) {
	    if (null != dataset) {
	        dataset.addColumn("entrust_safety");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("entrust_safety", value);
	    }
	}

	
    public BatchSubmitRequest(){
    	super(264);
	}
}
