/*
 * Draws a five-axis radar chart: concentric pentagon rings, five spokes with clickable text
 * labels, and a translucent polygon for the data values. onSizeChanged fixes the centre and
 * radius, then each onDraw calls drawGrid, drawLabels and drawData in that order, so the data
 * polygon is painted over the grid and spokes. Every vertex is placed from angleStep and its half,
 * clockwise from upper right: upper right, lower right, lower left, upper left, top. drawLabels
 * adds TextViews to the parent RelativeLayout and tracks them in labelViews, so each redraw first
 * removes the ones it added before.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义雷达图
 */
public class RadarView extends RelativeLayout {

    /**
     * 记录当前view中心圆点的x坐标
     */
    private int centerX;

    /**
     * 记录当前view中心圆点的y坐标
     */
    private int centerY;

    /**
     * 当前view的半径
     */
    private float radius;
    /**
     * 雷达图上网格的分级数目，默认为5
     */
    private int valueCount = 5;
    /**
     * 雷达图上边的数目，默认为5
     */
    private int lineCount = 5;
    /**
     * 网格各分级的距离
     */
    private float ringSpacing;

    /**
     * 雷达图各边对应的数据
     */
    private double[] datas = new double[]{2, 3, 5, 4, 1};

    /**
     * 雷达图各边对应的标题
     */
    private String[] titles;
    /**
     * 雷达图的最大值
     */
    private float maxValue = 5;
    /**
     * 全部网格的画笔
     */
    private Paint mainPaint;
    /**
     * 内部数值画笔
     */
    private Paint valuePaint;
    /**
     * 相邻两边之间的夹角，以弧度表示
     */
    private float angleStep;

    /**
     * Attached to every title label, so one listener gets all five label clicks and can tell them
     * apart by view id, 1000 to 1004.
     */
    private onTitleClickListener titleClickListener;

    /**
     * 已添加到父布局中的标题控件
     */
    private final List<View> labelViews = new ArrayList<>();

    /**
     * Both constructors set up identical state: angleStep from lineCount, with 5 giving 2π/5, or
     * 72° between spokes, and two paints in the same colour (an outlined one for the grid and a
     * filled one for the data).
     */
    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // angleStep is computed only here, from lineCount as it stands at construction.
        this.angleStep = (float) (Math.PI * 2 / lineCount);

        this.setWillNotDraw(false); // 可回调onDraw方法

        mainPaint = new Paint();
        mainPaint.setColor(ColorHelper.getColor(R.color.common_white_list_bg));
        mainPaint.setStrokeWidth(3);
        mainPaint.setAntiAlias(true); // 去除锯齿
        mainPaint.setStyle(Paint.Style.STROKE);

        valuePaint = new Paint();
        valuePaint.setColor(ColorHelper.getColor(R.color.common_white_list_bg));
        valuePaint.setStrokeWidth(3);
        valuePaint.setAntiAlias(true); // 去除锯齿
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    public RadarView(Context context) {
        super(context);
        this.angleStep = (float) (Math.PI * 2 / lineCount);

        this.setWillNotDraw(false); // 可回调onDraw方法

        mainPaint = new Paint();
        mainPaint.setColor(ColorHelper.getColor(R.color.common_white_list_bg));
        mainPaint.setStrokeWidth(3);
        mainPaint.setAntiAlias(true); // 去除锯齿
        mainPaint.setStyle(Paint.Style.STROKE);

        valuePaint = new Paint();
        valuePaint.setColor(ColorHelper.getColor(R.color.common_white_list_bg));
        valuePaint.setStrokeWidth(3);
        valuePaint.setAntiAlias(true); // 去除锯齿
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The order matters: the grid and spokes are drawn first so the data outline and fill lie on
     * top of them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawData(canvas);

    }

