/*
 * Backs a subscription entrust screen. A code of six or more characters sends a product query, and
 * the funds action sends a balance query. handleEvent copies each reply onto page labels, chosen
 * by function id. The product reply fills name, end date, yield, type, prodta_no, contract fields,
 * risk level and a hope-date range. onSubmit sends code, prodta_no, amount and hope_date as a
 * BalanceHopeDateRequest, and its 10071 reply shows the serial number before onSubmitEx. The
 * product list is a ProductInfoQuery with type "5", trimmed by handleTradeQuery.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.ProductInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.BalanceHopeDateRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.otc.R;
import com.wellebex.otc.view.FundOTCSubEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrustOTC;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

public class SecuritiesSubscribeSubscription extends EntrustBusiness implements
		ITradeEntrustOTC {

	public SecuritiesSubscribeSubscription(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return new FundOTCSubEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String code = getEntrustPage().getValue(Label.code);
			// Clearing prodta_no stops onSubmit from sending the previous product's value before
			// the new reply arrives.
			if (code != null && code.length() >= 6) {
				TradeRequests.openFundRequest(code, getHandler(), false);
				getEntrustPage().setValue(Label.prodta_no, null);
			}
			break;
		case QUERY_AVAILABLE_FUNDS:
			TradeRequests.queryFundBalance("0", getHandler());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return getEntrustPage().getEntrustConfirmMsg(Label.code, Label.name,
				Label.date, Label.yield, Label.amount, Label.hope_date);
	}

	@Override
	public void handleEvent(INetworkEvent event) {

		if (event.getFunctionId() == 10070) {
			ProductInfoQuery productInfoQuery = new ProductInfoQuery(
					event.getMessageBody());
			int count = productInfoQuery.getRowCount();

			// Any non-empty result fills the fields here, not only a single row as on the redeem
			// screen.
			if (count >= 1) {
				getEntrustPage().setValue(Label.name,
						productInfoQuery.getProdName());
				getEntrustPage().setValue(Label.date,
						productInfoQuery.getProdEndDate());

				String prodpreRatio = productInfoQuery.getProdpreRatio()
						.trim();
				String yield = "0.00%";

				// Same conversion as elsewhere: a ratio of "0.035" is shown as 3.50%, and a blank
				// ratio stays 0.00%.
				if (!CommonUtils.isBlank(prodpreRatio))
					yield = BigDecimalFormat
							.formatTwoDecimals(Double
									.valueOf(Double.parseDouble(prodpreRatio) * 100.0))
							+ "%";

				getEntrustPage().setValue(Label.yield, yield);
				getEntrustPage().setValue(Label.prod_type,
						productInfoQuery.getProdType());
				getEntrustPage().setValue(Label.prodta_no,
						productInfoQuery.getProdtaNo());
				getEntrustPage().setValue(Label.econtract_flag,
						productInfoQuery.getString("econtract_flag"));
				getEntrustPage().setValue(Label.econtract_content,
						productInfoQuery.getString("econtract_content"));

				getEntrustPage().setValue(Label.prodrisk_level,
						productInfoQuery.getProdriskLevel());
				// hope_date gets a range text, the IPO begin date, "--", the IPO end date and a
				// fixed suffix, rather than one date. This text is what onSubmit later sends.
				getEntrustPage().setValue(
						Label.hope_date,
						productInfoQuery.getIpoBeginDate() + "--"
								+ productInfoQuery.getIpoEndDate() + "之间");
			}

		} else if (event.getFunctionId() == 405) {
			FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(
					event.getMessageBody());

			// An empty balance reply leaves available_funds as it was.
			if (fundBalanceQuery.getRowCount() > 0) {
				getEntrustPage().setValue(Label.available_funds,
						fundBalanceQuery.getEnableBalance());
			}
		} else if (10071 == event.getFunctionId()) {
			BalanceHopeDateRequest fundPurchasePacket = new BalanceHopeDateRequest(
					event.getMessageBody());
			DialogHelper
					.showMessage(
							getContext(),
							getContext().getString(
									R.string.hs_otc_commend_sus_id)
									+ fundPurchasePacket.getSerialNo());
			// Called only after the success message, so the page finishes its submit flow once the
			// serial number is shown.
			getEntrustPage().onSubmitEx();
		}

	}

	@Override
	public void onSubmit() {
		TradeRequests.sendBalanceHopeDate(getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.amount),
				getEntrustPage().getValue(Label.hope_date), getHandler());
	}

	@Override
	public BizDataPacket onListQuery() {
		ProductInfoQuery qry = new ProductInfoQuery();
		qry.setProdType("5");
		return qry;
	}

	@Override
	public ColumnIndexBusiness handleTradeQuery(
			ColumnIndexBusiness columnIndexBusiness) {
		// Resets the cursor before the index-based walk below.
		columnIndexBusiness.beforeFirst();
		// keep only the rows whose allowed businesses include 49020
		for (int i = 0; i < columnIndexBusiness.getRowCount(); i++) {
			columnIndexBusiness.setIndex(i);
			String code = columnIndexBusiness.getString("en_allow_busin");
			if (!code.contains("49020")) {
				// The post-decrement steps i back, so the row that slides into position i is
				// checked next. The bound is re-read on each pass as rows shrink; e.g. with rows A
				// and B where A lacks the code, i goes to -1 and then 0, which now checks B.
				columnIndexBusiness.deleteRow(i--);
			}
		}
		return columnIndexBusiness;
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}
}
