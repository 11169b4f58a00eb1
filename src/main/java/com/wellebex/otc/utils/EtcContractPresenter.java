/*
 * Runs the electronic-contract and agreement checks that precede an OTC purchase, reporting each
 * outcome through the OTCEtcContractInterface callback. initData stores the product and contract
 * parameters and may stop at a risk-assessment alert; otherwise startContractFlow sends a request
 * through TradeRequests.sendOa. Every response comes back on networkCallback, which branches on
 * function id. Depending on the sign state and session data, it passes verification, shows the
 * e-signature agreement dialog, or shows the contract intro dialog with one checkbox per contract
 * item. The agreement dialog's confirm sends a client-rights request, and the intro dialog's
 * confirm signs the contract. Sign state, contract list, verified flag and checkbox list are
 * fields mutated by both the handler and the dialogs, while processRiskMatching independently
 * compares account and product risk levels.
 */
package com.wellebex.otc.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.contract.ContractStatusQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientRightsRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.util.ArrayList;

/**
 * 电子合同处理
 */
public class EtcContractPresenter implements OTCBaseContract {

    /**
     * Static, so it is shared by every instance. It is set true whenever the agreement dialog is
     * built and false after a successful client-rights response, which blocks further agreement
     * confirms and checkbox-driven enabling.
     */
    private static boolean agreementEnabled = true;

    private OTCEtcContractInterface callback;
    private AbstractTradeActivity activity;
    private String productCode;
    private String riskLevelLimit;
    private String bizCode;
    private Button submitButton;
    private WinnerDialog agreementDialog;
    private WinnerDialog introDialog;
    /**
     * Only "1" and "2" enter the signing flow; any other value, including empty or null, makes
     * startContractFlow report a pass at once.
     */
    private String signState = "1";
    /**
     * Set when a signed-status query returns rows or the signing response arrives; together with
     * sign state "2" it lets the intro confirm skip a new signing request.
     */
    private boolean verified = false;
    /**
     * Semicolon-separated contract items, each turned into one row with its own checkbox in the
     * intro dialog.
     */
    private String contractList = "";
    private String productRiskLevel = "";
    private boolean needCheck = true;
    /**
     * Rebuilt for each intro dialog and read by checkChangedListener to decide whether every item
     * is agreed.
     */
    private ArrayList<CheckBox> checkBoxes;

