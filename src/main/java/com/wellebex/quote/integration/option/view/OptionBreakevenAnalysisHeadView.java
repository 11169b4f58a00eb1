/*
 * Shows an option's implied volatility, intrinsic value, time value and leverage, plus six figures
 * fetched remotely, in a fixed grid of text views. bindOption must run first: it sets the strike,
 * the call/put flag, the expiry and the number format, then starts the remote request. After that,
 * push updates, changes in the underlying price and quote dates each recompute implied volatility
 * from the latest newPrice, underlyingPrice, exercisePrice and daysToExpire. All text goes through
 * setTextOrDash, which posts the change to the UI thread.
 */
package com.wellebex.quote.integration.option.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.integration.option.model.ImpliedVolatility;
import com.wellebex.quote.utils.OpenAPIRequestHelper;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;


public class OptionBreakevenAnalysisHeadView extends LinearLayout {
	private TextView impliedVolatilityView;
	private TextView intrinsicValueView;

	private TextView timeValueView;
	private TextView leverageView;

	private TextView deltaView;

	private TextView gammaView;

	private TextView thetaView;

	private TextView rhoView;

	private TextView vegaView;

	private TextView realLeverageView;

	private float underlyingPrice;
	private float newPrice;
	private boolean isCall;
	private float exercisePrice;
	private String quoteDate;
	private String expireDate;
	private int daysToExpire;
	/**
	 * Used only until bindOption swaps in the code's own format from QuoteManager.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0000");


	private CodeInfo codeInfo;
	/**
	 * Cleared before each request and set once a reply arrives; while it is false, each push
	 * repeats the request.
	 */
	private boolean greeksLoaded;

	public OptionBreakevenAnalysisHeadView(Context context) {
		super(context);
		initView(context);
	}

	public OptionBreakevenAnalysisHeadView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(getContext()).inflate(R.layout.stock_option_breakeven_analysis_headview, this);

		// The first column, rows 1 to 5, holds volatility, intrinsic value, time value, leverage
		// and real leverage; the second column holds delta, gamma, theta, rho and vega.
		impliedVolatilityView = findViewById(R.id.row11_value);
		intrinsicValueView = findViewById(R.id.row21_value);
		timeValueView = findViewById(R.id.row31_value);
		leverageView = findViewById(R.id.row41_value);

		deltaView = findViewById(R.id.row12_value);
		gammaView = findViewById(R.id.row22_value);
		thetaView = findViewById(R.id.row32_value);
		rhoView = findViewById(R.id.row42_value);

		realLeverageView = findViewById(R.id.row51_value);
		vegaView = findViewById(R.id.row52_value);

		SkinManager.getInstance().refreshView(this);
	}

	public void bindOption(CodeInfo codeInfo, float exercisePrice, boolean isCall, int expireDate) {
		this.codeInfo = codeInfo;
		this.decimalFormat = QuoteManager.getTool().getDecimalFormat(codeInfo);
		this.exercisePrice = exercisePrice;
		this.isCall = isCall;
		this.expireDate = String.valueOf(expireDate);
		updateDaysToExpire();
		requestGreeks();
	}

	public void updateFromPush(@NonNull QuotePushDataModel m) {
		this.newPrice = m.getNewPrice();

		refreshImpliedVolatility();
		setTextOrDash(intrinsicValueView, decimalFormat.format(m.getIntrinsicValue()));
		setTextOrDash(timeValueView, decimalFormat.format(m.getTimeValue()));
		setTextOrDash(leverageView, StockFormatter.formatWithDigits((double) m.getLeverage(), 2));

		// A failed request never sets greeksLoaded, so the next push retries it.
		if (!greeksLoaded) {
			requestGreeks();
		}

	}

	public void setUnderlyingPrice(float underlyingPrice) {
		this.underlyingPrice = underlyingPrice;
		refreshImpliedVolatility();
	}

	private String refreshImpliedVolatility() {
		double val = ImpliedVolatility.impliedVolatility(isCall, underlyingPrice, newPrice, exercisePrice, daysToExpire);
		String text = decimalFormat.format(val);
		// DecimalFormat prints NaN and infinity as symbols, so those results are replaced by "--"
		// after formatting.
		if(Double.isNaN(val) || Double.isInfinite(val)){
			text = "--";
		}
		setTextOrDash(impliedVolatilityView, text);
		return text;
	}

	private void setTextOrDash(final TextView view, final String text) {
		// Posting moves the update to the view's UI thread, so this can be called from background
		// threads; blank text is shown as "--".
		post(new Runnable() {
			@Override
			public void run() {
				if (CommonUtils.isBlank(text)) {
					view.setText("--");
				} else {
					view.setText(text);
				}
			}
		});
	}

	public void setQuoteDate(Date quoteDate) {
		String dateStr = new SimpleDateFormat("yyyyMMdd").format(quoteDate);
		// On the same calendar day the days to expiry cannot change, so the recount is skipped.
		if(this.quoteDate != null && this.quoteDate.equals(dateStr)){
			return;
		}
		this.quoteDate = dateStr;
		updateDaysToExpire();
	}

	private void updateDaysToExpire() {
		// Both dates are needed, so whichever of bindOption and setQuoteDate arrives second
		// triggers the first count.
		if (CommonUtils.isBlank(expireDate) || CommonUtils.isBlank(quoteDate)) {
			return;
		}
		try {
			daysToExpire = StockFormatter.daysBetween(expireDate, quoteDate);
			refreshImpliedVolatility();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void requestGreeks() {
		greeksLoaded = false;
		// keys and views are paired by index, so both arrays must keep the same order and length.
		final String[] keys = {"real_leverage", "delta_index", "gamma_index", "theta_index", "rho_index", "vega_index"};
		final TextView[] views = {realLeverageView, deltaView, gammaView, thetaView, rhoView, vegaView};
		OpenAPIRequestHelper.requestRealQuote(codeInfo, keys, new OpenAPIRequestHelper.RealQuoteCallback() {
			@Override
			public void onSuccess(Double[] reals) {
				// Set before the length check, so a reply of the wrong size also stops further
				// retries.
				greeksLoaded = true;
				int len = keys.length;
				if (reals == null || reals.length != len) {
					return;
				}
				for (int i = 0; i < len; i++) {
					Double real = reals[i];
					setTextOrDash(views[i], real == null ? null : decimalFormat.format(real));
				}
			}

			@Override
			public void onFailed(Call call, Exception e) {
			}
		});
	}

}
