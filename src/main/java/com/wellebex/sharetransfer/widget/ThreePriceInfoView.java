/*
 * A frame layout that shows three bid and three ask levels as price and volume cells, and reports
 * taps on a level's row to a listener. Construction inflates the table, and bindViews wires a
 * click listener to the six rows, tags each price view with its side, and fills every cell with
 * "--". The two working setRealTimeData overloads take a quote snapshot or a push model and post
 * their work to the shared handler. Each run formats prices to the stock's decimal size, colours
 * them against the previous close (or the previous settlement for futures), and writes volumes
 * scaled by a per-code unit. The remaining ColligateComponent methods are empty.
 */
package com.wellebex.sharetransfer.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;

import java.text.DecimalFormat;
import java.util.List;

public class ThreePriceInfoView extends FrameLayout implements ColligateComponent {

    /**
     * Side codes stored as view tags on the price cells. rowClickListener parses them back and
     * passes them to onSelected, so a sell row reports 1 and a buy row reports 2.
     */
    private int sellTag = 1, buyTag = 2;

    private TextView sell1Price, sell2Price, sell3Price;

    private TextView buy1Price, buy2Price, buy3Price;

    private TextView buy1Amount, buy2Amount, buy3Amount;

    private TextView sell1Amount, sell2Amount, sell3Amount;

    /**
     * When this is null, row taps are ignored.
     */
    private OnPriceSelected priceSelectedListener;

    public interface OnPriceSelected {

        /**
         * price is the cell text exactly as displayed, already formatted by setRealTimeData. tag
         * is 1 for a sell row or 2 for a buy row.
         */
        void onSelected(String price, int tag);
    }

    public ThreePriceInfoView(Context context) {
        super(context);
        initLayout();
    }

