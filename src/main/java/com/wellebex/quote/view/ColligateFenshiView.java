/*
 * Draws an intraday trend chart with a price panel on top and an optional volume bar panel below
 * it, and in history mode adds price and change-percent labels beside the grid. Data arrives
 * through setters: setHistroyTrendData stores the TrendDataModel and its point count, and setStock
 * stores the stock and sums its trading sessions into totalMinutes, which divides the width into
 * one horizontal slot per minute. On each onDraw, drawPriceChart runs first and fills
 * priceYs[0..4], yMax and yMin, then drawVolumeBars runs, and only after both does onDraw read
 * those fields to place the axis labels. The ColligateComponent callbacks have empty bodies, so
 * the chart changes only through the setters.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.TrendItemData;
import com.wellebex.quote.utils.QuoteUtils;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;

import java.util.List;

/**
 * @ClassName: ColligateFenshiView
 * @Description: 综合分时图
 */
public class ColligateFenshiView extends View implements ColligateComponent {

    /**
     * Pixel gap subtracted from panel heights in onDraw and from the bottom edge of the price
     * fill.
     */
    private static final int padding = 5;
    /**
     * Always 0, so adding it to an x or y origin leaves the position unchanged.
     */
    private static final int initialOffset = 0;
    /**
     * Number of horizontal slots used when the stock has no usable session list; a point's x is
     * index * width / totalMinutes.
     */
    private static final int defaultMinutes = 241;

    private Context context = null;

    private Stock stock = null;

    private LinearGradient shadeGradient;

    // 历史详情数据
    private TrendDataModel trendData = null;

    /**
     * Two pixels drawn, one skipped; used for the inner grid lines of both panels.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{2f, 1f}, 0);
    /**
     * Bounds every drawing loop; it is copied from trendData.getDataSize() and reset() leaves it
     * alone, but drawing stops anyway once trendData is null.
     */
    private int dataCount = 0;
    /**
     * Divisor for every x position, so points, bars and overlay lines share one horizontal scale.
     */
    private int totalMinutes = defaultMinutes;
    /**
     * Replaced in initView by a dimension resource and applied to the shared paint at the start of
     * each draw.
     */
    private int textSize = 14;
    /**
     * Reloaded on every draw; drawPriceChart moves the plotting area down by this height to leave
     * a strip for the limit labels.
     */
    private int fontHeight = 0;
    private int numWidth = 0;
    /**
     * Reloaded on every draw; the drawing methods declare local variables of the same name and use
     * those instead.
     */
    private int dataWidth = 80;
    private float scrollOffset = 0f;

    /**
     * When true, the price range grows to cover the lead values and a lead line replaces the
     * average-price line.
     */
    private boolean showLead = false;
    /**
     * Set by setHistroyTrendData; when true, the extra series widens the range and is drawn, and
     * the average line is skipped.
     */
    private boolean showExtra = false;
    private String[] labels = null;

    private List<TradeTime> tradeTimes = null;
    private int dealScale = 0;
    /**
     * Chooses between a 2/3 price panel plus a 1/3 volume panel, or one price panel using the full
     * height.
     */
    private boolean drawAmount = true;

    private Paint paint;

    /**
     * When false, drawLimitLabels returns without drawing.
     */
    private boolean showText = true;

    /**
     * Seven label y positions: drawPriceChart writes 0 to 4 (the top edge, three grid rows and the
     * bottom edge), and onDraw writes 5 and 6 (the volume midline and bottom); only the history
     * labels read them.
     */
    private float[] priceYs = new float[7];

    /**
     * Both are recomputed at the start of onDraw; viewHeight leaves out the vertical padding and
     * also sets the fill's bottom and the gradient's span.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Both are set in onDraw from viewHeight before either panel is drawn.
     */
    private int priceHeight;
    private int volumeHeight;
    /**
     * Turns on the axis labels in onDraw and turns off the limit labels.
     */
    private boolean histroyTrend;

    /**
     * INDEX picks its colors from the index color resources, while COLLIGATE uses ThemeColors
     * fields.
     */
    private FenshiType type = FenshiType.COLLIGATE;

    /**
     * Written by drawPriceChart once the range is centred on the previous close, then read by
     * onDraw to label five evenly spaced rows.
     */
    private float yMin;
    private float yMax;
    private float maxVolume = 1000;


