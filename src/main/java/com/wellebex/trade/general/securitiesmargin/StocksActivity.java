/*
 * Shows the credit account's positions as SixInfoViewIncome rows, requested through
 * sendPositionQuery, with function id 403 and groupKey '1-21-9-1-7'. When the
 * 'trade_hold_to_histroy_deal' preference is '1', tapping a row also gives the existing detail
 * dialog a search link to the history deal screen for that row's stock.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.DataSetTableView;
import com.wellebex.winner.trade.views.item.SixInfoViewIncome;

/**
 * 信用持仓
 */
public class StocksActivity extends TradeListActivity<SixInfoViewIncome> {

	@Override
	protected boolean requestData() {
		showProgressDialog();
		TradeRequests.sendPositionQuery(networkHandler, null, true);
		return true;
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stock_chicang_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 403;
		emptyMessage = getString(R.string.hs_tg_no_chicang);
		// The trade_zichan_view part of this layout is hidden on this screen.
		findViewById(R.id.trade_zichan_view).setVisibility(View.GONE);
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		groupKey = "1-21-9-1-7";
		// The three header TextViews are handed to the inherited tableHeaderLabels array.
		tableHeaderLabels[0] = (TextView) this.findViewById(R.id.leftview);
		tableHeaderLabels[1] = (TextView) this.findViewById(R.id.centerview);
		tableHeaderLabels[2] = (TextView) this.findViewById(R.id.rightview);
	}

	@Override
	protected void onItemClick2(ListView l, View v, int position, long id) {
		// The parent's click handling runs first; the block below only adds a search intent to the
		// detail dialog.
		super.onItemClick2(l, v, position, id);

		if (ConfigManager2.getInstance().getPreferences()
				.getString("trade_hold_to_histroy_deal").equals("1")) {

			// Without a detail dialog, the click keeps only the parent's handling.
			if (this.detailDialog != null) {
				// Row views must be DataSetTableView or this cast throws ClassCastException.
				// setIndex moves the shared data set to the clicked position, so the stock_code
				// read below comes from that row.
				DataSetTableView tableView = (DataSetTableView) v;
				ColumnIndexBusiness business = (ColumnIndexBusiness) tableView
						.getDataSet();
				business.setIndex(position);
				Intent intent = new Intent();
				intent.putExtra("search_fuction_name",
						"历史成交明细");
				// '1-21-9-1-11' is the target screen id, and the row's stock_code is passed as the
				// search key.
				intent.putExtra("search_id", "1-21-9-1-11");
				intent.putExtra("search_code",
						business.getString("stock_code"));
				this.detailDialog.setSearchIntent(intent);
				this.detailDialog.show();
			}

		}
	}
}
