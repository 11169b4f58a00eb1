/*
 * Draws one ring gauge: a pale full disc, a solid wedge from 12 o'clock sized by a percentage
 * string, and a white inner disc that leaves only a rim of the wedge showing. The percentage text
 * goes in the centre with a caption below. setGainData and setLossData store their string and
 * invalidate. onDraw draws the gain gauge and then the loss gauge for whichever string is
 * non-null, both in the same square, so with both set the loss gauge covers the gain gauge.
 * onMeasure has to run before drawing, since it sets diameter and screenWidth.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

public class CircleTraderView extends View {
    private Paint paint;
    private RectF arcBounds;
    private DisplayMetrics displayMetrics;
    private Context context;
    /**
     * Percentage text such as "62.5". The value "--" means no figure: the wedge is skipped and
     * "——" is shown instead.
     */
    private String gainData;
    private String lossData;
    public void setGainData(String value) {
        this.gainData = value;
        invalidate();
    }

    public void setLossData(String value) {
        this.lossData =value;
        invalidate();
    }


    /**
     * Set by onMeasure and used as the side of the drawing square; it stays 0 until then.
     */
    int diameter = 0;
    int height;
    private int screenWidth;


    public CircleTraderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public CircleTraderView(Context context) {
        this(context, null);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(gainData !=null) {
            drawGainArc(canvas);
        }
        if(lossData !=null){
            drawLossArc(canvas);
        }



    }

    private void init() {
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Read again on every measure pass. The draw methods later use it to pick the ring
        // thickness and the caption offset.
        screenWidth = ScreenUtils.getScreenWidth(context);
        //直径规则
        //* 1440 - 780
        // 1080 - 530
        //720  380
        if (widthMode==MeasureSpec.EXACTLY){
            //match_parent,accurate
            diameter = widthSize;
        }else{
            // Without an exact width the diameter is (screen width - offset) / 2: 1440 gives 330,
            // 1080 gives 275 and 720 gives 170. Below 720 no row matches, and diameter keeps its
            // previous value, 0 on the first pass.
            if (screenWidth >= 1440) {

                diameter = (screenWidth - 780) / 2;
            } else if (screenWidth >= 1080) {
                diameter = (screenWidth - 530) / 2;
            } else if (screenWidth >= 720) {
                diameter = (screenWidth - 380) / 2;
            }
        }

        //设置高度 增加 图和文字的高度大于图的高
        if (heightMode==MeasureSpec.EXACTLY){
            //match_parent,accurate
            height = heightSize;
        }else{
            // The extra 70 pixels hold the caption under the circle. For example, diameter 275
            // measures 345 high, and the caption baseline at 137.5 + 200 = 337.5 fits inside.
            height =  diameter+70;
        }

        // Measured width is the diameter, so an exact width spec also sets the circle size.
        setMeasuredDimension(diameter,height);
    }

    private void drawGainArc(Canvas canvas) {
            paint.setAntiAlias(true);
            //画圆的区域
            arcBounds = new RectF(0, 0, diameter, diameter);

            //外圆
            paint.setColor(Color.parseColor("#30f13d48"));
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX(), paint);
            //盈利
            paint.setColor(Color.parseColor("#f13d48"));
            if(!gainData.equals("--")){
                // Multiplying by 3.6 maps a 0–100 percentage onto degrees, so 62.5 sweeps 225
                // degrees clockwise from the top. NumberUtils.parseFloat is given 0f as its second
                // argument.
                canvas.drawArc(arcBounds, -90, (float) (NumberUtils.parseFloat(gainData,0f) * 3.6), true, paint);
            }

            // The white disc's radius is 20 pixels smaller at 1440 and up and 10 smaller
            // otherwise, so only that rim of wedge and pale disc shows. Below 720 neither the disc
            // nor the caption is drawn.
            paint.setColor(Color.parseColor("#ffffff"));
            if (screenWidth >= 1440) {
                canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() - 20, paint);
                drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 225, "盈利概率", 13, Color.parseColor("#666666"));
            } else if (screenWidth >= 1080) {
                canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() -10, paint);
                drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 200, "盈利概率", 13, Color.parseColor("#666666"));
            } else if (screenWidth >= 720) {
                canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() -10, paint);
                drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 135, "盈利概率", 13, Color.parseColor("#666666"));
            }
        // The centre text's baseline sits 15 pixels below the centre. The string is printed as
        // given plus a percent sign, not the parsed number.
        if(gainData.equals("--")){
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 15, "——", 15, Color.parseColor("#f13d48"));
        }else{
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() +15, gainData + "%", 15, Color.parseColor("#f13d48"));
        }
    }

    /**
     * Follows the same steps as drawGainArc, using the loss string, a green palette and its own
     * caption.
     */
    private void drawLossArc(Canvas canvas) {
        paint.setAntiAlias(true);
        //画圆的区域
        arcBounds = new RectF(0, 0, diameter, diameter);

        //外圆
        paint.setColor(Color.parseColor("#3010C39B"));
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX(), paint);

        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#000000"));
        //止损
        paint.setColor(Color.parseColor("#10C39B"));
        if(!lossData.equals("--")){
            canvas.drawArc(arcBounds, -90, (float) (NumberUtils.parseFloat(lossData,0f) * 3.6), true, paint);
        }

        paint.setColor(Color.parseColor("#ffffff"));
        if (screenWidth >= 1440) {
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() - 20, paint);
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 225, "止损概率", 13, Color.parseColor("#666666"));
        } else if (screenWidth >= 1080) {
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() -10, paint);
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 200, "止损概率", 13, Color.parseColor("#666666"));
        } else if (screenWidth >= 720) {
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX() -10, paint);
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 135, "止损概率", 13, Color.parseColor("#666666"));
        }
        if(lossData.equals("--")) {
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 15, "——", 15, Color.parseColor("#10C39B"));
        }else {
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 15, lossData + "%", 15, Color.parseColor("#10C39B"));
        }

    }
    private void drawLabel(Canvas canvas, float x, float y, String label, int textSize, int color) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(textSize));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, x, y, textPaint);
    }

    /**
     * Rounds to the nearest pixel; 13 dp at density 3 gives 39.5, truncated to 39.
     */
    private int dpToPx(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }


}
