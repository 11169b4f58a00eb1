package com.wellebex.trade.general;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.trade.general.securitiesmargin.MarginRQMCActivity;
import com.wellebex.trade.general.securitiesmargin.MarginRZMRActivity;
import com.wellebex.winner.trade.TradeQueryPagesTest;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credit account's queries (the query tab of 1-21-9-1, on the credit sub-system) after the credit login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarginQueryTest {
    @Before
    public void quotes() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());   // the quote module, which prices the order pages
    }

    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    @Test
    public void creditOrderShowsInTodaysOrdersOfTheCreditQueryTab() throws Exception {
        StandIn.login("10001", "111111", 3);
        StandIn.creditOrder("1-21-9-2-1", MarginRZMRActivity.class, "500");
        Activity trade = TradeQueryPagesTest.open("1-21-9-1", new Intent().putExtra("index", 4));   // the credit query tab
        StandIn.await(() -> TradeQueryPagesTest.screen(trade).contains("当日委托"));
        Activity orders = TradeQueryPagesTest.tap(trade, "当日委托");
        StandIn.await(() -> TradeQueryPagesTest.screen(orders).contains("600000"));
        assertTrue(TradeQueryPagesTest.screen(orders).toString(), TradeQueryPagesTest.screen(orders).contains("500"));
    }

    @Test
    public void creditAssetsAndDebtsShowTheClientsCreditLine() throws Exception {
        StandIn.login("10001", "111111", 3);
        for (String page : new String[] {"1-21-9-5-9", "1-21-9-5-6"}) {   // 信用资产, 信用负债 (the credit funds, 705, with their captions)
            Activity list = TradeQueryPagesTest.open(page, new Intent());
            StandIn.await(() -> TradeQueryPagesTest.screen(list).contains("500000.00"));
            assertTrue(page + " " + TradeQueryPagesTest.screen(list), TradeQueryPagesTest.screen(list).containsAll(Arrays.asList("融资额度:", "500000.00", "融资负债:")));
        }
    }

    @Test
    public void marginBuyShowsAsFinanceContractNowAndInTheHistory() throws Exception {
        StandIn.login("10001", "111111", 3);
        StandIn.creditOrder("1-21-9-2-1", MarginRZMRActivity.class, "700");
        contractShows("1-21-9-7-1", "1-21-9-7-3", "700");   // 融资合约 (720), its history by dates (777)
    }

    @Test
    public void shortSaleShowsAsStockContractNowAndInTheHistory() throws Exception {
        StandIn.login("10001", "111111", 3);
        StandIn.creditOrder("1-21-9-3-1", MarginRQMCActivity.class, "600");
        contractShows("1-21-9-7-2", "1-21-9-7-4", "600");   // 融券合约 (706), its history by dates (788)
    }

    @Test
    public void creditInformationPagesShowTheClientsAgreementLineRatesAndTodaysContract() throws Exception {
        StandIn.login("10001", "111111", 3);
        StandIn.creditOrder("1-21-9-2-1", MarginRZMRActivity.class, "800");
        String[][] shows = {{"1-21-9-5-3", "10001", "500000.00"},   // 信用协议 (731): the account and its credit line
                {"1-21-9-5-8", "授信额度:", "500000.00"},            // 信用额度 (28325)
                {"1-21-9-5-11", "融资利率", "8.35"}, {"1-21-9-5-15", "融券费率", "10.35"},   // 利率查询 (28502)
                {"1-21-9-5-14", "600000", "800"}, {"1-21-9-5-2", "600000", "800"},   // 当日合约 (28501, today's), 信用合同 (730): the margin buy
                {"1-21-9-5-12", "100012", "01000011"}};   // 信用股东 (407): fund account and market, stock account and main flag, as joined
        for (String[] s : shows) {
            Activity list = TradeQueryPagesTest.open(s[0], new Intent());
            StandIn.await(() -> TradeQueryPagesTest.screen(list).contains(s[1]));
            assertTrue(s[0] + " " + TradeQueryPagesTest.screen(list), TradeQueryPagesTest.screen(list).containsAll(Arrays.asList(s[1], s[2])));
        }
    }

    /** The contract page and its history list the credit order's contract (600000, its amount). */
    private static void contractShows(String page, String history, String amount) throws Exception {
        for (String id : new String[] {page, history}) {
            Activity list = TradeQueryPagesTest.open(id, new Intent());
            StandIn.await(() -> TradeQueryPagesTest.screen(list).contains("600000"));
            List<String> shown = TradeQueryPagesTest.screen(list);
            assertTrue(id + " " + shown, shown.contains(amount) && shown.toString().contains("合约数量"));   // and the caption row
        }
    }
}
