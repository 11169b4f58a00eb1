/*
 * Binds one special-marker item to a list row: the constructor looks up the icon and two text
 * views once, and refresh copies the item's fields into them each time the row shows data.
 */
package com.wellebex.quote.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.model.IndicatorItem;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;

/**
 * 特殊标记列表每一条数据item对应的ViewHolder。
 */
@RLayout(layoutName = "speial_item_view")
public class SpecialMarkerViewHolder extends RViewHolder<IndicatorItem> {

	private ImageView icon;
	private TextView name;
	private TextView subName;

	public SpecialMarkerViewHolder(View itemView) {
		super(itemView);

		icon = (ImageView) itemView.findViewById(R.id.special_icon);
		name = (TextView) itemView.findViewById(R.id.special_name);
		subName = (TextView) itemView.findViewById(R.id.special_sub_name);
	}

	@Override
	public void refresh() {
		// The item's type value is passed directly as a drawable resource id, so it must hold a
		// valid resource id.
		icon.setImageResource(data.getType());
		name.setText(data.getName());
		subName.setText(data.getValue());
	}
}
