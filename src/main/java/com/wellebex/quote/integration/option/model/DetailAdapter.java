/*
 * Shows each DetailItem as one list row of five text fields, with the price drawn in the item's
 * own color. Rows are recycled through a holder stored in the view's tag, so view lookups and the
 * skin pass happen only when a row is first inflated.
 */
package com.wellebex.quote.integration.option.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

public class DetailAdapter extends BaseListAdapter {
	public DetailAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailItem item = (DetailItem) getItem(position);
		DetailViewHolder holder;
		// A fresh row is inflated, its five text views are cached in a holder and the skin is
		// applied once; a recycled row reuses the holder found in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_mingxi_listview_item, parent, false);
			holder = new DetailViewHolder();
			holder.timeView = convertView.findViewById(R.id.time_tv);
			holder.priceView = convertView.findViewById(R.id.price_tv);
			holder.handsView = convertView.findViewById(R.id.hands_tv);
			holder.zengCangView = convertView.findViewById(R.id.zeng_cang_tv);
			holder.kaiPingView = convertView.findViewById(R.id.kai_ping_tv);
			convertView.setTag(holder);
			SkinManager.getInstance().refreshView(convertView);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		holder.timeView.setText(item.getTime());
		holder.priceView.setText(item.getPrice());
		holder.handsView.setText(item.getHands());
		holder.zengCangView.setText(item.getZengCang());
		holder.kaiPingView.setText(item.getKaiPing());
		// Only the price takes the item's color; the other columns keep the colors set by the
		// skin.
		holder.priceView.setTextColor(item.getColor());
		return convertView;
	}

	private class DetailViewHolder {
		TextView timeView;
		TextView priceView;
		TextView handsView;
		TextView zengCangView;
		TextView kaiPingView;
	}
}
