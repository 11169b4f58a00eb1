package com.wellebex.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page in the H5 container asks the app for the logged-in user through its "winner" bridge and gets the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinnerHtmlActivityTest {

    @Test
    public void bridgeAnswersUserInfoToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        CommonApplication.init(app);
        ConfigManager2.getInstance().init(app);
        // what a login leaves in the local storage
        ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", "13900000001");
        ConfigManager2.getInstance().getLocalStorage().setAccessToken("token-1");

        Intent intent = new Intent(app, WinnerHtmlActivity.class).putExtra("url", "http://127.0.0.1:18080/member/index.html");
        WinnerHtmlActivity page = Robolectric.buildActivity(WinnerHtmlActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        JsNormFunction bridge = (JsNormFunction) shadowOf(web).getJavascriptInterface("winner");
        bridge.getUserInfo("onUser", new String[] {"mobile", "token"});
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUser('{"));
        assertTrue(answer, answer.contains("\"mobile\":\"13900000001\"") && answer.contains("\"token\":\"token-1\""));
    }
}
