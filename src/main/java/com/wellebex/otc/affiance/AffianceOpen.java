/*
 * Account-opening entry built on OTCOpen. It asks for the product code list with no code filter
 * and stores the 8100 reply as the codes packet. It submits the opening for a chosen prodta_no and
 * shows the serial number taken from the 8120 reply. The list, entrust view and action hooks
 * return null or do nothing, so this class supplies no list query, list parameter or entrust view
 * of its own.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.product.ProdEndDateQuery;
import com.wellebex.armo.sdk.common.busi.trade.product.ProdtaSerialQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.base.OTCOpen;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/** 结盟开户 */
public class AffianceOpen extends OTCOpen {

	public AffianceOpen(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return null;
	}

	@Override
	public void onEntrustViewAction(Action action) {
	}

	@Override
	public void queryCodes() {
		// The code argument is null, unlike AffianceSubscription, which passes the typed code.
		TradeRequests.openCodeQuery(null, getHandler(), false);
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		// The base handler runs first, so OTCOpen's own handling of the event happens before the
		// codes packet is replaced or the success message is shown.
		super.handleEvent(event);
		if (8100 == event.getFunctionId()) {
			ProdEndDateQuery req = new ProdEndDateQuery(event.getMessageBody());
			setCodesPacket(req);
		} else if (8120 == event.getFunctionId()) {
			BizDataPacket req = new ProdtaSerialQuery(event.getMessageBody());
			String ret = ((ProdtaSerialQuery) req).getSerialNo();
			showSuccess(ret);
		}
	}

	@Override
	protected void onSubmitOpen(String prodta_no) {
		TradeRequests.submitOpen(prodta_no, getHandler());
	}

}
