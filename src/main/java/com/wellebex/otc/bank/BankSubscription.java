/*
 * Drives the subscription entry form for over-the-counter products: the code can be prefilled from
 * the launching intent, a full code triggers a product lookup, and a funds query fills the
 * available balance. The product reply both fills the page and is cached in five fields, which
 * parameter() later hands out as a map, so parameter() gives nulls until a single-row product
 * reply has arrived. A subscription reply shows the entrust number and calls onSubmitEx on the
 * page, and checkEtcContract returns true here.
 */
package com.wellebex.otc.bank;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.finance.ProductQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.SubscribeResultPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.otc.utils.OtcHelperInterface;
import com.wellebex.otc.view.FundOTCEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 场外理财的认购业务<br>
 * 
 */

public class BankSubscription extends EntrustBusiness implements OtcHelperInterface {

	public BankSubscription(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	/**
	 * Cached from the last single-row product reply. A new code clears the page TA number but not
	 * these fields, so they keep the previous product's values until the next reply.
	 */
	private String prodtaNo;
	private String econtractFlag;
	private String prodriskLevel;
	private String prodCode;
	private String prodName;

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		FundOTCEntrustView mainView = new FundOTCEntrustView(getContext());
		Intent intent = getEntrustPage().getIntent();
		if (intent != null) {
			// A "finance_code" extra prefills the code field. The cast assumes that view is an
			// EditText, and the selection puts the cursor after the last character, e.g. at
			// position 6 for a six-character code.
			final String stockCode = intent.getStringExtra("finance_code");
			mainView.findTextView(Label.code).setText(stockCode);
			if (stockCode != null) {
				EditText mStockCode = (EditText) mainView.findTextView(Label.code);
				Editable etext = mStockCode.getText();
				Selection.setSelection(etext, stockCode.length());
			}
		}
		return mainView;
	}

	@Override
	public void onEntrustViewAction(Action action) {
		switch (action) {
		case QUERY_CODE:
			String stockCode = getEntrustPage().getValue(Label.code);
			if (stockCode != null && stockCode.length() >= 6) {
				TradeRequests.openCodeRequest(stockCode, getHandler(), false);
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
		if (event.getFunctionId() == 10300) {
			ProductQueryPacket mProductQueryPacket = new ProductQueryPacket(event
					.getMessageBody());
			// Exactly one row is required; otherwise neither the cached fields nor the page
			// change. Yield goes through AccountUtils.formatDecimal with 3 before display, while
			// the raw values feed the risk-level and e-contract labels.
			if (mProductQueryPacket.getRowCount() == 1) {
				prodtaNo = mProductQueryPacket.getProdtaNo();
				econtractFlag = mProductQueryPacket.getEcontractFlag();
				prodriskLevel = mProductQueryPacket.getProdriskLevel();
				prodCode = mProductQueryPacket.getProdCode();
				prodName = mProductQueryPacket.getProdName();
				getEntrustPage().setValue(Label.name, mProductQueryPacket.getProdName());
				getEntrustPage().setValue(Label.date, mProductQueryPacket.getProdDate());
				getEntrustPage().setValue(Label.yield,
						AccountUtils.formatDecimal(mProductQueryPacket.getProdYield(), 3));
				getEntrustPage().setValue(Label.purchaseamountlable, mProductQueryPacket.getPurchaseAmount());
				getEntrustPage().setValue(Label.prodrisk_level, mProductQueryPacket.getProdriskLevel());
				getEntrustPage().setValue(Label.econtract_flag, mProductQueryPacket.getEcontractFlag());
				getEntrustPage().setValue(Label.econtract_content, mProductQueryPacket.getEcontractContent());
				getEntrustPage().setValue(Label.prodta_no, mProductQueryPacket.getProdtaNo());
			}
		} else if (event.getFunctionId() == 405) {
			FundBalanceQuery mFundBalanceQuery = new FundBalanceQuery(event
					.getMessageBody());
			// An empty balance reply leaves the available funds untouched.
			if (mFundBalanceQuery.getRowCount() > 0) {
				getEntrustPage().setValue(Label.available_funds,
						mFundBalanceQuery.getEnableBalance());
			}
		} else if (10311 == event.getFunctionId()) {
			SubscribeResultPacket mSubscribeResultPacket = new SubscribeResultPacket(
					event.getMessageBody());
			DialogHelper.showMessage(getContext(),
					getContext().getResources().getString(
							R.string.hs_otc_commend_sus_id)
							+ mSubscribeResultPacket.getEntrustNo());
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
						Label.mAmountLabel });
	}

	@Override
	public void onSubmit() {
		// Submits code, TA number and the amount from mAmountLabel, the same label listed in the
		// confirmation message.
		TradeRequests.sendFinancingEntrust(getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.mAmountLabel), getHandler());
	}

	@Override
	public String getListParam() {
		return "";
	}

	@Override
	public boolean checkEtcContract() {
		return true;
	}

	@Override
	public Map<String, String> parameter() {
		// The key "prodtaNo1" differs from the field name, and callers must use the key as
		// written. Values may be null before a product reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("prodtaNo1", prodtaNo);
		map.put("econtractFlag", econtractFlag);
		map.put("prodriskLevel", prodriskLevel);
		map.put("prodCode", prodCode);
		map.put("prodName", prodName);
		return map;
	}

}
