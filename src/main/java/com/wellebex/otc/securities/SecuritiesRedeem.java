/*
 * Drives the redemption entry form for OTC products. On a product code it sends two product
 * requests, and the matching reply, 10400 or 834007, fills the name, date, yield and TA number.
 * Holdings replies, 10451 or 834018, fill the available shares, and submit replies, 10413 or
 * 834012, show the order's serial number and hand control back to the page. The trade_otc_aisle
 * preference decides which holdings query the list uses, so each pair of ids covers the two
 * request families.
 */
package com.wellebex.otc.securities;

import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.entrust.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.entrust.EntrustSerialRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.AmountRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.view.FundOTCEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/**
 * 公募赎回委托
 */
public class SecuritiesRedeem extends EntrustBusiness implements ITradeEntrust {

    public SecuritiesRedeem(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {
        FundOTCEntrustView entrustView = new FundOTCEntrustView(getContext());
        // Both purchase-amount rows are hidden, and the funds and amount captions are relabeled so
        // the shared fund view reads as available shares and redeem amount.
        entrustView.getTrade_purchase_amount_tab().setVisibility(View.GONE);
        entrustView.getTrade_first_purchase_amount_tab().setVisibility(View.GONE);
        entrustView.setLabel(Label.available_funds, R.string.available_share);
        entrustView.setLabel(Label.mAmountLabel, R.string.redeem_amount);
        return entrustView;
    }

    @Override
    public void onEntrustViewAction(Action action) {
        switch (action) {
            case QUERY_CODE:// 查询产品信息
                String code = getEntrustPage().getValue(Label.code);
                // Codes shorter than six characters are ignored, so no request is sent while the
                // user is still typing a code.
                if (code == null || code.length() < 6) {
                    return;
                }
                // Two requests go out for the same code, and either reply can fill the same
                // fields, so whichever arrives last wins.
                com.wellebex.winner.trade.factory.TradeRequests.openOtcRequest(code, getHandler(), false);
                TradeRequests.sendOtcQuery(code, getHandler());
                getEntrustPage().setValue(Label.prodta_no, null); // 清空产品TA代码
                break;
        }
    }

    @Override
    public void handleEvent(INetworkEvent msg) {
        if (msg.getFunctionId() == 10400) {
            ProdInfoQuery prodinfoquery = new ProdInfoQuery(msg.getMessageBody());
            if (prodinfoquery.getRowCount() == 1) {
                getEntrustPage().setValue(Label.name, prodinfoquery.getProdName());
                getEntrustPage().setValue(Label.date, prodinfoquery.getProdDate());
                // This conversion is the same as the purchase page's non-H branch: "0.0135" is
                // multiplied by 100 and shown as "1.35%". A blank rate is shown as "0.00%".
                String rate = prodinfoquery.getProdRate().trim();
                String prodrate;
                if (CommonUtils.isBlank(rate)) {
                    prodrate = "0.00%";
                } else {
                    /**
                     * 处理单位的数值 0.0135000 应该转变成1.35%
                     */
                    double profit = Double.parseDouble(rate) * 100;
                    prodrate = BigDecimalFormat.formatTwoDecimals(Double.valueOf(profit)) + "%";
                }
                getEntrustPage().setValue(Label.yield, prodrate);
                //产品TA代码
                getEntrustPage().setValue(Label.prodta_no,
                        prodinfoquery.getProdTaNo());
            } else if (prodinfoquery.getRowCount() == 0) {
                DialogHelper.showTipDialog(getContext(), getContext().getString(com.wellebex.otc.R.string.hs_otc_prod_code_not_find));
            }
        } else if (msg.getFunctionId() == 834007) {
            ProdInfoRequest prodinfoquery = new ProdInfoRequest(msg.getMessageBody());
            if (prodinfoquery.getRowCount() == 1) {
                getEntrustPage().setValue(Label.name, prodinfoquery.getProdName());
                getEntrustPage().setValue(Label.date, prodinfoquery.getProdDate());
                // The yield from this reply is shown as returned, without the ×100 conversion or
                // the "%" suffix used for the 10400 reply.
                getEntrustPage().setValue(Label.yield, prodinfoquery.getProdYield());
                // 产品TA代码
                getEntrustPage().setValue(Label.prodta_no,
                        prodinfoquery.getProdTaNo());
            }
        } else if (10451 == msg
                .getFunctionId()) {
            CurrentHoldingQuery request = new CurrentHoldingQuery(msg.getMessageBody());
            String chicang = request.getEnableAmount();
            // An empty or null holding is shown as "0" rather than blank. The same rule applies to
            // the 834018 reply below.
            if (TextUtils.isEmpty(chicang)) {
                chicang = "0";
            }
            getEntrustPage().setValue(Label.available_shares, chicang);
        } else if (834018 == msg
                .getFunctionId()) {
            EnableAmountRequest request = new EnableAmountRequest(msg
                    .getMessageBody());
            String chicang = request.getEnableAmount();
            if (TextUtils.isEmpty(chicang)) {
                chicang = "0";
            }
            getEntrustPage().setValue(Label.available_shares, chicang);
        } else if (10413 == msg
                .getFunctionId()) {// 公募基金提交委托
            AmountRequest we = new AmountRequest(msg.getMessageBody());
            DialogHelper.showMessage(getContext(), getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) + we.getSerialNo());
            getEntrustPage().onSubmitEx();
        } else if (834012 == msg.getFunctionId()) {
            EntrustSerialRequest request = new EntrustSerialRequest(msg
                    .getMessageBody());
            DialogHelper.showMessage(getContext(), getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) + request.getSerialNo());
            getEntrustPage().onSubmitEx();
        }

    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        return getEntrustPage().getEntrustConfirmMsg(new Label[]{Label.code, Label.name, Label.date, Label.yield, Label.amount});
    }

    @Override
    public void onSubmit() {
        // The account argument is always null here, whatever the configuration.
        TradeRequests.sendOtcStatus(getEntrustPage().getValue(Label.code),
                getEntrustPage().getValue(Label.prodta_no), getEntrustPage().getValue(Label.amount), null, getHandler());
    }

    @Override
    public BizDataPacket onListQuery() {
        String otcType = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");
        // "ifs" selects EnableAmountRequest, whose reply arrives as 834018; any other value uses
        // CurrentHoldingQuery, whose reply arrives as 10451.
        if (otcType.equals("ifs")) {
            return new EnableAmountRequest();
        }
        return new CurrentHoldingQuery();
    }

    @Override
    public boolean checkEtcContract() {
        // Returning false leaves the e-contract check out for redemptions.
        return false;
    }

    @Override
    public String getListParam() {
        return "prod_code";
    }
}
