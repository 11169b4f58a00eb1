/*
 * Shows a stock's winners list as an expandable list with one group per trading date. The first
 * date's data comes from the global config's user data, and the other dates are fetched the first
 * time their group is clicked. winnersDataMap is keyed by group position, and a group has a child
 * row only once its key is present. Network results are parsed off the UI thread, then posted
 * through handler, which stores them and expands the group. WinnersAdapter and bindChildData read
 * the map to draw each row.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.center.HttpNetworkListener;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.model.WinnersListData;
import com.wellebex.quote.utils.OpenAPIRequestHelper;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>Description: 龙虎榜<p>
 */
public class WinnersListActivity extends StockQuoteBaseActivity implements HttpNetworkListener {
	/** 日股龙虎榜View */
	private ExpandableListView groupListView = null;

	/** 日股龙虎榜Adapter */
	private BaseExpandableListAdapter adapter = null;

	/** 龙虎榜交易数据 */
	private Map<Integer, WinnersListData> winnersDataMap =
			new HashMap<>();

	/** 龙虎榜交易日期 */
	private List<String> tradingDates = new ArrayList<>();

	/** 线程处理 */
	private Handler handler = new Handler();

	/**
	 * The order matters: initTabs fills tradingDates and stores group 0's data before
	 * showPreviousStock sets the adapter and expands group 0.
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// Registers this activity with the skin manager so the skin tags on the group and child
		// views can be applied.
		SkinManager.getInstance().registerActivity(this);

		// 初始化交易日期
		initTabs();
		// 初始化列表
		showPreviousStock();
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup root) {
		super.onSetContentView(context, root);
		// Inflates the list layout into the base activity's content area, where showPreviousStock
		// later finds the EXListView.
		View.inflate(context, R.layout.winners_list_layout, mLayout.getContent());
	}

	/**
	 * 初始化组控件的日期
	 */
	private void initTabs() {
		// Requires the global config's user data to be a WinnersListData with at least one data
		// entry. The first entry's list_date holds every trading date, separated by commas.
		WinnersListData winnersData =
				(WinnersListData) ConfigManager2.getInstance().getGlobalConfig().getUserData();
		String tradingDate =
				winnersData.data.get(0).list_date;
		winnersDataMap.put(0, winnersData);
		// Each comma-separated piece becomes one group, in order. For example, "a,b,c" yields
		// groups 0, 1 and 2, with group 0's data already stored.
		String[] dates = tradingDate.split(",");
		for (String date : dates) {
			tradingDates.add(date);
		}
	}

