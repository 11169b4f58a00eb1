/*
 * Builds a function 713 query. The direct setters write action, date range, sort direction and
 * exchange type into one dataset row, creating it on first use. The getters read fund account and
 * client id back, with an empty-string fallback. Three further setters use the inherited
 * insertString helper instead.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class TradeHistoryQuery extends BusinessRequest {

	@Override
	public String getFundAccount() {
	    if (null != dataset) {
	        return dataset.getString("fund_account");
	    }
	    return "";
	}


	public void setActionIn(String value) {
	    if (null != dataset) {
	        dataset.addColumn("action_in");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("action_in", value);
	    }
	}

	@Override
	public String getClientId() {
	    if (null != dataset) {
	        return dataset.getString("client_id");
	    }
	    return "";
	}


	/**
	 * begin_date is a different column from the start_date written by setStartDate, so the two
	 * date setters never replace each other.
	 */
	public void setBeginDate(String value) {
	    if (null != dataset) {
	        dataset.addColumn("begin_date");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("begin_date", value);
	    }
	}


	/**
	 * No check that end_date falls after begin_date; both pass through as strings.
	 */
	public void setEndDate(String value) {
	    if (null != dataset) {
	        dataset.addColumn("end_date");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("end_date", value);
	    }
	}


	public void setSortDirection(String value) {
	    if (null != dataset) {
	        dataset.addColumn("sort_direction");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("sort_direction", value);
	    }
	}


	@Override
	public void setExchangeType(String value) {
	    if (null != dataset) {
	        dataset.addColumn("exchange_type");
	        if (dataset.getRowCount() == 0) 
	            dataset.appendRow();
	        dataset.updateString("exchange_type", value);
	    }
	}

    public TradeHistoryQuery(){
    	super(713);
	}

	/**
	 * query_flag and query_type are separate columns that are set independently.
	 */
	public void setQueryFlag(String value) {
		insertString("query_flag", value);
	}

	public void setQueryType(String value) {
		insertString("query_type", value);
	}

	public void setStartDate(String value) {
		insertString("start_date", value);
	}
}
