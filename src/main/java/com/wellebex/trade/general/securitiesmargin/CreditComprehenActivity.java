/*
 * Shows the margin summary as a detail list: requestData sends the fund info query with "05", and
 * processResponse turns the 705 reply into a detail adapter. An empty reply clears the list and
 * toasts emptyMessage, and a reply with no dataset leaves the list unchanged.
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

/**
 * 融资融券综合信息
 */
public class CreditComprehenActivity extends AbstractTradeListActivity {

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// The reply arrives through networkHandler and ends in processResponse with function id
		// 705.
		TradeRequests.queryFundInfo(0, networkHandler, "05");
		return true;
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mianlayout) {
		View.inflate(context, R.layout.winner_detail_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 705;
		groupKey = "1-21-9-5-17";
	}

	@Override
	protected void processResponse(byte[] response, int functionId) {
		ColumnIndexBusiness responseData = new ColumnIndexBusiness(response);
		responseData.setFunctionId(functionId);
		if (responseData.getDataset() == null) {
			// 解析出错
		} else {
			int count = responseData.getRowCount();
			if (count <= 0) {
				// 无数据
				this.setListAdapter((ListAdapter) null);
				ToastUtil.showShortToast(emptyMessage);
			} else {
				// Row index 1 is selected before building, which DetailListBuilder reads from.
				responseData.setIndex(1);
				// 生成列表
				ListAdapter adapter = DetailListBuilder
						.buildDetailAdapter(getApplicationContext(),
								responseData);
				this.setListAdapter(adapter);
			}
		}
	}
}
