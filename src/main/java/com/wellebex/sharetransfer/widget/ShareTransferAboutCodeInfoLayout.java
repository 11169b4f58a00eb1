/*
 * Compound view that shows a quote summary: the change, the latest, high and low prices, the
 * previous close, a current price passed in by the caller, and a buy-permission label. setPrice
 * colours each price by its trend against the previous close and prefixes "+" to the change when
 * the trend is rising. Values that are not positive, or missing, show no_data. The getters hand
 * out the TextViews so callers can set their text or style directly, and the only way the label
 * gets text is through getIsAllow.
 */
package com.wellebex.sharetransfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.QuoteManager;

import java.text.DecimalFormat;

public class ShareTransferAboutCodeInfoLayout extends LinearLayout {
	private Context context;
	private TextView upDownPriceTv;  //涨跌额
	private TextView newPriceTv; 	//最新价
	private TextView highestPriceTv; //最高价
	private TextView currentClosePriceTv; //当前价，显示传入的收盘价参数
	private TextView lastPriceTv;  //昨日收盘
	private TextView lowestPriceTv;  //最低价
	/**
	 * setPrice never writes this field. Its text comes from callers through getIsAllow, and
	 * clearPrices empties it.
	 */
	private TextView isAllowTv;     //是否可买

	public ShareTransferAboutCodeInfoLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ShareTransferAboutCodeInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ShareTransferAboutCodeInfoLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {

		inflate(getContext(), R.layout.transfer_about_code_info_layout, this);

		upDownPriceTv = (TextView) findViewById(R.id.up_down_price_tv);
		newPriceTv = (TextView) findViewById(R.id.new_price_tv);
		highestPriceTv = (TextView) findViewById(R.id.highest_price_tv);
		currentClosePriceTv = (TextView) findViewById(R.id.current_colse_tv);
		lastPriceTv = (TextView) findViewById(R.id.last_price_tv);
		lowestPriceTv = (TextView) findViewById(R.id.lowest_price_tv);
		isAllowTv = (TextView) findViewById(R.id.is_allow_tv);

	}
	
	//是否可买样式
	public TextView getIsAllow(){
		return isAllowTv;
	}
	
	public void setPrice(Stock stock, String dayMax, String dayMin,
			String closePrice) {
		try {
			// 最新价
			DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);
			int color = ThemeColors.getTrendColor(stock.getNewPrice(),
					stock.getPrevClosePrice());
			// The trend colour is applied as returned, so unlike ReferPriceLayout a flat trend
			// also gets its own colour.
			newPriceTv.setTextColor(color);
			//最高价颜色
			int highColor = ThemeColors.getTrendColor(
					ParseUtils.parseFloat(dayMax, 0), stock.getPrevClosePrice());
			highestPriceTv.setTextColor(highColor);
			//最低价颜色
			int lowColor = ThemeColors.getTrendColor(
					ParseUtils.parseFloat(dayMin, 0), stock.getPrevClosePrice());
			lowestPriceTv.setTextColor(lowColor);

			float newPrice = stock.getNewPrice();
			if (newPrice > 0) {
				newPriceTv.setText(df.format(newPrice));
			} else {
				newPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			//涨跌额
			int upColor = ThemeColors.getTrendColor(stock.getNewPrice(),
					stock.getPrevClosePrice());

			// Only the rising colour adds a "+", for example "1.25" becomes "+1.25". Other trends
			// show getAnyPersent() as returned.
			if (upColor == -16275622) { // 下跌
				upDownPriceTv.setText(stock.getAnyPersent());
			} else if (upColor == -898729) { // 上涨
				upDownPriceTv.setText("+" + stock.getAnyPersent());
			} else {
				upDownPriceTv.setText(stock.getAnyPersent());
			}
			upDownPriceTv.setTextColor(upColor);

			//最高价
			float currMax = ParseUtils.parseFloat(dayMax, 0);
			// A zero or negative parsed high, including the 0 fallback, shows no_data.
			if (currMax > 0) {
				highestPriceTv.setText(df.format(currMax));
			} else {
				highestPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			
			//最低价
			float currMin = ParseUtils.parseFloat(dayMin, 0);
			if (currMin > 0) {
				lowestPriceTv.setText(df.format(currMin));
			} else {
				lowestPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			//昨日收盘
			float lastPrice = stock.getPrevClosePrice();
			if (lastPrice > 0) {
				lastPriceTv.setText(df.format(lastPrice));
			} else {
				lastPriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}
			//当前价 参数closePrice 为--或空时显示无数据
			if(closePrice == null || "--".equals(closePrice)||CommonUtils.isBlank(closePrice)){
				currentClosePriceTv.setText(getContext().getResources().getString(
						R.string.no_data));
			}else{
				float currentClosePrice = Float.parseFloat(closePrice);
				//当前价颜色
				int currentColor = ThemeColors.getTrendColor(
						currentClosePrice, stock.getPrevClosePrice());
				currentClosePriceTv.setTextColor(currentColor);
				currentClosePriceTv.setText(df.format(currentClosePrice));
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}

	/**
	 * Clears the text of all seven fields, including the label set by callers, but leaves their
	 * colours.
	 */
	public void clearPrices() {
		upDownPriceTv.setText("");
		newPriceTv.setText("");
		highestPriceTv.setText("");
		currentClosePriceTv.setText("");
		lastPriceTv.setText("");
		lowestPriceTv.setText("");
		isAllowTv.setText("");
	}

	/**
	 * @return the upDownPriceTv
	 */
	public TextView getupDownPrice() {
		return upDownPriceTv;
	}

	/**
	 * @return the newPriceTv
	 */
	public TextView getmNewPrice() {
		return newPriceTv;
	}

	/**
	 * @return the highestPriceTv
	 */
	public TextView getmHighestPrice() {
		return highestPriceTv;
	}

	/**
	 * @return the currentClosePriceTv
	 */
	public TextView getmCurrentClosePrice() {
		return currentClosePriceTv;
	}

	/**
	 * @return the lastPriceTv
	 */
	public TextView getmLastPrice() {
		return lastPriceTv;
	}

	/**
	 * @return the lowestPriceTv
	 */
	public TextView getmLowestPrice() {
		return lowestPriceTv;
	}

}
