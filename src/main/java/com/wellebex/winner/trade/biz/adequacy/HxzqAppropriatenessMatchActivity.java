/*
 * Shows one appropriateness document, chosen by the integer "type" intent extra, and lets the
 * client sign it. The document can be an assessment confirmation, a mismatch warning, a risk
 * notice, a risk disclosure, a fund rights notice or a web page. Template text from preferences
 * has its {placeholders} filled from the client session and from the product data of the static
 * stockEligPrincipleProcess, which the caller must set before launching. Signing sends a request
 * with function id 126, 28043, 28033 or 241, or just closes, depending on type, isInside, is241
 * and the full-appropriateness mode. The response handler then advances the shared process through
 * entruest, queryPhone or queryInstrBatchNo and closes the screen. For type 2, closing before
 * confirmation is intercepted by a retest dialog.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.app.Activity;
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
 * Screen state is filled in two stages: applyFontScale binds views and reads config, then initData
 * reads the intent. initData runs again from onNewIntent.
 */
public class HxzqAppropriatenessMatchActivity extends AbstractTradeActivity {

    // 0：评估结果确认书 1：不适当警示确认书 2：风险承受能力评估结果告知函 3：风险揭示书
    private int type;
    /**
     * Product eligibility data from the shared process's getMode(). When no process is set it
     * stays null, and getReplacedText then leaves every product placeholder untouched.
     */
    private EligibilityResult stockData;

    /**
     * Template text after placeholder substitution. It is rendered as HTML in contentView and is
     * also sent, together with the title, in the registration, sign and risk-remind requests.
     */
    private String tipText;
    private Button signButton;
    private TextView titleView, contentView, accountFundView, accountNameView;
    private LinearLayout fundInfoLayout;
    /**
     * Replaces {score} only when non-empty, so an absent "total" extra leaves the placeholder in
     * the text.
     */
    private String totalScore = "";
    private String riskLevelName = "";
    /**
     * Read from the "time" part of a config value. initData passes it to Integer.parseInt for
     * every type except 2 and 10, so it must hold an integer string for those types.
     */
    private String protocolTime;
    private String busiKind;
    private String eligAgreeType;
    /**
     * When true, and type is not 3, signing sends the registration request (function id 126)
     * instead of the sign request.
     */
    private boolean isInside;
    private boolean is241;
    private String url="";
    private WebView webView;
    private String titleText;
    private ScrollView textScrollView;
    private ClientSession clientInfo;
    private String customTitle;

    private String companyName = "";
    /**
     * Set once the result is accepted. finish() shows the retest dialog for type 2 until this is
     * true.
     */
    private boolean resultConfirmed;
    /**
     * Static, so it is shared by every instance of this screen. It is cleared only when finish()
     * actually closes the activity.
     */
    public static SignInteraction stockEligPrincipleProcess;

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        // Inflates the document layout into the base class's main layout, not into the group
        // argument.
        View.inflate(context, R.layout.appropriateness_match_layout,getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Views must be bound before initData, because initData writes into them and toggles their
        // visibility.
        applyFontScale();
        initData();
    }

