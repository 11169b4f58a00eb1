package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.start.Road;
import com.wellebex.trade.general.securitiesmargin.MarginRZMRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order-side suitability check (the broker checks exchange products: is_elig_check_inside) on the app's
 * 融资买入 page (1-21-9-2-1) and the stock screen's 买入 tab (1-21-4): the stand-in keeps each client's risk level and
 * target kinds, and each stock's level.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSuitabilityTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** Logs in to the credit account of 10006 (risk level 3, not a professional investor: 10001 is one, never matched). */
    private static int login() throws Exception {
        com.wellebex.winner.trade.TradeStandIn.serverParam("is_elig_check", "1");          // the server: suitability is matched
        com.wellebex.winner.trade.TradeStandIn.serverParam("is_elig_check_inside", "1");   // the broker checks exchange products (300)
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());   // the quote module, which prices the order page
        StandIn.login("10006", "666666", 3);
        return StandIn.todaysOrders().getRowCount();
    }

    private static Dialog shown;   // the latest dialog before the order button is pressed

    /** Fills a buy of code on the margin-buy page and presses the order button. */
    private static MarginRZMRActivity order(String code, String name, String last) throws Exception {
        Stock stock = new Stock(new CodeInfo(code, 0x1101));
        stock.setStockName(name);
        MarginRZMRActivity page = StandIn.open("1-21-9-2-1", MarginRZMRActivity.class, new Intent().putExtra("stock_key", stock));
        EditText price = page.findViewById(R.id.price_et), amount = page.findViewById(R.id.amount_et);
        StandIn.await(() -> price.getText().length() > 0);
        price.setText(last);
        amount.setText("100");
        shown = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.trade_ok_btn).performClick();
        return page;
    }

    @Test
    public void aClientBelowTheStocksRiskLevelIsStoppedAtTheWarning() throws Exception {
        int before = login();
        MarginRZMRActivity page = order("600519", "贵州茅台", "1680.00");   // a level-4 stock (stand-in data)
        StandIn.await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn).getHeight() > 0);   // laid out, to be tapped
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull("no suitability warning", warning.findViewById(R.id.cancle_btn));   // the client reads it before going on
        assertEquals("产品风险承受能力不匹配", ((TextView) warning.findViewById(R.id.inside_corp_risk_level_tv)).getText().toString());
        String told = ((TextView) warning.findViewById(R.id.describe_content)).getText().toString();
        assertTrue(told, told.contains("您委托的贵州茅台(600519)与您本身的风险等级承受不匹配"));
        Road.tap(warning.findViewById(R.id.cancle_btn));   // the client does not go on
        assertSame("the order went on to its confirmation", warning, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(before, StandIn.todaysOrders().getRowCount());
    }

    /** 10005 targets 固定收益类 alone: a share (权益类) bought on the stock screen's 买入 tab is told the kinds do not match. */
    @Test
    public void aClientOfOtherKindsIsToldTheSharesKindDoesNotMatch() throws Exception {
        com.wellebex.winner.trade.TradeStandIn.serverParam("is_elig_check", "1");
        com.wellebex.winner.trade.TradeStandIn.serverParam("is_elig_check_inside", "1");
        com.wellebex.quote.QuoteStandIns.start(org.robolectric.RuntimeEnvironment.getApplication());   // the markets (lot sizes) the app loads at start
        StandIn.login("10005", "555555", 1);
        Stock stock = new Stock(new CodeInfo("600519", 0x1101));   // as the stock page hands it to 买入
        stock.setStockName("贵州茅台");
        android.app.Activity trade = StandIn.open("1-21-4", com.wellebex.winner.trade.biz.stock.HsTradeMainActivity.class,
                new Intent().putExtra("index", 0).putExtra("stock_key", stock));
        android.view.View buy = ((com.wellebex.quote.widget.tab.TabPageAdapter) ((com.wellebex.quote.widget.tab.TabViewPager)
                trade.findViewById(R.id.tab_pager)).getAdapter()).getTabPages().get(0);
        EditText price = buy.findViewById(R.id.price_et);
        StandIn.await(() -> price.getText().length() > 0);
        price.setText("1680.00");
        ((EditText) buy.findViewById(R.id.amount_et)).setText("100");
        Road.tap(buy.findViewById(R.id.trade_ok_btn));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.inside_invest_kind_tv) != null);
        assertEquals("产品投资品种不匹配", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.inside_invest_kind_tv)).getText().toString());
    }

    @Test
    public void aSuitableStockGoesOnToTheConfirmation() throws Exception {
        login();
        MarginRZMRActivity page = order("600000", "浦发银行", "10.50");   // not listed: level 1
        StandIn.await(() -> ShadowDialog.getLatestDialog() != shown);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
