/*
 * Fetches new-high or new-low stocks for a RankListModel from the get_stock_watchingfocus endpoint
 * and delivers them to the fragment. loadStocks posts form parameters through HttpClient2 with an
 * OkHttp callback. The response JSON is parsed on the callback thread into parallel lists of
 * CodeInfo and MarketDetailStockInfo. A main-looper Handler then swaps these into the presenter's
 * lists and calls showStocks. A network failure, an unsuccessful HTTP status, an error_no other
 * than 200, or a JSON error leaves the view uncalled.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.tabpages.model.RankListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnHighLowDetailPresenter extends BasePresenter<InnHighLowDetailFragment>
{
	/**
	 * The same list objects go to the view on every load; only their contents are replaced, and
	 * only on the main thread.
	 */
	private ArrayList<MarketDetailStockInfo> stocks = new ArrayList<>();
	private ArrayList<CodeInfo> codeInfos = new ArrayList<>();
	/**
	 * Bound to the main looper so the list swap and the view update run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void loadStocks(RankListModel model) {
		String token = (String) ConfigManager2.getInstance().getCloudManager()
				.get("isee_token");
		HashMap params = new HashMap<>();
		params.put("access_token", token);
		params.put("chnl", ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));
		params.put("watching_focus_type", model.getWatchingFocusType());
		// watching_focus_value is sent only when non-blank; otherwise the request carries just the
		// focus type.
		if(!CommonUtils.isBlank((CharSequence) model.getWatchingFocusValue())){
			params.put("watching_focus_value", model.getWatchingFocusValue());
		}
		// Asks for up to 1000 rows in a single page, so no paging is done here.
		params.put("page_size", "1000");
		String baseUrl = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer);
		String url = baseUrl + "/get_stock_watchingfocus";
		HttpClient2.post2(url, params, new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e) {
					Log.e("InnHighLowDetailPresenter", "onFailure: ", e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// An unsuccessful response is closed without its body being read.
				if (response.isSuccessful()) {
					try {
						if(response.body() != null) {
							String body = response.body().string();
							JSONObject rootObject = new JSONObject(body);
							int errorNo = rootObject.getInt("error_no");
							if(errorNo == 200){
								JSONArray ja = rootObject.getJSONObject("data").getJSONArray("stock_watching_focusinfo_list");

								final ArrayList<MarketDetailStockInfo> newStocks = new ArrayList<>();
								final ArrayList<CodeInfo> newCodeInfos = new ArrayList<>();

								for(int i = 0 ; i < ja.length(); i ++){
									JSONObject stockObj = ja.getJSONObject(i);
									String code = stockObj.optString("stock_code");
									String marketType = stockObj.optString("market_type");
									String subMarketType = stockObj.optString("sub_market_type");
									// Market type and sub-market type are joined with a dot and
									// looked up in the account config to get the numeric market
									// value for CodeInfo.
									int marketValue = ConfigManager2.getInstance().getAccountConfig().findHexCode(marketType+"."+subMarketType);
									CodeInfo codeInfo = new CodeInfo(code,marketValue);
									MarketDetailStockInfo stock = new MarketDetailStockInfo(codeInfo);
									String stockName = stockObj.optString("stock_name");
									String watchingFocus = stockObj.optString("watching_focus");
									stock.setCode(code);
									stock.setStockName(stockName);
									stock.setWatchingFocus(watchingFocus);
									// Both lists grow in step, so index i in each refers to the
									// same stock.
									newCodeInfos.add(codeInfo);
									newStocks.add(stock);
								}

								handler.post(new Runnable()
								{
									@Override
									public void run() {
										// Clearing before addAll makes each response replace the
										// previous result instead of appending to it.
										if(stocks != null && stocks.size() > 0){
											stocks.clear();
										}
										if(codeInfos != null && codeInfos.size() > 0){
											codeInfos.clear();
										}
										stocks.addAll(newStocks);
										codeInfos.addAll(newCodeInfos);
										getView().showStocks(stocks, codeInfos);
									}
								});
							}
						}
					} catch (JSONException e) {
						Log.e("InnHighLowDetailPresenter", "onResponse: ", e);
					}
				} else {
					response.close();
				}
			}
		});
	}
}
