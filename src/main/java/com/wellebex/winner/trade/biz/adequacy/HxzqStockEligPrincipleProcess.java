/*
 * Runs the suitability check that comes before placing an order. start uses preferences and the
 * session's professional flag to decide whether to call the order callback at once or to query the
 * server. Every request reports to networkHandler, whose branches on the reply's function number
 * start the next step: 272 leads to 300 or 431, their replies lead to a dialog, the matching
 * screen, 809801 or 28040, and 28040 leads to 28033. Replies store eligResult and instrBatchNo,
 * which later requests and the matching screen read through the getters. A separate SMS dialog
 * (415, 28458, 28038) checks a verification code before the order goes ahead.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * Serves as the click listener for the phone dialog's buttons. It is also handed to
 * AppropriatenessMatchActivity through that class's static field, so the screen can call back into
 * this instance.
 */
public class HxzqStockEligPrincipleProcess implements View.OnClickListener, StockEligPrincipleProcessSerevice, SignInteraction {

	/**
	 * Cast to Activity whenever a screen is started, so it must be an Activity.
	 */
	private Context context;

	private String instrBatchNo;
	/**
	 * Result of the latest 300 or 431 reply. It is null until one arrives, and needsEligCheck,
	 * submitEligFlags and submitEligInfo all read it.
	 */
	private EligibilityResult eligResult;
	/**
	 * Set only by showPhoneDialog; the 28038 reply and the cancel button dismiss it.
	 */
	private Dialog dialog;

	/**
	 * Request id returned by submitEligInfo. A 28033 reply carrying this id means the submission
	 * just sent has come back, so agreement status is requested next.
	 */
	private int queryEventId;
	/**
	 * Compared with the 431 reply's event id to decide whether type 1 is passed to the matching
	 * screen.
	 */
	private int eventId;
	/**
	 * "0" when the 809801 reply carries no agreement type, "1" otherwise; read through
	 * getRegisteSureFlag.
	 */
	private String registeSureFlag;

	/**
	 * These views come from showPhoneDialog's layout and stay null until it runs. The 28458 and
	 * 28038 handlers and onClick all use them.
	 */
	private TextView alertInfo;
	private LinearLayout phoneLayout;
	/**
	 * Filled from the 415 reply; shown in the dialog and masked once the SMS is sent.
	 */
	private String phoneNumber;
	private EditText codeInput;
	/**
	 * Set in start only on the path that queries the server. The 272 handler, the request builders
	 * and parseEligResult read it.
	 */
	private MatchResult stockInfo;
	/**
	 * Callback that places the order once the check passes or is skipped.
	 */
	private ContinueEntruest continueEntruest;
	private String enEligBusiKind;

	public HxzqStockEligPrincipleProcess(Context ctx, ContinueEntruest continueEntruest) {
		this.context = ctx;
		this.continueEntruest = continueEntruest;
	}

	@Override
	public void start(MatchResult stockInfo) {
		// A preference value of "0" turns the check off completely and places the order at once.
		if (ConfigManager2.getInstance().getPreferences().getString("is_elig_check").equals("0")) {
			entruest();
			return;
		}
		String value = ConfigManager2.getInstance().getPreferences().getString("is_elig_check_inside");
		// An eligible product skips the check unless is_elig_check_inside is "1". For example,
		// eligible with "0" goes straight on, while eligible with "1" is still checked.
		if (stockInfo.isEligible() && !value.equals("1")) {
			entruest();
		} else {
			this.stockInfo = stockInfo;
			String profFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getProfFlag();
			// A missing cached professional flag, or the config check, forces a 272 query whose
			// reply repeats the branch below.
			if (profFlag == null || TextUtils.isEmpty(profFlag) || CommonUtils.isConfigValueEmptyH()) {
				queryProfFlag();
			} else {
				// Only flag "0" continues the check: eligible products use the 300 check and the
				// rest use the 431 info query. Any other flag goes straight to the order.
				if (profFlag.equals("0")) {
					if (stockInfo.isEligible()) {
						checkElig();
					} else {
						queryEligInfo();
					}
				} else {
					continueEntruest.goEntruest();
				}
			}
		}
	}

