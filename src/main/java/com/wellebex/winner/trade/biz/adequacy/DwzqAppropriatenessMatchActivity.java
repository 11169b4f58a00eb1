/*
 * Shows an investor-suitability confirmation page, filled from a stored HTML template, and sends
 * the signing requests to the trade server before the pending order goes ahead. The shared static
 * checker supplies the suitability result and the order context. A sign tap sends request 28043
 * when the order context is inside, or 28033 otherwise. The handler maps each reply to the next
 * step: 28033 may lead on to 28044, and every path ends in entruest(), which resumes the order and
 * closes the page. For type 2 pages, closing before the order goes ahead opens a confirm dialog
 * instead.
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
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

public class DwzqAppropriatenessMatchActivity extends AbstractTradeActivity {
    private TextView accountNameView;
    private TextView accountFundView;
    private TextView titleView;
    private Button signButton;
    private TextView contentView;
    private int matchType;
    private String resultHtml;
    /**
     * Suitability result taken from the checker in initData; when null, the template keeps its
     * product and match placeholders.
     */
    private EligibilityResult eligResult;
    /**
     * Freeze time as text from config, parsed with Integer.parseInt in initData for the sign
     * button animation.
     */
    private String freezeTime;
    private String customTitle;
    private String companyName;
    /**
     * Shared static holder for the suitability check and order context, read by clicks and replies
     * and set to null only when finish() really closes the page.
     */
    public static EligibilityChecker stockEligPrincipleProcess;
    /**
     * Set once the order has been handed on or the user picks the dialog's second button; lets
     * finish() close a type 2 page.
     */
    private boolean entrusted;
    private boolean isInside;
    /**
     * Starts empty but initData overwrites it from the intent, so it may become null; the template
     * fill checks it with TextUtils.isEmpty.
     */
    private String totalScore = "";
    private String questionRiskLevelName = "";
    private String eligAgreeType;
    /**
     * Serial number from the 28033 reply, sent back as serial_no2 in the 28044 request.
     */
    private String serialNo;

    public DwzqAppropriatenessMatchActivity() {
        this.companyName = "";
    }

    /**
     * Routes server replies by function id, so the order of requests is set here rather than by
     * the callers.
     */
    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void error(INetworkEvent message) {
            // finish() here does not always close the page: on a type 2 page with no order yet it
            // shows the confirm dialog.
            ToastUtil.showShortToast(message.getErrorInfo());
            finish();
        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent message = (INetworkEvent) msg.obj;
            if (message == null) {
                return;
            }

            // Reply to the outside-context sign request: an inside context ends here, a pending
            // 431 check resumes the order at once, and otherwise the serial number is kept for a
            // 28044 follow-up.
            if (message.getFunctionId() == 28033) {
                BizDataPacket bizData = new BizDataPacket(message.getMessageBody());
                if (stockEligPrincipleProcess.getEntrustContext().isInside()) {
                    return;
                }

                if (stockEligPrincipleProcess.needsEligCheck(431)) {
                    entruest();
                    return;
                }

                serialNo = bizData.getString("serial_no");
                mark28044();
            } else if (message.getFunctionId() == 28043) {
                // Replies to 28043 and 28044 both end the flow by resuming the order.
                entruest();
            } else if (message.getFunctionId() == 28044) {
                entruest();
            }
        }

        @Override
        public void errorResult() {
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup bodyLayout) {
        // Inflates the page layout into the base class main layout, not into the given body
        // layout.
        View.inflate(context, R.layout.appropriateness_match_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // initView must run first, because initData writes into the views and parses the freeze
        // time read here.
        initView();
        initData();
    }

    public void initView() {

        accountNameView = (TextView) this.findViewById(R.id.account_name);
        accountFundView = (TextView) this.findViewById(R.id.account_fund);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        signButton = (Button) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(clickListener);
        // One config value holds both the company name and the freeze time, split by
        // AccountUtils.parseValue under the keys "name" and "time".
        String companyAndTime = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
        freezeTime = AccountUtils.parseValue(companyAndTime, "time");
        companyName = AccountUtils.parseValue(companyAndTime, "name");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Taps do nothing unless the checker is present, so a page opened without one cannot
            // send a request.
            if (view.getId() == R.id.sign_btn && stockEligPrincipleProcess != null) {
                if (stockEligPrincipleProcess.getEntrustContext().isInside()) {
                    mark28043();
                } else {
                    mark28033();
                }
            }
        }
    };

    /**
     * Builds a 809802 request with the agreement type and the title text joined to the filled
     * template HTML, with the business kind left empty. Account type picks the packet's first
     * argument: 103 for a special account, 112 for margin.
     */
    public void markInside() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket requestPacket = null;
        if (session.isSpecialAccount()) {
            requestPacket = new BizDataPacket(103, 809802);
        } else if (session.isMargin()) {
            requestPacket = new BizDataPacket(112, 809802);
        }

        requestPacket.insertString("elig_agree_type", eligAgreeType);
        String titleView = this.titleView.getText().toString();
        requestPacket.insertString("en_elig_busi_kind", "");
        requestPacket.insertString("registe_content", titleView + resultHtml);

        RequestHelper.sendRequest(requestPacket, networkHandler);
    }

    /**
     * Sends the sign request for the outside case with the checker's batch number and the page
     * text as oper_info. Its reply is handled as 28033 above.
     */
    public void mark28033() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket requestPacket = null;
        if (session.isSpecialAccount()) {
            requestPacket = new BizDataPacket(103, 28033);
        } else if (session.isMargin()) {
            requestPacket = new BizDataPacket(112, 28033);
        }
        if (stockEligPrincipleProcess != null) {
            requestPacket.insertString("instr_batch_no", stockEligPrincipleProcess.getInstrBatchNo());
        }
        requestPacket.insertString("oper_info", contentView.getText().toString());
        RequestHelper.sendRequest(requestPacket, networkHandler);
    }

    /**
     * Sends the sign request for the inside case. The inside flag picks between the context's
     * exchange type with entrust prop, or the stock exchange type with an empty entrust prop.
     */
    public void mark28043() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket requestPacket = null;
        if (session.isSpecialAccount()) {
            requestPacket = new BizDataPacket(103, 28043);
        } else if (session.isMargin()) {
            requestPacket = new BizDataPacket(112, 28043);
        }
        if (stockEligPrincipleProcess != null) {
            requestPacket.insertString("instr_batch_no", stockEligPrincipleProcess.getInstrBatchNo());

            String operInfo = contentView.getText().toString();

            if (stockEligPrincipleProcess.getEntrustContext().isInside()) {
                requestPacket.insertString("exchange_type", stockEligPrincipleProcess.getEntrustContext().getExchangeType());// 交易所类别
                requestPacket.insertString("entrust_prop", stockEligPrincipleProcess.getEntrustContext().getEntrustProp());
            } else {
                requestPacket.insertString("exchange_type", stockEligPrincipleProcess.getEntrustContext().getStockExchangeType());// 交易所类别
                requestPacket.insertString("entrust_prop", "");
            }
            requestPacket.insertString("stock_code", stockEligPrincipleProcess.getEntrustContext().getProductCode());// 证券代码
            requestPacket.insertString("oper_info", operInfo);
        }

        RequestHelper.sendRequest(requestPacket, networkHandler);
    }

    /**
     * Follow-up to a 28033 reply: the first two serial fields are fixed at "0" and the third
     * carries the saved serial number.
     */
    public void mark28044() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket requestPacket = null;
        if (session.isSpecialAccount()) {
            requestPacket = new BizDataPacket(103, 28044);
        } else if (session.isMargin()) {
            requestPacket = new BizDataPacket(112, 28044);
        }
        if (stockEligPrincipleProcess != null) {
            requestPacket.insertString("instr_batch_no", stockEligPrincipleProcess.getInstrBatchNo());
            requestPacket.insertString("serial_no", "0");
            requestPacket.insertString("serial_no1", "0");
            requestPacket.insertString("serial_no2", serialNo);
        }

        RequestHelper.sendRequest(requestPacket, networkHandler);
    }

    /**
     * entrusted must be set before finish(), or a type 2 page would show the dialog instead of
     * closing.
     */
    public void entruest() {
        if (stockEligPrincipleProcess != null) {
            stockEligPrincipleProcess.proceedEntrust();
        }
        entrusted = true;
        finish();
    }

    /**
     * Loads the template stored under the key and swaps each {placeholder} for result and session
     * values, with null or empty values becoming "". Each match text is empty when its flag is
     * "1". Otherwise the warning sentence is used only for type 1, so a risk flag of "0" gives the
     * warning on type 1 and "" on type 0.
     */
    public String initMathResultConfrim(String key) {
        String html = ConfigManager2.getInstance().getPreferences().getString(key);
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (eligResult != null) {
            html = html.replace("{stock_name}", eligResult.getStockName());
            html = html.replace("{stock_code}", eligResult.getStockCode());
            if (clientSession != null) {
                html = html.replace("{user_name}", clientSession.getClientName());
                html = html.replace("{fund_account}", clientSession.getFundAccount());
            }
            html = html.replace("{prodrisk_level_name}", TextUtils.isEmpty(eligResult.getProdRiskLevelName()) ? "" : eligResult.getProdRiskLevelName());
            html = html.replace("{corp_risk_level_name}", TextUtils.isEmpty(eligResult.getCorpRiskLevelName()) ? "" : eligResult.getCorpRiskLevelName());
            if (eligResult.getRiskLevelMatch().equals("1")) {
                html = html.replace("{risk_level_match_result}", "");
            } else if (matchType == 1) {
                html = html.replace("{risk_level_match_result}", "不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
            } else {
                html = html.replace("{risk_level_match_result}", "");
            }
            html = html.replace("{prod_term}", TextUtils.isEmpty(eligResult.getProdTerm()) ? "" : eligResult.getProdTerm());
            html = html.replace("{en_invest_term}", TextUtils.isEmpty(eligResult.getInvestTerm()) ? "" : eligResult.getInvestTerm());
            if (eligResult.getTermMatch().equals("1")) {
                html = html.replace("{term_match_result}", "");
            } else if (matchType == 1) {
                html = html.replace("{term_match_result}", "不匹配，该项投资可能无法满足您/贵机构预期的流程动性需求或导致其他额外风险。");
            } else {
                html = html.replace("{term_match_result}", "");
            }
            html = html.replace("{finance_type_name}", TextUtils.isEmpty(eligResult.getFinanceTypeName()) ? "" : eligResult.getFinanceTypeName());
            html = html.replace("{en_invest_kind}", TextUtils.isEmpty(eligResult.getInvestKind()) ? "" : eligResult.getInvestKind());

            if (eligResult.getKindMatch().equals("1")) {
                html = html.replace("{kind_match_result}", "");
            } else if (matchType == 1) {
                html = html.replace("{kind_match_result}", "不匹配，该项投资与您/贵机构的目标投资品种不一致。");
            } else {
                html = html.replace("{kind_match_result}", "");
            }
            html = html.replace("{max_deficit_rate}", TextUtils.isEmpty(eligResult.getMaxDeficitRate()) ? "" : eligResult.getMaxDeficitRate());
            html = html.replace("{en_maxdeficit_rate}", TextUtils.isEmpty(eligResult.getEnMaxDeficitRate()) ? "" : eligResult.getEnMaxDeficitRate());

            if (eligResult.getDeficitRateMatch().equals("1")) {
                html = html.replace("{deficit_rate_match_result}", "");
            } else if (matchType == 1) {
                html = html.replace("{deficit_rate_match_result}", "不匹配，该项投资与您/贵机构的最大亏损率不一致。");
            } else {
                html = html.replace("{deficit_rate_match_result}", "");
            }

            if (eligResult.getDeficitRateMatch().equals("1") && eligResult.getDeficitRateMatch().equals("1") && eligResult.getTermMatch().equals("1")
                    && eligResult.getKindMatch().equals("1")) {
                html = html.replace("{match_result}", "");
            } else {
                html = html.replace("{match_result}", "");
            }
        }
        // Company name is always replaced; score and risk level name are replaced only when
        // non-empty, so otherwise their placeholders stay in the text.
        html = html.replace("{company_name}", companyName);
        if (!TextUtils.isEmpty(totalScore)) {
            html = html.replace("{score}", totalScore);
        }
        if (!TextUtils.isEmpty(questionRiskLevelName)) {
            html = html.replace("{question_risk_level_name}", questionRiskLevelName);
        }
        return html;
    }

    public void initData() {

        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        accountFundView.setText(clientSession.getFundAccount());
        accountNameView.setText(clientSession.getClientName());

        // Type 0 gives the result template, 1 the warning template, 2 the inform template; the
        // intent extras must be read before the template is filled.
        matchType = getIntent().getIntExtra("type", 0);
        totalScore = getIntent().getStringExtra("total");
        isInside = getIntent().getBooleanExtra("isInside", false);
        questionRiskLevelName = getIntent().getStringExtra("riskLevelName");
        eligAgreeType = getIntent().getStringExtra("eligAgreeType");
        // eligResult must be set before initMathResultConfrim runs, or only the company, score and
        // risk level placeholders get filled.
        if (stockEligPrincipleProcess != null) {
            eligResult = stockEligPrincipleProcess.getEligResult();
        }

        if (matchType == 0) {
            resultHtml = initMathResultConfrim("appropriateness_principle_result_confirm");
        } else if (matchType == 1) {
            resultHtml = initMathResultConfrim("appropriateness_principle_waring_confirm");
        } else if (matchType == 2) {
            resultHtml = initMathResultConfrim("appropriateness_principle_inform_confirm");
        }
        if (matchType == 0) {
            customTitle = "";
        } else if (matchType == 1) {
            customTitle = "不适当警示及投资者确认书";
        } else if (matchType == 2) {
            customTitle = "";
        }
        titleView.setText(customTitle);
        // Types 0 and 1 pass the parsed freeze time to the button animation, so "10" becomes 10;
        // type 2 gets its color and is enabled at once.
        if (matchType != 2) {
            DetailListBuilder.runAnimation(signButton, Integer.parseInt(freezeTime), true);
        } else {
            signButton.setBackgroundColor(ThemeColors.getColor(R.color.common_f24957));
            signButton.setEnabled(true);
        }

        // The filled template is shown as HTML, and the same rendered text is later sent as
        // oper_info.
        contentView.setText(Html.fromHtml(resultHtml));
    }

    @Override
    public void finish() {
        // Holds back a type 2 page until the order has gone ahead or the user picks the dialog's
        // second button; every other close also drops the shared checker.
        if (matchType == 2 && !entrusted) {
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
     * The first button only closes the dialog and leaves the page open. The second sets entrusted
     * so finish() really closes the page, then opens the next page with a title from the trade
     * config.
     */
    public void showDialog() {
        DialogHelper.showSelectDialogTwoButtons(DwzqAppropriatenessMatchActivity.this, "",
                getString(R.string.hs_trade_is_adjust_risk_result), "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();

                    }
                }, "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        entrusted = true;
                        finish();
                        Intent it = new Intent();
                        it.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption(""));
                        ActivityNavigator.startPageWithIntent(DwzqAppropriatenessMatchActivity.this,
                                "", it);
                        dialog.dismiss();
                    }
                });
    }
}
