/*
 * Checks the current client's fund risk-assessment status and, for one fund, whether the client's
 * risk level fits it. It then shows dialogs that close the activity, send the user to an
 * assessment, or pass a result back to the caller. queryRiskLevel either uses the corp risk level
 * already in the session or sends a query; the reply is parsed into session info keys
 * (fund_rules_status, valid_flag, client_risklevel, op_status), and checkRiskByRule then runs a
 * chain of dialog checks that stops at the first one that applies. sendRiskRequest starts a
 * per-fund query whose reply, or error reply, goes to handleRiskResponse; on confirmation that
 * posts the returned risk flag to the caller's resultHandler. Network replies for both flows
 * arrive through queryCallbackHandler and are dispatched by function id, and all state is shared
 * through the current ClientSession info map.
 */
package com.wellebex.winner.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.SessionAuthRequest;
import com.wellebex.armo.sdk.common.busi.fund.BusinessFlagQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog.OnDialogClickListener;
import com.wellebex.winner.fund.AbstractFundActivity;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * Each instance is bound to one trade activity and an optional result handler; taProductNo,
 * prodCode, entrustAmount and entrustBalance are read only by sendConfirmEntrust, which copies
 * them into the confirmation request.
 */
public class FundRiskLevelChecker {
    String taProductNo;
    String prodCode;
    String entrustAmount;
    String entrustBalance;
    private AbstractTradeActivity activity;
    /**
     * Read once in the constructor; when 1, replies are parsed by parseNewRisk and the dialog
     * checks read op_status instead of fund_rules_status.
     */
    private int ruleMode = 0; // 0-默认规则，1-新规则
    /**
     * Holds the text of the most recent match or mismatch prompt, so sendConfirmEntrust reports
     * exactly what the user was shown.
     */
    String riskRemindInfo = "";

    /**
     * resultHandler may be null, in which case notifyResult silently drops every result.
     */
    public FundRiskLevelChecker(AbstractTradeActivity context, Handler resultHandler) {
        this.resultHandler = resultHandler;
        this.activity = context;

        // 确定当前配置情况
        this.ruleMode = ConfigManager2.getInstance().getPreferences().getInt("fund_new_rule");
    }

    /**
     * With no corp risk level in the session, a query is sent and the checks run later from
     * handleQueryResponse; otherwise the checks run at once on whatever status the session already
     * holds.
     */
    public void queryRiskLevel() {
        String corp_valid_flag = FundRiskLevelChecker.getUserInfo().getCorpRiskLevel();
        if (TextUtils.isEmpty(corp_valid_flag)) {
            TradeRequests.sendDefault(new BizDataPacket(103, 7424), queryCallbackHandler);
        }else{
            checkRiskByRule();
        }
    }

