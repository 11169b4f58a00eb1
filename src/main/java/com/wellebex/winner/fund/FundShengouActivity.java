/*
 * Runs the fund subscription screen, where the user buys a fund by entering an amount, on top of
 * the fund base activity's code lookup and dialogs. A tap on the OK button goes through one of
 * several configuration-selected appropriateness and risk checks, then to the confirmation list in
 * showTips. The overridden hooks onPostEntruest and entruest route through FundUserHelper, the
 * adequacy helpers or choiceHelper. All paths end in submitBuy and sendBuyRequest, whose replies
 * come back through uiHandler to onUiMessage. productType is filled by the fund query reply and
 * read later when choosing the disclosure screen, so a fund must be looked up before the purchase
 * flow uses it.
 */
package com.wellebex.winner.fund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundBalanceRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilitySignCheck;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.special.STAHelperData;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.utils.FundRiskLevelChecker;
import com.wellebex.winner.utils.FundUserHelper;

import java.util.ArrayList;

/**
 * Relies on inherited state such as fundCodeEdit, fundCompany, productRecord, fundUserHelper,
 * choiceHelper and uiHandler, and overrides the parent's hooks to add an amount field and
 * amount-based submission.
 */
@SuppressLint({ "HandlerLeak" })
public class FundShengouActivity extends AbstractFundActivity {
	// Filled only from the enable_balance column of a function 405 reply; emptied by clearInputs.
	private TextView availableBalanceView;
	// This and fundNavView are label views whose text is replaced only when the long-name setting
	// is on.
	private TextView fundNameView4;
	private TextView fundNavView;
	// The amount is sent as raw text in both request paths of sendBuyRequest, so showTips is the
	// only place its format is checked.
	private EditText balanceInput;
	// Set from the fund risk level of a 7413 reply and mapped through mapSortType in
	// requestFundInfo; it stays null until a fund query succeeds.
	private String productType;
	// Created at the end of onWellebexInitPage and started only from onPostEntruest when flag F is
	// set; its continue callback submits with an empty corp flag.
	private EligibilitySignCheck adequacyManager;

	// Empties the amount after the parent clears the fund details; unlike clearInputs, the
	// available balance is left as it is.
	@Override
	protected void clearFundInfo() {
		super.clearFundInfo();
		balanceInput.setText("");
	}

	// Empties both the amount and the available balance before the parent's own clearing.
	@Override
	protected void clearInputs() {
		balanceInput.setText("");
		availableBalanceView.setText("");
		super.clearInputs();
	}

	// Inflates into the container from getMainLayout, not into the root argument.
	@Override
	protected void onSetContentView(Context context, ViewGroup root) {
		View.inflate(context, R.layout.trade_fund_rengou_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		// Both tradeStatus and choiceHandler are assigned before super.onWellebexInitPage() runs,
		// so they are already set during the parent's setup.
		tradeStatus = 2;
		// Reads "corp_valid_flag" from the message's data Bundle and passes it to submitBuy after
		// showing progress; if the key is absent, Bundle.get returns null and null is passed on as
		// the corp flag.
		choiceHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				showProgressDialog();
				Bundle bud = msg.getData();
				String corp = (String) bud.get("corp_valid_flag");
				submitBuy(corp);
			}
		};
		super.onWellebexInitPage();
		// Relabels the shared price label as an amount label, since this screen trades by amount.
		TextView tv_zijin = (TextView) findViewById(R.id.fund_price_label);
		tv_zijin.setText(R.string.shengoubalance_label);
		// 输入项初始化
		balanceInput = (EditText) findViewById(R.id.balance);
		balanceInput.setHint("请输入申购金额");
		availableBalanceView = (TextView) findViewById(R.id.keyongzijin);

		fundNameView4 = (TextView) findViewById(R.id.fund_name_zszq);
		fundNavView = (TextView) findViewById(R.id.fund_nav_zszq);
		if (CommonUtils.isKcbLongNameEnabled()){
			fundNameView4.setText("产品名称");
			fundNavView.setText("产品净值");
		}

		// Must run after balanceInput and, through super, fundCodeEdit have been looked up,
		// because both are registered with the soft keyboard.
		checkEtcContract();
		
