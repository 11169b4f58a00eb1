/*
 * Runs a suitability check before an order goes ahead, and either resumes the order through the
 * ContinueEntruest callback or stops it with a message, a dialog or the suitability screen. start
 * reads configuration switches and, for a context that needs checking, sends request 300 (eligible
 * context) or 272 (otherwise). Every request here passes the one networkHandler, which dispatches
 * replies by function id and chains the next step: 272 leads to 431, 28040 leads to 28033, and
 * 28033 resumes the order. The handler and helpers share mutable fields: entrustContext set by
 * start, eligResult and instrBatchNo set from replies, and the phone dialog views bound by
 * showPhoneDialog. So start must run before replies arrive, and the dialog must exist before
 * onClick or replies 28458 and 28038 touch its views.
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
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 交易适当性匹配检测
 */

public class EligibilityChecker implements View.OnClickListener, StockEligPrincipleProcessSerevice {

    /**
     * Batch number taken from the latest 300/431 or 28040 reply, sent back in request 28033 and
     * exposed through getInstrBatchNo.
     */
    private String instrBatchNo;
    /**
     * Compared with a reply's event id in the 300/431 branch; only on a match does the suitability
     * screen intent get type 0.
     */
    private int eventId;

    /**
     * Flags and display texts parsed from the latest 300/431 reply. needsEligCheck,
     * requestEligDetail and handleEligResult read it without a null check, so they assume such a
     * reply has already been parsed; only formatTemplate tests it for null.
     */
    private EligibilityResult eligResult;
    /**
     * The order context given to start, stored only when a check is really sent; request builders
     * and parseEligResult read product, exchange and account values from it.
     */
    private MatchResult entrustContext;

    /**
     * Value injected through setEnEligBusiKind and sent as en_elig_busi_kind in request 127.
     */
    private String enEligBusiKind;

    /**
     * Mobile number from the 415 reply, shown in the phone dialog and, masked, in the code-sent
     * notice.
     */
    private String phoneNumber;
    private Context context;
    /**
     * Phone verification dialog built by showPhoneDialog; closed by the cancel button or by a
     * 28038 reply with return code 0.
     */
    private Dialog dialog;

    /**
     * These three views are bound only in showPhoneDialog and are null before it runs, yet
     * onClick, the 28458/28038 branches and error() use them.
     */
    private EditText codeInput;
    private LinearLayout phoneLayout;
    private TextView alertInfo;
    /**
     * Callback that lets the order go ahead; proceedEntrust is the one place here that calls it.
     */
    private ContinueEntruest continueEntrust;
    /**
     * Set to "1" by handleRegisterResult whatever the reply says.
     */
    private String registedFlag;
    /**
     * Written by parseEligResult from the prodrisk_level key of each 300/431 reply.
     */
    private String prodriskLevel;  //产品风险等级

    /**
     * The context is cast to Activity whenever a screen is started, so callers must pass an
     * Activity.
     */
    public EligibilityChecker(Context ctx, ContinueEntruest continueEntrust) {

        this.context = ctx;
        this.continueEntrust = continueEntrust;
    }

    /**
     * Three config switches decide whether a check runs. If is_elig_check is "0", the order
     * proceeds at once. An eligible context is checked only when is_elig_check_inside is "1", and
     * a non-eligible one only when is_elig_check_outside is "1". For example, eligible with inside
     * "0" proceeds, and not eligible with outside "1" goes on to request 272. Each key must return
     * a non-null string, since equals is called on the value.
     */
    @Override
    public void start(MatchResult checkContext) {
        String isElig = ConfigManager2.getInstance().getPreferences().getString("is_elig_check");
        if (isElig.equals("0")) {  //不开启检测
            proceedEntrust();
            return;
        }

        String elig_check_inside = ConfigManager2.getInstance().getPreferences().getString("is_elig_check_inside");
        if (checkContext.isEligible() && !elig_check_inside.equals("1")) {
            proceedEntrust();   //直接执行逻辑
            return;
        }
        String elig_check_outside = ConfigManager2.getInstance().getPreferences().getString("is_elig_check_outside");
        if (!checkContext.isEligible() && !elig_check_outside.equals("1")) {
            proceedEntrust();   //直接执行逻辑
            return;
        }
        // Stored only after the skip paths, so later replies and builders see the context of the
        // check actually sent.
        this.entrustContext = checkContext;
        // An eligible context goes straight to request 300. Otherwise the risk assessment comes
        // first, and only a valid assessment leads on to product check 431.
        if (checkContext.isEligible()) {
            requestEligCheck();
        } else {
            requestRiskLevel(); //查询风险评测(272)
        }
    }


