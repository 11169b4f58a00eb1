/*
 * Collects and submits a fund account opening request under the fixed company code held in
 * fundCompanyCode. Startup fills the spinners, then sends two queries whose replies both land in
 * resultCallback. One reply lists existing fund accounts and, when a row already carries that
 * company code, tells the user and disables the OK button. The other fills the read-only phone, ID
 * type and ID number fields and keeps the whole client record in openAccountInfo. Pressing OK
 * opens a confirmation list, and only its second listener builds a ClientInfoRequest from the form
 * and that record and sends it through the same callback.
 */
package com.wellebex.winner.etc;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.ClientInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class FundEtcContractAccountOpenActivity extends AbstractTradeActivity implements View.OnClickListener {

	/**
	 * Parallel to cardTypeCodes: the spinner shows these names and position i is sent as
	 * cardTypeCodes[i], so both arrays must keep the same length and order; selecting position 5,
	 * for example, sends code "C".
	 */
	private static final String[] cardTypeNames = new String[] { "身份证", // 0
			"外国护照 ", // 1
			"营业执照", // 2
			"军官证", // 3
			"社会保障号", // 4
			"解放军文职干部证", // 5
			"警官证", // 6
			"解放军士兵证", // 7
			"户口簿", // 8
			"港澳回乡通行证", // 9
			"台湾通行证及其他有效旅行证", // 10
			"本国护照", // 11
			"武警文职干部证", // 12
			"武警士兵证", // 13
			"社会团体", // 14
			"临时身份证", // 15
			"全国组织机构代码", // 16
			"海外客户编号", // 17
			"境外身份证", // 18
			"港澳台居民身份证", // 19
			"其他有效证件", // 20
	};
	/**
	 * From index 5 on the codes are letters rather than the index, so a position cannot be sent as
	 * it is. The reply handler searches this array to turn a code into a position, and
	 * submitOpenAccount indexes it for the reverse.
	 */
	private static final String[] cardTypeCodes = new String[] { "0",
			"1",
			"2",
			"3",
			"4",
			"C",
			"D",
			"E",
			"F",
			"G",
			"H",
			"J",
			"K",
			"L",
			"M",
			"N",
			"P",
			"Q",
			"R",
			"S",
			"X",
	};
	// 基金开户平台扩展属性fund_company值
	private static String fundCompanyCode = "99";
	private Spinner companySpinner;
	private Spinner stockAccountSpinner;
	private Spinner applyTypeSpinner;
	private Spinner cardTypeSpinner;
	private EditText cardNoEdit;
	private EditText mobileEdit;
	private Button okButton;
	/**
	 * Null until the client record reply arrives; submitOpenAccount copies name, address, contact
	 * and mobile details only when it is set, so an earlier submit sends the request without them.
	 */
	private ClientInfoQuery openAccountInfo;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.fund_etc_contract_account_open_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Views must be looked up before the queries go out, because resultCallback writes into
		// cardNoEdit, mobileEdit, cardTypeSpinner and okButton.
		initViews();
		requestInitData();
	}

	private void initViews() {
		companySpinner = (Spinner) findViewById(R.id.account_open_company);
		stockAccountSpinner = (Spinner) findViewById(R.id.account_open_stockaccount);
		applyTypeSpinner = (Spinner) findViewById(R.id.account_open_type);
		cardTypeSpinner = (Spinner) findViewById(R.id.account_open_card_type);
		cardNoEdit = (EditText) findViewById(R.id.account_open_card_no);
		// The ID number and mobile fields are disabled because they are filled from the client
		// record reply rather than typed; the ID type spinner is locked the same way below.
		cardNoEdit.setEnabled(false);
		mobileEdit = (EditText) findViewById(R.id.account_open_mobile);
		mobileEdit.setEnabled(false);
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.init(sv);
		oldSoftKeyBoardForEditText.addEditViewListener(cardNoEdit);
		oldSoftKeyBoardForEditText.addEditViewListener(mobileEdit);
		// One fixed entry, only shown in the confirmation list; the submitted company code always
		// comes from fundCompanyCode, not from this spinner.
		ArrayAdapter<String> fundCompanyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "[99]沪市TA" });
		fundCompanyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(fundCompanyAdapter);
		// Holder accounts come from the current session's map under key "1" and are copied into an
		// array for the adapter; an empty list leaves the spinner with no selected item, which
		// later code checks for.
		List<String> list = ConfigManager2
				.getInstance().getSessionManager().getCurrentSession().getHolderAccounts()
				.get("1");
		String[] stockHolderNames = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			stockHolderNames[i] = list.get(i);
		}
		ArrayAdapter<String> stockAccountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stockHolderNames);
		stockAccountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stockAccountSpinner.setAdapter(stockAccountAdapter);

		// The chosen position is sent as the action value, so the first label sends "0" and the
		// second "1"; reordering these labels changes what is submitted.
		ArrayAdapter<String> applyTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "首次开户",
						"新增开户" });
		applyTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		applyTypeSpinner.setAdapter(applyTypeAdapter);

		ArrayAdapter<String> cardTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cardTypeNames);
		cardTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardTypeSpinner.setAdapter(cardTypeAdapter);
		cardTypeSpinner.setEnabled(false);
	}

	private void requestInitData() {
		// One progress dialog covers both queries, but every reply dismisses it, so it closes on
		// whichever reply comes first.
		showProgressDialog();
		TradeRequests.queryFundAccounts(resultCallback);
		requestAccountInfo();
	}

	private void requestAccountInfo() {
		ClientInfoQuery request = new ClientInfoQuery();
		TradeRequests.sendDefault(request, resultCallback);
	}

	private NetworkEventHandler resultCallback = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
			INetworkEvent netEvent = (INetworkEvent) msg.obj;
			byte[] buffer = netEvent.getMessageBody();
			// Scans the reply rows for a fund_company equal to fundCompanyCode; the first match
			// shows the already-opened dialog and stops the loop, so only one dialog appears. OK
			// is disabled and greyed only when that dialog's button is pressed; with no match it
			// stays usable.
			if (netEvent.getFunctionId() == 7414) {
				ColumnIndexBusiness response = new ColumnIndexBusiness(buffer);
				for (int i = 0; i < response.getRowCount(); i++) {
					response.setIndex(i);
					String company = response.getString("fund_company");
					if (fundCompanyCode.equals(company)) {
						DialogHelper.showTitledMessage(
								FundEtcContractAccountOpenActivity.this, "账户已开",
								getString(R.string.hs_fund_lu_a_account_opened_),
								new CommonSelectDialog.OnDialogClickListener() {
									@Override
									public void onClickListener(
											CommonSelectDialog dialog) {
										okButton.setEnabled(false);
										okButton.setBackgroundResource(R.drawable.skin_bg_disable_button_border);
										dialog.dismiss();
									}
								});
						break;
					}
				}
			} else if (415 == netEvent.getFunctionId()) {
				openAccountInfo = new ClientInfoQuery(buffer);
				mobileEdit.setText(openAccountInfo.getMobiletelephone());
				String cardType = openAccountInfo.getIdKind();
				// Maps the returned ID kind back to a spinner position by searching cardTypeCodes,
				// so "C" selects position 5; a code not in the array leaves the current selection.
				for (int i = 0; i < cardTypeCodes.length; i++) {
					if (cardTypeCodes[i].equals(cardType)) {
						cardTypeSpinner.setSelection(i);
					}
				}
				cardNoEdit.setText(openAccountInfo.getIdNo());
			} else if (7421 == netEvent.getFunctionId()) {
				ClientInfoRequest response = new ClientInfoRequest(buffer);
				// Only an error number of exactly "0" counts as success; any other value,
				// including null, shows the failure text plus the server's error info and leaves
				// OK enabled.
				if (!"0".equals(response.getErrorNo())) {
					DialogHelper.showMessage(
							FundEtcContractAccountOpenActivity.this,
							getString(R.string.hs_fund_open_fail_err_info)
									+ response.getErrorInfo());
				} else {
					DialogHelper.showTitledMessage(
							FundEtcContractAccountOpenActivity.this, "开户请求",
							getString(R.string.hs_fund_open_req_send_sus),
							new CommonSelectDialog.OnDialogClickListener() {
								@Override
								public void onClickListener(
										CommonSelectDialog dialog) {
									okButton.setEnabled(false);
									okButton.setBackgroundResource(R.drawable.skin_bg_disable_button_border);
									dialog.dismiss();
								}
							});
				}
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			showConfirmDialog();
			break;
		}
	}

	private void showConfirmDialog() {
		ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
		// Company and stock account rows are skipped when their spinner has no selection, as with
		// an empty holder account list; apply type and ID type always have entries, so they are
		// read unchecked.
		if (companySpinner.getSelectedItem() != null) {
			items.add(new ListDialogItem("基金公司", companySpinner
					.getSelectedItem().toString()));
		}
		if (stockAccountSpinner.getSelectedItem() != null) {
			items.add(new ListDialogItem("股东账号", stockAccountSpinner
					.getSelectedItem().toString()));
		}
		items.add(new ListDialogItem("申请类别", applyTypeSpinner
				.getSelectedItem().toString()));
		items.add(new ListDialogItem("证件类别", cardTypeSpinner.getSelectedItem()
				.toString()));
		items.add(new ListDialogItem("证件号码",
				cardNoEdit.getText().toString()));
		items.add(new ListDialogItem("联系电话", mobileEdit.getText().toString()));
		// Of the two listeners only the second calls submitOpenAccount, after closing the dialog;
		// the first just closes it and nothing is sent.
		DialogHelper.showListDialog("交易确认", new OnDialogClickListener() {
			@Override
			public void onClickListener(ListDialog dialog) {
				dialog.dismiss();
			}
		}, new OnDialogClickListener() {
			@Override
			public void onClickListener(ListDialog dialog) {
				dialog.dismiss();
				submitOpenAccount();
			}
		}, this, items, null).build().show();
	}

	private void submitOpenAccount() {
		showProgressDialog();
		ClientInfoRequest request = new ClientInfoRequest();
		// The ID kind and the contact ID type both take the code at the spinner's position, and
		// the card number fills both number fields; below, the client name likewise serves as both
		// name and contact.
		request.setIdKind(cardTypeCodes[cardTypeSpinner.getSelectedItemPosition()]);
		request.setIdNo(cardNoEdit.getText().toString());
		request.setFundCompany(fundCompanyCode);
		request.setContidtype(cardTypeCodes[cardTypeSpinner
				.getSelectedItemPosition()]);
		request.setContidno(cardNoEdit.getText().toString());
		request.setActionIn(String
				.valueOf(applyTypeSpinner.getSelectedItemPosition()));
		if (stockAccountSpinner.getSelectedItem() != null) {
			request.setShstockAccount(stockAccountSpinner.getSelectedItem()
					.toString());
		}
		request.setPhonecode(mobileEdit.getText().toString());
		if (openAccountInfo != null) {
			request.setAddress(openAccountInfo.getAddress());
			request.setClientName(openAccountInfo.getClientName());
			request.setClientType(openAccountInfo.getClientType());
			request.setZipcode(openAccountInfo.getZipcode());
			request.setEMail(openAccountInfo.getEMail());
			request.setContact(openAccountInfo.getClientName());
			request.setMobiletelephone(openAccountInfo.getMobiletelephone());
			request.setContactMobile(openAccountInfo.getMobiletelephone());
		}
		TradeRequests.sendDefault(request, resultCallback);
	}
}
