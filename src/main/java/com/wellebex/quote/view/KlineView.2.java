package com.wellebex.quote.view;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.integration.quotation.model.StockHeaderStatisticsModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;
import java.text.DecimalFormat;

/**
 * K线view，允许十字光标模式
 */
public class KlineView extends View implements RequestHisFenshiListener,
        ColligateComponent {

    public static final Typeface TYPEFACE_BOLD = Typeface.create(Typeface.DEFAULT, 1);
    private static final Typeface TYPEFACE_NORMAL = Typeface.create(Typeface.DEFAULT, 0);
    private Stock stock;
    private int textHeight;
    private int mainHeight;
    private int headerHeight;
    private int topPadding;
    private int indexHeight;
    private int amountSpaceHeight;
    private int bottomHeight;
    private Handler handler2;
    float touchX;
    public int cursorIndex;
    private KlineIndexChangeListener indexChangeListener;
    private KlineViewModel viewModel;
    private boolean labelOnLeft;
    private int endIndex;
    private int scrollPosition;
    private boolean hasShowAmount;
    private boolean showMarkers;
    private int leftOffset;
    int barSpacing;
    int startIndex;
    int visibleCount;
    private boolean nightMode;
    private short keyState;

    /**
     * 绘制区间统计的起止标线，并发送区间统计数据
     *
     * @param canvas
     * @param paint
     * @param x1
     * @param y1
     * @param height
     */
    public void drawCrosshair(Canvas canvas, Paint paint, int x1, int y1, int height) {
        paint.setStrokeWidth(2);
        paint.setColor(ThemeColors.colorSlate);

        int roundnessCoefficient = (barSpacing + 1) / 2;
        // Bars sit one step of barSpacing + 1 apart, and adding half a step centres the line on
        // the bar. For example, barSpacing 5 gives a step of 6 and a half-step of 3, so position 2
        // lands at x1 + 12 + 3 = x1 + 15.
        float lastBarIndex = x1 + (endIndex - 1) * (barSpacing + 1) + roundnessCoefficient;
        canvas.drawLine(lastBarIndex, y1 + 1, lastBarIndex, y1 + height - 2, paint);

        float cursorBarIndex = x1 + scrollPosition * (barSpacing + 1) + roundnessCoefficient;
        canvas.drawLine(cursorBarIndex, y1 + 1, cursorBarIndex, y1 + height - 2, paint);

        loadMoveButtons();

        canvas.drawBitmap(cacheBitmap2, cursorBarIndex - cacheBitmap2.getWidth() / 2, (y1 + height - 2) / 2 - cacheBitmap2.getHeight() / 2, paint);
        // Both handles are decoded from the same drawable, so cacheBitmap2's size also centres
        // cacheBitmap3.
        canvas.drawBitmap(cacheBitmap3, lastBarIndex - cacheBitmap2.getWidth() / 2, (y1 + height - 2) / 2 - cacheBitmap2.getHeight() / 2, paint);

        //区间阴影
        paint.setColor(ThemeColors.colorShadow);
        // setColor replaces the alpha as well, so the 25 alpha must be set after the colour.
        paint.setAlpha(25);
        Rect rect = new Rect();
        rect.left = (int) cursorBarIndex;
        rect.right = (int) lastBarIndex;
        rect.bottom = y1 + height - 2;
        rect.top = y1 + 1;
        canvas.drawRect(rect, paint);

        // The marker lines and shading are drawn even with no data; only the statistics need bars.
        if (this.viewModel == null || this.viewModel.getDataSize() <= 0) {
            return;
        }

        // scrollPosition and endIndex count from startIndex. The bar before the range gives the
        // base price through its close.
        int startindex = scrollPosition + startIndex - 1;
        this.viewModel.setIndex(startindex);
        float lastPrice = this.viewModel.getClosePrice();

        this.viewModel.setIndex(scrollPosition + startIndex);
        float firstPrice = lastPrice;
        // When the range starts at the first data bar there is no earlier bar, so that bar's open
        // is the base instead.
        if (startindex < 0) {
            firstPrice = this.viewModel.getOpenPrice();
        }

        //起始时间
        float openPrice = this.viewModel.getOpenPrice();
        String startTime = formatTime(this.viewModel.getDate());
        //结束时间
        this.viewModel.setIndex(endIndex + startIndex - 1);
        this.viewModel.getOpenPrice();
        lastPrice = this.viewModel.getClosePrice();
        String endTime = formatTime(this.viewModel.getDate());
        //涨幅
        float changePrice = lastPrice - openPrice;
        String signUD = changePrice >= 0 ? "+" : "";


        String priceRange = signUD + QuoteManager.getTool().getDecimalFormat(stock).format(changePrice);
        String rangeRatio = signUD + QuoteManager.getTool().getDecimalFormat(stock).format(changePrice / openPrice) + "%";

        //最高
        float highPrice = this.viewModel.getMaxPrice();
        //最低
        float lowPrice = this.viewModel.getMinPrice();
        //现价之和
        float priceAmount = 0;
        //累计量
        long dealAmount = 0;
        //累计额度
        long dealAmountMoney = 0;

        // The range covers positions scrollPosition to endIndex - 1, including the last bar
        // already used to seed high and low.
        for (int i = scrollPosition; i < endIndex; i++) {
            this.viewModel.setIndex(startIndex + i);
            //累计量
            dealAmount += this.viewModel.getTotalDealAmount();
            //累计额
            dealAmountMoney += this.viewModel.getTotalDealAmountOfMoney();
            if (this.viewModel.getMaxPrice() > highPrice) {
                highPrice = this.viewModel.getMaxPrice();
            }
            System.out.println("klineViewModel===max=>" + this.viewModel.getMaxPrice());
            if (this.viewModel.getMinPrice() < lowPrice) {
                lowPrice = this.viewModel.getMinPrice();
            }
            System.out.println("klineViewModel===min=>" + this.viewModel.getClosePrice());
            priceAmount += this.viewModel.getClosePrice();
        }

        // The average close is taken over endIndex - scrollPosition bars.
        StockHeaderStatisticsModel headerStatisticsModel = new StockHeaderStatisticsModel(startTime, endTime, firstPrice, lastPrice,
                highPrice, lowPrice, priceAmount / (endIndex - scrollPosition), dealAmount,
                CommonUtils.formatNumber(dealAmountMoney + "", 2));

        Message message = new Message();
        message.what = 9992;
        Bundle bd = new Bundle();
        bd.putSerializable("statistics_model", headerStatisticsModel);

        message.setData(bd);
        // Without a handler the statistics are computed and dropped.
        if (handler2 != null) {
            handler2.sendMessage(message);
        }
    }

    /**
     * 绘制背景内容
     *
     * @param canvas
     * @param paint
     * @param x1         Left
     * @param y1         Top
     * @param width
     * @param height
     * @param grid_style
     */
    private void drawSectionBackgrounds(Canvas canvas, Paint paint, int x1, int y1,
                                        int width, int height, boolean grid_style) {
        // The space left after header, amount gap and bottom is split into quarters. For example,
        // 1000 - 40 - 20 - 40 = 900 gives 225. With amounts hidden, the index area takes 225 and
        // main gets 675. With amounts shown, the 225 becomes top padding instead, or nothing in
        // grid style, so main gets 675 or 900.
        indexHeight = (getHeight() - headerHeight - amountSpaceHeight
                - bottomHeight) / 4;
        topPadding = indexHeight;
        if (!hasShowAmount) {
            topPadding = 0;
        } else {
            indexHeight = 0;
            if (grid_style) {
                topPadding = 0;
            }
        }
        // These layout fields are rewritten on every call, so this must run before anything that
        // reads mainHeight or indexHeight.
        mainHeight = getHeight() - headerHeight - amountSpaceHeight
                - bottomHeight - indexHeight - topPadding;

        //背景色
        if (!nightMode) {
            paint.setColor(getResources().getColor(R.color.skin_zx_main_bg_night));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(x1 + leftOffset, y1, x1 + width, y1 + mainHeight + headerHeight), paint);
            canvas.drawRect(new RectF(x1 + leftOffset, y1 + mainHeight + amountSpaceHeight, x1 + width, getHeight()), paint);
            paint.setColor(getResources().getColor(R.color.skin_zx_main1_bg_night));
            canvas.drawRect(new RectF(x1, y1, x1 + width, y1 + headerHeight), paint);
        }

        //指标的显示
        int maHeight = (headerHeight - textHeight) / 2;
        drawMaLegend(x1, y1 + maHeight, width, textHeight, canvas);

        //绘制TAB间距
        if (!showMarkers) {
            paint.setStyle(Paint.Style.FILL);
            if (nightMode) {
                paint.setColor(getResources().getColor(R.color.common_white_list_bg));
            } else {
                paint.setColor(getResources().getColor(R.color.skin_1A1D26));
            }
            canvas.drawRect(new RectF(x1, headerHeight + y1 + mainHeight, width, headerHeight + y1 + mainHeight + amountSpaceHeight), paint);
        }

        if (showMarkers && !nightMode) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.skin_1A1D26));
            canvas.drawRect(new RectF(x1, headerHeight + y1 + mainHeight, width, headerHeight + y1 + mainHeight + amountSpaceHeight), paint);
            paint.setColor(getResources().getColor(R.color.skin_zx_main_bg_night));
            canvas.drawRect(new RectF(x1, y1 + headerHeight, x1 + leftOffset, y1 + mainHeight + headerHeight), paint);
            canvas.drawRect(new RectF(x1, y1 + mainHeight + headerHeight + amountSpaceHeight + bottomHeight, x1 + leftOffset, getHeight()), paint);
        }

    }


    /**
     * @param keyState the keyState k线图选择
     */
    public void setPeriod(short keyState) {
        this.keyState = keyState;
    }

    /**
     * 取指定位置的收盘价，特定代码在部分周期下取国债比率
     *
     * @param index
     * @return
     */
    private float getPriceAt(int index) {
        // For codes passing isSpecialCode, periods 16, 128 and 144 read the national debts ratio
        // in place of the close.
        if (CommonUtils.isSpecialCode((CodeInfo) stock)
                && (keyState == 16
                || keyState == 128
                || keyState == 144)) {
            return viewModel.getNationalDebtsRatio(index);
        } else {
            return viewModel.getClosePrice(index);
        }
    }

    private double getChangePercent(int index) {
        double percent = 0.0f;
        // An index outside the data reports no change.
        if (index < 0 || index >= viewModel.getDataSize()) {
            return 0;
        }
        if (index > 0) {
            // The guard checks getPriceAt, while the ratio itself uses closes.
            if (0 >= getPriceAt(index - 1)) {
                return 0;
            } else {
                // The change is scaled by 10000 and then divided by 100, giving a percent. For
                // example, closes 10.00 then 10.50 give 10500 - 10000 = 500, returned as 5.0.
                double a = (double) 10000 * (double) viewModel.getClosePrice(index) / (double) viewModel.getClosePrice(index - 1)
                        - (double) 10000;
                percent = a;
            }
        } else if (index == 0) {
            // The first bar has no earlier close, so it is compared against the open price.
            double a = (double) 10000 * viewModel.getClosePrice(index) / viewModel.getOpenPrice()
                    - (double) 10000;
            percent = a;
        }
        return percent / 100;
    }

    private double getChange(int index) {
        double percent = 0.0f;
        if (index < 0 || index >= viewModel.getDataSize()) {
            return 0;
        }
        if (index > 0) {
            if (0 >= getPriceAt(index - 1)) {
                return 0;
            } else {
                double a = viewModel.getClosePrice(index) - (viewModel.getClosePrice(index - 1));
                percent = a;
            }
        } else if (index == 0) {
            double a = viewModel.getClosePrice(index) - viewModel.getOpenPrice();
            percent = a;
        }
        return percent;
    }


    /**
     * 发送光标所在K线的价格信息
     */
    private void sendPriceMessage() {
        if (handler2 != null) {
            // cursorIndex is 1-based within the visible window, hence the -1.
            int index = startIndex + cursorIndex - 1;
            this.viewModel.setIndex(index);
            Message message = new Message();
            message.what = 9997;
            Bundle bd = new Bundle();
            bd.putString("time", formatTime(this.viewModel.getDate()));

            float value = this.viewModel.getOpenPrice();
            // A near-zero open falls back to the previous close, and high and low below fall back
            // to that open.
            if (CommonUtils.isNearZero(value)) {
                value = this.viewModel.getPreClosePrice();
            }
            float openValue = value;
            float zs = 0;//上个收盘价格 用于计算
            // zs is the base for every trend colour: the earlier bar's price, or this bar's own
            // open for the first bar.
            if (index <= 0) {
                zs = value;
            } else {
                zs = getPriceAt(index - 1);
            }
            //开
            bd.putFloat("openPrice", value);
            bd.putInt("openPriceColor", ThemeColors.getTrendColor(value, zs));
            //高
            value = this.viewModel.getMaxPrice();
            if (CommonUtils.isNearZero(value)) {
                value = openValue;
            }
            bd.putString("maxPrice_str", this.viewModel.getMaxPriceStr());
            bd.putFloat("maxPrice", value);
            bd.putInt("maxPriceColor", ThemeColors.getTrendColor(value, zs));
            //低
            value = this.viewModel.getMinPrice();
            if (CommonUtils.isNearZero(value)) {
                value = openValue;
            }
            bd.putString("minPrice_str", this.viewModel.getMinPriceStr());
            bd.putFloat("minPrice", value);
            bd.putInt("minPriceColor", ThemeColors.getTrendColor(value, zs));
            //涨幅
            String signUD = "";
            // The "+" sign is prefixed to both the amount and the percent, and only when the
            // change is above zero.
            if (getChangePercent(index) > 0) {
                signUD = "+";
            }
            if ((startIndex + cursorIndex - 1) <= 0) {
                bd.putString("range", signUD + QuoteManager.getTool().getDecimalFormat(stock).format(getChange(startIndex + cursorIndex - 1))
                        + "  " + signUD + StockFormatter.formatPercent(getChangePercent(startIndex + cursorIndex - 1)));
            } else {
                bd.putString("range", signUD + QuoteManager.getTool().getDecimalFormat(stock).format(getChange(startIndex + cursorIndex - 1))
                        + "  " + signUD + StockFormatter.formatPercent(getChangePercent(startIndex + cursorIndex - 1)));
            }
            //金额
            bd.putString("money", this.viewModel.getTotalDealAmountOfMoneyStr());
            bd.putInt("moneyColor", -859136);
            bd.putString("kcb_pan_amount", this.viewModel.getAptTotal() + "");
            bd.putString("kcb_pan_money", this.viewModel.getAptMoney() + "");
            //量
            bd.putLong("amount", this.viewModel.getTotalDealAmount());
            bd.putInt("amountColor", -859136);

            //收盘价与昨收
            bd.putFloat("newPrice", this.viewModel.getClosePrice());
            bd.putInt("new_price_color", ThemeColors.getTrendColor(this.viewModel.getClosePrice(), zs));
            bd.putFloat("prevClosePrice", zs);
            bd.putInt("prevClosePriceColor", -12237499);
            message.setData(bd);
            if (handler2 != null) {
                handler2.sendMessage(message);
            }
        }
    }

    private IQuoteResponse<TrendDataModel> trendResponse;

    /**
     * 请求光标所在日期的历史分时
     */
    public void requestTrendHistory() {
        if (this.viewModel == null) {
            return;
        }
        this.viewModel.setIndex(startIndex + cursorIndex - 1);
        long trend_date = this.viewModel.getDate();
        // Dates above 100000000 lose their last four digits and are offset by 19900000. For
        // example, 2406150930 becomes 240615, then 20140615, which fits the int cast.
        if (trend_date > 100000000) {
            trend_date = 19900000 + trend_date / 10000;
        }
        // The result arrives through trendResponse.
        QuoteManager.getDataCenter().sendTrendHistory(stock, (int) trend_date, trendResponse);
    }

    /**
     * DECIMAL_FORMATS
     */
    private static final String[] DECIMAL_FORMATS = {
            "0", "0.0", "0.00", "0.000"};

    /**
     * 绘制ma指标
     *
     * @param x1
     * @param y1
     * @param rightx
     * @param height
     * @param canvas
     */
    private void drawMaLegend(int x1, int y1, int rightx, int height, Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ThemeColors.paletteWarm[0]);
        paint.setAntiAlias(true);

        paint.setTextSize(CommonUtils.dpToPx(12));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        int left = x1;
        float value = 0;
        String text = "";
        // When labels are not on the left, the legend starts past twice the left offset.
        if (!labelOnLeft) {
            left += 2 * leftOffset;
        }

        int bottom = y1 + height;

        DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

        int[] ma = QuoteSettings.getInstance().getVisiblePeriods();
        // With no visible periods nothing is drawn.
        if (ma.length <= 0) {
            return;
        }

        for (int i = 0; i < ma.length; i++) {

            paint.setTextSize(CommonUtils.spToPx(12));
            // Five or more periods switch to 10sp so the row stays narrower.
            if (ma.length >= 5) {
                paint.setTextSize(CommonUtils.spToPx(10));
            }

            if (this.viewModel != null && this.viewModel.getDataSize() > 0) {

                // A negative focus index leaves the model at whatever index it already holds.
                int index = getFocusIndex();
                if (index >= 0) {
                    this.viewModel.setIndex(index);
                }
                value = viewModel.getMA(ma[i]);
            }

            // paletteWarm is indexed by period position, so it needs at least as many colours as
            // visible periods.
            paint.setColor(ThemeColors.paletteWarm[i]);

            // Only the first label carries the "MA" prefix; the rest show just the period.
            if (i == 0) {
                text = "MA" + ma[i] + ":";
            } else {
                text = ma[i] + ":";
            }
            String valueText;
            // A value of zero, including when no data is loaded, is shown as "--".
            if (CommonUtils.isNearZero(value)) {
                valueText = "--";
            } else {
                valueText = df.format(value);
            }
            text += valueText;

            canvas.drawText(text, left, bottom, paint);

            if (i == 0) {
                // Each label advances by its own measured width plus a 12-pixel gap.
                left += (int) paint.measureText("MA" + ma[i] + ":" + valueText);
            } else {
                left += (int) paint.measureText(ma[i] + ":" + valueText);
            }

            left += 12;
        }

    }

    //three bitmap

    private Bitmap cacheBitmap2;
    private Bitmap cacheBitmap3;
    private Bitmap redPointBitmap;

    /**
     * 圆点图标
     *
     * @return
     */
    private Bitmap getRedpointBitmap() {
        // The dot bitmap is decoded once and then reused.
        if (redPointBitmap == null) {
            redPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.graypoint);
        }

        return redPointBitmap;
    }

    /**
     * 加载标签线上的按钮
     */
    private void loadMoveButtons() {

        // Each handle is decoded only on first use.
        if (cacheBitmap2 == null) {
            cacheBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.statistics_move_btn);
        }

        if (cacheBitmap3 == null) {
            cacheBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.statistics_move_btn);
        }
    }

    //===================long press==================

    LongPressChecker refreshTask;

    private final class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            // Nothing is pressed while longPressDisabled is set.
            if (longPressDisabled) return;
            setPressed(true);
            postLongPress(800);
        }
    }
}
