/*
 * Query tab that lists the items of a TradeQueryListBusiness and opens the matching activity when
 * one is tapped. setBusiness stores the items and marks a refresh, but the ListView adapter is
 * only built on the next onPageShow. Items set while the page is hidden therefore appear once it
 * is shown. A tap passes the item's url, its name and flags chosen by its type to ActivityRouter.
 */
package com.wellebex.winner.kcb.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.TradeQueryListAdapter;
import com.wellebex.winner.trade.biz.query.TradeQueryListBusiness;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;

public class KcbQueryPage extends TabPage {
	private ListView listView;

	private TradeQueryListBusiness business;

	/**
	 * Set by setBusiness and cleared once the adapter is rebuilt, so the list is rebuilt once for
	 * each new business.
	 */
	private boolean needRefresh;

	private List<TypeName> typeNames;

	public KcbQueryPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KcbQueryPage(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.trade_query_listview, this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onPageShow() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (needRefresh) {
		
			TradeQueryListAdapter adapter = new TradeQueryListAdapter(getContext()) ;
			adapter.setItems(typeNames);
			listView.setAdapter(adapter);
			needRefresh = false;
		}
	}

	/**
	 * 设置业务数据
	 * 
	 */
	public void setBusiness(TradeQueryListBusiness business) {
		this.business = business;
		// A null business keeps the previous items and flag.
		if (this.business != null) {
			needRefresh = true;
			typeNames = business.getGroupItems();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {

			// pos indexes the same list that was given to the adapter.
			TypeName tTypeName = typeNames.get(pos);
			String activityId = tTypeName.getType();
			Intent intent = new Intent();
			// An item whose type is empty gets query_flag "query_type" and PurchaseRedeemFlag
			// true.
			if ("".equals(activityId)) {
				intent.putExtra("query_flag", "query_type");
			}
			if (activityId.equals("")) {
				intent.putExtra("PurchaseRedeemFlag", true);
			} else if (activityId.equals("")) {
				intent.putExtra("PurchaseRedeemFlag", false);
			} else if (activityId.equals("")) {
				intent.putExtra("RengouFlag", true);
			}

			// The url extra is added only when the url is non-empty.
			if (tTypeName.getUrl() != null && !tTypeName.getUrl().equals("")) {
				intent.putExtra("url", tTypeName.getUrl());
			}
			intent.putExtra("title_name", tTypeName.getName());
			ActivityRouter.openActivity(getContext(), activityId, intent);
		}

	};
}
