/*
 * Renders price and volume rows into DevidePriceDetailView items. updateData must run before the
 * list draws: it sets the price format, previous close and lot size, and copies the rows. getView
 * formats each price, shows volume raw when isSHCloudExisted is true and otherwise divided by the
 * lot size, and colors the row against the previous close.
 */
package com.wellebex.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteDevidePrice;
import com.wellebex.quote.view.DevidePriceDetailView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DevidePriceAdapter extends BaseAdapter {
	private Context context;
	private List<QuoteDevidePrice> quotes = null;
	/**
	 * Lot size used to turn volume into lots; stays 100 until updateData sets it from QuoteData.
	 */
	private int handSize = 100;
	private float prevClose;
	private DecimalFormat priceFormat;
	
	public DevidePriceAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return quotes!=null?quotes.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; rows are read straight from quotes inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position>=quotes.size()){
			return null;
		}
		DevidePriceDetailView view;
		// A recycled DevidePriceDetailView is refilled; otherwise a new one is built.
		if(convertView!=null){
			view = (DevidePriceDetailView)convertView;
		}else{
			view = new DevidePriceDetailView(context);
		}
		
		// With isSHCloudExisted true the volume is shown unchanged; otherwise it is divided by
		// handSize first.
		if (QuoteManager.isSHCloudExisted()) {
			view.setDevidePriceData(priceFormat.format(quotes.get(position).getPrice()), 
					CommonUtils.formatNumber(quotes.get(position).getVolume() + "", 2), 
					StockMarkerLabels.getChangeColorRes(quotes.get(position).getPrice(), prevClose));
		}else {
			view.setDevidePriceData(priceFormat.format(quotes.get(position).getPrice())
					, CommonUtils.formatNumber((quotes.get(position).getVolume()/handSize)+"", 2),
					StockMarkerLabels.getChangeColorRes(quotes.get(position).getPrice(), prevClose));
		}
		return view;
	}

	/**
	 * Copies the given rows into this adapter's own list, so later changes to the caller's list do
	 * not show; null leaves the list empty. It does not call notifyDataSetChanged, so the caller
	 * has to.
	 */
	public void updateData(List<QuoteDevidePrice> devidePrices, Stock stock){
		priceFormat = QuoteManager.getTool().getDecimalFormat(stock);
		prevClose = stock.getPrevClosePrice();
		handSize = QuoteData.get().getHand(stock, stock.getHand());
		if (quotes == null) {
			quotes = new ArrayList<QuoteDevidePrice>();
		}
		quotes.clear();
		if (devidePrices != null) {
			quotes.addAll(devidePrices);
		}
	}
	
}
