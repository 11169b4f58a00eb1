/*
 * Shows the latest one or two market monitor records in a ViewFlipper and opens the full monitor
 * list when tapped. On resume it loads the newest records and registers for quote pushes; pushed
 * records of the matching type join a list that is capped at maxItemCount. Every change goes
 * through sendDisplayMessage, which queues MSG_DISPLAY on the handler; the handler posts showData,
 * which fills a page, flips to it and then schedules MSG_TIMEOUT. While that timeout is still
 * pending, new displays are delayed by refreshDelay, which spaces the flips apart. onStop clears
 * the handler queue and drops the push registration.
 */
package com.wellebex.quote.market.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketMonitorData;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketMonitorFillperWidget extends WidgetInterface implements OnQuotePushListener {

    private ViewFlipper viewFlipper;
    /**
     * Holds the newest records last, at most maxItemCount of them after addData, and is replaced
     * whole by each successful load. This same list object, not a copy, is put in display
     * messages, so a delayed message shows the list as it stands when it is handled.
     */
    private List<MarketMonitorData> monitorDataList = new ArrayList<MarketMonitorData>();
    private int[] styleColors;
    private static final int MSG_DISPLAY = -2;
    private static final int MSG_TIMEOUT = -3;
    private static final int maxItemCount = 2;
    private static final long refreshDelay = 3000;
    private static final long switchDelay = 3000;
    /**
     * Messages carry the list to show in obj, and MSG_DISPLAY is handled by posting showData onto
     * this widget's own view queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a list is dropped here.
            if (msg.obj == null) {
                return;
            }
            if (msg.what == MSG_DISPLAY) {
                final List<MarketMonitorData> list = (List<MarketMonitorData>) msg.obj;
                post(new Runnable() {
                    @Override
                    public void run() {
                        showData(list);
                    }
                });

            } else if (msg.what == MSG_TIMEOUT) {
                handler.removeMessages(MSG_TIMEOUT);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.quote_smart_watch_flipper_layout;
    }

    public MarketMonitorFillperWidget(Context context) {
        super(context);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        viewFlipper.getInAnimation().setDuration(500);
        viewFlipper.getOutAnimation().setDuration(500);
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到市场监控列表
                Intent intent = new Intent(mContext, MarketMonitorMainActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Same color order as MarketMonitorAdapter: parity, rise, fall.
        styleColors = new int[]{getResources().getColor(R.color.skin_g3_stock_parity), getResources().getColor(R.color.skin_g2_stock_rise), getResources().getColor(R.color.skin_g4_stock_fall)};
        // The flipper starts with one blank page, so the first showData inflates a second page and
        // later calls always have two pages to rotate.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quote_smart_watch_flipper_layout_item, viewFlipper, false);
        SkinManager.getInstance().refreshView(view);
        viewFlipper.addView(view);
    }


    @Override
    public void onResume() {
        //加载最新的数据显示到view中
        loadData();
        //注册推送
        AutoPushUtil.registerAutoPush(this);
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // A single entry, the default code info.
        return Collections.singletonList(TradeConstants.defaultCodeInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears pending displays and the timeout together, so nothing is flipped in after the
        // widget has stopped.
        handler.removeCallbacksAndMessages(null);
        AutoPushUtil.unRegisterAutoPush(this);
        RequestHelper.subscribeMarket(302, null);
    }

    private void loadData() {
        // Asks for maxItemCount records from position 0. A response with a non-zero error number
        // leaves the current list and display as they are.
        QuoteRequests.queryMarketMonitor(0, maxItemCount, new IQuoteResponse<List<MarketMonitorData>>() {
            @Override
            public void onResponse(QuoteResult<List<MarketMonitorData>> response) {
                if (response.getErrorNo() != 0) {
                    return;
                }
                // The loaded list replaces monitorDataList, so later pushes append to it.
                monitorDataList = response.getData();
                sendDisplayMessage(monitorDataList);
            }
        });
    }

    @Override
    public void onReceivedPush(List<QuotePushDataModel> pushDataModels) {
        for (QuotePushDataModel pushDataModel : pushDataModels) {
            // Only push models whose extra equals 3 are converted; all others are ignored.
            if (pushDataModel.getExtra() == 3) {
                MarketMonitorData marketMonitorData = QuotePushConverter.toMarketMonitorData(pushDataModel);
                addData(marketMonitorData);

            }
        }
    }

    /**
     * Synchronized together with showData on this widget. Example: [A, B] plus C becomes [A, B,
     * C], then index 0 is removed, leaving [B, C].
     */
    private synchronized void addData(MarketMonitorData data) {
        monitorDataList.add(data);
        if (monitorDataList.size() > maxItemCount) {
            monitorDataList.remove(0);
        }
        sendDisplayMessage(monitorDataList);
    }


    private void sendDisplayMessage(List<MarketMonitorData> dataList) {
        // Only the newest pending display survives; an older queued one is dropped.
        handler.removeMessages(MSG_DISPLAY);
        Message message = new Message();
        message.what = MSG_DISPLAY;
        message.obj = dataList;
        // A pending MSG_TIMEOUT means a flip happened less than switchDelay ago, so the list is
        // held back for refreshDelay instead of being shown at once.
        if (!handler.hasMessages(MSG_TIMEOUT)) {
            //立即显示
            handler.sendMessage(message);
        } else {
            //延迟显示
            handler.sendMessageDelayed(message, refreshDelay);
        }
    }

    /**
     * Restarts the window: for switchDelay (3000 ms) after this flip, a pending MSG_TIMEOUT exists
     * and display requests are deferred.
     */
    private void scheduleTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
        Message msg = new Message();
        msg.what = MSG_TIMEOUT;
        handler.sendMessageDelayed(msg, switchDelay);
    }

    private synchronized void showData(List<MarketMonitorData> list) {
        // An empty or null list leaves the current page in place and schedules no timeout.
        if (list == null || list.size() == 0) {
            return;
        }
        View itemView;
        // When two pages exist, the first child is removed and reused, so the flipper never holds
        // more than two pages; otherwise a new page is inflated.
        if (viewFlipper.getChildCount() > 1) {
            itemView = viewFlipper.getChildAt(0);
            viewFlipper.removeViewAt(0);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.quote_smart_watch_flipper_layout_item, viewFlipper, false);
        }

        TextView time = (TextView) itemView.findViewById(R.id.time_tv);
        TextView stockName = (TextView) itemView.findViewById(R.id.stock_name);
        TextView styleName = (TextView) itemView.findViewById(R.id.style_name);
        TextView value = (TextView) itemView.findViewById(R.id.value_tv);

        TextView time2 = (TextView) itemView.findViewById(R.id.time_tv2);
        TextView stockName2 = (TextView) itemView.findViewById(R.id.stock_name2);
        TextView styleName2 = (TextView) itemView.findViewById(R.id.style_name2);
        TextView value2 = (TextView) itemView.findViewById(R.id.value_tv2);

        // The first record fills the top row; a second record, if there is one, fills row2.
        MarketMonitorData data = list.get(0);

        time.setText(data.getTime());
        stockName.setText(data.getStockName());
        styleName.setText(data.getStyleName());
        value.setText(data.getValue());
        // Only the style name and the value take the direction color; the time and stock name keep
        // their layout colors.
        styleName.setTextColor(getDirectionColor(data.getDirection()));
        value.setTextColor(getDirectionColor(data.getDirection()));

        // With a single record the second row is hidden, so old text on a reused page stays out of
        // view.
        if (list.size() < 2) {
            itemView.findViewById(R.id.row2).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.row2).setVisibility(View.VISIBLE);
            MarketMonitorData data2 = list.get(1);
            time2.setText(data2.getTime());
            stockName2.setText(data2.getStockName());
            styleName2.setText(data2.getStyleName());
            value2.setText(data2.getValue());
            styleName2.setTextColor(getDirectionColor(data2.getDirection()));
            value2.setTextColor(getDirectionColor(data2.getDirection()));
        }
        SkinManager.getInstance().refreshView(itemView);
        // The page is added as the last child, and showNext animates to it using the 500 ms
        // durations set in the constructor.
        viewFlipper.addView(itemView);
        viewFlipper.showNext();
        //一次切换后，会等待一定的时间再切换到下一条
        scheduleTimeout();
    }

    /**
     * Same mapping as the adapter: -1 becomes index 2, so -1 is fall, 0 parity and 1 rise.
     */
    private int getDirectionColor(int direction) {
        if (direction == -1) {
            direction = 2;
        }
        return styleColors[direction];
    }
}
