/*
 * Loads six wealth page config XML files into PageConfigLoader one after another. After each file
 * it checks that the loader's extra page count equals the running count of page elements. Then,
 * for each route that names a business class in its page_class_name parameter, it picks the
 * interface that class must implement from the route's target class. It also checks that the class
 * has a constructor taking the host's page type.
 */
package com.wellebex.otc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.model.RouteInfo;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.inter.ITradeMoney;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.tradepage.WinnerTradeHistroyPage;
import com.wellebex.winner.trade.tradepage.WinnerTradeMoneyPage;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.winner.trade.tradepage.WinnerTradeWithdrawPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Scanner;

/** Every wealth page class loads, and each OTC business class fits the generic trade page that hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTCPageConfigTest {

    @Test
    public void wealthPagesResolveAndOtcBusinessClassesFitTheirHosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageConfigLoader loader = PageConfigLoader.getInstance(app);
        int pages = 0;
        for (int raw : new int[] {R.raw.otc_page_config, R.raw.fund_page_config, R.raw.xjb_page_config,
                R.raw.sharetransfer_page_config, R.raw.sharetransferoffer_page_config, R.raw.sx_finance_page_config}) {
            loader.loadExtraPages(raw);
            // Reads the whole raw file as one string: the \A delimiter matches only at the start
            // of input, so next() returns everything.
            String xml = new Scanner(app.getResources().openRawResource(raw), "UTF-8").useDelimiter("\\A").next();
            // Counts the page tags: text with three of them splits into four pieces, giving 3. The
            // total accumulates because the assertion compares it with getExtraPages, which covers
            // every file loaded so far.
            pages += xml.split("<page ").length - 1;
            assertEquals(pages, loader.getExtraPages().size());   // every class of the wealth pages was found
        }
        for (RouteInfo page : loader.getExtraPages()) {
            String biz = page.getParams().get("page_class_name");
            // Only routes that delegate to a business class are checked.
            if (biz == null) continue;
            Class<?> host = page.getTarget(), cls = Class.forName(biz);
            // Entrust hosts are matched first because their business classes take a
            // WinnerTradeEntrustPage in their constructor instead of an AbstractTradePage.
            if (WinnerTradeEntrustPage.class.isAssignableFrom(host)) {
                assertTrue(page.getName(), ITradeEntrust.class.isAssignableFrom(cls));
                cls.getConstructor(WinnerTradeEntrustPage.class);
                continue;
            }
            // Order matters: the history and withdraw tests must come before the table test, or
            // those hosts would match WinnerTradeTablePage and be required to implement
            // ITradeList.
            Class<?> need = WinnerTradeHistroyPage.class.isAssignableFrom(host) ? ITradeHistroy.class   // both extend the table page
                    : WinnerTradeWithdrawPage.class.isAssignableFrom(host) ? ITradeWithdraw.class
                    : WinnerTradeTablePage.class.isAssignableFrom(host) ? ITradeList.class
                    : WinnerTradeMoneyPage.class.isAssignableFrom(host) ? ITradeMoney.class : null;
            assertTrue(page.getName(), need != null && need.isAssignableFrom(cls));
            // getConstructor throws NoSuchMethodException when the class has no public constructor
            // of that parameter type, which fails the test.
            cls.getConstructor(AbstractTradePage.class);
        }
    }
}
