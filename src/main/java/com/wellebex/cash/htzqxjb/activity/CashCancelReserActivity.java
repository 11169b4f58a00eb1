/*
 * Lists cash reservation records and lets the user cancel one, using one of two request paths
 * chosen by CommonUtils.isConfigValueEmptyC(). When that check is true, requestData sends function
 * 10481, onDataReceived takes prodta_no from its reply and sends 10485 with it, and
 * processResponse keeps only rows whose cancel_flag is "1" before showing them. Otherwise the list
 * query and its parsing go through TradeRequests and the base class. A row's cancel button records
 * the row and asks for confirmation, then sends a cancel request; a 7404 or 10484 reply opens a
 * success or failure dialog, and on success the row is dropped locally and the list is requeried.
 * lastResponse and selectedRow are shared by the click listener, both dialog callbacks and the
 * reply handling.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.OkCancelDialog;
import com.wellebex.winner.trade.views.item.FourTradeButtonView;

/**
 * 现金宝，取消预约
 *
 */
public class CashCancelReserActivity extends TradeListActivity<FourTradeButtonView> {

    /**
     * Row position taken from the clicked button's tag; removeDialogCallBack deletes this row
     * after a successful cancel, so it must still be the row that was confirmed.
     */
    private int selectedRow;
    /**
     * Used only by the success dialog. OK removes the cancelled row from the cached response and
     * redraws at once, then requeries so the list matches the server; dismissing the dialog also
     * requeries.
     */
    private ToastDialogCallBack removeDialogCallBack = new ToastDialogCallBack() {
        @Override
       public void onOkClick() {
            lastResponse.deleteRow(selectedRow);
            displayResult(lastResponse);
            requestData();

        }

        @Override
        public void onDismiss() {
            requestData();
        }

        @Override
        public void onCancelClick() {

        }

    };

    private View.OnClickListener cancelClickListener;

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        View.inflate(context, R.layout.cash_cancel_reser_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        emptyMessage = "无预约记录！";
        // The same check picks the request path in requestData, processResponse and
        // cancelConfirmCallBack, so the function id set here matches the list reply handled there.
        if (CommonUtils.isConfigValueEmptyC()) {
            functionId = 10485;
        } else {
            functionId = 7410;
        }
        showButtons = true;
        groupKey = "1-21-5-5";
    }

    /**
     * First step of the list query when the config check is true: the 10481 reply is handled in
     * onDataReceived, which passes its prodta_no to queryReserveByProdta.
     */
    private void queryReserveList() {
        TradeRequests.sendDefault(new TradeBusiness(103, 10481), networkHandler);
    }

    /**
     * Second step: queries the records for the given prodta_no; the reply arrives in
     * processResponse and is filtered there.
     */
    private void queryReserveByProdta(String prodtaNo) {
        ColumnIndexBusiness request = new ColumnIndexBusiness(103, 10485);
        request.insertString("prodta_no", prodtaNo);
        TradeRequests.sendDecorated(request, networkHandler, true);
    }

    /**
     * Sends the cancel for one record identified by allot_no; the 10484 reply is handled in
     * onDataReceived.
     */
    private void cancelAllotReserve(String allotNo) {
        TradeBusiness response = new TradeBusiness(103, 10484);
        response.insertString("allot_no", allotNo);
        TradeRequests.sendDefault(response, networkHandler);
    }

    @Override
    protected boolean requestData() {

        // Returns true in both branches once a query is sent; the reply comes back later through
        // networkHandler.
        if (CommonUtils.isConfigValueEmptyC()) {
            queryReserveList();
        } else {
            TradeRequests.sendQueryDirectedAlt(networkHandler, true);
        }
        return true;
    }

