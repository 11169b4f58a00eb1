/*
 * Drives the financial-product purchase form shown by OTCServiceEntrustView: view actions trigger
 * the code prefill, the product lookup and the funds query, and network responses fill the form. A
 * function 10000 response with exactly one row sets name, price, prodta_no, the minimum month
 * count and the tip. A 405 response sets available funds, and a 10010 response reports the batch
 * number and resets the page. onSubmit sends the code, prodta_no, dates and amount as they stand
 * on the page.
 */
package com.wellebex.otc.service;

import android.content.Intent;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.contract.BatchConsumeRequest;
import com.wellebex.armo.sdk.common.busi.trade.contract.ProdContractQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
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
 * 理财业务-委托
 */
public class ServiceEntrust extends EntrustBusiness implements
		ITradeEntrust {

	public ServiceEntrust(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);

	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return new OTCServiceEntrustView(getContext(),this);
	}

	private void onInit() {
		// Prefills the code from the "serv_code" intent extra and moves the cursor to its end; a
		// missing intent or an empty extra leaves the field alone.
		Intent intent = getEntrustPage().getIntent();
		if (intent != null) {
			String productCode = intent.getStringExtra("serv_code");
			if (!TextUtils.isEmpty(productCode)) {

				// 进入委托页面把传过来的代码放到输入框里面
				getEntrustPage().setValue(Label.code, productCode);
				EditText editText = ((EditText) getEntrustPage().getView(
						Label.code));
				Selection.setSelection(editText.getText(),
						productCode.length());
			}
		}
	}

	@Override
	public void onEntrustViewAction(Action action) {
		switch (action) {
		case VIEW_INIT:
			onInit();
			break;
		case QUERY_CODE:
			String code_value = getEntrustPage().getValue(Label.code);
			if (code_value == null) {
				return;
			}
			// Shorter codes send nothing. prodta_no is cleared on each lookup so that a value from
			// the previous product is not submitted before the new response sets it.
			if (code_value.length() >= 6) {
				TradeRequests.openEntrustRequest(code_value, getHandler(), false);
				getEntrustPage().setValue(Label.prodta_no, null);
			}
			break;
		case QUERY_AVAILABLE_FUNDS:
			TradeRequests.queryAvailableFunds("0", getHandler());
			break;
		}
	}

	// 配置项格式为"产品代码-最少购买月数"，多个产品以逗号分隔
	private String getBuyTime(ProdContractQuery prodContractQuery,
			String prodCode) {
		// Example: with the setting "A001-3,B002", the code "a001" yields "3" through a
		// case-insensitive match. The code "B002" has no month part, so the loop moves on and the
		// result falls back to "1". The same fallback applies to an empty setting, an empty code
		// or no match.
		String data = ConfigManager2.getInstance().getPreferences().getString("otc_service_products");
		if (TextUtils.isEmpty(data)) {
			return "1";
		}
		if (TextUtils.isEmpty(prodCode)) {
			return "1";
		}
		String[] datas = data.split(",");
		for (int i = 0; i < datas.length; i++) {
			String[] mem = datas[i].split("-");
			String pro_code = mem[0];
			String buy_time = mem.length > 1 ? mem[1] : null;
			if (TextUtils.isEmpty(pro_code)) {
				continue;
			} else {
				if (pro_code.equalsIgnoreCase(prodCode)) {
					if (!TextUtils.isEmpty(buy_time)) {
						return buy_time;
					}
				}
			}
		}
		return "1";
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		if (event.getFunctionId() == 10000) {
			ProdContractQuery data = new ProdContractQuery(
					event.getMessageBody());
			// Zero rows or several rows leave the form unchanged.
			if (data.getRowCount() == 1) {
				getEntrustPage().setValue(Label.name, data.getProdName());
				getEntrustPage().setValue(Label.prodta_no,
						data.getProdtaNo());
				String buyTime = getBuyTime(data, getEntrustPage()
						.getValue(Label.code));

				String issuePrice = data.getIssuePrice();

				getEntrustPage().setValue(Label.price, issuePrice);
				getEntrustPage().setValue(Label.term, data.getProdTerm());
				getEntrustPage().setValue(Label.buytime, buyTime);
				getEntrustPage().setValue(Label.econtract_flag,
						data.getEcontractFlag());
				getEntrustPage().setValue(Label.prod_type, "1");
				getEntrustPage().setValue(Label.econtract_content,
						data.getEcontractContent());
        // The tip is built from the same buyTime that the view's validation reads back as its
        // minimum month count.
        getEntrustPage().setValue(Label.tip, "本产品至少购买" + buyTime + "个月,请输入" + buyTime
						+ "或" + buyTime + "以上整数倍产品单价的金额。");

			}

		} else if (event.getFunctionId() == 405) {
			FundBalanceQuery data = new FundBalanceQuery(
					event.getMessageBody());
			// An empty balance result leaves the available-funds field as it was.
			if (data.getRowCount() > 0) {

				getEntrustPage().setValue(Label.available_funds,
						data.getEnableBalance());

			}

		} else if (10010 == event.getFunctionId()) {// 申购
			BatchConsumeRequest command = new BatchConsumeRequest(
					event.getMessageBody());
			DialogHelper.showMessage(
					getContext(),getContext().getString(R.string.hs_otc_commend_sus_id)+ command.getBatchNo());
			// After a successful purchase the page's onSubmitEx runs, then focus returns to the
			// code field, which is null-checked, for the next entry.
			getEntrustPage().onSubmitEx();
            EditText textview=(EditText) getEntrustPage().getView(Label.code);
            if(textview != null) {
                textview.requestFocus();
            }

		}
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		// The confirmation lists code, name, both dates and amount; prodta_no is sent but not
		// shown.
		return getEntrustPage().getEntrustConfirmMsg(
            new Label[] { Label.code, Label.name, Label.begindate,
								Label.enddate, Label.amount });

	}

	@Override
	public void onSubmit() {
		TradeRequests.sendServiceEntrust(getEntrustPage().getValue(Label.code),
				getEntrustPage().getValue(Label.prodta_no),
				getEntrustPage().getValue(Label.begindate),
				getEntrustPage().getValue(Label.enddate),
				getEntrustPage().getValue(Label.amount), getHandler());

	}

	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

	@Override
	public String getListParam() {
		return "";
	}

	@Override
	public boolean checkEtcContract() {
		return true;
	}

}
