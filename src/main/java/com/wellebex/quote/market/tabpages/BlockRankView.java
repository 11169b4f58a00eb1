/*
 * Shows main-force net inflow rankings for industry, concept and area sectors as three histogram
 * pages, with an indicator and a title that follow the selected page. Each load builds a parameter
 * map of app key, channel and access token, fetching the token first when none is cached, and
 * posts it to the ranking endpoint. The OkHttp callback parses the three lists off the main thread
 * and posts the adapter update back to it. Loads run once from the constructor and again on every
 * onResume. currentPage, set by the page listener, drives both the title and the tab opened from
 * the "more" icon.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.WinnerDataCache;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.quote.model.HistogramData;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.quote.widget.FixedIndexRecyclerView;
import com.wellebex.widget.histogramview.HistogramEntry;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridLayoutManager;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridSnapHelper;
import com.wellebex.widget.pagescrollwithrecycleview.PageIndicatorView;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 板块行情页面-资金流向
 */
public class BlockRankView extends WidgetInterface implements PageGridLayoutManager.PageListener {
    private TextView titleText;
    private FixedIndexRecyclerView recyclerView;
    private PageIndicatorView pageIndicator;
    private PageGridLayoutManager pageLayoutManager;
    private RAdapter adapter;
    /**
     * Index of the page last reported to onPageSelect. The click listener reads it to build
     * activeTab.
     */
    private int currentPage = 0;    // 当前页
    /**
     * The list handed to the adapter at creation; it is refilled only inside the Runnable posted
     * by requestRanking.
     */
    private List<HistogramData> rankItems;
    private Context context;

    public BlockRankView(Context context) {
        super(context);
        this.context = context;
        // initViews must run before refresh, because the response handler writes to rankItems,
        // adapter and pageIndicator, and initViews creates them.
        initViews();
        refresh();
    }