	/**
	 * Sends function 272 for the session's account type: 112 for margin and 103 for special
	 * accounts. Every request builder here uses the same pair, so the session is expected to be
	 * one of the two.
	 */
	public void queryProfFlag() {
		BizDataPacket packet = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 272);
		} else if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 272);
		}
		RequestHelper.sendRequest(packet, networkHandler);
	}

	/**
	 * Checks an eligible product with function 300, sending the fields below taken from stockInfo.
	 * start must have stored stockInfo first.
	 */
	public void checkElig() {
		BizDataPacket packet = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 300);
		} else if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 300);
		}
		packet.insertString("exchange_type", stockInfo.getRiskLevelName());
		packet.insertString("stock_account", stockInfo.getTermName());
		packet.insertString("stock_code", stockInfo.getProductName());
		packet.insertString("entrust_prop", stockInfo.getKindName());// 委托方式
		RequestHelper.sendRequest(packet, networkHandler);
	}

	/**
	 * Queries eligibility details with function 431. The fields sent depend on stockInfo's mode,
	 * and a mode other than 0, 1 or 2 adds none.
	 */
	public void queryEligInfo() {
		BizDataPacket packet = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 431);
		} else if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 431);
		}

		if (stockInfo.getMode() == 0) {// 股票
			packet.insertString("stock_code", stockInfo.getProductName());
			packet.insertString("exchange_type", stockInfo.getRiskLevelName());
		} else if (stockInfo.getMode() == 1) {// 基金
			packet.insertString("fund_code", stockInfo.getProductName());
			packet.insertString("fund_company", stockInfo.getCode());
		} else if (stockInfo.getMode() == 2) {// 理财
			packet.insertString("prod_code", stockInfo.getProductName());
			packet.insertString("prodta_no", stockInfo.getDisplayCode());
		}

		RequestHelper.sendRequest(packet, networkHandler);
	}

	/**
	 * Handles the 809801 reply. An empty agreement type lets the order proceed with flag "0".
	 * Otherwise the flag is "1", and the matching screen opens in inside mode only when
	 * registed_flag is "0": type 0 for agreement type "0", type 1 for any other. Any other
	 * registed_flag lets the order proceed.
	 */
	public void handleEligAgree(BizDataPacket bizdataPacket) {
		String eligAgreeType = bizdataPacket.getString("elig_agree_type");
		if (TextUtils.isEmpty(eligAgreeType)) {
			registeSureFlag = "0";
			entruest();
		} else {
			// Static handoff so the matching screen can call back into this instance.
			AppropriatenessMatchActivity.stockEligPrincipleProcess = this;
			Intent intent = new Intent(context, AppropriatenessMatchActivity.class);
			String registedFlag = bizdataPacket.getString("registed_flag");
			registeSureFlag = "1";
			if (registedFlag.equals("0")) {
				intent.putExtra("isInside", true);
				if (eligAgreeType.equals("0")) {
					intent.putExtra("type", 0);
				} else {
					intent.putExtra("type", 1);
				}
				intent.putExtra("eligAgreeType", eligAgreeType);
				((Activity) context).startActivity(intent);
			} else {
				entruest();
			}
		}
	}

	/**
	 * Requests agreement status with function 809801; its reply goes to handleEligAgree.
	 */
	public void requestEligAgree() {
		BizDataPacket pack = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			pack = new BizDataPacket(103, 809801);
		} else if (clientSession.isMargin()) {
			pack = new BizDataPacket(112, 809801);
		}
		RequestHelper.sendRequest(pack, networkHandler);
	}

	@Override
	public String getRegisteSureFlag() {
		return registeSureFlag;
	}

	/**
	 * Returns true only when every listed match flag differs from "0": all four flags for 431, and
	 * investment kind and risk for 300. For example, a 300 reply with kind "1" and risk "0" gives
	 * false. Any other function id gives false.
	 */
	public boolean needsEligCheck(int funcId) {
		if (funcId == 431) {
			if (!eligResult.getDeficitRateFlag().equals("0") && !eligResult.getInvestKindFlag().equals("0") && !eligResult.getRiskFlag().equals("0") && !eligResult.getTermFlag().equals("0")) {
				return true;
			}
		} else if (funcId == 300) {
			if (!eligResult.getInvestKindFlag().equals("0") && !eligResult.getRiskFlag().equals("0")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Routes every reply by function number. Each branch starts the next request or screen, so the
	 * order of steps in the flow is set here.
	 */
	Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event == null)
				return;
			// Both eligibility replies share this branch; the reply's fields and its function id
			// decide what follows.
			if (event.getFunctionId() == 431 || event.getFunctionId() == 300) {
				BizDataPacket bizDataPacket = new BizDataPacket(event.getMessageBody());
				String resultFlag = bizDataPacket.getString("enable_flag");// 充足性结果是否通过
				String video = bizDataPacket.getString("need_video_flag");// 是否转须视频适应性流程 1:是 0:否
				String riskFlag = bizDataPacket.getString("risk_mark_flag");// 风险匹配度标识 1:需要用户确认 0:不需要
				eligResult = parseEligResult(bizDataPacket);
				instrBatchNo = bizDataPacket.getString("instr_batch_no");
				// enable_flag "0" means the check failed, so the dialog offers a retest instead of
				// trading.
				if (resultFlag.equals("0")) {
					showTradeDialog(false, event.getFunctionId(), "", "重新评测", eligResult);
				} else {
					ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
					ConfigKeys preferences = ConfigManager2.getInstance().getPreferences();
					String projectTypeFlag = preferences.getString("app_type");
					String groupValue = preferences.getString("hxzq_sh_branch_no");
					// For this app type, when the session's branch number appears in the
					// configured branch list and the risk flag is "0", only a message is shown.
					// The flow then stops without placing the order.
					if ("hxzq".equals(projectTypeFlag) && clientSession != null && groupValue.contains(clientSession.getBranchNo()) && eligResult.getRiskFlag().equals("0")) {
						CommonUtils.showMessageDialog(context, context.getString(R.string.hs_trade_signed_can_buy));
						return;
					}
					// A video requirement also ends the flow with a message.
					if (video.equals("1")) {
						CommonUtils.showMessageDialog(context, context.getString(R.string.hs_trade_prod_need_video));
					} else {
						// When needsEligCheck is true, 300 asks for agreement status and 431 opens
						// the matching screen with type 0.
						if (needsEligCheck(event.getFunctionId())) {
							if (event.getFunctionId() == 300) {
								requestEligAgree();
							} else {
								AppropriatenessMatchActivity.stockEligPrincipleProcess = HxzqStockEligPrincipleProcess.this;
								Intent intent = new Intent(context, AppropriatenessMatchActivity.class);
								intent.putExtra("type", 0);
								((Activity) context).startActivity(intent);
							}
						} else {
							// risk_mark_flag "1" needs the user's confirmation: 300 submits the
							// flags (28040) and 431 opens the matching screen. Otherwise a dialog
							// offers to continue trading.
							if (riskFlag.equals("1")) {
								if (event.getFunctionId() == 300) {
									submitEligFlags();
								} else if (event.getFunctionId() == 431) {
									AppropriatenessMatchActivity.stockEligPrincipleProcess = HxzqStockEligPrincipleProcess.this;
									Intent intent = new Intent(context, AppropriatenessMatchActivity.class);
									if (event.getEventId() == eventId) {
										intent.putExtra("type", 1);
									}
									((Activity) context).startActivity(intent);
								}
							} else {
								showTradeDialog(true, event.getFunctionId(), "", context.getString(R.string.hs_trade_continue_trade), eligResult);
							}
						}
					}
				}
			} else if (event.getFunctionId() == 28033) {
				// queryEventId holds the id returned by submitEligInfo. A match means that
				// submission completed, so agreement status is fetched; any other 28033 reply
				// opens the matching screen with type 1.
				if (event.getEventId() != queryEventId) {
					AppropriatenessMatchActivity.stockEligPrincipleProcess = HxzqStockEligPrincipleProcess.this;
					Intent intent = new Intent(context, AppropriatenessMatchActivity.class);
					intent.putExtra("type", 1);
					((Activity) context).startActivity(intent);
				} else {
					requestEligAgree();
				}
			} else if (event.getFunctionId() == 28040) {
				// The 28040 reply supplies a new batch number, which submitEligInfo sends with
				// 28033. Its request id is kept for the check above.
				BizDataPacket bizdataPacket = new BizDataPacket(event.getMessageBody());
				instrBatchNo = bizdataPacket.getString("instr_batch_no");
				queryEventId = submitEligInfo();
			} else if (event.getFunctionId() == 272) {
				// Caches the professional flag on the session so later calls to start can skip the
				// 272 query. It then takes the same branch start would take, with an empty flag
				// treated like "0".
				BizDataPacket bizdataPacket = new BizDataPacket(event.getMessageBody());
				String profFlag = bizdataPacket.getString("prof_flag");
				ConfigManager2.getInstance().getSessionManager().getCurrentSession().setProfFlag(profFlag);
				if (!TextUtils.isEmpty(profFlag) && !profFlag.equals("0")) {
					continueEntruest.goEntruest();
				} else if (stockInfo.isEligible()) {
					checkElig();
				} else {
					queryEligInfo();
				}
			} else if (event.getFunctionId() == 809801) {
				BizDataPacket bizdataPacket = new BizDataPacket(event.getMessageBody());
				handleEligAgree(bizdataPacket);
			} else if (event.getFunctionId() == 28038) {
				// Only a zero return code counts as a verified code: the phone dialog closes and
				// the order proceeds. Failures arrive through error below.
				if (event.getReturnCode() == 0) {
					dialog.dismiss();
					entruest();
				}
			} else if (event.getFunctionId() == 28458) {
				// The SMS has been sent, so the input row is hidden and the masked number is
				// shown.
				phoneLayout.setVisibility(View.GONE);
				alertInfo.setVisibility(View.VISIBLE);
				String num = CommonUtils.maskMiddleDigits(phoneNumber);
				alertInfo.setTextColor(ThemeColors.getColor(R.color.common_454545));
				String text = "验证码已经发送到您的手机" + num;
				alertInfo.setText(text);
			} else if (event.getFunctionId() == 415) {// 查询手机号
				BizDataPacket bizdataPacket = new BizDataPacket(event.getMessageBody());
				phoneNumber = bizdataPacket.getString("mobiletelephone");
				showPhoneDialog();
			}
		}

		@Override
		public void error(INetworkEvent event) {
			super.error(event);
			// A failed code check shows the server's error text in the error colour, in place of
			// the input row.
			if (event.getFunctionId() == 28038) {
				alertInfo.setText(event.getErrorInfo());
				alertInfo.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				alertInfo.setTextColor(ThemeColors.getColor(R.color.common_f24957));
			}
		}

		@Override
		public void errorResult() {
		}
	};

	/**
	 * Builds the result from the reply: four match flags, investment kind and term translated
	 * through code tables held in preferences, rates and term formatted, and names for display.
	 * The stock code comes from stockInfo, not from the reply.
	 */
	public EligibilityResult parseEligResult(BizDataPacket data) {
		EligibilityResult eligResult = new EligibilityResult();
		eligResult.setDeficitRateFlag(data.getString("elig_deficitrate_flag"));
		eligResult.setInvestKindFlag(data.getString("elig_investkind_flag"));
		eligResult.setRiskFlag(data.getString("elig_risk_flag"));
		eligResult.setTermFlag(data.getString("elig_term_flag"));
		String investKindStr = ConfigManager2.getInstance().getPreferences().getString("en_invest_kind");
		String investTermStr = ConfigManager2.getInstance().getPreferences().getString("en_invest_term");
		eligResult.setEnInvestKind(AccountUtils.translateCode(investKindStr, data.getString("en_invest_kind")));
		eligResult.setEnInvestTerm(AccountUtils.translateCode(investTermStr, data.getString("en_invest_term")));
		eligResult.setEnMaxdeficitRate(AccountUtils.formatRate(data.getString("en_maxdeficit_rate")));

		eligResult.setCorpRiskLevelName(data.getString("corp_risk_level_name"));
		eligResult.setMaxDeficitRate(AccountUtils.formatRate(data.getString("max_deficit_rate")));
		eligResult.setProdriskLevelName(data.getString("prodrisk_level_name"));
		eligResult.setProdTerm(AccountUtils.formatTerm(data.getString("prod_term")));
		// 添加匹配结果显示,标的信息
		eligResult.setFinanceType(data.getString("invest_type_name"));
		eligResult.setFundName(data.getString("fund_name"));
		eligResult.setStockCode(stockInfo.getProductName());
		eligResult.setStockName(data.getString("stock_name"));
		eligResult.setProdName(data.getString("prod_name"));

		return eligResult;
	}

	/**
	 * Returns the latest parsed result, or null before any 300 or 431 reply.
	 */
	@Override
	public EligibilityResult getMode() {
		return eligResult;
	}

	/**
	 * Batch number from the latest 300, 431 or 28040 reply.
	 */
	@Override
	public String getInstrBatcNo() {
		return instrBatchNo;
	}

	/**
	 * The dialog's button runs the callback below. With isTrade true it continues: 300 submits the
	 * flags and 431 opens the matching screen with type 1. With isTrade false (a failed check) it
	 * opens the retest page: the online service hall web page for the hxzq app type, otherwise the
	 * configured route.
	 */
	public void showTradeDialog(final boolean isTrade, final int functionId, String title, String continueTrade, EligibilityResult eligResult) {
		DialogHelper.showEligPrincipleDialog(context, isTrade, functionId, continueTrade, eligResult, new TradeBtnCallBack() {

			@Override
			public void callBack() {
				if (isTrade) {
					if (functionId == 300) {
						submitEligFlags();
					} else {
						HxzqAppropriatenessMatchActivity.stockEligPrincipleProcess = HxzqStockEligPrincipleProcess.this;
						Intent intent = new Intent(context, AppropriatenessMatchActivity.class);
						intent.putExtra("type", 1);
						((Activity) context).startActivity(intent);
					}
				} else {
					if ("hxzq".equals(ConfigManager2.getInstance().getAppType())) {
						Intent intent = new Intent();
						intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
						intent.putExtra("activity_title_key", "网上营业厅");
						ActivityRouter.openActivityChecked(context, "1-826", intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption("1-21-5-16"));
						ActivityRouter.openActivity(context, "1-21-4-27-1", intent);
					}
				}
			}
		});

	}

	/**
	 * Single-method callback passed to DialogHelper for the dialog's button.
	 */
	public interface TradeBtnCallBack {
		void callBack();
	}

	/**
	 * Sends the investment kind, term and deficit rate flags with 28040; the reply leads to
	 * submitEligInfo. The risk flag is not part of this request.
	 */
	public void submitEligFlags() {
		BizDataPacket packet = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 28040);
		} else if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 28040);
		}
		packet.insertString("elig_investkind_flag", eligResult.getInvestKindFlag());
		packet.insertString("elig_term_flag", eligResult.getTermFlag());
		packet.insertString("elig_deficitrate_flag", eligResult.getDeficitRateFlag());
		RequestHelper.sendRequest(packet, networkHandler);
	}

	/**
	 * Hands control back to the caller so the order can be placed.
	 */
	@Override
	public void entruest() {
		continueEntruest.goEntruest();
	}

	/**
	 * Records the disclosure text with 28033: one line for each flag equal to "0", in the order
	 * term, risk, kind, deficit rate. For example, term "0" and risk "0" give two lines. Returns
	 * the request id so the 28033 reply can be matched against queryEventId.
	 */
	public int submitEligInfo() {
		BizDataPacket packet = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 28033);
		} else if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 28033);
		}
		packet.insertString("instr_batch_no", instrBatchNo);
		StringBuffer operInfo = new StringBuffer();

		if (eligResult.getTermFlag().equals("0")) {
			operInfo.append("已向客户揭示投资周期不匹配信息，经客户确认同意后继续委托。\n");
		}
		if (eligResult.getRiskFlag().equals("0")) {
			operInfo.append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。\n");
		}
		if (eligResult.getInvestKindFlag().equals("0")) {
			operInfo.append("已向客户揭示投资品种不匹配信息，经客户确认同意后继续委托。\n");
		}
		if (eligResult.getDeficitRateFlag().equals("0")) {
			operInfo.append("已向客户揭示亏损率不匹配信息，经客户确认同意后继续委托。\n");
		}
		packet.insertString("oper_info", String.valueOf(operInfo));
		return RequestHelper.sendRequest(packet, networkHandler);
	}

	/**
	 * Builds the SMS verification dialog 50dp narrower than the screen and keeps its views in
	 * fields. The handler's 28458 and 28038 branches and onClick rely on them, so this must run
	 * before any code is requested.
	 */
	public void showPhoneDialog() {
		DialogUtils.DialogParams param = new DialogUtils.DialogParams();
		param.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50.0F);
		param.gravity = Gravity.CENTER;
		param.contentView = LayoutInflater.from(context).inflate(R.layout.phone_edit_layout, null);
		TextView phoneNum = (TextView) param.contentView.findViewById(R.id.phone_num);
		phoneNum.setText(phoneNumber);
		Button getCodeNumBtn = (Button) param.contentView.findViewById(R.id.get_code);
		Button phoneCheck = (Button) param.contentView.findViewById(R.id.check_verification_Code);
		Button cancel = (Button) param.contentView.findViewById(R.id.cancel_btn);
		codeInput = (EditText) param.contentView.findViewById(R.id.code_num);
		phoneLayout = (LinearLayout) param.contentView.findViewById(R.id.phone_layout);
		alertInfo = (TextView) param.contentView.findViewById(R.id.alert_info);
		getCodeNumBtn.setOnClickListener(this);
		phoneCheck.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog = DialogUtils.createDialog(context, param);
		dialog.show();
	}

	/**
	 * Handles the three dialog buttons by view id. Requesting a code first restores the input row
	 * in case an earlier alert replaced it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_code) {
			phoneLayout.setVisibility(View.VISIBLE);
			alertInfo.setVisibility(View.GONE);
			requestVerifyCode((Button)v);
		} else if (v.getId() == R.id.check_verification_Code) {
			verifyCode();
		} else if (v.getId() == R.id.cancel_btn) {
			dialog.dismiss();
		}
	}

	/**
	 * The button counts down for reg_protect_time seconds, falling back to 30 when the value is
	 * blank, not an integer or "0". For example, "45" gives 45 and "abc" gives 30.
	 */
	public void requestVerifyCode(Button time) {
		String value = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");
		if (CommonUtils.isBlank(value) || !CommonUtils.isIntegerString(value) || value.equals("0")) {
			value = "30";
		}
		DetailListBuilder.runAnimation(time, Integer.parseInt(value), true);
		BizDataPacket pack = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			pack = new BizDataPacket(103, 28458);
		} else if (clientSession.isMargin()) {
			pack = new BizDataPacket(112, 28458);
		}
		pack.insertString("sms_busin_name", "001");
		RequestHelper.sendRequest(pack, networkHandler);
	}

	/**
	 * Starts the SMS path: the 415 reply stores the number and opens the phone dialog.
	 */
	@Override
	public void queryPhone() {
		BizDataPacket pack = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			pack = new BizDataPacket(103, 415);
		} else if (clientSession.isMargin()) {
			pack = new BizDataPacket(112, 415);
		}
		RequestHelper.sendRequest(pack, networkHandler);
	}

	/**
	 * Blank or whitespace-only input only shows a toast. Otherwise the code as typed, untrimmed,
	 * is sent with 28038, and that reply continues the order.
	 */
	public void verifyCode() {
		phoneLayout.setVisibility(View.VISIBLE);
		alertInfo.setVisibility(View.GONE);
		String phoneCheckCode = codeInput.getText().toString();
		if (TextUtils.isEmpty(phoneCheckCode.trim())) {
			ToastUtil.showToastById(R.string.hs_trade_yzm_input_err);
		} else {
			BizDataPacket pack = null;
			ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			if (clientSession.isSpecialAccount()) {
				pack = new BizDataPacket(103, 28038);
			} else if (clientSession.isMargin()) {
				pack = new BizDataPacket(112, 28038);
			}
			pack.insertString("auth_check_code", phoneCheckCode);
			RequestHelper.sendRequest(pack, networkHandler);
		}
	}

	@Override
	public void queryUserAge() {
		
	}

	@Override
	public void setEnEligBusiKind(String enEligBusiKind) {
		this.enEligBusiKind = enEligBusiKind;
	}

	@Override
	public MatchResult getStockInfo() {
		return null;
	}
}
