/*
 * Runs a suitability check on a product before an order and then hands control back through
 * ContinueEntruest.goEntruest once the client passes the check, confirms its warnings, or skips
 * it. start or setFundInfo sends the first request. Every request goes out through TradeRequests
 * with the one networkHandler, whose reply branches, keyed by function id, store fields and send
 * the next request. The chain runs 431, then 415, then 10404, then 10400 for clients under 70, and
 * each step reads fields set by the step before it. Dialog buttons return through callBack as
 * event keys, which submit operation records or verification codes; 28033 replies are routed by
 * the event ids those submissions returned.
 */
package com.wellebex.winner.trade.elig;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DetailListBuilder;

/**
 * Acts both as the suitability process that the trade screen starts and as the positive-button
 * listener of its own dialog, so one instance holds the state of one check from the first query to
 * the final hand-off.
 */
public class EligPresenter implements StockEligPrincipleProcessSerevice, ZszqStockEligDialog.PositiveBtnCallBack {

    /**
     * Receives goEntruest once a check passes, is confirmed, or is skipped.
     */
    private ContinueEntruest entruestCallback;
    /**
     * Created once in the constructor with this presenter as its button callback, and reused for
     * every notice, warning and verification-code prompt in the flow.
     */
    private ZszqStockEligDialog eligDialog;

    private Context context;

    /**
     * Set from the 415 reply alongside the client age.
     */
    private String mobileTelephone;

    /**
     * Parsed from the 431 reply; the text builders and checkEligResult read it, so they depend on
     * that reply having arrived.
     */
    private EligibilityResult eligInfo;
    /**
     * Batch number from the 431 reply, sent with every 28033 submission.
     */
    private String instrBatchNo;

    /**
     * Event id of the 28033 submission made after the elderly-client notice; its reply resumes the
     * check at checkEligResult.
     */
    private int oldAgeEventId;

    private String clientAge;

    /**
     * Starts empty so checkEligResult can compare it before a reply sets it; filled from prod_type
     * in the 431 reply.
     */
    private String prodType = "";
    private String needVideoFlag;

    /**
     * Filled by the 10400 reply, right before checkEligResult reads it.
     */
    private String prodCodeKind = "";//产品类别


    /**
     * Filled by the 10404 reply; "1" selects the confirmable paths in both the elderly branch and
     * checkEligResult.
     */
    private String prodVideoStatus = "";//产品视频认证状态

    private int pendingEventId;

    /**
     * Ids returned by submitOperInfo for the two confirmation documents; a 28033 reply carrying
     * either one calls goEntruest.
     */
    private int matchConfirmEventId;
    private int unproperConfirmEventId;

    //专业投资者类型标识 0不是 1是
    private String profFlag;
    /**
     * Product code sent in the 431, 10400 and 10404 requests and copied into the parsed result as
     * its stock code; set by setFundInfo or start.
     */
    private String prodCode;

    private String fundCompany;


    private static String noticeTemplate = "尊敬的客户:经适当性评估，您拟投资的产品与您风险测评的确认拟投资对象在风险承受能力、投资期限、投资品种存在以下适当性不匹配现象：<br/>{elig_risk_flag}{elig_investkind_flag}{elig_term_flag}    故若您想购买本产品，需至我公司营业网点购买，相关事宜可联系您的客服经理，营业网点或客服热线90000咨询。\n";

    /**
     * Raw product risk level from the 431 reply; the elderly branch compares it with 4.
     */
    private String prodRiskLevel;

    /**
     * Raw client risk level from the 431 reply; "1" combined with a failed risk match blocks the
     * purchase outright in checkEligResult.
     */
    private String corpRiskLevel;

    public EligPresenter(Context context, ContinueEntruest entruestCallback) {
        this.context = context;
        this.entruestCallback = entruestCallback;
        // Builds the single dialog up front and registers this presenter as its positive-button
        // callback.
        eligDialog = new ZszqStockEligDialog(context);
        eligDialog.setPositiveBtnCallBack(this);
    }


    /**
     * Stores the product and fund company, then starts the chain at once with the 431 query,
     * without the configuration checks that start makes.
     */
    public void setFundInfo(String prodCode, String fundCompany) {
        this.prodCode = prodCode;
        this.fundCompany = fundCompany;
        queryFundRisk();
    }

