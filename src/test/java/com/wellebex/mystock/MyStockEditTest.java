/*
 * Adds 600000 (sh) to my stocks through MyStockEventHandler's hs_mystock_add event and checks it
 * with hs_mystock_exist. Then opens EditMyStockActivity, selects all rows, deletes them and
 * confirms the dialog, and checks that the stock is gone. Each membership check re-initialises
 * ConfigManager2 first, so both checks depend on the change having been stored.
 */
package com.wellebex.mystock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.activity.EditMyStockActivity;
import com.wellebex.mystock.event.MyStockEventHandler;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.winner.skin_module.SkinManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A stock added to my stocks and deleted again on the edit page; each change is still there after the config is reloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyStockEditTest {
    /**
     * One handler serves the whole test; adds and existence checks all go through its call method,
     * keyed by event name.
     */
    private final MyStockEventHandler events = new MyStockEventHandler();

    private boolean isMyStock(CodeInfo code) throws Exception {
        ConfigManager2.getInstance().init(RuntimeEnvironment.getApplication()); // a fresh read of what was saved
        // The handler takes its arguments as a map; the stock goes under the key codeinfo, the
        // same key hs_mystock_add uses below.
        Map<String, Object> args = Collections.<String, Object>singletonMap("codeinfo", code);
        return events.call("hs_mystock_exist", args).getBoolean("boolean");
    }

    @Test
    public void addThenDeleteOnEditPagePersists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager2.getInstance().init(app);
        SkinManager.getInstance().init(app);
        // The list is read by a path relative to the working directory, so the test must run from
        // the module's directory.
        QuoteManager.init(app, new Gson().<List<QuoteWorkerModel>>fromJson(new FileReader("src/main/res/raw/quote_worker.json"),
                new TypeToken<List<QuoteWorkerModel>>() {}.getType())); // the edit page asks the quote api for names
        CodeInfo code = new CodeInfo("600000", "sh");
        JSONObject added = events.call("hs_mystock_add", Collections.<String, Object>singletonMap("codeinfo", code));
        assertTrue(added.getBoolean("boolean"));
        assertTrue(isMyStock(code));

        EditMyStockActivity page = Robolectric.buildActivity(EditMyStockActivity.class).setup().get();
        // Lets the page's loading settle: forty rounds of a 50 ms sleep followed by draining the
        // main looper, about 2 s in all, so that work posted back to the main thread is applied
        // before the clicks.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Selecting every row means the stock added above is among those deleted, whatever else
        // the list holds.
        page.findViewById(R.id.all_stock_check_box).performClick();
        page.findViewById(R.id.delete_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // Runs the work the confirm click posted to the main looper before storage is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isMyStock(code));
    }
}
