/*
 * Shows one of several investor-suitability documents, chosen by the intent's "type" extra, and
 * submits the investor's signature to the trading back end. onWellebexInitPage binds the views
 * through applyFontScale and then calls initData. initData reads the intent extras, fills the
 * document template from preferences through buildContent, and starts the sign button's countdown.
 * A click on the sign button picks one of four senders, and each sender posts a BizDataPacket
 * through TradeRequests to networkHandler. The reply handler calls back into the static
 * stockEligPrincipleProcess and closes the page. The caller must set that static field before the
 * page starts, because finish clears it.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * Every request sent from here replies to networkHandler, and most reply branches end by calling
 * finish, which is overridden to guard unsigned type 2 pages.
 */
public class AppropriatenessMatchActivity extends AbstractTradeActivity {

    /**
     * Read from the "time" parameter of a preference string, then passed through Integer.parseInt
     * in initData, so a non-numeric or missing value throws NumberFormatException there.
     */
    private String freezeTime;
    /**
     * Holds the HTML document text that is shown, and the same raw text is hashed and sent in the
     * signing packets; initData never assigns it for type 10.
     */
    private String protocolContent;
    /**
     * Fills {company_name}; the empty default set in the constructor is replaced by the "name"
     * parameter in applyFontScale.
     */
    private String companyName;
    private String riskLevelName;
    /**
     * Comes from the "total" extra and replaces {score} only when it is non-empty.
     */
    private String totalScore;
    /**
     * Sent unchanged as elig_agree_type by sendRegister.
     */
    private String eligAgreeType;
    private ClientSession clientInfo;
    private TextView accountNameView;
    private TextView accountFundView;
    private TextView titleView;
    private TextView contentView;
    private Button signButton;
    private String titleText;
    /**
     * Set true by a reply or by the re-test choice; finish reads it so that a type 2 page only
     * closes once something has happened.
     */
    private boolean signed;
    /**
     * From the "isInside" extra; for every type except 3 it routes the sign click to sendRegister,
     * and it picks the field mapping in sendStockEntrust.
     */
    private boolean inside;

    /**
     * From the "type" extra, default 0, in the range 0 to 10. It selects the template, the title,
     * the button behaviour and which reply branches call back.
     */
    private int pageType;
    /**
     * Loaded into the web view only when it is non-empty.
     */
    private String url;
    private String intentTitle;

    private WebView webContentView;
    private ScrollView textContentView;
    /**
     * Static so the launching code can set it before this page starts. It supplies match data and
     * the instruction batch number, receives entruest, queryPhone or queryInstrBatchNo on replies,
     * and finish sets it back to null.
     */
    public static SignInteraction stockEligPrincipleProcess;

    private LinearLayout rightsLayout;
    /**
     * Taken from getMode() in initData; when it is null, buildContent skips every match
     * placeholder.
     */
    private EligibilityResult riskMatchInfo;
    /**
     * When the "is241" extra is true, a non-type-3, non-inside sign click goes to sendRiskRemind
     * (function 241) instead of sendSignConfirm.
     */
    private boolean is241;
    /**
     * Only assigned when the process is a StockEligPrincipleProcessImpl, otherwise sendRegister
     * sends whatever value is left over.
     */
    private String eligBusiKind;

    /**
     * Empty defaults; initData later overwrites totalScore, riskLevelName and url with intent
     * extras that may be null.
     */
    public AppropriatenessMatchActivity() {
        totalScore = "";
        riskLevelName = "";
        companyName = "";
        url = "";
    }

    /**
     * errorResult is empty, so a failed request leaves the page open with nothing changed.
     */
    private Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            // A message without an event object returns early, and the page stays open.
            INetworkEvent info = (INetworkEvent) msg.obj;
            if (info == null) {
                return;
            }

