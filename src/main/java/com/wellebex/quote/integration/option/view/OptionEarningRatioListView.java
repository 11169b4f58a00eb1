/*
 * Builds an 11-row table of the profit from holding the option if the underlying moved to between
 * 50% and 150% of its current price, in 10% steps. It uses the strike, the call/put flag, the
 * contract unit and the current premium. Every setter stores its input and rebuilds the whole
 * table, then hands the rows to EarningRatioAdapter and posts the redraw to the UI thread.
 */
package com.wellebex.quote.integration.option.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.integration.option.model.EarningRatioAdapter;
import com.wellebex.quote.integration.option.model.EarningRatioItem;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;


public class OptionEarningRatioListView extends LinearLayout{
	private EarningRatioAdapter adapter;
	private DecimalFormat decimalFormat = new DecimalFormat("#0.000");
	private boolean isCall;
	private float exercisePrice;
	private int unit;

	private float underlyingPrice;
	private float premium;
	private final float step = 0.1f;
	private final int rowCount = 11;

	public OptionEarningRatioListView(Context context) {
		super(context);
		initView(context);
	}

	public OptionEarningRatioListView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(getContext()).inflate(R.layout.option_earning_ration_listview, this);
		ListView list = findViewById(R.id.list);
		list.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
		list.setDividerHeight(CommonUtils.dpToPx(0.5f));
		list.setEmptyView(findViewById(R.id.empty));
		list.setFocusable(false);
		adapter = new EarningRatioAdapter(context);
		list.setAdapter(adapter);

		SkinManager.getInstance().refreshView(this);
	}

	public void bindOption(float exercisePrice, boolean isCall, int unit) {
		this.exercisePrice = exercisePrice;
		this.isCall = isCall;
		this.unit = unit;

		refreshList();
	}


	public void setOptionUnderlyingDecimalFormat(DecimalFormat decimalFormat) {
		this.decimalFormat = decimalFormat;
		refreshList();
	}

	public void setPremium(float premium) {
		this.premium = premium;
		refreshList();
	}

	public void setUnderlyingPrice(float price) {
		this.underlyingPrice = price;
		refreshList();
	}

	private synchronized void refreshList() {
		// No rows are built until bindOption supplies a nonzero unit, or while both prices are
		// still zero; if only one price is zero, each row holds only placeholders.
		if (unit == 0 || decimalFormat == null) {
			return;
		}
		if (premium == 0 && underlyingPrice == 0) {
			return;
		}

		List<EarningRatioItem> list = new ArrayList<>();
		for (int i = 0; i < rowCount; ++i) {
			list.add(buildEarningRatio(i, underlyingPrice, premium));
		}
		adapter.setItems(list);

		// Items are replaced on the calling thread, but notifyDataSetChanged is posted so the list
		// redraws on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	private EarningRatioItem buildEarningRatio(int i, float price, float premium) {
		EarningRatioItem item = new EarningRatioItem();
		if (price == 0 || premium == 0) {
			return item;
		}
		// Row i scales the underlying by 1 + (i - 5) * 0.1, so row 0 is 0.5x, row 5 is the current
		// price and row 10 is 1.5x.
		float newPrice = ((i - 5) * step + 1) * price;
		float totalProfit;
		if (isCall) {
			if (newPrice >= exercisePrice) {
				// Example: a call with strike 3.0, premium 0.2 and underlying 3.0 gives 3.6 in row
				// 7, so the profit is 3.6 - 3.2 = 0.4, shown as 4000.00 for a unit of 10000 and as
				// 200.00% of the premium.
				totalProfit = newPrice - (exercisePrice + premium);
			} else {
				totalProfit = -premium;
			}
		} else {
			// A put gains only below the strike, by the strike minus the premium minus the new
			// price; at or above the strike the whole premium is lost.
			if (newPrice >= exercisePrice) {
				totalProfit = -premium;
			} else {
				totalProfit = (exercisePrice - premium) - newPrice;
			}
		}

		item.setPrice(decimalFormat.format(newPrice));
		item.setProfit(String.format("%.2f", totalProfit * unit));
		item.setRatio(String.format("%.2f%%", totalProfit / premium * 100));
		return item;
	}


}