    /**
     * The radius is 75% of half the smaller side, using integer division first. For example, w =
     * 400 and h = 300 give 300 / 2 = 150, so radius = 112.5 and ringSpacing = 112.5 / 4 = 28.125
     * with the default valueCount of 5.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        radius = Math.min(w, h) / 2 * 0.75f;
        // valueCount must be at least 2, since the spacing divides by valueCount - 1.
        ringSpacing = radius / (valueCount - 1);
        centerX = w / 2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Changes the number of rings. The drawing methods recompute the ring spacing from it on each
     * draw.
     */
    public void setValueCount(int count) {
        this.valueCount = count;
    }

    public void setLineCount(int count) {
        this.lineCount = count;
    }

    /**
     * A null array or one whose length is not lineCount is ignored, and the previous titles stay
     * in place.
     */
    public void setTitles(String[] titles) {
        if (titles != null && titles.length == lineCount)
            this.titles = titles;
    }

    /**
     * A null array or one whose length is not lineCount is ignored. drawData reads indexes 0 to 4,
     * so the array needs five entries.
     */
    public void setDatas(double[] datas) {
        if (datas != null && datas.length == lineCount)
            this.datas = datas;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMainPaintColor(int color) {
        this.mainPaint.setColor(color);
    }

    public void setValuePaintColor(int color) {
        this.valuePaint.setColor(color);
    }


    /**
     * 绘制雷达图表
     * 原理：绘制的时候看作一个正多边形绘制，每个角不停的画线
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        Path path = new Path();
        // Ring i has radius r * i for i from 1 to valueCount. With the defaults, r = radius / 4,
        // so the outermost ring reaches 1.25 × radius.
        float r = radius / (valueCount - 1);
        for (int i = 1; i <= valueCount; i++) {
            float curR = r * i;// 当前层级多边形的半径
            path.reset();
            // Every pass after the first redraws the same five-vertex outline from the upper-right
            // vertex, so each ring comes out as a pentagon.
            for (int j = 0; j < valueCount; j++) {
                if (j == 0) {
                    path.moveTo((float) (centerX + curR * Math.sin(angleStep)), (float) (centerY - curR * Math.cos(angleStep)));// 无论画什么图形都得先移动到你要画的起点位置，
                } else {
                    path.lineTo((float) (centerX + curR * Math.sin(angleStep / 2)), (float) (centerY + curR * Math.cos(angleStep / 2)));
                    path.lineTo((float) (centerX - curR * Math.sin(angleStep / 2)), (float) (centerY + curR * Math.cos(angleStep / 2)));
                    path.lineTo((float) (centerX - curR * Math.sin(angleStep)), (float) (centerY - curR * Math.cos(angleStep)));
                    path.lineTo(centerX, centerY - curR);
                    path.lineTo((float) (centerX + curR * Math.sin(angleStep)), (float) (centerY - curR * Math.cos(angleStep)));
                }
            }
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, mainPaint);
        }


    }

    /**
     * The parent must be a RelativeLayout, because the labels are positioned with
     * ALIGN_PARENT_LEFT/TOP rules plus margins. The margins are computed from this view's centre
     * coordinates.
     */
    private void drawLabels(Canvas canvas) {
        RelativeLayout parentLayout = (RelativeLayout) this.getParent();
        // Removing the previous labels first keeps repeated draws from stacking duplicate
        // TextViews in the parent.
        removeLabels();
        Path path = new Path();
        path.reset();
        // The labels sit on the outermost ring: radius / (valueCount - 1) * 5. This equals the
        // last ring only while valueCount is 5.
        float r = radius / (valueCount - 1) * 5;// 标题所在位置的半径
        TextView tv0 = new TextView(getContext());
        tv0.setText("持股股数");
        tv0.setOnClickListener(titleClickListener);
        tv0.setTextColor(ColorHelper.getColor(R.color.common_white_list_bg));
        tv0.setId(1000);
        RelativeLayout.LayoutParams lp5 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp5.leftMargin = (int) (float) (centerX + r * Math.sin(angleStep));
        lp5.topMargin = (int) (float) (centerY - r * Math.cos(angleStep));
        addLabel(parentLayout, tv0, lp5);
        // Along with the later moveTo/lineTo pairs, this builds the five spokes from each outer
        // vertex to the centre in one path, stroked once at the end.
        path.moveTo((float) (centerX + r * Math.sin(angleStep)), (float) (centerY - r * Math.cos(angleStep)));
        path.lineTo(centerX, centerY);
        path.moveTo((float) (centerX + r * Math.sin((angleStep / 2))), (float) (centerY + r * Math.cos((angleStep / 2))));
        TextView tv1 = new TextView(getContext());
        tv1.setText("盈亏比");
        tv1.setOnClickListener(titleClickListener);
        tv1.setId(1001);
        tv1.setTextColor(ColorHelper.getColor(R.color.common_white_list_bg));
        RelativeLayout.LayoutParams lp6 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The lower labels are shifted 10 dp left and 10 dp down so the text sits beside and below
        // its vertex instead of covering it.
        lp6.leftMargin = (int) ((float) (centerX + r * Math.sin((angleStep / 2))) - CommonUtils.dpToPx(10.0F));
        lp6.topMargin = (int) ((float) (centerY + r * Math.cos((angleStep / 2))) + CommonUtils.dpToPx(10.0F));
        addLabel(parentLayout, tv1, lp6);
        path.lineTo(centerX, centerY);
        TextView tv2 = new TextView(getContext());
        tv2.setText("胜率");
        tv2.setId(1002);
        tv2.setOnClickListener(titleClickListener);
        tv2.setTextColor(ColorHelper.getColor(R.color.common_white_list_bg));
        RelativeLayout.LayoutParams lp7 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp7.leftMargin = (int) ((float) (centerX - r * Math.sin((angleStep / 2))) - CommonUtils.dpToPx(10.0F));
        lp7.topMargin = (int) (CommonUtils.dpToPx(10.0F) + (float) (centerY + r * Math.cos((angleStep / 2))));
        addLabel(parentLayout, tv2, lp7);
        path.moveTo((float) (centerX - r * Math.sin((angleStep / 2))), (float) (centerY + r * Math.cos((angleStep / 2))));
        path.lineTo(centerX, centerY);
        path.moveTo((float) (centerX - r * Math.sin(angleStep)), (float) (centerY - r * Math.cos(angleStep)));
        TextView tv3 = new TextView(getContext());
        tv3.setText("集中度");
        tv3.setOnClickListener(titleClickListener);
        tv3.setId(1003);
        tv3.setTextColor(ColorHelper.getColor(R.color.common_white_list_bg));
        RelativeLayout.LayoutParams lp8 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp8.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The upper-left label is pulled 40 dp left so its text ends near the vertex instead of
        // starting at it.
        lp8.leftMargin = (int) ((float) (centerX - r * Math.sin(angleStep)) - CommonUtils.dpToPx(40.0F));
        lp8.topMargin = (int) (float) (centerY - r * Math.cos(angleStep));
        addLabel(parentLayout, tv3, lp8);
        path.lineTo(centerX, centerY);
        path.moveTo(centerX, centerY - r);
        TextView tv4 = new TextView(getContext());
        tv4.setText("止损");
        tv4.setOnClickListener(titleClickListener);
        tv4.setId(1004);
        tv4.setTextColor(ColorHelper.getColor(R.color.common_white_list_bg));
        RelativeLayout.LayoutParams lp9 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The top label is nudged 5 dp left and 5 dp up from the top vertex.
        lp9.leftMargin = (int) (centerX - (float) (CommonUtils.dpToPx(5.0F)));
        lp9.topMargin = (int) (centerY - r - (float) (CommonUtils.dpToPx(5.0F)));
        addLabel(parentLayout, tv4, lp9);
        path.lineTo(centerX, centerY);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, mainPaint);
    }

