/*
 * Runs the checks before a fund purchase: it tests the client's risk level, queries product TA
 * registration, client account info and electronic contract status over the network, and leads the
 * user through dialogs to risk testing, account opening, contract signing or the entrust
 * confirmation. One shared instance keeps the product map from start, the last context passed in,
 * and flags that replies fill in. Every reply goes to one handler, which branches on
 * corp_valid_flag and function id. Building the instance sends an account-mode client query first,
 * and confirmation and contract creation are handed back by casting the context to HelperInf.
 */
package com.wellebex.otc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.common.busi.trade.general.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.general.ProductContractQuery;
import com.wellebex.armo.sdk.common.busi.trade.general.ProductRiskSet;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基金申购前的风险测评、产品开户及电子合同签署校验流程。
 */
public class ElectronicContractManager {
    private static ElectronicContractManager instance;
    private Context context;
    private Map<String, String> productParams;
    /**
     * One checkbox per contract link from the latest showContractDialog; the dialog's agree button
     * is enabled only while every box in this list is ticked.
     */
    private List<CheckBox> agreeCheckBoxes;
    private boolean contractSigned = false;
    private String accountControlPerson;
    private String benefitPerson;
    private String combiNoCrdt;
    /**
     * Holds getSecumAccount() from the last 10450 reply, read after the row loop, so it comes from
     * the row left selected; getContractText returns it and it stays null before any such reply.
     */
    private String contractText;
    /**
     * Chooses how a 415 reply is read: true stores the account fields, false acts on the client's
     * risk info. requestAccountInfo sets it true; the open-account confirm button sets it false,
     * and it stays false until requestAccountInfo runs again.
     */
    private boolean accountQueryMode;
    /**
     * Contract id from the latest 28385 reply; an empty value means no contract has been signed
     * yet.
     */
    private String econtractStatus;
    private String organFlag;
    /**
     * Display label for the client's risk code, looked up in the client_risk_level config; it
     * keeps its earlier value when that config is empty.
     */
    private String buyRiskLevel;
    private WinnerDialog contractDialog;
    private String activityId;
    private String recordNo;
    /**
     * Set when any TA row from the latest 10450 reply matches the product's prodtaNo1.
     */
    private boolean isRealOpen;


    /**
     * The account query goes out at once, and its reply arrives later through networkHandler. The
     * account fields stay null until then, and showFinishDialog and the open-account check read
     * them.
     */
    private ElectronicContractManager(Context context) {
        this.context = context;
        requestAccountInfo();
    }

    public void requestAccountInfo() {
        // The mode must be set before sending so that the matching 415 reply is stored as account
        // data rather than read as risk info.
        accountQueryMode = true;
        ClientInfoQuery clientInfoQuery = new ClientInfoQuery();
        clientInfoQuery.setSubSystemNo(103);
        TradeRequests.sendDefault(clientInfoQuery, networkHandler);
    }


