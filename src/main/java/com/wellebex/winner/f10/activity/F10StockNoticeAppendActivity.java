/*
 * Lists the notice attachments of one stock, read from the "codeinfo" intent extra, and titles the
 * screen with that stock's name.
 */
package com.wellebex.winner.f10.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.common.model.StockLite;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.view.notice.F10StockNoticeAppendView;

/**
 * Activity类，显示个股公告附件列表的activity
 *
 */
public class F10StockNoticeAppendActivity extends BaseActivity {

	private String stockName;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.f10stock_notice_append_activity);
		F10StockNoticeAppendView appendView = (F10StockNoticeAppendView) findViewById(R.id.append_listview);		
		StockLite stockLite = (StockLite) getIntent().getSerializableExtra("codeinfo");
		stockName = stockLite.getStockName();
		appendView.setCodeInfo(stockLite);
	}

	@Override
	protected String getTitleText() {
		// initContent runs before the title bar is built, so stockName is already set here; a name
		// such as "ABC" gives "ABC-公告", and an empty one falls back to the app name.
		if (!TextUtils.isEmpty(stockName)) {
			return stockName + "-公告";
		}
		return super.getTitleText();
	}

}
