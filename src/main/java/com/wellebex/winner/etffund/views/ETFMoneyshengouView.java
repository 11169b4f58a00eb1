/*
 * Turns the ETF subscription form into a cash-amount form. After the parent's setup, the
 * rengou_price label is relabelled as an amount and input is checked as a balance. Both
 * confirmation forms show the code, name, account and amount.
 */
package com.wellebex.winner.etffund.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.utils.InputValidator;

import java.util.ArrayList;

/***
 * ETF现金认申购页面
 */
public class ETFMoneyshengouView extends TradeETFshengouView{

	public ETFMoneyshengouView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ETFMoneyshengouView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		// The parent's setup runs first, so this relabel is applied on top of it.
		super.initViews();
		TextView titleView = (TextView)this.findViewById(R.id.rengou_price);
		titleView.setText("申购金额");
	}

	@Override
	protected boolean validateInput() {
		// A nonzero result is a string resource id; it is shown through showError's tip dialog and
		// submission is refused.
		int errorStrId = InputValidator.validateBalance(priceAmountEdit.getText().toString());
		if(errorStrId != 0){
			showError(errorStrId);
			return false;
		}
		return true;
	}

	@Override
	public String getSubmitConfirmMessage(){

		// Builds the plain-text confirmation, one field per line, from the code group, the
		// selected account and the entered amount.
		String msg = "股票代码："+ stockGroup.getCode();
		msg += "\n股票名称:"+ stockGroup.getName();
		msg += "\n股东账号:"+ this.getStockAccount();
		msg += "\n申购金额:"+ this.getAmount();
		return msg;

	}
	
	@Override
	public ArrayList getSubmitConfirmMsg() {
		ArrayList list = new ArrayList();
		// Rows for the list-style confirmation dialog; the amount row reads the same getAmount
		// value as the text message.
		list.add(new ListDialogItem("股东代码", getStockAccount()));
		list.add(new ListDialogItem("证券名称", stockGroup.getName()));
		list.add(new ListDialogItem("证券代码", stockGroup.getCode()));
		list.add(new ListDialogItem("委托数量", getAmount()));
		return list;
	}
}
