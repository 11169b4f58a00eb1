/*
 * Drives the signing and product-matching flow. Building the flow sends a client info query, and
 * the reply fills the account fields. showProductRisk uses those fields and the session risk level
 * to choose between a risk-test prompt, an account-completion prompt and the product detail
 * dialog. Confirming that dialog opens AppropriatenessMatchActivity, and checkEtcContractSign
 * wires a FundUserHelper whose verifyPass calls helper.heiperSubmit. The Context given to
 * getInstance also serves as the static helper and is cast to CashRegisterActivity, so it must be
 * both. The reply arrives asynchronously, so a showProductRisk call made before it lands sees
 * blank account fields.
 */
package com.wellebex.cash.xjb.utils;

import com.wellebex.winner.utils.FundUserHelper;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xjb.activity.CashRegisterActivity;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 功能：现金宝签约以及产品匹配
 */
public class CashRegisterFlow {
    private static CashRegisterFlow instance;
    private Context context;
    /**
     * Passed to AppropriatenessMatchActivity as the isxjb extra; it stays fixed for the instance's
     * life, since getInstance ignores a new value for the same context.
     */
    private final String xjbFlag;

    /**
     * Filled from the 415 reply. While any of the first three is blank, showProductRisk with
     * checkAccount shows the completion prompt, and an organFlag of "1" changes what that prompt
     * does.
     */
    private String accountControlPerson;
    private String benefitPerson;
    private String combiNoCrdt;
    private String organFlag;

    /**
     * Set by showProductRisk and read by showProductDialog, so the list shows what the views hold
     * when the dialog is built, which can be after the warning dialog is confirmed.
     */
    private Spinner productCodeSpinner;
    private TextView productNameView;

    private Spinner productStatusSpinner;
    private String productType;

    private FundUserHelper userHelper;
    /**
     * Static and reassigned by every constructor, so it refers to the context of the most recent
     * instance; the cast throws ClassCastException if that context does not implement
     * CashRegisterHelperInterface.
     */
    private static CashRegisterHelperInterface helper;

    private CashRegisterFlow(Context context,String xjbFlag) {
        this.context = context;
        this.xjbFlag = xjbFlag;
        helper = (CashRegisterHelperInterface) context;

        // The constructor returns before the reply arrives; networkListener stores the result
        // later on this instance.
        queryAccountInfo();
    }

    private void queryAccountInfo() {
        ClientInfoQuery request = new ClientInfoQuery();
        TradeRequests.sendDefault(request, networkListener);
    }

    // 单例
    public static CashRegisterFlow getInstance(Context context,String xjbFlag) {
        // A call with a new context builds a fresh instance. Calls with the same context return
        // the existing instance and ignore xjbFlag.
        if (instance == null || instance.context != context) {
            synchronized (CashRegisterFlow.class) {
                // Checked again under the lock so that two threads which both passed the first
                // test build only one instance.
                if (instance == null || instance.context != context) {
                    instance = new CashRegisterFlow(context,xjbFlag);
                }
            }
        }
        return instance;
    }


