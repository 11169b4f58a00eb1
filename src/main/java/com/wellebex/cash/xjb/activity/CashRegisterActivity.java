/*
 * A cash-product sign-up form that loads a fund list into a product-code spinner, fills in name,
 * company, charge type and risk field for the chosen row, and asks for that company's
 * holder-account status. On OK the input goes through validation, eligibility checks and a confirm
 * or risk dialog, and submitOrder then sends a FundSerialRequest. Every request shares
 * networkListener, which dismisses the progress dialog and routes each response by function id.
 * The main shared state is fundListResponse, used as a row cursor, along with holderStatus,
 * holderMissing and protocolPassed. applyFontScale must run before initViews, and xjbHelper is
 * only assigned in onResume.
 */
package com.wellebex.cash.xjb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xjb.utils.XSDCashRegisterHelper;
import com.wellebex.cash.xjb.utils.CashRegisterFlow;
import com.wellebex.cash.xjb.utils.CashRegisterHelperInterface;
import com.wellebex.cash.xjb.utils.XSDCashRegisterHelperInterface;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyFlowHelper;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyHelper;
import com.wellebex.winner.trade.biz.adequacy.special.STAHelperData;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyHelperListener;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 现金宝签约界面
 *
 */
public class CashRegisterActivity extends AbstractTradeActivity implements
		View.OnClickListener, CashRegisterHelperInterface, XSDCashRegisterHelperInterface, SignInteraction {

	/**
	 * 基金代码
	 */
	private Spinner productCodeSpinner;
	/**
	 * 金额
	 */
	private EditText moneyEdit;
	/**
	 * 分红方式
	 */
	private Spinner statusSpinner;
	/**
	 * 产品名称
	 */
	private TextView productNameView;

	/**
	 * 基金信息请求结果
	 */
	private FundInfoQueryRequest fundListResponse;
	/**
	 * 基金公司代码
	 */
	private String fundCompanyCode;

	/**
	 * Obtained in onResume from CashRegisterFlow.getInstance; submit uses it in XSD mode and
	 * entruest uses it for the contract check.
	 */
	private CashRegisterFlow xjbHelper;

	/**
	 * Overwritten with a fresh EligibilityResult on every getMode call.
	 */
	private EligibilityResult transactionMode;

	/**
	 * Copied from the selected row's exchange-name field. processRiskMatching parses it with
	 * Integer.valueOf, and showProductRisk receives it as given.
	 */
	private String riskCode;

	/**
	 * 电子合同协议勾选
	 */
	private CheckBox agreementCheckBox;

	/**
	 * 基金是否开户
	 */
	private boolean holderMissing;

	/**
	 * 收费方式
	 */
	private String chargeType;

	/**
	 * Read from the whole list response when it arrives, before any row index is set, and used
	 * only in the risk-matching dialog text.
	 */
	private String productName;

	/**
	 * 基金返回 分红方式 选项
	 */

	private String holderStatus = "";

	/**
	 * While false, the checkbox touch listener consumes touches so the box cannot be ticked. It
	 * only ever changes to true, when the user-info flag equals "1".
	 */
	private boolean protocolPassed = false;
	/**
	 * Set together with the longer dividend arrays in extended protocol mode.
	 */
	private boolean simpleMode=false;

	/**
	 * Created only when fund-code filtering is enabled. Its code list filters the fund list, and
	 * its startSign takes over the OK button in that mode.
	 */
	private XSDCashRegisterHelper fundHelper;

	/**
	 * Shared handler for the fund-list, holder-account and submission requests; it dismisses the
	 * progress dialog before parsing any response.
	 */
	private NetworkEventHandler networkListener = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();

			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] content = event.getMessageBody();// 请求返回的结果
			int eventid = event.getFunctionId();

			// The function id picks the handler: fund-list parsing, submission result, or
			// holder-account parsing.
			if (eventid == 7413) {
				handleQuickSignResult(content);
			} else if (eventid == 7475) {
				// A non-empty error text shows a failure message with that text appended,
				// otherwise a success message. clear then resets the amount and dividend choice in
				// both cases.
				FundSerialRequest fundSerialResult = new FundSerialRequest(content);
				String errorStr = fundSerialResult.getErrorInfo();
				if(!TextUtils.isEmpty(errorStr)){
					DialogHelper.showMessage(CashRegisterActivity.this, getString(R.string.hs_xjb_commend_fail_err_info) + errorStr);
				}else{
					DialogHelper.showMessage(CashRegisterActivity.this, getString(R.string.hs_xjb_record_sus));
				}
				clear(true);

			} else if (eventid == 7414) {
				handleHolderQueryResult(content);
			}
		}

		/**
		 * 处理基金信息查询结果
		 */
		private void handleQuickSignResult(byte[] content) {
			// Replaces any earlier list. The same object later serves as a cursor moved by
			// setIndex, so spinner positions must match row positions exactly.
			fundListResponse = new FundInfoQueryRequest(content);

			productName = fundListResponse.getFundRisklevelName();

			codeAdapter = new ArrayAdapter<String>(
					CashRegisterActivity.this,
					android.R.layout.simple_spinner_item);
			codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


			// A row stays only if its fund_code equals one of the helper's codes. A row that
			// matches none is deleted at the last j, and i is decremented so the row that shifted
			// into slot i is checked next. Example: codes {A}, rows [B, A]: B is deleted, i goes
			// back to 0, then A matches and is added.
			if(CommonUtils.isFundCodeFilterEnabled()) {
				for (int i = 0; i < fundListResponse.getRowCount(); i++) {
					fundListResponse.setIndex(i);
					for (int j = 0; j < fundHelper.getFundCodes().length; j++) {
						if (fundListResponse.getString("fund_code").equals(fundHelper.getFundCodes()[j])) {
							// Called with the cursor on the matching row.
							fundHelper.setFundInfo(fundListResponse);
							codeAdapter.add(fundListResponse.getFundCode());
							break;
						} else if (j == fundHelper.getFundCodes().length - 1) {  // 不匹配则删除该行
							fundListResponse.deleteRow(i);
							i--;
						}
					}
				}

			}else {
				// With no filter, every row is added in order. An empty list makes the spinner
				// unclickable and shows a toast.
				for (int i = 0; i < fundListResponse.getRowCount(); i++) {
					fundListResponse.setIndex(i);
					codeAdapter.add(fundListResponse.getFundCode());
				}
				if(codeAdapter.getCount() <= 0){
					productCodeSpinner.setClickable(false);
					ToastUtil.showShortToast(getString(R.string.hs_xjb_no_record_prod_code));
				}
			}

			// The adapter is attached on the UI thread.
			CashRegisterActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					productCodeSpinner.setAdapter(codeAdapter);
				}
			});

		}

		/**
		 * 处理基金账户查询结果
		 */
		private void handleHolderQueryResult(byte[] content) {
			// An empty account result sets holderMissing, which the helpers receive in startSign
			// and showProductRisk.
			AccountInfoRequest request = new AccountInfoRequest(content);
			if (request.getRowCount() <= 0) {
				holderMissing = true;
			}
			// Status "0" keeps holderStatus "0" and the second branch maps to "1". Anything else
			// leaves holderStatus empty, and submit rejects an empty holderStatus when eligibility
			// checks are required.
			String status = request.getString("ofholder_status");

			if(status.equals("0")){
				holderStatus = "0";
			}else if(status.equals("") || status.equals("")){
				holderStatus = "1";
			}else{
				holderStatus = "";
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};
	/**
	 * Rebuilt from scratch on each fund-list response.
	 */
	private ArrayAdapter<String> codeAdapter;

	/**
	 * 分红方式选项
	 */
	private String[] statusTexts = { "", "" };
	/**
	 * 分红方式选项
	 */
	private String[] statusValues = { "0", "1" };

	@Override
	protected void onSetContentView(Context context, ViewGroup layout) {
		// The layout is inflated into the container supplied by the base class.
		View.inflate(context, R.layout.cash_register_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		// applyFontScale runs first because it may replace statusTexts and statusValues, which
		// initViews binds to the dividend spinner.
		super.onWellebexInitPage();
		if(CommonUtils.isXsdCashRegister()) {
			// The tableRow4 row is hidden in XSD mode.
			findViewById(R.id.tableRow4).setVisibility(View.GONE);
		}
		applyFontScale();
		initViews();
	}


	private void  applyFontScale(){

		// Extended mode swaps in 13-entry option arrays. Texts and values stay paired by index
		// because submitOrder looks values up by spinner position.
		if(CommonUtils.isExtendedProtocolMode()) {
			simpleMode = true;
			statusTexts = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
			statusValues = new String[] { "0", "2", "1", "3", "4", "5", "6", "7", "8", "9", "", "", "" };
		}

		if(CommonUtils.isFundCodeFilterEnabled()){
			fundHelper = new XSDCashRegisterHelper(this);
			// 对code 进行筛选
		}

		// The protocol counts as read only when this user-info value is exactly "1".
		String res = getUserInfo().getInfo().get("xianjinbao_fund_quick_server_protocol_pass");
		if (!TextUtils.isEmpty(res) && res.equals("1")){
			protocolPassed  = true;
		}

	}

	/**
	 * 对协议列表进行初始化
	 */
	private void initProtocolList(){
		// Expected format is comma-separated items, each "title;url". For example "A;u1,B;u2"
		// yields two underlined links whose tags hold u1 and u2.
		String arrayTitles = ConfigManager2.getInstance().getPreferences().getString("cash_register_protocol_content");
		LinearLayout linear = (LinearLayout) findViewById(R.id.cash_register_protocol_linear);//协议列表

		// With no protocol config, or when eligibility checks apply, the checkbox row is hidden
		// and pre-checked, so validateInput's agreement check passes.
		if (CommonUtils.isBlank(arrayTitles)||CommonUtils.isEligibilityCheckRequired()) {
			LinearLayout checkLinear = (LinearLayout) findViewById(R.id.cash_register_check_linear);
			checkLinear.setVisibility(View.GONE);
			agreementCheckBox.setChecked(true);
		}else{
			String[] arrayItem = arrayTitles.split(",");
			for (int i = 0; i < arrayItem.length; i++) {

				LayoutInflater linf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout item_view = (LinearLayout) linf.inflate(R.layout.cash_register_protocol_layout, null);
				TextView btn = (TextView) item_view.findViewById(R.id.cash_register_protocol_tv);
				btn.setText(arrayItem[i].split(";")[0]);
				btn.setTag(arrayItem[i].split(";")[1]);
				btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("key_url", (String) v.getTag());
						intent.putExtra("activity_title_key", ((TextView) v).getText());

						// Extended mode opens the link through openProtocol with type 3 so its
						// callbacks can set protocolPassed. Other modes route to activity "1-90".
						if(CommonUtils.isExtendedProtocolMode()) {
							intent.putExtra("server_protocol_type", 3);
							openProtocol(intent);
						}else{
							ActivityRouter.openActivity(v.getContext(), "1-90", intent);
						}
					}
				});
				linear.addView(item_view);
			}
		}
	}

	private void openProtocol( Intent intent){
		// Both callbacks re-read the user-info flag after the viewer returns and can only set
		// protocolPassed to true.
		AdequacyHelper.showWarning("", intent, this, new STAdequacyHelperListener() {
			@Override
			public void onCallback(String actionName, Intent intent) {
				if (getUserInfo() != null) {
					String res = getUserInfo().getInfo().get("xianjinbao_fund_quick_server_protocol_pass");

					if (!TextUtils.isEmpty(res) && res.equals("1")) {
						protocolPassed = true;
					}
				}
			}

			@Override
			public void onCallback(String key) {
			}

			@Override
			public void onSucceed() {
				if (getUserInfo() != null) {
					String res = getUserInfo().getInfo().get("xianjinbao_fund_quick_server_protocol_pass");

					if (!TextUtils.isEmpty(res) && res.equals("1")) {
						protocolPassed = true;
					}
				}
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		// 获取界面上各个控件的实例
		productCodeSpinner = (Spinner) findViewById(R.id.cash_register_code);
		// The custom keyboard is bound to the scroll view and the amount field.
		moneyEdit = (EditText) findViewById(R.id.cash_register_money);
		productNameView = (TextView) findViewById(R.id.cash_register_name);
		statusSpinner = (Spinner) findViewById(R.id.cash_register_status);

		// 设置基金分红对话框
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, statusTexts);
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		// 确定按钮
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(this);
		agreementCheckBox = (CheckBox) findViewById(R.id.cash_register_check);

		final ScrollView sv = (ScrollView) findViewById(R.id.sv);
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(CashRegisterActivity.this, 0);
		oldSoftKeyBoardForEditText.init(sv);
		oldSoftKeyBoardForEditText.addEditViewListener(moneyEdit);

		// The list reply arrives asynchronously in handleQuickSignResult, which then fills the
		// spinner.
		TradeRequests.requestFundList(networkListener);

		setPricePoint(moneyEdit);

		// 监听基金代码变化，实时更新产品名称，费用类型，公司代码，状态(分红方式)
		productCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The cursor moves to the chosen row before its fields are read. Each selection
				// sends a new holder-account query for that row's company.
				if (fundListResponse != null) {
					fundListResponse.setIndex(position);
					productNameView.setText(fundListResponse.getFundName());
					fundCompanyCode = fundListResponse.getFundCompany();

					chargeType = fundListResponse.getChargeType();// 收费类型

					riskCode = fundListResponse.getExchangeName(); // 风险代码

					queryOfHolderStatus(fundListResponse.getFundCompany());
					// indexOfStatus returns the last matching index, or -1 when nothing matches.
					statusSpinner.setSelection(indexOfStatus(fundListResponse.getNav()));

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		agreementCheckBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch so the box does not toggle; false lets the
				// default toggle happen.
				if(!protocolPassed) {
					ToastUtil.showShortToast(getString(R.string.hs_xjb_no_read_pre_content));
					return true;
				}
				return false;
			}
		});

		// This comes last because initProtocolList may pre-check agreementCheckBox, which must
		// already be assigned.
		initProtocolList();

	}

	@Override
	public void onClick(View v) {
		// In filter mode validateInput returns true on failure; otherwise fundHelper handles the
		// signing. All other modes go through submit.
		if (v.getId() == R.id.ok_btn) {
			if(CommonUtils.isFundCodeFilterEnabled()) {
				if(validateInput()) return;
				fundHelper.startSign(productCodeSpinner, productNameView, moneyEdit, statusSpinner, holderMissing);
			}else{
				submit();
			}
		}

	}


	private void submit() {

		// 基金代码
		if (productCodeSpinner.getSelectedItem() == null) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_prod_code_not_null) + "");
			return;
		}

		// Under eligibility checks, the holder status must be known, the agreement signed and the
		// account risk valid. Each failure shows a message or dialog and returns early.
		if (CommonUtils.isEligibilityCheckRequired()) {
			if (holderStatus.equals("")) {
				ToastUtil.showShortToast(getString(R.string.hs_xjb_open_fund_company_account));
				return;
			}
			if (!isAgreementSigned()) {
				if (CommonUtils.isEligibilityCheckRequired()) {
					DialogHelper.showWarningDialog(this, "", getString(R.string.hs_xjb_sign_ele_agreement), "", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("next_activity_id", "");
							intent.putExtra("title",
									"电子签名约定书");
							intent.putExtra("finish",
									true);
							ActivityRouter.openTradeActivity(CashRegisterActivity.this,
									"", intent);

							dialog.dismiss();

						}
					});
				} else {
					ToastUtil.showShortToast(getString(R.string.hs_xjb_sign_ele_agreement));
				}
				return;
			}
			if(CommonUtils.isEligibilityCheckRequired()) { //需要风险测试
				if (!isAccountRiskValid()) {
					DialogHelper.showWarningDialog(this, "", getString(R.string.hs_xjb_pre_to_test), "", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent mIntent = new Intent();
							// The risk-test dialog opens a configured URL when that option is
							// enabled, and a trade activity otherwise.
							if(CommonUtils.isWangtingEnabled()){
								mIntent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
								mIntent.putExtra("activity_title_key", "");
								ActivityRouter.openActivityChecked(CashRegisterActivity.this, "1-826", mIntent);
							} else {
								mIntent.putExtra("next_activity_id", "");
								mIntent.putExtra("title", "");
								mIntent.putExtra("finish", true);
								ActivityRouter.openTradeActivity(CashRegisterActivity.this, "", mIntent);
							}
							dialog.dismiss();
						}
					});
					return;
				}
			} else {
				if (!isAccountRiskValid()) {
					ToastUtil.showShortToast(getString(R.string.hs_xjb_pre_to_test));
					return;
				}
			}

		}

		if (CommonUtils.isBlank((CharSequence) productCodeSpinner.getSelectedItem().toString())) {
			ToastUtil.showToastById(R.string.hs_xjb_prod_code_not_null);
			return;
		}

		// 利用helper处理风险测试
		if(CommonUtils.isXsdCashRegister()){
			xjbHelper.showProductRisk(holderMissing, productCodeSpinner, productNameView, statusSpinner, riskCode);
		}else{
			if(validateInput()) return;
			showConfirmDialog();
		}

	}

	/**
	 * 对输入输出进行合法性检验
	 *
	 */
	private boolean validateInput() {
		if (productCodeSpinner != null
				&& (productCodeSpinner.getSelectedItem() == null
				|| CommonUtils.isBlank((CharSequence) productCodeSpinner.getSelectedItem().toString()))) {
			ToastUtil.showToastById(R.string.hs_xjb_prod_code_not_null);
			return true;
		}

		if (moneyEdit != null
				&& CommonUtils.isBlank((CharSequence) moneyEdit.getText().toString())) {
			ToastUtil.showShortToast(getString(R.string.hs_xjb_pre_money_not_null));
			return true;
		}

		try {
			Double.parseDouble(moneyEdit.getText().toString());
		} catch (Exception e) {
			ToastUtil.showToastById(R.string.hs_xjb_pre_money_input_err);
			return true;
		}

		if (!agreementCheckBox.isChecked()) {
			ToastUtil.showToastById(R.string.hs_xjb_check_agreement);
			return true;
		}
		return false;
	}

	/**
	 * On confirm, eligibility mode goes to processRiskMatching with the riskCode field. Other
	 * modes run the adequacy flow and submit only when it succeeds.
	 */
	private OnDialogClickListener confirmListener = new OnDialogClickListener() {
		@Override
		public void onClickListener(ListDialog dialog) {
			dialog.dismiss();
			if (CommonUtils.isEligibilityCheckRequired()) {
				processRiskMatching(riskCode);
			} else {
				AdequacyFlowHelper helper = new AdequacyFlowHelper(CashRegisterActivity.this, new STAdequacyListener() {
					@Override
					public void onSucceed() {
						submitOrder();
					}
				});

				// This local hides the riskCode field and holds the product-name text instead.
				String riskCode = "";
				if(!TextUtils.isEmpty(productNameView.getText())){
					riskCode = productNameView.getText().toString();
				}

				STAHelperData data = new STAHelperData(productCodeSpinner.getSelectedItem().toString()
						, fundCompanyCode, riskCode, STAHelperData.TYPE_XIANJINBAO);

				helper.start(data);
			}
		}
	};

	private void showConfirmDialog() {
		// The rows show code, name, amount and dividend text; the cancel listener only dismisses
		// the dialog.
		ArrayList<ListDialogItem> itemList = new ArrayList<ListDialogItem>();
		itemList.add(new ListDialogItem("", productCodeSpinner.getSelectedItem().toString()));
		itemList.add(new ListDialogItem("", productNameView.getText().toString()));
		itemList.add(new ListDialogItem("", moneyEdit.getText().toString()));
		itemList.add(new ListDialogItem("", statusSpinner.getSelectedItem().toString()));
		String title="";
		ListDialog dialog = DialogHelper.showTradeListDialog(new OnDialogClickListener() {
			@Override
			public void onClickListener(ListDialog dialog) {
				dialog.dismiss();
			}
		}, confirmListener, this, itemList, title).build();


		dialog.show();
	}

	private void submitOrder() {
		String productCode = productCodeSpinner.getSelectedItem().toString();
		String country = moneyEdit.getText().toString();

		// The progress dialog stays up until networkListener handles the reply.
		showProgressDialog();
		FundSerialRequest request = new FundSerialRequest();
		request.setFundCode(productCode); // 基金代码

		// The amount is sent exactly as typed.
		request.setOfcashBalance(country);// 份额 or 金额

		// Under eligibility checks, an option whose value is "0" sends holderStatus and any other
		// option sends "1". Otherwise the value at the spinner position is sent; with the default
		// arrays, position 1 sends "1".
		if(CommonUtils.isEligibilityCheckRequired()){
			if(statusValues[statusSpinner.getSelectedItemPosition()].equals("0")){
				request.setOfcashStatus(holderStatus);
			}else{
				request.setOfcashStatus("1");
			}
		}else{
			request.setOfcashStatus(statusValues[statusSpinner.getSelectedItemPosition()]);// 分红方式
		}

		request.setFundCompany(fundCompanyCode); // 基金公司代码

		request.setStockAccount("");
		request.setTransAccount("");


		// charge_type is only added in XSD mode.
		if(CommonUtils.isXsdCashRegister()) {
			request.insertString("charge_type", chargeType);
		}

		TradeRequests.sendDefault(request, networkListener);
	}

	@Override
	public void clear(boolean flag) {
		moneyEdit.setText("");
		statusSpinner.setSelection(0);
	}

	/**
	 * 根据相应的字符串返回其对应的索引
	 */
	private int indexOfStatus(String status) {
		// The whole array is scanned, so a duplicate text resolves to its last index.
		int result = -1;
		for (int i = 0; i < statusTexts.length; i++) {
			if (statusTexts[i].equals(status)) {
				result = i;
			}
		}
		return result;
	}

	/**
	 * 根据基金公司查询是否已经开户
	 */

	@Override
	public void queryOfHolderStatus(String fundCompanyCode) {
		// The reply updates holderStatus asynchronously; until it arrives, submit sees the
		// previous value.
		AccountInfoRequest request = new AccountInfoRequest();
		request.insertString("fund_company", fundCompanyCode);
		TradeRequests.sendDefault(request,networkListener);
	}

	@Override
	public void queryPhone() {

	}

	@Override
	public void helperDoRisk() {

	}


	private boolean isAgreementSigned() {
		String rightCode = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getInfoMap()
				.get("client_rights");
		String rightCodeOfETCAgreement = ConfigManager2
				.getInstance().getPreferences().getString(
						"etc_agreement_right_tag");
		// Signed when the session's rights string contains the configured tag.
		return !CommonUtils.isBlank((CharSequence) rightCode)
				&& rightCode.contains(rightCodeOfETCAgreement);
	}


	/**
	 * Returns false only when corp_valid_flag is "1" or "2". A missing session or info map returns
	 * true.
	 */
	public boolean isAccountRiskValid() {
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session != null && session.getInfo() != null) {
			if (!"1".equals(session.getInfo().get("corp_valid_flag"))
					&& !"2".equals(session.getInfo().get("corp_valid_flag"))) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	public void processRiskMatching(String riskLevel) {

		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// Both levels go through Integer.valueOf, so non-numeric text throws
		// NumberFormatException. For example, client level "3" against product "2" takes the first
		// branch.
		String corpRiskLevel = session.getCorpRiskLevel();
		String corpRiskName = session.getCorpRiskLevelName();
		// When the session has no level name, one is derived from the numeric level.
		if (TextUtils.isEmpty(corpRiskName)) {
			corpRiskName = CommonUtils.getRiskLevelName(corpRiskLevel);
		}

		String dialogTitle = "";
		String dialogMsg = "";
		if (Integer.valueOf(corpRiskLevel) > Integer.valueOf(riskLevel)) {
			dialogMsg = ""
					+ productName + "" + corpRiskName
					+ "是否确定购买？";
		} else if (Integer.valueOf(corpRiskLevel) == Integer.valueOf(riskLevel)) {
			dialogMsg = ""
					+ productName + "" + corpRiskName
					+ "是否确定购买？";
		} else {
			dialogMsg = ""
					+ productName + "" + corpRiskName
					+ "是否确定购买？";
		}
		DialogHelper.showSelectDialogTwoButtons(this, dialogTitle, dialogMsg,
				getResources().getString(android.R.string.cancel), new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}, getResources().getString(android.R.string.ok), new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// Only the OK button sends the order; cancel just closes the dialog.
						submitOrder();
					}
				});

	}


	/**
	 * Attaches a watcher that limits the field to two decimals, prefixes a lone "." with 0, and
	 * cuts a leading 0 not followed by a dot. For example, "1.234" becomes "1.23", "." becomes
	 * "0.", and "05" becomes "0". Each setText fires the watcher again.
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*
                 * 删除“.”后面超过2位后的数据
                 */
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
                /*
                 * 如果输入以“.”开头，在前面补0
                 */
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

                /*
                 * 如果第一个数字为0，第二个不为点，就不允许输入
                 */
				if (s.toString().startsWith("0")) {
					if (s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							editText.setText(s.subSequence(0, 1));
							editText.setSelection(1);
							return;
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void entruest() {
		// The ETC contract check is delegated to the flow helper along with the current list
		// response.
		xjbHelper.checkEtcContractSign(fundListResponse);
	}

	@Override
	public EligibilityResult getMode() {
		// Needs a selected product code; a fresh mode is built on each call.
		transactionMode = buildMode(null);
		return transactionMode;
	}

	@Override
	public MatchResult getStockInfo() {
		// Always returns the same fixed match result.
		MatchResult info = new MatchResult(false, 1, null, null, null);
		return info;
	}

	@Override
	public void heiperDoSubmit() {
		// Helper callback that shows the confirm dialog; heiperSubmit below sends the order
		// directly.
		showConfirmDialog();
	}

	@Override
	public void heiperSubmit() {
		submitOrder();
	}

	/**
	 * 构建特殊风险匹配器
	 */
	private EligibilityResult buildMode(Object callBackResult) {
		// Every comparison flag is set to 0 or "0", and only the code and name come from the
		// current selection.
		EligibilityResult mode = new EligibilityResult();
		// 特殊风险的比较类型及比较值
		mode.setMatchStatus(0);
		// 普通风险的比较类型及比较值
		mode.setInvestKindFlag("0");
		// 适当性的比较类型及比较值
		mode.setEligTag("0");
		// 双录的比较类型及比较值
		mode.setTermFlag("0");

		mode.setStockCode(productCodeSpinner.getSelectedItem().toString().trim());
		mode.setProdName( productNameView.getText().toString().trim()); // 产品名称
		return mode;
	}

	@Override
	public String getInstrBatcNo() {
		return null;
	}

	@Override
	public void start(MatchResult info) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the holder account for the current cursor row's company whenever the screen
		// returns.
		if(fundListResponse!=null){
			queryOfHolderStatus(fundListResponse.getFundCompany());
		}
		// Since this runs after page init, xjbHelper is set before any OK click can reach it.
		xjbHelper = CashRegisterFlow
				.getInstance(CashRegisterActivity.this,
						getActivityId());
	}

	@Override
	public String getRegisteSureFlag() {
		// No confirmation flag is supplied.
		return null;
	}
}
