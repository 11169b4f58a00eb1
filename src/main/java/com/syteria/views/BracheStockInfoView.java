/*
 * Draws the gray grid under a candlestick chart, with the first and last candle times below it.
 * setKLineData copies the candle list and invalidates; onDraw then draws the time labels, the
 * vertical lines and the horizontal lines. Row spacing comes from the same screen-width buckets,
 * repeated in each draw method, and column spacing from chartWidth, which initDisplay computes
 * once. None of the drawing reads the measured view size.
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
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BracheStockInfoView
 * @Description: k线网格及时间刻度
 */
public class BracheStockInfoView extends View {

	private DisplayMetrics displayMetrics;
	private Context context;
	private Paint paint;
	private Resources resources;
	// 屏幕宽度
	private int screenWidth = 0;
	// 图表宽度
	private int chartWidth = 0;
	// 基础偏移量
	private int baseOffset = 30;
	
	/**
	 * Owned copy refilled by setKLineData; only its first and last times are drawn.
	 */
	private List<KlineBean> klineList = new ArrayList<KlineBean>();
	
	public BracheStockInfoView(Context context) {
		this(context, null);
	}

	public BracheStockInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initDisplay();
	}
	
	
	
	/**
	 * Null input throws from addAll; an empty list draws the grid with no time labels.
	 */
	public void setKLineData(List<KlineBean> klineList){
		this.klineList.clear();
		this.klineList.addAll(klineList);
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTimeLabels(canvas);
		
		//画竖坐标
		drawVerticalGrid(canvas);
		
		//画横坐标
		drawHorizontalGrid(canvas);
	}


	/**
	 * Sets screenWidth and chartWidth once. chartWidth is nine tenths of the screen width after a
	 * margin chosen by bucket, with the integer division done first: at 1080 px, (1080-90)/10*9 =
	 * 99*9 = 891. A 1440+ px screen whose device model contains "SM" uses a margin of 115 instead
	 * of 100. Below 480 px, chartWidth stays 0.
	 */
	private void initDisplay() {
		resources = context.getResources();
		displayMetrics = new DisplayMetrics();
		( (WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = ScreenUtils.getScreenWidth(context);//屏幕宽度
		if (screenWidth >= 1440&&DeviceInfo.getDeviceModel().contains("SM")) {
			chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 115) / 10*9;
		} else if (screenWidth >= 1440) {
			chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10*9;
		} else if (screenWidth >= 1080) {
			chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10*9;
		} else if (screenWidth >= 720) {
			chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10*9;
		} else if (screenWidth >= 480) {
			chartWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10*9;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// 若父控件设置为wrap_content则设置为默认宽度，否则设置为父控件的建议宽度
		width = widthMode == MeasureSpec.EXACTLY ? width : 0;

		// An exact height spec is kept. Otherwise the height is picked by screen-width bucket, and
		// below 480 px it falls back to the spec size.
		if(heightMode==MeasureSpec.EXACTLY){
			height = height;
		}else{
			if (screenWidth >= 1440) {
				height = 830;
			} else if (screenWidth >= 1080) {
				height = 630;
			} else if (screenWidth >= 720) {
				height = 630;
			} else if (screenWidth >= 480) {
				height = 500;
			} else {
				height = MeasureSpec.getSize(heightMeasureSpec);
			}
		}
		
		setMeasuredDimension(width, height);
	}

	/**
	 * 画横坐标
	 * @param canvas
	 */
	private void drawHorizontalGrid(Canvas canvas){
		
		// Six lines at y = 0, space, ..., 5*space, each as wide as the screen; at 1080 px that
		// means every 120 px down to 600.
		int space = 0;//空格间距
		if(screenWidth>=1440){
			space=160;
		}else if(screenWidth>=1080){
			space=120;
		}else if(screenWidth>=720){
			space=80;
		}else if(screenWidth>=480){
			space=50;
		}
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#cccccc"));
		for (int i=0;i<6;i++) {
			canvas.drawLine(0,space*i,ScreenUtils.getScreenWidth(context), space*i, paint);
		}
		
	}
	
	/**
	 * 画竖坐标
	 * @param canvas
	 */
	private void drawVerticalGrid(Canvas canvas){
		
		// chartWidth / 5 is integer division before widening to float, so 891 becomes 178.
		float xPerSeg = chartWidth / 5;
		int space = 0;//空格间距
		if(screenWidth>=1440){
			space=160;
		}else if(screenWidth>=1080){
			space=120;
		}else if(screenWidth>=720){
			space=80;
		}else if(screenWidth>=480){
			space=50;
		}
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#cccccc"));
		// 画竖着的线
		for (int i = 0; i < 7; i++) {
			// Each line runs from the top down to 5*space, the lowest horizontal line. With i from
			// 0 to 6, the lines sit at x = 0 to 6*xPerSeg, which is 0 to 1068 at 1080 px.
			canvas.drawLine(xPerSeg*i, 0,xPerSeg*i, space*5, paint);
		}
		
	}
	
	/**
	 * 绘制时间刻度
	 * @param canvas
	 */
	private void drawTimeLabels(Canvas canvas) {
		
		int space = 0;//空格间距
		if(screenWidth>=1440){
			space=160;
		}else if(screenWidth>=1080){
			space=120;
		}else if(screenWidth>=720){
			space=80;
		}else if(screenWidth>=480){
			space=50;
		}
		// With no candles, no time text is drawn.
		if(klineList.size()>0){
			// Baseline below the grid: 5*space plus 20 at exactly 720 px, plus 10 at 480 px or
			// less, otherwise plus baseOffset. At 1080 px that gives 630, which is also the
			// default measured height.
			float tY=0;
			if(screenWidth==720){
				tY = space*5+20;
			}else if(screenWidth<=480){
				tY = space*5+10;
			}else{
				tY = space*5+baseOffset;
			}
			// The first candle's time, left-aligned at x 0 in 8 dp gray text.
			drawText(canvas, 0, tY, klineList.get(0).getTime(), 8, Color.parseColor("#999999"));
			//保持和time相同宽度
			float timeWidth = chartWidth;
			if(screenWidth==720){
				ScreenUtils.getScreenWidth(ApiFactory.getContext());
			}else{
				ScreenUtils.getScreenWidth(context);
			}
			// A local paint with the same size and alignment that drawText uses, so measureText
			// returns the label's drawn width.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(dpToPx(8));
			// 字色
			paint.setColor(Color.parseColor("#999999"));
			paint.setTextAlign(Paint.Align.LEFT);
			float fw = paint.measureText(klineList.get(klineList.size()-1).getTime());
			// The last time ends 10 px left of chartWidth; a 120 px wide label at 1080 px starts
			// at 891-120-10 = 761.
			drawText(canvas, timeWidth-fw-10, tY, klineList.get(klineList.size()-1).getTime(), 8, Color.parseColor("#999999"));
		}
		
	}

	/**
	 * A new Paint on each call keeps text settings off the grid paint.
	 */
	private void drawText(Canvas canvas, float x, float y, String text,
			int sizeDp, int color) {
		Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setTextSize(dpToPx(sizeDp));
		// 字色
		paintText.setColor(color);
		paintText.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, x, y, paintText);
		paintText.measureText(text);
	}

	/**
	 * Rounds dp times density to the nearest pixel for non-negative input.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * displayMetrics.density + 0.5f);// 0.5f是四舍五入
	}

}
