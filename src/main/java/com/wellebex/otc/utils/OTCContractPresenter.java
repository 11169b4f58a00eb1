/*
 * Runs the electronic contract steps that must pass before an OTC product trade goes ahead.
 * initData stores the product data, then either checks the client's risk level or starts
 * startContractFlow. That flow goes through checkAgreementSigned and dispatchNextStep. Each step
 * reports to the OTCEtcContractInterface callback, opens a dialog or activity, or sends a trade
 * request. Every reply comes back to the single networkListener, which branches on the function id
 * and triggers the next step, so the flow is a chain of asynchronous steps sharing this object's
 * fields. riskLevel and signDate are read during the flow, so their setters only count if called
 * before initData.
 */
package com.wellebex.otc.utils;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund2.ProductInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.general.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientRightsRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.sx.ContractSignPopup;
import com.wellebex.otc.sx.RiskProclaimActivity;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.util.ArrayList;

/**
 * signStatus "1" and contractUrls "" are the defaults until initData or a 10300 reply overwrites
 * them; the static signEnabled is shared by every instance in the process.
 */
public class OTCContractPresenter implements OTCBaseContract {

    private AbstractTradeActivity activity;
    /**
     * Semicolon-separated list of contract URLs, which may contain the placeholders "[prode_code]"
     * or "[code]".
     */
    private String contractUrls = "";
    // 电子合同状态
    private String signStatus = "1";
    /**
     * Only "r" and "w" change routing: "r" leads to appropriateness matching and "w" may lead to
     * the risk proclaim page.
     */
    private String riskLevel;
    /**
     * Filled from initData's riskLevel argument and compared as an integer against the client's
     * corp risk level.
     */
    private String minRiskLevel = "";
    /**
     * One box per contract row, rebuilt by buildContractItems; checkChangeListener enables the
     * agree button only when every box is checked.
     */
    private ArrayList<CheckBox> checkBoxes;
    private ContractSignPopup oneStepDialog;
    private OneStepContractSignAction oneStepAction;

    private WinnerDialog signDialog; // 电子签名约定书dialog
    private WinnerDialog introDialog; // 电子合同相关介绍dialog

    private String signDate;
    private String prodCode, taNo, accountType;
    /**
     * Reset to true each time the agreement dialog is built, and set to false after a successful
     * 207 reply so a second tap on "签署协议" is ignored.
     */
    private static boolean signEnabled = true;// 签约成功后置为false
    private OTCEtcContractInterface callback;
    private String transAccount;
    private String agencyNo;
    private boolean needRiskMatch = true;

    /**
     * Only stores references; nothing is sent until initData is called.
     */
    public OTCContractPresenter(AbstractTradeActivity ac, OTCEtcContractInterface callback) {
        this.activity = ac;
        this.callback = callback;
    }

    /**
     * Example: signStatus "0" with riskLevel "w" passes straight to verifyEtcContractPass. "0"
     * with "r" still checks the agreement. "1" or "2" always check it. When isConfigValueEmptyG()
     * is true, any non-null value other than "0" also checks. Any other case, such as null or "3"
     * with G false, does nothing.
     */
    public void startContractFlow() {
        if ((CommonUtils.isConfigValueEmptyG()&&signStatus != null&&!signStatus.equals("0"))
                || (!TextUtils.isEmpty(signStatus)
                && ("1".equals(signStatus) || "2".equals(signStatus)))) {
            checkAgreementSigned();
        } else if ("0".equals(signStatus)) {
            if(isRiskLevelR(riskLevel)){
                checkAgreementSigned();
            }else{
                callback.verifyEtcContractPass();
            }
        }
    }

