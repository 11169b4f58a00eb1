/*
 * Trade row whose text colour depends on buy or sell direction. It also holds the static
 * normalizeTransType helper, which the quote row uses to recognise fixed-price buy and sell codes.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.utils.ColorHelper;

public class NewThridmarketTradeView extends SixTradeButtonView {

	public NewThridmarketTradeView(Context context) {
		super(context);
	}
	
	
	@Override
	protected void setColor(ColumnIndexBusiness dataSet) {
		super.setColor(dataSet);
		defaultColor = getColorByType(dataSet, 0);
	}


	@Override
	public int getColorByType(ColumnIndexBusiness realData, int type){

		String type2 = null;
		String bs_name = realData.getString("bs_name");

		// bs_name is checked first (1 or 买, 2 or 卖), and entrust_bs_name only when bs_name is
		// empty. Values that match neither fall through to trans_type.
		if (bs_name.length() != 0) {
			if ("1".equals(bs_name) || "买".equals(bs_name)) {
				type2 = "买入";
			} else if ("2".equals(bs_name) || "卖".equals(bs_name)) {
				type2 = "卖出";
			}
		} else {
			String entrust_bs_name = realData.getString("entrust_bs_name");
			if (entrust_bs_name.length() != 0) {
				if ("买入".equals(entrust_bs_name)) {
					type2 = "买入";
				} else if ("卖出".equals(entrust_bs_name)) {
					type2 = "卖出";
				}
			}
		}

		if (type2 != null) {
			if (type2.equals("买入")) {
				return ColorHelper.colorGrayMid;
			} else if (type2.equals("卖出")) {
				return ColorHelper.colorBlueDark;
			}
		}

		String tran_type = realData.getString("trans_type");
		String transType = normalizeTransType(tran_type);

		if ("6B".equals(transType)) {
			return ColorHelper.colorGrayMid;
		} else if ("6S".equals(transType)) {
			return ColorHelper.colorBlueDark;
		} else {
			return ColorHelper.colorOpaqueBlack;
		}
	}


	/**
	 * Maps 定价买 or 6B to 6B, 定价卖 or 6S to 6S, and anything else to an empty string. tran_type must
	 * not be null.
	 */
	public static String normalizeTransType(String tran_type) {

		String transType;
		if(tran_type.equals("定价买")||tran_type.equals("6B")){
			transType = "6B";
		}else{
			if(tran_type.equals("定价卖")||tran_type.equals("6S")){
				transType = "6S";
			}else{
				transType = "";
			}
		}
		return transType;
	}


}
