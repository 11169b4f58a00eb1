/*
 * Shows a stock's name and its latest price with the change and percent change, coloured against
 * the previous close. setCodeInfo picks the stock and its price format. setPreClosePrice must
 * supply a value other than -1 before any price is drawn. Quote pushes arrive through
 * setAutoPushData, which keeps only those matching the current stock, and setData posts the text
 * update onto the view's UI thread.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.trade.R;

import java.text.DecimalFormat;

/**
 * 股票名称与最新价显示控件
 *
 */
public class TradeQuoteObjectStockView extends LinearLayout  {
	private TextView nameView;
	private TextView priceView;

	private Stock stock;

	private final String latestPrefix = "最新: ";
	/**
	 * -1 means unknown; setData draws nothing until a real close is set.
	 */
	private float preClosePrice = -1f;
	private boolean pushEnabled = true;

	private DecimalFormat decimalFormat;

	public TradeQuoteObjectStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public TradeQuoteObjectStockView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.trade_stock_object_view, this);
		nameView = (TextView) findViewById(R.id.stock_object_name);
		priceView = (TextView) findViewById(R.id.latest_price);
	}
	
	public void setCodeInfo(Stock stock) {
		this.stock = stock;

		if (this.stock != null) {
			nameView.setText(stock.getStockName());
			// The format is only set for a non-null stock; setData uses it, and setAutoPushData
			// never reaches setData without a stock.
			decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
		} else {
			nameView.setText("");
			priceView.setText("");
		}
	}

	public void setAutoPushData(QuotePushDataModel data) {
		if (stock == null || data == null) return;
		// Pushes that do not match the current stock are dropped here.
		if (!data.equals(stock)) return;
		setData(data);
	}


	public void setData(final QuotePushDataModel data) {
		// Posting to the view moves the update onto the UI thread, so this can be called from a
		// push thread.
		post(new Runnable() {
			@Override
			public void run() {
				if (data == null || preClosePrice == -1f) {
					return;
				}
				float price = data.getNewPrice();
				int color = getPriceColor(price, preClosePrice);

				// Example: previous close 10.00 and price 10.50 give "+0.50 +" followed by
				// formatPercent(5.0). A price of 0 or a non-positive close leaves "0.00%". A fall
				// gets no "+", so its sign comes from the formatted negative numbers.
				String s = "0.00%";
				if (preClosePrice > 0f && price != 0f){
					String ratioLabel = price - preClosePrice > 0 ? "+" : "";
					s = ratioLabel + decimalFormat.format(price - preClosePrice) +
							" " + ratioLabel + StockFormatter.formatPercent((price - preClosePrice) * 100 / preClosePrice);
				}

				priceView.setText(latestPrefix + decimalFormat.format(price) + " " + s);
				priceView.setTextColor(color);
			}
		});
	}


	/**
	 * Default grey; red when the price is above the previous close, green when below. Any
	 * non-positive price or close keeps the grey.
	 */
	private int getPriceColor(float price, float preClosePrice) {
		int color = getResources().getColor(R.color.common_666666);
		if (price > 0f && preClosePrice > 0f) {
			int cmp = Float.compare(price, preClosePrice);
			if (cmp > 0)
				color = getResources().getColor(R.color.common_f24957);
			else if (cmp < 0)
				color = getResources().getColor(R.color.common_07a75a);
		}
		return color;
	}

	public void clearView() {
		nameView.setText("");
		priceView.setText("");
	}

	public void setPreClosePrice(float preClosePrice) {
		this.preClosePrice = preClosePrice;
	}

}
