/*
 * Turns a quote service's JSON text into lists of QuoteItem objects for two response types. Both
 * public methods call parseQuoteItems, which walks the "RespData" array and maps each recognised
 * key of each element onto a QuoteItem field. Prices are formatted with the element's
 * decimal-places value and volumes with its volume unit. The category-sorting variant parses the
 * same text a second time to read "TotalCount". No state is kept between calls, so one parser can
 * be reused.
 */
package com.drateto.core.parser.quote;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.LogUtil;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.DateUtility;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteResponseParser 
{
	public QuoteResponseParser()
	{
		
	}
	
	/**
	 * quoteItems is null, not an empty list, when the text is empty, has no "RespData" entries, or
	 * fails to parse.
	 */
	public QuoteResponse parseQuoteResponse(final String response, final String typeCode)
	{
		QuoteResponse teamResponse = new QuoteResponse();
		teamResponse.quoteItems = parseQuoteItems(response, typeCode);
		
		return teamResponse; 
	}
	
	/**
	 * The item list and the total count come from two separate parses of the same text, so a
	 * malformed string fails in both places independently.
	 */
	public CateSortingResponse parseCateSortingResponse(final String response, final String typeCode)
	{
		CateSortingResponse teamResponse = new CateSortingResponse();
		teamResponse.list = parseQuoteItems(response, typeCode);
		
		try 
		{
			// Empty or invalid text throws JSONException here and is only printed, so totalNumber
			// keeps whatever value CateSortingResponse starts with.
			JSONObject json = new JSONObject(response);
			// optInt yields 0 when "TotalCount" is absent or not numeric, so totalNumber becomes
			// "0" rather than staying unset.
			int totalCount = json.optInt("TotalCount");
			teamResponse.totalNumber = String.valueOf(totalCount);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return teamResponse;
	}
	
	/**
	 * Returns null in three cases: empty text, a missing or empty "RespData" array, and any
	 * exception thrown while parsing. Elements that are not objects, or that have no keys, are
	 * skipped without a placeholder, so list positions need not match array positions.
	 */
	private ArrayList<QuoteItem> parseQuoteItems(String response, String typeCode)
	{
		ArrayList<QuoteItem> itemList;
		itemList = null;
		
		try 
		{
			if (TextUtils.isEmpty(response))
			{
				return null;
			}
			
			JSONObject jsonObj = new JSONObject(response);
			
			JSONArray teamArry = jsonObj.optJSONArray("RespData");
			
			if (teamArry == null || teamArry.length() == 0)
			{
				return null;
			}
			
			itemList = new ArrayList<>();
			
			for (int i = 0; i < teamArry.length(); ++i)
			{
				JSONObject element = teamArry.optJSONObject(i);
				
				if (element == null)
				{
					continue;
				}
				
				JSONArray names = element.names();
				
				if (names == null || names.length() == 0)
				{
					continue;
				}
				
				// Decimal places and volume unit are read before the key loop because names()
				// gives keys in no guaranteed order, so every price and volume below is formatted
				// with them.
				QuoteItem teamItem = new QuoteItem();
				//小數點位數
				teamItem.decimal = element.optString("XiaoShuWei");
				//成交量單位
				teamItem.volumeUnit = element.optString("ChengJiaoLiangDanWei");
				// Each depth list starts empty for every item so that putLevel can pad it up to
				// whichever level arrives first.
				teamItem.buyPrices = new ArrayList<>();
				teamItem.buyVolumes = new ArrayList<>();
				teamItem.sellPrices = new ArrayList<>();
				teamItem.sellVolumes = new ArrayList<>();
				
				// Keys with no matching branch fall through and are ignored.
				for (int j = 0; j < names.length(); ++j)
				{
					String s = names.optString(j);
					
					if (TextUtils.isEmpty(s))
					{
						continue;
					}
					
					String string;
					//成交額、成交量以整數讀取
					if (s.contains("ChengJiaoE") || s.contains("ChengJiaoLiang"))
					{
						// contains() also matches longer keys that include these substrings.
						// optLong drops any fraction, for example 1234.7 becomes "1234", and a
						// missing or non-numeric value becomes "0".
						long l = element.optLong(s);
						
						string = l + "";
					}
					else
					{
						string = element.optString(s);
						
					}
					
					// For example, "ABC" with typeCode "fe" gives the id "ABC.fe". The market is
					// always the caller's typeCode, not a value from the JSON.
					if (s.equals("Obj"))
					{
						//商品代號
						teamItem.id = string + "." + typeCode;
						
						teamItem.market = typeCode;
						
						teamItem.subtype = "";
					}
					else  if (s.equals("ShiJian"))
					{
						//時間
						if (FormatUtility.formatStringToLong(string) > 0)
						{
						    // Runs only when the value reads as a positive number, so a zero or
						    // unparsable time leaves datetime unset.
						    teamItem.datetime = DateUtility.formatDateTime(string, "yyyyMMddHHmmss");
						}
					}
					else if (s.equals("ZuoShou"))
					{
						//昨收
						teamItem.preClosePrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						
					}
					else if (s.equals("JieSuanJia"))
					{
						//結算價
						teamItem.settlement = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						
					}
					else if (s.equals("ZuoRiJieSuanJia"))
					{
						//昨結算
						teamItem.preSettlement = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						// srcPreClosePrice prefers the previous settlement price. The check after
						// the key loop falls back to the previous close only when this value is
						// missing or not numeric.
						teamItem.srcPreClosePrice = teamItem.preSettlement;
					}
					else if (s.equals("KaiPanJia"))
					{
						//開盤價
						teamItem.openPrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						
					}
					else if (s.equals("ZuiXinJia"))
					{
						//最新價
						teamItem.lastPrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						
					}
					else if (s.equals("ZuiDiJia"))
					{
						//最低價
						teamItem.lowPrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						
					}
					else if (s.equals("ZuiGaoJia"))
					{
						//最高價
						teamItem.highPrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);

					}
					else if (s.equals("XianShou"))
					{
						//現量
						teamItem.nowVolume = FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit);
						
					}
					else if (s.equals("ChengJiaoLiang"))
					{
						//量
						teamItem.volume = FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit);
						
					}
					else if (s.equals("WeiTuoMaiRuJia1"))
					{
						//買進價1
						teamItem.buyPrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						// Each level is stored at its own index. When a higher level arrives
						// before a lower one, the missing levels are padded with empty strings.
						// The same holds for every depth list below.
						putLevel(teamItem.buyPrices, 0, teamItem.buyPrice);
					}
					else if (s.equals("WeiTuoMaiRuJia2"))
					{
						//買進價2
						putLevel(teamItem.buyPrices, 1, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiRuJia3"))
					{
						//買進價3
						putLevel(teamItem.buyPrices, 2, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiRuJia4"))
					{
						//買進價4
						putLevel(teamItem.buyPrices, 3, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiRuJia5"))
					{
						//買進價5
						putLevel(teamItem.buyPrices, 4, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiRuLiang1"))
					{
						//買進量1
						putLevel(teamItem.buyVolumes, 0, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiRuLiang2"))
					{
						//買進量2
						putLevel(teamItem.buyVolumes, 1, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiRuLiang3"))
					{
						//買進量3
						putLevel(teamItem.buyVolumes, 2, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiRuLiang4"))
					{
						//買進量4
						putLevel(teamItem.buyVolumes, 3, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiRuLiang5"))
					{
						//買進量5
						putLevel(teamItem.buyVolumes, 4, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiChuJia1"))
					{
						//賣出價1
						teamItem.sellPrice = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						// The first-level sell price is stored both as sellPrice and at index 0 of
						// sellPrices, in the same way as the buy side.
						putLevel(teamItem.sellPrices, 0, teamItem.sellPrice);
					}
					else if (s.equals("WeiTuoMaiChuJia2"))
					{
						//賣出價2
						putLevel(teamItem.sellPrices, 1, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiChuJia3"))
					{
						//賣出價3
						putLevel(teamItem.sellPrices, 2, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiChuJia4"))
					{
						//賣出價4
						putLevel(teamItem.sellPrices, 3, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiChuJia5"))
					{
						//賣出價5
						putLevel(teamItem.sellPrices, 4, FormatUtility.formatExchangePrice(string, teamItem.decimal));
					}
					else if (s.equals("WeiTuoMaiChuLiang1"))
					{
						//賣出量1
						putLevel(teamItem.sellVolumes, 0, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiChuLiang2"))
					{
						//賣出量2
						putLevel(teamItem.sellVolumes, 1, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiChuLiang3"))
					{
						//賣出量3
						putLevel(teamItem.sellVolumes, 2, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiChuLiang4"))
					{
						//賣出量4
						putLevel(teamItem.sellVolumes, 3, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiTuoMaiChuLiang5"))
					{
						//賣出量5
						putLevel(teamItem.sellVolumes, 4, FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit));
					}
					else if (s.equals("WeiBi"))
					{
						//委比
						teamItem.orderRatio = string;
					}
					else if (s.equals("WeiCha"))
					{
						//委差
						teamItem.entrustDiff = string;
						
						
					}
					else if (s.equals("JunJia"))
					{
						//均價
						teamItem.averageValue = FormatUtility.formatExchangePrice(string, teamItem.decimal);

					}
					else if (s.equals("ZhangFu") && (
							"fe".equals(typeCode) || 
							"gi".equals(typeCode)))
					{
						//漲跌幅
						applyChangeRate(string, teamItem);
					}
					else if (s.equals("ZhangDie") && (
							"fe".equals(typeCode) || 
							"gi".equals(typeCode)))
					{
						//漲跌額
						teamItem.change = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						// Only a positive change gets an explicit "+", so "1.50" becomes "+1.50",
						// while zero and negative values are left as formatted.
						if (FormatUtility.formatStringToFloat(teamItem.change) > 0)
						{
							teamItem.change = "+" + teamItem.change;
						}
					}
					else if (s.equals("JieSuanZhangFu") && (
							"dce".equals(typeCode) || 
							"czce".equals(typeCode)))
					{
						//結算漲跌幅（大商、鄭州）
						applyChangeRate(string, teamItem);
					}
					else if (s.equals("JieSuanZhangDie") && 
							("dce".equals(typeCode) || 
									"czce".equals(typeCode)))
					{
						//結算漲跌額（大商、鄭州）
						teamItem.change = FormatUtility.formatExchangePrice(string, teamItem.decimal);
						// Gets the same sign prefix as the plain change above. Settlement-based
						// change applies only to the "dce" and "czce" codes, and other codes leave
						// change unset through these keys.
						if (FormatUtility.formatStringToFloat(teamItem.change) > 0)
						{
							teamItem.change = "+" + teamItem.change;
						}
					}
					else if (s.equals("ZhenFu"))
					{
						//振幅
						teamItem.amplitudeRate = string;
					}
					//外盤
					else if (s.equals("WaiPan"))
					{
						// Any change flag is removed from the value before volume formatting.
						teamItem.buyVolume =  FormatUtility.formatExchangeVolume(FormatUtility.removeChangeFlag(string), teamItem.volumeUnit);
					}
					//內盤
					else if (s.equals("NeiPan"))
					{
						teamItem.sellVolume = FormatUtility.formatExchangeVolume(FormatUtility.removeChangeFlag(string), teamItem.volumeUnit);
					}
					else if (s.equals("ChengJiaoE"))
					{
						// The amount stays the whole-number string produced earlier, with no
						// volume unit applied.
						teamItem.amount = string;
					}
					else if (s.equals("ChiCang"))
					{
						teamItem.openInterest = FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit);
					}
					else if (s.equals("RiZeng"))
					{
						teamItem.position_chg = FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit);
					}
					else if (s.equals("ZhongWenJianCheng"))
					{
						teamItem.name = string;
					}
					else if (s.equals("ZhangTing"))
					{
						teamItem.limitUP = FormatUtility.formatExchangePrice(string, teamItem.decimal);
					}
					else if (s.equals("DieTing"))
					{
						teamItem.limitDown = FormatUtility.formatExchangePrice(string, teamItem.decimal);
					}
					else if (s.equals("ZengCang")) 
					{
						teamItem.masukura = FormatUtility.formatExchangeVolume(string, teamItem.volumeUnit);
					}
				}
				// Runs after the loop so that the previous close has been read whatever the key
				// order.
				if (!FormatUtility.couldNum(teamItem.srcPreClosePrice))
				{
					teamItem.srcPreClosePrice = teamItem.preClosePrice;
				}
				//最新價為0表示尚無資料
				if (FormatUtility.isZero(teamItem.lastPrice))
				{
					// Overrides any flag that applyChangeRate set, because a zero last price marks
					// the item as having no data yet.
					teamItem.upDownFlag = "!";
				}
				
				itemList.add(teamItem);
			
			}
		}
		catch (Exception e)
		{
			// A single failure anywhere discards the whole list, so callers never receive a
			// partial result.
			LogUtil.printStackTrace(e);
			return null;
		}		
		return itemList;
	}
	
	/**
	 * Pads with empty strings up to index, then sets that slot. For example, an empty list with
	 * index 2 and "10.5" becomes ["", "", "10.5"], and a later index 0 replaces the first "".
	 */
	private static void putLevel(List<String> list, int index, String value) {
		while (list.size() <= index) {
			list.add("");
		}
		list.set(index, value);
	}
	
	/**
	 * Sets upDownFlag from the sign of the rate and stores the rate without its flag, formatted to
	 * 2 places. For example, "-1.234" gives the flag "-".
	 */
	private void applyChangeRate(String string, QuoteItem teamItem) {
		try {
            float f = Float.parseFloat(string);
            // -0.0f compares equal to 0.00f, so a rate of "-0" gets "=".
            if (f == 0.00f) {
                teamItem.upDownFlag = "=";
            } else if (f > 0.00f) {
                teamItem.upDownFlag = "+";
            } else {
                teamItem.upDownFlag = "-";
            }

            teamItem.changeRate = FormatUtility.removeChangeFlag(string);
            teamItem.changeRate = FormatUtility.format(teamItem.changeRate, 2);
        }
        catch (Exception e) {
		    // Empty or non-numeric text makes parseFloat throw, which marks the item "!" with a
		    // rate of "0.00".
		    teamItem.upDownFlag = "!";
		    teamItem.changeRate = "0.00";
        }
	}
	
}
