/*
 * OTCOpen subclass that fetches a code list and submits an open request through TradeRequests;
 * both replies arrive on the component's handler. handleEvent lets OTCOpen process each event
 * first. It then reads id 10300 as a BankInfoPacket for the code list, and id 10320 as an
 * OpenResultPacket whose entrust number is shown. It returns null or false for the list query,
 * list parameter, entrust view and e-contract check.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankInfoPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.OpenResultPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.base.OTCOpen;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class BankOpen extends OTCOpen {

	public BankOpen(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		// Base handling runs before either id-specific branch.
		super.handleEvent(event);
		if (event.getFunctionId() == 10300) {
			BankInfoPacket packet = new BankInfoPacket(event.getMessageBody());
			// The decoded packet becomes the code list through setCodesPacket.
			setCodesPacket(packet);
		} else if (event.getFunctionId() == 10320) {
			OpenResultPacket packet = new OpenResultPacket(event
					.getMessageBody());
			showSuccess(packet.getEntrustNo());
		}
	}

	@Override
	protected void queryCodes() {
		TradeRequests.openCodeRequest(null, getHandler(), false);
	}

	@Override
	protected void onSubmitOpen(String unit_trusteeship_busine) {
		// The selected value is passed through unchanged as the only request argument.
		TradeRequests.sendOpenRequest(unit_trusteeship_busine, getHandler());
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return null;
	}

	@Override
	public void onEntrustViewAction(Action action) {

	}

}
