/*
 * Fetches a fund's yield history for a week, month, quarter or year window and keeps the latest
 * result for max and min queries. The constructor picks the fund code. Outside product mode it
 * comes from the "cash_fund_code" preference; otherwise it is the argument. The constructor then
 * sends a trade request whose callback fills productName and fundCompany. queryNetValues runs an
 * HTTP query, stores the parsed list in history under the object's lock and posts it to the
 * injected Handler, so setHandler must be called before a successful response arrives. getHistory,
 * getMaxYield and getMinYield read that same list under the same lock.
 */
package com.wellebex.cash.xinqianbao.base;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.PriceInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史收益率查询
 */
public class FundYieldHistory {

	/**
	 * Replaced as a whole by each successful queryNetValues response; it starts empty, so max and
	 * min read 0.0 before the first one.
	 */
	private List<PriceInfo> history = new ArrayList<PriceInfo>();
	private Handler handler;
	private NetworkEventHandler listener;
	private String productName;// 产品名称
	private String fundCompany;// 基金公司
	/**
	 * 基金编码
	 */
	private String fundCode;

	public FundYieldHistory(String code) {
		if (!CommonUtils.isProductMode()) {
			fundCode = ConfigManager2.getInstance().getPreferences()
					.getString("cash_fund_code");
		} else {
			fundCode = code;
		}
		// 数据回调
		listener = new NetworkEventHandler() {
			@Override
			public void hsHandleMessage(Message msg) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				// Function 10400, which matches the TradeBusiness built below, reports name and
				// company under prod_name and prodta_no, and 7413 under fund_name and
				// fund_company; any other id leaves both keys blank and the fields untouched.
				int funId = event.getFunctionId();
				byte[] data = event.getMessageBody();
				TradeBusiness business = new TradeBusiness(data);
				String proKey = "";
				String compKey = "";
				if (funId == 10400) {
					proKey = "prod_name";
					compKey = "prodta_no";
				} else if (funId == 7413) {
					proKey = "fund_name";
					compKey = "fund_company";
				}
				if (!CommonUtils.isBlank(proKey) && !CommonUtils.isBlank(compKey)) {
					productName = business.getString(proKey);
					fundCompany = business.getString(compKey);
				}
			}

			@Override
			public void errorResult() {

			}
		};
		// Outside both product modes the fund info request is used; otherwise a TradeBusiness with
		// function 10400 queries the product by code. Both use type "m" and report to listener.
		if (!CommonUtils.isProductQueryMode() && !CommonUtils.isProductMode()) {
			FundInfoQueryRequest request = new FundInfoQueryRequest();
			request.insertString("ofund_type", "m");
			request.setFundCode(fundCode);
			TradeRequests.sendRequest(request, listener);
		} else {
			TradeBusiness busi = new TradeBusiness(103, 10400);
			busi.insertString("prod_code", fundCode);
			busi.insertString("prodcode_type", "m");
			TradeRequests.sendRequest(busi, listener);
		}
	}

	/**
	 * 返回基金编码
	 */
	public String getFundCode() {
		return fundCode;
	}

	/**
	 * 注入数据处理对象
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 查询净值历史 根据周月季年
	 * 
	 * @param otherType
	 *            0 周 1 月 2 季 3 年
	 */
	public void queryNetValues(final int otherType) {
		// For otherType outside 0..3, beginDate stays empty and limit stays 7.
		String beginDate = "";
		String today = getToday();// 今天
		// 默认 7 日
		int limit = 7;
		// limit equals the window's day count, e.g. otherType 1 asks for up to 30 rows starting 30
		// days before today.
		switch (otherType) {
		case 0:// 周
			beginDate = getStartDate(0);
			break;
		case 1:// 月
			limit = 30;
			beginDate = getStartDate(1);
			break;
		case 2:// 季度
			limit = 90;
			beginDate = getStartDate(2);
			break;
		case 3:// 年度
			limit = 365;
			beginDate = getStartDate(3);
			break;
		default:
			break;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fund_code", getFundCode());
		params.put("begin_date", beginDate);
		params.put("end_date", today);
		params.put("start", "0");
		params.put("limit", String.valueOf(limit));
		// The result is not returned; it reaches the caller only as a message through handler.
		HttpClient.getWithQuery(UrlHelper.buildUcUrl("/prod/fund/net/query"), params, new ErrorHandlingCallback() {
			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A non-success response or a JSON error stores nothing and posts no message; the
				// superclass onResponse still runs unless reading the body throws.
				if (response.isSuccessful()) {
					try {
						String result = response.body().string();
						JSONObject json = new JSONObject(result);
						JSONArray array = json.getJSONArray("items");
						List<PriceInfo> list = new ArrayList<PriceInfo>();
						int length = array.length();
						if (array.length() > 0) {
							// Items are walked from the end, so the list is in reverse of the
							// response order. Each PriceInfo reuses its fields: productCode holds
							// data_date, price holds fund_yield, averagePrice holds gain, and
							// remark holds the response's top-level fund_code, the same for every
							// row.
							for (int i = length - 1; i >= 0; i--) {
								JSONObject obj = array.getJSONObject(i);
								PriceInfo price = new PriceInfo();
								price.setProductCode(obj.getString("data_date"));
								price.setPrice(obj.getDouble("fund_yield"));
								price.setAveragePrice(obj.getDouble("gain"));
								price.setRemark(json.getString("fund_code"));
								list.add(price);
							}
						}
						// Assigned under the same lock the synchronized getters use, so a reader
						// sees either the old list or the new one.
						synchronized (FundYieldHistory.this) {
							history = list;
						}
						Message msg = handler.obtainMessage();
						// what carries the period type back, so the receiver can tell which window
						// the list belongs to.
						msg.what = otherType;
						msg.obj = list;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						LogUtils.Logd("HSEXCEPTION", e.getMessage());
					}
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * 获取今日
	 */
	private String getToday() {
		SimpleDateFormat formatter;
		Date curDate;
		String str;

		formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		curDate = new Date(System.currentTimeMillis());// 获取当前时间
		str = formatter.format(curDate);
		return str;
	}

	/**
	 * 返回开始时间
	 * 
	 * @param week
	 *            0 周 1 月 2季度 3年度
	 */
	private String getStartDate(int week) {
		// The Calendar starts at the current moment and each case steps back the window's day
		// count, so case 2 gives today minus 90 days as yyyyMMdd, and the default case gives
		// today.
		Calendar calendar = Calendar.getInstance();
		switch (week) {
		case 0:// 周
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, -7);
			break;
		case 1:// 月
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, -30);
			break;
		case 2:// 季度
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, -90);
			break;

		case 3:// 年度
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, -365);
			break;

		default:
			break;
		}
		long curTime = calendar.getTimeInMillis();
		return formatDate(curTime);
	}

	private static String formatDate(long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.CHINA);
		return simpleDateFormat.format(new Date(time));
	}

	/**
	 * 返回数据列表
	 */
	public synchronized List<PriceInfo> getHistory() {
		return history;
	}

	/**
	 * 返回最大收益
	 */
	public synchronized double getMaxYield() {

		// Returns 0.0 for an empty history; otherwise it seeds with the first price and scans them
		// all, e.g. prices 1.2, 3.4, 2.0 give 3.4.
		try {
			double max = 0.0;
			int size = history.size();
			if (size >= 1) {
				max = history.get(0).getPrice();
				for (int i = 0; i < size; i++) {
					double temp = history.get(i).getPrice();
					if (temp > max) {
						max = temp;
					}
				}
			}
			return max;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 返回最小收益
	 */
	public synchronized double getMinYield() {
		// Same scan as getMaxYield with the comparison reversed: prices 1.2, 3.4, 2.0 give 1.2,
		// and an empty history gives 0.0.
		try {
			double min = 0.0;
			int size = history.size();
			if (size >= 1) {
				min = history.get(0).getPrice();
				for (int i = 0; i < size; i++) {
					double temp = history.get(i).getPrice();
					if (min > temp) {
						min = temp;
					}
				}
			}
			return min;
		} catch (Exception e) {
			throw e;
		}
	}
}
