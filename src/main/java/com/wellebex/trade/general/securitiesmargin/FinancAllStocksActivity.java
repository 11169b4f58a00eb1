/*
 * List screen that requests one dataset with function id 705 on seat "03" and shows its rows
 * through an adapter from DetailListBuilder. requestData sends a packet with money_type fixed to
 * "0". processResponse parses the reply and stamps it with the function number. It clears the list
 * and shows emptyMessage when there are no rows, or builds a new adapter when there are.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class FinancAllStocksActivity extends AbstractTradeListActivity {
	
	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.winner_detail_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 705;
		groupKey = "1-21-9-2-7";
	}
	
	@Override
	protected boolean requestData() {
		showProgressDialog();
		ColumnIndexBusiness packet = new ColumnIndexBusiness(
				112, 705);
		packet.insertString("money_type", "0");
		TradeRequests.sendWithSeat(packet, networkHandler, "03");
		return true;
	}
	
	@Override
	protected void processResponse(byte[] data, int functionNo) {
		ColumnIndexBusiness result = new ColumnIndexBusiness(data);
		result.setFunctionId(functionNo);
		// A reply with no dataset leaves the current list as it was.
		if (result.getDataset() != null) {
			// A row count of zero or less clears the list before the empty toast is shown.
			if (result.getRowCount() <= 0) {
				setListAdapter(null);
				ToastUtil.showShortToast(emptyMessage);
			} else {
				// The result is positioned on row 1 before the adapter is built from it.
				result.setIndex(1);
				ListAdapter adapter = DetailListBuilder.buildDetailAdapter(
						getApplicationContext(), result);
				setListAdapter(adapter);
			}
		}
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "融资负债汇总";
	}

}
