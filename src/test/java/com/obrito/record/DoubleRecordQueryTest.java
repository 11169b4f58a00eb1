/*
 * Calls DoubleRecordManager.openDoubleRecord twice against a local record server given TA1. For
 * product TA2, the listener must be called with 200, and the server must have received the
 * fund_account and platform form fields. For TA1, no result is awaited; ThirdActivity must be
 * started instead, carrying the same request.
 */
package com.obrito.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obrito.record.bean.DoubleRecordReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The double recording query: a product that needs none passes with 200, one that needs it opens the recorder. */
@RunWith(RobolectricTestRunner.class)
public class DoubleRecordQueryTest {
    /**
     * Written by the listener. 0 means no result yet, so the first wait loop ends on any non-zero
     * value.
     */
    private final int[] result = {0};

    private void open(Activity activity, PdrStandInServer server, String prodNo) {
        DoubleRecordReq req = new DoubleRecordReq();
        req.setUsername("10001");
        req.setProdCode("SX0001");
        req.setProdNo(prodNo);
        req.setApiBase(server.url());
        DoubleRecordManager.getInstance().openDoubleRecord(activity, req, new DoubleRecordManager.ResultDoubleRecordListener() {
            @Override
            public void onResult(int r) {
                result[0] = r;
            }
        });
    }

    @Test
    public void queryDecidesWhetherToRecord() throws Exception {
        PdrStandInServer server = new PdrStandInServer("TA1");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DoubleRecordManager.getInstance().init(activity);
            open(activity, server, "TA2");
            // Idles the main looper every 20 ms, for up to about 60 seconds, until the listener
            // has answered.
            for (int i = 0; i < 3000 && result[0] == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(200, result[0]);
            assertEquals("10001", server.lastForm().get("fund_account"));
            assertEquals("android", server.lastForm().get("platform"));

            open(activity, server, "TA1");
            Intent started = null;
            // The started intent is read again each round, because it appears only after the
            // query's answer is handled on the main looper.
            for (int i = 0; i < 3000 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(started);
            assertEquals(ThirdActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("TA1", ((DoubleRecordReq) started.getSerializableExtra(ThirdActivity.DOUBLE_RECODE_PARAM)).getProdNo());
        } finally {
            server.stop();
        }
    }
}
