/*
 * Lets the user pick a fund, agree to the service protocol and sign, with the decisions delegated
 * to SignPresenter. onWellebexInitPage creates the presenter, starts the fund type query, binds
 * the views and shares productAdapter between the spinner and the presenter. onCashRegResult sets
 * hasSigned from the account status reply. That flag decides whether canSignCodes may replace the
 * spinner items and which presenter map the spinner listener reads the fund name and branch from.
 * The view and the presenter share state through the presenter's public fields productCode,
 * productName, branchCode, pendingFlag and agreed.
 */
package com.wellebex.trade.other.xinjinbao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.ISignView;
import com.wellebex.trade.other.xinjinbao.presenter.SignPresenter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeQueryListView;

import java.util.Map;

public class GuarantySignActivity extends XJBAbstractActivity implements View.OnClickListener, ISignView {

	/**
	 * Set when CommonUtils.isConfigValueEmptyD() is true; its only effect here is the extra risk
	 * reminder sent after signing.
	 */
	private boolean isPad = false;// 区分PAD和手机
	/**
	 * True only when onCashRegResult finds a record whose status is "0". While true, canSignCodes
	 * leaves the spinner items alone, and the spinner listener reads from getSubscribableFunds
	 * instead of getSignableFunds.
	 */
	private boolean hasSigned = false;
	private Spinner fundCodeSpinner; // 基金代码下拉框
	private EditText fundNameEdit; // 基金名称
	private EditText subsLimitEdit; // 申购限额
	private EditText retainMoneyEdit; // 保留资金
	private Button signButton;
	private TradeQueryListView fundListView;
	
	private SignPresenter presenter;
	
	private String selectedFund = "";
	
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.xinjb_guaranty_sign, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		if (CommonUtils.isConfigValueEmptyD()) {
			isPad = true;
		}
		presenter = new SignPresenter(this);
		presenter.queryFundType();
		// Must run before the spinner gets its adapter, because this call assigns fundCodeSpinner
		// and the other view fields.
		applyFontScale();
		fundCodeSpinner.setAdapter(productAdapter);
		presenter.setAdapter(productAdapter);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void applyFontScale() {
		fundCodeSpinner = (Spinner) findViewById(R.id.fund_code);
		fundNameEdit = (EditText) findViewById(R.id.fund_name);
		subsLimitEdit = (EditText) findViewById(R.id.sign_up_limit);
		retainMoneyEdit = (EditText) findViewById(R.id.sign_retain_money);
		TextView signReadMore = (TextView) findViewById(R.id.read_me);
		CheckBox serverAgreement = (CheckBox) findViewById(R.id.sign_agreement);
		signButton = (Button) findViewById(R.id.sign_agreement_btn);
		
		fundListView = (TradeQueryListView) findViewById(R.id.listView);
		fundListView.initView();
		
		signButton.setOnClickListener(this);
		ScrollView mContentSV = (ScrollView) findViewById(R.id.sv);
		
		// Attaches the custom keyboard to the scroll view and registers only the retained-money
		// field with it.
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.init(mContentSV);
		oldSoftKeyBoardForEditText.addEditViewListener(retainMoneyEdit);

		signReadMore.setOnClickListener(agreementClickListener);
		fundCodeSpinner.setOnItemSelectedListener(fundSelectListener);
		serverAgreement.setOnCheckedChangeListener(signCheckListener);
		// Consumes the touch when the session's "xinjinbao_server_protocol_pass" value is empty or
		// "0", so the checkbox cannot be toggled and a toast is shown instead. Without a current
		// session the touch is passed on.
		serverAgreement.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getAppConfig().getSessionManager().getCurrentSession() != null) {
					String pass = getAppConfig().getSessionManager().getCurrentSession().getInfo().get("xinjinbao_server_protocol_pass");
					if (TextUtils.isEmpty(pass) || pass.equals("0")) {
						ToastUtil.showShortToast(getString(R.string.hs_tother_you_not_read_pre_content));
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Builds a fund info request for the given fund code and company with "ofund_type" "m" and
	 * "sfn" "01", and sends it with isQuery passed through.
	 */
	public void queryFundQuote(String stock_code, String branch_no, Handler handle, boolean isQuery) {
		FundInfoQueryRequest packet = new FundInfoQueryRequest();
		packet.setFundCode(stock_code);
		packet.setFundCompany(branch_no);
		packet.insertString("ofund_type", "m");
		packet.insertString("sfn", "01");
		TradeRequests.sendDecorated(packet, handle, isQuery);

	}
	
	@Override
	public void showAlertDialog(String msg) {
		DialogHelper.showMessage(this, msg);
	}
	
	/**
	 * Receives the reply to the risk reminder sent after signing; it handles no messages.
	 */
	private Handler callbackHandler = new Handler() {};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sign_agreement_btn) {// 签约
			// The presenter handles the sign request first; on a pad a risk reminder request
			// follows.
			presenter.confirmSign();
			if (isPad) {
				TradeRequests.sendRiskRemind("[602]信金保业务协议签署", callbackHandler);
			}
		}
	}
	
	@Override
	public void onStateResult(String state) {
		
	}

	@Override
	public void onCodeResult(BizDataPacket event) {
		
	}
	
