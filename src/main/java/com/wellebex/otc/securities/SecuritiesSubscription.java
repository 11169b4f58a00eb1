/*
 * Runs a purchase entrust screen. A code of six or more characters sends a product query, and the
 * funds action sends a balance query and a client info query. handleEvent routes each reply by
 * function id. The client reply sets purchaseMode, which the product reply later reads to pick its
 * purchase figure, so it only counts if it arrives first. Product fields are cached for
 * parameter() and written to page labels. CommonUtils.isConfigValueEmptyH() switches the confirm
 * list, the amount label and account sent, the number shown on success, and the list filter.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.AllotQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.otc.R;
import com.wellebex.otc.base.OTCEntrustPage;
import com.wellebex.otc.utils.OtcHelperInterface;
import com.wellebex.otc.view.FundOTCEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecuritiesSubscription extends EntrustBusiness implements
        OtcHelperInterface, ITradeEntrust {

    public SecuritiesSubscription(WinnerTradeEntrustPage entrustPage) {
        super(entrustPage);
    }

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {
        return new FundOTCEntrustView(getContext());
    }

    @Override
    public boolean checkEtcContract() {
        // Unlike the other two entrust screens in this package, reports true to the page's
        // contract check.
        return true;
    }

    /**
     * Starts at "0" and is replaced by getOrganProp from the client info reply; a blank value
     * there resets it to "0".
     */
    private String purchaseMode = "0";

    @Override
    public void onEntrustViewAction(Action action) {
        switch (action) {
            case QUERY_CODE:
                String code = getEntrustPage().getValue(Label.code);
                if (code != null && code.length() >= 6) {

                    // Clearing prodta_no keeps the previous product's value out of onSubmit until
                    // the new product reply arrives.
                    TradeRequests.openOtcRequest(code, getHandler(), false);
                    getEntrustPage().setValue(Label.prodta_no, null);
                }
                break;
            case QUERY_AVAILABLE_FUNDS:
                // The balance reply fills available_funds, and the client info reply updates
                // purchaseMode for the next product reply.
                TradeRequests.queryFundBalance("0", getHandler());

                TradeRequests.queryClientInfo(getHandler());
                break;
            default:
                break;
        }
    }

    /**
     * These fields cache the latest product reply for parameter(). They stay null until a product
     * reply has been handled.
     */
    private String prodCode = null;// 产品代码
    private String prodName = null;// 产品名称
    private String econtractFlag = null;// 电子合同标志
    private String prodriskLevel = null;// 产品风险层级
    private String prodtaNo = null;

    @Override
    public void handleEvent(INetworkEvent event) {
        if (event.getFunctionId() == 415) {
            ClientInfoQuery clientInfoQuery = new ClientInfoQuery(
                    event.getMessageBody());
            purchaseMode = clientInfoQuery.getOrganProp();
            if (CommonUtils.isBlank(purchaseMode)) {
                purchaseMode = "0";
            }
        } else if (event.getFunctionId() == 10400) {
            ProdInfoQuery productInfoQuery = new ProdInfoQuery(
                    event.getMessageBody());

            // The cache is filled before the row-count check, so a reply of zero or several rows
            // also overwrites it with whatever the getters return.
            this.prodtaNo = productInfoQuery.getProdtaNo();
            this.econtractFlag = productInfoQuery.getEcontractFlag();
            this.prodriskLevel = productInfoQuery.getProdriskLevel();
            this.prodCode = productInfoQuery.getProdCode();
            this.prodName = productInfoQuery.getProdName();

            int count = productInfoQuery.getRowCount();
            if (count == 1) {
                getEntrustPage().setValue(Label.name,
                        productInfoQuery.getProdName());
                getEntrustPage().setValue(Label.date,
                        productInfoQuery.getProdEndDate());

                String prodpreRatio = productInfoQuery.getProdpreRatio()
                        .trim();
                String yield = "0.00%";

                // A ratio of "0.035" is shown as 3.50%; a blank ratio keeps the 0.00% default.
                if (!CommonUtils.isBlank(prodpreRatio))
                    yield = BigDecimalFormat
                            .formatTwoDecimals(Double
                                    .valueOf(Double.parseDouble(prodpreRatio) * 100.0))
                            + "%";
                getEntrustPage().setValue(Label.yield, yield);
                getEntrustPage().setValue(Label.firstpurchaseamountlable,
                        productInfoQuery.getOpenShare());

                // purchaseMode "0" shows getAllotLimitshare; any other value, e.g. "1", shows
                // getOrgAppendBalance.
                if (purchaseMode.equals("0")) {
                    getEntrustPage().setValue(Label.purchaseamountlable,
                            productInfoQuery.getAllotLimitshare());
                } else {
                    getEntrustPage().setValue(Label.purchaseamountlable,
                            productInfoQuery.getOrgAppendBalance());
                }

                getEntrustPage().setValue(Label.prodta_no,
                        productInfoQuery.getProdtaNo());
                getEntrustPage().setValue(Label.econtract_flag,
                        productInfoQuery.getString("econtract_flag"));
                getEntrustPage().setValue(Label.econtract_content,
                        productInfoQuery.getString("econtract_content"));
                getEntrustPage().setValue(Label.prod_type,
                        productInfoQuery.getProdType());
                getEntrustPage().setValue(Label.prodrisk_level,
                        productInfoQuery.getProdriskLevel());
                getEntrustPage().setValue(Label.companyName,
                        productInfoQuery.getString("prodcompany_name"));
            }

        } else if (event.getFunctionId() == 405) {
            FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(
                    event.getMessageBody());

            if (fundBalanceQuery.getRowCount() > 0) {
                getEntrustPage().setValue(Label.available_funds,
                        fundBalanceQuery.getEnableBalance());
            }
        } else if (10411 == event.getFunctionId()) {
            AllotQuery allotQry = new AllotQuery(event.getMessageBody());
            // With the config flag set, the success message carries the allot number, otherwise
            // the serial number.
            if (CommonUtils.isConfigValueEmptyH()) {
                DialogHelper
                        .showMessage(
                                getContext(),
                                getContext()
                                        .getString(
                                                R.string.hs_otc_commend_sus_id)
                                        + allotQry.getAllotNo());
            } else {
                DialogHelper
                        .showMessage(
                                getContext(),
                                getContext()
                                        .getString(
                                                R.string.hs_otc_commend_sus_id)
                                        + allotQry.getSerialNo());
            }
            // Runs after the message in both branches, so the page finishes its submit flow once
            // the number is shown.
            getEntrustPage().onSubmitEx();
        }
    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        // With the flag, purchaseamountlable and enable_balance are listed between yield and
        // amount.
        if (CommonUtils.isConfigValueEmptyH()) {
            return getEntrustPage().getEntrustConfirmMsg(Label.code,
                    Label.name, Label.date, Label.yield, Label.purchaseamountlable,
                    Label.enable_balance, Label.amount);
        } else {
            return getEntrustPage().getEntrustConfirmMsg(Label.code,
                    Label.name, Label.date, Label.yield, Label.amount);
        }
    }

    @Override
    public void onSubmit() {
        // The branches differ in the amount label read, amount or mAmountLabel, and in the last
        // argument. With the flag it is the account from OTCEntrustPage, which requires the page
        // to be that subclass; otherwise it is null.
        if (CommonUtils.isConfigValueEmptyH()) {
            TradeRequests.sendOtc(getEntrustPage().getValue(Label.code),
                    getEntrustPage().getValue(Label.prodta_no),
                    getEntrustPage().getValue(Label.amount), null, getHandler(),
                    ((OTCEntrustPage) getEntrustPage()).getSecumAccount());
        } else {
            TradeRequests.sendOtc(getEntrustPage().getValue(Label.code),
                    getEntrustPage().getValue(Label.prodta_no),
                    getEntrustPage().getValue(Label.mAmountLabel), null,
                    getHandler(), null);
        }
    }

    @Override
    public BizDataPacket onListQuery() {
        ProdInfoQuery qry = new ProdInfoQuery();
        // Status "2" is always set; open_flag "1" is added only when the config flag holds.
        qry.setEnProdStatus("2");
        if (CommonUtils.isConfigValueEmptyH()) {
            qry.insertString("open_flag", "1");
        }
        return qry;
    }

    @Override
    public Map<String, String> parameter() {
        // Built anew on each call from the cached fields. Values may be null, and the prodta_no
        // entry uses the key prodtaNo1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("prodtaNo1", prodtaNo);
        map.put("econtractFlag", econtractFlag);
        map.put("prodriskLevel", prodriskLevel);
        map.put("prodCode", prodCode);
        map.put("prodName", prodName);
        return map;
    }

    @Override
    public String getListParam() {
        // Names prod_code as the column the page pairs with onListQuery's rows.
        return "prod_code";
    }
}
