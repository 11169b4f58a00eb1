/*
 * Runs a suitability check before an order is placed, and calls continueEntruest.goEntruest() when
 * the order may go ahead. start() reads the session prof flag. If the flag is missing it asks the
 * server (function 272); otherwise it sends either an eligibility query (300) or a risk-match
 * query (431), chosen by productInfo.isEligible(). Every request goes through RequestHelper with
 * the shared networkHandler, whose hsHandleMessage dispatches replies by function id and sends the
 * next request, so server replies drive the flow. Fields such as eligResult, instrBatchNo,
 * needRegisteFlag, minRankFlag and pendingEventId are written by earlier replies and read by later
 * steps, so those steps depend on reply order. A separate phone-verification branch fetches the
 * mobile number (415), sends a code (28458) and checks it (28038) before proceeding.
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
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 适当性匹配流程
 */
public class AppropriatenessMatchProcess implements View.OnClickListener, StockEligPrincipleProcessSerevice {
    /**
     * Created in showPhoneDialog; dismissed by the cancel button or by a successful 28038 reply.
     */
    private Dialog verifyDialog;
    private String registeFlag;
    /**
     * Filled from the latest 431 or 300 reply. isEligPassed, requestEligCheck and buildUnmatchInfo
     * dereference it, so one of those replies must have arrived before they run.
     */
    private EligibilityResult eligResult;
    /**
     * Set from the 431/300 reply, overwritten by the 28040 reply, and sent back in the 28033
     * request.
     */
    private String instrBatchNo;
    /**
     * Written only by a 300 reply, just before processRegisteResult("0") reads it.
     */
    private String needRegisteFlag;
    /**
     * Kept from start() so that later requests can copy its getters into the request fields.
     */
    private MatchResult productInfo;
    private String enEligBusiKind;
    private Context context;
    private ContinueEntruest continueEntruest;
    private TextView alertInfoView;
    private String mobilePhone;
    private EditText codeInput;
    private LinearLayout phoneLayout;
    /**
     * Request id returned by sendOperInfo; the 28033 reply branch compares the event id against
     * it.
     */
    private int pendingEventId;
    /**
     * Read only when isConfigValueEmptyH() is true. In that mode start() always requests 272, so
     * the 272 reply has set this value before the 431 reply is handled.
     */
    private String minRankFlag;

    /**
     * The context is cast to Activity whenever the flow opens a screen, so it must be an Activity.
     */
    public AppropriatenessMatchProcess(Context context, ContinueEntruest continueEntruest) {
        super();
        this.context = context;
        this.continueEntruest = continueEntruest;
    }

    @Override
    public void start(MatchResult productInfo) {
        this.productInfo = productInfo;
        // The prof flag is cached in the session by the 272 reply branch, so a second start() can
        // skip the server round trip.
        String profFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getProfFlag();
        // 是否强制适当性匹配
        if (profFlag == null || TextUtils.isEmpty(profFlag) || CommonUtils.isConfigValueEmptyH()) {
            requestProfFlag();
        } else {
            // Only "0" runs the check. Any other non-empty value, for example "1", goes straight
            // to goEntruest() with no suitability request.
            if (profFlag.equals("0")) {
                if (productInfo.isEligible()) {
                    requestEligInfo();
                } else {
                    requestRiskMatch();
                }
            } else {
                continueEntruest.goEntruest();
            }
        }
    }

