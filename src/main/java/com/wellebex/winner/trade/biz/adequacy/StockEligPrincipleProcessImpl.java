/*
 * Runs a suitability check before an order. start uses preferences and the session to decide
 * whether to call the callback's goEntruest at once or to query the server. Every query goes
 * through TradeRequests with the shared networkHandler, whose branch on the reply's function id
 * picks the next step. Replies fill shared fields (eligMode, instrBatchNo, needRegisteFlag,
 * minRankFlag, registeSureFlag, batchRequestId) that later steps and the getters read, so a 431 or
 * 300 reply must arrive before isEligible, buildOperTip or queryInstrBatchNo run. Depending on the
 * result, the flow shows a confirmation dialog, opens AppropriatenessMatchActivity with this
 * instance stored in its static field, or sends a confirmation request whose id is matched on
 * reply. A separate SMS path starts at queryPhone and ends with a code dialog driven through
 * onClick.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.annotation.SuppressLint;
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
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * The instance is also the click listener for the SMS dialog's buttons, so onClick serves the
 * dialog built in showPhoneVerifyDialog.
 */
public class StockEligPrincipleProcessImpl implements View.OnClickListener,
		StockEligPrincipleProcessSerevice, SignInteraction {
	private ContinueEntruest entruestCallback;
	private Context context;
	private ClientSession clientInfo;
	/**
	 * Set in start only after its early exits. The queries, buildEligResult and the 272 reply
	 * handler all read it.
	 */
	private MatchResult stockInfo;
	/**
	 * Holds the id returned by the latest requestOperation send; the 28033 reply's event id is
	 * compared against it.
	 */
	private int batchRequestId;
	/**
	 * Filled from 431/300 replies and from the 28040 reply, then sent back in the 28033 request.
	 */
	private String instrBatchNo;
	/**
	 * Stays null until a 127 reply is handled, and after that is always "1".
	 */
	private String registeSureFlag;
	/**
	 * Only a 300 reply sets this; dispatchRegisteFlag reads it.
	 */
	private String needRegisteFlag;
	/**
	 * Rebuilt from each 431/300 reply by buildEligResult.
	 */
	private EligibilityResult eligMode;
	/**
	 * These dialog views, along with verifyDialog, are assigned in showPhoneVerifyDialog, which
	 * only runs after a 415 reply. onClick, submitVerifyCode and the 28038/28458 handling use
	 * them.
	 */
	private EditText codeInput;

	private LinearLayout phoneLayout;
	private TextView alertInfo;
	private String mobilePhone;
	private Dialog verifyDialog;
	/**
	 * Set from outside through setEnEligBusiKind and sent in the 127 query.
	 */
	private String enEligBusiKind;
	/**
	 * Set only from a 272 reply, so it holds a value only when queryProfFlag has run.
	 */
	private String minRankFlag;

	public StockEligPrincipleProcessImpl() {
	}

	public StockEligPrincipleProcessImpl(Context context,
			ContinueEntruest entruestCallback) {
		this.context = context;
		this.entruestCallback = entruestCallback;
	}

	/**
	 * If is_elig_check is anything but "1", the order proceeds with no check. An eligible stock
	 * also proceeds unless is_elig_check_inside is "1".
	 */
	@Override
	public void start(MatchResult stockInfo) {
		if (!ConfigManager2.getInstance().getPreferences().getString("is_elig_check")
				.equals("1")) {
			entruest();
			return;
		}
		String is_elig_check_inside = ConfigManager2.getInstance().getPreferences()
				.getString("is_elig_check_inside");
		if (stockInfo.isEligible() && !is_elig_check_inside.equals("1")) {
			entruest();
			return;
		}else if (CommonUtils.isConfigValueEmptyH()) {
			String cropRiskLevel = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
					.getClientRiskLevel();
			try {
				if (CommonUtils.isBlank(cropRiskLevel)) {
					entruestCallback.goEntruest();
					return;
				}
			} catch (java.lang.NumberFormatException e) {
				entruestCallback.goEntruest();
				return;
			}
		}
		// Stored only now, after every early return, because all later steps read it.
		this.stockInfo = stockInfo;
		String prof_flag = "";
		prof_flag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getProfFlag();
		// The professional flag is fetched from the server when the session has none, and always
		// under isConfigValueEmptyH; the 272 reply then decides. A cached "0" picks the 300 query
		// for an eligible stock and the 431 detail query otherwise. Any other cached value
		// proceeds straight to the order.
		if (prof_flag == null || TextUtils.isEmpty(prof_flag)
				|| CommonUtils.isConfigValueEmptyH()) {
			queryProfFlag();
		} else {
			if (prof_flag.equals("0"))
				if (stockInfo.isEligible()) {
					queryEligibility();
				} else {
					queryEligibilityDetail();
				}
			else {
				entruestCallback.goEntruest();
			}
		}
	}

	/**
	 * 查询专业投资者标识 prof_flag
	 */
	private void queryProfFlag() {
		// Margin sessions use the 112 packet prefix and special accounts use 103. The 272 reply is
		// handled in networkHandler, which caches prof_flag on the session.
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientSession.isMargin()) {
			biz = new BizDataPacket(112, 272);
		} else if (clientSession.isSpecialAccount()) {
			biz = new BizDataPacket(103, 272);
		}
		TradeRequests.sendDefault(biz, networkHandler);
	}

	/**
	 * Sends request 300 with four fields copied from stockInfo getters. For example, exchange_type
	 * takes getRiskLevelName and stock_code takes getProductName. The reply shares a branch with
	 * 431 in networkHandler.
	 */
	private void queryEligibility() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientSession.isMargin()) {
			biz = new BizDataPacket(112, 300);
		} else if (clientSession.isSpecialAccount()) {
			biz = new BizDataPacket(103, 300);
		}
		biz.insertString("exchange_type", stockInfo.getRiskLevelName());
		biz.insertString("stock_account", stockInfo.getTermName());
		biz.insertString("stock_code", stockInfo.getProductName());
		biz.insertString("entrust_prop", stockInfo.getKindName());
		TradeRequests.sendDefault(biz, networkHandler);
	}

	/**
	 * Tests special account before margin, the reverse of the two queries above. Mode 0 sends
	 * stock fields, 1 sends fund fields and 2 sends product fields; any other mode sends no
	 * product fields.
	 */
	private void queryEligibilityDetail() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientSession.isSpecialAccount()) {
			biz = new BizDataPacket(103, 431);
		} else if (clientSession.isMargin()) {
			biz = new BizDataPacket(112, 431);
		}
		if (stockInfo.getMode() == 0) {
			biz.insertString("stock_code", stockInfo.getProductName());
			biz.insertString("exchange_type", stockInfo.getRiskLevelName());
		} else if (stockInfo.getMode() == 1) {
			biz.insertString("fund_code", stockInfo.getProductName());
			biz.insertString("fund_company", stockInfo.getCode());
		} else if (stockInfo.getMode() == 2) {
			biz.insertString("prod_code", stockInfo.getProductName());
			biz.insertString("prodta_no", stockInfo.getDisplayCode());
		}
		TradeRequests.sendDefault(biz, networkHandler);
	}

	/**
	 * Maps the 127 reply's registed_flag to "1" when it equals "1" and to "2" otherwise. Since it
	 * never passes "0", the dispatch below cannot send the 127 query again from here.
	 */
	private void handleRegisteFlag(BizDataPacket biz) {
		String registedFlag = biz.getString("registed_flag");
		registeSureFlag = "1";
		if (registedFlag.equals("1")) {// 已备案
			dispatchRegisteFlag("1");
		} else {// 未备案
			dispatchRegisteFlag("2");
		}
	}

	/**
	 * Called with "0" after a 300 reply and with "1" or "2" after a 127 reply. Worked case:
	 * need_registe_flag "1" with flag "0" sends 127 first. A registered reply ("1") with passing
	 * 300 flags then calls queryInstrBatchNo. An unregistered reply ("2") opens the match screen
	 * with type 0 if the flags pass, or type 1 if they fail. A failing check with "0" or "1" shows
	 * the dialog instead.
	 */
	private void dispatchRegisteFlag(String flag) {
		if (needRegisteFlag.equals("1") && flag.equals("0")) {
			queryEligRisk();
		} else if (isEligible(300)) {
			// 适当性匹配通过
			if (flag.equals("2")) { // 未备案
				// Stored in the activity's static field before the launch so the activity can
				// reach this instance.
				AppropriatenessMatchActivity.stockEligPrincipleProcess = StockEligPrincipleProcessImpl.this;
				Intent intent = new Intent(context,
						AppropriatenessMatchActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("isInside", "true");
				((Activity) context).startActivity(intent);
			} else {
				queryInstrBatchNo();
			}
		} else if (flag.equals("0") || flag.equals("1")) {
			// includeRoad is true and the disclosure text "0" is non-empty, so confirming leads on
			// to the 28033 or 28040 request in showEligDialog.
			showEligDialog(true, 300, "0",
					"继续交易",
					eligMode);
		} else {
			// 适当性匹配不通过、未备案
			AppropriatenessMatchActivity.stockEligPrincipleProcess = StockEligPrincipleProcessImpl.this;
			Intent intent = new Intent(context,
					AppropriatenessMatchActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("isInside", "true");
			((Activity) context).startActivity(intent);
		}
	}

	/**
	 * 查询适当性备案标识
	 */
	private void queryEligRisk() {
		// Sends request 127 with the business kind from setEnEligBusiKind. elig_risk_flag is "1"
		// when the 300 check passes and "0" otherwise. The reply goes to handleRegisteFlag.
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientSession.isSpecialAccount()) {
			biz = new BizDataPacket(103, 127);
		} else if (clientSession.isMargin()) {
			biz = new BizDataPacket(112, 127);
		}
		biz.insertString("en_elig_busi_kind", getEnEligBusiKind());
		if (isEligible(300)) {
			biz.insertString("elig_risk_flag", "1");
		} else {
			biz.insertString("elig_risk_flag", "0");
		}
		TradeRequests.sendDefault(biz, networkHandler);
	}

	@Override
	public String getRegisteSureFlag() {
		return registeSureFlag;
	}

	@Override
	public MatchResult getStockInfo() {
		return stockInfo;
	}

	/**
	 * 适当性匹配结果是否通过</br>
	 * 不匹配的标识，0表示不匹配，1或为空表示匹配
	 */
	public boolean isEligible(int functionId) {
		// 431 requires all four flags to differ from "0", while 300 checks only the kind and risk
		// flags; any other id returns false. Example: term flag "0" with the rest "1" passes for
		// 300 but fails for 431. It reads eligMode, so it needs an earlier 431/300 reply.
		if (functionId == 431) {
			if (!eligMode.getDeficitRateFlag().equals("0")
					&& !eligMode.getInvestKindFlag().equals("0")
					&& !eligMode.getRiskFlag().equals("0")
					&& !eligMode.getTermFlag().equals("0")
					) {
				return true;
			} else {
				return false;
			}
		} else if (functionId == 300) {
			if (!eligMode.getInvestKindFlag().equals("0")
					&& !eligMode.getRiskFlag().equals("0")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Every request this class sends replies here, and each branch keys on the function id, so a
	 * new request type needs its own branch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (null == event) {
				return;
			}

			// Both check queries share this branch; the steps further down branch on which one
			// replied.
			if (event.getFunctionId() == 431 || event.getFunctionId() == 300) {
				// 查询投资者适当性风险结果
				BizDataPacket biz = new BizDataPacket(event.getMessageBody());
				String enableFlag = biz.getString("enable_flag");
				// 是否需要视频见证业务标志
				// 0：不需要，1：需要
				String needVideoFlag = biz.getString("need_video_flag");
				// 风险揭示标志
				@SuppressWarnings("unused")
				String riskMarkFlag = biz.getString("risk_mark_flag");

				// Rebuilt before any decision below, so isEligible and the dialogs see this
				// reply's flags.
				eligMode = buildEligResult(biz);

				instrBatchNo = biz.getString("instr_batch_no");
				// Outside isConfigValueEmptyH, a counter_type of "7" together with a blank batch
				// number skips the rest of the check and proceeds.
				if (!CommonUtils.isConfigValueEmptyH()) {
					boolean flag = ConfigManager2.getInstance().getPreferences()
							.getString("counter_type").equals("7");
					if (flag && TextUtils.isEmpty(instrBatchNo.trim())) {
						entruest();
						return;
					}
				}
				// enable_flag "0" shows the dialog without the road option. Its confirm opens a
				// configured screen instead of continuing.
				if (enableFlag.equals("0")) {
					// 客户并未进行风险评测或测评结果已经过期
					showEligDialog(false, event.getFunctionId(), "",
							"重新评测", eligMode);
				} else {
					if (needVideoFlag.equals("1")) {
						// 需要视频见证
						DialogHelper
								.showMessage(
										context,
										context.getString(R.string.hs_trade_prod_need_video));
					} else {
						// A 300 reply goes through the filing dispatch with "0". A passing 431
						// reply opens the match screen with type 0 and no isInside extra.
						if (event.getFunctionId() == 300) {
							needRegisteFlag = biz.getString("need_registe_flag");
							dispatchRegisteFlag("0");
						} else if (isEligible(event.getFunctionId())) {
							AppropriatenessMatchActivity.stockEligPrincipleProcess = StockEligPrincipleProcessImpl.this;
							Intent intent = new Intent(context,
									AppropriatenessMatchActivity.class);
							intent.putExtra("type", 0);
							((Activity) context).startActivity(intent);
						} else {
							// For a failing 431 reply under isConfigValueEmptyH, min_rank_flag "1"
							// only shows a message and stops the flow.
							if (CommonUtils.isConfigValueEmptyH() && minRankFlag.equals("1")) {
								DialogHelper
									.showMessage(
											context,
											context.getString(R.string.hs_trade_please_select_other_prod));
							} else {
								// 投资者决定继续购买[investor decided to continue to purchase]
								if (CommonUtils.isConfigValueEmptyH() && (eligMode
										.getCorpRiskLevel().equals("5") || (Integer.parseInt(eligMode.getCorpRiskLevel())) > 4)) {
									final ClientSession userInfo = ConfigManager2.getInstance().getSessionManager()
											.getCurrentSession();
									String stockCode = eligMode.getStockCode();
									String stockName = eligMode.getFundName()
											+ eligMode.getStockName()
											+ eligMode.getProdName();
									final String tip = String.format(
											context.getString(R.string.hs_trade_touzi_carefully),
											userInfo.getClientName(),
											userInfo.getClientId(),
											stockName, stockCode);
									// High risk needs two confirmations. The tip dialog comes
									// first, and its continue button opens the standard dialog
									// with non-empty disclosure text, whose confirm sends the
									// request.
									DialogHelper
											.showSelectDialogTwoButtons(
													context,
													"产品高风险提示",
													tip,
													"取消",
													new CommonSelectDialog.OnDialogClickListener() {
														@Override
														public void onClickListener(CommonSelectDialog dialog) {
															dialog.dismiss();
														}
													},
													"继续交易",
													new CommonSelectDialog.OnDialogClickListener() {
														@Override
														public void onClickListener(CommonSelectDialog dialog) {
															showEligDialog(
																	true,
																	event.getFunctionId(),
																	context.getString(R.string.hs_trade_high_risk_path),
																	context.getString(R.string.hs_trade_continue_trade),
																	eligMode);
															dialog.dismiss();
														}
													});
								} else {
									// Here the disclosure text is empty, so confirming opens the
									// match screen with type 1 rather than sending a request.
									showEligDialog(
											true,
											event.getFunctionId(),
											"",
											context.getString(R.string.hs_trade_continue_trade),
											eligMode);
								}
							}

						}
					}
				}

			} else if (event.getFunctionId() == 28033) {
				// Both the 28033 sent after the 28040 reply and the one sent from showEligDialog
				// store their id in batchRequestId.
				if (event.getEventId() != batchRequestId) {
					// A 28033 reply whose event id differs from batchRequestId opens the match
					// screen with type 1. The matching reply proceeds to the order.
					AppropriatenessMatchActivity.stockEligPrincipleProcess = StockEligPrincipleProcessImpl.this;
					Intent intent = new Intent(context,
							AppropriatenessMatchActivity.class);
					intent.putExtra("type", 1);
					((Activity) context).startActivity(intent);
				} else {
					entruest();
				}
			} else if (event.getFunctionId() == 28040) {
				// The 28040 reply supplies the batch number. The 28033 confirmation is then sent
				// with it, and its id is kept for matching.
				BizDataPacket biz = new BizDataPacket(event.getMessageBody());
				instrBatchNo = biz.getString("instr_batch_no");
				batchRequestId = requestOperation();
			} else if (event.getFunctionId() == 272) {
				// Caches prof_flag on the session, so a later start skips this query when the
				// value is non-empty and isConfigValueEmptyH is false. A non-empty value other
				// than "0" proceeds; otherwise the check query is chosen as in start.
				BizDataPacket biz = new BizDataPacket(event.getMessageBody());
				String profFlag = biz.getString("prof_flag");
				ConfigManager2.getInstance().getSessionManager().getCurrentSession().setProfFlag(profFlag);
				minRankFlag = biz.getString("min_rank_flag");
				if (!TextUtils.isEmpty(profFlag) && !profFlag.equals("0")) {
					entruestCallback.goEntruest();
				} else {
					if (stockInfo.isEligible()) {
						queryEligibility();
					} else {
						queryEligibilityDetail();
					}
				}
			} else if (event.getFunctionId() == 127) {
				BizDataPacket biz = new BizDataPacket(event.getMessageBody());
				handleRegisteFlag(biz);
			} else if (event.getFunctionId() == 28038) {
				// Only a zero return code closes the SMS dialog and proceeds; a failure is shown
				// by error below.
				if (event.getReturnCode() == 0) {
					verifyDialog.dismiss();
					entruest();
				}
			} else if (event.getFunctionId() == 28458) {
				// Replaces the input row with a notice that shows the masked phone number.
				phoneLayout.setVisibility(View.GONE);
				alertInfo.setVisibility(View.VISIBLE);
				String phone = AccountUtils.maskPhone(mobilePhone);
				alertInfo.setTextColor(ColorHelper
						.getColor(R.color.common_454545));
				String text = "验证码已经发送到您的手机" + phone;
				alertInfo.setText(text);
			} else if (event.getFunctionId() == 415) {
				// This reply supplies the phone number and opens the code dialog; it is the only
				// place that dialog is built.
				BizDataPacket biz = new BizDataPacket(event.getMessageBody());
				mobilePhone = biz.getString("mobiletelephone");
				showPhoneVerifyDialog();

			}
		}

		@Override
		public void errorResult() {

		};

		// After the base handling, a failed code submission shows its error text in red in place
		// of the input row. Other failures get only the base handling.
		@Override
		public void error(com.wellebex.armo.sdk.interfaces.event.INetworkEvent event) {
			super.error(event);
			if (event.getFunctionId() == 28038) {
				alertInfo.setText(event.getErrorInfo());
				alertInfo.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				alertInfo.setTextColor(ColorHelper
						.getColor(R.color.common_f24957));

			}
		};
	};

	/**
	 * Does nothing in this implementation.
	 */
	@Override
	public void queryUserAge() {

	};

	/**
	 * 构造投资者适当性分析结果
	 */

	private EligibilityResult buildEligResult(BizDataPacket biz) {
		// Copies the four pass/fail flags as they are, then fills the display values. Under
		// isConfigValueEmptyH, kind, term and deficit values are resolved against the *_dingdian
		// preference strings. Otherwise kind and term use other preferences, and the rates and
		// product term go through the format helpers.
		EligibilityResult mode = new EligibilityResult();
		mode.setDeficitRateFlag(biz.getString("elig_deficitrate_flag"));
		mode.setInvestKindFlag(biz.getString("elig_investkind_flag"));
		mode.setRiskFlag(biz.getString("elig_risk_flag"));
		mode.setTermFlag(biz.getString("elig_term_flag"));
		mode.setInvestKindDefault(biz.getString("elig_income_flag"));

		if (CommonUtils.isConfigValueEmptyH()) {
			// 投资品种
			String investKind = ConfigManager2.getInstance().getPreferences()
					.getString("invest_kind_dingdian");
			mode.setEnInvestKind(AccountUtils.resolveKindValue(investKind,
					biz.getString("en_invest_kind")));
			mode.setFinanceType(AccountUtils.resolveKindValue(investKind,
					biz.getString("finance_type")));

			// 投资期限
			String investTerm = ConfigManager2.getInstance().getPreferences()
					.getString("invest_term_dingdian");
			mode.setEnInvestTerm(AccountUtils.resolveTermValue(investTerm,
					biz.getString("en_invest_term")));
			mode.setProdTerm(AccountUtils.resolveTermValue(investTerm,
					biz.getString("prod_term")));

			// 亏损承受率
			String investDeficit = ConfigManager2.getInstance().getPreferences()
					.getString("invest_deficit_dingdian");
			// In this branch the deficit rates go through resolveKindValue with the deficit
			// preference string, not through formatRateValue.
			mode.setEnMaxdeficitRate(AccountUtils.resolveKindValue(investDeficit,
					biz.getString("en_maxdeficit_rate")));
			mode.setMaxDeficitRate(AccountUtils.resolveKindValue(investDeficit,
					biz.getString("max_deficit_rate")));
		} else {
			/** 投资品种 */
			mode.setEnInvestKind(AccountUtils.resolveTermValue(
					ConfigManager2.getInstance().getPreferences().getString("en_invest_kind"),
					biz.getString("en_invest_kind")));
			
			/** 投资期限 */
			mode.setEnInvestTerm(AccountUtils.resolveTermValue(
					ConfigManager2.getInstance().getPreferences().getString("en_invest_term"),
					biz.getString("en_invest_term")));

			/** 亏损承受率 */
			String enMaxDeficitRate = biz.getString("en_maxdeficit_rate");
			mode.setEnMaxdeficitRate(AccountUtils
					.formatRateValue(enMaxDeficitRate));

			/** 客户亏损承受率 */
			String maxDeficitRate = biz.getString("max_deficit_rate");
			mode.setMaxDeficitRate(AccountUtils
					.formatRateValue(maxDeficitRate));

			mode.setProdTermName(biz.getString("prod_term_name"));

			// 投资期限
			mode.setProdTerm(AccountUtils.formatTermValue(biz
					.getString("prod_term")));
			// 投资品种
			mode.setInvestTypeName(biz.getString("invest_type_name"));
		}

		/** 客户风险承受级别名称 */
		mode.setCorpRiskLevelName(biz.getString("corp_risk_level_name"));

		if (CommonUtils.isConfigValueEmptyH()) {
			String prodRiskLevelName = biz.getString("prodrisk_level_name");
			mode.setProdriskLevelName(prodRiskLevelName);
		} else {
			// Outside isConfigValueEmptyH, a 300 reply takes its risk level name from
			// busi_risk_level_name, while a 431 reply uses prodrisk_level_name.
			if (biz.getFunctionId() == 300) {
				String riskLevelName = biz.getString("busi_risk_level_name");
				mode.setProdriskLevelName(riskLevelName);
			} else {
				String prodRiskLevelName = biz.getString("prodrisk_level_name");
				mode.setProdriskLevelName(prodRiskLevelName);
			}
		}

		mode.setInvestTermDefault(biz.getString("income_type_name"));

		mode.setInvestDeficitDefault(biz.getString("client_income_type_name"));

		// The high-risk tests in the handler and in buildOperTip read this level through
		// getCorpRiskLevel.
		mode.setCorpRiskLevel(biz.getString("prodrisk_level"));

		/** 基金名称 */
		mode.setFundName(biz.getString("fund_name"));

		/** 股票代码 */
		mode.setStockCode(stockInfo.getProductName());

		/** 股票名称 */
		mode.setStockName(biz.getString("stock_name"));

		/** 产品名称 */
		mode.setProdName(biz.getString("prod_name"));

		return mode;
	}

	@Override
	public EligibilityResult getMode() {
		return eligMode;
	}

	@Override
	public String getInstrBatcNo() {
		return instrBatchNo;
	}

	/**
	 * The confirm callback branches on includeRoad and disclsContent. With road and empty text it
	 * opens the match screen with type 1. With road and text it sends 28033 under
	 * isConfigValueEmptyH and 28040 otherwise. Without road it opens a routed screen, which is the
	 * hxzq_wangting_url page under isConfigValueEmptyM.
	 */
	private void showEligDialog(final boolean includeRoad,
			final int functionId, final String disclsContent,
			final String btnText, EligibilityResult mode) {
		DialogHelper.showEligPrincipleDialog(context, includeRoad, functionId,
				btnText, mode, new TradeBtnCallBack() {

					@Override
					public void callBack() {
						if (includeRoad) {
							if (TextUtils.isEmpty(disclsContent)) {
								AppropriatenessMatchActivity.stockEligPrincipleProcess = StockEligPrincipleProcessImpl.this;
								Intent intent = new Intent(context,
										AppropriatenessMatchActivity.class);
								intent.putExtra("type", 1);
								((Activity) context).startActivity(intent);
							} else {
								if (CommonUtils.isConfigValueEmptyH()) {
									// The returned request id is kept so the 28033 reply can be recognised.
									batchRequestId = requestOperation();
								} else {
									queryInstrBatchNo();
								}
							}
						} else {
							Intent intent = new Intent();
							if (CommonUtils.isConfigValueEmptyM()) {
								intent.putExtra(
										"key_url",
										ConfigManager2.getInstance().getPreferences()
												.getString("hxzq_wangting_url"));
								intent.putExtra(
										"activity_title_key",
										"示例网厅");
								ActivityRouter.openActivityChecked(context,
										"1-826", intent);
							} else {
								intent.putExtra(
										"title",
										ConfigManager2
												.getInstance()
												.getTradeSysConfig()
												.getFunctionCaption(
														"1-21-5-16"));
								ActivityRouter.openActivity(context,
										"1-21-4-27-1", intent);
							}
						}
					}

					// Cancelling does nothing, so the flow stops without calling the callback.
					@Override
					public void cancleCallBack() {
					}
				});
	}

	/**
	 * Sends 28040 with product fields from stockInfo and all four flags from eligMode, so it must
	 * follow a check reply. Its reply triggers requestOperation.
	 */
	public void queryInstrBatchNo() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientSession.isSpecialAccount()) {
			biz = new BizDataPacket(103, 28040);
		} else if (clientSession.isMargin()) {
			biz = new BizDataPacket(112, 28040);
		}
		biz.insertString("exchange_type", stockInfo.getRiskLevelName());
		biz.insertString("stock_code", stockInfo.getProductName());
		biz.insertString("elig_risk_flag", eligMode.getRiskFlag());
		biz.insertString("elig_investkind_flag", eligMode.getInvestKindFlag());
		biz.insertString("elig_term_flag", eligMode.getTermFlag());
		biz.insertString("elig_deficitrate_flag", eligMode.getDeficitRateFlag());
		TradeRequests.sendDefault(biz, networkHandler);
	}

	/**
	 * Proceeds to the order through the callback given at construction.
	 */
	@Override
	public void entruest() {
		entruestCallback.goEntruest();
	}

	/**
	 * Stores the session in clientInfo, which buildOperTip reads for the client name and id, so
	 * the assignment must come first. Returns the sendDefault id used to match the 28033 reply.
	 */
	private int requestOperation() {
		clientInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientInfo.isSpecialAccount()) {
			biz = new BizDataPacket(103, 28033);
		} else if (clientInfo.isMargin()) {
			biz = new BizDataPacket(112, 28033);
		}
		if (CommonUtils.isConfigValueEmptyH()) {
			// businsys_type,业务系统类型
			biz.insertString("businsys_type", "6");
		}
		biz.insertString("instr_batch_no", instrBatchNo);
		biz.insertString("oper_info", buildOperTip());
		return TradeRequests.sendDefault(biz, networkHandler);
	}

	/**
	 * Under isConfigValueEmptyH, a high-risk product gives a warning that names the client and
	 * product; otherwise only a risk-mismatch note is added. In other configurations one line is
	 * added for each flag equal to "0", so term "0" and risk "0" give two lines. An empty result
	 * under isConfigValueEmptyH becomes a fixed all-matched sentence.
	 */
	private String buildOperTip() {
		StringBuffer sBuffer = new StringBuffer();
		if (CommonUtils.isConfigValueEmptyH()) {
			if (eligMode.getCorpRiskLevel().equals("5")
					|| ((Integer.parseInt(eligMode.getCorpRiskLevel())) > 4)) {
				String stockCode = eligMode.getStockCode();
				String stockName = eligMode.getFundName()
						+ eligMode.getStockName()
						+ eligMode.getProdName();
				sBuffer.append("尊敬的客户"
						+ clientInfo.getClientName()
						+ "（客户号"
						+ clientInfo.getClientId()
						+ "）您购买的产品"
						+ stockName + "(" + stockCode + ")或服务的风险等级为"
						+ "高风险，请谨慎投资");
			} else {
				if (eligMode.getRiskFlag().equals("0")) {
					sBuffer.append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。\n");
				}
			}
		} else {
			if (eligMode.getTermFlag().equals("0")) {
				sBuffer.append("已向客户揭示投资周期不匹配信息，经客户确认同意后继续委托。\n");
			}
			if (eligMode.getRiskFlag().equals("0")) {
				sBuffer.append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。\n");
			}
			if (eligMode.getInvestKindFlag().equals("0")) {
				sBuffer.append("已向客户揭示投资品种不匹配信息，经客户确认同意后继续委托。\n");
			}
			if (eligMode.getDeficitRateFlag().equals("0")) {
				sBuffer.append("已向客户揭示亏损率不匹配信息，经客户确认同意后继续委托。\n");
			}
		}
		if (CommonUtils.isConfigValueEmptyH()
				&& CommonUtils.isBlank(String.valueOf(sBuffer))) {
			return "投资品种全部匹配信息。";
		} else
			return String.valueOf(sBuffer);
	}

	/**
	 * Builds the code dialog and keeps its views in fields. The width is the screen width minus
	 * 50dp, so 1080px at 3x density gives 930px.
	 */
	private void showPhoneVerifyDialog() {
		DialogUtils.DialogParams params = new DialogUtils.DialogParams();
		// 宽度：屏幕宽度 - 50dp
		params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50.0F);
		// 居中展示
		params.gravity = Gravity.CENTER;

		params.contentView = LayoutInflater.from(context).inflate(
				R.layout.phone_edit_layout, null);
		TextView phoneNum = (TextView) params.contentView
				.findViewById(R.id.phone_num);
		phoneNum.setText(mobilePhone);
		Button getCode = (Button) params.contentView
				.findViewById(R.id.get_code);
		Button check = (Button) params.contentView
				.findViewById(R.id.check_verification_Code);
		Button cancle = (Button) params.contentView
				.findViewById(R.id.cancel_btn);
		codeInput = (EditText) params.contentView.findViewById(R.id.code_num);
		phoneLayout = (LinearLayout) params.contentView
				.findViewById(R.id.phone_layout);
		alertInfo = (TextView) params.contentView
				.findViewById(R.id.alert_info);

		// 绑定监听
		getCode.setOnClickListener(this);
		check.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// 创建对话框
		verifyDialog = DialogUtils.createDialog(context, params);
		verifyDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_code) {
			phoneLayout.setVisibility(View.VISIBLE);
			alertInfo.setVisibility(View.GONE);
			requestVerifyCode((Button) v);
		} else if (v.getId() == R.id.check_verification_Code) {
			submitVerifyCode();
		} else if (v.getId() == R.id.cancel_btn) {
			verifyDialog.dismiss();
		}
	}

	/**
	 * The countdown length comes from reg_protect_time. A blank, non-integer or "0" value falls
	 * back to 30, so "abc" gives 30 and "60" gives 60. The button animation starts before the
	 * 28458 request is sent.
	 */
	private void requestVerifyCode(Button getCode) {
		String value = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");
		if (CommonUtils.isBlank(value) || !CommonUtils.isIntegerString(value) || value.equals("0")) {
			value = "30";
		}
		DetailListBuilder.runAnimation(getCode, Integer.parseInt(value), true);
		ClientSession clientInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientInfo.isSpecialAccount()) {
			biz = new BizDataPacket(103, 28458);
		} else if (clientInfo.isMargin()) {
			biz = new BizDataPacket(112, 28458);
		}
		biz.insertString("sms_busin_name", "001");
		TradeRequests.sendDefault(biz, networkHandler);
	}

	@Override
	public void queryPhone() {
		ClientSession clientInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket biz = null;
		if (clientInfo.isSpecialAccount()) {
			biz = new BizDataPacket(103, 415);
		} else if (clientInfo.isMargin()) {
			biz = new BizDataPacket(112, 415);
		}
		TradeRequests.sendDefault(biz, networkHandler);
	}

	private void submitVerifyCode() {
		// Shows the input row again and hides any earlier notice, then rejects a blank or
		// whitespace-only code with a toast before 28038 is sent.
		phoneLayout.setVisibility(View.VISIBLE);
		alertInfo.setVisibility(View.GONE);
		String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(code.trim())) {
			ToastUtil.showToastById(R.string.hs_trade_yzm_input_err);
			return;
		}
		BizDataPacket biz = null;
		ClientSession clientInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientInfo.isSpecialAccount()) {
			biz = new BizDataPacket(103, 28038);
		} else if (clientInfo.isMargin()) {
			biz = new BizDataPacket(112, 28038);
		}
		biz.insertString("auth_check_code", code);
		TradeRequests.sendDefault(biz, networkHandler);
	}

	public String getEnEligBusiKind() {
		// Returns null until setEnEligBusiKind has been called.
		return enEligBusiKind;
	}

	@Override
	public void setEnEligBusiKind(String enEligBusiKind) {
		this.enEligBusiKind = enEligBusiKind;
	}
}
