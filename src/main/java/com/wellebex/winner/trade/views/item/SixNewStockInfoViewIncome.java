/*
 * New-stock row that, after SixNewStockTradeView's colouring, sets defaultColor from
 * getColorByType with type 1.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

/**
 * 根据收益情况显示字体颜色的Item
 */
public class SixNewStockInfoViewIncome extends SixNewStockTradeView {

	public SixNewStockInfoViewIncome(Context context) {
		super(context);
	}

	@Override
	protected void setColor(ColumnIndexBusiness dataSet) {
		super.setColor(dataSet);
		defaultColor = getColorByType(dataSet, 1);
	}

}
