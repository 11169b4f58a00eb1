package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.TextView;

import com.wellebex.winner.etc.FundEtcContractAgreementSignActivity;
import com.wellebex.winner.fund.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The e-signature agreement (电子签名约定书): signed on its page by a client without it; a client who signed sees it signed. */
@RunWith(RobolectricTestRunner.class)
public class EtcContractTest {

    private static FundEtcContractAgreementSignActivity open(String account, String password) throws Exception {
        TradeLoginTest.login(account, password);
        return OtcSubscribeTest.open("1-21-15-8", FundEtcContractAgreementSignActivity.class);
    }

    private static String status(FundEtcContractAgreementSignActivity page) {
        return ((TextView) page.findViewById(R.id.agreement_status)).getText().toString();
    }

    @Test
    public void clientWithoutTheAgreementSignsIt() throws Exception {
        FundEtcContractAgreementSignActivity page = open("10002", "222222");
        assertEquals("未签署", status(page));
        assertFalse(page.findViewById(R.id.agreement_submit).isEnabled());   // not before the box is ticked
        ((CheckBox) page.findViewById(R.id.agreement_check)).performClick();
        page.findViewById(R.id.agreement_submit).performClick();   // 签署 (207)
        TradeStandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message) != null);   // the answer, after the progress
        assertEquals(page.getString(R.string.hs_fund_sign_sus),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString());
        assertEquals("已签署", status(page));
        assertFalse(page.findViewById(R.id.agreement_submit).isEnabled());
    }

    @Test
    public void clientWhoSignedCannotSignAgain() throws Exception {
        FundEtcContractAgreementSignActivity page = open("10001", "111111");   // client_rights "e" at login
        assertEquals("已签署", status(page));
        assertEquals(page.getString(R.string.hs_fund_yueding_signed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_message)).getText().toString());
        ((CheckBox) page.findViewById(R.id.agreement_check)).performClick();
        assertFalse(page.findViewById(R.id.agreement_submit).isEnabled());
    }
}