            // Which page types get a callback depends on the config flags. Under H, types 0, 1 and
            // 3 to 8 call entruest. Under C, only types 0 and 1 get a callback. Otherwise, types 0
            // and 1 call entruest. For example, type 3 under C gets no callback but still closes.
            if (info.getFunctionId() == 28033) {//普通账户风险揭示书签署
                if (CommonUtils.isConfigValueEmptyH()) {
                    if (pageType == 0 ||
                            pageType == 1 ||
                            pageType == 3 ||
                            pageType == 4 ||
                            pageType == 5 ||
                            pageType == 6 ||
                            pageType == 7 ||
                            pageType == 8) {

                        if (stockEligPrincipleProcess != null) {
                            stockEligPrincipleProcess.entruest();
                        }
                    }
                } else if (CommonUtils.isConfigValueEmptyC()) {
                    if (pageType == 0 ||
                            pageType == 1) {

                        // queryPhone is chosen only when the process is an EligibilityCheck whose
                        // check 431 has not passed and the "is_cancel_sms_verification_code"
                        // preference is "0"; otherwise entruest runs.
                        if (stockEligPrincipleProcess instanceof EligibilityCheck
                                && !((EligibilityCheck) stockEligPrincipleProcess).isCheckPassed(431)
                                && "0".equals(ConfigManager2.getInstance().getPreferences().getString("is_cancel_sms_verification_code"))) {
                            if (stockEligPrincipleProcess != null) {
                                stockEligPrincipleProcess.queryPhone();
                            }
                        } else {
                            if (stockEligPrincipleProcess != null) {
                                stockEligPrincipleProcess.entruest();
                            }
                        }
                    }
                } else {
                    if (pageType == 0 ||
                            pageType == 1) {

                        if (stockEligPrincipleProcess != null) {
                            stockEligPrincipleProcess.entruest();
                        }
                    }
                }
                // signed is set before finish, so a type 2 page closes here instead of showing the
                // re-test dialog.
                signed = true;
                finish();
            } else if (info.getFunctionId() == 28043) {
                //个股委托签署
                if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.entruest();
                }
                signed = true;
                finish();
            } else if (info.getFunctionId() == 126) {
                //承诺函签署
                if (stockEligPrincipleProcess != null) {
                    ((StockEligPrincipleProcessImpl) stockEligPrincipleProcess).queryInstrBatchNo();
                }
                // Reply to sendRegister. The callback here is queryInstrBatchNo on the concrete
                // StockEligPrincipleProcessImpl, not entruest.
                signed = true;
                finish();
            } else if (info.getFunctionId() == 809802) {
                // Unlike the other branches, signed stays false here, so on a type 2 page finish
                // shows the re-test dialog instead of closing.
                if (stockEligPrincipleProcess!= null &&stockEligPrincipleProcess instanceof StockEligPrincipleProcessImpl) {
                    ((StockEligPrincipleProcessImpl) stockEligPrincipleProcess).queryInstrBatchNo();
                }
                finish();
            } else if (info.getFunctionId() == 241) {
                //风险提示声明
                if (stockEligPrincipleProcess != null) {
                    // Reply to sendRiskRemind; it is handled like the 28043 reply.
                    stockEligPrincipleProcess.entruest();
                }
                signed = true;
                finish();
            }
        }
    };

    /**
     * Handles the sign button and the cancel and confirm buttons of the rights layout, which is
     * shown only for type 9.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sign_btn) {
                // Type 3 is checked before inside. Under H it sends the 28033 confirmation,
                // otherwise the 28043 stock entrust.
                if (pageType == 3) {
                    if (CommonUtils.isConfigValueEmptyH()) {
                        sendSignConfirm();
                    } else {
                        sendStockEntrust();
                    }
                } else if (inside) { //判断是否行内登录
                    // With inside set, every type other than 3 registers through function 126,
                    // including types 2 and 10.
                    sendRegister();
                } else {
                    // Under H, a type 2 notice is accepted locally with no request; signed is set
                    // so that finish closes the page.
                    if (CommonUtils.isConfigValueEmptyH() && pageType == 2) {
                        signed = true;
                        finish();
                    } else if(pageType == 10){
                        // The web disclosure only reports back to the caller.
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        // sendSignConfirm runs unless is241 is set or the "isxjb" extra equals
                        // "1-21-17-7". For example, with is241 false and isxjb "1-21-17-7", the
                        // click calls sendRiskRemind.
                        if (!is241 && (CommonUtils.isBlank(AppropriatenessMatchActivity.this.getIntent().getStringExtra("isxjb"))
                                || !AppropriatenessMatchActivity.this.getIntent().getStringExtra("isxjb").equals("1-21-17-7"))) {
                            sendSignConfirm();  //普通账户风险揭示书签署提交
                        } else {
                            sendRiskRemind();   //风险提示书签署
                        }

                    }
                }
            }

            // Cancel only closes the page; finish still shows the re-test dialog on a type 2 page.
            if (v.getId() == R.id.supprimer_bouton) {
                finish();
            }

            // Confirm resumes the caller's process directly, without any network request.
            if (v.getId() == R.id.confirmation_bouton) {
                if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.entruest();
                }
                finish();
            }
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // Inflates into the main layout that AbstractTradeActivity provides, not into the given
        // parent.
        View.inflate(context, R.layout.appropriateness_match_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // applyFontScale must run first, because initData uses the views it binds and the
        // freezeTime it reads.
        super.onWellebexInitPage();
        applyFontScale();
        initData();
    }

    /**
     * Binds the views and click listeners, reads the company name and freeze time from
     * configuration, and sets zoom options on the web view.
     */
    private void applyFontScale() {
        accountNameView = (TextView) findViewById(R.id.account_name);
        accountFundView = (TextView) findViewById(R.id.account_fund);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        signButton = (Button) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        rightsLayout = (LinearLayout) findViewById(R.id.quanyi_bouton);
        ((Button) findViewById(R.id.supprimer_bouton)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.confirmation_bouton)).setOnClickListener(clickListener);
        // One preference string carries both values, and AccountUtils.getParamValue picks them out
        // by the keys "time" and "name".
        String protocolConfig = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
        freezeTime = AccountUtils.getParamValue(protocolConfig, "time");
        companyName = AccountUtils.getParamValue(protocolConfig, "name");

        textContentView = (ScrollView) findViewById(R.id.text_content);
        webContentView = (WebView) findViewById(R.id.web_content);
        // Zoom, a wide viewport and overview mode apply to the web view, which only type 10 shows.
        webContentView.getSettings().setSupportZoom(true);
        webContentView.getSettings().setBuiltInZoomControls(true);
        webContentView.getSettings().setUseWideViewPort(true);
        webContentView.getSettings().setLoadWithOverviewMode(true);

    }

    private void initData() {
        // The session must exist, because its account and name are read right away.
        clientInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        accountFundView.setText(clientInfo.getFundAccount());
        accountNameView.setText(clientInfo.getClientName());

        pageType = this.getIntent().getIntExtra("type", 0);
        totalScore = this.getIntent().getStringExtra("total");
        inside = this.getIntent().getBooleanExtra("isInside", false);
        is241 = this.getIntent().getBooleanExtra("is241", false);
        riskLevelName = this.getIntent().getStringExtra("riskLevelName");
        eligAgreeType = this.getIntent().getStringExtra("eligAgreeType");
        intentTitle = this.getIntent().getStringExtra("title");
        url = this.getIntent().getStringExtra("url");

        // riskMatchInfo has to be set before buildContent runs below, since every match
        // placeholder depends on it.
        if (stockEligPrincipleProcess != null) {
            riskMatchInfo = stockEligPrincipleProcess.getMode();
            if (stockEligPrincipleProcess instanceof StockEligPrincipleProcessImpl) {
                eligBusiKind = ((StockEligPrincipleProcessImpl) stockEligPrincipleProcess).getEnEligBusiKind();
            }
        }
        // Each type picks a template key and a title, and several titles switch on the H or N
        // config flags.
        if (pageType == 0) {
            protocolContent = buildContent("appropriateness_principle_result_confirm");
            if (CommonUtils.isConfigValueEmptyH()) {
                titleText = "适当性匹配意见及投资者确认书";
            } else {
                titleText = "适当性评估结果确认书";
            }
        } else if (pageType == 1) {
            protocolContent = buildContent("appropriateness_principle_waring_confirm");
            if (CommonUtils.isConfigValueEmptyH()) {
                titleText = "产品或服务风险警示及投资者确认书";
            } else {
                titleText = "产品或服务不适当警示及投资者确认书";
            }
        } else if (pageType == 3) {
            if (CommonUtils.isConfigValueEmptyH()) {
                protocolContent = buildContent("otc_appropriateness_fund_risk_tip");
                titleText = "收益凭证风险揭示书";
            } else {
                // Type 3 outside H, like type 9, shows the preference text as it is, with no
                // placeholder substitution.
                protocolContent = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_risk_announcement");
                titleText = "风险揭示书";
            }
        } else if (pageType == 2) {
            protocolContent = buildContent("appropriateness_principle_inform_confirm");
            if (CommonUtils.isConfigValueEmptyN()) {
                titleText = "风险承受能力评估结果告知函";
            } else {
                titleText = "投资者风险承受能力评估结果告知函";
            }
        } else if (pageType == 4 ||
                pageType == 5 ||
                pageType == 6 ||
                pageType == 7 ||
                pageType == 8) {
            protocolContent = buildContent("appropriateness_fund_risk_tip");
            titleText = "产品风险揭示书";
        } else if (pageType == 9) {
            // Type 9 replaces the sign button with the cancel and confirm buttons of the rights
            // layout.
            signButton.setVisibility(View.GONE);
            rightsLayout.setVisibility(View.VISIBLE);
            protocolContent = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_fund_info");
            titleText = "权益须知";
        } else if(pageType == 10){
            // Type 10 swaps the text scroll view for the web view, which is filled from the "url"
            // extra.
            textContentView.setVisibility(View.GONE);
            webContentView.setVisibility(View.VISIBLE);
            titleText = "风险揭示书";
        }
        // A non-blank "title" extra overrides the title chosen for the page type.
        if (!CommonUtils.isBlank(intentTitle)) {
            titleText = intentTitle;
        }
        titleView.setText(titleText);
        // Types 2 and 10 can be signed at once; every other type gets the countdown animation
        // driven by freezeTime.
        if (pageType == 2 || pageType == 10) {
            signButton.setBackgroundColor(ColorHelper.getColor(R.color.common_f24957));
            signButton.setEnabled(true);
        } else {
            DetailListBuilder.runAnimation(signButton, Integer.parseInt(freezeTime), true);
        }
        // Html.fromHtml renders the template markup, so the shown text differs from the raw text
        // that is later hashed.
        if (!TextUtils.isEmpty(protocolContent)) {
            contentView.setText(Html.fromHtml(protocolContent));
        }
        if(!TextUtils.isEmpty(url)){
            webContentView.loadUrl(url);
        }
    }

    //用匹配信息替换协议模板中的占位符
    private String buildContent(String type) {
        // Fetches the template by preference key, then replaces placeholders in order.
        String content = ConfigManager2.getInstance().getPreferences().getString(type);
        if (riskMatchInfo != null) {
            if (CommonUtils.isConfigValueEmptyH()) {
                // Under H, when the stock, fund and product names join to a blank string, "空" is
                // shown instead.
                String fundName = CommonUtils.isBlank(riskMatchInfo.getStockName() + riskMatchInfo.getFundName() + riskMatchInfo.getProdName()) ? "空" : riskMatchInfo.getStockName() + riskMatchInfo.getFundName() + riskMatchInfo.getProdName();
                content = content.replace("{stock_name}", fundName);
            } else {
                content = content.replace("{stock_name}", riskMatchInfo.getStockName() + riskMatchInfo.getFundName() + riskMatchInfo.getProdName());
            }
            content = content.replace("{stock_code}", TextUtils.isEmpty(riskMatchInfo.getStockCode()) ? "空" : riskMatchInfo.getStockCode());  //基金代码
            content = content.replace("{prodrisk_level_name}", TextUtils.isEmpty(riskMatchInfo.getProdriskLevelName()) ? "空" : riskMatchInfo.getProdriskLevelName());  //基金风险等级
            content = content.replace("{corp_risk_level_name}", TextUtils.isEmpty(riskMatchInfo.getCorpRiskLevelName()) ? "空":riskMatchInfo.getCorpRiskLevelName());  //投资者风险等级
            content = content.replace("{client_name}", TextUtils.isEmpty(clientInfo.getClientName()) ? "空" : clientInfo.getClientName());  //客户姓名
            content = content.replace("{client_id}", TextUtils.isEmpty(clientInfo.getFundAccount()) ? "空" : clientInfo.getFundAccount());  //资金账号
            // Each flag of "1" gives "匹配". Otherwise type 1, the warning page, gets a long
            // explanation, and other types get a bare "不匹配". The term, kind and deficit flags
            // below follow the same pattern.
            if (riskMatchInfo.getRiskFlag().equals("1")) {
                content = content.replace("{risk_level_match_result}", "匹配");
            } else if (pageType == 1) {
                content = content.replace("{risk_level_match_result}", "不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
            } else {
                content = content.replace("{risk_level_match_result}", "不匹配");
            }
            content = content.replace("{prod_term}",TextUtils.isEmpty(riskMatchInfo.getProdTerm()) ? "空" : riskMatchInfo.getProdTerm());
            content = content.replace("{en_invest_term}",TextUtils.isEmpty(riskMatchInfo.getEnInvestTerm()) ? "空" : riskMatchInfo.getEnInvestTerm());
            // The corp info risk tip is only filled under H for types 4 to 8, the only types
            // getCorpInfoRiskTip has text for.
            if (CommonUtils.isConfigValueEmptyH() && (pageType == 4 ||
                    pageType == 5 ||
                    pageType == 6 ||
                    pageType == 7 ||
                    pageType == 8)) {
                content = content.replace("{corp_info_risk_tip}", getCorpInfoRiskTip());
            }
            if (riskMatchInfo.getTermFlag().equals("1")) {
                content = content.replace("{term_match_result}", "匹配");
            } else if (pageType == 1) {
                content = content.replace("{term_match_result}", "不匹配，该项投资可能无法满足您/贵机构预期的流程动性需求或导致其他额外风险。");
            } else {
                content = content.replace("{term_match_result}", "不匹配");
            }
            // Under H, {finance_type_name} takes its value from getTermMatchFlag; otherwise it
            // takes it from getFinanceType.
            if (CommonUtils.isConfigValueEmptyH()) {
                content = content.replace("{finance_type_name}", TextUtils.isEmpty(riskMatchInfo.getTermMatchFlag()) ? "空" : riskMatchInfo.getTermMatchFlag());
            } else {
                content = content.replace("{finance_type_name}",TextUtils.isEmpty(riskMatchInfo.getFinanceType()) ? "空" : riskMatchInfo.getFinanceType());
            }
            content = content.replace("{en_invest_kind}",TextUtils.isEmpty(riskMatchInfo.getEnInvestKind()) ? "空" : riskMatchInfo.getEnInvestKind());
            if (riskMatchInfo.getInvestKindFlag().equals("1")) {
                content = content.replace("{kind_match_result}","匹配");
            } else if (pageType == 1) {
                content = content.replace("{kind_match_result}", "不匹配，该项投资与您/贵机构的目标投资品种不一致。");
            } else {
                content = content.replace("{kind_match_result}", "不匹配");
            }
            content = content.replace("{max_deficit_rate}",TextUtils.isEmpty(riskMatchInfo.getMaxDeficitRate()) ? "空" : riskMatchInfo.getMaxDeficitRate());
            content = content.replace("{en_maxdeficit_rate}",TextUtils.isEmpty(riskMatchInfo.getEnMaxdeficitRate()) ? "空" : riskMatchInfo.getEnMaxdeficitRate());

            if (riskMatchInfo.getDeficitRateFlag().equals("1")) {
                content = content.replace("{deficit_rate_match_result}","匹配");
            } else if (pageType == 1) {
                content = content.replace("{deficit_rate_match_result}", "不匹配，该项投资与您/贵机构的最大亏损率不一致。");
            } else {
                content = content.replace("{deficit_rate_match_result}", "不匹配");
            }

            // The overall result is "匹配" only if all four flags are "1". For example, a risk
            // flag of "1" with term, kind and deficit flags of "0" gives "不匹配".
            if (riskMatchInfo.getDeficitRateFlag().equals("1") &&
                    riskMatchInfo.getRiskFlag().equals("1") &&
                    riskMatchInfo.getTermFlag().equals("1") &&
                    riskMatchInfo.getInvestKindFlag().equals("1") ) {
                content = content.replace("{match_result}", "匹配");
            } else {
                content = content.replace("{match_result}", "不匹配");
            }
        }

        // The company name and score are replaced even when riskMatchInfo is null.
        content = content.replace("{company_name}", companyName);
        if (!TextUtils.isEmpty(totalScore)) {
            content = content.replace("{score}", totalScore);
        }
        // {corp_risk_level_name} only gets riskLevelName if the match block did not already
        // consume it. For example, with riskMatchInfo null, both level placeholders get
        // riskLevelName.
        if (TextUtils.isEmpty(riskLevelName)) {
            return content;
        }
        return content.replace("{question_risk_level_name}", riskLevelName).replace("{corp_risk_level_name}", riskLevelName);
    }

    /**
     * A relaunch keeps the old extras, copies only the new "type" (default 3) into them, rebuilds
     * the page and refreshes the header title.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntent().putExtra("type", intent.getIntExtra("type", 3));
        initData();
        if (mHeaderView.getTitleView() != null) {
            mHeaderView.getTitleView().setText(getCustomeTitle().toString().trim());
        }
    }

    /**
     * Sends function 126 using system 103 for a special account or 112 for a margin account; any
     * other account sends nothing, and the page stays open.
     */
    private void sendRegister() {
        BizDataPacket packet = null;
        ClientSession klineInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (klineInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 126);
        } else if (klineInfo.isMargin()) {
            packet = new BizDataPacket(112, 126);
        }
        if (packet != null) {
            packet.insertString("elig_agree_type", eligAgreeType);
            String title = titleView.getText().toString();
            packet.insertString("en_elig_busi_kind", eligBusiKind);
            packet.insertString("registe_content", title + protocolContent);
            TradeRequests.sendRequest(packet, networkHandler);
        }
    }

    /**
     * Uses the same account routing as sendRegister, with function 28043.
     */
    private void sendStockEntrust() {//个股委托
        BizDataPacket packet = null;
        ClientSession klineInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (klineInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28043);
        } else if (klineInfo.isMargin()) {
            packet = new BizDataPacket(112, 28043);
        }
        // A missing process or stock info sends nothing. With inside set, exchange_type and
        // entrust_prop come from the risk level and kind names; otherwise exchange_type comes from
        // getCode and entrust_prop is fixed to "L".
        MatchResult result = stockEligPrincipleProcess != null ? stockEligPrincipleProcess.getStockInfo() : null;
        if (packet != null && result != null) {
            if (inside) {
                packet.insertString("exchange_type", result.getRiskLevelName());
                packet.insertString("stock_code", riskMatchInfo.getStockCode());
                packet.insertString("entrust_prop", result.getKindName());
            } else {
                packet.insertString("stock_code", riskMatchInfo.getStockCode());
                packet.insertString("exchange_type", result.getCode());
                packet.insertString("entrust_prop", "L");
            }
            TradeRequests.sendRequest(packet, networkHandler);
        }
    }

    /**
     * Sends function 28033, routed like sendRegister, and returns without sending when there is no
     * session or the account is neither special nor margin.
     */
    private void sendSignConfirm() {
        BizDataPacket packet = null;
        ClientSession klineInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (klineInfo == null) {
            return;
        }
        if (klineInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28033);
        } else if (klineInfo.isMargin()) {
            packet = new BizDataPacket(112, 28033);
        } else {
            return;
        }
        if (stockEligPrincipleProcess != null) {
            packet.insertString("instr_batch_no", stockEligPrincipleProcess.getInstrBatcNo());
            MatchResult result = stockEligPrincipleProcess.getStockInfo();
            // A stock info in mode 2 adds businsys_type "6" to the packet.
            if (result != null && result.getMode() == 2) {
                packet.insertString("businsys_type", "6");
            }
        }
        String title = titleView.getText().toString();
        int operType = pageType;
        String fundAccount = klineInfo.getFundAccount();
        String clientName = klineInfo.getClientName();

        // Under H, oper_info joins an identity prefix, the title, the rendered text, a comma and
        // the digest of the title plus the raw HTML. Under M, it is a timestamped consent
        // sentence. Otherwise, it holds the raw title and text plus the digest.
        if (CommonUtils.isConfigValueEmptyH()) {
            String clientIdInfo;
            // The identity prefix is dropped only for types 4 to 8; for example, type 2 includes
            // it and type 5 does not.
            if (operType < 4 || operType > 8) {
                clientIdInfo = "投资者姓名:" + clientName + ";资金账号:" + fundAccount + "。";
            } else {
                clientIdInfo = "";
            }
            packet.insertString("oper_info", clientIdInfo + title + Html.fromHtml(protocolContent) + "," + AccountUtils.digest((title + protocolContent).getBytes()));
        } else if(CommonUtils.isConfigValueEmptyM()) {
            packet.insertString("oper_info", "您于" + StockFormatter.formatDateTime(System.currentTimeMillis()) + "同意并确认《投资者风险承受能力评估结果告知函》");
        } else {
            packet.insertString("oper_info", title + protocolContent + "," + AccountUtils.digest((title + protocolContent).getBytes()));
        }

        TradeRequests.sendRequest(packet, networkHandler);
    }

    /**
     * Always uses system 103, whatever the account type, and builds risk_remind_info with the
     * identity prefix, the rendered text and the digest.
     */
    private void sendRiskRemind() {
        ClientSession klineInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = new BizDataPacket(103, 241);
        String title = titleView.getText().toString();
        String fundAccount = klineInfo.getFundAccount();
        String clientName = klineInfo.getClientName();
        String clientIdInfo = "投资者姓名:" + clientName + ";资金账号:" + fundAccount + "。";
        packet.insertString("risk_remind_info", clientIdInfo + title + Html.fromHtml(protocolContent) + "," + AccountUtils.digest((title + protocolContent).getBytes()));
        TradeRequests.sendRequest(packet, networkHandler);
    }

    /**
     * An unsigned type 2 page stays open and asks about re-testing; every other case closes the
     * page and clears the shared process.
     */
    @Override
    public void finish() {
        if (pageType == 2 && !signed) {
            showRetestDialog();
        } else {
            super.finish();
            stockEligPrincipleProcess = null;
        }

    }

    /**
     * The header shows titleText, which initData sets, as the page title.
     */
    @Override
    public CharSequence getCustomeTitle() {
        return titleText;
    }


    /**
     * Cancel only dismisses the dialog, and the page stays open. Re-test sets signed so that
     * finish really closes, then opens the re-test page: a web page from preferences under W, or
     * otherwise the native page "1-21-4-27-1" with its configured caption.
     */
    private void showRetestDialog() {
        DialogHelper.showSelectDialogTwoButtons(this, "提示", "尊敬的投资者，您还未签署告知函，是否要重新调整风险评测结果？", "取消", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, "重新评测", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                signed = true;
                finish();
                Intent riskIntent = new Intent();
                if(CommonUtils.isConfigValueEmptyW()){
                    riskIntent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                    riskIntent.putExtra("activity_title_key", "云帆掌厅");
                    ActivityRouter.openWebPage(AppropriatenessMatchActivity.this, "1-826",riskIntent);
                } else {
                    riskIntent.putExtra("title",ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption("1-21-4-27-1"));
                    ActivityRouter.openPage(AppropriatenessMatchActivity.this, "1-21-4-27-1", riskIntent);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns fixed product descriptions for types 4 to 8 and null for any other type;
     * buildContent only calls it for those five types.
     */
    private String getCorpInfoRiskTip(){
        String riskTip = null;
        if(pageType == 6 ){
            riskTip = "本产品结构简单，过往业绩及净值的历史波动率较高，投资标的流动性好、投资衍生品以对冲为目的，估值政策清晰，杠杆不超监管规定标准。依据《基金募集机构投资者适当性管理实施指引》规定，稳健型、积极型及激进型普通投资者可购买本产品或者服务。";
        }
        if(pageType == 5 ){
            riskTip = "本产品结构简单，过往业绩及净值的历史波动率低，投资标的流动性好、投资衍生品以套期保值为目的，估值政策清晰，杠杆不超监管规定标准。依据《基金募集机构投资者适当性管理实施指引》规定，谨慎型、稳健型、积极型及激进型普通投资者可购买本产品或者服务。";
        }
        if(pageType == 4 ){
            riskTip = "本产品结构简单，过往业绩及净值的历史波动率低，投资标的流动性好、不含衍生品，估值政策清晰，杠杆不超监管规定标准。依据《基金募集机构投资者适当性管理实施指引》规定，保守型、谨慎型、稳健型、积极型及激进型普通投资者可购买本产品或者服务。";
        }
        if(pageType == 7 ){
            riskTip = "本产品结构复杂，过往业绩及净值的历史波动率高，投资标的流动性较差、估值政策较清晰，一倍(不含)以上至三倍(不含)以下杠杆。依据《基金募集机构投资者适当性管理实施指引》规定，积极型及激进型普通投资者可购买本产品或者服务。";
        }
        if(pageType == 8 ){
            riskTip = "本产品结构复杂，过往业绩及净值的历史波动率很高，投资标的流动性差、估值政策不清晰，三倍(含)以上杠杆。依据《基金募集机构投资者适当性管理实施指引》规定，激进型普通投资者可购买本产品或者服务。";
        }
        return riskTip;
    }
}
