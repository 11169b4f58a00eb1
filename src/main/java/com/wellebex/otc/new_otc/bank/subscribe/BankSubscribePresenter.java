/*
 * Drives the bank wealth-product subscription screen. It sends the product search, account,
 * balance and order requests, and one handler parses every response by function id and pushes the
 * results to the view. A search answer (10300) fills the product fields and chains the account
 * query (10350), whose account id gates submission. Submitting passes an amount check, an
 * open-account check, a risk-assessment validity check, the eligibility process and the contract
 * check before the view asks for confirmation. Confirming calls sendEntrustPacket, so the fields
 * filled by the handler must be in place before submit can go through.
 */
package com.wellebex.otc.new_otc.bank.subscribe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.product.ProductAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.product.ProductEntrustResult;
import com.wellebex.armo.sdk.common.busi.trade.product.ProductInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.otc.R;
import com.wellebex.otc.utils.OTCContractPresenter;
import com.wellebex.otc.utils.OTCEtcContractInterface;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.factory.OTCRequestFactoryNew;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 银行理财产品购买
 */
public class BankSubscribePresenter implements BankSubscribeContract.Presenter{
    /**
     * Most handler branches that touch the view check isActive first, so responses arriving after
     * the view is detached are dropped.
     */
    private final BankSubscribeContract.View view;

    /**
     * Organization flag of the current session, read in init; empty or "0" selects the retail
     * amount fields, anything else the Inst ones.
     */
    private String accountType;//账户类型
    private OTCContractPresenter etcContractChecker;

    //产品信息
    private String productName = "";
    /**
     * Product fields from the last single-row search; they keep their previous values when a
     * search returns zero or several rows.
     */
    private String productCode = "";
    private String productNo = "";
    private String profitRate = "";
    private String incomeRate = "";
    private String productType = "";
    private String dueDate = "";
    private String bankName = "";

    /**
     * Null until the account query answers; checkAmount treats null as unknown and re-queries,
     * while submit treats empty as an account not yet opened.
     */
    private String openAccountId = null;
    /**
     * Amount last passed to submit, reused by the confirm dialog and by the order request.
     */
    private String amount="";

