/*
 * Lists withdrawable orders from a 7787 query and lets the user cancel one. Each row's button
 * opens a confirmation dialog, and a positive click sends a 28760 cancel request for that row's
 * entrust_no. A successful 28760 reply calls requestData, which runs 7787 again. Replies are
 * routed by the functionId field, which holds the request most recently sent, not by the fnId
 * argument. The 7787 rows are filtered by funder_type according to the intent's type, as the field
 * comment describes.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseQuery;
import com.wellebex.armo.sdk.common.busi.stock.query.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

public class RZDXNewWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {

    /**
     * Taken from the clicked row's tag. The click also moves lastResponse's cursor to that row,
     * which the confirm listener later reads.
     */
    private int selectedIndex;

    private View.OnClickListener itemClickListener;

    /**
     * 列表类型: 1 只保留 funder_type 为 01 的记录, 2 去掉这些记录
     */
    private String type = "1";

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Used both as the empty-list toast and as the fallback when an error has no text.
        emptyMessage = getString(R.string.hs_tother_cur_no_withdraw);
        type = getIntent().getStringExtra("type");
        groupKey = getIntent().getStringExtra("fromActivity");
        // Turns on button rows. getListener and getButtonName below supply the click handler and
        // the label for them.
        useButtonView = true;
    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        // Reset on every request, so the reload after a cancel routes its reply to the list
        // branch.
        functionId = 7787;
        RepurchaseQuery request = new RepurchaseQuery();

        request.setQueryMode("1");
        request.setQueryType("0");
        request.insertString("srp_kind", "!");

        TradeRequests.sendDecorated(request, networkHandler, true);

        return true;
    }

    private DialogInterface.OnClickListener createWithdrawConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Both buttons use this listener. Only BUTTON_POSITIVE acts, so the negative
                // button simply closes the dialog.
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {//"确定"按钮发送撤单
                    // Reads entrust_no at lastResponse's current cursor, which the row click set
                    // to the tapped row.
                    String id = lastResponse.getString("entrust_no");
                    if (id != null && id.trim().length() > 0) {
                        functionId = 28760;
                        EntrustNoRequest trade = new EntrustNoRequest();
                        trade.setEntrustNo(id);
                        TradeRequests.sendDefault(trade, networkHandler);
                    } else {
                        // A blank or missing entrust_no shows a missing-data toast and sends
                        // nothing.
                        ToastUtil.showToastById(R.string.hs_tother_data_err_lack_commend);
                    }
                }
            }
        };
    }

    /**
     * Returns a listener whose click does nothing.
     */
    public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
    }

    @Override
    public View.OnClickListener getListener() {
        // Created once and shared by all rows. Each row's view tag must hold its Integer index.
        if (itemClickListener == null) {
            itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = (Integer) v.getTag();
                    lastResponse.setIndex(selectedIndex);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                            RZDXNewWithdrawActivity.this);
                    builder.setTitle("提示");
                    String msg = getString(R.string.hs_tother_is_sure_withdraw);
                    String id = lastResponse.getString("entrust_no");
                    if (id != null && id.trim().length() > 0) {
                        msg = msg + " " + getString(R.string.hs_tother_commend_id) + id;
                    }
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", createWithdrawConfirmListener());
                    builder.setNegativeButton("取消", createWithdrawConfirmListener());
                    builder.show();
                }
            };
        }
        return itemClickListener;
    }

    @Override
    protected void onDataReceived(byte[] data, int fnId) {
        // Every reply goes to processResponse, which switches on the functionId field.
        processResponse(data, fnId);
    }

    @Override
    protected void processResponse(byte[] data, int fnId) {
        // fnId is ignored when choosing the branch; it is only stamped onto the parsed list.
        if (functionId == 28760) {
            EntrustNoRequest responseBean = new EntrustNoRequest(data);

            // Only an error number of "" or "0" counts as success. Any other value, including
            // null, toasts the error info and stops.
            if (!"".equals(responseBean.getErrorNo()) && !("0").equals(responseBean.getErrorNo())) {
                ToastUtil.showShortToast(responseBean.getErrorInfo());
                return;
            } else {
                ToastUtil.showToastById(R.string.hs_tother_withdraw_commend_commit_sus);
                // Reloads the list after a successful cancel submission, which also switches
                // functionId back to 7787.
                requestData();
            }
        } else if (functionId == 7787) {
            lastResponse = new ColumnIndexBusiness(data);
            lastResponse.setFunctionId(fnId);
            if (lastResponse != null && lastResponse.getDataset() != null) {
                // A blank or "0" error number means success. Otherwise the error text, or
                // emptyMessage, is toasted and the list is not rebound.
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
                    // Type "1" keeps only funder_type "01", type "2" removes those rows, and any
                    // other value keeps everything.
                    if (type.equals("1")) {
                        if (!"01".equals(lastResponse.getString("funder_type"))) {
                            lastResponse.deleteRow(i);
                            // The deletion shifts the next row into index i, so i is stepped back
                            // to check it.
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

                // emptyMessage is the no-withdrawable-orders text set in onWellebexInitPage.
                if (lastResponse.getRowCount() == 0) {
                    if (!CommonUtils.isBlank(emptyMessage)) {
                        ToastUtil.showShortToast(emptyMessage);
                    }
                }
            }
        }
    }

    @Override
    public String getButtonName() {
        // The label drawn on each row's button, which opens the cancel confirmation.
        return "撤单";
    }
}
