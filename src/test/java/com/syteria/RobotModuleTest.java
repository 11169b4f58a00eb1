package com.syteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteria.activity.AskStockRobotAct;
import com.syteria.activity.FollowsDetailsAct;
import com.syteria.activity.FundamentalsAct;
import com.syteria.bean.FundamentalsInfo;
import com.syteria.bean.RobotChatMessage;
import com.syteria.factory.ApiFactory;
import com.syteria.server.RobotServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** The stock robot module against its stand-in server: a chat answer, fundamentals, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotModuleTest {
    private RobotServer server;

    @Before
    public void setUp() throws Exception {
        server = new RobotServer(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ApiFactory.init(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ApiFactory.KEY_SERVER_URL, server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> page, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String chatText(ListView list) {
        StringBuilder text = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RobotChatMessage) text.append(((RobotChatMessage) adapter.getItem(i)).getContent()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void robotAnswersAQuestionAboutACode() throws Exception {
        AskStockRobotAct act = open(AskStockRobotAct.class);
        EditText question = act.findViewById(R.id.et_robot_question);
        question.setText("600519现在怎么样");
        question.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView chat = act.findViewById(R.id.lv_robot_chat);
        waitFor(() -> chatText(chat).contains("贵州茅台(600519) 最新价"));
        assertTrue(chatText(chat).contains("600519现在怎么样"));
    }

    @Test
    public void fundamentalsOfACode() throws Exception {
        FundamentalsAct act = open(FundamentalsAct.class, "code", "000001", "title", "平安银行");
        ListView steps = act.findViewById(R.id.lv_fundamentals);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 4);
        FundamentalsInfo first = (FundamentalsInfo) steps.getAdapter().getItem(0);
        assertEquals("估值", first.getTitle());
        assertTrue(first.getData().startsWith("平安银行最新价"));
    }

    @Test
    public void followAndUnfollowACommentator() throws Exception {
        FollowsDetailsAct act = open(FollowsDetailsAct.class, "user_id", "u103", "user_name", "波段小李", "is_follow", "0");
        TextView button = act.findViewById(R.id.iv_title_right);
        button.performClick();
        waitFor(() -> "取消".contentEquals(button.getText()));
        assertTrue(server.follows("u103"));
        button.performClick();
        waitFor(() -> "关注".contentEquals(button.getText()));
        assertFalse(server.follows("u103"));
    }
}
