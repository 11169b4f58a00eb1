/*
 * Runs the checks a fund purchase must pass before the calling screen may go on: opening an
 * account with the fund company, the electronic-signature agreement, electronic contract and
 * risk-disclosure signing, the client risk-grade check and phone-code verification. Each step
 * sends a request with networkHandler as the receiver, and hsHandleMessage routes each reply by
 * function ID to a dialog, to the next request, or to the end of the flow through
 * callback.verifyPass() or callback.promptInfor(...). Fund fields such as fundCode, fundCompany
 * and fundName are filled by initRequest or initWithBatch and read by every later step, so one of
 * them must run before any dialog or request that uses those fields. The flags needSign,
 * pendingSign, signStatus and clientInfoPending carry state from a request to its reply, and the
 * CommonUtils.isConfigValueEmpty* switches choose which branch of the flow runs.
 */
package com.wellebex.winner.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.push.PushRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientRightsRequest;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.BusinessFlagQuery;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.download.DownLoadUtil;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyHelper;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyHelperListener;
import com.wellebex.winner.trade.elig.ZszqStockEligDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.AccountInfoFiller;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PositiveBtnCallBack so that eligDialog reports its button presses to callBack, which
 * sends the phone code, checks it or closes the dialog.
 */
public class FundUserHelper implements ZszqStockEligDialog.PositiveBtnCallBack {
    /**
     * Full width and two thirds of the screen height, computed once in the constructor and used by
     * the ETC-sign and open-account dialogs; the division runs first, so a height of 1920 gives
     * 1920 / 3 * 2 = 1280.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Contract with the hosting screen: verifyPass ends the flow with success, while promptInfor
     * hands over a tag ("1", "2", "3", "JG" or the account's own prompt type) together with the
     * filled account data.
     */
    public interface FundEtcContractEntrustInterface {
        void verifyPass();

        void promptInfor(String tag, OpenAccountInfo account);
    }

    /**
     * One box per contract row built by buildContractList, kept in row order; the contract
     * dialog's confirm button is enabled only while every box in this list is checked.
     */
    private ArrayList<CheckBox> checkBoxes;
    private FundEtcContractEntrustInterface callback;
    /**
     * Reused by the account agreement, risk disclosure and ETC-sign dialogs, so it always points
     * at whichever of them was shown last; the 207 reply disables the positive button of that last
     * one.
     */
    private WinnerDialog agreementDialog;
    private WinnerDialog contractDialog;
    private OpenAccountInfo accountModel;
    private FundInfoQueryRequest riskRequest;
    private Button submitButton;
    private String fundCompany;
    private ZszqStockEligDialog eligDialog;
    private String fundCode;
    private String chargeType;
    private String endDate;
    /**
     * Read by onContractConfirmListener when its button is pressed: "3" sends the continue-charge
     * request, "0" sends the charge request, and any other value sends nothing.
     */
    private String signStatus = ""; // 签约状态
    private boolean needSign = false;
    private String fundName;
    private String instrBatchNo;
    private String contractType;
    private String companyName;
    /**
     * The default "0" is replaced in the constructor by the configured value; "1" switches to the
     * etcconvention_rights check, the TradeBusiness(28498) signing request, the server-built
     * contract list and the download of contract files.
     */
    private String signType = "0";
    private String subRiskUrl;
    private boolean needContractAgreement = false;
    private String ofundType;
    /**
     * While true, the L-configured branches go to signContract; when false they call verifyPass at
     * once.
     */
    private boolean directVerify = true;
    private String contractText = "";
    private String prodcodeKind;
    private String econtractFlag;
    private String econtractVersion;
    private String benefitPerson;
    /**
     * Set when the risk disclosure must be signed before the contract (prodcode_kind "1"); the
     * 7437 and 28033 replies read it to decide which request comes next.
     */
    private boolean pendingSign = false;
    private String mobilePhone;
    private String profFlag;
    private MatchResult entrustRequest;
    /**
     * Cached from the 272 reply; initRequest asks for the grade only while this is empty, so later
     * calls on the same helper reuse the first answer.
     */
    private CharSequence minRankFlag;
    /**
     * Set by initRequest when the fund has no risk level and ofund_risklevel is not "1"; combined
     * with min_rank_flag "1" it stops the flow with the higher-risk message.
     */
    private boolean riskAlert = false;
    /**
     * Static, so shared by every instance; filled from the client-info reply and, under the G
     * switch, used in place of the session's client_rights in each rights check.
     */
    private static String sClientRights;
    /**
     * Two kinds of replies share function ID 415: while this is true a 415 reply is parsed as
     * client info, otherwise as the phone-number reply asked for by requestMobilePhone.
     */
    private boolean clientInfoPending = false;

