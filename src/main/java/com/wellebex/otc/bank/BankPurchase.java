/*
 * Purchase variant of BankSubscription that reuses the parent's entrust view and event handling,
 * relabels the amount field and enables the e-contract check. onSubmit sends a purchase request
 * built from the page's code, prodta_no and amount values. After super.handleEvent, a reply with
 * id 10312 shows the entrust number and then calls onSubmitEx on the entrust page.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.trade.bank.BankPurchasePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.otc.view.FundOTCEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class BankPurchase extends BankSubscription {

	public BankPurchase(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		TradeEntrustMainView mainView = super.onCreateEntrustMain();
		// BankSubscription must build a FundOTCEntrustView; any other view type makes this cast
		// throw.
		FundOTCEntrustView view = (FundOTCEntrustView) mainView;
		view.setLabel(Label.amount, R.string.purchase_amount);
		return view;
	}

	@Override
	public void handleEvent(INetworkEvent iNetworkEvent) {
		super.handleEvent(iNetworkEvent);
		int functionId = iNetworkEvent.getFunctionId();

		if (10312 == functionId) {
			BankPurchasePacket bankPurchasePacket = new BankPurchasePacket(
					iNetworkEvent.getMessageBody());
			// The entrust number is appended directly after the success string.
			DialogHelper.showMessage(getContext(), getContext().getResources()
					.getString(R.string.hs_otc_commend_sus_id)
					+ bankPurchasePacket.getEntrustNo());
			// onSubmitEx runs only after the message has been shown.
			getEntrustPage().onSubmitEx();
		}
	}

	@Override
	public void onSubmit() {
		TradeRequests.sendPurchaseRequest(getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.amount), getHandler());
	}

	@Override
	public boolean checkEtcContract() {
		return true;
	}

}
