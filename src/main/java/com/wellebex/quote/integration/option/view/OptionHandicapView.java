/*
 * Shows the quote panel of one option contract: a grid of labelled values, the implied volatility
 * and, when a preference enables them, the Greeks. bindRealtime seeds the contract terms and fixed
 * prices, updatePushData adds live prices on each push, and setUnderlyingPrice and setQuoteDate
 * supply the other inputs of the implied volatility. That value is recomputed whenever any of
 * these inputs changes. Values are staged in infoMap under the tag of the view that shows them,
 * and refreshInfoViews copies them to the views on the UI thread. The Greeks come from a separate
 * request, which each push repeats until one succeeds.
 */
package com.wellebex.quote.integration.option.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.OptionInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.integration.option.model.ImpliedVolatility;
import com.wellebex.quote.utils.OpenAPIRequestHelper;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 期权合约行情
 *
 */
public class OptionHandicapView extends LinearLayout {
    /**
     * Value views from the two field rows; each view's plain tag is the infoMap key whose value it
     * displays.
     */
    private List<TextView> valueViews = new ArrayList<TextView>();
    /**
     * Maps a view tag to "text" or "text;trend", where trend "1", "-1" or "0" picks the text
     * colour. Writers and the posted refresh both lock on this map.
     */
    private HashMap<String, String> infoMap = new HashMap<String, String>();

    /**
     * Replaced by the stock-specific format in bindRealtime; it also formats the implied
     * volatility and the Greeks.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.0000");

    /**
     * 行权价
     */
    private float exercisePrice;

    /**
     * 标的证券当前价格
     */
    private float underlyingPrice;

    /**
     * 期权当前价格
     */
    private float newPrice;

    /**
     * Expiry taken from the option info; together with quoteDate it yields daysToExpire.
     */
    private String expireDate;

    /**
     * Quote day as yyyyMMdd, set by setQuoteDate.
     */
    private String quoteDate;

    /**
     * 是否是认购期权
     */
    private boolean isCall;

    /**
     * Days between the quote day and expiry, an input of the implied volatility; it stays 0 until
     * both dates are known.
     */
    private int daysToExpire;

    /**
     * 持仓量对应的合约单位
     */
    protected int hand = 1;

    /**
     * 隐含波动率
     */
    private TextView impliedVolView;

    private TextView deltaLabel;
    private TextView delta;
    private TextView gammaLabel;
    private TextView gamma;
    private TextView thetaLabel;
    private TextView theta;
    private TextView rhoLabel;
    private TextView rho;
    private TextView vegaLabel;
    private TextView vega;

    /**
     * Read once at construction; when false the Greek views are hidden and the vega view shows
     * leverage instead.
     */
    private boolean showGreeks;
    /**
     * Set only by a successful Greeks response; while it is false, each push requests the Greeks
     * again.
     */
    private boolean greeksLoaded;

    public OptionHandicapView(Context context) {
        super(context);
        initView(context);
    }