    public ThreePriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ThreePriceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * inflate must run before bindViews, because bindViews finds its views among the children that
     * this call adds.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.three_buy_sell_view, this);
        bindViews();
    }

    public void setPriceSelectedListener(OnPriceSelected listener) {
        this.priceSelectedListener = listener;
    }

    /**
     * Returns the displayed sell-1 text, not a parsed number. It returns null only when the view
     * is absent or its text is blank.
     */
    public String getSell1Price() {
        if (sell1Price != null && !CommonUtils.isBlank(sell1Price.getText())) {
            return sell1Price.getText().toString();
        }
        return null;
    }

    public String getBuy1Price() {
        if (buy1Price != null && !CommonUtils.isBlank(buy1Price.getText())) {
            return buy1Price.getText().toString();
        }
        return null;
    }

    /**
     * Sets one colour on all six volume cells at once.
     */
    private void setAmountTextColor(int color) {
        buy1Amount.setTextColor(color);
        buy2Amount.setTextColor(color);
        buy3Amount.setTextColor(color);
        sell1Amount.setTextColor(color);
        sell2Amount.setTextColor(color);
        sell3Amount.setTextColor(color);
    }

    /**
     * Row clicks read child index 1 of each TableRow as the price cell, so the layout must keep
     * the price TextView in that position. The tags set here are what a click reports as its side.
     */
    private void bindViews() {
        findViewById(R.id.sell3_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.sell2_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.sell1_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy1_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy2_tr).setOnClickListener(rowClickListener);
        findViewById(R.id.buy3_tr).setOnClickListener(rowClickListener);

        buy1Price = (TextView) findViewById(R.id.buy1_price_tv);
        buy1Price.setTag(buyTag);
        buy2Price = (TextView) findViewById(R.id.buy2_price_tv);
        buy2Price.setTag(buyTag);
        buy3Price = (TextView) findViewById(R.id.buy3_price_tv);
        buy3Price.setTag(buyTag);

        buy1Price.setText("--");
        buy2Price.setText("--");
        buy3Price.setText("--");

        sell1Price = (TextView) findViewById(R.id.sell1_price_tv);
        sell1Price.setTag(sellTag);
        sell2Price = (TextView) findViewById(R.id.sell2_price_tv);
        sell2Price.setTag(sellTag);
        sell3Price = (TextView) findViewById(R.id.sell3_price_tv);
        sell3Price.setTag(sellTag);

        sell1Price.setText("--");
        sell2Price.setText("--");
        sell3Price.setText("--");

        buy1Amount = (TextView) findViewById(R.id.buy1_amount_tv);
        buy2Amount = (TextView) findViewById(R.id.buy2_amount_tv);
        buy3Amount = (TextView) findViewById(R.id.buy3_amount_tv);

        buy1Amount.setText("--");
        buy2Amount.setText("--");
        buy3Amount.setText("--");

        sell1Amount = (TextView) findViewById(R.id.sell1_amount_tv);
        sell2Amount = (TextView) findViewById(R.id.sell2_amount_tv);
        sell3Amount = (TextView) findViewById(R.id.sell3_amount_tv);

        sell1Amount.setText("--");
        sell2Amount.setText("--");
        sell3Amount.setText("--");
    }

    /**
     * Acts only when exactly 10 strings are given; null or any other length changes nothing. Views
     * are found by name at runtime, so explain[0] goes to explain_tv1 and explain[9] goes to
     * explain_tv10.
     */
    public void setExplainText(String[] explain) {
        if (explain != null && explain.length == 10) {
            for (int i = 0; i < explain.length; i++) {

                String key = "explain_tv" + (i + 1);
                int resId = getContext().getResources().getIdentifier(key, "id", getContext().getPackageName());
                TextView textView = (TextView) findViewById(resId);
                textView.setText(explain[i]);
            }
        }
    }

    /**
     * Puts the placeholder in all twelve cells but leaves text colours unchanged, so the next
     * update's colours come only from setRealTimeData.
     */
    public void resetPrices() {
        buy1Price.setText("--");
        buy2Price.setText("--");
        buy3Price.setText("--");

        sell1Price.setText("--");
        sell2Price.setText("--");
        sell3Price.setText("--");

        buy1Amount.setText("--");
        buy2Amount.setText("--");
        buy3Amount.setText("--");

        sell1Amount.setText("--");
        sell2Amount.setText("--");
        sell3Amount.setText("--");
    }

    /**
     * Delegates to ThemeColors.getTrendColor, passing the level price and the reference price in
     * that order.
     */
    private int getPriceColor(float currentPrice, float lastClose) {
        return ThemeColors.getTrendColor(currentPrice, lastClose);
    }

    /**
     * Created on the thread that builds the view. The setRealTimeData overloads post to it, so
     * cell updates run later, one at a time, on that thread's looper and in the order they were
     * posted.
     */
    private Handler handler = new Handler();

    /**
     * Casts the clicked view to TableRow, so only the six rows wired in bindViews may use this
     * listener. Rows with fewer than two children are ignored. A blank price is also not reported.
     * Example: tapping buy2_tr while its price cell shows "10.52" calls onSelected("10.52", 2).
     */
    private OnClickListener rowClickListener = new OnClickListener() {
        public void onClick(View v) {

            TableRow row = (TableRow) v;
            if (row.getChildCount() > 1) {
                TextView priceView = (TextView) row.getChildAt(1);
                if (priceSelectedListener != null && !CommonUtils.isBlank(priceView.getText())) {
                    priceSelectedListener.onSelected(priceView.getText().toString(), Integer.parseInt(priceView.getTag()
                        .toString()));
                }
            }

        }
    };

    /**
     * All work happens inside the posted runnable, so the stock and quoteData objects are read
     * when it runs, not when this method is called.
     */
    public void setRealTimeData(final Stock stock, final QuoteData2 quoteData) {
        handler.post(new Runnable() {
            public void run() {
                // If quoteData.updateCode returns false for this stock's code and code type, the
                // runnable returns before any cell is touched.
                if (!quoteData.updateCode(new CodeInfo(stock.getCode(), stock.getCodeType()))) {
                    return;
                }
                // Maps the decimal size to a format pattern. Sizes 0 to 4 each get their own
                // pattern, and any other value keeps "0.00". For example, size 3 formats 12.5 as
                // "12.500" and size 0 formats it as "12" (DecimalFormat rounds half-even).
                int decimalPointSize = QuoteManager.getTool().getDecimalPointSize(stock);
                /** 小数点位数 */
                DecimalFormat df = new DecimalFormat("0.00");

                if (decimalPointSize == 2) {
                    df = new DecimalFormat("0.00");
                } else if (decimalPointSize == 3) {

                    df = new DecimalFormat("0.000");
                } else if (decimalPointSize == 0) {
                    df = new DecimalFormat("0");

                } else if (decimalPointSize == 1) {
                    df = new DecimalFormat("0.0");
                } else if (decimalPointSize == 4) {
                    df = new DecimalFormat("0.0000");
                }

                buy1Price.setText("--");
                buy2Price.setText("--");
                buy3Price.setText("--");
                sell1Price.setText("--");
                sell2Price.setText("--");
                sell3Price.setText("--");

                // A level price of exactly 0 counts as no quote. Such a level shows "--" as its
                // text and, when a reference price exists, gets the fixed colour set below.
                float[] result = new float[5];
                /* 买入三档价 */
                float pbuy1_price_real = quoteData.getBuyPrice1();
                float pbuy2_price_real = quoteData.getBuyPrice2();
                float pbuy3_price_real = quoteData.getBuyPrice3();
                result[0] = pbuy1_price_real;
                result[1] = pbuy2_price_real;
                result[2] = pbuy3_price_real;

                float[] result1 = new float[5];
                float psell1_price_real = quoteData.getSellPrice1();
                float psell2_price_real = quoteData.getSellPrice2();
                float psell3_price_real = quoteData.getSellPrice3();

                result1[0] = psell1_price_real;
                result1[1] = psell2_price_real;
                result1[2] = psell3_price_real;

                // The reference price for colouring is the previous close, replaced by the
                // previous settlement price when CommonUtils.isFutureType is true for the code
                // type.
                String lastClose = stock.getPrevPriceStr();

                if (CommonUtils.isFutureType(stock.getCodeType())) {
                    lastClose = stock.getPrevSettlementPriceStr();
                }

                /* 设置买入价 */
                if (pbuy1_price_real         != 0) {
                    buy1Price.setText(df.format(pbuy1_price_real)); // 买一
                } else {
                    buy1Price.setText("--"); // 买一
                }
                if (pbuy2_price_real != 0) {
                    buy2Price.setText(df.format(pbuy2_price_real)); // 买二
                } else {
                    buy2Price.setText("--"); // 买二
                }
                if (pbuy3_price_real         != 0) {
                    buy3Price.setText(df.format(pbuy3_price_real)); // 买三
                } else {
                    buy3Price.setText("--"); // 买三
                }
                /* 设置卖出价 */
                if (psell1_price_real         != 0) {
                    sell1Price.setText(df.format(psell1_price_real)); // 卖一
                } else {
                    sell1Price.setText("--"); // 卖一
                }
                if (psell2_price_real         != 0) {
                    sell2Price.setText(df.format(psell2_price_real)); // 卖二
                } else {
                    sell2Price.setText("--"); // 卖二
                }
                if (psell3_price_real         != 0) {
                    sell3Price.setText(df.format(psell3_price_real)); // 卖三
                } else {
                    sell3Price.setText("--"); // 卖三
                }

                // Colours are set only when a reference string exists. When it is null, every
                // price keeps the colour from its last update while its text still changes.
                if (lastClose != null) {
                    // Parses the reference string. Example: "10.50" becomes 10.5, and a buy-1
                    // price of 10.6 is then coloured by getTrendColor(10.6f, 10.5f).
                    float lastclose = Float.valueOf(lastClose);
                    // 设定买入价的显示颜色
                    if (pbuy1_price_real         != 0) {
                        buy1Price.setTextColor(getPriceColor(pbuy1_price_real,
                            lastclose));
                    } else {
                        buy1Price.setTextColor(-12237499);
                    }
                    if (pbuy2_price_real      != 0) {
                        buy2Price.setTextColor(getPriceColor(pbuy2_price_real,
                            lastclose));

                    } else {
                        buy2Price.setTextColor(-12237499);
                    }
                    if (pbuy3_price_real != 0) {
                        buy3Price.setTextColor(getPriceColor(pbuy3_price_real,
                            lastclose));
                    } else {
                        buy3Price.setTextColor(-12237499);
                    }
                    // 设定卖出价的显示颜色
                    if (psell1_price_real         != 0) {
                        sell1Price.setTextColor(getPriceColor(
                            psell1_price_real, lastclose));
                    } else {
                        sell1Price.setTextColor(-12237499);
                    }
                    if (psell2_price_real         != 0) {
                        sell2Price
                            .setTextColor(getPriceColor(psell2_price_real,
                                lastclose));
                    } else {
                        sell2Price.setTextColor(-12237499);
                    }
                    if (psell3_price_real         != 0) {
                        sell3Price
                            .setTextColor(getPriceColor(psell3_price_real,
                                lastclose));
                    } else {
                        sell3Price.setTextColor(-12237499);
                    }
                }

                long[] amounts = new long[5];

                // The volume unit defaults to 1. For code types where CommonUtils.isType8192 is
                // true, it becomes quoteData.getUnitMultiplier(). Example: 25 hands with a
                // multiplier of 100 gives 2500, which formatCompactLong then renders.
                int hand = 1;
                if (CommonUtils.isType8192(stock.getCodeType())) {
                    hand = quoteData.getUnitMultiplier();
                }

                long buy1Volume = quoteData.getBuyHands1() * hand;
                long buy2Volume = quoteData.getBuyHands2() * hand;
                long buy3Volume = quoteData.getBuyHands3() * hand;
                amounts[0] = buy1Volume;
                amounts[1] = buy2Volume;
                amounts[2] = buy3Volume;

                long[] amounts1 = new long[5];

                long sell1Volume = quoteData.getSellHands1() * hand;
                long sell2Volume = quoteData.getSellHands2() * hand;
                long sell3Volume = quoteData.getSellHands3() * hand;

                amounts1[0] = sell1Volume;
                amounts1[1] = sell2Volume;
                amounts1[2] = sell3Volume;

                // 设置买入量

                if (quoteData.getBuyHands1() > 0) {
                    // Whether a volume is shown depends on the raw hand count, not the scaled
                    // volume. A count of zero or below shows "--".
                    buy1Amount.setText(StockFormatter.formatCompactLong((amounts[0])));
                } else {
                    buy1Amount.setText("--");
                }

                if (quoteData.getSellHands1() > 0) {
                    sell1Amount.setText(StockFormatter.formatCompactLong((amounts1[0])));
                } else {
                    sell1Amount.setText("--");
                }

                // 满足以下条件时不刷新第二、三档数量
                if (CommonUtils.showsFirstLevelOnly(stock) || CommonUtils.isSpecialCode(stock)) {

                    // For stocks where showsFirstLevelOnly or isSpecialCode is true, the run ends
                    // here. Prices for all three levels and the level-1 volumes are already
                    // written, but the level-2 and level-3 volume cells keep whatever text they
                    // held before.
                    return;
                }

                if (quoteData.getBuyHands2() > 0) {
                    buy2Amount.setText(StockFormatter.formatCompactLong((amounts[1])));
                } else {
                    buy2Amount.setText("--");
                }

                if (quoteData.getBuyHands3() > 0) {
                    buy3Amount.setText(StockFormatter.formatCompactLong((amounts[2])));
                } else {
                    buy3Amount.setText("--");
                }

                if (quoteData.getSellHands2() > 0) {
                    sell2Amount.setText(StockFormatter.formatCompactLong((amounts1[1])));
                } else {
                    sell2Amount.setText("--");
                }

                if (quoteData.getSellHands3() > 0) {
                    sell3Amount.setText(StockFormatter.formatCompactLong((amounts1[2])));
                } else {
                    sell3Amount.setText("--");
                }
            }
        });
    }

    /**
     * 从推送行情刷新买卖三档数据
     *
     * @param stock
     * @param pushData
     */
    public void setRealTimeData(final Stock stock, final QuotePushDataModel pushData) {
        // Follows the same steps as the QuoteData2 overload, with these differences: the match
        // check uses equals, levels come from pushData.getQueue(), and the volume unit comes from
        // pushData.getHand().
        handler.post(new Runnable() {
            public void run() {
                // Returns before touching any cell when pushData.equals(stock) is false.
                if (!pushData.equals(stock)) {
                    return;
                }
                // Uses the same mapping as the snapshot overload: sizes 0 to 4 pick a pattern, and
                // anything else stays "0.00".
                int decimalPointSize = QuoteManager.getTool().getDecimalPointSize(stock);
                /** 小数点位数 */
                DecimalFormat df = new DecimalFormat("0.00");

                if (decimalPointSize == 2) {
                    df = new DecimalFormat("0.00");
                } else if (decimalPointSize == 3) {

                    df = new DecimalFormat("0.000");
                } else if (decimalPointSize == 0) {
                    df = new DecimalFormat("0");

                } else if (decimalPointSize == 1) {
                    df = new DecimalFormat("0.0");
                } else if (decimalPointSize == 4) {
                    df = new DecimalFormat("0.0000");
                }

                buy1Price.setText("--");
                buy2Price.setText("--");
                buy3Price.setText("--");
                sell1Price.setText("--");
                sell2Price.setText("--");
                sell3Price.setText("--");

                float[] result = new float[5];
                /* 买入三档价 */
                float pbuy1_price_real = pushData.getQueue().getBuyPrice1();
                float pbuy2_price_real = pushData.getQueue().getBuyPrice2();
                float pbuy3_price_real = pushData.getQueue().getBuyPrice3();
                result[0] = pbuy1_price_real;
                result[1] = pbuy2_price_real;
                result[2] = pbuy3_price_real;

                float[] result1 = new float[5];
                float psell1_price_real = pushData.getQueue().getSellPrice1();
                float psell2_price_real = pushData.getQueue().getSellPrice2();
                float psell3_price_real = pushData.getQueue().getSellPrice3();

                result1[0] = psell1_price_real;
                result1[1] = psell2_price_real;
                result1[2] = psell3_price_real;

                // As in the snapshot overload, futures use the previous settlement price as the
                // colouring reference instead of the previous close.
                String lastClose = stock.getPrevPriceStr();

                if (CommonUtils.isFutureType(stock.getCodeType())) {
                    lastClose = stock.getPrevSettlementPriceStr();
                }

                /* 设置买入价 */
                if (pbuy1_price_real         != 0) {
                    buy1Price.setText(df.format(pbuy1_price_real)); // 买一
                } else {
                    buy1Price.setText("--"); // 买一
                }
                if (pbuy2_price_real      != 0) {
                    buy2Price.setText(df.format(pbuy2_price_real)); // 买二
                } else {
                    buy2Price.setText("--"); // 买二
                }
                if (pbuy3_price_real         != 0) {
                    buy3Price.setText(df.format(pbuy3_price_real)); // 买三
                } else {
                    buy3Price.setText("--"); // 买三
                }
                /* 设置卖出价 */
                if (psell1_price_real         != 0) {
                    sell1Price.setText(df.format(psell1_price_real)); // 卖一
                } else {
                    sell1Price.setText("--"); // 卖一
                }
                if (psell2_price_real         != 0) {
                    sell2Price.setText(df.format(psell2_price_real)); // 卖二
                } else {
                    sell2Price.setText("--"); // 卖二
                }
                if (psell3_price_real         != 0) {
                    sell3Price.setText(df.format(psell3_price_real)); // 卖三
                } else {
                    sell3Price.setText("--"); // 卖三
                }

                // Colours are updated only when the reference string is non-null. Zero prices get
                // the fixed colour, and non-zero prices get the trend colour.
                if (lastClose != null) {
                    float lastclose = Float.valueOf(lastClose);
                    // 设定买入价的显示颜色
                    if (pbuy1_price_real         != 0) {
                        buy1Price.setTextColor(getPriceColor(pbuy1_price_real,
                            lastclose));
                    } else {
                        buy1Price.setTextColor(-12237499);
                    }
                    if (pbuy2_price_real      != 0) {
                        buy2Price.setTextColor(getPriceColor(pbuy2_price_real,
                            lastclose));

                    } else {
                        buy2Price.setTextColor(-12237499);
                    }
                    if (pbuy3_price_real != 0) {
                        buy3Price.setTextColor(getPriceColor(pbuy3_price_real,
                            lastclose));
                    } else {
                        buy3Price.setTextColor(-12237499);
                    }
                    // 设定卖出价的显示颜色
                    if (psell1_price_real         != 0) {
                        sell1Price.setTextColor(getPriceColor(psell1_price_real, lastclose));
                    } else {
                        sell1Price.setTextColor(-12237499);
                    }
                    if (psell2_price_real         != 0) {
                        sell2Price
                            .setTextColor(getPriceColor(psell2_price_real,
                                lastclose));
                    } else {
                        sell2Price.setTextColor(-12237499);
                    }
                    if (psell3_price_real         != 0) {
                        sell3Price
                            .setTextColor(getPriceColor(psell3_price_real,
                                lastclose));
                    } else {
                        sell3Price.setTextColor(-12237499);
                    }
                }

                long[] amounts = new long[5];

                int hand = 1;
                if (CommonUtils.isType8192(stock.getCodeType())) {
                    // Only code types where isType8192 is true scale by the push model's hand
                    // value. All other counts are shown unscaled.
                    hand = pushData.getHand();
                }

                long buy1Volume = pushData.getQueue().getBuyCount1() * hand;
                long buy2Volume = pushData.getQueue().getBuyCount2() * hand;
                long buy3Volume = pushData.getQueue().getBuyCount3() * hand;
                amounts[0] = buy1Volume;
                amounts[1] = buy2Volume;
                amounts[2] = buy3Volume;

                long[] amounts1 = new long[5];

                long sell1Volume = pushData.getQueue().getSellCount1() * hand;
                long sell2Volume = pushData.getQueue().getSellCount2() * hand;
                long sell3Volume = pushData.getQueue().getSellCount3() * hand;

                amounts1[0] = sell1Volume;
                amounts1[1] = sell2Volume;
                amounts1[2] = sell3Volume;

                // 设置买入量

                if (pushData.getQueue().getBuyCount1() > 0) {
                    buy1Amount.setText(StockFormatter.formatCompactLong((amounts[0])));
                } else {
                    buy1Amount.setText("--");
                }

                // Uses the same rule as buy 1: a sell count of zero or below shows "--", and
                // positive counts are scaled and then compacted.
                if (pushData.getQueue().getSellCount1() > 0) {
                    sell1Amount.setText(StockFormatter.formatCompactLong((amounts1[0])));
                } else {
                    sell1Amount.setText("--");
                }

                // 满足以下条件时不刷新第二、三档数量
                if (CommonUtils.showsFirstLevelOnly(stock) || CommonUtils.isSpecialCode(stock)) {

                    // The early return leaves the level-2 and level-3 volumes untouched, exactly
                    // as in the snapshot overload.
                    return;
                }

                if (pushData.getQueue().getBuyCount2() > 0) {
                    buy2Amount.setText(StockFormatter.formatCompactLong((amounts[1])));
                } else {
                    buy2Amount.setText("--");
                }

                if (pushData.getQueue().getBuyCount3() > 0) {
                    buy3Amount.setText(StockFormatter.formatCompactLong((amounts[2])));
                } else {
                    buy3Amount.setText("--");
                }

                if (pushData.getQueue().getSellCount2() > 0) {
                    sell2Amount.setText(StockFormatter.formatCompactLong((amounts1[1])));
                } else {
                    sell2Amount.setText("--");
                }

                if (pushData.getQueue().getSellCount3() > 0) {
                    sell3Amount.setText(StockFormatter.formatCompactLong((amounts1[2])));
                } else {
                    sell3Amount.setText("--");
                }
            }
        });
    }

    /**
     * Empty, so updates delivered as a Bundle change nothing on screen. The cells are filled only
     * through the QuoteData2 and push overloads.
     */
    @Override
    public void setRealTimeData(Stock stock, Bundle rtDatas) {

    }

    /**
     * Empty, so this flag has no effect on how the view handles updates.
     */
    @Override
    public void setReceiveAutoData(boolean isReceiveAutoData) {

    }

    /**
     * Empty. The stock arrives with each setRealTimeData call instead of being stored here.
     */
    @Override
    public void setStock(Stock stock) {

    }

    /**
     * Adds nothing to listRequestField, so this view requests no quote fields of its own.
     */
    @Override
    public void addNeedRequestField(Stock stock, List<Byte> listRequestField) {

    }

    /**
     * Empty, so the cells keep their contents. resetPrices is the method that restores the
     * placeholders.
     */
    @Override
    public void clearData() {

    }

}
