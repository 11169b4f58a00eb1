/*
 * Settings screen where the user switches a cash product on or off and changes its amount. It runs
 * one of two flows, chosen by CommonUtils.isConfigValueEmptyC(): when true it sends TradeBusiness
 * requests with function ids 10478 to 10481; otherwise it uses the fund requests FundInfoQuery,
 * AccountInfoRequest, FundSerialRequest and FundRegisterRequest. Page setup calls queryStatus, and
 * every reply arrives in networkListener, which branches on function id, stores query results in
 * cashResult or accountList and redraws the switch through updateStatusView. Opening passes
 * through checkOpenConditions, the amount dialog, confirmOpen and submitOpen; the fund flow first
 * queries the holder status and runs an eligibility check. Each handled open, close or amount
 * reply calls queryStatus again, so the switch follows the server's state rather than the tap.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.manager.FundNetValueManager;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 设置页面
 */
public class CashSettingActivity extends AbstractTradeActivity {

//======================================

	/**
	 * 基金开户状态
	 */
	private String openStatus = "";
	/**
	 * 基金开户查询网络请求返回值
	 */
	private FundInfoQuery accountList;
	/**
	 * 现金宝签约网络请求返回值
	 */
	private TradeBusiness cashResult;//现金宝签约
	/** 用户输入的金额 */
	private String inputAmount;
	
//======================================
	/**
	 * 现金宝/现金锁 开关
	 */
	private CheckBox prodStatusBox;

	/**
	 * 现金宝/现金锁金额动态更新
	 */
	private TextView balanceText;
	
	/**
	 * Text under the switch; updateStatusView rewrites it on each status reply, and in the
	 * isConfigValueEmptyE layout it carries a clickable link while the product is on.
	 */
	private TextView desText;
	
	/** 金额弹窗 */
	private Dialog amountDialog;
	
	/**
	 * Replaced on each startEligibilityCheck call; only its goEntruest callback moves the open
	 * flow on to checkOpenConditions.
	 */
	private StockEligPrincipleProcessSerevice eligService;

	@Override
	protected void onSetContentView(Context context, ViewGroup root) {
		// Inflates into getMainLayout() instead of the root argument, so the page content sits in
		// the base activity's main layout.
		View.inflate(context, R.layout.cash_setting_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		TextView code = (TextView) findViewById(R.id.cash_setting_code);
		// FundNetValueManager is the single source of fund code, name and company for the labels
		// and for every request on this page.
		code.setText(FundNetValueManager.getInstance().getFundCode());
		TextView name = (TextView) findViewById(R.id.cash_setting_name);
		name.setText(FundNetValueManager.getInstance().getProductName());
		//显示定制化页面
		if(CommonUtils.isConfigValueEmptyG()){
			// The isConfigValueEmptyG configuration shows the extra tip, relabels the amount
			// caption as 保留金额, and swaps the function block for the quota block.
			findViewById(R.id.xsd_tis).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.cash_jine)).setText("保留金额");
			findViewById(R.id.setting_function).setVisibility(View.GONE);
			findViewById(R.id.new_setting_quota).setVisibility(View.VISIBLE);
		}

