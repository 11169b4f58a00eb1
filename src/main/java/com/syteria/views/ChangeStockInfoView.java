/*
 * Draws a bordered box split by a dashed 5×5 grid, with the first and last candle times under it.
 * setKLineData copies the candles and invalidates; onDraw draws the border, the times, the
 * vertical dashes and the horizontal dashes, in that order. The vertical layout is fixed: five
 * rows of rowHeight 90 starting baseOffset 30 down, so the box spans y 30 to 480. The horizontal
 * layout uses viewWidth, which only onMeasure sets, so drawing relies on a measure pass having run
 * first.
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
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.KlineBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChangeStockInfoView
 */
public class ChangeStockInfoView extends View {

	private DisplayMetrics displayMetrics;
	private Context context;
	private Paint paint;
	private Resources resources;
	// 区块高度
	private int rowHeight = 90;
	// 控件宽度
	private int viewWidth;
	// 网格线画笔
	private Paint gridPaint;
	/**
	 * Owned copy replaced by setKLineData; drawTimeLabels reads only its first and last times.
	 */
	private List<KlineBean> klineList = new ArrayList<KlineBean>();
	
	// 基础偏移量
	private int baseOffset = 30;
	
	public ChangeStockInfoView(Context context) {
		this(context, null);
	}

	public ChangeStockInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initDisplay();
	}
	
	
	
	/**
	 * Null input throws from addAll; invalidate schedules a redraw with the new times.
	 */
	public void setKLineData(List<KlineBean> klineList){
		this.klineList.clear();
		this.klineList.addAll(klineList);
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBorder(canvas);
		drawTimeLabels(canvas);
		drawVerticalDashes(canvas);
		drawHorizontalDashes(canvas);
	}

	/**
	 * 描绘边框实线
	 * 
	 * @param canvas
	 */
	private void drawBorder(Canvas canvas) {
		// 边框画笔
		paint.setStrokeWidth(2);
		// The rectangle is inset 2 px on the left and right edges of viewWidth and spans y 30 to
		// 480.
		paint.setColor(resources.getColor(R.color.colorPrimary));
		paint.setStyle(Paint.Style.STROKE);
		// 外框矩形
		Rect graphRect = new Rect(2, baseOffset, viewWidth - 2, rowHeight * 5
				+ baseOffset);
		canvas.drawRect(graphRect, paint);
	}

	private void initDisplay() {
		resources = context.getResources();
		displayMetrics = new DisplayMetrics();
		( (WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Light-gray stroke paint with width 0, which Android draws as a one-pixel hairline; the
		// dash methods add its dash effect.
		gridPaint = createPaint(Color.parseColor("#E2E2E2"), 0, Paint.Style.STROKE, 0);
	}

	// 获取画笔
	private Paint createPaint(int color, int textSize, Paint.Style style, int width) {
		// Builds an anti-aliased, dithered paint from the given color, text size, style and stroke
		// width.
		Paint myPaint = new Paint();
		myPaint.setColor(color);
		myPaint.setAntiAlias(true); // 去除锯齿
		myPaint.setStrokeWidth(width);
		myPaint.setDither(true); // 保持图像的色彩
		myPaint.setTextSize(textSize);
		myPaint.setStyle(style);
		return myPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// 若父控件设置为wrap_content则设置为默认宽度，否则设置为父控件的建议宽度
		width = widthMode == MeasureSpec.EXACTLY ? width : 0;
		// Saved for the draw methods; a width spec that is not exact makes it 0, which collapses
		// the border and grid horizontally.
		viewWidth = width;
		// 若父控件设置为wrap_content则设置为默认高度，否则设置为父控件的建议高度
		height = heightMode == MeasureSpec.EXACTLY ? height : 520;
		setMeasuredDimension(width, height);
	}

	// 画横坐标
	private void drawHorizontalDashes(Canvas canvas) {
		// 绘制区域划分坐标
		// 虚线要用到Path类
		Path hPath = new Path();
		// 画水平线
		paint.setStrokeWidth(2);
		paint.setColor(resources.getColor(R.color.gray));
		// Interior rows only: i from 1 to 4 gives y = 120, 210, 300, 390, and the border supplies
		// 30 and 480. The dashes are stroked with gridPaint.
		for (int i = 1; i < 5; i++) {
			hPath.moveTo(0, rowHeight * i + baseOffset);
			hPath.lineTo(viewWidth - 2, rowHeight * i + baseOffset);
			// 添加虚线效果
			DashPathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 1);
			gridPaint.setPathEffect(effects);
			canvas.drawPath(hPath, gridPaint);
		}
	}

	// 画竖坐标
	private void drawVerticalDashes(Canvas canvas) {
		// 绘制区域划分坐标
		// 虚线要用到Path类
		Path vPath = new Path();
		// 画竖线
		float xPerSeg = viewWidth / 5;
		paint.setStrokeWidth(2);
		paint.setColor(resources.getColor(R.color.gray));
		// 画竖着的线
		for (int i = 1; i < 5; i++) {
			// Columns sit at integer-divided viewWidth/5 for i from 1 to 4; a 1080 px view gives x
			// = 216, 432, 648, 864, each from y 30 to 480.
			vPath.moveTo(xPerSeg * i, baseOffset);
			vPath.lineTo(xPerSeg * i, rowHeight * 5 + baseOffset);
			// 添加虚线效果
			DashPathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 1);
			gridPaint.setPathEffect(effects);
			canvas.drawPath(vPath, gridPaint);
		}
	}

	/**
	 * 绘制时间刻度
	 * @param canvas
	 */
	private void drawTimeLabels(Canvas canvas) {
		
		// Of the six loop steps, only i 0 and 5 draw anything; with a single candle, both labels
		// show the same time.
		if (klineList.size() > 0) {
			List<String> timeList = new ArrayList<String>();
			for(int i =0;i<klineList.size();i++){
				timeList.add(klineList.get(i).getTime());
			}
			for (int i = 0; i < 6; i++) {
				if(i==0){
					// The first time is centered 20 dp from the left edge; y is 510, which is 30
					// below the bottom of the box.
					drawText(false,canvas, ScreenUtils.getScreenWidth(ApiFactory.getContext())/5*i+ dpToPx(20),
							rowHeight * 5 + baseOffset * 2, timeList.get(i), 8,
							Color.parseColor("#999999"));
				}else if(i==5){
					// The last time is right-aligned so that it ends 80 dp short of the screen
					// width, not the view width.
					drawText(true,canvas, ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,80f),
							rowHeight * 5 + baseOffset * 2,timeList.get(klineList.size()-1), 8,
							Color.parseColor("#999999"));
				}
			}
		}
		
	}

	/**
	 * flag true aligns right, so the text ends at x; false centers the text on x.
	 */
	private void drawText(boolean flag,Canvas canvas, float x, float y, String text,
			int sizeDp, int color) {
		Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setTextSize(dpToPx(sizeDp));
		// 字色
		paintText.setColor(color);
		if (flag) {
			paintText.setTextAlign(Paint.Align.RIGHT);
		} else {
			paintText.setTextAlign(Paint.Align.CENTER);
		}
		canvas.drawText(text, x, y, paintText);
	}

	/**
	 * Rounds to the nearest pixel; 8 dp at density 2.75 is 22, plus 0.5, truncated to 22.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * displayMetrics.density + 0.5f);// 0.5f是四舍五入
	}

}
