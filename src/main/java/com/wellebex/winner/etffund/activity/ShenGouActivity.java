/*
 * Builds an ETF purchase order on ETFMainActivity. Init sets the query function id and confirm
 * text, locks price input and casts entrustView to the purchase view. getPacket copies market,
 * account, code, amount and price into a ShengouRequest and sets no direction or property. When OK
 * is clicked with valid input, the soft keyboard is closed and an eligibility check with business
 * kind "0225" starts. entruest shows the confirm dialog.
 */
package com.wellebex.winner.etffund.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.etf.ShengouRequest;
import com.wellebex.winner.etffund.views.TradeETFshengouView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;

/**
 * 申购委托
 */
public class ShenGouActivity extends ETFMainActivity {
	private TradeETFshengouView shengouView;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_stock_shengou_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		queryFunctionId = 7709;

		confirmMessage = "\u7533\u8d2d";
		priceInputAllowed = false;//不可输入
		shengouView = (TradeETFshengouView) entrustView;

	}

	@Override
	public BizDataPacket getPacket() {
		ShengouRequest request = new ShengouRequest();
		request.setExchangeType(shengouView.getExchangeType()); //交易市场
		request.setStockAccount(shengouView.getStockAccount()); //股东代码
		request.setStockCode(shengouView.getCode()); //证券代码
		request.setEntrustAmount(shengouView.getAmount()); //委托数量
		request.setEntrustPrice(shengouView.getPrice()); //委托价格
		return request;
	}

	@Override
	public void entruest() {
		super.entruest();
		// getPacket is called again here, so the dialog reflects the view's current values.
		showConfirmDialog(getPacket()); // 弹出确认委托对话框
	}

	@Override
	protected void onOkClicked() {
		if (validateInput()) {
			mSoftKeyBoardForEditTextBuilder.dismiss();
			MatchResult result = new MatchResult(true, shengouView.getCode(),shengouView.getExchangeType(), shengouView.getStockAccount(), shengouView.getEntrustProp());
			eligProcessService.setEnEligBusiKind("0225");
			eligProcessService.start(result);
		}
	}
}//end class
