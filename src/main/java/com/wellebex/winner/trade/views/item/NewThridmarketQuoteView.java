/*
 * Quote row with a fixed-price action button. shouldShow accepts only trans_type values that
 * normalizeTransType maps to 6B or 6S, and setDataSet relabels the button from that code.
 * getColorByType picks the text colour from bs_name, entrust_bs_name or trans_type; for any other
 * trans_type it also updates the button.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.utils.ColorHelper;

public class NewThridmarketQuoteView extends SixTradeButtonView {

	public NewThridmarketQuoteView(Context context) {
		super(context);
	}
	
	
	@Override
	protected void setColor(ColumnIndexBusiness dataSet) {
		super.setColor(dataSet);
		defaultColor = getColorByType(dataSet, 0);
	}


	/**
	 * An empty type hides and disables the button. Otherwise the button is made visible only if it
	 * is already enabled, so a disabled button stays hidden.
	 */
	private void updateButtonState(String transType) {
		if(TextUtils.isEmpty(transType)){
			cancelButton.setVisibility(View.GONE);
			cancelButton.setEnabled(false);
		}else{
			if(cancelButton.isEnabled()){
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setEnabled(true);
			}
		}
	}
	
	
	@Override
	protected boolean shouldShow(BizDataPacket packet) {

		String transType = packet.getString("trans_type");
		if (!TextUtils.isEmpty(transType)){
			if("6B".equals(NewThridmarketTradeView.normalizeTransType(transType)) ||
					"6S".equals(NewThridmarketTradeView.normalizeTransType(transType))){
				return true;
			}
		}
		return false;
	}


	@Override
	public void setDataSet(BizDataPacket dataSet, int row, String btnName, OnClickListener listener) {
		dataSet.setIndex(row);

		String transType = dataSet.getString("trans_type");
		// 6B rows get the label 定卖 and 6S rows get 定买; other rows keep the caller's btnName.
		if ("6B".equals(NewThridmarketTradeView.normalizeTransType(transType))) {
			btnName = "定卖";
		} else if ("6S".equals(NewThridmarketTradeView.normalizeTransType(transType))) {
			btnName = "定买";
		}

		if(shouldShow(dataSet)){
			cancelButton.setText(btnName);
			cancelButton.setTag(row);
			cancelButton.setOnClickListener(listener);
			LinearLayout ll = (LinearLayout) cancelButton.getParent();
			ll.setTag(row);
			ll.setOnClickListener(listener);
			if(!cancelButton.isEnabled()){
				cancelButton.setEnabled(true);
				cancelButton.setVisibility(View.VISIBLE);
			}
		}else{
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(GONE);
		}

		super.setDataSet(dataSet, row);
	}


	@Override
	public int getColorByType(ColumnIndexBusiness realData, int type){

		String type2 = null;
		String bs_name = realData.getString("bs_name");

		// bs_name takes priority: 1 or 买 selects the 买入 colour, and 2 or 卖 selects the 卖出 colour.
		// entrust_bs_name is read only when bs_name is empty.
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

		// Reached when neither name field matched, including when bs_name is non-empty but holds
		// an unknown value.
		String tran_type = realData.getString("trans_type");
		String transType = NewThridmarketTradeView.normalizeTransType(tran_type);

		if ("6B".equals(transType)) {
			return ColorHelper.colorGrayMid;
		} else if ("6S".equals(transType)) {
			return ColorHelper.colorBlueDark;
		} else {
			// 更新button状态
			updateButtonState(tran_type);

			// For an unrecognised trans_type, the colour lookup has also just updated the button,
			// so calling this method can change button visibility.
			return ColorHelper.colorOpaqueBlack;
		}
	}


}