		prodStatusBox = (CheckBox) findViewById(R.id.prod_status);
		balanceText = (TextView) findViewById(R.id.toggle_amount);
		ImageView editAmountBtn = (ImageView) findViewById(R.id.edit_amount_btn);
		desText = (TextView) findViewById(R.id.des);
		// The tap has already toggled the box, so each branch puts it back first. Checked now
		// means the user asked to open, and unchecked means close. The box only really changes
		// when updateStatusView runs on the next status reply.
		prodStatusBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (prodStatusBox.isChecked()) {
					prodStatusBox.setChecked(false);//设置成功或者跳转页面后显示对的按钮状态
					// In 现金宝 mode opening goes straight to the condition check. Otherwise the fund
					// account is queried first, and the 7414 reply leads into the eligibility
					// check.
					if (CommonUtils.isConfigValueEmptyC()) {
						//现金宝
						checkOpenConditions();
					}else {
						//现金锁
						queryByFundCompany(FundNetValueManager.getInstance().getFundCompany());
					}
				}else {
					prodStatusBox.setChecked(true);
					// If confirmClose finds no stored rows it shows nothing, so the box simply
					// stays checked.
					confirmClose();
				}
			}
		});
		// Tapping the balance or the edit icon opens the amount dialog in change mode, which ends
		// in submitAmountChange rather than an open request.
		View.OnClickListener amountClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEditAmountDialog(false);
			}
		};
		balanceText.setOnClickListener(amountClickListener);
		editAmountBtn.setOnClickListener(amountClickListener);
		loadStatus();
	}
	
	/**
	 * 适当性校验，通过后检查开户条件
	 */
	private void startEligibilityCheck(){
		// Returns without feedback when the fund code or company is empty, because both go into
		// the MatchResult below.
		if (TextUtils.isEmpty(FundNetValueManager.getInstance().getFundCode()) || TextUtils.isEmpty(FundNetValueManager.getInstance().getFundCompany()) ) {
			return;
		}
		// Cancelling does nothing, which leaves the switch unchecked as the click handler set it.
		eligService = StockEligPrincipleProcessFactory.create(CashSettingActivity.this, new ContinueEntruest() {
			
			@Override
			public void goEntruest() {
				checkOpenConditions();
			}

			@Override
			public void cancleElig() {
				
			}
		});
		MatchResult matchResult = new MatchResult(false, 1, FundNetValueManager.getInstance().getFundCode(), FundNetValueManager.getInstance().getFundCompany());
		eligService.start(matchResult);
	}
	
	
	// -------------------------------------------------------------------------
	// for init
	// -------------------------------------------------------------------------

	private void loadStatus() {
			queryStatus();
	}

	/**
	 * The reply is handled in networkListener's 7414 case, which reads it as an AccountInfoRequest
	 * and sets openStatus before the eligibility check.
	 */
	private void queryByFundCompany(String fundCompany) {
		AccountInfoRequest infoRequest = new AccountInfoRequest();
		infoRequest.insertString("fund_company", fundCompany);
		TradeRequests.send(infoRequest, networkListener);
	}

	// -------------------------------------------------------------------------
	// for close
	// -------------------------------------------------------------------------

	private void confirmClose() {
		// && binds tighter than ||, so the dialog shows when either stored query result has rows.
		// When both are null or empty, the tap has no effect.
		if (accountList != null && accountList.getRowCount() > 0 || cashResult != null && cashResult.getRowCount() > 0) {
			DialogHelper.showTwoButtonDialog
			(this, "提示", getString(R.string.hs_xjb_is_close_xjb) , "取消", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}, "确定", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
					// The close request matches the mode: 10479 in 现金宝 mode, otherwise a
					// FundRegisterRequest built from accountList.
					if (CommonUtils.isConfigValueEmptyC()) {
						//现金宝解约
						TradeRequests.send(new TradeBusiness(103, 10479), networkListener);
					}else {
						//现金锁解约
						FundRegisterRequest registerRequest = new FundRegisterRequest();
						// Reads accountList's current row, which is where the 7470 loop stopped
						// when it found the current fund code.
						registerRequest.setFundCompany(accountList.getString("fund_company"));
						registerRequest.setFundCode(accountList.getString("fund_code"));
						registerRequest.setStockAccount(accountList.getString("stock_account"));
						registerRequest.setTransAccount(accountList.getString("trans_account"));
						TradeRequests.send(registerRequest, networkListener);
						
					}
					
				}
			});
		}
	}

	// -------------------------------------------------------------------------
	// for open
	// -------------------------------------------------------------------------
	
	/**
	 * 提交开户
	 */
	private void submitOpen() {
		if (CommonUtils.isConfigValueEmptyC()) {
			//现金宝
			TradeBusiness result = new TradeBusiness(103, 10478);
			// prod_account comes from the 10481 status reply, so this branch needs cashResult to
			// be loaded first. The amount is the value just typed into the amount dialog.
			result.insertString("prod_account", cashResult.getString("prod_account"));
			result.insertString("prodta_no", FundNetValueManager.getInstance().getFundCompany());
			result.insertString("prod_code", FundNetValueManager.getInstance().getFundCode());
			result.insertString("prodcash_balance", inputAmount);
			TradeRequests.send(result, networkListener);
		}else {
			//现金锁开户
			FundSerialRequest infoRequest = new FundSerialRequest();
			infoRequest.setFundCode(FundNetValueManager.getInstance().getFundCode());
			// Business flag "0" is sent with openStatus as the holder status ("0", "1" or "" from
			// the 7414 reply). The typed amount is not sent in this branch.
			infoRequest.setBusinessFlag("0");
			infoRequest.setHolderStatus(openStatus);
			infoRequest.setFundCompany(FundNetValueManager.getInstance().getFundCompany());
			infoRequest.setRemark("");
			infoRequest.setReserved("");
			TradeRequests.send(infoRequest, networkListener);
		}
	}

	/**
	 * 检查开户条件，不满足则提示
	 */
	private void checkOpenConditions() {
		if (TextUtils.isEmpty(FundNetValueManager.getInstance().getFundCode()) || TextUtils.isEmpty(FundNetValueManager.getInstance().getFundCompany()) ) {
			return;
		}
		//弹出弹窗,前往基金开户
		if (CommonUtils.isConfigValueEmptyE() && openStatus.equals("")) {
			DialogHelper.showWarningDialog(this, "提示!", getString(R.string.hs_xjb_open_fund_company_account), "点击前往", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.putExtra("next_activity_id", "1-21-5-15");
					intent.putExtra("title", "基金开户");
					intent.putExtra("titleName", "1-21-17");
					intent.putExtra("finish", true);
					ActivityRouter.forward(CashSettingActivity.this, "1-21-5-15", intent);
					dialog.dismiss();
				}
			});
					return;
		}
		//判断是否签订协议
		if (!CommonUtils.isConfigValueEmptyC() && !hasSignedAgreement()) {
			DialogHelper.showWarningDialog(this, "提示!", getString(R.string.hs_xjb_sign_ele_agreement), "点击前往", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.putExtra("next_activity_id", "1-21-15-8");
					intent.putExtra("title", "电子签名约定书");
					intent.putExtra("finish", true);
					ActivityRouter.forward(CashSettingActivity.this, "1-21-15-8", intent);
					dialog.dismiss();
				}
			});
					return;
		}
		// Both checks passed, so the amount dialog opens in open mode, which continues to
		// confirmOpen.
		showEditAmountDialog(true);
	}
	
	/**
	 * 修改金额弹窗
	 */
	private void showEditAmountDialog(final boolean open) {
		DialogUtils.DialogParams params = new DialogUtils.DialogParams();
		// Dialog width is the screen width minus 40dp. For example, on a 1080 px screen at density
		// 3, 1080 − 120 gives 960 px.
		params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(40.0F);
		params.gravity = Gravity.CENTER;

		LayoutInflater inflater = LayoutInflater.from(this);

		View contentView = inflater.inflate(R.layout.cash_edit_amount_dialog, null);
		params.contentView = contentView;
		final EditText amountEdit = (EditText) contentView.findViewById(R.id.et_cash_amount);// 输入框
		Button changeButton = (Button) contentView.findViewById(R.id.btn_cash_amount_change);// 确认
		ImageButton closeButton = (ImageButton) contentView.findViewById(R.id.btn_close);// 关闭按钮
		// amountDialog is read when a button is clicked; by then createDialog below has assigned
		// it. The trimmed input is stored without validation and may be empty.
		View.OnClickListener amountClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.btn_cash_amount_change) {
					inputAmount = amountEdit.getText().toString().trim();
					amountDialog.dismiss();
					if (open) {
						confirmOpen();
					}else {
						submitAmountChange();
					}
				} else if (view.getId() == R.id.btn_close) {
					amountDialog.dismiss();
				}
			}
		};
		
		changeButton.setOnClickListener(amountClickListener);
		closeButton.setOnClickListener(amountClickListener);
		amountDialog = DialogUtils.createDialog(CashSettingActivity.this, params);
		amountDialog.show();
	}
	
	// -------------------------------------------
	// for get
	// -------------------------------------------
	private CommonSelectDialog.OnDialogClickListener confirmListener = new CommonSelectDialog.OnDialogClickListener() {

		@Override
		public void onClickListener(CommonSelectDialog dialog) {
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			submitOpen();
		}
	};
	/**
	 * 确认开通
	 */
	private void confirmOpen() {
		DialogHelper.showTwoButtonDialog(this, "提示", getString(R.string.hs_xjb_is_open_xjb), "取消",
				new CommonSelectDialog.OnDialogClickListener() {

					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}, "确认", confirmListener);
	}

	/**
	 * 是否签订协议
	 */
	private boolean hasSignedAgreement() {
		// Counts as signed when the session's client_rights string contains the tag stored in
		// preferences. For example, rights "ABX" with tag "X" passes, while empty or missing
		// rights fail.
		String rights = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
		String tag = ConfigManager2.getInstance().getPreferences()
				.getString("etc_agreement_right_tag");
		if (!CommonUtils.isEmpty(rights) && rights.contains(tag)) {
			return true;
		}
		return false;
	}

	private void queryStatus() {
		// 现金宝 mode asks function 10481. Otherwise the FundInfoQuery rows are scanned in the 7470
		// case for the current fund code.
		if (CommonUtils.isConfigValueEmptyC()) {
			//现金宝
			TradeRequests.send(new TradeBusiness(103, 10481), networkListener);
		}else {
			//现金锁
			FundInfoQuery fundServiceRequest = new FundInfoQuery();
			fundServiceRequest.setFundCode(FundNetValueManager.getInstance().getFundCode());
			TradeRequests.query(fundServiceRequest, networkListener, true);
		}
		
	}

	// -------------------------------------------------------------------------
	// for amount
	// -------------------------------------------------------------------------

	private void submitAmountChange() {
		// Sends status "0" with the new amount. The 10480 reply shows a toast and queries the
		// status again.
		TradeBusiness result = new TradeBusiness(103, 10480);
		result.insertString("prodcash_status", "0");
		result.insertString("prodcash_balance", inputAmount);
		TradeRequests.send(result, networkListener);
	}

	// -------------------------------------------
	// for switch
	// -------------------------------------------
	/**
	 * 更新开关页面文字
	 */
	private void updateStatusView(boolean status) {
		// Sets the description for the given state and then the box. When neither E nor C
		// configuration holds, desText keeps its previous text.
		if(CommonUtils.isConfigValueEmptyE()) {//金融超市
			if (!status) {
				desText.setText("注：您股票账户内的资金不再参与现金宝理财。（T日15点前关闭，资金T+1日可用可取");
			}else {
				// setText replaces the old content before the appends, so repeated refreshes do
				// not stack the link text.
				desText.setText("开通现金宝后，账户内的每日闲置资金将全部参与到现金宝业务中；现金宝业务开通和关闭随时调整：T日15点前修改，T+1日生效； 参与现金宝业务的资金需要");
				
				// The span covers the whole word, offsets 0 to 4. It is drawn underlined in the
				// link colour, and tapping it opens CashTakeMoneyActivity.
				SpannableString preOrder = new SpannableString("预约取现");
				preOrder.setSpan(new ClickableSpan() {
					
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(getResources().getColor(R.color.common_328deb));
						ds.setUnderlineText(true);
					}
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CashSettingActivity.this, CashTakeMoneyActivity.class);
						startActivity(intent);
					}
				}, 0, "预约取现".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				desText.append(preOrder);
				desText.append("，仅T＋1可取");
				// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
				desText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		} else {// 公版仅现金宝
			if (CommonUtils.isConfigValueEmptyC())
				desText.setText(getResources().getText(R.string.cast_setting_des_sx));
		}
		prodStatusBox.setChecked(status);
	}

	// -------------------------------------------
	// for network
	// -------------------------------------------

	private NetworkEventHandler networkListener = new NetworkEventHandler() {
		
		// Failed requests are ignored, so the switch keeps its last drawn state.
		@Override
		public void errorResult() {
			
		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			int functionId = event.getFunctionId();
			byte[] data = event.getMessageBody();
			TradeBusiness business = null;
			switch (functionId) {
				case 10481:
					cashResult = new TradeBusiness(data);
					if(cashResult.getRowCount() > 0){
						// A prodcashacct_status of "0" means the product is on. An empty result
						// shows it off and leaves balanceText unchanged.
						boolean status  = "0".equals(cashResult.getString("prodcashacct_status"));
						balanceText.setText((cashResult.getString("prodcash_balance")));
						updateStatusView(status);
					}else{
						updateStatusView(false);
					}
					// Clears the amount so a stale value cannot be reused by a later submit.
					inputAmount = "";
					break;
				case 10480:// 更新金额
						business = new TradeBusiness(data);
					// Success for the amount change and open replies is judged by an empty error
					// text.
					if (!TextUtils.isEmpty(business.getErrorInfo())) {
						new ToastDialog(CashSettingActivity.this, business.getErrorInfo(), R.drawable.fail_bg, null).show();
					} else {
						new ToastDialog(CashSettingActivity.this, getString(R.string.hs_xjb_update_sus), R.drawable.success_bg, null).show();
					}
					inputAmount = "";
					
					queryStatus();
					break;
				case 7476:
				// 7476 is handled the same way as the 10479 close reply.
				case 10479: // 现金宝解约
					business = new TradeBusiness(data);
					String code = business.getErrorNo();
					// Here success is judged by error number: "0" or empty counts as success and
					// marks the session as not registered.
					if (!"0".equals(code) && !"".equals(code)) {
						new ToastDialog(CashSettingActivity.this, business.getErrorInfo(), R.drawable.fail_bg, null).show();
					} else {
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("false");
						new ToastDialog(CashSettingActivity.this, getString(R.string.hs_xjb_unregist_sus), R.drawable.success_bg, null).show();
					}
					
					queryStatus();
					break;
				case 7475:
				// 7475 is handled the same way as the 10478 open reply. On success the session is
				// marked as registered.
				case 10478: //现金宝签约
					business = new TradeBusiness(data);
					if (!TextUtils.isEmpty(business.getErrorInfo())) {
						new ToastDialog(CashSettingActivity.this, business.getErrorInfo(), R.drawable.fail_bg, null).show();
					} else {
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("true");
						new ToastDialog(CashSettingActivity.this, getActivity().getString(R.string.hs_xjb_open_sus),R.drawable.success_bg, null).show();
					}
					queryStatus();
					break;
				case 7414:
					AccountInfoRequest response = new AccountInfoRequest(data);
					String ofholderStatus = response.getString("ofholder_status");
					// Maps ofholder_status "0" to "0", "b" or "c" to "1", and anything else to "".
					// The eligibility check starts whatever the result, and checkOpenConditions
					// then treats "" as no fund account.
					if (ofholderStatus.equals("0")) {//已开户
						openStatus = "0";
					}
					else if (ofholderStatus.equals("b") || ofholderStatus.equals("c")) {
						openStatus = "1";
					}
					else {
						openStatus = "";
					}
					startEligibilityCheck();
					break;
				case 7470:
					// Shows the switch on only when some row's fund code equals the current one.
					// The loop breaks there, which leaves the cursor on that row for confirmClose.
					accountList = new FundInfoQuery(data);
					if(accountList.getRowCount() > 0){
						boolean has = false;
						accountList.beforeFirst();
						while(accountList.moveNext()){
							if(accountList.getFundCode().equals(FundNetValueManager.getInstance().getFundCode())){
								has = true;
								break;
							}
						}
						updateStatusView(has);
					}else{
						updateStatusView(false);
					}
					
					break;
			}
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		// Fixed page title shown by the base trade activity.
		return "设置";
	}
}
