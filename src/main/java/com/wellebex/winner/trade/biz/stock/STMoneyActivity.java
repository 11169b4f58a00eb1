/*
 * Shows a fund query as a detail list split by currency. Setup reads the starting currency code
 * from the intent and empties the tab view. The first reply to the 405 query adds one tab for each
 * currency code 0, 1 or 2 found in its rows, then calls changeType, which builds the list from the
 * row matching the chosen code. Tab changes call changeType again and reuse the stored reply, so
 * the query is sent only while no reply is stored.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.HsTabView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class STMoneyActivity extends AbstractTradeListActivity{
	
	private HsTabView tabView;
	
	/**
	 * Currency code now shown, 0, 1 or 2 as the tab listener maps them. It starts from the
	 * "money_type_key" intent extra, with 0 as the default.
	 */
	private int moneyType;
	
	/**
	 * Set once the tab for that currency has been added and never cleared, so a later reply with
	 * the same codes adds no duplicate tab.
	 */
	private boolean renMinBiLoaded = false;
	private boolean meiYuanLoaded = false;
	private boolean gangBiLoaded = false;
	
	/**
	 * Maps each tab's id, which is the string resource the tab was added with, back to its
	 * currency code; an unknown tab id changes nothing.
	 */
	private HsTabView.OnTabChangeListener tabChangeListener = new HsTabView.OnTabChangeListener() {
		@Override
		public void onTabChanged(CharSequence tabKey, int tabId) {
			if(tabId ==  R.string.mt_RenMinBi){
				changeType(0);
			} else if(tabId == R.string.mt_MeiYuan){
				changeType(1);
			} else if(tabId == R.string.mt_GangBi){
				changeType(2);
			}
		}
	};
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 405;
		moneyType = getIntent().getIntExtra("money_type_key", 0);
		tabView = (HsTabView) findViewById(R.id.tabview);
		tabView.setOnTabChangeListener(tabChangeListener);
		// Tabs are added only in processResponse, from the codes present in the reply.
		tabView.clearTabs();
		groupKey = "1-21-4-7";
	}
	
	@Override
	protected void processResponse(byte[] bytes, int function) {
		lastResponse = new ColumnIndexBusiness(bytes);
		lastResponse.setFunctionId(function);
		
		if (lastResponse == null || lastResponse.getDatasetRaw() == null) {
			return;
		}
		
		// A row whose money_type does not parse is logged and skipped, and a row with any other
		// code adds no tab.
		for (int i = 0; i < lastResponse.getRowCount(); i++) {
			lastResponse.setIndex(i);
			String moneyType = lastResponse.getString("money_type");
			try {
				int iMoneyType = Integer.parseInt(moneyType);
				if (0 == iMoneyType && !renMinBiLoaded) {
					renMinBiLoaded = true;
					tabView.addTab(R.string.mt_RenMinBi, android.R.id.list);
				} else if (1 == iMoneyType && !meiYuanLoaded) {
					meiYuanLoaded = true;
					tabView.addTab(R.string.mt_MeiYuan, android.R.id.list);
				} else if (2 == iMoneyType && !gangBiLoaded) {
					gangBiLoaded = true;
					tabView.addTab(R.string.mt_GangBi, android.R.id.list);
				}
			} catch (Exception e) {
				Log.e("STMoneyActivity", "handleMessageData: ", e);
			}
		}
		// With fewer than two rows there is at most one currency, so the tab bar is hidden.
		if (lastResponse.getRowCount() < 2) {
			tabView.hideTabBar();
		} else {
			tabView.showTabBar();
		}
		// The loop's local moneyType is out of scope here, so this passes the field set in
		// onWellebexInitPage or by a tab change.
		changeType(moneyType);
	}

	@Override
	protected void onItemClick2(ListView l, View v, int position, long id) {
		
	}

	@Override
	protected void onSetContentView(Context arg0, ViewGroup arg1) {
		View.inflate(arg0, R.layout.trade_stock_money_activity, getMainLayout());
	}
	
	/**
	 * 按币种切换显示的资金数据
	 */
	@SuppressWarnings("unchecked")
	private void changeType(int moneyType){
		try {
			setListAdapter((ListAdapter) null);
		} catch (Exception e) {
			Log.e("STMoneyActivity", "changeType: ", e);
		}
		// Stored before the scan so that the last-row fallback below, and any later reply, use the
		// new code.
		this.moneyType = moneyType;
		if (lastResponse != null) {
			// Picks the first row whose code equals the requested one and builds the adapter while
			// the reply's current row is that match. Example: with codes "0","1" and type 1, row 0
			// gives 0 and is passed over, then row 1 matches and the loop stops.
			for (int i = 0; i < lastResponse.getRowCount(); i++) {
				lastResponse.setIndex(i);
				String moneyTypeString = lastResponse.getString("money_type");
				int iMoneyType = -1;
				try {
					iMoneyType = Integer.parseInt(moneyTypeString);
				} catch (Exception e) {
					Log.e("STMoneyActivity", "changeType: ", e);
				}
				// When the last row's code does not parse, that row is taken as the requested
				// type, so it still yields a list if no earlier row matched.
				if(-1 == iMoneyType && i == lastResponse.getRowCount() - 1){
					iMoneyType = this.moneyType;
				}
				if (iMoneyType == this.moneyType) {
					setListAdapter(DetailListBuilder.buildDetailAdapter(getApplicationContext(), lastResponse));
					break;
				}
			}
			// An empty reply shows the no-such-currency toast and leaves the list empty; a
			// non-empty reply with no matching row only leaves the list cleared.
			if (lastResponse.getRowCount() == 0) {
				ToastUtil.showShortToast(getString(R.string.hs_trade_no_this_money_info));
				setListAdapter((ListAdapter) null);
			}
		} else {
			// With no reply yet, the query is requested; its reply comes back through
			// processResponse.
			requestData();
		}
	}

	@Override
	protected boolean requestData() {
		// Returns false without sending while a reply is stored, so a tab change never triggers a
		// new query.
		if (lastResponse != null) {
			return false;
		} else {
			showProgressDialog();
			TradeRequests.sendMoneyQueryDefault((Handler) networkHandler);
		}
		return true;
	}

}
