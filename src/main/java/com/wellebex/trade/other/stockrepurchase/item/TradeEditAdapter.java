/*
 * Base adapter for lists of editable money rows. Each row shows a stock name and a money field and
 * has a text field tied to a shared custom soft keyboard. Typed text goes into textMap by
 * position, and the whole map is handed to the onEditAdapterChanged listener. Because rows are
 * re-inflated on every bind, textMap and focusedPosition carry the text and focus across redraws.
 * Subclasses reuse these fields and override getView and getMoneyFieldKey.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.InfoListAdapter;

import java.util.HashMap;
import java.util.List;

public class TradeEditAdapter extends InfoListAdapter {
	
	protected Activity activity;
	protected MySoftKeyBoard softKeyBoard;
	/**
	 * Position → typed text. setTextMap swaps in the caller's map by reference, so both sides see
	 * later edits.
	 */
	protected HashMap<Integer, String> textMap = new HashMap<Integer, String>();
	protected onEditAdapterChanged listener;
	/**
	 * Row whose field last gained focus, or -1 for none.
	 */
	protected int focusedPosition = -1;
	protected View.OnClickListener itemClickListener;
	protected ScrollView scrollView;
	
	
	public TradeEditAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	public void setTextMap(HashMap<Integer, String> map){
		textMap = map;
	}
	
	public void setScrollView(ScrollView view){
		this.scrollView = view;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View ret = View.inflate(context, R.layout.winner_trade_edit_item, null);
		final LinearLayout item = (LinearLayout) ret.findViewById(R.id.item);
		// The tag lets one shared click listener tell which row was clicked.
		item.setTag(position);
		if (itemClickListener != null) {
			item.setOnClickListener(itemClickListener);
		}
		// The keyboard is created once, on first bind. The scroll view is passed to it only if
		// setScrollView was called before that.
		if(softKeyBoard == null){
			softKeyBoard = new MySoftKeyBoard(activity, 0);
			if(scrollView != null){
				softKeyBoard.init(scrollView);
			}
		}
		final EditText etPrice = (EditText) ret.findViewById(R.id.trade_option);
		softKeyBoard.addEditViewListener(etPrice);

		// Stored text is restored before the watcher is attached, so restoring it does not call
		// the listener.
		if (textMap.get(position) != null) {
			etPrice.setText(textMap.get(position));
		}

		if (dataSet != null) {
			dataSet.setIndex(position);
			TextView name = (TextView) ret.findViewById(R.id.name);
			TextView money = (TextView) ret.findViewById(R.id.money);

			name.setText(dataSet.getString("stock_name"));

			money.setText(dataSet.getString(getMoneyFieldKey()));
		}
		if (position == focusedPosition) {
			etPrice.requestFocus();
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
				textMap.put(position, s.toString());
				if (listener != null) {
					listener.onTextChange(textMap);
				}
			}
		});

		// On first focus of a blank row, the row's money value is filled in. That fires the
		// watcher and records it in textMap.
		etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (CommonUtils.isBlank(etPrice.getText().toString()) && focusedPosition != position) {
						dataSet.setIndex(position);
						etPrice.setText(dataSet.getString(getMoneyFieldKey()));
					}
				}
				if(hasFocus){
					focusedPosition = position;
				}
			}
		});

		return ret;
	}
	
	
	@Override
	public void setSixColumns(ColumnIndexBusiness dataSet, List<Integer> columns) {
		this.dataSet = dataSet;
	}

	public void setEditAdapterChangedListener(onEditAdapterChanged listener) {
		this.listener = listener;
	}

	
	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * Receives the full position → text map after every change.
	 */
	public interface onEditAdapterChanged {
		
		void onTextChange(HashMap<Integer, String> clearTexts);
	}
	
	/**
	 * 关闭键盘
	 */
	public void dismissKeyBoard() {
		if(softKeyBoard != null){
			softKeyBoard.dismiss();
		}
	}
	
	/**
	 * Data field shown in the money column and used for prefill; subclasses may override it.
	 */
	protected String getMoneyFieldKey() {
		return "enable_finance_quota";
	}

}
