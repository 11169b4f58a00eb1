/*
 * Shows an appropriateness confirmation document for the current session's account, fills a
 * configured HTML template with eligibility results and risk-quiz values, and submits the signed
 * text to the trading backend. initData reads the intent extras and the static
 * stockEligPrincipleProcess, then picks the template key and title by type. The sign button sends
 * either the 126 request (isInside) or the 28033 request, and networkHandler advances the shared
 * process before closing. The caller must set stockEligPrincipleProcess before launching, and a
 * real finish clears it. For type 2, finish shows a dialog instead until resultSubmitted is set.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class AjzqAppropriatenessMatchActivity extends AbstractTradeActivity {

	private TextView accountNameView;
	private TextView accountFundView;
	private TextView titleView;
	private TextView contentView;
	private Button signButton;
	/**
	 * Page kind read from the intent (0, 1 or 2, as described in initData); it selects the
	 * template, the title, the mismatch wording and the closing behaviour.
	 */
	private int type;
	private String score = "";
	private String riskLevelName = "";
	/**
	 * Static hand-off from the launching flow. It is read in initData, used when sending and after
	 * replies, and set to null on a real finish.
	 */
	public static AppropriatenessMatchProcess stockEligPrincipleProcess;
	private EligibilityResult eligibilityInfo;
	private boolean isInside;
	/**
	 * Raw HTML template after placeholder replacement. It is rendered into contentView and also
	 * sent, unrendered, in both requests.
	 */
	private String confirmText;
	private String freezeTime;
	private String eligAgreeType;
	private String eligBusiKind;
	private String customTitle;
	private String companyName = "";
	/**
	 * Set before every intentional close, so that the type-2 finish override lets the page close
	 * instead of showing the dialog again.
	 */
	private boolean resultSubmitted;
	
	@Override
	protected void onSetContentView(Context context,
			ViewGroup container) {
		View.inflate(context, R.layout.appropriateness_match_layout,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		initView();
		initData();
	}

	public void initView() {

		accountNameView = (TextView) findViewById(R.id.account_name);
		accountFundView = (TextView) findViewById(R.id.account_fund);

		titleView = (TextView) findViewById(R.id.title);

		contentView = (TextView) findViewById(R.id.content);

		signButton = (Button) findViewById(R.id.sign_btn);
		signButton.setOnClickListener(signClickListener);

		// One preference string holds both values; AccountUtils.parseParam extracts the "time" and
		// "name" entries from it.
		final String companyAndFreezeTime = ConfigManager2.getInstance()
				.getPreferences()
				.getString("eligbility_protocol_company_and_freezetime");
		freezeTime = AccountUtils.parseParam(companyAndFreezeTime, "time");
		companyName = AccountUtils.parseParam(companyAndFreezeTime, "name");

	}

	public void initData() {

		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		accountFundView.setText(clientSession.getFundAccount());
		accountNameView.setText(clientSession.getClientName());
		// A missing "type" extra defaults to 0, the match-result page. score and riskLevelName may
		// be null when their extras are absent; the template method checks them with
		// TextUtils.isEmpty.
		type = getIntent().getIntExtra("type", 0);
		score = getIntent().getStringExtra("total");
		isInside = getIntent().getBooleanExtra("isInside", false);
		riskLevelName = getIntent().getStringExtra("riskLevelName");
		eligAgreeType = getIntent().getStringExtra("eligAgreeType");

		// Without a process, eligibilityInfo stays null and the template only gets the company,
		// score and risk-level replacements.
		if (stockEligPrincipleProcess != null) {
			eligibilityInfo = stockEligPrincipleProcess.getEligResult();
			eligBusiKind = stockEligPrincipleProcess.getEnEligBusiKind();
		}

		// type: 0 = match result, 1 = mismatch warning, 2 = risk assessment notice
		if (type == 0) {
			confirmText = initMathResultConfrim("appropriateness_principle_result_confirm");
		} else if (type == 1) {
			confirmText = initMathResultConfrim("appropriateness_principle_waring_confirm");
		} else if (type == 2) {
			confirmText = initMathResultConfrim("appropriateness_principle_inform_confirm");
		}

		if (type == 0) {
			customTitle = "适当性匹配结果确认书";
		} else if (type == 1) {
			// For the mismatch warning, the title wording depends on
			// CommonUtils.isConfigValueEmpty().
			if (CommonUtils.isConfigValueEmpty()) {
				customTitle = "不适当警示确认书";
			} else {
				customTitle = "产品或服务不适当警示确认书";
			}
		} else if (type == 2) {
			customTitle = "投资者风险承受能力评估结果告知函";
		}
		titleView.setText(customTitle);

		// For types 0 and 1, freezeTime is parsed as an int and passed to
		// DetailListBuilder.runAnimation on the button. The risk notice instead gets its colour
		// and is enabled at once.
		if (type != 2) {
			DetailListBuilder.runAnimation(signButton,
					Integer.parseInt(freezeTime), true);
		} else {
			signButton.setBackgroundColor(ThemeColors
					.getColor(R.color.common_f24957));
			signButton.setEnabled(true);
		}

		// Only the displayed copy is rendered from HTML; the requests still use the raw
		// confirmText.
		contentView.setText(Html.fromHtml(confirmText));
	}

	/**
	 * Loads the template text for the given preference key and returns it with placeholders
	 * filled. Empty eligibility values are shown as the fixed empty marker. A flag equal to "1"
	 * yields the match text; otherwise type 1 gets a mismatch sentence with an explanation and
	 * other types get the short mismatch word. Example: risk flag "0" on type 1 fills
	 * {risk_level_match_result} with the long warning, while on type 0 it gets only the short
	 * word.
	 */
	public String initMathResultConfrim(String key) {
		String content = ConfigManager2.getInstance().getPreferences()
				.getString(key);

		if (eligibilityInfo != null) {
			// Stock, fund and product names are concatenated, so whichever ones the result fills
			// appear together in {stock_name}.
			content = content
					.replace("{stock_name}",
							eligibilityInfo.getStockName()
									+ eligibilityInfo.getFundName()
									+ eligibilityInfo.getProdName())
					.replace("{stock_code}", eligibilityInfo.getStockCode())
					.replace(
							"{prodrisk_level_name}",
							TextUtils.isEmpty(eligibilityInfo
									.getProdriskLevelName()) ? "空"
									: eligibilityInfo.getProdriskLevelName())
					.replace(
							"{corp_risk_level_name}",
							TextUtils.isEmpty(eligibilityInfo
									.getCorpRiskLevelName()) ? "空"
									: eligibilityInfo.getCorpRiskLevelName());

			if (eligibilityInfo.getRiskFlag().equals("1")) {
				content = content.replace("{risk_level_match_result}", "匹配");
			} else {
				if (type == 1) {
					content = content
							.replace("{risk_level_match_result}",
									"不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
				} else {
					content = content.replace("{risk_level_match_result}",
							"不匹配");
				}

			}

			content = content
					.replace(
							"{prod_term}",
							TextUtils.isEmpty(eligibilityInfo.getProdTerm()) ? "空"
									: eligibilityInfo.getProdTerm())
					.replace(
							"{en_invest_term}",
							TextUtils
									.isEmpty(eligibilityInfo.getEnInvestTerm()) ? "空"
									: eligibilityInfo.getEnInvestTerm());
			if (eligibilityInfo.getTermFlag().equals("1")) {
				content = content.replace("{term_match_result}", "匹配");
			} else {
				if (type == 1) {
					content = content
							.replace("{term_match_result}",
									"不匹配，该项投资可能无法满足您/贵机构预期的流程动性需求或导致其他额外风险。");
				} else {
					content = content.replace("{term_match_result}", "不匹配");
				}
			}

			content = content
					.replace(
							"{finance_type_name}",
							TextUtils.isEmpty(eligibilityInfo.getFinanceType()) ? "空"
									: eligibilityInfo.getFinanceType())
					.replace(
							"{en_invest_kind}",
							TextUtils
									.isEmpty(eligibilityInfo.getEnInvestKind()) ? "空"
									: eligibilityInfo.getEnInvestKind());
			if (eligibilityInfo.getInvestKindFlag().equals("1")) {
				content = content.replace("{kind_match_result}", "匹配");
			} else {
				if (type == 1) {
					content = content
							.replace("{kind_match_result}",
									"不匹配，该项投资与您/贵机构的目标投资品种不一致。");
				} else {
					content = content.replace("{kind_match_result}", "不匹配");
				}
			}

			content = content
					.replace(
							"{max_deficit_rate}",
							TextUtils
									.isEmpty(eligibilityInfo.getMaxDeficitRate()) ? "空"
									: eligibilityInfo.getMaxDeficitRate())
					.replace(
							"{en_maxdeficit_rate}",
							TextUtils.isEmpty(eligibilityInfo
									.getEnMaxdeficitRate()) ? "空"
									: eligibilityInfo.getEnMaxdeficitRate());
			if (eligibilityInfo.getDeficitRateFlag().equals("1")) {
				content = content.replace(
						"{deficit_rate_match_result}", "匹配");
			} else {
				if (type == 1) {
					content = content.replace("{deficit_rate_match_result}",
							"不匹配，该项投资与您/贵机构的最大亏损率不一致。");
				} else {
					content = content.replace(
						"{deficit_rate_match_result}", "不匹配");
				}
			}

			// The overall result is a match only when all four flags equal "1". For example, risk,
			// kind and deficit "1" with term "0" gives a mismatch.
			if (eligibilityInfo.getDeficitRateFlag().equals("1")
					&& eligibilityInfo.getRiskFlag().equals("1")
					&& eligibilityInfo.getTermFlag().equals("1")
					&& eligibilityInfo.getInvestKindFlag().equals("1")) {
				content = content.replace("{match_result}", "匹配");
			} else {
				content = content.replace("{match_result}", "不匹配");
			}
		}

		// These replacements apply whether or not eligibilityInfo exists. An empty score or risk
		// level leaves its placeholder text in place.
		content = content.replace("{company_name}", companyName);
		if (!TextUtils.isEmpty(score)) {
			content = content.replace("{score}", score);
		}
		if (!TextUtils.isEmpty(riskLevelName)) {
			content = content.replace("{question_risk_level_name}",
					riskLevelName);
		}
		return content;
	}

	View.OnClickListener signClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.sign_btn) {
				// isInside pages register the agreement through markInside; all others go through
				// mark28033.
				if (isInside) {
					markInside();
				} else {
					// In this configuration, tapping sign on the risk notice sends nothing, so the
					// page can only be left through finish and its dialog.
					if(CommonUtils.isConfigValueEmptyH()&&type == 2){
						return;
					}
					mark28033();
				}
			}
		}

	};

	/**
	 * Builds a packet whose first argument depends on whether the session is a special or a margin
	 * account. It carries the agreement type, the business kind from the process, and the title
	 * followed by the raw confirmText. The reply is recognised in networkHandler by function id
	 * 126.
	 */
	public void markInside() {
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		BizDataPacket bizDataPacket = null;
		if (clientSession.isSpecialAccount()) {
			bizDataPacket = new BizDataPacket(103, 126);
		} else if (clientSession.isMargin()) {
			bizDataPacket = new BizDataPacket(112, 126);
		}
		bizDataPacket.insertString("elig_agree_type", eligAgreeType);
		final String title = titleView.getText().toString();
		bizDataPacket.insertString("en_elig_busi_kind", eligBusiKind);
		bizDataPacket.insertString("registe_content", title + confirmText);
		RequestHelper.sendRequest(bizDataPacket, networkHandler);
	}

	/**
	 * Sends the signed document with function id 28033, adding the process's batch number when a
	 * process exists. The reply is handled in networkHandler.
	 */
	public void mark28033() {
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		BizDataPacket bizDataPacket = null;
		if (clientSession.isSpecialAccount()) {
			bizDataPacket = new BizDataPacket(103, 28033);
		} else if (clientSession.isMargin()) {
			bizDataPacket = new BizDataPacket(112, 28033);
		}
		if (stockEligPrincipleProcess != null) {
			bizDataPacket.insertString("instr_batch_no",
					stockEligPrincipleProcess.getInstrBatchNo());
		}

		final String title = titleView.getText().toString();
		// Under this configuration, the process's buildUnmatchInfo() is also inserted as oper_info
		// before the insert below.
		if(CommonUtils.isConfigValueEmptyH() && stockEligPrincipleProcess != null){
			bizDataPacket.insertString("oper_info",stockEligPrincipleProcess.buildUnmatchInfo());
		}
		// This variant adds the investor name, fund account, the current time formatted by
		// CommonUtils and the displayed plain content. Both variants append a checksum computed
		// over the bytes of title plus the raw confirmText, not over the displayed text.
		if (CommonUtils.isConfigValueEmpty()) {
			bizDataPacket.insertString("oper_info", title
					+ "\n投资者姓名:" + clientSession.getClientName() + "\n" + "资金账号:"
					+ clientSession.getFundAccount() + "\n签署时间:"
					+ CommonUtils.formatTimestamp(System.currentTimeMillis())
					+ "\n" + contentView.getText().toString() + ","
					+ AccountUtils.checksum((title + confirmText).getBytes()));
		} else {
			bizDataPacket.insertString("oper_info", title + confirmText
					+ AccountUtils.checksum((title + confirmText).getBytes()));
		}
		RequestHelper.sendRequest(bizDataPacket, networkHandler);
	}

	/**
	 * Handles replies to both requests; errorResult does nothing, so a failed request leaves the
	 * page open.
	 */
	Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event == null) {
				return;
			}
			if (event.getFunctionId() == 28033) {
				// Only the match and mismatch pages advance the process. Depending on the
				// "app_type" preference, they either request a mobile number or go to the next
				// step; a type-2 reply just closes.
				if (type == 0 || type == 1) {
					if (ConfigManager2.getInstance().getPreferences()
							.getString("app_type").equals("sxzq")) {
						if (stockEligPrincipleProcess != null)
							stockEligPrincipleProcess.requestMobileNo();
					} else {
						if (stockEligPrincipleProcess != null)
							stockEligPrincipleProcess.goNext();
					}
				}

				// Must be set before finish; otherwise a type-2 page would open the dialog instead
				// of closing.
				resultSubmitted = true;
				finish();

			} else if (event.getFunctionId() == 126) {
				// An inside registration asks the process to run its eligibility check again, then
				// closes.
				if (stockEligPrincipleProcess != null)
					stockEligPrincipleProcess.requestEligCheck();
				resultSubmitted = true;
				finish();
			}
		}
	};

	// The risk assessment notice asks before closing unless the result was submitted.
	@Override
	public void finish() {
		// Clearing the static process after the real finish keeps a stale process from reaching
		// the next page that opens.
		if (type == 2 && !resultSubmitted) {
			showDialog();
		} else {
			super.finish();
			stockEligPrincipleProcess = null;
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return customTitle;
	}

	/**
	 * The positive button does nothing and leaves the page open. The negative button closes the
	 * page for real, which clears the process, then opens the function "1-21-4-27-1" with its
	 * configured caption as the title.
	 */
	public void showDialog() {
		String promptContent = getString(R.string.hs_trade_is_adjust_risk_test_result);
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(promptContent)
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton("重新评测",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Setting this first makes the following finish call close the
								// page instead of showing this dialog again.
								resultSubmitted = true;
								finish();
								Intent intent = new Intent();
								intent.putExtra("title",ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-4-27-1"));
								ActivityRouter.openActivity(
										AjzqAppropriatenessMatchActivity.this,
										"1-21-4-27-1", intent);
							}
						}).create().show();

	}
}
