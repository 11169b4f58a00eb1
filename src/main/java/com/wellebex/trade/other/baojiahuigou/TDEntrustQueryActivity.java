/*
 * Shows the account's entrusts in a table and sends deadline-change, cancel-delay and withdraw
 * requests for a chosen row. requestData submits a FundAccountRequest, and processResponse turns a
 * reply whose code equals functionId into lastResponse and displays it. renderList hands
 * lastResponse and messageHandler to the table adapter, so row buttons post messages that
 * dispatchOperation decodes into a row index and an operation type. dispatchOperation moves
 * lastResponse to that row before opening a dialog, and every request builder reads its fields
 * from lastResponse at that index. Each successful submit is answered with a toast and a fresh
 * requestData, which rebuilds the list.
 */
package com.wellebex.trade.other.baojiahuigou;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.h.transfer.ChangeRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.EntrustCancelInfo;
import com.wellebex.armo.sdk.common.busi.h.transfer.FundAccountRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.baojiahuigou.cache.EntrustStatusCache;
import com.wellebex.trade.other.baojiahuigou.items.BjhgTradeViewItem;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Calendar;

public class TDEntrustQueryActivity extends TradeListActivity<BjhgTradeViewItem> {
    private int selectedPosition; // 当前选中行。
    /**
     * Replaced by addDateField every time a date dialog opens, so positive buttons and the
     * date-set listener always act on the field of the most recently built dialog.
     */
    private EditText dateEdit;

