package com.wellebex.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.StockDetailActivity;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.view.KlineViewMain;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stock detail screen (page 1-6), opened from the main screen: a row of the home tab's ranking (widget 2 of
 * home_model), on the quote stand-in's data: its quote, book, day K-line and its action bar, the landscape chart, the
 * K-line settings, price distribution, trade menu and search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockDetailScreenTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** The detail page of a stock of the home tab's ranking: a tap on its row opens page 1-6 with the stock. */
    private static Activity fromRanking(String name) throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        Road.tap(main.getWindow().getDecorView(), name);
        Activity detail = Road.next();
        assertTrue(detail instanceof StockDetailActivity);
        return detail;
    }

    /** The detail page of a stock no ranking lists, as a list row opens it (page 1-6 with the stock). */
    private static Activity openDetail(CodeInfo code) throws Exception {
        Activity main = Road.mainScreen();
        Intent intent = new Intent();
        intent.putExtra("stock_key", new Stock(code));
        ActivityNavigator.startPageWithIntent(main, "1-6", intent);
        Activity detail = Road.next();
        assertTrue(detail instanceof StockDetailActivity);
        return detail;
    }

    /** 600519.sh: the head's price and the five bid and ask levels around it, the day K-line, the price distribution. */
    @Test
    public void detailShowsQuoteBookDayKAndPriceDistribution() throws Exception {
        Activity detail = fromRanking("贵州茅台");
        View root = detail.getWindow().getDecorView();
        Road.shown(root, "贵州茅台(600519)");   // the title as the page joins name and code
        QuoteStandIns.await(() -> price(root, "sell5") > 0);
        float buy1 = price(root, "buy1"), sell1 = price(root, "sell1");
        assertTrue(buy1 + " " + sell1, buy1 > 1680 * 0.96f && sell1 > buy1 && sell1 < 1680 * 1.04f);   // closed at 1680.00

        Road.tap(root, "分价");   // the volume at each price of the day: its prices, highest first
        TextView[] first = {null};
        QuoteStandIns.await(() -> (first[0] = firstPriceRow(root)) != null);
        assertNotNull("no price distribution row", first[0]);
        float p = ParseUtils.parseFloat(first[0].getText().toString(), 0);
        assertTrue(first[0].getText().toString(), p > 1680 * 0.96f && p < 1680 * 1.04f);

        Road.tap(root, "日K");
        KlineViewMain[] chart = new KlineViewMain[1];
        QuoteStandIns.await(() -> {
            chart[0] = find(root, KlineViewMain.class, null);
            return chart[0] != null && chart[0].getKlineView().getKlineViewModel() != null
                    && chart[0].getKlineView().getKlineViewModel().getDataSize() >= 30;
        });
        KlineViewModel bars = chart[0].getKlineView().getKlineViewModel();
        assertEquals(30, bars.getDataSize());   // the stand-in's 30 days, today's bar last
        assertTrue(bars.getClosePrice() > 1680 * 0.9f && bars.getClosePrice() < 1680 * 1.1f);
    }

    /**
     * The first detail after an install shows the first-use guide over the dimmed page: its first step the my-stocks
     * pill, the toggle's size at the head's right edge, and a small worded 下一步, which goes on; its second step's
     * 知道了 closes it, and the detail's quote is in sight.
     */
    @Test
    public void firstDetailsGuideStepsOnByItsButtonToTheQuote() throws Exception {
        Activity detail = fromRanking("贵州茅台");
        View root = detail.getWindow().getDecorView();
        View pill = root.findViewById(R.id.guide_mystock_layout), mine = detail.findViewById(R.id.mystock_layout);
        assertTrue(pill.isShown() && pill.getWidth() == mine.getWidth() && pill.getHeight() == mine.getHeight());
        int[] at = new int[2], under = new int[2];
        pill.getLocationInWindow(at);
        mine.getLocationInWindow(under);
        assertEquals(under[0], at[0]);   // beside the toggle, at the right edge
        small(Road.shown(root, "下一步"), root);
        Road.tap(root, "下一步");
        small(Road.shown(root, "知道了"), root);
        Road.tap(root, "知道了");
        assertNull(root.findViewById(R.id.guide_next));   // the guide's layer is gone
        TextView price = detail.findViewById(R.id.TV_price_current);
        QuoteStandIns.await(() -> ParseUtils.parseFloat(price.getText().toString(), 0) > 1680 * 0.9f);
        assertTrue(price.isShown() && price.getWidth() > 0);
    }

    /** A guide's control: shown with a size, far smaller than the page. */
    private static void small(View v, View page) {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getWidth() < page.getWidth() / 2 && v.getHeight() < page.getHeight() / 8);
    }

    /**
     * The day K-line's action bar above the chart (placeholder squares): its collapse button slides the zoom and move
     * buttons away behind the expand button, which brings them back.
     */
    @Test
    public void klineActionBarCollapsesAndExpands() throws Exception {
        Activity detail = fromRanking("招商银行");
        View root = detail.getWindow().getDecorView();
        Road.tap(root, "日K");
        dayK(root);
        View zoomIn = detail.findViewById(R.id.kline_action_btn_large), expand = detail.findViewById(R.id.kline_action_btn_right);
        assertTrue(zoomIn.isShown() && zoomIn.getWidth() > 0 && detail.findViewById(R.id.kline_action_btn_land).isShown());
        assertFalse(expand.isShown());
        Road.tap(detail.findViewById(R.id.kline_action_btn_left));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the slide
        assertFalse(zoomIn.isShown());
        Road.tap(expand);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(zoomIn.isShown() && zoomIn.getWidth() > 0);
        assertFalse(expand.isShown());
    }

    /**
     * The day K-line's landscape button opens the landscape chart with the stock and the period: its head shows the
     * stock's name and price, the chart the day K-line beside its indicators, the saved one checked; close hands the
     * stock and period back to the detail, which keeps its day K-line.
     */
    @Test
    public void landscapeChartShowsTheStockAndCloses() throws Exception {
        Activity detail = fromRanking("贵州茅台");
        View root = detail.getWindow().getDecorView();
        Road.tap(root, "日K");
        dayK(root);
        Road.tap(detail.findViewById(R.id.kline_action_btn_land));
        RuntimeEnvironment.setQualifiers("+w640dp-h360dp-land");   // the page's manifest orientation, as the system turns it
        Activity land = Road.next();
        assertTrue(land instanceof com.wellebex.quote.activity.StockDetailLandscapeActivity);
        View page = land.getWindow().getDecorView();
        Road.shown(page, "贵州茅台");
        Road.shown(page, "600519");
        TextView price = land.findViewById(R.id.new_price);
        QuoteStandIns.await(() -> ParseUtils.parseFloat(price.getText().toString(), 0) > 1680 * 0.9f);
        assertTrue(price.isShown() && price.getWidth() > 0);
        com.wellebex.quote.view.KlineView kline = dayK(page);
        assertTrue(kline.isShown() && kline.getWidth() > page.getWidth() / 2);
        Road.shown(page, "MACD");
        String saved = com.wellebex.common.config.ConfigManager2.getInstance().getLocalStorage().getValue("zhi_biao_selected_name");
        assertTrue(saved, ((android.widget.RadioButton) Road.shown(page, saved)).isChecked());

        Road.tap(land.findViewById(R.id.close));
        assertTrue(land.isFinishing());
        RuntimeEnvironment.setQualifiers("+w360dp-h640dp-port");
        Intent back = shadowOf(land).getResultIntent();
        assertEquals(16, back.getShortExtra("stock_detail_landscape_type", (short) -1));   // the day K-line's period
        shadowOf(detail).receiveResult(land.getIntent(), shadowOf(land).getResultCode(), back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, dayK(root).getKlineViewModel().getDataSize());
    }

    /**
     * The landscape chart's BIAS button puts the BIAS sub-chart under the day K-line, drawn with its saved periods
     * (kline_index_bias1..3), and saves the choice.
     */
    @Test
    public void landscapeChartDrawsTheBiasIndicator() throws Exception {
        Activity detail = fromRanking("贵州茅台");
        View root = detail.getWindow().getDecorView();
        Road.tap(root, "日K");
        dayK(root);
        Road.tap(detail.findViewById(R.id.kline_action_btn_land));
        RuntimeEnvironment.setQualifiers("+w640dp-h360dp-land");
        Activity land = Road.next();
        View page = land.getWindow().getDecorView();
        com.wellebex.quote.view.KlineView kline = dayK(page);
        android.widget.RadioButton bias = (android.widget.RadioButton) Road.shown(page, "BIAS");
        bias.performClick();   // a finger's tap on the indicator button
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bias.isChecked());
        assertEquals("BIAS", com.wellebex.common.config.ConfigManager2.getInstance().getLocalStorage().getValue("zhi_biao_selected_name"));
        kline.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(kline.getWidth(), kline.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * K线设置 from the chart tabs' setting button: the marks show the saved choices (前复权 and 实心 unless set); a tap
     * saves another (kline_fuquan_type, kline_rise_type), which the page shows when opened again and the day K-line
     * reads when the detail is in front again.
     */
    @Test
    public void klineSettingsAreSavedAndReadByTheKline() throws Exception {
        Activity detail = fromRanking("贵州茅台");
        View root = detail.getWindow().getDecorView();
        Road.tap(root, "日K");
        com.wellebex.quote.view.KlineView kline = dayK(root);
        assertTrue(kline.hasQFRights());
        Road.tap(detail.findViewById(R.id.setting));
        Activity setting = Road.next();
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(detail);
        assertMarked(setting, "前复权", "实心");
        Road.tap(setting.getWindow().getDecorView(), "不复权");
        Road.tap(setting.getWindow().getDecorView(), "空心");
        assertMarked(setting, "不复权", "空心");
        setting.finish();
        system.callActivityOnResume(detail);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(kline.hasQFRights());
        assertEquals(1, com.wellebex.common.utils.business.QuoteSettings.getInstance().getRiseType());

        Road.tap(detail.findViewById(R.id.setting));
        assertMarked(Road.next(), "不复权", "空心");
    }

    /**
     * The day K-line's magic wave (is_show_magic_wave): the 日K road asks for it only unadjusted (K线设置's 不复权; the
     * default 前复权 goes by the combo request, which asks it for forex alone), and the chart then holds the isee
     * server's marks: a buy on each day whose close rose above its 5-day mean, a sell on each that fell under it.
     */
    @Test
    public void unadjustedDayKlineHoldsTheMagicWaveMarks() throws Exception {
        Activity detail = fromRanking("贵州茅台");
        View root = detail.getWindow().getDecorView();
        Road.tap(root, "日K");
        com.wellebex.quote.view.KlineView kline = dayK(root);
        java.lang.reflect.Field wave = kline.getClass().getDeclaredField("magicalWaveData");
        wave.setAccessible(true);
        Road.tap(detail.findViewById(R.id.setting));
        Activity setting = Road.next();
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(detail);
        Road.tap(setting.getWindow().getDecorView(), "不复权");
        setting.finish();
        system.callActivityOnResume(detail);
        QuoteStandIns.await(() -> wave.get(kline) != null && kline.getKlineViewModel() != null && kline.getKlineViewModel().getDataSize() >= 30);
        assertNotNull("the chart holds no magic wave", wave.get(kline));
        java.util.List<com.wellebex.quote.base.model.magicwave.MagicalWaveModel> marks =
                ((com.wellebex.quote.base.model.magicwave.MagicalWaveViewModel) wave.get(kline)).getModels();
        assertFalse(marks.isEmpty());
        KlineViewModel bars = kline.getKlineViewModel();
        long today = new java.text.SimpleDateFormat("yyyyMMdd").parse(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())).getTime();
        int n = bars.getDataSize(), crosses = 0, todays = 0;
        String last = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(today));
        for (com.wellebex.quote.base.model.magicwave.MagicalWaveModel m : marks) todays += m.getTradingDay().equals(last) ? 1 : 0;
        for (int i = 5; i < n - 1; i++) {   // today's bar moves with the price between the chart's request and the wave's
            String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(today - (n - 1 - i) * 86400000L));
            boolean above = bars.getClosePrice(i) * 5 > mean5(bars, i), before = bars.getClosePrice(i - 1) * 5 > mean5(bars, i - 1);
            String sign = null;
            for (com.wellebex.quote.base.model.magicwave.MagicalWaveModel m : marks) if (m.getTradingDay().equals(day)) sign = m.getSign();
            assertEquals(day, above == before ? null : above ? "B" : "S", sign);
            crosses += above == before ? 0 : 1;
        }
        assertEquals(crosses, marks.size() - todays);
    }

    private static float mean5(KlineViewModel bars, int i) {
        float sum = 0;
        for (int j = i - 4; j <= i; j++) sum += bars.getClosePrice(j);
        return sum;
    }

    /** Of the setting page's rows, these two carry the selected mark at their end, the others none. */
    private static void assertMarked(Activity setting, String... marked) throws Exception {
        for (String row : new String[]{"不复权", "前复权", "后复权", "实心", "空心"}) {
            TextView v = Road.shown(setting.getWindow().getDecorView(), row);
            assertEquals(row, java.util.Arrays.asList(marked).contains(row), v.getCompoundDrawables()[2] != null);
        }
    }

    /** The day K-line once it holds the stand-in's 30 days. */
    private static com.wellebex.quote.view.KlineView dayK(View root) throws Exception {
        KlineViewMain[] chart = new KlineViewMain[1];
        QuoteStandIns.await(() -> {
            chart[0] = find(root, KlineViewMain.class, null);
            return chart[0] != null && chart[0].getKlineView().getKlineViewModel() != null
                    && chart[0].getKlineView().getKlineViewModel().getDataSize() >= 30;
        });
        assertNotNull("no day K-line", chart[0]);
        return chart[0].getKlineView();
    }

    /**
     * The trade menu under the page: 买入 of a stock (a quick order, BottomMenuView.quickTrade) with no user login opens
     * the phone login (1-3), handed the order it goes on to, with its phone field and register button.
     */
    @Test
    public void buyFromTheDetailAsksForTheLogin() throws Exception {
        Activity detail = fromRanking("招商银行");
        Road.tap(detail.getWindow().getDecorView(), "买入");
        Activity login = Road.next();
        assertTrue(login instanceof com.wellebex.user.activity.login.register.PhoneNumLoginActivity);
        assertEquals("600036", ((Stock) login.getIntent().getSerializableExtra("stock")).getCode());
        assertTrue(login.getIntent().getBooleanExtra("is_buy", false));
        Road.shown(login.getWindow().getDecorView(), "注册");   // its form: the verify-code tab the setting reg_support gives
        View phone = login.findViewById(com.wellebex.hs_person.R.id.register_phone);
        assertTrue(phone.isShown() && phone.getWidth() > 0 && phone.getHeight() > 0);
    }

    /**
     * The search page from the detail's search button, typed on the keys the page's own keyboard pops up: a code prefix
     * and pinyin initials list the stocks they begin; initials that name one stock leave the page at once for that
     * stock (whose page id the code leaves blank).
     */
    @Test
    public void searchListsByCodeAndPinyin() throws Exception {
        Activity detail = fromRanking("浦发银行");
        Road.tap(detail.findViewById(R.id.search_button));
        Activity search = Road.next();
        EditText input = search.findViewById(R.id.code_edit);
        ListView results = search.findViewById(R.id.stock_list);
        Road.shown(search.getWindow().getDecorView(), "取消");
        assertEquals("代码/简拼", input.getHint().toString());
        assertTrue(input.isShown() && input.getWidth() > search.getWindow().getDecorView().getWidth() / 2);
        KeyboardView keys = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                KeyboardView.class, null);   // the page's code keyboard, popped up below
        type(keys, "6", "0", "0");
        QuoteStandIns.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        assertEquals("600", input.getText().toString());
        assertEquals("[浦发银行, 贵州茅台, 招商银行]", names(results));
        View row = (View) Road.shown(results, "招商银行").getParent();   // its row is shown, its code beside the name
        Road.shown(row, "600036");
        type(keys, "清空", "ABC", "z");
        QuoteStandIns.await(() -> results.getAdapter() != null && !names(results).startsWith("[浦发银行"));   // the code search's list replaced
        assertEquals("[招商银行, 中国平安, 转让样例]", names(results));   // ZSYH, ZGPA, ZRYL

        type(keys, "删除", "p", "a");   // PAYH: 平安银行 alone
        QuoteStandIns.await(search::isFinishing);
        assertTrue(search.isFinishing());
    }

    /**
     * An HK index the search lists (指数: 上证指数 and 恒生指数, hk subtype 1400, which the quote translater names 0x2300):
     * its row's stock, opened as the lists open it (the row's own tap goes to the blank page id, StockSearchManager.java:86),
     * shows its detail with the HK index tabs under the chart (DownIndexWebView): its price and day K-line.
     */
    @Test
    public void hkIndexFromTheSearchOpensItsDetail() throws Exception {
        Activity detail = fromRanking("浦发银行");
        Road.tap(detail.findViewById(R.id.search_button));
        Activity search = Road.next();
        ListView results = search.findViewById(R.id.stock_list);
        ((EditText) search.findViewById(R.id.code_edit)).setText("指数");
        Road.shown(results, "恒生指数");
        Stock index = null;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Stock s = (Stock) results.getAdapter().getItem(i);
            if ("恒生指数".equals(s.getStockName())) index = s;
        }
        assertEquals(0x2300, index.getCodeType());
        Intent intent = new Intent();
        intent.putExtra("stock_key", index);
        ActivityNavigator.startPageWithIntent(search, "1-6", intent);
        Activity page = Road.next();
        assertTrue(page instanceof StockDetailActivity);
        View root = page.getWindow().getDecorView();
        TextView price = page.findViewById(R.id.TV_price_current);
        QuoteStandIns.await(() -> ParseUtils.parseFloat(price.getText().toString(), 0) > 18000 * 0.96f);
        float p = ParseUtils.parseFloat(price.getText().toString(), 0);
        assertTrue(price.getText().toString(), price.isShown() && p < 18000 * 1.04f);   // closed at 18000
        Road.tap(root, "日K");
        KlineViewModel bars = dayK(root).getKlineViewModel();
        assertEquals(30, bars.getDataSize());
        assertTrue(bars.getClosePrice() > 18000 * 0.9f && bars.getClosePrice() < 18000 * 1.1f);
    }

    /**
     * The search page's header: the isee stand-in's picks (its A-shares by today's change, highest first), three cards
     * of name and change to a page; a swipe shows the next three.
     */
    @Test
    public void searchHeaderShowsThePicksByChange() throws Exception {
        Activity detail = fromRanking("浦发银行");
        Road.tap(detail.findViewById(R.id.search_button));
        Activity search = Road.next();
        android.support.v7.widget.RecyclerView cards = search.findViewById(R.id.search_head).findViewById(R.id.recycler_view);
        QuoteStandIns.await(() -> cards.getChildCount() == 6 && cards.getChildAt(0).isShown());
        new AppStart().show("search-picks", search.getWindow().getDecorView());
        java.util.List<String> picks = new java.util.ArrayList<>(), names = new java.util.ArrayList<>();
        java.util.List<Float> changes = new java.util.ArrayList<>();
        for (int page = 0; page < 2; page++) {
            java.util.List<String> texts = new java.util.ArrayList<>();   // the cards in sight: name, change
            for (int i = 0; i < cards.getChildCount(); i++) {
                View card = cards.getChildAt(i);
                if (card.getLeft() >= 0 && card.getRight() <= cards.getWidth()) texts.addAll(AppStart.texts(card));
            }
            assertEquals(texts.toString(), 6, texts.size());
            for (int i = 0; i < 6; i += 2) {
                picks.add(texts.get(i));
                changes.add(Float.parseFloat(texts.get(i + 1).replace("%", "")));
            }
            Road.swipeLeft(cards);
        }
        for (String a : new String[]{"浦发银行", "贵州茅台", "招商银行", "工商银行", "中国平安", "平安银行"}) names.add(a);
        assertTrue(picks.toString(), picks.containsAll(names));
        java.util.List<Float> ranked = new java.util.ArrayList<>(changes);
        ranked.sort(java.util.Collections.reverseOrder());
        assertEquals(ranked, changes);
    }

    /** Taps the keys showing these labels, as a finger does (down and up on the key). */
    private static void type(KeyboardView keys, String... labels) {
        for (String label : labels) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : keys.getKeyboard().getKeys()) if (k.label != null && label.contentEquals(k.label)) key = k;
            assertNotNull("no key " + label, key);
            assertTrue(keys.isShown() && keys.getWidth() > 0);
            float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
            long t = SystemClock.uptimeMillis();
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An HK stock's detail: the quote cloud serves no HK multi-level book (only the MACS push's 205 would move one,
     * is_support_hk_multi_level off), so the detail is the HK one-level one: 明细 under the chart, no book standing
     * beside the moving price.
     */
    @Test
    public void hkDetailShowsNoStandingBook() throws Exception {
        Activity detail = openDetail(new CodeInfo("00700", 0x2000));
        View root = detail.getWindow().getDecorView();
        TextView price = detail.findViewById(R.id.TV_price_current);
        QuoteStandIns.await(() -> ParseUtils.parseFloat(price.getText().toString(), 0) > 368f * 0.96f);   // closed at 368
        Road.shown(root, "明细");
        assertNull(find(root, TextView.class, "五档"));
        assertEquals(0f, price(root, "sell1"), 0f);
    }

    /**
     * The information tabs under the detail (新闻 .. 简况, an HK stock's without 资金) load the user centre's information
     * page of the stock's market (server config composite_information_a_stock / _hk): the market's stocks. The stock's
     * code and the tab reach no address (WebGmuFactory's blank format literal, README), so every tab keeps that page.
     */
    @Test
    public void informationTabsLoadTheMarketsPage() throws Exception {
        String a = informationPage(fromRanking("招商银行"), "资金");
        assertEquals("http://127.0.0.1:18080/f10/information?market=a", a);
        assertTrue(page(a).contains("招商银行 600036.sh") && !page(a).contains("00700.hk"));
        Activity hk = openDetail(new CodeInfo("00700", 0x2000));
        String h = informationPage(hk, "研报");
        assertEquals("http://127.0.0.1:18080/f10/information?market=hk", h);
        assertTrue(page(h).contains("腾讯控股 00700.hk") && !page(h).contains("600036.sh"));
        assertFalse(AppStart.texts(hk.getWindow().getDecorView()).contains("资金"));
    }

    /** The address the detail's information view has loaded after a tap on the tab. */
    private static String informationPage(Activity detail, String tab) throws Exception {
        View root = detail.getWindow().getDecorView();
        Road.shown(root, "新闻");
        android.widget.RadioButton button = (android.widget.RadioButton) Road.shown(root, tab);
        button.performClick();
        assertTrue(button.isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = find(root, android.webkit.WebView.class, null);
        assertNotNull("no information page", web);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String page(String address) throws Exception {
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * The market tab's 沪深 page, its hot blocks (widget 9, asked of the quote cloud's block sorting): three of the
     * stand-in's blocks (stubs/server/data/blocks.tsv) with their change and leading member. (A tapped block opens
     * the market list of its members, which stops where the list's column keys are blank literals.)
     */
    @Test
    public void hotBlocksShowTheBlocksWithTheirLeadingMember() throws Exception {
        com.wellebex.main.activity.HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        View root = main.getWindow().getDecorView();
        java.util.List<TextView> blocks = new java.util.ArrayList<>();
        QuoteStandIns.await(() -> {
            blocks.clear();
            collect(root, R.id.row11, blocks);
            return blocks.size() == 3 && !"--".contentEquals(blocks.get(2).getText());
        });
        java.util.Map<String, String> members = new java.util.HashMap<>();   // block -> its members' names
        members.put("银行", "浦发银行,招商银行,平安银行");
        members.put("保险", "中国平安");
        members.put("酿酒", "贵州茅台");
        members.put("半导体", "科创样本");
        members.put("大金融", "浦发银行,招商银行,平安银行,中国平安");
        members.put("指数基金", "上证50ETF");
        for (TextView name : blocks) {
            Road.shown(root, name.getText().toString());
            View row = (View) name.getParent().getParent();
            String change = ((TextView) row.findViewById(R.id.row1)).getText().toString();
            String leader = ((TextView) row.findViewById(R.id.row3)).getText().toString();
            assertTrue(name.getText().toString(), members.containsKey(name.getText().toString()));
            assertTrue(change, change.matches("[+-]?\\d+\\.\\d\\d%"));
            assertTrue(leader, members.get(name.getText().toString()).contains(leader));
        }
    }

    private static void collect(View v, int id, java.util.List<TextView> found) {
        if (v.getId() == id && v.isShown() && v instanceof TextView) found.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    private static float price(View root, String level) {
        int id = root.getResources().getIdentifier(level + "_price_tv", "id", root.getContext().getPackageName());
        TextView v = root.findViewById(id);
        return v == null || !v.isShown() ? 0 : ParseUtils.parseFloat(v.getText().toString(), 0);
    }

    /** The price cell of the first row the price distribution tab shows. */
    private static TextView firstPriceRow(View root) {
        ListView list = find(root, ListView.class, null);
        if (list == null || !list.isShown() || list.getChildCount() == 0) return null;
        TextView price = find(list.getChildAt(0), TextView.class, null);
        return price != null && price.getText().length() > 0 && price.getWidth() > 0 ? price : null;
    }

    private static String names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Stock) list.getAdapter().getItem(i)).getStockName());
        return names.toString();
    }

    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && v.isShown() && (text == null || text.contentEquals(((TextView) v).getText()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