    private Handler handler = new Handler();

    /**
     * Text shown after the limit captions; drawLimitLabels writes the placeholder back into these
     * fields for bonds.
     */
    private String stopUpText = "  --  ";
    private String stopDownText = "  --  ";

    public enum FenshiType {
        COLLIGATE, INDEX
    }

    public ColligateFenshiView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ColligateFenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Creates the one paint shared by the drawing methods and reads the text size from resources.
     */
    private void initView() {
        paint = new Paint();

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.textSize = getResources().getDimensionPixelSize(R.dimen.common_fenshi_price_text_size);
    }

    /**
     * Does not call invalidate(), so the change appears on the next draw.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /**
     * Returns null until data has been set, and again after reset().
     */
    private TrendDataModel getQuoteTrendAbstractPacket() {
        return this.trendData;
    }

    /**
     * 设置历史详情数据
     *
     * @param trendData 历史分时数据
     * @param info      代码信息
     * @param showExtra 是否显示交易转让数据,默认不显示
     */
    public void setHistroyTrendData(TrendDataModel trendData, CodeInfo info, boolean showExtra) {

        // Null or empty input is ignored and the previous data kept; there is no invalidate(), so
        // new data appears on the next draw.
        if (trendData == null || info == null || trendData.getDataSize() == 0){
            return;
        }

        this.trendData = trendData;
        this.showExtra = showExtra;
        this.dataCount = trendData.getDataSize();

    }

    /**
     * The component callbacks below do nothing, so this view is fed only through its own setters.
     */
    @Override
    public void addNeedRequestField(Stock stock, List<Byte> requestIdList) {
    }

    @Override
    public void setRealTimeData(Stock stock, Bundle bundle) {
    }

    @Override
    public void setReceiveAutoData(boolean flag) {
    }

    @Override
    public void clearData() {
    }

