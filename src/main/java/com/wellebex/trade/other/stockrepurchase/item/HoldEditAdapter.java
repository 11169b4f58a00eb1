/*
 * An editable list of holdings with a running money balance. Each row shows the stock, its enabled
 * amount and a reference share count of ceil(availableAmount / last_price). Typing a quantity in a
 * row adjusts availableAmount by that row's change in quantity times last_price. The list is then
 * redrawn, so every row's reference count reflects the new balance. Typed text lives in the
 * inherited textMap, and lastEditedPosition restores focus after the redraw.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;

import java.util.Iterator;
import java.util.Map;

public class HoldEditAdapter extends TradeEditAdapter {

	/**
	 * Money still unallocated; row edits add back the old quantity × price and subtract the new
	 * quantity × price.
	 */
	private double availableAmount;
	/**
	 * Row whose field was last edited, or -1; it gets focus again after notifyDataSetChanged
	 * re-inflates every row.
	 */
	private int lastEditedPosition = -1;

	public HoldEditAdapter(Activity activity) {
		super(activity);
	}
	
	public HoldEditAdapter(Activity activity, String availableAmount){
		super(activity);
		// Double.parseDouble throws on a null or non-numeric string, so callers must pass a
		// number.
		this.availableAmount = Double.parseDouble(availableAmount);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, so a new watcher is attached to a new EditText
		// each time.
		View ret = View.inflate(context, R.layout.winner_trade_edit_hold_item, null);
		final LinearLayout item = (LinearLayout) ret.findViewById(R.id.item);
		item.setTag(position);
		if (itemClickListener != null) {
			item.setOnClickListener(itemClickListener);
		}
		
		if(softKeyBoard == null){
			softKeyBoard = new MySoftKeyBoard(activity, 0);
			if(scrollView != null){
				softKeyBoard.init(scrollView);
			}
		}
		
		final EditText etPrice = (EditText) ret.findViewById(R.id.trade_option);

		softKeyBoard.addEditViewListener(etPrice);
		
		if (textMap.get(position) != null) {
			etPrice.setText(textMap.get(position));
		}
		
		// Needed because notifyDataSetChanged in the watcher re-creates the edited field, which
		// would otherwise lose focus.
		if (position == lastEditedPosition) {
			etPrice.requestFocus();
		}
		
		if (dataSet != null) {
			dataSet.setIndex(position);
			TextView name = (TextView) ret.findViewById(R.id.name);
			TextView code = (TextView) ret.findViewById(R.id.code);
			TextView kucun = (TextView) ret.findViewById(R.id.kucun);
			TextView cankao = (TextView) ret.findViewById(R.id.cankao);

			name.setText(dataSet.getString("stock_name"));
			code.setText(dataSet.getString("stock_code"));
			kucun.setText(dataSet.getString("enable_amount"));
			
			String lastPrice = dataSet.getString("last_price");
			// This parse sits outside the try, so a non-numeric last_price throws here.
			double price = Double.parseDouble(lastPrice);
			// 参考股数
			int refrence = 0;
			
			try {
				if(availableAmount > 0 && price >0 ){
					// Rounded up: with 1000 available at a price of 3, 333.33 becomes 334 shares.
					// The count stays 0 when either value is not positive.
					refrence =(int)(Math.ceil(availableAmount / Double.parseDouble(lastPrice)) );
				}
			} catch (Exception e) {
			}
			
			cankao.setText(String.valueOf(refrence));
		}

		etPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text that is not a number is dropped without touching textMap or the
				// balance.
				if(!TextUtils.isEmpty(s)){
					try{
						Double.valueOf(s.toString());
					}catch(Exception e){
						return;
					}
				}
				
				
				// The previous text is read before it is overwritten, so its value can be refunded
				// to the balance below.
				String lastInputStr = textMap.get(position);
				lastEditedPosition = position;
				textMap.put(position, s.toString());
				
				if (listener != null) {
					listener.onTextChange(textMap);
				}

				String str = s.toString();
				if (CommonUtils.isBlank(str)) {
					str = "0";
				}
				
				// Only the entry for the edited position changes the balance. Example: balance
				// 1000, price 10, text changes from 20 to 30: +200 then −300 gives 900. If any
				// stored entry is not a float string, the method returns before
				// notifyDataSetChanged.
				if (textMap != null && !CommonUtils.isBlank(str)) {
					for (Iterator<Map.Entry<Integer, String>> iterator = textMap
							.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry<Integer, String> entry = iterator.next();
						int pos = entry.getKey();
						String numInput = entry.getValue();
						if (CommonUtils.isBlank(numInput)) {
							numInput = "0";
						}

						if (!CommonUtils.isFloatString(numInput)) {
							return;
						}

						dataSet.setIndex(pos);
						if (pos == position) {
							if (!CommonUtils.isBlank(lastInputStr)) {
								if (Double.parseDouble(lastInputStr) > 0)
									availableAmount += Double
											.parseDouble(lastInputStr) * Double.parseDouble(dataSet
													.getString("last_price"));
							}
							if (!CommonUtils.isBlank(numInput)) {
								if (Double.parseDouble(numInput) > 0)
									availableAmount -= Double
											.parseDouble(numInput) * Double.parseDouble(dataSet
													.getString("last_price"));
							}
						}
					}
				}
				// Redraws every row so each reference share count uses the updated balance.
				notifyDataSetChanged();
			}
		});
		
		return ret;
	}

}