    /**
     * Every reply from the requests built here arrives in this one handler and is routed by
     * function id; branches reach back into the outer instance's fields.
     */
    @SuppressWarnings("deprecation")
    Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {

            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event == null) {
                return;
            }
            // Replies 300 and 431 share one parsing path; the function id decides which flags
            // needsEligCheck tests and which product risk name parseEligResult reads.
            if (event.getFunctionId() == 431 || event.getFunctionId() == 300) {
                BizDataPacket response = new BizDataPacket(event.getMessageBody());
                String enableFlag = response.getString("enable_flag");
                String needVideoFlag = response.getString("need_video_flag");
                response.getString("risk_mark_flag");
                String subRiskFlag = response.getString("sub_risk_flag");

                // eligResult and instrBatchNo are replaced before any branch below uses them, so
                // later steps always see this reply's values.
                eligResult = parseEligResult(response);
                instrBatchNo = response.getString("instr_batch_no");

                // With counter_type "7", a blank batch number lets the order go ahead with no
                // further checks; the trim assumes instr_batch_no comes back non-null.
                if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("7") && TextUtils.isEmpty(instrBatchNo.trim())) {
                    proceedEntrust();
                    return;
                }

                // Checked in order: enable_flag "0" blocks with one message, then need_video_flag
                // "1" blocks with another; neither path calls proceedEntrust, so the order stops.
                if (enableFlag.equals("0")) {
                    CommonUtils.showMessageDialog(context,
                            context.getString(R.string.hs_trade_lowest_grade_not_buyin));
                } else if (needVideoFlag.equals("1")) {
                    CommonUtils.showMessageDialog(context, context.getString(R.string.hs_trade_prod_need_video));
                } else {
                    // A true result means every flag relevant to this function id is non-"0". An
                    // eligible context then proceeds; any other context opens the suitability
                    // screen.
                    if (needsEligCheck(event.getFunctionId())) {
                        if (entrustContext.isEligible()) {
                            proceedEntrust();
                        } else {
                            // The screen calls back through this static field, so it must be set
                            // before startActivity.
                            DwzqAppropriatenessMatchActivity.stockEligPrincipleProcess = EligibilityChecker.this;
                            Intent intent = new Intent(context, DwzqAppropriatenessMatchActivity.class);
                            if (event.getEventId() == eventId) {
                                intent.putExtra("type", 0);
                            }
                            ((Activity) context).startActivity(intent);
                        }
                        return;
                    }

                    // Reached when some relevant flag is "0". An eligible context still proceeds
                    // if sub_risk_flag is "1"; otherwise the screen opens with type 1. Example: a
                    // 300 reply with risk flag "0", sub_risk_flag "1" and an eligible context
                    // proceeds.
                    if (entrustContext.isEligible() && subRiskFlag.equals("1")) {
                        proceedEntrust();
                    } else {
                        DwzqAppropriatenessMatchActivity.stockEligPrincipleProcess = EligibilityChecker.this;
                        Intent intent = new Intent(context, DwzqAppropriatenessMatchActivity.class);
                        intent.putExtra("type", 1);
                        ((Activity) context).startActivity(intent);
                    }
                }
            } else if (event.getFunctionId() == 28033) {
                // The batch confirmation reply ends the flow by resuming the order.
                proceedEntrust();
            } else if (event.getFunctionId() == 28040) {
                BizDataPacket response = new BizDataPacket(event.getMessageBody());
                // The 28040 reply supplies a fresh batch number, which is confirmed at once with
                // 28033; requestId keeps the value sendRequest returns.
                instrBatchNo = response.getString("instr_batch_no");
                requestId = requestBatchConfirm();
            } else if (event.getFunctionId() == 272) {
                BizDataPacket response = new BizDataPacket(event.getMessageBody());
                String corpRisk = response.getString("corp_risk_level");
                String corpRiskEffective = response.getString("valid_flag"); //风险测评有效标识
                // needsRiskTest also rewrites riskNotice, so it must run before the dialog below
                // reads that text.
                boolean riskExpired = needsRiskTest(corpRisk, corpRiskEffective);
                if (riskExpired) {   //弹出风险提示继续进行风险测评的动作
                    // Neither button resumes the order: one only dismisses, and the other opens a
                    // page by empty name and dismisses.
                    DialogHelper.showSelectDialogTwoButtons(context, "", riskNotice, "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            ActivityNavigator.startPage(context, "");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // A valid assessment moves on to the product suitability request 431.
                    requestProductElig();//产品资格检测
                }

            } else if (event.getFunctionId() == 127) {
                BizDataPacket response = new BizDataPacket(event.getMessageBody());
                // The 127 reply carries registed_flag, which handleRegisterResult turns into the
                // next step.
                handleRegisterResult(response);
            } else if (event.getFunctionId() == 28038) {
                // Only return code 0 closes the dialog and resumes the order; other codes do
                // nothing in this branch.
                int errCode = event.getReturnCode();
                if (errCode == 0) {
                    dialog.dismiss();
                    proceedEntrust();
                }

            } else if (event.getFunctionId() == 28458) {
                // Swaps the input row for a notice showing the masked number; this needs the views
                // bound by showPhoneDialog.
                phoneLayout.setVisibility(View.GONE);
                alertInfo.setVisibility(View.VISIBLE);
                String phoneNum = CommonUtils.maskMiddleDigits(phoneNumber);
                alertInfo.setTextColor(ThemeColors.getColor(R.color.common_454545));
                alertInfo.setText("验证码已经发送到您的手机" + phoneNum);
            } else if (event.getFunctionId() == 415) {
                BizDataPacket biz = new BizDataPacket(event.getMessageBody());
                // The number must be stored before showPhoneDialog, which writes it into the
                // dialog.
                phoneNumber = biz.getString("mobiletelephone");
                showPhoneDialog();
            }
        }

        @Override
        public void errorResult() {

        }

        @Override
        public void error(INetworkEvent event) {
            // After the base handling, a failed 28038 shows the server's error text in red in
            // place of the input row.
            super.error(event);
            if (event.getFunctionId() == 28038) {
                alertInfo.setText(event.getErrorInfo());
                alertInfo.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                alertInfo.setTextColor(ThemeColors.getColor(R.color.common_f24957));
            }
        }

    };

    /**
     * Sends the risk assessment query 272. The packet's first argument is picked by account type,
     * margin tested first. The reply goes to the handler's 272 branch.
     */
    public void requestRiskLevel() {
        ClientSession clientSession = ConfigManager2
                .getInstance().getSessionManager()
                .getCurrentSession();
        BizDataPacket sendPacket01 = null;
        if (clientSession.isMargin()) {//信用账号
            sendPacket01 = new BizDataPacket(112, 272);
        } else if (clientSession.isSpecialAccount()) {//资金账号
            sendPacket01 = new BizDataPacket(103, 272);
        }
        RequestHelper.sendRequest(sendPacket01, networkHandler);
    }

    /**
     * Sends request 300, copying context values into packet keys as written: getRiskLevelName as
     * exchange_type, getTermName as stock_account, getProductName as stock_code and getKindName as
     * entrust_prop, with entrust_bs fixed to "1".
     */
    public void requestEligCheck() {
        BizDataPacket sendPacket01 = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession.isMargin()) {// 信用账号
            sendPacket01 = new BizDataPacket(112, 300);
        } else if (clientSession.isSpecialAccount()) {// 资金账号
            sendPacket01 = new BizDataPacket(103, 300);
        }
        sendPacket01.insertString("exchange_type", entrustContext.getRiskLevelName());
        sendPacket01.insertString("stock_account", entrustContext.getTermName());
        sendPacket01.insertString("stock_code", entrustContext.getProductName());
        sendPacket01.insertString("entrust_prop", entrustContext.getKindName());
        sendPacket01.insertString("entrust_bs", "1");
        RequestHelper.sendRequest(sendPacket01, networkHandler);
    }

    /**
     * Sends product check 431. Here the special-account test comes first, the reverse of
     * requestRiskLevel. The context mode picks the keys: mode 0 sends stock_code and
     * exchange_type, mode 1 sends fund_code with getCode as fund_company, mode 2 sends prod_code
     * with getDisplayCode as prodta_no, and any other mode sends no product keys.
     */
    public void requestProductElig() {
        BizDataPacket sendPacket01 = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession.isSpecialAccount()) {// 资金账号
            sendPacket01 = new BizDataPacket(103, 431);
        } else if (clientSession.isMargin()) {// 信用账号
            sendPacket01 = new BizDataPacket(112, 431);
        }
        if (entrustContext.getMode() == 0)   //股票
        {
            sendPacket01.insertString("stock_code", entrustContext.getProductName());
            sendPacket01.insertString("exchange_type", entrustContext.getRiskLevelName());
        } else if (entrustContext.getMode() == 1) {  //基金
            sendPacket01.insertString("fund_code", entrustContext.getProductName());
            sendPacket01.insertString("fund_company", entrustContext.getCode());
        } else if (entrustContext.getMode() == 2) {       //产品
            sendPacket01.insertString("prod_code", entrustContext.getProductName());
            sendPacket01.insertString("prodta_no", entrustContext.getDisplayCode());
        }
        RequestHelper.sendRequest(sendPacket01, networkHandler);
    }

    /**
     * Default text for the 272 risk dialog; needsRiskTest swaps in a resource string on most true
     * paths.
     */
    private String riskNotice = "尊敬的投资者\n，根据中国证监会投资者适当性管理的要求，您进行此类业务操作时需要具备有效的风险承受能力级别，请您进行风险承受能力评测";

    /**
     * Returns true when an assessment is needed. validFlag "2" gives true with the testing text,
     * and "1" or "4" give true with the new-test text. Otherwise a numeric level below 11 gives
     * true, while a level of 11 or more, or a non-numeric one, gives false. A blank level gives
     * true and keeps the previous notice. Example: flag "0" with level "12" returns false; level
     * "5" returns true. Both arguments must be non-null.
     */
    public boolean needsRiskTest(String forCorpLevel, String validFlag) {
        if (validFlag.equals("2")) {
            riskNotice = context.getString(R.string.hs_trade_testing_risk);
            return true;
        } else if (validFlag.equals("1") || validFlag.equals("4")) {
            riskNotice = context.getString(R.string.hs_trade_new_test_risk);
            return true;
        } else if (!TextUtils.isEmpty(forCorpLevel.trim())) {
            try {
                if (Integer.parseInt(forCorpLevel) < 11) {
                    riskNotice = context.getString(R.string.hs_trade_testing_risk);
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
        return true;

    }

    /**
     * openRisk comes from handleRegisterResult as "1" or "2". When needsEligCheck(300) holds, "2"
     * opens a screen with type 0 and isInside, and any other value requests 28040 details. When it
     * does not hold, "0" or "1" shows the principle dialog and other values open the suitability
     * screen with type 1.
     */
    public void handleEligResult(String openRisk) {
        if (checkFlag.equals("1") && openRisk.equals("0")) {
            requestEligBusiness();
        } else if (needsEligCheck(300)) {
            //如果产品存在风险产品检测不通过
            if (openRisk.equals("2")) {
                DwzqAppropriatenessMatchActivity.stockEligPrincipleProcess = EligibilityChecker.this;
                Intent intent = new Intent(context, EligibilityChecker.class);
                intent.putExtra("type", 0);
                intent.putExtra("isInside", "true");
                ((Activity) context).startActivity(intent);
            } else {

                requestEligDetail();
            }

        }
        else {
            if (openRisk.equals("0") || openRisk.equals("1")) {
                // nextStep "0" is non-empty, so confirming this dialog leads to requestEligDetail
                // rather than the screen.
                showEligDialog(true, 300, "0", "", eligResult);
            } else {

                DwzqAppropriatenessMatchActivity.stockEligPrincipleProcess = EligibilityChecker.this;
                Intent intent = new Intent(context, DwzqAppropriatenessMatchActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("isInside", "true");
                ((Activity) context).startActivity(intent);
            }
        }
    }

    /**
     * Compared with "1" at the start of handleEligResult to decide whether request 127 is sent.
     */
    private String checkFlag;

    /**
     * Any registed_flag other than "1", including an empty one, is treated as not registered and
     * maps to openRisk "2".
     */
    public void handleRegisterResult(BizDataPacket registerFlag) {
        String flag = registerFlag.getString("registed_flag");  //是否注册过 1 是0否
        registedFlag = "1";
        if (flag.equals("1")) {
            handleEligResult("1");
        } else {
            handleEligResult("2");
        }
    }

    /**
     * Sends request 127 with the injected business kind. elig_risk_flag is "1" when the 300 flags
     * in eligResult all pass, and "0" otherwise; the reply returns through handleRegisterResult.
     */
    public void requestEligBusiness() {
        BizDataPacket sendPacket01 = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession.isSpecialAccount()) {// 资金账号
            sendPacket01 = new BizDataPacket(103, 127);
        } else if (clientSession.isMargin()) {// 信用账号
            sendPacket01 = new BizDataPacket(112, 127);
        }
        sendPacket01.insertString("en_elig_busi_kind", getEnEligBusiKind());
        if (needsEligCheck(300)) {
            sendPacket01.insertString("elig_risk_flag", "1");
        } else {
            sendPacket01.insertString("elig_risk_flag", "0");
        }
        RequestHelper.sendRequest(sendPacket01, networkHandler);
    }


    /**
     * Returns true only when every flag checked for the given id is non-"0": four flags for 431,
     * and only invest kind and risk for 300. Any other id returns false. Example: for 300 with
     * invest "1", risk "1" and term "0", the result is true because term is not tested. eligResult
     * and its flags must be non-null.
     */
    public boolean needsEligCheck(int functionId) {
        if (functionId == 431) {
            if (!eligResult.getDeficitRateFlag().equals("0") &&
                    !eligResult.getInvestKindFlag().equals("0") &&
                    !eligResult.getRiskFlag().equals("0") &&
                    !eligResult.getTermFlag().equals("0")) {
                return true;
            }
        } else if (functionId == 300) {
            if (!eligResult.getInvestKindFlag().equals("0") &&
                    !eligResult.getRiskFlag().equals("0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new result from a 300/431 reply. Codes are turned into display text through
     * dictionaries stored in preferences: the invest-kind map serves both en_invest_kind and
     * finance_type, the term map serves both terms, and the deficit map serves both rates. It also
     * writes the prodriskLevel field as a side effect.
     */
    public EligibilityResult parseEligResult(BizDataPacket packet) {
        EligibilityResult eligResult = new EligibilityResult();
        eligResult.setDeficitRateFlag(packet.getString("elig_deficitrate_flag"));
        eligResult.setInvestKindFlag(packet.getString("elig_investkind_flag"));
        eligResult.setRiskFlag(packet.getString("elig_risk_flag"));
        eligResult.setTermFlag(packet.getString("elig_term_flag"));

        //投资产品
        String invest_kind_wordmap = ConfigManager2.getInstance().getPreferences().getString("invest_kind_dingdian");
        String en_invest_kind = packet.getString("en_invest_kind"); //码表
        eligResult.setEnInvestKind(AccountUtils.translateByDictionary(invest_kind_wordmap, en_invest_kind));

        String fiance_invest_kind = packet.getString("finance_type");
        eligResult.setFinanceType(AccountUtils.translateByDictionary(invest_kind_wordmap, fiance_invest_kind));

        //投资期限
        String invest_term_wordmap = ConfigManager2.getInstance().getPreferences().getString("invest_term_dingdian");
        String investTerm = packet.getString("en_invest_term");
        eligResult.setEnInvestTerm(AccountUtils.translateTermByDictionary(invest_term_wordmap, investTerm));

        String prodTerm = packet.getString("prod_term");
        eligResult.setProdTerm(AccountUtils.translateTermByDictionary(invest_term_wordmap, prodTerm));

        String invest_deficit_wordmap = ConfigManager2.getInstance().getPreferences().getString("invest_deficit_dingdian");

        //最大跌幅的接收
        String en_maxdeficit_rate = packet.getString("en_maxdeficit_rate");
        eligResult.setEnMaxdeficitRate(AccountUtils.translateByDictionary(invest_deficit_wordmap, en_maxdeficit_rate));
        String maxDefitRate = packet.getString("max_deficit_rate");
        eligResult.setMaxDeficitRate(AccountUtils.translateByDictionary(invest_deficit_wordmap, maxDefitRate));

        eligResult.setCorpRiskLevelName(packet.getString("corp_risk_level_name"));
        // Reply 300 carries the product risk name under busi_risk_level_name, while other replies
        // use prodrisk_level_name.
        if (packet.getFunctionId() == 300) {
            eligResult.setProdriskLevelName(packet.getString("busi_risk_level_name"));
        } else {
            eligResult.setProdriskLevelName(packet.getString("prodrisk_level_name"));
        }

        //保存产品的风险等级
        prodriskLevel = packet.getString("prodrisk_level");

        //接收基金产品的名称
        eligResult.setFundName(packet.getString("fund_name")); //基金名称

        //接收股票的名称
        eligResult.setStockCode(entrustContext.getProductName());
        eligResult.setStockName(packet.getString("stock_name"));

        //接收产品名称的名称
        eligResult.setProdName(packet.getString("prod_name"));


        // These three calls overwrite the fund, stock and product names read from the reply, so
        // the result holds the context's extra info in all three.
        eligResult.setFundName(entrustContext.getExtraInfo());
        eligResult.setStockName(entrustContext.getExtraInfo());
        eligResult.setProdName(entrustContext.getExtraInfo());
        return eligResult;
    }

    public EligibilityResult getEligResult() {
        return eligResult;
    }

    public String getInstrBatchNo() {
        return instrBatchNo;
    }

    /**
     * Cancel does nothing. On confirm with isNormalNotMatch, an empty nextStep opens the
     * suitability screen with type 1 and any other value requests 28040 details. On confirm
     * without it, a page is opened by empty name.
     */
    public void showEligDialog(final boolean isNormalNotMatch, int dialogType, final String nextStep, String prompt, EligibilityResult result) {
        DialogHelper.showEligPrincipleDialog(context, isNormalNotMatch, dialogType, prompt, result, new TradeBtnCallBack() {
            @Override
            public void cancleCallBack() {

            }

            @Override
            public void callBack() {
                if (isNormalNotMatch) {
                    if (TextUtils.isEmpty(nextStep)) {
                        //弹出风险测评页面
                        DwzqAppropriatenessMatchActivity.stockEligPrincipleProcess = EligibilityChecker.this;
                        Intent intent = new Intent(context, DwzqAppropriatenessMatchActivity.class);
                        intent.putExtra("type", 1);
                        ((Activity) context).startActivity(intent);
                    } else {
                        requestEligDetail();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(""));
                    ActivityNavigator.startPage(context, "");
                }

            }
        });
    }

    /**
     * Sends request 28040 with the exchange type, code and all four flags from eligResult; the
     * reply's batch number then triggers confirmation 28033.
     */
    public void requestEligDetail() {
        BizDataPacket sendPacket01 = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession.isSpecialAccount()) {// 资金账号
            sendPacket01 = new BizDataPacket(103, 28040);
        } else if (clientSession.isMargin()) {// 信用账号
            sendPacket01 = new BizDataPacket(112, 28040);
        }
        sendPacket01.insertString("exchange_type", entrustContext.getRiskLevelName());
        sendPacket01.insertString("stock_code", entrustContext.getProductName());
        sendPacket01.insertString("elig_risk_flag", eligResult.getRiskFlag());
        sendPacket01.insertString("elig_investkind_flag", eligResult.getInvestKindFlag());
        sendPacket01.insertString("elig_term_flag", eligResult.getTermFlag());
        sendPacket01.insertString("elig_deficitrate_flag", eligResult.getDeficitRateFlag());

        RequestHelper.sendRequest(sendPacket01, networkHandler);
    }

    /**
     * Every path that lets the order go ahead comes through here.
     */
    public void proceedEntrust() {
        continueEntrust.goEntruest();
    }

    /**
     * Holds what sendRequest returned for the latest 28033 request.
     */
    private int requestId;

    /**
     * Sends the batch confirmation 28033 with the stored batch number and the filled confirmation
     * template. It returns sendRequest's result, which the 28040 branch keeps in requestId.
     */
    public int requestBatchConfirm() {
        BizDataPacket sendPacket01 = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession.isSpecialAccount()) {// 资金账号
            sendPacket01 = new BizDataPacket(103, 28033);
        } else if (clientSession.isMargin()) {// 信用账号
            sendPacket01 = new BizDataPacket(112, 28033);
        }

        sendPacket01.insertString("instr_batch_no", instrBatchNo);
        sendPacket01.insertString("oper_info", formatTemplate("appropriateness_principle_result_confirm"));
        return RequestHelper.sendRequest(sendPacket01, networkHandler);

    }

    /**
     * Loads a template from preferences by key and fills its placeholders; String.replace swaps
     * every occurrence. Stock name, stock code, client name and fund account go in unguarded, and
     * String.replace rejects null, so these must be non-null. Blank display texts become "". Only
     * the risk result gets text on a mismatch: risk flag "2", for example, inserts the warning,
     * while the other result placeholders become "" either way. With no eligResult, the template
     * is returned unfilled.
     */
    public String formatTemplate(String notice) {
        String templateStr = ConfigManager2.getInstance().getPreferences().getString(notice);
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (eligResult != null) {
            templateStr = templateStr.replace("{stock_name}", eligResult.getStockName());
            templateStr = templateStr.replace("{stock_code}", eligResult.getStockCode());
            if (clientSession != null) {
                templateStr = templateStr.replace("{user_name}", clientSession.getClientName());
                templateStr = templateStr.replace("{fund_account}", clientSession.getFundAccount());
            }

            //风险等级匹配结果
            templateStr = templateStr.replace("{prodrisk_level_name}", TextUtils.isEmpty(eligResult.getProdriskLevelName()) ? "" : eligResult.getProdriskLevelName());
            templateStr = templateStr.replace("{corp_risk_level_name}", TextUtils.isEmpty(eligResult.getCorpRiskLevelName()) ? "" : eligResult.getCorpRiskLevelName());
            if (eligResult.getRiskFlag().equals("1")) {  //1 匹配
                templateStr = templateStr.replace("{risk_level_match_result}", "");
            } else {
                templateStr = templateStr.replace("{risk_level_match_result}", "不匹配， 该项投资可能导致高出您/贵机构自身承受能力的损失。");
            }

            //投资期限的匹配结果
            templateStr = templateStr.replace("{prod_term}", TextUtils.isEmpty(eligResult.getProdTerm()) ? "" : eligResult.getProdTerm());
            templateStr = templateStr.replace("{en_invest_term}", TextUtils.isEmpty(eligResult.getEnInvestTerm()) ? "" : eligResult.getEnInvestTerm());
            if (eligResult.getTermFlag().equals("1")) {  //1 匹配
                templateStr = templateStr.replace("{term_match_result}", "");
            } else {
                templateStr = templateStr.replace("{term_match_result}", "");
            }

            //投资种类的匹配结果
            templateStr = templateStr.replace("{finance_type_name}", TextUtils.isEmpty(eligResult.getFinanceType()) ? "" : eligResult.getFinanceType());
            templateStr = templateStr.replace("{en_invest_kind}", TextUtils.isEmpty(eligResult.getEnInvestKind()) ? "" : eligResult.getEnInvestKind());
            if (eligResult.getInvestKindFlag().equals("1")) {  //1 匹配
                templateStr = templateStr.replace("{kind_match_result}", "");
            } else {
                templateStr = templateStr.replace("{kind_match_result}", "");
            }

            //结构化存款的产品最大跌幅匹配
            templateStr = templateStr.replace("{max_deficit_rate}", TextUtils.isEmpty(eligResult.getMaxDeficitRate()) ? "" : eligResult.getMaxDeficitRate());
            templateStr = templateStr.replace("{en_maxdeficit_rate}", TextUtils.isEmpty(eligResult.getEnMaxdeficitRate()) ? "" : eligResult.getEnMaxdeficitRate());
            if (eligResult.getDeficitRateFlag().equals("1")) {  //1 匹配
                templateStr = templateStr.replace("{deficit_rate_match_result}", "");
            } else {
                templateStr = templateStr.replace("{deficit_rate_match_result}", "");
            }
            //综合匹配
            if (eligResult.getDeficitRateFlag().equals("1") && eligResult.getDeficitRateFlag().equals("1") && eligResult.getTermFlag().equals("1") && eligResult.getInvestKindFlag().equals("1")) {
                templateStr = templateStr.replace("{match_result}", "");
            } else {
                templateStr = templateStr.replace("{match_result}", "");
            }
        }
        return templateStr;
    }

    /**
     * Builds the verification dialog 50dp narrower than the screen and binds the shared view
     * fields. It registers this object as the listener for all three buttons; each call replaces
     * the fields and the dialog.
     */
    public void showPhoneDialog() {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        int width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50.0F);
        params.width = width;
        params.gravity = Gravity.CENTER;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.phone_edit_layout, null);
        params.contentView = root;
        TextView phoneNum = (TextView) root.findViewById(R.id.phone_num);
        phoneNum.setText(phoneNumber);
        Button getCodeBtn = (Button) root.findViewById(R.id.get_code);
        Button submitBtn = (Button) root.findViewById(R.id.check_verification_Code);
        Button cancel = (Button) root.findViewById(R.id.cancel_btn);
        codeInput = (EditText) root.findViewById(R.id.code_num);
        phoneLayout = (LinearLayout) root.findViewById(R.id.phone_layout);
        alertInfo = (TextView) root.findViewById(R.id.alert_info);
        getCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog = DialogUtils.createDialog(context, params);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Getting a code shows the input row, hides the notice, starts the countdown and sends
        // 28458.
        if (v.getId() == R.id.get_code) {
            phoneLayout.setVisibility(View.VISIBLE);
            alertInfo.setVisibility(View.GONE);
            requestVerifyCode((Button) v);
        } else if (v.getId() == R.id.check_verification_Code) {
            submitVerifyCode();
        } else if (v.getId() == R.id.cancel_btn) {
            dialog.dismiss();
        }

    }

    /**
     * The countdown length comes from reg_protect_time and is used only when that value is an
     * integer other than "0"; otherwise it is 30. Example: "60" gives 60, and "abc" or "0" give
     * 30. The countdown starts before the request goes out.
     */
    public void requestVerifyCode(Button btn) {
        String regProtectTime = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");
        int nProtectTime = 30;
        if (!CommonUtils.isBlank(regProtectTime) && CommonUtils.isIntegerString(regProtectTime) && !regProtectTime.equals("0")) {
            nProtectTime = Integer.parseInt(regProtectTime);
        }
        DetailListBuilder.runAnimation(btn, nProtectTime, true);
        BizDataPacket packet = null;
        ClientSession cs = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        if (cs.isSpecialAccount()) {// 资金账号
            packet = new BizDataPacket(103, 28458);
        } else if (cs.isMargin()) {// 信用账号
            packet = new BizDataPacket(112, 28458);
        }
        packet.insertString("sms_busin_name", "001");
        RequestHelper.sendRequest(packet, networkHandler);
    }

    /**
     * A blank or whitespace-only code shows a toast and sends nothing. Otherwise request 28038
     * carries the code as typed, untrimmed, and the handler's 28038 branch or error() handles the
     * result.
     */
    public void submitVerifyCode() {

        phoneLayout.setVisibility(View.VISIBLE);
        alertInfo.setVisibility(View.GONE);
        String verifyCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode.trim())) {
            ToastUtil.showToastById(R.string.hs_trade_yzm_input_err);
            return;
        }
        BizDataPacket packet = null;
        ClientSession cs = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        if (cs.isSpecialAccount()) {// 资金账号
            packet = new BizDataPacket(103, 28038);
        } else if (cs.isMargin()) {// 信用账号
            packet = new BizDataPacket(112, 28038);
        }
        packet.insertString("auth_check_code", verifyCode);
        RequestHelper.sendRequest(packet, networkHandler);
    }

    /**
     * Left empty, so this interface method takes no action.
     */
    @Override
    public void queryUserAge() {
    }

    public String getEnEligBusiKind() {
        return enEligBusiKind;
    }

    /**
     * Must be called before request 127 is built for its value to be sent.
     */
    @Override
    public void setEnEligBusiKind(String enEligBusiKind) {
        this.enEligBusiKind = enEligBusiKind;
    }

    /**
     * Returns the context stored by start; it stays null when start exits early on a skip path.
     */
    public MatchResult getEntrustContext() {
        return entrustContext;
    }

}
