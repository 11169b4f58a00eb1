package com.wellebex.winner.trade.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the row views built in code for trade lists and spinners.
 */
public class BaseListItemView extends LinearLayout {

	public BaseListItemView(Context context) {
		super(context);
	}
}
