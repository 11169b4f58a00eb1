/*
 * Draws a two-part price chart inside a fixed-size view: a grid, then a candle block with a price
 * curve from setData's deduction inputs, then a main candle block from setData's first list with
 * the lines, bands and slanted signal lines that setTips supplies. Both setters only store their
 * arguments and call invalidate, so onDraw recomputes all layout and price-to-pixel math on every
 * frame. Sizes come from a screen-width tier that initMetrics picks once and that onMeasure, the
 * grid methods and onDraw repeat. The three Paint fields and the point lists are shared scratch
 * state, reset or cleared before use. computeMidPointsA, computeMidPointsB and
 * computeControlPoints must run in that order before drawCurve can build the curve path.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.DeductionBean;
import com.syteria.bean.KdataInfo;
import com.syteria.bean.STipBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;
import com.syteria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimStockView extends View {
    private Context context;
    private DisplayMetrics metrics;
    private Paint paint, fillPaint;
    private Paint areaPaint;
    /**
     * Plot width in pixels, set once by initMetrics from the screen-width tier; it stays 0 on
     * screens narrower than 480, which collapses every width-based coordinate.
     */
    private int chartWidth = 0;
    /**
     * Price for the horizontal marker line; while this is empty onDraw draws neither that line nor
     * the vertical marker.
     */
    private String currentPrice = "";
    /**
     * Candles for the main block, spread across the whole chartWidth; setData keeps the reference
     * it is given.
     */
    private List<KdataInfo> kdataInfos = new ArrayList<>();
    /**
     * Candles for the deduction block, which take the left four sixths of chartWidth and leave the
     * right two sixths to the curve.
     */
    private List<KdataInfo> deductionKdataInfos = new ArrayList<>();
    /**
     * Source of the curve prices (getKdata) and of the kconfig lists; the deduction block is drawn
     * only while both this and deductionKdataInfos are non-null.
     */
    private DeductionBean deductionBean;
    private int screenWidth = 0;

    // 红绿信号标签
    private List<STipBean> greenSTipList = new ArrayList<>();
    /**
     * Band bounds: index 1 maps to the top edge and index 0 to the bottom edge, so two entries are
     * needed unless the first entry is the marker text that turns the band off. redS_area follows
     * the same rule.
     */
    private List<String> greenS_area = new ArrayList<>();
    private List<String> redS_area = new ArrayList<>();

    /**
     * Signals whose PRICE values also widen the main block's price range before any candle is
     * placed.
     */
    private List<STipBean> redSTipList = new ArrayList<>();
    /**
     * Index into kconfig.getK_step(); the entry found there is the number of curve points drawn.
     */
    private int KStep = 0;
    /**
     * Reused for every curve; drawCurve resets it before adding segments.
     */
    private Path linePath;
    /**
     * Pixel positions of the first k_step curve prices, rebuilt on each onDraw of the deduction
     * block.
     */
    private List<Point> kPoints = new ArrayList<>();
    /**
     * Midpoints of consecutive kPoints, so one fewer entry than kPoints.
     */
    private List<Point> midPointsA = new ArrayList<>();
    /**
     * Midpoints of consecutive midPointsA, so two fewer entries than kPoints when there are at
     * least three points.
     */
    private List<Point> midPointsB = new ArrayList<>();
    /**
     * Bezier handles: two per interior kPoint, or one when there are just two points; empty for
     * fewer than two points, which makes onDraw skip the curve.
     */
    private List<Point> controlPoints = new ArrayList<>();

    /**
     * The context is stored before initMetrics runs, because initMetrics needs it for the window
     * service and the screen width.
     */
    public AnimStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMetrics();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePath = new Path();
    }

    /**
     * Stores all four inputs and only invalidates; nothing is checked here, so K_step must be a
     * valid index into the deduction bean's k-step list by the time onDraw runs.
     */
    public void setData(List<KdataInfo> kdataInfos, List<KdataInfo> deductionKdataInfos, DeductionBean
            deductionBean, int K_step) {

        this.deductionKdataInfos = deductionKdataInfos;
        this.kdataInfos = kdataInfos;
        this.deductionBean = deductionBean;
        KStep = K_step;
        invalidate();
    }

    public AnimStockView(Context context) {
        this(context, null);
    }

    /**
     * Picks chartWidth from the screen width: each tier subtracts a margin, then integer division
     * by 10 followed by multiplying by 9 keeps nine tenths. For a 1080-wide screen: (1080 - 90) /
     * 10 * 9 = 99 * 9 = 891.
     */
    private void initMetrics() {
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Tier order matters: the model-name test (a model containing "SM") must come before the
        // plain 1440 test, and every wider screen also passes each lower threshold, so the first
        // match wins.
        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 115) / 10 * 9;
        } else if (screenWidth >= 1440) {
            chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10 * 9;

        } else if (screenWidth >= 1080) {
            chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10 * 9;
        } else if (screenWidth >= 720) {
            chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10 * 9;
        } else if (screenWidth >= 480) {
            chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10 * 9;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is drawn first so that the candles, bands and lines painted afterwards sit on
        // top of it; the deduction block is painted before the main block.
        super.onDraw(canvas);
        // 画纵向坐标系
        drawVerticalGrid(canvas);
        // 画横向坐标系
        drawHorizontalGrid(canvas);

        if (null != deductionKdataInfos) {
            if (null != deductionBean && null != deductionKdataInfos) {
                int cellNum = 0;
                int a = 0;
                // Integer division runs before the value is widened to float. With chartWidth 891:
                // 891 / 6 = 148, times 4 gives 592 px for candles, and the curve starts at x =
                // 592.
                float kAreaWidth = chartWidth / 6 * 4;
                // Each candle first gets an equal slot after 2 px of gap is reserved per candle:
                // 20 candles give (592 - 40) / 20 = 27.6.
                float cellWidth = (kAreaWidth - deductionKdataInfos.size() * 2.0f) / deductionKdataInfos.size();
                // cellNum sets the vertical scale (the price range spans cellNum * 3 px, measured
                // up from cellNum * 5), and a shifts every y up by a pixels; below 480 both stay
                // 0.
                if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
                    cellNum = 130;
                    a = 50;
                } else if (screenWidth >= 1440) {
                    cellNum = 130;
                    a = 50;
                } else if (screenWidth >= 1080) {
                    cellNum = 86;
                    a = 30;
                } else if (screenWidth >= 720) {
                    cellNum = 50;
                    a = 5;
                } else if (screenWidth >= 480) {
                    cellNum = 30;
                    a = -10;
                }

                // K线宽度
                float cellHeight = 2;
                // When the slot is wider than 15, the candle width is pinned to 15 and cellHeight
                // becomes the horizontal gap. With 20 candles in 592 px, (592 - 300) / 20 = 14.6
                // px of gap, so each candle advances 29.6 px.
                if (cellWidth > 15) {
                    // 柱宽超过15像素时，固定柱宽为15并重新计算间隔
                    cellWidth = chartWidth / 6 * 4;
                    cellWidth = (cellWidth - deductionKdataInfos.size() * 15) / deductionKdataInfos.size();
                    cellHeight = cellWidth;
                    cellWidth = 15;
                }
                // Later steps call size() on s_area, r_area, s_line and r_line, so the kconfig
                // must supply all four lists, even if some are empty.
                List<String> kdata = deductionBean.getKdata();
                DeductionBean.Kconfig kconfig = deductionBean.getKconfig();
                List<String> sline = kconfig.getS_line();
                List<String> rline = kconfig.getR_line();
                List<String> s_area = kconfig.getS_area();
                List<String> r_area = kconfig.getR_area();

                // 先取最低-最高
                float maxPrice = maxHigh(deductionKdataInfos);
                float minPrice = minLow(deductionKdataInfos);
                // 与曲线价格数据对比，取最大/最小值
                float maxPrice2 = maxValue(kdata);
                float minPrice2 = minValue(kdata);
                // The range is widened to cover the curve prices, then the resistance and support
                // line prices, so every item drawn below fits the scale. unitPrice is cellNum * 3
                // pixels spread over that range, for example 258 px over a range of 10 gives 25.8
                // px per unit.
                maxPrice = maxPrice > maxPrice2 ? maxPrice : maxPrice2;
                minPrice = minPrice < minPrice2 ? minPrice : minPrice2;

                if (sline != null && sline.size() > 0) {
                    // 计入s_line 阻力
                    float sLimaxPrice2 = maxValue(sline);
                    float sLiminPrice2 = minValue(sline);
                    maxPrice = maxPrice > sLimaxPrice2 ? maxPrice : sLimaxPrice2;
                    minPrice = minPrice < sLiminPrice2 ? minPrice : sLiminPrice2;
                }

                if (rline != null && rline.size() > 0) {
                    // 计入r_line 支撑
                    float rLimaxPrice2 = maxValue(rline);
                    float rLiminPrice2 = minValue(rline);
                    maxPrice = maxPrice > rLimaxPrice2 ? maxPrice : rLimaxPrice2;
                    minPrice = minPrice < rLiminPrice2 ? minPrice : rLiminPrice2;
                }

                // 每单位价格对应的像素
                float unitPrice = (cellNum * 3) / (maxPrice - minPrice);
                // 画阴阳K线

                for (int i = 0; i < deductionKdataInfos.size(); i++) {
                    // 阳线
                    if (Float.valueOf(deductionKdataInfos.get(i).getOpen()) <= Float.valueOf(deductionKdataInfos.get(i)
                            .getClose())) {
                        // Rising candle, chosen when open is not above close as parsed floats; its
                        // wick and body share one color, and the body is hollowed out further
                        // down.
                        paint.reset();
                        paint.setStrokeWidth(2);
                        paint.setColor(Color.parseColor("#ff5a46"));
                        // 画竖线（细）
                        float left = (cellWidth + cellHeight) * i;
                        float startX = left + cellWidth / 2;
                        // y = cellNum * 5 - (price - minPrice) * unitPrice - a, so higher prices
                        // sit higher on screen. At the 1080 tier (cellNum 86, a 30) the lowest
                        // price lands at 430 - 30 = 400 and the highest at 400 - 258 = 142.
                        float startY = cellNum * 5 - (float) (NumberUtils.toDouble(deductionKdataInfos.get(i).getHigh(), 0d)
                                - minPrice) * unitPrice - a;
                        float stopX = startX;
                        float stopY = cellNum * 5 - (float) (NumberUtils.toDouble(deductionKdataInfos.get(i).getLow(), 0d) -
                                minPrice) * unitPrice - a;
                        canvas.drawLine(startX, startY, stopX, stopY, paint);
                        // 画长方形
                        fillPaint = createPaint(Color.parseColor("#ff5a46"), Paint.Style.FILL, 2);

                        // 左边区域
                        int leftLocal = (int) (left);
                        // 右边区域位置
                        int rightLocal = (int) (left + cellWidth);
                        // 顶部区域
                        int topLocal = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(deductionKdataInfos.get(i)
                                .getClose(), 0d) - minPrice) * unitPrice) - a;

                        // 底部区域
                        int bootomLocal = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(deductionKdataInfos.get(i)
                                .getOpen(), 0d) - minPrice) * unitPrice) - a;
                        // A lone candle is forced to a flat body at y = cellNum, which the
                        // flat-body branch below widens to 2 px.
                        if (deductionKdataInfos.size() == 1) {
                            topLocal = cellNum;
                            bootomLocal = topLocal;
                        }

                        Rect rect;
                        // Open and close are compared as strings, so values that are equal as
                        // numbers but written differently still count as a real body. A body less
                        // than 1 px tall falls through to the flat case.
                        if (!deductionKdataInfos.get(i).getOpen().equals(deductionKdataInfos.get(i).getClose()) &&
                                (bootomLocal - topLocal) >= 1) {
                            rect = new Rect(leftLocal, topLocal, rightLocal, bootomLocal);
                        } else {
                            // Flat body: grows by 1 px up and down so it stays visible; for
                            // example, top 200 and bottom 200 become 199 to 201.
                            if (topLocal > 0) {
                                topLocal--;
                                bootomLocal++;
                                rect = new Rect(leftLocal, topLocal, rightLocal, bootomLocal);
                            } else {
                                // When the body top is at or above the canvas top, a fixed band
                                // from y 10 to y 20 is drawn instead.
                                rect = new Rect(leftLocal, 10, rightLocal, 20);
                            }
                        }
                        canvas.drawRect(rect, fillPaint);

                        // The same body is computed again from the prices and inset by 2 px on
                        // every side; filling it white leaves a 2 px outline, which is how rising
                        // candles appear hollow.
                        Rect rect2 = new Rect((int) (left + 2), cellNum * 5 - (int) ((float) (NumberUtils.toDouble
                                (deductionKdataInfos.get(i).getClose(), 0d) - minPrice) * unitPrice) + 2 - a,
                                (int) (left + cellWidth - 2), cellNum * 5 - (int) ((float) (NumberUtils.toDouble
                                (deductionKdataInfos.get(i).getOpen(), 0d) - minPrice) * unitPrice) - 2 - a);
                        fillPaint.reset();
                        fillPaint.setStrokeWidth(1);
                        fillPaint.setColor(Color.parseColor("#FFFFFF"));
                        fillPaint.setStyle(Paint.Style.FILL);

                        // Skipped when open equals close as strings, so a flat rising candle stays
                        // solid.
                        if (!deductionKdataInfos.get(i).getOpen().equals(deductionKdataInfos.get(i).getClose())) {
                            canvas.drawRect(rect2, fillPaint);
                        }
                    } else { // 阴线
                        // Falling candle: filled solid, with open mapped to the top edge and close
                        // to the bottom edge.
                        fillPaint.reset();
                        fillPaint = createPaint(Color.parseColor("#4ac77b"), Paint.Style.FILL, 2);

                        fillPaint.setStrokeWidth(2.0f);
                        paint.reset();
                        paint.setStrokeWidth(2);
                        paint.setColor(Color.parseColor("#4ac77b"));
                        // 画竖线（细）
                        float left = i * (cellWidth + cellHeight);
                        float startX = left + cellWidth / 2;
                        float startY = cellNum * 5 - (float) (NumberUtils.toDouble(deductionKdataInfos.get(i).getHigh(), 0d)
                                - minPrice) * unitPrice - a;
                        float stopX = startX;
                        float stopY = cellNum * 5 - (float) (NumberUtils.toDouble(deductionKdataInfos.get(i).getLow(), 0d) -
                                minPrice) * unitPrice - a;
                        canvas.drawLine(startX, startY, stopX, stopY, paint);

                        // 画长方形
                        int left1 = (int) left;
                        int right = (int) (left + cellWidth);
                        int top = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(deductionKdataInfos.get(i).getOpen()
                                , 0d) - minPrice) * unitPrice) - a;
                        int bottom = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(deductionKdataInfos.get(i)
                                .getClose(), 0d) - minPrice) * unitPrice) - a;

                        if (deductionKdataInfos.size() == 1) {
                            top = cellNum;
                            bottom = top;
                        }
                        Rect rect;
                        if (!deductionKdataInfos.get(i).getOpen().equals(deductionKdataInfos.get(i).getClose()) &&
                                (bottom - top) >= 1) {
                            rect = new Rect(left1, top, right, bottom);
                        } else {
                            if (top > 0) {
                                top--;
                                bottom++;
                                rect = new Rect(left1, top, right, bottom);
                            } else {
                                rect = new Rect(left1, 10, right, 20);
                            }
                        }
                        canvas.drawRect(rect, fillPaint);
                    }
                }

                // 画s_area 阻力
                if (s_area.size() > 0) {
                    // Resistance band spanning the full width; it is drawn after the candles, so
                    // it paints over them. s_area needs two entries here.
                    areaPaint.setColor(Color.parseColor("#99ff5a46"));
                    // 画矩形区域
                    Rect rect = new Rect();
                    rect.left = 0;
                    // Index 1 maps to the top edge and index 0 to the bottom edge, through the
                    // same price-to-y mapping as the candles.
                    rect.top = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(s_area.get(1), 0d)) - minPrice)
                            * unitPrice) - a;
                    rect.right = chartWidth;
                    rect.bottom = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(s_area.get(0), 0d)) -
                            minPrice) * unitPrice) - a;
                    canvas.drawRect(rect, areaPaint);
                }

                // One full-width horizontal line per resistance price, using the candle mapping.
                if (sline.size() > 0) {
                    // 画s_line 阻力线
                    areaPaint.reset();
                    areaPaint.setAntiAlias(true);
                    areaPaint.setStrokeWidth(4.0f);
                    areaPaint.setColor(Color.parseColor("#99ff5a46"));
                    for (int i = 0; i < sline.size(); i++) {

                        int stopX1 = chartWidth;
                        int stopY1 = (int) (cellNum * 5 - (Float.valueOf(sline.get(i)) - minPrice) * unitPrice) - a;
                        canvas.drawLine(0, stopY1, stopX1, stopY1, areaPaint);
                    }
                }

                // Support band, laid out like the resistance band: index 1 to the top edge, index
                // 0 to the bottom.
                if (r_area.size() > 0) {
                    // 画r_area 支撑
                    areaPaint.setColor(Color.parseColor("#994ac77b"));
                    // 画矩形区域
                    Rect rect = new Rect();
                    rect.left = 0;
                    rect.top = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(r_area.get(1), 0d)) - minPrice) *
                            unitPrice) - a;
                    rect.right = chartWidth;
                    rect.bottom = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(r_area.get(0), 0d)) -
                            minPrice) * unitPrice) - a;
                    canvas.drawRect(rect, areaPaint);
                }

                // One full-width line per support price.
                if (rline.size() > 0) {
                    // 画r_line 支撑线
                    areaPaint.reset();
                    areaPaint.setAntiAlias(true);
                    areaPaint.setStrokeWidth(4.0f);
                    areaPaint.setColor(Color.parseColor("#994ac77b"));
                    for (int i = 0; i < rline.size(); i++) {
                        int stopX1 = chartWidth;
                        int stopY1 = (int) (cellNum * 5 - (Float.valueOf(rline.get(i)) - minPrice) * unitPrice) - a;
                        canvas.drawLine(0, stopY1, stopX1, stopY1, areaPaint);
                    }
                }

                // Number of curve points to draw, read from the k-step list at KStep; the points
                // are the first k_step entries of kdata, so k_step must not exceed kdata's size.
                int k_step = Integer.valueOf(kconfig.getK_step().get(KStep));
                // Cleared before refilling, because kPoints persists between frames.
                kPoints.removeAll(kPoints);
                // 画曲线
                for (int i = 0; i < k_step; i++) {
                    float pointX = 0, pointY = 0;
                    // The first point sits exactly at the right edge of the candle area.
                    if (i == 0) {
                        pointX = kAreaWidth;
                        // Curve y uses the candle mapping shifted 10 px further up.
                        pointY = (cellNum * 5 - 10) - (Float.valueOf(kdata.get(i)) - minPrice) *
                                unitPrice - a;
                    } else {
                        // The right two sixths are split into kdata.size() - 1 steps with integer
                        // division. Spacing depends on kdata.size() rather than k_step, so a
                        // smaller k_step draws only the left part of the full-length curve. With
                        // 296 px and 5 prices: 296 / 4 = 74, so point 3 lands at 592 + 222 = 814.
                        pointX = kAreaWidth + (chartWidth / 6 * 2) / (kdata.size() - 1) * i;
                        pointY = (cellNum * 5 - 10) - (Float.valueOf(kdata.get(i)) - minPrice) *
                                unitPrice - a;
                    }
                    Point point = new Point((int) pointX, (int) pointY);
                    kPoints.add(point);
                }


                // 计算贝塞尔控制点
                computeMidPointsA(kPoints);
                // Must run after computeMidPointsA because it reads midPointsA;
                // computeControlPoints then needs both lists.
                computeMidPointsB(midPointsA);
                computeControlPoints(kPoints, midPointsA, midPointsB);
                // 画曲线
                if (controlPoints.size() > 0) {
                    // An empty handle list means fewer than two curve points, so nothing is drawn.
                    drawCurve(canvas);
                }
            }

        }

        // Main block: the same candle drawing as above, but across the full chartWidth and with a
        // price range widened by the signal prices; it is drawn after the deduction block and
        // therefore over it.
        if (null != kdataInfos) {
            // The first slot estimate reserves 30 px of chartWidth plus 2 px per candle; with
            // chartWidth 891 and 40 candles, (891 - 30 - 80) / 40 = 19.5.
            float cellWidth = (chartWidth - 30 - kdataInfos.size() * 2.0f) / kdataInfos.size();
            int cellNum = 0;
            int a = 0;

            if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
                cellNum = 130;
                a = 50;
            } else if (screenWidth >= 1440) {
                cellNum = 130;
                a = 50;
            } else if (screenWidth >= 1080) {
                cellNum = 86;
                a = 30;
            } else if (screenWidth >= 720) {
                cellNum = 50;
                a = 5;
            } else if (screenWidth >= 480) {
                cellNum = 30;
                a = -10;
            }
            // K线模块的 K线宽度
            float cellHeight = 2;
            if (cellWidth > 15) {
                // 柱宽超过15像素时，固定柱宽为15并重新计算间隔
                cellWidth = (chartWidth - kdataInfos.size() * 15.0f) / kdataInfos.size();
                cellHeight = cellWidth;
                cellWidth = 15;
            }
            // 先取最低-最高
            float maxPrice = maxHigh(kdataInfos);
            float minPrice = minLow(kdataInfos);

            // 红色参考信号
            if (redSTipList != null && redSTipList.size() > 0) {
                // Signal prices widen the range so their line ends stay inside the scale; green
                // signals are merged the same way below.
                float minPrice3 = minPrice(redSTipList);
                float maxPrice3 = maxPrice(redSTipList);
                maxPrice = maxPrice > maxPrice3 ? maxPrice : maxPrice3;
                minPrice = minPrice < minPrice3 ? minPrice : minPrice3;
            }
            // 绿色参考信号
            if (greenSTipList != null && greenSTipList.size() > 0) {
                float minPrice3 = minPrice(greenSTipList);
                float maxPrice3 = maxPrice(greenSTipList);
                maxPrice = maxPrice > maxPrice3 ? maxPrice : maxPrice3;
                minPrice = minPrice < minPrice3 ? minPrice : minPrice3;
            }
            // 每单位价格对应的像素
            float unitPrice = (cellNum * 3) / (maxPrice - minPrice);
            // 画阴阳K线
            for (int i = 0; i < kdataInfos.size(); i++) {
                // 阳线
                if (Float.valueOf(kdataInfos.get(i).getOpen()) <= Float.valueOf(kdataInfos.get(i).getClose())) {
                    paint.reset();
                    paint.setStrokeWidth(2);
                    paint.setColor(Color.parseColor("#ff5a46"));
                    // 画竖线（细）
                    float left = (cellWidth + cellHeight) * i;
                    float startX = left + cellWidth / 2;
                    float startY = cellNum * 5 - (float) (NumberUtils.toDouble(kdataInfos.get(i).getHigh(), 0d) - minPrice)
                            * unitPrice - a;
                    float stopX = startX;
                    float stopY = cellNum * 5 - (float) (NumberUtils.toDouble(kdataInfos.get(i).getLow(), 0d) - minPrice) *
                            unitPrice - a;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                    // 画长方形
                    fillPaint = createPaint(Color.parseColor("#ff5a46"), Paint.Style.FILL, 2);

                    // 左边区域
                    int leftLocal = (int) (left);
                    // 右边区域位置
                    int rightLocal = (int) (left + cellWidth);
                    // 顶部区域
                    int topLocal = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(kdataInfos.get(i).getClose(), 0d) - minPrice) * unitPrice) - a;
                    // 底部区域
                    int bootomLocal = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(kdataInfos.get(i).getOpen(), 0d) - minPrice) * unitPrice) - a;
                    // A lone candle is flattened and then drawn 2 px tall at y = cellNum, as in
                    // the deduction block.
                    if (kdataInfos.size() == 1) {
                        topLocal = cellNum;
                        bootomLocal = topLocal;
                    }
                    Rect rect;
                    // Same body rules as the deduction block: a string comparison of open and
                    // close, and a 1 px minimum height before the flat fallback.
                    if (!kdataInfos.get(i).getOpen().equals(kdataInfos.get(i).getClose()) && (bootomLocal - topLocal) >= 1) {
                        rect = new Rect(leftLocal, topLocal, rightLocal, bootomLocal);
                    } else {
                        if (topLocal > 0) {
                            topLocal--;
                            bootomLocal++;
                            rect = new Rect(leftLocal, topLocal, rightLocal, bootomLocal);
                        } else {
                            rect = new Rect(leftLocal, 10, rightLocal, 20);
                        }
                    }
                    canvas.drawRect(rect, fillPaint);

                    // Inset white rect that hollows rising candles; it is skipped below when open
                    // and close match as strings.
                    Rect rect2 = new Rect((int) (left + 2), cellNum * 5 - (int) ((float) (NumberUtils.toDouble(kdataInfos.get
                            (i).getClose(), 0d) - minPrice) * unitPrice) + 2 - a, (int) (left + cellWidth - 2), cellNum
                            * 5 - (int) ((float) (NumberUtils.toDouble(kdataInfos.get(i).getOpen(), 0d) - minPrice) * unitPrice) -
                            2 - a);
                    fillPaint.reset();
                    fillPaint.setStrokeWidth(1);
                    fillPaint.setColor(Color.parseColor("#FFFFFF"));
                    fillPaint.setStyle(Paint.Style.FILL);

                    if (!kdataInfos.get(i).getOpen().equals(kdataInfos.get(i).getClose())) {
                        canvas.drawRect(rect2, fillPaint);
                    }
                } else { // 阴线
                    // Falling candles are solid, with open mapped to the top edge.
                    fillPaint.reset();
                    fillPaint = createPaint(Color.parseColor("#4ac77b"), Paint.Style.FILL, 2);

                    fillPaint.setStrokeWidth(2.0f);
                    paint.reset();
                    paint.setStrokeWidth(2);
                    paint.setColor(Color.parseColor("#4ac77b"));
                    // 画竖线（细）
                    float left = i * (cellWidth + cellHeight);
                    float startX = left + cellWidth / 2;
                    float startY = cellNum * 5 - (float) (NumberUtils.toDouble(kdataInfos.get(i).getHigh(), 0d) - minPrice) *
                            unitPrice - a;
                    float stopX = startX;
                    float stopY = cellNum * 5 - (float) (NumberUtils.toDouble(kdataInfos.get(i).getLow(), 0d) - minPrice) *
                            unitPrice - a;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                    // 画长方形
                    int left1 = (int) left;
                    int right = (int) (left + cellWidth);
                    int top = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(kdataInfos.get(i).getOpen(), 0d) - minPrice) *
                            unitPrice) - a;
                    int bottom = cellNum * 5 - (int) ((float) (NumberUtils.toDouble(kdataInfos.get(i).getClose(), 0d) -
                            minPrice) * unitPrice) - a;

                    if (kdataInfos.size() == 1) {
                        top = cellNum;
                        bottom = top;
                    }
                    Rect rect;
                    if (!kdataInfos.get(i).getOpen().equals(kdataInfos.get(i).getClose()) && (bottom - top) >= 1) {
                        rect = new Rect(left1, top, right, bottom);
                    } else {
                        if (top > 0) {
                            top--;
                            bottom++;
                            rect = new Rect(left1, top, right, bottom);
                        } else {
                            rect = new Rect(left1, 10, right, 20);
                        }
                    }
                    canvas.drawRect(rect, fillPaint);
                }
            }


            // 画现价
            if (!StringUtils.isEmpty(currentPrice)) {
                areaPaint.reset();
                areaPaint.setStrokeWidth(3.0f);
                areaPaint.setColor(Color.parseColor("#fdb25e"));
                int startX1 = 1;
                // currentPrice is parsed with Float.valueOf, so it must be numeric text whenever
                // it is not empty.
                int startY1 = (int) (cellNum * 5 - (Float.valueOf(currentPrice) - minPrice) * unitPrice) - a;
                int stopX = chartWidth;
                int stopY1 = startY1;
                canvas.drawLine(startX1, startY1, stopX, stopY1, areaPaint);
                // 画现价标识竖线
                drawCurrentPriceLine(canvas);
            }

            // 阻力区域
            if (redS_area != null && redS_area.size() > 0 && !redS_area.get(0).equals("暂无")) {
                // Resistance band of the main block; skipped when the list is null, empty or
                // starts with the marker text, otherwise it needs both indices 0 and 1.
                areaPaint.reset();
                areaPaint.setColor(Color.parseColor("#99ff5a46"));
                // 画矩形区域
                Rect rect = new Rect();
                rect.left = 1;
                rect.top = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(redS_area.get(1), 0d)) - minPrice) *
                        unitPrice) - a;
                rect.right = chartWidth;
                rect.bottom = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(redS_area.get(0), 0d)) - minPrice) *
                        unitPrice) - a;
                canvas.drawRect(rect, areaPaint);
            }

            // 红色参考信号
            if (redSTipList != null && redSTipList.size() > 0) {
                // Each signal gets one line; areaPaint is reset once, and the color is set per
                // signal.
                areaPaint.reset();
                areaPaint.setAntiAlias(true);
                areaPaint.setStrokeWidth(3.0f);
                // 空心or实心
                for (int i = 0; i < redSTipList.size(); i++) {
                    int startX1 = 0, startY1 = 0, stopX = 0, stopY1 = 0;
                    // A C_N1 or C_N2 equal to the exact text 0.000 gives a flat full-width line at
                    // PRICE; because the match is on the string, any other spelling of zero takes
                    // the slanted branch.
                    if (redSTipList.get(i).getC_N1().equals("0.000") || redSTipList.get(i).getC_N2().equals("0.000")) {
                        areaPaint.setColor(Color.parseColor("#ff5a46"));
                        startX1 = 1;
                        startY1 = (int) (cellNum * 5 - (Float.valueOf(redSTipList.get(i).getPRICE()) - minPrice) *
                                unitPrice) - a;
                        stopX = chartWidth;
                        stopY1 = startY1;
                    } else {
                        areaPaint.setColor(Color.parseColor("#ff5a46"));
                        // Slanted case: starts at the center of the candle that lies C_N2 slots
                        // back from the end of kdataInfos. With 40 candles, a 22.275 px advance
                        // and width 15, a C_N2 of 3 gives (40 - 3) * 22.275 + 7.5 = 831.675, cast
                        // to 831.
                        startX1 = (int) (((kdataInfos.size() - Float.valueOf(redSTipList.get(i).getC_N2())) * (cellWidth
                                + cellHeight)) + cellWidth / 2);
                        // The start height comes from C_F2 and the end height, at the right edge,
                        // from PRICE; C_F2 does not enter the price range computed above.
                        startY1 = (int) (cellNum * 5 - (Double.valueOf(redSTipList.get(i).getC_F2()) - minPrice) *
                                unitPrice) - a;
                        stopX = chartWidth;
                        stopY1 = (int) (cellNum * 5 - (Float.valueOf(redSTipList.get(i).getPRICE()) - minPrice) *
                                unitPrice) - a;
                    }
                    canvas.drawLine(startX1, startY1, stopX, stopY1, areaPaint);
                }

            }

            // 支撑区域
            if (greenS_area != null && greenS_area.size() > 0 && !greenS_area.get(0).equals("暂无")) {
                // Support band, with the same rules as the resistance band.
                areaPaint.reset();
                areaPaint.setColor(Color.parseColor("#994ac77b"));
                // 画矩形区域
                Rect rect = new Rect();
                rect.left = 1;
                rect.top = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(greenS_area.get(1), 0d)) - minPrice) *
                        unitPrice) - a;
                rect.right = chartWidth;
                rect.bottom = (int) (cellNum * 5 - (Double.valueOf(NumberUtils.toDouble(greenS_area.get(0), 0d)) - minPrice) *
                        unitPrice) - a;
                canvas.drawRect(rect, areaPaint);
            }
            // 绿色参考信号
            if (greenSTipList != null && greenSTipList.size() > 0) {
                // Green signals follow the same two cases as the red ones.
                areaPaint.reset();
                areaPaint.setAntiAlias(true);
                areaPaint.setStrokeWidth(3.0f);
                // 空心or实心
                for (int i = 0; i < greenSTipList.size(); i++) {
                    int startX1 = 0, startY1 = 0, stopX = 0, stopY1 = 0;
                    // The second literal is split across lines but still compares against 0.000.
                    if (greenSTipList.get(i).getC_N1().equals("0.000") || greenSTipList.get(i).getC_N2().equals("0" +
                            ".000")) {
                        areaPaint.setColor(Color.parseColor("#4ac77b"));
                        startX1 = 1;
                        startY1 = (int) (cellNum * 5 - (Float.valueOf(greenSTipList.get(i).getPRICE()) - minPrice) *
                                unitPrice) - a;
                        stopX = chartWidth;
                        stopY1 = startY1;
                    } else {
                        areaPaint.setColor(Color.parseColor("#4ac77b"));
                        // Same x formula as the red signals: C_N2 counts candles back from the
                        // last one.
                        startX1 = (int) (((kdataInfos.size() - Float.valueOf(greenSTipList.get(i).getC_N2())) * (cellWidth + cellHeight)) + cellWidth / 2);
                        startY1 = (int) (cellNum * 5 - (Double.valueOf(greenSTipList.get(i).getC_F2()) - minPrice) *
                                unitPrice) - a;
                        stopX = chartWidth;
                        stopY1 = (int) (cellNum * 5 - (Float.valueOf(greenSTipList.get(i).getPRICE()) - minPrice) *
                                unitPrice) - a;
                    }

                    canvas.drawLine(startX1, startY1, stopX, stopY1, areaPaint);
                }
            }
        }
    }

    /**
     * @describe 绘制现价位置标识竖线
     */
    private void drawCurrentPriceLine(
            Canvas canvas) {

        // Draws a vertical marker just inside the right edge, from the top down to cellNum * 3.
        // Here cellNum uses the grid spacing (250, 180, 120, 80), so the line matches the grid and
        // the measured view height: 180 * 3 = 540 at the 1080 tier.
        int cellNum = 0;
        int width = 0;

        if (screenWidth >= 1440) {
            cellNum = 250;
            width = chartWidth - 5;
        } else if (screenWidth >= 1080) {
            cellNum = 180;
            width = chartWidth - 5;
        } else if (screenWidth >= 720) {
            cellNum = 120;
            width = chartWidth - 5;
        } else if (screenWidth >= 480) {
            cellNum = 80;
            // The narrowest tier moves the marker only 2 px in from the edge instead of 5.
            width = chartWidth - 2;
        }

        // 画竖线
        areaPaint.reset();
        areaPaint.setStrokeWidth(3.0f);
        areaPaint.setColor(Color.parseColor("#fdb25e"));
        // Below 480 both values stay 0, so the line collapses to a point at the origin.
        canvas.drawLine(width, 0, width, cellNum * 3, areaPaint);

    }

    /**
     * Builds a fresh Paint on each call without the anti-alias flag that the constructor gives the
     * field Paints; onDraw assigns the result to fillPaint for every candle.
     */
    private Paint createPaint(int color, Paint.Style style, float strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the framework the drawing has no overlapping parts, so view alpha
        // is applied per drawing operation instead of through an offscreen layer.
        return false;
    }

    /**
     * 设置宽高判断
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the width spec and reports a width that follows chartWidth's formula; height is
        // fixed per tier, and the incoming height spec survives only below 480, where the width
        // becomes 0.
        int height1 = MeasureSpec.getSize(heightMeasureSpec), width1 = 0;
        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            width1 = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 115) / 10 * 9;
            height1 = 750;
        } else if (screenWidth >= 1440) {
            width1 = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10 * 9;
            height1 = 750;
        } else if (screenWidth >= 1080) {
            width1 = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10 * 9;
            height1 = 540;
        } else if (screenWidth >= 720) {
            width1 = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10 * 9;
            height1 = 360;
        } else if (screenWidth >= 480) {
            width1 = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10 * 9;
            height1 = 240;
        }
        // The fixed heights equal three grid rows at each tier: 250, 180, 120 and 80 times 3 give
        // 750, 540, 360 and 240.
        setMeasuredDimension(width1, height1);
    }


    /**
     * 画横直坐标系
     *
     * @param canvas 画布
     */
    private void drawHorizontalGrid(Canvas canvas) {
        // 横线间距
        int cellNumX;
        // Row spacing per tier, equal to the measured view height divided by three.
        if (screenWidth >= 1440) {
            cellNumX = 250;
        } else if (screenWidth >= 1080) {
            cellNumX = 180;
        } else if (screenWidth >= 720) {
            cellNumX = 120;
        } else if (screenWidth >= 480) {
            cellNumX = 80;
        } else {
            cellNumX = 0;
        }

        int mchartWidth = chartWidth;
        //画横直坐标线
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#eeeeee"));
        // Draws the two lines at one and two row heights, which split the view into three rows; no
        // lines are drawn at the top or bottom edge.
        for (int i = 1; i < 3; i++) {
            float startX = 0;
            float startY = cellNumX * i;
            float stopX = mchartWidth;
            float stopY = cellNumX * i;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * 画纵坐标系
     */
    private void drawVerticalGrid(Canvas canvas) {
        int cellNumX = 0;
        // chartWidth / 6 is integer division before the value is widened: 891 gives 148, so the
        // five lines fall at 148 through 740. The fourth line lands at 592, the same x as
        // kAreaWidth, where the deduction candles end and the curve begins.
        float cellWidth = chartWidth / 6;
        if (screenWidth >= 1440) {
            cellNumX = 250;
        } else if (screenWidth >= 1080) {
            cellNumX = 180;
        } else if (screenWidth >= 720) {
            cellNumX = 120;
        } else if (screenWidth >= 480) {
            cellNumX = 80;
        }

        //画纵坐标线
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#eeeeee"));

        //5根
        for (int i = 1; i < 6; i++) {
            float startX = cellWidth * i;
            float startY = 0;
            float stopX = startX;
            float stopY = (float) cellNumX * 3;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    // 取信号价格最高数
    private float maxPrice(
            List<STipBean> priceList) {
        // Starts from 0, so an empty list, or a list of only negative prices, returns 0.
        float max = 0;
        for (int i = 0; i < priceList.size(); i++) {
            if (Float.valueOf(priceList.get(i).getPRICE()) > max) {
                max = Float.valueOf(priceList.get(i).getPRICE());
            }
        }
        return max;
    }

    // 取最低数
    private float minPrice(
            List<STipBean> priceList) {
        // Seeded with the first price so the minimum is not held at 0; an empty list returns 0.
        float min = 0;
        if (priceList.size() > 0) {
            min = Float.valueOf(priceList.get(0).getPRICE());
            for (int i = 0; i < priceList.size(); i++) {
                if (Float.valueOf(priceList.get(i).getPRICE()) < min) {
                    min = Float.valueOf(priceList.get(i).getPRICE());
                }
            }
        }


        return min;
    }

    // 取最高数
    private float maxHigh(
            List<KdataInfo> priceList) {
        // Highest getHigh value, seeded with 0 like maxPrice.
        float max = 0;
        for (int i = 0; i < priceList.size(); i++) {
            if (Float.valueOf(priceList.get(i).getHigh()) > max) {
                max = Float.valueOf(priceList.get(i).getHigh());
            }
        }
        return max;
    }

    // 取最低数
    private float minLow(
            List<KdataInfo> priceList) {
        // Lowest getLow value, seeded from the first entry; an empty list gives 0.
        float min = 0;
        if (priceList.size() > 0) {
            min = Float.valueOf(priceList.get(0).getLow());
            for (int i = 0; i < priceList.size(); i++) {
                if (Float.valueOf(priceList.get(i).getLow()) < min) {
                    min = Float.valueOf(priceList.get(i).getLow());
                }
            }
        }
        return min;
    }

    // 取最高数
    private float maxValue(
            List<String> priceList) {
        // Parses each string with Float.valueOf, which throws NumberFormatException on non-numeric
        // text; seeded with 0.
        float max = 0;
        for (int i = 0; i < priceList.size(); i++) {
            if (Float.valueOf(priceList.get(i)) > max) {
                max = Float.valueOf(priceList.get(i));
            }
        }
        return max;
    }

    // 取最低数
    private float minValue(
            List<String> priceList) {
        // Same seeding as minLow; used for kdata and for the line lists.
        float min = 0;
        if (priceList.size() > 0) {
            min = Float.valueOf(priceList.get(0));
            for (int i = 0; i < priceList.size(); i++) {
                if (Float.valueOf(priceList.get(i)) < min) {
                    min = Float.valueOf(priceList.get(i));
                }
            }
        }
        return min;
    }

    /**
     * @param price            现价
     * @param green_s_tip_list 绿色信号标签
     * @param green_s_area     绿色区域
     * @describe 设置红绿色标签
     */
    public void setTips(
            String price,
            List<STipBean> green_s_tip_list,
            List<String> green_s_area,
            List<STipBean> red_s_tip_list,
            List<String> red_s_area) {
        // Fields are replaced by reference and the view is redrawn; onDraw skips null tip and area
        // lists through its null checks.
        currentPrice = price;
        greenSTipList = green_s_tip_list;
        greenS_area = green_s_area;
        redSTipList = red_s_tip_list;
        redS_area = red_s_area;
        invalidate();

    }

    /**
     * Fills midPointsA with the midpoint of each consecutive pair using integer halving: (100,40)
     * and (175,20) give (137,30). The early return at the last index keeps i + 1 in range.
     */
    private void computeMidPointsA(
            List<Point> points) {

        // 清空a点集合
        midPointsA.removeAll(midPointsA);

        for (int i = 0; i < points.size(); i++) {
            if (i == points.size() - 1) {
                return;
            }
            Point midPoint = new Point();
            midPoint.x = (points.get(i).x + points.get(i + 1).x) / 2;
            midPoint.y = (points.get(i).y + points.get(i + 1).y) / 2;
            midPointsA.add(midPoint);
        }
    }

    /**
     * Same midpoint pass over midPointsA into midPointsB; with only one input point it adds
     * nothing.
     */
    private void computeMidPointsB(
            List<Point> points) {

        // 清空b点集合
        midPointsB.removeAll(midPointsB);

        for (int i = 0; i < points.size(); i++) {
            if (i == points.size() - 1) {
                return;
            }
            Point midPoint = new Point();
            midPoint.x = (points.get(i).x + points.get(i + 1).x) / 2;
            midPoint.y = (points.get(i).y + points.get(i + 1).y) / 2;
            midPointsB.add(midPoint);
        }
    }

    /**
     * For each interior point P[i], takes the neighbouring midpoints A[i-1] and A[i] and shifts
     * both by P[i] - B[i-1], so the handle pair runs through P[i] parallel to the chord between
     * those midpoints. Handles are stored in order, start then end per point: 2 * (n - 2) entries
     * for n points.
     */
    private void computeControlPoints(
            List<Point> points,
            List<Point> midPointsA,
            List<Point> midPointsB) {

        // 清空控制点集合
        controlPoints.removeAll(controlPoints);

        // With two points there is a single handle at the midpoint's x and the second point's y,
        // used by the quadTo in drawCurve.
        if (midPointsA.size() == 1) {
            Point midPoint = new Point();
            midPoint.x = midPointsA.get(0).x;
            midPoint.y = points.get(1).y;
            controlPoints.add(midPoint);
        } else {
            for (int i = 0; i < points.size(); i++) {
                if (i == 0 || i == points.size() - 1) {
                    // 起始点和终点不生成控制点
                } else {
                    Point startPoint = new Point();
                    Point endPoint = new Point();
                    // Example: P1 (175,20), A0 (137,30), A1 (212,45), B0 (174,37). The offset is
                    // (1,-17), which gives the handles (138,13) and (213,28).
                    startPoint.x = points.get(i).x - midPointsB.get(i - 1).x + midPointsA.get(i - 1).x;
                    startPoint.y = points.get(i).y - midPointsB.get(i - 1).y + midPointsA.get(i - 1).y;
                    endPoint.x = points.get(i).x - midPointsB.get(i - 1).x + midPointsA.get(i).x;
                    endPoint.y = points.get(i).y - midPointsB.get(i - 1).y + midPointsA.get(i).y;
                    controlPoints.add(startPoint);
                    controlPoints.add(endPoint);
                }
            }
        }
    }

    /**
     * Strokes the curve through kPoints using controlPoints, which must have been computed from
     * the current kPoints.
     */
    private void drawCurve(Canvas c) {
        areaPaint.reset();
        areaPaint.setStrokeWidth(4.0f);
        areaPaint.setColor(Color.parseColor("#fdb25f"));
        areaPaint.setStyle(Paint.Style.STROKE);
        areaPaint.setAntiAlias(true);
        areaPaint.setDither(true);

        linePath.reset();
        // Two points: one quadratic segment through the single handle.
        if (kPoints.size() == 2) {
            linePath.moveTo(kPoints.get(0).x, kPoints.get(0).y);
            linePath.quadTo(controlPoints.get(0).x, controlPoints.get(0).y, kPoints.get(1).x,
                    kPoints.get(1).y);
        } else {
            // For n points the path is a quadratic first segment, cubic middle segments and a
            // quadratic last segment. With 4 points and handles c0..c3: P0 to P1 via c0, P1 to P2
            // via c1 and c2, P2 to P3 via c3.
            for (int i = 0; i < kPoints.size(); i++) {
                if (i == 0) {
                    linePath.moveTo(kPoints.get(i).x, kPoints.get(i).y);
                    linePath.quadTo(controlPoints.get(i).x, controlPoints.get(i).y,
                            kPoints.get(i + 1).x, kPoints.get(i + 1).y);
                } else if (i < kPoints.size() - 2) {
                    // Segment i uses the end handle of P[i] (index 2i - 1) and the start handle of
                    // P[i + 1] (index 2i).
                    linePath.cubicTo(controlPoints.get(i * 2 - 1).x,
                            controlPoints.get(i * 2 - 1).y,
                            controlPoints.get(i * 2).x,
                            controlPoints.get(i * 2).y,
                            kPoints.get(i + 1).x,
                            kPoints.get(i + 1).y);
                } else if (i == kPoints.size() - 2) {
                    // moveTo restarts the subpath at P[i], where the previous segment already
                    // ended, before the closing quadratic through the last handle.
                    linePath.moveTo(kPoints.get(i).x, kPoints.get(i).y);
                    linePath.quadTo(controlPoints.get(controlPoints.size() - 1).x,
                            controlPoints.get(controlPoints.size() - 1).y,
                            kPoints.get(i + 1).x,
                            kPoints.get(i + 1).y);
                }
            }
        }
        // The paint style is STROKE, so the path is outlined and never filled.
        c.drawPath(linePath, areaPaint);
    }

}