    /**
     * Under the G switch this starts the 28952 → client-info chain, whose reply may later call
     * initRequest with riskRequest; otherwise the given request starts the flow at once.
     */
    public FundUserHelper(AbstractTradeActivity activity,
                          FundEtcContractEntrustInterface callback,
                          FundInfoQueryRequest infoQueryRequest) {
        super();
        this.activity = activity;
        this.callback = callback;
        eligDialog = new ZszqStockEligDialog(activity);
        eligDialog.setPositiveBtnCallBack(this);
        // The configured sign type replaces the field default before any step reads it.
        this.signType = ConfigManager2.getInstance().getPreferences()
                .getString("trade_etc_contract_sign_type");
        this.layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight() / 3
                * 2);
        // Passing eligContinue means that when the suitability process finishes, goEntruest
        // resumes the flow through continueAfterElig.
        eligService = StockEligPrincipleProcessFactory.create(activity, eligContinue);
        if (CommonUtils.isConfigValueEmptyG()) {
            requestBenefitPerson();
        } else {
            initRequest(infoQueryRequest);
        }
    }

    /**
     * Both constructors create eligDialog, which is used for phone-code verification, and
     * eligService.
     */
    public FundUserHelper(AbstractTradeActivity activity,
                          FundEtcContractEntrustInterface callback,
                          FundInfoQueryRequest infoQueryRequest, String instrBatchNo) {
        super();
        this.activity = activity;
        this.callback = callback;
        eligDialog = new ZszqStockEligDialog(activity);
        eligDialog.setPositiveBtnCallBack(this);
        this.signType = ConfigManager2.getInstance().getPreferences()
                .getString("trade_etc_contract_sign_type");
        this.layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight() / 3
                * 2);
        eligService = StockEligPrincipleProcessFactory.create(activity, eligContinue);
        // Stores the batch number that sendInstrOper later attaches to the 28033 request.
        initWithBatch(infoQueryRequest, instrBatchNo);
    }

    /**
     * Return path from eligService: goEntruest continues, and cancleElig does nothing, so a
     * cancelled check ends the flow without any callback.
     */
    private final ContinueEntruest eligContinue = new ContinueEntruest() {

        @Override
        public void goEntruest() {
            continueAfterElig();
        }

        @Override
        public void cancleElig() {

        }
    };

    /**
     * Stores the request read by the client-info reply, then starts the chain that ends in that
     * reply, so riskRequest is in place before it is needed.
     */
    public void setRequest(FundInfoQueryRequest request) {
        this.riskRequest = request;
        requestBenefitPerson();
    }

    @SuppressLint("HandlerLeak")
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // 7414 answers requestOpenAccountCheck: at least one row means the client already has
            // an account with fundCompany.
            if (event.getFunctionId() == 7414) {
                AccountInfoRequest resp = new AccountInfoRequest(
                        event.getMessageBody());
                int retNum = resp.getRowCount();
                if (retNum > 0) {// 有记录
                    // With an account, the L switch goes to contract signing, while the other
                    // configurations start the suitability process, which comes back through
                    // eligContinue.
                    if (CommonUtils.isConfigValueEmptyL()) {
                        if (directVerify)
                            signContract();
                        else
                            callback.verifyPass();
                    } else
                        eligService.start(entrustRequest);
                } else {// 无记录
                    LogUtils2.info("HS", "返回fid:" + event.getFunctionId()
                            + "未开户");
                    ClientSession session = ConfigManager2.getInstance()
                            .getSessionManager().getCurrentSession();
                    // Stays 0 when the corporate risk level is not an integer, so such a client is
                    // treated like the lowest level; for example "3" passes the "<= 4" test under
                    // N, and "12" passes neither test.
                    int riskLevel = 0;
                    try {
                        riskLevel = Integer.valueOf(session.getCorpRiskLevel());
                    } catch (NumberFormatException e) {
                    }
                    // The branches are tried in order: H with a level below 10 offers an immediate
                    // review, N with a level up to 4 offers the test and returns, and any other
                    // non-L configuration shows the open-account dialog.
                    if (CommonUtils.isConfigValueEmptyH() && riskLevel < 10) {
                        showReviewAtOnceDialog();
                    } else if (CommonUtils.isConfigValueEmptyN()
                            && riskLevel <= 4) {
                        String message = activity
                                .getString(R.string.hs_fund_no_test_is_test_now);
                        DialogHelper.showSelectDialogTwoButtons(activity, "提示",
                                message, "取消", new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(
                                            CommonSelectDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, "去评测", new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(
                                            CommonSelectDialog dialog) {
                                        Intent intent = new Intent();
                                        if (CommonUtils.isConfigValueEmptyM()) {
                                            String url = ConfigManager2.getInstance().getPreferences()
                                                    .getString("hxzq_wangting_url");
                                            intent.putExtra("key_url", url);
                                            intent.putExtra("activity_title_key", "掌上营业厅");
                                            ActivityRouter.forwardToWeb(activity, "1-826", intent);
                                        } else {
                                            ActivityRouter.forward(activity, "1-21-4-27-1", intent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        // Returning here keeps the G prompt and the L agreement dialog below from
                        // showing on top of the test offer.
                        return;
                    } else if (!CommonUtils.isConfigValueEmptyL()) {
                        showOpenAccountDialog();
                    }

                    // These two follow-ups still run after the review prompt or the open-account
                    // dialog, so under G the screen is told with tag "2" and under L the agreement
                    // dialog opens as well.
                    if (CommonUtils.isConfigValueEmptyG()) {
                        callback.promptInfor("2", accountModel);
                    }
                    if (CommonUtils.isConfigValueEmptyL()) {
                        showAgreementDialog();
                    }
                }// 开户查询
            } else if (event.getFunctionId() == 7418) {
                // After the submitted toast, the flow goes on exactly as for an existing account
                // in the 7414 branch.
                ToastUtil.showToastById(R.string.hs_fund_open_apply_submit);
                if (CommonUtils.isConfigValueEmptyL()) {
                    if (directVerify)
                        signContract();
                    else
                        callback.verifyPass();
                } else
                    eligService.start(entrustRequest);
                // 确认开户
            } else if (event.getFunctionId() == 7439) {
                // 查询是否签过合约
                if (CommonUtils.isConfigValueEmptyL()) {
                    // Under L each row may carry an econtract_version; the contract counts as
                    // signed only if one of them equals econtractVersion taken from the earlier
                    // 10400 reply.
                    TradeBusiness tradeResp = new TradeBusiness(
                            event.getMessageBody());
                    if (tradeResp.getRowCount() > 0) {
                        // The check below passes only if one row's version equals
                        // econtractVersion.
                        boolean versionSigned = false;
                        // The loop runs over all rows without stopping early; a single match is
                        // enough to set the flag.
                        for (int i = 0; i < tradeResp.getRowCount(); i++) {
                            tradeResp.setIndex(i);
                            String version = tradeResp.getString("econtract_version");
                            if (version != null && version.equals(econtractVersion)) {
                                versionSigned = true;
                            }
                        }
                        if (versionSigned) {
                            // Already signed: the risk disclosure is shown with
                            // onRetryClickListener, whose confirm button leads to the 272
                            // risk-grade request.
                            showRiskDisclosureDialog(subRiskUrl, onRetryClickListener);
                        } else {
                            // Product kind "1" reverses the order: the risk disclosure is signed
                            // first and pendingSign tells the later replies that the contract is
                            // still to come.
                            if (prodcodeKind != null && prodcodeKind.equals("1")) {
                                pendingSign = true;
                                // 风险提示书签订
                                showRiskDisclosureDialog(subRiskUrl, onRiskSignedListener);
                            } else {
                                // needSign must be set before promptOrVerify so that the contract
                                // list opens; signStatus becomes "0" only afterwards, which is
                                // still before the user can press confirm, so confirm sends the
                                // charge request.
                                needSign = true;
                                promptOrVerify();
                                signStatus = "0";
                            }
                        }
                    } else {
                        if (prodcodeKind != null && prodcodeKind.equals("1")) {
                            pendingSign = true;
                            // 风险提示书签订
                            showRiskDisclosureDialog(subRiskUrl, onRiskSignedListener);
                        } else {
                            needSign = true;
                            promptOrVerify();
                            signStatus = "0";
                        }
                    }
                } else {
                    TradeBusiness tradeResp = new TradeBusiness(
                            event.getMessageBody());
                    if (tradeResp.getRowCount() > 0) {
                        needSign = false;
                        signStatus = tradeResp.getString("status");
                        // 查询到的状态被固定为1
                        signStatus = "1";
                        if (signStatus.equals("0") || signStatus.equals("3")) {
                            needSign = true;
                        }
                    } else {
                        signStatus = "0";
                        needSign = true;
                    }

                    // With sign type "0" the contract list (or a direct pass) follows at once;
                    // other sign types first ask the 7423 business-flag query.
                    if (signType.equals("0")) {
                        // 电子合约
                        promptOrVerify();
                    } else {
                        // 检查合约情况
                        if (needSign) {
                            // The flag type sent is "20" when the hosting activity's ID is
                            // "1-21-5-1" and "22" for every other activity.
                            String newFlagType = "1-21-5-1".equals(activity
                                    .getActivityId()) ? "20" : "22";
                            sendSignRequest(fundCode, fundCompany, newFlagType);
                        } else {
                            if (callback != null) {
                                callback.verifyPass();
                            }
                        }
                    }
                }
            } else if (event.getFunctionId() == 207) {
                // 207 answers the ClientRightsRequest sent from the ETC-sign dialog; any error
                // number other than "0" shows the failure text followed by the server's error
                // info.
                ClientRightsRequest rightsReq = new ClientRightsRequest(
                        event.getMessageBody());
                String errorNo = rightsReq.getErrorNo();
                if (!"0".equals(errorNo)) {
                    DialogHelper.showMessage(activity, activity
                            .getString(R.string.hs_fund_ele_sign_fail)
                            + rightsReq.getErrorInfo());
                } else {
                    ToastUtil.showShortToast(activity
                            .getString(R.string.hs_fund_ele_sign_sus));
                    // 电子签名授权成功
                    agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setEnabled(false);
                    // Appending the configured tag to client_rights in the session lets later
                    // checks in signContract and isClientRightsSigned see the agreement as signed
                    // without a new query; under G the base string is sClientRights.
                    String clientRights = ConfigManager2.getInstance()
                            .getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
                    if (CommonUtils.isConfigValueEmptyG()) {
                        clientRights = sClientRights;
                    }
                    clientRights += ConfigManager2.getInstance()
                            .getPreferences().getString("etc_agreement_right_tag");
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap()
                            .put("client_rights", clientRights);
                    signEtcAgreement();
                }
            } else if (event.getFunctionId() == 7437) {
                // 电子合同签订
                if (CommonUtils.isConfigValueEmptyL()) {
                    // Under L, a pending risk-disclosure sign means the disclosure was handled
                    // first, so the flow moves to the 272 risk-grade request; otherwise the risk
                    // disclosure is the next dialog.
                    if (contractDialog != null) {
                        contractDialog.dismiss();
                        ToastUtil.showShortToast(activity.getString(R.string.hs_fund_ele_ht_sign_sus));
                    }
                    if (pendingSign) {// 风险提示电子合约签订动作
                        pendingSign = false;
                        requestOpenAccountInfo();
                    } else {
                        showRiskDisclosureDialog(subRiskUrl,
                                onRiskSignedListener);
                    }
                } else {
                    // Outside L the contract step is the last check, so the dialog closes and the
                    // screen gets verifyPass.
                    contractDialog.dismiss();
                    ToastUtil.showToastById(R.string.hs_fund_ele_ht_sign_sus);
                    if (callback != null) {
                        callback.verifyPass();
                    }
                }
            } else if (event.getFunctionId() == 7438) {
                // Under L this reply always leads to the risk disclosure, whose confirm button
                // sends the 28033 batch operation.
                if (CommonUtils.isConfigValueEmptyL()) {
                    if (contractDialog != null) {
                        contractDialog.dismiss();
                    }
                    ToastUtil.showShortToast(activity
                            .getString(R.string.hs_fund_ele_ht_add_sign_sus));

                    showRiskDisclosureDialog(subRiskUrl,
                            onRiskSignedListener);
                } else {
                    contractDialog.dismiss();
                    ToastUtil.showShortToast(activity
                            .getString(R.string.hs_fund_ele_ht_add_sign_sus));
                    if (callback != null) {
                        callback.verifyPass();
                    }
                }

            } else if (7423 == event.getFunctionId()) {
                // The business-flag answer is handled on the UI thread by handleSignResult.
                BusinessFlagQuery query = new BusinessFlagQuery(
                        event.getMessageBody());
                handleSignResult(query);
            } else if (event.getFunctionId() == 729004) {
                // Rebuilds contractText as "name|url;" per row; for two rows A/u1 and B/u2 it
                // becomes "A|u1;B|u2;", the format buildContractList splits when signType is "1".
                PushRequest resp = new PushRequest(event.getMessageBody());
                contractText = "";
                for (int i = 0; i < resp.getRowCount(); i++) {
                    resp.setIndex(i);
                    String contractName = resp.getString("contract_name");
                    String contractUrl = resp.getString("contract_url");
                    contractText += contractName;
                    contractText += "|";
                    contractText += contractUrl;
                    contractText += ";";
                }
                // The list dialog is posted to the UI thread and skipped when the activity is
                // already finishing.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContractListDialog();
                        }
                    });
                }
            } else if (event.getFunctionId() == 28498) {
                ToastUtil.showToastById(R.string.hs_fund_ele_sign_sus);
                // Setting etcconvention_rights to "0" makes the sign-type "1" check in
                // signContract pass next time, since that check looks for the tag "0".
                ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap()
                        .put("etcconvention_rights", "0");
                signEtcAgreement();
            } else if (event.getFunctionId() == 10400) {
                // Keeps the risk-disclosure URL, product kind, contract flag and contract version
                // for the later 7439 comparison and for the dialogs.
                BizDataPacket bdp = new BizDataPacket(event.getMessageBody());
                subRiskUrl = bdp.getString("sub_risk_url");
                prodcodeKind = bdp.getString("prodcode_kind");
                econtractFlag = bdp.getString("econtract_flag");
                econtractVersion = bdp.getString("econtract_version");
                // Contract flag "0" means no contract is needed, so the risk disclosure follows at
                // once; otherwise L asks the product query and the other configurations send the
                // fund-cancel request.
                if (econtractFlag.equals("0")) {
                    showRiskDisclosureDialog(subRiskUrl, onRetryClickListener);
                } else if (CommonUtils.isConfigValueEmptyL()) {
                    TradeRequests.sendProdQuery(fundCode, fundCompany,
                            networkHandler);
                } else {
                    TradeRequests.sendFundCancel(fundCode, fundCompany,
                            networkHandler);
                }
            } else if (event.getFunctionId() == 28033) {
                // 28033 answers sendInstrOper: with a pending sign the charge request that signs
                // the contract follows, otherwise the flow moves to the 272 risk-grade request.
                if (pendingSign) {
                    TradeRequests.sendFundCharge(fundCode, fundCompany,
                            chargeType, "1", endDate, networkHandler);
                } else {
                    requestOpenAccountInfo();
                }
            } else if (event.getFunctionId() == 415 && !clientInfoPending) {
                // Phone-number reply from requestMobilePhone; a blank number shows a tip and
                // stops, otherwise the code-verification dialog opens with that number.
                BizDataPacket bdp = new BizDataPacket(event.getMessageBody());
                mobilePhone = bdp.getString("mobiletelephone");
                if (TextUtils.isEmpty(mobilePhone.trim())) {
                    DialogHelper
                            .showTipDialog(activity, activity
                                    .getString(R.string.hs_fund_pre_phone_num_is_null));
                } else {
                    eligDialog.showPhoneVerifyDialog(mobilePhone);
                }
            } else if (event.getFunctionId() == 28038) {
                // Only return code 0 closes the code dialog and passes; any other code leaves the
                // dialog open so the user can try again.
                if (event.getReturnCode() == 0) {
                    eligDialog.dismiss();
                    if (callback != null) {
                        callback.verifyPass();
                    }
                }
            } else if (event.getFunctionId() == 28458) {
                ToastUtil.showShortToast(activity
                        .getString(R.string.hs_fund_yzm_sended));
            } else if (event.getFunctionId() == 272) {
                // Under M the minimum-rank flag decides: empty shows a failure toast, "1" with
                // riskAlert shows the higher-risk message, anything else starts the sign flow;
                // elsewhere prof_flag "1" passes, "0" asks for phone verification and other values
                // do nothing.
                BizDataPacket bdp = new BizDataPacket(event.getMessageBody());
                profFlag = bdp.getString("prof_flag");
                minRankFlag = bdp.getString("min_rank_flag");
                if (CommonUtils.isConfigValueEmptyM()) {
                    if (TextUtils.isEmpty(minRankFlag)) {
                        ToastUtil.showShortToast(activity.
                                getString(R.string.hs_fund_user_risk_grade_check_fail));
                    } else if (riskAlert && "1".equals(minRankFlag)) {
                        CommonUtils.showMessageDialog(activity, activity.
                                getString(R.string.hs_fund_prod_risk_grade_higher));
                    } else {
                        startSignFlow();
                    }
                } else {
                    if (profFlag.equals("1")) {
                        if (callback != null) {
                            callback.verifyPass();
                        }
                    } else if (profFlag.equals("0")) {
                        requestMobilePhone();
                    }
                }
            } else if (event.getFunctionId() == 28952) {
                TradeBusiness resp = new TradeBusiness(event.getMessageBody());
                // The beneficiary read here is passed to AccountInfoFiller when the client-info
                // reply arrives.
                benefitPerson = resp.getString("benefit_person");
                requestClientRights();
            } else if (event.getFunctionId() == 415) {
                // Clearing the flag first means the next 415 reply goes to the phone branch again.
                clientInfoPending = false;
                if (accountModel == null) {
                    accountModel = new OpenAccountInfo();
                }
                ClientInfoQuery request = new ClientInfoQuery(event.getMessageBody());
                sClientRights = request.getString("client_rights");
                String idStatus = request.getString("id_status");
                AccountInfoFiller.fillAccountInfo(
                        request, accountModel, benefitPerson);

                // ID status "1" is handed straight to the screen; otherwise an opened account
                // (open status "1") of an institution gets tag "JG", and a personal one continues
                // with initRequest.
                if (idStatus.equals("1")) {
                    callback.promptInfor("1", accountModel);
                } else {
                    if (accountModel.getOpenStatus().equals("1")) {
                        if (accountModel.isInstitutionOpening()) {
                            callback.promptInfor("JG", accountModel);
                        } else {
                            initRequest(riskRequest);
                        }
                    } else {
                        // An unopened account with a prompt type passes that type to the screen;
                        // with no prompt type the flow continues through initRequest.
                        if (!CommonUtils.isBlank(accountModel.getPromptType())) {
                            callback.promptInfor(accountModel.getPromptType(), accountModel);
                        } else {
                            initRequest(riskRequest);
                        }
                    }
                }
            } else if (event.getFunctionId() == 272) {
                BizDataPacket bdp = new BizDataPacket(event.getMessageBody());
                minRankFlag = bdp.getString("min_rank_flag");
                if (TextUtils.isEmpty(minRankFlag)) {
                    ToastUtil.showToastById(R.string.hs_fund_user_risk_grade_check_fail);
                } else {
                    if (riskAlert && "1".equals(minRankFlag)) {
                        DialogHelper.showTipDialog(activity, activity.getString(R.string.hs_fund_prod_risk_grade_higher));
                    } else {
                        startSignFlow();
                    }
                }
            }

        }
    };

    private void requestBenefitPerson() {
        // The reply comes back as function 28952, which stores the beneficiary and then asks for
        // client info.
        TradeBusiness request = new TradeBusiness(103, 28952);
        TradeRequests.sendDefault(request, networkHandler);
    }

    private void requestClientRights() {
        ClientInfoQuery request = new ClientInfoQuery();
        // The flag is raised before sending so that the 415 reply is read as client info, not as
        // the phone-number reply.
        clientInfoPending = true;
        TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * Called after the suitability process; needContractAgreement comes from initRequest and
     * decides between contract signing and an immediate pass.
     */
    private void continueAfterElig() {
        if (needContractAgreement)
            signContract();
        else
            callback.verifyPass();
    }

    private void startSignFlow() {
        // If either function ID is present in the configured function map, the account check
        // (7414) runs first; otherwise the client is treated as already having an account.
        if (ConfigManager2.getInstance().getTradeSysConfig().getFunctionMap()
                .containsKey("1-21-5-15") || ConfigManager2.getInstance().getTradeSysConfig().getFunctionMap()
                .containsKey("1-21-15-7")) {
            requestOpenAccountCheck();
        } else {
            if (CommonUtils.isConfigValueEmptyL()) {
                if (directVerify)
                    signContract();
                else
                    callback.verifyPass();
            } else
                eligService.start(entrustRequest);
        }
    }

    /**
     * 初始化开户查询
     */
    public void initRequest(FundInfoQueryRequest request) {
        // Flags and contractText are reset on every call so a previous fund's state does not carry
        // over when the helper is reused.
        needContractAgreement = false;
        needSign = false;
        contractText = "";
        if (request != null) {
            fundCompany = request.getString("fund_company");
            companyName = request.getString("company_name");
            fundName = request.getString("fund_name");
            fundCode = request.getString("fund_code");
            chargeType = request.getString("charge_type");
            endDate = request.getString("end_date");
            ofundType = request.getString("ofund_type");
            String type = request.getString("contract_type");
            // A blank contract type falls back to en_other_flag: for example "67" contains "7" and
            // needs the contract agreement, "6" does not; a set contract type needs it only when
            // it is "1".
            if (CommonUtils.isBlank(type)) {
                type = request.getString("en_other_flag");
                if (type.contains("7")) {
                    needContractAgreement = true;
                }
            } else if (type.equals("1")) {
                needContractAgreement = true;
            }
        }
        needSign = false;
        // Built from the fields just read and handed later to eligService.start; with a null
        // request it holds the previous fund's values.
        entrustRequest = new MatchResult(false, 1, fundName, fundCode,
                fundCompany);
        // Under M the risk-grade answer is needed before signing: an empty cache sends the 272
        // query and a cached "1" with riskAlert stops with a message.
        if (CommonUtils.isConfigValueEmptyM() && request != null) {
            if (TextUtils.isEmpty(request.getFundRisklevel())
                    && !"1".equals(request.getString("ofund_risklevel"))) {
                riskAlert = true;
            }
            if (TextUtils.isEmpty(minRankFlag)) {
                requestRiskGrade();
            } else if (riskAlert && "1".equals(minRankFlag)) {
                DialogHelper.showMessage(activity, activity.getString(R.string.hs_fund_prod_risk_grade_higher));
            } else {
                startSignFlow();
            }
        } else {
            startSignFlow();
        }
    }

    private void requestRiskGrade() {
        // The reply is handled in the 272 branch of hsHandleMessage.
        BizDataPacket request = new BizDataPacket(103, 272);
        RequestHelper.sendRequest(request, networkHandler);
    }

    /**
     * 带委托批次号的初始化
     */
    public void initWithBatch(FundInfoQueryRequest request, String instrBatchNo) {
        // Unlike initRequest, this maps a blank contract type from en_other_flag to "1" or "0" and
        // goes straight to the sign flow without the M risk-grade check.
        needSign = false;
        this.instrBatchNo = instrBatchNo;
        contractText = "";
        if (request != null) {
            fundCompany = request.getString("fund_company");
            companyName = request.getString("company_name");
            fundName = request.getString("fund_name");
            fundCode = request.getString("fund_code");
            chargeType = request.getString("charge_type");
            endDate = request.getString("end_date");
            ofundType = request.getString("ofund_type");
            contractType = request.getString("contract_type");
            if (CommonUtils.isBlank(contractType)) {
                contractType = request.getString("en_other_flag");
                if (contractType.contains("7")) {
                    contractType = "1";
                } else {
                    contractType = "0";
                }
            }
        }
        needSign = false;
        entrustRequest = new MatchResult(false, 1, fundName, fundCode,
                fundCompany);
        startSignFlow();
    }

    /**
     * 对委托批次进行操作
     *
     * @param operInfo 操作信息
     */
    public int sendInstrOper(String operInfo) {
        // Normal trade accounts use 103 and margin accounts use 112 as the first constructor
        // argument; the reply comes back as 28033.
        BizDataPacket request = null;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session.isNormalTrade()) {
            request = new BizDataPacket(103, 28033);
        } else if (session.isMargin()) {
            request = new BizDataPacket(112, 28033);
        }
        // The batch number comes from the constructor or initWithBatch; the operation text is
        // filled in by onRiskSignedListener.
        request.insertString("instr_batch_no", instrBatchNo);
        request.insertString("oper_info", operInfo);
        return TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * 查询是否开户
     */
    private void requestOpenAccountCheck() {
        // Queries accounts for fundCompany only; the reply arrives in the 7414 branch.
        AccountInfoRequest request = new AccountInfoRequest();
        request.setFundCompany(fundCompany);
        LogUtils2.info("请求查询是否开户fid:" + request.getFunctionId(),
                "fund_company:" + fundCompany);
        TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * 显示询问是否要立即评测的对话框
     */
    private void showReviewAtOnceDialog() {
        String message = activity.getString(R.string.hs_fund_is_review_atonce);
        DialogHelper.showConfirm(activity, message, new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                Intent intent = new Intent();
                // Under M the review opens the configured web page; otherwise it forwards to the
                // review screen with the caption configured for "1-21-5-16" as its title.
                if (CommonUtils.isConfigValueEmptyM()) {
                    String url = ConfigManager2.getInstance().getPreferences()
                            .getString("hxzq_wangting_url");
                    intent.putExtra("key_url", url);
                    intent.putExtra("activity_title_key", "掌上营业厅");
                    ActivityRouter.forwardToWeb(activity, "1-826", intent);
                } else {
                    String title = ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-5-16");
                    intent.putExtra("title", title);
                    ActivityRouter.forward(activity, "1-21-4-27-1", intent);
                }
                dialog.dismiss();
            }
        });

    }

    private void signContract() {
        String clientRights;
        String signTag;
        // Sign type "1" checks etcconvention_rights for the tag "0"; other types check
        // client_rights (sClientRights under G) for the configured tag, e.g. rights "AB" with tag
        // "X" counts as unsigned.
        if (signType.equals("1")) {
            clientRights = ConfigManager2.getInstance()
                    .getSessionManager().getCurrentSession().getInfoMap()
                    .get("etcconvention_rights");
            signTag = "0";
        } else {
            clientRights = ConfigManager2.getInstance()
                    .getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
            if (CommonUtils.isConfigValueEmptyG()) {
                clientRights = sClientRights;
            }
            signTag = ConfigManager2.getInstance().getPreferences()
                    .getString("etc_agreement_right_tag");
        }
        // A blank or tag-free rights string means the agreement is unsigned: G hands tag "3" to
        // the screen, other configurations show the ETC-sign dialog; a signed agreement moves on
        // to signEtcAgreement.
        if (CommonUtils.isBlank(clientRights)
                || !clientRights.contains(signTag)) {
            if (CommonUtils.isConfigValueEmptyG()) {
                callback.promptInfor("3", accountModel);
            } else {
                showEtcSignDialog();
            }
        } else {
            signEtcAgreement();
        }
    }

    private void promptOrVerify() {
        // needSign decides whether the contract list opens; without it the screen gets verifyPass
        // at once.
        if (needSign) {
            showContractListDialog();
        } else {
            if (callback != null) {
                callback.verifyPass();
            }
        }
    }

    /**
     * 开户协议确认按钮
     */
    private DialogInterface.OnClickListener onVerifyClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startSignAction(networkHandler);
            }
        }
    };

    private AbstractTradeActivity activity;

    private StockEligPrincipleProcessSerevice eligService;


    private void showAgreementDialog() {
        // Returning on a finishing activity avoids attaching a dialog to a window that is going
        // away.
        if (activity.isFinishing()) {
            return;
        }
        agreementDialog = new WinnerDialog(activity);
        agreementDialog.setTitle("证券理财开户协议");
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                CommonUtils.getScreenWidth() - 150,
                CommonUtils.getScreenHeight() / 2);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.fund_open_account_activity, null);
        view.setLayoutParams(params);
        WebView tv = (WebView) view.findViewById(R.id.agreement_text);
        // The configured URL has "####" replaced by fundCompany, so a template ending in
        // "/####/a.htm" with company "12" loads "/12/a.htm"; an empty setting loads the built-in
        // page.
        String agreement = ConfigManager2.getInstance().getPreferences()
                .getString("fundproduct_open_url");
        tv.loadUrl(TextUtils.isEmpty(agreement) ? "https://www.broker.example/contract/ta.htm"
                : agreement.replace("####", fundCompany));
        CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.agreement_check);
        // The agreement checkbox is the only thing that enables the confirm button.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                agreementDialog.getButton(agreementDialog.BUTTON_POSITIVE)
                        .setEnabled(isChecked);
            }
        });

        agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        layout.addView(view);
        agreementDialog.setContentView(layout);
        agreementDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                onVerifyClickListener);
        agreementDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", null);
        // The button is disabled again after show, so it always starts off until the box is
        // checked.
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
            agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                    false);
        }
    }

    /**
     * The listener passed in decides what the confirm button does: onRiskSignedListener sends the
     * 28033 batch operation, onRetryClickListener sends the 272 request.
     */
    private void showRiskDisclosureDialog(String url,DialogInterface.OnClickListener dialogInterface) {
        if (activity.isFinishing()) {
            return;
        }
        agreementDialog = new WinnerDialog(activity);
        agreementDialog.setTitle("产品风险揭示书");
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                CommonUtils.getScreenWidth() - 150,
                CommonUtils.getScreenHeight() / 2);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.fund_open_account_activity, null);
        view.setLayoutParams(params);
        WebView tv = (WebView) view.findViewById(R.id.agreement_text);
        // Under L the reminder label is shown above the disclosure text.
        if (CommonUtils.isConfigValueEmptyL()) {
            view.findViewById(R.id.remind_lab).setVisibility(View.VISIBLE);
        }
        // JavaScript, automatic window opening and multiple windows are enabled for the disclosure
        // page, and the plain clients keep links inside this WebView.
        tv.getSettings().setJavaScriptEnabled(true);
        tv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv.getSettings().setSupportMultipleWindows(true);
        tv.setWebViewClient(new WebViewClient());
        tv.setWebChromeClient(new WebChromeClient());
        // The "[code]" placeholder in the risk URL is replaced by the current fund code before
        // loading.
        url = url.replace("[code]", fundCode);
        tv.loadUrl(url);

        CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.agreement_check);
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                agreementDialog.getButton(agreementDialog.BUTTON_POSITIVE)
                        .setEnabled(isChecked);
            }
        });

        agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        layout.addView(view);
        agreementDialog.setContentView(layout);
        agreementDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                dialogInterface);
        agreementDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", null);
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
            agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                    false);
        }
    }

    public void requestMobilePhone() {
        BizDataPacket request = null;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session.isNormalTrade()) {
            // Sent while clientInfoPending is false, so the 415 reply is read as the phone-number
            // reply.
            request = new BizDataPacket(103, 415);
        } else if (session.isMargin()) {
            request = new BizDataPacket(112, 415);
        }
        TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * 显示电子签名约定书对话框
     */
    private void showEtcSignDialog() {
        if (activity.isFinishing()) {
            return;
        }
        agreementDialog = new WinnerDialog(activity);
        agreementDialog.setTitle("电子签名约定书");
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The configured text stores line breaks as the two characters backslash and n; replacing
        // them gives real newlines in the TextView.
        String doc = ConfigManager2.getInstance().getPreferences()
                .getString("etc_agreement_doc_details");
        LayoutInflater inflater = activity.getLayoutInflater();
        View view;
        view = inflater.inflate(R.layout.fund_etc_agreement_sign_activity,
                null);

        TextView tv = (TextView) view.findViewById(R.id.agreement_text);
        if (!TextUtils.isEmpty(doc)) {
            doc = doc.replace("\\n", "\n");
            tv.setText(doc);
        }
        // The layout's own submit button, status text and caption are hidden so that only the
        // dialog's buttons act.
        submitButton = (Button) view.findViewById(R.id.agreement_submit);
        submitButton.setVisibility(View.GONE);
        CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.agreement_check);
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                agreementDialog.getButton(agreementDialog.BUTTON_POSITIVE)
                        .setEnabled(isChecked);
            }
        });

        agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        TextView statusTv = (TextView) view.findViewById(R.id.agreement_status);
        statusTv.setVisibility(View.GONE);
        TextView text = (TextView) view.findViewById(R.id.textView1);
        text.setVisibility(View.GONE);

        layout.addView(view);
        agreementDialog.setContentView(layout);
        agreementDialog.setButton(AlertDialog.BUTTON_POSITIVE, "签署协议",
                onEtcSignClickListener);
        agreementDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", null);
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
            agreementDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                    false);
        }
    }

    /**
     * Under G an institutional client (organ flag "1") gets a tip to handle the opening at a
     * branch and nothing is sent, whichever button was pressed.
     */
    private DialogInterface.OnClickListener onEtcSignClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (CommonUtils.isConfigValueEmptyG()
                    && ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                    .getOrganFlag().equals("1")) {
                DialogHelper
                        .showTipDialog(activity, "敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理"
                                + "开放式基金账户开通业务。");
                return;
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Sign type "1" sends TradeBusiness(28498), handled in the 28498 branch; other
                // types send the configured right tag and get the 207 reply.
                if (signType.equals("1")) {
                    TradeRequests.sendDefault(
                            new TradeBusiness(28498),
                            networkHandler);
                } else {
                    ClientRightsRequest request = new ClientRightsRequest();
                    request.setClientRights(ConfigManager2.getInstance()
                            .getPreferences()
                            .getString("etc_agreement_right_tag"));
                    TradeRequests.sendDefault(request, networkHandler);
                }
            }
        }
    };

    private void showContractListDialog() {
        // Reset before the finishing check so buildContractList fills a fresh list that matches
        // the new checkbox order.
        protocolList = new ArrayList<String[]>();
        if (activity.isFinishing()) {
            return;
        }
        contractDialog = new WinnerDialog(activity);
        contractDialog.setTitle(activity.getString(R.string.product_electronic_contract_signature));
        LinearLayout layout = buildContractList(contractCheckListener);
        contractDialog.setContentView(layout);

        contractDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.product_electronic_contract_signature_yes), onContractConfirmListener);
        contractDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", null);
        if (!contractDialog.isShowing()) {
            // Every box is cleared before showing, so the confirm button has to be earned again
            // each time the dialog opens.
            if (checkBoxes != null) {
                for (CheckBox box : checkBoxes) {
                    box.setChecked(false);
                }
            }
            contractDialog.show();
            contractDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    private DialogInterface.OnClickListener onContractConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Status "3" sends the continue-charge request without an end date, "0" sends the
                // charge request with endDate; the reply goes to the contract-signed branches.
                if (signStatus.equals("3")) {
                    TradeRequests.sendFundChargeContinue(fundCode, fundCompany,
                            chargeType, "1", networkHandler);
                } else if (signStatus.equals("0")) {
                    TradeRequests.sendFundCharge(fundCode, fundCompany,
                            chargeType, "1", endDate, networkHandler);
                }
            }
        }
    };

    /**
     * 显示开户提示对话框
     */
    private void showOpenAccountDialog() {
        if (activity.isFinishing()) {
            return;
        }
        // A configured open-account text shows a checkbox-gated dialog whose confirm button starts
        // the account-opening request.
        String doc = ConfigManager2.getInstance().getPreferences()
                .getString("fund_open_account_doc_details");
        if (!CommonUtils.isBlank(doc)) {
            final WinnerDialog winnerDialog = new WinnerDialog(activity);
            winnerDialog.setTitle(companyName + "开户");
            LinearLayout layout = new LinearLayout(activity);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view;
            view = inflater.inflate(
                    R.layout.fund_etc_agreement_sign_activity, null);

            TextView tv = (TextView) view.findViewById(R.id.agreement_text);
            doc = doc.replace("\\n", "\n");
            tv.setText(doc);
            Button hiddenButton = (Button) view.findViewById(R.id.agreement_submit);
            hiddenButton.setVisibility(View.GONE);
            CheckBox agreeCheck = (CheckBox) view
                    .findViewById(R.id.agreement_check);
            agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    winnerDialog.getButton(winnerDialog.BUTTON_POSITIVE)
                            .setEnabled(isChecked);
                }
            });

            winnerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                    false);
            TextView statusTv = (TextView) view
                    .findViewById(R.id.agreement_status);
            statusTv.setVisibility(View.GONE);
            TextView text = (TextView) view.findViewById(R.id.textView1);
            text.setVisibility(View.GONE);
            layout.addView(view);
            winnerDialog.setContentView(layout);
            winnerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认开户?",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startSignAction(networkHandler);

                        }
                    });
            winnerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", null);
            if (!winnerDialog.isShowing()) {
                winnerDialog.show();
                winnerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                        false);
            }
        } else {
            // Without that text, the H switch on activity "1-21-17-7" asks a yes/no question;
            // every other case shows the warning dialog.
            if (CommonUtils.isConfigValueEmptyH() && activity.getActivityId().equals("1-21-17-7")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("是否开户");
                dialog.setMessage(String.format(
                        activity.getString(R.string.hs_fund_is_open_who_account),
                        companyName));
                dialog.setPositiveButton("是", onOpenAccountConfirmListener);
                dialog.setNegativeButton("否", null);
                dialog.show();
            } else {
                final ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                DialogHelper.showWarningDialog(activity,
                        "您未开通沪TA账户!", String.format(
                                activity.getString(R.string.hs_fund_open_ta_account), fundName),
                        "开通账户 继续添加",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Under G, an institutional client with fund company "99" or "98"
                                // gets the branch-office message instead of the opening request.
                                if (CommonUtils.isConfigValueEmptyG()
                                        && session.getOrganFlag().equals("1")
                                        && (fundCompany.equals("99") || fundCompany
                                        .equals("98"))) {
                                    CommonUtils
                                            .showMessageDialog(
                                                    activity,
                                                    "敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理"
                                                            + "开放式基金账户开通业务。");
                                } else {
                                    dialog.dismiss();
                                    startSignAction(networkHandler);

                                }
                            }
                        });
            }
        }
    }

    /**
     * Yes button of the H question: sends the account-opening request before closing the dialog.
     */
    private DialogInterface.OnClickListener onOpenAccountConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            startSignAction(networkHandler);
            dialog.dismiss();
        }
    };

    private void startSignAction(final Handler handler) {
        // Under G the client rights must contain "W" before an account may be opened; otherwise a
        // tip is shown and nothing is sent.
        if (CommonUtils.isConfigValueEmptyG()) {
            if (!hasClientRights()) {
                DialogHelper
                        .showMessageDialogWithTitle(activity,
                                "提示",
                                activity.getString(R.string.hs_fund_pre_open_fund_account));
                return;
            }
        }
        // Under G the risk alert is built from the configured URL and its "是" button sends the
        // opening request; when the app type matches, the configured web page opens instead;
        // otherwise the request is sent directly.
        if (CommonUtils.isConfigValueEmptyG()) {
            String url = ConfigManager2.getInstance().getPreferences()
                    .getString("risk_alert_url");
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .create();
            View view = AccountUtils.inflateAlertContent(activity, dialog,
                    R.layout.common_warning_dialog, "风险提示", url, false);
            ((TextView) view.findViewById(R.id.tv_title))
                    .setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.btn_cancel)).setText("否");
            ((TextView) view.findViewById(R.id.btn_ok)).setText("是");
            view.findViewById(R.id.btn_ok).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestSign(handler);
                            dialog.dismiss();
                        }
                    });
        } else if ("hxzq".equals(ConfigManager2.getInstance().getAppType())) {
            Intent intent = new Intent();
            String url = ConfigManager2.getInstance().getPreferences()
                    .getString("hxzq_wangting_url");
            intent.putExtra("key_url", url);
            intent.putExtra("activity_title_key", "掌上营业厅");
            ActivityRouter.forwardToWeb(activity, "1-826", intent);
        } else {
            requestSign(handler);
        }
    }

    /**
     * Under G the static rights string replaces the session value; for example "AW" returns true,
     * while null or "AB" returns false.
     */
    private boolean hasClientRights() {
        String clientRights = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
        if (CommonUtils.isConfigValueEmptyG()) {
            clientRights = sClientRights;
        }
        return clientRights != null && clientRights.contains("W");
    }

    private void requestSign(Handler handler) {
        // Sends action "1" for fundCompany through sendDm to the handler passed in, which every
        // caller here sets to networkHandler.
        FundActionRequest request = new FundActionRequest();
        request.setActionIn(String.valueOf(1));
        request.setFundCompany(fundCompany);
        TradeRequests.sendDm(request, handler);
    }

    /**
     * Index i holds {name, url} of contract row i, matching checkBoxes; the position tags set in
     * buildContractList index into it.
     */
    private List<String[]> protocolList;

    /**
     * 生成合约列表
     */
    private LinearLayout buildContractList(final CompoundButton.OnCheckedChangeListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Map map = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getInfoMap();
        // The source is chosen in order: the configured contract list, then contractText from the
        // 729004 reply when signType is "1", and finally the cash-product list for ofund type "m",
        // which wins over both.
        String contracts = ConfigManager2.getInstance().getPreferences()
                .getString("trade_electronic_contract");
        if (signType.equals("1")) {
            contracts = contractText;
        }
        if (ofundType.equals("m")) {
            contracts = ConfigManager2.getInstance().getPreferences()
                    .getString("trade_cash_financial_contract");
        }
        // With no contracts the empty layout is returned and checkBoxes keeps its previous
        // content.
        if (TextUtils.isEmpty(contracts)) {
            return layout;
        }
        // Entries are split on ";" and then on "|"; empty entries and entries with fewer than two
        // parts are skipped, so a trailing ";" adds no row.
        String[] cons = contracts.split(";");
        if (checkBoxes == null) {
            checkBoxes = new ArrayList<CheckBox>(cons.length);
        } else {
            checkBoxes.clear();
        }

        int pos = 0;

        for (String contract : cons) {
            if (TextUtils.isEmpty(contract)) {
                continue;
            }
            String[] titles = contract.split("\\|");
            if (titles == null || titles.length < 2) {
                continue;
            }

            // "xxxx" in the URL is replaced by the fund code, so "path/xxxx.pdf" with code
            // "000001" becomes "path/000001.pdf".
            String url = titles[1].replace("xxxx", fundCode);
            titles[1] = url;
            protocolList.add(titles);

            View view = activity.getLayoutInflater().inflate(
                    R.layout.fund_etc_contract_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tract_title);
            textView.setText(titles[0]);
            // The "url;name" tag is what contractClickListener splits when reading is not
            // required.
            textView.setTag(url + ";" + titles[0]);
            textView.setOnClickListener(contractClickListener);
            Button readButton = (Button) view.findViewById(R.id.tract_read);

            readButton.setTag(url + ";" + titles[0]);
            readButton.setOnClickListener(contractClickListener);
            CheckBox box = (CheckBox) view.findViewById(R.id.tract_agree);

            if (CommonUtils.isProtocolReadRequired()) {
                box.setOnCheckedChangeListener(contractCheckWithTagListener);
            } else {
                box.setOnCheckedChangeListener(listener);
            }
            // When reading is required, the read mark for this fund and name is reset to "0" on
            // each build, and the tags become row positions so listeners can find the row in
            // protocolList.
            if (CommonUtils.isProtocolReadRequired()) {
                String hasread = (String) map.get("dianzihetong_server_protocol_pass" + fundCode + titles[0]);
                if (hasread != null && hasread.equals("1") && !CommonUtils.isProtocolReadRequired()) {
                    readButton.setText("已读");
                }
                map.put("dianzihetong_server_protocol_pass" + fundCode + titles[0], "0");
                textView.setTag(pos);
                readButton.setTag(pos);
                box.setTag(pos);
            }
            box.setOnCheckedChangeListener(listener);
            layout.addView(view);
            checkBoxes.add(box);
            pos++;
        }

        // Under L a reminder text is added below the last contract row.
        if (CommonUtils.isConfigValueEmptyL()) {
            TextView text = new TextView(activity);
            text.setTextColor(ColorHelper
                    .getColor(R.color.common_home_text_color));
            text.setText("温馨提示：请您务必仔细阅读需签署的各项文件，包括但不限于产品有关信息和风险揭示内容等，若与宣传推介存在不一致的皆以签署文本为准。");
            layout.addView(text);
        }
        return layout;
    }

    /**
     * Checking a box for a protocol whose read mark is missing or "0" shows a toast and unchecks
     * it; after that, the confirm button is enabled only when all boxes are checked.
     */
    private CompoundButton.OnCheckedChangeListener contractCheckWithTagListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkBoxes == null || checkBoxes.size() == 0) {
                return;
            }
            if (CommonUtils.isProtocolReadRequired() && isChecked) {
                Object checkTag = buttonView.getTag();
                // The tag is a row position only when reading is required; the digit test skips
                // the lookup for any other tag.
                String position = checkTag.toString();
                if (ParseUtils.isDigits(position)) {
                    int pos = Integer.parseInt(position);
                    String protocolName = protocolList.get(pos)[0];
                    String protocolCode = fundCode;
                    Map map = ConfigManager2.getInstance()
                            .getSessionManager().getCurrentSession().getInfoMap();
                    String hasRead = (String) map.get("dianzihetong_server_protocol_pass" + protocolCode + protocolName);
                    if (hasRead == null || hasRead.equals("0")) {
                        ToastUtil.showMessage("请先阅读文件");
                        buttonView.setChecked(false);
                    }
                }

            }
            boolean checked = true;
            for (CheckBox box : checkBoxes) {
                if (!box.isChecked()) {
                    checked = false;
                    break;
                }
            }
            contractDialog.getButton(contractDialog.BUTTON_POSITIVE).setEnabled(checked);
        }
    };

    private View.OnClickListener contractClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            String msg;
            // When reading is required, the protocol at the tagged position opens through
            // AdequacyHelper; on return the contract dialog reappears and, if the read mark for
            // that name is "1", the clicked view shows "已读" and that row's box is checked.
            if (CommonUtils.isProtocolReadRequired()) {
                String position = view.getTag().toString();
                if (ParseUtils.isDigits(position)) {
                    int pos = Integer.parseInt(position);
                    final String protocolName = protocolList.get(pos)[0];
                    String protocolUrl = protocolList.get(pos)[1];
                    Intent intent = new Intent();
                    intent.putExtra("key_url", protocolUrl);
                    intent.putExtra("activity_title_key", protocolName);
                    intent.putExtra("server_protocol_type", 2);
                    intent.putExtra("fund_code", fundCode);
                    AdequacyHelper.showWarning("1-21-4-27-5", intent, activity, new STAdequacyHelperListener() {
                        @Override
                        public void onCallback(String func_id, Intent intent) {
                            contractDialog.show();
                            Map map = ConfigManager2.getInstance()
                                    .getSessionManager().getCurrentSession().getInfoMap();
                            String protocolName = intent.getStringExtra("activity_title_key");
                            String protocolCode = fundCode;
                            int length = protocolList.size();
                            for (int i = 0; i < length; i++) {
                                if (protocolName.equals(protocolList.get(i)[0])) {
                                    String hasRead = (String) map.get("dianzihetong_server_protocol_pass" + protocolCode + protocolName);
                                    if (hasRead != null && hasRead.equals("1")) {
                                        ((TextView) view).setText("已读");
                                        checkBoxes.get(i).setChecked(true);
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCallback(String func_id) {

                        }

                        @Override
                        public void onSucceed() {
                            if (contractDialog != null) {
                                contractDialog.show();
                            }
                        }
                    });
                    // Hiding, not dismissing, keeps the dialog and its checkbox state so the
                    // callbacks can show it again.
                    contractDialog.hide();
                }
            } else {
                // Otherwise the "url;name" tag is split: sign type "1" downloads the file and
                // other types open the URL with an ACTION_VIEW intent; an empty URL does nothing.
                msg = view.getTag().toString();
                String url = msg.split(";")[0];
                String title = msg.split(";")[1];
                if (url.length() > 0) {
                    if (signType.equals("1")) {
                        // 下载电子合约
                        downloadContract(url, title);
                    } else {
                        // 打开合约链接
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    };
    /**
     * Used for every contract box: an unread protocol cannot stay checked while reading is
     * required, and the confirm button follows whether all boxes are checked.
     */
    private CompoundButton.OnCheckedChangeListener contractCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (checkBoxes == null || checkBoxes.size() == 0) {
                return;
            }
            if (CommonUtils.isProtocolReadRequired() && isChecked) {
                Object checkTag = buttonView.getTag();
                String position = checkTag.toString();
                if (ParseUtils.isDigits(position)) {
                    int pos = Integer.parseInt(position);
                    String protocolName = protocolList.get(pos)[0];
                    String protocolCode = fundCode;
                    Map map = ConfigManager2.getInstance()
                            .getSessionManager().getCurrentSession().getInfoMap();
                    String hasRead = (String) map.get("dianzihetong_server_protocol_pass" + protocolCode + protocolName);
                    if (hasRead == null || hasRead.equals("0")) {
                        ToastUtil.showMessage("请先阅读文件");
                        buttonView.setChecked(false);
                    }
                }

            }
            boolean checked = true;
            for (CheckBox box : checkBoxes) {
                if (!box.isChecked()) {
                    checked = false;
                    break;
                }
            }
            contractDialog.getButton(contractDialog.BUTTON_POSITIVE).setEnabled(
                    checked);
        }
    };

    private DialogInterface.OnClickListener onRiskSignedListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The confirmation text is filled with the fund name, client name, client ID and
                // the current time, then sent as the batch operation info; the reply arrives as
                // 28033.
                ClientSession session = ConfigManager2.getInstance()
                        .getSessionManager().getCurrentSession();
                String riskName = String.format(activity.getString(R.string.hs_fund_risk_book_confirmed), fundName,
                        session.getClientName(), session.getClientId(), StockFormatter.formatDateTime(System.currentTimeMillis()));
                sendInstrOper(riskName);
            }
        }
    };

    private DialogInterface.OnClickListener onRetryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // -1 is the value of DialogInterface.BUTTON_POSITIVE, so only the confirm button asks
            // for the risk grade again.
            if (which == -1) {
                requestOpenAccountInfo();
            }
        }
    };

    public void requestOpenAccountInfo() {
        // Normal trade uses 103 and margin 112; the reply goes to the 272 branch.
        BizDataPacket request = null;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session.isNormalTrade()) {
            request = new BizDataPacket(103, 272);
        } else if (session.isMargin()) {
            request = new BizDataPacket(112, 272);
        }
        TradeRequests.sendDefault(request, networkHandler);
    }

    private void sendSignRequest(String fundCode, String fundCompany, String flagType) {
        // The reply comes back as 7423 and is handled by handleSignResult.
        BusinessFlagQuery request = new BusinessFlagQuery();
        request.setFundCode(fundCode);
        request.setFundCompany(fundCompany);
        request.setBusinessFlag(flagType);
        TradeRequests.sendDefault(request, networkHandler);
    }

    private void signEtcAgreement() {
        // Under L the risk-disclosure details (10400) are fetched first; otherwise the fund-cancel
        // request is sent.
        if (CommonUtils.isConfigValueEmptyL()) {
            requestSubRisk();
        } else {
            TradeRequests.sendFundCancel(fundCode,fundCompany, networkHandler);
        }
    }

    public void requestSubRisk() {
        BizDataPacket request = null;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session.isNormalTrade()) {
            request = new BizDataPacket(103, 10400);
        } else if (session.isMargin()) {
            request = new BizDataPacket(112, 10400);
        }
        // The product code is the fund code, and the 10400 reply stores the risk URL and contract
        // fields.
        request.insertString("prod_code", fundCode);
        TradeRequests.sendDefault(request, networkHandler);
    }

    @Override
    public void callBack(String callBackType, final View view) {
        // The code dialog reports three actions: send a code with the pressed button, check the
        // entered code, or close the dialog.
        if (callBackType.equals("phone_verification_code")) {
            sendVerifyCode((Button) view);
        } else if (callBackType.equals("checkVerificationCode")) {
            String authCode = eligDialog.getVerificationCode();
            checkVerifyCode(authCode);
        } else if (callBackType.equals("cancel_code")) {
            eligDialog.dismiss();
        }
    }

    public void sendVerifyCode(Button btnGetCode) {
        // Both values are the fixed "30", so each press starts a 30-second countdown on the button
        // and then sends the 28458 request.
        String time = "30";
        String timeText = "30";
        if (!CommonUtils.isBlank(timeText)) {
            if (CommonUtils.isIntegerString(timeText) && !timeText.equals("0")) {
                DetailListBuilder.runAnimation(btnGetCode, Integer.parseInt(time),
                        true);
                BizDataPacket request = null;
                ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                if (session.isNormalTrade()) {
                    request = new BizDataPacket(103, 28458);
                } else if (session.isMargin()) {
                    request = new BizDataPacket(112, 28458);
                }
                TradeRequests.sendDefault(request, networkHandler);
            }
        }
    }

    public void checkVerifyCode(String authCode) {
        // The code is read from the dialog and must be non-blank after trimming; the 28038 reply
        // closes the dialog only on return code 0.
        if (TextUtils.isEmpty(eligDialog.getVerificationCode().trim())) {
            ToastUtil.showShortToast(activity.getString(R.string.hs_fund_yzm_input_err));
            return;
        }
        BizDataPacket request = null;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session.isNormalTrade()) {
            request = new BizDataPacket(103, 28038);
        } else if (session.isMargin()) {
            request = new BizDataPacket(112, 28038);
        }
        request.insertString("auth_check_code", authCode);
        TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * 检查是否有权限购买该基金
     *
     * @param context
     * @param mInfoRequest
     */
    public static boolean checkSignPermission(Context context,
                                              FundInfoQueryRequest mInfoRequest) {
        if (mInfoRequest != null && CommonUtils.isConfigValueEmptyG()) {
            if (hasSpecialFlag(mInfoRequest) && !isClientRightsSigned()) {// 没签订电子权益
                showNoPermissionTip(context);
                return false;
            }
        }
        return true;
    }

    private static boolean hasSpecialFlag(FundInfoQueryRequest mInfoRequest) {
        return mInfoRequest.getString("en_other_flag").contains("6");
    }

    private static boolean isClientRightsSigned() {
        String clientRights = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
        if (CommonUtils.isConfigValueEmptyG()) {
            clientRights = sClientRights;
        }
        String signTag = ConfigManager2.getInstance().getPreferences()
                .getString("etc_agreement_right_tag");
        // Signed means the rights string contains the configured tag; a null rights string counts
        // as unsigned.
        boolean isSigned = clientRights != null && clientRights.contains(signTag);
        LogUtils2.info("HS", "clientRights:" + clientRights);
        LogUtils2.info("HS", "signTag:" + signTag);
        return isSigned;
    }

    private static void showNoPermissionTip(Context context) {
        DialogHelper
                .showTipDialog(context,
                        context.getString(R.string.hs_fund_no_sign_permission_to_open));
    }

    private void handleSignResult(final BusinessFlagQuery query) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Enable flag "1" with needSign asks for the contract list; "1" without
                    // needSign does nothing; "0" or an empty flag asks whether to continue; other
                    // non-empty values do nothing.
                    String flag = query.getEnableFlag();
                    if (!TextUtils.isEmpty(flag)
                        ) {
                        if (flag.equals("1")) {
                            if (needSign) {
                                submitContractSign();
                            }
                    } else if (flag.equals("0")) {
                            showContinueTradeDialog(query);
                        }
                    } else {
                        showContinueTradeDialog(query);
                    }
                }
            });
        }

    }

    /**
     * 查询电子合同列表
     */
    private void submitContractSign() {
        // Sent straight through NetworkClient; the reply is handled in the 729004 branch, which
        // builds contractText and opens the list.
        PushRequest request = new PushRequest(729004);
        request.insertString("prod_code", fundCode);
        NetworkClient.sendBizPacket(request, networkHandler);
    }

    private void showContinueTradeDialog(BusinessFlagQuery query) {
        if (activity.isFinishing()) {
            return;
        }
        String errorInfo;
        // The server's error text is shown when present, otherwise the default continue question.
        if (!TextUtils.isEmpty(query.getErrorInfo())) {
            errorInfo = query.getErrorInfo();
        } else {
            errorInfo = activity.getString(R.string.hs_fund_is_continue_trade);
        }
        DialogHelper.showSelectDialogTwoButtons(activity, "提示",
                errorInfo, "取消", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        // Confirming continues with the contract list query when signing is
                        // needed, otherwise the screen gets verifyPass.
                        if (needSign) {
                            submitContractSign();
                        } else {
                            if (callback != null) {
                                callback.verifyPass();
                            }
                        }
                    }
                });
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Canonical paths resolve ".." and links, and the trailing separator keeps "/x/pkg2/f"
            // from matching the folder "/x/pkg"; an IOException counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private String buildFileName(String url, String fileName) {
        // A name with a dot after its first character is kept; otherwise the URL's extension from
        // its last dot is appended, so "contract" with ".../a.pdf" becomes "contract.pdf".
        if (fileName.lastIndexOf(".") > 0) {
            return fileName;
        }
        int lastIndexOf = url.lastIndexOf(".");
        String substring = url.substring(lastIndexOf);
        return fileName + substring;
    }

    /**
     * 下载电子合约
     */
    private void downloadContract(String url, String fileName) {
        if (CommonUtils.isExternalStorageMounted()) {
            DownLoadUtil downLoad = new DownLoadUtil(activity);
            String packageName = activity.getPackageName();
            String targetName = buildFileName(url, fileName);
            // Files go to a folder named after the package on external storage; a name that would
            // resolve outside that folder is dropped without a download.
            File folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + packageName);
            File file = new File(Environment.getExternalStorageDirectory() + "/"
                    + packageName + "/" + targetName);
            if (!isInsideFolder(folder, file)) {
                return;
            }
            downLoad.setTargetFile(file);
            downLoad.execute(new String[]{url, packageName,
                    targetName, "general_file_tag"});
        } else {
            // Without mounted external storage a short toast is shown and nothing is downloaded.
            Toast.makeText(activity, R.string.hs_fund_no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }
}
