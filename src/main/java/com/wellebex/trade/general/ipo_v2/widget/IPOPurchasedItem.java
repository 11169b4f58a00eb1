/*
 * Shows a row for a stock already subscribed to, with the entrusted amount highlighted in red and
 * a unit suffix after it.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;

import java.util.Locale;

public class IPOPurchasedItem extends IPOItemView {

	private TextView alreadyText;

	public IPOPurchasedItem(Context context,
			IPONewList.IPONewListAction listAction) {
		super(context, listAction);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_ipo_item_purchased;
	}

	@Override
	protected void initViews() {
		super.initViews();
		alreadyText = (TextView) itemView.findViewById(R.id.tv_ipo_already);
	}

	@Override
	public void bind(IPOBean bean) {
		super.bind(bean);
		long amount;
		String text = "- -";
		try {
			// The amount is parsed as a double and truncated toward zero, so "1000.0" shows as
			// 1000. A null or unparsable value keeps "- -".
			Double intAmount = Double.valueOf(bean.getEntrustAmount());
			amount = intAmount.longValue();
			text = String.valueOf(amount);
		} catch (Exception e) {
		}
		String format = "已申购<font color='#F24957'>%s</font>";
		alreadyText
				.setText(Html.fromHtml(String.format(Locale.getDefault(), format,
						text)));
		// Bonds get 手 when storeUnit is above 1 and 张 otherwise, while other stocks get 股.
		// Example: a bond with amount "10.0" and storeUnit 10 reads 已申购10手.
		if (bean.isBond()) {
			// 可转债，显示张或者手
			if (bean.getStoreUnit() > 1) {
				alreadyText.append("手");
			} else {
				alreadyText.append("张");
			}
		} else {
			alreadyText.append("股");
		}
	}
}
