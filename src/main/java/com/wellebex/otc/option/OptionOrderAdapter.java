/*
 * Option adapter that labels and colours each row by its yxmmlb field after
 * AccountUtils.normalize. It maps OB, OS, HS and HB to fixed text and colours, and any other value
 * falls back to defaults.
 */
package com.wellebex.otc.option;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ColorHelper;

public class OptionOrderAdapter extends TradeOptionAdapter {
	public OptionOrderAdapter(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getOptionText(int index) {
		// setIndex moves the shared dataSet cursor, so later reads on it return values from this
		// row.
		this.dataSet.setIndex(index);
		String type = AccountUtils.normalize(this.dataSet.getString("yxmmlb"));
		if ("OB".equals(type))
			return "定卖";
		if ("OS".equals(type))
			return "定买";
		if ("HS".equals(type))
			return "意买";
		if ("HB".equals(type))
			return "意卖";
		// Any type outside the four codes gets no option text.
		return null;
	}

	@Override
	public int resolveTextColor(ColumnIndexBusiness dataSet, int index) {
		// Reads this.dataSet at its current row, not the dataSet parameter, so the colour follows
		// the row last selected by setIndex. The parameters are used only by the fallback.
		String type = AccountUtils.normalize(this.dataSet.getString("yxmmlb"));
		if ("OB".equals(type))
			return ColorHelper.colorGrayMid;
		if ("OS".equals(type))
			return ColorHelper.colorBlueDark;
		if ("HS".equals(type))
			return ColorHelper.colorBlueDark;
		if ("HB".equals(type)) {
			return ColorHelper.colorGrayMid;
		}
		// Unmatched types take the base adapter's colour for the given dataSet and index.
		return super.resolveTextColor(dataSet, index);
	}
}
