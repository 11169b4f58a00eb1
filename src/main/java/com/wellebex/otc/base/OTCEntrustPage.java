/*
 * Drives an OTC product entrust page: it reads an optional product code from the launching intent,
 * queries it, and before submitting runs one of several checks chosen by the CommonUtils
 * isConfigValueEmptyC, H and G results and by the activity id. Electronic-contract checks go to a
 * contract presenter whose callbacks lead to the confirm dialog, to the contract manager or to
 * risk matching. Client data comes from two chained requests on one handler: the 28952 reply
 * stores the beneficiary and sends a client info query, and the 415 reply fills eligInfo, then
 * either shows a prompt that closes the page or starts the eligibility process.
 */
package com.wellebex.otc.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.sx.OpenAccountHelper;
import com.wellebex.otc.utils.ElectronicContractManager;
import com.wellebex.otc.utils.HelperInf;
import com.wellebex.otc.utils.OTCBaseContract;
import com.wellebex.otc.utils.OTCContractFactory;
import com.wellebex.otc.utils.OTCEtcContractInterface;
import com.wellebex.otc.utils.OtcHelperInterface;
import com.wellebex.otc.view.FundOTCEntrustView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.inter.StockEligPrincipleInterface;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.AccountInfoFiller;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Map;

public class OTCEntrustPage extends WinnerTradeEntrustPage implements
        HelperInf, SignInteraction {

    /**
     * Created lazily by createEntrustViews and then reused; every call passes it the product
     * fields shown at that moment.
     */
    private OTCBaseContract etcContractHelper;
    /**
     * Match request for the eligibility process, rebuilt from the current code and prodta_no each
     * time needConfirm or entruest starts a check.
     */
    private MatchResult eligCheckHandler;

    /**
     * Set only in checkAndConfirm's H branch, so the presenter callbacks and onResume that use it
     * under the H check depend on that branch having run first.
     */
    private ElectronicContractManager secumAccountHelper;

    /**
     * Created in checkAndConfirm's C branch; onActivityResult uses it when the questionnaire
     * result comes back.
     */
    private OpenAccountHelper openAccountHelper;

    /**
     * Created on the first 415 reply and refilled by later ones; null before that.
     */
    private OpenAccountInfo eligInfo;

    /**
     * Taken from the 28952 reply and handed to AccountInfoFiller when the following 415 reply is
     * handled.
     */
    private String benefitPerson;

    /**
     * Product parameters taken from the trade entrust in checkAndConfirm's H branch; createMode
     * reads prodCode and prodName from them.
     */
    private Map<String, String> prodParams;

    /**
     * Positive button of the confirm list dialog: registers this page as the static eligibility
     * process of AppropriatenessMatchActivity before launching it with type 3 and a title.
     */
    private OnDialogClickListener dialogListener = new OnDialogClickListener() {
        public void onClickListener(ListDialog dialog) {
            AppropriatenessMatchActivity.stockEligPrincipleProcess = OTCEntrustPage.this;
            Intent intent = new Intent(OTCEntrustPage.this,
                    AppropriatenessMatchActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("title", "收益凭证风险揭示书");
            startActivity(intent);
        }
    };

    @Override
    protected void initEntrustData() {
        // Both intent checks need prod_status; fund_code and fundCode are tried in turn, so when
        // both are present two code queries run and the field ends up holding fundCode.
        listQuery();
        Intent intent = getIntent();
        String fundCode = intent.getStringExtra("fund_code");
        String prodStatus = intent.getStringExtra("prod_status");
        if (prodStatus != null && fundCode != null) {
            setValue(Label.code, fundCode);
            handleEntrustAction(Action.QUERY_CODE);
        }
        //新浮动收益处理
        String newFundCode = intent.getStringExtra("fundCode");
        if (prodStatus != null && newFundCode != null) {
            setValue(Label.code, newFundCode);
            handleEntrustAction(Action.QUERY_CODE);
        }
        // Its continue callback runs canEntrust, which builds and initialises the contract
        // presenter; cancelling does nothing.
        eligProcessService = StockEligPrincipleProcessFactory.create(this,new ContinueEntruest() {
            @Override
            public void goEntruest() {
                canEntrust();
            }

            @Override
            public void cancleElig() {

            }
        });
    }

    /**
     * Builds the presenter once, then on every call feeds it code, prodta_no, contract flag and
     * content, risk level and product type from the page.
     */
    private void createEntrustViews() {
        if (etcContractHelper == null) {
            etcContractHelper = OTCContractFactory
                    .createContractPresenter(this, new OTCEtcContractInterface() {


                        // 校验电子合同签署验证通过
                        @Override
                        public void verifyEtcContractPass() {
                            // Checks run in order: C goes straight to the confirm dialog,
                            // otherwise H hands over to the contract manager, and only when
                            // neither holds does risk matching run.
                            if (CommonUtils.isConfigValueEmptyC()) {
                                showConfirmDialog();
                            } else if (CommonUtils.isConfigValueEmptyH()) {
                                secumAccountHelper.checkRiskAndConfirm();
                            } else {
                                // 否则走风险匹配流程
                                etcContractHelper.processRiskMatching();
                            }
                        }

                        // 校验风险匹配验证通过
                        @Override
                        public void verifyRiskMatchingPass() {
                            showConfirmDialog();
                        }

                        @Override
                        public void verifyEtcContractSign() {
                            // Under the H check the contract manager handles the signing step;
                            // otherwise both sign callbacks do nothing.
                            if (CommonUtils.isConfigValueEmptyH()) {
                                secumAccountHelper.checkRiskAndConfirm();
                            }
                        }

                        @Override
                        public void verifyEtcContractSign(String contractCode) {
                            if (CommonUtils.isConfigValueEmptyH()) {
                                secumAccountHelper.handleContractCheck(contractCode);
                            }
                        }

                        @Override
                        public void verifyPromptInfor(String msg) {
                            // Before any 415 reply there is no client info yet; an empty one
                            // gives the personal form of the prompt.
                            showPromptDialog(msg, eligInfo != null ? eligInfo : new OpenAccountInfo());
                        }

                    });
        }

        etcContractHelper.initData(getValue(Label.code),
                getValue(Label.prodta_no),
                getValue(Label.econtract_flag),getValue(Label.econtract_content),
                getValue(Label.prodrisk_level),
                getValue(Label.prod_type));
    }

    /**
     * Reports whether the electronic contract check has passed; needConfirm and checkAndConfirm
     * use it to choose between this page's own flow and the parent's.
     */
    private boolean createDateSetListener() {
        return checkEtcContractPassed();
    }

    /**
     * Always returns true; the work done here is building and initialising the contract presenter.
     */
    @Override
    protected boolean canEntrust() {
        createEntrustViews();
        return true;
    }

    /**
     * Once the contract check passed, this page runs its own checks and returns false so the
     * parent shows no confirmation; otherwise the parent decides.
     */
    @Override
    protected boolean needConfirm() {
        if (createDateSetListener()) {
            if (entrustMainView instanceof StockEligPrincipleInterface) {
                eligCheckHandler = new MatchResult(false, 2,
                        entrustMainView.getValue(Label.code),
                        entrustMainView.getValue(Label.prodta_no));

                // With the G check, the two activity ids only query 28952, leaving the eligibility
                // process to the 415 reply unless a prompt is shown there; other products query
                // and start the process at once.
                if (CommonUtils.isConfigValueEmptyG()) {
                    if (getActivityId().equals("1-21-21-1-4") || getActivityId().equals("1-21-21-1-3")) {
                        query28952();
                    } else { //其他产品查询客户信息
                        query28952();
                        eligProcessService.start(eligCheckHandler);
                    }

                } else { //送评级流程
                    eligProcessService.start(eligCheckHandler);
                }
            }  else {

                // A view without StockEligPrincipleInterface skips eligibility and re-initialises
                // the contract presenter instead.
                createEntrustViews();
            }
            return false;
        }
        return super.needConfirm();
    }
    /**
     * Sends the 28952 request; its reply on networkHandler2 chains into the client info query.
     */
    public void query28952() {
        TradeBusiness request = new TradeBusiness(103, 28952);
        TradeRequests.sendDefault(request, networkHandler2);
    }

    /**
     * Handles both replies of the chain; other function ids and error results are ignored.
     */
    @SuppressLint("HandlerLeak")
    NetworkEventHandler networkHandler2 = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent inEvent = INetworkEvent.class.cast(msg.obj);
            if (inEvent.getFunctionId() == 28952) {
                TradeBusiness sr = new TradeBusiness(inEvent.getMessageBody());
                benefitPerson = sr.getString("benefit_person");
                queryBenefitPerson();
            } else if (inEvent.getFunctionId() == 415) {
                // Reuses the same info object across 415 replies, so fields filled earlier stay
                // unless AccountInfoFiller overwrites them.
                if (eligInfo == null) {
                    eligInfo = new OpenAccountInfo();
                }
                ClientInfoQuery sr = new ClientInfoQuery(inEvent.getMessageBody());

                String client_rights = sr.getString("client_rights");
                // Stores client_rights in the current session's info map before any dialog is
                // chosen.
                ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().put("client_rights", client_rights);

                String id_status = sr.getString("id_status");
                AccountInfoFiller.fillAccountInfo(sr, eligInfo, benefitPerson);

                // Order of checks: id_status 1 shows the "1" prompt; else status 1 prompts "JG"
                // when a retest is needed or starts matching; any other status shows its own
                // prompt info, or starts matching when that is blank. For example id_status 0,
                // status 1 and no retest go straight to eligProcessService.start.
                if (id_status.equals("1")) { //身份识别
                    OTCEntrustPage.this.showPromptDialog("1", eligInfo);

                } else if (eligInfo.getStatus().equals("1")) {//合格投资者

                    if (eligInfo.isRetestNeeded()) { //风险品种主动测评提示框
                        OTCEntrustPage.this.showPromptDialog("JG", eligInfo);
                    } else {
                        //走风险匹配
                        eligProcessService.start(eligCheckHandler);

                    }

                } else {

                    if (!CommonUtils.isBlank(eligInfo.getPromptInfo())) {
                        showPromptDialog(eligInfo.getPromptInfo(), eligInfo);
                    } else {
                        //走风险匹配

                        eligProcessService.start(eligCheckHandler);
                    }

                }
            }

        }
        @Override
        public void errorResult() {

        }

    };
    /**
     * Sends the client info query whose 415 reply arrives on the same handler.
     */
    private void queryBenefitPerson() {
        ClientInfoQuery biz = new ClientInfoQuery();
        TradeRequests.sendDefault(biz, networkHandler2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a questionnaire result of 1 restarts the
        // account query; openAccountHelper must already exist from the C branch of
        // checkAndConfirm.
        if (requestCode == 100 && resultCode == RESULT_OK
                && data.getIntExtra("cb9_questionnaire_result", 0) == 1) {//风险问卷结果页 风险问卷完成
            openAccountHelper.startQuery();
        }
    }

    @Override
    protected void checkAndConfirm() {

        // After a passed contract check, C with a FundOTCEntrustView starts account opening, H
        // with either of the two activity ids hands product parameters to the contract manager,
        // and anything else falls back to the parent's confirm.
        if (createDateSetListener()) {
            if (CommonUtils.isConfigValueEmptyC() && entrustMainView instanceof FundOTCEntrustView) {
                openAccountHelper = new OpenAccountHelper(this, getValue(Label.code), getValue(Label.prodta_no), getValue(Label.companyName), eligProcessService);
                openAccountHelper.startOpenAccount();

            } else if (CommonUtils.isConfigValueEmptyH() && (getActivityId().equals("1-21-21-1-3") || getActivityId().equals("1-21-21-1-4"))) { //收益凭证,资管计划 H
                // The trade entrust must implement OtcHelperInterface here, or the cast throws;
                // these parameters also feed createMode later.
                prodParams = ((OtcHelperInterface) OTCEntrustPage.this.tradeEntrust).parameter();
                secumAccountHelper = ElectronicContractManager.getInstance(this);
                secumAccountHelper.start(prodParams, getActivityId());
            } else {
                super.checkAndConfirm();
            }
        } else {
            super.checkAndConfirm();
        }
    }

    /**
     * Contract-helper callback that shows the confirmation list or submits directly.
     */
    @Override
    public void onEntrustConfirmInf() {
        confirmEntrust();
    }


    /**
     * Lets helpers re-initialise the contract presenter with the current fields.
     */
    @Override
    public void CreatEtcContractHelperInf() {
        createEntrustViews();
    }


    /**
     * With confirm messages, shows them with a close button and the risk disclosure button; with
     * none, submits straight away.
     */
    private void confirmEntrust() {
        ArrayList<ListDialogItem> infors = getConfirmMsgs();
        if (infors != null && infors.size() > 0) {
            DialogHelper.showListDialog(getCustomeTitle().toString(),
                    new OnDialogClickListener() {
                        public void onClickListener(ListDialog dialog) {
                            dialog.dismiss();
                        }
                    }, dialogListener, this, infors,
                    "").build().show();

        } else {
            doSubmit();
        }
    }

    @Override
    public void entruest() {
        // Under H, a new eligibility service is built whose continue callback submits, unlike the
        // one from initEntrustData, which continues with canEntrust; otherwise submission is
        // immediate.
        if (CommonUtils.isConfigValueEmptyH()) {
            StockEligPrincipleProcessSerevice eligPrincipleProcessSerevice = StockEligPrincipleProcessFactory.create(this,new ContinueEntruest() {
                @Override
                public void goEntruest() {
                    doSubmit();
                }

                @Override
                public void cancleElig() {

                }
            });
            eligCheckHandler = new MatchResult(false, 2,
                    entrustMainView.getValue(Label.code),
                    entrustMainView.getValue(Label.prodta_no));
            eligPrincipleProcessSerevice.start(eligCheckHandler);

        } else {
            doSubmit();
        }
    }

    @Override
    public EligibilityResult getMode() {
        return createMode(null);
    }

    /**
     * Sets every flag to 0 and takes the product code and name from prodParams, so prodParams must
     * have been set by checkAndConfirm's H branch before getMode is called.
     */
    private EligibilityResult createMode(Object obj) {


        EligibilityResult mode = new EligibilityResult();

        mode.setDeficitRateFlag("0");
        mode.setInvestKindFlag("0");
        mode.setRiskFlag("0");
        mode.setTermFlag("0");

        mode.setStockCode(prodParams.get("prodCode"));
        mode.setStockName(prodParams.get("prodName"));
        return mode;
    }

    @Override
    public MatchResult getStockInfo() {
        //没有info对象
        return new MatchResult(false,2,null,null,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Under H, refreshes account info on each resume, but only once the contract manager
        // exists.
        if (CommonUtils.isConfigValueEmptyH()) {
            if (secumAccountHelper != null)
                secumAccountHelper.requestAccountInfo();
        }
    }

    /**
     * Returns the contract manager's text, or an empty string before the manager is created.
     */
    public String getSecumAccount() {
        if (secumAccountHelper != null)
            return secumAccountHelper.getContractText();
        return "";
    }

    /**
     * 展示提示对话框
     *
     * @param msg
     * @param eligInfo
     */
    private void showPromptDialog(String msg,  OpenAccountInfo eligInfo) {
        // Turns the prompt key or text plus the client info into the adequacy message and shows it
        // with buttons chosen by that client's status.
        showDialog(AccountUtils.buildAdequacyMessage(msg, "",
                "", eligInfo), eligInfo);
    }

    /**
     * A status other than 1 gets a two-button dialog, status 1 gets a single button; each button
     * dismisses the dialog and finishes the page, so a shown prompt ends this entrust flow.
     */
    protected void showDialog(String msg, final OpenAccountInfo eligInfo) {
        if (!eligInfo.getStatus().equals("1")) {
            DialogHelper.showSelectDialogTwoButtons(OTCEntrustPage.this,
                    "提示", msg, "取消",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(
                                CommonSelectDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(
                                CommonSelectDialog dialog) {
                            // Inside this branch the status is never 1, so confirming always shows
                            // the toast before closing.
                            if (!eligInfo.getStatus().equals("1")) {
                                ToastUtil.showShortToast(getString(R.string.hs_otc_cairenhui_merge));
                            }
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            DialogHelper.showMessageWithButton(OTCEntrustPage.this, "提示", msg,
                    "确定", new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(
                                CommonSelectDialog dialog) {
                            if (!eligInfo.getStatus().equals("1")) {
                                ToastUtil.showShortToast(getString(R.string.hs_otc_cairenhui_merge));
                            }
                            dialog.dismiss();
                            finish();
                        }
                    });
        }


    }

    @Override
    public String getInstrBatcNo() {
        return null;
    }


    @Override
    public String getRegisteSureFlag() {
        return null;
    }

    @Override
    public void queryPhone() {
    }

    @Override
    public void start(MatchResult matchResult) {


    }
}
