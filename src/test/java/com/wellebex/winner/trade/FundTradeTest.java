/*
 * Covers the over-the-counter fund pages under Robolectric: purchase, subscription, redemption,
 * cancelling in session and after hours, the dividend method, opening an account at a fund
 * company, and refusals for risk level, a missing account, malformed amounts and a missing risk
 * assessment. Orders are placed either through a page or directly with
 * TradeRequests.sendRiskLevel, the request the 申购 page sends once its checks pass. Results are
 * checked with queries whose answers the shared handler queues on replies: reply() waits for and
 * removes the oldest answer, and shares() turns a holdings query into the enable_shares of one
 * fund. Account state carries over between cases, so checks compare against a value read first or
 * look for one specific row.
 */
package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.AutoBuyRequest;
import com.wellebex.winner.fund.AbstractFundActivity;
import com.wellebex.winner.fund.FundFenhongActivity;
import com.wellebex.winner.fund.FundMoreAccountActivity;
import com.wellebex.winner.fund.FundPanHouWithdrawActivity;
import com.wellebex.winner.fund.FundRengouActivity;
import com.wellebex.winner.fund.FundShengouActivity;
import com.wellebex.winner.fund.FundWithdrawActivity;
import com.wellebex.winner.fund.FundShuhuiActivity;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.factory.TradeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