    public OptionHandicapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Read before the views are set up because it decides their visibility and the vega label.
        showGreeks = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_option_cloud_zhibiao");

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.stock_option_handicap_view, this);
        valueViews.clear();
        LinearLayout row1 = (LinearLayout) findViewById(R.id.field_value_row1);
        collectRowViews(row1);
        LinearLayout row2 = (LinearLayout) findViewById(R.id.field_value_row2);
        collectRowViews(row2);
        SkinManager.getInstance().registerActivity(this);

        impliedVolView = (TextView) findViewById(R.id.yinbolv);

        deltaLabel = (TextView) findViewById(R.id.delta_label);
        delta = (TextView) findViewById(R.id.delta);
        gammaLabel = (TextView) findViewById(R.id.gamma_label);
        gamma = (TextView) findViewById(R.id.gamma);
        thetaLabel = (TextView) findViewById(R.id.theta_label);
        theta = (TextView) findViewById(R.id.theta);
        rhoLabel = (TextView) findViewById(R.id.rho_label);
        rho = (TextView) findViewById(R.id.rho);
        vegaLabel = (TextView) findViewById(R.id.vega_label);
        vega = (TextView) findViewById(R.id.vega);

        // With the Greeks off, only the vega pair stays visible, relabelled for the leverage that
        // updatePushData writes into it.
        deltaLabel.setVisibility(showGreeks ? VISIBLE : GONE);
        delta.setVisibility(showGreeks ? VISIBLE : GONE);
        gammaLabel.setVisibility(showGreeks ? VISIBLE : GONE);
        gamma.setVisibility(showGreeks ? VISIBLE : GONE);
        thetaLabel.setVisibility(showGreeks ? VISIBLE : GONE);
        theta.setVisibility(showGreeks ? VISIBLE : GONE);
        rhoLabel.setVisibility(showGreeks ? VISIBLE : GONE);
        rho.setVisibility(showGreeks ? VISIBLE : GONE);
        vegaLabel.setText(showGreeks ? "Vega" : "杠杆率");
    }

    private void collectRowViews(LinearLayout row) {
        int childCount = row.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) row.getChildAt(i);
            // This sets only the keyed skin tag; the plain tag checked next comes from the layout,
            // so only children tagged there are collected.
            child.setTag(R.id.skin_tag_id, "skin:skin_tc_333333_cacaca:textColor");
            if (child.getTag() != null) {
                valueViews.add(child);
            }
        }
    }

    /**
     * Must run before pushes are meaningful: it fixes the price format, contract unit and option
     * terms, then requests the Greeks.
     */
    public void bindRealtime(Stock stock, Realtime tick) {
        priceFormat = QuoteManager.getTool().getDecimalFormat(stock);

        // A tick hand of 0 falls back to the stock's stored unit; volumes and positions are later
        // divided by it.
        hand = tick.getHand();
        if (hand == 0) {
            hand = QuoteData.get().getHand(stock, 0);
        }

        OptionInfo info = tick.getOptionInfo();
        if (info != null) {
            exercisePrice = info.getOptionExercisePrice();
            // Only 'C' counts as a call; any other code is priced as a put.
            isCall = 'C' == info.getOptionCallPut();
            expireDate = String.valueOf(info.getOptionExpireDate());
            // Has no effect until setQuoteDate has supplied the quote day.
            updateDaysToExpire();
        }

        synchronized (infoMap) {
            // Clearing drops the push entries of a previously bound contract; the limit prices
            // carry fixed rise and fall colours.
            infoMap.clear();
            infoMap.put("涨停", priceFormat.format(tick.getUpperLimit()) + ";1");
            infoMap.put("跌停", priceFormat.format(tick.getLowerLimit()) + ";-1");
            infoMap.put("昨结", priceFormat.format(tick.getPrevSettlementPrice()));
            infoMap.put("昨收", priceFormat.format(tick.getPrevClosePrice()));
        }
        refreshInfoViews();

        requestGreeks(stock);
    }

    public void updatePushData(@NonNull final Stock stock, @NonNull final QuotePushDataModel model) {
        synchronized (infoMap) {
            infoMap.put("内在价值", priceFormat.format(model.getIntrinsicValue()));
            infoMap.put("时间价值", priceFormat.format(model.getTimeValue()));
        }

        // The leverage text is posted so the view is updated on its own thread, like the other
        // view writes here.
        if (!showGreeks) {
            vega.post(new Runnable() {
                @Override
                public void run() {
                    vega.setText(String.format("%.2f", model.getLeverage()));
                }
            });
        }

        // The option price is an input of the implied volatility, so it is recomputed on every
        // push.
        newPrice = model.getNewPrice();
        refreshImpliedVol();

        float prevClose = stock.getPrevClosePrice();
        synchronized (infoMap) {
            // Prices are coloured against the previous close, e.g. close 0.5000 and latest 0.5200
            // give "0.5200;1", shown as rising.
            infoMap.put("最新", priceFormat.format(model.getNewPrice()) + ";" + compareTrend(prevClose, model.getNewPrice()));
            infoMap.put("最高", priceFormat.format(model.getMaxPrice()) + ";" + compareTrend(prevClose, model.getMaxPrice()));
            infoMap.put("最低", priceFormat.format(model.getMinPrice()) + ";" + compareTrend(prevClose, model.getMinPrice()));
            infoMap.put("结算", priceFormat.format(model.getSettlementPrice()));
            infoMap.put("开盘", priceFormat.format(model.getOpenPrice()) + ";" + compareTrend(prevClose, model.getOpenPrice()));
            infoMap.put("涨跌", stock.getUpDownStr() + "/" + stock.getAnyPersent() + ";" + compareTrend(prevClose, model.getNewPrice()));
            // Counts become contract units: volume 2500 with hand 10 becomes the string "250.0"
            // before CommonUtils.formatNumber formats it.
            infoMap.put("成交量", CommonUtils.formatNumber((float) model.getVolume() / hand + "", 2));
            infoMap.put("持仓量", CommonUtils.formatNumber((float) model.getPosition() / hand + "", 2));
            infoMap.put("外盘", CommonUtils.formatNumber((float) model.getOutside() / hand + "", 2) + ";1");
            infoMap.put("内盘", CommonUtils.formatNumber((float) model.getInside() / hand + "", 2) + ";-1");
        }
        refreshInfoViews();

        if (!greeksLoaded) {
            requestGreeks(stock);
        }
    }

    /**
     * The underlying price is the remaining input of the implied volatility and triggers a
     * recalculation.
     */
    public void setUnderlyingPrice(float underlyingPrice) {
        this.underlyingPrice = underlyingPrice;

        refreshImpliedVol();
    }

    private void updateDaysToExpire() {
        // Both dates are needed; a ParseException leaves the previous day count in place.
        if (!CommonUtils.isBlank(expireDate) && !CommonUtils.isBlank(quoteDate)) {
            try {
                daysToExpire = StockFormatter.daysBetween(expireDate, quoteDate);
                refreshImpliedVol();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void refreshImpliedVol() {
        // Computed from the current fields whatever input changed, so inputs not yet supplied
        // enter as 0.
        double impliedVol = ImpliedVolatility.impliedVolatility(isCall, underlyingPrice, newPrice, exercisePrice, daysToExpire);

        String volValue = priceFormat.format(impliedVol);
        // A NaN or infinite result, for example while inputs are still 0, is shown as "--".
        if (Double.isNaN(impliedVol) || Double.isInfinite(impliedVol)) {
            volValue = "--";
        }

        final String text = volValue;
        impliedVolView.post(new Runnable() {
            @Override
            public void run() {
                impliedVolView.setText(text);
            }
        });
    }

    private String compareTrend(float basePrice, float newPrice) {
        // A non-positive price on either side gives "0", the normal colour; e.g. base 0.5 and new
        // 0.52 give "1".
        if (newPrice <= 0 || basePrice <= 0) {
            return "0";
        } else if (newPrice > basePrice) {
            return "1";
        } else if (newPrice < basePrice) {
            return "-1";
        } else {
            return "0";
        }
    }

    private void refreshInfoViews() {
        // Posted to the UI thread; it holds the same lock as the writers while reading the map.
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (infoMap) {
                    for (TextView view : valueViews) {
                        if (infoMap == null) {
                            setValueText(view, "--");
                        } else {
                            Object tag = view.getTag();
                            if (tag instanceof String && "" != tag) {
                                // A view whose key has no value yet keeps its current text and
                                // colour.
                                if (infoMap.get(tag) == null) {
                                    continue;
                                }

                                String[] values = infoMap.get(tag).split(";");
                                setValueText(view, values[0]);
                                // Only entries with a trend part change colour.
                                if (2 == values.length) {
                                    setColorByTrend(values[1], view);
                                }
                            } else {
                                view.setText("");
                            }
                        }
                    }
                }
            }
        });
    }

    private void setValueText(TextView valueView, String text) {
        if (CommonUtils.isBlank(text)) {
            valueView.setText("--");
        } else {
            valueView.setText(text);
        }
    }

    private void setColorByTrend(String trend, TextView view) {
        // "0" and "2" use the skin's normal colour; an unknown trend leaves the colour unchanged.
        if ("0".equals(trend)) {
            view.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
        } else if ("1".equals(trend)) {
            view.setTextColor(getResources().getColor(R.color.skin_g2_stock_rise));
        } else if ("-1".equals(trend)) {
            view.setTextColor(getResources().getColor(R.color.skin_g4_stock_fall));
        } else if ("2".equals(trend)) {
            view.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
        }
    }

    public void setQuoteDate(Date date) {
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(date);
        // The same day as before skips recomputing the days to expiry.
        if (null != quoteDate && quoteDate.equals(dateStr)) {
            return;
        }

        quoteDate = dateStr;
        updateDaysToExpire();
    }

    private void requestGreeks(CodeInfo stock) {
        if (!showGreeks) return;

        // Cleared before the request so that a failure leaves it false and the next push asks
        // again.
        greeksLoaded = false;
        // Field names and views are paired by index, so both arrays must keep the same order.
        final String[] greeks = new String[]{"delta_index", "gamma_index", "theta_index", "rho_index", "vega_index"};
        final TextView[] greekViews = new TextView[]{delta, gamma, theta, rho, vega};
        OpenAPIRequestHelper.requestRealQuote(stock, greeks, new OpenAPIRequestHelper.RealQuoteCallback() {
            @Override
            public void onSuccess(Double[] values) {
                // Marked loaded even when the response has the wrong length, which stops the
                // retries from updatePushData.
                greeksLoaded = true;
                int size = greeks.length;
                if (values == null || values.length != size) return;
                for (int i = 0; i < size; i++) {
                    Double value = values[i];
                    // A missing value reaches setValueText as null instead of a formatted number.
                    setValueText(greekViews[i], value == null ? null : priceFormat.format(value));
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
            }
        });
    }
}
