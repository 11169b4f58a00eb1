/*
 * Tab page listing the query entries from TradeQueryListBusiness. setBusiness loads the items and
 * marks them changed, and onPageShow rebuilds the adapter only after such a change. initView must
 * run first so the list view exists. A tap builds an Intent from the item's type and URL, then
 * opens the target either through ActivityNavigator or through ActivityRouter keyed by type.
 */
package com.wellebex.winner.trade.biz.query;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;

/**
 * 交易分组的列表
 */
public class TradeQueryListPage extends TabPage {

	private TradeQueryListBusiness business;
	private ListView listView;
	private List<TypeName> typeNames;
	private boolean dataChanged;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position indexes typeNames directly, which matches the adapter because both use
			// the same list.
			TypeName typeName = typeNames.get(position);
			String type = typeName.getType();
			Intent intent = new Intent();

			if ("".equals(type)) {
				intent.putExtra("query_flag", "query_type");
			}

			if (type.equals("")) {
				intent.putExtra("PurchaseRedeemFlag", true);
			} else if (type.equals("")) {
				intent.putExtra("PurchaseRedeemFlag", false);
			} else if (type.equals("")) {
				intent.putExtra("RengouFlag", true);

			}
			// The URL is passed only when present and non-empty.
			if (typeName.getUrl() != null && !typeName.getUrl().equals("")) {
				intent.putExtra("url", typeName.getUrl());
			}

			// With isConfigValueEmptyM true, "1-21-4-3" opens with is_buy true and index 0, and
			// "1-21-4-4" with is_buy false and index 1, both with tradeType 1; any other case
			// passes title_name and routes by type.
			if (CommonUtils.isConfigValueEmptyM()
					&& ("1-21-4-3".equals(type) || "1-21-4-4".equals(type))) {
				intent.putExtra("tradeType", 1);
				if ("1-21-4-3".equals(type)) {
					intent.putExtra("is_buy", true);
					intent.putExtra("index", 0);
				} else if ("1-21-4-4".equals(type)) {
					intent.putExtra("is_buy", false);
					intent.putExtra("index", 1);
				}

				ActivityNavigator.startPageWithIntent(getContext(), "", intent);
			} else {
				intent.putExtra("title_name", typeName.getName());
				ActivityRouter.openActivity(getContext(), type, intent);
			}

		}
	};

	public TradeQueryListPage(Context context) {
		super(context);
	}

	public TradeQueryListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initView() {
		inflate(getContext(), R.layout.trade_query_listview, this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onPageShow() {
		// The flag avoids rebuilding the adapter on every show and is cleared once the new list is
		// set.
		if (dataChanged) {
			TradeQueryListAdapter adapter = new TradeQueryListAdapter(getContext());
			adapter.setItems(typeNames);
			listView.setAdapter(adapter);
			dataChanged = false;
		}
	}

	public void setBusiness(TradeQueryListBusiness business) {
		this.business = business;
		// A null business leaves the current items and the flag as they were.
		if (this.business != null) {
			dataChanged = true;
			typeNames = business.getGroupItems();
		}
	}


	public void setTabViewPagerController(TabViewPagerController controller) {
		this.controller = controller;
	}
}
