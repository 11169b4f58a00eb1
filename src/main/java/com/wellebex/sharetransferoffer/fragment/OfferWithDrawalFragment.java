/*
 * Fragment listing offer orders that can still be cancelled, shown in a TradeTitleRecyclerView
 * that is its whole content. loadOffers fetches the list through RequestModel, keeps the raw
 * result in queryResult, and turns it into rows and headers for the adapter. Tapping a row asks
 * for confirmation, then cancels using the entrust_no read from queryResult at that row. A
 * successful cancel reloads the list when its result dialog is confirmed. Loading happens at setup
 * if the fragment is visible and again whenever it becomes visible; onDestroy clears pending work
 * and the request model.
 */
package com.wellebex.sharetransferoffer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.sharetransferoffer.R;
import com.wellebex.sharetransferoffer.model.CancelEntrustRequest;
import com.wellebex.sharetransferoffer.model.RequestModel;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeResultUtils;

import java.util.List;

/**
 * Description: 要约撤单的fragment
 */
public class OfferWithDrawalFragment extends AbstractBaseFragment {

    private TradeTitleRecyclerView listView;
    private TradeRecyclerViewAdapter adapter;
    private RequestModel requestModel;
    /**
     * Cursor-style result of the last load; row positions in the list index into it, so it must
     * match what the adapter shows.
     */
    private ColumnIndexBusiness queryResult;
    /**
     * Main-looper handler used only to post list refreshes; emptied in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new TradeTitleRecyclerView(getContext());
        return listView;
    }

    @Override
    protected void initContent() {
        adapter = new TradeRecyclerViewAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            // Menu clicks are ignored; only a plain row tap leads to a cancel.
            @Override public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menuItem, int position, int itemPosition) {

            }

            @Override public void onItem(int position) {
                cancelOffer(position);
            }
        });
        requestModel = new RequestModel();

        // setUserVisibleHint can run before initContent, while requestModel is still null and its
        // load is skipped, so this covers a fragment already visible when set up.
        if (getUserVisibleHint()) {
            loadOffers();
        }
    }

    //撤单
    private void cancelOffer(final int position) {
        // Cancel-button handler only dismisses the dialog; the confirm handler runs the cancel
        // request.
        CommonUtils.showDualButtonTitledDialog(getContext(), "确认撤单", "", "取消", new CommonSelectDialog.OnDialogClickListener() {
            @Override public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, "确认", new CommonSelectDialog.OnDialogClickListener() {
            @Override public void onClickListener(final CommonSelectDialog dialog) {
                // Moves the cursor to the tapped row so getString reads that row's entrust_no.
                queryResult.setIndex(position);
                String entrustNo = queryResult.getString("entrust_no");
                requestModel.cancelEntrust(entrustNo, new RequestModel.EntrustCancelCallback() {
                    @Override public void onCancelSuccess(CancelEntrustRequest cancel) {
                        // The confirm dialog stays open until the request returns, then is
                        // dismissed on both success and error.
                        dialog.dismiss();
                        showResultDialog(true, String.format("委托号为：%s", cancel.getEntrustNo()));
                    }

                    @Override public void onError(String message) {
                        dialog.dismiss();
                        showResultDialog(false, message);
                    }
                });
            }
        });
    }

    private void showResultDialog(boolean isSuccess, String hint) {
        // Only a success dialog reloads on confirm; failures pass null, so the list is left as it
        // was.
        EntrustResultDialog.OnResultClickListener listener = isSuccess ? new EntrustResultDialog.OnResultClickListener() {
            @Override public void OnClick(Dialog dialog) {
                loadOffers();
            }
        } : null;
        DialogHelper.showEntrustResultDialog(getActivity(), isSuccess, hint, "", null, "确认", listener);
    }

    /**
     * 加载可撤的要约列表
     */
    private void loadOffers() {
        requestModel.queryRevocable(new RequestModel.RevocableCallback() {
            @Override
            public void onQuerySuccess(INetworkEvent message) {
                // Replacing the result here keeps later cancels indexing the same rows the adapter
                // now shows.
                queryResult = new ColumnIndexBusiness(message.getMessageBody());
                List<QueryItem> items = TradeResultUtils.toRowList(queryResult);
                TitleColumns titleColumns = TradeResultUtils.buildHeaderView(message.getStyle(), queryResult);
                showData(titleColumns, items);
            }

            @Override
            public void onError(String message) {
                // Errors are silent when the message is blank or the fragment is not visible to
                // the user.
                if (!CommonUtils.isBlank(message) && getUserVisibleHint()) {
                    ToastUtil.showShortToast(message);
                }
            }
        });
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // requestModel is null before initContent and after onDestroy, so no load starts in either
        // state.
        if (isVisibleToUser && requestModel != null) {
            loadOffers();
        }
    }

    public void showData(TitleColumns titleColumns, List<QueryItem> list) {
        applyColors(list);

        adapter.setColumnInfo(titleColumns);
        adapter.setItems(list);
        listView.setColumnInfo(titleColumns);

        // Posting the refresh runs it on a later turn of the main loop, after the adapter and
        // header updates above are in place.
        handler.post(new Runnable() {
            @Override public void run() {
                listView.refresh();
            }
        });
    }

    private void applyColors(List<QueryItem> list) {
        // Colours the fourth cell by its text: "卖出" gets the sell colour, "买入" the buy colour, any
        // other text is left unchanged.
        for (QueryItem queryItem : list) {
            CellStyle cell4 = queryItem.getCell4();
            if (cell4 != null) {
                if (TextUtils.equals(cell4.getText(), "卖出")) {
                    int sellColor = getResources().getColor(R.color.g6_entrust_sell);
                    cell4.setTextColor(sellColor);
                } else if (TextUtils.equals(cell4.getText(), "买入")) {
                    int buyColor = getResources().getColor(R.color.g5_entrust_buy);
                    cell4.setTextColor(buyColor);
                }
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops queued refreshes so none runs against the destroyed view; the request model is
        // destroyed and all three fields are cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        requestModel.destroy();
        requestModel = null;
        queryResult = null;
    }
}
