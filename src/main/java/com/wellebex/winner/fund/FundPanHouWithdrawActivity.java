/*
 * Lists withdrawable fund orders and lets the user cancel one. The base list class drives loading
 * through requestData and hands replies to onDataReceived, while getListener supplies one click
 * handler shared by every row's button. A click records the row index, asks for confirmation and
 * sends a cancel request built from that row. The cancel reply comes back to onDataReceived, which
 * on success removes the same row from lastResponse and redraws the list.
 */
package com.wellebex.winner.fund;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.fund.EntrustNoRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

/**
 * 盘后基金撤单 Activity
 */
public class FundPanHouWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {

    /** 选中的行 */
    private int selectedIndex6;
    /** List View 点击事件 */
    private View.OnClickListener clickListener;
    private static boolean enabled;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        emptyMessage = getString(R.string.hs_fund_no_withdraw);
        functionId = 7630;
        enabled = true;
        showButtons = true;
        groupKey = "1-21-5-5";
    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        // Shows progress before the query, which is sent through networkHandler so its reply
        // reaches the base list class.
        TradeRequests.sendQueryDirected(networkHandler, true);
        return true;
    }

    /**
     * 交易请求返回
     */
    @Override
    protected void onDataReceived(byte[] data, int functionId) {
        switch (functionId) {
            // Both cancel reply ids are handled the same way. Success means a dataset with at
            // least one row, and the success text gets the server's info appended when that info
            // is non-empty.
            case 7404:
            case 7607:
                final EntrustNoRequest withdrawResponse = new EntrustNoRequest(data);
                // 返回不为空且有委托信息
                if (withdrawResponse.getDatasetRaw() != null && withdrawResponse.getRowCount() != 0) {
                    String filledString = getString(R.string.hs_fund_withdraw_sus);
                    if (withdrawResponse.getErrorInfo() != null && !withdrawResponse.getErrorInfo().equals("")) {
                        filledString += withdrawResponse.getErrorInfo();
                    }
                    DialogHelper.showEntrustResultDialog(this, true, filledString, "", null, "确认", new EntrustResultDialog.OnResultClickListener()
                    {
                        @Override
                        public void OnClick(Dialog dialog) {
                            // selectedIndex6 still holds the row chosen when the cancel was sent,
                            // so that row is dropped from the cached reply and the list is redrawn
                            // without another query. A tap on another row before this runs would
                            // change which row is removed.
                            lastResponse.deleteRow(selectedIndex6);
                            displayResult(lastResponse);
                        }
                    });

                } else {
                    DialogHelper.showEntrustResultDialog(this, false, withdrawResponse.getErrorInfo(), "确定", null, "", null);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 事件监听器
     */
    @Override
    public View.OnClickListener getListener() {
        // Built once and shared by every row's button. Each button's tag must hold its row index
        // as an Integer, or the cast fails.
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedIndex6 = (Integer) v.getTag();
                    // Moving lastResponse to the tapped row makes every getString call in this
                    // listener and in the confirm callback read that row.
                    lastResponse.setIndex(selectedIndex6);
                    String filledString = getString(R.string.hs_fund_is_withdraw);
                    filledString += "?";
                    String filledEntrustNo = lastResponse.getString("entrust_no");
                    // The order number is appended to the question only when it is not blank.
                    if (filledEntrustNo != null && filledEntrustNo.trim().length() > 0) {
                        filledString += getString(R.string.hs_fund_commend_id)
                                + filledEntrustNo;
                    }
                    DialogHelper.showSelectDialogTwoButtons(FundPanHouWithdrawActivity.this, "提示", filledString, "取消", new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "确定", new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            // There are two cancel paths. Exchange mode sends stock code, order
                            // number and exchange type; otherwise the request carries fund code,
                            // amount and fund company. In either path a blank order number shows a
                            // toast and returns before dismiss, so the confirm dialog stays open.
                            if (CommonUtils.isExchangeWithdrawMode()) {
                                String filledCode = lastResponse.getString("stock_code");
                                String filledEntrustNo = lastResponse.getString("entrust_no");
                                String exchange_type = lastResponse.getString("exchange_type");

                                // 请求基金撤单
                                if (filledEntrustNo == null || filledEntrustNo.trim().equals("")) {
                                    ToastUtil.showToastById(R.string.hs_fund_commend_id_null);
                                    return;
                                }
                                showProgressDialog();
                                TradeRequests.sendFundCompany(filledEntrustNo, filledCode, exchange_type, networkHandler);
                            } else {
                                String filledCode = lastResponse.getString("fund_code");
                                String filledEntrustNo = lastResponse.getString("entrust_no");
                                String _balance = lastResponse.getString("amount");
                                String fundCompany = lastResponse.getString("fund_company");
                                // 请求基金撤单
                                if (filledEntrustNo == null || filledEntrustNo.trim().equals("")) {
                                    ToastUtil.showToastById(R.string.hs_fund_commend_id_null);
                                    return;
                                }
                                showProgressDialog();
                                TradeRequests.sendAllotFunction(fundCompany, filledEntrustNo, filledCode, _balance, networkHandler);
                            }
                            // Reached only after a request has been sent. Its reply arrives later
                            // in onDataReceived.
                            dialog.dismiss();
                        }
                    });
                }
            };
        }
        return clickListener;
    }

    /**
     * 对话框“取消”回调
     */
    public android.content.DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        // Clicking the negative button takes no action in this listener.
        return new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        };

    };

    /**
     * 标题栏按钮名
     */
    @Override
    public String getButtonName() {
        return "撤单";
    }
}
