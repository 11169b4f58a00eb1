/*
 * Draws a fixed-height line chart of two series of `LineStockBean` gain values: an index series
 * and a strategy series. The setters copy the data into owned lists and request a redraw.
 * `onMeasure` sets `padding` and `gridUnitHeight`. If the index list is empty, `onDraw` draws only
 * an empty dashed grid. Otherwise it draws the grid, the date labels, the index curve and, when
 * strategy data exists, the strategy curve with its own left-hand scale. The `drawGrid` call has
 * to run first, because it sets `leftOffset`, which the label and curve drawing then use as their
 * left edge.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.TeaderResult;
import com.syteria.utils.DateUtils2;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TraderLineStockView extends View {

  private List<TeaderResult.LineStockBean> lineStocks = new ArrayList<>();//策略曲线列表
  private List<TeaderResult.LineStockBean> line300Stocks = new ArrayList<>();// 沪深300指数列表
  private List<TeaderResult.LineStockBean> allStocks = new ArrayList<>();// 沪深300指数列表+策略曲线列表

  private List<String> dateLabels = new ArrayList<>();// X轴日期标签

  private List<String> line300Gains = new ArrayList<>();// 沪深300指数 收益数组
  private List<String> lineGains = new ArrayList<>();// 策略曲线 收益数组

  private List<String> axisLabels = new ArrayList<>();// Y轴线数据
  private List<String> lineMons = new ArrayList<>();// 策略曲线 日期数组
  private List<String> line300Mons = new ArrayList<>();// 沪深300指数 日期数组

  /**
   * Left x of both curves and of the first date label. It is 0 until `drawGrid` sets it to
   * `padding * 3` when strategy data exists, or to `padding` when it does not.
   */
  private float leftOffset = 0; //曲线开始点

  /**
   * Both values are pixel sizes converted from dp in `onMeasure`, so they are 0 until the first
   * measure pass.
   */
  private int padding;// 轴距
  private int gridUnitHeight;// 表格线 高度
  /**
   * With 3 divisions the grid has 4 horizontal lines. Both label builders add exactly four entries
   * and index them by this loop bound, so the value must stay 3.
   */
  private int gridDivisions = 3;// 表格线间隔数

  // 策略曲线日期标签
  private String year = "";
  //屏幕参数
  private Resources resources;
  /**
   * Filled only by `initDisplay`, which only the three-argument constructor calls.
   */
  private DisplayMetrics displayMetrics;

  private Context context;

  private Paint paint;
  private Paint dashPaint;

  public TraderLineStockView(Context context) {
    this(context, null);
  }

  /**
   * Unlike the three-argument constructor, this one does not call `initDisplay`, so `resources`
   * and `displayMetrics` stay null when the view is inflated from XML.
   */
  public TraderLineStockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);
    dashPaint = new Paint();
    dashPaint.setStyle(Paint.Style.STROKE);
    dashPaint.setStrokeWidth(2); // 虚线宽度
    dashPaint.setColor(Color.parseColor("#BBBBBB"));
  }

  public TraderLineStockView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);
    dashPaint = new Paint();
    dashPaint.setStyle(Paint.Style.STROKE);
    dashPaint.setStrokeWidth(2); // 虚线宽度
    dashPaint.setColor(Color.parseColor("#BBBBBB"));
    initDisplay();
  }

  // 设置策略曲线数据
  public void setLineList(List<TeaderResult.LineStockBean> list) {
    // Copies the caller's elements into the view's own list, so later changes to the caller's list
    // are not seen. A null argument makes `addAll` throw.
    lineStocks.clear();
    lineStocks.addAll(list);
    invalidate();
  }

  // 设置沪深300指数曲线数据
  public void setLine300List(List<TeaderResult.LineStockBean> list) {
    line300Stocks.clear();
    line300Stocks.addAll(list);
    invalidate();
  }

  private void initDisplay() {
    resources = context.getResources();
    displayMetrics = new DisplayMetrics();
    WindowManager windowMetrics = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowMetrics.getDefaultDisplay().getMetrics(displayMetrics);
  }

  // 策略曲线日期年份
  public void setYear(String year) {
    // Does not call `invalidate`, so the new year is only used by `drawXAxisLabels` on the next
    // draw that happens for another reason.
    this.year = year;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // 开始绘制
    allStocks.clear();
    allStocks.addAll(line300Stocks);
    allStocks.addAll(lineStocks);
    // The index series drives the axes. The strategy curve is drawn only when index data also
    // exists.
    if (line300Stocks.size() > 0) {
      drawGrid(canvas);
      drawXAxisLabels(canvas);
      drawLines(canvas, leftOffset);
    } else {
      drawEmptyGrid(canvas);
    }
  }

  private void drawLines(Canvas canvas, float leftOffset) {
    drawLine300(canvas, leftOffset);
    if (lineStocks.size() > 0) {
      drawLineStocks(canvas, leftOffset);
      drawYAxisLabels(canvas);
    }

  }

  private void drawLine300(Canvas canvas, float leftOffset) {
    line300Gains.clear();
    line300Mons.clear();
    // 获取宽度
    float width = ScreenUtils.getScreenWidth(context) - padding * 2 - 10 - leftOffset;

    for (int i = 0; i < line300Stocks.size(); i++) {
      line300Gains.add(line300Stocks.get(i).getGain());
      line300Mons.add(line300Stocks.get(i).getMon());
    }
    // 收益最大值和最小值
    float maxGain = maxGain(line300Stocks);
    float minGain = minGain(line300Stocks);
    // 计算缩放比例 = 总高度 / (最大值 - 最小值)
    float scale = maxGain == minGain ? 0 : gridUnitHeight * 3 / (maxGain - minGain);
    // 初始化路径
    Path path = new Path();
    // 移动到起始点
    path.moveTo(leftOffset,
            gridUnitHeight * 3 + padding - (Float.valueOf(line300Gains.get(0)) - minGain) * scale);

    // With a single point this loop does not run, and the path holds only its start point. Gains
    // that are not numeric make `Float.valueOf` throw.
    for (int i = 1; i < line300Gains.size(); i++) {
      float x =
              (width / (line300Gains.size() - 1)) * i + leftOffset;
      float y = gridUnitHeight * 3 + padding - (Float.valueOf(line300Gains.get(i)) - minGain)
              * scale;
      path.lineTo(x, y);
    }
    //设置路径画笔
    paint.reset();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#5675b8"));
    paint.setStrokeWidth(4);
    canvas.drawPath(path, paint);
  }

  private void drawLineStocks(Canvas canvas, float leftOffset) {
    lineGains.clear();
    lineMons.clear();
    // 获取宽度
    float width = ScreenUtils.getScreenWidth(context) - padding * 2 - 10 - leftOffset;

    for (int i = 0; i < lineStocks.size(); i++) {
      lineGains.add(lineStocks.get(i).getGain());
      lineMons.add(lineStocks.get(i).getMon());
    }
    // 收益最大值和最小值
    float maxGain = maxGain(lineStocks);
    float minGain = minGain(lineStocks);
    // 计算缩放比例 = 总高度 / (最大值 - 最小值)
    float scale = maxGain == minGain ? 0 : gridUnitHeight * 3 / (maxGain - minGain);
    // 初始化路径
    Path path = new Path();
    // 移动到起始点
    path.moveTo(leftOffset,
            gridUnitHeight * 3 + padding - (Float.valueOf(lineGains.get(0)) - minGain) * scale);

    for (int i = 1; i < lineGains.size(); i++) {
      float x =
              (width / (lineGains.size() - 1)) * i + leftOffset;
      float y = gridUnitHeight * 3 + padding - (Float.valueOf(lineGains.get(i)) - minGain)
              * scale;
      path.lineTo(x, y);
    }
    //设置路径画笔
    paint.reset();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#f03f59"));
    paint.setStrokeWidth(4);
    canvas.drawPath(path, paint);
  }

  /**
   * @function 绘制网格线及沪深300指数Y轴刻度
   */
  private void drawGrid(Canvas canvas) {

    float width = ScreenUtils.getScreenWidth(context) - padding * 2 - 10;
    // 定义网格画笔
    paint.reset();
    paint.setStrokeWidth(2);
    paint.setColor(Color.parseColor("#BBBBBB"));

    // 计算Y轴刻度
    int maxGain = NumberUtils.roundToInt(maxGain(line300Stocks), 0);
    int minGain = NumberUtils.roundToInt(minGain(line300Stocks), 0);
    int step = NumberUtils.roundToInt((maxGain - minGain) / gridDivisions, 0);
    axisLabels.clear();
    axisLabels.add(String.valueOf(maxGain));
    axisLabels.add(String.valueOf(maxGain - step * 1));
    axisLabels.add(String.valueOf(maxGain - step * 2));
    axisLabels.add(String.valueOf(minGain));
    for (int i = 0; i < gridDivisions + 1; i++) {
      // The text baseline sits a quarter padding below each grid line. The index labels are drawn
      // at x = `width`, the right end of the lines.
      float y = gridUnitHeight * i + padding + padding / 4;
      // 绘制y轴
      drawText(canvas, width, y, axisLabels.get(i), 14,
              Color.parseColor("#999999"), paint);

      // 绘制网格线
      if (lineStocks.size() > 0) {
        Path dashPath = new Path();
        // With strategy data the lines start at `padding * 3`, leaving room for the strategy
        // labels drawn at x = 10.
        dashPath.moveTo(padding * 3, gridUnitHeight * i + padding);
        dashPath.lineTo(width, gridUnitHeight * i + padding);
        DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 1);
        dashPaint.setPathEffect(dashEffect);
        canvas.drawPath(dashPath, dashPaint);
        leftOffset = padding * 3;
      } else {
        Path dashPath = new Path();
        dashPath.moveTo(padding, gridUnitHeight * i + padding);
        dashPath.lineTo(width, gridUnitHeight * i + padding);
        DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 1);
        dashPaint.setPathEffect(dashEffect);
        canvas.drawPath(dashPath, dashPaint);
        leftOffset = padding;
      }
    }
  }

  /**
   * Builds the strategy scale with the same four rows as the grid, from the unrounded min and max,
   * and draws it at the left edge. This overwrites the index labels already stored in
   * `axisLabels`.
   */
  private void drawYAxisLabels(Canvas canvas) {
    // 定义网格画笔
    paint.reset();
    paint.setStrokeWidth(2);
    paint.setColor(Color.parseColor("#BBBBBB"));

    // 计算Y轴刻度
    float max = maxGain(lineStocks);
    float min = minGain(lineStocks);
    float step = (max - min) / gridDivisions;
    DecimalFormat df = new DecimalFormat("##0.00");
    axisLabels.clear();
    // Values are shown in units of ten thousand with two decimals. For example, 125000 becomes
    // "12.50万".
    axisLabels.add(df.format(max / 10000) + "万");
    axisLabels.add(df.format((max - 1 * step) / 10000) + "万");
    axisLabels.add(df.format((max - 2 * step) / 10000) + "万");
    axisLabels.add(df.format(min / 10000) + "万");

    for (int i = 0; i < gridDivisions + 1; i++) {
      float y = gridUnitHeight * i + padding + padding / 4;
      // 绘制y轴
      drawText(canvas, 10, y, axisLabels.get(i), 14, Color.parseColor("#999999"), paint);
    }
  }

  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 计算轴距和表格线高度
    padding =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    gridUnitHeight =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    int height = gridUnitHeight * 3 + padding * 3;
    setMeasuredDimension(ScreenUtils.getScreenWidth(context), height);
  }

  /**
   * Sets the text size and color on the given paint and keeps its current alignment. It returns
   * the text width, which no caller here uses.
   */
  private int drawText(Canvas canvas, float x, float y, String text, int textSize, int color,
                       Paint mPaint) {
    mPaint.setTextSize(ScreenUtils.getTextSize(context, textSize));
    mPaint.setColor(color);
    mPaint.setAntiAlias(true);
    canvas.drawText(text, x, y, mPaint);
    Rect mBound = new Rect();
    mPaint.getTextBounds(text, 0, text.length(), mBound);
    return mBound.width();
  }

  /**
   * Labels the first, middle (`size / 2`) and last dates of the index series. With one entry, all
   * three labels show the same date.
   */
  private void drawXAxisLabels(Canvas canvas) {
    dateLabels.clear();
    dateLabels.add(line300Stocks.get(0).getMon());
    dateLabels.add(line300Stocks.get(line300Stocks.size() / 2).getMon());
    dateLabels.add(line300Stocks.get(line300Stocks.size() - 1).getMon());

    // Half of the span from `leftOffset` to the screen width minus padding. For example, with
    // 1080, padding 60 and leftOffset 180, this is 420, so the labels sit at x = 180, 600 and
    // 1020. They are aligned left, center and right, so the outer ones stay inside that span.
    float totalLabelWidth =
            (ScreenUtils.getScreenWidth(context) - padding - leftOffset) / 2;

    for (int i = 0; i < 3; i++) {
      if (i == 0) {
        paint.setTextAlign(Paint.Align.LEFT);
      } else if (i == 1) {
        paint.setTextAlign(Paint.Align.CENTER);
      } else {
        paint.setTextAlign(Paint.Align.RIGHT);
      }
      Rect bounds = new Rect();
      float x = leftOffset + i * totalLabelWidth;
      String label = DateUtils2.formatTimestampByPeriod(dateLabels.get(i), year);
      paint.getTextBounds(label, 0, label.length(), bounds);
      // The labels go below the bottom grid line, a text height plus a padding lower than the
      // line.
      drawText(canvas, x, gridUnitHeight * 3 + bounds.height() + padding * 2, label, 14,
              Color.parseColor("#999999"), paint);
    }
  }

  private float maxGain(List<TeaderResult.LineStockBean> list) {
    // Starts from `Integer.MIN_VALUE` widened to float, so an empty list returns that value rather
    // than a gain.
    float max = Integer.MIN_VALUE;
    for (int i = 0; i < list.size(); i++) {
      if (Float.valueOf(list.get(i).getGain()) > max) {
        max = Float.valueOf(list.get(i).getGain());
      }
    }
    return max;
  }

  private float minGain(List<TeaderResult.LineStockBean> list) {
    // Starts from `Integer.MAX_VALUE` widened to float, so an empty list returns that value.
    float min = Integer.MAX_VALUE;
    for (int i = 0; i < list.size(); i++) {
      if (Float.valueOf(list.get(i).getGain()) < min) {
        min = Float.valueOf(list.get(i).getGain());
      }
    }
    return min;
  }

  private void drawEmptyGrid(Canvas canvas) {

    // Used when there is no index data. It draws the four dashed lines from 1.25 paddings to one
    // padding short of the screen edge, with no labels or curves.
    float width = ScreenUtils.getScreenWidth(context) - padding;
    // 定义网格画笔
    paint.reset();
    paint.setStrokeWidth(2);
    paint.setColor(Color.parseColor("#BBBBBB"));

    // 绘制横向网格线
    for (int i = 0; i < gridDivisions + 1; i++) {
      float y = gridUnitHeight * i + padding;
      Path dashPath = new Path();
      dashPath.moveTo(padding + padding / 4, y);
      dashPath.lineTo(width, y);
      DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 1);
      dashPaint.setPathEffect(dashEffect);
      canvas.drawPath(dashPath, dashPaint);
    }

  }
}
