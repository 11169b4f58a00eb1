/*
 * Runs the money-fund subscription screen on the ETF entrust base. It sets the confirmation text,
 * turns auto-submit off and keeps a typed handle to the entrust view. getPacket builds a balance
 * entrust request from that view, and handleOtherEvent turns the reply into a message before
 * passing the event on to the parent.
 */
package com.wellebex.winner.etffund.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.EntrustBalanceRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.etffund.views.ETFMoneyshengouView;
import com.wellebex.winner.fund.R;

public class MoneyShenGouActivity extends ETFMainActivity {

	private ETFMoneyshengouView moneyShengouView;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stock_money_shengou_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		confirmMessage = "申购";
		// Must follow super, which creates entrustView. The cast needs that view to be an
		// ETFMoneyshengouView.
		autoSubmit = false;
		// The cast relies on entrustView being an ETFMoneyshengouView, so it can only run after
		// super has created the view.
		moneyShengouView = (ETFMoneyshengouView) entrustView;
	}

	@Override
	public BizDataPacket getPacket() {
		EntrustBalanceRequest packet = new EntrustBalanceRequest();
		packet.setExchangeType(moneyShengouView.getExchangeType());
		packet.setStockAccount(moneyShengouView.getStockAccount());
		packet.setStockCode(moneyShengouView.getCode());
		packet.setPrice(moneyShengouView.getPrice());
		return packet;
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {
		dismissProgressDialog();
		EntrustBalanceRequest packet = new EntrustBalanceRequest(
				event.getMessageBody());
		String errorMsg;
		// A blank or "0" error number counts as success. In that case the message is the
		// entrust-number label plus the number when one is present, and empty otherwise. On
		// success the form is reset and the data refreshed before onEntrustSuccess runs.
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
			// On failure the server's error text is shown if it has any, and a generic failure
			// string otherwise.
			if (!CommonUtils.isBlank((CharSequence) packet.getErrorInfo())) {
				errorMsg = packet.getErrorInfo();
			} else {
				errorMsg = getString(R.string.hs_fund_commend_fail);
			}
		}
		showMessage(errorMsg);
		// The OK button is enabled again on either path, and then super still handles the event.
		setOkButtonEnabled(true);
		return super.handleOtherEvent(event);
	}

}
