/*
 * Drives a redeem entrust screen. Entering a code sends product and holding queries, and
 * handleEvent picks each reply by its function id. The replies fill name, end date, yield,
 * prodta_no, hope_date and available shares on the page. onSubmit then sends code, prodta_no,
 * amount and hope_date as an AmountHopeDateRequest. Its 10073 reply shows the returned serial
 * number and hands control back to the page through onSubmitEx. The product list for the page
 * comes from a FundAccountQuery2 paired with the prod_code column.
 */
package com.wellebex.otc.securities;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProductInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery2;
import com.wellebex.armo.sdk.common.busi.trade3.AmountHopeDateRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.otc.view.FundOTCSubEntrustView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

public class SecuritiesSubscribeRedeem extends EntrustBusiness implements
		ITradeEntrust {

	public SecuritiesSubscribeRedeem(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		FundOTCSubEntrustView view = new FundOTCSubEntrustView(getContext());

		// The shared subscription view is reused: its available share and amount labels are
		// renamed to fit a redemption.
		view.setLabel(Label.available_shares, R.string.available_share);
		view.setLabel(Label.amount, R.string.redeem_amount);

		view.setAmountInputType(Label.amount, 2);
		return view;
	}

	@Override
	public boolean checkEtcContract() {
		// Reports false to the page's contract check, so this screen asks for no contract step.
		return false;
	}

	@Override
	public void onEntrustViewAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String code = getEntrustPage().getValue(Label.code);
			// Codes shorter than six characters send nothing, so partial typing costs no requests.
			// Clearing prodta_no keeps a value from the previous product out of onSubmit until the
			// new product reply sets it again.
			if (code != null && code.length() >= 6) {

				TradeRequests.openFundRequest(code, getHandler(), false);
				TradeRequests.sendOtcQuery(code, getHandler());

				getEntrustPage().setValue(Label.prodta_no, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {

		// Product info reply. Only a result of exactly one row fills the fields; zero or several
		// rows leave the page unchanged.
		if (event.getFunctionId() == 10070) {
			ProductInfoQuery productInfoQuery = new ProductInfoQuery(
					event.getMessageBody());
			int count = productInfoQuery.getRowCount();
			if (count == 1) {
				getEntrustPage().setValue(Label.name,
						productInfoQuery.getProdName());
				getEntrustPage().setValue(Label.date,
						productInfoQuery.getProdEndDate());

				String prodpreRatio = productInfoQuery.getProdpreRatio()
						.trim();
				// The ratio is read as a fraction and shown as a percentage with two decimals,
				// e.g. "0.035" gives 3.50%. A blank ratio keeps the 0.00% default.
				String yield = "0.00%";

				if (!CommonUtils.isBlank(prodpreRatio))
					yield = BigDecimalFormat
							.formatTwoDecimals(Double
									.valueOf(Double.parseDouble(prodpreRatio) * 100.0))
							+ "%";

				getEntrustPage().setValue(Label.yield, yield);
				getEntrustPage().setValue(Label.prodta_no,
						productInfoQuery.getProdtaNo());
				String code = getEntrustPage().getValue(Label.code);
				// The follow-up request needs exactly six characters, while the QUERY_CODE path
				// accepts six or more.
				if (code != null && code.length() == 6) {
					TradeRequests.openOtcRequest(code, getHandler(), false);
				}
			}
		} else if (event.getFunctionId() == 10400) {
			ProdInfoQuery productInfoQuery = new ProdInfoQuery(
					event.getMessageBody());
			int count1 = productInfoQuery.getRowCount();
			if (count1 == 1) {
				String ipoBeginDate = productInfoQuery
						.getString("prod_open_date");
				// A missing prod_open_date or "0" means the product has no open day: the user is
				// told, and hope_date shows "--". Otherwise the open date itself becomes
				// hope_date. Both branches disable the field, so the user cannot type a date.
				if (ipoBeginDate == null || ipoBeginDate.equals("0")) {
					DialogHelper
							.showMessage(getEntrustPage(),
									getContext()
											.getString(
													com.wellebex.otc.R.string.hs_otc_prod_no_open_day));
					getEntrustPage().setValue(Label.hope_date, "--");
					getEntrustPage().getView(Label.hope_date)
							.setEnabled(false);
				} else {
					getEntrustPage().setValue(Label.hope_date, ipoBeginDate);
					getEntrustPage().getView(Label.hope_date)
							.setEnabled(false);

				}

			} else {
				// Any row count other than one also warns and shows "--", but leaves the field's
				// enabled state as it was.
				DialogHelper
						.showMessage(
								getEntrustPage(),
								getContext()
										.getString(
												com.wellebex.otc.R.string.hs_otc_prod_no_open_day));
				getEntrustPage().setValue(Label.hope_date, "--");
			}

		} else if (10451 == event.getFunctionId()) {
			CurrentHoldingQuery queryPacket = new CurrentHoldingQuery(
					event.getMessageBody());

			String enable = queryPacket.getEnableAmount();
			// A null or empty enable amount is shown as "0" rather than left blank.
			String value = TextUtils.isEmpty(enable) ? "0" : enable;
			getEntrustPage().setValue(Label.available_shares, value);
		} else if (10073 == event.getFunctionId()) {
			// Submission reply: the serial number is appended to the success text, then onSubmitEx
			// lets the page finish the submit flow.
			AmountHopeDateRequest fundRevokePacket = new AmountHopeDateRequest(
					event.getMessageBody());
			DialogHelper
					.showMessage(
							getContext(),
							getContext().getString(
									com.wellebex.otc.R.string.hs_otc_commend_sus_id)
									+ fundRevokePacket.getSerialNo());
			getEntrustPage().onSubmitEx();
		}
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		// The confirmation dialog lists these labels in this order, ending with the hope date the
		// product reply set.
		return getEntrustPage().getEntrustConfirmMsg(Label.code, Label.name,
				Label.date, Label.yield, Label.amount, Label.hope_date);
	}

	@Override
	public void onSubmit() {
		// Sends whatever the page holds at this moment; prodta_no stays null until a single-row
		// product reply has set it.
		TradeRequests.sendAmountHopeDate(getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.amount),
				getEntrustPage().getValue(Label.hope_date), getHandler());
	}

	@Override
	public BizDataPacket onListQuery() {
		return new FundAccountQuery2();
	}

	@Override
	public String getListParam() {
		// Names prod_code as the column the page pairs with onListQuery's rows.
		return "prod_code";
	}

}
