/*
 * Builds a list of today's IPO purchase rows from two network sources, new-share issues and
 * convertible bonds, chosen by the hosting activity's pageDataType extra. loadData sends one or
 * both requests and keeps their ids. handleResponse matches each reply by id, appends display rows
 * to items and matching IPOPurchaseItem records to purchaseItems, then posts an adapter refresh.
 * Bond replies are also kept in dataArray and filtered to the server's current day. listOffset
 * maps a tapped list row back into that array when openDetail opens the bond or stock detail
 * screen.
 */
package com.wellebex.trade.general.ipo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkManager2;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.network.center.JsonResponse;
import com.wellebex.common.network.center.PagedResponse;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.activity.XinIPOBondDetailActivity;
import com.wellebex.trade.general.ipo.activity.XinIPOStockDetailActivity;
import com.wellebex.trade.general.ipo.fragment.IPOCalendarFragment;
import com.wellebex.trade.general.ipo.model.IpoBondJsondata;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 当天的申购日历
 *
 */
public class IPOTodayCalendarListView extends CalendarListView {
	protected JSONArray dataArray;
	protected int listOffset;  // 列表中排在转债之前的新股条数，用于把列表行号换算成转债数据的索引

	protected TitleListViewAdapter adapter;

	protected ArrayList<QueryItem> items = new ArrayList<>();
	protected List<IPOPurchaseItem> purchaseItems = new ArrayList<>();
	protected Activity activity;

	protected int newShareRequestId;
	protected boolean hasNewShare;
	protected int convertibleRequestId;
	protected boolean hasConvertibleBond;
	protected final String unissuedListPath = "unissuedList";
	protected final String listedPath = "listedPage?pageNo=1&pageSize=30";
	Context context;
	protected IPOCalendarFragment fragment;
	protected int pageDataType;
	protected String applyListType;    // 转债接口中表示查询已上市还是申购日历的字段
	protected String purchaseListKey;
	protected boolean useStockCode;
	protected boolean showPurchaseNumber;
	protected String[] headers;

	public IPOTodayCalendarListView(Context context) {
		super(context);
	}

	/**
	 * The fragment must already be attached, because pageDataType is read from its activity's
	 * intent; a missing extra gives 0, which requests both sources.
	 */
	public IPOTodayCalendarListView(Context context, IPOCalendarFragment fragment) {
		super(context);
		this.context = context;
		this.fragment = fragment;
		pageDataType = fragment.getActivity().getIntent().getIntExtra("pageDataType", 0);
		applyListType = "applyingList";
		purchaseListKey = "purchase_today";
		showPurchaseNumber = true;
		headers = new String[]{"申购代码", null, "发行价", null, "申购日期", null};
	}

