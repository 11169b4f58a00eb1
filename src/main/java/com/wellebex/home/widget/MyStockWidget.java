/*
 * Shows up to three of the user's watch-list stocks on the home page and keeps their prices
 * current. loadStocks parses the comma-separated watch-list string from EventRequest into the
 * shared stocks list. requestQuotes, realtimeResponse and onReceivedPush write prices back into
 * those same Stock objects, and showStocks redraws from a copy on the UI thread. getView must run
 * before OnResume because it assigns container and scrollView, which are then used without null
 * checks; quote pushes are registered in OnResume and removed in OnPause.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventRequest;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.business.CodeInfoParser;
import com.wellebex.home.R;
import com.wellebex.home.util.RequestSender;
import com.wellebex.home.view.HomeMyStockView;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 我的自选股视图
 */
public class MyStockWidget extends ControlBaseView implements OnQuotePushListener {
    /**
     * 从本地自选股字符串解析出来的自选股（最多3个）。
     */
    private List<Stock> stocks;

    private static int[] emptyIds = { };

    /**
     * Watch-list string seen by the previous loadStocks call. Comparing it with stockString
     * decides between rebuilding the list and only refreshing quotes; it starts null, so the first
     * call always rebuilds.
     */
    private String lastStockString;
    private String stockString;

    /**
     * 自选股容器视图
     */
    private ViewGroup container;
    /**
     * 自选股区域布局，无自选股时隐藏
     */
    private LinearLayout scrollView;

    public MyStockWidget(Activity activity, Handler mHandler) {
        super(activity, mHandler);
    }

    /**
     * Clicks on anything other than a HomeMyStockView, or on a row without a stock, are ignored.
     * Before the detail page opens with the tapped stock as "stock_key", a copy of the whole
     * displayed list is stored in ConfigManager2.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof HomeMyStockView)) {
                return;
            }

            HomeMyStockView view = (HomeMyStockView) v;
            Stock s = view.getStock();
            if (s == null) {
                return;
            }

            List<Stock> list = new ArrayList<Stock>(stocks);
            ConfigManager2.getInstance().setStockList(list);

            Intent nPageIntent = new Intent();
            nPageIntent.putExtra("stock_key", s);
            ActivityNavigator.startPageWithIntent(activity, "", nPageIntent);
        }
    };

    @Override
    public void OnCreate() {
        measureDisplay();
        stocks = new ArrayList<Stock>();
    }

    @Override
    public void OnPause() {
        AutoPushUtil.unRegisterAutoPush(this);
    }

    @Override
    public void OnResume() {
        // split never returns null, so the placeholder branch runs only when no string is stored
        // at all. An empty string goes to loadStocks, which hides the stock area instead.
        String tmp = new EventRequest("hs_mystock_string").asString();
        String[] stockStrings = null;
        if (tmp != null) {
            stockStrings = tmp.split(",");
        }

        if (stockStrings == null) {
            container.removeAllViews();

            TextView tv = new TextView(activity.getApplicationContext());
            tv.setText("无自选股列表");
            tv.setTextColor(0xff56666d);
            tv.setPadding(0, 3, 0, 0);
            tv.setTextSize(25);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            container.addView(tv, lp);

            measureDisplay();
        } else {
            measureDisplay();
            loadStocks();
        }

        AutoPushUtil.registerAutoPush(this);
    }

    private void measureDisplay() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }
    }

    /**
     * 自选股字符串未变化时只刷新行情；有变化时重新解析自选股（最多3个）并请求行情。
     */
    private synchronized void loadStocks() {
        stockString = new EventRequest("hs_mystock_string").asString();
        // Any non-empty string shows the area, even before parsing confirms that it holds valid
        // codes.
        if (stockString.length() > 0) {
            scrollView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.GONE);
        }
        // doRequest is true when no string was seen before, or when the new string differs from
        // the last one. On the first call lastStockString is null, so the list is rebuilt; a later
        // call with the same string only refreshes quotes.
        boolean doRequest = !(lastStockString != null && (lastStockString == null || stockString == null
                || lastStockString.equals(stockString)));
        lastStockString = stockString;


        if (!doRequest) {
            /**
             * 是否需要重新请求完整行情，如果不需要，去更新真实行情
             */
            requestQuotes();
            return;
        }

        // Cleared in place, so the response and push handlers keep working on the same list
        // object.
        if (stocks != null) {
            stocks.clear();
        } else {
            stocks = new ArrayList<Stock>();
        }
        String hsIntellectMyStock = new EventRequest("hs_mystock_string").asString();
        List<CodeInfo> codeInfos = CodeInfoParser.parseCodeInfoList(hsIntellectMyStock);
        // With a null parse result the list stays empty and showStocks is not called, so the old
        // rows stay on screen.
        if (codeInfos == null) {
            return;
        }

        // Only the first three codes are kept: for five parsed codes, indices 0 to 2 become Stock
        // objects.
        for (int i = 0; i < codeInfos.size() && i < 3; i++) {
            Stock s = new Stock(codeInfos.get(i));
            stocks.add(s);
        }

