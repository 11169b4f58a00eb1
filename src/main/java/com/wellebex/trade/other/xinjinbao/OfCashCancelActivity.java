/*
 * Lets the user cancel a signed money-fund cash arrangement. When the page opens it sends the
 * fund-type and fund-list queries. It then fills two spinners: held codes come from the quote
 * reply, and signable codes come through canSignCodes. The selection listeners copy the chosen
 * codes into fields and show names from the presenter's holdingFunds and signableFunds maps, whose
 * inner maps keep the name under key "0". onCashRegResult decides whether the page stays usable,
 * and the button and alert dialog pass the codes, names and typed balance back to the presenter.
 */
package com.wellebex.trade.other.xinjinbao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.IOfCashCancelView;
import com.wellebex.trade.other.xinjinbao.presenter.OfCashChangeSignPresenter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeQueryListView;

import java.util.Map;

/**
 * 货币基金现金管理解除签约
 */
public class OfCashCancelActivity extends XJBAbstractActivity implements IOfCashCancelView {

	/**
	 * Created in onWellebexInitPage; every listener and callback below reads its maps through this
	 * field, so all of them depend on that method having run.
	 */
	private OfCashChangeSignPresenter presenter;
	private Spinner signedProductCode;
	private EditText signedProductName;
	private Spinner allowSignedProductCode;
	private EditText allowSignedProductName;
	private EditText ofCashBalance;
	private Button changeSignButton;
	private TradeQueryListView queryListView;
	private ArrayAdapter<String> allowCodeAdapter;

	/**
	 * Kept in step with the two spinners by the selection listeners and null until each spinner
	 * reports its first selection.
	 */
	private String selectedSignedCode;
	private String selectedAllowedCode;
	/**
	 * Cleared by onCashRegResult when the signed code is not in the filter; while it is false,
	 * canSignCodes leaves the allowed spinner unfilled.
	 */
	private boolean listEnabled = true;

