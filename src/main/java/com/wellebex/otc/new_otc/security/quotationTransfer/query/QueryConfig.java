/*
 * Holds one query screen's settings: the function id to send, whether the date range search is
 * shown, extra request fields, and a column filter for results. Fields are set only in the
 * constructor. extraParams may be null, and requestData then adds no extra fields.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import java.util.HashMap;

/**
 * 查询配置
 */
public class QueryConfig {

	private int functionId;
	private boolean dateSearchEnabled;
	private HashMap<String, String> extraParams;
	private HashMap<String, String> columnFilter;

	public QueryConfig(int functionId, boolean dateSearchEnabled, HashMap<String, String> extraParams,
					   HashMap<String, String> columnFilter) {
		this.functionId = functionId;
		this.dateSearchEnabled = dateSearchEnabled;
		this.extraParams = extraParams;
		this.columnFilter = columnFilter;
	}

	public boolean isDateSearchEnabled() {
		return dateSearchEnabled;
	}

	public int getFunctionId() {
		return functionId;
	}

	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}

	public HashMap<String, String> getColumnFilter() {
		return columnFilter;
	}
}
