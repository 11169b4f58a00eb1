/*
 * Draws a candlestick chart from a list of KlineBean price bars, annotates the highest high and
 * lowest low in view, and can overlay one trade marker at a chosen date and price. setKlines and
 * setMarker store data and call invalidate. onDraw then runs drawCandles first, because it picks
 * the visible window and fills the shared fields visibleKlines, startIndex, xStep, yScale, maxHigh
 * and minLow. drawPriceMarkers and drawTradeMarker read those fields, although drawTradeMarker
 * recomputes its own window and price range. Vertical placement always maps price to pixels with y
 * = chartHeight*4 - (price - minLow)*yScale + margin, so minLow lands lowest.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.GainLineBean;
import com.syteria.bean.KlineBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeStockView extends View {
    /**
     * yScale stretches the visible price range over chartHeight times this many pixels; with
     * chartHeight 90 that is 270 px.
     */
    private static final int STICK_HEIGHT_MULTIPLIER = 3;
    /**
     * chartHeight times this gives the y of the lowest visible price before the top margin is
     * added: 90*4 = 360.
     */
    private static final int WAVE_HEIGHT_MULTIPLIER = 4;
    private static final int BASE_PADDING = 30;
    private static final float DEFAULT_CANDLE_WIDTH = 20f;
    private static final int RIGHT_AXIS_PADDING = 240;
    private static final int DEFAULT_CANVAS_HEIGHT = 480;
    private static final float LINE_STROKE_WIDTH = 2.0f;
    private static final int SIGNAL_ICON_SIZE = 12;
    private static final int SIGNAL_SPACING = 8;
    /**
     * Radius of the white disc under the trade marker; the coloured disc drawn on top has radius
     * 8, leaving a 2 px white ring.
     */
    private static final int MARKER_DOT_RADIUS = 10;
    private static final String SIGNAL_BUY = "0";
    private static final String SIGNAL_SELL = "1";

    private Paint barPaint;
    private Paint candlePaint;
    private Paint warningPaint;
    private Paint labelPaint;
    private Paint accentPaint;
    private Paint textPaint;

    private Path path;

    private int textSizePx;
    private int tickSize;
    private boolean firstDrawKline;
    /**
     * Added to every candle y so nothing touches the top edge; with minLow at 360 + 30 = 390 and
     * maxHigh at 90 + 30 = 120.
     */
    private int topMargin = BASE_PADDING;
    /**
     * Base unit for all vertical geometry: 90 px, so the price band is 270 px and the marker line
     * is chartHeight*5 + 30 = 480 px tall, matching DEFAULT_CANVAS_HEIGHT.
     */
    private int chartHeight = BASE_PADDING * 3;
    private List<KlineBean> klines = new ArrayList<>();
    /**
     * Window of klines chosen by drawCandles on each draw; drawPriceMarkers indexes into it, so it
     * must not be read before the first drawCandles.
     */
    private List<KlineBean> visibleKlines;
    private float maxHigh;
    private float minLow;
    private float xStep;
    private float yScale;
    /**
     * Candle body width in pixels; wicks and markers sit at xOffset/2 = 5 px into each slot.
     */
    private int xOffset;
    /**
     * Absolute index in klines of the first visible candle, so x positions stay those of the full
     * list inside the very wide measured view.
     */
    private int startIndex;
    /**
     * Number of 20 px candle slots that fit in the screen width minus RIGHT_AXIS_PADDING, e.g.
     * (1080 - 240) / 20 = 42.
     */
    private int visibleCount;

    private String priceText = "";
    private boolean drawCross = true;

    private String dateText = "";
    private String signalType = "";

    private Context context;

    private Resources resources;
    private int selectedIndex;
    private DisplayMetrics displayMetrics;

    public ChangeStockView(Context context) {
        this(context, null);
    }

    public void setFirstDrawKline(boolean isFirst) {
        this.firstDrawKline = isFirst;
    }

    public void setDrawCalatravaCross(boolean draw) {
        this.drawCross = draw;
    }

    /**
     * Copies the bars into the view's own list and stores which index to centre the window on;
     * selectedIndex is not range-checked here, and drawCandles uses it to choose the slice.
     */
    public void setKlines(List<KlineBean> list, int selectedIndexs) {
        klines.clear();
        klines.addAll(list);
        this.selectedIndex = selectedIndexs;
        List<GainLineBean> gainLineBeans = new ArrayList<>();
        for (int i = 0; i < klines.size(); i++) {
            GainLineBean gainLineBean = new GainLineBean();
            gainLineBean.setGain(klines.get(i).getGain());
            gainLineBean.setMon(klines.get(i).getTime());
            gainLineBeans.add(gainLineBean);
        }
        invalidate();
    }

    /**
     * context must be assigned before initPaints, which reads it for resources and display
     * metrics; the three plain paints are placeholders replaced during drawing.
     */
    public ChangeStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        path = new Path();
        candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        warningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Converts 10 dp label text and a 2 dp tick gap to pixels once, using the current display
     * metrics.
     */
    private void initPaints() {
        resources = context.getResources();
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);

        textSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        // labelPaint is only used to measure the high and low labels; textPaint draws them in
        // white over the orange box drawn with accentPaint.
        labelPaint = createPaint(Color.parseColor("#666666"), textSizePx, Paint.Style.STROKE, 0);
        accentPaint = createPaint(Color.parseColor("#FDA75E"), 0, Paint.Style.STROKE, 2);
        textPaint = createPaint(Color.parseColor("#ffffff"), textSizePx, Paint.Style.FILL, 2);

        tickSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setStyle(style);
        return paint;
    }

    /**
     * Draws text centred horizontally on x, with its size given in dp and converted per call.
     */
    private void drawLabel(Canvas canvas, float x, float y, String text, int textSizeDp, int color) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(textSizeDp));
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Rounds to the nearest pixel: at density 3, 12 dp gives 36.5, truncated to 36.
     */
    private int dpToPx(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data; drawCandles must come before drawPriceMarkers because it
        // fills visibleKlines and the scale fields that the markers read.
        if (klines.size() > 0) {
            drawCandles(canvas);
            drawPriceMarkers(canvas);
            if (drawCross) {
                drawTradeMarker(canvas);
            }
        }
    }

    /**
     * Returns the largest high in the list, starting from 0, so an empty list gives 0 and highs
     * that are all below zero also give 0.
     */
    private float maxHigh(List<KlineBean> klines) {
        float maxHigh = 0;
        for (int i = 0; i < klines.size(); i++) {
            if (Float.valueOf(klines.get(i).getHigh()) > maxHigh) {
                maxHigh = Float.valueOf(klines.get(i).getHigh());
            }
        }
        return maxHigh;
    }

    /**
     * Seeds the minimum with the first low so any range of values works; an empty list gives 0.
     */
    private float minLow(List<KlineBean> klines) {
        float minLow = 0;
        if (klines.size() > 0) {
            minLow = Float.valueOf(klines.get(0).getLow());
            for (int i = 0; i < klines.size(); i++) {
                if (Float.valueOf(klines.get(i).getLow()) < minLow) {
                    minLow = Float.valueOf(klines.get(i).getLow());
                }
            }
        }
        return minLow;
    }

    /**
     * Finds the bars holding the visible high and low; the loop does not break, so when several
     * bars tie, the last one wins.
     */
    private void drawPriceMarkers(Canvas canvas) {
        int index = 0;
        int minlowIndex = 0;
        for (int i = 0; i < visibleKlines.size(); i++) {
            if (Float.valueOf(visibleKlines.get(i).getHigh()) == maxHigh) {
                index = i;
            }
            if (Float.valueOf(visibleKlines.get(i).getLow()) == minLow) {
                minlowIndex = i;
            }
        }

        Rect maxBound = new Rect();
        labelPaint.getTextBounds(String.valueOf(maxHigh), 0, String.valueOf(maxHigh).length(), maxBound);
        int maxh = maxBound.height();

        Rect minBound = new Rect();
        labelPaint.getTextBounds(String.valueOf(minLow), 0, String.valueOf(minLow).length(), minBound);
        int minh = minBound.height();

        // Marker x uses the same slot formula as the candle wicks, so the leader starts on the
        // wick centre.
        float maxX = (float) (index + startIndex) * xStep + xOffset / 2;
        float minX = (float) (minlowIndex + startIndex) * xStep + xOffset / 2;

        // (maxHigh - minLow)*yScale is always the full 270 px band, so maxY is 360 - 270 + 10 =
        // 100, the top of the tallest wick minus the margin difference.
        float maxY = (float) chartHeight * WAVE_HEIGHT_MULTIPLIER - (maxHigh - minLow) * yScale + BASE_PADDING / 3;
        float minY = (float) chartHeight * WAVE_HEIGHT_MULTIPLIER - (minLow - minLow) * yScale + minh + BASE_PADDING / 3;

        float maxsw = labelPaint.measureText(String.valueOf(maxHigh));
        float minsw = labelPaint.measureText(String.valueOf(minLow));

        // Leader for the high: a vertical stroke from 2 ticks above the wick up by chartHeight/2
        // (45 px), then a 30 px horizontal arm to the label.
        Path maxPath = new Path();
        maxPath.moveTo(maxX, maxY - tickSize * 2);
        maxPath.lineTo(maxX, maxY - chartHeight / 2);
        maxPath.moveTo(maxX, maxY - chartHeight / 2);

        // The label goes to the right only if arm plus text plus padding ends before the right
        // edge of the visible window; otherwise arm and label flip to the left.
        if (maxX + maxsw + BASE_PADDING / 3 + (float) chartHeight / 3 < (float) (visibleCount + startIndex) * xStep + xOffset / 2) {
            maxPath.lineTo(maxX + (float) chartHeight / 3, maxY - chartHeight / 2);
            accentPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(maxPath, accentPaint);

            // Box is 5 px taller than the text above and below and 10 px wider than the text; the
            // text starts 5 px inside it.
            RectF maxNumberRect = new RectF(maxX + (float) chartHeight / 3, maxY - chartHeight / 2 - maxh / 2 - 5,
                    maxX + (float) chartHeight / 3 + maxsw + BASE_PADDING / 3, maxY - chartHeight / 2 + maxh / 2 + 5);
            accentPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(maxNumberRect, accentPaint);
            canvas.drawText(String.valueOf(maxHigh), maxX + (float) chartHeight / 3 + 5, maxY - chartHeight / 2 + maxh / 2, textPaint);
        } else {
            maxPath.lineTo(maxX - (float) chartHeight / 3, maxY - chartHeight / 2);
            accentPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(maxPath, accentPaint);
            RectF maxNumberRect = new RectF(maxX - (float) chartHeight / 3 - maxsw - BASE_PADDING / 3, maxY - chartHeight / 2 - maxh / 2 - 5,
                    maxX - (float) chartHeight / 3, maxY - chartHeight / 2 + maxh / 2 + 5);
            accentPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(maxNumberRect, accentPaint);
            canvas.drawText(String.valueOf(maxHigh), maxX - (float) chartHeight / 3 - maxsw - 5, maxY - chartHeight / 2 + maxh / 2, textPaint);
        }

        // The low leader mirrors the high one but runs downward from just below the lowest wick,
        // using the same left or right fit test.
        Path minPath = new Path();
        minPath.moveTo(minX, minY + tickSize);
        minPath.lineTo(minX, minY + chartHeight / 2);
        minPath.moveTo(minX, minY + chartHeight / 2);
        if (minX + minsw + BASE_PADDING / 3 + (float) chartHeight / 3 < (float) (visibleCount + startIndex) * xStep + xOffset / 2) {
            minPath.lineTo(minX + (float) chartHeight / 3, minY + chartHeight / 2);
            accentPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(minPath, accentPaint);
            RectF minNumberRect = new RectF(minX + (float) chartHeight / 3, minY + chartHeight / 2 - minh / 2 - 5,
                    minX + (float) chartHeight / 3 + minsw + BASE_PADDING / 3, minY + chartHeight / 2 + minh / 2 + 5);
            accentPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(minNumberRect, accentPaint);
            canvas.drawText(String.valueOf(minLow), minX + (float) chartHeight / 3 + 5, minY + chartHeight / 2 + minh / 2, textPaint);
        } else {
            minPath.lineTo(minX - (float) chartHeight / 3, minY + chartHeight / 2);
            accentPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(minPath, accentPaint);
            RectF minNumberRect = new RectF(minX - (float) chartHeight / 3 - minsw - BASE_PADDING / 3, minY + chartHeight / 2 - minh / 2 - 5,
                    minX - (float) chartHeight / 3, minY + chartHeight / 2 + minh / 2 + 5);
            accentPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(minNumberRect, accentPaint);
            canvas.drawText(String.valueOf(minLow), minX - (float) chartHeight / 3 - minsw - 5, minY + chartHeight / 2 + minh / 2, textPaint);
        }
    }

    /**
     * Chooses the visible slice of klines around selectedIndex, derives the x step and price scale
     * from it, and draws one wick and body per bar, plus a warning triangle when flagged.
     */
    private void drawCandles(Canvas canvas) {
        visibleCount = (ScreenUtils.getScreenWidth(context) - RIGHT_AXIS_PADDING) / 20;
        startIndex = 0;
        visibleKlines = new ArrayList<>();

        // Pick the candles around the selected index that fit on screen
        if (selectedIndex > visibleCount / 2 && selectedIndex < klines.size() - ((ScreenUtils.getScreenWidth(context) - RIGHT_AXIS_PADDING) / 20) / 2) {
            startIndex = selectedIndex - visibleCount / 2;
            for (int i = selectedIndex - visibleCount / 2; i < (selectedIndex + visibleCount / 2); i++) {
                visibleKlines.add(klines.get(i));
            }
        } else if (selectedIndex <= visibleCount / 2 && klines.size() >= visibleCount) {
            for (int i = 0; i < visibleCount; i++) {
                visibleKlines.add(klines.get(i));
            }
            startIndex = 0;
        } else if (selectedIndex >= klines.size() - ((ScreenUtils.getScreenWidth(context) - RIGHT_AXIS_PADDING) / 20) && klines.size() >= visibleCount) {
            for (int i = selectedIndex - (visibleCount - (klines.size() - selectedIndex)); i < klines.size(); i++) {
                visibleKlines.add(klines.get(i));
            }
            startIndex = selectedIndex - (visibleCount - (klines.size() - selectedIndex));
        } else {
            for (int i = 0; i < klines.size(); i++) {
                visibleKlines.add(klines.get(i));
            }
            startIndex = 0;
        }

        int count = visibleKlines.size();
        maxHigh = maxHigh(visibleKlines);
        minLow = minLow(visibleKlines);

        // With enough bars each slot is 20 px; otherwise the screen width is split by integer
        // division, e.g. 1080 / (10 - 1) = 120.
        xStep = (float) 0;
        if (klines.size() >= visibleCount) {
            xStep = DEFAULT_CANDLE_WIDTH;
        } else {
            xStep = ScreenUtils.getScreenWidth(context) / Math.max(klines.size() - 1, 1);
        }
        // Pixels per price unit: high 12 and low 10 give 270 / 2 = 135, so a price of 11 lands at
        // 360 - 135 + 30 = 255.
        yScale = (float) chartHeight * STICK_HEIGHT_MULTIPLIER / (maxHigh - minLow);

        xOffset = 10;
        for (int i = 0; i < count; i++) {
            candlePaint.reset();
            candlePaint.setStrokeWidth(LINE_STROKE_WIDTH);
            candlePaint.setColor(Color.RED);

            // Open not above close is treated as rising: red wick and color_ff481b body; the else
            // branch draws falling bars in color_00ab10.
            if (Float.valueOf(visibleKlines.get(i).getOpen()) <= Float.valueOf(visibleKlines.get(i).getClose())) {
                float highXStart = (float) (startIndex + i) * xStep + (float) xOffset / 2;
                float highXEnd = (float) (startIndex + i) * xStep + (float) xOffset / 2;
                float highYStart = (float) chartHeight * WAVE_HEIGHT_MULTIPLIER - (float) (NumberUtils.toDouble(visibleKlines.get(i).getHigh(), 0.0) - minLow) * yScale + (float) topMargin;
                float highYEnd = (float) chartHeight * WAVE_HEIGHT_MULTIPLIER - (float) (NumberUtils.toDouble(visibleKlines.get(i).getLow(), 0.0) - minLow) * yScale + (float) topMargin;
                canvas.drawLine(highXStart, highYStart, highXEnd, highYEnd, candlePaint);

                barPaint = createStyledPaint(resources.getColor(R.color.color_ff481b), Paint.Style.STROKE, LINE_STROKE_WIDTH);
                warningPaint = createStyledPaint(resources.getColor(R.color.color_ff481b), Paint.Style.FILL, LINE_STROKE_WIDTH);

                // Warning "1" on a rising bar draws an upward-pointing triangle 10 to 20 px below
                // the low end of the wick.
                if (visibleKlines.get(i).getWarning().equals("1")) {
                    Path mPath = new Path();
                    float triW = 10;
                    float triH = 10;
                    mPath.moveTo(highXStart, highYEnd + triH);
                    mPath.lineTo(highXStart + triW, highYEnd + triH + triH);
                    mPath.lineTo(highXStart - triW, highYEnd + triH + triH);
                    mPath.close();
                    canvas.drawPath(mPath, warningPaint);
                }

                int left = (int) ((float) (startIndex + i) * xStep);
                // For a rising bar the close is the higher price, so it gives the smaller y and
                // becomes the body top.
                int top = chartHeight * WAVE_HEIGHT_MULTIPLIER - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i).getClose(), 0.0) - minLow) * yScale) + topMargin;
                int right = (int) ((float) (startIndex + i) * xStep + xOffset);
                int bottom = chartHeight * WAVE_HEIGHT_MULTIPLIER - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i).getOpen(), 0.0) - minLow) * yScale) + topMargin;
                Rect rect;
                // Equal open and close strings, or a body under 1 px, are drawn as a thin strip
                // stretched 1 px each way; if top is not below 0, a fixed strip from y 10 to 20 is
                // used instead.
                if (!visibleKlines.get(i).getOpen().equals(visibleKlines.get(i).getClose()) && bottom - top >= 1) {
                    barPaint.setStyle(Paint.Style.STROKE);
                    rect = new Rect(left, top, right, bottom);
                } else {
                    barPaint.setStyle(Paint.Style.FILL);
                    if (top > 0) {
                        rect = new Rect(left, top - 1, right, bottom + 1);
                    } else {
                        rect = new Rect(left, 10, right, 20);
                    }
                }
                // Whatever style the branch above set, the rising body is drawn filled.
                barPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, barPaint);
            } else {
                barPaint.reset();
                barPaint = createStyledPaint(resources.getColor(R.color.color_00ab10), Paint.Style.FILL, LINE_STROKE_WIDTH);
                barPaint.setStrokeWidth(LINE_STROKE_WIDTH);

                candlePaint.reset();
                candlePaint.setStrokeWidth(LINE_STROKE_WIDTH);
                candlePaint.setColor(resources.getColor(R.color.color_00ab10));

                float highXStart = (float) (startIndex + i) * xStep + (float) xOffset / 2;
                float highXEnd = (float) (startIndex + i) * xStep + (float) xOffset / 2;
                float highYStart = (float) chartHeight * WAVE_HEIGHT_MULTIPLIER - (float) (NumberUtils.toDouble(visibleKlines.get(i).getHigh(), 0.0) - minLow) * yScale + (float) topMargin;
                float highYEnd = (float) chartHeight * WAVE_HEIGHT_MULTIPLIER - (float) (NumberUtils.toDouble(visibleKlines.get(i).getLow(), 0.0) - minLow) * yScale + (float) topMargin;
                canvas.drawLine(highXStart, highYStart, highXEnd, highYEnd, candlePaint);

                warningPaint = createStyledPaint(resources.getColor(R.color.color_00ab10), Paint.Style.FILL, LINE_STROKE_WIDTH);

                // Warning "2" on a falling bar draws a downward-pointing triangle 10 to 20 px
                // above the wick's high end.
                if (visibleKlines.get(i).getWarning().equals("2")) {
                    Path mPath = new Path();
                    float triW = 10;
                    float triH = 10;
                    mPath.moveTo(highXStart, highYStart - triW);
                    mPath.lineTo(highXStart + triH, highYStart - triW - triH);
                    mPath.lineTo(highXStart - triH, highYStart - triW - triH);
                    mPath.close();
                    canvas.drawPath(mPath, warningPaint);
                }

                int left = (int) ((float) (startIndex + i) * xStep);
                int right = (int) ((float) (startIndex + i) * xStep + xOffset);
                // For a falling bar the open is higher, so it supplies the body top and the close
                // the bottom.
                int top = chartHeight * WAVE_HEIGHT_MULTIPLIER - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i).getOpen(), 0.0) - minLow) * yScale) + topMargin;
                int bottom = chartHeight * WAVE_HEIGHT_MULTIPLIER - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i).getClose(), 0.0) - minLow) * yScale) + topMargin;

                Rect rect;
                if (!visibleKlines.get(i).getOpen().equals(visibleKlines.get(i).getClose()) && bottom - top >= 1) {
                    rect = new Rect(left, top, right, bottom);
                } else {
                    if (top > 0) {
                        rect = new Rect(left, top - 1, right, bottom + 1);
                    } else {
                        rect = new Rect(left, 10, right, 20);
                    }
                }
                canvas.drawRect(rect, barPaint);
            }
        }
    }

    private Paint createStyledPaint(int color, Paint.Style style, float strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * Stores the marker's price, the bar time it belongs to, and the signal type ("0" buy, "1"
     * sell, anything else warning), then redraws.
     */
    public void setMarker(String price, String date, String type) {
        this.dateText = date;
        this.signalType = type;
        this.priceText = price;
        invalidate();
    }

    /**
     * Draws a vertical line at the bar whose time equals dateText and a horizontal line at
     * priceText, then a dot and a labelled icon where they cross.
     */
    private void drawTradeMarker(Canvas canvas) {
        int visibleCount = (ScreenUtils.getScreenWidth(context) - RIGHT_AXIS_PADDING) / 20;
        candlePaint.reset();
        candlePaint.setColor(Color.parseColor("#66f5a617"));
        candlePaint.setStrokeWidth(LINE_STROKE_WIDTH * 2);
        candlePaint.setAntiAlias(true);

        int selectedDateIndex = 0;
        // The last bar with a matching time wins; with no match the marker sits on bar 0.
        for (int j = 0; j < klines.size(); j++) {
            if (dateText.equals(klines.get(j).getTime())) {
                selectedDateIndex = j;
            }
        }

        float markerX;
        // markerX is the slot's left edge, matching candle x when bars use 20 px slots; +5 below
        // centres it like a wick.
        if (klines.size() > visibleCount) {
            markerX = (selectedDateIndex * 20);
        } else {
            markerX = selectedDateIndex * (ScreenUtils.getScreenWidth(context) - RIGHT_AXIS_PADDING) / Math.max(klines.size() - 1, 1);
        }

        // The vertical line spans from topMargin to chartHeight*5 + topMargin, the full 480 px
        // height.
        canvas.drawLine(markerX + 5, topMargin, markerX + 5, (chartHeight * 5) + topMargin, candlePaint);

        List<KlineBean> visibleKlines = new ArrayList<>();

        // Rebuilds the same window as drawCandles so the price scale below matches the candles.
        if (selectedIndex > visibleCount / 2 && selectedIndex < klines.size() - visibleCount / 2) {
            for (int i = selectedIndex - visibleCount / 2; i < (selectedIndex + visibleCount / 2); i++) {
                visibleKlines.add(klines.get(i));
            }
        } else if (selectedIndex <= visibleCount / 2 && klines.size() >= visibleCount) {
            for (int i = 0; i < visibleCount; i++) {
                visibleKlines.add(klines.get(i));
            }
        } else if (selectedIndex >= klines.size() - visibleCount && klines.size() >= visibleCount) {
            for (int i = selectedIndex - (visibleCount - (klines.size() - selectedIndex)); i < klines.size(); i++) {
                visibleKlines.add(klines.get(i));
            }
        } else {
            for (int i = 0; i < klines.size(); i++) {
                visibleKlines.add(klines.get(i));
            }
        }

        if (visibleKlines.size() > 0) {
            List<String> highs = new ArrayList<>();
            List<String> lows = new ArrayList<>();
            for (int i = 0; i < visibleKlines.size(); i++) {
                highs.add(visibleKlines.get(i).getHigh());
                lows.add(visibleKlines.get(i).getLow());
            }
            // Same high, low and scale as the candles, so the horizontal line meets the candle at
            // the marker price.
            double hhigh = maxValue(highs);
            double dlow = minValue(lows);
            double dt = chartHeight * STICK_HEIGHT_MULTIPLIER / (hhigh - dlow);
            // priceText must parse as a number; Float.valueOf throws NumberFormatException
            // otherwise.
            float selectedYTop = (float) ((chartHeight * WAVE_HEIGHT_MULTIPLIER) - dt * (Float.valueOf(priceText) - dlow)) + topMargin;

            // With few bars the line runs to the screen width minus the axis padding; otherwise it
            // spans all bars at 20 px each.
            if (klines.size() < visibleCount) {
                canvas.drawLine(0, selectedYTop, ScreenUtils.getScreenWidth(context) - RIGHT_AXIS_PADDING, selectedYTop, candlePaint);
            } else {
                canvas.drawLine(0, selectedYTop, klines.size() * 20, selectedYTop, candlePaint);
            }

            candlePaint.reset();
            candlePaint.setAntiAlias(true);
            candlePaint.setColor(Color.WHITE);
            canvas.drawCircle(markerX + 5, selectedYTop, MARKER_DOT_RADIUS, candlePaint);
            candlePaint.reset();
            // Inner dot colour follows signalType, matching the icon chosen in drawSailIcon.
            if (signalType.equals(SIGNAL_BUY)) {
                candlePaint.setColor(Color.parseColor("#f5a617"));
            } else if (signalType.equals(SIGNAL_SELL)) {
                candlePaint.setColor(Color.parseColor("#57aefd"));
            } else {
                candlePaint.setColor(Color.parseColor("#ef3c48"));
            }
            canvas.drawCircle(markerX + 5, selectedYTop, 8, candlePaint);

            drawSailIcon(canvas, markerX + 5, selectedYTop, SIGNAL_ICON_SIZE, priceText);
        }
    }

    /**
     * Chooses a buy, sell or warning icon and a prefixed price label by signalType; icons are
     * sized by the sail bitmap, and if the space right of x is not wider than it, the right-hand
     * variant is drawn to the left of x.
     */
    private void drawSailIcon(Canvas canvas, float x, float y, int textSize, String price) {
        Bitmap bmpC = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_left);
        int sailBmpHeight = bmpC.getHeight();
        int sailBmpWidth = bmpC.getWidth();

        if (signalType.equals(SIGNAL_BUY)) {
            if (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - x > sailBmpWidth) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_left);
                // The icon's bottom edge sits on the marker y, 8 px to the side; the label is
                // centred over the icon and raised 8 px.
                canvas.drawBitmap(bmp, x + SIGNAL_SPACING, y - sailBmpHeight, candlePaint);
                drawLabel(canvas, x + sailBmpWidth / 2 + SIGNAL_SPACING, y - sailBmpHeight / 2 - SIGNAL_SPACING, "买入:" + price, textSize, Color.parseColor("#ffffff"));
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_right);
                canvas.drawBitmap(bmp, x - sailBmpWidth - SIGNAL_SPACING, y - sailBmpHeight, candlePaint);
                drawLabel(canvas, x - sailBmpWidth / 2 - SIGNAL_SPACING, y - sailBmpHeight / 2 - SIGNAL_SPACING, "买入:" + price, textSize, Color.parseColor("#ffffff"));
            }
        } else if (signalType.equals(SIGNAL_SELL)) {
            if (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - x > sailBmpWidth) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_deficit_left);
                canvas.drawBitmap(bmp, x + SIGNAL_SPACING, y - sailBmpHeight, candlePaint);
                drawLabel(canvas, x + sailBmpWidth / 2 + SIGNAL_SPACING, y - sailBmpHeight / 2 - SIGNAL_SPACING, "卖出:" + price, textSize, Color.parseColor("#ffffff"));
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_deficit_right);
                canvas.drawBitmap(bmp, x - sailBmpWidth - SIGNAL_SPACING, y - sailBmpHeight, candlePaint);
                drawLabel(canvas, x - sailBmpWidth / 2 - SIGNAL_SPACING, y - sailBmpHeight / 2 - SIGNAL_SPACING, "卖出:" + price, textSize, Color.parseColor("#ffffff"));
            }
        } else {
            if (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - x > sailBmpWidth) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_waring_left);
                canvas.drawBitmap(bmp, x + SIGNAL_SPACING, y - sailBmpHeight, candlePaint);
                drawLabel(canvas, x + sailBmpWidth / 2 + SIGNAL_SPACING, y - sailBmpHeight / 2 - SIGNAL_SPACING, "预警:" + price, textSize, Color.parseColor("#ffffff"));
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_waring_right);
                canvas.drawBitmap(bmp, x - sailBmpWidth - SIGNAL_SPACING, y - sailBmpHeight, candlePaint);
                drawLabel(canvas, x - sailBmpWidth / 2 - SIGNAL_SPACING, y - sailBmpHeight / 2 - SIGNAL_SPACING, "预警:" + price, textSize, Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Parses each string with a 0.0 default and returns the largest, or 0.0 for an empty list.
     */
    private Double maxValue(List<String> list) {
        List<Double> daDList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            daDList.add(NumberUtils.toDouble(list.get(i), 0.0));
        }
        if (daDList.size() > 0) {
            return Collections.max(daDList);
        } else {
            return 0.0;
        }
    }

    /**
     * No empty guard here; Collections.min throws on an empty list, and the only caller runs it
     * when the window has bars.
     */
    private Double minValue(List<String> list) {
        List<Double> daDList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            daDList.add(NumberUtils.toDouble(list.get(i), 0.0));
        }
        return Collections.min(daDList);
    }

    /**
     * Ignores the parent's measure specs: width is 200 screen widths so every bar keeps its
     * absolute x, and height is fixed at 480 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ScreenUtils.getScreenWidth(context) * 10 * 20;
        int height = DEFAULT_CANVAS_HEIGHT;
        setMeasuredDimension(width, height);
    }

    /**
     * Returning false tells the framework it may apply view alpha without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
