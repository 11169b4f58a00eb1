/*
 * Result dialog for a stock transfer: it swaps in its own layout, fills the stock name and amount
 * fields, then hands title and message to the inherited showMessage.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

public class StockTransferDialog extends TradeEntrustResultDialog {

	private TextView nameTv;
	private TextView amountTv;
	public StockTransferDialog(Context context) {
		super(context);
	}
	@Override
	protected void initLayout(){
		setContentView(R.layout.trade_pbox_stock_transfer_dialog);
		nameTv = (TextView) findViewById(R.id.name_tv);
		amountTv = (TextView) findViewById(R.id.amount_tv);
	}

	/**
	 * initLayout must have run first, since nameTv and amountTv are only assigned there.
	 */
	public void setTransferInfo(String title,String message,String stockName, String stockAmount) {
		nameTv.setText(stockName);
		amountTv.setText(stockAmount);
		showMessage(title, message);
	}

}
