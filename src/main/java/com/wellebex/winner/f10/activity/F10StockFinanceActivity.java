/*
 * Shows a stock's company-finance page: the title is fixed, the header is tagged for skinning and
 * refreshed, and the content holds an F10StockFinanceView fed with a StockLite.
 */
package com.wellebex.winner.f10.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockLite;
import com.wellebex.winner.f10.F10StockFinanceView;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.skin_module.SkinManager;

public class F10StockFinanceActivity extends AbstractBaseActivity {

	private Stock stock;

	@Override
	protected CharSequence getCustomeTitle() {
		return "公司财务";
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// The tag tells SkinManager which skin resource and attribute to use; refreshView below
		// applies it to the header.
		mHeaderView.setTag(R.id.skin_tag_id,"skin:skin_bg_F24957_1F212D:background");
		SkinManager.getInstance().refreshView(mHeaderView);//刷新标题栏皮肤
	}

	@Override
	protected void onSetContentView(Context arg0, ViewGroup arg1) {
		// The intent must carry a Stock under "stock_key"; only its code and code type are copied
		// into the StockLite the view receives.
		stock = (Stock) getIntent().getSerializableExtra("stock_key");
        StockLite stockLite = new StockLite();
        stockLite.setCode(stock.getCode());
        stockLite.setCodeType(stock.getCodeType());
		F10StockFinanceView f10Finance = new F10StockFinanceView(this);
		mLayout.getContent().addView(f10Finance);
		f10Finance.setStock(stockLite);
	}

	@Override
	protected void onWellebexInitPage() {

	}

}
