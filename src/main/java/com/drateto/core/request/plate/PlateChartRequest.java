/*
 * Loads a sector ("bk") intraday chart for one-day or five-day views and keeps the points in
 * ChartCache, keyed by chart type and code. send reads the cached points under a lock on the
 * interned code and asks the server to start from the last cached index. In the callback it merges
 * the reply onto the cache, rebuilds the day list and handles a trading-day change. It then
 * updates the price range and session length and stores the result. buildChartUrl forms the path
 * and query, and mergeOhlcItems appends or replaces points by their datetime.
 */
package com.drateto.core.request.plate;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.parser.chart.QuoteDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ChartTimeUtil;
import com.drateto.core.util.FormatUtility;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 板块走势图
 *
 */
public class PlateChartRequest extends Request {

	public void send(final String stockCode, final String chartType, final IResponseCallback callback) {
		if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(chartType)) {
			if (callback != null) {
				sendError(callback, -4, "参数有误");
			}
			return;
		}

		synchronized (stockCode.intern()) {

			CopyOnWriteArrayList<OHLCItem> ohlcItems00 = ChartCache.getInstance().getOhlcItemsByPeriod(chartType, stockCode);
			int begin = 0;
			if (ohlcItems00 != null && ohlcItems00.size() > 0) {
				// Starting from the last cached index makes the server resend the newest cached
				// point, so the merge can refresh it; with 120 cached points begin is 119, and
				// with none it is 0.
				begin = ohlcItems00.size() - 1;
			}

			String permis;

			try {
				permis = MarketPermission.getInstance().getPermission(stockCode);
				// Only a null permission is rejected here, with -8; a lookup that throws is
				// reported as -4.
				if (permis == null) {
					if (callback != null) {
						sendError(callback, -8, "抱歉,您无该股票类型权限");
					}
					return;
				}
			} catch (Exception e) {
				L.printStackTrace(e);
				sendError(callback, -4, "参数有误");
				return;
			}

			IRequestInfoCallback callback1 = new IRequestInfoCallback() {
				@Override
				public void callback(HttpData data) {
					synchronized (stockCode.intern()) {
						// 本地已存在的明细
						CopyOnWriteArrayList<OHLCItem> ohlcItems00 = ChartCache.getInstance().getOhlcItemsByPeriod(chartType, stockCode);

						// 最新返回的明细
						QuoteDataParser parser = new QuoteDataParser();
						// The reply is parsed with the same column list that is sent in the
						// request's select parameter, so the names in both strings must stay in
						// the same order.
						ChartResponse response = parser.parseChartResponse(data.data, "tradeDay,time,blockIndex,totalTrdVolume,preCloseBlockIndex".split(","));

						CopyOnWriteArrayList<OHLCItem> ohlcItems01 = response.historyItems;
						// With no cached points the reply is used as is; with an empty reply the
						// cached points are kept; otherwise the reply is merged onto the cached
						// list in place.
						if (ohlcItems00 == null || ohlcItems00.size() <= 0) {
							response.historyItems = ohlcItems01;
						} else {
							if (response.historyItems == null || response.historyItems.size() == 0) {
								response.historyItems = ohlcItems00;
							}
							else {
								/**
								 * 合并明细数据
								 **/
								response.historyItems = mergeOhlcItems(ohlcItems00, ohlcItems01);
							}
						}

						// 获取日期列表
						response.dayList = ChartDataParser.buildDayList("bk", "", response, chartType);

						// A bare QuoteItem marked "bk" only carries the market into updateDayList.
						QuoteItem quoteItem = new QuoteItem();
						quoteItem.market = "bk";
						ChartTimeUtil.updateDayList(quoteItem, response);
						String datetime00 = "";

						boolean canUseCache = true;
						if (response.historyItems != null && response.historyItems.size() > 0) {
							datetime00 = response.historyItems.get(response.historyItems.size() - 1).datetime;
							String mainTime = response.mainTime;
							if (!TextUtils.isEmpty(mainTime) && mainTime.length() >= 8) {
								String mainTimeStr = mainTime.substring(0, 8);
								// A day change is assumed when the last point's first eight
								// characters differ from those of mainTime; strings shorter than
								// eight characters skip this check.
								if (!TextUtils.isEmpty(datetime00) && datetime00.length() >= 8 && !mainTimeStr.equals(datetime00.substring(0, 8))) {
									// For the one-day chart the cached entry is removed and the
									// history cleared, so points from the previous day are not
									// returned.
									if (chartType.equals("ChartTypeOneDay")) {
										ChartCache.getInstance().removeCache2("ChartTypeOneDay", stockCode);
										response.historyItems = null;
									} else if (chartType.equals("ChartTypeFiveDay")) {
										// For five days, if the new day is not listed yet, the
										// oldest day is dropped, only points from the remaining
										// days are kept and the new day is appended. This trimmed
										// list is not written to the cache.
										if (!response.dayList.contains(mainTimeStr)) {
											response.dayList.remove(0);
											CopyOnWriteArrayList<OHLCItem> ohlcItemsTemp = new CopyOnWriteArrayList<>();
											CopyOnWriteArrayList<OHLCItem> ohlcItems02 = new CopyOnWriteArrayList<>(response.historyItems);
											for (int i = 0; i < ohlcItems02.size(); i++) {
												String datetime02 = ohlcItems02.get(i).datetime.substring(0, 8);
												if (response.dayList.contains(datetime02)) {
													ohlcItemsTemp.add(ohlcItems02.get(i));
												}
											}

											response.historyItems = ohlcItemsTemp;
											response.dayList.add(mainTimeStr);
											canUseCache = false;
										}
									}
								}
							}
						}

						ChartTimeUtil.updatePriceRange(null, response);

						response.totalTimes = ChartTimeUtil.getSessionMinutes("bk", null, chartType);

						if (canUseCache) {
							ChartCache.getInstance().addToCache2(chartType, stockCode, response.historyItems);
						}

						if (callback != null) {
							callback.callback(response);
						}
					}
				}

				@Override
				public void exception(ErrorInfo e) {
					sendException(callback, e);
				}
			};

			String url = buildChartUrl(stockCode, chartType, "tradeDay,time,blockIndex,totalTrdVolume,preCloseBlockIndex", begin);

			get(MarketPermission.getInstance().getMarket(permis), url, new String[][]{
					{"Token", AppInfo.token},
					{"Symbol", "getaddvaluelinenew"},
					{"permis", permis}
			}, callback1, "v1");

		}
	}

	/**
	 * 拼接板块走势图请求url
	 *
	 * @param stockCode
	 *            股票代码
	 * @param chartType
	 *            走势图类型
	 * @param key
	 *            有效字段
	 * @param begin
	 *            请求条目开始索引
	 * @return url 拼接后的url
	 */
	private String buildChartUrl(String stockCode, String chartType, String key, int begin) {
		// The code must contain a dot: the part before the first dot becomes the path segment, and
		// an indexOf result of -1 would make substring throw.
		String stockCode00 = stockCode.substring(0, stockCode.indexOf("."));
		int last = -1;
		int type = 0;
		// Only ChartTypeFiveDay sets period to -4; any other type is sent with period 0, and end
		// is fixed at -1. For code ABC.X, a five-day chart and begin 5, the path is
		// /cna/bkline/ABC?begin=5&end=-1&select=<key>&period=-4.
		if ("ChartTypeFiveDay".equals(chartType)) {
			type = -4;
		}
		return "/cna/bkline/" + stockCode00 + "?begin=" + begin
				+ "&end=" + last + "&select=" + key + "&period=" + type;
	}

	/**
	 * 合并新/历史明细数据
	 *
	 * @param ohlcItems00 本地明细集合
	 * @param ohlcItems01 最新一笔明细集合
	 * @return 合并后的明细集合
	 */
	private CopyOnWriteArrayList<OHLCItem> mergeOhlcItems(
			CopyOnWriteArrayList<OHLCItem> ohlcItems00, CopyOnWriteArrayList<OHLCItem> ohlcItems01) {

		// 本地最新一笔明细时间
		OHLCItem oldBidItems = ohlcItems00.size() > 0 ? ohlcItems00.get(ohlcItems00.size() - 1) : null;
		// Points are compared with the last cached datetime, taken once before the loop: later
		// ones are appended, an equal one overwrites the last element, and earlier ones are
		// dropped. An empty cache uses "-1" as the reference.
		String dateTime000 = ohlcItems00.size() > 0 && oldBidItems != null ? oldBidItems.datetime : "-1";
		long date000 = FormatUtility.formatStringToLong(dateTime000);

		for (OHLCItem ohlcItem : ohlcItems01) {
			String newBidTime = ohlcItem.datetime;
			long date001 = FormatUtility.formatStringToLong(newBidTime);
			if (date001 > date000) {
				ohlcItems00.add(ohlcItem);
			} else if (date001 == date000) {
				ohlcItems00.set(ohlcItems00.size() - 1, ohlcItem);
			}
		}
		return ohlcItems00;
	}

}