	@Override
	protected void handleResponse(HttpResponse2 response) {
		try {
			parseResponse(response);
			// Parsing runs on the calling thread, and only the adapter update is posted to
			// uiHandler. If parsing throws, the exception is logged and the adapter keeps its
			// previous rows.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					adapter.setRows(items);
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}

	/**
	 * 解析请求回的数据
	 * @param response
	 * @throws JSONException
     */
	protected void parseResponse(HttpResponse2 response) throws JSONException {
		int id = response.getId();
		JSONArray jsonArray=null;
		// An id that matches neither request leaves jsonArray null, so nothing is added.
		if(id == newShareRequestId){
			hasNewShare = true;
			PagedResponse pagedResponse = new PagedResponse(response);
			jsonArray = pagedResponse.getJson().getJSONArray("data");
		}else if(id == convertibleRequestId){
			hasConvertibleBond = true;
			JsonResponse jsonResponse = new JsonResponse(response);
			JSONObject jsonObject = jsonResponse.getJson();
			// When applyListType equals listedPath the bond rows are nested under data.rows;
			// otherwise data itself is the array. In both cases dataArray refers to the same array
			// object as jsonArray.
			if (listedPath.equals(applyListType)) {
				jsonArray = jsonObject.getJSONObject("data").getJSONArray("rows");
				dataArray = jsonArray;
			}
			else {
				jsonArray = jsonObject.getJSONArray("data");
				dataArray = jsonArray;
			}
		}

		if(jsonArray!=null && jsonArray.length()>0) {
			if (id == newShareRequestId) {
				// New-share data sits one level deeper: the first element is an object whose first
				// key holds the actual row array.
				JSONObject object0= jsonArray.optJSONObject(0);
				jsonArray= object0.getJSONArray(object0.names().getString(0));
			}
			if(jsonArray==null){
				return;
			}
			// listOffset is the new-share row count only when those rows go into an empty list,
			// ahead of any bond rows; if bond rows came first it is 0. For example, 3 new-share
			// rows followed by bonds give listOffset 3, so list row 4 maps to dataArray index 1.
			if(id == newShareRequestId) {
				if (items.size() == 0) {
					listOffset = jsonArray.length();
				} else {
					listOffset = 0;
				}
			} else {
				// Bond entries not on the server's current day are removed from dataArray before
				// the loop below reads that same array.
				filterExpiredItems();
			}
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject obj = jsonArray.optJSONObject(i);
				QueryItem item = new QueryItem();
				// Each source uses its own field names, and the ternaries pick the new-share key
				// or the bond key for every cell.
				String name = obj.getString(id == newShareRequestId ? "prod_name" : "name");
				CellStyle cell0 = new CellStyle(name);
				item.setCell0(cell0);
				String code = obj.getString(id == newShareRequestId ?
						(useStockCode ? "stock_code" : "prod_code") : (useStockCode ? "code" : "applyCode"));
				CellStyle cell1 = new CellStyle(code);
				item.setCell1(cell1);
				String price = obj.getString(id == newShareRequestId ? "issue_price" : "issuePrice");
				if (!TextUtils.isEmpty(price)) {
					// An empty price stays empty in the cell, while the purchase record below
					// stores "0" for it.
					price = priceFormat.format(Double.valueOf(price));
				}
				CellStyle cell2 = new CellStyle(price);
				item.setCell2(cell2);

				CellStyle cell3 = new CellStyle();
				if (id == newShareRequestId) {
					cell3.setText(AccountUtils.reformatDate(obj.getString("prospectus_date"),
							"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				} else {
					cell3.setText(IpoBondJsondata.doIfException(obj.getString("applyDate")));
				}
				item.setCell4(cell3);

				String subStockType = "";
				if(id==convertibleRequestId) {
					subStockType = "G1";
					// Context.getDrawable exists from API 21, so older devices go through
					// Resources.getDrawable.
					if(Build.VERSION.SDK_INT>=21) {
						item.setRightIcon(context.getDrawable(R.drawable.common_convertible_bond));
					} else {
						item.setRightIcon(context.getResources().getDrawable(R.drawable.common_convertible_bond));
					}
				}
				items.add(item);

				IPOPurchaseItem purchaseItem = new IPOPurchaseItem();
				purchaseItem.setStockName(name);
				purchaseItem.setStockCode(code);
				String priceTmp = TextUtils.isEmpty(price) ? "0" : AccountUtils.formatDecimal(price, 2);
				purchaseItem.setPurchasePrice(priceTmp);
				String maxPurchaseAmount = obj.getString(id == newShareRequestId ? "allot_max" : "totalIssued");
				purchaseItem.setMaxPurchaseAmount(maxPurchaseAmount);
				String marketType = id == newShareRequestId ? AccountUtils.toMarketType(obj.getString("secu_market"))
						: obj.getString("marketType");
				purchaseItem.setMaketType(marketType);
				purchaseItem.setSubStockType(subStockType);
				// Read with optString, so a row without prod_code still yields a record;
				// openDetail uses the stock code when this is empty.
				purchaseItem.setPurchaseCode(JSONUtils.optString(obj, "prod_code"));
				purchaseItems.add(purchaseItem);
			}
		}
	}

	/**
	 * 去除申购日期与服务器时间不在同一天的转债申购项
	 * @throws JSONException
     */
	protected void filterExpiredItems() throws JSONException {
		if (dataArray == null) {
			return;
		}
		String serverTimeStr = UserPrefs.getInstance(context)
				.getString("sp_macs_server_time", "");
		if (TextUtils.isEmpty(serverTimeStr)) {
			return;
		}
		// After a removal the index is decremented, so the element now at position i is checked as
		// well.
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject json = dataArray.optJSONObject(i);
			long applyDate = json.getLong("applyDate");
			if (!isSameDay(Long.valueOf(serverTimeStr), applyDate)) {
				dataArray.remove(i);
				i--;
			}
		}
	}

	/**
	 * Two instants count as one day only if they are less than 24 hours (86,400,000 ms) apart and
	 * have the same local day index.
	 */
	private static boolean isSameDay(long millis1, long millis2) {
		long value = millis1 - millis2;
		if (value < 86400000L && value > -86400000L) {
			return toDayIndex(millis1) == toDayIndex(millis2);
		} else {
			return false;
		}
	}

	/**
	 * Shifts the UTC millis by the default zone's offset, then integer-divides by the milliseconds
	 * in a day. In a zone eight hours ahead (offset 28,800,000), 57,600,000 ms gives (57,600,000 +
	 * 28,800,000) / 86,400,000 = 1, which is local day 1.
	 */
	private static long toDayIndex(long millis) {
		return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
	}

	@Override
	protected void initViews() {
		adapter = new TitleListViewAdapter(getContext());
		adapter.setMenuListener(new OnItemMenuClickListener() {
			@Override
			public void onItem(int row) {
				try {
					QueryItem item = items.get(row);
					IPOPurchaseItem purchaseItem = new IPOPurchaseItem();
					purchaseItem.setStockName(item.getCell0().getText());
					purchaseItem.setStockCode(item.getCell1().getText());
					int index = purchaseItems.indexOf(purchaseItem);
					if (index >= 0) {
						purchaseItem = purchaseItems.get(index);
						openDetail(purchaseItem, row);
					}
				} catch (Exception e) {
					LogUtils2.error("HSEXCEPTION", e.getMessage());
				}
			}

			@Override
			public void onItemMenu(TitleListViewAdapter tAdapter, MenuItem2 menuItem, int row, int menuIndex) {

			}
		});
		adapter.setTitleData(new TitleColumns(headers));
		titleList.setAdapter(adapter);
	}

	/**
	 * Bond details receive the dataArray entry at row minus listOffset, and stock details receive
	 * the market type instead. Both receive the purchase code when it is present, else the stock
	 * code.
	 */
	private void openDetail(IPOPurchaseItem item, int row) throws JSONException {
		Intent tIntent = new Intent();
		if (item.isBond()) {
			tIntent.putExtra("json", IpoBondJsondata.createIpoBondJsondata(dataArray.optJSONObject(row - listOffset)));
			tIntent.setClass(context, XinIPOBondDetailActivity.class);
		} else {
			tIntent.setClass(context, XinIPOStockDetailActivity.class);
			tIntent.putExtra("market_type", item.getMaketType());
		}
		String applyCode = item.getStockCode();
		if (!TextUtils.isEmpty(item.getPurchaseCode())) {
			applyCode = item.getPurchaseCode();
		}
		String purchaseAmount = item.getPurchaseAmount();

		// The is_purcahse extra is added only when purchaseListKey is "purchase_today", which the
		// two-argument constructor sets.
		if ("purchase_today".equals(purchaseListKey)) {
			tIntent.putExtra("is_purcahse", "true");
		}
		tIntent.putExtra("apply_code", applyCode);
		tIntent.putExtra("showPurchaseNumer", showPurchaseNumber);
		tIntent.putExtra("purchase_amount", purchaseAmount);
		tIntent.putExtra("secu_market", item.getMaketType());

		UserPrefs.putSetting(context, FragmentTags.fragmentTag, 1);
		context.startActivity(tIntent);
	}

	@Override
	protected void loadData(){
		// Resets listOffset for a new load; items and purchaseItems are not cleared here.
		listOffset = 0;
		// Case 0 requests both sources, resets both flags to false, and parseResponse sets each
		// flag true when its reply is parsed. Case 1 requests only new shares and case 2 only
		// bonds; each marks the flag of the skipped source as already received.
		switch (pageDataType) {
			case 0:
				JsonResponse jsonResponse = new JsonResponse("tzyjindex/dataInput/convertibleBonds/" + applyListType);
				convertibleRequestId = NetworkManager2.getInstance().request(jsonResponse, networkListener);

				PagedResponse purchaseResponse = new PagedResponse("info/v2/query/new_share/" + purchaseListKey); //传入申购查询的路径
				purchaseResponse.setPageCount("200");
				newShareRequestId = NetworkManager2.getInstance().request(purchaseResponse, networkListener);
				hasNewShare = false;
				hasConvertibleBond = false;
				break;
			case 1:
				PagedResponse resp = new PagedResponse("info/v2/query/new_share/" + purchaseListKey);
				resp.setPageCount("200");
				newShareRequestId = NetworkManager2.getInstance().request(resp, networkListener);
				hasConvertibleBond = true;
				hasNewShare = false;
				break;
			case 2:
				JsonResponse jsonResponse2 = new JsonResponse("tzyjindex/dataInput/convertibleBonds/" + applyListType);
				convertibleRequestId = NetworkManager2.getInstance().request(jsonResponse2, networkListener);
				hasNewShare = true;
				hasConvertibleBond = false;
				break;

			default:
				break;
		}
	}

	public List<IPOPurchaseItem> getIpoPurchaseItems() {
		return purchaseItems;
	}

	public void setActivity(Activity ipoCalendarFragment) {
		this.activity = ipoCalendarFragment;
	}

}