    /**
     * Only acts when the reply has at least one row; with none, the session keeps its earlier
     * status.
     */
    private void parseLegacyRisk(BizDataPacket response) {
        if(response.getRowCount() >= 1){
            String risk_level = response.getString("client_risklevel");
            String risk_level_name = response.getString("client_risklevel_name");
            String valid_flag = response.getString("valid_flag");

            // A missing valid flag is inferred as "1" whenever a real risk level (non-empty, not
            // "0") is present.
            if(TextUtils.isEmpty(valid_flag) && !TextUtils.isEmpty(risk_level) && !risk_level.equals("0")){
                valid_flag = "1";
            }

            // The state becomes valid_flag only when both valid_flag and the risk level are
            // non-empty, otherwise it is empty; e.g. valid_flag empty and risk level "3" gives
            // valid_flag "1" and state "1", while risk level "0" leaves both empty.
            String state = "";
            if("".equals(valid_flag)){
                if(TextUtils.isEmpty(risk_level) || risk_level.equals("0")){
                    state = "";
                }else{
                    state = "";
                }
            }else{
                if(!TextUtils.isEmpty(valid_flag) && !TextUtils.isEmpty(risk_level)){
                    state = valid_flag;
                }else{
                    state = "";
                }
            }

            // The legacy format has no operation status, so op_status is stored as null.
            saveRiskStatus(state, valid_flag, risk_level, risk_level_name, null);
        }
    }
    /**
     * Writes every value into the current session; the dialog checks and getClientRiskLevelName
     * read them back through getInfoMap.
     */
    private void saveRiskStatus(String state, String valid_flag, String risk_level, String risk_level_name, String op_status) {
        getUserInfo().putInfo("fund_rules_status", state);
        getUserInfo().putInfo("valid_flag", valid_flag);
        getUserInfo().putInfo("client_risklevel", risk_level);
        getUserInfo().putInfo("client_risklevel_name", risk_level_name);
        getUserInfo().putInfo("op_status", op_status);
    }
    /**
     * Clears the status, flag and level only; client_risklevel_name and op_status keep their old
     * values.
     */
    private void clearRiskStatus() {
        getUserInfo().putInfo("fund_rules_status", null);
        getUserInfo().putInfo("valid_flag", null);
        getUserInfo().putInfo("client_risklevel", null);
    }
    /**
     * Parsing must finish before checkRiskByRule, because the checks read only the session keys
     * that the parser writes.
     */
    private void handleQueryResponse(BizDataPacket response) {
        if (ruleMode == 1) {
            parseNewRisk(response);
        } else {
            parseLegacyRisk(response);
        }
        checkRiskByRule();
    }
    private void parseNewRisk(BizDataPacket response) {
        // Requires exactly one row; any other count leaves the session unchanged.
        if(response.getRowCount() == 1){
            String op_status = response.getString("op_status"); // 操作状态
            String risk_level = response.getString("client_risklevel"); // 客户风险承受等级
            String valid_flag = response.getString("valid_flag"); // 风险有效标志
            String risk_level_name = response.getString("client_risklevel_name"); // 风险承受等级描述

            String state = "";

            // A valid flag of "0" is split by whether a level exists: no level gives "0" (never
            // assessed), a level gives "3" (expired); e.g. flag "0" with level "4" gives "3".
            if("0".equals(valid_flag)){
                if(TextUtils.isEmpty(risk_level)){ // 没评估
                    state = "0";
                }else{ // 评估过期
                    state = "3";
                }
            }else{
                // Outside the "0" case, the state copies valid_flag only when both the flag and
                // the level are present.
                if(TextUtils.isEmpty(valid_flag) || TextUtils.isEmpty(risk_level)){
                    state = "";
                }else{
                    state = valid_flag;
                }
            }
            // The derived state is stored under both fund_rules_status and valid_flag, so a server
            // flag "0" with a level is kept as "3" and the final valid_flag == "0" check in the
            // chain does not see it.
            saveRiskStatus(state, state, risk_level, risk_level_name, op_status);
        }
    }

    private void checkRiskByRule() {
        // Reads the preference again instead of using ruleMode; 0 runs the checks on the calling
        // thread, 1 posts them to the UI thread, and any other value runs no check.
        int value = ConfigManager2.getInstance().getPreferences().getInt("fund_new_rule");
        if(value == 0){
            checkRiskDirect();
        }else if(1 == value){
            checkRiskOnUi();
        }
    }

