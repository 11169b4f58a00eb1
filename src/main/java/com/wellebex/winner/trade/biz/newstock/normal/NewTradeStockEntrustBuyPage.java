/*
 * Buy-side order entry page built on the shared new-stock entrust page. doSubmit validates the
 * form and starts the eligibility process. continueEntrust optionally shows a structured-fund
 * warning, then refreshIfExpired builds the order packet for the account type and shows it for
 * confirmation. applyPrice sends an enable-amount query; handleOtherEvent reads its function 301
 * reply, which stores alertInfo and the stock plate that refreshIfExpired reads later. Replies 262
 * and 264 finish a held order by passing pendingRequest to the parent's submitOrder, or re-enable
 * the entrust button and show the error.
 */
package com.wellebex.winner.trade.biz.newstock.normal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.EntrustConfirmRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.BatchResultRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.LoginRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.newstock.base.AbstractNewTradeStockEntrustPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 买入交易界面
 */
@SuppressLint("ViewConstructor")
public class NewTradeStockEntrustBuyPage extends AbstractNewTradeStockEntrustPage {
    //委托确认前的提示信息
    private String alertInfo;

    public NewTradeStockEntrustBuyPage(Context context,
                                       TabViewPagerController tabViewPagerController) {
        super(context, tabViewPagerController);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Marks this page as the buy direction; the packets built below also send "1" as
        // entrust_bs.
        entrustBsType = "1";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics page-start event is reported only for account type one.
        if (TradeAccountUtils.isAccountTypeOne()) {
            HsStatisticManager.getInstance().onPageStart(getContext(), "1-21-4-1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The matching page-end event needs the session to still be logged in, so leaving the page
        // after a logout reports no end event.
        if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && TradeAccountUtils.isAccountTypeOne()) {
            HsStatisticManager.getInstance().onPageEnd(getContext(), "1-21-4-1");
        }
    }

    @Override
    public boolean isCdrEnabled() {
        // CDR trading counts as enabled only when the stored preference is exactly "0"; any other
        // value disables it.
        String isSupportConf = ConfigManager2.getInstance().getPreferences().getString("is_support_cdr_trade");
        return isSupportConf.equals("0");
    }

    @Override
    protected void doSubmit() {
        // Nothing is sent when validation fails; the entrust view is relied on to show the reason.
        if (entrustView.validate()) {
            String exchangeType = entrustView.getExchangeType();
            String stockAccount = entrustView.getStockAccount();
            String entrustProp = entrustView.getEntrustProp();
            String stockCode = entrustView.getCode();
            // The eligibility check receives the code, market, shareholder account and entrust
            // property currently in the form.
            MatchResult matchResult = new MatchResult(true, stockCode, exchangeType, stockAccount, entrustProp);
            // A type-1 account uses business kind "0224"; every other account type uses "0226".
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1) {
                eligProcess.setEnEligBusiKind("0224");
            } else {
                eligProcess.setEnEligBusiKind("0226");
            }
            eligProcess.start(matchResult);
        }
    }

