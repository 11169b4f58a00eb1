/*
 * Binding contract that puts the given row of a data packet onto a list item view.
 */
package com.wellebex.information.adapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.trade.views.BaseListItemView;

public interface ItemViewDataSet {
	public void itemViewDataSet(BaseListItemView itemView, BizDataPacket dataSet, int position);
}
