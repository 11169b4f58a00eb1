/*
 * Shows the cash-product home page: agreement text from preferences, the latest yield, and a
 * register button that opens the account. On init, three preference strings are each split on ";"
 * into a title and a body. The titles become one clickable consent line, and the fund helper is
 * started with this activity's handler. Message 0 on that handler puts the newest yield point into
 * the yield text. A register tap runs an HtzqCashOpenHelper check chain whose final callback calls
 * openCashAccount; networkCallback then handles the reply. The register button stays unclickable
 * from the tap until a reply, a network error or a failed check.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.model.ChartPoint;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 现金宝首页
 */
public class HtzqCashHomeActivity extends AbstractTradeActivity implements View.OnClickListener {

	/**
	 * 用于展示协议的详细信息 协议1
	 */
	private String etcAgreementDoc = null;
	/**
	 * Second agreement, read from "cash_register_protocol_content". Unlike the other two, its
	 * second part is passed on as a URL through the router rather than shown as text.
	 */
	private String registerProtocolContent = null;
	/**
	 * 用于展示协议的详细信息 协议2
	 */
	private String xjbAgreementDoc = null;
	
	/**
	 * 确认同意
	 */
	private CheckBox agreedCheckBox = null;
	/**
	 * 协议
	 */
	private TextView agreedProtocolText = null;
	/**
	 * 开通按钮
	 */
	private Button registerButton = null;
	
	/**
	 * 年化收益率
	 */
	private TextView yieldText = null;

	/**
	 * 用于展示协议的详细信息 协议1
	 */
	private String[] etcAgreementParts;
	/**
	 * Index 0 is the title and index 1 is the value sent as "key_url" when the agreement is
	 * tapped.
	 */
	private String[] registerProtocolParts;
	/**
	 * 用于展示协议的详细信息 协议2
	 */
	private String[] xjbAgreementParts;

	/**
	 * Built on the first register tap and reused after that, so the fund code it holds is the one
	 * read at that first tap.
	 */
	private HtzqCashOpenHelper openHelper = null;

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		View.inflate(context, R.layout.htzq_cash_home_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// Each preference string is expected to look like "title;body"; the arrays built from it
		// are read through getAgreementPart.
		etcAgreementDoc = ConfigManager2.getInstance().getPreferences()
				.getString("etc_agreement_doc_details");
		registerProtocolContent = ConfigManager2.getInstance().getPreferences()
				.getString("cash_register_protocol_content");
		xjbAgreementDoc = ConfigManager2.getInstance().getPreferences()
				.getString("ht_agreement_xjb_details");

		etcAgreementParts = CommonUtils.splitString(etcAgreementDoc, ";");
		registerProtocolParts = CommonUtils.splitString(registerProtocolContent,
				";");
		xjbAgreementParts = CommonUtils.splitString(xjbAgreementDoc, ";");

		agreedCheckBox = (CheckBox) findViewById(R.id.agreed_check_box);
		agreedProtocolText = (TextView) findViewById(R.id.agreed_protocol_text);
		registerButton = (Button) findViewById(R.id.register_btn);

		agreedCheckBox.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		yieldText = (TextView) findViewById(R.id.nh_return);
		// The helper gets this activity's handler before the history load is issued; the handler's
		// case 0 later reads the helper's yield list for the same fund code.
		HtzqFundYieldHelp.getInstance().init(this, handler);
		HtzqFundYieldHelp.getInstance().loadYieldHistory(0,
				HtzqFundYieldHelp.getInstance().getFundCode());

		// The tag array repeats the exact bracketed pieces of the full sentence, so tags 0, 1 and
		// 2 map to the three agreements in order. If an array has fewer than two entries, its
		// piece becomes "《》".
		ClickTextUtil clickTag = new ClickTextUtil(
				agreedProtocolText,
				"我已阅读并同意"
						+ ("《" + getAgreementPart(etcAgreementParts, 0) + "》、")
						+ ("《" + getAgreementPart(registerProtocolParts, 0) + "》、")
						+ ("《" + getAgreementPart(xjbAgreementParts, 0) + "》"),
				new String[] { "《" + getAgreementPart(etcAgreementParts, 0) + "》、",
						"《" + getAgreementPart(registerProtocolParts, 0) + "》、",
						"《" + getAgreementPart(xjbAgreementParts, 0) + "》" },
				getResources().getColor(R.color.common_light_blue),
				new ClickTextUtil.TextClickListener() {

					@Override
					public void onClick(View view, int tag) {
						// 选中同意
						agreedCheckBox.setChecked(true);
						// Tapping any agreement also ticks the checkbox, so reading one agreement
						// counts as consent for the register check.
						switch (tag) {
						case 0: {
							Intent intent = new Intent(
									HtzqCashHomeActivity.this,
									StockAbstractTextActivty.class);
							intent.putExtra("title",
									getAgreementPart(etcAgreementParts, 0));
							intent.putExtra("content",
									getAgreementPart(etcAgreementParts, 1));
							startActivity(intent);
						}
							break;
						// This is the only agreement opened through ActivityRouter route "1-90",
						// with a title and URL extras instead of StockAbstractTextActivty's title
						// and content.
						case 1: {
							Intent intent=new Intent();
							intent.putExtra("activity_title_key", getAgreementPart(registerProtocolParts, 0));
							intent.putExtra("key_url", getAgreementPart(registerProtocolParts, 1));
							ActivityRouter.openActivity(
									HtzqCashHomeActivity.this,
									"1-90", intent);
						}
							break;
						case 2: {
							Intent intent = new Intent(
									HtzqCashHomeActivity.this,
									StockAbstractTextActivty.class);
							intent.putExtra("title",
									getAgreementPart(xjbAgreementParts, 0));
							intent.putExtra("content",
									getAgreementPart(xjbAgreementParts, 1));
							startActivity(intent);
						}
						default:
							break;
						}
					}
				});
		clickTag.applyClickSpans();
	}

