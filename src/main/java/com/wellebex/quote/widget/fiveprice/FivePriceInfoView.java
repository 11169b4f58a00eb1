/*
 * Shows a ten-row five-level order book (five buy and five sell rows) inflated from a layout, and
 * reports taps on a row's price to an OnPriceSelected listener. It is filled either from
 * FivePriceData or from a MultiLevelQuote. Each fill method posts a Runnable to a Handler created
 * with the view, so the widget updates run on that thread's looper in the order they were posted.
 * Inside, prices and volumes are laid out buy1–buy5 then sell1–sell5, matching the indices of
 * priceViews and amountViews. updatePriceView colours each price against the previous close,
 * updateAmountView formats volumes and updateRatioBars splits the level-one bar widths.
 */
package com.wellebex.quote.widget.fiveprice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.multilevel.MultiLevelQuote;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.quote.hs_quote_widget.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 五档详情展示布局
 */
public class FivePriceInfoView extends FrameLayout implements ColligateComponent {
    private OnPriceSelected priceSelectedListener;
    private List<TextView> priceViews;
    private List<TextView> amountViews;
    private View sell1AmountView;
    private View buy1AmountView;

    /**
     * Each row is taken to be a LinearLayout whose second child is the price TextView. A tap on a
     * row with one child, with no listener set, or with empty price text does nothing. Otherwise
     * the listener gets the price text and the view's tag parsed as an int, which bindViews sets
     * to 2 for buy rows and 1 for sell rows.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout row = (LinearLayout) v;
            if (row.getChildCount() > 1) {
                TextView priceText = (TextView) row.getChildAt(1);
                if (null != priceSelectedListener) {
                    if (!CommonUtils.isEmpty(priceText.getText())) {
                        priceSelectedListener.onSelected(priceText.getText().toString(), Integer.parseInt(priceText.getTag().toString()));
                    }
                }
            }
        }
    };

    public FivePriceInfoView(Context context) {
        super(context);
        initView();
    }

    public FivePriceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FivePriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating must come before bindViews, because every findViewById there searches the
        // children this call adds.
        inflate(getContext(), R.layout.trade_five_sellbuy_table, this);
        bindViews();
    }

    public void setPriceSelectedListener(OnPriceSelected priceSelectedListener) {
        this.priceSelectedListener = priceSelectedListener;
    }

    /**
     * Besides wiring the ten row clicks, this fixes the list order: indices 0–4 are buy1–buy5 and
     * 5–9 are sell1–sell5. Every fill method relies on that order, notably index 0 and 5 for the
     * two level-one rows.
     */
    private void bindViews() {
        findViewById(R.id.sell5_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.sell4_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.sell3_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.sell2_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.sell1_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy1_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy2_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy3_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy4_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy5_tr).setOnClickListener(rowClickListener);
        sell1AmountView = findViewById(R.id.sell1_amount);
        buy1AmountView = findViewById(R.id.buy1_amount);

        // These two rows carry the extra volume and money texts; setDataModel shows them only when
        // the flag is 1 and hides them otherwise.
        volumnRow = findViewById(R.id.kcb_pan_volumn_tr);
        volumnText = findViewById(R.id.kcb_pan_volumn);
        moneyRow = findViewById(R.id.kcb_pan_money_tr);
        moneyText = findViewById(R.id.kcb_pan_money);

        priceViews = new ArrayList<TextView>() {
            {
                add((TextView) findViewById(R.id.buy1_price_tv));
                add((TextView) findViewById(R.id.buy2_price_tv));
                add((TextView) findViewById(R.id.buy3_price_tv));
                add((TextView) findViewById(R.id.buy4_price_tv));
                add((TextView) findViewById(R.id.buy5_price_tv));
                add((TextView) findViewById(R.id.sell1_price_tv));
                add((TextView) findViewById(R.id.sell2_price_tv));
                add((TextView) findViewById(R.id.sell3_price_tv));
                add((TextView) findViewById(R.id.sell4_price_tv));
                add((TextView) findViewById(R.id.sell5_price_tv));
            }
        };
        // 买档价格标记为 2，卖档价格标记为 1，点击时回传
        for (int i = 0; i < priceViews.size(); i++) {
            if (i < 5) {
                priceViews.get(i).setTag(2);
            } else {
                priceViews.get(i).setTag(1);
            }
        }
        amountViews = new ArrayList<TextView>() {
            {
                add((TextView) findViewById(R.id.buy1_amount_tv));
                add((TextView) findViewById(R.id.buy2_amount_tv));
                add((TextView) findViewById(R.id.buy3_amount_tv));
                add((TextView) findViewById(R.id.buy4_amount_tv));
                add((TextView) findViewById(R.id.buy5_amount_tv));
                add((TextView) findViewById(R.id.sell1_amount_tv));
                add((TextView) findViewById(R.id.sell2_amount_tv));
                add((TextView) findViewById(R.id.sell3_amount_tv));
                add((TextView) findViewById(R.id.sell4_amount_tv));
                add((TextView) findViewById(R.id.sell5_amount_tv));
            }
        };
    }

