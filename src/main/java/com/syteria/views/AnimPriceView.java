/*
 * Draws a vertical price axis beside a chart: a "价格" caption, then six short tick marks, each
 * labelled with a price to two decimals. setData stores the candles, an optional deduction object
 * and the tip points, then invalidates so that onDraw calls drawGrid. drawGrid merges the candle
 * highs and lows, the tip prices and the deduction's kdata, s_line and r_line values into one
 * price range. It then spaces the six labels a third of that range apart. Sizes, spacing and text
 * offsets come from fixed brackets of a screen width read once at construction.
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

import com.syteria.bean.DeductionBean;
import com.syteria.bean.KdataInfo;
import com.syteria.bean.STipBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnimPriceView extends View {
    private Context context;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private Paint paint;
    private List<KdataInfo> kdataList = new ArrayList<>();
    private DeductionBean deduction;
    /**
     * Screen width in pixels, read once in init; onMeasure and drawGrid choose their sizes from
     * its brackets at 1440, 1080, 720 and 480.
     */
    private int screenWidth = 0;
    private List<STipBean> tipList = new ArrayList<>();

    /**
     * Stores the three references as given and requests a redraw. deduction and tipList may be
     * null, and drawGrid skips them; kdataList must not be null, since drawGrid calls size() on
     * it.
     */
    public void setData(List<KdataInfo> tmpList, DeductionBean deduction, List<STipBean> tipList) {
        this.kdataList = tmpList;
        this.deduction = deduction;
        this.tipList = tipList;
        invalidate();
    }

    public AnimPriceView(Context context) {
        this(context, null);
    }

    public AnimPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    /**
     * Fills displayMetrics from the default display so dpToPx has a density, and caches the screen
     * width behind every size bracket.
     */
    private void init() {
        resources = context.getResources();

        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        //获取屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is nine tenths of the screen width minus a margin, with integer division first: at
        // 1080 it is (1080 - 90) / 10 * 9 = 891. At 1440 with a model name containing "SM", the
        // margin is 115, giving 132 * 9 = 1188. The bracket comes from the cached screenWidth,
        // while the width reads the screen again through ApiFactory's context.
        int width = 0, height = MeasureSpec.getSize(heightMeasureSpec);
        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            width = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 115) / 10 * 9;
            height = 750;
        } else if (screenWidth >= 1440) {
            width = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10 * 9;
            height = 750;
        } else if (screenWidth >= 1080) {
            width = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10 * 9;
            height = 540;
        } else if (screenWidth >= 720) {
            width = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10 * 9;
            height = 360;
        } else if (screenWidth >= 480) {
            width = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10 * 9;
            height = 240;
        }

        // Below 480 the width stays 0, and the height is the size from heightMeasureSpec.
        setMeasuredDimension(width, height);
    }

    private void drawGrid(Canvas canvas) {
        // dis is the vertical gap between price ticks; it stays 0 below 480, so all six ticks then
        // sit at y 0.
        int dis = 0;
        if (screenWidth >= 1440) {
            dis = 130;
            // Y坐标, x坐标位置,开始位置和结束位置，y坐标两点一直,
            canvas.drawLine(0, 30, 20, 30, paint);
            drawText(canvas, 20, 40, "价格", 12, Color.parseColor("#999999"));
        } else if (screenWidth >= 1080) {
            dis = 86;
            // Y坐标, x坐标位置,开始位置和结束位置，y坐标两点一直,
            canvas.drawLine(0, 25, 20, 25, paint);
            drawText(canvas, 20, 33, "价格", 10, Color.parseColor("#999999"));
        } else if (screenWidth >= 720) {
            // Y坐标, x坐标位置,开始位置和结束位置，y坐标两点一直,
            dis = 50;
            canvas.drawLine(0, 20, 20, 20, paint);
            drawText(canvas, 20, 25, "价格", 12, Color.parseColor("#999999"));

        } else if (screenWidth >= 480) {
            // Y坐标, x坐标位置,开始位置和结束位置，y坐标两点一直,
            dis = 30;
            canvas.drawLine(0, 15, 20, 15, paint);
            drawText(canvas, 20, 20, "价格", 12, Color.parseColor("#999999"));
        }

        // The stroke and colour set here apply to the six tick lines below, and the shared paint
        // keeps them for later draws.
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#cccccc"));
        List<String> allHighPrice = new ArrayList<>();
        List<String> allLowPrice = new ArrayList<>();
        // With no candles, maxHigh and minLow both return 0, so the range then starts from 0.
        for (int i = 0; i < kdataList.size(); i++) {
            allHighPrice.add(kdataList.get(i).getHigh());
            allLowPrice.add(kdataList.get(i).getLow());
        }
        float maxHighPrice = maxHigh(allHighPrice);
        float minLowPrice = minLow(allLowPrice);
        // The range is widened to cover the tip prices. An empty tip list leaves it as it is.
        if (tipList != null && tipList.size() > 0) {
            // Example: a candle range of 10 to 12 with tips at 9.5 and 12.8 widens to 9.5 to 12.8.
            float tipMinPrice = minTipPrice(tipList);
            float tipMaxPrice = maxTipPrice(tipList);
            if (maxHighPrice > tipMaxPrice) {
            } else {
                maxHighPrice = tipMaxPrice;
            }

            if (minLowPrice < tipMinPrice) {
            } else {
                minLowPrice = tipMinPrice;
            }
        }

        if (deduction != null) {

            // The kdata values always take part in the range, while s_line and r_line do so only
            // when not null; kconfig must be present, since its getters are called directly.
            List<String> kdata = deduction.getKdata();
            DeductionBean.Kconfig kconfig = deduction.getKconfig();
            List<String> s_line = kconfig.getS_line();
            List<String> r_line = kconfig.getR_line();
            List<String> s_area = kconfig.getS_area();
            List<String> r_area = kconfig.getR_area();

            // An empty kdata gives 0 for both the maximum and the minimum, which lowers a positive
            // minimum to 0.
            float kdataMax = maxOfStrings(kdata);
            float kdataMin = minOfStrings(kdata);

            if (maxHighPrice >= kdataMax) {
            } else {
                maxHighPrice = kdataMax;
            }

            if (minLowPrice <= kdataMin) {
            } else {
                minLowPrice = kdataMin;
            }

            if (s_line != null) {
                float s_line_max = maxOfStrings(s_line);
                float s_line_min = minOfStrings(s_line);
                if (maxHighPrice > s_line_max) {

                } else {
                    maxHighPrice = s_line_max;
                }

                if (minLowPrice < s_line_min) {

                } else {
                    minLowPrice = s_line_min;
                }
            }

            if (r_line != null) {
                float r_line_max = maxOfStrings(r_line);
                float r_line_min = minOfStrings(r_line);
                if (maxHighPrice > r_line_max) {

                } else {
                    maxHighPrice = r_line_max;
                }

                if (minLowPrice < r_line_min) {

                } else {
                    minLowPrice = r_line_min;
                }
            }
        }

        // avg is a third of the range, and the labels run from one step above the maximum to one
        // step below the minimum. Example: a maximum of 13 and a minimum of 10 give avg 1 and the
        // labels 14.00, 13.00, 12.00, 11.00, 10.00 and 9.00. A zero range makes all six labels
        // equal.
        double avg = (maxHighPrice - minLowPrice) / 3f;
        int height = 0;
        // Prints at least one integer digit and exactly two decimals, so 9.5 becomes 9.50.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        List<String> priceLines = new ArrayList<>();
        priceLines.add(decimalFormat.format(maxHighPrice + avg));
        for (int j = 0; j < 5; j++) {
            priceLines.add(decimalFormat.format(maxHighPrice - j * avg));
        }
        // Tick i sits at dis * i plus a top offset. At 1440 that gives 75, 205, up to 725, inside
        // the measured 750; at 1080 it gives 55 to 485, inside 540.
        for (int i = 0; i < 6; i++) {
            if (screenWidth >= 1440) {
                height = dis * i + 75;
            } else if (screenWidth >= 1080) {
                height = dis * i + 55;
            } else if (screenWidth >= 720) {
                height = dis * i + 50;
            } else if (screenWidth >= 480) {
                height = dis * i + 45;
            }
            // Y坐标, x坐标位置,开始位置和结束位置，y坐标两点一直,
            canvas.drawLine(0, height, 20, height, paint);

            // The label baseline sits 20 px below its tick at 1080 and above, 10 px below at 720
            // and 480, and on the tick itself below 480.
            if (screenWidth >= 1440) {
                drawText(canvas, 20, height + 20, priceLines.get(i), 12, Color.parseColor("#999999"));
            } else if (screenWidth >= 1080) {
                drawText(canvas, 20, height + 20, priceLines.get(i), 12, Color.parseColor("#999999"));
            } else if (screenWidth >= 720) {
                drawText(canvas, 20, height + 10, priceLines.get(i), 12, Color.parseColor("#999999"));
            } else if (screenWidth >= 480) {
                drawText(canvas, 20, height + 10, priceLines.get(i), 12, Color.parseColor("#999999"));
            } else {
                drawText(canvas, 20, height, priceLines.get(i), 12, Color.parseColor("#999999"));
            }
        }
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param x      字体开始位置的X点坐标
     * @param y      字体基线Y轴坐标
     * @param text   要写的字
     * @param size   字体大小
     * @param color  要写字的颜色
     */
    private void drawText(Canvas canvas, float x, float y, String text, int size, int color) {
        // 实例化画笔
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置字体大小
        p.setTextSize(dpToPx(size));
        // 设置字体颜色
        p.setColor(color);
        // 设置对齐方式
        p.setTextAlign(Paint.Align.LEFT);
        // 绘制字体
        canvas.drawText(text, x, y, p);
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    private int dpToPx(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 and truncating: 12 dp at density 3.0 gives
        // 36.5, which becomes 36.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }


    /**
     * 获取最大的最高价
     */
    private float maxHigh(List<String> tmplist) {
        // Starts from 0, so an empty list, or one whose values are all below 0, gives 0. Each
        // string must parse as a float, or Float.valueOf throws NumberFormatException.
        float max = 0;
        for (int i = 0; i < tmplist.size(); i++) {
            if (Float.valueOf(tmplist.get(i).toString()) > max) {
                max = Float.valueOf(tmplist.get(i).toString());
            }
        }
        return max;
    }

    /**
     * 获取最小的最低价
     */
    private float minLow(List<String> tmplist) {
        // An empty list gives 0; otherwise the first value seeds the minimum, so negative prices
        // survive.
        float min;
        if (tmplist.size() > 0) {
            min = Float.valueOf(tmplist.get(0).toString());
            for (int i = 0; i < tmplist.size(); i++) {
                if (Float.valueOf(tmplist.get(i).toString()) < min) {
                    min = Float.valueOf(tmplist.get(i).toString());
                }
            }
        } else {
            min = 0;
        }
        return min;
    }

    /**
     * 获取提示点的最高价格
     */
    private float maxTipPrice(List<STipBean> tiplist) {
        // Same rule as maxHigh, applied to each tip's price string.
        float max = 0;
        for (int i = 0; i < tiplist.size(); i++) {
            if (Float.valueOf(tiplist.get(i).getPRICE()) > max) {
                max = Float.valueOf(tiplist.get(i).getPRICE());
            }
        }
        return max;
    }


    /**
     * 获取提示点的最低价格
     */
    private float minTipPrice(List<STipBean> tiplist) {
        float min;
        // An empty tip list returns 0.
        if (tiplist.size() > 0) {
            min = Float.valueOf(tiplist.get(0).getPRICE());
            for (int i = 0; i < tiplist.size(); i++) {
                if (Float.valueOf(tiplist.get(i).getPRICE()) < min) {
                    min = Float.valueOf(tiplist.get(i).getPRICE());
                }
            }
        } else {
            min = 0;
        }
        return min;
    }

    //获取最大值
    private float maxOfStrings(List<String> tmplist){
        // Same rule as maxHigh, used for the deduction's kdata and line lists.
        float max = 0;
        for (int i = 0; i < tmplist.size(); i++) {
            if (Float.valueOf(tmplist.get(i).toString()) > max) {
                max = Float.valueOf(tmplist.get(i).toString());
            }
        }
        return max;
    }

    //获取最小值
    private float minOfStrings(List<String> tmplist){
        // Same rule as minLow: 0 for an empty list, otherwise the smallest parsed value.
        float min;
        if (tmplist.size() > 0) {
            min = Float.valueOf(tmplist.get(0).toString());
            for (int i = 0; i < tmplist.size(); i++) {
                if (Float.valueOf(tmplist.get(i).toString()) < min) {
                    min = Float.valueOf(tmplist.get(i).toString());
                }
            }
        } else {
            min = 0;
        }
        return min;
    }


}