    public void showProductRisk(boolean checkAccount, Spinner productCodeSpinner, TextView productNameView,
                                Spinner productStatusSpinner, String productType){
        this.productCodeSpinner = productCodeSpinner;
        this.productNameView = productNameView;
        this.productStatusSpinner = productStatusSpinner;
        this.productType = productType;

        // A blank level, or one below 10 such as "9", shows the risk-test prompt and stops; "10"
        // or higher goes on to the account check.
        String level = com.wellebex.common.config.ConfigManager2.getInstance().getSessionManager().getCurrentSession().getCorpRiskLevel();
        if (!CommonUtils.isBlank(level)) {
            if (Integer.valueOf(level) < 10) {
                showTestRequired();
                return;
            }
        } else {
            showTestRequired();
            return;
        }

        // The account check runs only when checkAccount is true; with false, or with all three
        // fields present, the product dialog opens directly.
        if (checkAccount && (CommonUtils.isBlank(accountControlPerson) || CommonUtils.isBlank
                (benefitPerson) || CommonUtils.isBlank(combiNoCrdt))) {
            String content = context.getString(R.string.hs_xjb_is_go_finish_info);
            String rigthText = "去完善";
            boolean positon =true;
            // When organFlag is "1", the right button reads 确定 and goes on to the product dialog.
            // Otherwise it reads 去完善 and opens the account-completion page. The message text
            // changes to match.
            if("1".equals(organFlag)){
                content = context.getString(R.string.hs_xjb_info_unfinished_to_finish);
                rigthText="确定";
                positon = false;
            }


                // Copied into a final local because positon is reassigned above, and the anonymous
                // listener can only capture effectively final variables.
                final boolean po=positon;
                DialogHelper.showSelectDialogTwoButtons(context, context.getString(R.string
                                .common_dialog_title_waring_defalut), content, "取消",
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, rigthText,
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if(!po){
                                    showProductDialog();
                                } else {
                                    // 完善账户信息
                                    ActivityRouter.openActivityById(context, "1-21-4-27-3");
                                }

                            }
                        });
        } else {
            showProductDialog();
        }
    }

    /**
     * 详细列表展示
     */
    private void showProductDialog(){
        ArrayList<ListDialogItem> list = new ArrayList<ListDialogItem>();
        // Both spinners need a selected item here, because getSelectedItem returns null when
        // nothing is selected and toString would then throw.
        list.add(new ListDialogItem("产品代码：", productCodeSpinner.getSelectedItem().toString()));
        list.add(new ListDialogItem("产品名称：", productNameView.getText().toString()));
        list.add(new ListDialogItem("产品状态：", productStatusSpinner.getSelectedItem().toString()));
        // The inline listener only dismisses the dialog; dialogListener receives the other action
        // and moves on to the disclosure screen.
        DialogHelper.showTradeListDialog(new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog listDialog) { // cancel
                listDialog.dismiss();
            }
        }, dialogListener, context, list, "");
    }

    /**
     * 去进行风险评测确认框
     */
    private void showTestRequired() {
        DialogHelper.showConfirm(context,
                context.getString(R.string.hs_xjb_to_test_now),
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        Intent intent = new Intent();
                        // Chooses between opening the configured hxzq_wangting_url page under the
                        // 在线营业厅 title, and opening activity 1-21-4-27-1 titled with the caption
                        // configured for function 1-21-5-16.
                        if(CommonUtils.isConfigValueEmptyM()){
                            intent.putExtra("key_url", com.wellebex.common.config.ConfigManager2.getInstance()
                                    .getPreferences().getString("hxzq_wangting_url"));
                            intent.putExtra("activity_title_key", "在线营业厅");
                            ActivityRouter.openActivityChecked(
                                    context, "1-826", intent);
                        } else {
                            intent.putExtra("title", com.wellebex.common.config
                                    .ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-5-16"));
                            ActivityRouter.openActivity(
                                    context, "1-21-4-27-1", intent);
                        }
                        dialog.dismiss();
                    }
                });
    }

    private OnDialogClickListener dialogListener = new OnDialogClickListener() {
        // 购买 权益须知
        @Override
        public void onClickListener(ListDialog listDialog) {
            listDialog.dismiss();

            // mapSortType turns productType into a type code. A blank result sends type 9 with the
            // 权益须知 title. Otherwise the code is parsed as an int, so a code of "5" would send type
            // 5 with is241 set.
            if (CommonUtils.isBlank(CommonUtils.mapSortType(productType))) {
                // 权益须知
                AppropriatenessMatchActivity.stockEligPrincipleProcess = (CashRegisterActivity) helper ;
                Intent eligPrinciple = new Intent(context, AppropriatenessMatchActivity.class);
                eligPrinciple.putExtra("type", 9);
                eligPrinciple.putExtra("isxjb",xjbFlag);
                eligPrinciple.putExtra("title", "权益须知");
                context.startActivity(eligPrinciple);
            } else {
                // 产品风险提示

                AppropriatenessMatchActivity.stockEligPrincipleProcess = (CashRegisterActivity) helper ;
                Intent rcdy = new Intent(context, AppropriatenessMatchActivity.class);
                rcdy.putExtra("type", Integer.parseInt(CommonUtils.mapSortType(productType)));
                rcdy.putExtra("is241", true);
                rcdy.putExtra("isxjb",xjbFlag);
                rcdy.putExtra("title", "金融产品风险揭示书");
                context.startActivity(rcdy);
            }

        }
    };

    public void checkEtcContractSign(FundInfoQueryRequest fundInfoQuery) {
        // When the preference equals "2", nothing happens. Otherwise the first call on this
        // instance creates the FundUserHelper, and later calls only swap in the new request.
        if (!com.wellebex.common.config.ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type").equals("2")) {
            if (userHelper == null) {
                userHelper = new FundUserHelper(
                        (CashRegisterActivity) context,
                        new FundUserHelper.FundEtcContractEntrustInterface() {
                            @Override
                            public void promptInfor(String tag, OpenAccountInfo account) {
                            }

                            @Override
                            public void verifyPass() {
                                // Passing verification hands control back through helper, which
                                // points at the context of the latest instance, not necessarily
                                // this one.
                                helper.heiperSubmit();
                            }
                        },
                       fundInfoQuery);
            } else {
                userHelper.setRequest(fundInfoQuery);
            }

        }

    }

    private NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            event.getMessageBody();

            // Only replies with function id 415, the ClientInfoQuery sent by queryAccountInfo, are
            // read; other events are ignored.
            if (event.getFunctionId() == 415) {
                ClientInfoQuery clientInfoQuery = new ClientInfoQuery(event.getMessageBody());
                accountControlPerson = clientInfoQuery.getString("account_control_person");
                benefitPerson = clientInfoQuery.getString("benefit_person");
                combiNoCrdt = clientInfoQuery.getString("combi_no_crdt");
                organFlag = clientInfoQuery.getString("organ_flag");
            }
        }

        @Override
        public void errorResult() {
        }
    };

}
