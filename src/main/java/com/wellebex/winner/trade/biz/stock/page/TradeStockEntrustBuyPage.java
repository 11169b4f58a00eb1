/*
 * Buy-side order entry page: submitOrder validates the view and starts an eligibility check.
 * onContinueEntrust may first show a structured-fund warning, then setupKeyboardListener builds an
 * order packet for the account type and hands it to confirmSubmit. calcMaxAmount sends an
 * enable-amount query. handleOtherEvent reads the 301 reply and stores two things: alertInfo,
 * which gates submission behind a dialog, and stockPlate, which decides the confirm flag. It also
 * shows the lot-rounded maximum amount. Replies 262 and 264 save the checked or confirmed account,
 * then send either a delist request or the inherited request packet.
 */
package com.wellebex.winner.trade.biz.stock.page;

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
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 买入委托界面
 */
@SuppressLint("ViewConstructor")
public class TradeStockEntrustBuyPage extends AbstractTradeStockEntrustPage {

    protected TradeStockEntrustBuyPage(Context context,
                                       TabViewPagerController controller) {
        super(context, controller);
    }

    /**
     * 弹框提示信息
     */
    private String alertInfo;

    @Override
    protected void initViews() {
        super.initViews();
        // "1" marks the buy direction; the same literal is sent as entrust_bs in every query and
        // order packet built below.
        entrustBsType = "1";
        entrustView.setBuyOrSell(entrustBsType);
    }

    /**
     * 委托点击事件之前执行适当性检查
     */
    @Override
    protected void submitOrder() {
        // Nothing is sent while the view rejects its inputs; the eligibility check starts only
        // after validation passes.
        if (entrustView.validate()) {
            String exchangeType = entrustView.getExchangeType();
            String stockAccount = entrustView.getStockAccount();
            String entrustProp = entrustView.getEntrustProp();
            String stockCode = entrustView.getCode();
            // The match data carries code, exchange type, account and entrust property. Account
            // type 1 selects business kind "0224" and every other type selects "0226" before the
            // check starts.
            MatchResult matchResult = new MatchResult(true, stockCode, exchangeType, stockAccount, entrustProp);
            ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (clientSession.getAccountTypeValue().getType() == 1) {
                eligProcessService.setEnEligBusiKind("0224");
            } else {
                eligProcessService.setEnEligBusiKind("0226");
            }
            eligProcessService.start(matchResult);
        }
    }

