/*
 * Draws a market change distribution as an eleven-slot histogram, a three-segment bar, and up and
 * down totals. Each load first asks the quote server for its current time and formats it as a
 * query date. It then posts that date, a token and a channel value to a summary endpoint. The JSON
 * reply is parsed into fields on the HTTP callback and applied to the views on the main thread.
 * onResume configures the chart and loads, timerTask reloads, and skinChanged recolours cached
 * entries.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.changedistri;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.widget.histogramview.HistogramView;
import com.wellebex.widget.histogramview.HistogramEntry;
import com.wellebex.widget.segmentbarview.BarSegment;
import com.wellebex.widget.segmentbarview.BarView;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDistriWidget extends WidgetInterface {
    private HistogramView histogram;
    private BarView barView;
    /**
     * Fixed slots reused across loads. Each successful parse overwrites slot 0 from summary index
     * 5, slot 5 from index 2, slot 10 from index 4, and slots 1 to 4 and 6 to 9 from the eight
     * change-rate sections.
     */
    private HistogramEntry[] histogramItems = new HistogramEntry[11];
    /**
     * List handed to HistogramView. It is rebuilt from histogramItems after each successful parse
     * and read by skinChanged.
     */
    private List<HistogramEntry> histogramData;
    private ArrayList<BarSegment> barSegments = new ArrayList<>();
    private TextView upText;
    private TextView downText;

    /**
     * These hold summary indexes 0, 1, 2, 4 and 5 respectively. They are written in the HTTP
     * callback and read in the runnable posted to the main thread.
     */
    private int rise = 0;
    private int flat = 0;
    private int fall = 0;
    private int riseExtra = 0;
    private int fallExtra = 0;



    /**
     * Handler on the main looper, used to move view updates out of the HTTP callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ChangeDistriWidget(Context context) {
        super(context);
        bindViews();
    }

    /**
     * Sets text sizes and drawing options, then starts a load. Because onResume calls this, every
     * resume repeats both steps.
     */
    private void configureChart() {
        histogram.settTopTextSize(CommonUtils.spToPx(12.0F));
        histogram.settBottomTextSize(CommonUtils.spToPx(12.0F));
        histogram.setDivision(false);
        histogram.setEqualWithHistogramColor(true);
        histogram.setPadding(0.0F);
        loadData();
    }

    private void loadData() {
        fetchQueryDate();
    }

    /**
     * First step of a load. The quote time is multiplied by 1000 to build a Date, so it is taken
     * as seconds. A non-zero error number ends the load quietly.
     */
    private void fetchQueryDate() {
        CodeInfo codeInfo = new CodeInfo("", 4352);
        QuoteRequests.queryQuoteTime(codeInfo, new IQuoteResponse<Long>() {
            @Override
            public void onResponse(QuoteResult<Long> result) {
                if (result.getErrorNo() != 0) return;
                String dateFormat = "";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                String formatDate = simpleDateFormat.format(new Date(result.getData().longValue() * 1000L));
                fetchSummary(formatDate);
            }
        });
    }

    private void fetchSummary(String queryDate) {
        // A blank date stops the load here, so the summary endpoint is never called without a
        // date.
        if (CommonUtils.isBlank((CharSequence) queryDate)) return;
        // The token is read from the cloud manager's store and cast to String. The channel value
        // comes from preferences.
        String access_token = (String) ConfigManager2.getInstance().getCloudManager().get("isee_token");

        HashMap<String, String> params = new HashMap();
        params.put("access_token", access_token);
        params.put("", ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));
        params.put("query_date", queryDate);
        HttpClient2.post2(ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer) + "/get_market_change_rate_summary"
                , params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures are only logged, and the views keep the values from the
                        // previous load.
                        Log.e("ChangeDistriWidget", "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    JSONObject object = new JSONObject(result);
                                    int error_no = object.getInt("error_no");
                                    // Only error number 200 is treated as success. Any other reply
                                    // leaves fields and views unchanged.
                                    if (error_no == 200) {
                                        JSONObject data = object.getJSONObject("data");
                                        JSONArray summary = data.getJSONArray("summary");
                                        JSONArray changeRateSection = data.getJSONArray("change_rate_section");
                                        // The reply must have exactly 6 summary values and 8
                                        // sections. Any other shape is ignored, and the previous
                                        // data stays on screen.
                                        if (summary.length() == 6 && changeRateSection.length() == 8) {
                                            // histogramData is null only before the first
                                            // successful parse.
                                            if (histogramData != null) histogramData.clear();
                                            barSegments.clear();

                                            //解析分布图数据
                                            for (int i = 0; i < summary.length(); i++) {
                                                int value = ParseUtils.parseInt(summary.getString(i), 0);

                                                if (i == 0) {
                                                    rise = value;
                                                } else if (i == 1) {
                                                    flat = value;
                                                } else if (i == 2) {
                                                    fall = value;

                                                    // Slot 5 is the centre entry and is built with "0"
                                                    // as its third argument. skinChanged later recolours
                                                    // entries whose label is "0".
                                                    histogramItems[5] = new HistogramEntry(summary.getString(i), summary.getString(i), "0", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xff999999);
                                                } else if (i == 4) {//涨停
                                                    riseExtra = value;

                                                    HistogramEntry entry = new HistogramEntry(summary.getString(i), summary.getString(i), "", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xfff24957, 0xfff24957);
                                                    histogramItems[10] = entry;
                                                } else if (i == 5) {//跌停
                                                    fallExtra = value;
                                                    HistogramEntry entry = new HistogramEntry(summary.getString(i), summary.getString(i), "", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xff02ae65, 0xff4daa54);

                                                    histogramItems[0] = entry;
                                                }
                                            }


                                            // Each section is an array whose first element is the
                                            // value shown. Sections 0, 2, 4 and 6 fill slots 9, 8,
                                            // 7 and 6. Sections 1, 3, 5 and 7 fill slots 1, 2, 3
                                            // and 4. Slots 6 to 10 share one fill colour pair and
                                            // slots 0 to 4 another.
                                            for (int i = 0; i < changeRateSection.length(); i++) {
                                                JSONArray array = changeRateSection.getJSONArray(i);

                                                String value = array.getString(0);

                                                if (i == 0) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "<7", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xfff24957, 0xfff24957);
                                                    histogramItems[9] = entry;
                                                } else if (i == 1) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, ">7", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xff02ae65, 0xff4daa54);
                                                    histogramItems[1] = entry;
                                                } else if (i == 2) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "5-7", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xfff24957, 0xfff24957);
                                                    histogramItems[8] = entry;
                                                } else if (i == 3) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "7-5", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xff02ae65, 0xff4daa54);
                                                    histogramItems[2] = entry;
                                                } else if (i == 4) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "3-5", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xfff24957, 0xfff24957);
                                                    histogramItems[7] = entry;
                                                } else if (i == 5) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "5-3", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xff02ae65, 0xff4daa54);
                                                    histogramItems[3] = entry;
                                                } else if (i == 6) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "0-3", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xfff24957, 0xfff24957);
                                                    histogramItems[6] = entry;
                                                } else if (i == 7) {
                                                    HistogramEntry entry = new HistogramEntry(value, value, "3-0", CommonUtils.dpToPx(22.0F), SkinManager.getSkinColor("marketListViewStockNameColor"), 0xff02ae65, 0xff4daa54);
                                                    histogramItems[4] = entry;
                                                }

                                            }

                                            // A new list is built each time, but its entries are
                                            // the same objects held in histogramItems, so
                                            // skinChanged edits both.
                                            histogramData = new ArrayList<>(Arrays.asList(histogramItems));
                                            // The segments are ranges on one cumulative axis. For
                                            // example, with flat 5, fallExtra 1, fall 2, rise 3
                                            // and riseExtra 4, the first segment ends at 6, the
                                            // second runs from 5 to 8, and the third runs from 8
                                            // to 15.
                                            barSegments.add(new BarSegment(getResources().getColor(R.color.skin_g4_stock_fall),0,(double) flat + fallExtra));
                                            barSegments.add(new BarSegment(getResources().getColor(R.color.common_999999),flat,(double) fall + flat + fallExtra));
                                            barSegments.add(new BarSegment(getResources().getColor(R.color.common_f24957),fall + flat + fallExtra, (double) fall + flat + rise + fallExtra + riseExtra));

                                            // View setters must run on the main thread, and this
                                            // callback may run elsewhere, so the view update is
                                            // posted to the main-looper handler.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The down and up labels show flat plus fallExtra
                                                    // and rise plus riseExtra. These are the same sums
                                                    // that end the first bar segment and widen the
                                                    // third.
                                                    downText.setText("" + (flat + fallExtra));
                                                    upText.setText("" + (rise + riseExtra));

                                                    histogram.setData(histogramData);
                                                    barView.setSegments(barSegments);
                                                    histogram.setBottomTextColor(SkinManager.getSkinColor("marketListViewStockNameColor"));
                                                    // Both views are redrawn after their data changes.
                                                    // postInvalidate only queues the redraw.
                                                    histogram.postInvalidate();
                                                    barView.postInvalidate();

                                                }
                                            });
                                        }


                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged. Counts assigned before the
                                // exception keep their new values, but the views are not updated.
                                Log.e("ChangeDistriWidget", "onResponse: " + e);
                            }
                        }
                    }
                });
    }

    private void bindViews() {
        histogram = (HistogramView) findViewById(R.id.histogramView);
        barView = (BarView) findViewById(R.id.barview);
        upText = (TextView) findViewById(R.id.up_tv);
        downText = (TextView) findViewById(R.id.down_tv);
    }

    /**
     * Each resume reconfigures the chart and starts a fresh two-step load.
     */
    @Override
    public void onResume() {
        configureChart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_distri_widget;
    }

    @Override
    public void timerTask() {
        loadData();
    }

    @Override
    public void skinChanged() {
        // There is nothing to recolour until a first successful parse has built histogramData.
        if (histogram != null && histogramData != null) {

            for (int i = 0; i < histogramData.size(); i++) {
                // Only entries labelled "0" take the current skin's text colour. All other entries
                // keep the colours fixed when they were parsed.
                if (("0").equals(histogramData.get(i).label)) {
                    histogramData.get(i).topTextColor = SkinManager.getSkinColor("marketListViewStockNameColor");
                }
            }
            histogram.setBottomTextColor(SkinManager.getSkinColor("marketListViewStockNameColor"));
            histogram.postInvalidate();
        }
    }
}