    /**
     * Sends the suitability query and returns without sending when there is no current session;
     * the first constructor argument is 103 for special accounts or 112 for margin accounts, the
     * same choice every request method below makes.
     */
    public void queryFundRisk() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (clientSession == null) {
            return;
        } else if (clientSession.isSpecialAccount()) {

            packet = new BizDataPacket(103, 431);
        } else if (clientSession.isMargin()) {
            packet = new BizDataPacket(112, 431);
        }
        // fund_code and fund_company name the product whose match flags and levels the 431 reply
        // returns.
        packet.insertString("fund_code", prodCode);
        packet.insertString("fund_company", fundCompany);
        TradeRequests.sendDefault(packet, networkHandler);
    }

    /**
     * 查询投资者年龄信息
     */
    @Override
    public void queryUserAge() {
        // Runs only from the 431 reply when profFlag is "0" and no re-test prompt was shown; the
        // 415 reply stores age and phone and then requests the video status.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(103, 415);
        } else if (clientSession.isMargin()) {
            packet = new BizDataPacket(112, 415);
        }
        TradeRequests.sendDefault(packet, networkHandler);
    }

    /**
     * 查询产品类别
     */
    public void queryProdKind() {
        // Sent only for clients under 70, from the 10404 reply; its 10400 reply stores the product
        // kind and runs checkEligResult.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(103, 10400);
        } else if (clientSession.isMargin()) {
            packet = new BizDataPacket(112, 10400);
        }
        packet.insertString("prod_code", prodCode);
        TradeRequests.sendDefault(packet, networkHandler);
    }

    /**
     * 根据产品代码查询产品是否可以视频认证
     */
    public void queryProdVideoStatus() {
        // The 10404 reply stores the status and then chooses between the elderly notices and the
        // product kind query.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(103, 10404);
        } else if (clientSession.isMargin()) {
            packet = new BizDataPacket(112, 10404);
        }
        packet.insertString("prod_code", prodCode);
        TradeRequests.sendDefault(packet, networkHandler);
    }

    /**
     * Records the text of a client confirmation under the current batch number and returns the
     * event id from sendDefault, which callers keep so they can recognise the matching 28033
     * reply.
     */
    public int submitOperInfo(String operInfo) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28033);
        } else if (clientSession.isMargin()) {
            packet = new BizDataPacket(112, 28033);
        }
        packet.insertString("instr_batch_no", instrBatchNo);
        packet.insertString("oper_info", operInfo);
        return TradeRequests.sendDefault(packet, networkHandler);
    }

    /**
     * 判断年龄是否为高龄客户
     */

    public boolean isOldAge(String clientAge) {

        // Empty or non-numeric input counts as not elderly rather than failing: "" and "abc" give
        // false, "69" gives false, "70" gives true.
        int tempAge = 0;
        if (TextUtils.isEmpty(clientAge)) {
            return false;
        }
        try {
            tempAge = Integer.parseInt(clientAge);
        } catch (Exception e) {
            return false;
        }

        return tempAge >= 70 ? true : false;
    }

    private void openEntruestPage() {
        // Sets limit_from_loginactivity to false before routing; run from the dialog that asks the
        // client to retake the risk assessment.
        Intent intent = new Intent();
        intent.putExtra("limit_from_loginactivity", false);
        ActivityRouter.openActivityChecked(context,"1-21-4-27-1", intent);
    }

    public void showProfRiskWarning() {
        // The template comes from preferences unfilled; the "prof_risk_warning" key makes the
        // continue button record the warning and go straight to the order through callBack.
        String profRiskTemplate = ConfigManager2.getInstance().getPreferences().getString("prof_risk_warning");
        eligDialog.showEligDialog("nothing", "专业投资者警示信息", profRiskTemplate, "prof_risk_warning", "继续购买", "退出购买");
    }

    /**
     * 拼接适当性结果确认书文本
     */
    public String buildConfirmText(boolean prodVideoOrCorpFlag) {

        // With the flag true, the warning-confirm template is filled and only the failed items are
        // listed; with false, the plain result template gets all three items, each marked as met
        // or not.
        String confirmText = "";
        if (prodVideoOrCorpFlag) {
            confirmText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_waring_result_confirm");
        } else {
            confirmText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_result_confirm_zszq");
        }
        // Needs a current session and a parsed eligInfo, because both are dereferenced without
        // checks.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        confirmText = confirmText.replace("{user_account}", clientSession.getFundAccount()).replace("{user_name}", clientSession.getClientName())
                .replace("{corp_risk_level_name}", eligInfo.getCorpRiskLevelName()).replace("{en_invest_term}", eligInfo.getEnInvestTerm()).replace("{en_invest_kind}", eligInfo.getEnInvestKind());

        confirmText = confirmText.replace("{prodrisk_level_name}", eligInfo.getProdRiskLevelName())
                .replace("{prod_term}", eligInfo.getProdTerm()).replace("{prod_type}", eligInfo.getInvestTypeName());
        if (prodVideoOrCorpFlag) {
            confirmText = confirmText.replace("{stock_name}", eligInfo.getProdName()).replace("{user_match_result}", buildDynamicReasons());
        } else {
            confirmText = confirmText.replace("{stock_name}", eligInfo.getProdName()).replace("{user_match_result}", buildFixedReasons());
        }


        return confirmText;
    }


    /**
     * 用户产品不匹配警示文本
     *
     * @return
     */
    public String buildUnproperWarningText() {
        // Uses the same placeholders as the warning form of buildConfirmText, from a separate
        // template, and always lists only the failed items.
        String unproperWarningText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_waring_confirm_zszq");
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

        unproperWarningText = unproperWarningText.replace("{user_account}", clientSession.getFundAccount()).replace("{user_name}", clientSession.getClientName())
                .replace("{corp_risk_level_name}", eligInfo.getCorpRiskLevelName()).replace("{en_invest_term}", eligInfo.getEnInvestTerm()).replace("{en_invest_kind}", eligInfo.getEnInvestKind())
                .replace("{prodrisk_level_name}", eligInfo.getProdRiskLevelName()).replace("{prod_term}", eligInfo.getProdTerm())
                .replace("{prod_type}", eligInfo.getInvestTypeName())
                .replace("{stock_name}", eligInfo.getProdName()).replace("{user_match_result}", buildDynamicReasons());


        return unproperWarningText;


    }

    /**
     * 检查适当性测评结果
     */
    public void checkEligResult() {

        // A "0" in any of the three match flags sends the client down a warning path; only when
        // all three differ from "0" is the plain result confirmation shown.
        if (eligInfo.getEligInvestKindFlag().equals("0") || eligInfo.getEligRiskFlag().equals("0") || eligInfo.getEligTermFlag().equals("0")) {
            // The single | operators evaluate every comparison; the whole test is false only when
            // prodType is not "4" and prodCodeKind is "i", and that case gets the forbid-purchase
            // notice below.
            if ((prodType.equals("4")) | (prodCodeKind.equals("1")) | (!prodCodeKind.equals("i"))) {
                // A failed risk match for a client whose corpRiskLevel is "1" ends the flow with a
                // notice that has no event key.
                if (eligInfo.getEligRiskFlag().equals("0") && corpRiskLevel.equals("1")) {
                    String conservativeWarning = fillTemplate("conservative_client_forbid_purchase_warning");
                    eligDialog.showEligDialog("nothing", "保守型客户禁止购买警示书", conservativeWarning, null, null, null);
                } else {
                    // Without video status "1" the client sees a warning whose event key matches
                    // no branch in callBack; with "1" the client signs a confirmation whose
                    // callback records it and then continues to the order.
                    if (!prodVideoStatus.equals("1")) {
                        String appropraitenessPrincipleWaring = buildUnproperWarningText();
                        eligDialog.showEligDialog("nothing", "产品不适当警示书", appropraitenessPrincipleWaring, "appropriateness_principle_waring_confirm", null, null);
                    } else {
                        String result = buildConfirmText(true);
                        eligDialog.showEligDialog("callback", "产品或服务不适当警示及投资者确认书", result, "waring_result_confirm_entruest", null, null);
                    }
                }

            } else {
                // Reached only when prodType is not "4" and prodCodeKind is "i"; this notice's key
                // also matches no branch in callBack.
                String examinationNotice = fillTemplate("peproduct_forbid_purchase_warning");
                eligDialog.showEligDialog("nothing", "适当性风险警示", examinationNotice, "peproduct_forbid_purchase_warning", null, null);
            }
        } else {
            //检查通过
            String result = buildConfirmText(false);

            eligDialog.showEligDialog("nothing", "适当性评估结果确认书", result, "match_result_confirm_entruest", null, null);
        }

    }

    /**
     * 解析适当性查询返回字段
     */
    public EligibilityResult parseEligInfo(BizDataPacket packet) {
        // Copies raw fields from the 431 reply, translates invest kind, invest term and product
        // term through dictionaries stored in preferences under the same key names, and formats
        // both rates with AccountUtils.formatRate.
        EligibilityResult resultInfo = new EligibilityResult();

        resultInfo.setEligDeficitRateFlag(packet.getString("elig_deficitrate_flag"));

        resultInfo.setEligInvestKindFlag(packet.getString("elig_investkind_flag"));

        resultInfo.setEligRiskFlag(packet.getString("elig_risk_flag"));

        resultInfo.setEligTermFlag(packet.getString("elig_term_flag"));

        //投资品种从字典中翻译
        String localInvestKind = AccountUtils.mapKeysToValues(ConfigManager2.getInstance().getPreferences().getString("en_invest_kind"), packet.getString("en_invest_kind"));

        resultInfo.setEnInvestKind(localInvestKind);
        String localInvestTerm = AccountUtils.mapKeysToValues(ConfigManager2.getInstance().getPreferences().getString("en_invest_term"), packet.getString("en_invest_term"));

        resultInfo.setEnInvestTerm(localInvestTerm);


        resultInfo.setEnMaxDeficitRate(AccountUtils.formatRate(packet.getString("en_maxdeficit_rate")));

        resultInfo.setCorpRiskLevelName(packet.getString("corp_risk_level_name"));

        resultInfo.setMaxDeficitRate(AccountUtils.formatRate(packet.getString("max_deficit_rate")));

        resultInfo.setProdRiskLevelName(packet.getString("prodrisk_level_name"));

        resultInfo.setProdTerm(AccountUtils.mapKeysToValues(ConfigManager2.getInstance().getPreferences().getString("prod_term"), packet.getString("prod_term")));

        resultInfo.setInvestTypeName(packet.getString("invest_type_name"));

        resultInfo.setFundName(packet.getString("fund_name"));

        // The code comes from the field set before the query, not from the reply.
        resultInfo.setStockCode(prodCode);

        resultInfo.setStockName(packet.getString("stock_name"));

        resultInfo.setProdName(packet.getString("prod_name"));

        return resultInfo;
    }

    /**
     * Loads a template by preference key and, when eligInfo exists, substitutes the product,
     * client and match values; with no eligInfo the template is returned untouched.
     */
    public String fillTemplate(String key) {
        String templateNotice = ConfigManager2.getInstance().getPreferences().getString(key);
        if (eligInfo != null) {
            // {stock_name} receives the stock name, fund name and product name joined in that
            // order; empty risk levels become "空" so the notice shows no blank.
            templateNotice = templateNotice.replace("{stock_name}", eligInfo.getStockName() + eligInfo.getFundName() + eligInfo.getProdName()).replace("{stock_code}", eligInfo.getStockCode()).replace("{prodrisk_level_name}", TextUtils.isEmpty(eligInfo.getProdRiskLevelName()) ? "空" : eligInfo.getProdRiskLevelName()).replace("{corp_risk_level_name}", TextUtils.isEmpty(eligInfo.getCorpRiskLevelName()) ? "空" : eligInfo.getCorpRiskLevelName());
            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (session != null) {
                // Account and name placeholders are left in place when there is no current
                // session.
                templateNotice = templateNotice.replace("{user_account}", session.getFundAccount()).replace("{user_name}", session.getClientName());
            }
            templateNotice = templateNotice.replace("{prod_type}", eligInfo.getInvestTypeName()).replace("{prod_term}", TextUtils.isEmpty(eligInfo.getProdTerm()) ? "空" : eligInfo.getProdTerm()).replace("{en_invest_term}", TextUtils.isEmpty(eligInfo.getEnInvestTerm()) ? "空" : eligInfo.getEnInvestTerm()).replace("{finance_type_name}", TextUtils.isEmpty(eligInfo.getInvestTypeName()) ? "空" : eligInfo.getInvestTypeName()).replace("{en_invest_kind}", TextUtils.isEmpty(eligInfo.getEnInvestKind()) ? "空" : eligInfo.getEnInvestKind());

            // Only "1" reads as a match here; any other non-null value, including empty, prints
            // the mismatch text.
            if (eligInfo.getEligInvestKindFlag().equals("1")) {
                templateNotice = templateNotice.replace("{kind_match_result}", "匹配");
            } else {
                templateNotice = templateNotice.replace("{kind_match_result}", "不匹配");
            }

            templateNotice = templateNotice.replace("{max_deficit_rate}", TextUtils.isEmpty(eligInfo.getMaxDeficitRate()) ? "空" : eligInfo.getMaxDeficitRate()).replace("{en_maxdeficit_rate}", TextUtils.isEmpty(eligInfo.getEnMaxDeficitRate()) ? "空" : eligInfo.getEnMaxDeficitRate());

            return templateNotice;
        } else {
            return templateNotice;
        }
    }

    /**
     * 拼接固定三条的匹配结果文本
     *
     * @return
     */
    public String buildFixedReasons() {
        // 1、该产品或服务的风险等级不符合本人/本机构的风险承受能力等级；
        // 2、该产品或服务的投资期限不符合本人/本机构的拟投资期限；
        // 3、该产品或服务所属的投资品种不符合本人/本机构的拟投资品种；
        StringBuffer reasonBuffer = new StringBuffer();
        // Every item is written, with "符合" or "不符合" chosen by whether its flag is "0", so the list
        // always has exactly three numbered lines.
        if (eligInfo.getEligRiskFlag().equals("0")) {
            reasonBuffer.append("1、该产品或服务的风险等级不符合本人/本机构的风险承受能力等级；<br/>");
        } else {
            reasonBuffer.append("1、该产品或服务的风险等级符合本人/本机构的风险承受能力等级；<br/>");
        }
        if (eligInfo.getEligTermFlag().equals("0")) {
            reasonBuffer.append("2、该产品或服务的投资期限不符合本人/本机构的拟投资期限；<br/>");
        } else {
            reasonBuffer.append("2、该产品或服务的投资期限符合本人/本机构的拟投资期限；<br/>");
        }
        if (eligInfo.getEligInvestKindFlag().equals("0")) {
            reasonBuffer.append("3、该产品或服务所属的投资品种不符合本人/本机构的拟投资品种；<br/>");
        } else {
            reasonBuffer.append("3、该产品或服务所属的投资品种符合本人/本机构的拟投资品种；<br/>");
        }


        return reasonBuffer.toString();
    }


    /**
     * 动态拼接不匹配理由，只列出不匹配的条目并依次编号
     *
     * @return
     */
    public String buildDynamicReasons() {
        StringBuffer reasonBuffer = new StringBuffer();
        // count advances only after an item is written, so the numbering has no gaps: with risk
        // "1", term "0" and kind "0", the term line gets 1, count becomes 2, and the kind line
        // gets 2.
        int count = 1;
        if (eligInfo.getEligRiskFlag().equals("0")) {
            reasonBuffer.append((count++) + "、该产品或服务的风险等级不符合本人/本机构的风险承受能力等级；<br/>");
        }

        if (eligInfo.getEligTermFlag().equals("0")) {
            reasonBuffer.append(count++ + "、该产品或服务的投资期限不符合本人/本机构的拟投资期限；<br/>");
        }
        if (eligInfo.getEligInvestKindFlag().equals("0")) {
            // The last item does not increment count because nothing follows it.
            reasonBuffer.append(count + "、该产品或服务所属的投资品种不符合本人/本机构的拟投资品种；<br/>");
        }


        return reasonBuffer.toString();

    }

    @Override
    public void callBack(String event, View btnPositive) {
        // The record branches format a string resource with the stock name, client name, account
        // and current time, then post it through submitOperInfo; the other branches handle the
        // verification code or close the dialog.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (event.equals("more_age")) {
            String operInfo = String.format(context.getString(R.string.hs_trade_high_age_user_tip), eligInfo.getStockName(), clientSession.getClientName(), clientSession.getFundAccount(), StockFormatter.formatDateTime(System.currentTimeMillis()));
            // Keeping the id lets the 28033 reply resume at checkEligResult after the elderly
            // notice.
            oldAgeEventId = submitOperInfo(operInfo);
        } else if (event.equals("match_result_confirm_entruest")) {
            //匹配理由确认书
            String operInfo = String.format(context.getString(R.string.hs_trade_proper_test), eligInfo.getStockName(), clientSession.getClientName(), clientSession.getFundAccount(), StockFormatter.formatDateTime(System.currentTimeMillis()));

            matchConfirmEventId = submitOperInfo(operInfo);
        } else if (event.equals("waring_result_confirm_entruest")) {
            //不匹配理由确认书
            String operInfo = String.format(context.getString(R.string.hs_trade_prod_unproper), eligInfo.getStockName(), clientSession.getClientName(), clientSession.getFundAccount(), StockFormatter.formatDateTime(System.currentTimeMillis()));

            unproperConfirmEventId = submitOperInfo(operInfo);
        } else if (event.equals("phone_verification_code")) {
            // Passes the dialog's button so the resend countdown runs on it.
            sendVerificationCode((Button) btnPositive);
        } else if (event.equals("checkVerificationCode")) {
            // Reads the code the client typed into the dialog.
            submitVerificationCode(eligDialog.getVerificationCode());
        } else if (event.equals("cancel_code")){
            eligDialog.dismiss();
        }else if(event.equals("prof_risk_warning")){
            String riskWarning = String.format(context.getString(R.string.hs_trade_zhuanye_warn), eligInfo.getStockName(), clientSession.getClientName(), clientSession.getFundAccount(), StockFormatter.formatDateTime(System.currentTimeMillis()));

            // The id is not kept and goEntruest runs at once, so continuing here does not wait for
            // the 28033 reply.
            submitOperInfo(riskWarning);
            entruestCallback.goEntruest();
        }
    }

    public void sendVerificationCode(Button btnPosition) {
        // The resend interval is fixed at 30; the blank, integer and zero checks would let a value
        // of "0" skip both the countdown and the request.
        String allowRepeatTimeStr = "30";
        if (!CommonUtils.isBlank(allowRepeatTimeStr) && CommonUtils.isIntegerString(allowRepeatTimeStr)) {

            if (!"0".equals(allowRepeatTimeStr)) {
                // Starts the countdown on the button before the request is sent, using the
                // interval as a whole number.
                DetailListBuilder.runAnimation(btnPosition, Integer.parseInt(allowRepeatTimeStr), true);
                BizDataPacket packet = null;
                ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                if (clientSession.isSpecialAccount()) {
                    packet = new BizDataPacket(103, 28458);
                } else if (clientSession.isMargin()) {
                    packet = new BizDataPacket(112, 28458);
                }
                // The 28458 reply only shows a toast saying the code was sent.
                TradeRequests.sendDefault(packet, networkHandler);
            }
        }
    }

    public void submitVerificationCode(String verificationCode) {
        // The emptiness test uses the dialog's current text trimmed, while the packet carries the
        // argument as given; callBack passes that same dialog text.
        if (!TextUtils.isEmpty(eligDialog.getVerificationCode().trim())) {
            BizDataPacket packet = null;
            ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (clientSession.isSpecialAccount()) {
                packet = new BizDataPacket(103, 28038);
            } else if (clientSession.isMargin()) {
                packet = new BizDataPacket(112, 28038);
            }
            packet.insertString("auth_check_code", verificationCode);
            TradeRequests.sendDefault(packet, networkHandler);
        } else {
            // Empty input shows an error toast and sends nothing.
            ToastUtil.showToastById(R.string.hs_trade_yzm_input_err);
        }

    }

    /**
     * Single receiver for every request this presenter sends; replies are told apart by function
     * id and, for 28033, by event id.
     */
    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getFunctionId() == 415) {

                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                // The age is kept for the 10404 branch, which needs it to choose the elderly path.
                clientAge = packet.getString("client_age");
                mobileTelephone = packet.getString("mobiletelephone");
                // 10404 must follow 415 because its reply reads clientAge.
                queryProdVideoStatus();//查询年龄后再查询是否是视频认证产品

            } else if (event.getFunctionId() == 7424) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                packet.getString("op_status");
            }
            /**
             * 适当性查询
             */
            else if (event.getFunctionId() == 431) {

                BizDataPacket packet = new BizDataPacket(event.getMessageBody());


                // checkEligResult and the elderly branch read these raw levels and prodType later,
                // so they must be stored before any later reply arrives.
                corpRiskLevel = packet.getString("corp_risk_level");
                prodRiskLevel = packet.getString("prodrisk_level");
                prodType = packet.getString("prod_type");

                eligInfo = parseEligInfo(packet);
                profFlag = packet.getString("prof_flag");
                instrBatchNo = packet.getString("instr_batch_no");
                needVideoFlag = packet.getString("need_video_flag");
                // profFlag "1" shows the professional-investor warning in place of the rest of the
                // chain; a value other than "1" or "0" stops the flow here.
                if (profFlag.equals("1")) {
                    showProfRiskWarning();

                } else if (profFlag.equals("0")) {
                    // Values "1" and "2" ask the client to retake the risk assessment and stop the
                    // chain; the second listener opens the page for it.
                    String corpValidFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getCorpValidFlagValue();
                    if (!TextUtils.isEmpty(corpValidFlag)) {
                        if ((corpValidFlag.equals("1") || corpValidFlag.equals("2"))) {
                            CommonUtils.showDualButtonDialog(context, String.format(context.getString(R.string.hs_trade_pre_to_test_risk)),
                                    new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            openEntruestPage();
                                            dialog.dismiss();
                                        }
                                    });

                            return;
                        }
                    }
                    // Continues the chain with the age query.
                    queryUserAge();
                }
            }

            //查询产品类别
            else if (event.getFunctionId() == 10400) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                prodCodeKind = packet.getString("prodcode_kind");
                checkEligResult();
            } else if (event.getFunctionId() == 10404) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                prodVideoStatus = packet.getString("prod_video_status");
                // Clients aged 70 or more see an elderly notice before the remaining checks;
                // younger clients go straight to the product kind query.
                if (isOldAge(clientAge)) {//高龄客户规则
                    /** 产品风险等级>=4时，根据产品视频认证状态决定提示内容 **/
                    if ((ParseUtils.parseInt(prodRiskLevel, 1)) >= 4) {

                        if (!prodVideoStatus.equals("1")) {//非认证产品
                            String highAgeNoVideoNotice = fillTemplate("appropriateness_old_age_notice_warning");
                            eligDialog.showEligDialog("nothing", "提示", highAgeNoVideoNotice, null, null, null);
                        } else {

                            String highAgeNoticeText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_old_age_notice");
                            eligDialog.showEligDialog("callback", "提示", highAgeNoticeText, "more_age", null, null);
                        }
                    } else {

                        String highAgeNoticeText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_old_age_notice");
                        eligDialog.showEligDialog("callback", "提示", highAgeNoticeText, "more_age", null, null);

                    }
                } else {
                    queryProdKind();
                }
            } else if (event.getFunctionId() == 28033) {
                // The event id tells which submission this reply answers: the elderly record
                // resumes the checks, and either confirmation document continues to the order.
                if (event.getEventId() == oldAgeEventId) {
                    checkEligResult();
                } else if (event.getEventId() == pendingEventId) {
                    // 未决事项的返回不做处理
                } else if (event.getEventId() == unproperConfirmEventId) {

                    //不匹配确认后继续委托
                    entruestCallback.goEntruest();
                } else if (event.getEventId() == matchConfirmEventId) {
                    //适当性匹配结果确认之后继续委托
                    entruestCallback.goEntruest();
                }
            } else if (event.getFunctionId() == 28038) {

                // Only return code 0 closes the dialog and continues; any other code leaves the
                // dialog open for another try.
                if (event.getReturnCode() == 0) {
                    eligDialog.dismiss();

                    entruestCallback.goEntruest();

                }
            } else if (event.getFunctionId() == 28458) {
                ToastUtil.showShortToast(context.getString(R.string.hs_trade_yzm_sended_receive));
            }
        }

    };

    /**
     * Batch number from the most recent 431 reply, null before one arrives.
     */
    public String getInstrBatchNo() {
        return instrBatchNo;
    }

    @Override
    public void setEnEligBusiKind(String enEligBusiKind) {

    }

    @Override
    public void start(MatchResult result) {
        // Suitability checking runs only when is_elig_check is "1"; otherwise the order proceeds
        // at once.
        if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("is_elig_check"))) {
            String flag = ConfigManager2.getInstance().getPreferences().getString("is_elig_check_inside");
            // A result marked inside skips the check unless is_elig_check_inside is also "1".
            if (result.isInside() && !"1".equals(flag)) {
                skipToEntruest();
                return;
            }
            // The product is taken from the result so that the 431 query and the later text
            // builders use it.
            prodCode = result.getProdCode();
            fundCompany = result.getFundCompany();
            queryFundRisk();
        } else {
            skipToEntruest();
        }
    }

    /**
     * Continues straight to the order through the callback given to the constructor.
     */
    public void skipToEntruest() {
        entruestCallback.goEntruest();
    }
}
