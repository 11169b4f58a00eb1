/*
 * Exercises the fund fixed-investment pages under Robolectric: setting a plan up, picking its
 * dates, refusing a malformed amount, listing plans on two pages, and stopping or changing a plan
 * from its detail page. Pages reached by a click are built from the Intent that click started, so
 * extras pass between pages as they would on a device. Plans of 000022 are made directly by
 * sending a 7432 packet through TradeRequests, and each such case uses its own balance (300, 400,
 * 700), so it can pick out its plan among those other cases leave behind. Outcomes are read either
 * from the rows of the list pages or from a 7431 query answered to a handler local to listed.
 */
package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.fixedinvest.activity.FundFixedInvestActivity;
import com.wellebex.winner.fixedinvest.activity.FundFixedInvestDetailActivity;
import com.wellebex.winner.fixedinvest.activity.FundFixedUnInvestSettingActivity;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.biz.query.view.TitleListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Fixed investment: a plan set up on the 定投设置 page is listed on the fund fixed-investment page; a listed plan is
 *  stopped from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class FixedInvestTest {

    /**
     * Looks up the TitleListView under the page's viewpage view and returns the ListView inside
     * it; it is looked up again on every call rather than kept.
     */
    private static ListView plans(FundFixedInvestActivity page) {
        return ((TitleListView) page.findViewById(R.id.viewpage).findViewById(R.id.trade_titlelist)).getListView();
    }

    @Test(timeout = 120000)
    public void planSetUpOnTheSetupPageIsListed() throws Exception {
        TradeLoginTest.login("10001", "111111");
        FundFixedInvestActivity list = TradeMoreTest.open("基金定投", "基金定投", FundFixedInvestActivity.class);
        list.getWindow().getDecorView().findViewWithTag("head_text").performClick();   // 添加 in the header
        // The header click only records the Intent in Robolectric's application shadow; no page
        // starts until one is built from it below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("添加 opened nothing", started);
        assertEquals(FundFixedUnInvestSettingActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the page through create, start and resume, so its views exist and its code
        // lookup can run once a code is typed.
        FundFixedUnInvestSettingActivity setup = Robolectric.buildActivity(FundFixedUnInvestSettingActivity.class, started).setup().get();

        ((EditText) setup.findViewById(R.id.code_et)).setText("000011");
        TextView start = setup.findViewById(R.id.fund_start_date);
        TradeStandIn.await(() -> start.length() > 0);   // the fund found (7413), then the trading day (100) as the start
        setup.findViewById(R.id.fund_invest_agreement).performClick();   // read the risk note
        ((EditText) setup.findViewById(R.id.pay_date)).setText("8");
        ((EditText) setup.findViewById(R.id.balance)).setText("500");
        setup.findViewById(R.id.end_date_tv).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 is December: the end date becomes 31 December
        // 2099.
        end.updateDate(2099, 11, 31);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TradeStandIn.await(() -> ((TextView) setup.findViewById(R.id.end_date_tv)).length() > 0);
        setup.findViewById(R.id.trade_ok_btn).performClick();
        // The latest dialog must differ from the date picker and hold a dialog_confirm view, which
        // is how the order confirmation is told apart from other dialogs.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != end && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();   // 确认
        com.wellebex.quote.QuoteStandIns.await(setup::isFinishing);   // added: the page closes 2 s after its toast (a wait that runs the clock)

        // A fresh list page is opened so that its query runs after the new plan was added.
        FundFixedInvestActivity page = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);
        TradeStandIn.await(() -> plans(page).getAdapter() != null && plans(page).getAdapter().getCount() > 0);
        boolean listed = false;   // among the plans the other cases of this class set up
        for (int i = 0; i < plans(page).getAdapter().getCount(); i++) {
            List<String> row = TradeQueryPagesTest.texts(plans(page).getAdapter().getView(i, null, plans(page)), false);
            // With |= the flag stays true once any row shows the fund code, the amount and the pay
            // day together; later rows from other cases cannot reset it.
            listed |= row.containsAll(Arrays.asList("000011", "500", "8"));
        }
        assertTrue(listed);
    }

    /** The setup page (添加 on the fund fixed-investment page) with fund 000011 found and its start date filled. */
    private static FundFixedUnInvestSettingActivity setup() throws Exception {
        TradeLoginTest.login("10001", "111111");
        FundFixedInvestActivity list = TradeMoreTest.open("基金定投", "基金定投", FundFixedInvestActivity.class);
        list.getWindow().getDecorView().findViewWithTag("head_text").performClick();
        // The started Intent is taken without the class check the first case makes; the page built
        // from it is assumed to be the setup page.
        FundFixedUnInvestSettingActivity setup = Robolectric.buildActivity(FundFixedUnInvestSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) setup.findViewById(R.id.code_et)).setText("000011");
        // Returns only after the start date is filled, so every caller gets the page after the
        // fund lookup has answered.
        TradeStandIn.await(() -> ((TextView) setup.findViewById(R.id.fund_start_date)).length() > 0);
        return setup;
    }

    @Test(timeout = 120000)
    public void startDatePickedOnTheSetupPageIsTheStartDate() throws Exception {
        FundFixedUnInvestSettingActivity setup = setup();
        TextView start = setup.findViewById(R.id.fund_start_date);
        Thread.sleep(500);   // the page's answers all in (the start date may come twice)
        // idle() runs every task queued on the main looper, so the answers that arrived during the
        // sleep are applied to the views before the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        start.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the picked date comes back on the page as 20990105 in
        // year-month-day digits.
        picker.updateDate(2099, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("20990105", start.getText().toString());
        // Picking the start date leaves the end date empty.
        assertEquals("", ((TextView) setup.findViewById(R.id.end_date_tv)).getText().toString());
        assertTrue(start.isEnabled());   // and may be picked again
    }

    /** An amount typed with a second dot ("1.2.3", kept as "1.2." by the two-decimals limit) is refused with its tip. */
    @Test(timeout = 120000)
    public void amountWithTwoDotsIsRefusedOnTheSetupPage() throws Exception {
        FundFixedUnInvestSettingActivity setup = setup();
        setup.findViewById(R.id.fund_invest_agreement).performClick();   // read the risk note
        ((EditText) setup.findViewById(R.id.pay_date)).setText("8");
        ((EditText) setup.findViewById(R.id.balance)).setText("1.2.3");
        setup.findViewById(R.id.trade_ok_btn).performClick();
        // Passes once the latest toast equals the page's money-error string; if that toast never
        // shows, the case fails on its timeout.
        TradeStandIn.await(() -> setup.getString(R.string.hs_fund_apply_money_err).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** 基金定投's 已定投产品 (1-21-54-1): a query screen of the client's plans (7431). */
    @Test(timeout = 120000)
    public void planIsListedOnThePlansQueryPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        BizDataPacket plan = new BizDataPacket(103, 7432);   // as the setup page sends it (see the first case)
        // Each pair is one field of the plan: fund 000022, 700 each time, paid on day 15, ending
        // 20991231.
        for (String[] col : new String[][] {{"fund_code", "000022"}, {"balance", "700"}, {"en_fund_date", "15"}, {"end_date", "20991231"}})
            plan.insertString(col[0], col[1]);
        // The answer goes to a bare Handler whose default handleMessage does nothing; the wait on
        // the list below is what shows the plan arrived.
        TradeRequests.sendDefault(plan, new android.os.Handler(android.os.Looper.getMainLooper()));

        com.wellebex.winner.trade.biz.query.HsTradeGeneralQueryActivity page = TradeMoreTest.open("基金定投", "已定投产品",
                com.wellebex.winner.trade.biz.query.HsTradeGeneralQueryActivity.class);
        ListView list = ((TitleListView) page.findViewById(com.wellebex.winner.trade.R.id.trade_titlelist)).getListView();
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> rows = new java.util.ArrayList<>();
        // Texts of all rows are pooled into one list, so the fund name, code and amount may each
        // be found on any row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.addAll(TradeQueryPagesTest.texts(list.getAdapter().getView(i, null, list), false));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("稳健债券", "000022", "700")));
    }

    /** The row of the plan of 000022 paying balance, or -1. */
    private static int row(FundFixedInvestActivity page, String balance) {
        // Builds each row's view and checks its texts for both 000022 and the balance; the first
        // matching row index is returned.
        for (int i = 0; i < plans(page).getAdapter().getCount(); i++)
            if (TradeQueryPagesTest.texts(plans(page).getAdapter().getView(i, null, plans(page)), false).containsAll(Arrays.asList("000022", balance))) return i;
        return -1;
    }

    /** A plan of 000022 paying balance on the 15th (as the setup page sends it, see the first case), opened from its row. */
    private static FundFixedInvestDetailActivity detail(String balance) throws Exception {
        TradeLoginTest.login("10001", "111111");
        BizDataPacket plan = new BizDataPacket(103, 7432);
        // Same fields as the plans-query case, with the caller's balance so each caller can find
        // its own plan afterwards.
        for (String[] col : new String[][] {{"fund_code", "000022"}, {"balance", balance}, {"en_fund_date", "15"}, {"end_date", "20991231"}})
            plan.insertString(col[0], col[1]);
        TradeRequests.sendDefault(plan, new android.os.Handler(android.os.Looper.getMainLooper()));

        FundFixedInvestActivity page = OtcSubscribeTest.open("1-21-54-5", FundFixedInvestActivity.class);   // 基金定投
        // Waits on row() rather than on a non-empty list, so the list must already include the
        // plan just sent.
        TradeStandIn.await(() -> plans(page).getAdapter() != null && row(page, balance) >= 0);
        // The click goes to the title_list_items view of a row view built by the adapter; the
        // page's listener on it starts the detail page.
        plans(page).getAdapter().getView(row(page, balance), null, plans(page)).findViewById(com.wellebex.winner.trade.R.id.title_list_items).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundFixedInvestDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail page learns which fund it shows from the fund_code extra.
        assertEquals("000022", started.getStringExtra("fund_code"));
        FundFixedInvestDetailActivity detail = Robolectric.buildActivity(FundFixedInvestDetailActivity.class, started).setup().resume().get();
        // Ready once the detail view lists the fund code row, its label and value separated by a
        // tab.
        TradeStandIn.await(() -> TradeQueryPagesTest.texts(detail.findViewById(R.id.trade_detail_view), false).contains("基金代码:\t000022"));
        return detail;
    }

    /** Whether the client has a plan of 000022 paying balance, as the list page asks for the plans (7431). */
    private static boolean listed(String balance) throws Exception {
        // A queue and handler local to this call; the first answer delivered here is read as the
        // 7431 answer.
        java.util.ArrayDeque<com.wellebex.armo.sdk.interfaces.event.INetworkEvent> replies = new java.util.ArrayDeque<>();
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override public void handleMessage(android.os.Message msg) { replies.add((com.wellebex.armo.sdk.interfaces.event.INetworkEvent) msg.obj); }
        };
        TradeRequests.sendDecorated(new BizDataPacket(103, 7431), handler, true);
        TradeStandIn.await(() -> !replies.isEmpty());
        com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness plans = new com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness(replies.poll().getMessageBody());
        // Requires both code and balance to match, so a plan of 000022 with another amount does
        // not count.
        for (int i = 0; i < plans.getRowCount(); i++) {
            plans.setIndex(i);
            if ("000022".equals(plans.getString("fund_code")) && balance.equals(plans.getString("balance"))) return true;
        }
        return false;
    }

    @Test(timeout = 120000)
    public void listedPlanIsStoppedFromItsDetailPage() throws Exception {
        // No other case uses a balance of 300, so listed("300") below reflects this plan alone.
        FundFixedInvestDetailActivity detail = detail("300");
        detail.findViewById(R.id.cancel_btn).performClick();   // 取消定投
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();   // 取消本基金定投
        com.wellebex.quote.QuoteStandIns.await(detail::isFinishing);   // stopped: the page closes 2 s after its toast
        // After the stop, no plan of 000022 paying 300 is left among the client's plans.
        assertFalse(listed("300"));
    }

    @Test(timeout = 120000)
    public void listedPlanIsChangedFromItsDetailPage() throws Exception {
        FundFixedInvestDetailActivity detail = detail("400");
        detail.findViewById(R.id.modify_btn).performClick();   // 修改: the setup page in its change form
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundFixedUnInvestSettingActivity.class.getName(), started.getComponent().getClassName());
        FundFixedUnInvestSettingActivity change = Robolectric.buildActivity(FundFixedUnInvestSettingActivity.class, started).setup().get();
        // The change form arrives filled from the plan, so the balance already shows 400.
        assertEquals("400", ((EditText) change.findViewById(R.id.balance)).getText().toString());
        TextView start = change.findViewById(R.id.fund_start_date);
        TradeStandIn.await(() -> start.length() > 0);
        change.findViewById(R.id.fund_invest_agreement).performClick();   // read the risk note
        ((EditText) change.findViewById(R.id.balance)).setText("800");
        change.findViewById(R.id.end_date_tv).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        end.updateDate(2099, 11, 31);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TradeStandIn.await(() -> ((TextView) change.findViewById(R.id.end_date_tv)).length() > 0);
        change.findViewById(R.id.trade_ok_btn).performClick();   // 变约定投
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != end && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();   // 确认 (7433)
        com.wellebex.quote.QuoteStandIns.await(change::isFinishing);   // changed: the page closes 2 s after its toast

        // The plan now pays 800 and no plan of 000022 pays 400, so the change replaced the plan
        // rather than adding a second one.
        assertTrue(listed("800"));
        assertFalse(listed("400"));
    }
}
