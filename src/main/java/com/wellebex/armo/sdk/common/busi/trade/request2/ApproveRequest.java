/*
 * Builds a request for function id 284 by writing string fields into the inherited dataset and
 * reading results back from it. Most setters share one routine: skip everything when dataset is
 * null, add the named column, append a row only if none exists, then write the value. A second run
 * of calls, such as setMotionId then setApproveAmount on an empty dataset, appends one row on the
 * first call; on the second the row count is already 1, so no second row is added.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ApproveRequest extends TradeBusiness {
    
    /**
     * A null dataset makes the call do nothing, with no error, so the value is lost without
     * notice.
     */
    public void setApproveAmount(String approveAmount) {
        if(dataset != null) {
            dataset.addColumn("approve_amount");
            // updateString needs a row to write into; the count check keeps later setters from
            // adding extra rows.
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("approve_amount", approveAmount);
        }
    }
    public void setMotionId(String motionId) {
        if(dataset != null) {
            dataset.addColumn("motion_id");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("motion_id", motionId);
        }
    }
    public void setOpposeAmount(String opposeAmount) {
        if(dataset != null) {
            dataset.addColumn("oppose_amount");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("oppose_amount", opposeAmount);
        }
    }
    
    /**
     * Returns an empty string rather than null when there is no dataset, so callers can compare
     * without a null check.
     */
    public String getRequestId() {
        if(dataset != null) {
            return dataset.getString("request_id");
        }
        else {
            return "";
        }
    }
    public void setPlacardId(String placardId) {
        if(dataset != null) {
            dataset.addColumn("placard_id");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("placard_id", placardId);
        }
    }
    public void setStockAccount(String stockAccount) {
        if(dataset != null) {
            dataset.addColumn("stock_account");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("stock_account", stockAccount);
        }
    }
    public void setStockCode(String stockCode) {
        if(dataset != null) {
            dataset.addColumn("stock_code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stockCode);
        }
    }
    public void setWaiveAmount(String waiveAmount) {
        if(dataset != null) {
            dataset.addColumn("waive_amount");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("waive_amount", waiveAmount);
        }
    }
    
    /**
     * The id is set after super(buffer) returns, so both constructors end up with function id 284.
     */
    public ApproveRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(284);
    }
    
    public ApproveRequest() {
        super(284);
    }

	/**
	 * Reads through the inherited getString rather than the dataset branch above, so this method
	 * itself has no null fallback.
	 */
	public String getRequestNo() {
		return getString("request_no");
	}

	/**
	 * Uses the inherited insertString; the null check and row step seen in the other setters are
	 * not in this method.
	 */
	public void setAbstainAmount(String value) {
		insertString("abstain_amount", value);
	}
}