    // 是否强制适当性匹配
    public void requestProfFlag() {
        // Builds function 272 with a first argument that differs for margin and special accounts.
        // The reply stores prof_flag and min_rank_flag.
        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        if (clientSession.isMargin()) {
            bizPacket = new BizDataPacket(
                    112, 272);
        } else if (clientSession.isSpecialAccount()) {
            bizPacket = new BizDataPacket(
                    103, 272);
        }

        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    // 查询证券的适当性匹配信息
    public void requestEligInfo() {
        // Function 300. The reply is handled in the shared 431/300 branch, which records
        // need_registe_flag and continues with processRegisteResult("0").
        BizDataPacket packet = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        if (clientSession.isMargin()) {
            packet = new BizDataPacket(
                    112, 300);
        } else if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(
                    103, 300);
        }

        // The server field names are filled from productInfo getters exactly as mapped here;
        // changing the mapping changes what the server checks.
        packet.insertString("exchange_type", productInfo.getRiskLevelName());
        packet.insertString("stock_account", productInfo.getTermName());
        packet.insertString("stock_code", productInfo.getProductName());
        packet.insertString("entrust_prop", productInfo.getKindName());
        RequestHelper.sendRequest(packet, networkHandler);
    }

    // 查询适当性匹配信息
    public void requestRiskMatch() {
        // operatorType selects the product identifiers to send: 0 sends stock fields, 1 sends fund
        // fields, 2 sends product fields. Any other value sends the request with no product
        // fields.
        int operatorType = productInfo.getMode();
        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();

        if (clientSession.isSpecialAccount()){
        	bizPacket = new BizDataPacket(103,
                    431);
        }
        else if (clientSession.isMargin()){
            bizPacket = new BizDataPacket(
                    112, 431);
        }

        if (operatorType == 0) {
            bizPacket.insertString("stock_code", productInfo.getProductName());
            bizPacket.insertString("exchange_type", productInfo.getRiskLevelName());
        } else if (operatorType == 1) {
            bizPacket.insertString("fund_code", productInfo.getProductName());
            bizPacket.insertString("fund_company", productInfo.getCode());
        }
        else if(operatorType==2)
        {
            bizPacket.insertString("prod_code", productInfo.getProductName());
            bizPacket.insertString("prodta_no", productInfo.getDisplayCode());
        }
        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    /**
     * Called with "0" from the 300 reply and with "" from handleRegisteQuery. Trace for "0": if
     * needRegisteFlag is "1", a 127 request is sent; otherwise a passing 300 check sends 28040,
     * and a failing one shows the tip with passed=true. Trace for "": the first branch is skipped;
     * if the check passes, 28040 is sent; otherwise "" is neither "0" nor "1", so the matching
     * screen opens with type 1.
     */
    public void processRegisteResult(String defaultResult) {
        if (needRegisteFlag.equals("1")
                && defaultResult.equals("0")) {
            requestBusiKindElig();
        } else if (isEligPassed(300)) {
            if (defaultResult.equals("2")) {
                // The static reference lets AjzqAppropriatenessMatchActivity call back into this
                // instance. It must be set before startActivity.
                AjzqAppropriatenessMatchActivity.stockEligPrincipleProcess = this;
                Intent intent = new Intent(context, AjzqAppropriatenessMatchActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("isInside", "true");
                ((Activity)context).startActivity(intent);
            } else {
                requestEligCheck();
            }
        } else if (!defaultResult.equals("0")
                && !defaultResult.equals("1")) {
            AjzqAppropriatenessMatchActivity.stockEligPrincipleProcess = this;
            Intent intent = new Intent(context, AjzqAppropriatenessMatchActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isInside", "true");
            ((Activity)context).startActivity(intent);
        } else {
            showTradeTip(true, 300, "", "", eligResult);
        }
    }

    /**
     * Whatever registed_flag holds, processRegisteResult receives "", so the 127 branch there
     * cannot be taken again and the 127 round trip happens once. registeFlag is set to "1" either
     * way.
     */
    public void handleRegisteQuery(BizDataPacket bizPacket) {
        String registedFlag = bizPacket.getString("registed_flag");
        registeFlag = "1";
        if (registedFlag.equals("1")) {
            processRegisteResult("");
        } else {
            processRegisteResult("");
        }
    }

    /**
     * Function 127. It sends the business kind given through setEnEligBusiKind, and sets
     * elig_risk_flag to "1" when isEligPassed(300) holds and "0" otherwise.
     */
    public void requestBusiKindElig() {
        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();

        if (clientSession.isSpecialAccount()){
        	bizPacket = new BizDataPacket(103,
                    127);
        }
        else if (clientSession.isMargin()){
            bizPacket = new BizDataPacket(
                    112, 127);
        }

        bizPacket.insertString("en_elig_busi_kind", getEnEligBusiKind());
        if (isEligPassed(300)) {
            bizPacket.insertString("elig_risk_flag", "1");
        } else {
            bizPacket.insertString("elig_risk_flag", "0");
        }

        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    /**
     * A flag passes when it is not equal to "0". For 431, the term, risk and invest-kind flags
     * must pass, and the deficit-rate flag too unless isConfigValueEmpty() is true. For 300, only
     * invest kind and risk are checked. Other ids return false. Example: risk "1", invest kind
     * "1", term "0" gives true for 300 and false for 431.
     */
    public boolean isEligPassed(int functionId) {
        if (functionId == 431) {
            if (!CommonUtils.isConfigValueEmpty()) {
                if (!eligResult.getDeficitRateFlag().equals(
                        "0")
                        && !eligResult.getInvestKindFlag().equals(
                        "0")
                        && !eligResult.getRiskFlag().equals(
                        "0")
                        && !eligResult.getTermFlag().equals(
                        "0")) {
                    return true;
                }
            } else {
                if (!eligResult.getInvestKindFlag().equals(
                        "0")
                        && !eligResult.getRiskFlag().equals(
                        "0")
                        && !eligResult.getTermFlag().equals(
                        "0")) {
                    return true;
                }
            }
        } else if (functionId == 300) {
            if (!eligResult.getInvestKindFlag().equals(
                    "0")
                    && !eligResult.getRiskFlag().equals(
                    "0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new object and leaves the field untouched; the handler assigns the result. When
     * isConfigValueEmptyH() is true, codes are translated through the *_dingdian preference
     * tables. Otherwise they go through the en_invest_kind and en_invest_term tables and the rate
     * and term formatters, and finance type is read directly from invest_type_name.
     */
    public EligibilityResult parseEligResult(BizDataPacket bizPacket) {
        EligibilityResult eligResult = new EligibilityResult();
        eligResult.setDeficitRateFlag(bizPacket.getString("elig_deficitrate_flag"));
        eligResult.setInvestKindFlag(bizPacket.getString("elig_investkind_flag"));
        eligResult.setRiskFlag(bizPacket.getString("elig_risk_flag"));
        eligResult.setTermFlag(bizPacket.getString("elig_term_flag"));

        if (CommonUtils.isConfigValueEmptyH()) {
            String kind = ConfigManager2.getInstance().getPreferences()
                    .getString("invest_kind_dingdian");
            eligResult.setEnInvestKind(AccountUtils.translateDingDianCodes(kind,
                    bizPacket.getString("en_invest_kind")));
            eligResult.setFinanceType(AccountUtils.translateDingDianCodes(kind, bizPacket.getString("finance_type")));
            String terms = ConfigManager2.getInstance().getPreferences().getString("invest_term_dingdian");
            eligResult.setEnInvestTerm(AccountUtils.translateCodes(terms,
                    bizPacket.getString("en_invest_term")));
            eligResult.setProdTerm(AccountUtils.translateCodes(terms, bizPacket.getString("prod_term")));
            String dingdian = ConfigManager2.getInstance().getPreferences().getString("invest_deficit_dingdian");
            eligResult.setEnMaxdeficitRate(AccountUtils.translateDingDianCodes(dingdian,
                    bizPacket.getString("en_maxdeficit_rate")));
            eligResult.setMaxDeficitRate(AccountUtils.translateDingDianCodes(dingdian,
                    bizPacket.getString("max_deficit_rate")));
        } else {
            eligResult.setEnInvestKind(AccountUtils.translateCodes(ConfigManager2.getInstance()
                    .getPreferences()
                    .getString("en_invest_kind"), bizPacket.getString("en_invest_kind")));

            eligResult.setEnInvestTerm(AccountUtils.translateCodes(ConfigManager2
                            .getInstance().getPreferences().getString("en_invest_term"),
                    bizPacket.getString("en_invest_term")));
            eligResult.setEnMaxdeficitRate(AccountUtils.formatDeficitRate(bizPacket
                    .getString("en_maxdeficit_rate")));
            eligResult.setMaxDeficitRate(AccountUtils.formatDeficitRate(bizPacket
                    .getString("max_deficit_rate")));
            eligResult.setProdTerm(AccountUtils.formatProdTerm(bizPacket.getString("prod_term")));
            eligResult.setFinanceType(bizPacket.getString("invest_type_name"));
        }

        eligResult.setCorpRiskLevelName(bizPacket.getString("corp_risk_level_name"));
        eligResult.setProdriskLevelName(bizPacket.getString("prodrisk_level_name"));
        eligResult.setFundName(bizPacket.getString("fund_name"));
        // The stock code comes from productInfo, not from the reply.
        eligResult.setStockCode(productInfo.getProductName());
        eligResult.setStockName(bizPacket.getString("stock_name"));
        eligResult.setProdName(bizPacket.getString("prod_name"));
        return eligResult;
    }

    public EligibilityResult getEligResult() {
        return eligResult;
    }

    public String getInstrBatchNo() {
        return instrBatchNo;
    }

    /**
     * Shows the suitability dialog. On confirm with passed=true, an empty cpfxNo opens the
     * matching screen with type 1 and a non-empty cpfxNo sends 28040. Every caller shown passes ""
     * for cpfxNo, so the first case is the one used. On confirm with passed=false, an activity is
     * opened through ActivityRouter with the enabled caption as its title. Cancel does nothing.
     */
    public void showTradeTip(final boolean passed,
                             final int functionId, final String cpfxNo, String cpfxText,
                             final EligibilityResult eligResult) {
        DialogHelper.showEligPrincipleDialog(context, passed, functionId, cpfxText, eligResult,
                new TradeBtnCallBack() {
                    @Override
                    public void callBack() {
                        if (passed) {
                            if (TextUtils.isEmpty(cpfxNo)) {
                                AjzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AppropriatenessMatchProcess.this;
                                Intent intent = new Intent(context, AjzqAppropriatenessMatchActivity.class);
                                intent.putExtra("type", 1);
                                ((Activity)context).startActivity(intent);
                            } else {
                                requestEligCheck();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("title",
                                    ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(""));
                            ActivityRouter.openActivity(context,
                                    "", intent);
                        }
                    }

                    @Override
                    public void cancleCallBack() {
                    }
                });
    }

    /**
     * Function 28040 echoes the four check flags from eligResult. Its reply stores the batch
     * number and triggers sendOperInfo.
     */
    public void requestEligCheck() {
        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();

        if (clientSession.isSpecialAccount()){
        	bizPacket = new BizDataPacket(103, 28040);
        }
        else if (clientSession.isMargin()){
            bizPacket = new BizDataPacket(
                    112, 28040);
        }

        bizPacket.insertString("exchange_type", productInfo.getRiskLevelName());
        bizPacket.insertString("stock_code", productInfo.getProductName());
        bizPacket.insertString("elig_risk_flag", eligResult.getRiskFlag());
        bizPacket.insertString("elig_investkind_flag", eligResult.getInvestKindFlag());
        bizPacket.insertString("elig_term_flag", eligResult.getTermFlag());
        bizPacket.insertString("elig_deficitrate_flag", eligResult.getDeficitRateFlag());
        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Messages without an INetworkEvent are ignored.
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event == null) {
                return;
            }
            BizDataPacket bizDataPacket;
            // 强制适当性匹配
            if (event.getFunctionId() == 431 || event.getFunctionId() == 300) {
                // The 431 and 300 replies share parsing: eligResult and instrBatchNo are refreshed
                // before any branch below reads them.
                BizDataPacket eligBizDataPacket = new BizDataPacket(event.getMessageBody());
                String returnFlag = eligBizDataPacket.getString("enable_flag");
                String needVideoFlag = eligBizDataPacket.getString("need_video_flag");
                eligBizDataPacket.getString("risk_mark_flag");
                eligResult = parseEligResult(eligBizDataPacket);
                instrBatchNo = eligBizDataPacket.getString("instr_batch_no");
                // With counter_type "7" and a blank batch number, every remaining check is skipped
                // and the order proceeds.
                String typeInfo = ConfigManager2.getInstance().getPreferences()
                        .getString("counter_type");
                if (typeInfo.equals("7")
                        && TextUtils.isEmpty(instrBatchNo.trim())) {
                    goNext();
                    return;
                }
                // enable_flag "0" shows the tip with passed=false; its confirm button routes
                // elsewhere and never calls goEntruest.
                if (returnFlag.equals("0")) {// 不允许交易
                    showTradeTip(false, event.getFunctionId(), "", "",
                            eligResult);
                } else {
                    // When video is required, a message is shown and the flow stops, so the order
                    // is not continued.
                    if (needVideoFlag.equals("1")) {// 视频
                        CommonUtils
                                .showMessageDialog(
                                        context,
                                        context.getString(R.string.hs_trade_prod_need_video));
                        return;
                    }

                    // A 300 reply carries need_registe_flag, which processRegisteResult reads
                    // immediately.
                    if (event.getFunctionId() == 300) {
                        needRegisteFlag = eligBizDataPacket.getString("need_registe_flag");
                        processRegisteResult("0");
                        return;
                    } else {
                        // For 431, a pass opens the matching screen with type 0. A failure with
                        // isConfigValueEmptyH() and minRankFlag "1" only tells the user to pick
                        // another product. Any other failure shows the tip with passed=true.
                        if (isEligPassed(event.getFunctionId())) {// 允许交易
                            AjzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AppropriatenessMatchProcess.this;
                            Intent intent = new Intent(context, AjzqAppropriatenessMatchActivity.class);
                            intent.putExtra("type", 0);
                            ((Activity)context).startActivity(intent);
                        } else {
                            if (CommonUtils.isConfigValueEmptyH()
                                    && minRankFlag.equals("1")) {
                                CommonUtils.showMessageDialog(context,
                                        context.getString(R.string.hs_trade_please_select_other_prod));
                                return;
                            }
                            showTradeTip(true, event.getFunctionId(),
                                    "", "", eligResult);
                        }
                    }
                }
            } else if (event.getFunctionId() == 28033) {// 产品风险不匹配信息回传
                // A reply whose event id matches the one saved by sendOperInfo continues the
                // order. Any other 28033 event opens the matching screen with type 1.
                if (event.getEventId() != pendingEventId) {
                    AjzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AppropriatenessMatchProcess.this;
                    Intent intent = new Intent(context, AjzqAppropriatenessMatchActivity.class);
                    intent.putExtra("type", 1);
                    ((Activity) context).startActivity(intent);
                } else {
                    goNext();
                }
            } else if (event.getFunctionId() == 28040){// 获取批次号
            	// Stores the batch number before sendOperInfo reads it, then remembers the
            	// returned request id.
            	bizDataPacket = new BizDataPacket(event.getMessageBody());
                instrBatchNo = bizDataPacket.getString("instr_batch_no");
                pendingEventId = sendOperInfo();
            }else if (event.getFunctionId() == 272) {// 是否强制适当性匹配
                // Storing the flag in the session lets later start() calls use it directly. An
                // empty flag or "0" runs the check; any other value proceeds.
                bizDataPacket = new BizDataPacket(event.getMessageBody());
                String flag = bizDataPacket.getString("prof_flag");
                ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                        .setProfFlag(flag);
                minRankFlag = bizDataPacket.getString("min_rank_flag");

                if (!TextUtils.isEmpty(flag) && !flag.equals("0")) {
                    continueEntruest.goEntruest();
                } else {
                    if (productInfo.isEligible()) {
                        requestEligInfo();
                    } else {
                        requestRiskMatch();
                    }
                }

            } else if (event.getFunctionId() == 127) { // 签约查询
                bizDataPacket = new BizDataPacket(event.getMessageBody());
                handleRegisteQuery(bizDataPacket);
            } else if (event.getFunctionId() == 28038) {
                // Only return code 0 closes the dialog and proceeds; errors for 28038 arrive in
                // error().
                if (event.getReturnCode() == 0) {
                    verifyDialog.dismiss();
                    goNext();
                }
            } else if (event.getFunctionId() == 28458) {
                // Hides the input row and shows the masked number, which confirms that the code
                // was sent.
                phoneLayout.setVisibility(View.GONE);
                alertInfoView.setVisibility(View.VISIBLE);
                String mobile = CommonUtils.maskMiddleDigits(mobilePhone);
                alertInfoView.setTextColor(ThemeColors
                        .getColor(R.color.common_454545));
                alertInfoView.setText("验证码已经发送到您的手机" + mobile);
            } else if (event.getFunctionId() == 415) {
                // The number is stored before showPhoneDialog, which writes it into phone_num.
                bizDataPacket = new BizDataPacket(event.getMessageBody());
                mobilePhone = bizDataPacket.getString("mobiletelephone");
                showPhoneDialog();
            }
        }

        @Override
        public void error(INetworkEvent msg) {
            super.error(msg);
            if (msg.getFunctionId() == 28038) {
                alertInfoView.setText(msg.getErrorInfo());
                alertInfoView.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                alertInfoView.setTextColor(ThemeColors
                        .getColor(R.color.common_f24957));
            }

        }

        @Override
        public void errorResult() {
        }
    };

    public void goNext() {
        continueEntruest.goEntruest();
    }

    /**
     * Function 28033. It returns the id from RequestHelper.sendRequest so that the reply handler
     * can match it against pendingEventId.
     */
    public int sendOperInfo() {
        BizDataPacket packet = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();

        if (clientSession.isSpecialAccount()){
        	packet = new BizDataPacket(103, 28033);
        }
        else if (clientSession.isMargin()){
            packet = new BizDataPacket(
                    112, 28033);
        }
        packet.insertString("instr_batch_no", instrBatchNo);
        packet.insertString("oper_info", buildUnmatchInfo());
        return RequestHelper.sendRequest(packet, networkHandler);
    }

    /**
     * Appends one disclosure line per flag equal to "0", in the order term, risk, invest kind,
     * deficit rate, each line ending with a newline. Example: term "0" and risk "0" give two
     * lines, term first. No mismatches give an empty string.
     */
    public String buildUnmatchInfo() {
        StringBuffer unmatchInfo = new StringBuffer();
        if (eligResult.getTermFlag().equals("0")) {
            unmatchInfo
                    .append("已向客户揭示投资周期不匹配信息，经客户确认同意后继续委托。\n");
        }
        if (eligResult.getRiskFlag().equals("0")) {
            unmatchInfo
                    .append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。\n");
        }
        if (eligResult.getInvestKindFlag().equals("0")) {
            unmatchInfo
                    .append("已向客户揭示投资品种不匹配信息，经客户确认同意后继续委托。\n");
        }
        if (eligResult.getDeficitRateFlag()
                .equals("0")) {
            unmatchInfo
                    .append("已向客户揭示亏损率不匹配信息，经客户确认同意后继续委托。\n");
        }
        return String.valueOf(unmatchInfo);
    }

    public void showPhoneDialog() {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        // The dialog is the screen width minus 50dp.
        params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50.0F);
        params.gravity = Gravity.CENTER;
        params.contentView = LayoutInflater.from(context).inflate(
                R.layout.phone_edit_layout, null);
        TextView phoneNum = (TextView) params.contentView
                .findViewById(R.id.phone_num);
        phoneNum.setText(mobilePhone);

        Button getCode = (Button) params.contentView.findViewById(R.id.get_code);
        Button getVerificationCode = (Button) params.contentView
                .findViewById(R.id.check_verification_Code);
        Button cancelButton = (Button) params.contentView
                .findViewById(R.id.cancel_btn);
        // These views are kept in fields because onClick, verifyCode and the 28458/28038 handlers
        // update them after the dialog is shown.
        codeInput = (EditText) params.contentView
                .findViewById(R.id.code_num);
        phoneLayout = (LinearLayout) params.contentView
                .findViewById(R.id.phone_layout);
        alertInfoView = (TextView) params.contentView
                .findViewById(R.id.alert_info);

        getCode.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Kept in a field so that the cancel button and a successful 28038 reply can dismiss it.
        verifyDialog = DialogUtils.createDialog(context, params);
        verifyDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_code) {
            phoneLayout.setVisibility(View.VISIBLE);
            alertInfoView.setVisibility(View.GONE);
            startCountdown((Button) v);
        } else if (v.getId() == R.id.check_verification_Code) {
            verifyCode();
        } else if (v.getId() == R.id.cancel_btn) {
            verifyDialog.dismiss();
        }
    }

    /**
     * The countdown length comes from reg_protect_time and falls back to 30 when that value is
     * blank, not an integer, or "0". Example: "60" gives 60, "abc" gives 30. The 28458 request
     * then asks the server to send the code.
     */
    public void startCountdown(Button btn) {
        String count = ConfigManager2.getInstance().getPreferences()
                .getString("reg_protect_time");
        if (!CommonUtils.isBlank(count)
                && CommonUtils.isIntegerString(count) && !count.equals("0")) {
            DetailListBuilder.runAnimation(btn, Integer.parseInt(count), true);
        } else {
            int defaultCount = 30;
            DetailListBuilder.runAnimation(btn, defaultCount, true);
        }

        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();

        if (clientSession.isSpecialAccount()){
        	bizPacket = new BizDataPacket(103,
                    28458);
        }
        else if (clientSession.isMargin()){
            bizPacket = new BizDataPacket(
                    112, 28458);
        }

        bizPacket.insertString("sms_busin_name", "001");
        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    /**
     * Function 415. Its reply stores the mobile number and opens the verification dialog.
     */
    public void requestMobileNo() {
        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();

        if (clientSession.isSpecialAccount()){
        	bizPacket = new BizDataPacket(103, 415);
        }
        else if (clientSession.isMargin()){
            bizPacket = new BizDataPacket(
                    112, 415);
        }
        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    /**
     * Restores the input row and hides any earlier error. Blank input shows a toast and sends
     * nothing; otherwise the code goes out as 28038.
     */
    public void verifyCode() {
        phoneLayout.setVisibility(View.VISIBLE);
        alertInfoView.setVisibility(View.GONE);
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code.trim())) {
            ToastUtil.showShortToast(context.getString(R.string.hs_trade_yzm_input_err));
            return;
        }
        BizDataPacket bizPacket = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        if (clientSession.isSpecialAccount()){
        	bizPacket = new BizDataPacket(103, 28038);
        }
        else if (clientSession.isMargin()){
            bizPacket = new BizDataPacket(
                    112, 28038);
        }
        bizPacket.insertString("auth_check_code", code);
        RequestHelper.sendRequest(bizPacket, networkHandler);
    }

    public String getEnEligBusiKind() {
        return enEligBusiKind;
    }

    /**
     * Read by requestBusiKindElig when it fills en_elig_busi_kind.
     */
    @Override
    public void setEnEligBusiKind(String enEligBusiKind) {
        this.enEligBusiKind = enEligBusiKind;
    }

    @Override
    public void queryUserAge() {
        // 此流程不查询用户年龄
    }
}
