/*
 * Draws a price line chart from a list of PriceInfo points. setData stores the list and derives
 * the y range, then invalidate leads to onDraw, which rebuilds paints and geometry from the
 * current view size before drawing anything. Empty data draws only the grid. One point draws a
 * dot, the grid and y labels. Two or more points draw the filled line, the grid, the first and
 * last product codes, the y labels and a tag with the last price. valueToY is the single
 * price-to-screen mapping, shared by the curve and the tag.
 */
package com.wellebex.cash.xinqianbao.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.model.PriceInfo;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.List;

public class CustomCurveChart extends View {
	/**
	 * Used as the label text size and as the inset above the top grid line and below the bottom
	 * one.
	 */
	private float margin = 30.0f;// 边距及文字大小

	/**
	 * valueToY maps maxValue to margin - 1 and minValue to bottomY - 1, so these two values span
	 * the grid height.
	 */
	private double maxValue = 10;// y轴最大值
	private double minValue = 0;// y轴最小值
	private float originX;// 初始点的位置
	private float bottomY;// y轴底部位置
	private List<PriceInfo> dataList;// 数据源
	/**
	 * Stays at least 1, and xStep divides by pointCount - 1 only when pointCount is above 1.
	 */
	private int pointCount = 1;// 点数
	private float xStep;// 每两个点间的距离
	private float yStep;// y轴的间隔间距
	private Paint textPaint;
	private Paint gridPaint;
	private Paint linePaint;
	private Paint fillPaint;
	private Paint dotPaint;
	private boolean smoothCurve;
	private Context context;

	public CustomCurveChart(Context context) {
		this(context, null);
		this.context = context;
	}

	public CustomCurveChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 设置数据
	 */
	public void setData(List<PriceInfo> dataList, double max, double min,
			boolean smoothCurve) {
		this.dataList = dataList;
		this.smoothCurve = smoothCurve;
		// With several points the range gets headroom. For example, max 4.0 and min 2.5 give
		// maxValue 4.4 and minValue 1.5, while min 0.5 would drop to -0.5 and clamp to 0. A single
		// point keeps max as given with a floor of 0.
		if (dataList != null && dataList.size() > 0) {
			if (dataList.size() == 1) {
				this.maxValue = max;
				minValue = 0;
				pointCount = dataList.size();
			} else {
				this.maxValue = max * 1.1;
				min = min - 1;
				minValue = min < 0 ? 0 : min;
				pointCount = dataList.size();
			}

		} else {
			maxValue = 10;
			minValue = 0;
			pointCount = 1;
		}
		invalidate();
	}

	/**
	 * 初始化画笔
	 */
	public void initPaints() {
		originX = 0;
		// Runs on every onDraw, so geometry follows the current size. For example, a height of 360
		// gives bottomY 330 and yStep 60, and the top grid line lands at 330 - 5*60 = 30, which
		// equals margin.
		bottomY = getHeight() - margin;
		if (pointCount == 1) {
			xStep = getWidth();
		} else {
			// The last point lands 2.5dp short of the right edge, where drawLastValue puts its
			// dot. For example, a width of 1000px, 2.5dp = 7.5px and 5 points give xStep (1000 -
			// 7.5) / 4 = 248.125.
			xStep = (getWidth() - CommonUtils.dpToPxFloat(2.5f))
					/ (pointCount - 1);
		}
		yStep = (getHeight() - margin * 2) / 5f;// 纵向总共显示5份（保证两边各有个起始与结束高度）

		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setDither(true);
		gridPaint.setColor(context.getResources().getColor(
				R.color.common_D1D6DA));
		gridPaint.setStrokeWidth(2);
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setDither(true);
		textPaint.setAntiAlias(true);
		textPaint.setColor(context.getResources().getColor(
				R.color.common_999999));
		textPaint.setTextSize(margin);

		// Rounds the joins between line segments with a 10px radius.
		CornerPathEffect cornerPathEffect = new CornerPathEffect(10);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setDither(true);
		linePaint.setAntiAlias(true);
		linePaint.setColor(context.getResources().getColor(
				R.color.common_light_blue));
		linePaint.setStrokeWidth(5f);
		linePaint.setPathEffect(cornerPathEffect);

		fillPaint = new Paint();
		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(context.getResources().getColor(
				R.color.common_light_blue));
		fillPaint.setStyle(Paint.Style.FILL);

		dotPaint = new Paint();
		dotPaint.setDither(true);
		dotPaint.setAntiAlias(true);
		dotPaint.setStrokeWidth(5f);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setColor(context.getResources().getColor(
				R.color.common_light_blue));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(context.getResources().getColor(R.color.color1));

		initPaints();

		if (dataList != null && dataList.size() > 0) {
			if (dataList.size() == 1) {
				// The single-point dot sits at y = margin, about where valueToY puts maxValue, and
				// setData set maxValue to the given max for that case.
				canvas.drawCircle(
						getWidth() - CommonUtils.dpToPx(4f),
						margin,
						CommonUtils.dpToPx(2.5f),
						dotPaint);
				drawGrid(canvas);
				drawAxisLabels(canvas);
			} else {
				smoothCurve = false;
				// Curve and fill are painted before the grid and labels, so the grid lines lie
				// over the fill; the value tag goes last, on top.
				drawCurve(canvas);
				drawGrid(canvas);
				drawAxisLabels(canvas);
				drawLastValue(canvas);
			}
		} else {// 无数据的情况
			drawGrid(canvas);
		}
	}

