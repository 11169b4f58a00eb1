/*
 * Draws a candlestick price chart on a fixed-height canvas. Support and resistance bands, cost and
 * stop-loss lines, and an optional trading-signal marker are laid over the candles. The setters
 * store the price data and call invalidate; onDraw then calls drawKlines, and drawCrossMarker when
 * the cross flag is on. drawKlines first widens one price range so that every candle and every
 * band, tip and line value fits, then maps every price to y = 4*unitHeight - (price - min) * unit.
 * onMeasure has to run before drawing, because the column layout divides the width it computes
 * (mWidth) among the candles.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.GainLineBean;
import com.syteria.bean.KlineBean;
import com.syteria.bean.RTipBean;
import com.syteria.bean.STipBean;
import com.syteria.bean.Stack;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgResistanceStockView extends View {


    private Context context;
    private DisplayMetrics dm;
    private Resources resources;

    /**
     * linePaint and fillPaint are shared by every draw step and are reset, recoloured or replaced
     * for each candle, band and line, so a step must set its own colour and width before it draws.
     * warnPaint is replaced each time a warning triangle is drawn.
     */
    private Paint linePaint, warnPaint, fillPaint;
    private boolean firstDrawKline;
    /**
     * Picks which of the two band colours the first band uses; the second band has its own flag
     * below.
     */
    private boolean firstListRed;
    //第一阻力位
    private List<String> firstList = new ArrayList<String>();

    /**
     * Each entry is drawn as a line whose colour depends on its SR_TYPE. Its PRICE, and its C_F2
     * when it has a start point, take part in the vertical price range.
     */
    private List<STipBean> srTips = new ArrayList<STipBean>();
    private boolean secondListRed;
    //第二阻力位
    private List<String> secondList = new ArrayList<String>();
    //成本线
    private List<RTipBean> rTips = new ArrayList<RTipBean>();
    //建议止损价
    private List<STipBean> sTips = new ArrayList<STipBean>();
    /**
     * When false, the warning triangles above or below candles are never drawn, whatever the
     * candles' warning values are.
     */
    private boolean needTriangle = false;

    //十字星是否存在
    private boolean CalatravaCross = true;

    //交易信号相关
    private Path path;
    private List<Point> points;

    /**
     * Each stack contributes a price and a time; the stack whose time equals clickTime supplies
     * the price of the signal marker.
     */
    private List<Stack> stacks = new ArrayList<Stack>();
    /**
     * Rebuilt from stacks at the start of every drawCrossMarker call.
     */
    private List<String> prices = new ArrayList<String>();
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it show up on the
     * next redraw.
     */
    private List<KlineBean> klines = new ArrayList<KlineBean>();
    private String clickTime = "";
    /**
     * Chooses the marker colour, the bitmap and the text prefix. "0" and "1" have their own
     * styles, and every other value, including the empty default, gets the warning style.
     */
    private String signalType = "";//信号类型（0 买入 1卖出 2风险）
    private int startX = 30;
    private List<GainLineBean> beanList = new ArrayList<GainLineBean>();
    /**
     * The price area spans three of these units, from y = unitHeight (the highest price) down to y
     * = 4*unitHeight (the lowest price), that is 90 to 360 px inside the 500 px view.
     */
    private int unitHeight = 90;//每份3等分
    //线宽拨正
    private int hit = 0;
    private boolean enabled = true;
    /**
     * Set only by onMeasure and used by drawKlines as the total width to share among the candle
     * columns; it stays 0 until onMeasure assigns it.
     */
    private int mWidth = 0;
    private int screenWidth = 0;


    /**
     * Index of the candle that the marker's price window is centred on in drawCrossMarker.
     */
    private int center;

    public void setFirstDrawKline(boolean firstDrawKline) {
        this.firstDrawKline = firstDrawKline;
        invalidate();
    }

    public void setDrawCalatravaCross(boolean CalatravaCross) {
        this.CalatravaCross = CalatravaCross;
        invalidate();
    }

    /**
     * The two band lists are copied into this view's own lists, and a null list leaves that band
     * empty. The candle and tip lists are stored as references. A gain and time list is also built
     * from the candles and handed to setGainLineBeanList. A null klines skips that step, and
     * onDraw then draws nothing.
     */
    public void setSrData(List<KlineBean> klines, int center, List<String> firstList, boolean firstListRed, List<String> secondList,
                        boolean secondListRed, List<STipBean> srTips, List<STipBean> sTips, List<RTipBean> rTips) {
        this.klines = klines;
        this.center = center;
        this.firstListRed = firstListRed;
        this.srTips = srTips;
        this.firstList.clear();
        if (firstList != null) {
            this.firstList.addAll(firstList);
        }
        this.secondListRed = secondListRed;
        this.secondList.clear();
        if (secondList != null) {
            this.secondList.addAll(secondList);
        }
        if (this.klines != null) {
            List<GainLineBean> gainLineList = new ArrayList<GainLineBean>();
            for (int i = 0; i < this.klines.size(); i++) {
                GainLineBean gainLineBean = new GainLineBean();
                gainLineBean.setGain(this.klines.get(i).getGain());
                gainLineBean.setMon(this.klines.get(i).getTime());
                gainLineList.add(gainLineBean);
            }
            setGainLineBeanList(gainLineList);
        }

        this.sTips = sTips;
        this.rTips = rTips;
        invalidate();
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list are not
     * seen; a null argument is not accepted by addAll.
     */
    public void setGainLineBeanList(List<GainLineBean> beanList) {
        this.beanList.clear();
        this.beanList.addAll(beanList);
        invalidate();
    }

    public MsgResistanceStockView(Context context) {
        this(context, null);
    }

    /**
     * Reads the default display's metrics once. dpToPx and the width tiers in onMeasure therefore
     * use the values from construction time.
     */
    public MsgResistanceStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        warnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenWidth = ScreenUtils.getScreenWidth(context);
        path = new Path();
        points = new ArrayList<>();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Creates a new left-aligned paint on each call, so x is the left edge of the text and y is
     * its baseline; textSize is given in dp.
     */
    private void drawText(Canvas canvas, float x, float y, String content, int textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(textSize));
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(content, x, y, paint);
    }

    /**
     * 根据手机分辨率从DP转成PX
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * dm.density + 0.5f);

    }

    /**
     * Returning false lets the framework apply view alpha directly instead of drawing into an
     * offscreen buffer first.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no candles there is nothing to scale against, so neither the chart nor the marker
        // is drawn.
        if(null==klines||klines.size()<=0){
            return;
        }
        drawKlines(canvas);
        if (CalatravaCross) {
            drawCrossMarker(canvas);
        }
    }

    /**
     * Starts from 0, so the result is 0 for an empty list and is never below 0. Each high string
     * is parsed with Float.valueOf, which throws on text that is not a number.
     */
    private float maxHigh(List<KlineBean> data) {
        float maxValue = 0;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getHigh()) > maxValue) {
                maxValue = Float.valueOf(data.get(i).getHigh());
            }
        }
        return maxValue;
    }

    /**
     * Starts from the first low rather than from 0, so positive prices still give a real minimum;
     * an empty list returns 0.
     */
    private float minLow(List<KlineBean> data) {
        float minValue = 0;
        if (data.size() > 0) {
            minValue = Float.valueOf(data.get(0).getLow());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getLow()) < minValue) {
                    minValue = Float.valueOf(data.get(i).getLow());
                }
            }
        }
        return minValue;
    }

    /**
     * Lays out candles left to right in columns of body width storewidth plus gap barW. It then
     * derives one vertical scale from every value that is drawn and paints the candles, the bands,
     * the tip lines and the high and low labels, in that order, so later layers cover earlier
     * ones.
     */
    private void drawKlines(Canvas canvas) {
        float barW = 3;
        float storewidth;
        // Gives each candle a share of mWidth after a 3 px gap. When that share comes out wider
        // than 15 px, the body is fixed at 10 px and the rest becomes gap. Example: mWidth 680 and
        // 20 candles give (680-60)/20 = 31, so the body is 10 and the gap (680-200)/20 = 24. With
        // 100 candles the share is 3.8 and the gap stays 3; the column step is 6.8 and 100 steps
        // fill the 680 px.
        storewidth = (mWidth - klines.size() * 3.0F) / klines.size();
        if (storewidth > 15) {
            storewidth = 10.0F;
            barW = (mWidth - klines.size() * 10.0F) / klines.size();
        } else {
            barW = 3.0F;
        }
        //最大kline 的值
        float maxKlineHigh = maxHigh(klines);
        //最小kline 的值
        float minKlineLow = minLow(klines);
        float detailMaxVaule = maxKlineHigh;
        float detailMinVaule = minKlineLow;

        float unit;

        // Each block from here on only widens the range. Tip prices, stop and cost prices and both
        // band lists are folded in, so every line and band drawn later falls between y =
        // unitHeight and y = 4*unitHeight.
        if (srTips != null && srTips.size() > 0) {
            detailMinVaule = minSTipPrice(srTips);
            detailMaxVaule = maxSTipPrice(srTips);
            detailMaxVaule = detailMaxVaule > maxHigh(klines) ? detailMaxVaule
                    : maxHigh(klines);
            detailMinVaule = detailMinVaule < minLow(klines) ? detailMinVaule
                    : minLow(klines);
        }

        if (sTips != null && sTips.size() > 0) {
            float detailSMinVaule = minSTipPrice(sTips);
            float detailSMaxVaule = maxSTipPrice(sTips);
            detailMaxVaule = detailMaxVaule > detailSMaxVaule ? detailMaxVaule
                    : detailSMaxVaule;
            detailMinVaule = detailMinVaule < detailSMinVaule ? detailMinVaule
                    : detailSMinVaule;
        }

        if (rTips != null && rTips.size() > 0) {
            float detailRMinVaule = minRTipPrice(rTips);
            float detailRMaxVaule = maxRTipPrice(rTips);
            detailMaxVaule = detailMaxVaule > detailRMaxVaule ? detailMaxVaule
                    : detailRMaxVaule;
            detailMinVaule = detailMinVaule < detailRMinVaule ? detailMinVaule
                    : detailRMinVaule;
        }

        if (secondList != null && secondList.size() > 0) {
            float detailRsecondMVaule = minStringValue(secondList);
            float detailRsecondxVaule = maxStringValue(secondList);
            detailMaxVaule = detailMaxVaule > detailRsecondxVaule ? detailMaxVaule : detailRsecondxVaule;
            detailMinVaule = detailMinVaule < detailRsecondMVaule ? detailMinVaule : detailRsecondMVaule;
        }
        if (firstList != null && firstList.size() > 0) {
            float detailRfirstMVaule = minStringValue(firstList);
            float detailRfirstxVaule = maxStringValue(firstList);
            detailMaxVaule = detailMaxVaule > detailRfirstxVaule ? detailMaxVaule : detailRfirstxVaule;
            detailMinVaule = detailMinVaule < detailRfirstMVaule ? detailMinVaule : detailRfirstMVaule;
        }

        // Pixels per price unit. Example: a range from 10 to 12 gives 270/2 = 135 px, so a price
        // of 11 lands at 360 - 1*135 = 225 and the top of the range at 90.
        unit = 3 * unitHeight / (detailMaxVaule - detailMinVaule);

        if(screenWidth==720){
            hit=10;
        }
        int topIndex = 0;
        int bottomIndex = 0;
        for (int i = 0; i < klines.size(); i++) {
            // Because the loop goes on after a match, tied highs or lows take the last candle with
            // that value, and that candle's column places the label.
            if (Float.valueOf(klines.get(i).getHigh()) == maxKlineHigh) {
                topIndex = i;
            }
            if (Float.valueOf(klines.get(i).getLow()) == minKlineLow) {
                bottomIndex = i;
            }
        }
        // Label positions use the same mapping as the candles but leave out the hit offset.
        float topy = 4 * unitHeight - (maxKlineHigh - detailMinVaule) * unit;
        float bottomy = 4 * unitHeight - (minKlineLow - detailMinVaule) * unit;
        float topx = topIndex * (storewidth + barW) + storewidth / 2;
        float bottomx = bottomIndex * (storewidth + barW) + storewidth / 2;

        for (int i = 0; i < klines.size(); i++) {
            linePaint.reset();
            linePaint.setStrokeWidth(2);
            linePaint.setColor(Color.RED);

            // A candle whose open is above its close is drawn with the color_00ab10 colour, its
            // wick and a filled body. Otherwise its wick keeps Color.RED, set at the top of the
            // loop, and its body uses color_ff481b.
            if (Float.valueOf(klines.get(i).getOpen()) > Float.valueOf(klines.get(i).getClose())) {
                // 照烛体线 (画最高与最低价之间的线)
                fillPaint.reset();
                fillPaint = createPaint(resources.getColor(R.color.color_00ab10), Paint.Style.FILL, 2);
                fillPaint.setStrokeWidth(2);
                linePaint.reset();
                linePaint.setStrokeWidth(2);
                linePaint.setColor(resources.getColor(R.color.color_00ab10));
                canvas.drawLine(i * (storewidth + barW) + storewidth / 2,
                        4 * unitHeight + hit
                                - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0.000) - detailMinVaule) * unit,
                        i * (storewidth + barW) + storewidth / 2,
                        4 * unitHeight + hit
                                - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0.000) - detailMinVaule) * unit,
                        linePaint);
                if (needTriangle) {
                    warnPaint = createPaint(resources.getColor(R.color.color_00ab10), Paint.Style.FILL, 2);
                    // The apex sits 6 px above the high and the base 12 px above it, so the
                    // triangle sits over the candle and points down at it. Rising candles use
                    // warning "1" and get the mirror image below the low.
                    if (klines.get(i).getWarning() != null && klines.get(i).getWarning().equals("2")) {
                        //有预警标记时画一个三角形
                        Path path = new Path();
                        path.moveTo(i * (storewidth + barW) + storewidth / 2,//三角形顶点X坐标
                                4 * unitHeight + hit
                                        - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0.000) - detailMinVaule) * unit - 6);//三角形顶点y坐标
                        path.lineTo(i * (storewidth + barW) + storewidth / 2 + 6,
                                4 * unitHeight + hit
                                        - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0.000) - detailMinVaule) * unit - 6 - 6);
                        path.lineTo(i * (storewidth + barW) + storewidth / 2 - 6,
                                4 * unitHeight + hit
                                        - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0.000) - detailMinVaule) * unit - 6 - 6);
                        path.close();
                        canvas.drawPath(path, warnPaint);
                    }
                }

                // 画蜡烛体
                int startY = 0, stopY = 0;
                // Open lies above close here, so startY, the open's y, is smaller than stopY and
                // the body runs downward from the open.
                startY = 4 * unitHeight + hit - (int) (unit * (float) (NumberUtils.toDouble(klines.get(i).getOpen(), 0.000) - detailMinVaule));
                stopY = 4 * unitHeight + hit - (int) (unit * (float) (NumberUtils.toDouble(klines.get(i).getClose(), 0.000) - detailMinVaule));

                // The open and close strings are compared as text, so equal values written
                // differently fail here. Such values still reach the next branch, because their
                // bodies are under 1 px tall. Both branches draw a body at least 2 px tall, from
                // startY-1 to stopY+1.
                if (klines.get(i).getOpen().equals(klines.get(i).getClose())) {
                    // "画一字或十字"
                    if (startY > 0) {
                        canvas.drawRect(new Rect((int) (i * (storewidth + barW)), startY - 1, (int) (i * (storewidth + barW)
                                        + storewidth), stopY + 1),
                                fillPaint);
                    } else {
                        // When the body's y would be at or above the top edge, a fixed 10 px strip
                        // from y 10 to 20 is drawn instead.
                        canvas.drawRect(new Rect((int) (i * (storewidth + barW)), 10,
                                (int) (i * (storewidth + barW) + storewidth), 20), fillPaint);
                    }
                } else if (stopY - startY < 1) {
                    if (startY > 0) {
                        canvas.drawRect(new Rect((int) (i * (storewidth + barW)), startY - 1, (int) (i * (storewidth + barW)
                                        + storewidth), stopY + 1),
                                fillPaint);
                    } else {
                        canvas.drawRect(new Rect((int) (i * (storewidth + barW)), 10,
                                (int) (i * (storewidth + barW) + storewidth), 20), fillPaint);
                    }
                } else {
                    canvas.drawRect(new Rect((int) (i * (storewidth + barW)), startY,
                            (int) (i * (storewidth + barW) + storewidth), stopY), fillPaint);
                }
            } else {
                // 照烛体线 (画最高与最低价之间的线)
                canvas.drawLine(i * (storewidth + barW) + storewidth / 2,
                        4 * unitHeight + hit
                                - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0.000) - detailMinVaule) * unit,
                        i * (storewidth + barW) + storewidth / 2,
                        4 * unitHeight + hit
                                - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0.000) - detailMinVaule) * unit,
                        linePaint);
                if (needTriangle) {
                    warnPaint = createPaint(resources.getColor(R.color.color_ff481b), Paint.Style.FILL, 2);
                    if (klines.get(i).getWarning() != null && klines.get(i).getWarning().equals("1")) {
                        //有预警标记时画一个三角形
                        Path path = new Path();
                        path.moveTo(i * (storewidth + barW) + storewidth / 2,//三角形顶点X坐标
                                4 * unitHeight + hit
                                        - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0.000) - detailMinVaule) * unit + 6);//三角形顶点y坐标
                        path.lineTo(i * (storewidth + barW) + storewidth / 2 + 6,
                                4 * unitHeight + hit
                                        - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0.000) - detailMinVaule) * unit + 6 + 6);
                        path.lineTo(i * (storewidth + barW) + storewidth / 2 - 6,
                                4 * unitHeight + hit
                                        - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0.000) - detailMinVaule) * unit + 6 + 6);
                        path.close();
                        canvas.drawPath(path, warnPaint);
                    }
                }

                // 画蜡烛体 (画开盘与收盘之间的长方体)
                int startY = 0, stopY = 0;
                // Close lies above open for these candles, so startY comes from close and stopY
                // from open, which keeps startY above stopY. Their fallback strip is shifted down
                // by hit.
                fillPaint = createPaint(resources.getColor(R.color.color_ff481b), Paint.Style.STROKE, 2);
                startY = 4 * unitHeight + hit - (int) (unit * (float) (NumberUtils.toDouble(klines.get(i).getClose(), 0.000) - detailMinVaule));
                stopY = 4 * unitHeight + hit - (int) (unit * (float) (NumberUtils.toDouble(klines.get(i).getOpen(), 0.000) - detailMinVaule));

                Rect rect;
                if (klines.get(i).getOpen().equals(klines.get(i).getClose())) {
                    // "画一字或十字"
                    fillPaint.setStyle(Paint.Style.FILL);
                    if (startY > 0) {
                        rect = new Rect((int) (i * (storewidth + barW)), startY - 1,
                                (int) (i * (storewidth + barW) + storewidth),
                                stopY + 1);
                    } else {
                        rect = new Rect((int) (i * (storewidth + barW)), hit
                                + 10, (int) (i * (storewidth + barW)
                                + storewidth), hit + 20);
                    }
                } else if (stopY - startY < 1) {
                    // "画一字或十字"
                    fillPaint.setStyle(Paint.Style.FILL);
                    if (startY > 0) {
                        rect = new Rect((int) (i * (storewidth + barW)), startY - 1,
                                (int) (i * (storewidth + barW)
                                        + storewidth), stopY + 1);
                    } else {
                        rect = new Rect((int) (i * (storewidth + barW)), hit
                                + 10, (int) (i * (storewidth + barW)
                                + storewidth), hit + 20);
                    }

                } else {
                    fillPaint.setStyle(Paint.Style.STROKE);
                    rect = new Rect((int) (i * (storewidth + barW)), startY,
                            (int) (i * (storewidth + barW) + storewidth),
                            stopY);

                }
                // The style is set to FILL just before drawing, so every rising body is drawn
                // filled, whatever style the branch above chose.
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, fillPaint);
            }
        }

        // Needs at least two values. Index 1 gives the band's top edge and index 0 its bottom
        // edge, and linePaint was reset in the candle loop, so the band is filled. The band is not
        // shifted by hit.
        if (firstList != null && firstList.size() > 1) {
            if (firstListRed) {
                linePaint.setColor(Color.parseColor("#99ff3232"));
            } else {
                linePaint.setColor(Color.parseColor("#9919a823"));
            }
            Rect rect = new Rect();
            rect.left = 1;
            rect.top = (int) (4 * unitHeight
                    - (NumberUtils.toDouble(firstList.get(1), 0.000).doubleValue() - detailMinVaule) * unit);
            // After the width step above, storewidth is either 10 or at most 15, so this branch
            // runs only when it came out at exactly 15; otherwise the band spans the full screen
            // width.
            if (storewidth >= 15) {
                rect.right = (int) (klines.size() * storewidth + barW * (klines.size() - 1));
            } else {
                rect.right = screenWidth;
            }
            rect.bottom = (int) (4 * unitHeight
                    - (NumberUtils.toDouble(firstList.get(0), 0.000).doubleValue() - detailMinVaule) * unit);
            canvas.drawRect(rect, linePaint);

        }


        if (secondList != null && secondList.size() > 1) {
            if (secondListRed) {
                linePaint.setColor(Color.parseColor("#88ff3232"));
            } else {
                linePaint.setColor(Color.parseColor("#8819a823"));
            }
            Rect rect = new Rect();
            rect.left = 1;
            rect.top = (int) (4 * unitHeight
                    - (NumberUtils.toDouble(secondList.get(1), 0.000) - detailMinVaule) * unit);
            if (storewidth >= 15) {
                rect.right = (int) (klines.size() * storewidth + barW * (klines.size() - 1));
            } else {
                rect.right = screenWidth;
            }
            rect.bottom = (int) (4 * unitHeight
                    - (NumberUtils.toDouble(secondList.get(0), 0.000).doubleValue() - detailMinVaule) * unit);
            canvas.drawRect(rect, linePaint);
        }


        // 画成本价
        if (rTips != null && rTips.size() > 0) {
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);
            linePaint.setColor(Color.parseColor("#9919a823"));
            for (int i = 0; i < rTips.size(); i++) {
                // With both C_N1 and C_N2 set, a diagonal runs from C_N2 columns before the last
                // candle, at price C_F2, to the last candle at PRICE. Example: with 20 candles and
                // C_N2 "5" it starts at column 14. Without them, a horizontal line is drawn at
                // PRICE across the screen.
                if (!rTips.get(i).getC_N1().equals("0.000") && !rTips.get(i).getC_N2().equals("0.000")) {
                    canvas.drawLine(
                            (int) (((klines.size() - 1) - Float.valueOf(rTips.get(i).getC_N2())) * (storewidth + barW) + storewidth / 2),
                            (int) (4 * unitHeight - (Double.valueOf(rTips.get(i).getC_F2()) - detailMinVaule) * unit),
                            (int) (((klines.size() - 1)) * (storewidth + barW) + storewidth / 2),
                            (int) (4 * unitHeight - (Float.valueOf(rTips.get(i).getPRICE()) - detailMinVaule) * unit), linePaint);
                } else {
                    canvas.drawLine(1, (int) (4 * unitHeight - (Float.valueOf(rTips.get(i).getPRICE()) - detailMinVaule) * unit), screenWidth,
                            (int) (4 * unitHeight - (Float.valueOf(rTips.get(i).getPRICE()) - detailMinVaule) * unit), linePaint);
                }
            }
        }


        // 画建议止损线
        if (sTips != null && sTips.size() > 0) {

            // 画建议止损线
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);
            linePaint.setColor(Color.parseColor("#99ff3232"));
            for (int i = 0; i < sTips.size(); i++) {
                if (!sTips.get(i).getC_N1().equals("0.000") && !sTips.get(i).getC_N2().equals("0.000")) {
                    canvas.drawLine(
                            (int) (((klines.size() - 1) - Float.valueOf(sTips.get(i).getC_N2())) * (storewidth + barW) + storewidth / 2),
                            (int) (4 * unitHeight - (Double.valueOf(sTips.get(i).getC_F2()) - detailMinVaule) * unit),
                            (int) (((klines.size() - 1)) * (storewidth + barW) + storewidth / 2),
                            (int) (4 * unitHeight - (Float.valueOf(sTips.get(i).getPRICE()) - detailMinVaule) * unit), linePaint);
                } else {
                    canvas.drawLine(1, (int) (4 * unitHeight - (Float.valueOf(sTips.get(i).getPRICE()) - detailMinVaule) * unit), screenWidth,
                            (int) (4 * unitHeight - (Float.valueOf(sTips.get(i).getPRICE()) - detailMinVaule) * unit), linePaint);
                }
            }
        }

        // 画阻力线
        if (srTips != null && srTips.size() > 0) {

            // 画阻力线
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);
            for (int i = 0; i < srTips.size(); i++) {
                if (!srTips.get(i).getC_N1().equals("0.000") && !srTips.get(i).getC_N2().equals("0.000")) {

                    // The text is upper-cased first, so SR_TYPE matches in any letter case; only
                    // "SUPPORT" takes the first colour, and every other type takes the second.
                    if (srTips.get(i).getSR_TYPE().toUpperCase().equals("SUPPORT")) {
                        linePaint.setColor(Color.parseColor("#99ff3232"));
                    } else {
                        linePaint.setColor(Color.parseColor("#9919a823"));
                    }

                    canvas.drawLine(
                            (int) (((klines.size() - 1) - Float.valueOf(srTips.get(i).getC_N2())) * (storewidth + barW) + storewidth / 2),
                            (int) (4 * unitHeight - (Double.valueOf(srTips.get(i).getC_F2()) - detailMinVaule) * unit),
                            (int) (((klines.size() - 1)) * (storewidth + barW) + storewidth / 2),
                            (int) (4 * unitHeight - (Float.valueOf(srTips.get(i).getPRICE()) - detailMinVaule) * unit), linePaint);
                } else {
                    if (srTips.get(i).getSR_TYPE().toUpperCase().equals("SUPPORT")) {
                        linePaint.setColor(Color.parseColor("#99ff3232"));
                    } else {
                        linePaint.setColor(Color.parseColor("#9919a823"));
                    }
                    int linewidth = 0;
                    if(storewidth >= 15){
                        linewidth = (int) (klines.size() * storewidth + barW * (klines.size() - 1));
                    }else{
                        linewidth = screenWidth;
                    }
                    float height =  (int) (4 * unitHeight - (Float.valueOf(srTips.get(i).getPRICE()) - detailMinVaule) * unit);
                    canvas.drawLine(1, height, linewidth, height, linePaint);
                }
            }
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(10));
        paint.setTextAlign(Paint.Align.LEFT);
        // The label goes to the right of its point, with a left arrow, while it fits inside
        // mWidth. Otherwise it is drawn to the left, with a right arrow, moved back by the text
        // width plus 30 px.
        float textWidth = paint.measureText("←" + String.valueOf(maxKlineHigh));
        if (topx < mWidth - textWidth * 1) {
            drawText(canvas, topx, topy - 10, "←" + String.valueOf(maxKlineHigh), 10, Color.parseColor("#5374b6"));
        } else {
            drawText(canvas, topx - textWidth - 30, topy, String.valueOf(maxKlineHigh) + "→", 10, Color.parseColor("#5374b6"));
        }
        float mintextWidth = paint.measureText("←" + String.valueOf(detailMinVaule));
        if (bottomx < mWidth - mintextWidth * 2) {
            Log.e("TAG", bottomx + " detailMinVaule ");
            Log.e("TAG", mWidth - mintextWidth + " mWidth - mintextWidth ");
            drawText(canvas, bottomx, bottomy + 10, "←" + String.valueOf(minKlineLow), 10, Color.parseColor("#5374b6"));
        } else {
            drawText(canvas, bottomx - textWidth - 30, bottomy, String.valueOf(minKlineLow) + "→", 10, Color.parseColor("#5374b6"));
        }

    }

    /**
     * Unlike the view's own paints, this one is created without the anti-alias flag.
     */
    private Paint createPaint(int color, Paint.Style style, float strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * Marks the clicked signal. A vertical line goes at the clicked candle's column and a
     * horizontal line at the clicked price. The price's height comes from a scale of its own,
     * built from a window of about screenWidth/20 candles around center rather than from the main
     * chart's range. A ring and a labelled bitmap are drawn where the two lines meet.
     */
    private void drawCrossMarker(Canvas canvas) {
        int hit = 0;
        if (screenWidth == 720) {
            hit = 10;
        }
        prices.clear();
        float clickPrice = 0;
        for (int i = 0; i < stacks.size(); i++) {
            prices.add(stacks.get(i).getPrice());
            // If several stacks match, the last one wins. If none matches, clickPrice stays 0 and
            // nothing at all is drawn.
            if (clickTime.equals(stacks.get(i).getTime())) {
                clickPrice = Float.parseFloat(stacks.get(i).getPrice());
            }
        }
        if (clickPrice != 0.0) {
            // Number of candles in one visible window; for example, 1080 px gives 54.
            int bar = screenWidth/20;
            // 画竖线
            linePaint.reset();
            linePaint.setColor(Color.parseColor("#66f5a617"));
            linePaint.setStrokeWidth(4);
            linePaint.setAntiAlias(true);
            int t = 0;
            for (int i = 0; i < klines.size(); i++) {
                if (clickTime.equals(klines.get(i).getTime())) {
                    t = i;
                }
            }
            float mStartX;
            // Beyond one window, each candle is placed 20 px apart. Otherwise the window width is
            // spread over the candles with integer division; for example, bar 54, 30 candles and t
            // 10 give 540/29 = 18, and then 5 px are added.
            if(klines.size() > bar){
                mStartX = t * 20;
            }else{
                mStartX = t * bar / (klines.size() - 1);
            }

            mStartX = mStartX + 5;
            float stopY = 4 * unitHeight + hit;
            canvas.drawLine(mStartX, 0, mStartX, stopY, linePaint);
            List<KlineBean> allXGsingleKlineBeen = new ArrayList<KlineBean>();

            // Picks bar candles centred on center. Example: bar 54, center 100 and 300 candles
            // take indices 73 to 126. Near the start, the first bar candles are used. Near the
            // end, the window stops at the last candle. With fewer candles than bar, all of them
            // are used.
            if(center > bar/2 && center < klines.size() - screenWidth/20/2){
                for(int i = center - bar/2; i < center + bar/2; i++){
                    allXGsingleKlineBeen.add(klines.get(i));
                }
            }else if(center <= bar/2 && klines.size() >= bar){
                for(int i = 0;i < bar; i++){
                    allXGsingleKlineBeen.add(klines.get(i));
                }
            }else if(center >= klines.size() - screenWidth/20 && klines.size() >= bar){
                // Starts far enough back that the window holds bar candles. Example: 300 candles,
                // center 280 and bar 54 start at 280 - (54 - 20) = 246, giving indices 246 to 299.
                for(int i = center - (bar - (klines.size()-center)); i < klines.size(); i++){
                    allXGsingleKlineBeen.add(klines.get(i));
                }
            }else{
                for(int i = 0;i < klines.size(); i++){
                    allXGsingleKlineBeen.add(klines.get(i));
                }
            }

            if (allXGsingleKlineBeen.size() > 0) {
                double maxHigh, minLow, linePosition, heightLine;
                List<String> highs = new ArrayList<String>();
                List<String> lows = new ArrayList<String>();

                for (int i = 0; i < allXGsingleKlineBeen.size(); i++) {
                    highs.add(allXGsingleKlineBeen.get(i).getHigh());
                    lows.add(allXGsingleKlineBeen.get(i).getLow());
                }
                maxHigh = maxDouble(highs);
                minLow = minDouble(lows);
                // Same mapping as drawKlines but over the window's highs and lows only, so the
                // marker height can differ from where that price sits on the main chart.
                heightLine = 3 * unitHeight / (maxHigh - minLow);
                linePosition = 4 * unitHeight - (clickPrice - minLow) * heightLine;
                // The horizontal line spans the screen for short data and otherwise runs to the 20
                // px-per-candle extent that the vertical line uses.
                if (klines.size() < bar) {
                    canvas.drawLine(0, (float) linePosition + hit, screenWidth, (float) linePosition + hit, linePaint);
                } else {
                    canvas.drawLine(0, (float) linePosition + hit, klines.size() * 20, (float) linePosition + hit, linePaint);
                }

                linePaint.reset();
                linePaint.setAntiAlias(true);
                linePaint.setColor(Color.WHITE);
                // A white circle of radius 10 under a coloured circle of radius 8 leaves a 2 px
                // white ring around the signal colour.
                canvas.drawCircle(mStartX, (float) linePosition + hit, 10, linePaint);
                linePaint.reset();
                if (signalType.equals("0")) {
                    linePaint.setColor(Color.parseColor("#f5a617"));
                } else if (signalType.equals("1")) {
                    linePaint.setColor(Color.parseColor("#57aefd"));
                } else {
                    linePaint.setColor(Color.parseColor("#ef3c48"));
                }
                canvas.drawCircle(mStartX, (float) linePosition + hit, 8, linePaint);

                // Formats the price with exactly two decimals; for example, 5.1 becomes "5.10".
                DecimalFormat sb = new DecimalFormat("######0.00");
                drawSignal(canvas, mStartX, (float) linePosition + hit, 12, sb.format(clickPrice));
            }
        }
    }


    /**
     * The left buy bitmap is decoded only for its size, and that size places every variant, so all
     * the bitmaps are assumed to share it. Every call decodes its bitmaps anew. The prefixes read
     * buy, sell and warning.
     */
    private void drawSignal(Canvas canvas, float startX, float startY, int textSize, String signal) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_left);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (signalType.equals("0")) {
            // The bitmap goes to the right of the point when a full bitmap width remains before
            // the screen edge, and otherwise to its left; in both cases its bottom edge sits on
            // the point's y.
            if ((screenWidth - startX) > width) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_left);
                canvas.drawBitmap(bitmap1, startX + 8, startY - height, linePaint);
                // The text starts at the bitmap's horizontal middle, 8 px above its vertical
                // middle.
                drawText(canvas, startX + width / 2 + 8, startY - height / 2 - 8, "买入:" + signal, textSize,
                        Color.parseColor("#ffffff"));
            } else {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_right);
                canvas.drawBitmap(bitmap1, startX - width - 8, startY - height, linePaint);
                drawText(canvas, startX - width / 2 - 8, startY - height / 2 - 8, "买入:" + signal, textSize,
                        Color.parseColor("#ffffff"));

            }
        } else if (signalType.equals("1")) {
            if ((screenWidth - startX) > width) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_deficit_left);
                canvas.drawBitmap(bitmap1, startX + 8, startY - height, linePaint);
                drawText(canvas, startX + width / 2 + 8, startY - height / 2 - 8, "卖出:" + signal, textSize,
                        Color.parseColor("#ffffff"));

            } else {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_deficit_right);
                canvas.drawBitmap(bitmap1, startX - width - 8, startY - height, linePaint);
                drawText(canvas, startX - width / 2 - 8, startY - height / 2 - 8, "卖出:" + signal, textSize,
                        Color.parseColor("#ffffff"));

            }
        } else {
            if ((screenWidth - startX) > width) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_waring_left);
                canvas.drawBitmap(bitmap1, startX + 8, startY - height, linePaint);
                drawText(canvas, startX + width / 2 + 8, startY - height / 2 - 8, "预警:" + signal, textSize,
                        Color.parseColor("#ffffff"));
            } else {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_waring_right);
                canvas.drawBitmap(bitmap1, startX - width - 8, startY - height, linePaint);
                drawText(canvas, startX - width / 2 - 8, startY - height / 2 - 8, "预警:" + signal, textSize,
                        Color.parseColor("#ffffff"));
            }
        }
    }


    private Double maxDouble(List<String> list) {
        List<Double> mlist = new ArrayList<Double>();
        double max;
        for (int i = 0; i < list.size(); i++) {
            mlist.add(NumberUtils.toDouble(list.get(i), 0.000));
        }
        if (mlist.size() > 0) {
            max = Collections.max(mlist);
        } else {
            max = 0;
        }
        return max;

    }

    /**
     * Collections.min throws on an empty list, so callers must pass at least one value;
     * drawCrossMarker checks its window size first.
     */
    private Double minDouble(List<String> list) {
        List<Double> mlist = new ArrayList<Double>();
        double min;

        for (int i = 0; i < list.size(); i++) {
            mlist.add(NumberUtils.toDouble(list.get(i), 0.000));
        }
        min = Collections.min(mlist);

        return min;
    }

    /**
     * The given measure specs are ignored. Width is the screen width less a fixed margin chosen by
     * width tier, and height is always 500 px; drawKlines relies on mWidth being set here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // From 1440 px up the margin is 510 whatever the device model is. Example: 1080 px gives
        // 1080 - 400 = 680. Below 480 px, mWidth keeps its previous value, which starts at 0.
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            mWidth = screenWidth - 510;
        } else if (screenWidth >= 1440) {
            mWidth = screenWidth - 510;
        } else if (screenWidth >= 1080) {
            mWidth = screenWidth - 400;
        } else if (screenWidth >= 720) {
            mWidth = screenWidth - 200;
        } else if (screenWidth >= 480) {
            mWidth = screenWidth - 200;
        }
        int mHeight = 500;
        setMeasuredDimension(mWidth, mHeight);

    }

    /**
     * Starts from 0, so it never returns less than 0, and an empty list gives 0. Each PRICE must
     * parse as a float.
     */
    private float maxSTipPrice(List<STipBean> sTip) {
        float maxValue = 0;
        for (int i = 0; i < sTip.size(); i++) {
            if (Float.valueOf(sTip.get(i).getPRICE()) > maxValue) {
                maxValue = Float.valueOf(sTip.get(i).getPRICE());
            }
        }
        return maxValue;
    }

    /**
     * Seeds from the first PRICE so the true minimum is found; an empty list returns 0.
     */
    private float minSTipPrice(List<STipBean> sTip) {
        float minValue = 0;
        if (sTip.size() > 0) {
            minValue = Float.valueOf(sTip.get(0).getPRICE());
            for (int i = 0; i < sTip.size(); i++) {
                if (Float.valueOf(sTip.get(i).getPRICE()) < minValue) {
                    minValue = Float.valueOf(sTip.get(i).getPRICE());
                }
            }
        }

        return minValue;
    }

    /**
     * Same rules as maxSTipPrice, applied to cost-line entries.
     */
    private float maxRTipPrice(List<RTipBean> rTip) {
        float maxValue = 0;
        for (int i = 0; i < rTip.size(); i++) {
            if (Float.valueOf(rTip.get(i).getPRICE()) > maxValue) {
                maxValue = Float.valueOf(rTip.get(i).getPRICE());
            }
        }
        return maxValue;
    }

    /**
     * Same rules as minSTipPrice, applied to cost-line entries.
     */
    private float minRTipPrice(List<RTipBean> rTip) {
        float minValue = 0;
        if (rTip.size() > 0) {
            minValue = Float.valueOf(rTip.get(0).getPRICE());
            for (int i = 0; i < rTip.size(); i++) {
                if (Float.valueOf(rTip.get(i).getPRICE()) < minValue) {
                    minValue = Float.valueOf(rTip.get(i).getPRICE());
                }
            }
        }
        return minValue;
    }

    /**
     * Used for the band edges; it starts at 0, so it never goes below 0.
     */
    private float maxStringValue(List<String> list) {
        float maxValue = 0;
        for (int i = 0; i < list.size(); i++) {
            if (Float.valueOf(list.get(i)) > maxValue) {
                maxValue = Float.valueOf(list.get(i));
            }
        }
        return maxValue;
    }

    /**
     * Seeds from the first value; an empty list returns 0, though drawKlines calls it only for
     * non-empty bands.
     */
    private float minStringValue(List<String> list) {
        float minValue = 0;
        if (list.size() > 0) {
            Log.e("TAG", "" + list.toString());
            minValue = Float.valueOf(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i)) < minValue) {
                    minValue = Float.valueOf(list.get(i));
                }
            }
        }
        return minValue;
    }

    /**
     * Controls whether drawKlines draws warning triangles; the change shows on the redraw that
     * invalidate requests.
     */
    public void setNeedTriangle(boolean NeedTriangle) {
        this.needTriangle = NeedTriangle;
        invalidate();
    }

}
