/*
 * Tests the stock robot's pages and charts under Robolectric against a RobotServer created for
 * each test. The server's base URL is written into the default preferences under
 * ApiFactory.KEY_SERVER_URL, and the help page URL check shows requests built from it. Pages are
 * built through open, which records each controller so tearDown can take every one down before the
 * server stops. started builds the page the app has just asked for, using that intent. waitFor
 * awaits asynchronous results by idling the main looper between checks. The chart tests at the end
 * use no server and draw views straight onto bitmaps.
 */
package com.syteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syteria.activity.AskStockRobotAct;
import com.syteria.activity.BraceAct;
import com.syteria.activity.FollowsDetailsAct;
import com.syteria.activity.FundamentalsAct;
import com.syteria.activity.InvestMapAct;
import com.syteria.activity.SimilarKlineAct;
import com.syteria.activity.WebViewAct;
import com.syteria.bean.FundamentalsInfo;
import com.syteria.bean.KdataInfo;
import com.syteria.bean.KlineBean;
import com.syteria.bean.MyFollowsBean;
import com.syteria.bean.RobotChatMessage;
import com.syteria.bean.SimilarKlineBean;
import com.syteria.bean.StockHolderBean;
import com.syteria.bean.StockInfoBean;
import com.syteria.factory.ApiFactory;
import com.syteria.fragment.ReleMapFrg;
import com.syteria.server.RobotServer;
import com.syteria.views.AnimPriceView;
import com.syteria.views.ChangeStockView;
import com.syteria.views.CircleDealWView;
import com.syteria.views.SimilarKLineSixView;
import com.syteria.views.SimilarKLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The stock robot module against its stand-in server: a chat answer, fundamentals, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotModuleTest {
    private RobotServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new server for every test, so follow state changed in one test is not seen by the
        // next.
        server = new RobotServer(0);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any page is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ApiFactory.init(app);
        // commit writes synchronously, so the server URL is stored before the first page reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ApiFactory.KEY_SERVER_URL, server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        // Covers every controller made by either open overload, pages built by started included,
        // and takes them all down before the server stops.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks every 20 ms for up to 3000 rounds, about 60 seconds, idling the main looper first
        // so posted work runs. The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> page, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        // Extras come as key/value pairs: ("user_id", "u103", "user_name", "x") puts two string
        // extras. A last key with no value is skipped, because i + 1 must stay below the length.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(page, intent);
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup takes the page through create, start and resume, so it is showing when returned,
        // and the controller is kept for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The chat page once its history (with the greeting) is shown: a later load would replace an answer shown before it. */
    private AskStockRobotAct openChat() throws InterruptedException {
        AskStockRobotAct chat = open(AskStockRobotAct.class);
        ListView rows = chat.findViewById(R.id.lv_robot_chat);
        waitFor(() -> chatText(rows).contains("你好，我是问股机器人"));
        return chat;
    }

    /** Opens the page the app has just started. */
    private <T extends Activity> T started(Class<T> page) {
        // Takes the next activity the application started. The class check fails if another page
        // was started, and the page is then built with that intent so its extras arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return open(page, intent);
    }

    /** A finger pulling the view down from its top. */
    private static void pullDown(View v) {
        // Every event shares one down time. The finger goes down at y = 5, moves ten times by 60
        // px to 605, and lifts 110 ms later, a drag of 600 px at mid-width.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 5 + i * 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 605, 0));
    }

    private static String chatText(ListView list) {
        StringBuilder text = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only RobotChatMessage items count, each content followed by a newline; other item
            // types in the adapter are skipped.
            if (adapter.getItem(i) instanceof RobotChatMessage) text.append(((RobotChatMessage) adapter.getItem(i)).getContent()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void robotAnswersAQuestionAboutACode() throws Exception {
        AskStockRobotAct act = openChat();
        EditText question = act.findViewById(R.id.et_robot_question);
        question.setText("600519现在怎么样");
        // The question is sent through the editor's send action, as the keyboard's send key would
        // send it.
        question.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView chat = act.findViewById(R.id.lv_robot_chat);
        waitFor(() -> chatText(chat).contains("贵州茅台(600519) 最新价"));
        // Besides the answer, the question itself must appear in the chat.
        assertTrue(chatText(chat).contains("600519现在怎么样"));
    }

    /** The answer's 基本面解读 row opens the fundamentals of its code. */
    @Test
    public void fundamentalsOfACode() throws Exception {
        AskStockRobotAct chat = openChat();
        EditText question = chat.findViewById(R.id.et_robot_question);
        question.setText("000001怎么样");
        question.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView rows = chat.findViewById(R.id.lv_robot_chat);
        waitFor(() -> chatText(rows).contains("平安银行基本面解读"));
        for (int i = 0; i < rows.getAdapter().getCount(); i++)   // scrolled to the row, as a finger does
            if (rows.getAdapter().getItem(i) instanceof RobotChatMessage
                    && "平安银行基本面解读".equals(((RobotChatMessage) rows.getAdapter().getItem(i)).getContent())) rows.setSelection(i);
        // Idling lets the list lay out the selected row before the tap looks for its text.
        shadowOf(Looper.getMainLooper()).idle();
        com.wellebex.start.Road.tap(rows, "基本面解读");
        FundamentalsAct act = started(FundamentalsAct.class);
        ListView steps = act.findViewById(R.id.lv_fundamentals);
        // The page is ready when the list holds exactly four steps, and only then are the first
        // step's title and data checked.
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 4);
        FundamentalsInfo first = (FundamentalsInfo) steps.getAdapter().getItem(0);
        assertEquals("估值", first.getTitle());
        assertTrue(first.getData().startsWith("平安银行最新价"));
    }

    /** 换一批 shows the next six suggested stocks at once. */
    @Test
    public void changingTheSuggestedStocksShowsTheNextGroup() throws Exception {
        AskStockRobotAct chat = openChat();
        GridView group = chat.findViewById(R.id.gv_robot_stock_group);
        // The group is filled from the server, so the test waits for it before taking the first
        // name.
        waitFor(() -> group.getAdapter() != null && group.getAdapter().getCount() > 0);
        String first = ((StockInfoBean) group.getAdapter().getItem(0)).getName();
        chat.findViewById(R.id.tv_robot_change_group).performClick();
        assertNotEquals(first, ((StockInfoBean) group.getAdapter().getItem(0)).getName());
    }

    @Test
    public void followAndUnfollowACommentator() throws Exception {
        // The page opens with is_follow "0", so the first click follows.
        FollowsDetailsAct act = open(FollowsDetailsAct.class, "user_id", "u103", "user_name", "波段小李", "is_follow", "0");
        TextView button = act.findViewById(R.id.iv_title_right);
        button.performClick();
        // The button text changes after each click, and each state is then confirmed on the server
        // with follows.
        waitFor(() -> "取消".contentEquals(button.getText()));
        assertTrue(server.follows("u103"));
        button.performClick();
        waitFor(() -> "关注".contentEquals(button.getText()));
        assertFalse(server.follows("u103"));
    }

    @Test
    public void supportAndResistanceFromTheStockMenu() throws Exception {
        // The module's API starts BraceAct itself, and started picks up that intent.
        ApiFactory.getApi().openChageWarning("600519", "贵州茅台", "贵州茅台", "600519");
        BraceAct act = started(BraceAct.class);
        TextView stock = act.findViewById(R.id.tv_brace_stock);
        waitFor(() -> "贵州茅台(600519)".contentEquals(stock.getText()));
        ((RadioButton) act.findViewById(R.id.rb_brace_type1)).performClick();
        TextView tip = act.findViewById(R.id.tv_brace_tip_content);
        // The tip must be a price range with two decimals on each side, such as 10.50-12.30.
        waitFor(() -> tip.getText().toString().matches("\\d+\\.\\d\\d-\\d+\\.\\d\\d"));
    }

    @Test
    public void similarKlinesOfACode() throws Exception {
        SimilarKlineAct act = open(SimilarKlineAct.class, "code", "600519", "name", "贵州茅台");
        TextView base = act.findViewById(R.id.tv_name);
        waitFor(() -> "贵州茅台(600519)".contentEquals(base.getText()));
        TextView similar = act.findViewById(R.id.tv_name_now);
        assertTrue(similar.getText().length() > 0);
        // The similar stock shown must be another code than the one asked for, and the similarity
        // text must end with a percent sign.
        assertFalse(similar.getText().toString().contains("600519"));
        assertTrue(((TextView) act.findViewById(R.id.tv_similar)).getText().toString().endsWith("%"));
    }

    @Test
    public void investMapFromTheStockMenuOpensItsPage() throws Exception {
        ApiFactory.getApi().openInvestMap("600519", "贵州茅台", "贵州茅台", "600519");
        InvestMapAct act = started(InvestMapAct.class);
        ListView holders = act.findViewById(R.id.lv_content);
        waitFor(() -> holders.getAdapter() != null && holders.getAdapter().getCount() > 0);
        act.findViewById(R.id.iv_title_right).performClick();
        WebViewAct web = started(WebViewAct.class);
        WebView view = web.findViewById(R.id.webview);
        // The help page loads the server's investmap page for the code, built from the same base
        // URL.
        assertEquals(server.baseUrl() + "page/investmap?code=600519", shadowOf(view).getLastLoadedUrl());
    }

    /** Back from the help page, the 关联图谱 tab still shows its page. */
    @Test
    public void investMapTabAfterTheHelpPage() throws Exception {
        ApiFactory.getApi().openInvestMap("600519", "贵州茅台", "贵州茅台", "600519");
        InvestMapAct act = started(InvestMapAct.class);
        act.findViewById(R.id.iv_title_right).performClick();
        started(WebViewAct.class);
        // The 关联图谱 tab is chosen after the help page has been started, and idling lets the
        // fragment change run.
        act.findViewById(R.id.ll_rele_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // Passes if any ReleMapFrg among the fragments is visible.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) shown |= f instanceof ReleMapFrg && f.isVisible();
        assertTrue(shown);
    }

    private static String ratios(ListView holders) {
        StringBuilder text = new StringBuilder();
        // Only holder rows count, one ratio per line, so the header and other items are skipped;
        // an empty string means no holders are shown.
        for (int i = 0; i < holders.getAdapter().getCount(); i++) {
            Object item = holders.getAdapter().getItem(i);
            if (item instanceof StockHolderBean.ResultBean.ResBean) text.append(((StockHolderBean.ResultBean.ResBean) item).getRatio()).append('\n');
        }
        return text.toString();
    }

    /** An older report's holders that come after the user went back to the newest report are not shown or kept under it. */
    @Test
    public void investMapHoldersStayWithTheirReport() throws Exception {
        ApiFactory.getApi().openInvestMap("600519", "贵州茅台", "贵州茅台", "600519");
        InvestMapAct act = started(InvestMapAct.class);
        ListView holders = act.findViewById(R.id.lv_content);
        waitFor(() -> holders.getAdapter() != null && ratios(holders).length() > 0);
        String newest = ratios(holders);
        // The header is a fresh view taken from the adapter at position 0, and its arrow clicks
        // choose the report shown.
        View header = holders.getAdapter().getView(0, null, holders);
        header.findViewById(R.id.iv_left).performClick();    // asks for the report before
        header.findViewById(R.id.iv_right).performClick();   // back on the newest before that answer comes
        // About two seconds of idling, 100 rounds of 20 ms, gives the older report's answer time
        // to arrive. The newest ratios must still be shown after it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(newest, ratios(holders));
        header.findViewById(R.id.iv_left).performClick();
        // This time the older report is left to load, and its ratios must differ from the newest.
        waitFor(() -> ratios(holders).length() > 0 && !newest.equals(ratios(holders)));
        header.findViewById(R.id.iv_right).performClick();
        // Going back to the newest report shows its ratios again at once, with no wait.
        assertEquals(newest, ratios(holders));
    }

    @Test
    public void pullingACommentatorsPostsRefreshesThem() throws Exception {
        FollowsDetailsAct act = open(FollowsDetailsAct.class, "user_id", "u101", "user_name", "价值老王", "is_follow", "0");
        ListView list = act.findViewById(R.id.lv_v_content);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Before the pull, the first post shows the commentator as not followed.
        assertEquals("0", ((MyFollowsBean.ResultBean) list.getAdapter().getItem(0)).getIs_follow());
        // The user follows the commentator on another page; this list shows it after a pull.
        new URL(server.baseUrl() + "updateFollow?user_id=u101&action=add").openStream().close();
        BGARefreshLayout refresh = act.findViewById(R.id.mRefreshLayout);
        pullDown(refresh);
        waitFor(() -> "1".equals(((MyFollowsBean.ResultBean) list.getAdapter().getItem(0)).getIs_follow()));
        // Once the data shows the follow, the refresh layout must also scroll back to 0.
        waitFor(() -> refresh.getScrollY() == 0);
    }

    /** {@code count} daily candles between 10 and 11, but from {@code calm} on their highs reach {@code top}. */
    private static List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klines(int count, int calm, double top) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            if (i > 0) json.append(',');
            // Candle i has a high of 11.0 while i < calm, and top from then on: klines(50, 30, 20)
            // gives 30 candles with high 11.0 and 20 with high 20.0. Times run 28 days to a month,
            // so i = 30 gives month 2, day 3.
            json.append("{\"open\":\"10.2\",\"close\":\"10.8\",\"high\":\"").append(i < calm ? 11.0 : top)
                    .append("\",\"low\":\"10\",\"time\":\"2024-").append(1 + i / 28).append('-').append(1 + i % 28).append("\"}");
        }
        return new Gson().fromJson(json.append(']').toString(),
                new TypeToken<List<SimilarKlineBean.ResultBean.BaseBean.KLineBean>>() { }.getType());
    }

    /** The height of a wrap_content chart once drawn: its first draw fits the height to the candles. */
    private static int drawnHeight(View chart) {
        // The width is fixed at 1080 px and the height left unspecified, so the chart picks its
        // own height.
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        chart.measure(width, height);
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        // The bitmap takes the size from the first measure, and the second measure then reports
        // the height after this draw.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getMeasuredWidth(), chart.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        chart.measure(width, height);
        return chart.getMeasuredHeight();
    }

    /** A 30-day chart given other candles (another similar stock picked) is fitted to them, as a new chart would be. */
    @Test
    public void thirtyDayChartFitsTheCandlesShownLast() {
        SimilarKLineView chart = new SimilarKLineView(RuntimeEnvironment.getApplication());
        chart.showKLines(klines(50, 30, 20), true);
        // Highs of up to 20 make this first chart tall.
        int tall = drawnHeight(chart);
        chart.showKLines(klines(50, 50, 11), true);
        SimilarKLineView fresh = new SimilarKLineView(RuntimeEnvironment.getApplication());
        fresh.showKLines(klines(50, 50, 11), true);
        // fresh < tall shows the calm candles change the height at all. The equality then shows
        // the reused chart was refitted instead of keeping its tall height.
        assertTrue(drawnHeight(fresh) < tall);
        assertEquals(drawnHeight(fresh), drawnHeight(chart));
    }

    /** A 60-day chart given other candles (another similar stock picked) is fitted to them, as a new chart would be. */
    @Test
    public void sixtyDayChartFitsTheCandlesShownLast() {
        SimilarKLineSixView chart = new SimilarKLineSixView(RuntimeEnvironment.getApplication());
        // 80 candles whose highs reach 20 from index 60 on, and later 80 calm ones, each passed
        // with the same false and "1".
        chart.setData(klines(80, 60, 20), false, "1");
        int tall = drawnHeight(chart);
        chart.setData(klines(80, 80, 11), false, "1");
        SimilarKLineSixView fresh = new SimilarKLineSixView(RuntimeEnvironment.getApplication());
        fresh.setData(klines(80, 80, 11), false, "1");
        assertTrue(drawnHeight(fresh) < tall);
        assertEquals(drawnHeight(fresh), drawnHeight(chart));
    }

    /** Short and long shares with a decimal part draw the deal pie. */
    @Test
    public void dealPieDrawsDecimalShares() {
        CircleDealWView pie = new CircleDealWView(RuntimeEnvironment.getApplication());
        pie.setKongData("37.5");
        pie.setDuoData("62.5");
        // Passes when measuring and drawing with the decimal shares does not throw and the height
        // comes out positive.
        assertTrue(drawnHeight(pie) > 0);
    }

    /** A stock with no resistance tips (an empty tip list) keeps the price axis on its candles: 12 down to 9, a step of margin each side. */
    @Test
    public void priceAxisWithNoTipsSpansTheCandles() {
        AnimPriceView axis = new AnimPriceView(RuntimeEnvironment.getApplication());
        axis.setData(new Gson().fromJson("[{\"high\":\"12\",\"low\":\"10\"},{\"high\":\"11\",\"low\":\"9\"}]",
                new TypeToken<List<KdataInfo>>() { }.getType()), null, new ArrayList<>());
        List<String> labels = new ArrayList<>();
        // Only this drawText overload is captured, so labels holds the texts drawn through it, in
        // drawing order.
        axis.draw(new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        // Only the last six texts are compared, so anything drawn through drawText before the axis
        // labels does not matter.
        assertEquals(Arrays.asList("13.00", "12.00", "11.00", "10.00", "9.00", "8.00"), labels.subList(labels.size() - 6, labels.size()));
    }

    /** A stock with a single candle draws, with its trade marker, on a screen wide enough to spread its few candles. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void changeChartDrawsASingleCandle() {
        ChangeStockView chart = new ChangeStockView(RuntimeEnvironment.getApplication());
        chart.setKlines(new Gson().fromJson("[{\"open\":\"10.2\",\"close\":\"10.8\",\"high\":\"11\",\"low\":\"10\",\"time\":\"2024-1-2\",\"gain\":\"1.2\",\"warning\":\"0\"}]",
                new TypeToken<List<KlineBean>>() { }.getType()), 0);
        chart.setMarker("10.5", "2024-1-2", "B");
        // No assertion: the test passes if drawing one candle with its marker does not throw.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
    }
}