	/**
	 * Returns "" unless the array has at least two elements. A string with no ";" therefore gives
	 * an empty title as well as an empty body. Callers pass only 0 or 1, and both are in range
	 * once that length check passes.
	 */
	private String getAgreementPart(String[] src, int index) {
		String result = "";
		if (src.length > 1) {
			result = src[index];
		}
		return result;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				String fundCode = HtzqFundYieldHelp.getInstance().getFundCode();
				ArrayList<ChartPoint> points = HtzqFundYieldHelp.getInstance()
						.getYieldList(fundCode);
				if (points != null && points.size() > 0) {
					ChartPoint last = points.get(points.size() - 1);
					yieldText
							.setText(AccountUtils.formatRate(last.getValue()) + "%");
				} else {
					yieldText.setText("--");
				}
			}
				break;

			default:
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent netEvent = (INetworkEvent) msg.obj;
			byte[] data = netEvent.getMessageBody();
			int funID = netEvent.getFunctionId();
			// The button is unlocked before the function id is checked, so a reply with any id
			// makes it clickable again.
			registerButton.setClickable(true);
			// Replies 7475 and 10478 are treated the same; 10478 is the request openCashAccount
			// sends when flag is not "0". Any non-empty error info counts as failure.
			if (funID == 7475 || funID == 10478) {// 开通现金宝
				TradeBusiness rec = new TradeBusiness(data);
				if (!TextUtils.isEmpty(rec.getErrorInfo())) {
					ToastDialog openFailToastDialog = new ToastDialog(
							HtzqCashHomeActivity.this, "开通失败", R.drawable.fail_bg,
							null);
					openFailToastDialog.show();
				} else {
					ToastDialog openSuccessToastDialog = new ToastDialog(
							HtzqCashHomeActivity.this, "开通成功",
							R.drawable.success_bg, new ToastDialogCallBack() {

								@Override
								public void onDismiss() {
									// Both onDismiss and onOkClick set the session flag, open
									// route "1-21-17-17" and finish, so closing the success dialog
									// in either way leaves this page.
									ConfigManager2
											.getInstance()
											.getSessionManager()
											.getCurrentSession()
											.setCashIsReg("true");
									ActivityRouter.openTradeActivity(HtzqCashHomeActivity.this,
											"1-21-17-17", null);

									finish();
								}

								@Override
								public void onOkClick() {
									ConfigManager2
											.getInstance()
											.getSessionManager()
											.getCurrentSession()
											.setCashIsReg("true");
									ActivityRouter.openTradeActivity(HtzqCashHomeActivity.this,
											"1-21-17-17", null);

									finish();
								}

								@Override
								public void onCancelClick() {

								}
							});
					openSuccessToastDialog.show();
				}
			} else if (funID == 10480) {
				// 现金宝开通
				TradeBusiness rec = new TradeBusiness(data);
				// Reply to the flag "0" request. It ends the same way as the branch above, but
				// onDismiss simply delegates to onOkClick.
				if (!TextUtils.isEmpty(rec.getErrorInfo())) {
					ToastDialog openFailToastDialog = new ToastDialog(
							HtzqCashHomeActivity.this, "开通失败", R.drawable.fail_bg,
							null);
					openFailToastDialog.show();
				} else {
					ToastDialog openSuccessToastDialog = new ToastDialog(
							HtzqCashHomeActivity.this, "开通成功",
							R.drawable.success_bg, new ToastDialogCallBack() {

								@Override
								public void onDismiss() {
									onOkClick();
								}

								@Override
								public void onOkClick() {
									ConfigManager2
											.getInstance()
											.getSessionManager()
											.getCurrentSession()
											.setCashIsReg("true");
									ActivityRouter.openTradeActivity(HtzqCashHomeActivity.this,
											"1-21-17-17", null);
									finish();
								}

								@Override
								public void onCancelClick() {

								}
							});
					openSuccessToastDialog.show();
				}
			}
		}

		@Override
		public void errorResult() {
			// netWorkError also calls this method, so the progress dialog is hidden and the button
			// unlocked before any error toast.
			dismissProgressDialog();
			registerButton.setClickable(true);
		}

		/* 网络出错 */
		@Override
		protected void netWorkError(INetworkEvent netEvent) {
			this.errorResult();
			try {
				// Blank error text shows no toast. A null error info makes trim throw; that
				// exception is caught and logged instead of shown.
				if (netEvent.getErrorInfo().trim().length() != 0) {
					ToastUtil.showShortToast(netEvent
							.getErrorInfo());
				}
			} catch (Exception e) {
				LogUtils2.printLog("HSEXCEPTION", e.getMessage());
			}
		}
	};

	/**
	 * 开通现金宝
	 */
	private void openCashAccount(String prodAccount, String prodptaNo,
			String prodCode, String flag, String startDate) {
		// Flag "0" sends function 10480 with only prodcash_status "0", and the account fields are
		// not sent. Any other flag sends 10478 with the account, TA number and product code. Both
		// send prodcash_balance "10".
		if (flag.equals("0")) {
			TradeBusiness set = new TradeBusiness(103, 10480);
			set.insertString("prodcash_status", "0");
			set.insertString("prodcash_balance", "10");
			RequestHelper.sendRequest(set, networkCallback);
		} else {
			TradeBusiness set = new TradeBusiness(103, 10478);
			set.insertString("prod_account", prodAccount);
			set.insertString("prodta_no", prodptaNo);
			set.insertString("prod_code", prodCode);
			set.insertString("prodcash_balance", "10");
			RequestHelper.sendRequest(set, networkCallback);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the checkbox does nothing here; its checked state is read only when register is
		// tapped.
		if (v.getId() == R.id.agreed_check_box) {

		} else if (v.getId() == R.id.register_btn) {// 开通现金宝
			if (!agreedCheckBox.isChecked()) {
				DialogHelper
						.showTipDialog(HtzqCashHomeActivity.this, "请您阅读并同意相关协议");
				return;
			}
			// The button is locked before the checks start. It is unlocked by networkCallback,
			// errorResult or defeatToast.
			registerButton.setClickable(false);
			/**
			 * 创建开通现金宝流程类
			 */
			if (openHelper == null) {
				openHelper = new HtzqCashOpenHelper(this,
						HtzqFundYieldHelp.getInstance().getFundCode(),
						new HtzqCashOpenHelper.CashOpenInterface() {

							// The callbacks chain the checks: the contract check leads to
							// queryCashAccount, the risk check to checkAgreement, and pass to
							// openCashAccount. Note that pass gets (prodCode, prodtaNo,
							// prodAccount, ...) and reorders them to match openCashAccount's
							// parameters.
							@Override
							public void verifyEtcContractPass() {
								openHelper.queryCashAccount();
							}

							@Override
							public void verifyRiskMatchingPass() {
								openHelper.checkAgreement();
							}

							@Override
							public void pass(String prodCode,
									String prodtaNo, String prodAccount,
									String flag, String startDate) {
								openCashAccount(prodAccount, prodtaNo,
										prodCode, flag, startDate);
							}

							@Override
							public void defeatToast(String erro) {
								registerButton.setClickable(true);
								if (!CommonUtils.isBlank(erro)) {
									ToastUtil.showShortToast(erro);
								}
							}

						});
			}
			// Runs on every register tap, including taps that reuse an existing helper.
			openHelper.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// The tag "head_text" is the one onHeaderClick matches to forward to route "1-21-17-16".
		HeaderTypeName help = new HeaderTypeName("head_text", getResources()
				.getString(R.string.help));
		mHeaderView.setButtons(1, help);
	}

	@Override
	public void onHeaderClick(String tag) {
		super.onHeaderClick(tag);
		if ("head_text".equals(tag)) {
			ActivityNavigator.forwardTrade(this, "1-21-17-16",
					null);
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "现金宝";
	}

}
