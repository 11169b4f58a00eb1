/*
 * Shows the subscription details of one new share. It takes apply_code from the launching intent,
 * queries the new-share info service with it, and fills a fixed set of text views from the first
 * record returned. onSetContentView inflates the layout and finds the views, then
 * onWellebexInitPage starts the request. fillViews wraps every view update in runOnUiThread, so
 * the updates run on the UI thread whatever thread the callback uses. Numeric fields arrive as
 * strings and are parsed with fallback values, so text that cannot be parsed is usually shown as
 * received.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.json.GsonUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarList;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPOCalendarStockDetailActivity extends AbstractTradeActivity {

    private TextView stockNameView;
    private TextView issuePriceView;
    private TextView napsView;
    private TextView worthValueView;
    private TextView dilutedPeRatioView;
    private TextView allotMaxView;
    private TextView issueVolView;
    private TextView prospectusDateView;
    private TextView industryView;
    private TextView briefIntroView;
    private TextView stockCodeView;
    private TextView purchaseCodeView;
    private TextView purchaseAmountView;
    private TextView listingPlaceView;

    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Package-visible. If it is already set before onWellebexInitPage, the intent extra is not
     * read.
     */
    String applyCode;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainView) {
        View.inflate(context, R.layout.xin_ipo_stock_detail_activity, getMainLayout());
        stockNameView = findViewById(R.id.stock_name_detail);
        stockCodeView = findViewById(R.id.stock_code);
        napsView = findViewById(R.id.naps);
        purchaseCodeView = findViewById(R.id.purchase_code);

        purchaseAmountView = findViewById(R.id.purchase_amount);
        issuePriceView = findViewById(R.id.issue_price);
        dilutedPeRatioView = findViewById(R.id.diluted_pe_ratio);
        issueVolView = findViewById(R.id.issue_vol);
        worthValueView = findViewById(R.id.worth_value);

        allotMaxView = findViewById(R.id.allot_max);
        listingPlaceView = findViewById(R.id.Listing_place);
        prospectusDateView = findViewById(R.id.prospectus_date);
        industryView = findViewById(R.id.indurstry);
        briefIntroView = findViewById(R.id.brief_introduction);

    }

    @Override
    protected void onWellebexInitPage() {
        if (TextUtils.isEmpty(applyCode)) {
            applyCode = getIntent().getStringExtra("apply_code");
        }
        applyFontScale();
    }

    private void applyFontScale() {
        // Both parameters are put even when the token is null, unlike the list views, which leave
        // out an empty token.
        Map<String, String> params = new HashMap<>();
        String accessToken = ConfigManager2.getInstance()
                .getCloudManager()
                .getString2("cloud_server_token", null);
        params.put("apply_code", applyCode);
        params.put("access_token", accessToken);
        // Uses the stock quote base URL from IPOCalendarList with the v3 new_share_info path.
        HttpClient2.getWithQuery(IPOCalendarList.newStockQuoteUrl + "/info/v3/new_share_info",
                params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    String bodyStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        JSONArray data = jsonObject.getJSONArray("data");
                        List<StockShareInfo> fontScaleList = GsonUtil.getGson().fromJson(data.toString(),
                                new TypeToken<List<StockShareInfo>>(){}.getType());

                        // Only the first record is shown. An empty array leaves the views as they
                        // were inflated.
                        if (fontScaleList.size() > 0) {
                            fillViews(fontScaleList.get(0));
                        }
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                // The superclass callback is called after the body has been read here, whether or
                // not the status was successful.
                super.onResponse(call, response);
            }
        });
    }


    private void fillViews(final StockShareInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stockNameView.setText(info.getStockName());
                String secuCode = info.getSecuCode();
                // secuCode is split on the dot, e.g. "600000.SS" gives the code 600000 and the
                // suffix SS. SS maps to the Shanghai exchange name and SZ to Shenzhen; any other
                // suffix leaves the place view unchanged.
                String[] codes = secuCode.split("\\.");
                stockCodeView.setText(codes[0]);
                if ("SS".equals(codes[1])) {
                    listingPlaceView.setText("上海证券交易所");
                } else if ("SZ".equals(codes[1])) {
                    listingPlaceView.setText("深圳证券交易所");
                }

                // A value that parses to a positive number is shown with two decimals, e.g.
                // "5.123" becomes 5.12. Zero, negatives and unparseable text (parsed as -1.0) show
                // the raw string instead.
                double ii = ParseUtils.parseDouble(info.getNaps(), -1.0);
                napsView.setText(ii > 0 ? String.format(Locale.getDefault(), "%.2f", ii) : info.getNaps());

                purchaseCodeView.setText(info.getPurchaseCode());

                String str = info.getPurchaseAmount();
                // The purchase limit is the integer part before the dot multiplied by 10000, e.g.
                // "3.5" gives 3 and then 30000. An unparseable part counts as 0.
                String strM = CommonUtils.substringBefore(str, ".");
                int limit = ParseUtils.parseInt(strM, 0) * 10000;
                purchaseAmountView.setText(String.valueOf(limit));

                issuePriceView.setText(info.getIssuePrice());
                double ee = ParseUtils.parseDouble(info.getDilutedPeRatio(), -1.0);
                dilutedPeRatioView.setText(ee > 0 ? String.format(Locale.getDefault(), "%.2f", ee) : info.getDilutedPeRatio());

                // Issue volume: unparseable or negative values show the raw text followed by 万.
                // Otherwise CommonUtils.isConfigValueEmptyG() chooses zero or two decimals, e.g.
                // 1234.56 gives 1235万 or 1234.56万.
                double tt = ParseUtils.parseDouble(info.getIssueVol(), -1.0);
                if (tt < 0) { // 无法解析为数字时原样显示
                    issueVolView.setText(String.format("%s万", info.getIssueVol()));
                } else {
                    if (CommonUtils.isConfigValueEmptyG()) {
                        issueVolView.setText(String.format(Locale.getDefault(), "%.0f万", tt));
                    } else {
                        issueVolView.setText(String.format(Locale.getDefault(), "%.2f万", tt));
                    }
                }

                str = info.getWorthValue();
                // Worth value is not parsed; the received string is shown with 万 appended.
                worthValueView.setText(String.format(Locale.getDefault(), "%s万", str));

                // allotMax is scaled by 10000 and shown without decimals, e.g. "0.55" gives 5500.
                // Text that cannot be parsed becomes 0.
                double aa = ParseUtils.parseDouble(info.getAllotMax(), 0) * 10000;
                allotMaxView.setText(String.format(Locale.getDefault(), "%.0f", aa));

                // An empty prospectus date shows the no_data string. Otherwise AccountUtils cuts
                // the date-time down to yyyy-MM-dd.
                if (TextUtils.isEmpty(info.getProspectusDate())) {
                    prospectusDateView.setText(R.string.no_data);
                } else {
                    String pp = AccountUtils.convertDateFormat(
                            info.getProspectusDate(),
                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    prospectusDateView.setText(pp);
                }
                industryView.setText(info.getIndustry());
                briefIntroView.setText(String.format("公司简介:%s", info.getBriefIntroduction()));
            }
        });
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "申购详情";
    }
}
