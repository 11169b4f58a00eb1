/*
 * Runs the cash product activation checks against the trade server and reports each stage to a
 * CashOpenInterface callback. start() asks for the product details, and the reply stores the
 * product's TA number and starts either the suitability check or the risk-assessment check.
 * checkAgreement() and queryCashAccount() are the public entry points for the signing stage and
 * the account stage. Every request's reply arrives at the one shared networkCallback, which
 * dispatches on function id and sends the next request. The TA number from the first reply is
 * shared state used by later requests, so the start() reply must have arrived before the other
 * stages run.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.ProdHolderRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientRightsRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog.OnDialogClickListener;
import com.wellebex.winner.trade.biz.adequacy.AdequacyChecker;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 开通流程帮助类
 */
public class HtzqCashOpenHelper {

	private Context context;
	private String prodCode;
	private String prodName;
	/**
	 * Set only by the product-detail reply (function 10400) and null until then, yet it is sent by
	 * queryCashAccount, sendOpenCheck and the suitability request.
	 */
	private String prodtaNo;
	protected AdequacyChecker eligChecker;
	/**
	 * Rebuilt on each suitability check from the product code and the TA number.
	 */
	private MatchResult eligRequest;
	/**
	 * Receives every stage result; the failure paths, including any network error, go to
	 * defeatToast.
	 */
	private CashOpenInterface callback;
	// 是否是打开模式
	private boolean openMode = false;

	/* 协议签署Dialog */
	private ConfirmDialog agreementDialog;
	/* 协议单选按钮 */
	private CheckBox agreementCheckBox;

	/* 协议提交按钮 */
	private Button submitButton;

	/**
	 * Stores only the inputs; no request is sent until start() is called.
	 */
	public HtzqCashOpenHelper(Context context, String prodCode,
			CashOpenInterface callback) {
		this.context = context;
		this.prodCode = prodCode;
		this.callback = callback;
	}

	public void start() {
		this.queryProdInfo();
	}

	/**
	 * Must be set before the confirmation dialog is shown; it only changes that dialog's message
	 * and button labels.
	 */
	public void setOpenMode(boolean MODE) {
		this.openMode = MODE;
	}

	/**
	 * 获取现金理财产品信息
	 */
	private void queryProdInfo() {
		// The reply is handled under function id 10400 in networkCallback, which stores the
		// product fields and then calls checkRiskEligibility.
		TradeBusiness business = new TradeBusiness(103, 10400);
		business.insertString("prod_code", prodCode);
		business.insertString("prodcode_type", "");
		RequestHelper.sendRequest(business, networkCallback);
	}

