/*
 * Receives TradeEntrustHelper callbacks and applies them to the owning QuickOperateView. Most
 * callbacks only post a small task through runOnUiThread that shows a dialog or refreshes views,
 * so the owner's context must be an Activity. processEnableAmount computes its result here before
 * posting it. processStockQuery stores the exchange type on the owner first, so the posted account
 * reload reads the new value.
 */
package com.wellebex.winner.trade.views;

import android.app.Activity;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.utils.TradeEntrustHelper;

class EntrustActionHandler implements TradeEntrustHelper.EntrustActionListener {
    final QuickOperateView owner;

    EntrustActionHandler(QuickOperateView view) {
        owner = view;
    }

    @Override
    public void processDelistInfo(String info) {
    }

    @Override
    public void processStockType(final NewStockAccount type) {
        owner.loadBusinessTypes(owner.exchangeType, type);
    }

    @Override
    public void processStockQuery(String exchangeType) {
        // Stored before posting so that ReloadAccountTask reads the new exchange type when it
        // runs.
        owner.exchangeType = exchangeType;
        ((Activity) owner.context).runOnUiThread(new ReloadAccountTask(this));
    }

    @Override
    public void processQuoteQuery(final Realtime quote) {
        ((Activity) owner.context).runOnUiThread(new QuoteUpdateTask(this, quote));
    }

    @Override
    public void processEnableAmount(final String enableAmt) {
        // Worked example for a buy with a hand of 100: "1234" parses to 1234, and 100 * (1234 /
        // 100) = 1200 is shown. Blank or non-numeric input shows "0". Sells show the parsed value
        // unchanged.
        String enableAmount = enableAmt;
        if (CommonUtils.isBlank(enableAmt) == false
                && CommonUtils.isFloatString(enableAmt)) {
            long result = 0;
            long amount = ParseUtils.parseLong(enableAmt, 0);
            if (owner.direction.equals("1")) {
                // Default lot size when no stock is set; otherwise the quote data's hand for the
                // stock replaces it.
                int handSize = 100;
                if (owner.stock != null) {
                    handSize = QuoteData.get().getHand(owner.stock, 0);
                }
                if (owner.stock != null && CommonUtils.isCode4358Info(owner.stock)) {
                    // isCode4358Info stocks skip lot rounding; a quantity below 200 is replaced by
                    // result, which is still 0 at this point.
                    if (amount < 200) {
                        amount = result;
                    }
                } else {
                    result = handSize * (amount / handSize);
                    amount = result;
                }
                // checkAvailable compares this rounded amount with the typed quantity before the
                // text is posted.
                owner.checkAvailable(amount);
            }
            enableAmount = String.valueOf(amount);

        } else {
            enableAmount = "0";
        }

        final String enableAmountResult = enableAmount;
        ((Activity) owner.context).runOnUiThread(new EnableAmountTask(this, enableAmountResult));
    }

    @Override
    public void setEntrustEnable(boolean value) {
        owner.setSubmitEnabled(value);
    }

    @Override
    public void showDelistOrDelistRiskDeWarnning(final boolean isDelist) {
        ((Activity) owner.context).runOnUiThread(new DelistNoticeTask(this, isDelist));
    }

    @Override
    public void showForbiddenDelistWarnning() {

        ((Activity) owner.context).runOnUiThread(new ForbiddenDelistTask(this));
    }

    @Override
    public void showSxzqDelistWarnning(final boolean isDelist) {
        ((Activity) owner.context).runOnUiThread(new DelistRiskWarningTask(this, isDelist));
    }

    @Override
    public void showDelistOrDelistRiskSignDialog(final boolean isDelist, final String content) {
        // 弹框

        ((Activity) owner.context).runOnUiThread(new RiskSignDialogTask(this, isDelist, content));
    }

    @Override
    public void showForbiddenSignTipsDialog(final String tips) {
        // 弹框

        ((Activity) owner.context).runOnUiThread(new ForbiddenSignTipsTask(this, tips));
    }

    @Override
    public void processEntrustRequest(String msg) {
        ((Activity) owner.context).runOnUiThread(new EntrustRequestResultTask(this, msg));

    }

}
