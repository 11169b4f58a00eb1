/*
 * Supplies the per-row option label for a trade list: a row whose cancel_flag or withdraw_flag
 * equals "0" gets no option (null), and every other row, including rows where both flags are
 * empty, gets the fixed "撤单" label.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.text.TextUtils;

public class CancelOptionAdapter extends TradeOptionAdapter {

	public CancelOptionAdapter(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getOptionText(int position) {
		dataSet.setIndex(position);
		String cancelFlag = dataSet.getString("cancel_flag");
		if (!TextUtils.isEmpty(cancelFlag)) {
			if ("0".equals(cancelFlag)) {
				return null;
			}
		}
		String withdrawFlag = dataSet.getString("withdraw_flag");
		if (!TextUtils.isEmpty(withdrawFlag)) {
			if ("0".equals(withdrawFlag)) {
				return null;
			}
		}
		
		return "撤单";
	}
}
