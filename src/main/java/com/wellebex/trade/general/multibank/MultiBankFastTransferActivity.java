/*
 * Screen that lists bank-linked fund accounts with a check box on each row and sends one transfer
 * request per checked row into the account at the first marked position. The account list arrives
 * as a 9602 response, is held in currentBankRecord and feeds the adapter. Transfer outcomes arrive
 * as 9603 responses or through error and are matched to rows through requestIdMap. successCount
 * counts finished requests of either outcome, and once it equals totalCount any rows still in
 * selectedIndexes are reported with their errorInfos text. The select-all box and the per-row
 * listener detach each other while they change check state.
 */
package com.wellebex.trade.general.multibank;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixTradeCheckView;

import java.util.ArrayList;

public class MultiBankFastTransferActivity extends TradeListActivity<SixTradeCheckView> {
    private int lastIndex = 0;
    private int totalCount, successCount;
    /**
     * Maps each transfer request id to the list row it was sent for; it is cleared only when a
     * batch finishes.
     */
    private SparseIntArray requestIdMap;
    /**
     * Holds the rows of the current batch that have not yet succeeded. Successful responses remove
     * their row, so whatever remains at the end failed.
     */
    private ArrayList<Integer> selectedIndexes;
    private SparseArray<String> errorInfos;
    /**
     * Stays true until the first list response, so the select-all box is checked once on first
     * load and cleared on later reloads.
     */
    private boolean firstLoad = true;
    private DataSetTableAdapter<SixTradeCheckView> adapter;
    private CheckBox selectAllBox;
    /**
     * A single cursor over the returned rows. Every read calls setIndex first, so any code that
     * reads fields must set the row it wants immediately before reading.
     */
    private ColumnIndexBusiness currentBankRecord;

    private void showTransferResult(){
        // Runs after every finished request but acts only once all totalCount requests are done.
        // Example: with three rows sent and one failing, the third call finds successCount 3 and
        // one index left, and lists that row's bank name, fund account and error text.
        if (successCount == totalCount) {
            dismissProgressDialog();
            if (selectedIndexes.size() == 0) {
                this.showDialogAndRefresh(getString(R.string.hs_tg_transfer_account_sus));
            } else {
                String result = this.getString(R.string.hs_tg_follow_account_transfer_fail);
                for (int i : selectedIndexes) {
                    currentBankRecord.setIndex(i);
                    String name = currentBankRecord.getString("bank_name");
                    String code = currentBankRecord.getString("fund_account");
                    result += name + "(" + code + ")" + errorInfos.get(i) + "\r\n";
                }
                this.showResultDialog(result);
            }
            // Clearing the map lets a later batch start with no stale request ids.
            requestIdMap.clear();
        }
    }

