/*
 * Shows the details of one newly issued share, looked up by the apply code passed in the launching
 * intent. onSetContentView inflates the layout and binds the TextViews through assignViews.
 * onWellebexInitPage reads the "apply_code" extra and starts loadStockDetail, which queries the
 * quote service's new_share_info endpoint with that code and the stored cloud token. The response
 * callback parses the "data" array into StockShareInfo objects and passes only the first to
 * showStockDetail. showStockDetail formats each field and writes it to the bound views on the UI
 * thread, so the views must be bound before a response arrives.
 */
package com.wellebex.trade.general.ipo.activity;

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
import com.wellebex.trade.general.ipo_v2.calendar.stock.StockShareInfo;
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

/**
 * 新股申购股票详情:通过申购代码到行情获取股票详情
 */
public class XinIPOStockDetailActivity extends AbstractTradeActivity {
    /**
     * Set from the "apply_code" intent extra in onWellebexInitPage and sent as the apply_code query
     * parameter. It stays null if the extra is absent.
     */
    String applyCode;
    /**
     * 股票名称
     */
    private TextView stockNameView;
    /**
     * 发行价
     */
    private TextView issuePriceView;
    /**
     * 每股净资产
     */
    private TextView napsView;
    /**
     * 市值
     */
    private TextView worthValueView;
    /**
     * 稀释市盈率
     */
    private TextView dilutedPeRatioView;
    /**
     * 配售上限
     */
    private TextView allotMaxView;
    /**
     * 发行量
     */
    private TextView issueVolView;
    /**
     * 招股说明书日期
     */
    private TextView prospectusDateView;
    /**
     * 行业
     */
    private TextView industryView;
    /**
     * 公司简介
     */
    private TextView briefIntroductionView;
    /**
     * 股票代码
     */
    private TextView stockCodeView;
    /**
     * 申购代码
     */
    private TextView purchaseCodeView;
    /**
     * 最大申购上限
     */
    private TextView purchaseAmountView;

    /**
     * 挂牌股票的交易所
     */
    private TextView listingPlaceView;
    /**
     * 浮点保留两位小数
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");


    /**
     * Inflates into getMainLayout() rather than the passed parent, then binds the views that
     * showStockDetail fills later.
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.xin_ipo_stock_detail_activity, getMainLayout());
        assignViews();
    }

    /**
     * Each id must exist in the inflated layout; otherwise that field stays null and
     * showStockDetail's setText on it throws.
     */
    private void assignViews() {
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
        briefIntroductionView = findViewById(R.id.brief_introduction);
    }

    @Override
    protected void onWellebexInitPage() {
        // loadStockDetail puts applyCode into the query map as it is, so a missing extra is passed
        // on as null.
        applyCode = getIntent().getStringExtra("apply_code");
        loadStockDetail();
    }

