/*
 * Shows the offerings open for price inquiry in a list, with a slide-up entrust keyboard for
 * entering price and amount, and serves as the view side of TransferIPOContract. User actions go
 * from the list adapter and the keyboard to the presenter, which answers through the show*
 * callbacks. Those callbacks post their work to a main-looper Handler, so widgets are touched only
 * on the UI thread. Data is reloaded on every onResume, and the keyboard is hidden on pause or
 * when the page becomes invisible. A submit first passes a confirmation dialog; the presenter then
 * places the order, and a successful result reloads the data.
 */
package com.wellebex.sharetransfer.activity.ipo.ask;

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

public class IPOAskPriceFragment extends AbstractBaseFragment implements TransferIPOContract.View {

    private RecyclerView recyclerView;

    private TransferIPOAdapter adapter;

    private TransferIPOEntrustKeyboardView keyboardView;

    private LinearLayout mEntrustView;

    private View emptyView;

    private TextView noDataTv;

    /**
     * Set from outside through setPresenter. It must be set before onResume or any keyboard or
     * list action, because all of them dereference it.
     */
    private TransferIPOContract.Presenter presenter;

    /**
     * Bound to the main looper, so the show* callbacks can be called from any thread and still
     * update views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setPresenter(TransferIPOContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here, and later callbacks assume they are non-null.
        View view = inflater.inflate(R.layout.transfe_ipo_list_fragment, container, false);
        mEntrustView = (LinearLayout) view.findViewById(R.id.entrust_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        keyboardView = (TransferIPOEntrustKeyboardView) view.findViewById(R.id.transfer_ipo_keyboard);
        emptyView = view.findViewById(R.id.empty_view);
        noDataTv = (TextView) view.findViewById(R.id.no_data_tv);
        noDataTv.setText("暂无询价信息");
        return view;
    }

    @Override
    protected void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Submitting from the keyboard opens the confirmation dialog rather than placing the order
        // directly.
        keyboardView.setSubmitText("询价确认");
        keyboardView.setActionListener(new TransferIPOEntrustKeyboardView.Action() {
            @Override
            public void onSubmitClick(TransferRecord record, Account account, String price, String amount) {
                showEntrustConfirm(record, account, price, amount);

            }

            @Override
            public void onPriceEdit(TransferRecord record, Account account, String price) {

                // Requests the enable amount only for a parseable price above 0.0001. A price of
                // "0" or "0.00005" shows "--", and "abc" or a null price throws, is caught, and
                // also shows "--".
                try {
                    double valuePrice = Double.parseDouble(price);
                    if (valuePrice > 0.0001) {
                        presenter.queryEnableAmount(record, account, price);
                    } else {
                        showEnable("--");
                    }
                } catch (Exception e) {
                    showEnable("--");
                    LogUtils2.log("HSEXCEPTION", e.getMessage());
                }
            }

            @Override
            public void onAmountEdit(TransferRecord record, String amount) {
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TransferIPOAdapter();
        adapter.setTipsText("投资者参与询价,入围后必须按询价数量参与申购;询价委托以最后一笔有效申报为准，投资者参与询价即视为授权全国股转公司向本次发行股票的发行人和相应主承销商提供其报价信息及必要的身份信息");
        adapter.setTitleText("询价提示");
        adapter.setAction(new TransferIPOAdapter.Action() {
            @Override
            public void onItemBtnClick(View v, int position, TransferRecord record) {
                // Toggling shows or hides the keyboard, then the tapped record is bound to it and
                // the list scrolls to that row.
                if (keyboardView != null) {
                    keyboardView.toggle();
                    keyboardView.setIPOStock(record);
                    recyclerView.scrollToPosition(position);
                }
            }

            @Override
            public void onItemClick(View v, TransferRecord record) {
                // The record's entrust status is what gets passed as the code to look up.
                presenter.forward(record.getEntrustStatus());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads accounts and offerings each time the page resumes, not only on first display.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard so it is not left open when the page comes back.
        keyboardView.hide(false);
    }

    @Override
    public void showAccounts(final List<Account> accounts) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                keyboardView.setAccounts(accounts);
            }
        });
    }

    @Override
    public void showIPOList(final List<TransferRecord> list) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list swaps the list area for the empty view, and the adapter
                // keeps its old items in that case.
                if (list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    mEntrustView.setVisibility(View.VISIBLE);
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mEntrustView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the keyboard only if it is open when the page stops being visible. The null check
        // covers calls made before the views are inflated.
        if (!isVisibleToUser) {
            if (keyboardView != null) {
                if (keyboardView.isShowing()) keyboardView.hide(false);
            }
        }
    }

    @Override
    public void refreshIPOList(TransferRecord record) {
        List<TransferRecord> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            // Found through indexOf, so a record matches only if it is equal to an item in the
            // adapter. The index is captured before posting, so the posted task refreshes just
            // that row.
            final int index = list.indexOf(record);
            if (index != -1) {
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
                // A reply that arrives after the keyboard has closed is dropped rather than
                // written to a hidden field.
                if (keyboardView.isShowing()) {
                    keyboardView.setEnable(text);
                }
            }
        });
    }

    @Override
    public void showEntrustResultDialog(final boolean isOk, final String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The same listener serves both dialog buttons. Only after a success does it close
                // the keyboard and restart the presenter to reload accounts and list; after a
                // failure it does nothing further, so the entered values stay in place.
                EntrustResultDialog.OnResultClickListener onResultClickListener = new EntrustResultDialog.OnResultClickListener() {
                    @Override
                    public void OnClick(Dialog dialog) {
                        if (isOk) {
                            keyboardView.hide(true);
                            presenter.start();
                        }
                    }
                };
                Dialog dialog = DialogHelper.buildEntrustResultDialog(getActivity(), isOk, message, onResultClickListener, onResultClickListener);
                dialog.show();
            }
        });
    }

    @Override
    public void forward(Stock stock) {
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(getActivity(), "1-6", intent);
    }

    @Override
    public void forwardUrl(String url, String code) {
        // The stock code is appended as a query string, so a URL ending in "/detail" with code
        // 430001 becomes ".../detail?stockCode=430001".
        url += "?stockCode=" + code;
        // URLs with the gmu prefix open through GmuManager after encoding, and any other URL is
        // handed to a page through the key_url extra.
        if (url.startsWith("gmu")) {
            GmuManager.getInstance().openGmu(getActivity(), CommonUtils.encodeStartPage(url), null, (Bundle) null);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_url", url);
            ActivityNavigator.startPageWithIntent(getActivity(), "1-825", intent);
        }
    }

    public void showEntrustConfirm(final TransferRecord record, Account account, final String price, final String amount) {

        // A null account throws inside the try and leaves the code empty. Passing the emptiness
        // check therefore also means account is non-null for the display name below.
        String accountCode = "";
        try {
            accountCode = account.getStockAccount();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(accountCode)) {
            ToastUtil.showShortToast("股东账号不能为空！");
            return;
        }
        // Final copies are needed because the confirm listener captures these values.
        final String finalAccountCode = accountCode;
        final String code = record.getStockCode();
        final String name = record.getStockName();

        // Rows shown in the confirmation dialog, in display order: account, name, code, price,
        // amount.
        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem("股东账户", account.getAccountDisplayName()));
        items.add(new ListDialogItem("证券名称", name));
        items.add(new ListDialogItem("证券代码", code));
        items.add(new ListDialogItem("委托价格", price));
        items.add(new ListDialogItem("委托数量", amount));

        // Cancel only dismisses the dialog. Confirm dismisses it and then sends the order through
        // the presenter with the captured market, account, code, price and amount.
        Dialog dialog = DialogHelper.showListDialog("交易确认",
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
                        presenter.entrust(record.getMarket(), finalAccountCode, code, price, amount);
                    }
                },
                getContext(),
                items,
                "参与询价并入围的投资者在申购阶段有申购义务").build();
        dialog.show();
    }

}
