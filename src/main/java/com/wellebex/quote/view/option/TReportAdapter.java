/*
 * Fills each list row from one TReportItem2 with a call half, the exercise price and a put half.
 * Each half's layout gets its contract code as its tag, or an empty string when that side has no
 * code info. Both halves share one click listener, which reads the tag and passes any non-empty
 * code to the registered item click listener. Rows come from the list given to setItems, and
 * getCount reports zero while that list is null.
 */
package com.wellebex.quote.view.option;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.hs_quote.R;

import java.util.List;

/**
 * T型报价所有单元根的适配器
 * 
 *
 */
public class TReportAdapter extends BaseAdapter {
	
	/**
	 * Backing rows in position order, held as the caller's own list; setItems does not notify the
	 * view, so callers refresh it themselves.
	 */
	protected List<TReportItem2> items;
	
	protected Context context;
	
	/**
	 * Receives the contract code of a tapped half; while it is null, taps do nothing.
	 */
	protected TradeTReportView.OnTReportItemClickListener itemClickListener;
	
	protected TradeTReportView.OnTReportItemOnLongClickListener itemLongClickListener;
	
	public TReportAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		if (items == null) return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null) return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, and every text, tag and listener is rewritten below, so a
		// reused row shows nothing from its earlier position.
		if (convertView == null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.trade_treport_list_item, null);
		}
		
		View cLayout = convertView.findViewById(R.id.trade_treport_list_item_c);
		View pLayout = convertView.findViewById(R.id.trade_treport_list_item_p);
		
		TextView cName = (TextView)convertView.findViewById(R.id.trade_treport_c_name);
		TextView cCode = (TextView)convertView.findViewById(R.id.trade_treport_c_code);
		TextView cPrice = (TextView)convertView.findViewById(R.id.trade_treport_c_price);
		TextView price = (TextView)convertView.findViewById(R.id.trade_treport_price);
		TextView pName = (TextView)convertView.findViewById(R.id.trade_treport_p_name);
		TextView pCode = (TextView)convertView.findViewById(R.id.trade_treport_p_code);
		TextView pPrice = (TextView)convertView.findViewById(R.id.trade_treport_p_price);
		
		TReportItem2 item = items.get(position);
		// A null entry gives a blank row with empty texts and tags and no click listeners, so a
		// recycled row cannot report an old code.
		if (item == null) {
			cName.setText("");
			cCode.setText("");
			cPrice.setText("");
			price.setText("");
			pName.setText("");
			pCode.setText("");
			pPrice.setText("");
			
			cLayout.setTag("");
			pLayout.setTag("");
			
			cLayout.setOnClickListener(null);
			pLayout.setOnClickListener(null);
		}else{
			cName.setText(item.getCallName());
			
			// Without code info the call half is blanked and tagged with an empty string, which
			// the click listener treats as no contract; the call name is still shown.
			if (item.getCallCodeInfo() != null){
				cCode.setText(item.getCallCodeInfo().getCode());
				cPrice.setText(item.getCallPrice());
				
				cLayout.setTag(item.getCallCodeInfo().getCode());
			}else{
				cCode.setText("");
				cPrice.setText("");
				
				cLayout.setTag("");
			}
			
			price.setText(item.getExercisePrice());
			pName.setText(item.getPutName());
			if (item.getPutCodeInfo() != null){
				pCode.setText(item.getPutCodeInfo().getCode());				
				pPrice.setText(item.getPutPrice());
				pLayout.setTag(item.getPutCodeInfo().getCode());
			}else{
				pCode.setText("");				
				pPrice.setText("");
				

				pLayout.setTag("");
			}

			// Listeners are attached even to a half with no code, because the empty tag already
			// stops the callback.
			cLayout.setOnClickListener(clickListener);
			pLayout.setOnClickListener(clickListener);
		}
		
		
		return convertView;
	}

	/**
	 * Keeps the given list by reference, so later changes to it appear on the next redraw.
	 */
	public void setItems(List<TReportItem2> items) {
		this.items = items;
	}
	
	public void setItemClickListener(
			TradeTReportView.OnTReportItemClickListener listener) {
		this.itemClickListener = listener;
	}


	/**
	 * Shared by both halves; the tag set in getView is the only link from a tapped view back to
	 * its contract code.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (itemClickListener == null) return;
			
			// getView sets a tag before attaching this listener, so here the tag is a code or an
			// empty string.
			String code = v.getTag().toString();
			if (TextUtils.isEmpty(code)) return;
			
			itemClickListener.onItemClick(code);
		}
	};

	public void setItemLongClickListener(
			TradeTReportView.OnTReportItemOnLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	
}
