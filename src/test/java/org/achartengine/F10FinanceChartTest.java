package org.achartengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.WinnerF10;
import com.wellebex.winner.f10.activity.F10StockFinanceActivity;
import com.wellebex.winner.skin_module.SkinManager;

import org.achartengine.chart.XYChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileReader;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The F10 finance page of a stock draws its revenue bars with the achartengine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class F10FinanceChartTest {
    private static final String REVENUE = "[{\"data_date\":\"20221231\",\"revenue\":\"3000000000\"},"
            + "{\"data_date\":\"20231231\",\"revenue\":\"4200000000\"},{\"data_date\":\"20240930\",\"revenue\":\"3300000000\"}]";

    @Test
    public void revenueChartDrawsBothSeries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonApplication.init(app);
        ConfigManager2.getInstance().init(app);
        SkinManager.getInstance().init(app);
        QuoteManager.init(app, new Gson().<List<QuoteWorkerModel>>fromJson(new FileReader("src/main/res/raw/quote_worker.json"),
                new TypeToken<List<QuoteWorkerModel>>() {}.getType()));
        // The F10 service answers the revenue query of the page's stock; other sections get nothing.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            boolean revenue = chain.request().url().encodedPath().equals("/f10/taking/query")
                    && "600570".equals(chain.request().url().queryParameter("stock_code"));
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(revenue ? 200 : 404).message("")
                    .body(ResponseBody.create(MediaType.parse("application/json"), revenue ? REVENUE : "")).build();
        }).build();
        WinnerF10.init(app, "http://127.0.0.1:1", client);

        Intent intent = new Intent(app, F10StockFinanceActivity.class).putExtra("stock_key", new Stock(new CodeInfo("600570", 0x1101)));
        F10StockFinanceActivity page = Robolectric.buildActivity(F10StockFinanceActivity.class, intent).setup().get();
        FrameLayout section = page.findViewById(R.id.business_income_layout);
        GraphicalView chartView = (GraphicalView) section.getChildAt(0);
        XYChart chart = (XYChart) chartView.getChart();
        for (int i = 0; i < 200 && (chart.getDataset().getSeriesCount() < 2 || section.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, chart.getDataset().getSeriesCount());
        assertEquals(View.VISIBLE, section.getVisibility());

        chartView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chartView.layout(0, 0, 720, 400);
        Bitmap bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        chartView.draw(new Canvas(bitmap));
        int[] pixels = new int[720 * 400];
        bitmap.getPixels(pixels, 0, 720, 0, 0, 720, 400);
        int annual = 0, quarter = 0;
        for (int p : pixels) {
            if (p == 0xFFF95951) annual++;
            if (p == 0xFFFFADA0) quarter++;
        }
        // Two annual bars (2022, 2023) and one quarterly bar (2024) in the colours the page gave them.
        assertTrue("annual bars drawn: " + annual, annual > 500);
        assertTrue("quarterly bar drawn: " + quarter, quarter > 200);
    }
}