    @Override
    public void continueEntrust() {
        // When the fund classification needs a warning, the configured message is shown, or the
        // built-in string if none is configured. Each "####" in a configured message is replaced
        // with the current stock code.
        if (entrustView.isWarningFundClassification()) {
            String message = ConfigManager2.getInstance().getPreferences().getString("structured_fund_warning_message");
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.warning_message);
            } else {
                if (message.contains("####")) {
                    message = message.replace("####", currentStock.getCode());
                }
            }
            // Only the OK button's listener continues to refreshIfExpired, so the order goes no
            // further until it is pressed.
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    hostContext).create();
            View view = DialogHelper.buildContentDialogView(hostContext, alertDialog, R.layout.common_warning_dialog,
                    null, message, false);
            View ok = view.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshIfExpired();
                    alertDialog.dismiss();
                }
            });
        } else {
            // Without a fund warning, the order proceeds straight to packet assembly.
            refreshIfExpired();
        }
    }

    /**
     * 组装买入委托请求，有提示信息时先弹出提示再确认。
     */
    private void refreshIfExpired() {
        // Declared final so the dialog listener below can submit the same packet later.
        final BizDataPacket request;
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

        // The confirm flag is added only when feature "1-27" is supported and the stock plate from
        // the last parseStockInfo is "Z" or "S". A stale plate from an earlier stock therefore
        // still counts if no newer reply had rows.
        int defaultFlag = 0;
        if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27")
                && ("Z".equals(stockPlate)
                || "S".equals(stockPlate))
                ) {
            defaultFlag = 1;
        }
        String entrustProp = entrustView.getEntrustProp();
        // Normal accounts send an EntrustOrder, type-3 accounts send an EntrustConfirmRequest, and
        // any other type passes a null packet to showSubmitConfirm.
        if (session.getAccountTypeValue().isNormalAccount()) {
            EntrustOrder entrustOrder = new EntrustOrder();
            entrustOrder.setExchangeType(entrustView
                    .getExchangeType());
            entrustOrder.setStockCode(entrustView
                    .getCode());
            entrustOrder.setEntrustAmount(entrustView.getAmount());
            entrustOrder.setEntrustPrice(entrustView.getPrice());
            entrustOrder.setEntrustBs("1");
            // registe_sure_flag is set only on the EntrustOrder path; the type-3 packet does not
            // carry it.
            entrustOrder.insertString("registe_sure_flag", "1");
            // A blank entrust property is sent as "0".
            if (entrustProp == null || "".equals(entrustProp)) {
                entrustOrder.setEntrustProp("0");
            } else {
                entrustOrder.setEntrustProp(entrustView
                        .getEntrustProp());
            }
            entrustOrder.setStockAccount(entrustView.getStockAccount());

            if (defaultFlag != 0) {
                entrustOrder.setConfirmFlag("1");
            }
            request = entrustOrder;
        } else if (session.getAccountTypeValue().getType() == 3) {
            EntrustConfirmRequest confirmRequest = new EntrustConfirmRequest();
            confirmRequest.setExchangeType(entrustView
                    .getExchangeType());
            confirmRequest.setStockCode(entrustView
                    .getCode());
            confirmRequest.setEntrustAmount(entrustView.getAmount());
            confirmRequest.setEntrustPrice(entrustView.getPrice());
            confirmRequest.setEntrustBs("1");
            if (entrustProp == null || "".equals(entrustProp)) {
                confirmRequest.setEntrustProp("0");
            } else {
                confirmRequest.setEntrustProp(entrustView
                        .getEntrustProp());
            }
            if (defaultFlag != 0) {
                confirmRequest.setConfirmFlag("1");
            }
            confirmRequest.setStockAccount(entrustView.getStockAccount());
            request = confirmRequest;
        } else {
            request = null;
        }
        // With no alert text, the confirmation opens at once. Otherwise the alert is shown first,
        // and the confirmation opens only when its button is clicked.
        if (CommonUtils.isBlank(alertInfo)) {
            showSubmitConfirm(request);
        } else {
            DialogHelper.showMessageWithListener(getContext(), alertInfo, new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    showSubmitConfirm(request);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void applyPrice(final String price) {
        // Without a current stock, no query is sent.
        if (currentStock == null) {
            return;
        }
        String stockAccount = entrustView.getStockAccount();
        // An empty shareholder account stops the query and only shows a toast.
        if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showShortToast((hostContext
                    .getString(R.string.hs_trade_gudong_account_unexist)));
            return;
        }
        String entrustProp = entrustView.getEntrustProp();
        String realPrice = price;
        // A limit order (blank property or flagZero) needs a numeric price, otherwise no query is
        // sent, and its property is normalised to flagZero. For any other property the query uses
        // price "1", except for isCode4358Info stocks, which keep the real price.
        if (CommonUtils.isBlank(entrustProp)
                || TradeConstants.flagZero.equals(entrustProp)) {
            // 验证价格
            if (CommonUtils.isBlank(price)
                    || !CommonUtils.isFloatString(price)) {
                return;
            }
            entrustProp = TradeConstants.flagZero.toString();
        } else {
            if (CommonUtils.isCode4358Info(currentStock)) {
                realPrice = price;
            } else {
                realPrice = "1";
            }
        }
        EnableAmountQuery2 req = new EnableAmountQuery2();
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Type-3 accounts route the query to sub-system 112.
        if (session != null && session.getAccountTypeValue().getType() == 3) {
            req.setSubSystemNo(112);
        }
        req.setStockAccount(stockAccount);
        req.setExchangeType(entrustView.getExchangeType());
        req.setStockCode(currentStock.getCode());
        req.setEntrustPrice(realPrice);
        req.setEntrustProp(entrustProp);
        req.setEntrustBs("1");
        // For type-one accounts, handleOtherEvent parses the function 301 reply as
        // EnableAmountQuery2.
        TradeRequests.sendDefault(req, networkHandler);
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        // A null event is reported as not handled. A missing session consumes the event without
        // doing anything.
        if (event == null) {
            return false;
        }
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session == null) {
            return true;
        }
        // A 301 reply is decoded by account type. In either case alert_info has every "#" turned
        // into a line break, so "a#b" becomes two lines. parseStockInfo runs before the amount is
        // shown, so the stock plate is ready for refreshIfExpired.
        if ((301 == event.getFunctionId()) && TradeAccountUtils.isAccountTypeOne()) {
            EnableAmountQuery2 request = new EnableAmountQuery2(event.getMessageBody());
            alertInfo = request.getString("alert_info");
            alertInfo = alertInfo.replace("#", "\n");
            parseStockInfo(request);
            handleAlertResponse(request);
            return true;
        } else if ((301 == event.getFunctionId()) && TradeAccountUtils.isAccountTypeThree()) {
            EntrustOrderRequest request = new EntrustOrderRequest(event.getMessageBody());
            alertInfo = request.getString("alert_info");
            alertInfo = alertInfo.replace("#", "\n");
            parseStockInfo(request);
            handleQuotaResponse(request);
            return true;
        } else if (262 == event.getFunctionId()) {
            BatchResultRequest request = new BatchResultRequest(event.getMessageBody());
            handleSecondaryCheck(request);
        } else if (264 == event.getFunctionId()) {
            LoginRequest request = new LoginRequest(event.getMessageBody());
            handleCancelCheck(request);
        }
        return false;
    }

    @Override
    protected void showEntrustDialog(String priceFiveUp, String priceFiveDown, String priceFourUp, String priceFourDown, String priceThree) {
        // The price is filled with the first candidate that parses above 0.00001. Blank, zero or
        // unparsable candidates parse to 0 and are skipped. With flagFour the order is five-up,
        // four-up, four-down, three; otherwise five-down is tried first. If none qualifies, the
        // price is left unchanged.
        try {
            float priceFiveUpValue = ParseUtils.parseFloat(priceFiveUp, 0F);
            float priceFiveDownValue = ParseUtils.parseFloat(priceFiveDown, 0F);
            float priceFourUpValue = ParseUtils.parseFloat(priceFourUp, 0F);
            float priceFourDownValue = ParseUtils.parseFloat(priceFourDown, 0F);
            float priceThreeValue = ParseUtils.parseFloat(priceThree, 0F);
            if (TradeConstants.flagFour.equals(entrustView.getEntrustProp())) {
                if (!CommonUtils.isBlank(priceFiveUp)
                        && priceFiveUpValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFiveUp);
                } else if (!CommonUtils.isBlank(priceFourUp)
                        && priceFourUpValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourUp);
                } else if (!CommonUtils.isBlank(priceFourDown)
                        && priceFourDownValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourDown);
                } else if (!CommonUtils.isBlank(priceThree)
                        && priceThreeValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceThree);
                }
            } else {
                if (!CommonUtils.isBlank(priceFiveDown)
                        && priceFiveDownValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFiveDown);
                } else if (!CommonUtils.isBlank(priceFourUp)
                        && priceFourUpValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourUp);
                } else if (!CommonUtils.isBlank(priceFourDown)
                        && priceFourDownValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourDown);
                } else if (!CommonUtils.isBlank(priceThree)
                        && priceThreeValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceThree);
                }
            }
        } catch (Exception e) {
            LogUtils2.log("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * Shows the enable amount from a type-one 301 reply, rounded down to whole lots.
     */
    private void handleAlertResponse(EnableAmountQuery2 request) {
        // 检查是否返回错误
        String errorNo = request.getErrorNo();
        // A non-blank error number other than "0" shows the error text, if any, and leaves the
        // enable amount untouched.
        if (!CommonUtils.isBlank(errorNo) && !"0".equals(errorNo)) {// 有错误
            if (!CommonUtils.isBlank(request.getErrorInfo())) {
                ToastUtil.showShortToast(request.getErrorInfo());
            }
        } else { // 成功
            // Worked example: an enable amount of 1250 with amount_per_hand 100 gives
            // (1250/100)*100 = 1200. A lot size that cannot be parsed counts as 1. A lot size of 0
            // skips the rounding, which avoids dividing by zero. An unparsable amount becomes 0.
            String amountPerHand = request.getString("amount_per_hand");
            String enableAmount = request.getEnableAmount();
            if (!CommonUtils.isBlank(amountPerHand)) {
                int hand = ParseUtils.parseInt(amountPerHand, 1);
                long amount = ParseUtils.parseLong(enableAmount, 0L);
                if (hand != 0) {
                    enableAmount = String.valueOf((amount / hand) * hand);
                }
            }
            entrustView.setEnableAmount(enableAmount);
        }
    }

    /**
     * 解析备用信息
     */
    @Override
    protected void parseStockInfo(BizDataPacket request) {
        // A null reply or one with no rows keeps the previous plate, delist date, residual days
        // and warning text.
        if (request == null || request.getRowCount() <= 0) {
            return;
        }
        stockPlate = request.getString("stock_plate");
        delistDate = request.getString("delist_date");
        residualDays = request.getString("residual_days");
        warningInfo = request.getString("warning_info");
    }

    /**
     * Type-3 replies read the error from getErrorNo6 and show the enable amount without lot
     * rounding.
     */
    private void handleQuotaResponse(EntrustOrderRequest request) {
        // 检查是否返回错误
        String errorNo = request.getErrorNo6();
        if (!CommonUtils.isBlank(errorNo) && !"0".equals(errorNo)) {// 有错误
            if (!CommonUtils.isBlank(request.getErrorInfo())) {
                ToastUtil.showShortToast(request.getErrorInfo());
            }
        } else { // 成功
            String enableAmount = request.getEnableAmount();
            entrustView.setEnableAmount(enableAmount);
        }
    }

    private void handleSecondaryCheck(BatchResultRequest request) {
        // The order goes ahead only when the error info is blank, errorNo10 is blank or "0", and
        // the error code is blank or "0". Then the account flag is enabled and the held
        // pendingRequest is submitted through the parent. Any failure re-enables the entrust
        // button and toasts the reason.
        if (CommonUtils.isBlank(request.getErrorInfo())
                && (CommonUtils.isBlank(request.getErrorNo10()) || request
                .getErrorNo10().equals("0"))) {

            if ("0".equals(request.getErrorCode())
                    || CommonUtils.isBlank(request.getErrorCode())) {
                TradeAccountUtils.enableAccountFlag(entrustView.getExchangeType(),
                        entrustView.getStockAccount());
                super.submitOrder(pendingRequest);
            } else {
                setEntrustEnable(true);
                ToastUtil.showShortToast(request.getErrorResult());
            }
        } else {
            setEntrustEnable(true);
            ToastUtil.showShortToast(request.getErrorInfo());
        }
        // Account info is refreshed whether or not the check passed.
        TradeAccountUtils.requestAccountInfo();
    }

    /**
     * 重写父类，预警
     */
    @Override
    protected String checkPriceWarning(String price) {
        // An amount that cannot be parsed counts as 0. isCode4358Info stocks warn below 200. Other
        // stocks warn when the amount is not a whole number of lots or is below 100; for example,
        // a lot of 100 and an amount of 150 warns. A quantity warning is returned at once and
        // skips the parent's price check.
        int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
        if (CommonUtils.isCode4358Info(currentStock)) {
            if (amount < 200) {
                return "数量异常，交易可能不会成功.";
            }
        } else {
            if (currentStock.getHand() != 0) {
                if (amount % currentStock.getHand() != 0) {
                    return "数量异常，交易可能不会成功.";
                }
            }
            if (amount < 100) {
                return "数量异常，交易可能不会成功.";
            }
        }
        String str = super.checkPriceWarning(price);
        // For isCode4358Info stocks whose price-limit box is unchecked, the high price-limit text
        // is used when no other warning applies.
        boolean important = CommonUtils.isCode4358Info(currentStock)
                && !entrustView.isPriceLimitChecked();
        if (important && (CommonUtils.isBlank(str))) {
            str = CommonUtils.getPriceLimitHigh(getContext());
        }
        return str;
    }

    private void handleCancelCheck(LoginRequest request) {
        // Works like handleSecondaryCheck but checks only the error code and enables the account
        // option instead of the account flag.
        if ("0".equals(request.getErrorCode())
                || CommonUtils.isBlank(request.getErrorCode())) {
            TradeAccountUtils.enableAccountOption(entrustView.getExchangeType(),
                    entrustView.getStockAccount());
            super.submitOrder(pendingRequest);
        } else {
            setEntrustEnable(true);
            ToastUtil.showShortToast(request.getErrorResult());
        }
        TradeAccountUtils.requestAccountInfo();
    }

    @Override
    protected boolean isRiskCheckEnabled() {
        // Risk checking is switched on for every buy on this page.
        return true;
    }
}
