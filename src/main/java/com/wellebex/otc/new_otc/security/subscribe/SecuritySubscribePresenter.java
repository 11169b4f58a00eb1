/*
 * Drives a product subscription screen. init reads the branch flag, requests the fund balance and
 * loads a product list, and queryCode looks up one product and fills the product fields. submit
 * checks the amount, may run an eligibility flow and contract or double-record checks, and then
 * has the view show a confirm dialog. Replies come back either through per-call model callbacks or
 * through the shared networkHandler, which sends balance replies to the view and every other reply
 * to handleSusIdResult. The product fields filled by handleProductInfo are shared state that the
 * eligibility, verification and order-sending steps read later, so a lookup has to succeed before
 * submit is useful.
 */
package com.wellebex.otc.new_otc.security.subscribe;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.obrito.record.DoubleRecordManager;
import com.obrito.record.bean.DoubleRecordReq;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade3.AllotQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.security.OTCModel;
import com.wellebex.otc.sx.OpenAccountHelper;
import com.wellebex.otc.utils.OTCContractPresenter;
import com.wellebex.otc.utils.OTCEtcContractInterface;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecuritySubscribePresenter implements SecuritySubscribeContract.Presenter {

    /**
     * Every UI update goes through this view and is mostly guarded by isActive(), because replies
     * can arrive after the screen has stopped being active.
     */
    protected SecuritySubscribeContract.View view;
    /**
     * Created on the first non-trust eligibility pass and then reused; its callbacks read the
     * presenter's product fields at the time they fire, not when it was created.
     */
    private OTCContractPresenter verifyHelper;
    /**
     * Built anew by each checkEligibility call; questionnaireForCb9Back and qualifiedInvestorBack
     * dereference it with no null check, so they rely on checkEligibility having run first.
     */
    private OpenAccountHelper eligFlow;
    protected OTCModel model;

    /**
     * Product fields start empty, are filled by a matching handleProductInfo reply and are cleared
     * by resetCode.
     */
    protected String prodName = "";
    protected String prodCode = "";
    protected String prodNo = "";
    protected String prodCategory = "";
    protected String prodSubType = "";
    protected String prodMarket = "";
    protected String prodCodeType = "";
    protected String prodTerm = "";
    protected String prodSerial = "";
    /**
     * Holds the product begin date, which checkEligibility passes to the verifier as its sign
     * date.
     */
    protected String subscribeCode = "";
    protected String agencyNo = "";
    protected String transAccount = "";

    /**
     * Organ flag of the current session, read in init; when it is non-blank and not "0",
     * handleProductInfo takes the min and max amounts from different reply columns.
     */
    protected String branchCode;

    /**
     * Last amount passed to submit; the later confirm dialogs and sendEntrustPacket all use this
     * stored value.
     */
    protected String amount = "";

    /**
     * Product list reply kept after filtering; listItemClick later reads rows from it by position.
     */
    protected ColumnIndexBusiness queryResult;
    /**
     * A reply counts as an error when its error info is non-blank, or its error number is
     * non-blank and not "0"; for example errorNo "0" with empty info takes the success branch.
     */
    protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = INetworkEvent.class.cast(msg.obj);

            if (!CommonUtils.isBlank(event.getErrorInfo())
                    || (!CommonUtils.isBlank(event.getErrorNo()) && !"0".equals(event.getErrorNo()))){
                //出现错误
                if (!view.isActive()) {
                    return;
                }
                view.showResultDialog(false, event.getErrorInfo());
            } else {

                // 资金余额查询结果
                if (event.getFunctionId() == 405) {
                    FundBalanceQuery bQuery = new FundBalanceQuery(event.getMessageBody());
                    // The balance is shown only when the reply has at least one row.
                    if ((bQuery.getRowCount() > 0) && view.isActive()) {
                        view.showEnable(bQuery.getEnableBalance());
                    }
                } else {
                    handleSusIdResult(event);
                }

            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * The presenter registers itself on the view at construction, so the view must accept
     * setPresenter at this point.
     */
    public SecuritySubscribePresenter(SecuritySubscribeContract.View view) {
        this.model = new OTCModel();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * branchCode is read here, so it is set before any product lookup that handleProductInfo later
     * handles.
     */
    @Override
    public void init() {
        branchCode = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOrganFlag();
        //查询资金余额
        TradeRequests.queryFundBalance(String.valueOf(0), networkHandler);
        //加载产品代码下拉框数据
        loadProducts("2");
    }

    /**
     * Puts the given code into the view first and then runs the normal init.
     */
    @Override
    public void init(String prodCode) {
        view.setCode(prodCode);
        init();
    }

    @Override
    public void queryCode(String code) {
        // Stored before the request so handleProductInfo can check that the reply is for this
        // code.
        this.prodCode = code;
        model.submitByCode(code, new OTCModel.OTC10400Callback() {
            @Override
            public void onSuccess(INetworkEvent event) {
                handleProductInfo(event);
            }

            @Override
            public void onError(String errMsg) {
                if (!view.isActive()) {
                    return;
                }
                view.showResultDialog(false, errMsg);
            }

        });
    }

    /**
     * subscribeCode, agencyNo, transAccount and amount are not cleared here and keep their old
     * values until a later successful lookup overwrites them.
     */
    @Override
    public void resetCode() {
        prodName = "";
        prodCode = "";
        prodNo = "";
        prodCategory = "";
        prodSubType = "";
        prodMarket = "";
        prodCodeType = "";
        prodTerm = "";
        prodSerial = "";
    }

    /**
     * Loads only when getListVisibility returns 0; any other value skips the request.
     */
    public void loadProducts(String tag) {
        // 列表不可见时不加载
        if (view.getListVisibility() != 0) {
            return;
        }

        model.queryByCode(tag, new OTCModel.OTC10400Callback() {
            @Override
            public void onSuccess(INetworkEvent event) {
                queryResult = new ColumnIndexBusiness(event.getMessageBody());
                // Filtering runs before the titles are built, so removed rows never reach the
                // list.
                filterProductList();
                List<Integer> codeIndexs = new ArrayList<>(8);
                List<String> list;
                if (queryResult != null) {
                    if (queryResult.getRowCount() < 0) {
                        if (view.isActive()) {
                            view.showToast(view.getActivityContext().getString(R.string.hs_otc_no_title));
                        }
                        return;
                    }
                    // Collects the second-row title of each filled column, skipping null titles
                    // and stopping at eight; codeIndexs keeps each title's column index at the
                    // same position. For example, columns [1,3,4] with column 3 untitled give two
                    // titles and indexes [1,4].
                    int[] filledRow2Columns = queryResult.getFilledRow2Columns();
                    if (filledRow2Columns != null) {
                        list = new ArrayList<>(8);

                        for (int i : filledRow2Columns) {
                            String title = queryResult.getSecondRowValue(i);
                            if (title != null) {
                                list.add(title.trim());
                                codeIndexs.add(i);
                                if (list.size() >= 8) {
                                    break;
                                }
                            }
                        }
                    } else {
                        if (view.isActive()) {
                            view.showToast(view.getActivityContext().getString(R.string.hs_otc_title_info_return_err));
                        }
                        return;
                    }
                } else return;

                if (view.isActive()) {
                    view.refreshList(list, queryResult, codeIndexs);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (!view.isActive()) {
                    return;
                }
                view.showResultDialog(false, errMsg);
            }
        });
    }

    /**
     * The clicked position is used directly as a row index into queryResult, and that row's
     * prod_code is put into the view.
     */
    @Override
    public void listItemClick(int position) {
        if (queryResult == null || !view.isActive()) {
            return;
        }
        queryResult.setIndex(position);
        String prodCode = queryResult.getString("prod_code");
        view.setCode(prodCode);
    }

    @Override
    public void queryEnable() {
        //查询资金余额
        TradeRequests.queryFundBalance(String.valueOf(0), networkHandler);
    }

    /**
     * The full eligibility flow runs only when isConfigValueEmptyC() is true; otherwise the
     * confirm dialog opens as soon as the amount is valid.
     */
    @Override
    public void submit(String amount) {
        this.amount = amount;

        if (!checkAmount(this.amount)) {
            return;
        }

        if (CommonUtils.isConfigValueEmptyC()) {
            checkEligibility();
        } else {
            //直接显示弹窗
            view.showEntrustConfirmDialog(prodCode, prodName, this.amount);
        }
    }

    /**
     * goEntruest runs once the eligibility process lets the order go on. Trust products then go to
     * double recording, and others go to contract verification, whose risk-match pass shows the
     * confirm dialog. cancleElig does nothing.
     */
    public void checkEligibility() {
        ContinueEntruest callBack = new ContinueEntruest() {
            @Override
            public void cancleElig() {
            }
            @Override
            public void goEntruest() {
                if (isTrustsProduct()) {
                    // 信托产品先进行双录
                    openDoubleRecord2();
                } else {
                    if (verifyHelper == null) {
                        verifyHelper = new OTCContractPresenter((AbstractTradeActivity) view.getActivityContext(),
                                new OTCEtcContractInterface() {
                                    @Override
                                    public void verifyPromptInfor(String contractCode) {
                                    }

                                    @Override
                                    public void verifyRiskMatchingPass() {
                                        if (view.isActive()) {
                                            view.showEntrustConfirmDialog(prodCode, prodName, amount);
                                        }
                                    }

                                    @Override
                                    public void verifyEtcContractSign(String contractCode) {
                                    }

                                    // A passed contract check goes on to the same step as a passed
                                    // risk match.
                                    @Override
                                    public void verifyEtcContractPass() {
                                        if (verifyHelper != null) {
                                            verifyRiskMatchingPass();
                                        }
                                    }

                                    @Override
                                    public void verifyEtcContractSign() {
                                    }
                                });
                    }

                    // These setters run on every pass before initData, so a reused verifier gets
                    // the current product's values.
                    verifyHelper.setRiskLevel(prodCodeType);
                    verifyHelper.setSignDate(subscribeCode);
                    verifyHelper.setTransAccount(transAccount);
                    verifyHelper.setAgencyNo(agencyNo);
                    verifyHelper.initData(prodCode, prodNo, prodCategory,
                            prodSubType, prodTerm, prodMarket);
                }
            }
        };

        StockEligPrincipleProcessSerevice processService
                = StockEligPrincipleProcessFactory.create(view.getActivityContext(), callBack);
        // The qualified code is set before startOpenAccount so the flow can use it from the start.
        eligFlow = new OpenAccountHelper(view.getActivityContext(),prodCode,prodNo,prodSerial,processService);
        eligFlow.setQualifiedCode(prodCodeType);
        eligFlow.startOpenAccount();
    }

    // 判断是否为信托产品
    private boolean isTrustsProduct() {
        return Arrays.asList(ConfigManager2.getInstance().getPreferences().
                getString("trusts_prod_ta").split(",")).contains(prodNo) && "x".equals(prodCodeType);
    }

    // 开启双录，成功后显示委托确认弹窗
    private void openDoubleRecord2() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        String api_base = "https://record.example";
        DoubleRecordManager.getInstance().setUrl(api_base);
        DoubleRecordReq doubleRecordReq = new DoubleRecordReq();
        doubleRecordReq.setUsername(clientSession.getFundAccount());
        doubleRecordReq.setPassword(clientSession.getPassword());
        doubleRecordReq.setProdCode(this.prodCode);
        doubleRecordReq.setProdNo(this.prodNo);
        doubleRecordReq.setApiBase(api_base + "/pdr");
        DoubleRecordManager.getInstance().openDoubleRecord(view.getActivityContext(),
                doubleRecordReq, new DoubleRecordManager.ResultDoubleRecordListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 200) {
                            if (view.isActive()) {
                                view.showEntrustConfirmDialog(prodCode, prodName, amount);
                            }
                        }

                    }
                });
    }

    /**
     * Text that does not parse falls back to 0, so "", "abc", "0" and "-5" are all rejected with a
     * toast.
     */
    protected boolean checkAmount(String amount) {
        if (ParseUtils.parseDouble(amount, 0) <= 0) {
            view.showToast(view.getActivityContext().getString(R.string.hs_otc_subscribe_money_more_zero));
            return false;
        }
        return true;
    }

    //问卷回调
    @Override
    public void questionnaireForCb9Back() {
        eligFlow.startQuery();
    }

    //投资者认定
    @Override
    public void qualifiedInvestorBack() {
        eligFlow.onQualifiedInvestorFinish();
    }

    /**
     * Does nothing when no verifier has been created yet; the same holds for riskProclaimBack.
     */
    @Override
    public void signedRevealBook() {
        if (verifyHelper != null) {
            verifyHelper.queryProdAgreement();
        }
    }

    @Override
    public void riskProclaimBack() {
        if (verifyHelper != null) {
            verifyHelper.sendSignRequest();
        }
    }

    /**
     * The same route id is both put as an extra and used to open the screen, with tradeType 1.
     */
    @Override
    public void forwardBankTransfer() {
        Intent intent = new Intent();
        intent.putExtra("tradeType", 1);
        intent.putExtra("next_activity_id", "1-21-6-1");
        ActivityRouter.openActivity(view.getActivityContext(),
                "1-21-6-1", intent);
    }

    /**
     * Uses the stored product and amount; the reply arrives on networkHandler and is shown by
     * handleSusIdResult.
     */
    @Override
    public void sendEntrustPacket() {
        TradeRequests.sendOtc(prodCode, prodNo, amount, getRiskDisclosureText(), networkHandler, null);
    }

    /**
     * Returns a non-empty text only for prodCodeType "r" when the switch preference contains
     * "checkCounterNumber=1" and the template is non-empty; the template's "{pro_code}" is
     * replaced by prodCode.
     */
    public String getRiskDisclosureText() {
        String display = "";
        //投资者保护信息
        String confirmFlag = ConfigManager2.getInstance().getPreferences().getString("pension_fund_logic_switch");
        if ("r".equals(prodCodeType) && !TextUtils.isEmpty(confirmFlag) && confirmFlag.contains("checkCounterNumber=1")) {
            String key = "appropriateness_principle_risk_disclosure_confirm";
            String riskInfo = ConfigManager2.getInstance().getPreferences().getString(key);
            if (!TextUtils.isEmpty(riskInfo))
                display = riskInfo.replace("{pro_code}", prodCode);
        }
        return display;
    }

    protected void handleProductInfo(INetworkEvent event) {

        ProdInfoQuery productInfo = new ProdInfoQuery(event.getMessageBody());

        // Accepted only with exactly one row whose code equals prodCode, so a reply for an earlier
        // code resets the fields and reports the product as not found.
        if (productInfo.getRowCount() == 1 && prodCode.equals(productInfo.getProdCode())) {

            // Reply columns map onto fields under other names, for example prodCategory from the
            // e-contract flag and prodTerm from the risk level; these are the values given to the
            // verifier and the eligibility flow.
            prodName = productInfo.getProdName();
            prodNo = productInfo.getProdtaNo();
            prodCategory = productInfo.getEcontractFlag();
            prodSubType = productInfo.getEcontractContent();
            prodMarket = productInfo.getProdType();
            prodTerm = productInfo.getProdriskLevel();
            prodSerial = productInfo.getProdcompanyName();
            prodCodeType = productInfo.getString("prodcode_type");
            subscribeCode = productInfo.getProdBeginDate();
            agencyNo = productInfo.getString("agency_no");
            transAccount = productInfo.getString("trans_account");

            // The end date is parsed as yyyyMMdd. A date before 20990101 is reformatted with
            // literal separator characters, while a later date or a parse failure becomes empty;
            // for example "20991231" gives "".
            String strDate = productInfo.getProdEndDate();
            if (!CommonUtils.isBlank(strDate)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    Date endDate = sdf.parse(strDate);
                    Date k = sdf.parse("20990101");
                    if (endDate.before(k)) {
                        strDate = new SimpleDateFormat("yyyy"
                                + "\u5e74" + "MM" + "\u6708" + "dd" + "\u65e5"
                                , Locale.CHINA).format(endDate);
                    } else {
                        strDate = "";
                    }
                } catch (ParseException e) {
                    LogUtils2.error(e.getMessage());
                    strDate = "";
                }
            }

            // The ratio is multiplied by 100 and shown with two decimals and a percent sign, so
            // "0.0425" becomes 4.25 and then "4.25%"; zero or negative values give an empty text.
            String expectedIncome = productInfo.getProdpreRatio().trim();
            if (!CommonUtils.isBlank(expectedIncome)) {
                double income = Double.parseDouble(expectedIncome) * 100;
                if (income > 0) {
                    expectedIncome = BigDecimalFormat.formatTwoDecimals(income) + "%";
                } else {
                    expectedIncome = "";
                }
            }

            String minAmountText = productInfo.getOpenShare();
            String maxAmount = productInfo.getAllotLimitshare();

            // A non-default branch takes the minimum size and the organisation append balance in
            // place of the open share and allot limit.
            if (!CommonUtils.isBlank(branchCode) && !"0".equals(branchCode)) {
                minAmountText = productInfo.getMinsize();
                maxAmount = productInfo.getOrgAppendBalance();
            }

            if (view.isActive()) {
                view.showProductInfo(prodName, prodCode, minAmountText, maxAmount, strDate, expectedIncome);
            }
        } else {
            resetCode();
            if (view.isActive()) {
                view.showResultDialog(false, view.getActivityContext().getString(R.string.hs_otc_this_prod_code_not_find));
            }
        }
    }

    /**
     * Only function id 10411 replies that carry a serial number produce the success dialog, with
     * the serial appended to the message.
     */
    protected void handleSusIdResult(INetworkEvent event) {
        if (event.getFunctionId() == 10411) {
            AllotQuery allotQuery = new AllotQuery(event.getMessageBody());
            if (!CommonUtils.isBlank(allotQuery.getSerialNo()) && view.isActive()) {
                view.showResultDialog(true, view.getActivityContext().getString(R.string.hs_otc_commend_sus_id) + allotQuery.getSerialNo());
            }
        }
    }

    /**
     * Runs under the same isConfigValueEmptyC() condition that turns on the eligibility flow in
     * submit.
     */
    protected void filterProductList(){
        if (!CommonUtils.isConfigValueEmptyC()) {
            return;
        }
        // 过滤 prodcode_type 为 m 的产品
        for (int i = 0; i < queryResult.getRowCount(); i++) {
            queryResult.setIndex(i);
            String productOldType = queryResult.getString("prodcode_type");
            if ("m".equals(productOldType)){
                //删除这条记录
                queryResult.deleteRow(i);
                // Deleting shifts the next row into index i, so i is stepped back to check that
                // row; for example rows [m,m,a] delete both m rows and keep a.
                i--;
            }

        }
    }

    /**
     * A null token removes every pending callback and message, so replies queued after teardown
     * are not handled.
     */
    public void clearHandler() {
        networkHandler.removeCallbacksAndMessages(null);
    }

}
