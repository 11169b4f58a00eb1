/*
 * Shows a history list for function 7757, fetched with begin and end dates and grouped by
 * entrust_date. sendQuery sends the dates plus srp_kind "1". processResponse parses the reply,
 * toasts the server error on a nonzero error number, and otherwise filters rows by funder_type
 * before binding. The filter depends on the "type" intent extra: "1" keeps only "01" rows, "2"
 * drops them, and any other value keeps every row.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.BeginEndDateRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RZDXHistoryQueryActivity extends TradeWithDateActivity {

    private String type = "1";

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Replaces the field's default "1" with the intent extra.
        type = getIntent().getStringExtra("type");
        groupKey = getIntent().getStringExtra("fromActivity");
        functionId = 7757;

        if (!isDateRequired()) {
            hideDateInput();
        }
        // Grouping is done by the listener below, which keys each row by its entrust_date.
        dateField = null;
        groupListener = new GroupedAdapter.OnGroup() {

            @Override
            public String getGroupField(BizDataPacket node) {
                return node.getString("entrust_date");
            }
        };
    }

    // 是否按日期查询
    private boolean isDateRequired() {
        // Always returns true, so the date input is never hidden and both dates are always sent.
        return true;
    }

    private void hideDateInput() {
        final ViewGroup dateInput = (ViewGroup) findViewById(R.id.date_input);
        dateInput.setVisibility(View.GONE);
    }

    @Override
    protected boolean sendQuery() {
        showProgressDialog();

        String s, e;
        s = startDateEdit.getText().toString();
        e = endDateEdit.getText().toString();

        BeginEndDateRequest request = new BeginEndDateRequest();

        // Skipping this branch would send the request with srp_kind only and no date bounds.
        if (isDateRequired()) {
            request.setBeginDate(s);
            request.setEndDate(e);
        }
        request.insertString("srp_kind", "1");

        TradeRequests.sendDecorated(request, networkHandler, true);
        return true;
    }

    @Override
    protected void processResponse(byte[] data, int fnId) {
        lastResponse = new ColumnIndexBusiness(data);
        lastResponse.setFunctionId(fnId);
        // A reply that has no dataset is dropped without any toast or binding.
        if (lastResponse != null && lastResponse.getDataset() != null) {
            // A blank or "0" error number means success. Otherwise the server's error text is
            // toasted, with emptyMessage as the fallback, and nothing is bound.
            if (!CommonUtils.isBlank(lastResponse.getErrorNo()) && !("0").equals(lastResponse.getErrorNo())) {
                if (!TextUtils.isEmpty(lastResponse.getErrorInfo())) {
                    ToastUtil.showShortToast(lastResponse.getErrorInfo());
                } else {
                    ToastUtil.showShortToast(emptyMessage);
                }
                return;
            }

            for (int i = 0; i < lastResponse.getRowCount(); i++) {
                lastResponse.setIndex(i);
                if (type.equals("1")) {
                    if (!"01".equals(lastResponse.getString("funder_type"))) {
                        // Deleting row i shifts the next row into index i, so i is stepped back to
                        // examine it. Example with type "1" and rows [01, 02, 01]: at i=1 the "02"
                        // row is removed, i returns to 1, and the former third row is kept.
                        lastResponse.deleteRow(i);
                        i--;
                    }
                } else if (type.equals("2")) {
                    if ("01".equals(lastResponse.getString("funder_type"))) {
                        lastResponse.deleteRow(i);
                        i--;
                    }
                }

            }

            bindResponse(lastResponse);
            // The filtered list is bound first, then an empty result additionally shows
            // emptyMessage if it is set.
            if (lastResponse.getRowCount() == 0) {
                if (!CommonUtils.isBlank(emptyMessage)) {
                    ToastUtil.showShortToast(emptyMessage);
                }
            }
        }
    }
}
