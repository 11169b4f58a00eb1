package com.wellebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.TradeStandIn;
import com.wellebex.winner.splash.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Checks of the splash that stay in force behind the licence check: the forced update and the client certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashChecksTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void olderClientThanForcedVersionStopsAtUpdateDialog() throws Exception {
        AppStart.behindLicenceCheck();
        ConfigManager2.getInstance().getLocalStorage().putString("user_cert", "");   // no registered phone
        // the server asks for version 9 at least in its parameter update (function 300)
        AppStart.trade.param("c_update_force_ver", "9.0.0.0");
        AppStart.trade.param("c_update_str", "version 9 is required");
        Activity shown;
        try {
            shown = new AppStart().run(AppStart.launcher(), 8000);
        } finally {
            AppStart.trade.param("c_update_force_ver", "");   // no forced update for the other cases
        }
        assertTrue(shown instanceof SplashActivity);
        assertFalse(shown.isFinishing());
        assertTrue(shows(ShadowDialog.getLatestDialog(), "version 9 is required"));
    }

    @Test
    public void refusedClientCertificateAsksToRegisterAgain() throws Exception {
        AppStart.behindLicenceCheck();
        // a phone registered on an earlier run; the stand-in knows no certificate (function 210)
        ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", "13800000001");
        ConfigManager2.getInstance().getLocalStorage().putString("user_cert", "cert-of-an-earlier-run");
        Activity shown = new AppStart().run(AppStart.launcher(), 8000);
        assertTrue(shown instanceof SplashActivity);
        assertTrue(shows(ShadowDialog.getLatestDialog(),
                shown.getString(com.wellebex.winner.splash.R.string.hs_sp_cert_fail_regist_agian)));
        assertEquals("false", ConfigManager2.getInstance().getLocalStorage().getString("is_registed"));
    }

    /** A phone registered on 1-3 keeps its certificate, which the next start's check (210 action 3) accepts: no dialog. */
    @Test
    public void keptCertificatePassesOnRestart() throws Exception {
        android.widget.EditText code = com.wellebex.user.activity.login.register.PhoneRegisterTest.codeAsked("13900000022")
                .findViewById(com.wellebex.hs_person.R.id.register_verify);
        code.setText(com.wellebex.standin.UserCenterServer.smsTo("13900000022"));
        Road.tap(code.getRootView(), "注册");
        TradeStandIn.await(() -> "true".equals(ConfigManager2.getInstance().getLocalStorage().getString("is_registed")));
        Activity shown = new AppStart().run(AppStart.launcher(), 8000);
        assertTrue(shown instanceof SplashActivity);   // it goes no further on the host: the quote init (step two) fails here
        assertFalse(shows(ShadowDialog.getLatestDialog(),
                shown.getString(com.wellebex.winner.splash.R.string.hs_sp_cert_fail_regist_agian)));
        assertEquals("true", ConfigManager2.getInstance().getLocalStorage().getString("is_registed"));
    }

    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && AppStart.texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
