/*
 * Drives the OTC product redemption screen. Requests go out through TradeRequests with one shared
 * handler, and each reply is routed by its function id into view updates. Setting a code fetches
 * product info (10400), which fills the product fields that submit and sendEntrustPacket later use
 * for the redemption order (10413). Replies with id 10451 serve two queries: the holdings list,
 * matched by the stored request id, and the available amount for one code. Error replies end in a
 * failure dialog, and the handler skips every view call while view.isActive() is false.
 */
package com.wellebex.otc.new_otc.security.redeem;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.AmountRequest;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.log.LogUtils;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 管理者，用来进行事件处理并影响界面显示
 */
public class SecurityRedeemPresenter implements SecurityRedeemContract.Presenter {

    /**
     * Set once in the constructor, which also registers this presenter with the view, so the two
     * refer to each other.
     */
    private SecurityRedeemContract.View view;

    /**
     * The product fields are filled only by a one-row product info reply and cleared by resetCode.
     * sendEntrustPacket reads whatever they hold at the time it runs.
     */
    private String productName = "";
    private String productCode = "";
    private String productType = "";//产品类别，对于赎回与部分,是委托参数字段
    private String prodcodeType = "";//产品类型，r代表养老金
    /**
     * Stored by submit and read by sendEntrustPacket after the user confirms. resetCode does not
     * clear it.
     */
    private String amount = "";

    /**
     * Last holdings list reply. listItemClick moves its row cursor to read a code.
     */
    private ColumnIndexBusiness queryResult;
    /**
     * Column indexes kept in step with the titles, position by position. The same list object is
     * cleared and refilled on each list reply.
     */
    private List<Integer> resultIndexes;

    /**
     * -1 means no list query is pending. Any 10451 reply whose event id differs from this value is
     * read as an available-amount reply.
     */
    private int requestId = -1;