    @Override
    public void onContinueEntrust() {

        // 结构化基金的提示框
        if (entrustView.isWarningFundClassification()) {
            // A non-empty preference text replaces the built-in warning, and only that text has
            // "####" replaced by the stock code. For example "Fund #### is graded" with code
            // 150001 becomes "Fund 150001 is graded".
            String message = ConfigManager2.getInstance().getPreferences().getString("structured_fund_warning_message");
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.warning_message);
            } else if (message.contains("####")) {
                message = message.replace("####", stock.getCode());
            }
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            // The order is only built when OK is clicked, and the dialog is dismissed after the
            // order step has run.
            View contentDialogView = DialogHelper.buildContentDialogView(context, dialog, R.layout.common_warning_dialog, null, message, false);
            contentDialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupKeyboardListener();
                    dialog.dismiss();
                }
            });
        } else {
            setupKeyboardListener();
        }
    }

    /**
     * 生成委托请求并提交
     */
    private void setupKeyboardListener() {
        ClientSession clientSession = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession();

        boolean isConfirmFlag = false;
        // The confirm flag needs both the "1-27" app feature and a stock plate of "Z" or "S".
        // stockPlate is filled by loadStockStatus, so it reflects the latest enable-amount reply.
        if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27") && ("Z".equals(stockPlate) || "S".equals(stockPlate))) {
            isConfirmFlag = true;
        }

        String entrustProp = entrustView.getEntrustProp();
        BizDataPacket request = null;
        // General accounts get an EntrustOrder and type 3 accounts an EntrustConfirmRequest. Any
        // other type leaves request null, and that null still flows on to confirmSubmit.
        if (clientSession.getAccountTypeValue().isGeneralType()) {

            EntrustOrder entrustOrder = new EntrustOrder();
            entrustOrder.setExchangeType(entrustView.getExchangeType());
            entrustOrder.setStockCode(entrustView.getCode());
            entrustOrder.setEntrustAmount(entrustView.getAmount());
            entrustOrder.setEntrustPrice(entrustView.getPrice());
            entrustOrder.setEntrustBs("1");
            // This flag is set only on the general-account packet, not on the type 3 packet.
            entrustOrder.insertString("registe_sure_flag", "1");

            // A null or empty entrust property is sent as "0", so the packet always carries a
            // property.
            if (null != entrustProp && !"".equals(entrustProp)) {
                entrustOrder.setEntrustProp(entrustView.getEntrustProp());

            } else {

                entrustOrder.setEntrustProp("0");

            }

            entrustOrder.setStockAccount(entrustView.getStockAccount());
            if (isConfirmFlag) {
                entrustOrder.setConfirmFlag("1");
            }
            request = entrustOrder;
        } else if (clientSession.getAccountTypeValue().getType() == 3) {
            EntrustConfirmRequest entrustConfirmRequest = new EntrustConfirmRequest();
            entrustConfirmRequest.setExchangeType(entrustView.getExchangeType());
            entrustConfirmRequest.setStockCode(entrustView.getCode());
            entrustConfirmRequest.setEntrustAmount(entrustView.getAmount());
            entrustConfirmRequest.setEntrustPrice(entrustView.getPrice());
            entrustConfirmRequest.setEntrustBs("1");
            if (null != entrustProp && !"".equals(entrustProp)) {
                entrustConfirmRequest.setEntrustProp(entrustView.getEntrustProp());
            } else {
                entrustConfirmRequest.setEntrustProp("0");
            }
            if (isConfirmFlag) {
                entrustConfirmRequest.setConfirmFlag("1");
            }
            entrustConfirmRequest.setStockAccount(entrustView
                    .getStockAccount());
            request = entrustConfirmRequest;
        }
        // alertInfo holds the alert text of the last 301 reply. When it is non-blank, the order is
        // sent only after the user accepts that text. The final copy lets the listener capture the
        // packet.
        if (CommonUtils.isBlank(alertInfo)) {
            confirmSubmit(request);
        } else {
            final BizDataPacket pending = request;
            DialogHelper.showMessageWithListener(getContext(), alertInfo,
                    new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            confirmSubmit(pending);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 计算最大可委托数量
     */
    @Override
    protected void calcMaxAmount(String price) {

        // Without a selected stock no query is sent.
        if (stock == null) {
            return;
        }

        String stockAccount = entrustView.getStockAccount();
        // A missing shareholder account shows a toast and skips the query.
        if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showToastById(R.string.hs_trade_gudong_account_unexist);
            return;
        }

        String entrustProp = this.entrustView.getEntrustProp();
        // A blank or zero property needs a valid price; otherwise the method returns without a
        // query, and with one the property is normalized to flagZero. Any other property on a
        // non-special stock replaces the price with "1". For example, property "U" with price ""
        // queries at "1".
        if (CommonUtils.isBlank(entrustProp)
                || TradeConstants.flagZero.equals(entrustProp)) {
            if (!CommonUtils.isBlank(price) && CommonUtils.isValidPrice(price)) {
                entrustProp = TradeConstants.flagZero.toString();
            } else {
                return;
            }
        } else {
            if (!CommonUtils.isSpecialStock(stock)) {
                price = "1";
            }
        }
        EnableAmountQuery2 enableAmountQuery2 = new EnableAmountQuery2();
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Type 3 sessions route the query with subsystem number 112; a null session keeps the
        // default.
        if (session != null && session.getAccountTypeValue().getType() == 3) {
            enableAmountQuery2.setSubSystemNo(112);
        }
        enableAmountQuery2.setStockAccount(stockAccount);
        enableAmountQuery2.setExchangeType(entrustView.getExchangeType());
        enableAmountQuery2.setStockCode(stock.getCode());
        enableAmountQuery2.setEntrustPrice(price);
        enableAmountQuery2.setEntrustProp(entrustProp);
        enableAmountQuery2
                .setEntrustBs("1");

        // Replies with function id 301 are parsed in handleOtherEvent according to the account
        // type.
        TradeRequests.sendDefault(enableAmountQuery2, networkHandler);

    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        if (event == null) {
            return false;
        }

        int funId = event.getFunctionId();
        BizDataPacket result;
        // Account type one parses 301 as EnableAmountQuery2 and type three as EntrustOrderRequest.
        // In both cases "#" in alert_info becomes a line break, so "a#b" shows as two lines, and
        // the event is reported as handled.
        if (301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeOne()) {
            EnableAmountQuery2 enableAmountQuery2 = new EnableAmountQuery2(
                    event.getMessageBody());
            alertInfo = enableAmountQuery2.getString("alert_info");
            alertInfo = alertInfo.replace("#", "\n");
            loadStockStatus(enableAmountQuery2);
            handleEnableAmount(enableAmountQuery2);
            return true;
        } else if (301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeThree()) {
            EntrustOrderRequest orderRequest = new EntrustOrderRequest(event.getMessageBody());
            alertInfo = orderRequest.getString("alert_info");
            alertInfo = alertInfo.replace("#", "\n");
            loadStockStatus(orderRequest);
            handleEnableAmountResult(orderRequest);
            return true;
        }

        // Check (262) and confirm (264) replies are handled here but still return false, unlike
        // the 301 branches.
        if (262 == funId) {
            result = new BatchResultRequest(event.getMessageBody());
            handleCheckResult((BatchResultRequest) result);
        } else if (264 == funId) {
            result = new LoginRequest(event.getMessageBody());
            handleConfirmResult((LoginRequest) result);
        }
        return false;
    }

    @Override
    protected void setQuotePrices(String currentPrice, String minBuy,
                                  String maxSell, String openPrice, String closePrice) {
        // 只有委托价格为空的时候设置委托价格
        if (CommonUtils.isBlank(entrustView.getPrice())) {
            // Each string is parsed on its own, and one that cannot be parsed counts as zero, so
            // the next price is tried.
            try {
                // Candidates are tried in order: best bid, best ask, open, then close. The first
                // one above 0.00001 wins, so minBuy "0" with maxSell "10.5" fills 10.5.
                float f1 = ParseUtils.parseFloat(minBuy, 0F);
                float f2 = ParseUtils.parseFloat(maxSell, 0F);
                float f3 = ParseUtils.parseFloat(openPrice, 0F);
                float f4 = ParseUtils.parseFloat(closePrice, 0F);
                if (!CommonUtils.isBlank(minBuy) && (f1 > 0.00001)) {
                    String price = minBuy;
                    entrustView.setPriceAndFocusAmount(price);
                } else if (!CommonUtils.isBlank(maxSell) && (f2 > 0.00001)) {
                    String price = maxSell;
                    entrustView.setPriceAndFocusAmount(price);
                } else if (!CommonUtils.isBlank(openPrice) && (f3 > 0.00001)) {
                    String price = openPrice;
                    entrustView.setPriceAndFocusAmount(price);
                } else if (!CommonUtils.isBlank(closePrice) && (f4 > 0.00001)) {
                    String price = closePrice;
                    entrustView.setPriceAndFocusAmount(price);
                }
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 处理可委托数量查询结果，按每手数量取整
     */
    protected void handleEnableAmount(EnableAmountQuery2 enableAmountQuery2) {
        String enableAmount;
        // A non-blank error number other than "0" only shows the error text, and the shown amount
        // is left unchanged.
        if (!CommonUtils.isBlank(enableAmountQuery2.getErrorNo())
                && !"0".equals(enableAmountQuery2.getErrorNo())) {
            if (!CommonUtils.isBlank(enableAmountQuery2.getErrorInfo())) {
                ToastUtil.showShortToast(enableAmountQuery2.getErrorInfo());
            }
        } else {
            String amountPerHand = enableAmountQuery2
                    .getString("amount_per_hand");
            enableAmount = enableAmountQuery2.getEnableAmount();
            if (!CommonUtils.isBlank(amountPerHand)) {
                // The amount is rounded down to whole lots. For example 1234 with 100 per hand
                // gives 1200. Unparsable lot text counts as 1 and unparsable amount text as 0.
                int buyUnitInt = ParseUtils.parseInt(amountPerHand, 1);
                long enableAmountLong = ParseUtils.parseLong(enableAmount, 0L);
                enableAmount = String
                        .valueOf((enableAmountLong / buyUnitInt) * buyUnitInt);
            }
            entrustView.setEnableAmount(enableAmount);
        }
    }

    /**
     * 买入股票的可买数量,判断买入的数量大于可用数量的提示
     */
    @Override
    protected String getPriceCheckMessage(String price) {

        // Any message from the base check is returned as-is before the buy-specific checks run.
        String msg = super.getPriceCheckMessage(price);
        if (!CommonUtils.isBlank(msg)) {
            return msg;
        }

        String amount = entrustView.getAmount();
        int iAmount = ParseUtils.parseInt(amount, 0);
        int iEnableAmount = ParseUtils.parseInt(entrustView.getEnableAmount(),
                0);
        // Special stocks need at least 200 and others at least 100. Unparsable amounts count as 0
        // and fail here. Amount 150 on a normal stock fails, and so does 300 against an enable
        // amount of 200.
        if (CommonUtils.isSpecialStock(stock)) {
            if (iAmount < 200) {
                return context
                        .getString(R.string.hs_trade_num_err_trade_not_sus);
            }
        } else {
            if (iAmount < 100) {
                return context
                        .getString(R.string.hs_trade_num_err_trade_not_sus);
            }
        }

        if (iAmount > iEnableAmount) {
            return context.getString(R.string.hs_trade_num_err_trade_not_sus);
        }
        // All three failures share one message; a passing amount falls back to the base result.
        return super.getPriceCheckMessage(price);
    }

    /**
     * 获得股票的状态信息
     */
    @Override
    protected void loadStockStatus(BizDataPacket packet) {
        // An empty reply leaves the previous status fields untouched and sends no permission
        // query.
        if (packet == null || packet.getRowCount() <= 0) {
            return;
        }

        // stockPlate is read later by setupKeyboardListener to decide the confirm flag.
        stockPlate = packet
                .getString("stock_plate");
        delistDate = packet.getString("delist_date");
        residualDays = packet.getString("residual_days");
        warningInfo = packet.getString("warning_info");
        sendPermissionQuery();
    }

    private void handleEnableAmountResult(EntrustOrderRequest packet) {
        String enableAmount;
        // This branch tests the error flag rather than the error number, and it shows the amount
        // without lot rounding.
        if (!CommonUtils.isBlank(packet.getErrorFlag())
                && !"0".equals(packet.getErrorFlag())) {
            if (!CommonUtils.isBlank(packet.getErrorInfo())) {
                ToastUtil.showShortToast(packet.getErrorInfo());
            }
        } else {
            enableAmount = packet.getEnableAmount();
            entrustView.setEnableAmount(enableAmount);
        }
    }

    private void handleCheckResult(BatchResultRequest packet) {
        String error;
        // The reply is acted on only with no error info and a blank or "0" error number. A
        // non-zero error code re-enables entry and shows the result text.
        if (CommonUtils.isBlank(packet.getErrorInfo())
                && (CommonUtils.isBlank(packet.getErrorNo10()) || packet
                .getErrorNo10().equals("0"))) {
            if (!"0".equals(packet.getErrorCode())
                    && !CommonUtils.isBlank(packet.getErrorCode())) {
                setEntrustEnable(true);
                error = packet.getErrorResult();
                ToastUtil.showShortToast(error);
            } else {
                // On success the checked account is saved, then either a delist request or the
                // inherited request packet is sent. Account info is refreshed on every path.
                TradeAccountUtils.saveCheckedAccount(entrustView.getExchangeType(), entrustView.getStockAccount());
                if (CommonUtils.isConfigValueEmptyL()) {
                    sendDelistRequest();
                } else {
                    TradeRequests.sendDefault(request, networkHandler);
                }
            }
        }
        TradeAccountUtils.requestAccountInfo();
    }

    private void handleConfirmResult(LoginRequest packet) {
        // Unlike the check reply, there is no error-info gate here; a non-zero error code alone
        // re-enables entry and shows the result text.
        if (!"0".equals(packet.getErrorCode())
                && !CommonUtils.isBlank(packet.getErrorCode())) {
            setEntrustEnable(true);
            String error = packet.getErrorResult();
            ToastUtil.showShortToast(error);
        } else {
            // A confirmed account is saved, and submission continues as in handleCheckResult.
            TradeAccountUtils.saveConfirmedAccount(entrustView.getExchangeType(), entrustView.getStockAccount());
            if (CommonUtils.isConfigValueEmptyL()) {
                sendDelistRequest();
            } else {
                TradeRequests.sendDefault(request, networkHandler);
            }
        }
        TradeAccountUtils.requestAccountInfo();
    }
}
