package com.wellebex.user.activity.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ViewAnimator;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_person.R;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone login 1-3 on the shipped settings: a new phone gets a code and registers its client certificate (210). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneRegisterTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    /** 1-3: the phone, 获取验证码, a wrong code is refused (its dialog), the code the SMS brings registers (激活成功) and the page closes. */
    @Test
    public void registersWithTheCodeTheSmsBrings() throws Exception {
        Activity page = codeAsked("13900000021");
        String code = UserCenterServer.smsTo("13900000021");
        ((EditText) page.findViewById(R.id.register_verify)).setText(code.equals("000000") ? "111111" : "000000");
        Road.tap(page.getWindow().getDecorView(), "注册");
        TradeStandIn.await(() -> AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("wrong verification code"));
        Road.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "wrong verification code");
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.register_verify)).setText(code);
        Road.tap(page.getWindow().getDecorView(), "注册");
        TradeStandIn.await(() -> ShadowToast.showedToast("激活成功"));
        assertTrue(ShadowToast.showedToast("激活成功"));
        assertTrue("the page closes once registered", page.isFinishing());
    }

    /** 1-3 when the server's parameters add the third-party login (reg_support 7): its two tabs show beside the code tab. */
    @Test
    public void thirdPartyLoginAddsItsTwoTabs() throws Exception {
        Activity main = Road.mainScreen();
        ConfigManager2.getInstance().getPreferences().putString("reg_support", "2:7");
        try {
            ActivityNavigator.startPage(main, "1-3");
            Activity page = Road.next();
            assertEquals(3, ((ViewAnimator) page.findViewById(R.id.register_viewpage)).getChildCount());
        } finally {
            ConfigManager2.getInstance().getPreferences().putString("reg_support", "2");
        }
    }

    /** 1-3 with the page's own keyboard up (a finger's tap on the phone field): back closes the keyboard, the page stays. */
    @Test
    public void backClosesTheKeyboardAndKeepsThePage() throws Exception {
        ActivityNavigator.startPage(Road.mainScreen(), "1-3");
        Activity page = Road.next();
        EditText phone = page.findViewById(R.id.register_phone);
        long t = SystemClock.uptimeMillis();
        float x = phone.getWidth() / 2f, y = phone.getHeight() / 2f;
        phone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        phone.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard != null && keyboard.isShowing());
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keyboard.isShowing());
        assertFalse("back only closes the keyboard", page.isFinishing());
    }

    /** 1-3: a sign pasted into a full phone number is taken back, and the number typed before stays. */
    @Test
    public void aSignPastedIntoAFullPhoneIsTakenBack() throws Exception {
        ActivityNavigator.startPage(Road.mainScreen(), "1-3");
        EditText phone = Road.next().findViewById(R.id.register_phone);
        phone.setText("13800000000");
        phone.getText().insert(5, "-");
        assertEquals("13800000000", phone.getText().toString());
    }

    /** From the main screen, page 1-3 with the phone typed and 获取验证码 tapped; returns once the page tells the code is sent and its notice is closed by 确定. */
    public static Activity codeAsked(String phone) throws Exception {
        ActivityNavigator.startPage(Road.mainScreen(), "1-3");
        Activity page = Road.next();
        ((EditText) page.findViewById(R.id.register_phone)).setText(phone);
        Road.tap(page.getWindow().getDecorView(), "获取验证码");
        TradeStandIn.await(() -> ShadowToast.showedToast("验证码发送成功"));
        assertTrue(ShadowToast.showedToast("验证码发送成功"));
        Road.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return page;
    }
}