    /**
     * Row clicks keep selectedPosition and lastResponse's cursor in step; the view tag must hold
     * an Integer row index, or the cast fails.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedPosition = (Integer) v.getTag();
            lastResponse.setIndex(selectedPosition);
        }
    };

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it runs on
     * the thread that builds the activity; renderList gives it to the adapter as the channel for
     * row actions.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // 101：列表需滚动 arg1 像素
            if (msg.what == 101) {
                // The offset is captured as a final local so the delayed Runnable can still read
                // it after msg has been recycled.
                final int offset = msg.arg1;
                // The scroll waits 100 ms on networkHandler, presumably so the list can lay out
                // first; all other message codes fall through to dispatchOperation.
                networkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TDEntrustQueryActivity.this.listView.scrollBy(0, offset);

                    }
                }, 100);
            } else
                dispatchOperation(msg);
        }

    };

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_bjhg_tiqiangouhui_activity,
                getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // processResponse compares each reply's request code with functionId to decide whether it
        // is the list query or the answer to a submitted change.
        functionId = 7720;
        useButtonView = true;
        groupKey = "";
    }

    @Override
    protected boolean requestData() {

        // Always returns true once the query is queued; the reply arrives later and is handled in
        // processResponse.
        FundAccountRequest fundAccountRequest = new FundAccountRequest();
        TradeRequests.request(fundAccountRequest, networkHandler, true);
        return true;
    }

    @Override
    public View.OnClickListener getListener() {
        // The base list uses this listener for row clicks, which only move the selected index
        // without sending anything.
        return clickListener;
    }

    //提交变更请求
    private void sendQuery(String btnIndex, String withDate) {
        // Every field below is read from lastResponse at its current index, so dispatchOperation
        // must set the index before any dialog calls this.
        ChangeRequest chreq = new ChangeRequest();
        String serial_no = lastResponse.getString("serial_no");
        // Rows with an empty serial_no fall back to entrust_no, the same rule showWithdrawDialog
        // uses.
        serial_no = TextUtils.isEmpty(serial_no) ? lastResponse
                .getString("entrust_no") : serial_no;
        chreq.setSerialNo(serial_no);
        chreq.setStockCode(lastResponse.getString("stock_code"));
        String entrustDate = lastResponse.getString("entrust_date");
        // A blank entrust_date is replaced by init_date; if both are blank, the blank value is
        // sent unchanged.
        if (CommonUtils.isBlank((CharSequence) entrustDate)) {
            entrustDate = lastResponse.getString("init_date");
        }
        // Dashes are removed from non-blank dates, so a value such as yyyy-MM-dd goes out as eight
        // digits.
        chreq.setEntrustDate(CommonUtils.isBlank((CharSequence) entrustDate) ? entrustDate : entrustDate.replace("-",
                ""));
        chreq.setExchangeType(lastResponse.getString("exchange_type"));
        chreq.setStockAccount(lastResponse.getString("stock_account"));
        chreq.setEntrustNo(lastResponse.getString("entrust_no"));
        chreq.setQrpChangeType(btnIndex);
        // The end date is attached only for the dialogs that carry a date field; confirm-only
        // paths pass null and leave it unset.
        if (!TextUtils.isEmpty(withDate)) {
            chreq.setEndDate(withDate);
        }
        // The progress dialog is shown after the submit call; the reply then goes through
        // processResponse or onDataReceived, both of which call requestData again.
        TradeRequests.submit(chreq, networkHandler);
        showProgressDialog();
    }

    //添加日期框
    private void addDateField(LinearLayout rootView) {
        // Builds an empty label and a date field in rootView and stores the field in dateEdit,
        // replacing any earlier field.
        TextView dateLabel = new TextView(this);
        dateLabel.setText("");
        dateLabel.setPadding(20, 10, 10, 10);
        dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dateLabel.setTextColor(0xfff8f8f8);
        rootView.addView(dateLabel);

        dateEdit = new EditText(this);
        // TYPE_NULL stops the soft keyboard, so the date can only be changed through the picker
        // opened on click.
        dateEdit.setInputType(InputType.TYPE_NULL);
        dateEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The field starts at today's date, so pressing the positive button without touching it
        // sends today.
        dateEdit.setText(AccountUtils.formatDate(Calendar.getInstance()));
        dateEdit.setPadding(20, 10, 20, 10);
        dateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String date = dateEdit.getText().toString();
                // Only eight-character text is parsed as yyyyMMdd; text of any other length leaves
                // the picker on today's date.
                if
                        (date.length() == 8) {
                    // Unparseable parts fall back to 2012 for the year and 1 for month and day.
                    year = ParseUtils
                            .parseInt(date.substring(0, 4), 2012);
                    // The stored month is 1-based while Calendar and DatePickerDialog use 0-based
                    // months, hence the subtraction.
                    month = ParseUtils
                            .parseInt(date.substring(4, 6), 1) - 1;
                    day = ParseUtils
                            .parseInt(date.substring(6), 1);
                }

                // Each click creates a new picker and a new listener; the listener writes back
                // into dateEdit, which by then is the field of the open dialog.
                new DatePickerDialog(TDEntrustQueryActivity.this, createDateSetListener(), year, month,
                        day).show();
            }

        });
        rootView.addView(dateEdit);
    }

    /**
     * Packs the picked date into an eight-digit yyyyMMdd number that the click handler can parse
     * again.
     */
    private DatePickerDialog.OnDateSetListener createDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear 0 and dayOfMonth 7 add 100 * 1 + 7 = 107 to 10000 * year, so the
                // last four digits read 0107 and single-digit months and days keep their leading
                // zero.
                dateEdit.setText(String.valueOf(10000 * year
                        + 100 * (monthOfYear + 1) + dayOfMonth));
            }
        };
    }

    //延期购回确认
    private void showDelayDeadlineDialog() {
        // A cached status of "0" for this stock skips date entry: the confirm sends change type
        // "0" with no end date.
        if ("0".equals(getDeadlineStatus())) {
            DialogHelper.showSelectDialogTwoButtons(this, "", TDEntrustQueryActivity.this.getString(R.string.hs_tother_is_delay_deadline),
                    "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();

                        }
                    }, "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            sendQuery("0", null);
                        }
                    });
            return;
        }
        // For any other status, the dialog holds a date field and its positive button sends change
        // type "0" with the chosen end date.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("")
                .setPositiveButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The text is read before dismissing, from the dateEdit that
                                // addDateField created for this dialog.
                                String withDate = dateEdit.getText()
                                        .toString();
                                dialog.dismiss();
                                sendQuery("0", withDate);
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

        // Must run before builder.show(), since it creates the dateEdit that the positive button
        // reads.
        addDateField(rootView);
        builder.setView(rootView);
        builder.show();
    }

    private void showChangeDeadlineDialog() {
        // Same flow as the delay dialog, but with change type "2": no date when the cached status
        // is "0", otherwise a date field.
        if ("0".equals(getDeadlineStatus())) {
            DialogHelper.showSelectDialogTwoButtons(this,
                    getString(R.string.hs_tother_change_deadline),
                    "", "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            sendQuery("2", null);
                        }
                    });
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("")
                .setPositiveButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                String withDate = dateEdit.getText()
                                        .toString();
                                dialog.dismiss();
                                sendQuery("2", withDate);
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

        addDateField(rootView);
        builder.setView(rootView);
        builder.show();
    }

    //取消延期购回
    private void showCancelDelayDialog() {
        // Confirm-only dialog that sends change type "1" without an end date.
        DialogHelper.showSelectDialogTwoButtons(this,
                TDEntrustQueryActivity.this.getString(R.string.hs_tother_cancel_delay_deadline),
                TDEntrustQueryActivity.this.getString(R.string.hs_tother_is_cancel_delay_deadline),
                "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        sendQuery("1", null);
                    }
                });
    }

    //撤单
    private void showWithdrawDialog() {
        // Asks for confirmation, then submits an EntrustCancelInfo built from the selected row of
        // lastResponse.
        DialogHelper.showSelectDialogTwoButtons(this, "", TDEntrustQueryActivity.this.getString(R.string.hs_tother_is_withdraw), "",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();

                    }
                }, "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();

                        EntrustCancelInfo entrustCancel = new EntrustCancelInfo();
                        entrustCancel.setExchangeType(lastResponse.getString("exchange_type"));
                        entrustCancel.setStockAccount(lastResponse.getString("stock_account"));
                        // The withdraw request carries serial_no when present, otherwise
                        // entrust_no, in its entrust-number field.
                        String serial_no = lastResponse.getString("serial_no");
                        serial_no = TextUtils.isEmpty(serial_no) ? lastResponse
                                .getString("entrust_no") : serial_no;
                        entrustCancel.setEntrustNo(serial_no);
                        showProgressDialog();
                        TradeRequests.submit(entrustCancel, networkHandler);
                    }
                });
    }


    /**
     * Decodes a row action posted by the adapter: the bundle's "operation_type" picks the dialog
     * and "index" picks the row.
     */
    private void dispatchOperation(android.os.Message msg) {
        int what = msg.getData().getInt("operation_type");
        Bundle data = msg.getData();
        int index = data.getInt("index"); // item 索引。
        // Moving the cursor first lets every dialog and sendQuery read the tapped row's fields
        // directly.
        this.lastResponse.setIndex(index);

        switch (what) {
            case 1:
                showDelayDeadlineDialog();
                break;
            case 2:
                showChangeDeadlineDialog();
                break;
            case 3:
                // An empty activity id sends the user to the no-more-preorder date dialog instead
                // of the cancel-delay confirmation; type codes other than 1–4 do nothing.
                if (this.getActivityId().equals("")) {
                    showNoMorePreorderDialog();

                    return;
                }
                showCancelDelayDialog();
                break;
            case 4:
                showWithdrawDialog();
                break;
        }
    }

    private void showNoMorePreorderDialog() {
        // Always shows a date field and, on confirm, sends change type "2" with the picked date,
        // whatever the cached status.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("不再续做预约")
                .setPositiveButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                // dateEdit here is the field that addDateField built below, before
                                // show().
                                sendQuery("2", dateEdit.getText()
                                        .toString());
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

        addDateField(rootView);
        builder.setView(rootView);
        builder.show();

    }

    @Override
    protected void processResponse(byte[] data, int requestCode) {
        // A code equal to functionId is the list query and rebuilds the table; any other code is
        // taken as a change reply, shown as success and followed by a refresh.
        if (functionId == requestCode) {
            lastResponse = new ColumnIndexBusiness(data);
            displayResult(lastResponse);
        } else {
            ToastUtil.showShortToast(getString(R.string.hs_tother_commend_commit_sus));
            requestData();
        }
    }

    @Override
    protected void onDataReceived(byte[] serverData, int requestCode) {
        // Replies with code 7700 are passed as a BizDataPacket to the session's popup message
        // handler; all others produce a success toast and a fresh query.
        if (7700 == requestCode) {
            // 处理弹出框消息.
            BizDataPacket pack = new BizDataPacket(serverData);
            getAppConfig().getSessionManager().getCurrentSession().getPopupMessageHandler().handle(pack);
        } else {
            ToastUtil.showToastById(R.string.hs_tother_commend_commit_sus);
            requestData();
        }
    }

    @Override
    protected void renderList(ColumnIndexBusiness columnIndexBusiness) {
        // A new adapter is built on every render, so operation names and the handler are attached
        // again each time.
        DataSetTableAdapter<BjhgTradeViewItem> adapter = new DataSetTableAdapter<BjhgTradeViewItem>(
                TDEntrustQueryActivity.this.getApplicationContext(), BjhgTradeViewItem.class);
        adapter.setOperationTypeNames(getOperationTypeNames());
        // Passing messageHandler makes row buttons post messages that dispatchOperation handles.
        adapter.setDataSetWithHandler(columnIndexBusiness, messageHandler);
        setListAdapter(adapter);
    }

    private String getDeadlineStatus() {
        // Looks up the tertiary status cached for the selected row's stock code; the dialogs
        // compare it with "0" to decide whether to ask for a date.
        return EntrustStatusCache.getTertiaryStatus(lastResponse.getStockCode());
    }
}
