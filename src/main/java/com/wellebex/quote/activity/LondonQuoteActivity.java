/*
 * Shows a London quote page whose figures come from an HLTBasicData object in the launch intent,
 * with one field kept live. initView finds the text views, then initData copies each value from
 * basicData into them as it stands, and createTitleView builds the title from the same object. A
 * second stock from the intent, stock2, is the only code the push listener reports through
 * getCodeInfos, and each matching push updates the premium rate alone. The listener is registered
 * in onResume and removed in onPause, so updates arrive only between the two. Stepping to other
 * stocks and tab swiping are both turned off.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;

import java.util.Arrays;
import java.util.List;

public class LondonQuoteActivity extends StockQuoteBaseActivity {

    private TextView newPrice;
    private TextView premiumRate;
    private TextView openPrice;
    private TextView closePrice;
    private TextView closingBidPrice;
    private TextView closingOfferPrice;
    private TextView tradeVolume;
    private TextView tradeValue;
    private TextView tradeNumber;
    private TextView avgPrice;
    private TextView newPriceLabel;
    /**
     * Day and year highs and lows come in two parallel sets, auto and non-auto, and each year
     * value has a companion view for its date.
     */
    private TextView highPriceDayAuto;
    private TextView lowPriceDayAuto;
    private TextView highPriceYearAuto;
    private TextView highPriceYearAutoDate;
    private TextView lowPriceYearAuto;
    private TextView lowPriceYearAutoDate;
    private TextView highPriceDayNonAuto;
    private TextView lowPriceDayNonAuto;
    private TextView highPriceYearNonAuto;
    private TextView highPriceYearNonAutoDate;
    private TextView lowPriceYearNonAuto;
    private TextView lowPriceYearNonAutoDate;
    private TextView refreshDate;

    /**
     * Filled from the "HLTBasicData" extra in onWellebexInitPage; initData and createTitleView
     * both dereference it, so it must be set before either runs.
     */
    private HLTBasicData basicData;
    /**
     * Read from the "stock" extra, separate from the "stock_key" stock that the base class reads;
     * incoming pushes are matched against this one.
     */
    Stock stock2;

    private OnQuotePushListener pushListener = new OnQuotePushListener() {
        @Override
        public void onReceivedPush(List<QuotePushDataModel> quotePushDataModels) {
            // Finds the pushed entry by equals against stock2; a batch without it changes nothing.
            final int index = quotePushDataModels.indexOf(stock2);
            if (index == -1)
                return;

            // The raw value is divided by 10000 before formatting, so a pushed 1234 becomes 0.1234
            // passed to formatPercent.
            final double rate = quotePushDataModels.get(index).getStockExtRes2() / 10000d;
            // The text change is posted with runOnUiThread so the view is touched on the UI
            // thread, whichever thread delivers the push.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    premiumRate.setText(StockFormatter.formatPercent(rate));
                }
            });
        }

        @Override
        public List<? extends CodeInfo> getCodeInfos() {
            // The single code this listener asks to receive pushes for.
            return Arrays.asList(stock2);
        }
    };

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // Runs after super, which has already read "stock_key" and set the flag onStart checks;
        // initData needs initView to have found the views first, or each setText hits a null
        // field.
        basicData = (HLTBasicData) getIntent().getSerializableExtra("HLTBasicData");
        stock2 = (Stock) getIntent().getSerializableExtra("stock");
        initData();
    }

    @Override
    protected void onSetContentView(Context cxt, ViewGroup vg) {
        super.onSetContentView(cxt, vg);
        // Inflates into the content area of mLayout and then looks up every view that initData
        // writes to.
        View.inflate(cxt, R.layout.london_quoe_activity, mLayout.getContent());
        this.initView();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();

        // Done after super so these settings replace what the base title setup made; the base
        // refreshTitle posts its work with runOnUiThread, which runs it at once only when already
        // on the UI thread.
        searchButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleDownLayout.setVisibility(View.GONE);
        // The title is the basic name followed by the security id in parentheses, taken from
        // basicData rather than from a stock.
        String title = basicData.getHLTBasic() + "(" + basicData.getBasicSecurityId() + ")";
        titleText.setText(title);
    }

    public void initView() {
        newPrice = findViewById(R.id.uk_price);
        premiumRate = findViewById(R.id.uk_premium_rate);
        openPrice = findViewById(R.id.uk_open_price);
        closePrice = findViewById(R.id.uk_close_price);
        closingBidPrice = findViewById(R.id.closing_bid_price);
        closingOfferPrice = (TextView) findViewById(R.id.closing_offer_price);
        tradeVolume = (TextView) findViewById(R.id.trade_volume);
        tradeValue = (TextView) findViewById(R.id.trade_value);
        tradeNumber = (TextView) findViewById(R.id.trade_number);
        avgPrice = (TextView) findViewById(R.id.avg_price);
        newPriceLabel = (TextView) findViewById(R.id.new_price_lable);

        highPriceDayAuto = (TextView) findViewById(R.id.high_price_day_auto);
        lowPriceDayAuto = (TextView) findViewById(R.id.low_price_day_auto);
        highPriceYearAuto = (TextView) findViewById(R.id.high_price_year_auto);
        highPriceYearAutoDate = (TextView) findViewById(R.id.high_price_year_auto_date);
        lowPriceYearAuto = (TextView) findViewById(R.id.low_price_year_auto);
        lowPriceYearAutoDate = (TextView) findViewById(R.id.low_price_year_auto_date);

        highPriceDayNonAuto = (TextView) findViewById(R.id.high_price_day_non_auto);
        lowPriceDayNonAuto = (TextView) findViewById(R.id.low_price_day_non_auto);
        highPriceYearNonAuto = (TextView) findViewById(R.id.high_price_year_non_auto);
        highPriceYearNonAutoDate = (TextView) findViewById(R.id.high_price_year_non_auto_date);
        lowPriceYearNonAuto = (TextView) findViewById(R.id.low_price_year_non_auto);
        lowPriceYearNonAutoDate = (TextView) findViewById(R.id.low_price_year_non_auto_date);

        refreshDate = (TextView) findViewById(R.id.refresh_date);
    }

    public void initData() {
        // Values are shown as they come from basicData, with no formatting here; the premium rate
        // set now is later replaced by pushes.
        newPrice.setText(basicData.getHLTNewPrice());
        premiumRate.setText(basicData.getHLTPremiumRate());
        openPrice.setText(basicData.getHLTOpeningPrice());
        closePrice.setText(basicData.getHLTClosingPrice());
        closingBidPrice.setText(basicData.getHLTClosingBidPrice());
        closingOfferPrice.setText(basicData.getHLTClosingOfferPrice());
        tradeVolume.setText(basicData.getHLTTradeVolume());
        tradeValue.setText(basicData.getHLTTradeValue());
        tradeNumber.setText(basicData.getHLTTradeNumber());
        avgPrice.setText(basicData.getHLTAvgPrice());

        // The label carries the currency code, and the refresh line below states London time.
        newPriceLabel.setText("最新价(" + basicData.getHLTCurrencyCode() + ")");
        highPriceDayAuto.setText(basicData.getHLTHighPriceDayAuto());
        lowPriceDayAuto.setText(basicData.getHLTLowPriceDayAuto());
        highPriceYearAuto.setText(basicData.getHLTHighPriceYearAuto());
        highPriceYearAutoDate.setText(basicData.getHLTHighPriceYearAutoDate());
        lowPriceYearAuto.setText(basicData.getHLTLowPriceYearAuto());
        lowPriceYearAutoDate.setText(basicData.getHLTLowPriceYearAutoDate());

        highPriceDayNonAuto.setText(basicData.getHLTHighPriceDAayNoAuto());
        lowPriceDayNonAuto.setText(basicData.getHLTLowPriceDayNonAuto());
        highPriceYearNonAuto.setText(basicData.getHLTHighPriceYearNonAuto());
        highPriceYearNonAutoDate.setText(basicData.getHLTHighPriceYearNonAutoDate());
        lowPriceYearNonAuto.setText(basicData.getHLTLowPriceYearNonAuto());
        lowPriceYearNonAutoDate.setText(basicData.getHLTLowPriceYearNonAutoDate());
        refreshDate.setText("更新时间(伦敦):" + basicData.getHTLLandonDate());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume registers and each pause unregisters, keeping the listener attached only
        // while the page is between the two.
        AutoPushUtil.registerAutoPush(pushListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AutoPushUtil.unRegisterAutoPush(pushListener);
    }

    /**
     * Does nothing, so stepping to another stock has no effect here; isSwipeEnabled below also
     * makes the base onScroll reject tab swipes.
     */
    @Override
    protected void onPrevStockSelected(Stock selectedStock) {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onNextStockSelected(Stock selectedStock) {

    }
}