	/** 初始化龙虎榜列表 */
	private void showPreviousStock() {
		groupListView = (ExpandableListView) findViewById(R.id.EXListView);
		adapter = new WinnersAdapter();
		groupListView.setAdapter(adapter);
		// Group 0 can expand at once because initTabs already put its data at key 0.
		groupListView.expandGroup(0);
		groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The first click on a group with no data starts a load. Returning true consumes
				// the click, so the empty group does not toggle; the load expands it later.
				if (!winnersDataMap.containsKey(groupPosition)) {
					// 请求数据
					loadWinnersData(groupPosition);
					return true;
				}
				// For a loaded group, returning false lets the list toggle it as usual.
				return false;
			}
		});
	}

	/**
	 * 请求龙虎榜数据的方法
	 * @param index 子表是第几个
	 */
	private void loadWinnersData(final int index) {
		// With no access token, only a token fetch is started and no data is requested, so the
		// group stays unloaded until it is clicked again.
		final String accessToken = OpenAPIRequestHelper.getAccessToken();
		Map<String, String> params = new HashMap<>();
		// secu_code is derived from the current stock, and trading_date is the date of the clicked
		// group.
		if (!TextUtils.isEmpty(accessToken)) {
			params.put("access_token", accessToken);
			//secu_code	否	string	代码后缀
			params.put("secu_code", CommonUtils.getCodeSuffix(stock));
			//trading_date	否	string	交易日
			params.put("trading_date", tradingDates.get(index));
			HttpClient2.getWithQuery(OpenAPIRequestHelper.buildCloudUrl("/info/v3/stock_hero_info"),
					params, new ErrorHandlingCallback() {
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// A 401 response starts a new token fetch, but the data is not requested again
					// here.
					if (response.isSuccessful()) {
						String data = response.body().string();
						// 解析数据
						parseWinnersData(data,index);
					}else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
						// AccessToken失效
						OpenAPIRequestHelper.fetchAccessToken(null);
					}
					// The response is closed on every path, whether it succeeded, was refused or
					// failed in some other way.
					response.close();
				}
			});
		}else{
			OpenAPIRequestHelper.fetchAccessToken(null);
		}
	}

	/**
	 * 解析龙虎榜数据的方法
	 * @param data 数据
	 * @param index 子表是第几个
	 */
	private void parseWinnersData(String data, final int index) {
		try {
			// Any parse failure is caught and dropped, leaving the group unloaded.
			final WinnersListData winnersListData = new Gson().fromJson(data, WinnersListData.class);
			if (winnersListData.error_no == 0) {
				// Data is stored only when error_no is 0. Otherwise the group stays unloaded, and
				// clicking it again requests the data again.
				// The network callback does not run on the UI thread, so storing the data and the
				// expansion are posted to handler. handler is created with the activity, so it
				// posts to the thread that built it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						winnersDataMap.put(index, winnersListData);
						groupListView.expandGroup(index);
					}
				});
			}
		}catch (Exception e) {}
	}

	/**
	 * Errors from the HttpNetworkListener path are ignored.
	 */
	@Override
	public void onError(Exception e) {}

	/**
	 * Stores the parsed data under the response's code and expands the group at that same
	 * position, on the handler's thread.
	 */
	@Override
	public void onHttpResponse(final HttpResponse2 response) {
		if (response.getBody() == null) {
			return;
		}
		String jsonString = new String(response.getBody());
		// A leading byte order mark is removed so that Gson sees the JSON starting at its first
		// brace.
		if (jsonString.startsWith("\uFEFF")) {
			jsonString = jsonString.substring(1);// 去掉BOM
		}
		try {
			final WinnersListData winnersListData = new Gson().fromJson(jsonString, WinnersListData.class);
			if (winnersListData.error_no == 0) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						winnersDataMap.put(response.getCode(), winnersListData);
						groupListView.expandGroup(response.getCode());
					}
				});
			}
		} catch (Exception e) {}
	}

	/** 龙虎榜组数据Adapter */
	private class WinnersAdapter extends BaseExpandableListAdapter {
		/**
		 * The child view currently being built, read by findTextView. getChildView sets it just
		 * before looking up that view's fields.
		 */
		private View childView = null;

		@Override
		public int getGroupCount() {
			return tradingDates.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group has exactly one child, the whole detail block, once its data is stored, and
			// none before that.
			if (winnersDataMap.containsKey(groupPosition)) {
				return 1;
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return tradingDates.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Every child of a group maps to the group's full WinnersListData.
			return winnersDataMap.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions and are not stable.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder;
			// Reuses recycled group views through the tag holder, so the layout is inflated and
			// searched only once per view.
			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();
				convertView = View.inflate(WinnersListActivity.this, R.layout.winners_list_tab, null);
				// The skin tag is set under its own key, so it does not clash with the holder tag.
				// refreshView below applies it.
				convertView.setTag(R.id.skin_tag_id,"skin:skin_bg_ffffff_262938:background");
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtils.dpToPx(45.0F)));
				groupViewHolder.icon = (ImageView) convertView.findViewById(R.id.IV_group_icon);
				groupViewHolder.dateView = (TextView) convertView.findViewById(R.id.TV_date);
				convertView.setTag(groupViewHolder);
			}else{
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			// The icon follows the expanded state on every bind, because recycled views may come
			// from a group in the other state.
			if (isExpanded){
				groupViewHolder.icon.setImageResource(R.drawable.quote_open_group);
			}else{
				groupViewHolder.icon.setImageResource(R.drawable.quote_close_group);
			}
			groupViewHolder.dateView.setText(tradingDates.get(groupPosition));
			SkinManager.getInstance().refreshView(convertView);
			return convertView;
		}

		/**
		 * Works only after childView has been set to the view being searched.
		 */
		private TextView findTextView(int id){
			return (TextView)childView.findViewById(id);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder;
			if (convertView == null) {
				convertView = View.inflate(WinnersListActivity.this,
						R.layout.quote_more_winners_list_item_view, null);
				convertView.setTag(R.id.skin_tag_id,"skin:skin_bg_f6f6f8_1A1D26:background");
				childViewHolder = new ChildViewHolder();
				// Must come before the findTextView calls, which search childView.
				childView = convertView;
				childViewHolder.netBalanceView = findTextView(R.id.TV_net_balance);
				childViewHolder.netRateView = findTextView(R.id.TV_net_rate);
				childViewHolder.abnormalTypeView = findTextView(R.id.TV_type);
				childViewHolder.stockNameView = findTextView(R.id.TV_name);

				// The rows were created by the ChildViewHolder constructor, so only their TextView
				// fields are filled in here.
				childViewHolder.buyRows[0].rate = findTextView(R.id.TV_buy_rate1);
				childViewHolder.buyRows[1].rate = findTextView(R.id.TV_buy_rate2);
				childViewHolder.buyRows[2].rate = findTextView(R.id.TV_buy_rate3);
				childViewHolder.buyRows[3].rate = findTextView(R.id.TV_buy_rate4);
				childViewHolder.buyRows[4].rate = findTextView(R.id.TV_buy_rate5);

				childViewHolder.buyRows[0].balance = findTextView(R.id.TV_buy_balance1);
				childViewHolder.buyRows[1].balance = findTextView(R.id.TV_buy_balance2);
				childViewHolder.buyRows[2].balance = findTextView(R.id.TV_buy_balance3);
				childViewHolder.buyRows[3].balance = findTextView(R.id.TV_buy_balance4);
				childViewHolder.buyRows[4].balance = findTextView(R.id.TV_buy_balance5);

				childViewHolder.buyRows[0].sale = findTextView(R.id.TV_buy_sale1);
				childViewHolder.buyRows[1].sale = findTextView(R.id.TV_buy_sale2);
				childViewHolder.buyRows[2].sale = findTextView(R.id.TV_buy_sale3);
				childViewHolder.buyRows[3].sale = findTextView(R.id.TV_buy_sale4);
				childViewHolder.buyRows[4].sale = findTextView(R.id.TV_buy_sale5);

				childViewHolder.buyRows[0].departmentName = findTextView(R.id.TV_buy_department_name1);
				childViewHolder.buyRows[1].departmentName = findTextView(R.id.TV_buy_department_name2);
				childViewHolder.buyRows[2].departmentName = findTextView(R.id.TV_buy_department_name3);
				childViewHolder.buyRows[3].departmentName = findTextView(R.id.TV_buy_department_name4);
				childViewHolder.buyRows[4].departmentName = findTextView(R.id.TV_buy_department_name5);

				childViewHolder.saleRows[0].rate = findTextView(R.id.TV_sale_rate1);
				childViewHolder.saleRows[1].rate = findTextView(R.id.TV_sale_rate2);
				childViewHolder.saleRows[2].rate = findTextView(R.id.TV_sale_rate3);
				childViewHolder.saleRows[3].rate = findTextView(R.id.TV_sale_rate4);
				childViewHolder.saleRows[4].rate = findTextView(R.id.TV_sale_rate5);

				childViewHolder.saleRows[0].balance = findTextView(R.id.TV_sale_balance1);
				childViewHolder.saleRows[1].balance = findTextView(R.id.TV_sale_balance2);
				childViewHolder.saleRows[2].balance = findTextView(R.id.TV_sale_balance3);
				childViewHolder.saleRows[3].balance = findTextView(R.id.TV_sale_balance4);
				childViewHolder.saleRows[4].balance = findTextView(R.id.TV_sale_balance5);

				childViewHolder.saleRows[0].sale = findTextView(R.id.TV_sale_buy1);
				childViewHolder.saleRows[1].sale = findTextView(R.id.TV_sale_buy2);
				childViewHolder.saleRows[2].sale = findTextView(R.id.TV_sale_buy3);
				childViewHolder.saleRows[3].sale = findTextView(R.id.TV_sale_buy4);
				childViewHolder.saleRows[4].sale = findTextView(R.id.TV_sale_buy5);

				childViewHolder.saleRows[0].departmentName = findTextView(R.id.TV_sale_department_name1);
				childViewHolder.saleRows[1].departmentName = findTextView(R.id.TV_sale_department_name2);
				childViewHolder.saleRows[2].departmentName = findTextView(R.id.TV_sale_department_name3);
				childViewHolder.saleRows[3].departmentName = findTextView(R.id.TV_sale_department_name4);
				childViewHolder.saleRows[4].departmentName = findTextView(R.id.TV_sale_department_name5);

				convertView.setTag(childViewHolder);
			}else{
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			// Binds the data each time, including for recycled views, so stale text from another
			// group is replaced.
			bindChildData(childViewHolder,groupPosition);
			SkinManager.getInstance().refreshView(convertView);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are display-only and cannot be selected.
			return false;
		}
	}

	/**
	 * 显示子表数据的方法
	 * @param holder 子视图数据
	 * @param index 数据下标
	 */
	private void bindChildData(ChildViewHolder holder, int index){
		// With null or empty data, nothing is bound and the views keep what they held before. Only
		// the first data entry is shown.
		if (winnersDataMap.get(index).data == null || winnersDataMap.get(index).data.size() == 0){
			return;
		}
		WinnersListData.ContentData contentData =
				winnersDataMap.get(index).data.get(0);
		// Rounded before the sign check. For example, 123456 becomes round(12.3456) = 12, and
		// -56789 becomes round(-5.6789) = -6, which the else branch turns into 6.
		int netBalance = (int) Math.round(contentData.net_balance / 10000.0);
		// A zero net balance takes the else branch and is shown as a net sell.
		if (contentData.net_balance > 0){
			holder.netBalanceView.setTextColor(0xFFF24957);
			holder.netRateView.setTextColor(0xFFF24957);
			holder.stockNameView.setText("净买入");
		}else {
			holder.netBalanceView.setTextColor(0xFF07A75A);
			holder.netRateView.setTextColor(0xFF07A75A);
			// The minus sign is removed from net_rate in place, changing the stored data, so a
			// later rebind finds no sign to strip.
			if (contentData.net_rate.startsWith("-")){
				contentData.net_rate = contentData.net_rate.substring(1);
			}
			holder.stockNameView.setText("净卖出");
			netBalance = 0 - netBalance;
		}
		// Drops the rate's final character, then formats it to two decimals. For example, "3.25%"
		// becomes "3.25" and then "3.25%".
		String stockRate = String.format("%.2f%%",Float.valueOf(contentData.net_rate.substring(0,contentData.net_rate.length()-1)));
		holder.netRateView.setText(stockRate);
		String stockBalance = netBalance + "";
		holder.netBalanceView.setText(stockBalance);
		holder.abnormalTypeView.setText(contentData.abnormal_type);
		// buys and sales may hold at most five entries each. Extra entries would overrun buyRows
		// and saleRows, and rows beyond the list size are cleared below.
		for (int i = 0, size = contentData.buys.size(); i < size; i ++){
			// The same trimming applies to each rate. For example, "12.3%" is shown as "(12.30%)".
			String rate = String.format("(%.2f%%)", Float.valueOf(contentData.buys.get(i).buy_rate.substring(0,contentData.buys.get(i).buy_rate.length() - 1)));
			holder.buyRows[i].rate.setText(rate);
		}
		for (int i = 0, size = contentData.buys.size(); i < size; i ++){
			// Amounts are divided by 10000 and shown to two decimals. For example, 1234567 is
			// shown as "123.46".
			String balance = String.format("%.2f",contentData.buys.get(i).buy_balance / 10000.0);
			holder.buyRows[i].balance.setText(balance);
			holder.buyRows[i].balance.setTextColor(0xFFF24957);
		}
		for (int i = 0, size = contentData.buys.size(); i < size; i ++){
			String sale = String.format("%.2f",contentData.buys.get(i).sale_balance / 10000.0);
			holder.buyRows[i].sale.setText(sale);
			holder.buyRows[i].sale.setTextColor(0xFF07A75A);
		}
		for (int i = 0, size = contentData.buys.size(); i < size; i ++){
			holder.buyRows[i].departmentName.setText(contentData.buys.get(i).sales_department_name);
		}
		for (int i = 0, size = contentData.sales.size(); i < size; i ++){
			String rate = String.format("(%.2f%%)",Float.valueOf(contentData.sales.get(i).sale_rate.substring(0,contentData.sales.get(i).sale_rate.length() - 1)));
			holder.saleRows[i].rate.setText(rate);
		}
		for (int i = 0, size = contentData.sales.size(); i < size; i ++){
			String balance = String.format("%.2f",contentData.sales.get(i).sale_balance / 10000.0);
			holder.saleRows[i].balance.setText(balance);
			holder.saleRows[i].balance.setTextColor(0xFF07A75A);
		}
		for (int i = 0, size = contentData.sales.size(); i < size; i ++){
			// In the sell rows, the sale column shows the buy balance, in the buy color, mirroring
			// the buy rows.
			String sale = String.format("%.2f",contentData.sales.get(i).buy_balance / 10000.0);
			holder.saleRows[i].sale.setText(sale);
			holder.saleRows[i].sale.setTextColor(0xFFF24957);
		}
		for (int i = 0, size = contentData.sales.size(); i < size; i ++){
			holder.saleRows[i].departmentName.setText(contentData.sales.get(i).sales_department_name);
		}
		// Rows beyond the list's size are blanked, so fewer entries than five clear the leftovers
		// from an earlier bind.
		for (int i = contentData.buys.size(); i < holder.buyRows.length; i ++){
			holder.buyRows[i].rate.setText("");
			holder.buyRows[i].balance.setText("");
			holder.buyRows[i].sale.setText("");
			holder.buyRows[i].departmentName.setText("");
		}
		for (int i = contentData.sales.size(); i < holder.saleRows.length; i ++){
			holder.saleRows[i].rate.setText("");
			holder.saleRows[i].balance.setText("");
			holder.saleRows[i].sale.setText("");
			holder.saleRows[i].departmentName.setText("");
		}
	}

	/**
	 * 组的ViewHolder
	 */
	class GroupViewHolder{
		ImageView icon;
		TextView dateView;
	}

	/**
	 * 子表的ViewHolder
	 */
	class ChildViewHolder{
		TextView netBalanceView;
		TextView netRateView;
		TextView abnormalTypeView;
		TextView stockNameView;

		/**
		 * 买入和卖出各5行，每行的控件
		 */
		class BrokerRowHolder{
			TextView rate;
			TextView balance;
			TextView sale;
			TextView departmentName;
		}

		BrokerRowHolder[] buyRows;
		BrokerRowHolder[] saleRows;

		/**
		 * All five rows of each side are created up front, so getChildView can assign their
		 * TextViews by index.
		 */
		public ChildViewHolder(){
			// 初始化内部类的数组
			buyRows = new BrokerRowHolder[5];
			for (int i = 0; i < 5; i ++){
				buyRows[i] =  new BrokerRowHolder();
			}
			saleRows = new BrokerRowHolder[5];
			for (int i = 0; i < 5; i ++){
				saleRows[i] = new BrokerRowHolder();
			}
		}
	}

	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the user data that initTabs read, so opening this page again needs that data to
		// be set again.
		ConfigManager2.getInstance().getGlobalConfig().setUserData(null);
		// This unregister pairs with the registerActivity call in onWellebexInitPage.
		SkinManager.getInstance().unregisterActivity(this);
	}

	@Override
	protected void refreshTitle() {
		super.refreshTitle();
		// Uses the large font size for the title and hides the title's sub-layout and both side
		// buttons.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionPx(R.dimen.font_large));
		titleDownLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		SkinManager.getInstance().refreshView(screenLayout);
	}

	/**
	 * Moving to the previous or next stock does nothing on this page.
	 */
	@Override
	protected void onPrevStockSelected(Stock stock) {}

	@Override
	protected void onNextStockSelected(Stock stock) {}
}
