package com.wellebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.main.activity.HsMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the main screen: the market tab's "其他" page lists the market groups of the quote menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketMorePageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void marketTabListsTheGroupsOfTheQuoteMenu() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-21-31");
        assertEquals("1-21-31", ViewRouter.getInstance().getCurrentView().getId());
        Road.tap(main.getWindow().getDecorView(), "其他");
        // res/raw/quote_more_item_config.xml, read once the parameters are in
        for (String market : new String[]{"沪A", "深A", "沪深A股", "指数", "行业板块", "概念板块"}) {
            assertNotNull(market, Road.shown(main.getWindow().getDecorView(), market));
        }
    }
}
