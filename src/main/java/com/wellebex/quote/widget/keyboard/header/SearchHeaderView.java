/*
 * Shows a paged grid of hot-search stocks with a page indicator, loaded from a server endpoint.
 * loadChooseStocks() empties the shared stocks list and posts a request. The OkHttp callback then
 * parses exactly six entries into QuoteInfo objects on a worker thread, appends them to that list
 * and posts adapter.setData() to the main thread. The same list feeds the adapter and the
 * item-click listener, which turns the tapped entry into a Stock and opens a page with it. The
 * watchlist button on each card is handled by HotSearchHeaderViewHolder.
 */
package com.wellebex.quote.widget.keyboard.header;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridLayoutManager;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridSnapHelper;
import com.wellebex.widget.pagescrollwithrecycleview.PageIndicatorView;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.quote.hs_quote_widget.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SearchHeaderView extends LinearLayout implements PageGridLayoutManager.PageListener{

    private PageGridLayoutManager pageLayoutManager;
    private RecyclerView recyclerView;
    private PageIndicatorView pageIndicator;
    /**
     * Shared between the adapter, the click listener and the network callback; it is filled with
     * six entries after a successful load.
     */
    private List<QuoteInfo> stocks;

    /**
     * One row of three columns per page, so six loaded entries fill two pages.
     */
    private int rows = 1;
    private int columns = 3;

    private RAdapter adapter;

    private Context context;

    /**
     * Bound to the main looper so the network callback can hand adapter updates back to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SearchHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor; it inflates the layout, wires the pager and adapter, and must
     * finish before refresh() or loadChooseStocks() are called.
     */
    public void  initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.search_header_view, null, false);
        // The inflated content gets a fixed height of 175dp, converted to pixels.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(175.0F));
        // The skin tag lets SkinManager.refreshView() swap this view's background when the skin
        // changes, as refresh() does.
        setTag(R.id.skin_tag_id,"skin:skin_bg_ffffff_1F212D:background");
        addView(view, lp);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageIndicator.setOnDrawableRes(com.wellebex.widget.R.mipmap.widget_default_on);
        pageIndicator.setOffDrawableRes(com.wellebex.widget.R.mipmap.widget_default_off);
        pageIndicator.setIndicatorWidth(CommonUtils.dpToPx(8.0F));
        pageIndicator.setIndicatorHeight(CommonUtils.dpToPx(2.0F));
        pageIndicator.setIndicatorMode(2);

        pageLayoutManager = new PageGridLayoutManager(rows, columns, 1);
        pageLayoutManager.setScrollEnabled(false);
        // Page changes come back through onPageSelect() so the indicator stays in step with the
        // grid.
        pageLayoutManager.setPageListener(this);
        recyclerView.setLayoutManager(pageLayoutManager);
        new PageGridSnapHelper().attachToRecyclerView(recyclerView);
        stocks = new ArrayList<>();
        // The adapter is handed the same stocks list instance that the loader fills and the click
        // listener reads.
        adapter = new RAdapter<>(context, stocks, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                // Every row uses the same holder class, whatever the view type.
                return HotSearchHeaderViewHolder.class;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the shared list, so it assumes the list still holds the
                // entries that are on screen.
                QuoteInfo quoteInfo = stocks.get(position);
                int codeType = ConfigManager2.getInstance().getAccountConfig().findHexCode(quoteInfo.getCode() + "." + quoteInfo.getRemark());
                // The hex code type is narrowed to short for StockInfo, so values above 32767
                // would wrap.
                StockInfo stockInfo = new StockInfo(quoteInfo.getMarket(), (short) codeType);
                // The name is converted to half-width characters and trimmed before it is shown on
                // the next page.
                stockInfo.setStockName(CommonUtils.toHalfWidth(quoteInfo.getName()).trim());
                CodeInfo codeInfo = new CodeInfo();
                codeInfo.setCode(stockInfo.getCode());
                codeInfo.setCodeType(stockInfo.getCodeType());
                codeInfo.setTypeCode(String.valueOf(stockInfo.getStockType()));

                Stock stock = new Stock();
                stock.setCodeInfo(codeInfo);
                stock.setStockName(stockInfo.getStockName());

                // Only when QuoteManager.isSHCloudExisted() is true do the listed stock types get
                // their type code overwritten on the Stock; all other types keep the value copied
                // from StockInfo.
                if (QuoteManager.isSHCloudExisted()) {
                    switch (stockInfo.getStockType()){
                        case 4352:
                        case 4353:
                        case 4354:
                        case 4355:
                        case 4356:
                        case 4357:
                        case 4359:
                        case 4360:
                        case 4361:
                        case 4362:
                        case 4367:
                            stock.setTypeCode("");
                            break;
                        case 4608:
                        case 4609:
                        case 4610:
                        case 4611:
                        case 4612:
                        case 4613:
                        case 4614:
                        case 4616:
                        case 4617:
                        case 4618:
                        case 4619:
                        case 4621:
                        case 4623:
                            stock.setTypeCode("");
                            break;
                        default:
                            break;
                    }
                }

                Intent intent = new Intent();
                // The next page receives the Stock under the "stock_key" extra.
                intent.putExtra("stock_key", stock);
                ActivityNavigator.startPageWithIntent(SearchHeaderView.this.context, "", intent);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Reapplies skin colours to this view, then reloads the stock list.
     */
    public void refresh() {
        SkinManager.getInstance().refreshView(this);
        loadChooseStocks();
    }

    /**
     * The list is cleared before the request, so a failed request or a response with fewer than
     * six entries leaves it empty.
     */
    public void loadChooseStocks() {
        if (stocks != null) {
            stocks.clear();
        }

        Map<String, String> params = new HashMap<>();
        // The request always sends app_key and the channel value from preferences; access_token is
        // added only when the stored token is non-empty.
        params.put("app_key", ConfigManager2.getInstance().getPreferences().getString("isee_app_key"));
        String token = ConfigManager2.getInstance().getCloudManager().getString2("isee_token", (String) null);
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }
        params.put("", ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));

        // okhttp3 Callback methods run on a worker thread, not the UI thread, which is why the
        // adapter update goes through handler.
        HttpClient2.post2(ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer) + "/get_choose_stock_info" , params, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Network failures are only logged; the list stays as cleared above.
                        Log.e("fucking", "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-successful HTTP responses skip parsing and fall through to
                        // response.close().
                        if (response.isSuccessful()) {
                            try {
                                if(response.body() != null) {
                                    JSONObject result = new JSONObject(response.body().string());
                                    JSONArray choose_stock_list = result.getJSONObject("data").getJSONArray("choode_stock_list");
                                    // A response with fewer than six entries is dropped entirely
                                    // instead of showing a partial grid.
                                    if (choose_stock_list.length() < 6) {
                                        return;
                                    }
                                    // The entries go into a local list first, so a JSONException
                                    // in the middle of parsing leaves the shared list untouched.
                                    List <QuoteInfo> stocks= new ArrayList<>();
                                    for (int i = 0; i < 6; i++) {
                                        JSONObject stock = choose_stock_list.getJSONObject(i);
                                        QuoteInfo quoteInfo = new QuoteInfo();
                                        // Server fields map onto QuoteInfo crosswise: stock_code
                                        // goes to market, market_type to code, sub_market_type to
                                        // remark, change_rate to price and last_price to unit. The
                                        // "code.remark" key used by the holders is therefore
                                        // "market_type.sub_market_type".
                                        quoteInfo.setMarket(stock.getString("stock_code"));
                                        quoteInfo.setName(stock.getString("stock_name"));
                                        quoteInfo.setUnit(stock.getString("last_price"));
                                        quoteInfo.setPrice(stock.getDouble("change_rate"));
                                        quoteInfo.setDescription(stock.getString("flag"));
                                        quoteInfo.setCode(stock.getString("market_type"));
                                        quoteInfo.setRemark(stock.getString("sub_market_type"));
                                        stocks.add(quoteInfo);
                                    }
                                    // The shared list is appended on the worker thread; the
                                    // adapter only sees the new data through setData() posted to
                                    // the main thread.
                                    SearchHeaderView.this.stocks.addAll(stocks);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.setData(SearchHeaderView.this.stocks);
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                // Malformed JSON is logged twice and otherwise ignored.
                                Log.e("fucking", "onResponse: " + e);
                                LogUtils2.error(e.getMessage());
                            }
                        }

                        response.close();
                    }
                });
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // Forwards the page index from the layout manager so the indicator highlights the matching
        // dot.
        pageIndicator.setSelectedPage(pageIndex);
    }

    @Override
    public void onPageSizeChanged(int pageSize) {

    }
}
