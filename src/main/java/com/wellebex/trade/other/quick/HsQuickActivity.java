/*
 * Hosts both the one-tap clear-all screen and the one-tap cancel-all screen. The page's activity
 * id is given to QuickViewDispatcher, which picks the action. The activity only draws what that
 * action reports through IQuickView. Each onResume sends the query again. Tapping submit asks the
 * action for its confirmation dialog, and tapping a row asks it for a detail dialog. Submit is
 * disabled when the query returns no rows and enabled again when rows arrive.
 */
package com.wellebex.trade.other.quick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;

/**
 * 一键清仓、一键撤单页面
 */
public class HsQuickActivity extends AbstractTradeActivity implements View.OnClickListener, IQuickView {
    private TitleListView listView;
    private TitleListViewAdapter adapter;
    private Button submitButton;
    private QuickViewAction action;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_submit) {
            action.showAlertMessage(this);
        }
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(HsQuickActivity.this, R.layout.quick_sell_hold_activity, this.getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        listView = (TitleListView) this.findViewById(R.id.trade_titlelist);
        listView.setOnItemMenuClickListener(itemMenuListener);
        submitButton = (Button) findViewById(R.id.action_submit);
        submitButton.setOnClickListener(this);
        listView.setNoDataIvBackGround();
        // Must run after submitButton is found: building the dispatcher builds the action, and the
        // action's constructor sets the button text through changeSubmitText.
        action = new QuickViewDispatcher(getActivityId(), this);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the list is queried again each time. The dispatcher
        // also empties the list here, which creates the adapter on the first call.
        action.senRequet();
    }

    private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {

        @Override
        public void onItem(int pos) {
            // pos is the tapped list position. The action hands it, together with its last stored
            // reply, to the detail dialog.
            action.showDetailData(HsQuickActivity.this, pos);
        }

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menuItem, int pos, int menuItemIndex) {
        }
    };

    @Override
    public void showErrorInfo(String msg) {
        listView.setErrorIvBackGround();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void showNoData(TitleColumns titleColumns) {
        // adapter is created only in clearListData, which the dispatcher calls with every query,
        // so it exists once onResume has run.
        adapter.setTitleData(titleColumns);
        listView.fillTitles(adapter);
        listView.setNoDataIvBackGround();
        // With no rows there is nothing to submit; showData enables the button again.
        submitButton.setEnabled(false);
    }

    @Override
    public void showData(final List<QueryItem> items, TitleColumns columnIndexBusiness, int functionId) {
        adapter.setRows(items);
        submitButton.setEnabled(true);
        adapter.setTitleData(columnIndexBusiness);
        if (columnIndexBusiness != null) {
            // The adapter gets half the title column count, rounded up: 6 columns give 3, and 5
            // give (5 + 1) / 2 = 3. A null title set leaves the adapter's count unchanged.
            if (columnIndexBusiness.getColumnCount() % 2 == 0) {
                adapter.setColumnCount(columnIndexBusiness.getColumnCount() / 2);
            } else {
                adapter.setColumnCount((columnIndexBusiness.getColumnCount() + 1) / 2);

            }
        }

        adapter.setFunctionId(functionId);
        listView.setFunctionId(functionId);
        listView.fillTitles(adapter);
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh state once the new rows are in place.
        listView.getPullToRefreshListView().onRefreshComplete();
    }

    @Override
    public void showEntrustResult(final boolean success, String msg) {
        DialogHelper.showMessageWithButton(HsQuickActivity.this, "提示", msg, "确定", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // A fresh query is sent only when at least one row of the batch was accepted. If
                // every row failed, the list is left as it was.
                if (success) {
                    action.senRequet();
                }
            }
        });
    }

    @Override
    public void clearListData() {
        // Creates and attaches the adapter on the first call only. Later calls keep it and just
        // drop its rows.
        if (adapter == null) {
            adapter = new TitleListViewAdapter(this);
            listView.setAdapter(adapter);
        }
        adapter.setRows(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changeSubmitText(String text) {
        submitButton.setText(text);
    }

}
