/*
 * Lets the user withdraw money from a cash fund. It shows the fund code and name, asks the trade
 * server how much can be withdrawn, checks the typed amount and sends a withdrawal order.
 * CommonUtils mode picks one of two paths. In product mode it queries 10486, keeps the returned
 * account numbers and sends 10483, first passing a 7501 trade-password check when the automatic
 * tab is selected. Otherwise the listener handles 7413 as fund info, chains the 7472 amount query
 * and sends a FundEntrustRequest. One networkListener takes every reply and fills enableAmount,
 * fundInfo, transAccount and prodtaNo, which submitTakeMoney later reads.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.manager.FundNetValueManager;
import com.wellebex.cash.htzqxjb.view.PasswordInputView;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.indicator.OnTabChangeListener;
import com.wellebex.winner.trade.views.indicator.TabPageIndicator;

/**
 * 现金宝取现
 */

public class CashTakeMoneyActivity extends AbstractTradeActivity implements
		View.OnClickListener {

	/**
	 * Withdrawable amount from the last 10486 or 7472 reply. It is blank until one of them arrives
	 * and at least "0" afterwards; the take-all tap copies it into the input.
	 */
	private String enableAmount = "";
	
	private EditText amountInput;

	/**
	 * Set from the 7413 reply. The fund-mode submit and the refresh after a successful order read
	 * its code and company, so submitTakeMoney re-queries while it is null.
	 */
	private FundInfoQueryRequest fundInfo;
	
	// 交易帐号，基金账号
	private String transAccount, prodtaNo;
	
	// 是否显示预约取现
	private boolean autoCash = false;
	
	// 是否选中预约取现
	private boolean autoTakeSelected = false;
	
	/**
	 * Kept so the OK handler can dismiss it; it is set to null once a 7501 reply passes.
	 */
	private Dialog passwordDialog;
	
	private TextView ruleText;

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.cash_take_money_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		((TextView) findViewById(R.id.cash_take_money_code))
				.setText(FundNetValueManager.getInstance().getFundCode());
		((TextView) findViewById(R.id.cash_take_money_name))
				.setText(FundNetValueManager.getInstance().getProductName());
		
		ruleText = (TextView) findViewById(R.id.cash_rule_tv);
		
		TabPageIndicator headIndicator = (TabPageIndicator) findViewById(R.id.cash_indicator);
		amountInput = (EditText) findViewById(R.id.ET_enable_num);

		// Attaches the app keyboard to the amount field; submit dismisses it before anything is
		// sent.
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(amountInput, 0);
		findViewById(R.id.TV_get_all).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		// Must run before the autoCash check below, because it is what sets autoCash and the
		// preselected automatic tab; moved after it, the tabs would never show.
		applyFontScale();
		if(autoCash) {
			headIndicator.setVisibility(View.VISIBLE);
			
			ruleText.setText(getResources().getText(R.string.cash_auto_take_rule));
			
			final String[] tabTitles = new String[] { "自动取现", "普通取现" };
			headIndicator.setSomeParam(
					new OnTabChangeListener() {
		
						@Override
						public void onPageSelected(int position) {
							// Positions outside the two titles are ignored. Position 0 sets
							// autoTakeSelected, which decides in onClick whether the password
							// dialog comes first and in sendTakeMoney whether auto_trans is sent.
							if (position < 0 || position > tabTitles.length - 1) {
								return;
							}
							if (position == 0) {
								ruleText.setText(getResources().getString(R.string.cash_auto_take_rule));
								autoTakeSelected = true;
								
							} else if (position == 1) {
								ruleText.setText(getResources().getString(R.string.cash_normal_take_rule));
								autoTakeSelected = false;
							}
						}
		
					}, null, null, tabTitles, tabTitles.length,
					this);
		}else {
			headIndicator.setVisibility(View.GONE);
			ruleText.setText(getResources().getText(R.string.cash_normal_take_rule));
		}
		
		// Starts the amount query as soon as the page is built, so the values submit needs are
		// requested before the user taps it.
		queryProduct();
	}

	/**
	 * 提交取现
	 */
	private void submitTakeMoney() {
		// Checked here as well because this method is also reached from the 7501 reply. Blank
		// text, or text that Double cannot parse such as "1.2.3", shows a toast and sends nothing.
		String amount = amountInput.getText().toString();
		if (CommonUtils.isBlank(amount)) {
			ToastUtil.showToastById(R.string.hs_xjb_money_more_zero);
			return;
		} else {
			try {
				Double.parseDouble(amount);
			} catch (Exception e) {
				ToastUtil.showToastById(R.string.hs_xjb_money_input_err);
				return;
			}
		}
		showProgressDialog();
		if(CommonUtils.isProductMode()) {
			// transAccount and prodtaNo come from the 10486 reply and stay null until it has
			// arrived; enableAmount stays blank until then too.
			if (CommonUtils.isBlank(enableAmount)) {
				// Without the query result there is nothing to send, so it closes the progress
				// dialog, asks again and returns; the user has to submit once more.
				dismissProgressDialog();
				queryProduct();
				return;
			}
			sendTakeMoney(transAccount, FundNetValueManager.getInstance().getFundCode(),  prodtaNo, amount);
		} else {
			// The same retry in fund mode, keyed on fundInfo instead of enableAmount.
			if (fundInfo == null) {
				dismissProgressDialog();
				queryProduct();
				return;
			}
			FundEntrustRequest request = new FundEntrustRequest();
			request.setFundCode(fundInfo.getFundCode());
			request.setFundCompany(fundInfo.getFundCompany());
			request.setEntrustAmount(amount);
			TradeRequests.sendDefault(request, networkListener);
		}
	}

	/**
	 * Sets autoCash from the current mode. Product mode shows the tabs with the automatic tab
	 * preselected, fund mode hides them, and in any other mode both fields keep their false
	 * defaults.
	 */
	private void applyFontScale() {
		if(CommonUtils.isProductMode()) {
			autoCash = true;
			autoTakeSelected = true;
			
		} else if(CommonUtils.isFundMode()) {
			autoCash = false;
		}
	}

	private void queryProductByCode(String code) {
		// Type 103, function 10486, keyed by product code; the reply fills enableAmount, prodtaNo
		// and transAccount.
		TradeBusiness req = new TradeBusiness(103, 10486);
		req.insertString("prod_code", code);
		TradeRequests.sendDefault(req, networkListener);
	}
	
	/**
	 * 查询可取金额
	 */
	private void queryProduct() {
		if(CommonUtils.isProductMode()) {
			queryProductByCode(FundNetValueManager.getInstance().getFundCode());
		} else {
			FundInfoQueryRequest request = new FundInfoQueryRequest();
			request.insertString("ofund_type", "m");
			request.setFundCode(FundNetValueManager.getInstance().getFundCode());
			TradeRequests.sendFundInfoQueryPacket(request, networkListener);
		}
	}
	
	/**
	 * 取现
	 * @param transAcct 交易账户
	 * @param fundCode 基金代码
	 * @param fundAcct 基金账户
	 * @param amount 取现金额
	 */
	private void sendTakeMoney(String transAcct, String fundCode, String fundAcct, String amount)
	{
		TradeBusiness req = new TradeBusiness(103, 10483);
		req.insertString("trans_account", transAcct);
		req.insertString("prod_code", fundCode);
		req.insertString("prodta_no", fundAcct);
		req.insertString("entrust_amount", amount);
		// auto_trans is added only when the tabs are shown and the automatic tab is active;
		// otherwise the order goes without it.
		if(autoCash && autoTakeSelected)
			req.insertString("auto_trans", "1");
			
		TradeRequests.sendDefault(req, networkListener);
	}
	
	/**
	 * 校验交易密码
	 * @param password 交易密码
	 */
	private void sendTradePassword(String password) {
		// A passing reply to this 7501 check is what calls submitTakeMoney on the automatic path.
		TradeBusiness req = new TradeBusiness(103, 7501);
		req.insertString("trade_password", password);
		req.insertString("password_type", "1");
		TradeRequests.sendDefault(req, networkListener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.TV_get_all) {
			// Does nothing until an amount query has answered; after that it copies the amount and
			// puts the cursor at its end.
			if (!CommonUtils.isBlank(enableAmount)) {
				amountInput.setText(enableAmount);
				amountInput.setSelection(enableAmount.length());
			}
		}else if (id == R.id.submit_btn) {
			if (!checkAmountInput()) {
				return;
			}
			mSoftKeyBoardForEditTextBuilder.dismiss();
			// 预约取现开通
			if(autoCash && autoTakeSelected) {
				showPasswordDialog();
			} else {
				submitTakeMoney();
			}
		}
	}

	private boolean checkAmountInput() {
		String amount = amountInput.getText().toString();
		// The validator returns 0 for a good amount and otherwise a string resource id, which is
		// shown as the toast.
		int ret = InputValidator.validateBalance(amount);
		if (ret != 0) {
			ToastUtil.showToastById(ret);
			return false;
		}
		return true;
	}

	private void showPasswordDialog() {
		DialogUtils.DialogParams dialogParams = new DialogUtils.DialogParams();

		// The dialog is centered and as wide as the screen minus 40dp.
		dialogParams.width = CommonUtils.getScreenWidth()
				- CommonUtils.dpToPx(40.0F);
		dialogParams.gravity = Gravity.CENTER;
		dialogParams.contentView = LayoutInflater.from(this).inflate(
				R.layout.cash_take_money_password_dialog, null);
		final PasswordInputView passwordInputView = (PasswordInputView) dialogParams.contentView
				.findViewById(R.id.password_input_view);
		final Button okButton = (Button) dialogParams.contentView
				.findViewById(R.id.password_ok_btn);
		passwordInputView
				.setOnFinishListener(new PasswordInputView.OnFinishListener() {

					@Override
					public void setOnPasswordFinished(
							boolean isPasswordFinished) {
						// OK stays disabled until the password view reports a complete entry, and
						// its colour follows that state.
						okButton.setEnabled(isPasswordFinished);
						okButton.setTextColor(getResources().getColor(
								(isPasswordFinished ? R.color.common_1098ED
										: R.color.common_9b9b9b)));
					}

				});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the password check and closes the dialog straight away; the withdrawal
				// itself waits for the 7501 reply.
				sendTradePassword(passwordInputView.getText().toString());
				if(passwordDialog != null)
					passwordDialog.dismiss();
			}

		});

		passwordDialog = DialogUtils.createDialog(this, dialogParams);
		passwordDialog.setCanceledOnTouchOutside(true);
		passwordDialog.show();
	}

	private NetworkEventHandler networkListener = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// Every reply closes the progress dialog first, including replies that start another
			// request.
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] data = event.getMessageBody();
			final int functionId = event.getFunctionId();
			if (functionId == 7413) {
				// In fund mode the fund info arrives first, and its code and company are used to
				// chain the amount query.
				fundInfo = new FundInfoQueryRequest(data);
				EnableAmountQuery fundRec_amount = new EnableAmountQuery();
				fundRec_amount.setFundCode(fundInfo.getFundCode());
				fundRec_amount.setFundCompany(fundInfo.getFundCompany());
				TradeRequests.sendDefault(fundRec_amount, networkListener);

			} else if (functionId == 7472) {
				EnableAmountQuery query = new EnableAmountQuery(data);
				enableAmount = query.getEnableAmount();
				// A blank amount is stored and shown as "0", so an empty reply field gives a hint
				// of zero.
				if (CommonUtils.isBlank(enableAmount)) {
					enableAmount = "0";
				}
				amountInput.setHint("可取" + enableAmount);
			} else if (functionId == 10486) {
				// 可取金额查询返回
				TradeBusiness tBusiness = new TradeBusiness(data);
				enableAmount = tBusiness.getString("enable_amount");
				if (CommonUtils.isBlank(enableAmount)) {
					enableAmount = "0";
				}
				amountInput.setHint("可取\t" + enableAmount);
				// 记录基金账户和交易账户
				prodtaNo = tBusiness.getString("prodta_no");
				transAccount = tBusiness.getString("trans_account");
			} else if (functionId == 7473 || functionId == 10483) {
				// 取现委托返回
				TradeBusiness response = new TradeBusiness(data);
				// Success needs no error text and an error number that is blank or "0"; any other
				// combination shows the failure dialog.
				if (CommonUtils.isBlank(response.getErrorInfo())
						&& (CommonUtils.isBlank(response.getErrorNo()) || "0".equals(response.getErrorNo()))) {
					new ToastDialog(CashTakeMoneyActivity.this,
							CashTakeMoneyActivity.this.getActivity().getString(R.string.hs_xjb_pre_sus),
							R.drawable.success_bg, null).show();
					
					// 刷新可取金额
					if(CommonUtils.isProductMode()) {
						queryProductByCode(FundNetValueManager.getInstance().getFundCode());
					} else {
						EnableAmountQuery fundRec_amount = new EnableAmountQuery();
						fundRec_amount.setFundCode(fundInfo.getFundCode());
						fundRec_amount.setFundCompany(fundInfo.getFundCompany());
						TradeRequests.sendDefault(fundRec_amount, networkListener);
					}
				} else {
					new ToastDialog(CashTakeMoneyActivity.this,
							CashTakeMoneyActivity.this.getActivity().getString(R.string.hs_xjb_pre_fail),
							R.drawable.fail_bg, null).show();
				}
				// The input is cleared whatever the outcome.
				amountInput.setText("");
			} else if(functionId == 7501) {
				// 交易密码校验返回
				TradeBusiness response = new TradeBusiness(data);
				String errorNo = response.getErrorNo();
				String errorInfo = response.getErrorInfo();
				// A failing check has no branch here: no message is shown and nothing is resent.
				if ((errorNo.equals("0") || CommonUtils.isBlank(errorNo))
						&& CommonUtils.isBlank(errorInfo)) {
					passwordDialog = null;
					submitTakeMoney();
				}
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}

		@Override
		protected void netWorkError(INetworkEvent event) {
			super.netWorkError(event);
			// A network error on a withdrawal order clears the input, and only product mode
			// re-queries the amount.
			if (event.getFunctionId() == 7473 || event.getFunctionId() == 10483) {
				amountInput.setText("");
				// 刷新可取金额
				if(CommonUtils.isProductMode()) {
					queryProductByCode(FundNetValueManager.getInstance().getFundCode());
				}
			}
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		return "预约取现";
	}
}
