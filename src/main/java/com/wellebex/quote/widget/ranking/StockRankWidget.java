/*
 * Fetches the top ROWS stocks of one market, sorted by SORT_ID, each time the page resumes, and
 * rebuilds the rows on the UI thread. There is no push registration, so the list changes only on
 * the next resume. getView must run before a response arrives, since show writes into the list
 * that getView creates.
 */
package com.wellebex.quote.widget.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home ranking widget: the A-share gainers of the day (sorted by change percent, sort id 10057,
 * highest first), each row name, last price and change percent; a tap opens the stock detail.
 */
public class StockRankWidget extends ControlBaseView {
    /**
     * Also the row count requested, passed as a short to querySort.
     */
    private static final short ROWS = 5;
    private static final int SORT_ID = 10057;
    private static final int[] FIELDS = {1, 49, 2, 51, 50};
    /**
     * Column ids handed to SubListRowBuilder; the same order sets the order of the cells in each
     * row.
     */
    private static final List<Byte> SHOWN = Arrays.asList((byte) 0, (byte) 2, (byte) 4);
    private LinearLayout list;

    public StockRankWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void getView(ViewGroup container) {
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        container.addView(list);
    }

    @Override
    public void OnResume() {
        // Starts at row 0 and asks for ROWS rows; the empty code list and the byte 0 are passed as
        // they stand.
        QuoteRequests.querySort(new QuoteMarket(4865), (short) 0, ROWS, SORT_ID, (byte) 0, FIELDS,
                new ArrayList<CodeInfo>(), new IQuoteResponse<List<MarketDetailStockInfo>>() {
                    @Override
                    public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
                        // A failed or empty response keeps the rows already shown.
                        if (result.getErrorNo() != 0 || result.getData() == null) {
                            return;
                        }
                        // Held in a final local so the UI-thread Runnable can read it.
                        final List<MarketDetailStockInfo> data = result.getData();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(data);
                            }
                        });
                    }
                });
    }

    private void show(List<MarketDetailStockInfo> data) {
        // Cleared first so each response replaces the rows instead of appending to them.
        list.removeAllViews();
        SubListRowBuilder builder = new SubListRowBuilder();
        for (final MarketDetailStockInfo info : data) {
            SubListRow row = builder.buildRow(info, SHOWN);
            LinearLayout line = new LinearLayout(activity);
            for (Byte field : SHOWN) {
                TextView cell = new TextView(activity);
                // A column the builder did not fill shows "--".
                cell.setText(row.getCell(field) == null ? "--" : row.getCell(field).getText());
                cell.setTag(com.wellebex.hs_quote.R.id.skin_tag_id, "skin:tc_333333_cacaca:textColor");   // readable in either skin
                // Zero width with weight 1 splits each row evenly between the three columns.
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The detail page gets a Stock made from the row's own info under the
                    // "stock_key" extra.
                    intent.putExtra("stock_key", new Stock(info));
                    ActivityNavigator.startPageWithIntent(activity, "1-6", intent);
                }
            });
            list.addView(line);
        }
        SkinManager.getInstance().refreshView(list);   // rows built after the page's skin was applied
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void ReceiveData(INetworkEvent data) {
    }
}
