/*
 * Paged list of margin target securities with an optional code search. onWellebexInitPage sets
 * group key and function id 715, then getTotalCount shows the search row when a preference allows
 * it and wires the search button and keyboard. requestData sends the search code when one is
 * typed, otherwise the base class's request params, and the search button simply calls requestData
 * again.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.request2.StockCodeRequest2;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资融券标的查询
 */
public class CreditFinanceObjectActivity extends TradePagingListActivity {

	private EditText codeSearchInput;

	/**
	 * Re-runs the whole query with the current search text.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			requestData();
		}
	};

	@Override
	protected void onSetContentView(Context context, ViewGroup mianlayout) {
		View.inflate(context, R.layout.trade_stocklist_activity_support_code_search, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		groupKey = "1-21-9-2-4";
		functionId = 715;
		// Wires the search views, so codeSearchInput is set only once this has run.
		getTotalCount();
	}

	@Override
	protected boolean requestData() {
		String inputStockCode = codeSearchInput.getText().toString();
		showProgressDialog();
		StockCodeRequest2 request = new StockCodeRequest2();
		// A typed code replaces the paging params; a blank field falls back to setRequestParams.
		if (!CommonUtils.isBlank(inputStockCode)) {
			request.setStockCode(inputStockCode);
		} else {
			setRequestParams(request);
		}
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;
	}

	private void getTotalCount() {
		String check = ConfigManager2.getInstance().getPreferences()
				.getString("trade_margin_debt_code_query");
		// The search row is shown only for preference values "1" and "3"; the button and input are
		// wired either way.
		if (check.equals("1") || check.equals("3")) {
			findViewById(R.id.search_input).setVisibility(View.VISIBLE);
		}

		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(searchClickListener);
		codeSearchInput = (EditText) findViewById(R.id.startdateET);
		// The inherited keyboard is attached to the search input with mode 0.
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.addEditViewListener(codeSearchInput);
	}
}