/** Funds: a fund bought on the purchase page and one subscribed on the subscription page; a bought fund in the redeem
 *  page's position list and redeemed there; a fund order cancelled on the cancel page and one on the after-hours one; a fund's dividend set to
 *  reinvestment; an account opened at a fund company; a purchase above the client's risk level refused; the buy
 *  page's risk-assessment gate. */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {
    /**
     * Filled in arrival order on the main looper; reply() removes one entry per call, so every
     * request sent to handler must have its answer read before the next query's.
     */
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    /**
     * Waits until an answer is queued, asserts the head is not null, then removes and returns it.
     */
    private INetworkEvent reply() throws Exception {
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        return replies.poll();
    }

    /**
     * The redeem page shows the client's holdings in a TitleListView; this returns the ListView
     * inside it.
     */
    private static ListView list(FundShuhuiActivity page) {
        return ((TitleListView) page.findViewById(com.wellebex.winner.fund.R.id.trade_titlelist)).getListView();
    }

    @Test
    public void boughtFundIsListedAndRedeemedOnTheRedeemPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        // the subscription the 申购 page sends once its checks pass: 1234.50 at NAV 1.2345 = 1000 shares
        TradeRequests.sendRiskLevel("000011", "98", "1234.50", "A", "", null, "3", "0", handler);
        INetworkEvent bought = reply();
        assertEquals(bought.getErrorInfo(), 7402, bought.getFunctionId());
        double held = Double.parseDouble(shares("000011"));   // with what other cases of this class bought

        FundShuhuiActivity page = TradeMoreTest.open("基金", "基金赎回", FundShuhuiActivity.class);
        TradeStandIn.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0);
        int row = 0;
        while (!TradeQueryPagesTest.texts(list(page).getAdapter().getView(row, null, list(page)), false).contains("成长混合")) row++;
        list(page).getAdapter().getView(row, null, list(page)).findViewById(R.id.title_list_items).performClick();   // the row fills the code
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        assertEquals("000011", ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).getText().toString());
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("400");
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定 on the confirmation
        // A dialog with a content message is the redemption's answer; the shares query below runs
        // after it.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);

        assertEquals(held - 400, Double.parseDouble(shares("000011")), 0.001);
    }

    @Test
    public void buyerWithoutARiskAssessmentIsSentToItFirst() throws Exception {
        // the server has the app check the assessment itself (its parameter update, 300: is_elig_check 0); 10003 has
        // no assessment in force (corp_valid_flag 1 in the login answer)
        TradeStandIn.serverParam("is_elig_check", "0");
        // The finally clears is_elig_check even when an assertion fails, so later cases do not run
        // with the check switched on.
        try {
            TradeLoginTest.login("10003", "333333");
            String before = shares("000022");
            FundShengouActivity page = TradeMoreTest.open("基金", "基金申购", FundShengouActivity.class);
            ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText("000022");
            TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
            ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("1000");
            // With is_elig_check at 0 and no assessment in force, 确定 shows the pre-review prompt
            // instead of the order's details.
            page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(page.getString(com.wellebex.winner.fund.R.string.hs_fund_pre_review),
                    ((TextView) shown.findViewById(R.id.dialog_content_message)).getText().toString());

            assertEquals(before, shares("000022"));   // no order went out
        } finally {
            TradeStandIn.serverParam("is_elig_check", "");
        }
    }

    @Test
    public void fundOrderIsCancelledOnTheCancelPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        TradeRequests.sendRiskLevel("000011", "98", "1234.50", "A", "", null, "3", "0", handler);   // as the 申购 page sends it
        // The new order's entrust_no is kept so the check below can show it has left the
        // cancellable list.
        String entrustNo = new TradeBusiness(reply().getMessageBody()).getString("entrust_no");

        FundWithdrawActivity page = TradeMoreTest.open("基金", "基金撤单", FundWithdrawActivity.class);
        ListView list = page.findViewById(android.R.id.list);
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);   // the last order
        assertTrue(TradeQueryPagesTest.texts(row, false).containsAll(java.util.Arrays.asList("成长混合", "1234.50")));
        // The row's cancelBtn opens that order's details rather than cancelling at once.
        row.findViewById(R.id.cancelBtn).performClick();
        Dialog details = ShadowDialog.getLatestDialog();   // the order's details
        details.findViewById(R.id.dialog_right_button).performClick();   // 确认
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != details);   // the cancel's answer

        TradeRequests.queryWithdrawable(handler, true);   // the order can no longer be cancelled
        ColumnIndexBusiness open = new ColumnIndexBusiness(reply().getMessageBody());
        // Every order still cancellable must have another entrust_no; an empty list passes as
        // well.
        for (int i = 0; i < open.getRowCount(); i++) {
            open.setIndex(i);
            assertNotEquals(entrustNo, open.getString("entrust_no"));
        }
    }

    /** 盘后撤单 (1-21-5-9): the stand-in keeps no after-hours book, so its list (7630) holds the fund applications still
     *  waiting; one is cancelled there (7607) and its money is back. */
    @Test
    public void fundOrderIsCancelledOnTheAfterHoursCancelPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        // 1052 at NAV 1.0520 would add 1000 shares; after the cancel the holding must equal this
        // value again.
        double before = Double.parseDouble(shares("000022"));
        TradeRequests.sendRiskLevel("000022", "98", "1052", "A", "", null, "3", "0", handler);   // as the 申购 page sends it
        reply();

        FundPanHouWithdrawActivity page = TradeMoreTest.open("基金", "盘后撤单", FundPanHouWithdrawActivity.class);
        ListView list = page.findViewById(android.R.id.list);
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);   // the last order
        assertTrue(TradeQueryPagesTest.texts(row, false).toString(),
                TradeQueryPagesTest.texts(row, false).containsAll(java.util.Arrays.asList("稳健债券", "1052.00")));
        row.findViewById(R.id.cancelBtn).performClick();   // 撤单
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button) != null);   // the answer
        // A tolerance of 0.001 allows for the parse of the returned share text.
        assertEquals(before, Double.parseDouble(shares("000022")), 0.001);
    }

    @Test
    public void dividendIsSetToReinvestmentOnTheDividendPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        FundFenhongActivity page = TradeMoreTest.open("基金", "分红设置", FundFenhongActivity.class);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText("000011");
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        assertEquals("成长混合", ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().toString());
        // The reinvestment button is clicked while 现金分红 is the checked one, so the dialog shows
        // whether the choice was taken up.
        page.findViewById(com.wellebex.winner.fund.R.id.fenhong_touzi_rb).performClick();   // 红利再投资
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();   // the method chosen, not 现金分红 (checked first)
        TradeStandIn.await(() -> TradeAccountPagesTest.shown(confirm).size() > 3);   // its rows are laid out
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).contains(page.getString(com.wellebex.winner.fund.R.string.zaitouzi)));
        assertFalse(TradeAccountPagesTest.shown(confirm).contains(page.getString(com.wellebex.winner.fund.R.string.xianjin)));
        confirm.findViewById(R.id.dialog_right_button).performClick();   // 确认
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the answer shown

        AutoBuyRequest now = new AutoBuyRequest();   // the fund's dividend method as the page reads it (7416)
        now.setFundCode("000011");
        now.setFundCompany("98");
        TradeRequests.sendDefault(now, handler);
        // After confirming, the auto-buy flag of 000011 at company 98 reads 0, the value the
        // chosen 红利再投资 is expected to set.
        assertEquals("0", new AutoBuyRequest(reply().getMessageBody()).getAutoBuy());
    }

    /** On the 申购 or 认购 page: code, amount, 确定, 确认 on the order's details; the answer. */
    private static String order(String id, Class<? extends AbstractFundActivity> type, String code, String amount) throws Exception {
        // Shared by the purchase, subscription and risk-refusal cases: opens the page by its menu
        // id, types the code and waits for the fund name, then enters the amount and submits.
        AbstractFundActivity page = OtcSubscribeTest.open(id, type);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText(code);
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText(amount);
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.dialog_right_button).performClick();   // 确认
        // Finishes when a new dialog with a content message has replaced the details; its text is
        // returned for the caller to compare with a success prefix or a refusal string.
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != details
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString();
    }

    /**
     * Queries one fund's holding and returns enable_shares of the first row as text, or "0" when
     * there is no row; callers either parse it or compare it as a string.
     */
    private String shares(String code) throws Exception {
        TradeRequests.sendFundQueryByCode(code, handler);
        ColumnIndexBusiness held = new ColumnIndexBusiness(reply().getMessageBody());
        if (held.getRowCount() == 0) return "0";
        held.setIndex(0);
        return held.getString("enable_shares");
    }

    @Test
    public void fundIsBoughtOnThePurchasePage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        double before = Double.parseDouble(shares("000022"));
        String answer = order("1-21-5-2", FundShengouActivity.class, "000022", "1052");   // 基金申购
        // Only the start of the answer is checked against the purchase-commit string; the rest of
        // the message is free.
        assertTrue(answer, answer.startsWith(RuntimeEnvironment.getApplication().getString(com.wellebex.winner.fund.R.string.hs_fund_apply_buy_commit_id)));
        assertEquals(before + 1000, Double.parseDouble(shares("000022")), 0.001);   // 1052 at NAV 1.0520
    }

    @Test
    public void fundIsSubscribedOnTheSubscriptionPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        double before = Double.parseDouble(shares("000011"));
        // 2469 at NAV 1.2345 is exactly 2000 shares, since 1.2345 × 2000 = 2469.
        String answer = order("1-21-5-1", FundRengouActivity.class, "000011", "2469");   // 基金认购
        assertTrue(answer, answer.startsWith(RuntimeEnvironment.getApplication().getString(com.wellebex.winner.fund.R.string.hs_fund_fund_buy_commit_id)));
        assertEquals(before + 2000, Double.parseDouble(shares("000011")), 0.001);   // 2469 at NAV 1.2345
    }

    /** 基金认购 refuses an amount with two decimal points before its confirmation opens. */
    @Test
    public void subscriptionAmountWithTwoPointsIsRefused() throws Exception {
        TradeLoginTest.login("10001", "111111");
        FundRengouActivity page = OtcSubscribeTest.open("1-21-5-1", FundRengouActivity.class);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText("000011");
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("24.6.9");
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        String refused = page.getString(com.wellebex.winner.fund.R.string.hs_fund_subscribe_money_err);
        TradeStandIn.await(() -> refused.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The toast is asserted again after the wait, so a mismatch is reported with both texts.
        assertEquals(refused, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** 基金认购's confirmation names the client's risk level (the server's risk_level_name_relationship; 10001 is 3). */
    @Test
    public void subscriptionConfirmationNamesTheClientsRiskLevel() throws Exception {
        TradeLoginTest.login("10001", "111111");
        FundRengouActivity page = TradeMoreTest.open("基金", "基金认购", FundRengouActivity.class);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText("000011");
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("2469");
        // Road.tap finds and clicks the view showing 确定 under the decor view, by its text rather
        // than by id.
        com.wellebex.start.Road.tap(page.getWindow().getDecorView(), "确定");
        Dialog confirm = ShadowDialog.getLatestDialog();
        TradeStandIn.await(() -> TradeAccountPagesTest.shown(confirm).contains("客户风险等级"));
        java.util.List<String> shown = TradeAccountPagesTest.shown(confirm);
        // The level is the entry right after the 客户风险等级 label; 稳健型 is the name expected for level
        // 3.
        assertEquals(shown.toString(), "稳健型", shown.get(shown.indexOf("客户风险等级") + 1));
    }

    /** 基金查询 (1-21-5-6): a query screen of the client's fund holdings (7411). */
    @Test
    public void boughtFundIsListedOnTheFundQueryPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        TradeRequests.sendRiskLevel("000022", "98", "1052", "A", "", null, "3", "0", handler);   // as the 申购 page sends it
        reply();
        com.wellebex.winner.trade.biz.query.HsTradeGeneralQueryActivity page = TradeMoreTest.open("基金", "基金查询",
                com.wellebex.winner.trade.biz.query.HsTradeGeneralQueryActivity.class);
        ListView list = ((TitleListView) page.findViewById(R.id.trade_titlelist)).getListView();
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.addAll(TradeQueryPagesTest.texts(list.getAdapter().getView(i, null, list), false));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("稳健债券", "000022")));
    }

    /** A fund order needs the client's account at the fund company, as the dividend change does (10005 has none at 98). */
    @Test
    public void purchaseWithoutAnAccountAtTheFundCompanyIsRefused() throws Exception {
        TradeLoginTest.login("10005", "555555");
        FundShengouActivity page = OtcSubscribeTest.open("1-21-5-2", FundShengouActivity.class);   // 基金申购
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.fund_code)).setText("000022");
        TradeStandIn.await(() -> ((TextView) page.findViewById(com.wellebex.winner.fund.R.id.fund_name)).getText().length() > 0);
        ((EditText) page.findViewById(com.wellebex.winner.fund.R.id.balance)).setText("1052");
        page.findViewById(com.wellebex.winner.fund.R.id.fund_ok_button).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.dialog_right_button).performClick();   // 确认
        // The refusal comes as a toast rather than a dialog, so the wait is on the latest toast's
        // text.
        TradeStandIn.await(() -> "未开立该基金公司账户".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));   // the counter's answer
        assertEquals("未开立该基金公司账户", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Nothing was bought: there is no row for 000022, so shares() gives "0".
        assertEquals("0", shares("000022"));
    }

    @Test
    public void purchaseAboveTheClientsRiskLevelIsRefused() throws Exception {
        TradeLoginTest.login("10002", "222222");   // 保守型 (1); 000011 is 稳健型 (3)
        assertEquals(RuntimeEnvironment.getApplication().getString(com.wellebex.winner.fund.R.string.fund_risk_is_overload),
                order("1-21-5-2", FundShengouActivity.class, "000011", "1000"));
        // The refused order left no holding of 000011.
        assertEquals("0", shares("000011"));
    }

    @Test
    public void accountIsOpenedAtAFundCompany() throws Exception {
        TradeLoginTest.login("10002", "222222");   // no fund-company account yet
        FundMoreAccountActivity page = TradeMoreTest.open("基金", "基金公司开户", FundMoreAccountActivity.class);
        ListView list = page.findViewById(android.R.id.list);
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!TradeQueryPagesTest.texts(list.getAdapter().getView(row, null, list), false).contains("示例基金管理公司")) row++;
        list.getAdapter().getView(row, null, list).findViewById(R.id.cancelBtn).performClick();   // 开户
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定 (7418)

        AccountInfoRequest opened = new AccountInfoRequest();   // the client's account there, as the buy pages ask (7414)
        opened.setFundCompany("98");
        TradeRequests.sendDefault(opened, handler);
        // Both this wait and reply() wait for a non-empty queue; reply() then removes the answer.
        TradeStandIn.await(() -> !replies.isEmpty());
        AccountInfoRequest answer = new AccountInfoRequest(reply().getMessageBody());
        // Exactly one account row, at company 98, shows the opening took effect.
        assertEquals(1, answer.getRowCount());
        assertEquals("98", answer.getString("fund_company"));
    }
}
