package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.winner.etc.FundEtcContractAgreementSignActivity;
import com.wellebex.winner.etc.FundEtcContractSignActivity;
import com.wellebex.winner.etc.FundEtcContractUnSignActivity;
import com.wellebex.winner.fund.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-signature agreement (电子签名约定书): signed on its page by a client without it; a client who signed sees it signed.
 *  A product's e-contract ended on 电子合同解约 and offered again on 电子合同签署. */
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

    /** 电子合同签署 (1-21-15-1) offers the products asking for an e-contract (653) but those the client signed (7439);
     *  电子合同解约 (1-21-15-6) lists the signed ones and ends one (7437), which the sign page then offers again. */
    @Test
    public void signedContractIsEndedAndOfferedAgain() throws Exception {
        TradeLoginTest.login("10001", "111111");   // SC0003's contract signed
        assertEquals(java.util.Arrays.asList("SC0004"), products(TradeMoreTest.open("电子合同", "电子合同签署", FundEtcContractSignActivity.class)));
        FundEtcContractUnSignActivity unsign = TradeMoreTest.open("电子合同", "电子合同解约", FundEtcContractUnSignActivity.class);
        assertEquals(java.util.Arrays.asList("SC0003"), products(unsign));
        ListView list = unsign.findViewById(android.R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn).performClick();   // 解约
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();   // 确定
        TradeStandIn.await(() -> unsign.getString(R.string.hs_fund_break_enagement_sus).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("SC0003", "SC0004"), products(TradeMoreTest.open("电子合同", "电子合同签署", FundEtcContractSignActivity.class)));
    }

    /** The product codes a contract list page shows, once its answers are in. */
    private static java.util.List<String> products(android.app.Activity page) throws Exception {
        ListView list = page.findViewById(android.R.id.list);
        TradeStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Thread.sleep(500);   // both answers of the sign page (653, 7439) shown
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            for (String t : TradeQueryPagesTest.texts(list.getAdapter().getView(i, null, list), false)) if (t.startsWith("SC")) codes.add(t);
        return codes;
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
