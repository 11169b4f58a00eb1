/*
 * Web view page with an added calendar button. setItem turns each row of a trade response into an
 * IPOPurchaseItem and collects it in list. Clicking the button opens another page, and what it
 * passes depends on login state and session account type. When not logged in, the collected list
 * goes along under "purchase_all". When logged in, only the next activity id is passed and this
 * page finishes.
 */
package com.wellebex.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.hs_information.R;
import com.wellebex.webview.WebViewGeneralActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewStockWebViewActivity extends WebViewGeneralActivity {

	private Button calendarButton;
	/**
	 * Shared by setItem, which appends to it, and the click handler, which sends it. Nothing here
	 * clears it, so each setItem call adds its rows after those already present.
	 */
	private List<IPOPurchaseItem> list = new ArrayList<IPOPurchaseItem>();

	@Override
	protected void onSetContentView(Context context, ViewGroup containerView) {
		View.inflate(context, R.layout.new_stock_web_layout, getMainLayout());
	}

	@Override
	protected void initViews() {
		// The base views are set up first, then the button is looked up in the inflated layout.
		super.initViews();
		calendarButton = (Button) findViewById(R.id.webview_calendar_bt);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// calendarButton must already be set by initViews, or this call throws a
		// NullPointerException.
		calendarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
				if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
					// True when there is no session, or when the session's account type value is
					// anything other than 1.
					if (session == null || (session != null && session.getAccountTypeValue().getValue() != 1)) {
						Intent intent2 = new Intent();
						Bundle bundle = new Bundle();
						// The cast holds because list is created as an ArrayList, which implements
						// Serializable.
						bundle.putSerializable("purchase_all", (Serializable) list);
						intent2.putExtra("next_activity_id", "1-21-52");
						intent2.putExtras(bundle);
						intent2.putExtra("tradeType", 1);
						ActivityNavigator.startPageWithIntent(NewStockWebViewActivity.this, "", intent2);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("purchase_all", (Serializable) list);
						intent.putExtras(bundle);
						ActivityNavigator.startPageWithIntent(NewStockWebViewActivity.this,"", intent);
					}
				} else {
					Intent intent2 = new Intent();
					intent2.putExtra("next_activity_id", "1-21-52");
					if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
						ActivityNavigator.startPageWithIntent(NewStockWebViewActivity.this,"", intent2);
					} else {
						ActivityNavigator.startPageWithIntent(NewStockWebViewActivity.this,"", intent2);
					}
					// Only the logged-in branch finishes this page, so going back does not return
					// to it.
					finish();
				}
			}
		});
	}

	public void setItem(ColumnIndexBusiness response) {
		for (int i = 0; i < response.getRowCount(); i++) {
			// Moves the response cursor to row i before the getString calls read that row's
			// columns.
			response.setIndex(i);
			IPOPurchaseItem item = new IPOPurchaseItem();
			item.setStockName(response.getString("stock_name"));
			item.setStockCode(response.getString("stock_code"));
			String price = response.getString("last_price");
			// Stays "--" if formatDecimal throws, so the item always gets a price string.
			String s2 = "--";
			try {
				s2 = SystemUtils.formatDecimal(price, 2);
			} catch (Exception e) {
			}
			item.setMaxPurchaseAmount(response.getString("high_amount"));
			item.setPurchasePrice(s2);

			item.setMaketType(response.getString("exchange_type"));
			list.add(item);
		}
	}

}