    /**
     * Runs for every response. Any non-empty error info, or an error number other than "0", ends
     * in a failure dialog with the error info before any parsing.
     */
    private NetworkEventHandler responseHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            final INetworkEvent event = INetworkEvent.class.cast(msg.obj);
            if (!CommonUtils.isEmpty(event.getErrorInfo())
                    || (!CommonUtils.isEmpty(event.getErrorNo())
                    && !event.getErrorNo().equals("0"))) {
                if (view.isActive())
                    view.showResultDialog(false, event.getErrorInfo());
                return;
            }
            // Each function id maps to one response type; ids not listed here are ignored.
            switch (event.getFunctionId()){
                case 10300: {
                    ProductInfoQuery response = new ProductInfoQuery(event.getMessageBody());
                    // Only a unique match is shown; zero or several rows leave the screen
                    // unchanged.
                    if (response.getRowCount()!=1 ){
                        return;
                    }
                    // Starts the account query for this product; that call also clears
                    // openAccountId, so an account from an earlier product cannot satisfy submit.
                    queryProductInfo(response.getProductNo());
                    productName = response.getProductName();
                    productCode = response.getProductCode();
                    productNo = response.getProductNo();
                    profitRate = response.getProfitRate();
                    incomeRate = response.getIncomeRate();
                    productType = response.getString("prod_type");
                    dueDate = response.getDueDate();
                    bankName = response.getBankName();
                    //到期收益率
                    String safe_target_rate = response.getTargetRate().trim();
                    if (!CommonUtils.isEmpty(safe_target_rate)) {
                        double rate = Double.parseDouble(safe_target_rate);
                        rate = rate * 100;
                        if (rate > 0) {
                            safe_target_rate = BigDecimalFormat.formatTwoDecimals(rate) + "%";
                        } else {
                            safe_target_rate = "";
                        }
                    }
                    //到期日期
                    String safe_deadline = response.getDeadline();
                    if (!CommonUtils.isEmpty(safe_deadline)) {
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                            Date mDateDue = format.parse(safe_deadline);
                            // Deadlines on or after 20990101 are blanked, as are unparsable ones,
                            // so the view only receives a date formatted as year, month and day,
                            // or an empty string.
                            Date mEndDate =  format.parse("20990101");
                            if (mDateDue.before(mEndDate)) {
                                SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                                safe_deadline = format1.format(mDateDue);
                            } else {
                                safe_deadline="";
                            }
                        } catch (ParseException e) {
                            LogUtils2.error(e.getMessage());
                            safe_deadline = "";
                        }
                    }

                    String firstBuy = "";
                    String increaseAmount = "";

                    // The first-purchase minimum applies when first_deal_flag is "1", otherwise
                    // the regular minimum; accountType decides between the retail and Inst
                    // variants of both the minimum and the step amount.
                    boolean isFirstBuy = response.getString("first_deal_flag").equals("1");
                    if (CommonUtils.isEmpty(accountType) || accountType.equals("0")) {
                        firstBuy = isFirstBuy ? response.getFirstMinAmount() : response.getMinAmount();
                        increaseAmount = response.getStepAmount();
                    } else {
                        firstBuy = isFirstBuy ? response.getInstFirstMinAmount() : response.getInstMinAmount();
                        increaseAmount = response.getInstStepAmount();
                    }
                    if (view.isActive())
                    view.showProductInfo(productName,
                            productCode,
                            firstBuy,
                            increaseAmount,
                            safe_deadline,
                            safe_target_rate
                    );
                    break;
                }
                case 10350:
                    // Stores the account id; if it is empty, a later submit shows the open-account
                    // tip naming bankName.
                    ProductAccountQuery br = new ProductAccountQuery(event.getMessageBody());
                    openAccountId = br.getAccountId();
                    break;
                case 10311: {
                    ProductEntrustResult subsResponse = new ProductEntrustResult(event.getMessageBody());
                    // A success dialog appears only when an entrust number came back, and closing
                    // it finishes the activity.
                    if (!CommonUtils.isEmpty(subsResponse.getEntrustNo()) && view.isActive())
                        view.showResultDialog(true, view.getActivityContext().getString(R.string.hs_otc_commend_sus_id) + subsResponse.getEntrustNo());
                    break;
                }
                case 405: {
                    FundBalanceQuery balance = new FundBalanceQuery(event.getMessageBody());
                    // An empty result or an inactive view leaves the balance text and the disabled
                    // refresh button as they were.
                    if (balance.getRowCount() <= 0 || !view.isActive() ) {
                        return;
                    }
                    view.showEnable(balance.getEnableBalance());
                    break;
                }
            }
        }

        @Override
        public void errorResult() {

        }
    };

    public BankSubscribePresenter(BankSubscribeContract.View view){
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void init() {
        this.accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOrganFlag();
        OTCRequestFactoryNew.requestFundBalanceQuery(String.valueOf(0),responseHandler);
    }
    @Override
    public void init(String code) {
        // Putting the code into the input runs its watcher, so a code of six or more characters
        // starts a product search by itself.
        view.setCode(code);
        init();
    }

    @Override
    public void queryCode(String code) {
        OTCRequestFactoryNew.requestProductSearch(code, responseHandler,false);
    }

    public void queryProductInfo(String productNo) {
        // Clearing first makes checkAmount and submit treat the account as unknown until the 10350
        // response arrives.
        openAccountId = null;
        ProductAccountQuery reqCode = new ProductAccountQuery();
        reqCode.setProductNo(productNo);
        OTCRequestFactoryNew.requestProductSearchInfo(reqCode, responseHandler);
    }

    @Override
    public void queryEnable() {
        OTCRequestFactoryNew.requestFundBalanceQuery(String.valueOf(0),responseHandler);
    }

    @Override
    public void submit(String money) {
        this.amount = money;
        if (!checkAmount(money))
            return;
        //未开户
        if (CommonUtils.isEmpty(openAccountId)){
            String message = view.getActivityContext().getString(R.string.bank_product_subscription_openaccount_tip,bankName);
            view.showDialog("温馨提示", message, view.getActivityContext().getString(R.string.dialog_i_know),null,null,null);
            return;
        }
        if (!TradeAccountUtils.isRiskAssessmentValid()){
            String message = view.getActivityContext().getString(R.string.trade_risk_alert_info);
            view.showDialog("风险测评过期提醒", message,"进行测评","继续交易", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The web assessment opens a page with the configured URL; otherwise a native
                    // screen is opened by id.
                    if (CommonUtils.useWebRiskAssessment()) {
                        Intent switchToActivity = new Intent();
                        switchToActivity.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                        switchToActivity.putExtra("activity_title_key", "云帆掌厅");
                        ActivityRouter.openActivityChecked(view.getActivityContext(), "1-826", switchToActivity);
                    } else {
                        ActivityRouter.openActivityById(view.getActivityContext(), "1-21-4-27-1");
                    }

                    dialog.dismiss();
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    runEligibilityCheck();
                    dialog.dismiss();
                }
            }
            );
            return;
        }

        runEligibilityCheck();
    }

    /**
     * Returns true only when product and account are known and the amount is positive; otherwise
     * it repairs state instead. For example, with a product found but the account answer still
     * pending, a tap on submit re-sends the account query and does nothing else. An unparsable
     * amount counts as 0.0.
     */
    boolean checkAmount(String money){
        double mAmount = ParseUtils.parseDouble(money,0.0);

        if(CommonUtils.isEmpty(productNo)){
            queryCode(productCode);
        }else if(openAccountId == null){
            queryProductInfo(productNo);
        }else if(mAmount <= 0){
            view.showToast(view.getActivityContext().getString(R.string.hs_otc_purchase_money_not_zero));
        }else{
            return true;
        }
        return false;
    }

    /**
     * Feeds the product into the eligibility process. Only its continue callback goes on, to the
     * contract check, and a pass there shows the confirm dialog.
     */
    void runEligibilityCheck(){
        MatchResult result = new MatchResult(
                false, 2, productCode, productNo);
        ContinueEntruest continueEntruest = new ContinueEntruest() {
            @Override
            public void goEntruest() {
                // The contract checker is created once and reused, and it is re-initialised with
                // the current product on every pass.
                if (etcContractChecker==null) {
                    etcContractChecker =
                            new OTCContractPresenter((AbstractTradeActivity) view.getActivityContext(), new OTCEtcContractInterface() {
                                @Override
                                public void verifyRiskMatchingPass() {
                                    if (view.isActive())
                                        view.showEntrustConfirmDialog(productCode, productName, amount);
                                }

                                @Override
                                public void verifyEtcContractPass() {
                                    // A contract pass leads to the same confirm dialog as a
                                    // risk-match pass.
                                    if (etcContractChecker != null) {
                                        verifyRiskMatchingPass();
                                    }
                                }

                                @Override
                                public void verifyEtcContractSign() {

                                }

                                @Override
                                public void verifyEtcContractSign(String s) {

                                }

                                @Override
                                public void verifyPromptInfor(String s) {

                                }

                            });
                }
                etcContractChecker.initData(productCode, productNo,
                        profitRate, incomeRate, dueDate, productType);
            }

            @Override
            public void cancleElig() {
            }
        };
        StockEligPrincipleProcessFactory.create(view.getActivityContext(),continueEntruest).start(result);
    }

    @Override
    public void sendEntrustPacket() {
        // Called from the confirm dialog; it uses the amount stored by submit and the product from
        // the last search.
        OTCRequestFactoryNew.requestProductEntrustment(productCode,productNo,amount, responseHandler);
    }

    @Override
    public void forwardBankTransfer(){
        Intent intent = new Intent();
        intent.putExtra("tradeType", 1);
        intent.putExtra("next_activity_id", "1-21-6-1");
        ActivityRouter.openActivity(view.getActivityContext(), "1-21-6-1", intent);
    }

    public void cancelPendingCallbacks() {
        // Called from onPause; it drops queued responses so they do not reach the view while the
        // page is paused.
        responseHandler.removeCallbacksAndMessages(null);
    }
}
