/*
 * One row of a tick-by-tick trade list, showing time, price and volume in three text views
 * inflated from a row layout; each overload fills all three fields.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;

/**
 * 分笔明细的view
 */
public class MingxiDetailView extends LinearLayout {

	private TextView timeTv;
	private TextView priceTv;
	private TextView volumeTv;

	public MingxiDetailView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quote_tick_list_item, this, true);
		this.timeTv = (TextView) findViewById(R.id.time_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		volumeTv = (TextView) findViewById(R.id.volume_tv);
	}

	/**
	 * Shows the price as a float string and colours the volume one fixed colour when volumeColor
	 * is 1 and another otherwise; volumeColor is unboxed, so it must not be null.
	 */
	public void setMingxiData(String time, float price, int volume,
			Integer volumeColor) {
		this.timeTv.setText(time);
		this.priceTv.setText(String.valueOf(price));
		this.volumeTv.setText("" + volume);
		if (volumeColor == 1) {
			this.volumeTv.setTextColor(0xfff24957);
		} else {
			this.volumeTv.setTextColor(0xff07a75a);
		}
	}
	
	public void setMingxiData(String time,String price,String volume, Integer volumeColor,Integer priceColor) {
		this.timeTv.setText(time);
		// Shrinks both price and volume to 10sp when the price is longer than 6 characters or the
		// volume longer than 4, otherwise uses 12sp; e.g. "12.345" keeps 12sp and "123.456" drops
		// to 10sp.
		if(!TextUtils.isEmpty(price)&&price.length()>6||!TextUtils.isEmpty(volume)&&volume.length()>4){
			this.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			this.volumeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		}else{
			this.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			this.volumeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		this.priceTv.setText(price);
		// Both colours are taken as colour ints and unboxed, so neither argument may be null.
		this.priceTv.setTextColor(priceColor);
		this.volumeTv.setText(volume);
		this.volumeTv.setTextColor(volumeColor);
	}

}
