/*
 * Lazily created singleton for one configured cash fund. Construction sends a trade request whose
 * asynchronous reply, handled in networkListener, fills productName and fundCompany, so those
 * getters return null until it arrives. queryNetValues fetches the fund's net value history over
 * HTTP for a chosen period, replaces the shared netValues list with the reply in date order, and
 * then messages the Handler given by setHandler with the period type in msg.what. Callers read
 * getNetValues, getMaxNetValue and getMinNetValue after that message, since each query overwrites
 * the list.
 */
package com.wellebex.cash.htzqxjb.manager;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.htzqxjb.model.ChartPoint;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class FundNetValueManager {
	private static FundNetValueManager instance = null;
	private String fundCode;
	private String fundCompany;
	private String productName;
	
	// 查询到的净值
	private List<ChartPoint> netValues = new ArrayList<ChartPoint>();
	private Handler handler;
	
	/**
	 * Reads the fund code from preferences, then sends one of two fund info requests;
	 * networkListener is already set here because field initializers run before the constructor
	 * body.
	 */
	private FundNetValueManager() {
		fundCode = ConfigManager2.getInstance().getPreferences()
				.getString("cash_fund_code");
		// Function id 10400 in this branch is the one hsHandleMessage maps to prod_name and
		// prodta_no.
		if(CommonUtils.isConfigValueEmptyC()){
			TradeBusiness tradeBusiness = new TradeBusiness(103, 10400);
			tradeBusiness.insertString("prod_code", fundCode);
			tradeBusiness.insertString("prodcode_type", "");
			TradeRequests.sendRequest(tradeBusiness, networkListener);
		}else{
			FundInfoQueryRequest fundInfoRequest = new FundInfoQueryRequest();
			fundInfoRequest.insertString("ofund_type", "");
			fundInfoRequest.setFundCode(fundCode);
			TradeRequests.sendRequest(fundInfoRequest, networkListener);
		}
	}
	
	/**
	 * The first call builds the instance and so sends the fund info request; later calls return
	 * the same object.
	 */
	public static FundNetValueManager getInstance() {
		if(null == instance){
			instance = new FundNetValueManager();
		}
		return instance;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public String getFundCode() {
		return fundCode;
	}
	
	public String getFundCompany() {
		return fundCompany;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 查询净值
	 * @param type 0 一周 1 一个月 2 三个月 3 一年
	 */
	public void queryNetValues(final int type) {
		String startDate = "";
		String endDate = formatCurrentDate();
		
		String limit = "7";
		// Each known type sets the maximum record count and a start date; any other type keeps
		// limit 7 and the initial start date.
		switch (type) {
		case 0:// 一周
			limit = "7";
			startDate = getStartDate(type);
			break;
		case 1:// 一月
			limit = "31";
			startDate = getStartDate(type);
			break;
		case 2:// 三月
			limit = "93";
			startDate = getStartDate(type);
			break;
		case 3:// 一年
			limit = "365";
			startDate = getStartDate(type);
			break;
		}
		
		HashMap<String, String> params = new HashMap<>();
		params.put("fund_code", getInstance().getFundCode());
		params.put("begin_date", startDate);
		params.put("end_date", endDate);
		params.put("start", "0");// 起始记录
		params.put("limit", limit);// 最大记录数
		params.put("orderColumn", "DATA_DATE");
		// Sorted newest first, so start 0 with the limit keeps the most recent records in the date
		// range.
		params.put("orderDir", "DESC");
		
		HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/prod/fund/net/query"), params, new ErrorHandlingCallback() {

			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A non-success response skips parsing but still reaches the base class's
				// onResponse.
				if (response.isSuccessful()) {
					try {
						String body = response.body().string();
						JSONObject obj = new JSONObject(body);
						JSONArray items = obj.getJSONArray("items");
						
						// Clearing first means the list holds only this reply; a JSONException
						// midway leaves it partly filled and no message is sent.
						netValues.clear();
						if (items.length() > 0) {
							// Walking backward turns the descending reply into ascending date
							// order, so items [d3, d2, d1] are added as d1, d2, d3.
							for (int i = items.length() - 1; i >= 0; i--) {
								JSONObject record = items.getJSONObject(i);
								ChartPoint netVal = new ChartPoint();
								netVal.setLabel(record.getString("data_date"));
								netVal.setValue(record.getDouble(""));
								netVal.setAmount(record.getDouble("gain"));
								netValues.add(netVal);
							}
						}
						
						// msg.what carries the requested type so the receiver can tell which
						// period arrived.
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = type;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						LogUtils2.error("HSEXCEPTION", e.getMessage());
					}
				}
				super.onResponse(call, response);
			}
			
		});
	}
	
	private String formatCurrentDate() {
		DateFormat fmt = new SimpleDateFormat("", Locale.CHINA);
		return fmt.format(new Date(System.currentTimeMillis()));
	}
	/**
	 * Types 0 to 3 move the current time back 7, 31, 91 or 365 days; any other type formats the
	 * current time.
	 */
	private String getStartDate(int type) {
		Calendar instance = Calendar.getInstance();
			switch (type) {
			case 0:// 一周
				instance.setTime(new Date());
				instance.add(Calendar.DAY_OF_MONTH, -7);
				break;
			case 1:// 一个月
				instance.setTime(new Date());
				instance.add(Calendar.DAY_OF_MONTH, -31);
				break;
			case 2:// 三月
				instance.setTime(new Date());
				instance.add(Calendar.DAY_OF_MONTH, -91);
				break;
			case 3:// 一年
				instance.setTime(new Date());
				instance.add(Calendar.DAY_OF_MONTH, -365);
				break;
			}
		return formatDate(instance.getTimeInMillis());
	}
	
	private static String formatDate(long million) {
		DateFormat fmt = new SimpleDateFormat("", Locale.CHINA);
		Date date = new Date(million);
		return fmt.format(date);
	}
	
	private NetworkEventHandler networkListener = new NetworkEventHandler() {
		
		@Override
		public void hsHandleMessage(Message msg) {
			// msg.obj is cast to INetworkEvent, and its body is parsed before the function id is
			// checked.
			INetworkEvent event = (INetworkEvent) msg.obj;
			final int functionId = event.getFunctionId();
			byte[] messageBody = event.getMessageBody();
			TradeBusiness resultSet = new TradeBusiness(messageBody);
			//基金信息
			String prodnameKey = "";
			String fundCompanyKey = "";
			// The two reply kinds name the same two values differently, so the keys are chosen by
			// function id.
			if (functionId == 10400) {
				prodnameKey = "prod_name";
				fundCompanyKey = "prodta_no";
			} else if (functionId == 7413) {
				prodnameKey = "fund_name";
				fundCompanyKey = "fund_company";
			}
			
			if (!CommonUtils.isBlank(prodnameKey) && !CommonUtils.isBlank(fundCompanyKey)) {
				productName = resultSet.getString(prodnameKey);
				fundCompany = resultSet.getString(fundCompanyKey);
			}
		}
		
		@Override
		public void errorResult() {
		}
	};
	
	/**
	 * 查询到的净值列表
	 * @return the netValues
	 */
	public List<ChartPoint> getNetValues() {
		return netValues;
	}
	
	/**
	 * 获取本次查询到的净值里的最大值
	 * @return 默认:0 最大:具体结果
	 */
	public double getMaxNetValue() {
		// Seeding with the first value instead of 0 keeps the result right when every value is
		// below 0; e.g. [1.02, 1.05, 1.01] gives 1.05, and an empty list gives 0.
		try {
			double maxNetValue = 0;
			int size = netValues.size();
			if (size >= 1) {
				maxNetValue = netValues.get(0).getValue();
				for (int i = 0; i < size; i ++) {
					double temp = netValues.get(i).getValue();
					if (temp > maxNetValue) {
						maxNetValue = temp;
					}
				}
			}
			return maxNetValue;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 获取本次查询到的净值里的最小值
	 * @return 默认:0 最小:具体结果
	 */
	public double getMinNetValue() {
		// The same scan with the comparison reversed; [1.02, 1.05, 1.01] gives 1.01, and an empty
		// list gives 0.
		try {
			double minNetValue = 0;
			int size = netValues.size();
			if (size >= 1) {
				minNetValue = netValues.get(0).getValue();
				for (int i = 0; i < size; i ++) {
					double temp = netValues.get(i).getValue();
					if(minNetValue > temp)
						minNetValue = temp;
				}
			}
			return minNetValue;
		} catch (Exception e) {
			throw e;
		}
	}
}
