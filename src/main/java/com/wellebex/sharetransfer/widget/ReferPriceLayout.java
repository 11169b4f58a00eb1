/*
 * Compound view that shows the latest, high, low and previous close prices of a stock, with the
 * previous close written into two TextViews. While it is being built it reads "activity_id" from
 * the host activity's intent, and for two ids it hides line1 and shows line2. setPrice formats
 * each value with the stock's own DecimalFormat, recolours three fields by the trend of the latest
 * price against the previous close, and shows no_data for values that are not positive.
 * clearPrices empties every field.
 */
package com.wellebex.sharetransfer.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.text.DecimalFormat;

public class ReferPriceLayout extends LinearLayout {
	/**
	 * Kept so that initViews can cast it to the host trade activity.
	 */
	private Context context;
	private TextView newPriceTv;    //最新价
	private TextView highestPriceTv; //最高价
	private TextView lastPriceTv;  //昨日收盘
	/**
	 * Always given the same text as lastPriceTv, so the previous close shows whichever of line1
	 * and line2 is visible.
	 */
	private TextView lastPriceTv1;  //昨日收盘
	private TextView lowestPriceTv;  //最低价
	private String activityId;
	public ReferPriceLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ReferPriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ReferPriceLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {

        // The cast needs the view to be built with an AbstractTradeActivity as its context.
        AbstractTradeActivity abstractTradeActivity = (AbstractTradeActivity) context;
        Intent intent = abstractTradeActivity.getIntent();
        activityId = intent.getStringExtra("activity_id");

		inflate(getContext(), R.layout.refer_price_layout, this);

		newPriceTv = (TextView) findViewById(R.id.new_price_tv);
		highestPriceTv = (TextView) findViewById(R.id.highest_price_tv);
		lastPriceTv = (TextView) findViewById(R.id.last_price_tv);
		lastPriceTv1 = (TextView) findViewById(R.id.last_price_tv_1);
		lowestPriceTv = (TextView) findViewById(R.id.lowest_price_tv);

        // Only these two ids swap the lines. Every other id keeps the visibility set in the layout
        // file.
        if (activityId.equals("1-21-30-1-4") || activityId.equals("1-21-30-1-5")) {
            (findViewById(R.id.line1)).setVisibility(View.GONE);
            (findViewById(R.id.line2)).setVisibility(View.VISIBLE);
        }
	}

	/**
	 * High and low come from the arguments, while the latest price and the previous close come
	 * from the stock.
	 */
	public void setPrice(Stock stock, String dayMax, String dayMin,
			String closePrice) {
		// A non-numeric dayMax or dayMin shows no_data. Any other exception is only logged. Fields set before
		// the failing step keep their new values, and the rest keep their old ones.
		try {
			DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

			int color = ThemeColors.getTrendColor(stock.getNewPrice(),
					stock.getPrevClosePrice());
			// Only the two trend colours tested here change the latest, high and low fields. Any
			// other value, such as a flat trend, leaves their earlier colours, and the previous
			// close is never recoloured.
			if (color == -16275622) { // 下跌
				newPriceTv.setTextColor(getContext().getResources().getColor(
						R.color.common_title_bg_green));
				highestPriceTv.setTextColor(getContext().getResources().getColor(
                        R.color.common_title_bg_green));
				lowestPriceTv.setTextColor(getContext().getResources().getColor(
                        R.color.common_title_bg_green));
			} else if (color == -898729) { // 上涨
				newPriceTv.setTextColor(getContext().getResources().getColor(
						R.color.common_title_bg_red));
				highestPriceTv.setTextColor(getContext().getResources().getColor(
                        R.color.common_title_bg_red));
				lowestPriceTv.setTextColor(getContext().getResources().getColor(
                        R.color.common_title_bg_red));
			}
			float newPrice = stock.getNewPrice();
			// A price of zero or below, for example 0.0, shows no_data instead of a formatted
			// number.
			if (newPrice > 0) {
				newPriceTv.setText(df.format(newPrice));
			} else {
				newPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			// A null dayMax makes Float.parseFloat throw NullPointerException, which parsePrice
			// does not catch, so the outer catch only logs it.
			float currMax = parsePrice(dayMax);
			if (currMax > 0) {
				highestPriceTv.setText(df.format(currMax));
			} else {
				highestPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			float currMin = parsePrice(dayMin);
			if (currMin > 0) {
				lowestPriceTv.setText(df.format(currMin));
			} else {
				lowestPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			float lastPrice = stock.getPrevClosePrice();
			if (lastPrice > 0) {
				lastPriceTv.setText(df.format(lastPrice));
				lastPriceTv1.setText(df.format(lastPrice));
			} else {
				lastPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
				lastPriceTv1.setText(getContext().getResources().getString(
						R.string.no_data));
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}

	/**
	 * Turns text that is not numeric into 0f so the caller shows no_data. For example, "12.5"
	 * gives 12.5f and "--" gives 0f.
	 */
	private static float parsePrice(String value) {
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * Clears only the text. Colours set by setPrice stay until the next call.
	 */
	public void clearPrices() {
		newPriceTv.setText("");
		highestPriceTv.setText("");
		lastPriceTv.setText("");
		lastPriceTv1.setText("");
		lowestPriceTv.setText("");
	}
}
