/*
 * Parses delimited depositary receipt quotes. parseDRLinkQuote reads one record of up to eight
 * fields into a DRLinkQuoteitem. parseDRQuoteList splits the text into records of up to fifteen
 * fields, where positions 7 to 13 describe the original share and 14 holds the premium. Both
 * methods call initChangeRate only after every field of an item is set.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.DRLinkQuoteitem;
import com.drateto.core.bean.DRQuoteItem;
import com.drateto.core.response.DRLinkQuoteResponse;
import com.drateto.core.response.DRQuoteListResponse;

import java.util.ArrayList;

/**
 * 美股预托证
 *
 */
public class DRQuoteParser {
	public DRLinkQuoteResponse parseDRLinkQuote(String src) {
		DRLinkQuoteResponse response = new DRLinkQuoteResponse();
		// Empty input returns a response with no item set.
		if(!TextUtils.isEmpty(src)){
			String[] strs = src.split(Delimiters.FIELD_SEP);
			DRLinkQuoteitem drQuoteItem = new DRLinkQuoteitem();

			int length = strs.length;
			for(int i = 0; i < length; i++){
				String str = strs[i];
				// The branches are matched by index, so their order in the text does not matter.
				// Position 6 is the time, position 7 the premium, and any index past 7 is ignored.
				switch (i) {
				case 0:
					//代码
					drQuoteItem.code = str;
					break;
				case 1:
					//名称
					drQuoteItem.name = str;
					break;
				case 2:
					//分类
					drQuoteItem.subType = str;
					break;
				case 3:
					//最新价
					drQuoteItem.lastPrice = str;
					break;
				case 6:
					//时间
					drQuoteItem.dateTime = str;
					break;
				case 4:
					//昨收
					drQuoteItem.preClosePrice = str;
					break;
				case 5:
					//涨跌幅
					drQuoteItem.changeRate = str;
					break;
				case 7:
					//溢价率
					drQuoteItem.premium = str;
					break;
				}
			}
			// This runs after the loop so it sees every field that was present; fields missing
			// from a short record stay unset.
			drQuoteItem.initChangeRate();
			response.drLinkQuoteitem = drQuoteItem;
		}

		return response;
	}

	public DRQuoteListResponse parseDRQuoteList(String src) {
		DRQuoteListResponse response = new DRQuoteListResponse();
		if(!TextUtils.isEmpty(src)){
			String[] strs = src.split(Delimiters.RECORD_SEP);
			response.mDRQuoteItems = new ArrayList<>();
			for (String record : strs) {
				// Empty records, such as the one between two consecutive separators, produce no
				// item.
				if(!TextUtils.isEmpty(record)){
					String[] fieldStr = record.split(Delimiters.FIELD_SEP);
					if(fieldStr != null){
						DRQuoteItem drQuoteitem = new DRQuoteItem();

						int length = fieldStr.length;
						for(int i = 0; i < length; i++){
							String str = fieldStr[i];
							// Positions 0 to 6 describe the receipt, 7 to 13 the same properties
							// of the original share in the same order, and 14 the relative
							// premium.
							switch (i) {
							case 0:
								//代码
								drQuoteitem.code = str;
								break;
							case 1:
								//名称
								drQuoteitem.name = str;
								break;
							case 2:
								//分类
								drQuoteitem.subType = str;
								break;
							case 3:
								//最新价
								drQuoteitem.lastPrice = str;
								break;
							case 4:
								//昨收
								drQuoteitem.preClosePrice = str;
								break;
							case 5:
								//涨跌幅
								drQuoteitem.changeRate = str;
								break;
							case 6:
								//时间
								drQuoteitem.dateTime = str;
								break;
							case 7:
								//原股代码
								drQuoteitem.baseCode = str;
								break;
							case 8:
								//原股名称
								drQuoteitem.baseName = str;
								break;
							case 9:
								//原股分类
								drQuoteitem.baseSubtype = str;
								break;
							case 10:
								//原股最新价
								drQuoteitem.baseLastPrice = str;
								break;
							case 11:
								//原股昨收
								drQuoteitem.basePreClosePrice = str;
								break;
							case 12:
								//原股涨跌幅
								drQuoteitem.baseChangeRate = str;
								break;
							case 13:
								//原股时间
								drQuoteitem.baseDateTime = str;
								break;
							case 14:
								//相对溢价
								drQuoteitem.premium = str;
								break;
							}
						}
						drQuoteitem.initChangeRate();
						response.mDRQuoteItems.add(drQuoteitem);
					}
				}
			}
		}
		return response;
	}
}
