/*
 * Builds a cash entry form with fund account, current balance and entry amount fields. Only the
 * amount is registered as an input, and it must be a valid number before the parent's check runs.
 */
package com.wellebex.trade.other.szbjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 * 现金委托
 *
 */
public class CashOrderEntrustView extends TradeEntrustMainView {

	/** 资金帐号 */
	private EditText fundAccountEdit;
	/** 当前余额 */
	private EditText enableMoneyEdit;
	/** 委托余额 */
	private EditText balanceEdit;

	public CashOrderEntrustView(Context context) {
		super(context);
	}

	public CashOrderEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void initExtra() {
		super.initExtra();
		fundAccountEdit = (EditText) findViewById(R.id.fundaccount);
		enableMoneyEdit = (EditText) findViewById(R.id.enableMoney);
		balanceEdit = (EditText) findViewById(R.id.entrustbalance);
		// Only the entry amount is registered with addEditText.
		addEditText(balanceEdit);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cash_order_view;
	}

	/**
	 * Answers only these three labels and returns null for any other, without asking the parent.
	 */
	@Override
	public TextView findTextView(Label label) {
		if (Label.enable_balance == label) {
			return enableMoneyEdit;
		} else if (Label.balance == label) {
			return balanceEdit;
		} else if (Label.fundaccount == label) {
			return fundAccountEdit;
		} else {
			return null;
		}
	}

	@Override
	public boolean isPriceEditorShown() {
		if (!isValidNumber(balanceEdit)) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_commend_money_err));
			return false;
		} else {
			return super.isPriceEditorShown();
		}
	}

	/**
	 * Clears the amount after each base update.
	 */
	@Override
	public void updateEditorState(){
		super.updateEditorState();
		balanceEdit.setText("");
	}

}
