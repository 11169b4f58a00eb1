/*
 * Sends money-fund redemptions through the ShuHuiActivity flow, building an amount entrust request
 * from shuhuiView's exchange, account, code and amount. A reply with a blank or "0" error number
 * counts as success: it shows the entrust number if there is one, resets, refreshes and calls
 * onEntrustSuccess. Otherwise it shows the error text or a generic failure. Either way the OK
 * button is enabled again and the parent handles the event.
 */
package com.wellebex.winner.etffund.activity;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.EntrustAmountRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.fund.R;

public class MoneyShuHuiActivity extends ShuHuiActivity {

	@Override
	public BizDataPacket getPacket() {
		EntrustAmountRequest packet = new EntrustAmountRequest();
		packet.setExchangeType(shuhuiView.getExchangeType());
		packet.setStockAccount(shuhuiView.getStockAccount());
		packet.setStockCode(shuhuiView.getCode());
		packet.setAmount(shuhuiView.getAmount());
		return packet;
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		dismissProgressDialog();
		EntrustAmountRequest packet = new EntrustAmountRequest(
				event.getMessageBody());
		String errorMsg;
		if (CommonUtils.isBlank((CharSequence) packet.getErrorNo()) || "0".equals(packet.getErrorNo())) {
			errorMsg = "";
			if (!CommonUtils.isBlank((CharSequence) getEntrustNo(event))) {
				errorMsg = getString(R.string.hs_fund_commend_id)
						+ getEntrustNo(event);
			}
			reset();
			refreshData();
			onEntrustSuccess();
		} else {
			if (!CommonUtils.isBlank((CharSequence) packet.getErrorInfo())) {
				errorMsg = packet.getErrorInfo();
			} else {
				errorMsg = getString(R.string.hs_fund_commend_fail);
			}
		}
		showMessage(errorMsg);
		setOkButtonEnabled(true);
		return super.handleOtherEvent(event);
	}

}
