/*
 * Draws a ring chart with a colour-keyed legend on its right, from a list of beans that each give
 * a proportion string and a type label. setData stores the list and invalidates, and onDraw then
 * runs drawPie only when the list is non-empty. The pixel sizes drawPie uses are set in
 * onSizeChanged, which runs during layout before the first draw. Each entry's slice, dot and
 * legend text are drawn in one pass, and a white circle drawn last turns the pie into a ring.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.syteria.bean.InvestDnaBean;

import java.util.ArrayList;
import java.util.List;

public class InvestDnaView extends View {

    private Context context;

    private Paint arcPaint;//画圆弧的画笔
    private Paint textPaint;//画文字的画笔

    /**
     * Slice colours, looked up by entry position in drawPie, so the list can hold at most seven
     * entries.
     */
    private List<String> colors = new ArrayList<>();
    private List<InvestDnaBean.ResultBean.ResBean> data;

    private int diameter;//圆弧的直径
    private int holeSize;//中间圆的直径
    private int labelOffset;//右边图例与圆弧的间隔
    private int dotRadius;//彩色圆点的半径
    private int textPadding;//彩色圆点与文字的间隔
    private int textSize;//整体字体大小
    private int valueWidth;//数值的宽度（为了格式对齐）
    private int viewWidth;//view的宽度
    private int viewHeight;//view的高度

    public InvestDnaView(Context context) {
        this(context, null);
    }

    public InvestDnaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvestDnaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        colors.add("#bf3640");
        colors.add("#fa5e63");
        colors.add("#ff8f96");
        colors.add("#f58979");
        colors.add("#e88154");
        colors.add("#fc945e");
        colors.add("#ffbe92");

        // 10dp converted to pixels for the current density, e.g. 30px at a density of 3.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        arcPaint = paint(0, 0, Paint.Style.FILL, 0);
        textPaint = paint(Color.parseColor("#999999"), textSize, Paint.Style.FILL, 0);
    }

    private Paint paint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);                       //设置画笔为抗锯齿(像素点) ture/false
        paint.setStrokeWidth(strokeWidth);        //设置画笔绘制的线条粗细 2f等float类型数值
        paint.setDither(true);                          //用于防抖动
        paint.setTextSize(textSize);                    //设置字体大小
        paint.setStyle(style);                     //指示绘制图形类型
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height the parent does not fix (wrap_content or unbounded) becomes an exact 120dp,
        // matching the diameter set in onSizeChanged; width is left to the default View measuring.
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        switch (specModeHeight) {
            case MeasureSpec.EXACTLY:

                break;

            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
                break;

            default:
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every layout metric is given in dp and converted here, so it follows the display
        // density; 120dp becomes 360px at density 3.
        diameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        holeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        labelOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        valueWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty data draws nothing, which also keeps drawPie's division by the entry count
        // away from zero.
        if (data != null && data.size() > 0) {
            drawPie(canvas);
        }
    }

    /**
     * 画圆弧
     *
     * @param canvas
     */
    private void drawPie(Canvas canvas) {
        RectF rectF = new RectF(0, 0, diameter, diameter);
        // Total of all proportions, parsed with Double.parseDouble, which throws on a null or
        // malformed string.
        Double dataCount = 0.0;
        for (int i = 0; i < data.size(); i++) {
            dataCount = dataCount + Double.parseDouble(data.get(i).getProportion());
            Log.e("TAG", dataCount + " dataCount ");
        }
        //计算每份比例所对应的角度
        double round = 360 / dataCount;
        Log.e("TAG", round + " round ");
        // Start angle -90 puts the first slice at twelve o'clock; sweeps go clockwise and each
        // slice starts where the previous one ended.
        float count = -90;//记录每次测量角度的和
        for (int i = 0; i < data.size(); i++) {
            arcPaint.setColor(Color.parseColor(colors.get(i)));
            // Sweep is proportion × degrees-per-unit, so the slices fill the circle whatever the
            // total: with 50, 30 and 20 the total is 100, round is 3.6 and the sweeps are 180, 108
            // and 72 degrees.
            canvas.drawArc(rectF, count, (float) (Double.parseDouble(data.get(i).getProportion()) * round), true, arcPaint);
            count += Double.parseDouble(data.get(i).getProportion()) * round;
            //每块弧形的高度
            int piceHeight = diameter / data.size();
            //下面各个控件的高度按文字垂直居中对齐算出
            float y = (piceHeight) * i + piceHeight
                    - (piceHeight - (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top)) / 2
                    - textPaint.getFontMetrics().bottom;
            //textPaint画笔颜色
            textPaint.setColor(Color.parseColor("#999999"));
            //内容
            canvas.drawText(data.get(i).getType(), diameter + labelOffset + dotRadius * 2 + textPadding, y, textPaint);
            //彩色圆点
            canvas.drawCircle(diameter + labelOffset + dotRadius, y - dotRadius, dotRadius, arcPaint);
            //数字
            int valueStart = diameter + labelOffset + dotRadius * 2 + textPadding + valueWidth;
            // 设置textPaint画笔颜色为浅灰色
            textPaint.setColor(Color.parseColor("#cccccc"));
            // Legend rows split the diameter evenly (360px over 3 entries gives 120px each), and y
            // is the baseline that centres the font height in row i. The dot uses arcPaint so it
            // keeps the slice colour, and the grey of textPaint is reset each row because this
            // value text leaves it lighter.
            canvas.drawText(data.get(i).getProportion() + "%", valueStart, y, textPaint);
        }

        //中间白色圆
        arcPaint.setColor(Color.parseColor("#ffffff"));
        // Drawn after every slice so it covers their centres, leaving a ring (120 − 70) / 2 = 25dp
        // wide.
        canvas.drawCircle(diameter / 2, diameter / 2, holeSize / 2, arcPaint);
    }

    /**
     * 数据设置
     * @param data
     */
    public void setData(List<InvestDnaBean.ResultBean.ResBean> data) {
        // Keeps the caller's list itself, so later changes to it appear on the next redraw, which
        // invalidate schedules.
        this.data = data;
        invalidate();
    }
}
