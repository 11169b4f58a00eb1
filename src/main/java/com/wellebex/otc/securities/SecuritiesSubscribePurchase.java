/*
 * Drives the subscription entry form for products with an expected date. A QUERY_CODE action sends
 * a fund request, and its 10070 reply fills the name, date, yield, TA number, e-contract and risk
 * fields. When the code has exactly six characters, that reply then starts an OTC product request,
 * which the 10400 branch uses to set the read-only expected date, or "--" if no open day exists.
 * The list offers only type "5" products whose en_allow_busin contains "49021". Submit sends the
 * expected date along with the code, TA number and amount, and a 10072 reply shows the serial
 * number.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProductInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.HopeDateEntrustRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.view.FundOTCSubEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrustOTC;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/**
 * 认购委托
 */
public class SecuritiesSubscribePurchase extends EntrustBusiness implements ITradeEntrustOTC {
    
    public SecuritiesSubscribePurchase(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {

        FundOTCSubEntrustView view = new FundOTCSubEntrustView(getContext());
        view.setLabel(Label.amount, R.string.purchase_amount);
        // 不能输入日期
        view.setValue(Label.hope_date, "--");
        view.findTextView(Label.hope_date).setEnabled(false);
        return view;
    }

    @Override
    public void handleEvent(INetworkEvent msg) {
        if (msg.getFunctionId() == 10070) {
            ProductInfoQuery request = new ProductInfoQuery(msg
                    .getMessageBody());
            if (request.getRowCount() == 1) {

                getEntrustPage().setValue(Label.name, request.getProdName());
                getEntrustPage().setValue(Label.date, request.getProdDate());
                // The rate is scaled as a fraction: "0.0135" becomes "1.35%", and a blank rate
                // becomes "0.00%".
                String rate = request.getProdRate().trim();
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

                // 产品TA代码,客户订单代码根据其填入
                getEntrustPage().setValue(Label.prodta_no, request.getProdTaNo());

                //电子合同
                getEntrustPage().setValue(Label.econtract_flag,
                        request.getString("econtract_flag"));
                // 电子合同内容
                getEntrustPage().setValue(Label.econtract_content,
                        request.getString("econtract_content"));

                //产品风险等级
                getEntrustPage().setValue(Label.prodrisk_level,
                        request.getProdRiskLevel());
                // The follow-up request waits until the 10070 reply has arrived, which keeps the
                // product-info fill first and the open-date lookup second. It needs exactly six
                // characters, which is stricter than the at-least-six check in QUERY_CODE.
                String secuCode = getEntrustPage().getValue(Label.code);
                if (secuCode != null && secuCode.length() == 6)
                    TradeRequests.openOtcRequest(secuCode, getHandler(), false);

            }
        } else if (msg.getFunctionId() == 10400) {
            ProdInfoQuery prodinfoquery = new ProdInfoQuery(msg.getMessageBody());
            if (prodinfoquery.getRowCount() == 1) {
                String open_date = prodinfoquery.getString("prod_open_date");
                // A missing open date or a value of "0" both mean no open day: a message is shown
                // and "--" is kept. Otherwise the date string is shown as given. Either way the
                // field stays disabled.
                if (open_date == null || open_date.equals("0")) {
                    DialogHelper.showMessage(getEntrustPage(),  getContext().getString(com.wellebex.otc.R.string.hs_otc_prod_no_open_day));
                    getEntrustPage().setValue(Label.hope_date, "--");
                    getEntrustPage().getView(Label.hope_date).setEnabled(false);
                } else {
                    getEntrustPage().setValue(Label.hope_date, open_date);
                    getEntrustPage().getView(Label.hope_date).setEnabled(false);
                }
            } else {
                DialogHelper.showMessage(getEntrustPage(), getContext().getString(com.wellebex.otc.R.string.hs_otc_prod_no_open_day));
                getEntrustPage().setValue(Label.hope_date, "--");
            }
        } else if (msg.getFunctionId() == 405) {
            FundBalanceQuery request = new FundBalanceQuery(msg
                    .getMessageBody());
            if (request.getRowCount() > 0) {
                String asset = request.getEnableBalance();
                getEntrustPage().setValue(Label.available_funds, asset);
            }
        } else if (10072 == msg
                .getFunctionId()) {// 公募基金提交委托
            HopeDateEntrustRequest request = new HopeDateEntrustRequest(msg
                    .getMessageBody());
            DialogHelper.showMessage(getContext(), getContext().getString(com.wellebex.otc.R.string.hs_otc_commend_sus_id)
                    + request.getSerialNo());
            getEntrustPage().onSubmitEx();
        }
    }

    @Override
    public void onSubmit() {
        // The expected date is sent as it stands on the form, so "--" is sent when no open day was
        // found.
        TradeRequests.sendHopeDateEntrust(
                getEntrustPage().getValue(Label.code),
                getEntrustPage().getValue(Label.prodta_no),
                getEntrustPage().getValue(Label.amount),
                getEntrustPage().getValue(Label.hope_date),
                getHandler());
    }

    @Override
    public BizDataPacket onListQuery() {
        ProductInfoQuery prodQueryRequest = new ProductInfoQuery();
        // The list is limited to product type "5" and is then narrowed further by
        // handleTradeQuery.
        prodQueryRequest.setProdType("5");

        return prodQueryRequest;
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        return getEntrustPage().getEntrustConfirmMsg(new Label[]{Label.code, Label.name, Label.date, Label.yield,
                Label.available_funds, Label.amount});
    }

    @Override
    public void onEntrustViewAction(Action action) {
        switch (action) {
            case QUERY_CODE:// 查询产品信息
                String code = getEntrustPage().getValue(Label.code);
                if (code == null || code.length() < 6) {
                    return;
                }
                // A fund request is sent here rather than an OTC one; its 10070 reply is what
                // later triggers the OTC product request.
                com.wellebex.winner.trade.factory.TradeRequests.openFundRequest(code, getHandler(), false);
                getEntrustPage().setValue(Label.prodta_no, null); // 清空产品TA代码
                break;
            case QUERY_AVAILABLE_FUNDS:
                // Unlike the purchase page, no purchase-type query is sent with the funds query.
                TradeRequests.queryAvailableFunds("0", getHandler());
                break;
        }
    }

    /**
     * 只保留 en_allow_busin 包含 49021 的行
     */
    @Override
    public ColumnIndexBusiness handleTradeQuery(ColumnIndexBusiness columnIndexBusiness) {
        // The cursor is reset before each row is positioned with setIndex. After deleteRow, row is
        // decremented so that the row shifted into this index is checked next. For example, with
        // rows A(no), B(yes), A is deleted at index 0, row goes back to 0, and B is then checked
        // at index 0 and kept.
        columnIndexBusiness.beforeFirst();
        for (int row = 0; row < columnIndexBusiness.getRowCount(); row++) {
            columnIndexBusiness.setIndex(row);
            String string_btype = columnIndexBusiness
                    .getString("en_allow_busin");
            if (!string_btype.contains("49021")) {
                columnIndexBusiness.deleteRow(row);
                row--;
            }
        }
        return columnIndexBusiness;
    }
    @Override
    public String getListParam() {
        // The list query's rows are keyed by the prod_code column.
        return "prod_code";
    }
}
