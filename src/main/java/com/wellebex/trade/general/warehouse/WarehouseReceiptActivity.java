/*
 * Screen that lists receipts for a date range and lets the user pick some of them and submit. The
 * activity id chooses the model implementation and the column titles; then the views are wired and
 * both model callbacks are registered before the first query. Query results fill the adapter,
 * while a separate column-data result is kept for the row detail dialog. Submission passes through
 * the confirm dialog, which steps through the selected receipts and then asks the model to submit;
 * the result dialog resets select-all and reloads the list. Select-all state is kept as a Boolean
 * view tag, in step with the header icon.
 */
package com.wellebex.trade.general.warehouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WarehouseReceiptActivity extends AbstractTradeActivity {

    /**
     * Assigned only in setupModel, and only for the two ids it recognises.
     */
    private WarehouseReceiptModel model;
    private WarehouseReceiptAdapter adapter;

    /**
     * Four header labels; while null, the layout's own titles stay.
     */
    private String[] titles;
    private ImageView selectAllIcon;

    private TradeDetailDialog detailDialog;
    private WarehouseReceiptConfirmDialog confirmDialog;

    private LinearLayout selectLayout;

    /**
     * Latest column data from a query, passed to the detail dialog together with the clicked row
     * position.
     */
    private ColumnIndexBusiness columnData;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.warehouse_receipt_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        String id = getActivityId();
        // Order matters: the model must exist before initViews wires callbacks to it, and
        // initViews creates the adapter that the first query in setupCallbacks fills.
        setupModel(id);
        initViews();
        setupCallbacks();
    }

    private void setupCallbacks() {
        model.setQueryCallback(new QueryCallback() {
            @Override
            public void start() {
                showProgressDialog();
            }

            @Override
            public void success(List<WarehouseReceipt> result) {
                dismissProgressDialog();
                adapter.setItems(result);
            }

            // Only stores the data; the progress dialog is dismissed by the list-success, empty or
            // error callbacks.
            @Override
            public void success(ColumnIndexBusiness business) {
                columnData = business;
            }

            @Override
            public void empty() {
                dismissProgressDialog();
                // Null makes the adapter clear its current list and show no rows.
                adapter.setItems(null);
                ToastUtil.showShortToast("数据请求为空");
            }

            @Override
            public void error() {
                dismissProgressDialog();
            }
        });

        model.setWarehouseReceiptCallback(new WarehouseReceiptCallback() {
            @Override
            public void start() {
                showProgressDialog();
            }

            @Override
            public void success(TradeBusiness data) {
                // A null result just dismisses the progress dialog with no message.
                if (data != null) {
                    String no = data.getString("error_no");
                    String info = data.getString("error_info");
                    CommonUtils.showAlertDialog(WarehouseReceiptActivity.this,
                            "0".equals(no) ? "提交成功，请等待审核！" : info,
                            new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    // Once the user closes the result dialog, select-all is reset
                                    // and the list reloads with the same model state.
                                    selectLayout.setTag(false);
                                    selectAllIcon.setImageResource(R.drawable.checkbox_unchecked);
                                    model.queryData();
                                }
                            });
                }
                dismissProgressDialog();
            }

            @Override
            public void fail(String info) {
                dismissProgressDialog();
                // This one no-selection message is suppressed; every other failure is shown in a
                // message dialog.
                if (!TextUtils.equals(info, "请选择需要展期的股票！")) {
                    CommonUtils.showMessageDialog(WarehouseReceiptActivity.this, info);
                }
            }
        });

        // The first query runs only after both callbacks are set, so its result reaches the
        // adapter.
        model.queryData();
    }

    private void initViews() {
        selectLayout = findViewById(R.id.select_ll);
        selectAllIcon = findViewById(R.id.title_select);

        // When set, titles must hold at least four entries.
        if (titles != null) {
            TextView title1 = findViewById(R.id.title_1);
            TextView title2 = findViewById(R.id.title_2);
            TextView title3 = findViewById(R.id.title_3);
            TextView title4 = findViewById(R.id.title_4);

            title1.setText(titles[0]);
            title2.setText(titles[1]);
            title3.setText(titles[2]);
            title4.setText(titles[3]);
        }

        final SelectDateView selectDate = findViewById(R.id.select_date);

        final Calendar calendar = Calendar.getInstance();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        calendar.setTime(date);

        // Replaces the view's own default range: the start becomes today and the end one month
        // later.
        selectDate.setStartTime(calendar);
        // add clamps the day, e.g. the 31st plus one month in a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, 1);
        selectDate.setEndTime(calendar);

        selectDate.setQueryDataCallBack(new SelectDateView.QueryDataCallBack() {
            @Override
            public void queryDate(String startTime, String endTime) {
                // A new range brings a new list, so select-all is reset before the query starts.
                selectLayout.setTag(false);
                selectAllIcon.setImageResource(R.drawable.checkbox_unchecked);
                model.setDateAndQueryData(startTime, endTime);
            }
        });

        ListView mListView = findViewById(R.id.list_view);
        adapter = new WarehouseReceiptAdapter();
        // Keeps the header tag and icon in step when item toggles make the list all selected or
        // not.
        adapter.setSelectAllListener(new OnSelectAllListener() {
            @Override
            public void onSelectAll(final boolean isSelectedAll) {
                selectLayout.setTag(isSelectedAll);
                selectAllIcon.setImageResource(isSelectedAll ? R.drawable.checkbox_checked
                        : R.drawable.checkbox_unchecked);
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks on null or disabled row views are ignored.
                if (view == null || !view.isEnabled())
                    return;

                // Created on the first click and reused afterwards.
                if (detailDialog == null) {
                    detailDialog = new TradeDetailDialog(WarehouseReceiptActivity.this);
                }

                if (CommonUtils.isBlank(getCustomeTitle())) {
                    detailDialog.setTitle(R.string.trade_query_detail_title);
                } else {
                    detailDialog.setTitleText(getCustomeTitle() + "详情");
                }
                // The row position indexes columnData, which holds whatever the last query
                // delivered.
                detailDialog.loadDetail(columnData, position);
                detailDialog.show();
            }
        });
    }

    private void setupModel(String id) {
        // The id decides both the model and the titles; any other id leaves both null.
        if ("1-21-9-2-8".equals(id)) {
            model = new WarehouseReceiptModelAlternate();
            titles = new String[]{"证券代码", "证券名称", "归还截至日期", "负债金额"};
        } else if ("1-21-9-3-12".equals(id)) {
            model = new WarehouseReceiptModelPrimary();
            titles = new String[]{"证券代码", "证券名称", "归还截至日期", "负债金额"};
        }
    }

    /**
     * Its signature fits a layout onClick handler. It prompts when nothing is selected; otherwise
     * it passes the selection to the confirm dialog, which shows the first item at once.
     */
    public void warehouseReceipt(View view) {
        List<WarehouseReceipt> receipt = model.getSelectData();
        if (receipt == null || receipt.isEmpty()) {
            CommonUtils.showMessageDialog(this, "请选择需要展期的证券代码！");
            return;
        }

        WarehouseReceiptConfirmDialog dialog = getConfirmDialog();
        dialog.setItems(receipt);
        dialog.show();
    }

    /**
     * Builds one dialog in multi-select mode on first use and wires its end listener only then.
     */
    private WarehouseReceiptConfirmDialog getConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new WarehouseReceiptConfirmDialog(true, this);
            confirmDialog.setConfirmEndListener(new OnConfirmEndListener() {
                @Override
                public void onConfirmEnd() {
                    // Reached after the dialog steps past its last item; the model then submits
                    // the selection.
                    model.warehouseReceipt();
                }

                @Override
                public void onCancel() {
                    // Closes the dialog, clears every selection and refreshes the rows.
                    confirmDialog.dismiss();
                    adapter.deselectAll();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return confirmDialog;
    }

    /**
     * Reads select-all from the clicked view's Boolean tag; a missing tag counts as not selected,
     * so the first click selects everything. The tag and icon are then flipped to match.
     */
    public void titleSelect(View view) {
        Object tag = view.getTag();
        boolean b = false;
        if (tag != null) {
            b = (boolean) tag;
        }
        if (b) {
            adapter.deselectAll();
        } else {
            adapter.selectAll();
        }
        b = !b;
        view.setTag(b);
        selectAllIcon.setImageResource(b ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
    }
}
