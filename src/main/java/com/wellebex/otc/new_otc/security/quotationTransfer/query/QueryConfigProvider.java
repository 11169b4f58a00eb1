/*
 * Maps an activity id to its QueryConfig through an if-else chain over five ids. An unknown id
 * leaves functionId at -1 and returns null, which makes QuotationTransferQueryActivity finish. Ids
 * ending 38 and 39 share function 10453; the withdraw id (38) also sends query_type "1" and keeps
 * only rows with withdraw_flag "1". Only ids ending 41 and 42 enable date search.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import java.util.HashMap;

/**
 * 查询配置提供者
 */
public class QueryConfigProvider {

	public static QueryConfig forActivity(String activityId) {

		// -1 means no id matched; only a positive id produces a config.
		int functionId = -1;
		boolean dateSearchEnabled = false;
		HashMap<String, String> extraParams = null;
		HashMap<String, String> columnFilter = null;

		// activityId must be non-null, since equals is called on it.
		if (activityId.equals("1-21-21-1-22")) {
			functionId = 397;

			extraParams = new HashMap<>();
			// The empty values are still inserted, so the request carries these fields with empty
			// text.
			extraParams.put("prod_code", "");
			extraParams.put("prod_type", "5");
			extraParams.put("trans_type", "");

		} else if (activityId.equals("1-21-21-1-38")) {
			// 意向撤单
			functionId = 10453;
			extraParams = new HashMap<>();
			extraParams.put("query_type", "1");
			columnFilter = new HashMap<>();
			columnFilter.put("withdraw_flag", "1");
			columnFilter.put("prod_prop", "HB0;HS0;HC2;1B0;1S0;1C2;OB0;OS0;OC2");
		} else if (activityId.equals("1-21-21-1-39")) {
			// 意向查询
			functionId = 10453;
			columnFilter = new HashMap<>();
			columnFilter.put("prod_prop", "HB0;HS0;HC2;1B0;1S0;1C2;OB0;OS0;OC2");
		} else if (activityId.equals("1-21-21-1-40")) {
			functionId = 10454;
			columnFilter = new HashMap<>();
			columnFilter.put("prod_prop", "HB0;HS0;HC2;1B0;1S0;1C2;OB0;OS0;OC2");
		} else if (activityId.equals("1-21-21-1-41")) {
			functionId = 10942;
			columnFilter = new HashMap<>();
			columnFilter.put("prod_prop", "HB0;HS0;HC2;1B0;1S0;1C2;OB0;OS0;OC2");
			dateSearchEnabled = true;
		} else if (activityId.equals("1-21-21-1-42")) {
			functionId = 10943;
			columnFilter = new HashMap<>();
			columnFilter.put("prod_prop", "HB0;HS0;HC2;1B0;1S0;1C2;OB0;OS0;OC2");
			dateSearchEnabled = true;
		}


		if (functionId > 0) {
			return new QueryConfig(functionId, dateSearchEnabled, extraParams, columnFilter);
		} else {
			return null;
		}
	}

}
