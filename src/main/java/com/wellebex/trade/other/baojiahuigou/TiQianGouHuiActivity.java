/*
 * Lists entrusts that can be bought back early and sends immediate buy-back, pre-order and
 * pre-order cancel requests for a chosen row. requestData queries with an AdvanceBuyRequest, and
 * onDataLoaded parses every list reply into resultSet on the UI thread and binds it to a table
 * adapter together with messageHandler. Row buttons post messages that dispatchOperation decodes
 * into a row index and an operation type, moving resultSet to that row before opening a dialog or
 * the detail screen. submitAppointment and sendPreBuyRequest read the selected row from resultSet,
 * and onDataReceived refreshes the list after their success codes.
 */
package com.wellebex.trade.other.baojiahuigou;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.h.transfer.AdvanceBuyRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.PreOrderRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.StockEntrustInfo;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.baojiahuigou.cache.EntrustStatusCache;
import com.wellebex.trade.other.baojiahuigou.items.BjhgTiQianGouHuiViewItem;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Calendar;

/**
 * 提前购回
 */
public class TiQianGouHuiActivity extends AbstractTradeListActivity {

    /**
     * Recreated each time showPreBuyDialog builds its date dialog; the positive button and the
     * date-set listener use the latest one.
     */
    private EditText dateEdit;
    /**
     * Every message goes straight to dispatchOperation; the adapter created in showResultList is
     * the one that posts them.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dispatchOperation(msg);
        }

    };
    /**
     * Null until the first reply is parsed, so dispatchOperation and all request builders rely on
     * a list having been loaded.
     */
    private ColumnIndexBusiness resultSet;

