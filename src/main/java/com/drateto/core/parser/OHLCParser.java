/*
 * Parses a K-line JSON object into an OHLCResponse. The header values code, total, begin and end
 * are copied first. Each row of the "kline" array then becomes an OHLCItem by mapping row
 * positions onto columnNames and formatting prices and volume with the units passed in.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.OHLCResponse;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易日历线
 */
public class OHLCParser extends BaseParser {

	/**
	 * Row position j is read as columnNames[j]. "prevClose" has no matching case in parseOHLC, so
	 * a tenth value is read but not stored.
	 */
	private String[] columnNames = {
			"date",
			"open",
			"high",
			"low",
			"close",
			"volume",
			"amount",
			"avg",
			"prevsettleprice",
			"prevClose"
	};

	/**
	 * Returns the array itself, so a caller that changes it also changes the column mapping used
	 * by parseOHLC.
	 */
	public String[] getColumnNames() {
		return columnNames;
	}


	public OHLCResponse parseOHLC(String content, String chartValueUnit, String monetaryValueUnit) {

		OHLCResponse response = new OHLCResponse();
		try {
			JSONObject resultJSON = new JSONObject(content);
			response.code = resultJSON.optString("code");
			// optInt gives 0 for a missing or non-numeric key.
			response.total = resultJSON.optInt("total");
			response.begin = resultJSON.optInt("begin");
			response.end = resultJSON.optInt("end");
			JSONArray klinelArray = resultJSON.optJSONArray("kline");
			// historyItems stays null when "kline" is missing or empty.
			if (klinelArray != null && klinelArray.length() > 0) {
				response.historyItems = new CopyOnWriteArrayList<>();
				for (int i = 0; i < klinelArray.length(); i++) {
					OHLCItem item = new OHLCItem();
					JSONArray array = klinelArray.optJSONArray(i);
					for (int j = 0; j < array.length(); j++) {
						switch (columnNames[j]) {
							case "date":
								// datetime takes the first 8 characters and time the rest, so a
								// 12-character value splits 8 and 4, and an 8-character value
								// leaves time empty. A shorter value throws here, leaving both
								// unset while the other columns are still read.
								try {
									String dateStr = array.optString(j);
									item.datetime = dateStr.substring(0, 8);
									item.time = dateStr.substring(8);
								} catch (Exception E) {
									L.printStackTrace(E);
								}
								break;
							case "open":
								item.openPrice = formatPrice(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
							case "high":
								item.highPrice = formatPrice(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
							case "low":
								item.lowPrice = formatPrice(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
							case "close":
								item.closePrice = formatPrice(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
							case "volume":
								item.tradeVolume = formatVolume(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
							case "amount":
								// amount is kept as a plain whole number and skips the unit
								// formatting used for the price columns.
								item.transaction_price = String.valueOf(array.optLong(j));
								break;
							case "avg":
								item.averagePrice = formatPrice(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
							case "prevsettleprice":
								item.reference_price = formatPrice(array.optString(j), chartValueUnit, monetaryValueUnit);
								break;
						}
					}
					response.historyItems.add(item);
				}
			}
		} catch (Exception e) {
			// A failure keeps whatever rows were added before it.
			L.printStackTrace(e);
		}
		return response;
	}

}
