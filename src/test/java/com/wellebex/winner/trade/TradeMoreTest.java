package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.trade.other.quick.HsQuickActivity;
import com.wellebex.winner.new_lof.LofMenuActivity;
import com.wellebex.winner.trade.base.menu.ListActivity;
import com.wellebex.winner.trade.biz.setting.TradeMoreSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多交易 on the trade tab (1-21-62, TradeMoreSettingActivity): the further functions of the trade menu (its groups
 * from 1 on), each opening its menu (1-21-63) or its own page, whose rows open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeMoreTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** From the trade tab of the last login (TradeStandIn.main): 更多交易, then the function of that caption; its page. */
    public static Activity function(String caption) throws Exception {
        Road.tap(TradeStandIn.main().getWindow().getDecorView(), "更多交易");
        Activity more = Road.next();
        assertEquals(TradeMoreSettingActivity.class, more.getClass());
        Road.tap(more.getWindow().getDecorView(), caption);
        return Road.next();
    }

    /** 更多交易, the function of that caption, then the row of that caption in its menu's list: the page it opens. */
    public static <T extends Activity> T open(String function, String row, Class<T> type) throws Exception {
        RecyclerView rows = list(function(function).getWindow().getDecorView());
        View[] found = {null};
        TradeStandIn.await(() -> (found[0] = row(rows, row)) != null);   // the menu's rows, once its list holds them
        Road.tap(found[0]);
        System.gc();   // as may come before a row's answer (现金理财 asks 10481 first): the page still opens
        Activity page = Road.next();
        assertEquals(type, page.getClass());
        return type.cast(page);
    }

    /** The intent of the page asked for last, not started (waits up to 30 s: a row may ask the server first). */
    private static Intent started() throws Exception {
        Intent[] next = {null};
        TradeStandIn.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Scrolled to, the first row of that caption in the list, else null. */
    private static View row(RecyclerView rows, String caption) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View shown = rows.findViewHolderForAdapterPosition(i).itemView;
            if (com.wellebex.trade.general.StandIn.texts(shown).contains(caption)) return shown;
        }
        return null;
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Each row of the menu's list, scrolled to and tapped: the pages they open, by caption and class. */
    private static List<String> rows(Activity menu) throws Exception {
        RecyclerView rows = list(menu.getWindow().getDecorView());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String caption = com.wellebex.trade.general.StandIn.texts(row).get(0);
            Road.tap(row);
            Intent page = started();
            assertNotNull(caption + " opened nothing", page);
            opened.add(caption + " " + page.getComponent().getClassName());
        }
        return opened;
    }

    @Test(timeout = 300000)
    public void everyRowOfTheFurtherFunctionsOpensItsPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        List<String> opened = new ArrayList<>();
        for (String caption : new String[] {"现金理财", "ETF", "基金", "基金定投", "电子合同", "柜台理财"}) {
            Activity menu = function(caption);
            assertEquals(ListActivity.class, menu.getClass());
            opened.addAll(rows(menu));
            menu.finish();
        }
        // 基金定投's plans are a query screen (7431)
        assertTrue(opened.toString(), opened.contains("已定投产品 com.wellebex.winner.trade.biz.query.HsTradeGeneralQueryActivity"));

        // LOF: its own menu, whose buttons open the LOF page on their tab and whose rows the split and merge pages
        LofMenuActivity lof = (LofMenuActivity) function("LOF");
        for (String button : new String[] {"认购", "申购", "赎回", "撤单"}) {
            Road.tap(lof.getWindow().getDecorView(), button);
            assertEquals(button, "com.wellebex.winner.new_lof.LofMainActivity", started().getComponent().getClassName());
        }
        assertEquals(java.util.Arrays.asList("LOF分拆 com.wellebex.winner.new_lof.LofSplitMergeActivity",
                "LOF合并 com.wellebex.winner.new_lof.LofSplitMergeActivity"), rows(lof));
    }

    /**
     * On a quick page: its button, the list dialog's 确认, the answer's texts; its 确定 lists the page again, which
     * then has nothing left to send (the button off).
     */
    private static String quick(HsQuickActivity page, String button) throws Exception {
        Road.tap(page.getWindow().getDecorView(), button);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        Road.tap(ask.getWindow().getDecorView(), "确认");
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != ask);
        String answer = TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString();
        Road.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        View send = page.findViewById(com.wellebex.trade.other.R.id.action_submit);
        TradeStandIn.await(() -> !send.isEnabled());
        assertTrue(!send.isEnabled());
        return answer;
    }

    /** 快速撤单 (其他交易): a buy below the last price waits; the page lists it and 一键撤单 cancels it (1741). */
    @Test
    public void quickCancelCancelsTheWaitingOrder() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(RuntimeEnvironment.getApplication());
        TradeLoginTest.login("10006", "666666");
        Road.tap(TradeStandIn.main().getWindow().getDecorView(), "买入");
        com.wellebex.quote.widget.tab.TabPage buy = TradeStockPagesTest.tab(Road.next(), 0);
        TradeStockPagesTest.typeCode(buy, "600000");
        TradeStockPagesTest.order(buy, "9.00", "100", "交易确认");
        HsQuickActivity page = (HsQuickActivity) function("快速撤单");
        Road.shown(page.getWindow().getDecorView(), "已报");
        String answer = quick(page, "一键撤单");
        assertTrue(answer, answer.contains("委托成功  委托号："));
    }

    /** 快速撤单 emptied, a new waiting sell, then back on the page: it lists the order and 一键撤单 is on again. */
    @Test
    public void quickCancelTurnsItsButtonOnAgainWhenOrdersComeBack() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(RuntimeEnvironment.getApplication());
        TradeLoginTest.login("10006", "666666");
        Road.tap(TradeStandIn.main().getWindow().getDecorView(), "买入");
        android.app.Activity trade = Road.next();
        com.wellebex.quote.widget.tab.TabPage buy = TradeStockPagesTest.tab(trade, 0);
        TradeStockPagesTest.typeCode(buy, "600000");
        TradeStockPagesTest.order(buy, "9.00", "100", "交易确认");
        HsQuickActivity page = (HsQuickActivity) function("快速撤单");
        Road.shown(page.getWindow().getDecorView(), "已报");
        quick(page, "一键撤单");
        android.app.Instrumentation host = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(page);
        Road.tap(trade.getWindow().getDecorView(), "卖出");
        com.wellebex.quote.widget.tab.TabPage sell = TradeStockPagesTest.tab(trade, 1);   // a sell above the last price waits
        TradeStockPagesTest.typeCode(sell, "600000");
        TradeStockPagesTest.order(sell, "11.50", "100", "交易确认");
        host.callActivityOnResume(page);
        Road.shown(page.getWindow().getDecorView(), "已报");
        View send = page.findViewById(com.wellebex.trade.other.R.id.action_submit);
        TradeStandIn.await(() -> send.isEnabled());
        assertTrue(send.isEnabled());
    }

    /** 快速卖出 (其他交易): the holding (10005: 600000 x 500) listed and sold at the last price on 一键清仓 (1731). */
    @Test
    public void quickSellSellsTheHolding() throws Exception {
        TradeLoginTest.login("10005", "555555");
        HsQuickActivity page = open("快速卖出", "快速卖出", HsQuickActivity.class);
        Road.shown(page.getWindow().getDecorView(), "500");
        String answer = quick(page, "一键清仓");
        assertTrue(answer, answer.contains("600000委托成功 委托号："));
    }
}