    // 签约风险测评过期或预期测评需要测评
    private void showRiskTestPrompt(final String prodCode, final String taNo) {
        // The title and message default to the expired-test text; an account extra corp_valid_flag
        // of "2" switches them to the pre-test prompt.
        String title = "风险测评过期";
        String msg = activity.getString(R.string.hs_otc_risk_out_deadline_new_test);
        if ("2".equals(TradeAccountUtils.getAccountExtras().get("corp_valid_flag"))) {
            title = "风险测评提示";
            msg = activity.getString(R.string.hs_otc_pre_risk_test);
        }
        DialogHelper.showSelectDialogTwoButtons(activity, title, msg, "否", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, "是", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // Under isConfigValueEmptyM() the "是" button opens the configured
                // hxzq_wangting_url under route "1-826"; otherwise it opens route "1-21-4-27-1"
                // with the product code and TA.
                Intent intent = new Intent();
                if(CommonUtils.isConfigValueEmptyM()){
                   intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                   intent.putExtra("activity_title_key", "示例掌厅");
                   ActivityRouter.openActivityChecked(activity, "1-826", intent);
                }else {
                    //是否因etcContract功能进入适当性匹配
                    intent.putExtra("etc_contract", 1);
                    intent.putExtra("prodta_no", taNo);
                    intent.putExtra("prod_code", prodCode);
                    ActivityRouter.openActivityChecked(activity, "1-21-4-27-1", intent);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The agencyNo parameter is stored as taNo and the riskLevel parameter as minRiskLevel, not in
     * the fields of the same names.
     */
    @Override
    public void initData(String prodCode, String agencyNo, String signStatus, String contractUrl,
                         String riskLevel, String accountType) {
        this.prodCode = prodCode;
        this.signStatus = signStatus;
        this.contractUrls = contractUrl;
        this.taNo = agencyNo;
        this.minRiskLevel = riskLevel;
        this.accountType = accountType;
        // Under isConfigValueEmptyC() risk checks are skipped and the flow starts only for a
        // non-blank signStatus.
        if (CommonUtils.isConfigValueEmptyC()) {
            if(!CommonUtils.isBlank(signStatus))
                startContractFlow();
            return;
        }

        // While the corp risk test is not valid, the contract flow is not started here; either the
        // test prompt is shown or processRiskMatching reports to the callback.
        if (needRiskMatch && !TradeAccountUtils.isCorpValid()) {
            if(CommonUtils.isConfigValueEmptyH()){
                showRiskTestPrompt(prodCode, agencyNo);
            }else{
                processRiskMatching();
            }
        } else {
            startContractFlow();
        }

    }

    /**
     * Read by startContractFlow, dispatchNextStep and the 415 reply branch to decide whether
     * appropriateness matching is needed.
     */
    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    /**
     * Parsed as an integer date in dispatchNextStep.
     */
    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    /**
     * Passed to RiskProclaimActivity in the product_info bundle.
     */
    public void setTransAccount(String transAccount) {
        this.transAccount = transAccount;
    }

    /**
     * Only used in the RiskProclaimActivity bundle; initData's agencyNo goes to taNo instead.
     */
    public void setAgencyNo(String agencyNo) {
        this.agencyNo = agencyNo;
    }

    /**
     * 风险适当性匹配
     */
    @Override
    public void processRiskMatching() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        final String corpRiskLevel = clientSession.getCorpRiskLevel();
        if (!TextUtils.isEmpty(corpRiskLevel) && !TextUtils.isEmpty(minRiskLevel) && (Integer.valueOf(corpRiskLevel) < Integer.valueOf(minRiskLevel))) {
            String corpRiskLevelName = clientSession.getCorpRiskLevelName();
            // Prefers the level name stored in the session and falls back to
            // CommonUtils.getRiskLevelName for the numeric level.
            String cacheRiskleveName = TextUtils.isEmpty(corpRiskLevelName) ? CommonUtils.getRiskLevelName(corpRiskLevel) : corpRiskLevelName;
            String content = String.format(activity.getString(R.string.hs_otc_prod_risk_more_user_is_buy), cacheRiskleveName);
            DialogHelper.showSelectDialogTwoButtons(activity, "风险提示", content, "取消", new CommonSelectDialog.OnDialogClickListener() {

                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }

            }, "确定", new CommonSelectDialog.OnDialogClickListener() {

                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    callback.verifyRiskMatchingPass();
                    dialog.dismiss();
                }
            });
        } else {
            callback.verifyRiskMatchingPass();
        }
    }

    // 检查是否已签署电子签名约定书
    private void checkAgreementSigned() {
        String signFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                .get("sign_otc_agreement");
        String value = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                .get("client_rights");
        // Counts as signed if the session flag written by the 207 reply is "true" (any case), or
        // if the stored client_rights contain the configured etc_agreement_right_tag.
        if ((!TextUtils.isEmpty(signFlag) && "true".equalsIgnoreCase(signFlag))
                || (!CommonUtils.isBlank(value) && value.contains(ConfigManager2.getInstance().getPreferences().
                getString("etc_agreement_right_tag")))) {
            dispatchNextStep();
        } else {
            // Under isConfigValueEmptyG() the callback receives "3" and the presenter stops;
            // otherwise sendBf is sent with networkListener.
            if(CommonUtils.isConfigValueEmptyG()){
                callback.verifyPromptInfor("3");
            }else {
                TradeRequests.sendBf((Handler) networkListener);
            }
        }
    }