    /**
     * Binds the views and wires the sign, cancel and confirm buttons to one listener. It also
     * loads the company name and countdown time from config and enables zoom and overview mode on
     * the WebView used by type 10.
     */
    private void applyFontScale() {
        accountNameView = (TextView)findViewById(R.id.account_name);
        accountFundView= (TextView) findViewById(R.id.account_fund);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        signButton = (Button) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        fundInfoLayout = (LinearLayout) findViewById(R.id.quanyi_bouton);
        Button returnButton = (Button) findViewById(R.id.supprimer_bouton);
        returnButton.setOnClickListener(clickListener);
        Button confirmButton = (Button)findViewById(R.id.confirmation_bouton);
        confirmButton.setOnClickListener(clickListener);
        // One preference string holds both values, which AccountUtils.getValue extracts by the
        // keys "time" and "name".
        String company_protocol_freeze_time = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
        protocolTime = AccountUtils.getValue(company_protocol_freeze_time, "time");
        companyName = AccountUtils.getValue(company_protocol_freeze_time, "name");

        textScrollView = (ScrollView) findViewById(R.id.text_content);
        webView = (WebView) findViewById(R.id.web_content);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    private void initData() {

        // The same session supplies the account labels here and the {client_name} and {client_id}
        // values in getReplacedText.
        clientInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        accountFundView.setText(clientInfo.getFundAccount());
        accountNameView.setText(clientInfo.getClientName());
        // Type defaults to 0, the assessment-result confirmation, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        totalScore = getIntent().getStringExtra("total");
        isInside = getIntent().getBooleanExtra("isInside", false);
        is241 = getIntent().getBooleanExtra("is241", false);
        riskLevelName = getIntent().getStringExtra("riskLevelName");
        eligAgreeType = getIntent().getStringExtra("eligAgreeType");
        customTitle = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // busiKind is only read from StockEligPrincipleProcessImpl; for other implementations it
        // stays null and is sent as such in the registration request.
        if (stockEligPrincipleProcess != null) {
            stockData = stockEligPrincipleProcess.getMode();
            if(stockEligPrincipleProcess instanceof StockEligPrincipleProcessImpl) busiKind = ((StockEligPrincipleProcessImpl)stockEligPrincipleProcess).getEnEligBusiKind();
        }
        // Each type picks its template key and title. Several of them use different wording
        // depending on CommonUtils.isFullAppropriatenessMode().
        if (type == 0) { // 适当性匹配结果确认书
            tipText = getReplacedText("appropriateness_principle_result_confirm");
            if (CommonUtils.isFullAppropriatenessMode()) {
                titleText = "适当性匹配意见及投资者确认书";
            } else {
                titleText = "适当性评估结果确认书";
            }
        } else if (type == 1) { // 适当性警示确认书
            tipText = getReplacedText("appropriateness_principle_waring_confirm");
            if (CommonUtils.isFullAppropriatenessMode()) {
                titleText = "产品或服务风险警示及投资者确认书";
            } else {
                titleText = "产品或服务不适当警示及投资者确认书";
            }
        } else if (type == 2) { // 适当性风险告知函
            tipText = getReplacedText("appropriateness_principle_inform_confirm");
            titleText = "投资者风险承受能力评估结果告知函";
        } else if (type == 3) { // 风险说明书
            if (CommonUtils.isFullAppropriatenessMode()) {
                tipText = getReplacedText("otc_appropriateness_fund_risk_tip");
                titleText = "收益凭证风险揭示书";
            } else {
                tipText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_risk_announcement");
                titleText = "风险揭示书";
            }
        } else if (type == 4 || type == 5  || type == 6  || type == 7 || type == 8) {
            tipText = getReplacedText("appropriateness_fund_risk_tip");
            titleText = "产品风险揭示书";
        } else if (type == 9) {
            signButton.setVisibility(View.GONE);
            fundInfoLayout.setVisibility(View.VISIBLE);
            tipText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_fund_info");
            titleText = "权益须知";
        } else if(type == 10) {
            textScrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            titleText = "风险揭示书";
        }

        // A non-empty "title" extra overrides every title chosen above.
        if (!CommonUtils.isEmpty(customTitle)) {
            titleText = customTitle;
        }
        titleView.setText(titleText);
        // Types 2 and 10 get an enabled, colored sign button at once. All other types hand the
        // button to DetailListBuilder.runAnimation with protocolTime.
        if(type == 2 || type == 10) {    //投资者风险承受能力评估结果告知函直接显示为可提交状态
            signButton.setBackgroundColor(ColorHelper.getColor(R.color.common_f24957));
            signButton.setEnabled(true);
        } else {
            DetailListBuilder.runAnimation(signButton, Integer.parseInt(protocolTime), true);
        }
        // An empty result leaves contentView with its previous text.
        if (!TextUtils.isEmpty(tipText)) {
            contentView.setText(Html.fromHtml(tipText));
        }
        // Any non-empty url is loaded, whatever the type, though only type 10 makes the WebView
        // visible.
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Reads the template for key and applies the placeholders in sequence. Product fields are
     * substituted only when stockData exists, and each empty field becomes "空" (empty); for
     * example, a blank stock code renders {stock_code} as 空. Company name, score and question risk
     * level are applied even when stockData is null.
     */
    private String getReplacedText(String key) {
        String text = ConfigManager2.getInstance().getPreferences().getString(key);
        if (stockData != null) {
            if(!CommonUtils.isFullAppropriatenessMode()) {
                // Outside full mode the three names are simply concatenated. For example, stock
                // name "A" with blank product and fund names gives "A".
                text = text.replace("{stock_name}", stockData.getStockName() + stockData.getProdName() + stockData.getFundName());
            } else {
                text = text.replace("{stock_name}",
                        CommonUtils.isEmpty(stockData.getStockName() + stockData.getProdName() + stockData.getFundName()) ? "空" : stockData.getStockName() + stockData.getProdName() + stockData.getFundName());
            }
            text = text.replace("{stock_code}", TextUtils.isEmpty(stockData.getStockCode()) ? "空" : stockData.getStockCode())
                    .replace("{prodrisk_level_name}", TextUtils.isEmpty(stockData.getProdRiskLevelName()) ? "空" : stockData.getProdRiskLevelName())
                    .replace("{corp_risk_level_name}", TextUtils.isEmpty(stockData.getCorpRiskLevelName()) ? "空" : stockData.getCorpRiskLevelName())
                    .replace("{client_name}", TextUtils.isEmpty(clientInfo.getClientName()) ? "空" : clientInfo.getClientName())
                    .replace("{client_id}", TextUtils.isEmpty(clientInfo.getFundAccount()) ? "空" : clientInfo.getFundAccount());

            // A flag equal to "1" means matched. For any other value, only type 1, the warning
            // letter, gets the long explanation; every other type gets just 不匹配 (not matched). The
            // same pattern repeats below for term, kind and deficit rate.
            if (stockData.getRiskLevelMatchFlag().equals("1")) {
                text = text.replace("{risk_level_match_result}", "匹配");
            } else if (type == 1) {
                text = text.replace("{risk_level_match_result}", "不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
            } else {
                text = text.replace("{risk_level_match_result}", "不匹配");
            }
            text = text.replace("{prod_term}", TextUtils.isEmpty(stockData.getProdTerm()) ? "空" : stockData.getProdTerm())
                    .replace("{en_invest_term}", TextUtils.isEmpty(stockData.getEnInvestTerm()) ? "空" : stockData.getEnInvestTerm());

            // Fund risk wording is inserted only for full-mode types 4 to 8; getCorpRiskTip
            // returns null for any other type.
            if(CommonUtils.isFullAppropriatenessMode() && (type == 4 || type == 5  || type == 6  || type == 7 || type == 8)) {
              text =  text.replace("{corp_info_risk_tip}", getCorpRiskTip());
            }
            if (stockData.getTermMatchFlag().equals("1")) {
                text = text.replace("{term_match_result}", "匹配");
            } else if (type == 1) {
                text = text.replace("{term_match_result}", "不匹配，该项投资可能无法满足您/贵机构预期的流程动性需求或导致其他额外风险。");
            } else {
                text = text.replace("{term_match_result}", "不匹配");
            }
            // The product type name comes from getFinanceTypeName outside full mode and from
            // getProductTypeName in full mode.
            if(!CommonUtils.isFullAppropriatenessMode()) {
                text = text.replace("{finance_type_name}", TextUtils.isEmpty(stockData.getFinanceTypeName()) ? "空" : stockData.getFinanceTypeName());
            } else {
                text = text.replace("{finance_type_name}", TextUtils.isEmpty(stockData.getProductTypeName()) ? "空" : stockData.getProductTypeName());
            }
            text = text.replace("{en_invest_kind}", TextUtils.isEmpty(stockData.getEnInvestKind()) ? "空" : stockData.getEnInvestKind());
            if (stockData.getKindMatchFlag().equals("1")) {
                text = text.replace("{kind_match_result}", "匹配");
            } else if (type == 1) {
                text = text.replace("{kind_match_result}", "不匹配，该项投资与您/贵机构的目标投资品种不一致。");
            } else {
                text = text.replace("{kind_match_result}", "不匹配");
            }
            text = text.replace("{max_deficit_rate}", TextUtils.isEmpty(stockData.getMaxDeficitRate()) ? "空" : stockData.getMaxDeficitRate())
                    .replace("{en_maxdeficit_rate}", TextUtils.isEmpty(stockData.getEnMaxDeficitRate()) ? "空" : stockData.getEnMaxDeficitRate());
            if (stockData.getDeficitRateMatchFlag().equals("1")) {
                text = text.replace("{deficit_rate_match_result}", "匹配");
            } else if (type == 1) {
                text = text.replace("{deficit_rate_match_result}", "不匹配，该项投资与您/贵机构的最大亏损率不一致。");
            } else {
                text = text.replace("{deficit_rate_match_result}", "不匹配");
            }
            // {match_result} becomes 不匹配 when any of the four flags differs from "1". Only all
            // four matching gives 匹配.
            if (!stockData.getDeficitRateMatchFlag().equals("1") ||
                    !stockData.getRiskLevelMatchFlag().equals("1") ||
                    !stockData.getTermMatchFlag().equals("1") ||
                    !stockData.getKindMatchFlag().equals("1")) {
                text = text.replace("{match_result}", "不匹配");
            } else {
                text = text.replace("{match_result}", "匹配");
            }
        }

        // companyName defaults to "" when the config value has no name, which removes the
        // placeholder.
        text = text.replace("{company_name}", companyName);
        if (!TextUtils.isEmpty(totalScore)) {
            text = text.replace("{score}", totalScore);
        }
        if (!TextUtils.isEmpty(riskLevelName)) {
            text = text.replace("{question_risk_level_name}", riskLevelName);
        }
        return text;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntent().putExtra("type",intent.getIntExtra("type",3));
        initData();
        if (mHeaderView.getTitleView() != null)
            mHeaderView.getTitleView().setText(getCustomeTitle().toString().trim());
    }

    /**
     * Handles sign, cancel and confirm. The sign branches are checked in order, so type 3 wins
     * over isInside, and isInside wins over the type 2, type 10 and risk-remind cases.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sign_btn) {//签字
                // Type 3 sends the sign request (28033) in full mode and the entrust request
                // (28043) otherwise.
                if(type == 3) {
                    if (CommonUtils.isFullAppropriatenessMode()) {
                        submitOperInfo();
                    } else {
                        submitEntrust();
                    }
                } else if(isInside) {
                    submitRegister();
                } else if (CommonUtils.isFullAppropriatenessMode() && type == 2) {
                    resultConfirmed = true;
                    finish();
                } else if(type == 10){
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if(is241 || !CommonUtils.isEmpty(getIntent().getStringExtra("isxjb")) && getIntent().getStringExtra("isxjb").equals("1-21-17-7")) {
                    submitRiskRemind();
                } else {
                    submitOperInfo();
                }
            }
            if (v.getId() == R.id.supprimer_bouton) {//取消
                finish();
            }
            // Confirm continues the shared process directly and closes, without sending a request.
            if (v.getId() == R.id.confirmation_bouton) {
                if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.entruest();
                }
                finish();
            }
        }
    };

    /**
     * Dispatches each response by its function id. Each case continues the shared process as
     * needed and then calls finish().
     */
    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {

            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event == null) {
                return;
            }
            // Sign response. For types 0 and 1, and type 3 in full mode, it asks for the phone,
            // meaning SMS verification, only when four conditions all hold: a process exists, SMS
            // is required, eligibility 431 is absent and the config flag is "0". Otherwise it
            // proceeds straight to entruest.
            if (event.getFunctionId() == 28033) {
                if (type == 0 || type == 1 || CommonUtils.isFullAppropriatenessMode() && type == 3) {
                    if (stockEligPrincipleProcess != null && CommonUtils.isSmsVerifyRequired() && !((StockEligPrincipleProcessImpl) stockEligPrincipleProcess).isEligible(431)
                    && "0".equals(ConfigManager2.getInstance().getPreferences().getString("is_cancel_sms_verification_code"))){
                          if(stockEligPrincipleProcess != null) stockEligPrincipleProcess.queryPhone();
                    } else {
                        if(stockEligPrincipleProcess != null) stockEligPrincipleProcess.entruest();
                    }
                }  if(CommonUtils.isFullAppropriatenessMode() && (type == 4 || type == 5  || type == 6 || type == 7 || type == 8)) {
                    if(stockEligPrincipleProcess != null) stockEligPrincipleProcess.entruest();
                }
                // Marks the result confirmed before finish(), so a type 2 screen closes instead of
                // showing the retest dialog.
                resultConfirmed = true;
                finish();
            } else if (event.getFunctionId() == 28043) {
                if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.entruest();
                }
                resultConfirmed = true;
                finish();
            } else if (event.getFunctionId() == 126) {
                if (stockEligPrincipleProcess != null) {
                    ((StockEligPrincipleProcessImpl) stockEligPrincipleProcess).queryInstrBatchNo();
                }
                finish();
            } else if (event.getFunctionId() == 809802) {
                if (stockEligPrincipleProcess != null) {
                    if(CommonUtils.isOnlineHallEnabled()) {
                        stockEligPrincipleProcess.entruest();
                    } else if(stockEligPrincipleProcess instanceof StockEligPrincipleProcessImpl) {
                        ((StockEligPrincipleProcessImpl) stockEligPrincipleProcess).queryInstrBatchNo();
                    }
                }
                finish();
            } else if (event.getFunctionId() == 241) {
                if (stockEligPrincipleProcess != null) {
                    stockEligPrincipleProcess.entruest();
                }
                finish();
            }
        }
    };

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        // A packet is built only for special or margin sessions, with the special check first. Any
        // other session sends nothing and the screen stays open.
        BizDataPacket packet = null;
        ClientSession clientBeginInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientBeginInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 126);
        } else if (clientBeginInfo.isMargin()) {
            packet = new BizDataPacket(112, 126);
        }
        if (packet != null) {
            packet.insertString("elig_agree_type", eligAgreeType);
            String titleTip = titleView.getText().toString();
            packet.insertString("en_elig_busi_kind", busiKind);
            // The content is the visible title plus the raw template text, HTML tags included.
            packet.insertString("registe_content", titleTip + tipText);
            TradeRequests.sendRequest(packet, networkHandler);
        }
    }

    /**
     * 提交证券委托信息
     */
    private void submitEntrust() {
        BizDataPacket packet = null;
        ClientSession clientBeginInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientBeginInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28043);
        } else if (clientBeginInfo.isMargin()) {
            packet = new BizDataPacket(112, 28043);
        }
        // isInside decides where the exchange type comes from and whether entrust_prop is copied
        // from the process or fixed to "L".
        MatchResult trustStockInfo = stockEligPrincipleProcess.getStockInfo();
        if (packet != null) {
            if (isInside) {
                packet.insertString("exchange_type", trustStockInfo.getExchangeType());
                packet.insertString("stock_code", stockData.getStockCode());
                packet.insertString("entrust_prop", trustStockInfo.getEntrustProp());
            } else {
                packet.insertString("stock_code", stockData.getStockCode());
                packet.insertString("exchange_type", trustStockInfo.getStockExchangeType());
                packet.insertString("entrust_prop", "L");
            }
            TradeRequests.sendRequest(packet, networkHandler);
        }
    }

    /**
     * 提交签字信息
     */
    private void submitOperInfo() {
        BizDataPacket packet = null;
        ClientSession clientBeginInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientBeginInfo.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28033);
        } else if (clientBeginInfo.isMargin()) {
            packet = new BizDataPacket(112, 28033);
        }
        if (packet != null) {
            // The batch number is attached only when a process exists.
            if(stockEligPrincipleProcess != null) packet.insertString("instr_batch_no", stockEligPrincipleProcess.getInstrBatcNo());
            MatchResult result = stockEligPrincipleProcess != null ? stockEligPrincipleProcess.getStockInfo() : null;
            // A system type of 2 on the process's stock info adds businsys_type "6" to the
            // request.
            if (result != null && result.getSystemType() == 2) {
                packet.insertString("businsys_type", "6");
            }
            String titleTip = titleView.getText().toString();
            String clientId = clientBeginInfo.getFundAccount();
            String clientName = clientBeginInfo.getClientName();

            if(CommonUtils.isFullAppropriatenessMode()) {
                // In full mode, types 4 to 8 get no client prefix; other types are prefixed with
                // the client name and fund account.
                String tip = (type >= 4 && type <= 8) ? "" : "投资者姓名:" + clientName + ";资金账号:" + clientId + "。";
                // The readable part uses the HTML-rendered text, but the digest is taken over the
                // title plus the raw HTML template, using String.getBytes() with the platform
                // default charset.
                packet.insertString("oper_info", tip + titleTip + Html.fromHtml(tipText) + "," + AccountUtils.digest((titleTip + tipText).getBytes()));
            } else {
                packet.insertString("oper_info", titleTip + tipText + "," + AccountUtils.digest((titleTip + tipText).getBytes()));
            }
            TradeRequests.sendRequest(packet, networkHandler);
        }
    }

    /**
     * 提交风险提示信息
     */
    private void submitRiskRemind() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Always built with 103 and 241, whatever the session's account type.
        BizDataPacket packet = new BizDataPacket(103, 241);
        String titleTip = titleView.getText().toString();
        String clientId = clientSession.getFundAccount();
        String clientName = clientSession.getClientName();
        String tip = "投资者姓名:" + clientName + ";资金账号:" + clientId + "。";
        // Same layout as oper_info in full mode: client prefix, title, rendered text, a comma,
        // then the digest of the title plus the raw template.
        packet.insertString("risk_remind_info", tip + titleTip + Html.fromHtml(tipText) + "," + AccountUtils.digest((titleTip + tipText).getBytes()));
        TradeRequests.sendRequest(packet, networkHandler);
    }

    /**
     * Until resultConfirmed is set, every close of the type 2 notice turns into the retest prompt.
     * Once it really closes, the static process is cleared so it does not leak to the next screen.
     */
    @Override
    public void finish() {
        if (type == 2 && !resultConfirmed) {
            showRetestDialog();    // 未确认告知函时显示是否重新评测对话框
        } else {
            super.finish();
            stockEligPrincipleProcess = null;
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return titleText;
    }

    // 询问是否重新进行风险评测的确认框
    private void showRetestDialog() {
        // Cancel only dismisses the dialog, so the notice stays open.
        DialogHelper.showSelectDialog(this, "提示",
                getString(R.string.hs_trade_is_adjust_risk_test_result),
                "取消", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "重新评测", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // resultConfirmed is set first so that the following finish() really
                        // closes the screen. The online hall setting then chooses between a
                        // configured web page and function "1-21-4-27-1".
                        resultConfirmed = true;
                        finish();
                        Intent intent = new Intent();
                        if(CommonUtils.isOnlineHallEnabled()) {
                            intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                            intent.putExtra("activity_title_key", "示例掌厅");
                            ActivityRouter.startWebPage(HxzqAppropriatenessMatchActivity.this, "1-826", intent);
                        } else {
                            intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-4-27-1"));
                            ActivityRouter.startFunction(HxzqAppropriatenessMatchActivity.this, "1-21-4-27-1", intent);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The chained conditionals each replace tip only when their type matches, so at most one
     * assignment takes effect. For example, type 5 yields the text saying cautious, steady, active
     * and aggressive investors may buy; types outside 4 to 8 return null.
     */
    private String getCorpRiskTip() {
        String tip = null;
        tip = type == 6 ? "本产品结构简单，过往业绩及净值的历史波动率较高，投资标的流动性好、投资衍生品以对冲为目的，估值政策清晰，杠杆不超监管规定标准。依据《基金募集机构投资者适当性管理实施指引》规定，稳健型、积极型及激进型普通投资者可购买本产品或者服务。" : tip;
        tip = type == 5 ? "本产品结构简单，过往业绩及净值的历史波动率低，投资标的流动性好、投资衍生品以套期保值为目的，估值政策清晰，杠杆不超监管规定标准。依据《基金募集机构投资者适当性管理实施指引》规定，谨慎型、稳健型、积极型及激进型普通投资者可购买本产品或者服务。" : tip;
        tip = type == 4 ? "本产品结构简单，过往业绩及净值的历史波动率低，投资标的流动性好、不含衍生品，估值政策清晰，杠杆不超监管规定标准。依据《基金募集机构投资者适当性管理实施指引》规定，保守型、谨慎型、稳健型、积极型及激进型普通投资者可购买本产品或者服务。" : tip;
        tip = type == 8 ? "本产品结构复杂，过往业绩及净值的历史波动率很高，投资标的流动性差、估值政策不清晰，三倍(含)以上杠杆。依据《基金募集机构投资者适当性管理实施指引》规定，激进型普通投资者可购买本产品或者服务。" : tip;
        tip = type == 7 ? "本产品结构复杂，过往业绩及净值的历史波动率高，投资标的流动性较差、估值政策较清晰，一倍(不含)以上至三倍(不含)以下杠杆。依据《基金募集机构投资者适当性管理实施指引》规定，积极型及激进型普通投资者可购买本产品或者服务。" : tip;

        return tip;
    }
}