	/**
	 * 检查风险评测是否通过
	 */
	private void checkRiskEligibility() {
		// This preference chooses between the full suitability checker and a plain validity check
		// of the risk assessment.
		String checkElig = ConfigManager2.getInstance().getPreferences()
				.getString("is_elig_check");

		if (checkElig.equals("1")) {
			// 适当性检查
			eligChecker = new AdequacyChecker(context,
					new ContinueEntruest() {

						@Override
						public void goEntruest() {
							callback.verifyRiskMatchingPass();
						}

						@Override
						public void cancleElig() {
							callback.defeatToast("");
						}
					});

			eligRequest = new MatchResult(false, 1, prodCode, prodtaNo);

			// The checker reports back through the anonymous ContinueEntruest, either passing the
			// risk stage or failing the flow.
			eligChecker.start(eligRequest);
		} else {
			// Without the suitability switch, only the validity of the account's risk assessment
			// is checked, and a valid one passes straight to the callback.
			if (!TradeAccountUtils.isCorpValid()) {
				String msg = "";
				// A corp_valid_flag of 2 leaves the dialog title empty; any other invalid state
				// uses the expired title.
				if ("2".equals(TradeAccountUtils.getAccountExtras().get(
						"corp_valid_flag"))) {

				} else {
					msg = "风险测评过期";
				}
				DialogHelper.showSelectDialogTwoButtons(context, msg,
						"您尚未进行风险承受能力评测或评测结果已过期，请先进行评测！", "",
						new OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog dialog) {
								dialog.dismiss();
							}
						}, "", new OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog dialog) {
								// The failure callback fires before the assessment screen opens,
								// and the routed activity gets etc_contract=1 as an extra.
								callback.defeatToast("");
								Intent intent = new Intent();
								intent.putExtra("etc_contract", 1);
								ActivityRouter
										.openActivityChecked(
												context,
												"",
												intent);
								dialog.dismiss();
							}
						});
			} else {
				callback.verifyRiskMatchingPass();
			}
		}
	}

	/**
	 * 判断是否签署了电子签名
	 */
	private boolean hasSignedAgreement() {
		String clientRight = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getUserInfo()
				.get("client_rights");
		String requiredAgreement = ConfigManager2.getInstance()
				.getPreferences()
				.getString("etc_agreement_right_tag");
		// True only when client_rights is non-empty and contains the configured agreement tag as a
		// substring; for example, rights ab with tag b passes, while empty or missing rights fail.
		return !(AccountUtils.isTextEmpty((CharSequence) clientRight) || (!clientRight
				.contains(requiredAgreement)));
	}

	/**
	 * 检查是否签署电子合同
	 */
	public void checkAgreement() {

		// Also re-run after a successful signing reply, once the tag has been appended locally, so
		// it then reaches verifyEtcContractPass.
		if (!hasSignedAgreement()) {
			this.showAgreementDialog();
		} else {
			callback.verifyEtcContractPass();
		}
	}

	/**
	 * 显示协议Dialog
	 */
	private void showAgreementDialog() {
		// The dialog and its views are built once and reused; agreementCheckBox is set only here,
		// so the OK listener depends on this having run.
		if (agreementDialog == null) {
			agreementDialog = new ConfirmDialog(context);

			String agreementText = ConfigManager2.getInstance().getPreferences()
					.getString("etc_agreement_doc_details");

			@SuppressLint("InflateParams")
			View contentContainer = LayoutInflater.from(context).inflate(
					R.layout.fund_etc_agreement_sign_activity, null);
			((TextView) contentContainer.findViewById(R.id.agreement_text))
					.setText(agreementText);

			submitButton = (Button) contentContainer
					.findViewById(R.id.agreement_submit);
			// The layout's own submit button is hidden; the dialog's OK button, wired to
			// agreementClickListener, submits instead.
			submitButton.setVisibility(View.GONE);

			agreementCheckBox = (CheckBox) contentContainer
					.findViewById(R.id.agreement_check);

			((TextView) contentContainer.findViewById(R.id.agreement_status))
					.setVisibility(View.GONE);
			((TextView) contentContainer.findViewById(R.id.textView1))
					.setVisibility(View.GONE);

			agreementDialog.setTitleText("电子签名约定书");
			agreementDialog.setOkText("");
			agreementDialog.setCancelText("");

			agreementDialog.setOkListener(this.agreementClickListener);
			agreementDialog.setMessageView(contentContainer);
		}
		// Prevents a second show when checkAgreement runs again while the dialog is open.
		if (!agreementDialog.isShowing()) {
			agreementDialog.show();
		}
	}

	public void queryCashAccount() {
		// The reply is processed by handleOpenedCheck under function id 10450, which decides
		// whether an account already exists.
		ProdtaQuery prodtaQuery = new ProdtaQuery();
		prodtaQuery.setProdtaNo(this.prodtaNo);
		RequestHelper.sendRequest(prodtaQuery, networkCallback);
	}

	/**
	 * 协议操作监听
	 */
	private View.OnClickListener agreementClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// An unchecked box keeps the dialog open and only shows a toast; a checked box closes
			// it and sends the agreement tag as the client right, answered under function id 207.
			if (agreementCheckBox.isChecked()) {
				agreementDialog.dismiss();
				// 提交协议签署
				ClientRightsRequest clientRightsRequest = new ClientRightsRequest();
				clientRightsRequest.setClientRights(ConfigManager2.getInstance()
						.getPreferences()
						.getString("etc_agreement_right_tag"));
				RequestHelper.sendRequest(clientRightsRequest,
						networkCallback);
			} else {
				ToastUtil.showShortToast("");
			}

		}
	};
	/**
	 * 选择继续开通事件监听
	 */
	private CommonSelectDialog.OnDialogClickListener proceedListener = new OnDialogClickListener() {

		@Override
		public void onClickListener(CommonSelectDialog dialog) {
			// Used when an account already exists: it skips account creation and goes straight to
			// the status query.
			queryCashStatus();
		}
	};

	/**
	 * 确认开户事件监听
	 */
	private CommonSelectDialog.OnDialogClickListener cancelListener = new OnDialogClickListener() {

		@Override
		public void onClickListener(CommonSelectDialog dialog) {
			// Despite its name, this listener confirms the open: it sends the account-creation
			// request, whose reply (function 10420) leads on to the status query.
			sendOpenCheck();
		}
	};

	/**
	 * 查询现金宝开通信息
	 */
	private void queryCashStatus() {
		// The reply is handled under function 10481, the final step, which either calls pass or
		// reports a conflicting product.
		TradeBusiness business = new TradeBusiness(103, 10481);

		RequestHelper.sendRequest(business, networkCallback);
	}

	/**
	 * 显示确认Dialog
	 */
	private void showOpenDialog(boolean isOpen,
			OnDialogClickListener clickListener) {

		String openedMsg = "";
		if (CommonUtils.isConfigValueEmptyC()) {
			openedMsg = "";
		} else if (CommonUtils.isConfigValueEmptyE()) {
			openedMsg = "";
		}
		String msg = "您即将开通现金宝，享受股票股票账户余额自动理财，确认是否开通？";
		String btn1 = "";
		String btn2 = "";
		// This local listener shadows the field of the same name: here it reports failure, while
		// the clickListener parameter handles confirmation.
		OnDialogClickListener cancelListener = new OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				callback.defeatToast("");
			}
		};

		if (openMode) {
			btn1 = "";
			btn2 = "";
			msg = "您即将打开现金宝，享受股票股票账户余额自动理财，确认是否打开？";
		}

		// isOpen picks openedMsg over msg; handleOpenedCheck passes false when an account exists,
		// so that case shows the full confirmation. btn2 reports failure, btn1 runs clickListener,
		// and the third button has no listener.
		DialogHelper.showSelectDialogThreeButtons(context, "", isOpen ? openedMsg : msg, btn2,
				cancelListener, btn1, clickListener, "", null);
	}

	/**
	 * 发送开通确认请求
	 */
	private void sendOpenCheck() {
		ProdHolderRequest prodHolderRequest = new ProdHolderRequest();
		prodHolderRequest.setProdtaNo(this.prodtaNo);
		RequestHelper.sendRequest(prodHolderRequest, networkCallback);
	}

	/**
	 * 处理开通确认请求返回
	 */
	private void handleOpenedCheck(byte[] data) {
		// Scans every returned row for one with this product's TA number and a non-empty
		// securities account; a matching TA row with an empty account does not count.
		ProdtaQuery query = new ProdtaQuery(data);

		boolean isOpened = false;
		for (int i = 0; i < query.getRowCount(); i++) {
			query.setIndex(i);
			if (query.getProdtaNo().equals(this.prodtaNo)) {
				if (!TextUtils.isEmpty(query.getSecumAccount())) {
					isOpened = true;
					break;
				}
			}
		}

		if (isOpened) {
			// 已有理财账户，确认后查询开通状态
			showOpenDialog(false, proceedListener);

		} else {
			// 尚无理财账户，确认后先开户
			showOpenDialog(true, cancelListener);
		}
	}

	@SuppressLint("HandlerLeak")
	NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(android.os.Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] data = event.getMessageBody();

			// The replies are told apart only by function id, and each branch starts the next
			// step, so the order of the flow follows the replies.
			if (event.getFunctionId() == 10400) {

				TradeBusiness tradeBusiness = new TradeBusiness(data);
				prodName = tradeBusiness.getString("prod_name");
				// Stored before checkRiskEligibility runs because the suitability request and the
				// later account queries send it.
				prodtaNo = tradeBusiness
						.getString("prodta_no");

				checkRiskEligibility();

			} else if (event.getFunctionId() == 10420) {

				// 开户结果
				ProdHolderRequest holderRequest = new ProdHolderRequest(data);
				// An empty or 0 error number counts as success and moves on to the status query;
				// any other value shows the server's error text and stops the flow.
				if (AccountUtils.isTextEmpty((CharSequence) holderRequest.getErrorNo())
						|| "0".equals(holderRequest.getErrorNo())) {
					queryCashStatus();
				} else {
					// 错误
					ToastUtil.showShortToast(holderRequest.getErrorInfo());
				}

			} else if (event.getFunctionId() == 10450) {
				handleOpenedCheck(data);
			} else if (event.getFunctionId() == 10481) {
				
				TradeBusiness tradeBusiness = new TradeBusiness(data);
				
				String prodAccount = tradeBusiness.getString("prod_account");
				String prodcashacct_status = tradeBusiness.getString("prodcashacct_status");
				String prodcash_balance = tradeBusiness.getString("prodcash_balance");
				
				// An active cash account (status 0) whose product code differs from the fund code
				// held by HtzqFundYieldHelp blocks activation; any other status, or the same
				// product, passes the account fields to the callback.
				if (prodcashacct_status.equals("0") && !tradeBusiness.getString("prod_code").equals(HtzqFundYieldHelp.getInstance().getFundCode())) {
					callback.defeatToast("您已开通其他现金理财产品，不能同时开通现金宝，详情请咨询我司客服。");
				}else{
					callback.pass(prodCode, prodtaNo, prodAccount, prodcashacct_status, prodcash_balance);
				}
			} else if (event.getFunctionId() == 207) {
				ClientRightsRequest request = new ClientRightsRequest(
						event.getMessageBody());
				// Only an error number of 0 counts as success here, whereas the account-creation
				// reply also accepts an empty one.
				boolean success = "0".equals(request.getErrorNo());
				if (!success) {
					UiUtils.showWarningDialog(context, ""
							+ request.getErrorInfo());
				} else {
					// 设置协议已经签署
					ConfigManager2
							.getInstance()
							.getSessionManager()
							.getCurrentSession()
							.putInfo("sign_otc_agreement",
									"true");

					String clientRight = ConfigManager2.getInstance()
							.getSessionManager().getCurrentSession().getUserInfo()
							.get("client_rights");

					String requiredAgreement = ConfigManager2.getInstance()
							.getPreferences()
							.getString("etc_agreement_right_tag");

					// Appending the tag locally lets hasSignedAgreement pass without fetching the
					// user info again, so the checkAgreement call after the confirm dialog reaches
					// verifyEtcContractPass.
					ConfigManager2
							.getInstance()
							.getSessionManager()
							.getCurrentSession()
							.getUserInfo()
							.put("client_rights",
									clientRight + requiredAgreement);

					UiUtils.showConfirmDialog(context, "协议签署成功",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									checkAgreement();
								}
							});
				}
			}

		}

		@Override
		public void errorResult() {
			// A network failure on any of these requests ends the flow through the failure
			// callback.
			callback.defeatToast("");
		}
	};

	/**
	 * 现金宝开通检查回调接口
	 */
	public interface CashOpenInterface {

		/**
		 * 全部办理通过回调
		 */
		public void pass(String prodCode, String prodtaNo, String prodAccount, String status, String balance);

		/**
		 * 风险匹配通过回调
		 */
		public void verifyRiskMatchingPass();

		/**
		 * 电子合同办理通过回调
		 */
		public void verifyEtcContractPass();

		/**
		 * 开通失败回调 
		 * 
		 * @param msg 提示语
		 */
		public void defeatToast(String msg);
	}
}
