/*
 * List adapter that adds a per-row option button to InfoListAdapter rows. getView inflates
 * winner_trade_option_item for new views, sets the button text and visibility, then bindSixColumns
 * tags the button with its row position. The shared click listener reads that tag and reports the
 * position to OnTradeOptionListener. Subclasses can override getOptionText per row, and a null
 * text hides the button.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellebex.winner.trade.R;

public class TradeOptionAdapter extends InfoListAdapter {

	private int optionBackgroundRes;
	private CharSequence optionText = "操作";
	private OnTradeOptionListener optionListener;

	public interface OnTradeOptionListener {
		public void onOption(int position);
	}

	public TradeOptionAdapter(Context context) {
		super(context);
	}

	/** The row whose option button was pressed last (the withdraw page marks it before asking). */
	private int selectedIndex = -1;

	public void setSelectedIndex(int position) {
		selectedIndex = position;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The click listener is attached only when inflating; recycled views keep it and only get
		// new text and a new tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.winner_trade_option_item, null);
			View optionButton = convertView.findViewById(R.id.trade_option);
			optionButton.setOnClickListener(clickListener);
			if (optionBackgroundRes != 0) {
				convertView.findViewById(R.id.trade_option)
						.setBackgroundResource(optionBackgroundRes);
			}
		}
		bindEightColumns(position, convertView);
		bindSixColumns(position, convertView);
		return convertView;
	}

	@Override
	protected void bindSixColumns(int position, View result) {
		super.bindSixColumns(position, result);
		View btn = result.findViewById(R.id.trade_option);
		// The tag is rewritten on every bind, so a recycled button reports its current row rather
		// than the row it was inflated for.
		btn.setTag(position);
	}

	private void bindEightColumns(int position, View result) {
		Button comp = (Button) result.findViewById(R.id.trade_option);
		CharSequence text = getOptionText(position);
		if (text == null) {
			comp.setText("");
			comp.setVisibility(View.GONE);
		} else {
			comp.setText(text);
			comp.setVisibility(View.VISIBLE);
		}
	}

	public void setOptionText(CharSequence text) {
		this.optionText = text;
	}

	protected CharSequence getOptionText(int position) {
		return optionText;
	}

	public void setOptionListener(OnTradeOptionListener optionListener) {
		this.optionListener = optionListener;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks are ignored until a listener is set. Any failure reading the tag or inside
			// onOption is swallowed.
			if (optionListener == null) {
				return;
			}
			try {
				int position = Integer.parseInt(v.getTag().toString());
				optionListener.onOption(position);
			} catch (Exception e) {

			}

		}
	};
}