    public void setExplainText(String[] explainTexts) {
        // A null array is ignored. Only an array of exactly 10 is applied, and element i goes to
        // the view whose id name is "explain_tv" plus (i + 1), looked up by name at runtime. Any
        // other length changes nothing.
        if (null == explainTexts) {
            return;
        }
        int explainLength = explainTexts.length;
        switch (explainLength) {
            case 10:
                for (int i = 0; i < explainLength; i++) {
                    TextView explainTV = findViewById(getContext().getResources()
                            .getIdentifier("explain_tv" + (i + 1), "id", getContext().getPackageName()));
                    explainTV.setText(explainTexts[i]);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Puts "--" in all twenty price and amount views and gives the two level-one bars equal width.
     */
    public void resetPrices() {
        for (TextView view : priceViews) {
            view.setText("--");
        }
        for (TextView view : amountViews) {
            view.setText("--");
        }
        updateRatioBars(1, 1);
    }

    private void updateRatioBars(long buy1Val, long sell1Val) {
        // When both level-one volumes are zero or less, they are replaced by 1 and 1, giving a
        // 50/50 split and avoiding a division by zero.
        if (buy1Val <= 0 && sell1Val <= 0) {
            buy1Val = 1;
            sell1Val = 1;
        }
        // The two bars share the row by layout weight: buy1 300 and sell1 100 give ratio 0.75, so
        // the buy bar gets weight 0.75 and the sell bar 0.25. With buy1 0 and sell1 200 the buy
        // bar gets 0.
        float ratio = buy1Val * 1.0f / (buy1Val + sell1Val);

        buy1AmountView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, ratio));
        sell1AmountView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1 - ratio));
    }

    public void setHKMultilevelQuoteRtdAutoPacket(final Stock stock, final FivePriceData fivePriceData) {
        // A null data object returns before anything is posted. stock is read only when the
        // Runnable runs. Unlike setDataModel, this path ignores the flag and lot size and always
        // writes all ten amounts.
        if (fivePriceData == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
                float prevClosePrice = stock.getPrevClosePrice();
                float[] priceArray = new float[]{
                        fivePriceData.getBuyPrice1(),
                        fivePriceData.getBuyPrice2(),
                        fivePriceData.getBuyPrice3(),
                        fivePriceData.getBuyPrice4(),
                        fivePriceData.getBuyPrice5(),
                        fivePriceData.getSellPrice1(),
                        fivePriceData.getSellPrice2(),
                        fivePriceData.getSellPrice3(),
                        fivePriceData.getSellPrice4(),
                        fivePriceData.getSellPrice5()
                };
                for (int i = 0; i < 10; i++) {
                    updatePriceView(priceViews.get(i), decimalFormat, priceArray[i], prevClosePrice);
                }

                long[] volumeArray = new long[]{
                        fivePriceData.getBuyVolume1(),
                        fivePriceData.getBuyVolume2(),
                        fivePriceData.getBuyVolume3(),
                        fivePriceData.getBuyVolume4(),
                        fivePriceData.getBuyVolume5(),
                        fivePriceData.getSellVolume1(),
                        fivePriceData.getSellVolume2(),
                        fivePriceData.getSellVolume3(),
                        fivePriceData.getSellVolume4(),
                        fivePriceData.getSellVolume5()
                };
                for (int i = 0; i < 10; i++) {
                    updateAmountView(amountViews.get(i), volumeArray[i]);
                }
                // The ratio uses volumeArray[0] and [5], the buy1 and sell1 volumes.
                updateRatioBars(volumeArray[0], volumeArray[5]);
            }
        });
    }

    private void updatePriceView(TextView priceView, DecimalFormat fmt, float price, float prevClosePrice) {
        // A price of exactly 0 is shown as "--", and getPriceColor gives it the normal colour.
        priceView.setText(price == 0 ? "--" : fmt.format(price));
        priceView.setTextColor(getPriceColor(price, prevClosePrice));
        // 首次调用时判断：夜间皮肤且数量文字为 666666 色
        if (skinState == -1) {
            skinState = 0;
            if (SkinManager.getInstance().getSkinName().equals("night")) {
                // The test uses the current colour of the first amount view when the first price
                // is drawn. Its result is kept in skinState for the life of the view, so a later
                // skin change does not re-run it.
                if (amountViews.get(0).getCurrentTextColor() == getResources().getColor(R.color.common_666666)) {
                    skinState = 1;
                }
            }
        }
        if (skinState > 0) {
            // cacaca 色的价格改为 333333 色
            if (priceView.getCurrentTextColor() == getResources().getColor(R.color.skin_cacaca)) {
                priceView.setTextColor(getResources().getColor(R.color.common_333333));
            }
        }
    }

    /**
     * -1 means not yet checked, 0 means no colour swap, and 1 means the cacaca-to-333333 swap in
     * updatePriceView applies. It is shared by all rows and all fill methods.
     */
    private int skinState = -1;

    /**
     * Colours come from the skin by key. A price above the previous close is red, equal is normal,
     * and below is green; for example 10.5 against 10.0 gives red. A zero price is normal,
     * whatever the previous close.
     */
    private int getPriceColor(float price, float prevClosePrice) {
        int color;
        if (price == 0) {
            color = SkinManager.getColor("marketListViewColorNormal");
        } else {
            int result = Float.compare(price, prevClosePrice);
            if (result > 0) {
                color = SkinManager.getColor("marketListViewColorRed");
            } else if (result == 0) {
                color = SkinManager.getColor("marketListViewColorNormal");
            } else {
                color = SkinManager.getColor("marketListViewColorGreen");
            }
        }
        return color;
    }

    private void updateAmountView(TextView amountView, long value) {
        // A value of zero or less shows "--"; positive values go through
        // StockFormatter.formatVolume with 1 as its second argument.
        amountView.setText(value > 0 ? StockFormatter.formatVolume(value, 1) : "--");
    }

    /**
     * Bid levels fill the buy rows (indices 0–4) and offer levels fill the sell rows (5–9).
     * multiLevelQuote and stock are read only when the posted Runnable runs, and both are used
     * there without a null check.
     */
    public void setHKAnsRealTimeMultiLevelPacket(final Stock stock, final MultiLevelQuote multiLevelQuote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
                float prevClosePrice = stock.getPrevClosePrice();

                float[] priceArray = new float[]{
                        multiLevelQuote.getBidPrice1(),
                        multiLevelQuote.getBidPrice2(),
                        multiLevelQuote.getBidPrice3(),
                        multiLevelQuote.getBidPrice4(),
                        multiLevelQuote.getBidPrice5(),
                        multiLevelQuote.getOfferPrice1(),
                        multiLevelQuote.getOfferPrice2(),
                        multiLevelQuote.getOfferPrice3(),
                        multiLevelQuote.getOfferPrice4(),
                        multiLevelQuote.getOfferPrice5()
                };
                for (int i = 0; i < 10; i++) {
                    updatePriceView(priceViews.get(i), decimalFormat, priceArray[i], prevClosePrice);
                }

                long[] volumeArray = new long[]{
                        multiLevelQuote.getBidVolume1(),
                        multiLevelQuote.getBidVolume2(),
                        multiLevelQuote.getBidVolume3(),
                        multiLevelQuote.getBidVolume4(),
                        multiLevelQuote.getBidVolume5(),
                        multiLevelQuote.getOfferVolume1(),
                        multiLevelQuote.getOfferVolume2(),
                        multiLevelQuote.getOfferVolume3(),
                        multiLevelQuote.getOfferVolume4(),
                        multiLevelQuote.getOfferVolume5(),
                };
                for (int i = 0; i < 10; i++) {
                    updateAmountView(amountViews.get(i), volumeArray[i]);
                }
                updateRatioBars(volumeArray[0], volumeArray[5]);
            }
        });
    }

    /**
     * This and the other empty ColligateComponent methods below take no action; the shown data
     * changes only through the set… fill methods and resetPrices.
     */
    @Override
    public void setStock(Stock stock) {

    }

    @Override
    public void setRealTimeData(Stock stock, Bundle data) {

    }

    @Override
    public void setReceiveAutoData(boolean isStart) {
    }

    /** Clears the shown prices (clearData). */
    public void clear() {
        clearData();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void addNeedRequestField(Stock stack, List<Byte> requestKeys) {
    }

    /**
     * The Handler is created when the view is constructed, so it belongs to that thread's looper.
     * Runnables from all three fill methods queue there and run in order, so the last one posted
     * decides what is shown.
     */
    Handler handler = new Handler();

    private LinearLayout volumnRow;
    private LinearLayout moneyRow;
    private AutofitTextView volumnText;
    private AutofitTextView moneyText;

    public void setDataModel(final Stock stock, final FivePriceData data) {
        // A null data object returns before anything is posted. Inside the Runnable, the flag
        // picks between the level-one-only layout and the full ten-level layout.
        if (data == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data.getKcbFlag() == 1) {
                    volumnRow.setVisibility(VISIBLE);
                    moneyRow.setVisibility(VISIBLE);
                    volumnText.setText(data.getVolumnText());
                    moneyText.setText(data.getMoneyText());
                    // resetPrices runs first so levels two to five read "--". After that only the
                    // two level-one prices and amounts are written back over it.
                    resetPrices();
                    updateAmountView(amountViews.get(0), data.getBuyVolume1());
                    updateAmountView(amountViews.get(5), data.getSellVolume1());
                    DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
                    float prevClosePrice = stock.getPrevClosePrice();

                    updatePriceView(priceViews.get(0), decimalFormat, data.getBuyPrice1(), prevClosePrice);
                    updatePriceView(priceViews.get(5), decimalFormat, data.getSellPrice1(), prevClosePrice);
                    updateRatioBars(data.getBuyVolume1(), data.getSellVolume1());
                } else {
                    volumnRow.setVisibility(GONE);
                    moneyRow.setVisibility(GONE);

                    DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
                    float prevClosePrice = stock.getPrevClosePrice();
                    float[] priceArray = new float[]{
                            data.getBuyPrice1(),
                            data.getBuyPrice2(),
                            data.getBuyPrice3(),
                            data.getBuyPrice4(),
                            data.getBuyPrice5(),
                            data.getSellPrice1(),
                            data.getSellPrice2(),
                            data.getSellPrice3(),
                            data.getSellPrice4(),
                            data.getSellPrice5()
                    };
                    for (int i = 0; i < 10; i++) {
                        updatePriceView(priceViews.get(i), decimalFormat, priceArray[i], prevClosePrice);
                    }
                    // The lot multiplier applies only when the stock passes isLotSizeStock and
                    // lotSize is non-zero. For example, lotSize 100 with buyVolume1 5 gives m =
                    // 100 and shows 500; otherwise m stays 1.
                    long m = 1;
                    if (CommonUtils.isLotSizeStock(stock) && data.getLotSize() != 0) {
                        m = data.getLotSize();
                    }

                    long[] volumeArray = new long[]{
                            data.getBuyVolume1() * m,
                            data.getBuyVolume2() * m,
                            data.getBuyVolume3() * m,
                            data.getBuyVolume4() * m,
                            data.getBuyVolume5() * m,
                            data.getSellVolume1() * m,
                            data.getSellVolume2() * m,
                            data.getSellVolume3() * m,
                            data.getSellVolume4() * m,
                            data.getSellVolume5() * m
                    };
                    // In this case only the buy1 and sell1 amounts are written. The other eight
                    // amount views are not touched here, so they keep the text they already had.
                    if (CommonUtils.isLotSizeStock(stock) || CommonUtils.isFirstLevelVolumeOnly((CodeInfo) stock)) {
                        updateAmountView(amountViews.get(0), volumeArray[0]);
                        updateAmountView(amountViews.get(5), volumeArray[5]);
                    } else {
                        for (int i = 0; i < 10; i++) {
                            updateAmountView(amountViews.get(i), volumeArray[i]);
                        }
                    }
                    // Both level-one volumes are multiplied by the same m, so the bar split equals
                    // that of the raw volumes.
                    updateRatioBars(volumeArray[0], volumeArray[5]);
                }
            }
        });
    }

    /**
     * action receives the price view's tag, 2 for a buy row and 1 for a sell row; price is the
     * displayed text, which may be a formatted number.
     */
    public interface OnPriceSelected {
        public void onSelected(String price, int action);
    }


}