    /**
     * The stock is stored even when it is null; in that case totalMinutes keeps its previous
     * value.
     */
    @Override
    public void setStock(Stock stock) {

        this.stock = stock;

        if (this.stock == null) {
            return;
        }

        // Adds up close minus open over the sessions. For example, two sessions whose differences
        // are 120 and 120 give totalMinutes 240, so point 120 sits at the horizontal middle.
        TradeTime[] tradeTimes = QuoteManager.getTradeTimes(this.stock);

        // Only lists of one to three sessions are summed; anything else falls back to the default
        // slot count.
        if (tradeTimes != null && tradeTimes.length > 0 && tradeTimes.length <= 3) {
            int total = 0;
            for (int i = 0; i < tradeTimes.length; i++) {
                TradeTime tradeTime = tradeTimes[i];
                total += (tradeTime.getCloseTime() - tradeTime.getOpenTime());
            }
            this.totalMinutes = total;
        } else {
            this.totalMinutes = defaultMinutes;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dimension values are read from resources again on every draw.
        updateTextSizes();
        viewWidth = getWidth();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Start with a clear canvas.
        // 锯齿
        paint.setAntiAlias(true);
        // Draw the background.
        fillBackground(canvas, paint, 0, 0, viewWidth, viewHeight);

        paint.setTextSize(textSize);

        paint.setStrokeWidth(2);

        // Example: a viewHeight of 300 gives a price panel of 200 and a volume panel of 100.
        // Without volume, the price panel takes every pixel but one.
        if (drawAmount) {
            priceHeight = viewHeight * 2 / 3;
            volumeHeight = viewHeight / 3;
        } else {
            priceHeight = viewHeight - 1;
            volumeHeight = 0;
        }

        // Must run before the labels below, because it fills priceYs[0..4], yMax and yMin.
        drawPriceChart(canvas, paint, 0, padding, viewWidth, priceHeight - padding, dealScale);

        if (drawAmount) {
            // The volume panel starts right at the price panel's bottom, and padding is taken off
            // its height.
            drawVolumeBars(canvas, paint, 0, priceHeight + 0, viewWidth, volumeHeight - padding, dealScale);
            // With priceHeight 200, volumeHeight 100 and padding 5, this gives 245 for the midline
            // label and 295 for the bottom label.
            priceYs[5] = priceHeight + 0 + volumeHeight / 2 - padding;
            priceYs[6] = priceHeight + 0 + volumeHeight - padding;
        }

        // Labels need both data and a stock; without them only the grids and lines drawn above
        // remain.
        TrendDataModel packet = getQuoteTrendAbstractPacket();
        if (packet == null) {
            return;
        }
        if (stock == null) {
            return;
        }
        // Each of the five rows gets the price on the left and its change percent against the
        // previous close on the right, colored by ThemeColors against that close.
        if (histroyTrend) {
            float vote = stock.getPrevClosePrice();
            // A quarter of the range matches the four equal grid intervals. For example, yMax 10.4
            // and yMin 9.6 give 0.2, so the rows read 10.4, 10.2, 10.0, 9.8 and 9.6, and the
            // middle row equals the previous close because the range is centred on it.
            float priceOffset = (yMax - yMin) / 4;
            paint.setTextAlign(Align.LEFT);
            paint.setStyle(Style.FILL);

            int txtHeight = measureTextHeight(paint);

            int color = ThemeColors.getTrendColor(yMax, vote);
            paint.setColor(color);

            String text = QuoteUtils.formatChangePercent(yMax, vote);
            paint.setTextAlign(Align.RIGHT);
            // The top label is shifted down by half a text height to stay inside the frame; the
            // middle rows shift by a third so they sit near their lines.
            canvas.drawText(text, viewWidth + initialOffset - 2, priceYs[0] + txtHeight / 2, paint);
            paint.setTextAlign(Align.LEFT);
            text = StockFormatter.formatByCode(stock, yMax);
            canvas.drawText(text, initialOffset + 2, priceYs[0] + txtHeight / 2, paint);

            color = ThemeColors.getTrendColor(yMax - priceOffset, vote);
            paint.setColor(color);

            text = QuoteUtils.formatChangePercent(yMax - priceOffset, vote);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText(text, viewWidth + initialOffset - 2, priceYs[1] + txtHeight / 3, paint);
            paint.setTextAlign(Align.LEFT);
            text = StockFormatter.formatByCode(stock, yMax - priceOffset);
            canvas.drawText(text, initialOffset + 2, priceYs[1] + txtHeight / 3, paint);

            color = ThemeColors.getTrendColor(yMax - priceOffset * 2, vote);
            paint.setColor(color);

            text = QuoteUtils.formatChangePercent(yMax - priceOffset * 2, vote);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText(text, viewWidth + initialOffset - 2, priceYs[2] + txtHeight / 3, paint);
            paint.setTextAlign(Align.LEFT);
            text = StockFormatter.formatByCode(stock, yMax - priceOffset * 2);
            canvas.drawText(text, initialOffset + 2, priceYs[2] + txtHeight / 3, paint);

            color = ThemeColors.getTrendColor(yMax - priceOffset * 3, vote);
            paint.setColor(color);

            text = QuoteUtils.formatChangePercent(yMax - priceOffset * 3, vote);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText(text, viewWidth + initialOffset - 2, priceYs[3] + txtHeight / 3, paint);
            paint.setTextAlign(Align.LEFT);
            text = StockFormatter.formatByCode(stock, yMax - priceOffset * 3);
            canvas.drawText(text, initialOffset + 2, priceYs[3] + txtHeight / 3, paint);

            color = ThemeColors.getTrendColor(yMin, vote);
            paint.setColor(color);

            text = QuoteUtils.formatChangePercent(yMin, vote);
            paint.setTextAlign(Align.RIGHT);
            // The bottom label uses the edge line as its baseline, so it sits just above the
            // frame's bottom.
            canvas.drawText(text, viewWidth + initialOffset - 2, priceYs[4], paint);
            paint.setTextAlign(Align.LEFT);
            text = StockFormatter.formatByCode(stock, yMin);
            canvas.drawText(text, initialOffset + 2, priceYs[4], paint);

            // 分时成交
            paint.setColor(ThemeColors.colorInfoBlue);
            // Volume axis: the peak amount just below the price panel, half of it at the volume
            // midline, and 0 at the bottom; the casts to int drop any fraction.
            if (drawAmount) {
                float amountYMax = packet.getTopDealAmountDuringPointedTimes();
                canvas.drawText(StockFormatter.formatVolume((int) amountYMax, 0L), initialOffset + 2, priceYs[4] + txtHeight, paint);
                canvas.drawText(StockFormatter.formatVolume((int) (amountYMax / 2f), 0L), initialOffset + 2, priceYs[5] + txtHeight / 3, paint);
                canvas.drawText("0", initialOffset + 2, priceYs[6], paint);
            }

        }
    }

    /**
     * Height from the font's top to its descent, rounded up, plus 2 pixels of margin.
     */
    private int measureTextHeight(Paint paint2) {
        FontMetrics matrics = paint2.getFontMetrics();
        return (int) (Math.ceil(matrics.descent - matrics.top)) + 2;
    }

    /**
     * 是否绘制成交量
     * @param drawAmount
     */
    public void setDrawAmount(boolean drawAmount) {
        // Takes effect on the next draw, since there is no invalidate().
        this.drawAmount = drawAmount;
    }

    /**
     * After clearing, onDraw draws only the frames and grids, because both drawing methods and the
     * label code return when the data is null.
     */
    public void reset() {
        trendData = null;
        invalidate();
    }

    /**
     * 绘制柱状（成交量）
     *
     * @param canvas
     * @param paint
     * @param x
     * @param y
     * @param w
     * @param h
     * @param scale 精度
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, int x, int y, int w, int h, int scale) {
        // With no data the whole panel is skipped, frame included.
        TrendDataModel packet = getQuoteTrendAbstractPacket();
        if (packet == null) {
            return;
        }

        // This peak amount is the full scale of the panel: a bar's height is volume / topAmount of
        // the data height.
        float topAmount = packet.getTopDealAmountDuringPointedTimes();

        int baseX = x + initialOffset;
        int baseY = y + initialOffset;
        int width = w - 1;
        int height = h + initialOffset;
        paint.setColor(ThemeColors.colorCharcoal);
        paint.setStyle(Style.STROKE);
        // Anti-aliasing is off while the frame and grid are drawn, so one-pixel lines stay sharp;
        // it is turned back on before the bars.
        paint.setAntiAlias(false);

        canvas.drawRect(baseX, baseY, baseX + width, baseY + height, paint);

        // The inner data area shrinks by one pixel on each side so the bars stay inside the frame.
        baseX += 1; // for add a border
        baseY += 1;
        int dataWidth = width - 2;
        int dataHeight = height - 2;

        // The dash effect is saved and put back afterwards so the bars are drawn solid.
        PathEffect orgEffect = paint.getPathEffect();
        paint.setPathEffect(this.dashEffect);

        for (int row = 1; row < 2; row++) {
            float cellY = baseY + ((float) (dataHeight) * row) / 2;
            canvas.drawLine(baseX, cellY, baseX + dataWidth, cellY, paint);
        }

        // Integer division: a data width of 398 gives 99, so the vertical lines fall at 99, 198
        // and 297.
        int cellWidth = dataWidth / 4;

        for (int column = 1; column < 4; column++) {
            float cellX = baseX + column * cellWidth;
            canvas.drawLine(cellX, baseY, cellX, baseY + dataHeight, paint);
        }

        paint.setAntiAlias(true);
        paint.setPathEffect(orgEffect);

        float downPrice = 0.0f;

        // Bar color follows the price direction. The first bar compares with the previous close;
        // later bars compare with downPrice, and an equal price keeps the last color. For example,
        // a first price below the previous close uses gradientColorsDefault[1].
        int pointColor = ThemeColors.gradientColorsDefault[1];

        TrendItemData point0 = packet.getItem(0);

        final int pointsCount = this.dataCount;

        paint.setStyle(Style.STROKE);
        paint.setColor(ThemeColors.colorInfoBlue);

        TrendItemData point = null;

        for (int index = 0; index < pointsCount; index++) {
            point = packet.getItem(index);

            if (index == 0) {
                downPrice = point.getNewPrice();
                if (this.stock.getPrevClosePrice() > point.getNewPrice()) {
                    paint.setColor(ThemeColors.gradientColorsDefault[1]);
                    pointColor = ThemeColors.gradientColorsDefault[1];
                } else {
                    paint.setColor(ThemeColors.gradientColorsDefault[0]);
                    pointColor = ThemeColors.gradientColorsDefault[0];
                }
            } else {

                if (downPrice > point.getNewPrice()) {
                    paint.setColor(ThemeColors.gradientColorsDefault[1]);
                    pointColor = ThemeColors.gradientColorsDefault[1];
                } else if (downPrice == point.getNewPrice()) {
                    paint.setColor(pointColor);
                } else if (downPrice < point.getNewPrice()) {
                    paint.setColor(ThemeColors.gradientColorsDefault[0]);
                    pointColor = ThemeColors.gradientColorsDefault[0];
                }

            }

            // The raw volume is divided by the packet's hand value before it is scaled.
            long volume = point.getCurrentVolume() / packet.getHand();

            if (volume > 0) {
                // Uses the same x formula as the price line, so each bar lines up with its point.
                float cellX = baseX + (float) index * dataWidth / totalMinutes;

                // Example: topAmount 1000, volume 250 and dataHeight 93 put the top at baseY +
                // 69.75, a bar 23.25 pixels tall reaching down to the bottom edge.
                float cellY = baseY + dataHeight * (topAmount - volume) / (topAmount);

                canvas.drawLine(cellX, cellY, cellX, baseY + dataHeight, paint);

                // downPrice moves only when a bar is drawn, so minutes with zero volume do not
                // change the base for the next comparison.
                downPrice = point.getNewPrice();
            }

        }
        // The bottom baseline is drawn again in the frame color over the feet of the bars.
        paint.setColor(ThemeColors.colorCharcoal);
        int y0 = baseY + dataHeight;
        canvas.drawLine(baseX, y0, baseX + dataWidth, y0, paint);
    }

    /**
     * Fills the given rectangle with a fully transparent color using the shared paint.
     */
    private void fillBackground(Canvas canvas, Paint paint, int x, int y, int width, int height) {

        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Style.FILL);
        // Draw the background.
        canvas.drawRect(x, y, x + width, y + height, paint);

    }