        // A copy is handed over because the drawing runnable runs later on the UI thread, and
        // later changes to stocks must not alter what it draws.
        List<Stock> data = new ArrayList<Stock>(stocks);
        showStocks(data);
        requestQuotes();
    }

    /**
     * 自选股行情请求
     */
    private void requestQuotes() {
        // The copy is shallow, so realtimeResponse updates the very Stock objects still held in
        // stocks.
        List<Stock> datas = new ArrayList<Stock>(stocks);
        RequestSender.sendQuoteField2(datas, emptyIds, realtimeResponse);
    }

    /**
     * 自选股刷新展示
     */
    private synchronized void showStocks(final List<Stock> stocks) {
        // An empty list leaves the container untouched, so earlier rows or the placeholder stay
        // visible.
        if (stocks == null || stocks.size() < 1) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                container.removeAllViews();
                container.setFocusable(true);

                List<Stock> stockSub = stocks.subList(0, stocks.size() > 3
                        ? 3 : stocks.size());

                int size = stockSub.size();
                for (int i = 0; i < size; i++) {
                    HomeMyStockView v = new HomeMyStockView(activity);
                    v.setOnClickListener(itemClickListener);
                    v.setFocusable(true);
                    v.setStock(stockSub.get(i));
                    // Only the last row hides its divider; with three rows, rows 0 and 1 show one
                    // and row 2 does not.
                    if (i == size - 1) {
                        v.setDividerVisible(false);
                    } else {
                        v.setDividerVisible(true);
                    }
                    SkinManager.getInstance().applySkin(v);
                    container.addView(v);
                }

            }
        });

    }

    /**
     * 行情响应
     */
    private IQuoteResponse<List<Realtime>> realtimeResponse = new IQuoteResponse<List<Realtime>>() {

        // A non-zero error number changes nothing. Otherwise each stock is matched with indexOf,
        // so Stock.equals picks its Realtime entry, and it takes that entry's name, previous
        // close, previous settlement and latest price. Stocks with no entry keep their old values,
        // and the list is redrawn.
        @Override
        public void onResponse(QuoteResult<List<Realtime>> result) {
            if (result.getErrorNo() != 0) {
                return;
            } else {
                List<Realtime> realtimes = result.getData();
                for (int i = 0; i < stocks.size(); i++) {
                    Stock stock = stocks.get(i);
                    int index = realtimes.indexOf(stock);
                    if (index == -1) {
                        continue;
                    }
                    Realtime realtime = realtimes.get(index);
                    stock.setStockName(realtime.getStockName());
                    stock.setPrevClosePrice(realtime.getPrevClosePrice());
                    stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
                    stock.setNewPrice(realtime.getNewPrice());

                    /*清除自定义的涨幅值*/
                    stock.setAnyPersent(null);
                }

                List<Stock> data = new ArrayList<Stock>(stocks);
                showStocks(data);
            }
        }
    };

    @Override
    public void getView(ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = R.layout.home_mystock_scroll_layout;
        View result = inflater.inflate(layout, container);
        result.findViewById(R.id.mystock_mark).setBackgroundColor(activity.getResources().getColor(R.color.common_F24957));
        this.container = (ViewGroup) result.findViewById(R.id.container);
        scrollView = (LinearLayout) result.findViewById(R.id.sv1);

        result.findViewById(R.id.mtstock_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle sRouterData = new Bundle();
                sRouterData.putString("page_title", "");

                ViewRouter.getInstance().navigateTo(RouteTable.route21_31, sRouterData);
            }
        });

        SkinManager.getInstance().applySkin(result);
    }

    @Override
    public void ReceiveData(INetworkEvent data) {

    }

    /**
     * Only the latest price of matching stocks changes, again found through Stock.equals, and the
     * custom change value is cleared as in the quote response. With no stocks loaded nothing is
     * redrawn.
     */
    @Override
    public void onReceivedPush(List<QuotePushDataModel> quotePushDataModels) {
        if (stocks == null) {
            stocks = new ArrayList<Stock>();
        } else {
            if (stocks.size() > 0) {
                for (Stock stock : stocks) {
                    int index = quotePushDataModels.indexOf(stock);
                    if (index == -1) {
                        continue;
                    }
                    stock.setNewPrice(quotePushDataModels.get(index).getNewPrice());
                    stock.setAnyPersent(null);
                }
                List<Stock> data = new ArrayList<Stock>(stocks);
                showStocks(data);
            }
        }

    }

    /**
     * A null list means OnCreate has not run, so the list is loaded first. The result is a fresh
     * list, empty when there are no stocks.
     */
    @Override
    public synchronized List<CodeInfo> getCodeInfos() {
        if (stocks == null) {
            loadStocks();
        }
        return toCodeInfos(new ArrayList<Stock>(stocks));
    }

    /**
     * Stock values fit into a List<CodeInfo> because Stock is a CodeInfo subtype; a null or empty
     * input gives an empty list, never null.
     */
    private List<CodeInfo> toCodeInfos(List<Stock> stocks) {
        List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
        if (stocks != null && stocks.size() > 0) {
            codeInfos.addAll(stocks);
        }
        return codeInfos;
    }

}
