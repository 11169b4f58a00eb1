/*
 * Calendar list for already listed issues, built on IPOTodayCalendarListView with a paged listed
 * endpoint and listed codes in place of apply codes. parseResponse handles two replies, told apart
 * by request ID: the new-share reply and the convertible-bond reply. Each JSON row becomes a
 * QueryItem for the list and an IPOPurchaseItem appended alongside it. Bond rows also get the bond
 * icon and sub stock type "G1".
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.network.center.JsonResponse;
import com.wellebex.common.network.center.PagedResponse;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.fragment.IPOCalendarFragment;
import com.wellebex.trade.general.ipo.model.IpoBondJsondata;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * 已上市
 */
public class FutureCalendarListView extends IPOTodayCalendarListView  {

	public FutureCalendarListView(Context context) {
		super(context);
		this.context = context;
	}

	public FutureCalendarListView(Context context,IPOCalendarFragment fragment) {
		super(context,fragment);
		// Reads the "pageDataType" intent extra from the fragment's activity.
		pageDataType = fragment.getActivity().getIntent().getIntExtra("pageDataType", 0);
		// This exact string is compared again in parseResponse to pick the paged "data"/"rows"
		// layout for bond replies, so changing it here changes how those replies are read.
		applyListType = "listedPage?pageNo=1&pageSize=30";
		purchaseListKey = "listed";
		showPurchaseNumber = false;
		useStockCode = true;
		headers = new String[] { "申购代码", null, "发行价", null, "发行日期", null };
	}

	@Override
	protected void parseResponse(HttpResponse2 response) throws JSONException {
		JSONArray jsonArray = null;
		int requestId = response.getId();
		// A reply with any other request ID leaves jsonArray null and adds nothing. Each
		// recognised reply sets hasNewShare or hasConvertibleBond before its rows are read.
		if (requestId == newShareRequestId) {
			hasNewShare = true;
			PagedResponse pagedResponse = new PagedResponse(response);
			JSONObject jsonObject1 = pagedResponse.getJson();
			 jsonArray = jsonObject1.getJSONArray("data");
		} else if (requestId == convertibleRequestId) {
			hasConvertibleBond = true;
			JsonResponse jsonResponse = new JsonResponse(response);
			JSONObject jsonObject = jsonResponse.getJson();
			if( "listedPage?pageNo=1&pageSize=30".equals(applyListType)){
				JSONObject data = jsonObject.getJSONObject("data");
			    jsonArray = data.getJSONArray("rows");
			    dataArray = jsonArray;
			}else{
			    jsonArray = jsonObject.getJSONArray("data");
			    dataArray = jsonArray;
			}
		}
		if (jsonArray != null && jsonArray.length() > 0) {
			// The new-share array wraps its rows one level deeper: the first object's first named
			// entry holds the real array, so [{"x": [a, b]}] yields [a, b].
			if (requestId == newShareRequestId) {
				JSONObject object = jsonArray.getJSONObject(0);
				jsonArray = object.getJSONArray(object.names().getString(0));
			}
			if (jsonArray == null)
				return;

			// listOffset becomes the new-share row count when those rows are the first added to
			// items, and 0 otherwise. Bond replies run filterExpiredItems instead, which is empty
			// in this class.
			if (requestId == newShareRequestId) {
				if (items.size() == 0)
					listOffset = jsonArray.length();
				else
					listOffset = 0;
			} else {
				filterExpiredItems();
			}

			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject object = jsonArray.getJSONObject(i);
				QueryItem queryItem = new QueryItem();
				CellStyle cellStyle = null;
				String name = null;
				if (requestId == newShareRequestId) {
					name = object.getString("prod_name");
					cellStyle = new CellStyle(name);
				} else {
					name = object.getString("name");
					cellStyle = new CellStyle(name);
				}
				queryItem.setCell1(cellStyle);
				String code = null;
				// With useStockCode set, the listed code ("stock_code" or "code") is taken in
				// place of the apply code.
				if (requestId == newShareRequestId)
					code = object.getString(useStockCode ? "stock_code" : "prod_code");
				else
					code = object.getString(useStockCode ? "code" : "applyCode");
				cellStyle = new CellStyle(code);
				queryItem.setCell2(cellStyle);
				String issuePrice = null;
				if (requestId == newShareRequestId)
					issuePrice = object.getString("issue_price");
				else
					issuePrice = object.getString("issuePrice");
				// Non-empty prices are reformatted to two decimals by priceFormat, so "5.6"
				// becomes "5.60". Empty prices are kept as they are.
				if (!TextUtils.isEmpty(issuePrice))
					issuePrice = priceFormat.format(Double.valueOf(issuePrice));
				cellStyle = new CellStyle(issuePrice);
				queryItem.setCell3(cellStyle);
				cellStyle = new CellStyle();
				// New-share dates drop the time part, going from "yyyy-MM-dd HH:mm:ss" to
				// "yyyy-MM-dd". Bond dates use applyDate after IpoBondJsondata.doIfException.
				if (requestId == newShareRequestId)
					cellStyle.setText(AccountUtils.convertDateFormat(object.getString("listed_date"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				else {
					String applyDate = object.getString("applyDate");
					applyDate = IpoBondJsondata.doIfException(applyDate);
					cellStyle.setText(applyDate);
				}
				queryItem.setCell5(cellStyle);
				String subStockType = "";
				if (requestId == convertibleRequestId) {
					subStockType = "G1";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			            queryItem.setIcon(context.getDrawable(R.drawable.common_convertible_bond));
			        else {
			            queryItem.setIcon(context.getResources().getDrawable(R.drawable.common_convertible_bond));
			        }
				}
				items.add(queryItem);
				IPOPurchaseItem purchaseItem = new IPOPurchaseItem();
				purchaseItem.setStockName(name);
				purchaseItem.setStockCode(code);
				// An empty price is stored as "0"; any other price goes through
				// AccountUtils.formatDecimal with two places.
				purchaseItem.setPurchasePrice(TextUtils.isEmpty(issuePrice) ? "0" : AccountUtils.formatDecimal(issuePrice, 2));
				purchaseItem.setMaxPurchaseAmount(object.getString(requestId == newShareRequestId ? "allot_max" : "totalIssued"));
				// New-share rows convert their "secu_market" value through
				// AccountUtils.convertMarketType, while bond rows keep "marketType" as received.
				purchaseItem.setMaketType(requestId == newShareRequestId ? AccountUtils.convertMarketType(object.getString("secu_market")) : object.getString("marketType"));
				purchaseItem.setSubStockType(subStockType);
				purchaseItem.setPurchaseCode(JSONUtils.optString(object, "prod_code"));
				purchaseItems.add(purchaseItem);

			}

		}
	}

	@Override
	protected void loadData() {
		super.loadData();
	}

	/**
	 * Empty, so bond rows are not filtered as expired in this list.
	 */
	@Override
	protected void filterExpiredItems(){
		
	}
}
