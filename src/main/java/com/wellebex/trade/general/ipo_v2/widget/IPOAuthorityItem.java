/*
 * Shows a row telling the user that the stock account lacks a market or board permission, with an
 * optional link to open it. The type code chosen by IPONewList.resolveItemType picks the message.
 * A stored preference decides whether the link is shown and the row is clickable.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;

/**
 * IPO股东权限组建
 */

public class IPOAuthorityItem extends IPOItemView {

	private TextView authorityText;
	private TextView openText;
	private View authorityLayout;

	public IPOAuthorityItem(Context context, int type,IPONewList.IPONewListAction listAction) {
		super(context,listAction);
		// Runs after the superclass constructor, and needs the views bound in initViews to exist
		// already.
		setAuthorityMessage(type);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_ipo_item_authority;
	}

	@Override
	protected void initViews() {
		super.initViews();
		authorityText = (TextView) itemView
				.findViewById(R.id.text_ipo_item_authority);
		openText = (TextView) itemView.findViewById(R.id.text_ipo_item_open);
		authorityLayout = itemView.findViewById(R.id.layout_ipo_item_authority);
	}

	private void setAuthorityMessage(int type) {
		// Codes 10, 11, 20 and 21 each map to a message. Any other code, such as the -1 that
		// resolveItemType can return, leaves the text as the layout sets it.
		switch (type) {
		case 10:
			authorityText.setText("暂无上海市场权限");
			break;
		case 11:
			authorityText.setText("暂无科创板权限");
			break;
		case 20:
			authorityText.setText("暂无深证市场权限");
			break;
		case 21:
			authorityText.setText("暂无创业板权限");
			break;
		}
		// Only the preference value "1" shows the open link and makes the row clickable; any other
		// value, including a missing one, hides the link. The click shows only a short toast.
		if ("1".equals(ConfigManager2.getInstance().getPreferences()
				.getString("check_new_stock_authority"))) {
			openText.setVisibility(View.VISIBLE);
			authorityLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(v.getContext(), "开通权限", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else {
			openText.setVisibility(View.GONE);
		}
	}
}
