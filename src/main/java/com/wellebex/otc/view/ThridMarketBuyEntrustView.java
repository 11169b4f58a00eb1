/*
 * Buy form built on ThridMarketSaleEntrustView. It swaps in a buy layout through getLayoutId and
 * adds views for available buy amount and available funds. findLabelView and findTextView answer
 * for those two labels before deferring to the parent. It fires QUERY_AVAILABLE_FUNDS when the
 * view is ready and again after each reset, and subclasses such as OtcSecuBuyEntrustView inherit
 * this behaviour.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.otc.R;
import com.wellebex.winner.trade.inter.StockEligPrincipleInterface;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;

public class ThridMarketBuyEntrustView extends ThridMarketSaleEntrustView implements
		StockEligPrincipleInterface {

	private TextView availableBuyAmountLabel;
	private TextView availableFundsLabel;

	private TextView availableBuyAmountText;
	private TextView availableFundsText;

	public ThridMarketBuyEntrustView(Context context) {
		super(context);
	}

	public ThridMarketBuyEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.trade_thirdmarket_buy_entrust_view;
	}

	@Override
	protected void initExtra() {
		// The parent's setup runs before the buy-only views are looked up.
		super.initExtra();

		availableBuyAmountLabel = (TextView) findViewById(R.id.trade_available_buy_amount_label);
		availableFundsLabel = (TextView) findViewById(R.id.trade_available_funds_label);

		availableBuyAmountText = (TextView) findViewById(R.id.trade_available_buy_amount);
		availableFundsText = (TextView) findViewById(R.id.trade_available_funds);
	}

	@Override
	public TextView findLabelView(Label label) {
		if (label == Label.available_buy_amount) {
			return availableBuyAmountLabel;
		} else if (label == Label.available_funds) {
			return availableFundsLabel;
		}
		return super.findLabelView(label);
	}

	@Override
	public TextView findTextView(Label label) {
		if (label == Label.available_buy_amount) {
			return availableBuyAmountText;
		} else if (label == Label.available_funds) {
			return availableFundsText;
		}
		return super.findTextView(label);
	}

	@Override
	protected void notifyViewInit() {
		// Replaces the parent's notifyViewInit instead of calling it, so the funds query is the
		// only thing fired here.
		fireAction(Action.QUERY_AVAILABLE_FUNDS);// 这个动作相当于是去请求数据
	}

	@Override
	public void updateEditorState() {
		super.updateEditorState();
		// Only the buy amount is cleared; availableFundsText keeps its text while the funds query
		// is fired again.
		availableBuyAmountText.setText("");
		fireAction(Action.QUERY_AVAILABLE_FUNDS);
	}
}