    /**
     * Runs both after the agreement check and after a successful agreement signing, so each path
     * meets the same TA exemption and risk routing.
     */
    private void dispatchNextStep() {
        String noEtcContract = ConfigManager2.getInstance().getPreferences().getString("no_econtract_ta");
        // A substring test on the raw configured string; a TA listed in no_econtract_ta needs no
        // contract at all.
        if (!CommonUtils.isBlank(noEtcContract) && noEtcContract.contains(taNo)) {
            callback.verifyEtcContractPass();
            return;
        }
        if (isRiskLevelR(riskLevel)) {
            startAppropriatenessMatch();
        }else if(CommonUtils.isConfigValueEmptyC() && "w".equals(riskLevel) && ParseUtils.parseInt(signDate,19700101)>=20190601){
            openRiskProclaim();
        }else{
            sendSignRequest();
        }
    }


    /**
     * 跳转到适当性匹配页面
     */
    private void startAppropriatenessMatch() {

        // The configured URL template gets {pro_code} replaced by the product code; if nothing is
        // configured the url extra is "".
        String pre = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_risk_disclosure_confirm");
        String result = "";
        if(!TextUtils.isEmpty(pre)){
            result = pre.replace("{pro_code}",prodCode);
        }
        Intent intent = new Intent(activity, AppropriatenessMatchActivity.class);
        intent.putExtra("type", 10);
        intent.putExtra("url", result);
        // Request code 111 lets the activity recognize this result in onActivityResult.
        activity.startActivityForResult(intent,111);
    }

    /**
     * When the pension switch contains "openCounterAccountProtocol=1", a 278 query is sent. Its
     * reply triggers a 281 request, whose reply calls sendSignRequest, so the sign request still
     * follows, only later.
     */
    public void queryProdAgreement() {
        String pensionFundLogicSwitch = ConfigManager2.getInstance().getPreferences().getString("pension_fund_logic_switch");
        if (!TextUtils.isEmpty(pensionFundLogicSwitch) && pensionFundLogicSwitch.contains("openCounterAccountProtocol=1")) {
            BizDataPacket bizDataPacket = new BizDataPacket(103, 278);
            bizDataPacket.insertString("prodta_no", taNo);
            bizDataPacket.insertString("prod_code", prodCode);
            TradeRequests.sendDefault(bizDataPacket, networkListener);
        } else {
            sendSignRequest();
        }
    }


    boolean isRiskLevelR(String riskLevel){
        // True only for exactly "r"; null or blank gives false.
        return !CommonUtils.isBlank(riskLevel) && "r".equals(riskLevel);
    }

    private void openRiskProclaim() {
        Intent intent = new Intent(activity, RiskProclaimActivity.class);
        String url = ConfigManager2.getInstance().getServerConfig().getUrl("sx_assert_risk_proclaim");
        // The server config URL uses {prod_code}, unlike the {pro_code} template in
        // startAppropriatenessMatch; a blank URL is passed on unchanged.
        intent.putExtra("url",!CommonUtils.isBlank(url)?url.replace("{prod_code}",prodCode):url);
        Bundle bundle = new Bundle();
        bundle.putString("code",prodCode);
        bundle.putString("ta",taNo);
        bundle.putString("trans_account",transAccount);
        bundle.putString("agency_no",agencyNo);
        intent.putExtra("product_info",bundle);
        // Request code 112 distinguishes this result from the appropriateness match's 111.
        activity.startActivityForResult(intent,112);
    }

    public void sendSignRequest() {
        // Under isConfigValueEmptyE() the account type is fixed to "4", otherwise initData's
        // accountType is sent.
        if (CommonUtils.isConfigValueEmptyE())
            TradeRequests.sendOa("4", prodCode, taNo, networkListener);
        else
            TradeRequests.sendOa(accountType, prodCode, taNo, networkListener);
    }


    @SuppressLint("HandlerLeak")
    private NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;

