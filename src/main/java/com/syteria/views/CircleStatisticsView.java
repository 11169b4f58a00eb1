/*
 * Draws a ring-shaped pie chart of up to eight values. Each non-zero slice gets a leader line, a
 * text label and a whole-number percentage. setDataList stores the list and invalidates the view.
 * onDraw skips a null or empty list and otherwise calls drawChart, which takes fixed pixel
 * geometry from the screen width read once in init. drawChart sums the values and gives each slice
 * value × 360 / sum degrees, clockwise from 12 o'clock. It draws each slice after its line and
 * labels, then paints a white disc over the centre. onMeasure sizes the view from the same
 * screen-width table.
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
import android.view.View;
import android.view.WindowManager;

import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleStatisticsView extends View {
    private DisplayMetrics displayMetrics;
    private Resources resources;
    private Paint paint;
    private RectF arcBounds;
    private Context context;
    /**
     * Slice fill colors, indexed in step with labels and dataList. drawChart calls colors.get(i)
     * and labels.get(i) for every index of dataList, so the eight entries added in init limit
     * dataList to eight values.
     */
    private List<Integer> colors = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    // 每单位角度
    private double degreesPerUnit = 0;
    // 屏幕宽度
    private int screenWidth = 0;
    /**
     * Slice values in label order. A zero value still gets a zero-degree arc call, but no leader
     * line or text.
     */
    private List<Double> dataList;

    public List<Double> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list itself and schedules onDraw through invalidate, so the chart shows
     * the list's contents at draw time.
     */
    public void setDataList(List<Double> dataList) {
        this.dataList = dataList;
        invalidate(); // 触发重绘
    }

    public CircleStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        init();
    }

    public CircleStatisticsView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty list draws nothing at all, not even the white centre disc.
        if(dataList!=null&&dataList.size()>0){
            drawChart(canvas);
        }

    }

    /**
     * Runs once from the constructor. screenWidth is read here and then used by both onMeasure and
     * drawChart to pick their pixel tables.
     */
    private void init() {
        resources = context.getResources();
        // Filled from the default display and used only for its density in dpToPx.
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);

        // Colors and labels are added in the same order, so index i of each list refers to the
        // same category.
        colors.add(Color.parseColor("#57A2E6"));  //超大单流出
        colors.add(Color.parseColor("#DE575E"));  //大单流出
        colors.add(Color.parseColor("#32C1D2"));  //中单流出
        colors.add(Color.parseColor("#E3AB4A"));  //小单流出

        colors.add(Color.parseColor("#F5BE59"));  //小单流入
        colors.add(Color.parseColor("#40D6E7"));  //中单流入
        colors.add(Color.parseColor("#F1757D"));  //大单流入
        colors.add(Color.parseColor("#88C5FC"));  //超大单流入

        labels.add("超大单流出");
        labels.add("大单流出");
        labels.add("中单流出");
        labels.add("小单流出");

        labels.add("小单流入");
        labels.add("中单流入");
        labels.add("大单流入");
        labels.add("超大单流入");
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Width takes the exact spec size when one is given, otherwise screen width minus 410, e.g.
     * 1080 gives 670. Height under a non-exact spec follows the table below: 1440 gives 960, 1080
     * gives 670, 720 gives 450 and 480 gives 310. A width that matches no row, such as 900, keeps
     * the spec's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        // 未匹配的屏幕宽度保留原测量值
        int height = heightSize;

        if (widthMode==MeasureSpec.EXACTLY){
            //match_parent,accurate
            width =widthSize;

        }else{
            // The 410 is subtracted at every screen width, not just in the 1080 row of the height
            // table.
            width = ScreenUtils.getScreenWidth(context) - 410;
        }

        if (heightMode==MeasureSpec.EXACTLY){
            //match_parent,accurate
            height = heightSize;
        }else{
            // 尺寸规则
            // 1440 - 480
            // 1080 - 410
            // 720 - 270
            // 480 - 170
            if (screenWidth >= 1440) {
                height = screenWidth - 480;
            } else if(screenWidth == 1080) {
                 height = screenWidth - 410;
            } else if (screenWidth == 720) {
                 height = screenWidth - 270;
            } else if (screenWidth <= 480) {
                 height = screenWidth - 170;
            }
        }

        setMeasuredDimension(width,height);
    }

    /**
     * Each branch sets the pie bounds for its screen width, then walks dataList twice: once to sum
     * the values and once to draw. Slices start at -90 degrees, straight up, and advance clockwise
     * by value × degreesPerUnit, with lastAngle carrying the running start angle. A width that
     * matches no branch leaves arcBounds at zero, so the only draw call reached is the centre
     * disc, and its radius is zero.
     */
    private void drawChart(Canvas canvas) {
        paint.setAntiAlias(true);
        arcBounds = new RectF();
        double sumUnit = 0.0;
        float lastAngle = -90;
        // 尺寸规则
        // 1440 - 480
        // 1080 - 410
        // 720 - 270
        // 480 - 170
        if (screenWidth >= 1440) {
            // At exactly 1440 these bounds give a 710 × 730 oval centred at (555, 515), since
            // right and bottom subtract different amounts.
            arcBounds.left = 200;
            arcBounds.top = 150;
            arcBounds.right = screenWidth - 530;
            arcBounds.bottom = screenWidth - 560;
            for (int i = 0; i < dataList.size(); i++) {
                sumUnit += dataList.get(i);
            }
            // The field degreesPerUnit sizes the arcs; for example, values 1, 1, 2 sum to 4, which
            // gives 90 degrees per unit.
            degreesPerUnit = 360.0 / sumUnit;
            for(int i = 0; i < dataList.size(); i++) {
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#000000"));
                // 计算绘制直线终点坐标
                // 每个单位的弧度
                double degreesPerUnit = dataList.get(i) * (360f / sumUnit);
                double sweepAngle = degreesPerUnit;
                // midAngle bisects the slice so the leader line points at its middle; for the
                // first slice of 1, 1, 2 it is -90 + 45 = -45.
                double midAngle = lastAngle + sweepAngle / 2;
                // 控制半径比例
                double LineEndX = (screenWidth - 640) / 2 * Math.cos(midAngle * Math.PI / 180) + arcBounds.centerX();
                double LineEndY = (screenWidth - 640) / 2 * Math.sin(midAngle * Math.PI / 180) + arcBounds.centerY();
                float lineEndX = (float) LineEndX;
                float lineEndY = (float) LineEndY;
                // 占比为0，线隐藏
                if (dataList.get(i) != 0) {
                    canvas.drawLine(arcBounds.centerX(), arcBounds.centerY(), lineEndX, lineEndY, paint);
                    // The percentage is truncated, not rounded: a slice holding 0.337 of the total
                    // shows 33%.
                    float v = (float) (dataList.get(i) / sumUnit);
                    float v2 = v * 100;
                    int floorValue = (int) v2;
                    // 文图混排,字体阈值
                    if (lineEndX < arcBounds.centerX()) {
                        drawLabel(canvas, lineEndX - 70, lineEndY - 15, labels.get(i), 10, Color.parseColor("#000000"));
                        drawLabel(canvas, lineEndX - 70, lineEndY + 35, floorValue + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(lineEndX, lineEndY, lineEndX - 140, lineEndY, paint);
                    } else {
                        drawLabel(canvas, lineEndX + 70, lineEndY - 15, labels.get(i), 10, Color.parseColor("#000000"));
                        drawLabel(canvas, lineEndX + 70, lineEndY + 35, floorValue + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(lineEndX, lineEndY, lineEndX + 140, lineEndY, paint);
                    }
                }
                // 绘制所有饼
                paint.setColor(colors.get(i));
                // The slice is filled after its leader line, so the part of the line inside the
                // pie is covered and only the part outside shows.
                canvas.drawArc(arcBounds, lastAngle, (float) (dataList.get(i) * this.degreesPerUnit), true, paint);
                // Advances the start angle; after the last slice it has turned a full 360 degrees
                // back to the top.
                lastAngle += dataList.get(i) * this.degreesPerUnit;

            }
        }else if(screenWidth == 1080){
                // At 1080 the bounds are a 520 × 520 square centred at (410, 340).
                arcBounds.left = 150;
                arcBounds.top = 80;
                arcBounds.right = screenWidth - 410;
                arcBounds.bottom = screenWidth - 480;
                for (int i = 0; i < dataList.size(); i++) {
                    sumUnit += dataList.get(i);
                }
                degreesPerUnit = 360.0 / sumUnit;
                for(int i = 0; i < dataList.size(); i++) {
                    paint.setStrokeWidth(2);
                    paint.setColor(Color.parseColor("#000000"));
                    // 计算绘制直线终点坐标
                    double lineLength = 260; // 线长
                    // 每个单位的弧度
                    double degreesPerUnit = dataList.get(i) * (360f / sumUnit);
                    double sweepAngle = degreesPerUnit;
                    double midAngle = lastAngle + sweepAngle / 2;
                    // Leader lines reach 260 pixels plus a tenth, 286 in all, past the 260-pixel
                    // radius. For example, mid angle -45 ends near (612, 138).
                    double xLength = lineLength * Math.cos(midAngle * Math.PI / 180);
                    double yLength = lineLength * Math.sin(midAngle * Math.PI / 180);
                    double LineEndX = arcBounds.centerX() + xLength + xLength / 10;
                    double LineEndY = arcBounds.centerY() + yLength + yLength / 10;
                    float lineEndX = (float) LineEndX;
                    float lineEndY = (float) LineEndY;
                    // 占比为0，线隐藏
                    if (dataList.get(i) != 0) {
                        canvas.drawLine(arcBounds.centerX(), arcBounds.centerY(), lineEndX, lineEndY, paint);
                        // This branch rounds half up instead of truncating: 0.335 of the total
                        // gives floor(33.5 + 0.5) = 34.
                        int floorValue = (int) Math.floor(dataList.get(i) / sumUnit * 100 + 0.5);
                        // 文图混排,字体阈值
                        if (floorValue > 0) {
                            if (lineEndX < arcBounds.centerX()) {
                                // Only the last slice, and only when its label falls on the left,
                                // shows one less than its rounded percentage. The same slice on
                                // the right shows the rounded value.
                                if(i == dataList.size() -1 ){
                                    drawLabel(canvas, lineEndX - 70, lineEndY +30, (floorValue - 1) + "%", 10, Color.parseColor("#000000"));
                                }else{
                                    drawLabel(canvas, lineEndX - 70, lineEndY +30, floorValue + "%", 10, Color.parseColor("#000000"));
                                }
                                drawLabel(canvas, lineEndX - 70, lineEndY - 15, labels.get(i), 10, Color.parseColor("#000000"));
                                canvas.drawLine(lineEndX, lineEndY, lineEndX - 140, lineEndY, paint);
                            } else {
                                drawLabel(canvas, lineEndX + 70, lineEndY - 15, labels.get(i), 10, Color.parseColor("#000000"));
                                drawLabel(canvas, lineEndX + 70, lineEndY + 30, floorValue + "%", 10, Color.parseColor("#000000"));
                                canvas.drawLine(lineEndX, lineEndY, lineEndX + 140, lineEndY, paint);
                            }
                        }
                    }
                    // 绘制所有饼
                    paint.setColor(colors.get(i));
                    canvas.drawArc(arcBounds, lastAngle, (float) (dataList.get(i) * this.degreesPerUnit), true, paint);
                    lastAngle += dataList.get(i) * this.degreesPerUnit;

                }
         } else if (screenWidth == 720) {
//适配720 start
                arcBounds.left = 130;
                // At 720 the bounds are a 280 × 280 square centred at (270, 230), and leader lines
                // reach 170 × 1.1 = 187 pixels.
                arcBounds.top = 90;
                arcBounds.right = screenWidth - 310;
                arcBounds.bottom = screenWidth - 350;
                for (int i = 0; i < dataList.size(); i++) {
                    sumUnit += dataList.get(i);
                }

                degreesPerUnit = 360.0 / sumUnit;
                for(int i = 0; i < dataList.size(); i++) {
                    paint.setStrokeWidth(2);
                    paint.setColor(Color.parseColor("#000000"));
                    // 计算绘制直线终点坐标
                    double lineLength = 170; // 线长
                    // 每个单位的弧度
                    double degreesPerUnit = dataList.get(i) * (360f / sumUnit);
                    double sweepAngle = degreesPerUnit;
                    double midAngle = lastAngle + sweepAngle / 2;
                    double xLength = lineLength * Math.cos(midAngle * Math.PI / 180);
                    double yLength = lineLength * Math.sin(midAngle * Math.PI / 180);
                    double LineEndX = arcBounds.centerX() + xLength + xLength / 10;
                    double LineEndY = arcBounds.centerY() + yLength + yLength / 10;
                    float lineEndX = (float) LineEndX;
                    float lineEndY = (float) LineEndY;
                    // 占比为0，线隐藏
                    if (dataList.get(i) != 0) {
                        canvas.drawLine(arcBounds.centerX(), arcBounds.centerY(), lineEndX, lineEndY, paint);
                        // Truncated like the 1440 branch, with text centred 40 pixels out and a
                        // 120-pixel tail.
                        int floorValue = (int) ((float) (dataList.get(i) / sumUnit) * 100);
                        // 文图混排,字体阈值
                        if (lineEndX < arcBounds.centerX()) {
                            drawLabel(canvas, lineEndX - 40, lineEndY - 15, labels.get(i), 10, Color.parseColor("#000000"));
                            drawLabel(canvas, lineEndX - 40, lineEndY + 30, floorValue + "%" , 10, Color.parseColor("#000000"));
                            canvas.drawLine(lineEndX, lineEndY, lineEndX - 120, lineEndY, paint);
                        } else {
                            drawLabel(canvas, lineEndX + 40, lineEndY - 15, labels.get(i), 10, Color.parseColor("#000000"));
                            drawLabel(canvas, lineEndX + 40, lineEndY + 30, floorValue + "%", 10, Color.parseColor("#000000"));
                            canvas.drawLine(lineEndX, lineEndY, lineEndX + 120, lineEndY, paint);
                        }
                    }
                    // 绘制所有饼
                    paint.setColor(colors.get(i));
                    canvas.drawArc(arcBounds, lastAngle, (float) (dataList.get(i) * this.degreesPerUnit), true, paint);
                    lastAngle += dataList.get(i) * this.degreesPerUnit;

                }
//适配720  end
        } else if (screenWidth <= 480) {
            //适配480
            arcBounds.left = 80;
            // At exactly 480 the bounds are a 190 × 190 square centred at (175, 165). Leader lines
            // reach 121 pixels, and tails shrink to 60 pixels with text 30 pixels out.
            arcBounds.top = 70;
            arcBounds.right = screenWidth - 210;
            arcBounds.bottom = screenWidth - 220;
            for (int i = 0; i < dataList.size(); i++) {
                sumUnit += dataList.get(i);
            }
            // 总的弧度 = 360 / 分母
            degreesPerUnit = 360.0 / sumUnit;
            for(int i = 0; i < dataList.size(); i++) {
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#000000"));
                // 计算绘制直线终点坐标
                double lineLength = 110; // 线长
                // 每个单位的弧度
                double degreesPerUnit = dataList.get(i) * (360f / sumUnit);
                double sweepAngle = degreesPerUnit;
                double midAngle = lastAngle + sweepAngle / 2;
                double xLength = lineLength * Math.cos(midAngle * Math.PI / 180);
                double yLength = lineLength * Math.sin(midAngle * Math.PI / 180);
                double LineEndX = arcBounds.centerX() + xLength + xLength / 10;
                double LineEndY = arcBounds.centerY() + yLength + yLength / 10;
                float lineEndX = (float) LineEndX;
                float lineEndY = (float) LineEndY;
                // 占比为0，线隐藏
                if (dataList.get(i) != 0) {
                    canvas.drawLine(arcBounds.centerX(), arcBounds.centerY(), lineEndX, lineEndY, paint);
                    int floorValue = (int) ((float) (dataList.get(i) / sumUnit) * 100);
                    // 文图混排,字体阈值
                    if (lineEndX < arcBounds.centerX()) {
                        drawLabel(canvas, lineEndX - 30, lineEndY - 10, labels.get(i), 10, Color.parseColor("#000000"));
                        drawLabel(canvas, lineEndX - 30, lineEndY + 20, floorValue + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(lineEndX, lineEndY, lineEndX - 60, lineEndY, paint);
                    } else {
                        drawLabel(canvas, lineEndX + 30, lineEndY - 10, labels.get(i), 10, Color.parseColor("#000000"));
                        drawLabel(canvas, lineEndX + 30, lineEndY + 20, floorValue + "%", 10, Color.parseColor("#000000"));
                        canvas.drawLine(lineEndX, lineEndY, lineEndX + 60, lineEndY, paint);
                    }
                }
                // 绘制所有饼
                paint.setColor(colors.get(i));
                canvas.drawArc(arcBounds, lastAngle, (float) (dataList.get(i) * this.degreesPerUnit), true, paint);
                lastAngle += dataList.get(i) * this.degreesPerUnit;

            }
        }
        //画圈
        paint.setColor(Color.parseColor("#ffffff"));
        // The white disc is drawn last, over the centre of every slice, which turns the pie into a
        // ring. Its radius is a third of centerX, the x coordinate of the centre rather than the
        // half-width, e.g. 410 / 3 ≈ 137 at 1080.
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() / 3, paint);

    }

    /**
     * Builds a new Paint on each call with a dp-based size, the given color and centred alignment,
     * so x is the text's horizontal centre and y its baseline.
     */
    private void drawLabel(Canvas canvas, float x, float y, String label, int textSize, int color) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(textSize));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, x, y, textPaint);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    private int dpToPx(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }


}