    /**
     * Every label goes through here so that removeLabels can later find it and detach it from the
     * parent.
     */
    private void addLabel(RelativeLayout parentLayout, TextView tv, RelativeLayout.LayoutParams lp) {
        parentLayout.addView(tv, lp);
        labelViews.add(tv);
    }

    /**
     * Each label is removed from whatever parent it has now, so labels that are already detached
     * are skipped. The list is then emptied.
     */
    private void removeLabels() {
        for (View v : labelViews) {
            ViewGroup p = (ViewGroup) v.getParent();
            if (p != null)
                p.removeView(v);
        }
        labelViews.clear();
    }

    private void drawData(Canvas canvas) {
        Path path = new Path();
        // The alpha is reset to full because the previous draw left the paint at 90 after filling.
        valuePaint.setAlpha(255);
        double data;
        // A value v is plotted at distance r * v, so with the default valueCount v = 4 reaches the
        // outermost ring only through the ring spacing, and v = 5 lands on the fifth ring.
        float r = radius / (valueCount - 1);// 网格每级的间距
        // A value equal to maxValue is kept at full length. Any other value is taken modulo
        // maxValue, so with maxValue 5 a value of 7 plots as 2 and a value of 5 plots as 5.
        if (datas[0] != maxValue)
            data = datas[0] % maxValue;
        else
            data = maxValue;
        // 第一个数据点，最后需要连回此处
        float startX = (float) (centerX + r * data * Math.sin(angleStep));
        float startY = (float) (centerY - r * data * Math.cos(angleStep));
        path.moveTo(startX, startY);
        // The vertex dots are drawn straight away with the solid paint, before the style and alpha
        // are changed for the polygon.
        canvas.drawCircle(startX, startY, 5.0f, valuePaint);

        if (datas[1] != maxValue)
            data = datas[1] % maxValue;
        else
            data = maxValue;
        path.lineTo(
                (float) (centerX + r * data * Math.sin((angleStep / 2))),
                (float) (centerY + r * data * Math.cos((angleStep / 2))));
        canvas.drawCircle(
                (float) (centerX + r * data * Math.sin((angleStep / 2))),
                (float) (centerY + r * data * Math.cos((angleStep / 2))),
                5.0f, valuePaint);

        if (datas[2] != maxValue)
            data = datas[2] % maxValue;
        else
            data = maxValue;
        path.lineTo(
                (float) (centerX - r * data * Math.sin((angleStep / 2))),
                (float) (centerY + r * data * Math.cos((angleStep / 2))));
        canvas.drawCircle(
                (float) (centerX - r * data * Math.sin((angleStep / 2))),
                (float) (centerY + r * data * Math.cos((angleStep / 2))),
                5.0f, valuePaint);

        if (datas[3] != maxValue)
            data = datas[3] % maxValue;
        else
            data = maxValue;
        path.lineTo(
                (float) (centerX - r * data * Math.sin(angleStep)),
                (float) (centerY - r * data * Math.cos(angleStep)));
        canvas.drawCircle(
                (float) (centerX - r * data * Math.sin(angleStep)),
                (float) (centerY - r * data * Math.cos(angleStep)),
                5.0f, valuePaint);

        if (datas[4] != maxValue)
            data = datas[4] % maxValue;
        else
            data = maxValue;
        path.lineTo(centerX,
                (float) (centerY - r * data));
        canvas.drawCircle(centerX,
                (float) (centerY - r * data),
                5.0f, valuePaint);

        // The path returns to the first point so the outline closes on the upper-right vertex
        // where it started.
        path.lineTo(startX, startY);
        path.close();
        // The polygon is drawn twice: first as an opaque outline, then as a fill at alpha 90 over
        // the grid. The style is left at FILL_AND_STROKE, which the vertex dots need on the next
        // draw.
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);
        valuePaint.setAlpha(90);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, valuePaint);

    }

    public void setOnTitleClickListener(onTitleClickListener onTitleClickListener) {
        this.titleClickListener = onTitleClickListener;
    }

    /**
     * Removes this layout's own child views and requests a redraw.
     */
    public void clear() {
        this.removeAllViews();
        this.invalidate();
    }

    /**
     * Adds no methods to View.OnClickListener, so an implementation can be passed directly to each
     * label's setOnClickListener.
     */
    public interface onTitleClickListener extends View.OnClickListener {
    }
}
