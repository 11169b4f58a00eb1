/*
 * Shared base for the one-key inquiry and purchase screens. It shows a RecyclerView of
 * TransferItem rows, a select-all box and a submit button, and submit opens a confirm dialog that
 * hands the checked rows to the presenter. onWellebexInitPage binds the views, builds the adapter
 * with the keyboard and bottom view, gets the presenter from the subclass through initPresenter
 * and then starts it. The presenter answers through the View contract (list, enable amount,
 * results, navigation, errors). Row edits come back through OnKeyAdapter.Action and drive the
 * submit-button state and enable-amount queries. Subclasses supply the texts, the presenter and
 * the action taken after success.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.keyboard.HSKeyBoardView;
import com.wellebex.sharetransfer.activity.TransferItem;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价和申购的一键操作的父类
 */
public abstract class BaseOnKeyActivity extends AbstractTradeActivity implements View.OnClickListener, OnKeyAdapter.Action, TransferOneKeyContract.View {

    /**
     * Assigned by the subclass in initPresenter during onWellebexInitPage.
     */
    protected TransferOneKeyContract.Presenter presenter;

    protected OnKeyAdapter adapter;
    private RecyclerView recyclerView;
    private TextView submitBtn;
    private CheckBox selectAllBox;
    private HSKeyBoardView keyboardView;
    private View bottomView;
    /**
     * Protected so subclasses can set their empty-list text after calling
     * super.onWellebexInitPage.
     */
    protected TextView noDataText;
    private ListDialog.ListDialogBuilder dialogBuilder;
    private ListDialog dialog;
    private View emptyView;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        selectAllBox = (CheckBox) findViewById(R.id.select_btn);
        keyboardView = (HSKeyBoardView) findViewById(R.id.keyboard_view);
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        selectAllBox.setOnClickListener(this);
        bottomView = findViewById(R.id.bottom_view);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.one_key_list_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter passes the shared keyboard and bottom view to every row holder it creates.
        adapter = new OnKeyAdapter(keyboardView, bottomView);
        // The warning texts are read from the subclass once; the adapter's footer row shows them.
        adapter.setWarningTips(getWaringTips());
        adapter.setWarningTitle(getWaringTitle());
        setCached(true);
        recyclerView.setAdapter(adapter);
        // Order matters: initPresenter must assign presenter before start(), and the adapter is
        // already attached so that a list arriving from start() can be shown.
        initPresenter();
        adapter.setAction(this);
        presenter.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            showEntrustCommonConfig();
        } else if (view.getId() == R.id.select_btn) {
            List<TransferItem> items = adapter.getItems();
            // Items are null until the first list arrives, and a click then does nothing.
            if (items == null) {
                return;
            }
            // Every row's checked state is set to match the box; rows already in that state are
            // skipped, and one full refresh then redraws the list.
            for (TransferItem transValue : items) {
                if (selectAllBox.isChecked()) {
                    if (!transValue.isChecked()) {
                        transValue.setChecked(selectAllBox.isChecked());
                    }
                } else {
                    if (transValue.isChecked()) {
                        transValue.setChecked(selectAllBox.isChecked());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setPresenter(TransferOneKeyContract.Presenter contractPresenter) {

    }

    @Override
    public void refreshEnableAmount(final int position, String enableAmount) {
        // Converts the adapter position into a child index relative to the first visible row; for
        // example, position 7 with first visible row 5 gives child 2. Rows above the screen give a
        // negative index and rows below have no child, so only a visible row is updated.
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        final int index = position - first;
        if (index < 0) {
            return;
        }
        final View child = recyclerView.getChildAt(index);
        if (child != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder != null) {
                //更新当前行的可用数量
                OnKeyViewHolder viewHolder = (OnKeyViewHolder) recyclerView.getChildViewHolder(child);
                viewHolder.enableAmountView.setText(enableAmount);
            }
        }
    }

    /**
     * Handler on the main looper, so presenter callbacks can post view updates from any thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showIPOList(final List<TransferItem> data) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.size() > 0) {
                    // Sizing the view cache to the row count lets RecyclerView keep that many
                    // off-screen holders, which cuts down rebinding while scrolling.
                    recyclerView.setItemViewCacheSize(data.size());
                    emptyView.setVisibility(View.GONE);
                    adapter.setItems(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty list shows the empty view but leaves any items the adapter
                    // already holds.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showEntrustCommonConfig() {
        // The checked rows are collected when submit is clicked, into a final list that the
        // confirm listener captures; later checkbox changes do not alter what gets submitted.
        List<TransferItem> items = adapter.getItems();
        final List<TransferItem> select = new ArrayList<>();
        for (TransferItem item : items) {
            if (item.isChecked()) {
                select.add(item);
            }
        }
        LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.widget_common_list_title, null);
        ListView listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        // More than four selected rows fix the dialog height at twice dpToPx(230); four or fewer
        // let it wrap its content. For example, 5 rows give 460dp converted to pixels.
        int height = select.size() > 4 ? CommonUtils.dpToPx(230) * 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogBuilder = new ListDialog.ListDialogBuilder(this)
                .setTitle(getEntruestTitle())
                .setCustomView(titleLayout)
                .setListView(listView)
                .setSize(CommonUtils.getScreenWidth() * 0.747f, height)
                .setTips(getEntruestTips())
                .setLeftText("")
                .setRightText("");
        // The left button only dismisses; the right button dismisses and then submits the captured
        // selection.
        dialogBuilder.setTwoButtonListeners(new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog t) {
                t.dismiss();
            }
        }, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog t) {
                t.dismiss();
                presenter.submit(select);
            }
        });
        dialogBuilder.setAdapter(new IpoStockAdapter(this, select));
        dialog = dialogBuilder.build();
        dialog.show();
    }

    @Override
    public void showEntrustResultDialog(String message) {
        // The result dialog's button runs the subclass's entruestSucAction.
        DialogHelper.showMessageWithButton(BaseOnKeyActivity.this, "", message, "", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog t) {
                entruestSucAction();
            }
        });
    }

    @Override
    public void forward(Stock stock) {
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(getActivity(), "", intent);
    }

    @Override
    public void onItemClick(View view, TransferItem item) {
        // A row tap passes only the stock code to the presenter.
        presenter.forward(item.getStockCode());
    }

    @Override
    public void onItemBtnClick(View view, int position, TransferItem item) {
    }

    @Override
    public void onAmountChange(int position, TransferItem item) {
        refreshSubmitState();
    }

    @Override
    public void onItemSelect(int position) {
        refreshSubmitState();
    }

    @Override
    public void onPriceChange(int position, TransferItem item) {
        // A price change re-evaluates the submit state and then queries the enable amount for that
        // row.
        refreshSubmitState();
        queryEnableAmount(item, position);
    }

    protected void refreshSubmitState() {
        // Select-all stays in sync with whether every row is checked.
        selectAllBox.setChecked(checkSelectAll());
        // Submit starts disabled and ends enabled only if every checked row has a nonzero amount
        // and price. One invalid checked row disables it and stops the scan; unparseable text
        // counts as 0. For example, rows (checked, 100, 1.5) and (checked, 0, 2) leave it
        // disabled, and with no checked rows it also stays disabled.
        submitBtn.setEnabled(false);
        List<TransferItem> items = adapter.getItems();
        for (TransferItem item : items) {
            if (!item.isChecked()) {
                continue;
            }
            float amount = ParseUtils.parseFloat(item.getAmount(), 0);
            float price = ParseUtils.parseFloat(item.getPrice(), 0);
            if (amount == 0 || price == 0) {
                submitBtn.setEnabled(false);
                break;
            } else {
                submitBtn.setEnabled(true);
            }
        }
    }

    public boolean checkSelectAll() {
        // True only when no row is unchecked, which means an empty list also gives true.
        boolean flag = true;
        List<TransferItem> items = adapter.getItems();
        for (TransferItem item : items) {
            if (item.isChecked()) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void forwardUrl(String url, String stockCode) {
        // The stock code is appended as a query parameter; for example, "page.html" with "600000"
        // gives "page.html?stockCode=600000".
        String dest = url + "?stockCode=" + stockCode;
        if (dest.startsWith("")) {
            GmuManager.getInstance().openGmu(getActivity(), CommonUtils.encodeStartPage(dest), null, (Bundle) null);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_url", dest);
            ActivityNavigator.startPageWithIntent(getActivity(), "", intent);
        }
    }

    private void queryEnableAmount(TransferItem item, int position) {
        // Uses the first value stored under key "9". A blank price, or no stored value, skips the
        // query.
        List list = TradeAccountUtils.getValuesForKey("9");
        if (CommonUtils.isBlank(item.getPrice()) || list == null || list.size() <= 0) {
            return;
        }
        presenter.queryEnableAmount(item, (String) list.get(0), item.getPrice(), position);
    }

    @Override
    public void showErrorMsg(String message) {
        // Skips the dialog while the activity is finishing or destroyed, because a window cannot
        // be shown for it then.
        if (!isDestroyed() && !isFinishing()) {
            DialogHelper.showMessageWithButton(BaseOnKeyActivity.this, "", message, "", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog t) {
                }
            });
        }
    }

    /**
     * Called when the user acknowledges the entrust result dialog.
     */
    public abstract void entruestSucAction();

    public abstract String getWaringTitle();

    /**
     * Must assign presenter; it is called once during initialisation, before presenter.start().
     */
    public abstract void initPresenter();

    public abstract String getEntruestTitle();

    public abstract String getEntruestTips();

    public abstract String getWaringTips();
}
