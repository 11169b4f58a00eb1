/*
 * Shows a paged list of fund records and opens a detail screen for the tapped row. Each refresh
 * runs the superclass loading, then builds a new TradeGeneralQuery, binds it to listView with the
 * row listener and starts paging. Every page is requested with a ColumnIndexBusiness carrying the
 * query's paging parameters plus aip_allow=1. Replies reach onDataReceived and go to the same
 * query, which fills the list. The row listener reads queryBusiness when a tap happens, so it
 * always uses the query from the latest load.
 */
package com.wellebex.winner.fixedinvest.views;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class FundFixedUnInvestPage extends FundFixedListView {

    private String tag = FundFixedUnInvestPage.class.getSimpleName();

    /**
     * onItemMenu has an empty body, so row menu actions do nothing and only plain row taps act.
     */
    private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 item,
                               int index, int position) {

        }

        @Override
        public void onItem(int position) {
            // A tap before setupAdapter finds queryBusiness null or of another type, and
            // instanceof is false for null, so the tap is ignored.
            if (queryBusiness instanceof TradeGeneralQuery) {
                ColumnIndexBusiness indexBusiness = ((TradeGeneralQuery) queryBusiness)
                        .getCurrentPacket();
                // Moving the packet's cursor to the tapped row makes getString read that row's
                // fund_code.
                indexBusiness.setIndex(position);
                String id = indexBusiness.getString("fund_code");
                Intent intent2 = new Intent();
                // Passes this class's simple name under TAG, alongside the tapped row's fund code.
                intent2.putExtra("TAG",tag);
                intent2.putExtra("fund_code",id);
                ActivityRouter.openActivity(getContext(),"1-21-54-3",intent2);

            }

        }
    };

    public FundFixedUnInvestPage(Context context) {
        super(context);
    }

    @Override
    public void init() {
        this.initViews();
    }

    public void refresh() {
        this.loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        this.setupAdapter();
    }

    @Override
    protected void setupAdapter() {
        // A new query replaces the previous one on every load, and the casts below need the
        // factory to return a TradeGeneralQuery.
        queryBusiness = TradeBusinessFactory
                .createQueryBusiness("1-21-54-1");
        ((TradeGeneralQuery) queryBusiness).bindListView(listView,
                itemMenuListener);
        ((TradeGeneralQuery) queryBusiness)
                .startPagination(new TradeGeneralQuery.PaginationCallback() {

                    @Override
                    public void sendPaginationPage() {
                        // Runs once per page; fillRequestParams copies the query's current paging
                        // state into this request before the extra field is added.
                        final ColumnIndexBusiness requestBusiness = new ColumnIndexBusiness(103,7413);
                        ((TradeGeneralQuery) queryBusiness)
                                .fillRequestParams(requestBusiness);
                        requestBusiness.insertString("aip_allow", "1");

                        TradeRequests.sendRequest(requestBusiness, messageHandler,true);

                    }
                });
    }

    @Override
    protected void onDataReceived(INetworkEvent event) {
        // Replies that arrive before the first setupAdapter are dropped.
        if (queryBusiness != null) {
            ((TradeGeneralQuery) queryBusiness).handleReply(event);
        }

    }

}
