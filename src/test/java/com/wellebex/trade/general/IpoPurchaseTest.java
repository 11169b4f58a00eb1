package com.wellebex.trade.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.ipo_v2.my_purchase.IPOMyPurchaseActivity;
import com.wellebex.trade.general.ipo_v2.purchase.stock.PurchaseStockActivity;
import com.wellebex.trade.general.ipo_v2.widget.IPOItemView;
import com.wellebex.trade.general.ipo_v2.widget.IPOPurchasedItem;
import com.wellebex.trade.general.ipo_v2.widget.PurchaseItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** New-stock subscription on the app's subscription page (1-21-4-32) against the stand-in's quotas. */
@RunWith(RobolectricTestRunner.class)
public class IpoPurchaseTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    /** The row of the page showing the given code (a purchase row, or a subscribed one), else null. */
    static IPOItemView row(View v, String code) {
        if (v.getTag() instanceof IPOItemView && code.equals(((IPOItemView) v.getTag()).getBean().getStockCode()))
            return (IPOItemView) v.getTag();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                IPOItemView r = row(((ViewGroup) v).getChildAt(i), code);
                if (r != null) return r;
            }
        return null;
    }

    static PurchaseItemView purchaseRow(Activity page, String code) throws Exception {
        View root = page.getWindow().getDecorView();
        StandIn.await(() -> row(root, code) instanceof PurchaseItemView   // filled once the enable amount (301) is in
                && ((PurchaseItemView) row(root, code)).getAmountInput().getText().matches("[1-9][0-9]*"));
        return (PurchaseItemView) row(root, code);
    }

    /** Presses 全部申购 on the list holding the row. */
    static void purchaseAll(PurchaseItemView row) {
        View list = row.getView();
        while (list.findViewById(R.id.button_ipo_purchase_all) == null) list = (View) list.getParent();
        list.findViewById(R.id.button_ipo_purchase_all).performClick();
    }

    @Test
    public void subscribesANewStockWithinTheQuota() throws Exception {
        StandIn.login("10001", "111111", 1);
        PurchaseStockActivity page = StandIn.open("1-21-4-32", PurchaseStockActivity.class);
        PurchaseItemView sh = purchaseRow(page, "732101");
        assertEquals("8000", sh.getAmountInput().getText());   // the issue allows 10000, the quota 8000
        sh.getAmountInput().setText("5000");
        purchaseRow(page, "001201").getView().findViewById(R.id.image_ipo_select).performClick();   // leaves the Shenzhen issue out
        purchaseAll(sh);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 申购确认: 确认

        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        String message = ((TextView) result.findViewById(R.id.dialog_content_message)).getText().toString();
        assertEquals(message, -1, message.indexOf("失败"));
        result.findViewById(R.id.dialog_confirm_button).performClick();   // 确定 reloads the page
        View root = page.getWindow().getDecorView();
        StandIn.await(() -> row(root, "732101") instanceof IPOPurchasedItem);
        assertEquals(IPOPurchasedItem.class, row(root, "732101").getClass());

        ColumnIndexBusiness orders = StandIn.todaysOrders();
        orders.setIndex(orders.getRowCount() - 1);
        assertEquals("732101", orders.getString("stock_code"));
        assertEquals("5000", orders.getString("entrust_amount"));
    }

    /** 新股申购 on the trade home, 我的申购 (1-21-52-2): the client's lots won (355), what they cost and what the available funds lack. */
    @Test
    public void myPurchasesShowTheLotWonAndTheFundsItLacks() throws Exception {
        StandIn.login("10002", "222222", 1);   // 5000.00 available; a lot of 1000 沪新股一 won at 12.50
        com.wellebex.start.Road.tap(com.wellebex.winner.trade.TradeStandIn.main().getWindow().getDecorView(), "新股申购");
        Activity home = com.wellebex.start.Road.next();
        com.wellebex.start.Road.tap(home.getWindow().getDecorView(), "我的申购");
        Activity page = com.wellebex.start.Road.next();
        assertEquals(IPOMyPurchaseActivity.class, page.getClass());
        View root = page.getWindow().getDecorView();
        StandIn.await(() -> StandIn.find(root, "沪新股一") != null   // the page's three answers: the lots won (355),
                && text(root, R.id.text_ipo_enable_balance).length() > 0   // the available funds
                && text(root, R.id.text_ipo_give_up_num).length() > 0);   // and the payments given up (28032)
        assertEquals("号外号外！您有1条中签记录", text(root, R.id.text_ipo_lucky_num));
        assertEquals("12500", text(root, R.id.tv_ipo_balance));
        assertEquals("12,500.00", text(root, R.id.text_ipo_lucky_balance));   // 中签应缴金额
        assertEquals("5,000.00", text(root, R.id.text_ipo_enable_balance));   // 可用资金
        assertEquals("7,500.00", text(root, R.id.text_ipo_require_balance));   // 尚需准备金额
        assertEquals("5,000.00", text(root, R.id.text_ipo_freeze_balance));
        assertEquals("近一年中签放弃足额缴款次数0次", text(root, R.id.text_ipo_give_up_num));   // none given up (28032)
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountsQuotas() throws Exception {
        StandIn.login("10001", "111111", 1);
        PurchaseStockActivity page = StandIn.open("1-21-4-32", PurchaseStockActivity.class);
        TextView hu = page.findViewById(R.id.text_hu);
        StandIn.await(() -> hu.getText().toString().endsWith("股"));   // the account quotas (28525)
        assertEquals("8000股", hu.getText().toString());
        assertEquals("4500股", ((TextView) page.findViewById(R.id.text_shen)).getText().toString());
        assertEquals("3000股", ((TextView) page.findViewById(R.id.text_kcb)).getText().toString());   // the STAR quota
        // the page goes on loading (list, today's orders, then the enable amounts, which read the session): let it
        // end before the next case logs out
        purchaseRow(page, "732101");
    }

    @Test
    public void aSelectedRowWithoutAmountStopsTheSubscription() throws Exception {
        StandIn.login("10001", "111111", 1);
        PurchaseStockActivity page = StandIn.open("1-21-4-32", PurchaseStockActivity.class);
        PurchaseItemView sz = purchaseRow(page, "001201");
        sz.getAmountInput().setText("0");
        purchaseAll(sz);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals("请输入申购数量", ((TextView) alert.findViewById(R.id.dialog_content_message)).getText().toString());
        ColumnIndexBusiness orders = StandIn.todaysOrders();
        for (int i = 0; i < orders.getRowCount(); i++) {
            orders.setIndex(i);
            assertFalse("nothing is subscribed", "001201".equals(orders.getString("stock_code")));
        }
    }
}
