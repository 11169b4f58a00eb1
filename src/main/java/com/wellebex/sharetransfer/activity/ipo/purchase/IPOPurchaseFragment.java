/*
 * Shows the IPO subscription list and a keyboard panel for placing a subscription order, acting as
 * the View side of TransferIPOContract. The presenter is injected through setPresenter and driven
 * from onResume, which calls start. Results come back through showAccounts, showIPOList,
 * refreshIPOList, showEnable and showEntrustResultDialog, and the list, enable-amount and
 * result-dialog methods touch widgets inside a Runnable posted to the main-looper handler. Editing
 * the price asks the presenter for an enable amount, and tapping a row's button opens the keyboard
 * for that record. Submitting passes through a confirmation dialog before presenter.entrust is
 * called, and a successful order hides the keyboard and reloads through start.
 */
package com.wellebex.sharetransfer.activity.ipo.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.sharetransfer.activity.ipo.TransferIPOAdapter;
import com.wellebex.sharetransfer.activity.ipo.TransferIPOContract;
import com.wellebex.sharetransfer.activity.ipo.TransferIPOEntrustKeyboardView;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class IPOPurchaseFragment extends AbstractBaseFragment implements TransferIPOContract.View {

    private TransferIPOEntrustKeyboardView keyboardView;

    private RecyclerView recyclerView;
    private TransferIPOAdapter adapter;
    private TextView noDataText;
    private View emptyView;

    private TransferIPOContract.Presenter presenter;

    /**
     * Bound to the main looper, so the Runnables posted by the show and refresh methods run on the
     * UI thread whichever thread the presenter answers on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout entrustLayout;

    @Override
    public void setPresenter(TransferIPOContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.transfe_ipo_list_fragment, container, false);

        entrustLayout = (LinearLayout) view.findViewById(R.id.entrust_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        keyboardView = (TransferIPOEntrustKeyboardView) view.findViewById(R.id.transfer_ipo_keyboard);
        // The empty view and entrustLayout are switched against each other by showIPOList, so only
        // one of them is visible at a time.
        emptyView = view.findViewById(R.id.empty_view);
        noDataText = (TextView) view.findViewById(R.id.no_data_tv);
        noDataText.setText("暂无申购信息");
        return view;
    }

    @Override
    protected void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        keyboardView.setSubmitText("申购确认");
        keyboardView.setActionListener(new TransferIPOEntrustKeyboardView.Action() {
            @Override
            public void onSubmitClick(TransferRecord record, Account account, String entrustPrice, String entrustNum) {
                confirmEntrust(record, account, entrustPrice, entrustNum);
            }

            @Override
            public void onPriceEdit(TransferRecord record, Account account, String price) {
                try {
                    Double priceValue = Double.parseDouble(price);
                    // Only a price above 0.0001 triggers the server query; "0" or "0.00001" shows
                    // "--" instead. A value that fails to parse, such as "" or "abc", lands in the
                    // catch and also shows "--".
                    if (priceValue > 0.0001) {
                        presenter.queryEnableAmount(record, account, price);
                    } else {
                        showEnable("--");
                    }
                } catch (Exception e) {
                    showEnable("--");
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }

            @Override
            public void onAmountEdit(TransferRecord record, String entrustNum) {
            }

        });

        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransferIPOAdapter();
        String tips = "申购委托以首笔有效申报为准，申购阶段需准备足额申报资金以供冻结";
        adapter.setTipsText(tips);
        adapter.setTitleText("申购提示");
        adapter.setAction(new TransferIPOAdapter.Action() {
            @Override
            public void onItemBtnClick(View v, int position, TransferRecord record) {
                if (keyboardView != null) {
                    // The panel is toggled and loaded with the tapped record, then the list
                    // scrolls to that row so it stays in view next to the panel.
                    keyboardView.toggle();
                    keyboardView.setIPOStock(record);
                    recyclerView.scrollToPosition(position);
                }
            }

            @Override
            public void onItemClick(View v, TransferRecord record) {
                presenter.forward(record.getEntrustStatus());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads accounts and the list on every resume, so the page is fresh on return; presenter
        // must already be set, which the presenter's constructor does.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard panel so it is not left open when the page is paused.
        keyboardView.hide(false);
    }

    @Override
    public void showAccounts(List<Account> args) {
        keyboardView.setAccounts(args);
    }

    @Override
    public void showIPOList(final List<TransferRecord> records) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // On a null or empty list the adapter keeps its old items and is not notified;
                // only the visibility switches to the empty view.
                if (records != null && records.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    entrustLayout.setVisibility(View.VISIBLE);
                    adapter.setItems(records);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    entrustLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateContentView has run, hence the null check; paging
        // away from the fragment closes an open panel.
        if (!isVisibleToUser) {
            if (keyboardView != null && keyboardView.isShowing()) {
                keyboardView.hide(false);
            }
        }
    }

    @Override
    public void refreshIPOList(final TransferRecord record) {
        // indexOf matches by equals, so a record no longer held by the adapter gives -1 and is
        // ignored; otherwise only that one row is redrawn.
        List<TransferRecord> records = adapter.getItems();
        if (records != null && records.size() > 0) {
            int position = records.indexOf(record);
            if (position != -1) {
                final int index = position;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(index);
                    }
                });
            }
        }
    }

    @Override
    public void showEnable(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A late answer is dropped if the panel was closed in the meantime, so nothing is
                // written into a hidden panel.
                if (keyboardView.isShowing()) {
                    keyboardView.setEnable(text);
                }
            }
        });
    }

    @Override
    public void showEntrustResultDialog(final boolean success, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // One listener serves both dialog buttons. Only a success hides the keyboard and
                // calls start to reload the list; after a failure the panel stays open with its
                // inputs for another try.
                EntrustResultDialog.OnResultClickListener onResultClickListener = new EntrustResultDialog.OnResultClickListener() {
                    @Override
                    public void OnClick(Dialog dialog) {
                        if (success) {
                            keyboardView.hide(true);
                            presenter.start();
                        }
                    }
                };
                final Dialog dialog = DialogHelper.buildEntrustResultDialog(getActivity(),
                        success, msg, onResultClickListener, onResultClickListener);
                dialog.show();
            }
        });
    }

    @Override
    public void forward(Stock record) {
        Intent intent = new Intent();
        // The Stock is handed to page "1-6" under the key "stock_key".
        intent.putExtra("stock_key", record);
        ActivityNavigator.startPageWithIntent(getActivity(), "1-6", intent);
    }

    @Override
    public void forwardUrl(String url, String stockCode) {
        String targetUrl = url + "?stockCode=" + stockCode;
        // A "gmu" address is encoded and opened through GmuManager; any other address is passed to
        // page "1-825" under "key_url".
        if (targetUrl.startsWith("gmu")) {
            String gmuUrl = CommonUtils.encodeStartPage(targetUrl);
            GmuManager.getInstance().openGmu(getActivity(), gmuUrl, null, (Bundle) null);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_url", targetUrl);
            String pageId = "1-825";
            ActivityNavigator.startPageWithIntent(getActivity(), pageId, intent);
        }
    }

    public void confirmEntrust(TransferRecord record, Account account, String entrustPrice, String entrustNum) {
        // A null account makes getAccountId throw; the catch leaves account_id empty, so the toast
        // shows and no dialog opens.
        String account_id = "";
        try {
            account_id = account.getAccountId();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(account_id)) {
            ToastUtil.showShortToast("股东账号不能为空！");
            return;
        }
        String stockCode = record.getStockCode();
        String stockName = record.getStockName();
        // The dialog rows are listed in this order: account label, name, code, price, quantity.
        ArrayList<ListDialogItem> items = new ArrayList<>();
        items.add(new ListDialogItem("股东账户", account.getAccountLabel()));
        items.add(new ListDialogItem("证券名称", stockName));
        items.add(new ListDialogItem("证券代码", stockCode));
        items.add(new ListDialogItem("委托价格", entrustPrice));
        items.add(new ListDialogItem("委托数量", entrustNum));

        // A final copy is needed because the anonymous listener below reads it.
        final String _account_id = account_id;
        // Nothing is sent until the user confirms: the first listener only dismisses the dialog,
        // while the second dismisses it and submits the order.
        DialogHelper.showListDialog("交易确认",
                new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                    }
                },
                new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                        // The record's market is passed as the stock_type argument of entrust.
                        presenter.entrust(record.getMarket(), _account_id, stockCode, entrustPrice, entrustNum);
                    }
                }, getContext(), items, null).build().show();
    }
}
