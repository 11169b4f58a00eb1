/*
 * Lists the user's withdrawable entrust orders and lets them revoke one. Each row's button opens a
 * confirmation dialog built from that row, and confirming sends a single-order revoke request. A
 * 334 reply shows the revoke number, then drops the row from lastResponse and queries again. The
 * clicked row is kept both in selectedPosition and as the cursor of lastResponse. The confirm
 * callback and the 334 handler both read these, so a click must come first.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.entrust2.BatchEntrustRequest;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.NewThridmarketTradeView;

import java.util.ArrayList;

/**
 * 新三板撤单
 */
public class NewthridmarketWeiTuoCheDanActivity extends TradeListActivity<NewThridmarketTradeView> {
    /**
     * Built on the first getListener call and reused for every row after that; the row is told
     * apart by the clicked view's tag.
     */
    private View.OnClickListener revokeClickListener;
    /**
     * Holds -1 until a row button is clicked, then the index of the last clicked row, used to read
     * and later delete it.
     */
    private int selectedPosition = -1;
    @Override
    protected boolean requestData() {
        // The action, sort and market flags are all "1". requestData always reports true, and it
        // runs again after each revoke.
        EntrustQueryRequest query = new EntrustQueryRequest();
        query.setActionIn("1");
        query.setSortDirection("1");
        query.setMarketFlag("1");
        TradeRequests.sendDecorated(query, networkHandler, true);
        return true;
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Assigned after the superclass setup, so it overrides any value that call left in these
        // fields.
        functionId = 333;
        emptyMessage = getString(R.string.hs_st_no_withdraw_today);
        ((TextView) findViewById(R.id.operate)).setText("操作");
        groupKey = "1-21-8-9";
    }

    @Override
    protected void onDataReceived(byte[] body, int functionId) {
        // Only 334 replies, which carry the revoke result, are handled here; other ids fall
        // through untouched.
        if (functionId == 334) {
            final BatchEntrustRequest response = new BatchEntrustRequest(body);
            DialogHelper.showTitledMessage(this, "提示", getString(R.string.hs_st_withdraw_commit_id) + response.getEntrustNo(), new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    // Deletes the local row at selectedPosition, the last clicked row, then
                    // queries the list again.
                    lastResponse.deleteRow(selectedPosition);
                    requestData();
                }
            });
        }
    }

    @Override
    public View.OnClickListener getListener() {
        // The preference is read on every call, but only the first call's value reaches the
        // dialog, because the listener is built once and kept.
        final String revokeTipInfo = ConfigManager2.getInstance().getPreferences().getString("stock_transfer_revoke_tip_info");
        if (revokeClickListener == null) {
            revokeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must hold the row's Integer position. It also moves lastResponse to
                    // that row, so the dialog items below read its fields.
                    selectedPosition = (Integer) v.getTag();
                    lastResponse.setIndex(selectedPosition);
                    final ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
                    items.add(new ListDialogItem("委托编号", lastResponse.getString("entrust_no")));
                    items.add(new ListDialogItem("证券代码", lastResponse.getString("stock_code")));
                    items.add(new ListDialogItem("证券名称", lastResponse.getString("stock_name")));
                    items.add(new ListDialogItem("委托价格", lastResponse.getString("entrust_price")));
                    items.add(new ListDialogItem("撤单数量", lastResponse.getString("entrust_amount")));

                    // The first callback is cancel and only dismisses. The second is confirm. The
                    // tip text is passed only when non-empty, otherwise null.
                    DialogHelper.showListDialog("撤单确认", new OnDialogClickListener() {
                        @Override
                        public void onClickListener(ListDialog listDialog) {
                            listDialog.dismiss();
                        }
                    }, new OnDialogClickListener() {
                        @Override
                        public void onClickListener(ListDialog listDialog) {
                            listDialog.dismiss();

                            BatchEntrustRequest request = new BatchEntrustRequest();
                            // These reads rely on lastResponse's cursor still pointing at the
                            // clicked row.
                            String entrustNo = lastResponse.getString("entrust_no");
                            String exchangeType = lastResponse.getString("exchange_type");
                            String stockAccount = lastResponse.getString("stock_account");
                            // A missing entrust number aborts with a toast before anything is
                            // sent.
                            if (TextUtils.isEmpty(entrustNo)) {
                                ToastUtil.showShortToast(getString(R.string.hs_st_data_err_no_cid));
                                return;
                            }

                            request.setExchangeType(exchangeType);
                            request.setEntrustNo(entrustNo);
                            request.setBatchFlag("0"); //批量标记 0:单笔撤单
                            // A missing stock account also aborts; the partly filled request is
                            // simply dropped.
                            if (TextUtils.isEmpty(stockAccount)) {
                                ToastUtil.showShortToast(getString(R.string.hs_st_gudong_no_crecord));
                                return;
                            }
                            request.setStockAccount(stockAccount);
                            // The progress dialog appears only once every check has passed and the
                            // request is about to go out.
                            showProgressDialog();
                            TradeRequests.sendDefault(request, networkHandler);
                        }
                    }, NewthridmarketWeiTuoCheDanActivity.this, items, TextUtils.isEmpty(revokeTipInfo) ? null : revokeTipInfo).build().show();
                }
            };
        }
        return revokeClickListener;
    }

    /**
     * Returns a new listener whose click does nothing.
     */
    public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        };
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.trade_newthridmarket_quotequery_activity, getMainLayout());
    }

    @Override
    public String getButtonName() {
        return "撤单";
    }

}
