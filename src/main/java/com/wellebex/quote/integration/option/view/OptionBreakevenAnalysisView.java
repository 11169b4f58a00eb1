/*
 * Hosts the option breakeven screen, made of a head view of indicators, a profit chart and an
 * earnings-ratio list, and passes each incoming quote on to them. bindOption reads the call/put
 * flag, strike, expiry and unit from the option info and configures each child. onPushData and
 * onUnderlyingPrice cache the latest value under their own lock and pass it on only while
 * autoRefresh is on. Switching autoRefresh back on replays both cached values. When the indicator
 * preference read at construction is off, the head view is hidden and never updated.
 */
package com.wellebex.quote.integration.option.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.OptionInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.Date;


public class OptionBreakevenAnalysisView extends LinearLayout{

	private Stock stock;

	private final Object underlyingLock = new Object();
	private final Object pushLock = new Object();

	private Float underlyingPrice;
	private QuotePushDataModel pushData;

	/**
	 * While false, new data is still cached but is not passed to the children.
	 */
	private boolean autoRefresh = true;

	private OptionBreakevenAnalysisHeadView headView;
	private OptionPriceEarningsChart earningsChart;
	private OptionEarningRatioListView earningRatioList;
	private boolean showIndicators;

	public OptionBreakevenAnalysisView(Context context) {
		super(context);
		initView(context);
	}

	public OptionBreakevenAnalysisView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(getContext()).inflate(R.layout.stock_option_breakeven_analysis_view, this);
		headView = findViewById(R.id.headView);
		earningsChart = findViewById(R.id.earningsChart);
		earningRatioList = findViewById(R.id.listView);
		SkinManager.getInstance().refreshView(this);

		showIndicators = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_option_cloud_zhibiao");
		headView.setVisibility(showIndicators ? VISIBLE : GONE);
	}


	public void bindOption(Stock stock, Realtime realtime) {
		this.stock = stock;
		OptionInfo oi = realtime.getOptionInfo();
		boolean isCall;
		// Any flag other than 'C' or 'P' leaves the children unconfigured.
		if (oi.getOptionCallPut() == 'C') {
			isCall = true;
		} else if (oi.getOptionCallPut() == 'P') {
			isCall = false;
		} else {
			return;
		}

		DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

		float exercisePrice = oi.getOptionExercisePrice();
		if (showIndicators) {
			headView.bindOption(stock, exercisePrice, isCall, oi.getOptionExpireDate());
		}
		earningRatioList.bindOption(exercisePrice, isCall, oi.getOptionUnit());
		earningsChart.setData(exercisePrice, isCall, df);
	}

	public void onPushData(QuotePushDataModel data) {
		synchronized (pushLock) {
			this.pushData = data;
		}

		if (autoRefresh) {
			// The option's latest price serves as the premium for the list and as the offset for
			// the chart.
			float newPrice = data.getNewPrice();
			earningRatioList.setPremium(newPrice);
			earningsChart.setPriceOffset(newPrice);
			if (showIndicators) {
				headView.updateFromPush(data);
			}
		}

	}

	public void onUnderlyingPrice(float price) {
		synchronized (underlyingLock) {
			this.underlyingPrice = price;
		}

		if (autoRefresh) {
			earningRatioList.setUnderlyingPrice(price);
			earningsChart.setCursorPrice(price);
			if (showIndicators) {
				headView.setUnderlyingPrice(price);
			}
		}

	}


	public void setAutoRefresh(boolean autoRefresh) {
		if (!this.autoRefresh && autoRefresh) {
			resumeRefresh();
		}
		this.autoRefresh = autoRefresh;
	}

	private void resumeRefresh() {
		// Set before the replay because onPushData and onUnderlyingPrice pass data on only when it
		// is true; their synchronized blocks re-enter locks this thread already holds, which Java
		// monitors allow.
		autoRefresh = true;
		synchronized (pushLock) {
			if (pushData != null) {
				onPushData(pushData);
			}
		}
		synchronized (underlyingLock) {
			if (underlyingPrice != null) {
				onUnderlyingPrice(underlyingPrice);
			}
		}
	}


	public void setOptionUnderlyingDecimalFormat(DecimalFormat decimalFormat) {
		earningRatioList.setOptionUnderlyingDecimalFormat(decimalFormat);
	}

	public void setQuoteDate(Date date) {
		if (showIndicators) {
			headView.setQuoteDate(date);
		}
	}
}
