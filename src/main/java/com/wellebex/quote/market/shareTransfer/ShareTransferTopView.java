/*
 * Provides the upper block of the share-transfer page: an index quote view and four entry buttons.
 * Two buttons open market list pages through MarketRouter, using a shared list of seven markets
 * and a row count, and the other two start activities. The row counts start at 20 and are replaced
 * by the reply to request 656. That request is sent on every onResume and its reply is read by
 * queryCallback, so a tap before the reply arrives uses the previous value.
 */
package com.wellebex.quote.market.shareTransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.transfer.AgmtInfoListActivity;
import com.wellebex.quote.activity.transfer.IssueInfoListActivity;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;

import java.util.ArrayList;
import java.util.List;

public class ShareTransferTopView extends WidgetInterface {
	private ShareTransferZhiShuQutoView indexView;
    private List<QuoteMarket> markets;

    /**
     * Row counts passed to MarketRouter by the first and second buttons. They keep their last
     * value when a request fails or its reply has no matching row.
     */
    private int firstDayCount = 20;
    private int increaseCount = 20;

    /**
     * Maps the four button ids to indexes 0 to 3 for onButtonClicked; any other id is ignored.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.first_button) {
                onButtonClicked(0);
            } else if (view.getId() == R.id.increase_button) {
                onButtonClicked(1);
            } else if (view.getId() == R.id.offer_button) {
                onButtonClicked(2);
            } else if (view.getId() == R.id.issue_button) {
                onButtonClicked(3);
            }
        }
    };

    private NetworkEventHandler queryCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Only replies to the request sent by requestListingCounts are read; any other
            // function id is skipped.
            if (event.getFunctionId() != 656) {
                return;
            }
            // A non-zero return code, like errorResult, leaves both counts unchanged.
            if (event.getReturnCode() == 0) {
                MacsPacket packet = new MacsPacket(event.getMessageBody());

                for (int i = 0; i < packet.getRowCount(); i++) {
                    packet.setIndex(i);

                    // Only rows for markets 7409 and 7410 matter. code_num is parsed with
                    // Integer.parseInt, which throws NumberFormatException on non-numeric text,
                    // and a later row for the same market overwrites an earlier one.
                    if (packet.getString("market").equals("7409")) {
                        firstDayCount = Integer.parseInt(
                                packet.getString("code_num"));
                    } else if (packet.getString("market").equals("7410")) {
                        increaseCount = Integer.parseInt(
                                packet.getString("code_num"));
                    }
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    public ShareTransferTopView(Context context) {
        super(context);

        View firstButton = findViewById(R.id.first_button);
        View increaseButton = findViewById(R.id.increase_button);
        View offerButton = findViewById(R.id.offer_button);
        View issueButton = findViewById(R.id.issue_button);

        firstButton.setOnClickListener(buttonClickListener);
        increaseButton.setOnClickListener(buttonClickListener);
        offerButton.setOnClickListener(buttonClickListener);
        issueButton.setOnClickListener(buttonClickListener);

        initIndexView();

        // These seven markets, in this order, are passed unchanged to MarketRouter by both list
        // buttons.
        IQuoteToolkit toolkit = QuoteManager.getTool();
        markets = new ArrayList<QuoteMarket>();
        markets.add(toolkit.getMarket(7174));
        markets.add(toolkit.getMarket(7176));
        markets.add(toolkit.getMarket(7175));
        markets.add(toolkit.getMarket(7180));
        markets.add(toolkit.getMarket(7173));
        markets.add(toolkit.getMarket(7183));
        markets.add(toolkit.getMarket(7169));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_transfer_top_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again on every resume, before the index view restarts.
        requestListingCounts();
        indexView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        indexView.onStop();
    }

    private void initIndexView() {
        indexView = (ShareTransferZhiShuQutoView) findViewById(R.id.zhi_shu_layout);
        // 从制定view开始
        indexView.setFocusable(true);
        indexView.setFocusableInTouchMode(true);
        indexView.requestFocus();
        indexView.setupViews();
    }

    /**
     * Indexes 0 and 1 open market list pages, each with its own title, constant and current count;
     * indexes 2 and 3 start activities from this view's context.
     */
    private void onButtonClicked(int index) {
        switch (index) {
            case 0:
                MarketRouter.openMarketPageFrom("首日挂牌",
                        2199023255552L, markets, -1,
                        (byte) 1, firstDayCount);
                break;
            case 1:
                MarketRouter.openMarketPageFrom("增发挂牌",
                        4398046511104L, markets, -1,
                        (byte) 1, increaseCount);
                break;
            case 2:
                Intent agmtIntent = new Intent(getContext(),
                        AgmtInfoListActivity.class);
                getContext().startActivity(agmtIntent);
                break;
            case 3:
                Intent issueIntent = new Intent(getContext(),
                        IssueInfoListActivity.class);
                getContext().startActivity(issueIntent);
                break;
            default:
                break;
        }
    }

    private void requestListingCounts() {
        // Built with the same function id 656 that queryCallback filters on, and the reply is
        // handled there.
        MacsPacket packet = new MacsPacket(656);
        NetworkClient.sendBizPacket(packet, queryCallback);
    }
}