    public void initViews() {
        CommonLabelTitleView1 titleView = findViewById(R.id.title_layout);
        titleText = titleView.getTitleTv();
        // 默认显示
        titleText.setText("行业资金净流入(亿)");
        titleView.getLoadMoreIv().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // activeTab is the page index plus 2: industry (0) sends "2", concept (1) sends
                // "3" and area (2) sends "4".
                String activeTab = String.valueOf(currentPage + 2);
                String url = ConfigManager2.getInstance().getServerConfig().getUrl("gmu_zjlx");
                url = url + "?activeTab=" + activeTab;
                // Everything after "startPage=" is URL-encoded, including the appended activeTab.
                // For "x?startPage=y" on page 0, the opened address is "x?startPage=" followed by
                // "y%3FactiveTab%3D2". A configured address without "startPage=" splits into one
                // part, and nothing opens.
                String[] urls = url.split("startPage=");
                if (urls.length <= 1) { // 链接有错
                    return;
                }
                try {
                    // 跳转具体页面
                    GmuManager.getInstance()
                            .openGmu(getContext(),
                                    urls[0] + "startPage=" + URLEncoder.encode(urls[1], "UTF-8"),
                                    null, (Bundle) null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        //init recyclerview
        recyclerView = findViewById(R.id.recycler_view);
        // init indicator
        pageIndicator = findViewById(R.id.pageIndicatorView);
        pageIndicator.setOnDrawableRes(com.wellebex.widget.R.mipmap.widget_default_on);
        pageIndicator.setOffDrawableRes(com.wellebex.widget.R.mipmap.widget_default_off);
        pageIndicator.setIndicatorWidth(CommonUtils.dpToPx(8));
        pageIndicator.setIndicatorHeight(CommonUtils.dpToPx(2));
        //init layout manager
        pageLayoutManager = new PageGridLayoutManager(1, 1, 1);
        pageLayoutManager.setScrollEnabled(false);
        // Registering this view as page listener keeps currentPage, the indicator and the title in
        // step with the page being shown.
        pageLayoutManager.setPageListener(this);
        recyclerView.setLayoutManager(pageLayoutManager);
        PageGridSnapHelper pageSnapHelper = new PageGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);
        rankItems = new ArrayList<>();
        // Every item uses QuoteBlockViewHolder, whatever its view type.
        adapter = new RAdapter<HistogramData>(context, rankItems, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int type) {
                return QuoteBlockViewHolder.class;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.block_rank_layout;
    }

    public void refresh() {
        loadRankingData();
    }


    private static final String APP_KEY = "YOUR_ISEE_APP_KEY";
    private static final String CHNL = "1086";

    /**
     * 获取行业-地域-概念的主力流入排行
     */
    public void loadRankingData() {
        // params is final because the token listener below adds access_token to it and sends it
        // later.
        final Map<String, String> params = new HashMap<>();
        String privateAppKey = ConfigManager2.getInstance().getPreferences().getString("isee_app_key");
        String privateChnl = ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl");
        // Blank preferences fall back to the APP_KEY and CHNL constants, so app_key and chnl are
        // always put into params.
        if (CommonUtils.isBlank(privateAppKey)) {
            privateAppKey = APP_KEY;
        }
        if (CommonUtils.isBlank(privateChnl)) {
            privateChnl = CHNL;
        }
        params.put("app_key", privateAppKey);
        params.put("chnl", privateChnl);
        WinnerDataCache cache = ConfigManager2.getInstance().getCloudManager();
        String token = cache.getString2("isee_token", null);
        // With no cached token, the request is sent only from the listener's onSuccess, after it
        // reads the token back from the same cache. With a cached token, the request goes out at
        // once.
        if (TextUtils.isEmpty(token)) {
            ConfigManager2.getInstance().getCloudManager().fetchIseeToken(new WinnerDataCache.OnISeeTokenListener() {
                @Override
                public void onSuccess() {
                    String token = ConfigManager2.getInstance().getCloudManager().getString2("isee_token", null);
                    params.put("access_token", token);
                    requestRanking(params);
                }
            });
        } else {
            params.put("access_token", token);
            requestRanking(params);
        }
    }

    private void requestRanking(Map<String, String> params) {
        String serverUrl = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer);
        String url = serverUrl + "/get_plat_fund_ranking";
        // OkHttp runs these callbacks on a background thread, so views are touched only through
        // post below.
        HttpClient2.post2(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status, a null body or a JSONException each leave the shown pages
                // unchanged, and in each of these cases the response is still closed below.
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            // 解析行业、地域、概念并组装
                            JSONObject json = new JSONObject(response.body().string());
                            // All three arrays must be present under "data". If one is missing, a
                            // JSONException is thrown and none of the pages is updated.
                            JSONObject data = json.getJSONObject("data");
                            JSONArray inc = data.getJSONArray("industry_fund_ranking_list");
                            JSONArray con = data.getJSONArray("concept_fund_ranking_list");
                            JSONArray area = data.getJSONArray("area_fund_ranking_list");
                            final List<HistogramEntry> incList = parseFundItems(inc);
                            final List<HistogramEntry> conList = parseFundItems(con);
                            final List<HistogramEntry> areaList = parseFundItems(area);
                            final HistogramData incData = buildRankData(incList);
                            final HistogramData conData = buildRankData(conList);
                            final HistogramData areaData = buildRankData(areaList);
                            // 刷新ui
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Refilled here, on the main thread: the load of the constructor and
                                    // that of onResume answer at once. Keep this order: industry, concept,
                                    // area. It must match getPageTitle indices 0, 1, 2 and the activeTab
                                    // numbers built from them.
                                    rankItems.clear();
                                    rankItems.add(incData);
                                    rankItems.add(conData);
                                    rankItems.add(areaData);
                                    adapter.setData(rankItems);
                                    // After any successful load, the indicator shows three pages.
                                    pageIndicator.setPageCount(rankItems.size());   // 刷新page数量
                                }
                            });
                        }
                    } catch (JSONException e) {
                        LogUtils2.error(e.getMessage());
                    }
                }
                response.close();
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads on every resume, in addition to the load started by the constructor.
        loadRankingData();
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        // Forces a rebind of all rows so they are drawn again after the skin change.
        adapter.notifyDataSetChanged();
    }

    /**
     * 组装一个行业、地域或概念的主力流入数据排行
     */
    public HistogramData buildRankData(List<HistogramEntry> list) {
        // Wraps one parsed list as it is; an empty list still makes a page.
        HistogramData rankData = new HistogramData();
        rankData.setItems(list);
        return rankData;
    }

    /**
     * 解析行业、地域或概念的主力净流入排行
     */
    public List<HistogramEntry> parseFundItems(JSONArray array) {
        List<HistogramEntry> list = new ArrayList<HistogramEntry>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                HistogramEntry entry = new HistogramEntry();
                entry.setLabel(item.getString("plat_name"));
                // A missing plat_name or main_net throws out of the loop at that item.
                long value = item.getLong("main_net");
                entry.setValue(String.valueOf(value));
                // 流入流出颜色不同, 红流入 绿流出,负数流出
                entry.setGradientColors((value > 0) ? (new int[] {0xFFFF7681, 0xFFF03747}) :
                        (new int[] {0xFF59CF96, 0xFF07A75A}));
                // The raw long goes into value, while the bar's top label gets the text formatted
                // in hundred millions, matching the "(亿)" in the titles.
                String formatValue = StockFormatter.formatInHundredMillions(value);
                entry.setTopLabel(formatValue);
                entry.setBarWidth(CommonUtils.dpToPx(21));
                list.add(entry);
            }
        } catch (Exception e) {
            // 返回已解析的部分
        }
        return list;
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // Keeps the click listener, the indicator and the title on the same page index.
        currentPage = pageIndex;
        pageIndicator.setSelectedPage(pageIndex);
        titleText.setText(getPageTitle(pageIndex));
    }

    public String getPageTitle(int pageIndex) {
        // Indices outside 0 to 2 give an empty title.
        String title = "";
        if (pageIndex == 0) {
            title = "行业资金净流入(亿)";
        } else if (pageIndex == 1) {
            title = "概念资金净流入(亿)";
        } else if (pageIndex == 2) {
            title = "地域资金净流入(亿)";
        }
        return title;
    }

    @Override
    public void onPageSizeChanged(int pageSize) {

    }
}