    @Override
    public String getButtonName() {
        return "";
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // onDataReceived checks for this same code (7721) to recognise a list reply.
        functionId = 7721;
        groupKey = "";
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_bjhg_tiqiangouhui_activity,
                getMainLayout());
    }

    @Override
    protected boolean requestData() {

        // The query always sets the advance-buy flag to "1" and always returns true once it is
        // queued.
        AdvanceBuyRequest advanceBuy = new AdvanceBuyRequest();
        advanceBuy.setAdvanceBuyFlag("1");
        TradeRequests.request(advanceBuy, networkHandler, true);
        return true;
    }

    @Override
    protected void processResponse(byte[] data, int requestCode) {
        // Any code reaching this method is parsed as list data, unlike onDataReceived, which
        // branches on the code.
        onDataLoaded(requestCode, data);
    }

    @Override
    protected void onDataReceived(byte[] serverData, int requestCode) {
        // 7721 reloads the table, 7704 and 7705 show their own success toasts and re-query, 7700
        // goes to the session's popup message handler, and any other code is ignored.
        if (requestCode == 7721) {
            onDataLoaded(requestCode, serverData);
        } else if (7704 == requestCode) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_req_commit_sus));
            this.requestData();
        } else if (7705 == requestCode) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_appoint_sus));
            this.requestData();
        } else if (7700 == requestCode) {
            BizDataPacket pack = new BizDataPacket(serverData);
            getAppConfig().getSessionManager().getCurrentSession().getPopupMessageHandler().handle(pack);
        }
    }

    // 提前购回确认对话框
    private void showBackBuyDialog() {

        // On confirm, submits a StockEntrustInfo for the selected row with no entrust amount.
        DialogHelper.showSelectDialogTwoButtons(this, "", this.getString(R.string.hs_tother_back_buy_atonce)
                , "", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {

                dialog.dismiss();
            }
        }, "", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                // The empty string fails submitAppointment's check, so no entrust_amount is added
                // on this path.
                submitAppointment("");
            }
        });
    }

    // 点击购回按钮
    private void showPreBuyDialog() {
        // A primary status of "0" for the stock asks only for confirmation and sends pre-order
        // type "0" without a date.
        if ("0".equals(getDeadlineStatus())) {
            DialogHelper.showSelectDialogTwoButtons(this, "", this.getString(R.string.hs_tother_is_pre_buy),
                    "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            sendPreBuyRequest("0", null);
                        }
                    });
        } else {
            // Otherwise the dialog holds a date field, built inline here, and the chosen date is
            // sent with pre-order type "0".
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("")
                    .setPositiveButton("",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Read before dismiss from the dateEdit created a few lines
                                    // below, which always exists by the time the button can be
                                    // pressed.
                                    String withDate = dateEdit.getText()
                                            .toString();
                                    dialog.dismiss();
                                    sendPreBuyRequest("0", withDate);
                                }
                            }).setNegativeButton("", null)
                    .setIcon(android.R.drawable.ic_menu_agenda);

            LinearLayout rootView = new LinearLayout(this);
            LinearLayout.LayoutParams a2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
            a2.setMargins(5, 5, 5, 5);
            rootView.setLayoutParams(a2);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView dateLabel = new TextView(this);
            dateLabel.setText("");
            dateLabel.setPadding(20, 10, 10, 10);
            dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dateLabel.setTextColor(0xfff8f8f8);
            rootView.addView(dateLabel);

            // TYPE_NULL keeps the keyboard away, so the date changes only through the picker; the
            // field starts at today's date.
            dateEdit = new EditText(this);
            dateEdit.setInputType(InputType.TYPE_NULL);
            dateEdit.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dateEdit.setText(AccountUtils.formatDate(Calendar
                    .getInstance()));
            dateEdit.setPadding(20, 10, 20, 10);
            dateEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    String date = dateEdit.getText().toString();
                    // Eight-character text is split as yyyyMMdd, with defaults of 2012 and 1 for
                    // parts that fail to parse, and the month made 0-based for the picker.
                    if (date.length() == 8) {
                        year = ParseUtils
                                .parseInt(date.substring(0, 4), 2012);
                        month = ParseUtils
                                .parseInt(date.substring(4, 6), 1) - 1;
                        day = ParseUtils.parseInt(date.substring(6), 1);
                    }

                    new DatePickerDialog(TiQianGouHuiActivity.this,
                            createDateSetListener(), year, month, day)
                            .show();
                }

            });
            rootView.addView(dateEdit);

            builder.setView(rootView);
            builder.show();
        }

    }

    private DatePickerDialog.OnDateSetListener createDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writes the picked date as 10000 * year + 100 * (monthOfYear + 1) + dayOfMonth,
                // so the last four digits are always month then day, each two digits wide.
                dateEdit.setText(String.valueOf(10000 * year
                        + 100 * (monthOfYear + 1) + dayOfMonth));
            }
        };
    }

    // 撤销预约
    private void showCancelPreDialog() {
        // On confirm, sends pre-order type "1" for the selected row with no date.
        DialogHelper.showSelectDialogTwoButtons(this, "", this.getString(R.string.hs_tother_is_cancel_pre),
                "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        sendPreBuyRequest("1", null);
                    }
                });
    }


    // 提交预约
    private void submitAppointment(String entrust_amount) {
        // Copies the selected row's identifying fields and entrust_balance from resultSet, so
        // resultSet must already point at the tapped row.
        StockEntrustInfo sInfo = new StockEntrustInfo();
        sInfo.setSerialNo(resultSet.getString("serial_no"));
        sInfo.setEntrustDate(resultSet.getString("entrust_date"));
        sInfo.setExchangeType(resultSet.getString("exchange_type"));
        sInfo.setStockAccount(resultSet.getString("stock_account"));
        sInfo.insertString("stock_code",
                resultSet.getString("stock_code"));

        sInfo.insertString("entrust_balance",
                resultSet.getString("entrust_balance"));
        // The amount is added only when it is non-null and non-empty.
        if (entrust_amount != null && !entrust_amount.equals(""))
            sInfo.insertString("entrust_amount", entrust_amount);

        TradeRequests.submit(sInfo, networkHandler);
        showProgressDialog();
    }

    // 提前购回预约和取消预约
    private void sendPreBuyRequest(String type, String withdate) {
        // Unlike submitAppointment, the progress dialog is shown before the request is built and
        // submitted.
        showProgressDialog();
        PreOrderRequest porq = new PreOrderRequest();
        porq.setSerialNo(resultSet.getString("serial_no"));
        porq.setEntrustDate(resultSet.getString("entrust_date"));
        porq.setExchangeType(resultSet.getString("exchange_type"));
        porq.setStockAccount(resultSet.getString("stock_account"));
        // Type "0" is sent by the pre-buy dialog and "1" by the cancel dialog.
        porq.setQrpPreType(type);
        porq.insertString("stock_code", resultSet.getString("stock_code"));
        // The pre date is set only when one was chosen; confirm-only paths pass null and leave it
        // out.
        if (!TextUtils.isEmpty(withdate))
            porq.setPreDate(withdate);
        TradeRequests.submit(porq, networkHandler);
    }

    private String getDeadlineStatus() {
        // Looks up the primary status cached for the selected row's stock code; showPreBuyDialog
        // compares it with "0".
        return EntrustStatusCache.getPrimaryStatus(resultSet.getStockCode());
    }

    // 数据加载完成。
    private void onDataLoaded(int requestCode, byte[] serverData) {
        // The table is rebuilt inside runOnUiThread, so replies that arrive on another thread can
        // still touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TiQianGouHuiActivity.this.resultSet = new ColumnIndexBusiness(serverData);

                // Data without a raw dataset leaves the header and list as they were.
                if (resultSet != null && resultSet.getDatasetRaw() != null) {
                    TiQianGouHuiActivity.this.fillHeader(resultSet);
                    // An empty result clears the list adapter after filling the header, so rows
                    // from an earlier load do not stay on screen.
                    if (resultSet.getRowCount() == 0) {
                        ToastUtil.showShortToast("");
                        setListAdapter((ListAdapter) null);
                        return;
                    }

                    // Reached only when at least one row is present.
                    showResultList();
                }
            }
        });
    }

    // 显示数据表。
    private void showResultList() {
        // A new adapter is made on each load and bound to resultSet and messageHandler, so row
        // actions arrive at dispatchOperation.
        DataSetTableAdapter<BjhgTiQianGouHuiViewItem> adapter = new DataSetTableAdapter<BjhgTiQianGouHuiViewItem>(
                getApplicationContext(), BjhgTiQianGouHuiViewItem.class);
        adapter.setDataSetWithHandler(resultSet, messageHandler);
        setListAdapter(adapter);
    }

    private void dispatchOperation(android.os.Message msg) {
        int what = msg.getData().getInt("operation_type");

        Bundle data = msg.getData();
        int index = data.getInt("index"); // item 索引。

        // The row index from the message becomes resultSet's cursor before any dialog reads
        // fields; type codes other than 1–4 only move the cursor.
        resultSet.setIndex(index);
        switch (what) {
            case 1:
                showBackBuyDialog();
                break;
            case 2:
                showPreBuyDialog();
                break;
            case 3:
                showCancelPreDialog();
                break;
            case 4:
                // Opens the detail screen with the whole resultSet and passes the row index as the
                // "dataset_index" extra.
                Intent intent = new Intent();
                intent.putExtra("dataset_index", index);
                ActivityRouter.openDetail(this, this.resultSet,
                        intent, "");
                break;
        }
    }
}
