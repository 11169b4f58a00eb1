package com.wellebex.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;
import com.wellebex.push.PushInitializer;
import com.wellebex.standin.UserCenterServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new phone number registers with the SMS code the user centre sent, and is then logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserRegisterTest {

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
    public void registersByCode() throws Exception {
        UserRegisterActivity page = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ET_phone_num)).setText("13900000002");
        ((EditText) page.findViewById(R.id.ET_verify_num)).setText(UserCenterServer.sendCode("13900000002"));
        ((CheckBox) page.findViewById(R.id.CB_protocol)).setChecked(true);
        page.findViewById(R.id.BT_next).performClick();

        String stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.isEmpty()); i++) {
            Thread.sleep(100);
            stored = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
        }
        String clientId = UserCenterServer.clientIdOf("13900000002");
        assertNotNull(clientId);
        assertEquals(clientId, stored);
    }
}
