package com.wellebex.winner.etffund.activity;

import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.moneyfund.CancelEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.moneyfund.EntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * Lists today's money-fund entrusts and cancels the selected one.
 */
public class MoneySSCCActivity extends SSCCActivity {

	/**
	 * 刷新查询数据
	 */
	@Override
	protected boolean requestData() {
		// Re-sends the entrust query. Its reply arrives as 28529 and replaces lastResponse.
		EntrustQueryRequest request = new EntrustQueryRequest();
		request.setQueryType("1");
		request.setQueryMode("1");
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;
	}

	@Override
	protected void processResponse(byte[] data, int funId) {
		switch (funId) {
		case 28528:
			BizDataPacket result = new BizDataPacket(data);

			// Any dataset counts as a successful cancel. The old list is shown at once, then a
			// fresh query reloads it.
			if (result.getDatasetRaw() != null) {
				ToastUtil.showShortToast(getString(R.string.hs_fund_cancel_commend_sus));
				displayResult(lastResponse);
				requestData();
			} else {
				ToastUtil.showShortToast(getString(R.string.hs_fund_cancel_commend_fail));
			}
			break;

		case 28529:
			// The stored lastResponse is what the cancel button reads its entrust_no, exchange_type
			// and stock_code from.
			lastResponse = new ColumnIndexBusiness(data);
			displayResult(lastResponse);
			break;
		}
	}

	/**
	 * 查询对话框点击事件
	 */
	@Override
	public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (i == DialogInterface.BUTTON_POSITIVE) {
					// Values come from the current row of lastResponse, which must have been set by a
					// 28529 reply. A blank entrust number sends no request.
					String entrustNo = lastResponse.getString("entrust_no");
					if (entrustNo == null || entrustNo.trim().length() <= 0) {
						ToastUtil.showShortToast(getString(R.string.hs_fund_no_commend_id));
					} else {
						showProgressDialog();
						String exchangeType = lastResponse
								.getString("exchange_type");
						CancelEntrustRequest request = new CancelEntrustRequest();
						request.setExchangeType(exchangeType);
						request.setEntrustNo(entrustNo);
						request.setStockCode(lastResponse
								.getString("stock_code"));
						TradeRequests.sendDefault(request, networkHandler);
					}
				}
			}
		};
	}
}
