/*
 * Drives the redeem entry form for over-the-counter products: typing a code of at least six
 * characters fires a code lookup and an available-shares query, their replies fill the form, and
 * submitting sends a redeem request built from the form values. Replies are told apart by function
 * id in handleEvent. A redeem reply shows the entrust number and hands control back to the page
 * through onSubmitEx.
 */
package com.wellebex.otc.bank;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.AvailableSharesPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.ProductQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.RedeemResultPacket;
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

/**
 * 场外理财的赎回业务<br>
 * 
 */
public class BankRedeem extends EntrustBusiness implements ITradeEntrust {

	public BankRedeem(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		// Relabels the shared OTC form so the share field reads as available shares and the amount
		// field as the redeem amount.
		FundOTCEntrustView mainView = new FundOTCEntrustView(getContext());
		mainView.setLabel(Label.available_shares, R.string.available_share);
		mainView.setLabel(Label.amount, R.string.redeem_amount);
		return mainView;
	}

	@Override
	public void onEntrustViewAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String stockCode = getEntrustPage().getValue(Label.code);
			// Codes shorter than six characters send nothing, so the lookups run only once a full
			// code is typed. The product TA number is cleared so a value left from the previous
			// code is not submitted before the new product reply sets it.
			if (stockCode != null && stockCode.length() >= 6) {
				TradeRequests.openCodeRequest(stockCode, getHandler(), false);
				TradeRequests.queryAvailableShares(stockCode, getHandler());
				getEntrustPage().setValue(Label.prodta_no, null);
			}
		default:
			break;
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		if (event.getFunctionId() == 10300) {
			ProductQueryPacket mProductQueryPacket = new ProductQueryPacket(
					event.getMessageBody());
			// Only a reply with exactly one row fills the form; zero or several rows leave the
			// previous values in place.
			if (mProductQueryPacket.getRowCount() == 1) {
				getEntrustPage()
						.setValue(Label.name, mProductQueryPacket.getProdName());
				getEntrustPage().setValue(Label.date,
						mProductQueryPacket.getProdDate());
				getEntrustPage().setValue(Label.yield,
						mProductQueryPacket.getProdYield());
				getEntrustPage()
						.setValue(Label.prodta_no, mProductQueryPacket.getProdtaNo());
			}
		} else if (10351 == event.getFunctionId()) {
			String shares = new AvailableSharesPacket(event.getMessageBody())
					.getAvailableShares();
			// An empty or null share count is shown as "0" rather than left blank.
			if (TextUtils.isEmpty(shares)) {
				shares = "0";
			}
			getEntrustPage().setValue(Label.available_shares, shares);
		} else if (10313 == event.getFunctionId()) {
			RedeemResultPacket mRedeemResultPacket = new RedeemResultPacket(
					event.getMessageBody());
			DialogHelper.showMessage(getContext(),
					getContext().getResources().getString(
							R.string.hs_otc_commend_sus_id)
							+ mRedeemResultPacket.getEntrustNo());
			getEntrustPage().onSubmitEx();
		}
	}

	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return getEntrustPage().getEntrustConfirmMsg(
				new Label[] { Label.code, Label.name, Label.date, Label.yield,
						Label.amount });
	}

	@Override
	public void onSubmit() {
		// Reads code, TA number, allot number and amount straight from the page, so the TA number
		// is only present once a single-row product reply has set it.
		TradeRequests.sendRedeemRequest(
				getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.allot_no),
				getEntrustPage().getValue(Label.amount), getHandler());
	}

	@Override
	public String getListParam() {
		return "";
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

}
