package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.AllotQuery;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.otc.new_otc.OTCCodeEditText;
import com.wellebex.otc.new_otc.security.subscribe.SecuritySubscribeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.elig.EligPresenter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.tradepage.WinnerTradeHistroyPage;
import com.wellebex.winner.trade.tradepage.WinnerTradeWithdrawPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

import static org.robolectric.Shadows.shadowOf;

/** OTC subscription through TradeRequests and on the subscribe page, seen in today's OTC orders and cancelled on the
 *  OTC withdraw page and on the delivery statement; a suitability mismatch stops a purchase. */
@RunWith(RobolectricTestRunner.class)
public class OtcSubscribeTest {
    private final ArrayDeque<INetworkEvent> replies = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { replies.add((INetworkEvent) msg.obj); }
    };

    private INetworkEvent reply() throws Exception {
        TradeStandIn.await(() -> !replies.isEmpty());
        assertNotNull("no answer from the stand-in", replies.peek());
        return replies.poll();
    }

    @Test
    public void subscribedProductShowsInTodaysOtcOrders() throws Exception {
        TradeLoginTest.login("10001", "111111");
        TradeRequests.sendOtc("SA0001", "C10", "5000", "", handler, null);
        INetworkEvent placed = reply();
        assertEquals(placed.getErrorInfo(), 10411, placed.getFunctionId());   // the subscribe screens wait for 10411
        String serial = new AllotQuery(placed.getMessageBody()).getSerialNo();

        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);
        ColumnIndexBusiness orders = new ColumnIndexBusiness(reply().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("SA0001", orders.getString("prod_code"));
        assertEquals(serial, orders.getString("entrust_no"));
    }

    /** Opens a page by its id through the app's navigator (page configs) and starts the activity it asks for. */
    static <T extends Activity> T open(String id, Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.startPageWithIntent(app, id, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("page " + id + " opened nothing", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void otcOrderIsCancelledOnTheWithdrawPage() throws Exception {
        TradeLoginTest.login("10001", "111111");
        TradeRequests.sendOtc("SA0001", "C10", "5000", "", handler, null);
        String serial = new AllotQuery(reply().getMessageBody()).getSerialNo();

        WinnerTradeWithdrawPage page = TradeMoreTest.open("柜台理财", "产品撤单", WinnerTradeWithdrawPage.class);
        TradeStandIn.await(() -> page.getAdapter() != null && page.getAdapter().getCount() > 0);
        int last = page.getAdapter().getCount() - 1;
        assertEquals(serial, page.getDataSet(last).getString("entrust_no"));
        page.getAdapter().getView(last, null, null).findViewById(R.id.trade_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).isShown());

        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);
        ColumnIndexBusiness orders = new ColumnIndexBusiness(reply().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals(serial, orders.getString("entrust_no"));
        assertEquals("6", orders.getString("entrust_status"));   // cancelled
    }

    /** 交割单 (1-21-21-1-14): a subscription paid from the fund account is delivered on its day (10941 over the page's week). */
    @Test
    public void subscriptionIsOnTheDeliveryStatement() throws Exception {
        TradeLoginTest.login("10001", "111111");
        TradeRequests.sendOtc("SA0001", "C10", "5000", "", handler, null);
        reply();

        WinnerTradeHistroyPage page = TradeMoreTest.open("柜台理财", "交割单", WinnerTradeHistroyPage.class);
        TradeStandIn.await(() -> TradeQueryPagesTest.screen(page).contains("稳健收益1号"));
        java.util.List<String> shown = TradeQueryPagesTest.screen(page);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("SA0001", "认购", "5000.00")));
    }

    @Test
    public void conservativeClientIsStoppedBeforeAHighRiskPurchase() throws Exception {
        TradeStandIn.serverParam("is_elig_check", "1");   // the server matches suitability (its parameter update, 300)
        TradeLoginTest.login("10002", "222222");   // risk level 1; SP0002 is level 5
        boolean[] went = {false};
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new EligPresenter(page, new ContinueEntruest() {
            @Override public void goEntruest() { went[0] = true; }
            @Override public void cancleElig() { }
        }).start(new MatchResult(false, 0, "SP0002", "C10"));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("保守型客户禁止购买警示书", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertFalse(went[0]);
    }

    /**
     * 产品认购 (1-21-21-1-44): the subscription goes to its confirmation (the shipped edition opens no TA account and
     * matches no suitability on this page) and the confirmed subscription (10411) is made.
     */
    @Test(timeout = 120000)
    public void subscribePageSubscribesAfterItsConfirmation() throws Exception {
        TradeStandIn.serverParam("is_elig_check", "1");   // the server matches suitability (its parameter update, 300)
        TradeLoginTest.login("10001", "111111");
        SecuritySubscribeActivity page = TradeMoreTest.open("柜台理财", "产品认购", SecuritySubscribeActivity.class);
        ((OTCCodeEditText) page.findViewById(R.id.otc_code_input)).getCodeEditor().setText("SA0001");
        TextView name = page.findViewById(R.id.otc_name_text);
        TradeStandIn.await(() -> name.getText().length() > 0);   // the product query (10400) answered
        assertEquals("稳健收益1号", name.getText().toString());
        ((EditText) page.findViewById(R.id.otc_balance_edit)).setText("5000");
        page.findViewById(R.id.otc_submit).performClick();

        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("5000"));   // its rows are laid out
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).contains("5000"));
        com.wellebex.start.Road.tap(confirm.findViewById(R.id.dialog_right_button));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != confirm);   // the result with the serial number

        TradeRequests.sendDecorated(new FundAccountQuery(), handler, true);
        ColumnIndexBusiness orders = new ColumnIndexBusiness(reply().getMessageBody());
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("SA0001", orders.getString("prod_code"));
        assertEquals("5000.00", orders.getString("entrust_balance"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString().contains(orders.getString("entrust_no")));
    }

    /**
     * 收益凭证认购 (1-21-21-1-3, the older subscribe page): the code looks the product up (10400, the answer the page
     * reads) and fills its name and TA; a subscription above the client's risk level is first warned of (the shipped
     * edition's risk match), then confirmed and sent to the counter (10411), which answers for the client's funds.
     */
    @Test(timeout = 120000)
    public void olderSubscribePageFindsTheProduct() throws Exception {
        TradeLoginTest.login("10002", "222222");   // risk level 1, funds 5000.00
        com.wellebex.otc.base.OTCEntrustPage page = TradeMoreTest.open("柜台理财", "收益凭证认购", com.wellebex.otc.base.OTCEntrustPage.class);
        ((EditText) page.findViewById(R.id.trade_code)).setText("SP0002");
        TextView name = page.findViewById(R.id.trade_name);
        TradeStandIn.await(() -> name.getText().length() > 0);
        assertEquals("私募精选1期", name.getText().toString());
        assertEquals("C10", ((TextView) page.findViewById(R.id.prodta_no)).getText().toString());
        ((EditText) page.findViewById(R.id.trade_amount)).setText("1000000");
        TradeStandIn.laterTap();
        com.wellebex.start.Road.tap(page.findViewById(R.id.trade_submit));
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("风险提示")
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).getHeight() > 0);   // laid out, to be tapped
        Dialog warning = ShadowDialog.getLatestDialog();   // 10002 is of risk level 1, SP0002 of 5
        assertTrue(TradeAccountPagesTest.shown(warning).toString(), TradeAccountPagesTest.shown(warning).toString().contains("该产品风险等级高于您的风险承受能力等级"));
        com.wellebex.start.Road.tap(warning.findViewById(R.id.dialog_right_button));   // 确定: the client buys knowing it
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != warning && TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("1000000"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TradeAccountPagesTest.shown(confirm).toString(), TradeAccountPagesTest.shown(confirm).containsAll(java.util.Arrays.asList("SP0002", "私募精选1期")));
        com.wellebex.start.Road.tap(confirm.findViewById(R.id.dialog_right_button));
        TradeStandIn.await(() -> TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("可用资金不足"));
        assertTrue(TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).toString(),   // the counter's answer (10411): 5000.00 left
                TradeAccountPagesTest.shown(ShadowDialog.getLatestDialog()).contains("可用资金不足"));
    }
}
