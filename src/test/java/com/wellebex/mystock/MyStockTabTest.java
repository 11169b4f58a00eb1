package com.wellebex.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.start.AppStart;
import com.wellebex.start.Road;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock added on its detail page (the head's my-stocks toggle, whose art says +自选 / 已自选) or from a row of the
 * search is listed with its price on the my-stocks tab of the main screen; removed there again, it is
 * gone from the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyStockTabTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void stockAddedOnItsDetailPageIsListedUntilRemovedThere() throws Exception {
        HsMainActivity main = Road.mainScreen();

        Activity detail = openDetail(main);
        Bitmap add = art(detail);   // +自选
        Road.tap(detail.findViewById(R.id.mystock_layout));
        QuoteStandIns.settle(1500);   // the toggle's animation, at whose end the page marks the stock as mine
        assertFalse(add.sameAs(art(detail)));   // 已自选, in another colour
        ListView list = myStocksList(main);
        assertTrue(codes(list).contains("600519"));
        Road.shown(list, "贵州茅台");   // its row is shown

        // opened again, the page knows the stock is one of my stocks: the toggle removes it
        Road.tap(openDetail(main).findViewById(R.id.mystock_layout));
        QuoteStandIns.settle(1500);
        assertFalse(codes(myStocksList(main)).contains("600519"));
    }

    /** The search from a detail page: g lists 工商银行, whose row's +自选 adds it; the row says 已添加. */
    @Test
    public void stockAddedFromTheSearchListIsListed() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tap(openDetail(main).findViewById(R.id.search_button));
        Activity search = Road.next();
        ((EditText) search.findViewById(R.id.code_edit)).setText("g");
        View row = (View) Road.shown(search.findViewById(R.id.stock_list), "工商银行").getParent().getParent();
        Road.tap(row.findViewById(R.id.add_mystock_btn));
        Road.shown(row, "已添加");
        assertTrue(codes(myStocksList(main)).contains("601398"));
    }

    /** The image the detail's my-stocks toggle shows, with a size. */
    private static Bitmap art(Activity detail) {
        ImageView icon = detail.findViewById(R.id.mystock_icon);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /** The detail page of 600519, opened as the lists open it (page 1-6 with the stock). */
    private static Activity openDetail(Activity from) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("stock_key", new Stock(new CodeInfo("600519", "sh")));
        ActivityNavigator.startPageWithIntent(from, "1-6", intent);
        return Road.next();
    }

    /** Goes to the market tab and back to the my-stocks tab (1-7), which reloads its list; returns the list. */
    private static ListView myStocksList(HsMainActivity main) throws Exception {
        Road.tab(main, "1-21-31");
        Road.tab(main, "1-7");
        assertEquals("1-7", ViewRouter.getInstance().getCurrentView().getId());
        QuoteStandIns.settle(2000);
        View tab = ViewRouter.getInstance().getCurrentView().getView();
        return ((PullToRefreshListView) tab.findViewById(R.id.mystock_listView)).getRefreshableView();
    }

    /** The codes of the stocks the list holds (what its rows show once laid out). */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Stock) codes.add(((Stock) list.getAdapter().getItem(i)).getCode());
        }
        return codes;
    }
}