    private void loadStockDetail() {

        // The preference holds a comma-separated list and its second entry (index 1) is the host,
        // so it needs at least two entries or the indexing throws ArrayIndexOutOfBoundsException.
        String host = ConfigManager2.getInstance().getPreferences().getString("new_stock_calendar_quote_url").split(",")[1];
        Map<String, String> urlParams = new HashMap<>();
        // The token falls back to null when cloud_server_token is not stored, and is sent as the
        // access_token query parameter.
        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token",(String) null);
        urlParams.put("apply_code", applyCode);
        urlParams.put("access_token", token);
        HttpClient2.getWithQuery(host + "/info/v3/new_share_info", urlParams, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful status is parsed; any other status goes straight to
                // super.onResponse.
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    String json = response.body().string();
                    try {
                        JSONObject object = new JSONObject(json);
                        // getJSONArray throws JSONException when "data" is missing or not an
                        // array; that and malformed JSON are only logged, and the views keep their
                        // contents.
                        JSONArray array = object.getJSONArray("data");
                        List<StockShareInfo> stockShareInfos = GsonUtil.getGson().fromJson(array.toString(), new TypeToken<List<StockShareInfo>>() {
                        }.getType());
                        // An empty array changes no view; when several records come back, only the
                        // first is displayed.
                        if (stockShareInfos.size() > 0) {
                            showStockDetail(stockShareInfos.get(0));
                        }
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                // Reached after a parsed response, a non-successful status or a logged
                // JSONException, so the base callback also gets the response in each of these
                // cases.
                super.onResponse(call, response);
            }
        });
    }

    /**
     * The HTTP callback may run off the main thread, so all view updates are wrapped in
     * runOnUiThread.
     */
    private void showStockDetail(final StockShareInfo stockInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stockNameView.setText(stockInfo.getStockName());
                //股票代码
                String[] stockCodeSplit = stockInfo.getStockCode().split("\\.");
                // For "123456.SZ" the split gives ["123456", "SZ"]: the view shows 123456 and the
                // market is SZ; a code with no dot gives a one-element array and an empty market.
                stockCodeView.setText(stockCodeSplit[0]);
                //股票市场
                String maket = stockCodeSplit.length > 1 ? stockCodeSplit[1] : "";

                // Only SS and SZ set an exchange name; any other or empty market leaves
                // listingPlaceView with its layout text.
                if ("SS".equals(maket)) {
                    listingPlaceView.setText("上海证券交易所");
                } else if ("SZ".equals(maket)) {
                    listingPlaceView.setText("深圳证券交易所");
                }
                // 净资产
                double formatNAPS = ParseUtils.parseDouble(stockInfo.getNaps(), -1d);
                // A positive parse is shown with two decimals in the default locale, e.g. 3.456
                // becomes 3.46; zero, negative or unparsable text (parsed as -1) is shown as the
                // raw string.
                napsView.setText(formatNAPS > 0 ? String.format(Locale.getDefault(), "%.2f", formatNAPS) : stockInfo.getNaps());
                //申购代码
                purchaseCodeView.setText(stockInfo.getApplyCode());


                // The text before "." (as CommonUtils.substringBefore returns it) is parsed as an
                // int, with 0 on failure, and multiplied by 10000, so a parsed 3 is shown as
                // 30000.
                int purchaseAmount = ParseUtils.parseInt(CommonUtils.substringBefore((stockInfo.getMaxPurchaseAmount()), "."), 0) * 10000;
                purchaseAmountView.setText(String.valueOf(purchaseAmount));
                //发行价
                issuePriceView.setText(stockInfo.getIssuePrice());
                //稀释市盈率：保留两位（四舍五入）
                double formatDilutedPeRatio = ParseUtils.parseDouble(stockInfo.getDilutedPeRatio(), -1d);
                // Same rule as the net assets per share: only a positive parse is rounded to two
                // places, anything else is shown raw.
                dilutedPeRatioView.setText(formatDilutedPeRatio > 0 ? String.format(Locale.getDefault(), "%.2f", formatDilutedPeRatio) : stockInfo.getDilutedPeRatio());
                //发行量

                double dVol = ParseUtils.parseDouble(stockInfo.getIssueVolume(), -1d);
                // An unparsable volume parses to -1 and is shown raw with the 万 suffix; a parsed
                // value takes one of two formats, chosen by CommonUtils.isConfigValueEmptyG().
                if (dVol < 0) {
                    //无法解析时原样显示
                    issueVolView.setText(String.format("%s万", stockInfo.getIssueVolume()));
                } else {
                    // When this returns true, 1234.56 is shown as 1235万 (rounded half up);
                    // otherwise it is shown as 1234.56万.
                    if (CommonUtils.isConfigValueEmptyG()) {
                        //万股取整
                        issueVolView.setText(String.format(Locale.getDefault(), "%.0f万", dVol));
                    } else {
                        //默认保留两位小数
                        issueVolView.setText(String.format(Locale.getDefault(), "%.2f万", dVol));
                    }
                }
                //市值
                String dValue = stockInfo.getWorthValue();

                // The market value is not parsed: the raw string simply gets the 万 suffix.
                worthValueView.setText(String.format(Locale.getDefault(), "%s万", dValue));

                //配售上限
                double allot = ParseUtils.parseDouble(stockInfo.getAllotMax(), 0d);
                // An unparsable limit falls back to 0; the value is multiplied by 10000 and shown
                // without decimals, so 1.5 becomes 15000.
                allotMaxView.setText(String.format(Locale.getDefault(), "%.0f", allot * 10000));
                //招股说明日期
                if (TextUtils.isEmpty(stockInfo.getProspectusDate())) {
                    // TextUtils.isEmpty treats null and "" alike, and both show the no_data
                    // string.
                    prospectusDateView.setText(R.string.no_data);
                } else {
                    // A value in the "yyyy-MM-dd HH:mm:ss" pattern is passed to
                    // AccountUtils.reformatDate to be shown as "yyyy-MM-dd".
                    prospectusDateView.setText(AccountUtils.reformatDate(stockInfo.getProspectusDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                }
                //行业
                industryView.setText(stockInfo.getIndustry());
                //公司简介
                briefIntroductionView.setText(String.format("公司简介:%s", stockInfo.getBriefIntroduction()));
            }
        });

    }


    @Override
    public CharSequence getCustomeTitle() {
        // A fixed title that does not depend on the loaded stock.
        return "申购详情";
    }

}
