/*
 * Shows one of four suitability documents to the signed-in client and records the client's
 * signature with the server, then lets a shared static AdequacyChecker continue or cancel the
 * pending step. initView reads a time limit and company name from config, and initData reads
 * intent extras to pick the template and title and to fill in the eligibility data. Pressing the
 * sign button either sends request 28033 at once (outside), or first sends 28040 to get a batch
 * number and then 28033 (inside). The networkHandler chains the replies onward to request 126,
 * proceedEntruest or queryMobileNo. finish() cancels the checker and clears the static reference,
 * except for an unsigned type 2 notice, where it shows a dialog instead.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.content.Context;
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
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 证券--适当性匹配结果确认页面
 */
public class HtzqAppropriatenessMatchActivity extends AbstractTradeActivity {

	/**
	 * Shared with the code that opens this screen and read for eligibility data, batch number and
	 * business kind. finish() sets it to null after cancelling it, so every use here is guarded
	 * against null.
	 */
	public static AdequacyChecker stockEligPrincipleProcess;

	private TextView accountName, accountFund, titleView, contentView;
	private Button signButton;

	/**
	 * Document kind from the "type" extra: 0, 1, 2 or 3 picks the template, the title and the
	 * reply handling.
	 */
	private int sourceType;

	private String totalScore = "";

	private String riskLevelName = "";

	private String eligAgreeType;

	/**
	 * From the "isInside" extra. It picks the sign flow (28040 then 28033 then 126, or 28033
	 * alone) and hides the term and deficit-rate placeholders.
	 */
	private boolean inside;

	private String companyName = "";

	private String customTitle;

	private EligibilityResult eligInfo;

	private String resultContent;

    private String batchNo;