	/**
	 * 画表格
	 * 
	 * @param canvas
	 *            画布
	 */
	private void drawGrid(Canvas canvas) {
		Path gridPath = new Path();
		for (int i = 0; i < 6; i++) {
			float startX;
			if (i == 0) {
				startX = originX;
			} else {
				// Every line except the bottom one starts after the width of "0.0000" in the label
				// font, which leaves room for the y labels.
				startX = originX + textPaint.measureText("0.0000");
			}
			// Six lines, i = 0..5, split the height from bottomY up to margin into five bands.
			float startY = bottomY - i * yStep;// 总共分五份
			float endX = getWidth();
			gridPath.moveTo(startX, startY);
			gridPath.lineTo(endX, startY);
			canvas.drawPath(gridPath, gridPaint);
		}

	}

	/**
	 * 画表格坐标Y轴，坐标
	 * 
	 * @param canvas
	 *            画布
	 */
	private void drawAxisLabels(Canvas canvas) {

		if (dataList != null && dataList.size() > 0) {
			// First and last product codes are drawn at the bottom corners, left and right
			// aligned, with their baseline on the view's bottom edge.
			if (dataList.size() >= 2) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(dataList.get(0).getProductCode(), originX,
						getHeight(), textPaint);
				textPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(
						dataList.get(dataList.size() - 1).getProductCode(),
						getWidth(), getHeight(), textPaint);
			}
			// The bottom line gets no label. For example, minValue 1.5 and maxValue 4.4 step by
			// 0.58, giving 2.08, 2.66, 3.24, 3.82 and 4.4. Each label's baseline sits margin / 2
			// below its line.
			for (int i = 1; i < 6; i++) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				float startY = bottomY - i * yStep + margin  / 2;

				// 计算y坐标显示数据值
				double yJudge = minValue + i * (maxValue - minValue) / 5;
				canvas.drawText(AccountUtils.formatNumber(yJudge), originX + 5, startY,
						textPaint);
			}

		}
	}

	/**
	 * 绘制曲线
	 */
	private void drawCurve(Canvas canvas) {
		Path path = new Path();
		Path fillPath = new Path();

		float currentX = originX;

		for (int i = 0; i < dataList.size(); i++) {

			float valueY = valueToY(dataList.get(i).getPrice());

			if (i == 0) {
				path.moveTo(currentX, valueY);
				fillPath.moveTo(currentX, valueY + 1);
			} else {
				currentX = originX + i * xStep;
				path.lineTo(currentX, valueY);
				fillPath.lineTo(currentX, valueY + 1);
			}
		}
		fillPath.lineTo(currentX, bottomY);
		fillPath.lineTo(originX, bottomY);
		fillPath.close();
		// 画渐变
		LinearGradient linearGradient = new LinearGradient(originX, margin,
				originX, bottomY, new int[] { 0x1a4990e2, 0x1a4990e2 },
				null, Shader.TileMode.CLAMP);
		// The standard size equals the bounds set below, so the PathShape draws the path without
		// scaling.
		PathShape pathShape = new PathShape(fillPath, getWidth(), getHeight()
				- margin * 2);
		ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
		shapeDrawable.getPaint().setShader(linearGradient);
		shapeDrawable.getPaint().setAntiAlias(true);

		shapeDrawable.setBounds(0, 0, getWidth(),
				(int) (getHeight() - margin * 2));

		shapeDrawable.draw(canvas);
		canvas.drawPath(path, linePaint);// path包含角度的线

	}

	/**
	 * 在最后一个点上方绘制数值标签
	 */
	private void drawLastValue(Canvas canvas) {
		// Changes textPaint in place; this holds only for this draw, because initPaints creates a
		// fresh textPaint at the start of every onDraw.
		textPaint.setTextSize(35);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.WHITE);

		String value = String.valueOf(dataList.get(dataList.size() - 1)
				.getPrice());
		// The tag is the text width plus 2dp of padding on each side, and 2 * margin tall.
		float width = textPaint.measureText(value)
				+ CommonUtils.dpToPx(2f) * 2;
		float height = margin * 2f;

		float circleY = valueToY(dataList.get(dataList.size() - 1).getPrice());

		canvas.drawCircle(
				getWidth() - CommonUtils.dpToPx(2.5f),
				circleY,
				CommonUtils.dpToPx(2.5f),
				dotPaint);

		// The tag's bottom edge sits 4dp above the last dot and its right edge 4dp from the view
		// edge; the text baseline is margin / 2 above the tag's bottom.
		float clickY = circleY - CommonUtils.dpToPx(4f);
		float clickX = getWidth() - width - CommonUtils.dpToPx(4f);
		canvas.drawRect(clickX, clickY - height, clickX + width, clickY,
				fillPaint);
		canvas.drawText(value, clickX + CommonUtils.dpToPx(2f), clickY
				- margin / 2, textPaint);
	}

	/**
	 * 计算Y轴的值
	 * 
	 * @param value
	 *            值
	 */
	private float valueToY(double value) {
		float temp = 0f;
		try {
			// minValue maps directly to bottomY - 1, which the general formula also gives, so the
			// formula is only needed for other values. For example, margin 30, bottomY 330, range
			// 1.5..4.4 and value 2.95 give 30 + 300 * 1.45 / 2.9 - 1 = 179.
			if (value == minValue) {
				temp = bottomY - 1;
			} else
				temp = (float) (margin + (bottomY - margin)
						* (maxValue - value) / (maxValue - minValue) - 1);
			return temp;
		} catch (Exception e) {
			return 0f;
		}
	}

}