    @Override
    protected void processResponse(byte[] result, int functionId) {


        if (CommonUtils.isConfigValueEmptyC()) {
            lastResponse = new ColumnIndexBusiness(result);
            lastResponse.setFunctionId(functionId);
            // keep only the rows that can still be cancelled
            for (int index = 0; index < lastResponse.getRowCount(); index++) {
                // setIndex positions the cursor so getString reads this row. After a delete, index
                // steps back so the row that moved into this slot is checked next: cancel_flag
                // values 1,0,0,1 leave the two rows flagged 1.
                lastResponse.setIndex(index);
                if (!lastResponse.getString("cancel_flag").equals("1")) {
                    lastResponse.deleteRow(index);
                    index--;
                }
            }
            // Parsing runs on the calling thread, but displayResult touches views, so it is posted
            // to the UI thread.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    displayResult(lastResponse);
                }
            });
        } else {
            super.processResponse(result, functionId);
        }

    }

    @Override
    protected void onDataReceived(byte[] result, int functionId) {
        // Only reply codes 10481, 7404 and 10484 are handled here; any other code is ignored.
        switch (functionId) {
            case 10481:
                TradeBusiness prodIdResp = new TradeBusiness(result);
                String prodtaNo = prodIdResp.getString("prodta_no");
                queryReserveByProdta(prodtaNo);
                break;
            case 7404:
            case 10484:
                TradeBusiness respConnect = new TradeBusiness(result);
                // A reply counts as success only when it has a dataset with at least one row; any
                // error text it carries is appended to the success message.
                if (respConnect.getDatasetRaw() != null && 0 != respConnect.getRowCount()) {
                    String msgString = getString(R.string.hs_xjb_treat_canceled);
                    if (respConnect.getErrorInfo() != null && !respConnect.getErrorInfo().equals("")) {
                        msgString += respConnect.getErrorInfo();
                    }
                    // Only the success dialog gets removeDialogCallBack, so a failed cancel
                    // neither edits the list nor requeries.
                    ToastDialog dialog = new ToastDialog(this, msgString, R.drawable.success_bg, removeDialogCallBack);
                    dialog.show();
                } else {
                    String msgString = getString(R.string.hs_xjb_cancel_fail);
                    new ToastDialog(this, msgString, R.drawable.fail_bg, null).show();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View.OnClickListener getListener() {
        // Created once and shared by every row's button; each button's tag must hold its Integer
        // row index.
        if (cancelClickListener == null) {
            cancelClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedRow = (Integer) v.getTag();
                    // Moves the cursor so that cancelConfirmCallBack reads this row's fields when
                    // the user confirms.
                    lastResponse.setIndex(selectedRow);

                    OkCancelDialog dialog = new OkCancelDialog(CashCancelReserActivity.this, "\u662f\u5426\u53d6\u6d88\u8be5\u9884\u7ea6\uff1f", "\u53d6\u6d88", "\u4e0d\u53d6\u6d88", cancelConfirmCallBack);
                    dialog.show();
                }
            };
        }
        return cancelClickListener;
    }

    /**
     * Reads the fields of the row set by the click listener, so nothing may move the cursor
     * between the click and OK. A missing or blank entrust_no stops with a toast before any
     * progress dialog or request. The config check then picks cancelAllotReserve with allot_no, or
     * sendAllotConfirm with the other fields; both replies land in onDataReceived.
     */
    private ToastDialogCallBack cancelConfirmCallBack = new ToastDialogCallBack() {
        @Override
        public void onOkClick() {
            String fundCode = lastResponse.getString("fund_code");
            String entrustNo = lastResponse.getString("entrust_no");
            String amount = lastResponse.getString("amount");
            String fundCompany = lastResponse.getString("fund_company");
            String allotDate = lastResponse.getString("allotdate");
            String allotNo = lastResponse.getString("allotno");
            if ((entrustNo == null) || entrustNo.trim().equals("")) {
                ToastUtil.showToastById(R.string.hs_xjb_commend_num_null);
                return;
            }
            showProgressDialog();
            if(CommonUtils.isConfigValueEmptyC()){
                String allotNo12 = lastResponse.getString("allot_no");
                cancelAllotReserve(allotNo12);
            }else{
                TradeRequests.sendAllotConfirm(fundCompany, entrustNo, allotNo, allotDate, fundCode, amount, networkHandler);
            }
        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onDismiss() {

        }

    };

    @Override
    protected void fillHeader(ColumnIndexBusiness response) {
        if (response == null) {
            return;
        }
        String[] label = new String[]{"日期", "", "操作", "金额", "", ""};

        if (response.getFilledRow2Columns() == null) {
            ToastUtil.showToastById(R.string.hs_xjb_title_info_return_err);
        } else {
            String info = joinText(label[0], label[1]);
            String price = label[2] + "/" + label[3];
            if (info == null) {
                tableHeaderLabels[0].setVisibility(View.GONE);
            } else {
                tableHeaderLabels[0].setText(info);
            }
            tableHeaderLabels[1].setText(price);
            tableHeaderLabels[2].setVisibility(View.GONE);

            int length = tableHeaderLabels.length;
            boolean isNullColumn = false;
            // Scans the header labels from left to right. A label whose first '/' is its last
            // character loses it, so "金额/" becomes "金额" while "操作/金额" stays. From the first empty
            // label on, that header and every later one have their parent view hidden and are no
            // longer trimmed.
            for (int i = 0; i < length; i++) {
                TextView textview = tableHeaderLabels[i];
                // clear right '/'
                if (!isNullColumn) {
                    String columnName = textview.getText().toString();
                    if (columnName.length() != 0 && columnName.length() - 1 == columnName.indexOf("/")) {
                        textview.setText(columnName.substring(0, columnName.indexOf("/")));
                    }
                }
                if ("".equals(textview.getText().toString())) {
                    isNullColumn = true;
                }
                if (isNullColumn) {
                    ViewParent parent = textview.getParent();
                    if (parent != null && parent instanceof View) {
                        ((View) parent).setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    @Override
    public String getButtonName() {
        return "取消";
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "预约记录";
    }
}
