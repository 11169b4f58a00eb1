package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.activity.LimitBuyActivity;
import com.wellebex.sharetransfer.activity.NewthridmarketWeiTuoCheDanActivity;
import com.wellebex.sharetransfer.activity.LimitSellActivity;
import com.wellebex.sharetransfer.activity.market.TransferMarketBuyActivity;
import com.wellebex.sharetransfer.activity.market.TransferMarketSellActivity;
import com.wellebex.sharetransfer.neeq.NeeqConfirmBuyActivity;
import com.wellebex.sharetransfer.neeq.NeeqConfirmSellActivity;
import com.wellebex.sharetransfer.neeq.NeeqEachBuyActivity;
import com.wellebex.sharetransfer.neeq.NeeqStockMainActivity;
import com.wellebex.sharetransfer.widget.HsTransferCodeEdit;
import com.wellebex.sharetransfer.widget.TransferCodeAndNameEditWidget;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.trade.views.widget.HsAddSubEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;

/** Share transfer (NEEQ): fixed-price and confirm buys entered from the 股份转让 menu reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferOrderTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    @Test(timeout = 120000)
    public void fixedPriceBuyIsInTodaysOrders() throws Exception {
        TradeLoginTest.login("10003", "333333");   // holds a share-transfer (exchange 9) account
        NeeqEachBuyActivity page = fromMenu(R.id.djmr_ll, NeeqEachBuyActivity.class);   // 定价买入
        fill(page, "2.50", "1000", "A1001");
        ((EditText) page.findViewById(R.id.duifangxiwei_et)).setText("002001");   // counterparty seat
        ((EditText) page.findViewById(R.id.duifangstockaccount_et)).setText("0300099");   // counterparty account
        Dialog confirm = submit(page);
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确认 on 交易确认
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // 交易结果 with the entrust number

        ColumnIndexBusiness orders = lastOrder();
        assertEquals("430001", orders.getString("stock_code"));
        assertEquals("9", orders.getString("exchange_type"));
        assertEquals("0300003", orders.getString("stock_account"));   // the client's share-transfer account
        assertEquals("1000", orders.getString("entrust_amount"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(orders.getString("entrust_no")));
    }

    /** 撤单 (1-21-30-9): today's open share-transfer order is listed and cancelled from its row (334). */
    @Test(timeout = 120000)
    public void openOrderIsCancelledFromTheWithdrawPage() throws Exception {
        TradeLoginTest.login("10003", "333333");
        NeeqEachBuyActivity buy = fromMenu(R.id.djmr_ll, NeeqEachBuyActivity.class);
        fill(buy, "2.20", "700", "A1002");   // under the last price: it stays open
        ((EditText) buy.findViewById(R.id.duifangxiwei_et)).setText("002001");
        ((EditText) buy.findViewById(R.id.duifangstockaccount_et)).setText("0300099");
        Dialog confirm = submit(buy);
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);
        String no = lastOrder().getString("entrust_no");

        NewthridmarketWeiTuoCheDanActivity page = fromMenu(R.id.withdraw_ll, NewthridmarketWeiTuoCheDanActivity.class);
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(page).contains("700"));
        android.widget.ListView rows = page.findViewById(android.R.id.list);
        View cancel = null;   // the 撤单 button of the row of this order
        for (int i = 0; i < rows.getChildCount(); i++)
            if (TradeQueryPagesTest.texts(rows.getChildAt(i), true).contains("700"))
                cancel = rows.getChildAt(i).findViewById(com.wellebex.winner.trade.R.id.cancelBtn);
        assertNotNull("no row of the order", cancel);
        assertEquals("撤单", ((TextView) cancel).getText().toString());
        com.wellebex.start.Road.tap(cancel);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(ask).toString(), TradeAccountPagesTest.shown(ask).contains(no));
        assertTrue(TradeAccountPagesTest.click(ask.getWindow().getDecorView(), "确认"));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != ask);
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(no));   // 提示 with the number
        assertEquals("6", lastOrder().getString("entrust_status"));   // cancelled
    }

    /** 定价买入 with a code typed: the quote cloud's snapshot of it fills the price, the day's range, its limits and the book. */
    @Test(timeout = 120000)
    public void quoteOfTheCodeFillsTheOrderPage() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(RuntimeEnvironment.getApplication());
        TradeLoginTest.login("10003", "333333");
        NeeqEachBuyActivity page = fromMenu(R.id.djmr_ll, NeeqEachBuyActivity.class);
        TradeAutoCompleteTextView code = ((TransferCodeAndNameEditWidget) page.findViewById(R.id.code_name_widget)).getmCodeAndName();
        code.setText("430001");
        EditText price = page.findViewById(R.id.price_et);
        TradeStandIn.await(() -> price.getText().length() > 0);
        java.util.List<String> shown = TradeQueryPagesTest.screen(page);
        assertEquals(shown.toString(), "2.50", shown.get(shown.indexOf("昨收 ") + 1));   // 430001's previous close
        assertEquals(price.getText().toString(), shown.get(shown.indexOf("最新 ") + 1));   // the last price taken as the price
        assertEquals("2.750", shown.get(shown.indexOf("涨停 ") + 1));   // ±10% of the previous close
        assertEquals("2.250", shown.get(shown.indexOf("跌停 ") + 1));
        assertFalse(shown.toString(), shown.get(shown.indexOf("最高 ") + 1).isEmpty() || "--".equals(shown.get(shown.indexOf("卖三") + 1)));
    }

    /** 成交确认买入: no seat or counterparty rows; the order goes out as a confirm order (entrust_prop c). */
    @Test(timeout = 120000)
    public void confirmBuyIsSentAsAConfirmOrder() throws Exception {
        TradeLoginTest.login("10003", "333333");
        NeeqConfirmBuyActivity page = fromMenu(R.id.cjqrmr_ll, NeeqConfirmBuyActivity.class);
        assertFalse(page.findViewById(R.id.xiwei_ll).isShown());   // the seat and counterparty rows are hidden
        assertFalse(page.findViewById(R.id.account_ll).isShown());
        fill(page, "2.50", "400", "1234567");
        Dialog confirm = submit(page);
        assertNotNull("no 交易确认", confirm);
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);

        ColumnIndexBusiness orders = lastOrder();
        assertEquals("430001", orders.getString("stock_code"));
        assertEquals("400", orders.getString("entrust_amount"));
        assertEquals("c", orders.getString("entrust_prop"));
    }

    /** 成交确认卖出 (1-21-30-1-5): a confirm sell of shares held on the share-transfer account, frozen until it deals. */
    @Test(timeout = 120000)
    public void confirmSellOfHeldSharesIsSent() throws Exception {
        TradeLoginTest.login("10008", "444444");   // holds 1000 of 430001 on its share-transfer account
        NeeqConfirmSellActivity page = fromMenu(R.id.cjqrmc_ll, NeeqConfirmSellActivity.class);
        fill(page, "2.50", "600", "7654321");
        Dialog confirm = submit(page);
        assertNotNull("no 交易确认", confirm);
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);

        ColumnIndexBusiness orders = lastOrder();
        assertEquals("430001", orders.getString("stock_code"));
        assertEquals("2", orders.getString("entrust_bs"));
        assertEquals("600", orders.getString("entrust_amount"));
        assertEquals("0300008", orders.getString("stock_account"));
        assertEquals("c", orders.getString("entrust_prop"));
    }

    /** 限价买入 (1-21-30-30): a limit buy of a share-transfer stock goes out on the client's share-transfer account. */
    @Test(timeout = 120000)
    public void limitBuyIsSentOnTheShareTransferAccount() throws Exception {
        TradeLoginTest.login("10003", "333333");
        LimitBuyActivity page = OtcSubscribeTest.open("1-21-30-30", LimitBuyActivity.class);
        TradeAutoCompleteTextView code = ((TransferCodeAndNameEditWidget) page.findViewById(R.id.code_name_widget)).getmCodeAndName();
        code.setText("430001");
        TradeStandIn.await(() -> code.getRightText() != null && code.getRightText().length() > 0);
        assertEquals("转让样例", code.getRightText());
        ((EditText) page.findViewById(R.id.price_et)).setText("2.45");
        ((EditText) page.findViewById(R.id.amount_et)).setText("300");
        TradeStandIn.laterTap();
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.trade_ok_btn).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != before
                && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("委托确认"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // 委托成功 with the entrust number

        ColumnIndexBusiness orders = lastOrder();
        assertEquals("430001", orders.getString("stock_code"));
        assertEquals("1", orders.getString("entrust_bs"));
        assertEquals("300", orders.getString("entrust_amount"));
        assertEquals("0300003", orders.getString("stock_account"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(orders.getString("entrust_no")));
    }

    /** 限价卖出 (1-21-30-31): a price typed, the page asks what may be sold (300) and shows it as the amount's hint. */
    @Test(timeout = 120000)
    public void limitSellShowsTheSellableSharesAndIsSent() throws Exception {
        TradeLoginTest.login("10008", "444444");   // holds 1000 of 430001
        LimitSellActivity page = OtcSubscribeTest.open("1-21-30-31", LimitSellActivity.class);
        TradeAutoCompleteTextView code = ((TransferCodeAndNameEditWidget) page.findViewById(R.id.code_name_widget)).getmCodeAndName();
        code.setText("430001");
        TradeStandIn.await(() -> code.getRightText() != null && code.getRightText().length() > 0);
        ((EditText) page.findViewById(R.id.price_et)).setText("2.55");   // a price asks what may be sold
        EditText amount = page.findViewById(R.id.amount_et);
        TradeStandIn.await(() -> "可卖1000".equals(String.valueOf(amount.getHint())));
        assertEquals("可卖1000", String.valueOf(amount.getHint()));
        amount.setText("200");
        TradeStandIn.laterTap();
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.trade_ok_btn).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != before
                && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("卖出"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);

        ColumnIndexBusiness orders = lastOrder();
        assertEquals("2", orders.getString("entrust_bs"));
        assertEquals("200", orders.getString("entrust_amount"));
        assertEquals("0300008", orders.getString("stock_account"));
    }

    /**
     * 做市买入 (1-21-30-32): a tap on the code field opens the code search, the one stock found for a full code is
     * taken; on the share-transfer account a protection price shows what may be bought (301), and the order goes out.
     */
    @Test(timeout = 120000)
    public void marketMakingBuyIsSentFromTheCodePicked() throws Exception {
        TradeLoginTest.login("10003", "333333");
        Activity page = marketMaking("1-21-30-32", TransferMarketBuyActivity.class, "0300003", "2.60");
        TextView enable = page.findViewById(R.id.text_enable);
        TradeStandIn.await(() -> "19200".equals(enable.getText().toString()));   // 50000.00 of funds at 2.60, in lots (301)
        assertEquals("19200", enable.getText().toString());
        assertEquals("可买", ((TextView) page.findViewById(R.id.label_enable)).getText().toString());
        ColumnIndexBusiness orders = marketMakingOrder(page, "500");
        assertEquals("430001", orders.getString("stock_code"));
        assertEquals("1", orders.getString("entrust_bs"));
        assertEquals("500", orders.getString("entrust_amount"));
        assertEquals("0300003", orders.getString("stock_account"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(orders.getString("entrust_no")));
    }

    /**
     * 做市卖出 (1-21-30-33): the page shows the shares that may be sold (300) and the code's book, whose quote comes
     * with the up/down counts of the code's market, and the sell goes out; no crash lock.
     */
    @Test(timeout = 120000)
    public void marketMakingSellShowsTheSellableShares() throws Exception {
        com.wellebex.quote.QuoteStandIns.start(RuntimeEnvironment.getApplication());   // the quote module, which prices the order page
        TradeLoginTest.login("10008", "444444");   // holds 1000 of 430001, less what other cases' sells froze
        TradeRequests.sendDecorated(new ColumnIndexBusiness(103, 403), handler, true);   // the holdings
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness held = new ColumnIndexBusiness(replies.poll().getMessageBody());
        for (int i = 0; i < held.getRowCount(); i++) {
            held.setIndex(i);
            if ("430001".equals(held.getString("stock_code"))) break;
        }
        String sellable = held.getString("enable_amount");
        Activity page = marketMaking("1-21-30-33", TransferMarketSellActivity.class, "0300008", "2.40");
        TextView enable = page.findViewById(R.id.text_enable);
        TradeStandIn.await(() -> sellable.equals(enable.getText().toString()));
        assertEquals(sellable, enable.getText().toString());
        assertEquals("可卖", ((TextView) page.findViewById(R.id.label_enable)).getText().toString());
        TextView sell1 = page.findViewById(R.id.sell1_price_tv);
        TradeStandIn.await(() -> sell1.getText().toString().matches("\\d+\\.\\d+"));   // the book of the quote loaded
        ColumnIndexBusiness orders = marketMakingOrder(page, "100");
        assertEquals("2", orders.getString("entrust_bs"));
        assertEquals("100", orders.getString("entrust_amount"));
        assertEquals("0300008", orders.getString("stock_account"));
        assertFalse("the crash handler wrote its lock", com.wellebex.common.utils.crash.CrashHandler.hasLockFile(RuntimeEnvironment.getApplication()));
    }

    /** 做市买入: a protection price of only "." stepped up with + reads as 0 and becomes 0.01; no crash. */
    @Test(timeout = 120000)
    public void protectionPriceOfADotIsSteppedUp() throws Exception {
        TradeLoginTest.login("10003", "333333");
        Activity page = OtcSubscribeTest.open("1-21-30-32", TransferMarketBuyActivity.class);
        TradeStandIn.await(() -> page.findViewById(R.id.edit_price_protect) != null);
        HsAddSubEditText protect = page.findViewById(R.id.edit_price_protect);
        protect.getEditText().setText(".");
        protect.findViewById(com.wellebex.winner.trade.R.id.text_number_add).performClick();
        assertEquals("0.01", protect.getText());
    }

    /** Opens a market-making page by its id; picks 430001 through the code search, the account and a protection price. */
    private static Activity marketMaking(String id, Class<? extends Activity> type, String holder, String price) throws Exception {
        Activity page = OtcSubscribeTest.open(id, type);
        TradeStandIn.await(() -> page.findViewById(R.id.code_name_layout) != null);
        EditText codeField = ((HsTransferCodeEdit) page.findViewById(R.id.code_name_layout)).getEditText();
        long now = android.os.SystemClock.uptimeMillis();   // a tap on the code field opens the code search
        codeField.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        codeField.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        View search = page.findViewById(R.id.code_full_screen);
        TradeStandIn.await(search::isShown);
        ((EditText) search.findViewById(R.id.code_et)).setText("430001");
        TradeStandIn.await(() -> !search.isShown());   // the code search (217) found the one stock: it is taken
        assertEquals("430001", ((HsTransferCodeEdit) page.findViewById(R.id.code_name_layout)).getCodeText());
        android.widget.Spinner accounts = page.findViewById(R.id.accountRow).findViewById(R.id.spinner_account);   // the user picks the share-transfer account
        for (int i = 0; i < accounts.getAdapter().getCount(); i++)
            if (String.valueOf(accounts.getAdapter().getItem(i)).contains(holder)) accounts.setSelection(i);
        ((HsAddSubEditText) page.findViewById(R.id.edit_price_protect)).getEditText().setText(price);
        return page;
    }

    /** Types the amount, taps the order button and confirms; today's last order. */
    private ColumnIndexBusiness marketMakingOrder(Activity page, String amount) throws Exception {
        ((HsAddSubEditText) page.findViewById(R.id.edit_amount)).getEditText().setText(amount);
        TradeStandIn.laterTap();
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.btn_submit).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != before
                && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("转让样例"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);
        return lastOrder();
    }

    /** The confirm page sends nothing without the agreement number its hint asks for. */
    @Test(timeout = 120000)
    public void confirmBuyWithoutAgreementNumberIsNotSent() throws Exception {
        TradeLoginTest.login("10003", "333333");
        NeeqConfirmBuyActivity page = fromMenu(R.id.cjqrmr_ll, NeeqConfirmBuyActivity.class);
        fill(page, "2.50", "400", "");
        assertNull("a confirm dialog opened", submit(page));
        String toast = page.getString(R.string.hs_st_trade_id_not_null);
        TradeStandIn.await(() -> ShadowToast.showedToast(toast));   // the toast is posted to the main looper
        assertTrue(ShadowToast.showedToast(toast));
    }

    /** Opens 股份转让 (1-21-30) from the trade menu (更多交易) and taps one of its rows. */
    private static <T extends Activity> T fromMenu(int row, Class<T> type) throws Exception {
        NeeqStockMainActivity menu = (NeeqStockMainActivity) TradeMoreTest.function("股份转让");
        menu.findViewById(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the menu row opened nothing", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Types code 430001 (waits for its name from the code lookup, 217), price, amount and agreement number. */
    private static void fill(Activity page, String price, String amount, String agreement) throws Exception {
        TradeAutoCompleteTextView code = ((TransferCodeAndNameEditWidget) page.findViewById(R.id.code_name_widget)).getmCodeAndName();
        code.setText("430001");
        TradeStandIn.await(() -> code.getRightText() != null && code.getRightText().length() > 0);
        assertEquals("转让样例", code.getRightText());
        ((EditText) page.findViewById(R.id.price_et)).setText(price);
        ((EditText) page.findViewById(R.id.number_et)).setText(amount);
        ((EditText) page.findViewById(R.id.agreementno_et)).setText(agreement);
    }

    /** Taps 委托; the 交易确认 dialog it opened, or null. */
    private static Dialog submit(Activity page) {
        TradeStandIn.laterTap();
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.submit_button).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown == before ? null : shown;
    }

    private ColumnIndexBusiness lastOrder() throws Exception {
        TradeRequests.sendDecorated(new ColumnIndexBusiness(103, 401), handler, true);   // today's orders
        TradeStandIn.await(() -> !replies.isEmpty());
        ColumnIndexBusiness orders = new ColumnIndexBusiness(replies.poll().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        return orders;
    }
}