    /**
     * Handles replies to every request sent here, branching on function id. Each branch either
     * moves the flow to the next request or calls proceedEntruest and closes the screen.
     */
    Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event == null) {
				return;
			}
			// Reply to the signature record sent by mark28033.
			if(event.getFunctionId() == 28033){
			    // Type 3 goes on at once whether inside or not. finished is set so that finish()
			    // closes the screen rather than showing the notice dialog.
			    if(sourceType == 3){
			        if (stockEligPrincipleProcess != null) {
			            stockEligPrincipleProcess.proceedEntruest();
			        }
			        finished = true;
			        finish() ;
			        return;
			    }
			    
				if (sourceType == 0
						|| sourceType == 1) {
					// When either config check holds, the "is_cancel_sms_verification_code"
					// preference decides between asking for the mobile number and going straight
					// on. Otherwise the flow goes straight on.
					if ((CommonUtils.isConfigValueEmptyE() && !inside) || CommonUtils.isConfigValueEmptyC()) {
						if (ConfigManager2.getInstance().getPreferences().getString("is_cancel_sms_verification_code")
								.equals("0")) {
							if (stockEligPrincipleProcess != null) {
								stockEligPrincipleProcess.queryMobileNo();
							}
						} else {
							// Inside still needs the request-126 record. Its reply is what
							// proceeds and closes the screen.
							if (inside) {
		                        markInside();
							} else {
								if (stockEligPrincipleProcess != null) {
									stockEligPrincipleProcess.proceedEntruest();
								}
							}
						}
					} else {
						if (inside) {
                            markInside();
						} else {
							if (stockEligPrincipleProcess != null) {
								stockEligPrincipleProcess.proceedEntruest();
							}
						}
					}
				}
				// Inside, the screen stays open until the 126 reply arrives. Type 2 outside
				// reaches here without calling the checker and simply closes.
				if (!inside) {
				    finished = true;
					finish();
				}
				
	        }else if(event.getFunctionId() == 809802){
				if (stockEligPrincipleProcess != null) {
	                stockEligPrincipleProcess.proceedEntruest();
	            }
	            // finished is not set here, so for type 2 this finish() shows the notice dialog
	            // instead of closing.
	            finish();
	        }else if(event.getFunctionId() == 28040){
	            // Reply to the 28040 request from applyFontScale. Its "instr_batch_no" is kept in
	            // batchNo, which mark28033 uses on the inside path.
	            BizDataPacket result = new BizDataPacket(event.getMessageBody());
                batchNo = result.getString("instr_batch_no");
                mark28033();
	        }else if(event.getFunctionId() == 126){
	            if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.proceedEntruest();
                }
	            finished = true;
	            finish();
			}
		}

		@Override
		public void errorResult() {
			if (stockEligPrincipleProcess != null) {
				stockEligPrincipleProcess.cancelEntruest();
			}
		}

	};

	View.OnClickListener signClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.sign_btn) {
				// Inside has no batch number from the checker, so it first asks the server for one
				// through request 28040.
				if (inside) {
					applyFontScale();
				} else {
				    mark28033();
				}
			}
		}
	};

	@Override
	protected void onSetContentView(Context ctx, ViewGroup viewParent) {
		View.inflate(ctx, R.layout.appropriateness_match_layout,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		initView();
		initData();
	}

	public void initView() {
		accountName = (TextView) findViewById(R.id.account_name);
		accountFund = (TextView) findViewById(R.id.account_fund);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		signButton = (Button) findViewById(R.id.sign_btn);
		signButton.setOnClickListener(signClickListener);
		// One config string carries both the time limit and the company name, split by key through
		// AccountUtils.getValueByKey.
		String eligStockContent = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
		// initData parses this with Integer.parseInt for every type except 2, so it must be a
		// decimal integer string.
		timeLimit = AccountUtils.getValueByKey(eligStockContent, "time");
		companyName = AccountUtils.getValueByKey(eligStockContent, "name");
	}

	private String timeLimit;

	public void initData() {
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		accountFund.setText(clientSession.getFundAccount());
		accountName.setText(clientSession.getClientName());

		// A missing "total" or "riskLevelName" extra gives null, and initMathResultConfrim then
		// leaves those placeholders as they are.
		sourceType = getIntent().getIntExtra("type", 0);
		totalScore = getIntent().getStringExtra("total");
		inside = getIntent().getBooleanExtra("isInside", false);
		riskLevelName = getIntent().getStringExtra("riskLevelName");
		eligAgreeType = getIntent().getStringExtra("eligAgreeType");

		// Defaults to one more than the type. For example, type 0 gives "1" and type 3 gives "4".
		if (AccountUtils.isEmpty(eligAgreeType)) {
			eligAgreeType = String.valueOf(sourceType + 1);
		}

		// Must run before the template is built, because initMathResultConfrim only fills product
		// placeholders when eligInfo is set.
		if (stockEligPrincipleProcess != null) {
			eligInfo = stockEligPrincipleProcess.getEligData();
		}

		if (sourceType == 0) {
			resultContent = initMathResultConfrim("appropriateness_principle_result_confirm");
		} else if (sourceType == 1) {
			resultContent = initMathResultConfrim("appropriateness_principle_waring_confirm");
		} else if (sourceType == 2) {
			resultContent = initMathResultConfrim("appropriateness_principle_inform_confirm");
		}else if (sourceType == 3){
		    // Type 3 uses its config text as is, with no placeholder replacement.
		    resultContent = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_fund_info");
		}

		if (sourceType == 0) {
			customTitle = "适当性匹配结果确认书";
		} else if (sourceType == 1) {
			customTitle = "产品或服务不适当警示确认书";
		} else if (sourceType == 2) {
			customTitle = "投资者风险承受能力评估结果告知函";
		}else if(sourceType == 3){
		    customTitle = "基金投资者权益须知";
		}
		titleView.setText(customTitle);
		// For every type except 2, the button state is handed to runAnimation with the configured
		// time limit.
		if (sourceType != 2) {

			DetailListBuilder.runAnimation(signButton,
					Integer.parseInt(timeLimit), true);
		} else {
            // 告知函的按钮也调整状态为签署状态
			signButton.setBackgroundColor(ThemeColors.getColor(R.color.common_f24957));
			signButton.setEnabled(true);
		}
		// The template text is treated as HTML.
		contentView.setText(Html.fromHtml(resultContent));
	}

	/**
	 * Loads the template stored under key and replaces its placeholders. An empty product field
	 * becomes "空". Each flag equal to "1" gives the match text and blanks the matching warning.
	 * Otherwise, type 1 gets the long mismatch text plus a warning sentence, and other types get
	 * the short mismatch text with the warning placeholder left in place.
	 */
	public String initMathResultConfrim(String key) {
		String resultContent = ConfigManager2.getInstance().getPreferences()
				.getString(key);

		if (eligInfo != null) {
			// Stock, fund and product names are joined with no separator, and normally only one of
			// them is filled.
			String stockName = eligInfo.getStockName()
					+ eligInfo.getFundName();
			stockName = stockName + eligInfo.getProdName();
			resultContent = resultContent.replace("{stock_name}", stockName);
			resultContent = resultContent.replace("{stock_code}",
					eligInfo.getStockCode());
			resultContent = resultContent.replace(
					"{prodrisk_level_name}",
					TextUtils.isEmpty(eligInfo.getProdriskLevelName()) ? "空"
							: eligInfo.getProdriskLevelName());
			resultContent = resultContent.replace(
					"{corp_risk_level_name}",
					TextUtils.isEmpty(eligInfo.getCorpRiskLevelName()) ? "空"
							: eligInfo.getCorpRiskLevelName());
			if (eligInfo.getRiskFlag().equals("1")) {
				resultContent = resultContent.replace(
						"{risk_level_match_result}", "匹配");
				resultContent = resultContent.replace("{risk_level_warning}",
						"");
			} else {
				if (sourceType == 1) {
					resultContent = resultContent
							.replace("{risk_level_match_result}",
									"不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
					resultContent = resultContent
							.replace("{risk_level_warning}", "风险等级和产品或服务的风险等级不匹配,");
				} else {
					resultContent = resultContent.replace(
							"{risk_level_match_result}", "不匹配");
				}
			}

			// Term and deficit-rate placeholders are filled only outside. The inside template
			// keeps them, and the inside overall result ignores those flags.
			if (!inside) {
				resultContent = resultContent
						.replace("{prod_term}", TextUtils
								.isEmpty(eligInfo.getProdTerm()) ? "空"
								: eligInfo.getProdTerm());
				resultContent = resultContent
						.replace("{en_invest_term}",
								TextUtils
										.isEmpty(eligInfo.getEnInvestTerm()) ? "空"
										: eligInfo.getEnInvestTerm());
				if (eligInfo.getTermFlag().equals("1")) {
					resultContent = resultContent.replace(
							"{term_match_result}", "匹配");
					resultContent = resultContent.replace("{term_warning}", "");
				} else {
					if (sourceType == 1) {
						resultContent = resultContent
								.replace("{term_match_result}",
										"不匹配，该项投资可能无法满足您/贵机构预期的流程动性需求或导致其他额外风险。");
						resultContent = resultContent.replace("{term_warning}",
								"投资期限和产品或服务的投资期限不匹配,");
					} else {
						resultContent = resultContent.replace(
								"{term_match_result}", "不匹配");
					}
				}
			}
			resultContent = resultContent.replace(
					"{finance_type_name}",
					TextUtils.isEmpty(eligInfo.getFinanceType()) ? "空"
							: eligInfo.getFinanceType());
			resultContent = resultContent.replace(
					"{en_invest_kind}",
					TextUtils.isEmpty(eligInfo.getEnInvestKind()) ? "空"
							: eligInfo.getEnInvestKind());
			if (eligInfo.getInvestKindFlag().equals("1")) {
				resultContent = resultContent.replace("{kind_match_result}",
						"匹配");
				resultContent = resultContent.replace("{finance_type_warning}",
						"");
			} else {
				if (sourceType == 1) {
					resultContent = resultContent
							.replace("{kind_match_result}",
									"不匹配，该项投资与您/贵机构的目标投资品种不一致。");
					resultContent = resultContent.replace(
							"{finance_type_warning}", "投资品种和产品或服务的投资品种不匹配,");
				} else {
					resultContent = resultContent.replace(
							"{kind_match_result}", "不匹配");
				}
			}

			if (!inside) {
				resultContent = resultContent
						.replace("{max_deficit_rate}",
								TextUtils
										.isEmpty(eligInfo.getMaxDeficitRate()) ? "空"
										: eligInfo.getMaxDeficitRate());
				resultContent = resultContent
						.replace("{en_maxdeficit_rate}",
								TextUtils
										.isEmpty(eligInfo.getEnMaxdeficitRate()) ? "空"
										: eligInfo.getEnMaxdeficitRate());
				if (eligInfo.getDeficitRateFlag().equals("1")) {
					resultContent = resultContent.replace(
							"{deficit_rate_match_result}", "匹配");
					resultContent = resultContent.replace(
							"{max_deficit_rate_warning}", "");
				} else {
					if (sourceType == 1) {
						resultContent = resultContent.replace(
								"{deficit_rate_match_result}",
								"不匹配，该项投资与您/贵机构的最大亏损率不一致。");
						resultContent = resultContent
								.replace("{max_deficit_rate_warning}",
										"最大亏损率和产品或服务的最大亏损率不匹配,");
					} else {
						resultContent = resultContent.replace(
								"{deficit_rate_match_result}", "不匹配");
					}
				}
			}

			// Inside, the result is a mismatch if the risk or kind flag is "0". Outside, it is a
			// mismatch when any of the four flags is not "1". For example, risk "0", term "1",
			// kind "1" and deficit "1" reads as 不匹配.
			if (inside) {
				if (eligInfo.getInvestKindFlag().equals("0")
						|| eligInfo.getRiskFlag().equals("0")) {
					resultContent = resultContent.replace("{match_result}",
							"不匹配");
				} else {
					resultContent = resultContent.replace("{match_result}",
							"匹配");
				}
			} else {
				if (!(eligInfo.getDeficitRateFlag().equals("1")
						&& eligInfo.getRiskFlag().equals("1")
						&& eligInfo.getTermFlag().equals("1") && eligInfo
						.getInvestKindFlag().equals("1"))) {
					resultContent = resultContent.replace("{match_result}",
							"不匹配");
				} else {
					resultContent = resultContent.replace("{match_result}",
							"匹配");
				}
			}
		}

		// Done whether or not eligInfo is set. companyName comes from config in initView.
		resultContent = resultContent.replace("{company_name}", companyName);

		if (!TextUtils.isEmpty(totalScore)) {
			resultContent = resultContent.replace("{score}", totalScore);
		}

		if (!TextUtils.isEmpty(riskLevelName)) {
			resultContent = resultContent.replace("{question_risk_level_name}",
					riskLevelName);
		}
		return resultContent;
	}

	/**
	 * Records the signed document text with request 126. The account type picks the first packet
	 * number: 103 for a special account, 112 for margin. Its reply calls proceedEntruest and
	 * closes the screen.
	 */
	public void markInside() {
		ClientSession session = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		BizDataPacket biz = null;

		if (session.isSpecialAccount()) {
			biz = new BizDataPacket(103, 126);
		} else if (session.isMargin()) {
			biz = new BizDataPacket(112, 126);
		}

		biz.insertString("elig_agree_type", eligAgreeType);

		// The registered content is the displayed title followed directly by the filled template.
		String operInfo = titleView.getText().toString();
		operInfo = operInfo + resultContent;

		biz.insertString("en_elig_busi_kind", stockEligPrincipleProcess.getEnEligBusiKind());
		biz.insertString("registe_content", operInfo);

		RequestHelper.sendRequest(biz, networkHandler);
	}

    /**
     * Records the signature with request 28033, using the same account-type choice of packet
     * number as markInside.
     */
    public void mark28033() {
        ClientSession session = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession();
        BizDataPacket biz = null;

        if (session.isSpecialAccount()) {
            biz = new BizDataPacket(103, 28033);
        } else if (session.isMargin()) {
            biz = new BizDataPacket(112, 28033);
        }

        // Outside with a checker uses the checker's batch number. Otherwise it uses the one stored
        // from the 28040 reply.
        if(stockEligPrincipleProcess!= null && !inside){
            biz.insertString("instr_batch_no", stockEligPrincipleProcess.getBatchNo());
        }else{
            biz.insertString("instr_batch_no", batchNo);
        }
        
        String operInfo = titleView.getText().toString();
        if(sourceType == 3){
            // Type 3 sends a fixed statement followed by the encoded template. String.getBytes()
            // with no argument uses the platform default charset, which is UTF-8 on Android.
            operInfo = "本人/机构已阅读并签署《证券投资基金投资人权益须知》," + AccountUtils.encode(resultContent.getBytes());
            biz.insertString("oper_info", operInfo);
        }else{
            operInfo = operInfo + resultContent;
            // Other types send the plain text, a comma, then the encoding of that same text. For
            // example, title "T" and content "C" give "TC," followed by encode("TC").
            operInfo = operInfo + "," + AccountUtils.encode(operInfo.getBytes());
            biz.insertString("oper_info", operInfo);
        }

        RequestHelper.sendRequest(biz, networkHandler);
    }
    
    /**
     * Sends request 28040 with the exchange type, stock code and the four match flags from
     * eligInfo. The reply supplies the batch number and triggers mark28033.
     */
    private void applyFontScale() {
        ClientSession session = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession();
        BizDataPacket biz = null;

        if (session.isSpecialAccount()) {
            biz = new BizDataPacket(103, 28040);
        } else if (session.isMargin()) {
            biz = new BizDataPacket(112, 28040);
        }

        biz.insertString("exchange_type", eligInfo.getEligTag());
        biz.insertString("stock_code", eligInfo.getStockCode());
        biz.insertString("elig_risk_flag", eligInfo.getRiskFlag());
        biz.insertString("elig_investkind_flag", eligInfo.getInvestKindFlag());
        biz.insertString("elig_term_flag", eligInfo.getTermFlag());
        biz.insertString("elig_deficitrate_flag", eligInfo.getDeficitRateFlag());

        RequestHelper.sendRequest(biz, networkHandler);
    }

	/**
	 * Set just before closing on purpose, so that finish() skips the type 2 dialog.
	 */
	private boolean finished;
	
	/**
	 * Closing an unsigned type 2 notice, by back or by code with finished unset, only shows the
	 * dialog. Every other case closes the screen, cancels the checker and drops the static
	 * reference.
	 */
	@Override
	public void finish() {
	    if(sourceType == 2 && !finished){
	        showDialog();
	    }else{
	        super.finish();
            if (stockEligPrincipleProcess != null) {
                stockEligPrincipleProcess.cancelEntruest();
                stockEligPrincipleProcess = null;
            }
	    }
	}

	@Override
	public CharSequence getCustomeTitle() {
		return customTitle;
	}
	
	/**
	 * The first button dismisses the dialog and cancels the checker but leaves the screen open.
	 * The second button closes this screen and opens route "1-21-4-27-1", titled with its
	 * configured caption.
	 */
	public void showDialog(){
	    DialogHelper.showSelectDialogTwoButtons(this, "提示", "尊敬的投资者，您还未签署告知函，是否要重新调整风险评测结果？", "取消", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dlg) {
                dlg.dismiss();
                if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.cancelEntruest();
                }
            }}, "重新评测", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dlg) {
                // Without this, the finish() below would open the dialog again instead of closing.
                finished = true;
                HtzqAppropriatenessMatchActivity.this.finish();
                Intent intent = new Intent();
                String labelname = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption("1-21-4-27-1");
                intent.putExtra("title", labelname);
                ActivityRouter.openActivity(HtzqAppropriatenessMatchActivity.this, "1-21-4-27-1", intent);
                dlg.dismiss();
            }
        });
	}

	/**
	 * Becomes true in onResume when the checker's state code is "000434", and onStop resets it.
	 */
	boolean specialProduct = false;

	@Override
	protected void onResume() {
		super.onResume();
		if ((stockEligPrincipleProcess != null) && (stockEligPrincipleProcess.getEligState() != null)){
			if (stockEligPrincipleProcess.getEligState().getCode().equals("000434")){
				specialProduct = true;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (specialProduct) {
			specialProduct = false;
		}
	}

}
