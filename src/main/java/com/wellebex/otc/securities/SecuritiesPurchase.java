/*
 * Drives the subscription (purchase) entry form for over-the-counter products: it builds the form
 * view, sends product, balance and purchase-type queries on user actions, and routes each network
 * reply by function id into form fields. The purchaseType field is shared state: the 415 reply
 * sets it, and the 10400 product reply reads it to pick which purchase limit to show. A 10400
 * reply that arrives before any 415 reply uses the default "0". Submitting sends the code, TA
 * number and amount, and a 10412 reply shows the serial number and hands control back to the page.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.PurchaseEntrustRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.query.PurchaseTypeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.base.OTCEntrustPage;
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
 * 公募申购委托
 */
public class SecuritiesPurchase extends EntrustBusiness implements ITradeEntrust {

    /**
     * Holds "0" until a 415 reply supplies a non-blank value, and is reset to "0" when that reply
     * is blank, so the later equals("0") test never sees null from blank data.
     */
    private String purchaseType = "0";
    public SecuritiesPurchase(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {
        // Relabels the amount field with the purchase-amount caption; all other fields keep the
        // view's defaults.
        FundOTCEntrustView entrustView = new FundOTCEntrustView(getContext());
        entrustView.setLabel(Label.amount, R.string.purchase_amount);
        return entrustView;
    }

    @Override
    public void handleEvent(INetworkEvent msg) {
        // Each reply is matched to exactly one branch by function id, and unknown ids are ignored.
        if (msg.getFunctionId() == 415) {
                PurchaseTypeQuery purchasetypequery = new PurchaseTypeQuery(msg.getMessageBody());
                purchaseType = purchasetypequery.getPurchaseType();
                if (CommonUtils.isBlank(purchaseType)) {
                    purchaseType = "0";
                }
        } else if (msg.getFunctionId() == 10400) {
            ProdInfoQuery prodinfoquery = new ProdInfoQuery(msg.getMessageBody());
            // Fields are filled only when the product query returns exactly one row; zero or
            // several rows leave the form unchanged.
            if (prodinfoquery.getRowCount() == 1) {
                getEntrustPage().setValue(Label.name, prodinfoquery.getProdName());
                getEntrustPage().setValue(Label.date, prodinfoquery.getProdDate());
                String rate = prodinfoquery.getProdRate().trim();
                String prodrate;
                if (CommonUtils.isBlank(rate)) {
                    prodrate = "0.00%";
                } else {
                    /**
                     * 处理单位的数值 0.0135000 应该转变成1.35%
                     */
                    double profit;
                    // h同步机构
                    if (CommonUtils.isConfigValueEmptyH()) {
                        profit = Double.parseDouble(rate);
                    } else {
                        profit = Double.parseDouble(rate) * 100;

                    }
                    prodrate = BigDecimalFormat.formatTwoDecimals(Double.valueOf(profit)) + "%";
                }
                getEntrustPage().setValue(Label.yield, prodrate);

                //首次申购金额下限
                getEntrustPage().setValue(Label.firstpurchaseamountlable,
                        prodinfoquery.getString("open_share"));
                // A purchaseType of "0" shows the ordinary purchase limit, and any other value
                // shows the append-purchase limit.
                if (purchaseType.equals("0")) {
                    getEntrustPage().setValue(Label.purchaseamountlable,
                            prodinfoquery.getPurchaseLimit());
                } else {
                    getEntrustPage().setValue(Label.purchaseamountlable,
                            prodinfoquery.getAppendPurchaseLimit());
                }
                //产品TA代码
                getEntrustPage().setValue(Label.prodta_no,
                        prodinfoquery.getProdTaNo());

                //电子合同
                getEntrustPage().setValue(Label.econtract_flag,
                        prodinfoquery.getString("econtract_flag"));
                //产品类型
                getEntrustPage().setValue(Label.prod_type,
                        prodinfoquery.getProdType());
                // 电子合同内容
                getEntrustPage().setValue(Label.econtract_content,
                        prodinfoquery.getString("econtract_content"));
                //产品风险等级
                getEntrustPage().setValue(Label.prodrisk_level,
                        prodinfoquery.getProdRiskLevel());
                //管理公司名称
                getEntrustPage().setValue(Label.companyName,
                        prodinfoquery.getString("prodcompany_name"));

            }
        } else if (msg.getFunctionId() == 405) {
            FundBalanceQuery request = new FundBalanceQuery(
                    msg.getMessageBody());
            if (request.getRowCount() > 0) {
                String asset = request.getEnableBalance();
                getEntrustPage().setValue(Label.available_funds, asset);
            }
        } else if (10412 == msg
                .getFunctionId()) {// 公募基金提交委托
            // After showing the serial number returned for the submitted order, onSubmitEx lets
            // the page run its post-submit handling.
            PurchaseEntrustRequest we = new PurchaseEntrustRequest(msg.getMessageBody());
            DialogHelper.showMessage(getContext(),getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id) + we.getSerialNo());
            getEntrustPage().onSubmitEx();
        }
    }

