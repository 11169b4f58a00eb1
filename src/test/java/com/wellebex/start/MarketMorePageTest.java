package com.wellebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.hs_quote.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.market.shareTransfer.ShareTransferPage;
import com.wellebex.quote.market.tabpages.BlockPage;
import com.wellebex.quote.market.tabpages.BlockRankView;
import com.wellebex.quote.market.tabpages.GlobalPage;
import com.wellebex.quote.market.tabpages.HKPage;
import com.wellebex.quote.market.tabpages.tabwidget.BlockWidget;
import com.wellebex.quote.market.tabpages.tabwidget.MoneyEffectWidget;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist.RankListWidget;
import com.wellebex.quote.widget.searchstock.SearchStockActivity;
import com.wellebex.widget.histogramview.HistogramEntry;
import com.wellebex.widget.histogramview.HistogramView;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** From the main screen: the market tab's pages (winner_config quote_tab_titles) on the quote stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketMorePageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void marketTabListsTheGroupsOfTheQuoteMenu() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        assertEquals("1-21-31", ViewRouter.getInstance().getCurrentView().getId());
        Road.tap(main.getWindow().getDecorView(), "其他");
        // res/raw/quote_more_item_config.xml, read once the parameters are in
        for (String market : new String[]{"沪A", "深A", "沪深A股", "指数", "行业板块", "概念板块"}) {
            assertNotNull(market, Road.shown(main.getWindow().getDecorView(), market));
        }
    }

    /**
     * The tab's title bar (QuoteViewForht's head): 行情 over the titles of its pages (its codes of quote_tab_titles, in
     * the setting's order, 10 as 创业板), and a search (its art says 搜索) that opens the search page.
     */
    @Test
    public void marketTabHeadOpensTheSearch() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        Road.shown(tab, "行情");
        List<String> titles = Arrays.asList("沪深", "板块", "股转", "港股", "全球", "其他", "创业板", "自选", "快讯", "资讯", "科创");
        assertEquals(titles, AppStart.texts(tab.findViewById(R.id.tab_view)));
        View row = (View) tab.findViewById(R.id.tab_view).getParent();   // wider than the screen: a swipe shows its end
        Road.swipeLeft(row);
        android.graphics.Rect seen = new android.graphics.Rect();
        TextView last = Road.shown(row, "科创");
        assertTrue(last.getGlobalVisibleRect(seen) && seen.width() == last.getWidth());
        new AppStart().show("market-head", main.getWindow().getDecorView());
        Road.tap(tab.findViewById(R.id.search_button));
        android.app.Activity search = Road.next();
        new AppStart().show(search);
        assertEquals(SearchStockActivity.class, search.getClass());
    }

    /** 板块: every industry block of the stand-in (blocks.tsv) with its change and its leading member, in 热门板块. */
    @Test
    public void blockPageListsBlocksWithChangeAndLeader() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "板块");
        View page = find(main.getWindow().getDecorView(), BlockPage.class);
        for (String[] block : new String[][]{{"酿酒", "贵州茅台"}, {"半导体", "科创样本"}, {"保险", "中国平安"}, {"指数基金", "上证50ETF"}}) {
            Road.shown(page, block[0]);
            List<String> texts = AppStart.texts(page);
            int at = texts.indexOf(block[0]);
            assertTrue(texts.toString(), texts.get(at + 1).matches("[+-]?\\d+\\.\\d\\d%") && texts.get(at + 2).equals(block[1]));
        }
        // they are 热门板块's (block_market_type 0xA502, the translater's trade blocks): its grid, under its title
        View hot = find(page, BlockWidget.class);
        List<String> texts = AppStart.texts(hot);
        assertTrue(texts.toString(), texts.get(0).equals("热门板块") && texts.contains("酿酒") && hot.findViewById(R.id.grid_view).getHeight() > 0);
    }

    /**
     * 板块's 资金流向 (BlockRankView): the isee stand-in's ranking of the main net inflow, a page of bars each for the trade
     * blocks, the concept blocks and the areas (the cities of the members' exchanges), a swipe a page; a block's inflow
     * is its members' (大金融 = 银行 + 保险).
     */
    @Test
    public void blockPageBarsRankTheMainNetInflow() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "板块");
        View rank = find(main.getWindow().getDecorView(), BlockRankView.class);
        android.support.v7.widget.RecyclerView pages = rank.findViewById(R.id.recycler_view);
        TradeStandIn.await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        String[][] titles = {{"行业资金净流入(亿)", "银行", "保险", "酿酒", "半导体", "大金融", "指数基金"},
                {"概念资金净流入(亿)", "高股息", "消费龙头", "科创概念", "金融科技"}, {"地域资金净流入(亿)", "上海", "深圳", "香港"}};
        for (int page = 0; page < 3; page++) {
            Road.shown(rank, titles[page][0]);
            HistogramView bars = (HistogramView) find(pages.getLayoutManager().findViewByPosition(page), HistogramView.class);
            java.lang.reflect.Field drawn = HistogramView.class.getDeclaredField("items");
            drawn.setAccessible(true);
            Map<String, Double> nets = new java.util.LinkedHashMap<>();
            for (HistogramEntry e : (List<HistogramEntry>) drawn.get(bars)) nets.put(e.label, e.getValue());
            List<String> names = new ArrayList<>(nets.keySet()), ranked = new ArrayList<>(names);
            ranked.sort((a, b) -> Double.compare(nets.get(b), nets.get(a)));
            Collections.sort(names);
            List<String> want = new ArrayList<>(Arrays.asList(titles[page]).subList(1, titles[page].length));
            Collections.sort(want);
            assertEquals(want, names);
            assertEquals(ranked, new ArrayList<>(nets.keySet()));   // highest first
            if (page == 0) assertEquals(nets.get("银行") + nets.get("保险"), nets.get("大金融"), 0.5);
            new AppStart().show("block-fund-ranking-" + page, rank);
            Road.swipeLeft(pages);
        }
        assertEquals(3, pages.getAdapter().getItemCount());
    }

    /** 概念板块 (block_market_type 0xA503, the MACS link's 5018): the concept blocks of the stand-in with change and leader. */
    @Test
    public void conceptBlocksListWithChangeAndLeader() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "板块");
        View grid = (View) Road.shown(main.getWindow().getDecorView(), "概念板块").getParent();
        while (!(grid instanceof BlockWidget)) grid = (View) grid.getParent();   // the second block widget, under its title
        Road.shown(grid, "高股息");
        new AppStart().show("concept-blocks", main.getWindow().getDecorView());
        for (String[] block : new String[][]{{"高股息", "浦发银行", "工商银行", "招商银行"}, {"科创概念", "科创样本"}, {"金融科技", "平安银行", "腾讯控股"}}) {
            Road.shown(grid, block[0]);
            List<String> texts = AppStart.texts(grid);
            int at = texts.indexOf(block[0]);   // its change, then its leader: one of its members
            assertTrue(texts.toString(), texts.get(at + 1).matches("[+-]?\\d+\\.\\d\\d%") && Arrays.asList(block).indexOf(texts.get(at + 2)) > 0);
        }
        // a tap on a block opens the market list (1-21-31-1) of its members, which the MACS link's 5009 sort gives
        View item = Road.shown(grid, "高股息");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();   // the grid's item answers the tap itself
        assertTrue(item.isShown() && item.performClick());
        android.widget.AdapterView<?> list = main.findViewById(R.id.market_details);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 3 || list.getAdapter().getItem(2) == null); i++, Thread.sleep(50)) {
            try {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            } catch (NullPointerException rowsStop) {
                // the rows stop in MarketDetailItem.initView: the list's name and code column keys are blank literals
            }
        }
        List<String> members = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            members.add(((com.wellebex.quote.market.sublist.model.SubListRow) list.getAdapter().getItem(i)).getStockName());
        }
        Collections.sort(members);
        assertEquals("高股息", AppStart.texts(main.getWindow().getDecorView()).get(0));
        assertEquals(Arrays.asList("工商银行", "招商银行", "浦发银行"), members);
    }

    /** 港股: the HK Connect lists (markets 0x2601 / 0x2701 with their marker bits) rank the stand-in's HK stock. */
    @Test
    public void hkPageListsConnectStocks() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "港股");
        View page = find(main.getWindow().getDecorView(), HKPage.class);
        Road.shown(page, "腾讯控股");
        Road.tap(page, "港股通(深)");   // the second list opens on a tap of its title
        TradeStandIn.await(() -> AppStart.texts(page).lastIndexOf("腾讯控股") > AppStart.texts(page).indexOf("港股通(深)"));
        List<String> texts = AppStart.texts(page);
        assertEquals(texts.toString(), 1, texts.indexOf("腾讯控股") - texts.indexOf("港股通(沪)"));
        assertTrue(texts.toString(), texts.lastIndexOf("腾讯控股") > texts.indexOf("港股通(深)") && texts.contains("00700"));
    }

    /**
     * 沪深's 赚钱效应: the rising share of the market's stocks (/updowns) picks the colour level the float marks. The
     * counts go through ParseUtils.parseInt, whose prefix is blank (ParseUtils.java:30), so they read 0 and the
     * share is no number: level 0.
     */
    @Test
    public void moneyEffectMarksTheLevelOfTheRisingShare() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View widget = find(main.getWindow().getDecorView(), MoneyEffectWidget.class);
        LinearLayout levels = widget.findViewById(R.id.color_layout);
        View mark = widget.findViewById(R.id.float_view);
        TradeStandIn.await(() -> levels.getChildCount() == 6);
        assertEquals(0, levels.indexOfChild(mark));
    }

    /** 沪深's 排行榜 (widget 8, rank_list): under each tab the stand-in's stocks by change, 涨幅榜 down, 跌幅榜 up (a row's tap
     * opens the blank page id of BaseMarketPresenter.java:117). */
    @Test
    public void rankListRanksStocksUnderEachTab() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View widget = find(main.getWindow().getDecorView(), RankListWidget.class);
        Road.tap(widget, "跌幅榜");
        TradeStandIn.await(() -> AppStart.texts(widget).lastIndexOf("工商银行") > AppStart.texts(widget).lastIndexOf("跌幅榜"));
        new AppStart().show("rank-list", widget);
        List<String> texts = AppStart.texts(widget);
        List<Float> rises = new ArrayList<>(), falls = rises;   // the change column of each tab's list, under its title
        for (String t : texts.subList(texts.lastIndexOf("涨幅榜"), texts.size())) {
            falls = t.equals("跌幅榜") ? new ArrayList<>() : falls;
            if (t.matches("[+-]?\\d+\\.\\d\\d%")) falls.add(Float.parseFloat(t.replace("%", "")));
        }
        List<Float> up = new ArrayList<>(falls), down = new ArrayList<>(rises);
        Collections.sort(up);
        down.sort(Collections.reverseOrder());
        assertTrue(texts.toString(), falls.size() == 6 && falls.equals(up) && rises.size() == 6 && rises.equals(down));
    }

    /** 全球: the page the server config global_index_url names, served by the user centre from the indices kept. */
    @Test
    public void globalPageLoadsTheUserCentresIndexPage() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "全球");
        WebView web = (WebView) find(find(main.getWindow().getDecorView(), GlobalPage.class), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/quote/global.html?openid=") && web.isShown());
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("<td>上证指数</td><td>000001.sh</td><td>3150.00</td>") && page.contains("创业板指"));
    }

    /**
     * 股转: opened, it asks the listing counts (656) with no notice, and the first tab (精选, 全部: the MACS code-table
     * markers) ranks its layer's stocks with no tap, each change from its previous close; a layer's tab ranks that layer's.
     */
    @Test
    public void shareTransferLayerRanksItsStocks() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "股转");
        View page = find(main.getWindow().getDecorView(), ShareTransferPage.class);
        Road.shown(page, "精选样例");   // 830001 is of 精选层, previous close 8.00 (instruments.tsv)
        new AppStart().show("share-transfer", page);
        List<String> first = AppStart.texts(page);
        int row = first.indexOf("精选样例");
        float change = (Float.parseFloat(first.get(row + 2)) - 8) / 8 * 100;
        assertEquals(first.toString(), change, Float.parseFloat(first.get(row + 3).replace("%", "")), 0.006);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || !AppStart.texts(d.getWindow().getDecorView()).toString().contains("656"));
        }
        assertTrue(!ShadowToast.showedToast("参数有误"));
        Road.tap(page, "创新");   // 430001 is of 创新层 (instruments.tsv)
        Road.shown(page, "转让样例");
        List<String> texts = AppStart.texts(page);
        int at = texts.indexOf("转让样例");
        assertTrue(texts.toString(), texts.get(at - 1).equals("涨幅榜") && texts.get(at + 1).equals("430001") && texts.get(at + 2).matches("\\d\\.\\d\\d"));
        Road.tap(page, "基础");
        TradeStandIn.await(() -> !AppStart.texts(page).contains("转让样例"));
        assertTrue(AppStart.texts(page).contains("涨幅榜") && !AppStart.texts(page).contains("转让样例"));
    }

    /**
     * 股转's 要约收购: the offers of the quote stand-in (BJ1013, transfer-issues.tsv), each under its underlying's code, the
     * one that takes every declaration (QTYW F) marked; its days read through ParseUtils.parseLong's blank prefix
     * (ParseUtils.java:114), which drops their first two digits.
     */
    @Test
    public void shareTransferOffersListTheServedOffers() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "股转");
        Road.tap(find(main.getWindow().getDecorView(), ShareTransferPage.class), "要约收购");
        View page = Road.next().getWindow().getDecorView();
        Road.shown(page, "精选样例要约");
        new AppStart().show("share-transfer-offers", page);
        List<String> texts = AppStart.texts(page);
        int at = texts.indexOf("转让样例要约");
        assertEquals(texts.toString(), Arrays.asList("430001", "*可以接受所有要约申报", "转让样例要约", "990001", "261214", "270112"),
                texts.subList(at + 1, at + 7));
        assertEquals(texts.toString(), "830001", texts.get(texts.indexOf("精选样例要约") + 1));
    }

    /**
     * 股转's 股票发行: its first list, the price enquiries the quote stand-in serves (BJ101401, transfer-issues.tsv), a row
     * under its underlying's code with its issue code and days. A row's tap opens the blank page id of
     * IssueInfoListFragment.java:228, so the detail (IssueInfoActivity, which no code opens) is not reached.
     */
    @Test
    public void shareTransferIssuesListTheServedEnquiries() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        Road.tap(main.getWindow().getDecorView(), "股转");
        Road.tap(find(main.getWindow().getDecorView(), ShareTransferPage.class), "股票发行");
        View page = Road.next().getWindow().getDecorView();
        Road.shown(page, "转让样例询价");
        new AppStart().show("share-transfer-issues", page);
        List<String> texts = AppStart.texts(page);
        int at = texts.indexOf("转让样例询价");
        assertEquals(texts.toString(), Arrays.asList("430001", "转让样例询价", "889001", "最小申报数量", "最大申购数量", "261215", "261222"),
                texts.subList(at + 1, at + 8));
    }

    /** The first view of that type under v (v itself included), else null. */
    public static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