    /**
     * 绘制详细图表（包括历史详情、实时详情数据）
     *
     * @param canvas
     * @param paint
     * @param x
     * @param y
     * @param w
     * @param h
     * @param scale
     */
    private void drawPriceChart(Canvas canvas, Paint paint, int x, int y, int w, int h, int scale) {

        // The frame and grid are drawn before the null check below, so they appear even without
        // data.
        TrendDataModel packet = getQuoteTrendAbstractPacket();

        int baseX = x + initialOffset;
        int baseY = y;
        int width = w - 1;
        int height = h;

        if (this.type == FenshiType.INDEX) {
            paint.setColor(ThemeColors.getColor(R.color.common_home_index_border));
        } else {
            paint.setColor(ThemeColors.colorCharcoal);
        }

        paint.setStyle(Style.STROKE);// 空心矩形

        paint.setStrokeWidth(0);
        paint.setAntiAlias(false);

        // The frame is one pixel shorter than the height passed in.
        canvas.drawRect(baseX, baseY, baseX + width, baseY + height - 1, paint);

        baseX += 1; // for add a border
        baseY += 1;

        priceYs[0] = baseY;

        int dataWidth = width - 2;
        int dataHeight = height - 2;

        paint.setPathEffect(this.dashEffect);

        // cellHeight is truncated: a data height of 190 gives 47, so the rows fall at 47, 94 and
        // 141, and the last interval to the bottom at 190 is 49.
        for (int row = 1; row < 4; row++) {
            int cellHeight = dataHeight / 4;
            float cellY = baseY + cellHeight * row;
            priceYs[row] = cellY;
            canvas.drawLine(baseX, cellY, baseX + dataWidth, cellY, paint);
        }

        priceYs[4] = baseY + dataHeight;

        paint.setPathEffect(null);

        // Drawn solid after the dash effect is cleared; it marks the middle, which is the
        // previous-close level once the range is centred.
        canvas.drawLine(baseX, baseY + dataHeight / 2, baseX + dataWidth, baseY + dataHeight / 2, paint);

        int cellWidth = dataWidth / 4;

        for (int column = 1; column < 4; column++) {
            float cellX = baseX + column * cellWidth;
            canvas.drawLine(cellX, baseY, cellX, baseY + dataHeight, paint);
        }

        // 画涨停和跌停的数据
        drawLimitLabels(canvas, baseX, baseY);

        // From here on, lines are scaled into the area below the label strip; priceYs keep the
        // grid positions set above.
        baseY += fontHeight;
        dataHeight -= fontHeight;

        // Without data, only the frame, grid and limit labels are drawn.
        if (packet == null) {
            return;
        }

        paint.setAntiAlias(true);

        // 设置最大值 以及 最小值标尺
        double priceMax = packet.getMaxPrice();
        double priceMin = packet.getMinPrice();

        // The previous close is the centre of the vertical range.
        double assist = this.stock.getPrevClosePrice();

        // A zero extreme is treated as missing and replaced by one percent off the previous close;
        // for example, 10.0 gives 10.1 and 9.9.
        if (priceMax == 0) {
            priceMax = assist + assist * 0.01;
        }

        if (priceMin == 0) {
            priceMin = assist - assist * 0.01;
        }

        // 价格确定
        if (priceMax == priceMin && priceMax == assist) {
            priceMax += 0.10;
        }

        // Lead values are offsets on a base of 10000 applied to the previous close, and the range
        // is widened to cover their extremes.
        if (showLead) {
            long priceMax0 = (long) (assist * (packet.getTopLead() + 10000L) / 10000.0);
            if (priceMax0 > priceMax) {
                priceMax = priceMax0;
            }
            long priceMin0 = (long) (assist * (packet.getBottomLead() + 10000L) / 10000.0);

            if (priceMin0 < priceMin) {
                priceMin = priceMin0;
            }

        }

        // 显示正股
        if (showExtra) {
            // For extra type 3, the packet's top and bottom deal amounts are read as offsets on
            // the same 10000 base and widen the range.
            if (packet.getExtra() == 3) {
                float priceMax0 = (float) (assist * (10000 + packet.getTopDealAmountDuringPointedTimes()) / 10000.0f);
                if (priceMax0 > priceMax) {
                    priceMax = priceMax0;
                }
                float priceMin0 = (float) (assist * (10000 + packet.getBottomDealAmountDuringPointedTimes()) / 10000.0f);
                if (priceMin0 < priceMin) {
                    priceMin = priceMin0;
                }
            }
        }

        // Makes the range symmetric around the previous close. For example, close 10, max 10.3 and
        // min 9.9 give offsets 0.3 and 0.1, so min becomes 9.7.
        double yOffset = priceMax - assist;
        double yOffset1 = assist - priceMin;

        if (yOffset > yOffset1) {
            priceMin = assist - yOffset;
        } else {
            priceMax = assist + yOffset1;
        }

        // Keeps the divisor priceMax - priceMin from being zero in the y mappings below.
        if (priceMax == priceMin) {
            priceMin -= 0.01;
        }

        // Stored for the history labels that onDraw draws afterwards.
        yMax = (float) priceMax;
        yMin = (float) priceMin;

        // 清除锯齿
        paint.setAntiAlias(false);

        // 拟合线 && 沪深大盘
        if (showLead) {
            // Drawn only for extra type 3 and the two listed codes.
            if (packet.getExtra() == 3
                    && (0 == stock.getCode().compareTo("1A0001") || 0 == stock.getCode().compareTo("2A01"))) {
                TrendItemData point = packet.getItem(0);
                if (this.type == FenshiType.INDEX) {
                    paint.setColor(ThemeColors.getColor(R.color.common_home_index_lead_line));
                } else {
                    paint.setColor(ThemeColors.colorOrange);
                }
                Path leadPath = new Path();

                // Every y uses (priceMax - value) * dataHeight / (priceMax - priceMin) + baseY.
                // For example, max 10.3, min 9.7, dataHeight 180 and value 10.0 give baseY + 90.
                float leadValue = (float) (assist * (10000 + (float) point.getLead()) / 10000.0f);

                float startY = (float) ((priceMax - leadValue) * dataHeight / (priceMax - priceMin) + baseY);

                leadPath.moveTo(baseX, startY);

                float cellY;
                for (int pos = 1; pos < this.dataCount; pos++) {
                    point = packet.getItem(pos);
                    float cellX = baseX + (float) (pos) * dataWidth / this.totalMinutes;
                    leadValue = (float) (assist * (10000 + (float) point.getLead()) / 10000.0f);

                    cellY = (float) ((priceMax - leadValue) * dataHeight / (priceMax - priceMin) + baseY);

                    // A negative y is moved to 3 pixels above the bottom, and a zero value repeats
                    // the previous y.
                    if (cellY < 0) {
                        cellY = baseY + dataHeight - 3;
                    }
                    if (0 == leadValue) {
                        cellY = startY;
                    }
                    leadPath.lineTo(cellX, cellY);

                    startY = cellY;

                }
                canvas.drawPath(leadPath, paint);

            }
        }

        // 正股
        if (showExtra) {
            if (packet.getExtra() == 3
                    && (0 == stock.getCode().compareTo("1A0001") || 0 == stock.getCode().compareTo("2A01"))) {
                TrendItemData point = packet.getItem(0);
                paint.setColor(ThemeColors.colorOrange);
                Path leadPath = new Path();
                // Builds the same kind of line as the lead line, but takes each point's current
                // volume as the offset on the 10000 base.
                float leadValue = (float) (assist * (10000 + (float) point.getCurrentVolume()) / 10000.0f);

                float startY = (float) ((priceMax - leadValue) * dataHeight / (priceMax - priceMin) + baseY);

                leadPath.moveTo(baseX, startY);

                float cellY;
                for (int pos = 1; pos < this.dataCount; pos++) {
                    point = packet.getItem(pos);
                    float cellX = baseX + (float) (pos) * dataWidth / this.totalMinutes;
                    leadValue = (float) (assist * (10000 + (float) point.getCurrentVolume()) / 10000.0f);
                    cellY = (float) ((priceMax - leadValue) * dataHeight / (priceMax - priceMin) + baseY);

                    if (cellY < 0) {
                        cellY = baseY + dataHeight - 3;
                    }
                    if (0 == leadValue) {
                        cellY = startY;
                    }
                    leadPath.lineTo(cellX, cellY);

                    startY = cellY;
                }
                canvas.drawPath(leadPath, paint);

            }
        }

        // 均价线
        if (packet != null && !showLead && !showExtra) {

            if (this.type == FenshiType.INDEX) {
                paint.setColor(ThemeColors.getColor(R.color.common_home_index_lead_line));
            } else {
                paint.setColor(ThemeColors.colorOrange);
            }
            paint.setStrokeWidth(1);

            Path pricePath = new Path();

            TrendItemData item = packet.getItem(0);
            // The start point falls back from the average price to the packet's open price, then
            // to the previous close, whenever the value is zero.
            float firstY = item.getAveragePrice();
            if (0.0f == firstY) {
                firstY = packet.getOpenPrice();
            }

            if (0.0f == firstY) {
                firstY = this.stock.getPrevClosePrice();
            }

            float cellY = (float) ((priceMax - firstY) * dataHeight / (priceMax - priceMin) + baseY);

            pricePath.moveTo(baseX, cellY);

            for (int pos = 1; pos < this.dataCount; pos++) {
                TrendItemData point = packet.getItem(pos);
                float cellX = baseX + (float) (pos) * dataWidth / this.totalMinutes;

                float nextY = (float) ((priceMax - point.getAveragePrice()) * dataHeight / (priceMax - priceMin) + baseY);

                // 均价为0时沿用上一点的位置
                if (0.0 != point.getAveragePrice()) {
                    cellY = nextY;
                }
                pricePath.lineTo(cellX, cellY);

            }

            canvas.drawPath(pricePath, paint);
        }

        // 价格线
        Path pricePath = new Path();
        Path filler = new Path();

        TrendItemData point = packet.getItem(0);
        float firstY = point.getNewPrice();
        if (0.0f == firstY) {
            firstY = packet.getOpenPrice();
        }
        if (0.0f == firstY) {
            firstY = this.stock.getPrevClosePrice();
        }
        float cellX = 0.0f, cellY;

        cellY = (float) ((priceMax - firstY) * dataHeight / (priceMax - priceMin) + baseY);

        pricePath.moveTo(baseX, cellY);
        filler.moveTo(baseX, cellY + 1);

        // The vertical gradient runs from y 5 to viewHeight - 5; in the default branch the same
        // color goes from full to zero alpha.
        if (this.type == FenshiType.INDEX) {
            int gradientBegin = ThemeColors.getColor(R.color.common_home_index_shade);
            int gradientEnd = ThemeColors.getColor(R.color.common_home_index_shade_lucency);

            this.shadeGradient = new LinearGradient(0, 5, 0, viewHeight - 5, new int[]{gradientBegin, gradientEnd},
                    null, TileMode.CLAMP);
        } else {
            this.shadeGradient = new LinearGradient(0, 5, 0, viewHeight - 5, new int[]{0xFF2B5A77, 0x002B5A77}, null, TileMode.CLAMP);
        }

        for (int pos = 1; pos < this.dataCount; pos++) {
            point = packet.getItem(pos);
            cellX = baseX + (float) (pos) * dataWidth / this.totalMinutes;
            float nextY = (float) ((priceMax - point.getNewPrice()) * dataHeight / (priceMax - priceMin) + baseY);

            // 价格为0时沿用上一点的位置
            if (0.0 != point.getNewPrice()) {
                cellY = nextY;
            }
            pricePath.lineTo(cellX, cellY);
            filler.lineTo(cellX, cellY + 1);
        }
        // The shader is cleared so the shared paint strokes the line in a plain color.
        paint.setShader(null);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        if (this.type == FenshiType.INDEX) {
            paint.setColor(ThemeColors.getColor(R.color.common_home_index_line));
        } else {
            paint.setColor(ThemeColors.colorDarkTeal);
        }
        canvas.drawPath(pricePath, paint);

        // Closes the filler down to the bottom and back to the first x, so the fill ends at the
        // last data point.
        filler.lineTo(cellX, viewHeight - padding + 1);
        filler.lineTo(baseX, viewHeight - padding + 1);

        // The shape's standard size equals the bounds set below, so the path is drawn without
        // scaling.
        PathShape pathShape = new PathShape(filler, (int) cellX, viewHeight - padding);

        ShapeDrawable drawable = new ShapeDrawable(pathShape);

        drawable.getPaint().setShader(this.shadeGradient);
        drawable.getPaint().setAntiAlias(true);
        drawable.setBounds(0, 0, (int) cellX, viewHeight - padding);
        drawable.draw(canvas);

    }