    @Override
    public void onSubmit() {
        // Only in this branch is the secum account sent, and that requires the page to be an
        // OTCEntrustPage or the cast fails. The other branch passes null for the account.
        if (CommonUtils.isConfigValueEmptyH()) {
            TradeRequests.sendOtcPurchase(getEntrustPage().getValue(Label.code), getEntrustPage().getValue(Label.prodta_no),
                    getEntrustPage().getValue(Label.amount), ((OTCEntrustPage) getEntrustPage()).getSecumAccount(), getHandler());
        } else {
            TradeRequests.sendOtcPurchase(getEntrustPage().getValue(Label.code),
                    getEntrustPage().getValue(Label.prodta_no), getEntrustPage().getValue(Label.amount), null, getHandler());
        }
    }

    @Override
    public BizDataPacket onListQuery() {
        ProdInfoQuery prodQueryRequest = new ProdInfoQuery();
        // The product status filter "1" is set only when isConfigValueEmptyH is false; otherwise
        // the query goes out without it.
        if (!CommonUtils.isConfigValueEmptyH()) {
            prodQueryRequest.setEnProdStatus("1");// 证券公募交易这里需要传1，h机构为空
        }
        return prodQueryRequest;
    }

    @Override
    public boolean checkEtcContract() {
        // Returns true, unlike the redeem and subscribe pages, so the page's e-contract check
        // applies to purchases.
        return true;
    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        // The confirmation dialog lists these six fields in this order.
        return getEntrustPage().getEntrustConfirmMsg(new Label[]{Label.code, Label.name, Label.date, Label.yield,
                Label.available_funds, Label.amount});
    }

    @Override
    public void onEntrustViewAction(Action action) {
        switch (action) {
            case QUERY_CODE:// 查询产品信息
                String code = getEntrustPage().getValue(Label.code);
                // Only a null code is rejected here; any non-null length, even empty, triggers the
                // product request.
                if (code == null) {
                    return;
                }
                com.wellebex.winner.trade.factory.TradeRequests.openOtcRequest(code, getHandler(), false);
                // The TA number is cleared at once so that a submit made before the new product
                // reply arrives does not reuse the previous product's TA number.
                getEntrustPage().setValue(Label.prodta_no, null); // 清空产品TA代码
                break;
            case QUERY_AVAILABLE_FUNDS:
                // Asking for available funds also refreshes purchaseType, which is how the 415
                // reply normally reaches the handler.
                TradeRequests.queryAvailableFunds("0", getHandler());
                // 查询申购类型
                TradeRequests.queryPurchaseType(getHandler());
                break;
        }
    }

    @Override
    public String getListParam() {
        // The list query's rows are keyed by the prod_code column.
        return "prod_code";
    }
}
