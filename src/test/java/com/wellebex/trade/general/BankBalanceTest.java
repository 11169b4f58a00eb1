package com.wellebex.trade.general;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellebex.trade.general.bank.BankPostBalanceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The bank balance (1-21-6-4) asked from the trade menu's 银证转账 entries, against the stand-in's bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class BankBalanceTest {
    @After
    public void unlink() throws Exception {
        StandIn.unlink();
    }

    @Test
    public void showsTheBalanceAtTheBank() throws Exception {
        StandIn.login("10001", "111111", 1);
        BankPostBalanceActivity page = StandIn.fromMenu("1-21-6", 1, "银行余额", BankPostBalanceActivity.class);
        Spinner bank = page.findViewById(R.id.bankTypeSpinner);
        StandIn.await(() -> bank.getCount() > 0);   // the client's banks (9601)
        ((EditText) page.findViewById(R.id.bankpwd)).setText("888888");   // the bank asks its password for the balance
        // The dialog already showing is kept so the wait below ends only when a different dialog
        // appears, not on an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.submit_ok_button).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != before);
        List<String> shown = StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The message lists every text found, so a failure shows what the dialog held.
        assertTrue(shown.toString(), shown.contains("银行余额:50000.00"));
    }
}