    public EtcContractPresenter(AbstractTradeActivity activity, OTCEtcContractInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    //根据状态，启动签约流程
    public void startContractFlow() {
        // For example, sign state "3" or null passes verification without any request.
        if (TextUtils.isEmpty(signState) || (!signState.equals("1") && !signState.equals("2"))) {
            //非签约流程，直接报告校验通过
            callback.verifyEtcContractPass();
            return;
        }
        if("".equals(ConfigManager2.getInstance().getAppType())){
            TradeRequests.sendOa("4", productCode, bizCode, networkCallback);
        }else {
            // A blank risk-level limit is replaced by "5" before it is sent.
            if (CommonUtils.isBlank(riskLevelLimit)) {
                riskLevelLimit = "5";
            }
            TradeRequests.sendOa(riskLevelLimit, productCode, bizCode, networkCallback);
        }
    }

    /**
     * The flag value "2" switches to the not-yet-assessed message. The positive button opens the
     * assessment screen with extra etc_contract set to 1, and the flow is not resumed from here.
     */
    private void showRiskExpiredAlert() {
        String title = "";
        String message = "您的风险承受能力评测已经过期，请重新评测！";

        Object flag = TradeAccountUtils.getTradeUserInfo().get("corp_valid_flag");
        if("2".equals(flag)) {
            title = "";
            message = "您尚未进行风险承受能力评测，请先进行评测！";
        }

        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setNegativeButton("", null)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("etc_contract", 1);
                        ActivityRouter.openActivityChecked(activity, "", intent);
                    }
                })
                .show();
    }

    /**
     * Stores all parameters before any check, so a later startContractFlow call uses them. The
     * risk alert applies only when is_elig_check is "0", and it stops the flow instead of starting
     * the contract query.
     */
    @Override
    public void initData(String productCode, String bizCode,
                         String signState, String contractList,
                         String productRiskLevel, String riskLevelLimit) {

        this.productCode = productCode;
        this.signState = signState;
        this.contractList = contractList;
        this.bizCode = bizCode;
        this.productRiskLevel = productRiskLevel;
        this.riskLevelLimit = riskLevelLimit;

        final String eligCheck = ConfigManager2.getInstance().getPreferences().getString("is_elig_check");
        if (eligCheck.equals("0")) {
            if (needCheck && !TradeAccountUtils.isCorpValid()) {
                // 风险过期
                showRiskExpiredAlert();
                return;
            }
        }
        startContractFlow();
    }

    /**
     * Compares levels only when is_elig_check is "0" and both levels are present, and then both
     * must be numeric strings. For example, account 3 against product 4 shows a confirm dialog
     * whose OK passes and whose cancel does nothing; equal or higher account levels pass
     * immediately.
     */
    @Override
    public void processRiskMatching() {
        // 风险等级检查
        final String eligCheck = ConfigManager2.getInstance().getPreferences().getString("is_elig_check");
        if (eligCheck.equals("0")) {
            ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            String csRiskLevel = clientSession.getCorpRiskLevel();//账户风险等级
            //账户风险等级与预购产品风险等级校验
            if (!TextUtils.isEmpty(csRiskLevel) && !TextUtils.isEmpty(productRiskLevel)){
                //账户风险度低于产品风险度提示:
                if(Integer.valueOf(csRiskLevel) < Integer.valueOf(productRiskLevel)){
                    String message = "";
                    String riskDesc = clientSession.getCorpRiskLevelName();//风险等级描述
                    // Uses the session's level name when present, otherwise a name derived from
                    // the numeric level.
                    String csRiskName = TextUtils.isEmpty(riskDesc) ? CommonUtils.getRiskLevelName(csRiskLevel) : riskDesc;
                    message = "当前账户风险等级：" +csRiskName+", 产品风险等级大于账户风险等级，是否确定购买？";
                    new AlertDialog.Builder(activity).setTitle("")
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            callback.verifyRiskMatchingPass();
                                        }
                                    }).setNegativeButton(android.R.string.cancel, null).show();
                    return;
                }
            }
            callback.verifyRiskMatchingPass();

        } else {
            callback.verifyRiskMatchingPass();
        }
    }
    
    /**
     * 电子合同及协议相关请求的回调
     */
    NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;

            // A status row replaces signState. When the new state is "1" or "2" another query is
            // sent, and the contract list is stored whenever a row exists.
            if (event.getFunctionId() == 10300) {
                ContractStatusQuery response = new ContractStatusQuery(event.getMessageBody());
                if (response.getRowCount() > 0) {
                    signState = response.getSignState();
                    if (signState.equals("1") || signState.equals("2")) {
                        TradeRequests.sendOa("", productCode, bizCode, networkCallback);
                    }
                    contractList = response.getContractList();
                }

            } else if (event.getFunctionId() == 28385) {
                //OTC协议签署状态查询
                TradeBusiness dataSet = new TradeBusiness(event.getMessageBody());
                // Any returned row means the contract is already signed; with no rows the sign
                // state decides between the agreement check and a direct pass.
                if (dataSet.getRowCount() > 0) {
                    verified = true;
                    callback.verifyEtcContractPass();
                } else {
                    if (signState.equals("1") || signState.equals("2")) {
                        // 弹电子协议签署框
                        checkAgreementSigned();
                    } else if(callback != null){
                        // 不弹电子协议签署框
                        callback.verifyEtcContractPass();
                    }

                }
            } else if (event.getFunctionId() == 207) {
                // On error number "0" the session is marked as signed and the configured right tag
                // is appended to client_rights; for example "AB" plus tag "X" becomes "ABX", so
                // checkAgreementSigned later finds the tag.
                ClientRightsRequest clientRightsReq = new ClientRightsRequest(event.getMessageBody());
                if ("0".equals(clientRightsReq.getErrorNo())) {
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().putInfo("sign_otc_agreement", "true");
                    String strights = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
                    String currentRight = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag");
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().put("client_rights", strights + currentRight);
                    DialogHelper.showMessageWithListener(activity, "协议签署成功", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog commonSelectDialog) {
                            // After the success message the agreement button is disabled and
                            // agreementEnabled cleared, then the re-check sees the agreement as
                            // signed and moves on.
                            commonSelectDialog.dismiss();
                            agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                            agreementEnabled = false;
                            checkAgreementSigned();
                        }
                    });

                } else {
                    CommonUtils.showMessageDialog(activity, "" + clientRightsReq.getErrorInfo());
                }
            } else if (event.getFunctionId() == 28384) {
                // Signing response: marks verified, closes the intro dialog and reports the pass.
                verified = true;
                introDialog.dismiss();
                ToastUtil.showShortToast("");
                callback.verifyEtcContractPass();
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * The agreement counts as signed if the session flag is "true" in any case or client_rights
     * contains the configured tag. Unsigned shows the agreement dialog, signed with state "1" or
     * "2" shows the intro dialog, and otherwise the flow passes.
     */
    private void checkAgreementSigned() {
        String signAgreement = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().get("sign_otc_agreement");
        String strights = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().get("client_rights");
        if ((TextUtils.isEmpty(signAgreement) ||
                !signAgreement.equalsIgnoreCase("true")) && (CommonUtils.isBlank(strights) ||
                        !strights.contains(ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag")))) {
            showAgreementDialog();
        } else {
            // 已经签过协议
            if (signState.equals("1") || signState.equals("2")) {
                showIntroDialog();
            } else {
                callback.verifyEtcContractPass();
            }
        }
    }

    /**
     * Resets agreementEnabled for the new dialog; the checkbox enables the positive button only
     * while that flag is set, and the submit button and status texts from the layout are hidden.
     */
    private void showAgreementDialog() {
        agreementDialog = new WinnerDialog(activity);
        agreementDialog.setTitle("电子签名约定书");
        agreementEnabled = true;

        LinearLayout basicTabContent = new LinearLayout(activity);
        basicTabContent.setOrientation(LinearLayout.VERTICAL);

        String agreementText = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_doc_details");

        View agreementView = activity.getLayoutInflater().inflate(R.layout.fund_etc_agreement_sign_activity, null);
        ((TextView) agreementView.findViewById(R.id.agreement_text)).setText(agreementText);
        submitButton = (Button) agreementView.findViewById(R.id.agreement_submit);
        submitButton.setVisibility(View.GONE);
        ((CheckBox) (agreementView.findViewById(R.id.agreement_check))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (agreementEnabled) {
                    agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                }
            }
        });

        agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        ((TextView) agreementView.findViewById(R.id.agreement_status)).setVisibility(View.GONE);
        ((TextView) agreementView.findViewById(R.id.textView1)).setVisibility(View.GONE);

        basicTabContent.addView(agreementView);

        agreementDialog.setContentView(basicTabContent);

        agreementDialog.setButton(DialogInterface.BUTTON_POSITIVE, "", agreementConfirmListener);

        agreementDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", null);

        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
            // Disabled again after show, so the button starts disabled until the box is checked.
            agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Before showing, any existing checkboxes are unchecked and the positive button disabled, so
     * confirm becomes available only after checkChangedListener sees every item checked.
     */
    private void showIntroDialog() {

        introDialog = new WinnerDialog(activity);
        introDialog.setTitle("电子合同相关介绍");

        LinearLayout basicTabContent = buildContractItems(checkChangedListener);

        introDialog.setContentView(basicTabContent);

        introDialog.setButton(DialogInterface.BUTTON_POSITIVE, "", introConfirmListener);

        introDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", null);

        if (!introDialog.isShowing()) {
            if (null != checkBoxes) {
                for (CheckBox checkBox : checkBoxes) {
                    checkBox.setChecked(false);
                }
            }
            introDialog.show();
            introDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Returns an empty layout for an empty contract list and leaves checkBoxes untouched in that
     * case. For example, "a[code];;b" with product P yields rows "aP" and "b", skipping the empty
     * middle item.
     */
    private LinearLayout buildContractItems(CompoundButton.OnCheckedChangeListener introCheckListener) {

        LinearLayout contractLayout = new LinearLayout(activity);
        contractLayout.setOrientation(LinearLayout.VERTICAL);

        String contentStr = contractList;
        if (TextUtils.isEmpty(contentStr)) {
            //没有具体协议内容，直接返回空
            return contractLayout;
        }

        String[] multiItems = contentStr.split(";");
        if (checkBoxes == null) {
            checkBoxes = new ArrayList<CheckBox>(multiItems.length);
        } else {
            checkBoxes.clear();
        }
        for (String item : multiItems) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            item.split("\\|");
            String productCode2 = productCode;
            // Only one placeholder form is replaced per item, and [prode_code] takes precedence
            // over [code].
            if (item.contains("[prode_code]")) {

                item = item.replace("[prode_code]", productCode2);
            } else if (item.contains("[code]")) {
                item = item.replace("[code]", productCode2);
            }

            View contractView = activity.getLayoutInflater().inflate(R.layout.fund_etc_contract_item, null);
            ((TextView) contractView.findViewById(R.id.tract_title)).setText("电子合同文本");
            ((TextView) contractView.findViewById(R.id.tract_title)).setTag(item);
            ((TextView) contractView.findViewById(R.id.tract_title)).setOnClickListener(linkClickListener);

            ((Button) contractView.findViewById(R.id.tract_read)).setTag(item);
            ((Button) contractView.findViewById(R.id.tract_read)).setOnClickListener(linkClickListener);

            CheckBox tractCheck = (CheckBox) contractView.findViewById(R.id.tract_agree);
            tractCheck.setOnCheckedChangeListener(introCheckListener);
            contractLayout.addView(contractView);
            checkBoxes.add(tractCheck);
        }
        return contractLayout;
    }

    /**
     * Opens the tag of the tapped title or read button as a URI with ACTION_VIEW; an empty tag
     * does nothing.
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path = v.getTag().toString();
            if (path.length() > 0) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(path);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Enables confirm only when every checkbox is checked; for example, two of three checked keeps
     * it disabled, and an empty list leaves it unchanged.
     */
    private CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null == checkBoxes || checkBoxes.size() == 0) {
                return;
            }
            boolean allChecked = true;
            for (CheckBox checkBox : checkBoxes) {
                if (!checkBox.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            introDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(allChecked);
        }
    };

    /**
     * State "2" with a prior verification passes without a request; every other positive click
     * sends the signing request, whose response is handled by networkCallback.
     */
    private DialogInterface.OnClickListener introConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (signState.equals("2") && verified) {
                    //已校验过，直接返回校验通过
                    introDialog.dismiss();
                    ToastUtil.showShortToast("");
                    callback.verifyEtcContractPass();
                } else {
                    //发起电子合同签署
                    TradeRequests.signEtcContract(productCode, bizCode, "", networkCallback);
                }
            }
        }
    };

    /**
     * Ignored once the agreement has been signed; otherwise sends a client-rights request carrying
     * the configured right tag, and networkCallback handles the reply.
     */
    private DialogInterface.OnClickListener agreementConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (!agreementEnabled) {
                    return;
                }
                ClientRightsRequest rightsReq = new ClientRightsRequest();
                rightsReq.setClientRights(ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag"));
                TradeRequests.sendDefault(rightsReq, networkCallback);
            }
        }
    };
}