    public SecurityRedeemPresenter(SecurityRedeemContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void init() {
        // Only the holdings list is queried here. When the list is hidden, nothing is sent.
        queryProductList();
    }

    @Override
    public void init(String code) {
        view.setCode(code);
        init();
    }

    @Override
    public void queryCode(String code) {
        TradeRequests.openOtcRequest(code, networkHandler, false);
    }

    @Override
    public void resetCode() {
        productName = "";
        productCode = "";
        productType = "";//产品类别，对于赎回与部分,是委托参数字段
        prodcodeType = "";
    }

    private void queryProductList() {

        // When the list is not visible no query is sent, and requestId keeps its old value.
        if (view.getListVisibility() != View.VISIBLE) {
            return;
        }
        CurrentHoldingQuery currentHoldingQuery = new CurrentHoldingQuery();
        // The returned id is kept so the handler can tell this reply apart from other 10451
        // replies.
        requestId = TradeRequests.sendDecorated(currentHoldingQuery, networkHandler, true);

    }

    @Override
    public void listItemClick(int position) {
        // Taps that come before any list reply are ignored.
        if (queryResult == null) {
            return;
        }
        // The tapped position moves queryResult's cursor before prod_code is read from that row.
        // The code is then handed back to the view.
        queryResult.setIndex(position);
        String code = queryResult.getString("prod_code");
        view.setCode(code);
    }

    private NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {

            // Messages whose obj is not an INetworkEvent are dropped silently.
            if (msg == null || msg.obj == null
                    || !(msg.obj instanceof INetworkEvent)) {
                return;
            }

            INetworkEvent event = INetworkEvent.class.cast(msg.obj);

            // A reply counts as an error if errorInfo is non-blank, or if errorNo is non-blank and
            // not "0". For example, errorNo "0" with blank info passes, while a non-zero errorNo
            // with blank info shows a failure dialog with blank text.
            if (!CommonUtils.isBlank(event.getErrorInfo()) || (!CommonUtils.isBlank(event.getErrorNo())
                    && !"0".equals(event.getErrorNo()))) {
                if (!view.isActive()) {
                    return;
                }
                view.showResultDialog(false, event.getErrorInfo());
                return;
            }

            switch (event.getFunctionId()) {
                case 10413://赎回
                    AmountRequest amountRequest = new AmountRequest(event.getMessageBody());
                    // A success dialog, with the serial number appended to the message, appears
                    // only when the reply carries a serial number. Otherwise nothing is shown.
                    if (!CommonUtils.isBlank(amountRequest.getSerialNo())) {
                        if (view.isActive()) {
                            view.showResultDialog(true, view.getActivityContext().getString(R.string.hs_otc_commend_sus_id)
                                    + amountRequest.getSerialNo());
                        }
                    }
                    break;

                case 10400://产品信息查询
                    ProdInfoQuery prodInfoQuery = new ProdInfoQuery(event.getMessageBody());
                    // Exactly one row is accepted. Zero or several rows clear the product fields
                    // and show a not-found toast.
                    if (prodInfoQuery.getRowCount() == 1) {
                        productName = prodInfoQuery.getProdName();
                        productCode = prodInfoQuery.getProdCode();
                        // productType takes the getProdtaNo() value, which sendEntrustPacket sends
                        // as the product type argument.
                        productType = prodInfoQuery.getProdtaNo();
                        prodcodeType = prodInfoQuery.getString("prodcode_type");
                        String prodEndDate = prodInfoQuery.getProdEndDate();
                        // The end date is reformatted into the Chinese year-month-day pattern only
                        // when it parses and falls before the cutoff in the check. A later date
                        // shows as blank.
                        if (!CommonUtils.isBlank(prodEndDate)) {
                            try {
                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd",
                                        Locale.CHINA);
                                SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日",
                                        Locale.CHINA);
                                Date date = df.parse(prodEndDate);
                                // 到期日期大于20990101无效
                                if (date.before(df.parse("20990101"))) {
                                    prodEndDate = df2.format(date);
                                } else {
                                    prodEndDate = "";
                                }
                            } catch (ParseException e) {
                                // An unparseable end date is logged and shown as blank.
                                LogUtils.error(e.getMessage());
                                prodEndDate = "";
                            }
                        }

                        String prodpreRatio = prodInfoQuery.getProdpreRatio().trim();
                        if (!CommonUtils.isBlank(prodpreRatio)) {
                            // The ratio is treated as a fraction. For example, 0.035 becomes 3.5
                            // and is then shown as "3.50%" with two decimals. Zero or a negative
                            // value shows as blank.
                            double v = Double.parseDouble(prodpreRatio) * 100;
                            if (v > 0) {
                                prodpreRatio = BigDecimalFormat.formatTwoDecimals(v) + "%";
                            } else {
                                prodpreRatio = "";
                            }
                        }

                        if (view.isActive()) {
                            view.showProductInfo(productName, productCode, prodEndDate, prodpreRatio);
                        }
                    } else {
                        resetCode();
                        if (view.isActive()) {
                            view.showToast(view.getActivityContext().getString(R.string.hs_otc_this_prod_code_not_find));
                        }
                    }
                    break;

                case 10451:
                    // Matches the pending holdings list query sent by queryProductList.
                    if (event.getEventId() == requestId) {
                        queryResult = new ColumnIndexBusiness(event.getMessageBody());

                        if (resultIndexes == null) {
                            resultIndexes = new ArrayList<>(8);
                        }

                        if (queryResult != null) {
                            // A negative row count is treated as a missing title row. The method
                            // returns before requestId is reset.
                            if (queryResult.getRowCount() < 0) {
                                if (view.isActive()) {
                                    view.showToast(view.getActivityContext().getString(R.string.hs_otc_no_title));
                                }
                                return;
                            }
                            // Each index's title is read with getSecondRowValue. Null titles are
                            // skipped, kept titles are trimmed, and the loop stops at eight. For
                            // example, ten usable columns keep only the first eight.
                            int[] indexes = queryResult.getFilledRow2Columns();

                            if (indexes != null) {
                                // Cleared so that indexes from an earlier reply do not pile up
                                // alongside the new titles.
                                resultIndexes.clear();
                                List<String> titles = new ArrayList<>(8);
                                for (int i : indexes) {
                                    String title = queryResult.getSecondRowValue(i);

                                    if (title != null) {
                                        titles.add(title.trim());
                                        resultIndexes.add(i);
                                    } else {
                                        continue;
                                    }

                                    if (titles.size() >= 8) {
                                        break;
                                    }
                                }
                                if (view.isActive()) {
                                    view.refreshList(titles, queryResult, resultIndexes);
                                }
                            } else {
                                if (view.isActive()) {
                                    view.showToast(view.getActivityContext().getString(R.string.hs_otc_title_info_return_err));
                                }
                            }
                        }
                        // Reset so that later 10451 replies fall into the available-amount branch.
                        requestId = -1;
                    } else {
                        // Any other 10451 reply is read as the holding of a single code.
                        CurrentHoldingQuery currentQuery = new CurrentHoldingQuery(event.getMessageBody());
                        if (currentQuery.getRowCount() == 1) {
                            String enableAmount;
                            // A blank enable amount shows as "0". A reply with any row count other
                            // than one shows "--".
                            if (CommonUtils.isBlank(currentQuery.getEnableAmount())) {
                                enableAmount = "0";
                            } else {
                                enableAmount = currentQuery.getEnableAmount();
                            }
                            if (view.isActive()) {
                                view.showEnable(enableAmount);
                            }
                        } else {
                            if (view.isActive()) {
                                view.showEnable("--");
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void errorResult() {
        }
    };

    @Override
    public void queryEnable(String code) {
        TradeRequests.sendOtcQuery(code, networkHandler);
    }

    @Override
    public void submit(String amount) {
        this.amount = amount;
        // Nothing is sent yet. The order goes out only when the view's confirm dialog calls
        // sendEntrustPacket.
        view.showEntrustConfirmDialog(productCode, productName, amount);
    }

    @Override
    public void sendEntrustPacket() {
        // Uses the code and type from the last product info reply and the amount from the last
        // submit. If resetCode ran in between, the code and type are empty strings.
        TradeRequests.sendOtcStatus(productCode, productType, amount, getRiskDisclosureText(), networkHandler);
    }

    /** 获取风险警示风险提示的一些内容
     */
    public String getRiskDisclosureText(){
        //如果配置开启了适当性风险匹配校验，且prodcode_type等于r，需要在组包的时候加入风险警示（模版在 appropriateness_principle_risk_disclosure_confirm）
        //r代表养老金
        String pensionLogicSwitch = ConfigManager2.getInstance().getPreferences().getString("pension_fund_logic_switch");
        // Stays empty unless all three checks below pass.
        String riskDisclosureText="";
        if ("r".equals(prodcodeType) && !TextUtils.isEmpty(pensionLogicSwitch) && pensionLogicSwitch.contains("checkCounterNumber=1")){
            String disclosureText = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_risk_disclosure_confirm");
            if (!TextUtils.isEmpty(disclosureText)){
                // Every "{pro_code}" in the template is replaced with the current product code. A
                // template without the placeholder passes through unchanged, and a missing
                // template leaves the text empty.
                riskDisclosureText = disclosureText.replace("{pro_code}",productCode);
            }
        }
        return riskDisclosureText;
    }

    public void release() {
        // A null token removes every message and callback still queued on the handler, so replies
        // already queued are not processed after release.
        networkHandler.removeCallbacksAndMessages(null);
    }

}