    /**
     * The lock only wraps creation. While the instance exists, each later call replaces the kept
     * context with the one passed in.
     */
    public static ElectronicContractManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ElectronicContractManager.class) {
                instance = new ElectronicContractManager(context);
            }
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * 打开基金申购
     *
     * @param params 产品参数就是字典
     */
    public void start(Map<String, String> params, String activityId) {
        // The map is kept and read later by the reply handlers, which expect the keys prodtaNo1,
        // econtractFlag, prodCode and prodriskLevel. activityId is read only when the
        // corp_valid_flag "1"/"2" dialog is confirmed.
        this.activityId = activityId;
        this.productParams = params;

        String riskLevelCode = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientRiskLevel();
        // For example, a session risk code of "12" passes (12 >= 10) and the TA query is sent; a
        // blank code or "5" shows the test prompt instead.
        if (!CommonUtils.isBlank(riskLevelCode) && Integer.valueOf(riskLevelCode) >= 10) {
            queryProductRisk();
        } else {
            showTestRequiredDialog();
        }
    }

    /**
     * 显示未测试客户提示弹窗
     */
    private void showTestRequiredDialog() {
        // The first listener only dismisses. The second chooses the web hall page or the native
        // test activity, depending on isConfigValueEmptyM.
        DialogHelper.showConfirm(context, context.getString(R.string.hs_otc_is_to_test), new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                if (CommonUtils.isConfigValueEmptyM()) {
                    Intent intent = new Intent();
                    intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                    intent.putExtra("activity_title_key", "网上营业厅");
                    ActivityRouter.openWebPage(context, "1-826", intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-5-16"));
                    ActivityRouter.openActivity(context, "1-21-4-27-1", intent);
                }
            }
        });
    }

    /**
     * 查询产品TA登记信息
     */
    private void queryProductRisk() {
        // The query is sent with no fields set; its reply is parsed in the handler's 10450 branch.
        ProdtaQuery prodtaQuery = new ProdtaQuery();
        TradeRequests.sendDefault(prodtaQuery, networkHandler);
    }

    /**
     * A single handler serves every request made here, so each branch relies on state that earlier
     * calls or replies left behind, such as productParams from start and the account fields from
     * the first 415 reply.
     */
    @SuppressLint("HandlerLeak")
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Every reply comes in as an INetworkEvent. Branches are chosen by corp_valid_flag and
            // function id.
            INetworkEvent event = (INetworkEvent) msg.obj;
            // The flag is read from the session on every reply. "0" runs the full flow below; "1"
            // or "2" reacts only to a 10450 reply; any other value leaves every reply unhandled.
            String corpValidFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().get("corp_valid_flag");
            if ("0".equals(corpValidFlag)) {
                if (event.getFunctionId() == 10450) {
                    ProdtaQuery prodtaQuery = new ProdtaQuery(event.getMessageBody());
                    isRealOpen = false;
                    // For example, with prodtaNo1 "98", a row whose TA number is "98001" sets
                    // isRealOpen; recordNo ends up holding the last row's number.
                    for (int i = 0; i < prodtaQuery.getRowCount(); i++) {
                        prodtaQuery.setIndex(i);
                        recordNo = prodtaQuery.getProdtaNo();

                        // Matching is by substring: a row counts as opened when its TA number
                        // contains the product's "prodtaNo1". isRealOpen is cleared before each
                        // reply is checked.
                        if (recordNo.contains(productParams.get("prodtaNo1"))) {
                            isRealOpen = true;
                        }
                    }
                    contractText = prodtaQuery.getSecumAccount();
                    if (isRealOpen) { //匹配的才可以交易
                        // econtractFlag "0" goes straight to the risk check. "1" or "2" hands
                        // contract creation to the context. Any other value ends here without a
                        // dialog.
                        if ("0".equals(productParams.get("econtractFlag"))) { //不需电子合同
                            checkRiskAndConfirm();
                        } else if ("1".equals(productParams.get("econtractFlag")) || "2".equals(productParams.get("econtractFlag"))) {
                            ((HelperInf) context).CreatEtcContractHelperInf();
                        }
                    } else { // 不匹配,去开户
                        // All three account fields from the account-mode 415 reply must be
                        // non-blank to offer account opening. If any is blank, or that reply has
                        // not come yet, the finish-info dialog shows instead.
                        if (!CommonUtils.isBlank(accountControlPerson)
                                && !CommonUtils.isBlank(benefitPerson)
                                && !CommonUtils.isBlank(combiNoCrdt)) {
                            showOpenAccountDialog();
                        } else {
                            showFinishDialog();
                        }
                    }
                } else if (event.getFunctionId() == 415) {
                    ClientInfoQuery clientInfoQuery = new ClientInfoQuery(event.getMessageBody());
                    if (accountQueryMode) {
                        accountControlPerson = clientInfoQuery.getString("account_control_person");
                        benefitPerson = clientInfoQuery.getString("benefit_person");
                        combiNoCrdt = clientInfoQuery.getString("combi_no_crdt");
                        organFlag = clientInfoQuery.getString("organ_flag");
                    } else {
                        // Non-account mode is reached from the open-account confirm button. A
                        // positive risk info value opens the product page for prodCode; zero or
                        // less asks the client to take the test.
                        if (Integer.valueOf(clientInfoQuery.getRiskInfo()) > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("prod_code", productParams.get("prodCode"));
                            ActivityRouter.openActivity(context, "1-21-21-1-28", intent);
                        } else {
                            DialogHelper.showTwoButtonDialog(context, "提示", context.getString(R.string.hs_otc_is_test_now), "返回", new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }
                            }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    // Confirming routes to the web hall when isConfigValueEmptyM
                                    // holds, otherwise to the test activity with the product code.
                                    Intent intent = new Intent();
                                    if (CommonUtils.isConfigValueEmptyM()) {
                                        intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                                        intent.putExtra("activity_title_key", "网上营业厅");
                                        ActivityRouter.openWebPage(context, "1-826", intent);
                                    } else {
                                        intent.putExtra("prod_code", productParams.get("prodCode"));
                                        ActivityRouter.openActivity(context, "1-21-4-27-1", intent);
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } else if (event.getFunctionId() == 28384) { //电子合同函数
                    ProductRiskSet query = new ProductRiskSet(event.getMessageBody());

                    // Only result_flag "0" counts as failure; any other value, including a missing
                    // one, is handled as signed.
                    if ("0".equals(query.getString("result_flag"))) {
                        //签订失败
                        CommonUtils.showMessageDialog(context, context.getString(R.string.hs_otc_ele_sign_fail));
                    } else {
                        contractSigned = true;
                        // contractDialog is only assigned by showContractDialog, so it is
                        // dismissed only when that dialog was built.
                        if (contractDialog != null) {
                            contractDialog.dismiss();
                        }
                        ToastUtil.showShortToast(context.getString(R.string.hs_otc_ele_sign_sus));
                        // After signing succeeds, the contract is queried again, so the 28385
                        // branch below sees the new id and carries on to the risk check or the
                        // finishing toast.
                        TradeRequests.queryElectronicContract("", productParams.get("prodCode"), productParams.get("prodtaNo1"), networkHandler);
                    }
                } else if (event.getFunctionId() == 28385) {
                    // 电子合同查询函数
                    ProductContractQuery productContractQuery = new ProductContractQuery(event.getMessageBody());
                    econtractStatus = productContractQuery.getEcontractId();
                    productContractQuery.getString("econtract_status");
                    if (econtractStatus.length() > 0) { // 有合同编号
                        contractSigned = true;
                        // Flag "2" means signing alone is required, so the flow ends at the toast;
                        // other flags go on to the risk check and then the entrust confirmation.
                        if ("2".equals(productParams.get("econtractFlag"))) { //只需签约,直接提示完成
                            ToastUtil.showShortToast(context.getString(R.string.hs_otc_ele_sign_sus));
                        } else {
                            checkRiskAndConfirm();
                        }
                    } else {
                        // With no contract id, a signing request is sent with type "a". Its 28384
                        // reply re-queries on success, so the query/sign steps repeat until an id
                        // comes back or signing fails.
                        TradeRequests.requestElectronicContract(productParams.get("prodCode"), productParams.get("prodtaNo1"), "a", networkHandler);
                    }
                }
            } else if (("1".equals(corpValidFlag) || "2".equals(corpValidFlag)) && event.getFunctionId() == 10450) {
                    ProdtaQuery prodtaQuery = new ProdtaQuery(event.getMessageBody());
                    final String recordNoNew = prodtaQuery.getProdtaNo();

                    DialogHelper.showTwoButtonDialog(context, "提示", context.getString(R.string.hs_otc_is_test_now), "返回", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            // activityId is read when the button is clicked, so it holds the value
                            // from the most recent start call.
                            String activityIdPro = activityId;
                            Intent intent = new Intent();

                            if (CommonUtils.isConfigValueEmptyM()) {
                                intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                                intent.putExtra("activity_title_key", "网上营业厅");
                                ActivityRouter.openWebPage(context, "1-826", intent);
                            } else {
                                intent.putExtra("activityId", activityIdPro);
                                intent.putExtra("prod_code", productParams.get("prodCode"));
                                intent.putExtra("prodta_no", productParams.get("prodtaNo1"));
                                intent.putExtra("prodta_notwo", recordNoNew);
                                ActivityRouter.openActivity(context, "1-21-4-27-1", intent);
                            }

                            dialog.dismiss();
                        }
                    });


            }
        }

        @Override
        public void errorResult() {

        }
    };

    /*******************************电子合同相关*********************/
    private DialogInterface.OnClickListener contractDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ((HelperInf) context).onEntrustConfirmInf();
            }
        }
    };

    /**
     * 业务委托
     */
    public void checkRiskAndConfirm() {
        // The client's risk code from the session, used both as the lookup key for the label and,
        // parsed as an int, for the level comparison below.
        String dtkValue = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientRiskLevel();

        // 配置文件中读取risklevel数据
        String riskLevelStr = ConfigManager2.getInstance().getPreferences().getString("client_risk_level");

        if (!TextUtils.isEmpty(riskLevelStr)) {
            Map<String, String> map = new HashMap<String, String>();
            // The config holds comma-separated "code-label" pairs, and empty entries are skipped.
            // For example, "10-L1,12-L2" with dtkValue "12" gives buyRiskLevel "L2".
            String[] riskLevelArray = riskLevelStr.split(",");
            for (int i = 0; i < riskLevelArray.length; i++) {
                if (TextUtils.isEmpty(riskLevelArray[i])) {
                    continue;
                }
                String[] item = riskLevelArray[i].split("-");
                map.put(item[0], item[1]);
            }
            buyRiskLevel = map.get(dtkValue);
        }

        // For example, client level 10 and product level 12 give 10 < 12, so a warning naming
        // buyRiskLevel appears, and confirming still proceeds. An equal or higher client level
        // confirms with no dialog.
        if (Integer.valueOf(dtkValue) < Integer.valueOf(productParams.get("prodriskLevel"))) {
            String message = String.format(context.getString(R.string.hs_otc_is_buy), buyRiskLevel);

            DialogHelper.showTwoButtonDialog(context, "提示", message, "返回", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    ((HelperInf) context).onEntrustConfirmInf();
                    dialog.dismiss();
                }
            });
        } else {
            ((HelperInf) context).onEntrustConfirmInf();
        }
    }

    /**
     * Asks the client to complete account information, offering either the completion page or the
     * business-place notice, depending on organFlag.
     */
    private void showFinishDialog() {
        String dialogMessage = context.getString(R.string.hs_otc_is_to_finish_atonce);
        String okText = "去完善";
        final boolean finished;

        // organFlag comes only from the account-mode 415 reply and is null until it arrives. For
        // organ_flag "1", the client is told to finish at a business place and gets a single
        // button. Any other value offers the completion page.
        if (!"1".equals(organFlag)) {
            finished = true;
        } else {
            finished = false;
            dialogMessage = context.getString(R.string.hs_otc_to_bussiness_place_finish);
            okText = "确定";
        }

        // finished is final so that the listeners can read it. The two-button dialog appears only
        // when finished is true, so its confirm opens page 1-21-4-27-3.
        if (finished) {
            DialogHelper.showTwoButtonDialog(context, "提示", dialogMessage, "取消", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            }, okText, new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    if (!finished) {
                        showOpenAccountDialog();
                    } else {
                        ActivityRouter.openActivityById(context, "1-21-4-27-3");
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // Only organ_flag "1" reaches here, where finished is false, so the single button
            // leads on to showOpenAccountDialog.
            DialogHelper.showOneButtonDialog(context, "提示", dialogMessage, okText, new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    if (!finished) {
                        showOpenAccountDialog();
                    } else {
                        ActivityRouter.openActivityById(context, "1-21-4-27-3");
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    private void showOpenAccountDialog() {
        DialogHelper.showTwoButtonDialog(context, "提示", context.getString(R.string.hs_otc_is_to_open_account), "返回", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, "确定", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // Clearing the mode before sending makes the reply's 415 branch check risk info
                // instead of overwriting the stored account fields; later 415 replies are also
                // read this way until requestAccountInfo is called.
                accountQueryMode = false;
                ClientInfoQuery clientInfoQuery = new ClientInfoQuery();
                clientInfoQuery.setSubSystemNo(103);
                TradeRequests.sendDefault(clientInfoQuery, networkHandler);


                dialog.dismiss();
            }
        });
    }

    /**
     * Entry point for an already known contract record. For example, "" opens the contract dialog,
     * while "C1" goes straight to the risk check; contractSigned is set before either branch.
     */
    public void handleContractCheck(String recordNo) {
        contractSigned = true;
        if (recordNo.length() > 0 && contractSigned) {
            checkRiskAndConfirm();
        } else if (CommonUtils.isBlank(recordNo)) {
            showContractDialog();
        }
    }

    /**
     * 合同签署对话框
     */
    private void showContractDialog() {
        // A new dialog is built on every call and replaces the field, so the 28384 success branch
        // dismisses the latest one.
        contractDialog = new WinnerDialog(context);
        contractDialog.setTitle("电子合同相关介绍");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 配置文件中读取electronic数据
        String contractLinkStr = ConfigManager2.getInstance().getPreferences().getString("trade_electronic_contract");

        if (!TextUtils.isEmpty(contractLinkStr)) {
            // The config holds entries of the form "title|url" separated by ";", and "xxxx" in a
            // url is replaced by prodCode. For example, "Terms|A-xxxx" with prodCode "001" gives
            // the title "Terms" and the url "A-001".
            String[] agreeLinks = contractLinkStr.split(";");
            agreeCheckBoxes = new ArrayList<CheckBox>(agreeLinks.length);

            for (int i = 0; i < agreeLinks.length; i++) {
                String[] linkItem = agreeLinks[i].split("\\|");

                // An entry with no "|" part returns before the dialog is shown; boxes already
                // added from earlier entries remain in agreeCheckBoxes.
                if (linkItem == null || linkItem.length < 2) {
                    return;
                }

                // The inflater is taken by casting the context to Activity, so this path needs an
                // Activity context.
                View view = ((Activity) context).getLayoutInflater().inflate(R.layout.fund_etc_contract_item, null);
                TextView tv = (TextView) view.findViewById(R.id.tract_title);
                tv.setText(linkItem[0]);
                String url = linkItem[1].replace("xxxx", productParams.get("prodCode"));
                tv.setTag(url);
                // The title and the read button both carry the url in their tag and share one
                // listener, so tapping either opens the same document.
                tv.setOnClickListener(contractLinkClickListener);

                Button btn = (Button) view.findViewById(R.id.tract_read);
                btn.setTag(url);
                btn.setOnClickListener(contractLinkClickListener);

                CheckBox checkBox = (CheckBox) view.findViewById(R.id.tract_agree);
                checkBox.setOnCheckedChangeListener(agreeCheckListener);

                layout.addView(view);

                if (agreeCheckBoxes == null) {
                    agreeCheckBoxes = new ArrayList<CheckBox>(agreeLinks.length);
                }
                agreeCheckBoxes.add(checkBox);
            }
        }

        contractDialog.setContentView(layout);
        contractDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", contractDialogClickListener);
        contractDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);

        // Boxes are cleared and the agree button is disabled right after show, so agreeing always
        // needs every box ticked again through agreeCheckListener.
        if (!contractDialog.isShowing()) {
            if (agreeCheckBoxes != null) {
                for (CheckBox checkBox : agreeCheckBoxes) {
                    checkBox.setChecked(false);
                }
            }

            contractDialog.show();
            contractDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * 查看合同细节按钮点击事件
     */
    private View.OnClickListener contractLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the url set in showContractDialog; an empty url does nothing, and any
            // other url is handed to a VIEW intent.
            String url = v.getTag().toString();
            if (url.length() > 0) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                context.startActivity(intent);
            }
        }
    };

    /**
     * 协议选择响应
     */
    private CompoundButton.OnCheckedChangeListener agreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no boxes, the agree button is left as it is. Otherwise every change rechecks
            // the whole list; for example, three boxes with two ticked keeps the button disabled.
            if (agreeCheckBoxes == null || agreeCheckBoxes.size() == 0) {
                return;
            }

            boolean allChecked = true;

            for (CheckBox checkBox : agreeCheckBoxes) {
                if (!checkBox.isChecked()) {
                    allChecked = false;
                    break;
                }
            }

            contractDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(allChecked);
        }
    };

    /**
     * Returns the securities account from the last 10450 reply, not contract text; it is null
     * until that reply arrives.
     */
    public String getContractText() {
        return contractText;
    }
}
