/*
 * Performs one-time startup of the quote module. It loads page and view config from raw resources,
 * registers each extra page as a route, and builds the quote workers from a raw JSON worker list.
 * It then creates the bottom menu manager and hooks the login listener and stock event handler
 * into the event bus. The stored Application is what getApplication returns, and it is null until
 * init has run.
 */
package com.wellebex.quote.application;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.model.RouteInfo;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.event.MyStockEventHandler;
import com.wellebex.mystock.event.MyStockLoginListener;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.quote.view.BottomMenuManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class QuoteApplication implements ApplicationInterface {
    private static Application application;
    private static AtomicInteger initCount = new AtomicInteger();

    public static void init(Application app) {
        // Once an init call has incremented the count to 1, any later call finds it non-zero and
        // skips the whole setup.
        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            application = app;
            PageConfigLoader.getInstance(app).loadPages(R.raw.quote_page_config);
            PageConfigLoader.getInstance(app).loadExtraPages(R.raw.quote_view_config);

            // The loop reads the extra pages, so loadExtraPages above must run first; each entry
            // maps a name and path to a target class.
            for (RouteInfo routeInfo : PageConfigLoader.getInstance(app).getExtraPages()) {
                regist(routeInfo.getName(), routeInfo.getPath(), routeInfo.getTarget());
            }

            // The anonymous ArrayList subclass is passed because its generic superclass records
            // QuoteWorkerModel as the element type.
            QuoteManager.init(app, WinnerConfig.readRawJson(app, R
                    .raw.quote_worker, new ArrayList<QuoteWorkerModel>() {
            }.getClass()));

            BottomMenuManager.getInstance(app);
            EventBus.getDefault().register(new MyStockLoginListener());
            MyStockEventHandler.register();
        }
    }

    private static void regist(String name, String path, Class cls) {
        RouteTable.getInstance().register(name, path, cls);
    }

    public static Application getApplication() {
        return application;
    }
}
