/*
 * Turns a JSON K-line history reply into an OHLCResponse. Header fields are copied first, then
 * each row of the kline array becomes one OHLCItem whose cells are matched by position to the
 * caller's column names. Prices and volume pass through FormatUtility with the "bk" kind, and each
 * item's datetime is built from its trade day plus, for minute data, its time.
 */
package com.drateto.core.parser.chart;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryKLineParser {

	/**
	 * 解析歷史K線報價
	 * 
	 * @param msg JSON 資料
	 * @param isMinOrder 為 true 時 datetime 包含時間
	 * @param columnName 欄位順序
	 * @return 解析結果
	 */
	public static OHLCResponse parseOHLCResponse(String msg, boolean isMinOrder, String[] columnName) {
		// The response is created before any check, so an empty message or a parse failure still
		// returns a non-null object. On failure it keeps whatever header fields were set before
		// the exception.
		OHLCResponse response = new OHLCResponse();
		if (TextUtils.isEmpty(msg)) {
			return response;
		}

		try {
			JSONObject jObject = new JSONObject(msg);
			response.code = jObject.optString("code");
			response.total = jObject.optInt("total");
			response.begin = jObject.optInt("begin");
			response.end = jObject.optInt("end");

			// getJSONArray throws when kline is missing, which jumps to the catch and leaves
			// historyItems unassigned.
			JSONArray jArray = jObject.getJSONArray("kline");

			if (jArray != null && jArray.length() > 0) {
				response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
				
				JSONArray jArray2 = null;
				OHLCItem item = null;
				int jsonLength = jArray.length();
				
				for (int i = 0; i < jsonLength; i++) {
					item = new OHLCItem();
					jArray2 = jArray.optJSONArray(i);
					String tradeDay = "";
					// Cell ji is read by the name in columnName[ji], so columnName must be at
					// least as long as each row; names with no case below are skipped.
					for(int ji=0; ji<jArray2.length(); ji++) {
						String key = columnName[ji];
						switch (key) {
						case "tradeDay": { // 日期
							tradeDay = jArray2.optString(ji);
						} break;
						case "time": { // 時間
							String itmeStr = jArray2.optString(ji);
							item.time = itmeStr;
							break;
						}
                        case "highBlockIndex": { // 最高
                            item.highPrice = jArray2.optString(ji);
                            item.highPrice = FormatUtility.formatPrice(item.highPrice,
                                    "bk");
                        } break;
                        case "blockIndex": { // 收盤價
                            item.closePrice = jArray2.optString(ji);
                            item.closePrice = FormatUtility.formatPrice(item.closePrice,
                                    "bk");
                        } break;
                        case "openBlockIndex": { // 開盤價
                            item.openPrice = jArray2.optString(ji);
                            item.openPrice = FormatUtility.formatPrice(item.openPrice,
                                    "bk");
                        } break;
                        case "lowBlockIndex": { // 最低價
                            item.lowPrice = jArray2.optString(ji);
                            item.lowPrice = FormatUtility.formatPrice(item.lowPrice, "bk");
                        } break;
                        case "preCloseBlockIndex": { // 參考價
                            item.reference_price = jArray2.optString(ji);
                            item.reference_price = FormatUtility.formatPrice(item.reference_price, "bk");
                        } break;
                        case "totalTrdVolume": { // 成交量
                            item.tradeVolume = jArray2.optString(ji);
                            item.tradeVolume = FormatUtility.formatVolumeRowData(item.tradeVolume, "bk");
                        } break;
                        case "totalTradeMoney": { // 成交金額
                            // Trade money is stored as received, without formatting.
                            item.transaction_price = jArray2.optString(ji);
                        } break;
					}
				}
					// Padding runs after every cell is read, so it does not depend on where time
					// sits in the row; e.g. "93000" becomes "093000", while times starting with
					// other digits stay as they are.
					if (!TextUtils.isEmpty(item.time) && item.time.startsWith("9")) { // 補齊前面的0
						item.time = "0" + item.time;
					}

					// tradeDay starts as "", so a row without a tradeDay column yields a datetime
					// of just the time, or "" for non-minute data.
					if (isMinOrder) {
						item.datetime = tradeDay + item.time;
					} else {
						item.datetime = tradeDay;
					}
					response.historyItems.add(item);
				}
			}
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return response;
	}
}
