/*
 * Button row coloured by getColorByType type 0, whose button shows only for orders that can be
 * cancelled and have a non-zero amount.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;

public class SixInfoButtonViewBsNameForETF extends SixTradeButtonView{

	public SixInfoButtonViewBsNameForETF(Context context) {
		super(context);
	}

	@Override
	protected void setColor(ColumnIndexBusiness dataSet) {
		super.setColor(dataSet);
		defaultColor = getColorByType(dataSet, 0);
	}

	@Override
	protected boolean shouldShow(BizDataPacket packet) {

		// Both fields must parse as numbers. cancel_flag 0 hides the button; otherwise an
		// entrust_amount near zero hides it, so 1 and 100 show it.
		int canWithdraw = Integer.valueOf(packet.getString("cancel_flag"));
		if(canWithdraw==0){
			return false;
		}
		float businessAmount = Float.valueOf(packet.getString("entrust_amount"));
		return !CommonUtils.isNearZero(businessAmount);
	}
}