	private AdapterView.OnItemSelectedListener signedItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The adapters hold plain fund-code strings, so the item is both the code and the key
			// into holdingFunds.
			selectedSignedCode = (String) parent.getAdapter().getItem(position);
			// Relies on every code in this spinner being a key of holdingFunds; the fund name is
			// stored under key "0" of the inner map.
			signedProductName.setText(presenter.holdingFunds.get(selectedSignedCode).get("0"));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	private AdapterView.OnItemSelectedListener allowedItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selectedAllowedCode = (String) parent.getAdapter().getItem(position);
			// Same rule as the held spinner, against signableFunds: the code must be a key there
			// and the name sits under "0".
			allowSignedProductName.setText(presenter.signableFunds.get(selectedAllowedCode).get("0"));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	/**
	 * Does nothing unless both selections are keys in their maps. confirmSign gets both codes,
	 * both names and the typed balance as raw text.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (presenter.signableFunds.get(selectedAllowedCode) == null
					|| presenter.holdingFunds.get(selectedSignedCode) == null) {
				return;
			}
			final String allowedFundName = presenter.signableFunds.get(selectedAllowedCode).get("0");
			final String signedFundName = presenter.holdingFunds.get(selectedSignedCode).get("0");
			presenter.confirmSign(selectedSignedCode, selectedAllowedCode, signedFundName, allowedFundName,
					getOfCashBalance());
		}
	};

	@Override
	protected void onSetContentView(Context ctx, ViewGroup root) {
		// The page layout is added under getMainLayout() rather than under the root passed in.
		View.inflate(ctx, R.layout.xinjb_ofcash_cancel, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The presenter is built and both queries are sent before any view field below is
		// assigned; the callbacks that touch those fields rely on the replies arriving after this
		// method finishes.
		presenter = new OfCashChangeSignPresenter(this);
		presenter.queryFundType();
		presenter.queryFundList(presenter.queryHandler);
		signedProductCode = (Spinner) this.findViewById(R.id.signed_product_code);
		signedProductName = (EditText) this.findViewById(R.id.signed_product_name);
		allowSignedProductCode = (Spinner) this.findViewById(R.id.allow_signed_product_code);
		allowSignedProductName = (EditText) this.findViewById(R.id.allow_signed_product_name);

		// 请输入解签约金额
		ofCashBalance = (EditText) this.findViewById(R.id.ofcash_balance);
		changeSignButton = (Button) this.findViewById(R.id.change_sign_btn);
		queryListView = (TradeQueryListView) this.findViewById(R.id.listView);
		queryListView.initView();
		// productAdapter belongs to the base class and is rebuilt by onQuoteResult; the allowed
		// spinner gets its own adapter from cloneAdapter so the two lists can differ.
		signedProductCode.setAdapter(productAdapter);
		signedProductCode.setOnItemSelectedListener(signedItemSelectedListener);

		allowCodeAdapter = cloneAdapter();
		allowSignedProductCode.setAdapter(allowCodeAdapter);
		allowSignedProductCode.setOnItemSelectedListener(allowedItemSelectedListener);

		changeSignButton.setOnClickListener(cancelClickListener);
	}

	@Override
	public void onCodeResult(BizDataPacket result) {
		super.onCodeResult(result);
		FundInfoQueryRequest fundInfoRequest = (FundInfoQueryRequest) result;
	}

	@Override
	public void onCashRegResult(BizDataPacket result) {
		super.onCashRegResult(result);
		FundInfoQuery fundRequest = (FundInfoQuery) result;
		// With no rows, or a status other than "0", the page only calls showInfo().
		if (fundRequest.getRowCount() > 0) {
			String ofcashacctStatus = result.getString("ofcashacct_status");
			String ofcashBalance = result.getString("ofcash_balance");
			if (ofcashacctStatus.equals("0")) {
				String fundCode = result.getString("fund_code");
				String fundCompany = result.getString("fund_company");
				// contains is a substring test on the preference text, so a code passes if it
				// appears anywhere in it; with a filter of "510050,519888", code "1005" passes and
				// "1006" does not.
				if (!ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter")
						.contains(fundRequest.getFundCode())) {
					listEnabled = false;
					// setOnClickListener makes a view clickable again, so this holds only because
					// the listener was already set in onWellebexInitPage.
					changeSignButton.setClickable(false);
					showAlertDialog(getString(R.string.hs_tother_pre_unsigned_money_prod));
				} else {
					// Only the accepted branch prefills the balance field from ofcash_balance and
					// requests details for the signed fund and its company.
					ofCashBalance.setText(ofcashBalance);
					presenter.queryFundInfo(fundCode, fundCompany, presenter.responseHandler, false);
				}
			} else {
				showInfo();
			}
		} else {
			showInfo();
		}
	}

	@Override
	public void onQuoteResult(INetworkEvent result) {
		super.onQuoteResult(result);
		// Cleared before rebuilding so the held list reflects this reply alone; unlike the redeem
		// and subscribe pages, there is no function-id check here, so every quote reply refills
		// it.
		productAdapter.clear();

		// Each row of the message body adds its fund_code in row order; setIndex moves the packet
		// to that row before getString reads it.
		com.wellebex.armo.sdk.common.busi.BizDataPacket bizResult =
				new com.wellebex.armo.sdk.common.busi.BizDataPacket(result.getMessageBody());

		for (int i = 0; i < bizResult.getRowCount(); i++) {
			bizResult.setIndex(i);
			String code = bizResult.getString("fund_code");
			productAdapter.add(code);
		}
		productAdapter.notifyDataSetChanged();
	}

	@Override
	public void canSignCodes(Map<String, Map<String, String>> fundInfos) {
		super.canSignCodes(fundInfos);
		// Keys are appended without clearing the adapter first, so each call adds to the entries
		// already there, in the map's iteration order.
		if (listEnabled) {
			for (Map.Entry<String, Map<String, String>> fund : fundInfos.entrySet()) {
				allowCodeAdapter.add(fund.getKey());
			}
			allowCodeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getOfCashBalance() {
		// Returns the field text unparsed; an empty field yields an empty string.
		return ofCashBalance.getText().toString();
	}

	@Override
	public void showAlertDialog(String result) {
		super.showAlertDialog(result);
		// On OK, the allowed code becomes presenter.selectedFundCode, and account info is
		// requested with it, the signed fund's name and the typed balance; if the signed code has
		// no holdingFunds entry, the dialog only closes.
		DialogHelper.showMessageWithListener(this, result, new CommonSelectDialog.OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				if (presenter.holdingFunds.get(selectedSignedCode) != null) {
					String signedFundName = presenter.holdingFunds.get(selectedSignedCode).get("0");
					presenter.selectedFundCode = selectedAllowedCode;
					presenter.requestAccountInfo(selectedAllowedCode, signedFundName, getOfCashBalance());
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	public void showInfo(String result) {
		ToastUtil.showShortToast(result);
	}

	@Override
	public void OnListView(ColumnIndexBusiness back) {
		queryListView.setDataSet(back);
	}

	@Override
	public void showOpenAccount() {
		CommonSelectDialog.OnDialogClickListener onDialogClickListener = new CommonSelectDialog.OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				// The cancel request is sent only from this dialog's OK button.
				presenter.submitCashCancel();
				dialog.dismiss();
			}
		};
		DialogHelper.showMessageWithListener(this, "确定要开通基金公司账户吗？", onDialogClickListener);
	}

	@Override
	public void alertDialog(String ofcashacctSubsbal) {
		DialogHelper.showMessage(this, ofcashacctSubsbal);
	}

	@Override
	public String getCodeAdapterItem() {
		// Reads position 0 of the held-code adapter, not the current selection; a null first entry
		// becomes an empty string.
		Object obj = signedProductCode.getAdapter().getItem(0);
		return obj == null ? "" : obj.toString();
	}

	@Override
	public String getAvableCodeAdapterItem() {
		// Same as getCodeAdapterItem, but for the allowed-code spinner's adapter.
		Object obj = allowSignedProductCode.getAdapter().getItem(0);
		return obj == null ? "" : obj.toString();
	}

}
