package com.wellebex.user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;
import com.wellebex.push.PushInitializer;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.user.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A registered user logs in by phone and password against the user centre, then logs out on the user page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordLoginTest {

    @Before
    public void setUp() throws Exception {
        UserCenterServer.start(UserCenterServer.DEFAULT_PORT);
        CommonApplication.init(RuntimeEnvironment.getApplication());
        PushInitializer.init(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UserCenterServer.stop();
    }

    @Test
    public void logsInByPasswordThenLogsOut() throws Exception {
        String clientId = UserCenterServer.addUser("13900000001", "abc123");
        PasswordLoginView view = new PasswordLoginView(Robolectric.buildActivity(Activity.class).setup().get());
        final CountDownLatch forwarded = new CountDownLatch(1);
        view.setLoginCallback(new LoginCallback() {
            public void loginSuccess(String phoneNumber) {
            }

            public void forward() {
                forwarded.countDown();
            }

            public void notSetPassword() {
            }
        });
        ((EditText) view.findViewById(R.id.ET_phone_num)).setText("13900000001");
        ((EditText) view.findViewById(R.id.ET_password)).setText("abc123");
        view.findViewById(R.id.BT_login).performClick();

        assertTrue(forwarded.await(10, TimeUnit.SECONDS));
        assertEquals(clientId, ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));

        UserInfoActivity userPage = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        userPage.findViewById(R.id.BT_exit).performClick();
        assertEquals("", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
    }
}