		// For the "hxzq" app type, a session whose corp valid flag is neither "0" nor "3" blocks
		// the screen with a two-button dialog.
		if ("hxzq".equals(ConfigManager2.getInstance().getAppType())){
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			if(session!=null){
				String value = session.getCorpValidFlagValue();
				if(!"0".equals(value) && !"3".equals(value)){
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							String url = ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url");
							intent.putExtra("key_url", url);
							intent.putExtra("activity_title_key", "示例券商门户");
							ActivityRouter.openActivityChecked(FundShengouActivity.this, "1-826",intent);
							finish();
						}
					};
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
					// Cancel closes the screen. Confirm opens router page "1-826" with the
					// configured "hxzq_wangting_url" and also closes this screen, so either choice
					// leaves the page.
					DialogHelper.showSelectDialogTwoButtons(this, "提示", getString(R.string.hs_fund_please_finish_review_question), "取消", new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
							finish();
						}
					}, "确定", new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent();
							String url = ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url");
							intent.putExtra("key_url", url);
							intent.putExtra("activity_title_key", "示例券商门户");
							ActivityRouter.openActivityChecked(FundShengouActivity.this, "1-826",intent);
							finish();
						}
					});
	
				}
			}
		}
		
		// Built last, after all views exist, so its callbacks can reach the filled inputs.
		adequacyManager = new EligibilitySignCheck(this, new ContinueEntruest() {
			
			@Override
			public void goEntruest() {
				submitBuy("");
			}

			@Override
			public void cancleElig() {

			}
		});
	}

	/**
	 * 初始化代码和金额输入框的软键盘
	 */
	private void checkEtcContract(){
		// Registers the code field with argument 6 and the amount field with argument 0 on one
		// shared keyboard; the scroll view is handed over so the keyboard can move focused fields
		// into view.
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(fundCodeEdit, 6);
		mSoftKeyBoardForEditTextBuilder.addEditText(balanceInput, 0);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
	}

	@Override
	protected void onFundClick(View v) {
		// 申购
		if (v.getId() == R.id.fund_ok_button) {
			// Hides the custom keyboard first so the dialogs opened below are not covered by it.
			if (mSoftKeyBoardForEditTextBuilder.isShowing()){
				mSoftKeyBoardForEditTextBuilder.dismiss();
			}
			// Chooses between three paths. With "is_elig_check" equal to "0" and flag H off, the
			// corp check runs. With flag H on, the assessment level is checked. Otherwise the
			// confirmation list opens directly.
			String isEligCheck = ConfigManager2.getInstance().getPreferences().getString("is_elig_check");
			if (!CommonUtils.isConfigValueEmptyH() && isEligCheck.equals("0")) {
				// 判断是否是法人
				if (!TradeAccountUtils.isCorpValid()) {
					doRiskValid();
				} else {
					if (CommonUtils.isBlank(fund_risk_level)) {
						if (CommonUtils.isKcbLongNameEnabled()){
							ToastUtil.showToastById(R.string.hs_fund_no_this_product_code);
						} else {
							ToastUtil.showToastById(R.string.hs_fund_no_this_fund_coe);
						}
						return;
					}
					processRiskMatching(fund_risk_level);
				}
			} else if (CommonUtils.isConfigValueEmptyH()) {
				// A blank level or one below 10 triggers doRisk. For example "3" leads to doRisk,
				// while "12" goes straight to showTips.
				String cor_risk_level = ConfigManager2.getInstance()
						.getSessionManager().getCurrentSession().getCorpRiskLevel();
				if (CommonUtils.isBlank(cor_risk_level)
						|| Integer.valueOf(cor_risk_level) < 10) {// 判断是否做过风险测评
					doRisk();
				}else{
					showTips();
				}
			} else {
				showTips();
			}
		}
	}

	@Override
	protected void onPostEntruest() {
		// Picks one of three paths. Flag F starts adequacyManager with a MatchResult built from
		// the shown name, the code and the company. The long-name setting asks the session for the
		// risk record. Otherwise sign permission is checked first.
		if(CommonUtils.isConfigValueEmptyF()){
			MatchResult matchResult = new MatchResult(false, 1, fundNameView
					.getText().toString(), fundCodeEdit.getText().toString(),
					fundCompany);
			adequacyManager.start(matchResult);
		} else if(CommonUtils.isKcbLongNameEnabled()){
			String product_code = fundCodeEdit.getText().toString();
			ConfigManager2.getInstance().getSessionManager().getCurrentSession().findRiskRecord(product_code, fundCompany);
		} else {
			if(!FundUserHelper.checkSignPermission(this, productRecord))return;
			// With flag H set and parfaitInfo true, any blank value among benefit person, credit
			// combination number or control person stops the flow with a prompt instead of calling
			// requestFundInfo.
			if (CommonUtils.isConfigValueEmptyH() && parfaitInfo
					&& (CommonUtils.isBlank(benefit_person)
							|| CommonUtils.isBlank(combi_no_crdt)
							|| CommonUtils.isBlank(account_control_person))) {
	
				String tips = getString(R.string.hs_fund_is_to_wanshan_info);
				String butonstr = "去完善";
				boolean issame = true;
				// When organFlag is "1", only one button is shown and it calls requestFundInfo. In
				// every other case a second confirm button opens page "1-21-4-27-3". So
				// personalFlowCopy is fixed per dialog: true in the first branch and false in the
				// second.
				if (organFlag.equals("1")) {
					tips = getString(R.string.hs_fund_please_to_yingye_wanshan);
					butonstr = "确定";
					issame = false;
				}
				if(issame){
					final boolean personalFlowCopy = issame;
					DialogHelper.showSelectDialogTwoButtons(this, "提示",
							tips, "取消", new CommonSelectDialog.OnDialogClickListener() {
	
								@Override
								public void onClickListener(
										CommonSelectDialog sd) {
									sd.dismiss();
	
								}
							}, butonstr, new CommonSelectDialog.OnDialogClickListener() {
	
								@Override
								public void onClickListener(
										CommonSelectDialog sd) {
									if (!personalFlowCopy) {
										requestFundInfo();
									} else {
										// 个人流程
										ActivityRouter.openActivityById(
												FundShengouActivity.this,
												"1-21-4-27-3");
									}
									sd.dismiss();
								}
							});
				} else {
					final boolean personalFlowCopy = issame;
					DialogHelper.showMessageWithButton(this, "提示",
							tips, butonstr, new CommonSelectDialog.OnDialogClickListener() {
								@Override
								public void onClickListener(CommonSelectDialog sd) {
									if (!personalFlowCopy) {
										requestFundInfo();
									} else {
										// 个人流程
										ActivityRouter.openActivityById(
												FundShengouActivity.this,
												"1-21-4-27-3");
									}
									sd.dismiss();
								}
							});
				}
			} else {
				requestFundInfo();
			}
		}
	}

	// With flag H set, the result goes to AppropriatenessMatchActivity through its static
	// stockEligPrincipleProcess field, which is assigned before startActivity so the opened screen
	// can reach this activity. Without flag H, loadRiskLevelName runs.
	private void requestFundInfo() {
		if (CommonUtils.isConfigValueEmptyH()) {
			// A blank mapping of productType opens the rights notice as type 9. Otherwise the
			// mapped value, parsed as an integer, picks the risk disclosure type.
			if (CommonUtils.isBlank(CommonUtils.mapSortType(productType))) {
				AppropriatenessMatchActivity.stockEligPrincipleProcess = FundShengouActivity.this;
				Intent intent = new Intent(FundShengouActivity.this, AppropriatenessMatchActivity.class);
				intent.putExtra("type", 9);
				intent.putExtra("title", "权益须知");
				startActivity(intent);
			} else {
				AppropriatenessMatchActivity.stockEligPrincipleProcess = FundShengouActivity.this;
				Intent intent = new Intent(FundShengouActivity.this, AppropriatenessMatchActivity.class);
				intent.putExtra("type", Integer.parseInt(CommonUtils.mapSortType(productType)));
				intent.putExtra("title", "产品风险揭示书");
				startActivity(intent);
			}
		} else {
			loadRiskLevelName();
		}

	}

	@Override
	public void entruest() {
		if(CommonUtils.isConfigValueEmptyF()){
			return ;
		}
		if (CommonUtils.isKcbLongNameEnabled()){
			if(!FundUserHelper.checkSignPermission(this, productRecord))return;
			// Any sign type other than "2" goes through FundUserHelper verification; type "2"
			// skips it and moves straight to the risk or submit choice.
			if (!ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type").equals("2")){
				// fundUserHelper is built once and reused afterwards. The callbacks given at first
				// creation stay in effect for every later submission, whether that is through this
				// method or loadRiskLevelName.
				if (fundUserHelper == null){
					fundUserHelper = new FundUserHelper(this, new FundUserHelper.FundEtcContractEntrustInterface() {
						@Override
						public void verifyPass() {
							// applyFontScale reports whether feature "1-21-5-13" is supported. If
							// so, a risk request with "20" goes through choiceHelper; if not, the
							// order is submitted directly with an empty corp flag.
							if (applyFontScale()) {//处理适当性逻辑
								choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(), fundCompany, "20");
							} else {
								submitBuy("");
							}
						}

						@Override
						public void promptInfor(String account, OpenAccountInfo openInfo) {
						}
					}, productRecord,getInstrBatcNo());
				} else {
					fundUserHelper.initWithBatch(productRecord,getInstrBatcNo());
				}
			} else {
				if (applyFontScale()) {//处理适当性逻辑
					choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(), fundCompany, "20");
				} else {
					submitBuy("");
				}
			}
		} else {
			loadRiskLevelName();
		}
	}

	// Shares the sign-type switch of entruest but builds the helper without a batch number and
	// handles two callbacks.
	private void loadRiskLevelName() {
		if(!ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type").equals("2")){
			if (fundUserHelper == null){
				fundUserHelper = new FundUserHelper(this, new FundUserHelper.FundEtcContractEntrustInterface() {
					@Override
					public void verifyPass() {
						// With modeFlag 1, a specialist adequacy check runs before submission.
						// fundType "A" maps to TYPE_FUND_A, "n" to TYPE_FUND_n and anything else
						// to TYPE_FUND, and the order is submitted only on onSucceed.
						if(modeFlag == 1){
							//判断是否需要专业投机者判断
							String riskName = "";
							if(!TextUtils.isEmpty(fundNameView.getText())){
								riskName = fundNameView.getText().toString();
							}
							int type = STAHelperData.TYPE_FUND;
							if ("A".equals(fundType)){
								type = STAHelperData.TYPE_FUND_A;
							} else if ("n".equals(fundType)){
								type = STAHelperData.TYPE_FUND_n;
							}
							specialHelper.startWithListener(
									new STAHelperData(fundCodeEdit.getText().toString(), fundCompany, riskName, type) ,
									new STAdequacyListener() {

										@Override
										public void onSucceed() {
											submitBuy("");
										}
									});
						} else {
							if (applyFontScale()) {//处理适当性逻辑
								choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(), fundCompany, "20");
							} else {
								submitBuy("");
							}
						}
					}

					@Override
					public void promptInfor(String account, OpenAccountInfo openInfo) {
						// Builds an account message from the record's exchange name and fund code,
						// and shows it in a dialog whose buttons both close the screen.
						String message = AccountUtils.buildAdequacyMessage(account, productRecord.getExchangeName(), productRecord.getFundCode(), openInfo);
						showConfirmDialog(message, openInfo);
					}
				}, productRecord);
			} else {
				// An existing helper is reused; flag P chooses setRequest and otherwise
				// initRequest, each with the current productRecord.
				if (CommonUtils.isConfigValueEmptyP()) {
					fundUserHelper.setRequest(productRecord);
				} else {
					fundUserHelper.initRequest(productRecord);
				}
			}
		} else {
			if (applyFontScale()) {//处理适当性逻辑
				choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(), fundCompany, "20");
			} else {
				submitBuy("");
			}
		}
	}

	private void submitBuy(String corp) {
		// With flag M set, a product that isZiGuanProd accepts goes to confirmZiGuan instead of
		// sending an order.
		if (CommonUtils.isConfigValueEmptyM() && isZiGuanProd()) {
			confirmZiGuan(); 
		} else {
			sendBuyRequest(corp);
		}
	}
	
	// Every path out of the confirmation and adequacy checks ends here, and each reply arrives in
	// onUiMessage through uiHandler.
	private void sendBuyRequest(String corp) {
		showProgressDialog();
		// Stays null unless cash dividend is chosen, so the risk-level request gets null for other
		// dividend modes.
		String bonusType = null;
		if (isCashDividend()) {
		     bonusType = getBonusType();
		 }
		// A cash product type of "0" together with a fundType of "m" in either case sends a holder
		// query with code, company and amount. Every other case sends the full risk-level request
		// with charge type, corp flag, bonus type and fund risk level.
		if (ConfigManager2.getInstance().getPreferences().getString("trade_cash_product_type").equals("0")
				&& !TextUtils.isEmpty(fundType) && fundType.equalsIgnoreCase("m")) {
			TradeRequests.sendHolderQuery(fundCodeEdit.getText().toString(), fundCompany, balanceInput.getText().toString(), uiHandler);
		} else {
			TradeRequests.sendRiskLevel(fundCodeEdit.getText().toString(),fundCompany, balanceInput.getText().toString(), chargeType,corp,bonusType,fund_risk_level,FundRiskLevelChecker.getCorpValidFlag(), uiHandler);
		}
	}

	@Override
	protected boolean applyFontScale() {
		// The same feature id decides whether showTips adds the two risk-level rows.
		return ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13");
	}

	@Override
	protected void onUiMessage(Message msg) {
		Object obj = msg.obj;
		// Only network events are handled. Progress is dismissed on every reply, and a failed
		// reply shows only its error text as a toast.
		if (obj instanceof INetworkEvent) {
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) obj;
			byte[] bytes = event.getMessageBody();
			if (NetworkClient.isSuccess(event)) {
				int functionid = event.getFunctionId();
				switch (functionid) {
				// Reads row 0's enable_balance into the balance view; without a dataset the view
				// keeps its old text.
				case 405:
					ColumnIndexBusiness cibusiness = new ColumnIndexBusiness(bytes);
					if(cibusiness.getDatasetRaw() != null){
						cibusiness.setIndex(0);
						String keyongzijin = cibusiness.getString("enable_balance");
						availableBalanceView.setText(keyongzijin);
					}
					break;
				// An error number of "0" or blank counts as success. The inputs are cleared, focus
				// returns to the code field, and a money query refreshes the balance. The dialog
				// shows either the serial number or the error info.
				case 7402:
					FundBalanceRequest balanceRequest = new FundBalanceRequest(bytes);
					String errorNo = balanceRequest.getErrorNo();
					String errorMsg = "";
					if ("0".equals(errorNo)||CommonUtils.isBlank(errorNo)) {
						errorMsg = getString(R.string.hs_fund_apply_buy_commit_id) + balanceRequest.getSerialNo();
						balanceInput.setText("");
						fundCodeEdit.setText("");
						fundNameView.setText("");
						navView.setText("");
						fundCodeEdit.requestFocus();
						TradeRequests.sendMoneyQuery(0, uiHandler);
					} else {
						errorMsg = balanceRequest.getErrorInfo();
					}
					DialogHelper.showMessageDialogWithTitle(this, "申购", errorMsg);
					break;
				case 7413:
				       // A null body means the code was not found. The toast text depends on the
				       // long-name setting.
				       if(bytes==null){
				        if(CommonUtils.isKcbLongNameEnabled()){
                              ToastUtil.showToastById(R.string.hs_fund_no_this_product_code);
                          }else {
                             ToastUtil.showToastById(R.string.nullsuchfund);
                          }
				          return;
				          }
				       FundInfoQueryRequest queryRequest = new FundInfoQueryRequest(bytes);
                       if (CommonUtils.isKcbLongNameEnabled()){
                           // Under the long-name setting, a product whose prodcode_kind is not "1"
                           // is refused with a tip and its details are not shown.
                           if(!queryRequest.getString("prodcode_kind").equals("1")){
                               DialogHelper.showTipDialog(this, getString(R.string.hs_fund_this_code_not_trade));
                               return;
                           }
                       }
				         // productType is set before setFundInfo, so requestFundInfo sees the
				         // level of the fund now on screen.
				         productType = queryRequest.getFundRisklevel();
                         setFundInfo(queryRequest);
                         break;
				case 7475:
					FundSerialRequest request = new FundSerialRequest(bytes);
					// Any error number other than "0" counts as failure, unlike case 7402, which
					// also accepts a blank one.
					if (!"0".equals(request.getErrorNo())) {
						DialogHelper.showMessage(this, getString(R.string.hs_fund_commend_fail_err_info) + request.getErrorInfo());
					} else {
						DialogHelper.showMessage(this, "委托成功,流水序号:" + request.getSerialNo());
					}
					break;
				case 28033:
					//发起委托
					sendBuyRequest("");
					break;

				default:
					break;
				}
			} else {
				ToastUtil.showShortToast(event.getErrorInfo());
			}
		}
	}

	// Checks that code and amount are not empty and that the amount has a valid format, then shows
	// the confirmation list through the parent's showSelectDialog.
	@Override
	public void showTips() {
		String fundcode = fundCodeEdit.getText().toString();
		if (fundcode.length() == 0) {
			ToastUtil.showToastById(R.string.codeisnull);
			return;
		}
		String price = balanceInput.getText().toString();
		if (price.length() == 0) {
			ToastUtil.showToastById(R.string.balanceisnull);
			return;
		}
		// 金额按小数点分段，每段都须为整数
		String[] values = price.split("\\.");
		String price1;
		for (int i = 0; i < values.length; i++) {
			 price1 = values[i];
			// The dot-count check does not depend on the loop index; it is rechecked for each
			// piece.
			if(!CommonUtils.isIntegerString(price1) || price.indexOf('.') != price.lastIndexOf('.')){
				ToastUtil.showShortToast(getString(R.string.hs_fund_apply_buy_money_err));
				return;
			}
		}
		ArrayList<ListDialogItem> data = new ArrayList<ListDialogItem>();
		data.add(new ListDialogItem("基金名称", fundNameView.getText().toString()));
		data.add(new ListDialogItem("基金代码", fundcode));
		data.add(new ListDialogItem("申购金额", price));
		data.add(new ListDialogItem("基金净值", navView.getText().toString()));
		if (ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13")) {
			data.add(new ListDialogItem("基金风险等级", mFundRiskName));
			// With flag H or M set, the client level name comes from FundRiskLevelChecker;
			// otherwise it comes from the inherited riskLevelName.
			if (CommonUtils.isConfigValueEmptyH() || CommonUtils.isConfigValueEmptyM()) {
				data.add(new ListDialogItem("客户风险等级",FundRiskLevelChecker.getClientRiskLevelName()));
			} else {
				data.add(new ListDialogItem("客户风险等级",riskLevelName));
			}
		}
		showSelectDialog(getResources().getString(R.string.ft_shengou), data);
	}

	// 匹配风险等级
	@Override
	public void processRiskMatching(String fundLevel) {
		// Puts both levels on one scale before comparing. A client level of 1 to 4 is raised by 4
		// to 5 to 8, a fund level of 1 to 5 becomes 5 to 9, and text that does not parse becomes
		// 0. For example, client "3" becomes 7 and fund "4" becomes 8, so the client is lower and
		// the high-grade text is shown. Values outside those ranges, such as "12", are kept as
		// they are.
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String corpRiskLevel = session.getCorpRiskLevel();

		int riskNum = 0;
		try {
			riskNum = Integer.valueOf(corpRiskLevel);
		} catch (Exception e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
			riskNum = 0;
		}
		if (riskNum >= 1 && riskNum <= 4) {
			riskNum += 4;
		}

		int fundRiskInt = 0;
		try {
			fundRiskInt = Integer.valueOf(fundLevel);
		} catch (Exception e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
			fundRiskInt = 0;
		}
		if (fundRiskInt >= 1 && fundRiskInt <= 5) {
			fundRiskInt += 4;
		}

		String content = "";
		String corpRiskLevelName = session.getCorpRiskLevelName();
		// Falls back to a name derived from the raw level code when the session has no level name.
		if (TextUtils.isEmpty(corpRiskLevelName)){
			corpRiskLevelName = CommonUtils.getRiskLevelName(corpRiskLevel);
		}
		if (riskNum > fundRiskInt) {
			content = String.format(getString(R.string.hs_fund_low_grade_is_buy),mFundRiskName, corpRiskLevelName);
		} else if (riskNum == fundRiskInt) {
			content = String.format(getString(R.string.hs_fund_equal_grade_is_buy),mFundRiskName, corpRiskLevelName);
		} else {
			content = String.format(getString(R.string.hs_fund_high_grade_is_buy),mFundRiskName, corpRiskLevelName);
		}

		DialogHelper.showSelectDialogTwoButtons(this, "风险提示", content, "取消", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog sd) {
						sd.dismiss();
					}
				}, "确定", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog sd) {
						// Confirming the risk text leads into the same amount checks and
						// confirmation list as the other click paths.
						showTips();
						sd.dismiss();
					}
				});
	}

	/**
	 * 弹出选择对话框
	 * 
	 * @param message
	 */
	protected void showConfirmDialog(String message, final OpenAccountInfo openInfo) {
		// Both buttons close the screen after dismissing the dialog; confirm first shows a toast
		// when the account flag is not "1".
		DialogHelper.showSelectDialogTwoButtons(this, "提示", message, "取消", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog sd) {
						sd.dismiss();
						finish();
					}
				}, "确定", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog sd) {
						if (!openInfo.getAccountFlag().equals("1")) {
							ToastUtil.showToastById(R.string.hs_fund_cairenhui_no_merge);
						}
						sd.dismiss();
						finish();
					}
				});
	}
}
