/*
 * Android fragment that shows today's fund orders in a recycler list and leads the user through
 * withdrawing one. A row tap goes to the presenter, which calls back showWithdrawConfirmDialog;
 * confirming passes the order number back through withdraw, and the outcome returns through
 * showWithdrawResultDialog. The selected order number stays in the entrustNo field between those
 * calls so the result dialog can retry. setPresenter must be called before initContent, because
 * initContent calls the presenter at once.
 */
package com.wellebex.winner.new_lof.withdraw;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class LofWithdrawFragment extends AbstractBaseFragment implements LofWithdrawContract.View {
    private LofWithdrawContract.Presenter presenter;
    protected TradeTitleRecyclerView recyclerView;
    private TradeRecyclerViewAdapter adapter;
    /**
     * Stays false until initContent has built the adapter; setUserVisibleHint checks it so a
     * visibility change before setup does not reload the list.
     */
    private boolean started;   //生命周期回调是否执行了
    private String entrustNo;  //当前选中的委托编号
    /**
     * Created with the fragment, so posted work runs on the message queue of the thread that built
     * the fragment.
     */
    Handler handler = new Handler();

    public static LofWithdrawFragment newInstance() {
        return new LofWithdrawFragment();
    }

    @Override
    public void setPresenter(LofWithdrawContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lof_withdraw, container, false);
        recyclerView = view.findViewById(R.id.lof_withdraw);
        return view;
    }

    @Override
    protected void initContent() {
        // Only a plain row tap matters here; its position goes to the presenter, which looks up
        // that row in its last query result. Menu taps are ignored.
        OnItemMenuClickListener onItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItem(int position) {
                presenter.onListItemClick(position);
            }

            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 item, int index, int position) {

            }
        };
        adapter = new TradeRecyclerViewAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemMenuClickListener(onItemMenuClickListener);

        // Set before the first load so that later visibility changes can trigger reloads.
        started = true;
        presenter.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!started) {
            return;
        }
        // Each time the page becomes visible after setup, the list is queried again; becoming
        // hidden does nothing.
        if (isVisibleToUser) {
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showTodayEntrustList(final TitleColumns title, List<QueryItem> list) {
        // The adapter gets the new columns and rows at once, while the recycler view's own column
        // header and redraw are posted to the handler and run on a later pass of its queue.
        adapter.setColumnInfo(title);
        adapter.setItems(list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setColumnInfo(title);
                recyclerView.refresh();
            }
        });
    }

    @Override
    public void showWithdrawConfirmDialog(String stockName,String stockCode,String entrustNo) {
        // Kept in the field so the confirm listener and a later retry in the result dialog reuse
        // the same order number.
        this.entrustNo = entrustNo;
        List<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem("基金名称", stockName));
        items.add(new ListDialogItem("基金代码", stockCode));
        items.add(new ListDialogItem("委托编号", this.entrustNo));
        DialogHelper.showListDialog("确定撤单", new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog listDialog) {
                listDialog.dismiss();
            }
        }, new OnDialogClickListener() {
            // Per-dialog guard: repeated taps on the confirm button send at most one withdraw
            // request for this dialog.
            private boolean clicked = false;

            @Override
            public void onClickListener(ListDialog listDialog) {
                if (clicked) return;
                clicked = true;
                listDialog.dismiss();
                presenter.withdraw(LofWithdrawFragment.this.entrustNo);
            }
        }, getContext(), items, "").build().show();
    }

    @Override
    public void showWithdrawResultDialog(boolean result, String message) {
        String leftString = null, centerString = null, rightString;
        EntrustResultDialog.OnResultClickListener onResultClickListener = null;
        if (result) {
            // Success clears the selected order so it is not reused; the single button then
            // reloads the list.
            entrustNo = null;
            rightString = "确认";
            onResultClickListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    presenter.start();
                }
            };
        } else {
            leftString = "取消";
            rightString = "重新提交";
            onResultClickListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    // Retries with the stored order number; if it is blank, the presenter shows a
                    // toast instead of sending a request.
                    presenter.withdraw(entrustNo);
                }
            };
        }
        DialogHelper.showEntrustResultDialog(getActivity(), result, message, leftString, null, rightString, onResultClickListener);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }
}
