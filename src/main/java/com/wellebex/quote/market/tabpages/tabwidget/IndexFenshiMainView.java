/*
 * Index trend panel: setStock stores a stock, clears and reloads a FenshiView chart, and requests
 * realtime data for the rise, fall and flat counts. Query replies reach the views through post, so
 * the chart and texts change on the UI thread. Pushed data can also come in through
 * setRealTimePacket and setFenshiViewAutoData.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.trend.FenshiView;

import java.util.List;

/**
 * 指数分时视图
 */
public class IndexFenshiMainView extends LinearLayout implements View.OnClickListener{

    /**
     * Null until setStock gets a non-null stock; both request methods return early while it is
     * null.
     */
    private Stock stock = null;

    private FenshiView trendView;

    private TextView upCountView, downCountView, balanceCountView;

    public IndexFenshiMainView(Context context) {
        super(context);
        init();

    }

    public IndexFenshiMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexFenshiMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void refresh() {
    }

    /**
     * Shared by all three constructors. It inflates the layout into this vertical layout with 15
     * dp side padding, looks up the count views and chart, and makes this class the click listener
     * for the chart and the more button.
     */
    private void init() {
        setOrientation(VERTICAL);
        setPadding(CommonUtils.dpToPx(15f), 0, CommonUtils.dpToPx(15f), 0);
        inflate(getContext(), R.layout.index_fenshi_main_view, this);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        upCountView = (TextView) findViewById(R.id.up_number);
        downCountView = (TextView) findViewById(R.id.down_number);
        balanceCountView = (TextView) findViewById(R.id.balance_number);
        findViewById(R.id.more_btn).setOnClickListener(this);
        findViewById(R.id.index_trend_view).setOnClickListener(this);
        trendView = (FenshiView) findViewById(R.id.index_trend_view);
        trendView.setShowSkin(true);
        trendView.setShowAmount(false);
        // A Handler made here is bound to the looper of the thread running init.
        trendView.setMsgHandler(new Handler());
    }

    /**
     * 设置证券
     */
    public void setStock(Stock stock) {
        // A null stock is ignored, and the previous stock and display stay.
        if (stock == null) {
            return;
        }
        this.stock = stock;
        // Old chart data is cleared and the counts are reset to "--" before the new requests, so
        // stale values don't show while they are pending.
        trendView.clearTrendAndStock();
        trendView.setStock(stock);
        upCountView.setText("--");
        downCountView.setText("--");
        balanceCountView.setText("--");
        requestTrend();
        requestRealtime();
    }

    public void requestTrend() {
        if (stock == null) return;
        QuoteRequests.queryTrend((CodeInfo) stock, new IQuoteResponse<TrendDataModel>() {
            @Override
            public void onResponse(QuoteResult<TrendDataModel> result) {
                if (result.getErrorNo() != 0)
                    return;
                setQuoteTrendPacket(result.getData());
            }
        });
    }

    private void setQuoteTrendPacket(final TrendDataModel data) {
        // Posted so the chart is set and redrawn on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                trendView.setTrendData(data);
                trendView.refresh();
            }
        });
    }

    public void setRealTimePacket(final QuotePushDataModel model) {
        if (model == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                // The stored stock's price and percent change, computed against its previous
                // close, are updated before the counts are shown.
                stock.setNewPrice(model.getNewPrice());
                stock.setAnyPersent(QuoteAlgorithm.getZhangdiefu(model.getNewPrice(), stock.getPrevClosePrice()));
                int up = model.getRiseCount();
                int down = model.getFallCount();
                // 平盘数：总数减去涨跌数，为负时改用另一个总数，仍为负则取0
                int balance = model.getTotalStockCount2() - model.getRiseCount() - model.getFallCount();
                // For example, getTotalStockCount2 of 0 with 20 up and 10 down gives -30, so
                // getTotalStockCount of 50 is used and gives 20; a total below 30 would also go
                // negative and give 0.
                if (balance < 0) {
                    balance = model.getTotalStockCount() - model.getRiseCount() - model.getFallCount();
                    if (balance < 0) {
                        balance = 0;
                    }
                }
                // When all three counts are zero or less, the texts are blanked instead of showing
                // 0.
                if (up <= 0 && down <= 0 && balance <= 0) {
                    upCountView.setText("");
                    downCountView.setText("");
                    balanceCountView.setText("");
                } else {
                    upCountView.setText(up + "");
                    downCountView.setText(down + "");
                    balanceCountView.setText(balance + "");
                }
            }
        });
    }

    public void setFenshiViewAutoData(QuotePushDataModel fwDataResp) {
        if (trendView == null) return;
        // Only data whose getExtra is 0 or 5 reaches the chart; any other value is dropped.
        if ((fwDataResp.getExtra() != 0) && (fwDataResp.getExtra() != 5)) {
            return;
        }
        trendView.setAutoData(fwDataResp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.index_trend_view) {
            // The shared stock list in ConfigManager2 is cleared before the page opens with the
            // stock under "stock_key".
            ConfigManager2.getInstance().setStockList((List) null);
            Intent intent = new Intent();
            intent.putExtra("stock_key", stock);
            ActivityNavigator.startPageWithIntent(getContext(), "", intent);
        } else if (v.getId() == R.id.more_btn) {
            MarketRouter.openIndexPages();
        }
    }

    public void requestRealtime() {
        if (stock == null) return;
        QuoteRequests.queryRealTime(stock, new IQuoteResponse<Realtime>() {
            @Override
            public void onResponse(QuoteResult<Realtime> result) {
                if (result.getErrorNo() != 0)
                    return;
                // A Realtime reply goes through the same setRealTimePacket used for pushed data.
                setRealTimePacket(result.getData());
            }
        });
    }
}
