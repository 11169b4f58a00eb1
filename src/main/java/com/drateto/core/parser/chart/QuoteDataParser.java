/*
 * Parses quote replies for charts and block indices into response objects. parseChartResponse
 * reads a JSON line array, matching each row's cells to caller-given column names, and builds a
 * main timestamp from the reply's date and time. parsePlateIndexResponse splits a delimited text
 * message into records and fields, maps each field through a numeric column code to a
 * PlateIndexItem field, then lets the item compute change rates and format itself. distinctColumns
 * prepares such code lists by dropping repeats and expanding the code -3 into date and time.
 */
package com.drateto.core.parser.chart;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.PlateIndexItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.parser.Delimiters;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.PlateIndexResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteDataParser {
	/**
	 * Column codes used when the caller passes none, indexed by field position: field 0 is read as
	 * code 56 (block number), and fields 1 to 59 as codes 1 to 59 in order, so position 56 maps to
	 * code 56 as well.
	 */
	private int defaultColumns[] = { 56, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25
			, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52
			, 53, 54, 55, 56, 57, 58, 59 };

	/**
	 * Returns the codes in first-seen order with repeats dropped, or null for a null or empty
	 * input. The code -3 becomes 1 followed by 2; e.g. {-3, 3, 1} adds 1, 2, 3 and then skips the
	 * repeated 1, giving {1, 2, 3}.
	 */
	public static int[] distinctColumns(int[] originColumns) {
		Collection<Integer> columns = null;
		if(originColumns == null || originColumns.length == 0) {
			return null;
		}
		// LinkedHashSet keeps insertion order, which matters because the result is a column order
		// matched to field positions.
		columns = new LinkedHashSet<Integer>();
		for(int column : originColumns) {
			// -3 展開為日期(1)與時間(2)
			if(column == -3) {
				columns.add(1);
				// After adding 1, the loop variable becomes 2 so the shared add below inserts the
				// time code.
				column = 2;
			}
			columns.add(column);
		}
		int[] _columns = new int[columns.size()];
		int index = 0;
		for(int column : columns) {
			_columns[index++] = column;
		}
		return _columns;
	}

	/**
	 * Reads only date and time, close, volume and reference price cells. Unlike the history
	 * parser, a missing line array leaves historyItems set to an empty list rather than
	 * unassigned.
	 */
	public ChartResponse parseChartResponse(String source, String[] columns) {
		ChartResponse rsp = new ChartResponse();
		if (TextUtils.isEmpty(source)) {
			return rsp;
		}
		CopyOnWriteArrayList<OHLCItem> items = null;
		try {
			JSONObject obj = new JSONObject(source);
			String date = obj.optString("date");
			String time = obj.optString("time"); // 時間
			// optString gives "" for a missing field, so no padding happens then; times starting
			// with 8 or 9 get a leading 0, e.g. "85959" becomes "085959".
			if (!TextUtils.isEmpty(time) && (time.startsWith("9") || time.startsWith("8"))) { // 補齊前面的0
				time = "0" + time;
			}
			rsp.mainTime = date + time;
			items = new CopyOnWriteArrayList<OHLCItem>();
			rsp.historyItems = items;
			// optJSONArray returns null when line is absent; the loop condition tests for that, so
			// the item list stays empty.
			JSONArray array = obj.optJSONArray("line");
			OHLCItem item = null;
			JSONArray item_array = null;
			for (int i = 0; array != null && i < array.length(); i++) {
				item_array = array.optJSONArray(i);
				item = new OHLCItem();
				String tradeDay = null;
				String sTime = null;
				for (int column = 0; column < columns.length; column++) {
					switch (columns[column]) {
					case "tradeDay": { // 日期
						tradeDay = item_array.optString(column);
					} break;
					case "time": { // 時間
						sTime = item_array.optString(column);
						if (!TextUtils.isEmpty(sTime) && sTime.startsWith("9")) { // 補齊前面的0
							sTime = "0" + sTime;
						}
						// Uses the tradeDay read so far, so the tradeDay column must come before
						// time in columns, otherwise the prefix is the text "null".
						item.datetime = tradeDay + sTime;
						// Keeps at most 12 characters; e.g. an 8-character day plus a padded
						// 6-character time gives 14, and the last two are dropped.
						if (item.datetime != null && item.datetime.length() > 12) {
							item.datetime = item.datetime.substring(0, 12);
						}
					} break;
					case "blockIndex": {// 處理指數收盤價
						item.closePrice = item_array.optString(column); // blockIndex
						item.closePrice = FormatUtility.formatPrice(item.closePrice, "bk");
					} break;
					case "totalTrdVolume": {// 成交量
						item.tradeVolume = FormatUtility.formatVolumeRowData(item_array.optString(column), "bk");
					} break;
					case "preCloseBlockIndex": {// 參考價
						item.reference_price = item_array.optString(column); // reference_price --> preCloseBlockIndex
						item.reference_price = FormatUtility.formatPrice(item.reference_price, "bk");
					} break;
					}
				}
				// Every row is added, even one where no column matched and nothing was assigned by
				// this loop.
				items.add(item);
			}
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return rsp;
	}

	/**
	 * 板塊指數資料解析
	 *
	 * @param msg 以分隔符號組成的資料
	 * @param columns 欄位順序, 為 null 時使用預設欄位
	 */
	public PlateIndexResponse parsePlateIndexResponse(String msg, int columns[]) {
		// An empty message returns a response with indexItems unassigned; otherwise each record
		// becomes exactly one item in indexItems.
		PlateIndexResponse rsp = new PlateIndexResponse();
		if (TextUtils.isEmpty(msg)) {
			return rsp;
		}
		// Defaults apply only for null; an empty array gives zero columns, so each item holds only
		// what the two calls after the field loop produce.
		if (columns == null) {
			columns = defaultColumns;
		}

		List<PlateIndexItem> list = new ArrayList<PlateIndexItem>();
		// String.split treats the delimiters as regular expressions and drops trailing empty
		// strings, so trailing separators add no empty record or field.
		String rows[] = msg.split(Delimiters.RECORD_SEP);
		for (String row : rows) {
			String items[] = row.split(Delimiters.FIELD_SEP);
			int length = items.length;
			// Taking the shorter length ignores surplus fields and leaves fields missing from a
			// short row unassigned.
			length = Math.min(length, columns.length);
			PlateIndexItem item = new PlateIndexItem();
			for (int column = 0; column < length; column++) {
				String value = items[column];
				switch (columns[column]) {
				case 1: { // 日期
					///////////////////////////////////
					// 日期
					///////////////////////////////////
					item.dateTime = value;
				} break;
				// Appends to the value set by code 1, so code 1 must precede code 2 in columns;
				// distinctColumns expands -3 in that order.
				case 2: { // 時間
					///////////////////////////////////
					// 時間
					///////////////////////////////////
					item.dateTime += value;
				} break;
				case 3: {
					///////////////////////////////////
					// 板塊指數
					///////////////////////////////////
					item.blockIndex = value;
				} break;
				case 4: {
					///////////////////////////////////
					// 板塊漲跌幅
					///////////////////////////////////
					item.blockChg = FormatUtility.formatByPower(value, 2);
				} break;
				case 5: {
					///////////////////////////////////
					// 均漲幅
					///////////////////////////////////
					item.averageChg = FormatUtility.formatByPower(value, 2);
				} break;
				case 6: {
					///////////////////////////////////
					// 換手率
					///////////////////////////////////
					item.turnoverRate = FormatUtility.formatByPower(value, 2);
				} break;
				case 7: {
					///////////////////////////////////
					// 漲跌家數, jsonArray
					///////////////////////////////////
					if (!TextUtils.isEmpty(value)) {
						try {
							JSONArray array = new JSONArray(value);
							item.ratioUpDown = new String[array.length()];
							for (int i = 0; i < array.length(); i++) {
								item.ratioUpDown[i] = array.optString(i);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} break;
				case 8: {
					///////////////////////////////////
					// 板塊累積漲跌幅
					///////////////////////////////////
					item.indexChg = FormatUtility.formatByPower(value, 2);
				} break;

				// Codes 9 and 10 use the same power-2 formatting as code 8.
				case 9: {
					item.indexChg5 = FormatUtility.formatByPower(value, 2);
				} break;
				case 10: {
					item.indexChg10 = FormatUtility.formatByPower(value, 2);
				} break;
				// From here to code 36, money amounts are stored as received, while volume codes
				// go through formatVolumeRowData with the "bk" kind.
				case 11: {
					///////////////////////////////////
					// 特大單淨流入
					///////////////////////////////////
					item.largeMoneyNetInflow = value;

				} break;
				case 12: {
					///////////////////////////////////
					// 大戶淨流入
					///////////////////////////////////
					item.bigMoneyNetInflow = value;

				} break;
				case 13: {
					///////////////////////////////////
					// 中戶淨流入
					///////////////////////////////////
					item.midMoneyNetInflow = value;

				} break;
				case 14: {
					///////////////////////////////////
					// 小戶淨流入
					///////////////////////////////////
					item.smallMoneyNetInflow = value;

				} break;
				case 15: {
					///////////////////////////////////
					// 主力流入
					///////////////////////////////////
					item.mainforceMoneyInflow = value;

				} break;
				case 16: {
					///////////////////////////////////
					// 主力流出
					///////////////////////////////////
					item.mainforceMoneyOutflow = value;

				} break;
				case 17: {
					///////////////////////////////////
					// 主力淨流入
					///////////////////////////////////
					item.mainforceMoneyNetInflow = value;
				} break;

				case 18: {
					item.mainforceMoneyNetInflow5 = value;
				} break;

				case 19: {
					item.mainforceMoneyNetInflow10 = value;
				} break;
				case 20: {
					///////////////////////////////////
					// 特大單買進量
					///////////////////////////////////
					item.largeVolumeB = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 21: {
					///////////////////////////////////
					// 特大單賣出量
					///////////////////////////////////
					item.largeVolumeS = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 22: {
					///////////////////////////////////
					// 特大單買進金額
					///////////////////////////////////
					item.largeMoneyB = value;

				} break;
				case 23: {
					///////////////////////////////////
					// 特大單賣出金額
					///////////////////////////////////
					item.largeMoneyS = value;

				} break;
				case 24: {
					///////////////////////////////////
					//大戶買進量
					///////////////////////////////////
					item.bigVolumeB = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 25: {
					///////////////////////////////////
					// 大戶賣出量
					///////////////////////////////////
					item.bigVolumeS = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 26: {
					///////////////////////////////////
					// 大戶買進金額
					///////////////////////////////////
					item.bigMoneyB = value;

				} break;
				case 27: {
					///////////////////////////////////
					// 大戶賣出金額
					///////////////////////////////////
					item.bigMoneyS = value;

				} break;
				case 28: {
					///////////////////////////////////
					// 中戶買進量
					///////////////////////////////////
					item.midVolumeB = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 29: {
					///////////////////////////////////
					// 中戶賣出量
					///////////////////////////////////
					item.midVolumeS = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 30: {
					///////////////////////////////////
					// 中戶買進金額
					///////////////////////////////////
					item.midMoneyB = value;

				} break;
				case 31: {
					///////////////////////////////////
					// 中戶賣出金額
					///////////////////////////////////
					item.midMoneyS = value;

				} break;
				case 32: {
					///////////////////////////////////
					// 小戶買進量
					///////////////////////////////////
					item.smallVolumeB = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 33: {
					///////////////////////////////////
					// 小戶賣出量
					///////////////////////////////////
					item.smallVolumeS = FormatUtility.formatVolumeRowData(value, "bk");

				} break;
				case 34: {
					///////////////////////////////////
					// 小戶買進金額
					///////////////////////////////////
					item.smallMoneyB = value;

				} break;
				case 35: {
					///////////////////////////////////
					// 小戶賣出金額
					///////////////////////////////////
					item.smallMoneyS = value;

				} break;
				case 36: {
					///////////////////////////////////
					// 成交金額
					///////////////////////////////////
					item.totalTrdMoney = value;

				} break;
				case 37: {
					item.blockFAMC = value;
				} break;
				case 38: {
					///////////////////////////////////
					// 市值
					///////////////////////////////////
					item.totalMarketValue = value;
				} break;

				case 39: {
					item.mainforceMoneyNetInflow20 = value;
				} break;
				case 40: {
					item.ratioMainforceMoneyNetInflow5 = value;
				} break;
				case 41: {
					item.ratioMainforceMoneyNetInflow10 = value;
				} break;
				case 42: {
					item.ratioMainforceMoneyNetInflow20 = value;
				} break;
				case 43: {
					///////////////////////////////////
					// 成交量
					///////////////////////////////////
					item.totalTrdVolume = FormatUtility.formatVolumeRowData(value, "bk");
				} break;
				case 44: {
					///////////////////////////////////
					// 開盤價
					///////////////////////////////////
					item.openBlockIndex = value;
				} break;
				case 45: {
					///////////////////////////////////
					// 最高
					///////////////////////////////////
					item.highBlockIndex = value;
				} break;
				case 46: {
					///////////////////////////////////
					// 最低
					///////////////////////////////////
					item.lowBlockIndex = value;
				} break;
				case 47: {
					///////////////////////////////////
					// 收盤
					///////////////////////////////////
					item.closeBlockIndex = value;
				} break;
				case 48: {
					///////////////////////////////////
					// 委比
					///////////////////////////////////
					item.committee = FormatUtility.formatByPower(value, 2);
				} break;
				case 49: {
					///////////////////////////////////
					// 委差
					///////////////////////////////////
					item.deviation = FormatUtility.formatVolumeRowData(value, "bk");
				} break;
				case 50: {
					item.buyNum = FormatUtility.formatVolumeRowData(value, "bk");
				} break;

				case 51: {
					item.sellNum = FormatUtility.formatVolumeRowData(value, "bk");
				} break;

				// TTM and LYR are formatted with power 4, not the 2 used for the ratios above.
				case 52: {
					///////////////////////////////////
					// TTM
					///////////////////////////////////
					item.ttm = FormatUtility.formatByPower(value, 4);
				} break;

				case 53: {
					///////////////////////////////////
					// LYR
					///////////////////////////////////
					item.lyr = FormatUtility.formatByPower(value, 4);
				} break;

				case 54: {
					item.marketRate = value;
				} break;

				case 55: {
					///////////////////////////////////
					// 板塊名稱
					///////////////////////////////////
					item.blockName = value;
				} break;

				// The suffix ".bk" is appended to the received number, e.g. "123" becomes
				// "123.bk".
				case 56: {
					///////////////////////////////////
					// 板塊編號
					///////////////////////////////////
					item.blockID = value + ".bk";
				} break;
				case 57: {
					///////////////////////////////////
					// 參考指數
					///////////////////////////////////
					item.preCloseBlockIndex = value;
				} break;
				case 58: {
					item.upsDowns = value;
				} break;
				case 59: {
					///////////////////////////////////
					// 振幅
					///////////////////////////////////
					item.amplitude = FormatUtility.formatByPower(value, 2);
				} break;
				}
			}
			///////////////////////////////////
			// 計算漲跌幅
			///////////////////////////////////
			item.caculateOptionChangeRate();
			///////////////////////////////////
			// 格式化不同欄位的值
			///////////////////////////////////
			item.formatColumnValue();
			// Both item calls above run only after every field of the row is read, so they see the
			// whole record before it is added.
			list.add(item);
		}
		rsp.indexItems = list;
		return rsp;
	}
}
