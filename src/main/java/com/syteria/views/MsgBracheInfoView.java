/*
 * Draws a column of price-axis labels whose range starts from the kline highs and lows and is
 * widened to take in every buy, sell and line price given to setLabelData. setLabelData replaces
 * all six lists and invalidates; onDraw calls drawChart, which draws nothing unless the kline list
 * is non-empty. The range is split into thirds and written as six values plus a header on fixed
 * pixel rows, with the x position and a vertical nudge chosen from the screen width. The min and
 * max helpers parse price strings and return 0 for empty lists.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.KlineBean;
import com.syteria.bean.RTipBean;
import com.syteria.bean.STipBean;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgBracheInfoView extends View {
    private Paint paint;
    private Context context;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    /**
     * Lists start empty rather than null, but setLabelData may still store null, which drawChart
     * checks for each list.
     */
    private List<KlineBean> klineList = new ArrayList<>();
    private List<STipBean> sTipList = new ArrayList<>();
    private List<RTipBean> rTipList = new ArrayList<>();
    private List<STipBean> sTipList2 = new ArrayList<>();
    private List<String> lowerPrices = new ArrayList<>();
    private List<String> upperPrices = new ArrayList<>();

    /**
     * Raw pixel spacing between label rows, not scaled by density.
     */
    private int rowHeight = 90;
    /**
     * Vertical nudge applied to every label, reassigned in drawChart from the screen width.
     */
    private int yOffSet = 0;

    public MsgBracheInfoView(Context context) {
        this(context, null);
    }

    public MsgBracheInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    /**
     * Stores the caller's lists as given and requests a redraw.
     */
    public void setLabelData(List<KlineBean> klineList, List<STipBean> sTipList, List<RTipBean> rTipList, List<STipBean> sTipList2, List<String> lowerPrices, List<String> upperPrices) {
        this.klineList = klineList;
        this.sTipList = sTipList;
        this.rTipList = rTipList;
        this.sTipList2 = sTipList2;
        this.lowerPrices = lowerPrices;
        this.upperPrices = upperPrices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }


    private void init() {
        resources = context.getResources();
        // Filled from the default display; dpToPx reads its density, so init must run before any
        // draw.
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //宽
        if (specModeWidth != MeasureSpec.EXACTLY) {
            // Width is honoured only when exact; otherwise the view asks for 0.
            specSizeWidth = 0;
        }
        //高
        if (specModeHeight != MeasureSpec.EXACTLY) {
            // Non-exact heights come from screen-width bands in raw pixels, e.g. a 1080-wide
            // screen gives 540; below 480 the size from the spec is kept.
            if (ScreenUtils.getScreenWidth(context) >= 1440) {
                specSizeHeight = 550;
            } else if (ScreenUtils.getScreenWidth(context) >= 1080) {
                specSizeHeight = 540;
            } else if (ScreenUtils.getScreenWidth(context) >= 720) {
                specSizeHeight = 520;
            } else if (ScreenUtils.getScreenWidth(context) >= 480) {
                specSizeHeight = 510;
            }
        }
        setMeasuredDimension(specSizeWidth, specSizeHeight);
    }

    private void drawChart(Canvas canvas) {
        if (klineList != null && klineList.size() > 0) {
            paint.setStrokeWidth(2f);
            paint.setColor(Color.parseColor("#cccccc"));
            List<String> klineHighList = new ArrayList<>();//kline线的最高列表
            List<String> klineLowList = new ArrayList<>();//kline 线的最低列表
            for (KlineBean aKlineList : klineList) {
                klineHighList.add(aKlineList.getHigh());
                klineLowList.add(aKlineList.getLow());
            }
            // The range starts from the kline extremes, each price string parsed to a double.
            double klineHigh = maxHigh(klineHighList);
            double klineLow = minLow(klineLowList);
            //价格最大值，最小值取之判断
            if (sTipList != null && sTipList.size() > 0) {
                float sTipLow = minSTipPrice(sTipList);
                double sTipHigh = maxSTipPrice(sTipList);
                // Each block below widens the range: !(klineHigh > x) replaces the high when it is
                // less than or equal to x, and the low is replaced when it is not already below.
                // Kline 10 to 16 with buy prices 9 and 15 gives 9 to 16.
                if (!(klineHigh > sTipHigh)) {
                    klineHigh = sTipHigh;
                }
                if (!(klineLow < sTipLow)) {
                    klineLow = sTipLow;
                }
            }

            if (sTipList2 != null && sTipList2.size() > 0) {
                float sTipLow2 = minSTipPrice(sTipList2);
                double sTipHigh2 = maxSTipPrice(sTipList2);
                if (!(klineHigh > sTipHigh2)) {
                    klineHigh = sTipHigh2;
                }
                if (!(klineLow < sTipLow2)) {
                    klineLow = sTipLow2;
                }
            }

            if (rTipList != null && rTipList.size() > 0) {
                float rTipLow = minRTipPrice(rTipList);
                double rTipHigh = maxRTipPrice(rTipList);
                if (!(klineHigh > rTipHigh)) {
                    klineHigh = rTipHigh;
                }
                if (!(klineLow < rTipLow)) {
                    klineLow = rTipLow;
                }
            }

            if (upperPrices != null && upperPrices.size() > 0) {
                float upperTipLow = minStringValue(upperPrices);
                double upperTipHigh = maxStringValue(upperPrices);
                if (!(klineHigh > upperTipHigh)) {
                    klineHigh = upperTipHigh;
                }
                if (!(klineLow < upperTipLow)) {
                    klineLow = upperTipLow;
                }
            }

            if (lowerPrices != null && lowerPrices.size() > 0) {
                float lowerTipLow = minStringValue(lowerPrices);
                double lowerTipHigh = maxStringValue(lowerPrices);
                if (!(klineHigh > lowerTipHigh)) {
                    klineHigh = lowerTipHigh;
                }
                if (!(klineLow < lowerTipLow)) {
                    klineLow = lowerTipLow;
                }
            }

            //取得轴坐标值
            double round = (klineHigh - klineLow) / 3;

            // round, computed just above, is a third of the range, 2 for 10 to 16; this format
            // prints two decimals and at least one integer digit, so 8 becomes 8.00.
            DecimalFormat df = new DecimalFormat("######0.00");

            //绘制轴坐标值
            int gap = ScreenUtils.getScreenWidth(context);

            // moneySy is the x centre of the labels; it and yOffSet depend only on gap and are set
            // each pass, and below 480 moneySy stays 0 and yOffSet keeps its previous value.
            int moneySy = 0;
            // Seven rows from bottom (i = 0) to top at y = 540 − 90·i + yOffSet; on a 1080 screen
            // they sit at 530 (with the extra −10 for i = 0), 450, 360, 270, 180, 90, and 40 for
            // the header.
            for (int i = 0; i < 7; i++) {

                if (gap >= 1440) {
                    yOffSet = 10;
                    moneySy = 90;
                } else if (gap >= 1080) {
                    yOffSet = 0;
                    moneySy = 70;
                } else if (gap >= 720) {
                    yOffSet = -20;
                    moneySy = 45;
                } else if (gap >= 480) {
                    yOffSet = -32;
                    moneySy = 35;
                }


                // With low 10, high 16 and round 2: i = 0 shows 8.00, one step below the low; i =
                // 1 to 4 show 10.00, 12.00, 14.00 and 16.00; i = 5 shows 18.00, one step above the
                // high; i = 6 shows the header text.
                if (i == 0) {
                    drawLabel(canvas, moneySy, 540 - rowHeight * i + yOffSet - 10, df.format(klineLow - round) + "", 12, Color.parseColor("#cccccc"));
                } else {
                    if (i == 6) {
                        if (gap == 720) {
                            drawLabel(canvas, moneySy, 540 - rowHeight * i + yOffSet + 40, "价格", 12, Color.parseColor("#cccccc"));
                        } else {
                            drawLabel(canvas, moneySy, 540 - rowHeight * i + yOffSet + 40, "价格", 12, Color.parseColor("#cccccc"));
                        }
                    } else if (i == 5) {
                        drawLabel(canvas, moneySy, 540 - rowHeight * i + yOffSet, df.format(klineHigh + round) + "", 12, Color.parseColor("#cccccc"));
                    } else {
                        drawLabel(canvas, moneySy, 540 - rowHeight * i + yOffSet, df.format(klineLow + round * (i - 1)) + "", 12, Color.parseColor("#cccccc"));
                    }
                }
            }
        }
    }

    /**
     * 最大值
     *
     * @param klineLowList
     * @return
     */
    private Double maxHigh(List<String> klineLowList) {
        List<Double> doubleList = new ArrayList<>();
        int count = klineLowList.size();
        for (int i = 0; i < count; i++) {
            doubleList.add(NumberUtils.toDouble(klineLowList.get(i), 0.0));
        }
        if (doubleList.size() > 0) {
            return Collections.max(doubleList);
        } else {
            return 0.0;
        }
    }

    /**
     * 最小值
     *
     * @param klineLowList
     * @return
     */
    private Double minLow(List<String> klineLowList) {
        // Same parsing as maxHigh, returning the smallest value or 0.0 when empty.
        List<Double> doubleList = new ArrayList<>();
        int count = klineLowList.size();
        for (int i = 0; i < count; i++) {
            doubleList.add(NumberUtils.toDouble(klineLowList.get(i), 0.0));
        }
        if (doubleList.size() > 0) {
            return Collections.min(doubleList);
        } else {
            return 0.0;
        }
    }

    /**
     * 绘制坐标轴文本
     *
     * @param canvas   画布
     * @param x        x坐标轴
     * @param y        y坐标轴
     * @param text     文本
     * @param fontSize 字体大小
     * @param color    字体颜色
     */
    private void drawLabel(Canvas canvas, float x, float y, String text, int fontSize, int color) {
        // A new Paint per label with its size converted from dp and CENTER alignment, so x is the
        // middle of the text and y its baseline.
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(fontSize));
        labelPaint.setColor(color);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, labelPaint);
    }

    /**
     * 买入价格点最大值
     *
     * @param list
     * @return
     */
    private float maxSTipPrice(List<STipBean> list) {
        // Starts from 0, so an empty list, or one whose prices are all at or below 0, yields 0;
        // Float.valueOf throws on a null or non-numeric price.
        float priceMax = 0;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (Float.valueOf(list.get(i).getPRICE()) > priceMax) {
                priceMax = Float.valueOf(list.get(i).getPRICE());
            }
        }
        return priceMax;
    }

    /**
     * 买入最小值
     *
     * @param list
     * @return
     */
    private float minSTipPrice(List<STipBean> list) {
        // Seeded with the first price so the result is always one of the list's prices; an empty
        // list yields 0, though drawChart passes only non-empty lists.
        float priceMin;
        if (list.size() > 0) {
            priceMin = Float.valueOf(list.get(0).getPRICE());
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i).getPRICE()) < priceMin) {
                    priceMin = Float.valueOf(list.get(i).getPRICE());
                }
            }
        } else {
            priceMin = 0;
        }
        return priceMin;
    }

    /**
     * 卖出最大值
     *
     * @param list
     * @return
     */
    private float maxRTipPrice(List<RTipBean> list) {
        // Same rule as maxSTipPrice for sell beans: a floor of 0, and 0 when empty.
        float priceMax = 0;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (Float.valueOf(list.get(i).getPRICE()) > priceMax) {
                priceMax = Float.valueOf(list.get(i).getPRICE());
            }
        }
        return priceMax;
    }

    /**
     * 卖出最小值
     *
     * @param list
     * @return
     */
    private float minRTipPrice(List<RTipBean> list) {
        // Same rule as minSTipPrice, for sell beans.
        float priceMin;
        if (list.size() > 0) {
            priceMin = Float.valueOf(list.get(0).getPRICE());
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i).getPRICE()) < priceMin) {
                    priceMin = Float.valueOf(list.get(i).getPRICE());
                }
            }
        } else {
            priceMin = 0;
        }
        return priceMin;
    }


    /**
     * 绿线最大值
     *
     * @param list
     * @return
     */
    private float maxStringValue(List<String> list) {
        // Same rule as maxSTipPrice, parsing the strings directly.
        float priceMax = 0;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (Float.valueOf(list.get(i)) > priceMax) {
                priceMax = Float.valueOf(list.get(i));
            }
        }
        return priceMax;
    }

    /**
     * 绿线最小值
     *
     * @param list
     * @return
     */
    private float minStringValue(List<String> list) {
        // Same rule as minSTipPrice, parsing the strings directly.
        float priceMin;
        if (list.size() > 0) {
            priceMin = Float.valueOf(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i)) < priceMin) {
                    priceMin = Float.valueOf(list.get(i));
                }
            }
        } else {
            priceMin = 0;
        }
        return priceMin;
    }

    /**
     * 将dp转换成屏幕的物理像数
     *
     * @param dpValue 需要转换成px值的dp值
     * @return 返回dp值在具体物理机上转化为的px值
     */
    private int dpToPx(float dpValue) {
        //获取手机屏幕的像素密度
        float density = displayMetrics.density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12dp at density 2.625 is 31.5,
        // which gives 32.
        return (int) (dpValue * density + 0.5f);
    }
}