    private void showResultDialog(String message){
        DialogHelper.showMessageWithButton(getActivity(),
                "一键汇集",
                message,
                "关闭",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override public void onClickListener(CommonSelectDialog mDialog) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override public void hsHandleMessage(Message msg) {
            // Response handling touches views and the adapter, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    INetworkEvent event = (INetworkEvent) msg.obj;
                    switch (event.getFunctionId()) {
                        case 9602:
                            dismissProgressDialog();
                            currentBankRecord = new ColumnIndexBusiness(event.getMessageBody());
                            displayResult(currentBankRecord);
                            // The adapter is read back from the list after displayResult, so it
                            // stays null until the first list response arrives.
                            adapter = (DataSetTableAdapter<SixTradeCheckView>) listView.getAdapter();
                            // Select-all acts only on the list's current child views, so the
                            // change is posted 200 ms later instead of run at once.
                            postDelayed(new Runnable() {
                                @Override public void run() {
                                    if (firstLoad) {
                                        selectAllBox.setChecked(true);
                                        firstLoad = false;
                                    } else {
                                        selectAllBox.setChecked(false);
                                    }
                                }
                            }, 200);
                            break;
                        case 9603:
                            successCount += 1;
                            // Passing an Integer object to remove deletes that value rather than
                            // the element at that position. An unknown event id gives null and
                            // removes nothing.
                            Integer index = requestIdMap.indexOfKey(event.getEventId()) >= 0
                                    ? Integer.valueOf(requestIdMap.get(event.getEventId())) : null;
                            if (index != null) {
                                selectedIndexes.remove(index);
                            }
                            showTransferResult();
                            break;
                    }
                }
            });
        }

        @Override public void error(INetworkEvent event) {
            // Before any batch both counters are 0, so a failed list request takes the else branch
            // and gets the default error handling.
            if (successCount != totalCount) {
                String errorNo = event.getErrorNo();
                if (errorNo != null && CommonUtils.isIntegerString(errorNo)) {
                    int code = Integer.parseInt(errorNo);
                    if (code == -10500 || code == -10400 || code == -10300) {
                        // 这几类错误码直接视为全部请求已结束
                        successCount = totalCount;
                    } else {
                        successCount += 1;
                    }
                } else {
                    // Without a numeric error number, only events whose id belongs to this batch
                    // count as finished.
                    if (requestIdMap.indexOfKey(event.getEventId()) >= 0) {
                        successCount += 1;
                    }
                }

                // SparseIntArray.get returns 0 for an id it does not hold.
                Integer index = requestIdMap.get(event.getEventId());
                errorInfos.put(index, event.getErrorInfo());
                showTransferResult();
            } else {
                dismissProgressDialog();
                super.error(event);
            }
        }

        @Override public void errorResult() {
            dismissProgressDialog();
        }
    };

    @Override protected void onSetContentView(Context context, ViewGroup mLayoutMain) {
        View.inflate(context, R.layout.multi_bank_fast_transfer, getMainLayout());
    }

    @Override protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        this.bindViews();
        // The map is created once here; later batches reuse it and rely on the clear in
        // showTransferResult.
        requestIdMap = new SparseIntArray();
    }

    private void showDialogAndRefresh(String dialogMessage) {
        DialogHelper.showMessageWithButton(getActivity(),
                "一键汇集",
                dialogMessage,
                "关闭",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override public void onClickListener(CommonSelectDialog mDialog) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Closing the success dialog fetches the account list again.
                        requestAccountList();
                    }
                });
    }

    private void bindViews() {
        this.selectAllBox = (CheckBox) findViewById(R.id.choiceAll);
        Button transferBtn = (Button) findViewById(R.id.huiji);

        this.selectAllBox.setOnCheckedChangeListener(this.selectAllListener);
        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startTransfer();
            }
        });
    }

    private void startTransfer() {
        // Every checked row is considered, but collectSelectedIndex keeps only rows whose
        // enable_balance is above zero. If none are left, the user is asked to pick an amount
        // above zero.
        int count = this.listView.getCount();
        selectedIndexes = new ArrayList<>();
        errorInfos = new SparseArray<String>();

        for (int i = 0; i < count; i++) {
            if (adapter.isChecked(i)) {
                collectSelectedIndex(i, selectedIndexes);
            }
        }

        if (selectedIndexes.size() > 0) {
            DialogHelper.showSelectDialogTwoButtons(getActivity(),
                    "一键汇集",
                    this.getString(R.string.hs_tg_confirm_select_account),
                    "取消",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override public void onClickListener(CommonSelectDialog mDialog) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    },
                    "确定",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override public void onClickListener(CommonSelectDialog mDialog) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // The first marked position is the receiving main account; -1 means
                            // there is none, and no request is sent.
                            if (MultiBankFastTransferActivity.this.adapter.getFirstMarkedPosition() == -1) {
                                DialogHelper.showMessageDialogWithTitle(getActivity(), "一键汇集", getString(R.string.hs_tg_main_account_unexist));
                            } else {
                                currentBankRecord.setIndex(adapter.getFirstMarkedPosition());
                                final String mainFundAccount = currentBankRecord.getString("fund_account");

                                showProgressDialog();
                                // The counters are reset before sending so this batch's responses
                                // are counted from zero. Each request id is stored against its row
                                // so responses can be matched.
                                totalCount = selectedIndexes.size();
                                successCount = 0;
                                for (int i : selectedIndexes) {
                                    currentBankRecord.setIndex(i);
                                    String currentFundAccount = currentBankRecord.getString("fund_account");
                                    String collectBalance = currentBankRecord.getString("collect_balance");
                                    String moneyType = currentBankRecord.getString("money_type");
                                    int requestId = TradeRequests.sendL4(currentFundAccount, mainFundAccount, collectBalance, moneyType, networkCallback);
                                    requestIdMap.put(requestId, i);
                                }
                            }
                        }
                    });
        } else {
            DialogHelper.showTitledMessage(getActivity(), "一键汇集", getString(R.string.hs_tg_select_money_more_zero), null);
        }
    }

    private void collectSelectedIndex(int index, ArrayList<Integer> selectedIndexes){
        currentBankRecord.setIndex(index);
        // parseDouble throws for a missing or non-numeric balance; zero and negative balances are
        // skipped.
        double value = Double.parseDouble(currentBankRecord.getString("enable_balance"));
        if (value > 0) {
            selectedIndexes.add(index);
        }
    }

    /**
     * Only visible child rows are touched. A row's position is the first visible position plus the
     * child index, so child 2 with first visible 10 is row 12.
     */
    private void deselectAllRows() {
        int count = this.listView.getChildCount();
        if (this.adapter != null) {
            for (int i = 0; i < count; i++) {
                if (((SixTradeCheckView) this.listView.getChildAt(i)).isSelectable()) {
                    this.adapter.uncheckItem(this.listView.getFirstVisiblePosition() + i, (SixTradeCheckView) this.listView.getChildAt(i));
                }
            }
        }
    }

    private void selectAllRows() {
        int count = this.listView.getChildCount();
        if (this.adapter != null) {
            for (int i = 0; i < count; i++) {
                if (((SixTradeCheckView) this.listView.getChildAt(i)).isSelectable()) {
                    this.adapter.checkItem(this.listView.getFirstVisiblePosition() + i, (SixTradeCheckView) this.listView.getChildAt(i));
                }
            }
        }
    }

    @Override protected boolean requestData() {
        this.requestAccountList();
        return true;
    }

    private void requestAccountList() {
        showProgressDialog();
        TradeRequests.sendWithListener(networkCallback);
    }

    @Override protected void onItemClick2(ListView l, View v, int position, long id) {
        // The adapter position is turned into a child index by subtracting the first visible
        // position.
        adapter.toggleItem(position, (SixTradeCheckView) l.getChildAt(position - l.getFirstVisiblePosition()));
    }

    private CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                adapter.checkItem((Integer) buttonView.getTag(), null);
            } else {
                adapter.uncheckItem(((Integer) buttonView.getTag()), null);
            }
            int count = listView.getChildCount();
            // The select-all listener is detached so that setting the box here does not check or
            // uncheck every row again; each exit path reattaches it.
            selectAllBox.setOnCheckedChangeListener(null);
            int i = 0;
            for (; i < count; i++) {
                if (((SixTradeCheckView) listView.getChildAt(i)).isSelectable()) {
                    if (!adapter.isChecked(listView.getFirstVisiblePosition() + i)) {
                        selectAllBox.setChecked(false);
                        selectAllBox.setOnCheckedChangeListener(selectAllListener);
                        break;
                    }
                }
            }
            // The loop runs to the end only when every selectable visible row is checked,
            // including when there are no child rows, so the box then shows checked.
            if (i == count) {
                selectAllBox.setChecked(true);
                selectAllBox.setOnCheckedChangeListener(selectAllListener);
            }
        }
    };

    private CheckBox.OnCheckedChangeListener selectAllListener = new CheckBox.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int count = listView.getChildCount();
            // Row check listeners are removed while rows change in bulk, so no row runs
            // checkChangeListener and rewrites the select-all box mid-loop. They are restored
            // afterwards.
            for (int i = 0; i < count; i++) {
                if (((SixTradeCheckView) listView.getChildAt(i)).isSelectable()) {
                    ((SixTradeCheckView) listView.getChildAt(i)).removeCheckListener();
                }
            }
            if (isChecked) {
                selectAllRows();
            } else {
                deselectAllRows();
            }
            for (int i = 0; i < count; i++) {
                if (((SixTradeCheckView) listView.getChildAt(i)).isSelectable()) {
                    ((SixTradeCheckView) listView.getChildAt(i)).restoreCheckListener();
                }
            }
        }
    };

    @Override public CheckBox.OnCheckedChangeListener getCheckLinstener() {
        return checkChangeListener;
    }

    @Override public CharSequence getCustomeTitle() {
        return "一键汇集";
    }
}
