/*
 * Shows a paged list of securities-lending debt with an optional stock-code filter.
 * onWellebexInitPage sets function id 716 and then calls getTotalCount to set up the search row.
 * getTotalCount shows the code input when the preference allows it, binds the search button to
 * requestData and attaches the custom soft keyboard to the code field. requestData reads
 * codeEditText, so it depends on that setup having run. fillHeader hides one column after the base
 * class fills the header.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.request2.StockCodeRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资融券-融券负债
 */

public class CreditStocksObjectActivity extends TradePagingListActivity {

	/**
	 * The code input is assigned only in getTotalCount. requestData dereferences it, so
	 * initialisation must come before any query.
	 */
	private EditText codeEditText;

	/**
	 * Each click runs the query again using whatever code is currently typed.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			requestData();
		}
	};

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stocklist_activity_support_code_search,
				this.getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		groupKey = "1-21-9-3-4";
		functionId = 716;
		getTotalCount();
	}

	@Override
	protected boolean requestData() {
		String debtCode = codeEditText.getText().toString();
		showProgressDialog();
		StockCodeRequest stockCodeRequest = new StockCodeRequest();
		// A non-blank code is sent on its own and setRequestParams is skipped. Blank text sends
		// the inherited request parameters instead.
		if (!CommonUtils.isBlank(debtCode)) {
			stockCodeRequest.setStockCode(debtCode);
		} else {
			setRequestParams(stockCodeRequest);
		}
		TradeRequests.sendDecorated(stockCodeRequest, networkHandler, true);
		return true;
	}

	@Override
	protected void fillHeader(ColumnIndexBusiness response) {
		super.fillHeader(response);
		// This runs after super.fillHeader, so the column is hidden from the header the base class
		// has just built.
		hideColumns(4);
	}

	// 按配置显示代码搜索栏并绑定搜索按钮
	private void getTotalCount() {
		String queryCode = ConfigManager2.getInstance().getPreferences()
				.getString("trade_margin_debt_code_query");
		// Only "1" or "2" makes the code input visible. Any other value leaves the layout's
		// default visibility, although the search button is still bound.
		if (queryCode.equals("1") || queryCode.equals("2")) {
			View codeInput = findViewById(R.id.search_input);
			codeInput.setVisibility(View.VISIBLE);
		}
		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(searchClickListener);
		// The code field reuses the startdateET id from the shared search layout.
		codeEditText = (EditText) findViewById(R.id.startdateET);

		// 初始化键盘工具
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.addEditViewListener(codeEditText);

	}
}
