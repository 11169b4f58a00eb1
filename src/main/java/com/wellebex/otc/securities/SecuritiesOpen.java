/*
 * Runs the account-opening screen for product TA companies by chaining network requests. Building
 * the view sends a ProdtaQuery. The 10450 reply fills openedProdtaNos and then asks for companies
 * of product type "5". The 10601 reply keeps only the companies not yet opened and binds them to
 * the spinner. Submitting stores the chosen TA number and requests client info. The 415 reply
 * sends the holder request, and the 10420 reply shows success and restarts the chain.
 * openedProdtaNos has to be filled before the 10601 reply, because that filter reads it without a
 * null check.
 */
package com.wellebex.otc.securities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.ProdHolderRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdTypeRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.base.OTCOpen;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开户。
 */
public class SecuritiesOpen extends OTCOpen {

	/**
	 * 开户时选中的产品TA编号。
	 */
	private String selectedTaCode = "";
	/**
	 * Trimmed TA numbers the client has already opened. It stays null until the first 10450 reply
	 * and is rebuilt in place on each later one.
	 */
	private List<String> openedProdtaNos;

	public SecuritiesOpen(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public View onCreateEntrustViews() {
		View entrustView = LayoutInflater.from(getContext()).inflate(R.layout.otc_securities_open_activity,
				null);
		// codeSpinner is assigned only here, so the 10601 handler and getEntrustConfirmMsg depend
		// on this view having been created first.
		codeSpinner = (Spinner) entrustView.findViewById(R.id.trade_otc_codes);
		getEntrustPage().setSubmitText("开户");
		((TextView) entrustView.findViewById(R.id.product_code_tv)).setText("产品公司");
		// Starts the query chain at once so the spinner can be filled as the replies come back.
		queryCodes();
		return entrustView;

	}

	@Override
	public void handleEvent(INetworkEvent event) {
		// The base class sees every event first, and only then does the function id pick the local
		// step.
		super.handleEvent(event);
		switch (event.getFunctionId()) {

		// 查询产品代码的结果。
		case 10400: {
			setCodesPacket(new ProdInfoQuery(event.getMessageBody()));
			break;
		}

		// 查询已开户产品TA
		case 10450: {
			processEntrustResultIsOpen(event);
			break;
		}
		// 查询所有产品TA
		case 10601: {
			processEntrustResultAllTa(event);
			break;
		}
		// 开户委托接口
		case 10420: {
			processEntrustOpen(event);
			break;
		}
		// 第二步开户
		case 415: {
			// The client's organ property becomes the holder kind, with "0" when it is blank. For
			// example, a blank value produces a request with holder kind "0" and the TA number
			// stored by onSubmitOpen.
			String prodtaNo = new ClientInfoQuery(event.getMessageBody()).getOrganProp();
			if (CommonUtils.isBlank(prodtaNo)) {
				prodtaNo = "0";
			}
			ProdHolderRequest request = new ProdHolderRequest();
			request.setProdholderKind(prodtaNo);
			// selectedTaCode is set in onSubmitOpen before the client info query is sent, so this
			// step is only meaningful after a submit.
			request.setProdtaNo(selectedTaCode);
			TradeRequests.sendDecorated(request, getHandler(), false);
			break;
		}
		default: {
			break;
		}
		}

	}

	/**
	 * 查询产品TA。
	 */
	@Override
	protected void queryCodes() {
		ProdtaQuery request = new ProdtaQuery();
		TradeRequests.sendDecorated(request, getHandler(), false);
	}

	@Override
	protected void onSubmitOpen(String selectedCode) {
		// With no selection, the prompt is shown, the page's progress dialog is closed, and no
		// request is sent.
		if (TextUtils.isEmpty(selectedCode)) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_otc_select_open_account_company));
			getEntrustPage().dismissProgressDialog();
			return;
		}
		// The code is kept in a field because the opening request is only built later, in the 415
		// reply handler.
		this.selectedTaCode = selectedCode;
		TradeRequests.sendDecorated(new ClientInfoQuery(), getHandler(), false);
	}

	/**
	 * 查询已经开通的产品公司回调结果
	 * 
	 * @param event
	 */
	private void processEntrustResultIsOpen(INetworkEvent event) {
		// The list is reused across rounds and cleared, so codes from an earlier round, such as
		// before a successful opening re-ran the chain, do not linger.
		if (openedProdtaNos == null) {
			openedProdtaNos = new ArrayList<String>();
		} else {
			openedProdtaNos.clear();
		}
		ProdtaQuery listFromPacket = new ProdtaQuery(event.getMessageBody());
		listFromPacket.beforeFirst();
		while (listFromPacket.moveNext()) {
			// Null or empty TA numbers are skipped. The others are stored trimmed so that
			// contains() matches the trimmed codes in the company list.
			String taCode = listFromPacket.getString("prodta_no");
			if (null != taCode && !taCode.equals(""))
				openedProdtaNos.add(taCode.trim());
		}
		/** 查询产品开户公司 */
		ProdTypeRequest request = new ProdTypeRequest();
		// The company query is sent only after the opened list is built, which keeps the order the
		// 10601 filter relies on.
		request.setProdType("5");
		TradeRequests.sendDecorated(request, getHandler(), false);
	}

	/**
	 * 查询所有TA
	 * 
	 * @param event
	 */
	private void processEntrustResultAllTa(INetworkEvent event) {

		// productList is shared with the adapter and with getEntrustConfirmMsg, so it is cleared
		// in place instead of being replaced.
		if (productList == null) {
			productList = new ArrayList<HashMap<String, String>>();
		} else {
			productList.clear();
		}

		ProdTypeRequest listFromPacket = new ProdTypeRequest(event.getMessageBody());
		/**
		 * 查找尚未开户的产品公司
		 */
		listFromPacket.beforeFirst();
		while (listFromPacket.moveNext()) {
			// A company is kept only when its trimmed TA number is not already opened. For
			// example, opened {"01"} with companies "01" and "02" leaves just "02".
			String taCode = listFromPacket.getString("prodta_no").trim();
			if (!openedProdtaNos.contains(taCode)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("prodta_no", taCode);
				map.put("ta_shortname", listFromPacket.getString("ta_shortname").trim());
				productList.add(map);
			}
		}

		// When every company is already opened, the spinner is disabled and a notice is shown
		// instead of binding an adapter.
		if (productList.size() == 0) {
			codeSpinner.setEnabled(false);
			Toast.makeText(getContext(), getContext().getString(R.string.no_securities_open),
					Toast.LENGTH_SHORT).show();
		} else {
			// Each row shows ta_shortname, and a row's position equals its index in productList,
			// which getEntrustConfirmMsg relies on.
			SimpleAdapter adapter = new SimpleAdapter(getContext(), productList,
					android.R.layout.simple_spinner_item, new String[] { "ta_shortname" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			codeSpinner.setAdapter(adapter);
		}
	}

	private void processEntrustOpen(INetworkEvent event) {
		new ProdHolderRequest(event.getMessageBody());
		String info = getContext().getString(R.string.hs_otc_open_account_sus);
		DialogHelper.showMessage(getContext(), info);
		// Re-running the query chain rebuilds both lists, so the company just opened drops out of
		// the spinner.
		queryCodes();
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		// A position outside productList, such as -1 with nothing selected, yields null, so no
		// confirmation items are produced.
		int position = codeSpinner.getSelectedItemPosition();
		if (position < 0 || position >= productList.size()) {
			return null;
		}
		HashMap<String, String> map = productList.get(position);
		if (null == map) {
			return null;
		}
		ArrayList<ListDialogItem> tempList = new ArrayList<ListDialogItem>();
		tempList.add(new ListDialogItem("产品TA编号", map.get("prodta_no")));
		tempList.add(new ListDialogItem("产品公司", map.get("ta_shortname")));
		return tempList;
	}

	/**
	 * These overrides supply nothing: no list query, no contract check, no main entrust view, no
	 * list parameter, and view actions are ignored. The screen's content comes from
	 * onCreateEntrustViews.
	 */
	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return null;
	}

	@Override
	public void onEntrustViewAction(Action action) {
	}

	@Override
	public String getListParam() {
		return null;
	}
}
