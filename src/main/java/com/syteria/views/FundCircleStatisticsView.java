/*
 * Draws a pie chart with labeled leader lines from a list of FundCircleStatisticsBean items, each
 * supplying a value, a name and a color. setDataList stores the list and invalidates, and onDraw
 * calls drawPie only when the list is non-empty. drawPie sums the values and converts each one to
 * a sweep angle starting from the top. For each nonzero slice it draws a black leader line from
 * the center along the slice's middle angle, a horizontal tail, and the name and a rounded
 * percentage, then fills the wedge. The geometry is hard-coded per screen-width tier, and
 * onMeasure sizes the view to those tiers when the parent does not fix the size.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.FundCircleStatisticsBean;
import com.syteria.utils.ScreenUtils;

import java.util.List;

public class FundCircleStatisticsView extends View {

    private Paint paint;
    private Context context;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    /**
     * Degrees per unit of value, 360 / sum, recomputed on each drawPie. A list summing to 0 makes
     * it infinite.
     */
    private double degreePerValue = 0;
    /**
     * The pie oval for the current tier, rebuilt on each draw. Its center is also the origin of
     * every leader line.
     */
    private RectF pieBounds;
    /**
     * Cached in initDisplay. onMeasure and drawPie both branch on it.
     */
    private int screenWidth = 0;

    /**
     * Returns the held list itself, not a copy, so changes made through it show after the next
     * invalidate.
     */
    public List<FundCircleStatisticsBean> getDataList() {
        return dataList;
    }

    /**
     * Accepts null or an empty list, in which case onDraw skips drawing.
     */
    public void setDataList(List<FundCircleStatisticsBean> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    private List<FundCircleStatisticsBean> dataList;


    public FundCircleStatisticsView(Context context) {
        // Delegates with null attributes so both constructors share the same paint and screen
        // setup.
        this(context, null);
    }

    public FundCircleStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDisplay();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList != null && dataList.size() > 0) {
            drawPie(canvas);
        }
    }

    private void initDisplay() {
        resources = context.getResources();
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth;
        int mHeight;
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);
        //如果限定了宽度
        if (widthModel == MeasureSpec.EXACTLY) {
            mWidth = widthValue;
        } else {
            // Without an exact width, the width is the screen width minus 410, for example 1080 -
            // 410 = 670.
            mWidth = ScreenUtils.getScreenWidth(context) - 410;
        }

        //如果限定高度
        if (heightModel == MeasureSpec.EXACTLY) {
            mHeight = heightValue;
        } else {
            // Without an exact height, widths of 1440 and up get width minus 480 (960 at 1440),
            // exactly 1080 gets 670, and 720 and below get width minus 280 (440 at 720). Any other
            // width falls back to the spec size.
            if (screenWidth >= 1440) {
                mHeight = screenWidth - 480;
            } else if (screenWidth == 1080) {
                mHeight = screenWidth - 410;
            //屏幕小
            } else if (screenWidth <= 720) {
                mHeight = screenWidth - 280;
            } else {
                mHeight = heightValue;
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    private void drawPie(Canvas canvas) {
        paint.setAntiAlias(true);
        pieBounds = new RectF();

        // The three tiers repeat the same steps with different numbers. Widths between 720 and
        // 1440 other than exactly 1080 match no branch and draw nothing.
        if (screenWidth >= 1440) {

            // At 1440 the bounds span 200..910 across and 150..880 down, an oval 710 wide and 730
            // tall.
            pieBounds.left = 200f;
            pieBounds.top = 150f;
            pieBounds.right = screenWidth - 530;
            pieBounds.bottom = screenWidth - 560;
            Double sum = 0.0;
            //算出是360度中的几分之几
            for (int i = 0; i < dataList.size(); i++) {
                sum += Double.valueOf(dataList.get(i).getValue());
            }

            degreePerValue = 360F / sum;
            //饼的起始点角度
            float lastRotate = -90;
            // The leader length here is (1440 - 640) / 2 = 400 with integer division, measured
            // along the slice's middle angle. That is past the oval's half-width of 355, so the
            // line ends outside the pie.
            for (int i = 0; i < dataList.size(); i++) {
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#000000"));

                //获取对应得百分比度数
                double endRotate = Double.valueOf(dataList.get(i).getValue()) * degreePerValue;
                //获取对应得的终点
                double lineStartX = (screenWidth - 640) / 2 * Math.cos(Math.PI * (lastRotate + endRotate / 2) / 180);
                double lineStartY = (screenWidth - 640) / 2 * Math.sin(Math.PI * (lastRotate + endRotate / 2) / 180);
                //获取对应的终点
                float stopX = (float) (pieBounds.centerX() + lineStartX);
                float lineStopY = (float) (pieBounds.centerY() + lineStartY);
                // Zero-valued slices get no leader line or labels, and their zero sweep leaves
                // lastRotate unchanged.
                if (Double.valueOf(dataList.get(i).getValue()) != 0) {
                    // 绘制引导线
                    canvas.drawLine(pieBounds.centerX(), pieBounds.centerY(), stopX, lineStopY, paint);
                    // Every slice but the last is rounded half up. The last shows 100 minus the
                    // sum of the others' rounded values, so the labels total 100. With values 1,
                    // 1, 1 the first two show 33 and the last shows 34.
                    int mychage = 0;
                    if (i == dataList.size() - 1) {
                        for (int j = 0; j < dataList.size() - 1; j++) {
                            double v = Double.valueOf(dataList.get(j).getValue()) / sum * 100;
                            mychage += (int) (v + 0.5);
                        }
                        mychage = 100 - mychage;
                    } else {
                        mychage = (int) Math.floor(Double.valueOf(dataList.get(i).getValue()) / sum * 100 + 0.5);
                    }
                    if (i == dataList.size() - 1) {
                        int mychangetid = 0;
                        for (int j = 0; j < dataList.size() - 1; j++) {
                            mychangetid = (int) ((float) (Double.valueOf(dataList.get(j).getValue()) / sum) * 100);
                        }
                        Log.e("FundCircleStatisticsView", mychangetid + " FundCircleStatisticsView  1440");
                    }

                    // When the endpoint is left of center, the tail runs 140 pixels leftward and
                    // both labels are centered 70 pixels to the left, which is the tail's
                    // midpoint. Otherwise the layout mirrors to the right. The name sits 15 above
                    // the tail and the percentage 35 below it.
                    if (stopX < pieBounds.centerX()) {
                        drawCenteredText(canvas, stopX - 70, lineStopY - 15, dataList.get(i).getName(), 10, Color.parseColor("#000000"));
                        //打百分比
                        drawCenteredText(canvas, stopX - 70, lineStopY + 35, mychage + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(stopX, lineStopY, stopX - 140, lineStopY, paint);
                    } else {
                        drawCenteredText(canvas, stopX + 70, lineStopY - 15, dataList.get(i).getName(), 10, Color.parseColor("#000000"));
                        //打百分比
                        drawCenteredText(canvas, stopX + 70, lineStopY + 35, mychage + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(stopX, lineStopY, stopX + 140, lineStopY, paint);
                    }

                }
                // The wedge is filled after its leader line, so it paints over the part of the
                // line inside the pie and only the segment beyond the rim stays visible.
                paint.setColor(dataList.get(i).getColor());
                // With useCenter true and the paint left at its default FILL style, this draws a
                // filled wedge.
                canvas.drawArc(pieBounds, lastRotate, (float) (Double.valueOf(dataList.get(i).getValue()) * degreePerValue), true, paint);

                // Advances the start angle by this slice's sweep so the next wedge begins where
                // this one ends.
                lastRotate += Double.valueOf(dataList.get(i).getValue()) * degreePerValue;
            }
        } else if (screenWidth == 1080) {
            // At exactly 1080 the bounds span 150..670 by 80..600, a circle of radius 260.
            pieBounds.left = 150f;
            pieBounds.top = 80f;
            pieBounds.right = screenWidth - 410;
            pieBounds.bottom = screenWidth - 480;

            Double sum = 0.0;
            //算出是360度中的几分之几
            for (int i = 0; i < dataList.size(); i++) {
                sum += Double.valueOf(dataList.get(i).getValue());
            }

            degreePerValue = 360F / sum;
            //饼的起始点角度
            float lastRotate = -90;
            for (int i = 0; i < dataList.size(); i++) {
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#000000"));

                //获取对应得百分比度数
                double endRotate = Double.valueOf(dataList.get(i).getValue()) * degreePerValue;
                //获取对应得的终点

                double lineStartX = 260 * Math.cos(Math.PI * (lastRotate + endRotate / 2) / 180);
                double lineStartY = 260 * Math.sin(Math.PI * (lastRotate + endRotate / 2) / 180);

                //获取对应的终点
                float stopX = (float) (pieBounds.centerX() + lineStartX + lineStartX / 10);
                // The endpoint is pushed out by a tenth beyond 260, to 286 from the center and 26
                // past the rim.
                float lineStopY = (float) (pieBounds.centerY() + lineStartY + lineStartY / 10);
                if (Double.valueOf(dataList.get(i).getValue()) != 0) {
                    // 绘制引导线
                    canvas.drawLine(pieBounds.centerX(), pieBounds.centerY(), stopX, lineStopY, paint);
                    int mychage = 0;
                    if (i == dataList.size() - 1) {
                        for (int j = 0; j < dataList.size() - 1; j++) {
                            double v = Double.valueOf(dataList.get(j).getValue()) / sum * 100;
                            mychage += (int) (v + 0.5);
                        }
                        mychage = 100 - mychage;
                    } else {
                        mychage = (int) Math.floor(Double.valueOf(dataList.get(i).getValue()) / sum * 100 + 0.5);
                    }
                    // Only this tier hides labels that round to 0%. That covers a slice under half
                    // a percent, or a last slice whose remainder is 0 or less. The leader line is
                    // still drawn for such slices.
                    if (mychage > 0) {
                        if (stopX < pieBounds.centerX()) {
                            drawCenteredText(canvas, stopX - 70, lineStopY + 30, mychage + "%", 10, Color.parseColor("#000000"));
                            drawCenteredText(canvas, stopX - 70, lineStopY - 15, dataList.get(i).getName(), 10, Color.parseColor("#000000"));
                            canvas.drawLine(stopX, lineStopY, stopX - 140, lineStopY, paint);
                        } else {
                            drawCenteredText(canvas, stopX + 70, lineStopY - 15, dataList.get(i).getName(), 10, Color.parseColor("#000000"));
                            //打百分比
                            drawCenteredText(canvas, stopX + 70, lineStopY + 30, mychage + "%", 10, Color.parseColor("#000000"));
                            canvas.drawLine(stopX, lineStopY, stopX + 140, lineStopY, paint  );
                        }
                    }
                }
                paint.setColor(dataList.get(i).getColor());
                canvas.drawArc(pieBounds, lastRotate, (float) (Double.valueOf(dataList.get(i).getValue()) * degreePerValue), true, paint);

                lastRotate += Double.valueOf(dataList.get(i).getValue()) * degreePerValue;
            }
        } else if (screenWidth <= 720) {

            // At 720 the bounds span 140..410 by 80..350, a circle of radius 135. On narrower
            // screens the right and bottom edges move inward with the width.
            pieBounds.left = 140f;
            pieBounds.top = 80f;
            pieBounds.right = screenWidth - 310;
            pieBounds.bottom = screenWidth - 370;

            Double sum = 0.0;
            //算出是360度中的几分之几
            for (int i = 0; i < dataList.size(); i++) {
                sum += Double.valueOf(dataList.get(i).getValue());
            }

            degreePerValue = 360F / sum;
            //饼的起始点角度
            float lastRotate = -90;
            for (int i = 0; i < dataList.size(); i++) {
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#000000"));

                //获取对应得百分比度数
                double endRotate = Double.valueOf(dataList.get(i).getValue()) * degreePerValue;
                //获取对应得的终点

                double lineStartX = 170 * Math.cos(Math.PI * (lastRotate + endRotate / 2) / 180);
                double lineStartY = 170 * Math.sin(Math.PI * (lastRotate + endRotate / 2) / 180);

                //获取对应的终点
                float stopX = (float) (pieBounds.centerX() + lineStartX + lineStartX / 10);
                // The endpoint lies 170 * 1.1 = 187 from the center, beyond the 135 radius at
                // width 720.
                float lineStopY = (float) (pieBounds.centerY() + lineStartY + lineStartY / 10);
                if (Double.valueOf(dataList.get(i).getValue()) != 0) {
                    // 绘制引导线
                    canvas.drawLine(pieBounds.centerX(), pieBounds.centerY(), stopX, lineStopY, paint);
                    int mychage = 0;
                    if (i == dataList.size() - 1) {
                        for (int j = 0; j < dataList.size() - 1; j++) {
                            double v = Double.valueOf(dataList.get(j).getValue()) / sum * 100;
                            mychage += (int) (v + 0.5);
                        }
                        mychage = 100 - mychage;
                    } else {
                        mychage = (int) Math.floor(Double.valueOf(dataList.get(i).getValue()) / sum * 100 + 0.5);
                    }
                    if (i == dataList.size() - 1) {
                        int mychangetid = 0;
                        for (int j = 0; j < dataList.size() - 1; j++) {
                            mychangetid = (int) ((float) (Double.valueOf(dataList.get(j).getValue()) / sum) * 100);
                        }
                        Log.e("FundCircleStatisticsView",  mychangetid + " FundCircleStatisticsView  720");
                    }

                    // In this tier the labels sit 40 from the endpoint instead of 70, while the
                    // tail stays 140 long, so the text is centered closer to the pie than the
                    // tail's midpoint.
                    if (stopX < pieBounds.centerX()) {
                        drawCenteredText(canvas, stopX - 40, lineStopY - 15, dataList.get(i).getName(), 10, Color.parseColor("#000000"));
                        //打百分比
                        drawCenteredText(canvas, stopX - 40, lineStopY + 30, mychage + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(stopX, lineStopY, stopX - 140, lineStopY, paint);
                    } else {
                        drawCenteredText(canvas, stopX + 40, lineStopY - 15, dataList.get(i).getName(), 10, Color.parseColor("#000000"));
                        //打百分比
                        drawCenteredText(canvas, stopX + 40, lineStopY + 30, mychage + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(stopX, lineStopY, stopX + 140, lineStopY, paint);
                    }

                }
                paint.setColor(dataList.get(i).getColor());
                canvas.drawArc(pieBounds, lastRotate, (float) (Double.valueOf(dataList.get(i).getValue()) * degreePerValue), true, paint);
                lastRotate += Double.valueOf(dataList.get(i).getValue()) * degreePerValue;
            }
        }
    }

    /**
     * Builds a fresh paint on each call so the shared pie paint keeps its stroke and color. CENTER
     * alignment makes x the middle of the text, and size is taken in dp.
     */
    private void drawCenteredText(Canvas canvas, float x, float y, String text, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(size));
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive input to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

}
