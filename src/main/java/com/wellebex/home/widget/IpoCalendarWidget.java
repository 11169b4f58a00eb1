/*
 * Shows the home-screen new-share calendar entry with a count of shares open for subscription
 * today. getView inflates the layout into the parent, tags the clickable entry with a jump-id
 * bundle and keeps the count label. Each OnResume sends a paged request, and purchaseListener
 * parses the reply with parsePurchaseList and posts the new count to the label through the handler
 * field from ShortcutEntryView. newStockCount is the state shared between the network callback and
 * that posted UI update.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.center.HttpManager;
import com.wellebex.common.network.center.HttpNetworkListener;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.network.center.PagedResponse;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.R;
import com.wellebex.home.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新股日历入口
 */
public class IpoCalendarWidget extends ShortcutEntryView {

	private TextView countView;
	/**
	 * Written by the network callback and read inside the posted Runnable; it keeps its last value
	 * when a reply has no items.
	 */
	private int newStockCount; // 今日可申购的新股数量
	protected Activity hostActivity;

	public IpoCalendarWidget(Activity activity,Handler mHandler) {
		super(activity,mHandler);
		this.hostActivity=activity;
	}


	@Override
	public void getView(ViewGroup parent) {
		LayoutInflater mLayoutInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null parent, inflate attaches the layout and returns the parent, so the
		// lookups below search the whole parent.
		View view = mLayoutInflater.inflate(R.layout.home_newstock_calendar_layout, parent);
		// The bundle carrying jumpId "1-64" is stored as the entry's plain tag, separate from the
		// keyed skin tag set next.
		Bundle bundle = new Bundle();
		bundle.putString("jumpId", "1-64");
		view.findViewById(R.id.ipo_calendar).setTag(bundle);
		view.findViewById(R.id.ipo_calendar).setTag(R.id.skin_tag_id, "skin:skin_zx_main_bg:background");
		// This widget itself is the click listener; findViewById called on the entry returns the
		// entry itself because its own id matches.
		view.findViewById(R.id.ipo_calendar).findViewById(R.id.ipo_calendar).setOnClickListener(this);
		countView = (TextView) view.findViewById(R.id.tv_new_stock_count);
	}

	@Override
	public void OnCreate() {
	}

	@Override
	public void OnResume() {

		// The count is requested again on every resume, so it follows the server's current list.
		loadPurchaseList();
	}

	/**
	 * 请求今日可申购的新股列表
	 */
	private void loadPurchaseList() {

		PagedResponse request = new PagedResponse("info/v2/query/new_share/purchase_today");
		// The page count is sent as the string "200"; the number shown is how many rows were
		// parsed from one reply.
		request.setPageCount("200");
		HttpManager.getInstance().send(request, purchaseListener);
	}

	/**
	 * 新股申购列表请求的回调，更新可申购数量
	 */
	private HttpNetworkListener purchaseListener = new HttpNetworkListener() {

		@Override
		public void onError(Exception arg0) {
			LogUtils2.error("HSEXCEPTION",arg0.getMessage());
		}

		@Override
		public void onHttpResponse(HttpResponse2 arg0) {
			PagedResponse ndpnr = new PagedResponse(arg0);
			List<IPOPurchaseItem> items = parsePurchaseList(ndpnr);
			// A null or empty result leaves newStockCount and the label as they were, so a zero
			// count is never shown.
			if (items != null && items.size() > 0){
				newStockCount = items.size();
				// The label is set inside a Runnable posted to the handler rather than directly in
				// this callback.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (countView != null) {
							countView.setText(newStockCount + "\u53ea\u65b0\u80a1\u53ef\u7533\u8d2d");
						}
					}
				});
			}
		}
	};

	/**
	 * 解析返回的json，生成新股申购列表
	 * @param ndpnr 请求返回
	 * @return 申购列表，解析出错时返回已解析的部分
	 */
	private List<IPOPurchaseItem> parsePurchaseList(PagedResponse ndpnr){
		JSONObject json = ndpnr.getJson();

		List<IPOPurchaseItem> itemList = null;
		try{
			// Expected shape: {"data":[{"<any key>":[row, row, ...]}]}; the rows sit under
			// whatever the first key of the first data object is.
			JSONArray dataArray = json.getJSONArray("data");
			json = dataArray.getJSONObject(0);
			dataArray = json.getJSONArray(json.names().getString(0));

			// An empty row array yields null, not an empty list, which the caller treats the same
			// as a failed parse.
			if(dataArray == null || dataArray.length() == 0){
				return null;
			}

			itemList = new ArrayList<IPOPurchaseItem>();
			IPOPurchaseItem item = null;
			for (int i = 0; i < dataArray.length(); i++){
				item = new IPOPurchaseItem();
				json = dataArray.getJSONObject(i);
				// Each row must carry prod_name, prod_code, issue_price, allot_max and
				// secu_market; a row that fails throws into the catch below and ends the loop.
				item.setStockName(json.getString("prod_name"));
				item.setStockCode(json.getString("prod_code"));
				item.setPurchasePrice(NumberFormatter.formatNumber(json.getString("issue_price"), 2));
				item.setMaxPurchaseAmount(json.getString("allot_max"));
				item.setMaketType(NumberFormatter.normalizeType(json.getString("secu_market")));
				itemList.add(item);
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION",e.getMessage());
		}finally{
			return itemList;
		}
	}
}
