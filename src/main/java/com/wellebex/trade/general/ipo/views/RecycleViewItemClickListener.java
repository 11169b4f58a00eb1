/*
 * Callback for a tapped RecyclerView row: the row's view and its position.
 */
package com.wellebex.trade.general.ipo.views;

import android.view.View;

public interface RecycleViewItemClickListener {
	void onItemClick(View itemView, int position);
}