    /**
     * 绘制涨停，跌停数据
     *
     * @param canvas
     * @param x
     * @param y
     */
    private void drawLimitLabels(Canvas canvas, int x, int y) {

        // Skipped when there is no stock, when text is off, for index stocks, in history mode and
        // for special stocks.
        if (this.stock == null || !showText) {
            return;
        }
        // 指数页面
        if (QuoteManager.getTool().isIndex(stock)) {
            return;
        }
        if (this.histroyTrend) {
            return;
        }
        // 特殊证券
        if (CommonUtils.isSpecialStock(stock)) {
            return;
        }

        // A separate Paint is used so the shared paint's state is left unchanged.
        Paint paint = new Paint();
        paint.setAlpha(255);// 透明度
        paint.setColor(Color.WHITE);// 画笔颜色
        paint.setTextAlign(Align.LEFT);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setTextSize(getResources().getDimension(R.dimen.common_textsize_14)); // 字号

        // The baseline sits fontHeight - 2 below the plot's top, inside the strip that
        // drawPriceChart then skips.
        canvas.drawText("涨停:", x + 2, y + fontHeight + -2, paint);
        // point builds up the x advance as each caption and value is drawn.
        float point = 2 + paint.measureText("涨停:");

        paint.setColor(0xFFF24957);

        // Bonds always show the placeholder, and it is written back into the field.
        if (QuoteManager.getTool().isBond(stock)) {
            this.stopUpText = "  --  ";
        }

        canvas.drawText(stopUpText, x + point, y + fontHeight + -2, paint);

        // Two extra spaces are measured to leave a gap before the next caption.
        point += paint.measureText(stopUpText + "  ");

        paint.setColor(Color.WHITE);
        canvas.drawText("跌停:", x + point, y + fontHeight + -2, paint);

        point += paint.measureText("跌停:");
        paint.setColor(0xFF07A75A);

        if (QuoteManager.getTool().isBond(stock)) {
            this.stopDownText = "  --  ";
        }

        canvas.drawText(stopDownText, x + point, y + fontHeight + -2, paint);

    }


    /**
     * Reads the three dimensions again on every draw; only fontHeight is used by the drawing
     * methods.
     */
    private void updateTextSizes() {

        this.numWidth = context.getResources().getDimensionPixelSize(R.dimen.common_fenshidata_numwidth);
        this.dataWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_datawidth);
        this.fontHeight = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_fontheight);
    }

    /**
     * 是否绘制历史成交
     *
     * @param histroyTrend
     */
    public void setHistroyTrend(boolean histroyTrend) {
        // Takes effect on the next draw; there is no invalidate().
        this.histroyTrend = histroyTrend;
    }

}
