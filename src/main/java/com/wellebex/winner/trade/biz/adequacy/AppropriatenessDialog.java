/*
 * Shows the current account an appropriateness document filled from config templates and lets the
 * user sign it. The constructor loads the sign-button time and company name. setup() must then
 * supply the callback, mode and agreement flag before the dialog is first shown, because onCreate
 * runs bindViews once and reads them there. bindViews picks the template by mode, fills its
 * placeholders through fillTemplate and renders it as HTML. A sign tap sends either an agreement
 * packet (function 126) or a confirmation packet (function 28033), and networkHandler answers each
 * reply by asking the callback for the next step and dismissing.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class AppropriatenessDialog extends Dialog implements View.OnClickListener {

	private TextView headerView;
	private TextView accountNameView;
	private TextView accountFundView;
	private TextView titleView;
	private TextView contentView;
	private Button signButton;

	private String eligBusiKind;
	private String agreeType;

	/**
	 * 0 selects the result-confirmation template and title, 1 the unsuitability warning; in
	 * fillTemplate, 1 also swaps the short mismatch text for a longer warning sentence.
	 */
	private int mode;
	/**
	 * Sign-button time from the protocol config; bindViews passes it through Integer.parseInt, so
	 * a missing or non-numeric value throws there.
	 */
	private String validTime;
	private String titleText;
	private String confirmText;
	private String score = "";
	private String questionRiskLevelName = "";
	


	/**
	 * Fetched from the callback in bindViews before the template is filled; when it is null, only
	 * the company, score and question-risk-level placeholders are replaced.
	 */
	private EligibilityResult matchInfo;

	private ClientSession accountInfo;

	private EligibilityCheck matchCallback;

	private String companyName = "";
	/**
	 * True sends the agreement (126) on sign, false the confirmation (28033).
	 */
	private boolean needsAgreement;

	public AppropriatenessDialog(Context context) {
		super(context, R.style.widget_dialog);
		// Loaded here so validTime and companyName are set before onCreate calls bindViews.
		loadProtocolInfo();
	}

	public void setup(EligibilityCheck callback, int mode, boolean needsAgreement) {
		this.mode = mode;
		this.needsAgreement = needsAgreement;
		this.matchCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxzq_appropriateness_match_layout);
		findViewById(R.id.back).setOnClickListener(this);
		headerView = (TextView) findViewById(R.id.header);
		accountNameView = (TextView) findViewById(R.id.account_name);
		accountFundView = (TextView) findViewById(R.id.account_fund);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		signButton = (Button) findViewById(R.id.sign_btn);
		signButton.setOnClickListener(this);
		bindViews();

		if (getWindow() != null) {
			// -1 for both sides is MATCH_PARENT, giving a full-screen dialog, and a dim amount of
			// 0 leaves the screen behind undimmed.
			getWindow().setLayout(-1, -1);
			getWindow().setDimAmount(0);
		}
		
		this.setCanceledOnTouchOutside(false);
	}

	private void loadProtocolInfo() {
		String timeAndCompanyInfo = ConfigManager2
				.getInstance().getPreferences()
				.getString("eligbility_protocol_company_and_freezetime");
		// One config string holds both values, and extractValue takes the one stored under each
		// key.
		validTime = AccountUtils.extractValue(timeAndCompanyInfo, "time");
		companyName = AccountUtils.extractValue(timeAndCompanyInfo, "name");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			dismiss();
		} else if (v.getId() == R.id.sign_btn) {
			// Taps that ClickUtils reports as fast within 500 ms are dropped, so a double tap does
			// not submit twice.
			if (ClickUtils.isFastClick(R.id.sign_btn, 500L)) {  
            	return;  
            }  
			
				if (needsAgreement) {
					submitAgreement();
				} else {
					submitConfirmation();
				}
		}
	}

	private void bindViews() {
		accountInfo = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession();

		accountFundView.setText(accountInfo.getFundAccount());
		accountNameView.setText(accountInfo.getClientName());

		if (matchCallback != null) {
			matchInfo = matchCallback.getMode();
		}
		// Any mode other than 0 or 1 leaves both texts null, so the title is blank and no content
		// is set.
		if (mode == 0) {
			confirmText = fillTemplate("appropriateness_principle_result_confirm");
			titleText = "适当性评估结果确认书";
		} else if (mode == 1) {
			confirmText = fillTemplate("appropriateness_principle_waring_confirm");
			titleText = "产品或服务不适当警示及投资者确认书";
		}
		headerView.setText(titleText);
		titleView.setText(titleText);
		DetailListBuilder.runAnimation(signButton,
				Integer.parseInt(validTime), true);

		if (!TextUtils.isEmpty(confirmText)) {
			contentView.setText(Html.fromHtml(confirmText));
		}
	}

	/**
	 * Replaces each {placeholder} in the config template with String.replace, which swaps every
	 * occurrence; an empty value becomes the literal fallback text, e.g. an empty stock code turns
	 * {stock_code} into that fallback rather than a blank.
	 */
	private String fillTemplate(String configKey) {
		String confirmText = ConfigManager2.getInstance().getPreferences()
				.getString(configKey);

		if (matchInfo != null) {
			// {stock_name} gets the stock, fund and product names joined with no separator.
			confirmText = confirmText
					.replace("{stock_name}", matchInfo.getStockName() + matchInfo.getFundName()+ matchInfo.getProdName());
			confirmText = confirmText.replace(
					"{stock_code}",
					TextUtils.isEmpty(matchInfo.getStockCode()) ? "空"
							: matchInfo.getStockCode());
			confirmText = confirmText.replace(
					"{prodrisk_level_name}",
					TextUtils.isEmpty(matchInfo.getProdriskLevelName()) ? "空"
							: matchInfo.getProdriskLevelName());
			confirmText = confirmText.replace(
					"{corp_risk_level_name}",
					TextUtils.isEmpty(matchInfo.getCorpRiskLevelName()) ? "空"
							: matchInfo.getCorpRiskLevelName());
			confirmText = confirmText.replace(
					"{client_name}",
					TextUtils.isEmpty(accountInfo.getClientName()) ? "空"
							: accountInfo.getClientName());
			confirmText = confirmText.replace(
					"{client_id}",
					TextUtils.isEmpty(accountInfo.getFundAccount()) ? "空"
							: accountInfo.getFundAccount());

			// Each of the four flag checks works the same way: "1" writes the match text, anything
			// else the mismatch text, long in mode 1 and short in mode 0; a null flag counts as a
			// mismatch.
			if ("1".equals(matchInfo.getRiskFlag())) {
				confirmText = confirmText.replace("{risk_level_match_result}",
						"匹配");
			} else {
				if (mode == 1) {
					confirmText = confirmText.replace("{risk_level_match_result}",
							"不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
				} else {
					confirmText = confirmText
							.replace("{risk_level_match_result}", "不匹配");
				}

			}
			confirmText = confirmText.replace(
					"{prod_term}",
					TextUtils.isEmpty(matchInfo.getProdTerm()) ? "空"
							: matchInfo.getProdTerm());
			confirmText = confirmText.replace(
					"{en_invest_term}",
					TextUtils.isEmpty(matchInfo.getEnInvestTerm()) ? "空"
							: matchInfo.getEnInvestTerm());

			if ("1".equals(matchInfo.getTermFlag())) {
				confirmText = confirmText.replace("{term_match_result}", "匹配");
			} else {
				if (mode == 1) {
					confirmText = confirmText.replace("{term_match_result}",
							"不匹配，该项投资可能无法满足您/贵机构预期的流程动性需求或导致其他额外风险。");
				} else {
					confirmText = confirmText
							.replace("{term_match_result}", "不匹配");
				}

			}
			confirmText = confirmText
					.replace(
							"{finance_type_name}",
							TextUtils.isEmpty(matchInfo.getFinanceType()) ? "空"
									: matchInfo.getFinanceType());
			confirmText = confirmText.replace(
					"{en_invest_kind}",
					TextUtils.isEmpty(matchInfo.getEnInvestKind()) ? "空"
							: matchInfo.getEnInvestKind());

			if ("1".equals(matchInfo.getInvestKindFlag())) {
				confirmText = confirmText.replace("{kind_match_result}", "匹配");
			} else {
				if (mode == 1) {
					confirmText = confirmText.replace("{kind_match_result}",
							"不匹配，该项投资与您/贵机构的目标投资品种不一致。");
				} else {
					confirmText = confirmText
							.replace("{kind_match_result}", "不匹配");
				}

			}
			confirmText = confirmText.replace(
					"{max_deficit_rate}",
					TextUtils.isEmpty(matchInfo.getMaxDeficitRate()) ? "空"
							: matchInfo.getMaxDeficitRate());
			confirmText = confirmText.replace(
					"{en_maxdeficit_rate}",
					TextUtils.isEmpty(matchInfo.getEnMaxdeficitRate()) ? "空"
							: matchInfo.getEnMaxdeficitRate());
			if ("1".equals(matchInfo.getDeficitRateFlag())) {
				confirmText = confirmText.replace(
						"{deficit_rate_match_result}", "匹配");
			} else {
				if (mode == 1) {
					confirmText = confirmText.replace(
							"{deficit_rate_match_result}", "不匹配，该项投资与您/贵机构的最大亏损率不一致。");
				} else {
					confirmText = confirmText.replace(
							"{deficit_rate_match_result}", "不匹配");
				}
			}

			// The overall result is a match only when all four flags are "1"; with risk, term and
			// kind at "1" but deficit at "0" it becomes a mismatch.
			if ("1".equals(matchInfo.getDeficitRateFlag())
					&& "1".equals(matchInfo.getRiskFlag())
					&& "1".equals(matchInfo.getTermFlag())
					&& "1".equals(matchInfo.getInvestKindFlag())) {
				confirmText = confirmText.replace("{match_result}", "匹配");
			} else {
				confirmText = confirmText.replace("{match_result}", "不匹配");
			}
		}

		confirmText = confirmText.replace("{company_name}", companyName);
		// These two placeholders are replaced only when the value is non-empty; otherwise the
		// braces stay in the text.
		if(!TextUtils.isEmpty(score)){
			confirmText = confirmText.replace("{score}", score);
		}
		if(!TextUtils.isEmpty(questionRiskLevelName)){
			confirmText = confirmText.replace("{question_risk_level_name}", questionRiskLevelName);
		}
		
		return confirmText;
	}

	/**
	 * Receives the replies to both submissions and tells them apart by function id.
	 */
	private Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent event = (INetworkEvent) msg.obj;
			if (event == null) {
				return;
			}
			// For the 28033 reply, when the CommonUtils check holds and mode is 0 or 1, the
			// callback starts the phone query if the 431 check has not passed and the config value
			// for cancelling the SMS code is "0", and otherwise goes to entruest; the dialog
			// closes in every 28033 case.
			if (event.getFunctionId() == 28033) {
				if (CommonUtils.isConfigValueEmptyC()) {
					if ((mode == 0 || mode == 1)) {
						// 431 为适当性查询的功能号
						if (matchCallback != null && !matchCallback.isCheckPassed(431)
								&& "0".equals(ConfigManager2
								.getInstance().getPreferences().getString("is_cancel_sms_verification_code"))) {
							if(matchCallback != null){
								matchCallback.queryPhone();
							}
						}else{
							if(matchCallback != null){
								matchCallback.entruest();
							}
						}
					}
				}
					dismiss();
				
			} else if (event.getFunctionId() == 126) {
				if(matchCallback != null){
					matchCallback.requestInstrBatchInfo();
				}
				dismiss();
			}
		}

		@Override
		public void errorResult() {

		}
	};

	private void submitAgreement() {
		BizDataPacket packet = null;
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		// Special accounts are checked before margin, so an account flagged as both uses 103; an
		// account that is neither builds no packet and the tap sends nothing.
		if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 126);
		} else if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 126);
		}
		if (packet != null) {
			packet.insertString("elig_agree_type", agreeType);
			String title = titleView.getText().toString();

			packet.insertString("en_elig_busi_kind", eligBusiKind);
			// The registered content is the title followed by the filled template text before HTML
			// rendering.
			packet.insertString("registe_content", title + confirmText);
			TradeRequests.sendDefault(packet, networkHandler);
		}
	}

	private void submitConfirmation() {
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		BizDataPacket packet = null;
		if (clientSession.isSpecialAccount()) {
			packet = new BizDataPacket(103, 28033);
		} else if (clientSession.isMargin()) {
			packet = new BizDataPacket(112, 28033);
		}
		if (packet != null) {
			if (matchCallback != null) {
				// The batch number comes from the callback; businsys_type 6 is added only when the
				// stock info is in mode 2.
				packet.insertString("instr_batch_no",
						matchCallback.getInstrBatcNo());
				MatchResult result = matchCallback.getStockInfo();
				if (result != null) {
					if (result.getMode() == 2) {
						packet.insertString("businsys_type", "6");
					} 
				}
			}
			String title = titleView.getText().toString();
			// oper_info carries the plain title and text, a comma, then AccountUtils.encodeBytes
			// of the same text's bytes in the platform default charset.
			packet.insertString("oper_info", title + confirmText + ","
					+ AccountUtils.encodeBytes((title + confirmText).getBytes()));
			TradeRequests.sendDefault(packet, networkHandler);
		}
	}

}