            if (event.getFunctionId() == 415) {
                // 查询是否签署电子合同协议(客户权限中是否含有权限)
                ClientInfoQuery query = new ClientInfoQuery(event.getMessageBody());

                // Written back to the session first, so a later checkAgreementSigned sees these
                // rights without asking again.
                String signFlag = query.getString("client_rights");
                ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                        .put("client_rights", signFlag);
                String flag = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag");

                if (!CommonUtils.isBlank(signFlag) && signFlag.contains(flag)) {
                    // Unlike dispatchNextStep, this path applies neither the no_econtract_ta
                    // exemption nor the risk proclaim page.
                    if (isRiskLevelR(riskLevel)) {
                        startAppropriatenessMatch();
                    } else {
                        sendSignRequest();
                    }
                } else {
                    showSignAgreementDialog();
                }
            } else if (event.getFunctionId() == 278) {

                BizDataPacket bizDataPacket = new BizDataPacket(event.getMessageBody());
                // Copies the TA, product code, exchange type and model number from the 278 reply
                // into a 281 request with agreement_type "0" and sub_risk_flag "1"; the local
                // prodCode shadows the field.
                String commit = "0";
                String prodtaNo = bizDataPacket.getString("prodta_no");
                String prodCode = bizDataPacket.getString("prod_code");
                String acctExchType = bizDataPacket.getString("acct_exch_type");
                String agreeModelNo = bizDataPacket.getString("agree_model_no");
                BizDataPacket queryPacket = new BizDataPacket(103, 281);
                queryPacket.insertString("agreement_type", commit);
                queryPacket.insertString("prodta_no", prodtaNo);
                queryPacket.insertString("prod_code", prodCode);
                queryPacket.insertString("agency_no", "");
                queryPacket.insertString("client_risklevel", "");
                queryPacket.insertString("sub_risk_flag", "1");
                queryPacket.insertString("remark", "");
                queryPacket.insertString("acct_exch_type", acctExchType);
                queryPacket.insertString("trans_account", "");
                queryPacket.insertString("agree_model_no", agreeModelNo);
                TradeRequests.sendDefault(queryPacket, networkListener);
            } else if (event.getFunctionId() == 28385) {

                // 查询协议
                TradeBusiness tradeBus = new TradeBusiness(event.getMessageBody());
                // Any returned row means the agreement exists, so signedOk is set and the flow
                // passes; no rows leads to the contract introduction.
                if (tradeBus.getRowCount() > 0) {
                    signedOk = true;
                    callback.verifyEtcContractPass();
                } else {
                    // 显示电子合同相关信息
                    showContractIntro();
                }

            } else if (event.getFunctionId() == 207) {
                // 签名约定书
                ClientRightsRequest request = new ClientRightsRequest(event.getMessageBody());

                String code = request.getErrorNo();
                // Any error number other than "0" shows the failure text with the error info
                // appended, and the flow stops there.
                if (!"0".equals(code)) {
                    DialogHelper.showMessage(activity, activity.getString(R.string.hs_otc_sign_fail_info)
                            + request.getErrorInfo());
                } else {
                    // 该字段用于存储客户是否已经电子签约过
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().putInfo("sign_otc_agreement", "true");
                    String oldRights = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                            .get("client_rights");
                    //拼接新的客户权限
                    String flag = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag");

                    // Appending the tag makes checkAgreementSigned succeed next time; if no rights
                    // were stored, the concatenation gives "null" plus the tag, which still
                    // contains the tag.
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                            .put("client_rights", oldRights + flag);
                    DialogHelper.showMessageWithListener(activity, activity.getString(R.string.hs_otc_sign_sus),
                            new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                    // Disabling the button and clearing signEnabled blocks a
                                    // second signing request before dispatchNextStep moves on.
                                    signDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                    signEnabled = false;
                                    dispatchNextStep();
                                }
                            });
                }
            } else if (event.getFunctionId() == 28384) {

                // 关闭展示合同内容和电子签名界面
                signedOk = true;
                // Only one dialog is dismissed: the one-step popup takes precedence over the
                // introduction dialog.
                if (oneStepDialog != null && oneStepDialog.isShowing()) {
                    oneStepDialog.dismiss();
                } else if (introDialog != null && introDialog.isShowing()) {
                    introDialog.dismiss();
                }
                ToastUtil.showShortToast(activity.getString(R.string.hs_otc_signed_sus));
                callback.verifyEtcContractPass();
            } else if (event.getFunctionId() == 10300) {
                // 电子合同查询
                ProductInfoQuery productInfoQuery = new ProductInfoQuery(event.getMessageBody());
                // With no rows, signStatus and contractUrls keep their old values and no query is
                // sent.
                if (productInfoQuery.getRowCount() > 0) {
                    // 是否需要电子合同
                    signStatus = productInfoQuery.getEcontractFlag();
                    // 查询签约结果
                    if ("1".equals(signStatus) || "2".equals(signStatus))
                        TradeRequests.sendOa("", prodCode, taNo, networkListener);
                    // 合同内容
                    contractUrls = productInfoQuery.getEcontractContent();
                }
            } else if (event.getFunctionId() == 281) {
                // The last step of the queryProdAgreement chain.
                sendSignRequest();
            }
        }

        @Override
        public void errorResult() {

        }

    };

    /**
     * Set only by the 28385 and 28384 replies; confirmSign needs it together with signStatus "2"
     * to finish without another request.
     */
    private boolean signedOk = false;

    private DialogInterface.OnClickListener signClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The negative button is not handled here, so cancelling sends nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (!signEnabled) {
                    return;
                }
                ClientRightsRequest cRequest = new ClientRightsRequest();
                // The same tag that checkAgreementSigned and the 415 branch look for in
                // client_rights is requested as the new right.
                String flag = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag");
                cRequest.setClientRights(flag);
                TradeRequests.sendDefault(cRequest, networkListener);
            }
        }

    };

    private View.OnClickListener linkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the placeholder-replaced URL set in buildContractItems; strings without
            // "http" are ignored.
            String url = v.getTag().toString();
            if (!url.contains("http")) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            activity.startActivity(intent);
        }
    };

    private CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no boxes the button state is left as it was.
            if (checkBoxes == null || checkBoxes.size() == 0)
                return;
            boolean noSelect = false;
            // Example: with three boxes and the second unchecked, the loop stops there with false;
            // all three checked ends with true.
            for (CheckBox box : checkBoxes) {
                if (!box.isChecked()) {
                    noSelect = false;
                    break;
                } else {
                    noSelect = true;
                }

            }
            introDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(noSelect);
        }
    };

    /**
     * A new dialog is built on each call; the layout's own submit button, status and textView1
     * views are hidden, so the dialog's positive button does the signing.
     */
    private void showSignAgreementDialog() {
        signDialog = new WinnerDialog(activity);
        signDialog.setTitle("电子签名约定书");
        signEnabled = true;
        final String agreeMent;

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        agreeMent = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_doc_details");

        View signAgreementView = activity.getLayoutInflater().inflate(R.layout.fund_etc_agreement_sign_activity, null);
        final TextView textView = (TextView) signAgreementView.findViewById(R.id.agreement_text);
        textView.setText(agreeMent);
        ((Button) signAgreementView.findViewById(R.id.agreement_submit)).setVisibility(View.GONE);
        final CheckBox acCheckBox = (CheckBox) signAgreementView.findViewById(R.id.agreement_check);
        acCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box only enables the button while signing is still allowed.
                if (signEnabled) {
                    signDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                }
            }
        });
        // Disabled before and again right after show, so the button stays off until the box is
        // ticked.
        signDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        ((TextView) signAgreementView.findViewById(R.id.agreement_status)).setVisibility(View.GONE);
        ((TextView) signAgreementView.findViewById(R.id.textView1)).setVisibility(View.GONE);
        layout.addView(signAgreementView);

        signDialog.setContentView(layout);

        signDialog.setButton(DialogInterface.BUTTON_POSITIVE, "签署协议", signClickListener);
        signDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        if (!signDialog.isShowing()) {
            signDialog.show();
            signDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * The action and popup are created once and reused; the action reads contractUrls and prodCode
     * on each call, so later changes to those fields are picked up.
     */
    private void showOneStepSign() {

        if (oneStepAction == null) {
            oneStepAction = new OneStepContractSignAction() {
                @Override
                public String getContractUrl() {
                    String url = contractUrls;
                    if (contractUrls != null) {
                        String[] urls = contractUrls.split(";");
                        // Example: "x[code];y" gives "x" followed by the product code.
                        url = urls[0]; //接口返回电子合同链接多个时只取第一个值
                    }
                    return replaceProductCode(url);
                }

                @Override
                public String getRiskWarningUrl() {
                    String url = ConfigManager2.getInstance().getPreferences().getString("otc_riskwarning_address");
                    return replaceProductCode(url);
                }

                @Override
                public String getProdInfoUrl() {
                    String url = ConfigManager2.getInstance().getPreferences().getString("otc_prodinfo_address");
                    return replaceProductCode(url);
                }

                // Only one placeholder kind is replaced: "[prode_code]" is checked first, and
                // "[code]" only when the first is absent.
                private String replaceProductCode(String url) {
                    if (url != null) {
                        if (url.contains("[prode_code]")) {
                            url = url.replace("[prode_code]", prodCode);
                        } else if (url.contains("[code]")) {
                            url = url.replace("[code]", prodCode);
                        }
                    }
                    return url;
                }

                @Override
                public void goEcontractSign() {
                    confirmSign();
                }
            };
        }

        if (oneStepDialog == null) {
            oneStepDialog = new ContractSignPopup(activity, oneStepAction);
        }
        oneStepDialog.showAtBottom();

    }

    /**
     * Under isConfigValueEmptyH() signing is handed to the callback with an empty string; under
     * isConfigValueEmptyC() the one-step popup is used; otherwise a new introduction dialog with
     * one row per contract is built.
     */
    private void showContractIntro() {
        if (CommonUtils.isConfigValueEmptyH()) {
            callback.verifyEtcContractSign("");
        } else {
            if (CommonUtils.isConfigValueEmptyC()) {
                showOneStepSign();
                return;
            }
            introDialog = new WinnerDialog(activity);
            introDialog.setTitle("电子合同相关介绍");
            LinearLayout layout = buildContractItems(checkChangeListener);
            introDialog.setContentView(layout);

            introDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmSign();
                }
            });

            introDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
            if (!introDialog.isShowing()) {
                // Boxes are unchecked before showing, so the agree button starts disabled and the
                // user must tick every box again.
                if (checkBoxes != null) {
                    for (CheckBox box : checkBoxes)
                        box.setChecked(false);
                }
                introDialog.show();
                // The dialog can be left only through its buttons, not by touching outside or
                // pressing back.
                introDialog.setCanceledOnTouchOutside(false);
                introDialog.setCancelable(false);
                introDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }

        }
    }

    /**
     * 确认签约
     */
    private void confirmSign() {
        // With status "2" and an agreement already found, the open dialog is closed and the flow
        // passes; otherwise sendOb is sent with "a".
        if ("2".equals(signStatus) && signedOk) {
            if (oneStepDialog != null && oneStepDialog.isShowing()) {
                oneStepDialog.dismiss();
            } else if (introDialog != null && introDialog.isShowing()) {
                introDialog.dismiss();
            }
            ToastUtil.showShortToast(activity.getString(R.string.hs_otc_signed_sus));
            callback.verifyEtcContractPass();
        } else {
            TradeRequests.sendOb(prodCode, taNo, "a", networkListener);
        }
    }

    /**
     * Example: "u1;;u2" splits into three parts; the empty one is skipped, so two rows and two
     * boxes are made. Empty contractUrls returns an empty layout without touching checkBoxes.
     */
    private LinearLayout buildContractItems(CheckBox.OnCheckedChangeListener checkChangeListener1) {

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        String urls = contractUrls;
        if (TextUtils.isEmpty(urls))
            return layout;

        String[] listUrls = urls.split(";");
        if (checkBoxes == null)
            checkBoxes = new ArrayList<CheckBox>(listUrls.length);
        else {
            // The list is reused across rebuilds, so only boxes of the latest dialog decide the
            // agree button.
            checkBoxes.clear();
        }

        for (String url : listUrls) {
            if (TextUtils.isEmpty(url))
                continue;

            // 替换链接中的产品代码
            String proId = prodCode;
            if (url.contains("[prode_code]")) {
                url = url.replace("[prode_code]", proId);
            } else if (url.contains("[code]")) {
                url = url.replace("[code]", proId);
            }

            View conView = activity.getLayoutInflater().inflate(R.layout.fund_etc_contract_item, null);
            TextView cTitle = (TextView) conView.findViewById(R.id.tract_title);
            cTitle.setText("电子合同文本");
            // The title and the read button both carry the URL as their tag for linkClickListener.
            cTitle.setTag(url);
            cTitle.setOnClickListener(linkClickListener);

            Button readBtn = (Button) conView.findViewById(R.id.tract_read);
            readBtn.setTag(url);
            readBtn.setOnClickListener(linkClickListener);

            CheckBox checkBox = (CheckBox) conView.findViewById(R.id.tract_agree);
            checkBox.setOnCheckedChangeListener(checkChangeListener1);

            layout.addView(conView);
            checkBoxes.add(checkBox);
        }

        return layout;
    }

}