    /**
     * Returns true when it shows a dialog so that the calling chain stops there; fires only when
     * the status read is "0".
     */
    private boolean showRiskNotDoneDialog() {
        String rules_status = getUserInfo().getInfoMap().get("fund_rules_status");
        if(ruleMode == 1){
            rules_status = getUserInfo().getInfoMap().get("op_status");
        }

        if(rules_status != null && rules_status.equals("0")){
            int error_string = R.string.fund_risk_level_error;
            // The message depends on the fund_risk_never_done preference, the same switch that
            // later decides whether a default level is submitted.
            if(isNeverDone()){
                error_string = R.string.fund_risk_level_error_never;
            }else{
                error_string = R.string.fund_risk_level_never_done;
            }

            DialogHelper.showSelectDialogTwoButtons(activity, "", ConfigManager2.getInstance().getContext().getString(error_string), "", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // Dismissing means leaving the trade screen, so the user cannot go on
                        // without an assessment.
                        activity.finish();
                        dialog.dismiss();
                    }
                }, "", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // Depending on a config check, either opens a web page at the URL from the
                        // hxzq_wangting_url preference through a routed activity, or takes the
                        // in-app path below.
                        if(CommonUtils.isConfigValueEmptyM()){
                            String url = ConfigManager2.getInstance().getPreferences().getString( "hxzq_wangting_url");
                            Intent intent = new Intent();
                            intent.putExtra("key_url", url);
                            intent.putExtra("activity_title_key",
                                "");
                            ActivityRouter.openActivityChecked(activity, "1-826", intent);
                        }else{
                            // If the routed assessment screen is supported and enabled, it is
                            // opened; otherwise, when isNeverDone holds, a default level is
                            // submitted, and else the activity is closed.
                            if(ConfigManager2.getInstance().getAppInfo().isSupported("") && ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("")){
                                ActivityRouter.openActivityById(activity,"");
                            }else if(isNeverDone()){

                                String risk_level = ConfigManager2.getInstance().getPreferences().getString("fundrule_clientlevel");
                                // A null or empty fundrule_clientlevel preference falls back to
                                // level "2".
                                if(risk_level == null || risk_level.equals("")){
                                    risk_level = "2";
                                }

                                submitRiskLevel(risk_level);

                            }else{
                                activity.finish();
                            }
                        }
                        dialog.dismiss();
                    }
                });
            return true;
        }
        return false;
    }

    /**
     * Fires on status "2"; it is reached only from checkRiskOnUi, because checkRiskDirect skips
     * this step.
     */
    private boolean showDefaultErrorDialog() {
        String rules_status = getUserInfo().getInfoMap().get("fund_rules_status");
        if(ruleMode == 1){
            rules_status = getUserInfo().getInfoMap().get("op_status");
        }
        if(rules_status != null && rules_status.equals("2")){
            int error_string = R.string.fund_risk_level_error_default;
            DialogHelper.showSelectDialogTwoButtons(activity, "", ConfigManager2.getInstance().getContext().getString(error_string), "", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        activity.finish();
                        dialog.dismiss();
                    }
                }, "", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // The confirm button keeps the activity open and records the user's choice
                        // in the session under is_choice.
                        getUserInfo().putInfo("is_choice","true");
                        dialog.dismiss();
                    }
                });
            return true;
        }
        return false;
    }
    /**
     * Single-button dialog used as the last step of the chain when valid_flag is "0"; its only
     * action closes the activity.
     */
    private void showRiskErrorDialog() {
        int error_string = R.string.fund_risk_level_error;
        DialogHelper.showMessageWithButton(activity, "", ConfigManager2.getInstance().getContext().getString(error_string), "", new OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    activity.finish();
                    dialog.dismiss();
                }
            });
    }
    /**
     * Fires on status "3" (expired); isOutTimeCheckEnabled always returns true, so only the status
     * decides.
     */
    private boolean showRiskOutOfDateDialog() {
        String rules_status = getUserInfo().getInfoMap().get("fund_rules_status");
        if(ruleMode == 1){
            rules_status = getUserInfo().getInfoMap().get("op_status");
        }
        if(isOutTimeCheckEnabled() && rules_status != null && rules_status.equals("3")){
            int error_string = R.string.fund_risk_level_error_outtime;
            DialogHelper.showSelectDialogTwoButtons(activity, "", ConfigManager2.getInstance().getContext().getString(error_string), "", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        activity.finish();
                        dialog.dismiss();
                    }
                }, "", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {

                        // The notice is shown first; when isNeverDone holds, a level is then
                        // submitted: "1" in the default mode, or the session's corp risk level
                        // when ruleMode is 1.
                        DialogHelper.showMessage(activity, activity.getString(R.string.hs_fund_risk_grade_out_youxiao));
                        if(isNeverDone()){

                            String risk_level = "1";
                            if(ruleMode == 1){
                                risk_level = getCorpValidFlag();
                            }

                            submitRiskLevel(risk_level);
                            getUserInfo().putInfo("is_choice","true");
                        }
                        dialog.dismiss();
                    }
                });
            return true;
        }
        return false;
    }

    /**
     * Posts the whole chain to the UI thread; the order is not-done, out-of-date, default status,
     * then invalid flag, and each step that shows a dialog ends the chain.
     */
    private void checkRiskOnUi() {
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRiskEnabled()) {
                        return;
                    }
                    if (showRiskNotDoneDialog()) {
                        return;
                    }
                    if (showRiskOutOfDateDialog()) {
                        return;
                    }
                    if (showDefaultErrorDialog()) {
                        return;
                    }
                    // Final fallback, reached only when none of the status dialogs applied.
                    String valid_flag = getUserInfo().getInfoMap().get("valid_flag");
                    if ("0".equals(valid_flag)) {
                        showRiskErrorDialog();
                        return;
                    }
                }
            });
    }

    /**
     * Runs on the calling thread and, unlike checkRiskOnUi, has no default-status ("2") step.
     */
    private void checkRiskDirect() {
        if (!isRiskEnabled()) {
            return;
        }
        if (showRiskNotDoneDialog()) {
            return;
        }
        if (showRiskOutOfDateDialog()) {
            return;
        }
        String valid_flag = getUserInfo().getInfoMap().get("valid_flag");
        if ("0".equals(valid_flag)) {
            showRiskErrorDialog();
            return;
        }
    }

    /**
     * 基金风险查询
     *
     */
    public void sendRiskRequest(String fundCode, String fundCompany, String BusinessFlag){
        // The progress dialog is dismissed in queryCallbackHandler on both a reply and an error.
        activity.showProgressDialog();
        BusinessFlagQuery req = new BusinessFlagQuery();
        req.setFundCode(fundCode);
        req.setFundCompany(fundCompany);
        req.setBusinessFlag(BusinessFlag);
        TradeRequests.sendDefault(req, queryCallbackHandler);
    }

    /**
     * 基金风险查询应答
     *
     * @param response 应答包
     */
    private void handleRiskResponse(final BusinessFlagQuery response) {
        // Runs on the UI thread because it builds dialogs and writes riskRemindInfo.
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String riskFlag = response.getRiskFlag();
                    String error_enble_flag = response.getEnableFlag();
                    // An empty enable flag skips all prompts and shows only the overload warning,
                    // which never posts a result.
                    if (!TextUtils.isEmpty(error_enble_flag)) {
                        // When this config check holds, both match ("1") and mismatch ("0") get a
                        // confirmation prompt; otherwise a match is reported at once and only a
                        // mismatch is prompted.
                        if (CommonUtils.isConfigValueEmptyL()) {
                            if (error_enble_flag.equals("1")) { //提示风险匹配
                                // Server error text takes priority; otherwise a resource string is
                                // filled with the client's risk-level name, the fund name and the
                                // fund's risk name.
                                if (!TextUtils.isEmpty(response.getErrorInfo())) {
                                    riskRemindInfo = response.getErrorInfo();
                                } else {
                                    int riskRemindInfoId = R.string.hs_fund_message_user_tip_1;
                                    riskRemindInfo = String.format(activity.getString(riskRemindInfoId), getClientRiskLevelName(), AbstractFundActivity.getmName(),
                                            AbstractFundActivity.mFundRiskName);
                                }
                            } else if (error_enble_flag.equals("0")) { //提示风险不匹配
                                if (!TextUtils.isEmpty(response.getErrorInfo())) {
                                    riskRemindInfo = response.getErrorInfo();
                                } else {
                                    int riskRemindInfoId = R.string.hs_fund_message_user_tip_2;
                                    riskRemindInfo = String.format(activity.getString(riskRemindInfoId), getClientRiskLevelName(), AbstractFundActivity.getmName(),
                                            AbstractFundActivity.mFundRiskName);
                                }
                            }
                            // If the enable flag is neither "1" nor "0", riskRemindInfo keeps its
                            // value from an earlier response and that older text is shown.
                            DialogHelper.showSelectDialogTwoButtons(activity, "", riskRemindInfo, "",
                                new OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        dialog.dismiss();
                                        // Declining still records a confirmation request with flag
                                        // "0" and an empty entrust number; its reply goes to
                                        // entrustCallbackHandler.
                                        sendConfirmEntrust("0","");
                                    }
                                }, "",
                        new OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        // Confirming reports the risk flag at once when
                                        // fund_super_danger_prompt is blank, and otherwise asks
                                        // once more through showSuperDangerDialog.
                                        String super_danger_msg = ConfigManager2.getInstance().getPreferences().getString("fund_super_danger_prompt");
                                        String superDangerFlag = "1";
                                        if (superDangerFlag.equals("1")) {
                                            if (CommonUtils.isBlank(super_danger_msg)) {
                                                notifyResult(riskFlag);
                                            } else {
                                                showSuperDangerDialog(riskFlag);
                                            }
                                        } else {
                                            if (ConfigManager2.getInstance().getPreferences().getString("fund_risk_entrust").equals("0")) {
                                                if (CommonUtils.isBlank(super_danger_msg)) {
                                                    notifyResult(riskFlag);
                                                } else {
                                                    showSuperDangerDialog(riskFlag);
                                                }
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        } else { //其他情况，按照error_enble_flag处理
                            if (error_enble_flag.equals("1")) { //风险匹配
                                // A match in this mode reports the result with no dialog at all.
                                notifyResult(riskFlag);
                            } else if (error_enble_flag.equals("0")) {
                                if (!TextUtils.isEmpty(response.getErrorInfo())) {
                                    riskRemindInfo = response.getErrorInfo();
                                } else {
                                    riskRemindInfo = ConfigManager2.getInstance().getContext()
                                        .getString(R.string.fund_risk_is_overload);
                                }
                                // 基金风险不匹配
                                DialogHelper.showSelectDialogTwoButtons(activity, "", riskRemindInfo, "",
                                        new OnDialogClickListener() {
                                            @Override
                                            public void onClickListener(CommonSelectDialog dialog) {
                                                // Cancelling the mismatch prompt only closes it, so
                                                // the caller receives no result.
                                                dialog.dismiss();
                                            }
                                        }, "",
                                        new OnDialogClickListener() {
                                            @Override
                                            public void onClickListener(CommonSelectDialog dialog) {
                                                // The same blank-or-not rule as the other confirm
                                                // button decides between reporting now and the extra
                                                // super-danger prompt.
                                                String super_danger_msg = ConfigManager2.getInstance().getPreferences().getString("fund_super_danger_prompt");

                                                if (CommonUtils.isBlank(super_danger_msg)) {
                                                    notifyResult(riskFlag);
                                                } else {
                                                    showSuperDangerDialog(riskFlag);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }

                    } else {
                        showRiskOverloadDialog(response);
                    }
                }
            });
    }

    /**
     * 超高危提示条件满足后，弹窗
     */
    private void showSuperDangerDialog(final String riskFlag) {
        // The dialog text is the preference value itself, and only the confirm button passes
        // riskFlag on to notifyResult.
        String super_danger_msg = ConfigManager2.getInstance().getPreferences().getString("fund_super_danger_prompt");
        DialogHelper.showSelectDialogTwoButtons(activity, "", super_danger_msg, "",
            new OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            }, "",
            new OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    notifyResult(riskFlag);
                    dialog.dismiss();
                }
            });
    }

    /**
     * 风险警告框
     */
    private void showRiskOverloadDialog(final BusinessFlagQuery response) {
        new AlertDialog.Builder(activity)
        .setTitle(R.string.fund_risk_alert_title);
        // Server error text takes priority over the default overload message.
        String msg = "";
        if (!TextUtils.isEmpty(response.getErrorInfo())) {
            msg = response.getErrorInfo();
        } else {
            msg = ConfigManager2.getInstance().getContext().getString(R.string.fund_risk_is_overload);
        }
        // Its only button dismisses the dialog, so this path ends the flow without telling
        // resultHandler.
        DialogHelper.showMessageWithButton(activity, "", msg, "", new OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            });
    }
    /**
     * Shared callback for the status query, the per-fund query and level submissions; every reply
     * dismisses the progress dialog before it is dispatched by function id.
     */
    private Handler queryCallbackHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            final INetworkEvent event = (INetworkEvent) msg.obj;
            activity.dismissProgressDialog();
            // The status-query reply is parsed and immediately followed by the check chain through
            // handleQueryResponse.
            if (7424 == event.getFunctionId()) {
                BizDataPacket response = new BizDataPacket(event.getMessageBody());
                handleQueryResponse(response);
            }else if(7423 == event.getFunctionId()){ //风险查询
                BusinessFlagQuery response = new BusinessFlagQuery(event.getMessageBody());
                handleRiskResponse(response);
            }else if(7425 == event.getFunctionId()){
                // A success return code only shows a toast; a failure shows the server error text,
                // and dismissing it clears the stored status and closes the activity.
                if(event.getReturnCode() == 0){
                    ToastUtil.showShortToast(activity.getString(R.string.hs_fund_setting_sus));
                }else{
                    activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.showMessageWithButton(activity, "",
                                    event.getErrorInfo(), "", new OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            clearRiskStatus();
                                            activity.finish();
                                            dialog.dismiss();
                                        }
                                    });
                            }
                        });
                }
            }
        }

        @Override
        public void error(INetworkEvent event) {
            activity.dismissProgressDialog();
            // 风险查询出错时也按应答处理
            if (7423 == event.getFunctionId()) {
                BusinessFlagQuery response = new BusinessFlagQuery(event.getMessageBody());

                handleRiskResponse(response);
            } else {
                // All other errors fall back to the base handler's default handling.
                super.error(event);
            }
        }
    };
    private Handler resultHandler;
    /**
     * 风险检查委托应答，不作处理
     */
     Handler entrustCallbackHandler = new NetworkEventHandler() {

         @Override
         public void errorResult() {
         }

         @Override
         public void hsHandleMessage(Message msg) {
             final INetworkEvent event = (INetworkEvent) msg.obj;

         }
     };
    /**
     * 获取风险等级描述
     */
    public static String getClientRiskLevelName() {
        // Static and read from whichever session is current; before any status has been saved this
        // can be null, which then ends up in the formatted prompt text.
        return getUserInfo().getInfoMap().get("client_risklevel_name");
    }
    /**
     * 风险检查是否启用
     */
    private boolean isRiskEnabled() {
        // Gate for the whole check chain; when it is false, neither checkRiskDirect nor
        // checkRiskOnUi shows anything.
        return ConfigManager2.getInstance().getAppInfo().isSupported("");
    }

    /**
     * 配置项 fund_risk_never_done 是否为 "0"
     */
    private boolean isNeverDone() {
        if (ConfigManager2.getInstance().getPreferences().getString(
            "fund_risk_never_done").equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isOutTimeCheckEnabled() {
        return true;
    }

    /**
     * 保存风险等级
     *
     * @param risk_level 风险等级
     */
    private void submitRiskLevel(final String risk_level) {
        // The request's reply goes to queryCallbackHandler like the queries.
        SessionAuthRequest req = new SessionAuthRequest();
        req.insertString("client_risklevel", risk_level);
        // The session is also updated straight away without waiting for the reply: both status and
        // level become risk_level, the valid flag becomes empty and op_status null, and the level
        // name is looked up for "1".
        TradeRequests.sendDefault(req, queryCallbackHandler);
        // 本地变量也赋值，后续使用
        saveRiskStatus(risk_level, "", risk_level, CommonUtils.getRiskLevelName("1"), null);
    }
    /**
     * 获取风险等级
     */
    public static String getCorpValidFlag() {
        // Returns the corp risk level stored in the session, which queryRiskLevel also uses to
        // decide whether a query is needed.
        return getUserInfo().getCorpRiskLevel();
    }
    /**
     * 获取用户Session信息
     */
    private static ClientSession getUserInfo() {
        // Resolved on each call, so every read and write in this class targets whichever session
        // is current at that moment.
        return ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    }
    /**
     * 基金风险检查委托
     *
     */

    public void sendConfirmEntrust(String type, String entrustNo) {
        // Mixes instance fields, static fund details from AbstractFundActivity and the last
        // riskRemindInfo; the reply goes to entrustCallbackHandler, so nothing here waits on it.
        BizDataPacket req = new BizDataPacket(103, 241);
        req.insertString("corp_risk_level", getCorpValidFlag());
        req.insertString("confirm_flag", type);
        req.insertString("entrust_no", entrustNo);
        req.insertString("prodta_no", taProductNo);
        req.insertString("prod_name", AbstractFundActivity.getmName());
        req.insertString("prod_code", prodCode);
        req.insertString("prodrisk_level", AbstractFundActivity.fund_risk_level);
        req.insertString("entrust_amount", entrustAmount);
        req.insertString("entrust_balance", entrustBalance);
        req.insertString("risk_remind_info", riskRemindInfo);
        TradeRequests.sendDefault(req, entrustCallbackHandler);
    }

    /**
     * The risk flag returned by the per-fund query is delivered in a Bundle under the key
     * corp_valid_flag; with no handler nothing is sent.
     */
    private void notifyResult(String flag) {
        if (resultHandler != null) {
            Message message = new Message();
            Bundle bun = new Bundle();
            bun.putString("corp_valid_flag", flag);
            message.setData(bun);
            resultHandler.sendMessage(message);
        }
    }
}
