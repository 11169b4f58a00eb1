package com.wellebex.winner.f10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.quote.QuoteStandIns;
import com.wellebex.standin.UserCenterServer;
import com.wellebex.winner.f10.activity.F10StockFinanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The F10 finance page (F10StockFinanceActivity, started by class: no page id of the app names it) on the user-centre stand-in's F10 data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class F10FinanceTest {

    @Test
    public void financeFiguresParseAndShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuoteStandIns.start(app);
        // Zero means no server started yet; the loop stops at the first port where start does not
        // throw BindException, and any other exception fails the test.
        int port = 0;
        for (int p = 18090; port == 0; p++) {
            try {
                UserCenterServer.start(p);
                port = p;
            } catch (java.net.BindException e) {
                // taken, try the next
            }
        }
        // Set up before the page starts, so the page's F10 requests go to the server just started.
        WinnerF10.init(app, "http://127.0.0.1:" + port, HttpClient2.getClient());   // as WinnerApplication, at the stand-in's address
        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();
        stockPage.startActivity(new Intent(stockPage, F10StockFinanceActivity.class)
                .putExtra("stock_key", new Stock(new CodeInfo("600000", 4353))));
        // The activity started from stockPage, taken through QuoteStandIns.
        Activity f10 = QuoteStandIns.next(stockPage);
        TextView quarter = f10.findViewById(R.id.finance_score_quarter_tv);
        TextView income = f10.findViewById(R.id.income_spec_tv);
        // Both fields are filled asynchronously, so the test waits until both have text before
        // reading either.
        QuoteStandIns.await(() -> quarter.getText().length() > 0 && income.getText().length() > 0);
        assertTrue(quarter.getText().toString(), quarter.getText().toString().startsWith("示例评分("));
        assertTrue(income.getText().toString(), income.getText().toString().startsWith("收益指标("));
        // A rating above zero shows that the score was parsed and set on the bar, not left at its
        // default.
        assertTrue(((RatingBar) f10.findViewById(R.id.finance_rating_bar)).getRating() > 0);
    }
}
