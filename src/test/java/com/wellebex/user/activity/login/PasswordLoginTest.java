package com.wellebex.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_person.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;
import com.wellebex.user.activity.SettingSystemActivity;
import com.wellebex.user.activity.UserForgetActivity;
import com.wellebex.user.activity.UserInfoActivity;
import com.wellebex.user.activity.UserRegisterActivity;
import com.wellebex.winner.trade.TradeStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Behind the licence check: a registered user opens the login page as the app does, logs in by phone and password
 * against the user centre, and the user tab shows him logged in; he logs out on his account page, reached from the
 * settings of the user tab, and the tab shows him logged out again. The same page logs in by SMS code; a wrong
 * password is refused. A new phone registers from the login page's 注册, and a user resets his password from 忘记密码.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordLoginTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @AfterClass
    public static void plainServer() throws Exception {
        AppStart.serverParam("user_active_mode", "");   // the other classes' cases start without it
    }

    /**
     * Each case starts logged out, as after a fresh install (the app's state lives in statics across cases), and the
     * app starts by its launcher: the splash's parameter update (function 300) loads the server's user_active_mode 1.
     */
    @Before
    public void loggedOut() throws Exception {
        ConfigManager2.getInstance().getLocalStorage().putString("client_id", "");
        AppStart.serverParam("user_active_mode", "1");
        Road.mainScreen();
    }

    @Test
    public void logsInByPasswordThenLogsOut() throws Exception {
        AppStart.behindLicenceCheck();
        String clientId = UserCenterServer.addUser("13900000001", "abc123");
        ActivityController<HsMainActivity> mainPage = Robolectric.buildActivity(HsMainActivity.class).setup();
        HsMainActivity main = mainPage.get();
        RadioGroup tabs = main.findViewById(com.wellebex.main.R.id.main_down_layout);
        tabs.findViewWithTag("1-55").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View userTab = ViewRouter.getInstance().getCurrentView().getView();
        assertEquals(View.GONE, userTab.findViewById(R.id.last_login_time_tv).getVisibility());

        mainPage.pause();
        UserLoginActivity login = loginPage(main);
        PasswordLoginView byPassword = byPassword(login, "13900000001", "abc123");
        byPassword.findViewById(R.id.BT_login).performClick();
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            idle();
        }
        assertTrue("the login page closes once logged in", login.isFinishing());
        assertEquals(clientId, ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));

        mainPage.resume();
        idle();
        assertEquals(View.VISIBLE, userTab.findViewById(R.id.last_login_time_tv).getVisibility());

        userTab.findViewById(R.id.set_button).performClick();
        mainPage.pause();
        SettingSystemActivity settings = open(main, SettingSystemActivity.class);
        settings.findViewById(R.id.SIV_account_manager).performClick();
        UserInfoActivity account = open(settings, UserInfoActivity.class);
        account.findViewById(R.id.BT_exit).performClick();
        assertTrue(account.isFinishing());
        assertEquals("", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));

        mainPage.resume();
        idle();
        assertEquals(View.GONE, userTab.findViewById(R.id.last_login_time_tv).getVisibility());
    }

    @Test
    public void logsInBySmsCode() throws Exception {
        AppStart.behindLicenceCheck();
        String clientId = UserCenterServer.addUser("13900000003", "abc123");
        UserLoginActivity login = loginPage(Robolectric.buildActivity(HsMainActivity.class).setup().get());
        // the code page comes first; the user centre's SMS gateway sends the code
        VerifyLoginView byCode = find(login.getWindow().getDecorView(), VerifyLoginView.class);
        ((EditText) byCode.findViewById(R.id.ET_phone_num)).setText("13900000003");
        ((EditText) byCode.findViewById(R.id.ET_verify_num)).setText(UserCenterServer.sendCode("13900000003"));
        byCode.findViewById(R.id.BT_login).performClick();
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            idle();
        }
        assertTrue("the login page closes once logged in", login.isFinishing());
        assertEquals(clientId, ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AppStart.behindLicenceCheck();
        UserCenterServer.addUser("13900000004", "abc123");
        UserLoginActivity login = loginPage(Robolectric.buildActivity(HsMainActivity.class).setup().get());
        byPassword(login, "13900000004", "abc999").findViewById(R.id.BT_login).performClick();
        String refused = "wrong phone number, password or verification code";
        for (int i = 0; i < 600 && !ShadowToast.showedToast(refused); i++) {
            idle();
        }
        assertTrue(ShadowToast.showedToast(refused));
        assertFalse(login.isFinishing());
        assertEquals("", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
    }

    /**
     * The login page's 注册 opens the register page: the user types the phone, asks for the code, types what the SMS
     * says, agrees and goes on; the user centre registers the phone and he is logged in.
     */
    @Test
    public void registersFromTheLoginPage() throws Exception {
        AppStart.behindLicenceCheck();
        UserLoginActivity login = loginPage(Robolectric.buildActivity(HsMainActivity.class).setup().get());
        Road.tap(login.getWindow().getDecorView(), "注册");
        UserRegisterActivity register = open(login, UserRegisterActivity.class);
        View form = register.getWindow().getDecorView();
        field(form, "请输入手机号").setText("13900000005");
        Road.tap(form, "获取验证码");
        TradeStandIn.await(() -> UserCenterServer.smsTo("13900000005") != null);
        field(form, "请输入验证码").setText(UserCenterServer.smsTo("13900000005"));
        CheckBox agree = (CheckBox) Road.shown(form, "我已阅读并同意");
        agree.performClick();
        assertTrue(agree.isChecked());
        Road.tap(form, "下一步");
        TradeStandIn.await(register::isFinishing);
        assertTrue("the register page closes once registered", register.isFinishing());
        assertNotNull(UserCenterServer.clientIdOf("13900000005"));
        assertEquals(UserCenterServer.clientIdOf("13900000005"), ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
    }

    /**
     * The password tab's 忘记密码: the user types his phone, the code the SMS brings and a new password twice; the
     * user centre keeps it, and the login page logs him in with it.
     */
    @Test
    public void resetsThePasswordThenLogsInWithIt() throws Exception {
        AppStart.behindLicenceCheck();
        String clientId = UserCenterServer.addUser("13900000006", "abc123");
        UserLoginActivity login = loginPage(Robolectric.buildActivity(HsMainActivity.class).setup().get());
        login.findViewById(R.id.TV_login_type).performClick();
        idle();
        Road.tap(login.getWindow().getDecorView(), "忘记密码");
        UserForgetActivity reset = open(login, UserForgetActivity.class);
        View form = reset.getWindow().getDecorView();
        field(form, "请输入手机号").setText("13900000006");
        for (int i = 0; i < 10; i++) {
            idle();   // the user centre tells the page the phone is registered (710002)
        }
        Road.tap(form, "获取验证码");
        TradeStandIn.await(() -> UserCenterServer.smsTo("13900000006") != null);
        field(form, "请输入验证码").setText(UserCenterServer.smsTo("13900000006"));
        field(form, "请输入新密码").setText("xyz789");
        field(form, "请输入确认密码").setText("xyz789");
        Road.tap(form, "完成");
        TradeStandIn.await(reset::isFinishing);
        assertTrue("the reset page closes once the password is set", reset.isFinishing());

        byPassword(login, "13900000006", "xyz789").findViewById(R.id.BT_login).performClick();
        TradeStandIn.await(login::isFinishing);
        assertTrue("the new password logs in", login.isFinishing());
        assertEquals(clientId, ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
    }

    /** The field shown with a size whose hint tells what to type. */
    private static EditText field(View v, String hint) {
        if (v instanceof EditText && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && hint.contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        if (v == v.getRootView()) {
            fail("no field shows the hint " + hint);
        }
        return null;
    }

    /** The login page as the app opens it: the server's user_active_mode 1 makes page 1-3 the page with the password tab. */
    private static UserLoginActivity loginPage(Activity from) throws Exception {
        ActivityNavigator.startPage(from, "1-3");
        return open(from, UserLoginActivity.class);
    }

    /** Switches the login page to its password tab and types the phone and password there. */
    private static PasswordLoginView byPassword(UserLoginActivity login, String phone, String password) {
        login.findViewById(R.id.TV_login_type).performClick();
        PasswordLoginView page = find(login.getWindow().getDecorView(), PasswordLoginView.class);
        ((EditText) page.findViewById(R.id.ET_phone_num)).setText(phone);
        ((EditText) page.findViewById(R.id.ET_password)).setText(password);
        return page;
    }

    /** Waits for the activity the page starts and opens it with the intent. */
    private static <T extends Activity> T open(Activity from, Class<T> page) throws Exception {
        for (int i = 0; i < 600; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                assertEquals(page.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(page, next).setup().get();
            }
            idle();
        }
        fail(page.getSimpleName() + " is not opened");
        return null;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
