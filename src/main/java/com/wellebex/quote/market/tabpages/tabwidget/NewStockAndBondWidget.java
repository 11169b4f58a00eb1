/*
 * Panel showing two counts and a link to a trade page. On resume it sends two last-price queries
 * through one shared CountHandler. It shows or hides the bond row from a stored preference. The
 * handler records each response's row count by function id and, once both responses have arrived,
 * posts both numbers to the text views together.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;

import java.util.concurrent.CountDownLatch;

/**
 * 行情页面的新股可转债面板
 */
public class NewStockAndBondWidget extends WidgetInterface {

    private TextView bondView;
    private TextView newStockView;

    public NewStockAndBondWidget(Context context) {
        super(context);

        // The same preference read in onResume also chooses pageDataType here: 0 when it is set, 1
        // otherwise.
        findViewById(R.id.jump_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tradeType", 1);
                intent.putExtra("title_name", "");
                intent.putExtra("function_id", "1-21-52");

                // Only a function configured with display "tab" goes through forwardTrade with its
                // function id. Any other setting opens the page by intent alone, without
                // pageDataType.
                if ("tab".equals(ConfigManager2.getInstance().getTradeSysConfig()
                        .getFunctionOrItem("general", "1-21-52").getDisplay())) {
                    if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type"))
                        intent.putExtra("pageDataType", 0);
                    else
                        intent.putExtra("pageDataType", 1);
                    ActivityNavigator.forwardTrade(mContext, "1-21-52", intent);
                } else {
                    ActivityNavigator.startPageWithIntent(mContext, "", intent);
                }
            }
        });
        newStockView = (TextView) findViewById(R.id.newstock_view);
        bondView = (TextView) findViewById(R.id.bond_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newstock_and_bond_layout;
    }

    @Override
    public void onResume() {
        requestCounts();
        // Counts are requested even while the bond row is hidden, so both numbers stay current for
        // when it is shown.
        if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type"))
            findViewById(R.id.bond_layout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.bond_layout).setVisibility(View.GONE);
    }

    /**
     * post queues the text updates on this view's UI thread, since callers need not be on it.
     */
    private synchronized void updateCounts(final int newStockCount, final int bondCount) {
        post(new Runnable() {

            @Override
            public void run() {
                newStockView.setText(newStockCount + "");
                bondView.setText(bondCount + "");
            }
        });
    }

    /**
     * A new handler is created for each request round, so each round starts with a fresh latch of
     * 2 and zeroed counts. Both queries must share it for the wait-for-both logic to work.
     */
    private void requestCounts() {
        CountHandler handler = new CountHandler(Looper.getMainLooper());
        LastPriceQuery newStockLastPriceQuery = new LastPriceQuery();
        newStockLastPriceQuery.setSubSystemNo(104);
        NetworkClient.sendBizPacket(newStockLastPriceQuery, handler);
        LastPriceQuery bondLastPriceQuery = new LastPriceQuery();
        bondLastPriceQuery.setSubSystemNo(104);
        // Only this query sets a function id explicitly. handleMessage tells the two replies apart
        // by the function id carried on each event.
        bondLastPriceQuery.setFunctionId(108);
        NetworkClient.sendBizPacket(bondLastPriceQuery, handler);
    }

    /**
     * 两个查询都返回后再刷新界面
     */
    class CountHandler extends Handler {
        private int newStockCount = 0;
        private int bondCount = 0;
        /**
         * Counts down once per response message, whatever its function id. After two messages the
         * UI is refreshed.
         */
        private CountDownLatch responseLatch = new CountDownLatch(2);

        public CountHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the main looper, so the fields here are touched by one thread only.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count drops before the body is parsed, so a reply with any function id still
            // counts toward the two awaited.
            responseLatch.countDown();
            INetworkEvent event = (INetworkEvent) msg.obj;
            BizDataPacket packet = new BizDataPacket(event.getMessageBody());
            if (event.getFunctionId() == 107) {
                newStockCount = packet.getRowCount();
            } else if (event.getFunctionId() == 108) {
                bondCount = packet.getRowCount();
            }

            // A zero count means both replies have been seen. Any later message finds it still
            // zero and refreshes again with the latest values.
            if (responseLatch.getCount() == 0) {
                updateCounts(newStockCount, bondCount);
            }
        }
    }
}
