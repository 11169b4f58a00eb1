/*
 * Lists contracts from function 720 under page key "1-21-9-7-1", with an apply button on each row,
 * and submits applications as function 771. requestData sends a 720 query with
 * compact_postpone_status "0", and the reply becomes lastResponse and is displayed. A row button
 * moves lastResponse to that row and opens a confirm dialog. When the session's debit type is 3,
 * its positive button sends a debit_str built from that row. A 771 reply shows success or the
 * error text as a toast, then reloads the list. onResume reloads as well.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FinaceContractActivity extends TradeListActivity<SixInfoButtonViewBsName> {

    private View.OnClickListener clickListener;
    /**
     * Read once at init from the session's trade config; only the value 3 lets the confirm dialog
     * send a request.
     */
    private int debitType;
    /**
     * The row index taken from the clicked button's tag.
     */
    private int selectedPosition;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 720;
        emptyMessage = getString(R.string.hs_tg_cur_no_rongzi_record);
        groupKey = "1-21-9-7-1";
        debitType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getTradeConfig().getDebitType();
        useButtonView = true;

    }


    @Override
    protected boolean requestData() {
        showProgressDialog();
        queryPostponeStatus();

        return true;
    }

    /**
     * 当前展期状态查询
     */
    private void queryPostponeStatus() {
        ColumnIndexBusiness request = new ColumnIndexBusiness(112, 720);
        request.insertString("compact_postpone_status", "0");
        RequestHelper.sendRequestWithOptions(request, networkHandler, true);
    }

    /**
     * 获取"yyyyMMdd"格式的时间
     */
    public static String getTime(long time) {
        Date dt = new Date(time);
        // The calendar is fixed to GMT+08:00, so the result does not depend on the device's time
        // zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.setTime(dt);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DAY_OF_MONTH);
        StringBuilder strTime = new StringBuilder();
        strTime.append(c.get(Calendar.YEAR));
        // Month and day are zero-padded to two digits; month 3 and day 7 append "03" then "07"
        // after the year.
        strTime.append(month > 9 ? Integer.toString(month) : "0" + month);
        strTime.append(date > 9 ? Integer.toString(date) : "0" + date);
        return strTime.toString();
    }

    @Override
    protected void processResponse(byte[] data, int functionId) {
        // A 720 reply replaces lastResponse, which the row buttons and the positive action read
        // later. A 771 reply toasts and then queries again.
        if (functionId == 720) {
            lastResponse = new ColumnIndexBusiness(data);
            displayResult(lastResponse);
        } else if (functionId == 771) {
            BizDataPacket response = new BizDataPacket(data);
            // A blank error info counts as success.
            if (CommonUtils.isBlank(response.getErrorInfo())) {
                ToastUtil.showShortToast(getString(R.string.hs_tg_heyue_show_commend_commit_sus));
            } else {
                ToastUtil.showShortToast(response.getErrorInfo());
            }
            // The list is reloaded after every 771 reply, whether it succeeded or failed.
            requestData();
        }
    }

    @Override
    protected void onResume() {
        // Every return to the page queries the list again.
        super.onResume();
        requestData();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup aViewGroup) {
        View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }

    public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only debit type 3 sends a request; for other types the dialog closes without
                    // sending.
                    if (debitType == 3) {
                        showProgressDialog();
                        String serialNo = lastResponse.getString("serial_no");
                        // Builds debit_str as init_date,exchange_type,serial_no,debit_type from
                        // the selected row, then a trailing '|'.
                        StringBuilder strBuffer = new StringBuilder();
                        strBuffer.append(lastResponse.getString("init_date"));
                        strBuffer.append(",");
                        strBuffer.append(lastResponse.getString("exchange_type"));
                        strBuffer.append(",");
                        strBuffer.append(serialNo);
                        strBuffer.append(",");
                        strBuffer.append(lastResponse.getString("debit_type"));
                        strBuffer.append("|");

                        BizDataPacket request = new BizDataPacket(112, 771);
                        request.insertString("debit_str", strBuffer.toString());
                        RequestHelper.sendRequestWithOptions(request,
                                networkHandler, false);
                    }
                }
            }
        };

    }

    public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

    }

    @Override
    protected void onDataReceived(byte[] result, int functionId) {
        // All replies go through processResponse, which tells them apart by function id.
        processResponse(result, functionId);
    }

    @Override
    public String getButtonName() {
        return "申请";
    }

    @Override
    public View.OnClickListener getListener() {
        if (clickListener == null) {

            clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the row index; moving lastResponse to it makes the positive
                    // action read that row's fields.
                    selectedPosition = (Integer) v.getTag();
                    lastResponse.setIndex(selectedPosition);

                    // Both buttons get the positive listener, but it acts only when which is
                    // BUTTON_POSITIVE, so pressing the negative button sends nothing.
                    new AlertDialog.Builder(FinaceContractActivity.this).setTitle("提示").setMessage(getString(R.string.hs_tg_is_apply)).setPositiveButton("确定", getPositiveButtonOnClickListener()).setNegativeButton("取消", getPositiveButtonOnClickListener()).show();

                }
            };
        }
        return clickListener;
    }
}
