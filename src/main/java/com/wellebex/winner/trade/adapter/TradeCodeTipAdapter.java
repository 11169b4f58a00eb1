/*
 * Suggestion adapter for trade code input that shows a fixed array of codes in trade_code_tip_item
 * rows and holds a StockInfo map by reference. Its filter ignores the typed text and only triggers
 * a refresh when more than one code exists.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeCodeTipAdapter extends ArrayAdapter<String> {

	private HashMap<String, StockInfo> stockInfoMap;
	private CodeFilter codeFilter;
	private ArrayList<String> codeList;

	public TradeCodeTipAdapter(Context context,
			HashMap<String, StockInfo> stockInfos, String[] codes) {
		super(context, R.layout.trade_code_tip_item, codes);
		this.stockInfoMap = stockInfos;
		codeList = new ArrayList<String>();
		for (int i = 0; i < codes.length; i++) {
			codeList.add(codes[i]);
		}
	}

	@Override
	public int getCount() {
		// Once clear() empties codeList, the count is 0 even though the array given to the
		// superclass is untouched.
		if (codeList.size() == 0) {
			return 0;
		} else {
			return super.getCount();
		}
	}

	@Override
	public Filter getFilter() {
		if (codeFilter == null) {
			codeFilter = new CodeFilter();
		}
		return codeFilter;
	}

	@Override
	public void clear() {
		codeList.clear();
		// The map is the caller's own instance, so it is emptied for them too.
		stockInfoMap.clear();
	}

	private class CodeFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			// One code or none yields zero results, and publishResults then skips the refresh.
			if (codeList.size() > 1) {
				result.values = codeList;
				result.count = codeList.size();
			} else {
				result.values = null;
				result.count = 0;
			}

			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (results.count > 1) {
				notifyDataSetChanged();
			}

		}
	}

}
