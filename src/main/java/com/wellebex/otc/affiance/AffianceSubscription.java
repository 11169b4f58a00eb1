/*
 * Subscription entrust screen. A code of six or more characters triggers a product lookup, and a
 * single-row reply fills name, end date, yield and prodta_no. A funds query fills the available
 * amount, and submitting sends code, prodta_no and amount. The 8111 reply shows a message with the
 * serial number and then calls onSubmitEx on the page. prodta_no is cleared whenever a new lookup
 * starts, so a submit sent before the reply arrives carries no stale product.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.product.EntrustBalanceRequest;
import com.wellebex.armo.sdk.common.busi.trade.product.ProdEndDateQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.otc.view.FundOTCEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/** 结盟认购 */
public class AffianceSubscription extends EntrustBusiness implements
		ITradeEntrust {

	public AffianceSubscription(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return new FundOTCEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String code = getEntrustPage().getValue(Label.code);
			// Shorter codes, for example a five-character partial entry, send no query and leave
			// the previous fields in place.
			if (code != null && code.length() >= 6) {
				TradeRequests.openCodeQuery(code, getHandler(), false);
				// Cleared right after sending, so until a one-row reply arrives onSubmit reads
				// null here instead of the previous product's value.
				getEntrustPage().setValue(Label.prodta_no, null);
			}
			break;
		case QUERY_AVAILABLE_FUNDS:
			TradeRequests.queryAvailableFunds("0", getHandler());
			break;
		default:
			break;
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		if (event.getFunctionId() == 8100) { // 查询结果
			ProdEndDateQuery req = new ProdEndDateQuery(event.getMessageBody());
			// Zero or several matching rows leave all four fields untouched, so prodta_no stays
			// null from the lookup started in onEntrustViewAction.
			if (req.getRowCount() == 1) {
				getEntrustPage().setValue(Label.name, req.getProdName());
				getEntrustPage().setValue(Label.date, req.getProdEndDate());
				getEntrustPage().setValue(Label.yield, req.getProdpreRatio());
				getEntrustPage().setValue(Label.prodta_no, req.getProdtaNo());
			}
		} else if (event.getFunctionId() == 405) {// 可用金额
			FundBalanceQuery req = new FundBalanceQuery(event.getMessageBody());
			// An empty reply keeps the available funds value already shown.
			if (req.getRowCount() > 0) {
				getEntrustPage().setValue(Label.available_funds,
						req.getEnableBalance());
			}
		} else if (8111 == event.getFunctionId()) {// 认购委托结果
			EntrustBalanceRequest req = new EntrustBalanceRequest(
					event.getMessageBody());
			// The serial number is appended to the string resource by plain concatenation, so a
			// null serial shows as the text null.
			String text = getContext().getString(
					R.string.hs_otc_commend_sus_id)
					+ req.getSerialNo();
			DialogHelper.showMessage(getContext(), text);
			getEntrustPage().onSubmitEx();
		}
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		// The confirm dialog shows the typed code and amount plus the name, date and yield filled
		// in by the lookup. prodta_no and available funds are not listed.
		return getEntrustPage().getEntrustConfirmMsg(
				new Label[] { Label.code, Label.name, Label.date,
						Label.yield, Label.amount });
	}

	@Override
	public BizDataPacket onListQuery() {
		return new ProdEndDateQuery();
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public void onSubmit() {
		// Values are read at submit time, so prodta_no is null if the last lookup did not return
		// exactly one row.
		TradeRequests.submitSubscription(getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.amount), getHandler());
	}

}