	/**
	 * A reply with rows means an account record exists. Status "0" marks it signed and disables
	 * the sign button: if the preference "credit_codes_filter" contains the fund code, the fund
	 * info is queried and the retained money is filled in; otherwise an alert is shown. Any other
	 * status enables the button. In the status-not-"0" case and the no-rows case, hasSigned and
	 * pendingFlag are reset to false. In every case the fund list is queried again.
	 */
	@Override
	public void onCashRegResult(BizDataPacket event) {
		super.onCashRegResult(event);
		FundInfoQuery packet = (FundInfoQuery) event;
		int count = event.getRowCount();
		if (count > 0) {
			hasSigned = true;
			String ofcashacct_status = event.getString("ofcashacct_status");// 帐户状态
			String fund_code = event.getString("fund_code");// 基金代码
			String ofcash_balance = event.getString("ofcash_balance");// 保留资金
			if (ofcashacct_status.equals("0")) {
				String credit_codes = ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter");
				// A substring check on the preference text, so any code that appears inside it
				// passes.
				if (!credit_codes.contains(packet.getFundCode())) {
					showAlertDialog(getString(R.string.hs_tother_pre_cancel_signed_prod));
				} else {
					presenter.branchCode = event.getString("fund_company");
					presenter.queryFundInfo(fund_code, presenter.branchCode, presenter.openAccountHandler, false);
					retainMoneyEdit.setText(ofcash_balance);
				}
				presenter.queryFundList(presenter.signHandler);
				setSignVisible(false);
			} else {
				setSignVisible(true);
				presenter.queryFundList(presenter.signHandler);
				presenter.pendingFlag = false;
				hasSigned = false;
			}
		} else {
			presenter.queryFundList(presenter.signHandler);
			presenter.pendingFlag = false;
			hasSigned = false;
		}
	}
	
	/**
	 * Only enables or disables the button; it stays visible either way.
	 */
	@Override
	public void setSignVisible(boolean visible) {
		signButton.setEnabled(visible);
	}
	
	@Override
	public void setSubsLimit(String str) {
		subsLimitEdit.setText(str);
	}
	
	@Override
	public String getOfCashBalance() {
		return retainMoneyEdit.getText().toString();
	}
	
	/**
	 * 服务协议
	 */
	private View.OnClickListener agreementClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			presenter.openServiceProtocol();
		}
	};
	
	@Override
	public void forward(Intent intent, String activityCode) {
		ActivityRouter.openActivity(this, activityCode, intent);
	}
	
	@Override
	public void OnListView(ColumnIndexBusiness event) {
		this.fundListView.setDataSet(event);
	}

	/**
	 * Takes the selected fund code from the adapter and looks up its entry in one of the
	 * presenter's maps, where key "0" holds the fund name and key "1" the branch code. Only an
	 * already signed user also gets a fund info query. Both paths then ask to open the fund
	 * account and set pendingFlag.
	 */
	private AdapterView.OnItemSelectedListener fundSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long ignored) {
			selectedFund = (String) adapterView.getAdapter().getItem(position);
			presenter.productCode = selectedFund;
			if (hasSigned) {
				fundNameEdit.setText((CharSequence) ((Map) presenter.getSubscribableFunds().get(selectedFund)).get("0"));
				presenter.productName = (String) ((Map) presenter.getSubscribableFunds().get(selectedFund)).get("0");
				presenter.branchCode = (String) ((Map) presenter.getSubscribableFunds().get(selectedFund)).get("1");
				presenter.queryFundInfo(selectedFund, presenter.branchCode, presenter.openAccountHandler, false);
			} else {
				fundNameEdit.setText((CharSequence) ((Map) presenter.getSignableFunds().get(selectedFund)).get("0"));
				presenter.productName = (String) ((Map) presenter.getSignableFunds().get(selectedFund)).get("0");
				presenter.branchCode = (String) ((Map) presenter.getSignableFunds().get(selectedFund)).get("1");
			}
			presenter.openFundAccount(selectedFund, presenter.branchCode);
			presenter.pendingFlag = true;
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private CompoundButton.OnCheckedChangeListener signCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			presenter.agreed = isChecked;
		}
	};

	/**
	 * Expects at least two listeners: the first for the "是" (yes) button and the second for the
	 * "否" (no) button. A null entry leaves that button off the dialog.
	 */
	@Override
	public void showAlertDialog(final String title, final String msg,
			final DialogInterface.OnClickListener... listener) {
		DialogInterface.OnClickListener onYesListener = listener[0];
		DialogInterface.OnClickListener onNoListener = listener[1];
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		if (onYesListener != null) {
			builder.setPositiveButton("是", onYesListener);
		}
		if (onNoListener != null) {
			builder.setNegativeButton("否", onNoListener);
		}
		builder.show();
	}


	@Override
	public void showOpenAccount() {
		DialogHelper.showMessageWithListener(GuarantySignActivity.this, "确定要开通基金公司账户吗？",
				new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						presenter.submitOpenAccount();
						dialog.dismiss();
					}
				});
	}

	/**
	 * Returns the first spinner item as text, or "" when that item is null.
	 */
	@Override
	public String getAdapterItem() {
		Object obj = fundCodeSpinner.getAdapter().getItem(0);
		return obj==null ? "" : obj.toString();
	}
	
	
	/**
	 * Replaces the spinner items with the fund codes of every row in the reply, in row order.
	 */
	@Override
	public void onQuoteResult(INetworkEvent event) {
		productAdapter.clear();
		FundInfoQueryRequest packet = new FundInfoQueryRequest(event.getMessageBody());
		for (int i = 0; i < packet.getRowCount(); i++) {
			packet.setIndex(i);
			productAdapter.add(packet.getFundCode());
		}
		productAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fills the spinner with the signable fund codes, in the map's iteration order, only while the
	 * user has not signed; a signed user keeps the current items.
	 */
	@Override
	public void canSignCodes(Map<String, Map<String, String>> codes) {
		super.canSignCodes(codes);
		if (!hasSigned) {
			productAdapter.clear();
			for(Map.Entry<String, Map<String, String>> entry: codes.entrySet()){
				productAdapter.add(entry.getKey());
			}
			productAdapter.notifyDataSetChanged();
		}
	}
}
