/*
 * Shows the offer declaration history as a titled, scrollable table and opens a detail dialog for
 * a tapped row. A query runs through RequestModel when the fragment is visible during initContent
 * and again each time it is made visible afterwards. On success the message body is wrapped in a
 * ColumnIndexBusiness, turned into header columns and rows, and pushed into the adapter. The table
 * is then refreshed on the main looper. The stored result is what row taps read from, so the
 * dialog always reflects the latest successful query.
 */
package com.wellebex.trade.other.yaoyueshougou.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.utils.TradeResultUtils;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.List;

/**
 * 要约申报履历fragment
 *
 * @Description: 要约申报履历fragment
 */

public class OfferInfoListFragment extends AbstractBaseFragment {
    private TradeRecyclerViewAdapter adapter;
    private TradeTitleRecyclerView titleRecyclerView;
    /**
     * Created in initContent; setUserVisibleHint checks it for null, so visibility changes that
     * arrive before initContent never start a query.
     */
    private RequestModel requestModel;
    /**要约申报履历列表对象*/
    private ColumnIndexBusiness offerInfo;
    private TradeDetailDialog detailDialog;
    /**
     * Bound to the main looper so the table refresh runs on the UI thread whatever thread
     * delivered the query result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The table view itself is the content root; no layout file is inflated.
        titleRecyclerView = new TradeTitleRecyclerView(getContext());
        return titleRecyclerView;
    }

    @Override
    protected void initContent() {
        adapter = new TradeRecyclerViewAdapter(getContext());
        titleRecyclerView.setAdapter(adapter);

        titleRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 item, int position, int menuPosition) {
            }

            @Override
            public void onItem(int position) {
                // The dialog is built on the first tap and reused for later taps.
                if (detailDialog == null) {
                    detailDialog = new TradeDetailDialog(getContext());
                    detailDialog.setTitleText("详情");
                }

                // Guards the index: with 3 rows, positions 0 to 2 open the dialog and position 3
                // is ignored. Taps before any successful query do nothing because offerInfo is
                // null.
                if(offerInfo != null && offerInfo.getRowCount() > position) {
                    detailDialog.loadDetail(offerInfo, position);
                    detailDialog.show();
                }

            }
        });
        requestModel = new RequestModel();
        // Covers the case where the fragment is already visible at init; an earlier
        // setUserVisibleHint(true) skipped the query because requestModel was still null.
        if (getUserVisibleHint()) { //切到该fragment时才请求查询
            queryOfferInfoList();
        }

    }

    /**
     * 查询要约申报履历列表
     */
    private void queryOfferInfoList() {
        requestModel.queryOfferInfoList(new RequestModel.QueryOfferInfoListCallBack() {
            @Override
            public void onQuerySuccess(INetworkEvent event) {
                offerInfo = new ColumnIndexBusiness(event.getMessageBody());
                List<QueryItem> list = TradeResultUtils.toRowList(offerInfo);
                TitleColumns titleColumns = TradeResultUtils.buildHeaderView(event.getStyle(), offerInfo);
                showOfferList(titleColumns, list);
            }

            @Override
            public void onError(String errorMsg) {
                // An error is shown only when the message is non-blank and the fragment is
                // currently visible to the user.
                if(!CommonUtils.isBlank(errorMsg) && getUserVisibleHint()){
                    ToastUtil.showShortToast(errorMsg);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch back to this fragment re-queries, so the list is refreshed each time it is
        // shown.
        if(isVisibleToUser && requestModel != null){  //切到该fragment时才请求查询
            queryOfferInfoList();
        }
    }

    public void showOfferList(TitleColumns titleColumns, List<QueryItem> list) {
        adapter.setColumnInfo(titleColumns);
        adapter.setItems(list);
        titleRecyclerView.setColumnInfo(titleColumns);
        // Posting defers the refresh until after the current main-thread message, once the adapter
        // and header already hold the new data.
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleRecyclerView.refresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(detailDialog != null && detailDialog.isShowing()){
            detailDialog.dismiss();
            detailDialog = null;
        }
        // Drops any refresh still queued, so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        requestModel.release();
        requestModel = null;
        offerInfo = null;
    }
}
