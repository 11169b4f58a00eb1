/*
 * Tab page listing a query result, where tapping a row opens the detail screen for that row's
 * fund. The base constructor calls init, which builds the views and then runs setupAdapter.
 * setupAdapter attaches the adapter and the row listener and sends the list request; the reply
 * returns through the base class's messageHandler to onDataReceived. That method keeps the raw
 * result for row taps and refreshes the adapter's titles and rows.
 */
package com.wellebex.winner.fixedinvest.views;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;

public class FundFixedInvestPage extends FundFixedListView {

    /**
     * Replaced on every reply and null until the first one arrives; onItem reads the tapped row
     * from it.
     */
    private ColumnIndexBusiness queryResult;

    public FundFixedInvestPage(Context context) {
        super(context);
    }

    @Override
    public void init(){
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupAdapter();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-running setupAdapter resets the listener and resends the list request, so each
        // refresh reloads the data.
        setupAdapter();
    }

    @Override
    protected void setupAdapter(){
        listView.setAdapter(listAdapter);
        listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menuItem, int index, int realIndex) {

            }

            @Override
            public void onItem(int index) {
                // The tapped index is used directly as the row of the raw result; both the code
                // and the index are passed to the "1-21-54-2" screen.
                queryResult.setIndex(index);
                String fundCode = queryResult.getString("fund_code");
                Intent intent = new Intent();
                intent.putExtra("fund_code", fundCode);
                intent.putExtra("position", index);
                ActivityRouter.openActivity(getContext(), "1-21-54-2", intent);
            }
        });
        // queryBusiness is what turns each reply into list items and column titles in
        // onDataReceived.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-54-1");
        BizDataPacket caras = new BizDataPacket(103, 7431);
        caras.insertString("request_num","20");
        // The reply is delivered to messageHandler, which calls onDataReceived.
        TradeRequests.sendDecorated(caras, messageHandler, true);
    }

    @Override
    protected void onDataReceived(INetworkEvent evt) {
        queryResult = new ColumnIndexBusiness(evt.getMessageBody());
        // A null item list keeps the previous rows, but the titles are still refilled and the
        // adapter is notified.
        List<QueryItem> list = queryBusiness.getItems(evt);
        if (list != null) {
            listAdapter.setRows(list);
        }
        listAdapter.setTitleData(queryBusiness.getTitle());
        listView.fillTitles(listAdapter);
        listAdapter.notifyDataSetChanged();
    }


}
