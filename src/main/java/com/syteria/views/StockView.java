/*
 * Draws a candlestick chart from KlineBean prices, with callouts at the window's highest high and
 * lowest low and an optional marker for one selected signal price. Callers supply data through
 * setKLines (bars plus a selected index) and markStack (signal entries, a selected time and a type
 * code); each copies the list into the view's own list and invalidates. onDraw must run drawKlines
 * first, because it picks the visible window of bars and stores that window's high, low, bar width
 * and price scale in fields that drawHighLowMarkers then reads. drawGainLine works out the same
 * window again by itself and draws a vertical and a horizontal line through the selected time and
 * price, plus a bitmap tag. Every price maps to y = paddingPx*4 - (price - low) * scale, so the
 * window's low sits at paddingPx*4 and its high at paddingPx.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.GainLineBean;
import com.syteria.bean.KlineBean;
import com.syteria.bean.Stack;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockView extends View {

	/**
	 * Time key that drawGainLine compares with both Stack.getTime() and KlineBean.getTime(); it
	 * stays empty until markStack is called, so no signal is drawn before then.
	 */
	private String selectedTime = "";
	/**
	 * "0" selects the buy colour and bitmaps, "1" the sell ones, and any other value the alert
	 * ones, both in drawGainLine and in drawSailMarker.
	 */
	private String signalType = "";
	private List<Stack> stacks;
	private List<KlineBean> klineList;
	private List<GainLineBean> gainLineList;
	/**
	 * Rebuilt on every drawKlines call and null before the first one, so drawHighLowMarkers relies
	 * on drawKlines having run earlier in the same onDraw.
	 */
	private List<KlineBean> visibleKlines;
	private Context context;
	private int paddingPx;
	private int textSize;
	private DisplayMetrics displayMetrics;
	private Paint textPaint;
	private Paint linePaint;
	private Paint candlePaint;
	private int offsetPx;
	private Paint markerPaint;
	private Paint labelPaint;
	private List<Point> points;
	private Path path;
	/**
	 * Pixels per price unit: paddingPx*3 divided by the visible window's high minus low, so the
	 * whole window fills a band three paddings tall.
	 */
	private float priceScale;
	private int barSpacing;
	private float barWidth;
	/**
	 * Index in klineList of the first visible bar; x positions use startIndex + i, so a bar keeps
	 * the same x however the window moves.
	 */
	private int startIndex;
	/**
	 * Number of 20px slots across the usable width, meaning ScreenUtils.getScreenWidth(context)
	 * minus ScreenUtils.dip2px(context, 30).
	 */
	private int visibleCount;
	private float maxHigh;
	private float minLow;
	private int scrollOffset=0;
	private Resources resources;
	/**
	 * Index in klineList that the visible window is centred on when there are enough bars on both
	 * sides of it.
	 */
	private int selectedIndex;
	private boolean drawCross = true;

	/**
	 * Only sets the flag and does not invalidate, so the change shows at the next redraw.
	 */
	public void setDrawCalatravaCross(boolean isShow) {
		drawCross = isShow;
	}

	/**
	 * initPaints reads the context field, so context has to be assigned before initPaints is
	 * called.
	 */
	public StockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
		path = new Path();
		points = new ArrayList<Point>();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		stacks = new ArrayList<Stack>();
		klineList = new ArrayList<KlineBean>();
		gainLineList = new ArrayList<GainLineBean>();

	}

	/**
	 * Copies the bars into the view's own list, so later changes to the caller's list do not show
	 * until this is called again; it also derives one GainLineBean per bar from its gain and time.
	 */
	public void setKLines(List<KlineBean> klinesList, int selectKlineIndex) {
		this.klineList.clear();
		this.klineList.addAll(klinesList);
		this.selectedIndex = selectKlineIndex;
		List<GainLineBean> selectList = new ArrayList<GainLineBean>();
		for (int j = 0; j < klineList.size(); j++) {
			GainLineBean gainLineBean = new GainLineBean();
			gainLineBean.setGain(klineList.get(j).getGain());
			gainLineBean.setMon(klineList.get(j).getTime());
			selectList.add(gainLineBean);
		}
		setGainLineBeanList(selectList);
		invalidate();

	}

	public void setGainLineBeanList(List<GainLineBean> gainLineBeanList) {
		this.gainLineList.clear();
		this.gainLineList.addAll(gainLineBeanList);
		invalidate();
	}

	public StockView(Context context) {
		this(context, null);
	}

	/**
	 * Builds the shared paints and the dp-based sizes that all drawing relies on; displayMetrics
	 * filled here is what dpToPx uses.
	 */
	private void initPaints() {
		resources = context.getResources();

		displayMetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		// paddingPx is the vertical layout unit: at density 2 it is 64px, so the price band runs
		// from 64 to 256px inside the fixed 170dp height.
		paddingPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 32, getResources()
						.getDisplayMetrics());
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());

		textPaint = createPaint(Color.parseColor("#666666"), textSize,
				Paint.Style.STROKE, 0);
		markerPaint = createPaint(Color.parseColor("#FDA75E"), 0,
				Paint.Style.STROKE, 2);
		labelPaint = createPaint(Color.parseColor("#ffffff"), textSize,
				Paint.Style.FILL, 2);
		offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2, getResources().getDisplayMetrics());

	}

	/**
	 * A textSize of 0 is passed for markerPaint, which only strokes paths and fills rectangles and
	 * never draws text.
	 */
	private Paint createPaint(int color, int textSize, Style fillOrFill,
			int StrokeWidth) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(StrokeWidth);
		paint.setDither(true);
		paint.setTextSize(textSize);
		paint.setStyle(fillOrFill);
		return paint;
	}

	/**
	 * textSize is in dp and goes through dpToPx, so 12 becomes 36px at density 3; a new paint is
	 * made on every call.
	 */
	private void drawCenteredText(Canvas canvas, float x, float y,
			String text, int textSize, int color) {
		Paint paints = new Paint(Paint.ANTI_ALIAS_FLAG);
		paints.setTextSize(dpToPx(textSize));
		paints.setColor(color);
		paints.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, paints);
	}

	/**
	 * Rounds to the nearest pixel: 10dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to
	 * 15.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn with no bars, which keeps findMinLow and the window logic away from an
		// empty list.
		if (klineList.size() > 0) {
			drawKlines(canvas);
			drawHighLowMarkers(canvas);
			if (drawCross) {
				drawGainLine(canvas);
			}
		}
	}

	/**
	 * Starts from 0 rather than from the first element, so an empty list gives 0 and so does a
	 * list whose highs are all negative.
	 */
	private float findMaxHigh(List<KlineBean> visibleKlines2) {
		float maxHigh = 0;
		for (int i = 0; i < visibleKlines2.size(); i++) {
			if (Float.valueOf(visibleKlines2.get(i).getHigh()) > maxHigh) {
				maxHigh = Float.valueOf(visibleKlines2.get(i).getHigh());
			}
		}
		return maxHigh;
	}

	/**
	 * Seeds the minimum from the first bar so that positive lows are found correctly; an empty
	 * list returns 0.
	 */
	private float findMinLow(List<KlineBean> visibleKlines2) {
		float minLow2 = 0;
		if (visibleKlines2.size() > 0) {
			minLow2 = Float.valueOf(visibleKlines2.get(0).getLow());
			for (int i = 0; i < visibleKlines2.size(); i++) {
				if (Float.valueOf(visibleKlines2.get(i).getLow()) < minLow2) {
					minLow2 = Float.valueOf(visibleKlines2.get(i).getLow());
				}
			}
		}
		return minLow2;
	}

	/**
	 * Puts a leader line and a filled label above the highest high and below the lowest low of the
	 * visible window, using the layout fields set by drawKlines.
	 */
	private void drawHighLowMarkers(final Canvas canvas){
		//指示线的起始坐标
		int maxIndex=0;
		int minIndex=0;

		// Later matches overwrite earlier ones, so when several bars tie for the high or the low,
		// the last of them is marked.
		for (int i = 0; i < visibleKlines.size(); i++) {
			if (Float.valueOf(visibleKlines.get(i).getHigh()) == maxHigh) {
				maxIndex=i;
			}
			if (Float.valueOf(visibleKlines.get(i).getLow()) == minLow) {
				minIndex=i;
			}
		}

		Rect bounds  = new Rect();
		textPaint.getTextBounds(String.valueOf(maxHigh), 0, String.valueOf(maxHigh).length(), bounds);
		int maxRectHeight=bounds.height();

		Rect minBounds  = new Rect();
		textPaint.getTextBounds(String.valueOf(minLow), 0, String.valueOf(minLow).length(), minBounds);
		int minRectHeight=minBounds.height();

		// Same x as a candle's wick: with barWidth 20, spacing 10, startIndex 76 and maxIndex 3, x
		// = 79*20 + 5 = 1585.
		float startX = (maxIndex + startIndex) * barWidth+barSpacing / 2 ;
		float minStartX=(minIndex + startIndex) * barWidth+barSpacing / 2 ;
		// Since priceScale is paddingPx*3 / (maxHigh - minLow), this reduces to paddingPx; the low
		// marker's y is paddingPx*4 plus the text height.
		float startY = paddingPx*4-(maxHigh-minLow)*priceScale;
		float minStartY=paddingPx*4-(minLow-minLow)*priceScale+minRectHeight;

		//指示线的结束坐标
		float endX = startX;
		float minEndX=minStartX;

		// x where the label would end if drawn to the right, compared with sumI, the x of the slot
		// just after the last visible bar; if it would pass that slot, the label is mirrored to
		// the left.
		float sumLargeX= startX+textPaint.measureText(String.valueOf(maxHigh))+10+paddingPx/3;
		float sumSmallY= minStartX+textPaint.measureText(String.valueOf(minLow))+10+paddingPx/3;
		float sumI= (visibleCount+startIndex) * barWidth+barSpacing / 2;

		Path pathMaxRect=new Path();
		// The leader starts 2*offsetPx above the high point, rises paddingPx/2 and then turns
		// sideways by paddingPx/3 toward the label.
		pathMaxRect.moveTo(startX, startY-offsetPx*2);
		pathMaxRect.lineTo(startX, startY-paddingPx/2);
		pathMaxRect.moveTo(startX,startY-paddingPx/2);

		if (sumLargeX<sumI){
			pathMaxRect.lineTo(endX+paddingPx/3, startY-paddingPx/2);
			// markerPaint is shared, so its style is switched to STROKE for the leader and to FILL
			// for the label box every time.
			markerPaint.setStyle(Style.STROKE);
			canvas.drawPath(pathMaxRect, markerPaint);

			// The box pads the text by 5px on each side and is centred on the end of the leader;
			// the white labelPaint text is drawn on top of it.
			RectF rectF= new RectF(startX+paddingPx/3, startY-paddingPx/2 -maxRectHeight/2-5,
					startX+paddingPx/3+ textPaint.measureText(String.valueOf(maxHigh))+10, startY-paddingPx/2+ maxRectHeight/2+5);
			markerPaint.setStyle(Style.FILL);
			canvas.drawRect(rectF,markerPaint);
			canvas.drawText(String.valueOf(maxHigh), startX + paddingPx / 3 + 5,
					startY - paddingPx / 2 + maxRectHeight / 2, labelPaint);

		}else {
			// Mirror of the branch above: the leader turns left and the box ends at the leader's
			// end.
			pathMaxRect.lineTo(endX-paddingPx/3, startY-paddingPx/2);
			markerPaint.setStyle(Style.STROKE);
			canvas.drawPath(pathMaxRect, markerPaint);

			RectF rectF= new RectF(startX-paddingPx/3-textPaint.measureText(String.valueOf(maxHigh))-10, startY-paddingPx/2 -maxRectHeight/2-5,
					startX-paddingPx/3, startY-paddingPx/2+maxRectHeight/2+5);
			markerPaint.setStyle(Style.FILL);
			canvas.drawRect(rectF,markerPaint);
			canvas.drawText(String.valueOf(maxHigh), startX-paddingPx / 3-textPaint.measureText(String.valueOf(maxHigh))-5,
					startY-paddingPx / 2 + maxRectHeight / 2, labelPaint);
		}

		// The low leader runs downward from offsetPx below the low point, so the high and low
		// callouts point away from the candles.
		Path pathMinRect=new Path();
		pathMinRect.moveTo(minStartX, minStartY+offsetPx);
		pathMinRect.lineTo(minStartX,minStartY+paddingPx/2);
		pathMinRect.moveTo(minStartX,minStartY+paddingPx/2);
		if (sumSmallY<sumI){
			pathMinRect.lineTo(minEndX+paddingPx/3, minStartY+paddingPx/2);
			markerPaint.setStyle(Style.STROKE);
			canvas.drawPath(pathMinRect, markerPaint);

			RectF rectF= new RectF(minStartX+paddingPx/3, minStartY+paddingPx/2 -minRectHeight/2-5,
					minStartX+paddingPx/3+ textPaint.measureText(String.valueOf(minLow))+10, minStartY+paddingPx/2+minRectHeight/2+5);
			markerPaint.setStyle(Style.FILL);
			canvas.drawRect(rectF,markerPaint);
			canvas.drawText(String.valueOf(minLow), minStartX + paddingPx / 3 + 5,
					minStartY + paddingPx / 2 + minRectHeight / 2, labelPaint);

		}else {
			pathMinRect.lineTo(minEndX-paddingPx/3, minStartY+paddingPx/2);
			markerPaint.setStyle(Style.STROKE);
			canvas.drawPath(pathMinRect, markerPaint);

			RectF rectF= new RectF(minStartX-paddingPx/3-textPaint.measureText(String.valueOf(minLow))-10, minStartY+paddingPx/2 -minRectHeight/2-5,
					minStartX-paddingPx/3, minStartY+paddingPx/2+minRectHeight/2+5);
			markerPaint.setStyle(Style.FILL);
			canvas.drawRect(rectF,markerPaint);
			canvas.drawText(String.valueOf(minLow), minStartX-paddingPx / 3-textPaint.measureText(String.valueOf(minLow))-5,
					minStartY+paddingPx / 2 + minRectHeight / 2, labelPaint);
		}
	}

	/**
	 * Picks the window of bars to draw, stores its bounds and scale in fields, then draws a wick
	 * and a body for each bar.
	 */
	private void drawKlines(Canvas canvas) {
		// With a usable width of 990, this gives 990 / 20 = 49 slots and a half-window of 24.
		visibleCount=(ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,30))/20;
		startIndex = 0;
		visibleKlines = new ArrayList<KlineBean>();

		// Centred window from selectedIndex - half up to selectedIndex + half, not including the
		// end; for 200 bars, 49 slots and selectedIndex 100 that is bars 76 to 123, which is 48
		// bars, because integer halving drops one.
		if(selectedIndex > visibleCount/2 && selectedIndex < klineList.size()-(ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,30))/20/2){
			startIndex=selectedIndex - visibleCount/2;
			for(int i=selectedIndex - visibleCount/2;i<selectedIndex+visibleCount/2;i++){
				visibleKlines.add(klineList.get(i));
			}
		}else if(selectedIndex <= visibleCount/2 && klineList.size() >= visibleCount){
			for(int i=0;i<visibleCount;i++){
				visibleKlines.add(klineList.get(i));
			}
			startIndex=0;
		}else if(selectedIndex >= klineList.size()-(ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,30))/20 && klineList.size() >= visibleCount){
			for(int i=selectedIndex - (visibleCount - (klineList.size() -selectedIndex));i<klineList.size();i++){
				visibleKlines.add(klineList.get(i));
			}
			startIndex=selectedIndex - (visibleCount - (klineList.size() -selectedIndex));
		}else{
			for(int i=0;i<klineList.size();i++){
				visibleKlines.add(klineList.get(i));
			}
			startIndex=0;
		}

		int klineCount = visibleKlines.size();
		maxHigh = findMaxHigh(visibleKlines);
		minLow = findMinLow(visibleKlines);

		barWidth = 0;
		barSpacing = 10;

		// Slots are 20px wide when the list fills the screen; otherwise the usable width is split
		// over size - 1 gaps. For example, 990 / 9 = 110 for 10 bars, which the cap below brings
		// down to 20.
		if(klineList.size() >= visibleCount){
			barWidth = 20;
		}else{
			if(klineList.size() > 1) {
				barWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / (klineList.size() - 1);
			} else {
				barWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / klineList.size();
			}
		}

		if(barWidth > 20){
			barSpacing = 10;
			barWidth = 20;
		}

		// Maps the window's price range onto paddingPx*3 pixels; each y below is paddingPx*4 minus
		// (price - minLow) * priceScale.
		priceScale = (paddingPx*3) / (maxHigh - minLow);
		for (int i = 0; i < klineCount; i++) {
			linePaint.reset();
			linePaint.setStrokeWidth(2);
			linePaint.setColor(Color.RED);
			// A rising or unchanged bar gets a red wick from high to low at the middle of its
			// slot, and a body in color_ff481b.
			if (Float.valueOf(visibleKlines.get(i).getOpen()) <= Float.valueOf(visibleKlines
					.get(i).getClose())) {
				canvas.drawLine(
						(startIndex + i) * barWidth + barSpacing / 2,
						paddingPx*4 - (float) (NumberUtils.toDouble(visibleKlines.get(i)
								.getHigh(), 0.0)- minLow) * priceScale,
						(startIndex + i) * barWidth + barSpacing / 2,
						paddingPx*4 - (float) (NumberUtils.toDouble(visibleKlines.get(i)
								.getLow(), 0.0)- minLow) * priceScale, linePaint);

				candlePaint = createStyledPaint(resources.getColor(R.color.color_ff481b),Style.STROKE,
						2);
				Rect rect = null;

				int left = (int) ((startIndex + i) * barWidth);
				int top = paddingPx*4 - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i)
						.getClose(), 0.0) - minLow) * priceScale);

				int right = (int) ((startIndex + i) * barWidth + barSpacing);
				int bottom = paddingPx*4 - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i)
						.getOpen(), 0.0) - minLow) * priceScale);

				// With only one bar, the body collapses to the line y = paddingPx, and the
				// flat-body case below then gives it a 2px height.
				if(klineList.size()==1){
					top = paddingPx;
					bottom = paddingPx;
				}

				// A body under one pixel tall, or one where open equals close, is widened by 1px
				// up and down so that it stays visible.
				if (visibleKlines.get(i).getOpen()
						.equals(visibleKlines.get(i).getClose())
						|| (bottom-top)<1) {
					candlePaint.setStyle(Style.FILL);
					rect = new Rect(left, top-1, right, bottom+1);
				} else {
					candlePaint.setStyle(Style.STROKE);
					rect = new Rect(left, top, right, bottom);
				}
				// The body is filled in both cases, because the style is set again right before
				// the draw call.
				candlePaint.setStyle(Style.FILL);
				canvas.drawRect(rect, candlePaint);

			} else {
				// A falling bar: both wick and body use color_00ab10; close is below open, so top
				// holds the larger y.
				candlePaint.reset();
				candlePaint = createStyledPaint(resources.getColor(R.color.color_00ab10),Style.FILL,
						2);
				candlePaint.setStrokeWidth(2);
				linePaint.reset();
				linePaint.setStrokeWidth(2);
				linePaint.setColor(resources.getColor(R.color.color_00ab10));
				canvas.drawLine(
						(startIndex + i) * barWidth + barSpacing / 2,
						paddingPx*4 - (float) (NumberUtils.toDouble(visibleKlines.get(i)
								.getHigh(), 0.0) - minLow) * priceScale,
						(startIndex + i) * barWidth + barSpacing / 2,
						paddingPx*4 - (float) (NumberUtils.toDouble(visibleKlines.get(i)
								.getLow(), 0.0) - minLow) * priceScale, linePaint);

				Rect rect = null;

				int top = paddingPx*4 - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i).getClose(),0.0) - minLow) * priceScale);

				// Keeps the body from reaching below the band's base line at paddingPx*4.
				if(top>paddingPx*4){
					top=paddingPx*4;
				}

				int left = (int) ((startIndex + i) * barWidth);
				int right = (int) ((startIndex + i) * barWidth + barSpacing);
				int bottom = paddingPx*4 - (int) ((float) (NumberUtils.toDouble(visibleKlines.get(i).getOpen(),0.0) - minLow) * priceScale);
				if(klineList.size()==1){
					bottom = paddingPx;
					top = paddingPx;
				}

				if (klineList.get(i).getOpen()
						.equals(klineList.get(i).getClose())
						|| (top-bottom)<1) {
					// A flat body is padded by 1px; if its y is not positive, a fixed box from y
					// 10 to 20 is used instead.
					if(bottom>0){
						rect = new Rect(left, bottom-1, right, top+1);
					}else {
						rect = new Rect(left, 10,right, 20);
					}
				} else {
					rect = new Rect(left, bottom, right, top);
				}

				canvas.drawRect(rect, candlePaint);
			}

		}
	}

	/**
	 * Unlike createPaint, it sets no anti-aliasing, dither or text size.
	 */
	private Paint createStyledPaint(int color, Style fillOrFill,
									float StrokeWidth) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(fillOrFill);
		paint.setStrokeWidth(StrokeWidth);
		return paint;
	}
	/**
	 * Replaces the stored signal entries and picks which time and type drawGainLine will mark.
	 */
	public void markStack(List<Stack> StackList, String selectedTim,
							 String type) {
		this.stacks.clear();
		this.stacks.addAll(StackList);
		this.selectedTime = selectedTim;
		this.signalType=type;
		invalidate();
	}


	private List<String> prices=new ArrayList<>();

	/**
	 * Looks up the signal price at selectedTime and draws a vertical line through the bar with
	 * that time, a horizontal line at that price, a ringed dot where they cross, and a tag.
	 */
	private void drawGainLine(Canvas canvas) {
		prices.clear();
		double selectPrice=0;
		if(stacks.size() > 0){
			for(int i=0;i<stacks.size();i++){
				prices.add(stacks.get(i).getPrice());
				// If several entries share selectedTime, the last one's price is used.
				if(selectedTime.equals(stacks.get(i).getTime())){
					selectPrice=Float.parseFloat(stacks.get(i).getPrice());
				}
			}
		}

		// A price of 0 means no entry matched (or the matched price was 0), and then nothing is
		// drawn.
		if(selectPrice!=0){
			// The same slot count as visibleCount in drawKlines, with 49 for a usable width of
			// 990.
			int klineWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / 20;
			//画出线条
			linePaint.reset();
			linePaint.setColor(Color.parseColor("#66f5a617"));
			linePaint.setStrokeWidth(4);
			linePaint.setAntiAlias(true);
			int defineKlineIndex=0;
			// Defaults to 0 when no bar has selectedTime, so the vertical line then falls on the
			// first bar.
			for(int i=0;i<klineList.size();i++){
				if(selectedTime.equals(klineList.get(i).getTime())){
					defineKlineIndex=i;
				}
			}
			float klineWidthPx;
			if(klineList.size()>=klineWidth){
				klineWidthPx=20;
			}else {
				if(klineList.size()>1){
					klineWidthPx=(ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / (klineList.size() - 1);
				}else {
					klineWidthPx=(ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30)) / klineList.size();
				}
			}
			if(klineWidthPx>20){
				klineWidthPx=20;
			}
			// Adding 5 puts the line at the middle of the body, matching barSpacing / 2 in
			// drawKlines; the index is into the whole list, like startIndex + i.
			float defineKlineX = defineKlineIndex * klineWidthPx+5;
			//选中的k线
			canvas.drawLine(defineKlineX,0,defineKlineX,paddingPx*5,linePaint);

			List<KlineBean> visibleGainLines = new ArrayList<KlineBean>();

			// Repeats the window choice of drawKlines so that the price maps with the same scale
			// as the candles.
			if(selectedIndex > klineWidth/2 && selectedIndex < klineList.size()-(ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,30))/20/2){
				for(int i=selectedIndex - klineWidth/2;i<selectedIndex+klineWidth/2;i++){
					visibleGainLines.add(klineList.get(i));
				}
			}else if(selectedIndex <= klineWidth/2 && klineList.size() >= klineWidth){
				for(int i=0;i<klineWidth;i++){
					visibleGainLines.add(klineList.get(i));
				}
			}else if(selectedIndex >= klineList.size()-(ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,30))/20 && klineList.size() >= klineWidth){
				for(int i=selectedIndex - (klineWidth - (klineList.size() -selectedIndex));i<klineList.size();i++){
					visibleGainLines.add(klineList.get(i));
				}
			}else{
				for(int i=0;i<klineList.size();i++){
					visibleGainLines.add(klineList.get(i));
				}
			}

			if(visibleGainLines.size() > 0) {
				List<String> minGainLine = new ArrayList<String>();
				List<String> maxGainLine = new ArrayList<String>();
				for(int i=0;i< visibleGainLines.size();i++){
					maxGainLine.add(visibleGainLines.get(i).getHigh());
					minGainLine.add(visibleGainLines.get(i).getLow());
				}
				// The same y mapping as the candles: the window's lowest low sits at paddingPx*4
				// and its highest high at paddingPx.
				double value = maxOf(maxGainLine) - minOf(minGainLine);
				double heightUnit = (paddingPx*3) / value;
				float heightPx = (float) (paddingPx*4-(selectPrice - minOf(minGainLine))*heightUnit);


				// With fewer bars than slots, the line spans the usable width; otherwise it spans
				// size*20, which is the full width of all bars.
				if(klineList.size() < klineWidth){
					float stopX =ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30);
					canvas.drawLine(0,heightPx,stopX,heightPx,linePaint);
				}else {
					float stopX= klineList.size()*20;
					canvas.drawLine(0,heightPx,stopX,heightPx,linePaint);
				}

				linePaint.reset();
				linePaint.setAntiAlias(true);
				linePaint.setColor(Color.WHITE);
				// A white circle of radius 10 under a coloured one of radius 8 leaves a 2px white
				// ring.
				canvas.drawCircle(defineKlineX,heightPx,10,linePaint);
				linePaint.reset();

				if (signalType.equals("0")){
					linePaint.setColor(Color.parseColor("#f5a617"));
				}else if (signalType.equals("1")){
					linePaint.setColor(Color.parseColor("#57aefd"));
				}else{
					linePaint.setColor(Color.parseColor("#ef3c48"));
				}


				canvas.drawCircle(defineKlineX,heightPx,8,linePaint);

				// Two decimals, at least one integer digit: 12.5 becomes "12.50" and 0.3 becomes
				// "0.30".
				DecimalFormat separFatDf = new DecimalFormat("######0.00");
				String price=separFatDf.format(selectPrice);
				drawSailMarker(canvas,defineKlineX, heightPx,12,price);

			}
		}
	}


	/**
	 * Draws the tag bitmap beside (x, y) with its bottom at y, and the white label text centred on
	 * it; the type decides which bitmaps are used and which prefix the text gets.
	 */
	private void drawSailMarker(Canvas canvas, float x, float y, int textSize, String price){
		// Decoded only to read its size, which sets where every variant and its text are placed.
		Bitmap bitmapMap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_sail_left);
		int bitmapMapHeight = bitmapMap.getHeight();
		int bitmapMapWidth = bitmapMap.getWidth();

		if (signalType.equals("0")){
			// If the gap to the screen's right edge is wider than the bitmap, the tag goes 8px to
			// the right of x; otherwise the right-facing bitmap goes 8px to its left.
			if (ScreenUtils.getScreenWidth(ApiFactory.getContext())-x > bitmapMapWidth){
				Bitmap saleBitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_sail_left);
				int offset=8;
				canvas.drawBitmap(saleBitmap,x+offset,y-bitmapMapHeight,linePaint);
				drawCenteredText(canvas, x+bitmapMapWidth/2+offset,y-bitmapMapHeight/2-offset, "买入:" + price, textSize, Color.parseColor("#ffffff"));
			}else {
				Bitmap saleRightBitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_sail_right);
				int offset=8;
				canvas.drawBitmap(saleRightBitmap,x-bitmapMapWidth-offset,y-bitmapMapHeight,linePaint);
				drawCenteredText(canvas, x-bitmapMapWidth/2-offset,y-bitmapMapHeight/2-offset, "买入:" + price, textSize, Color.parseColor("#ffffff"));
			}
		}else if (signalType.equals("1")){
			if (ScreenUtils.getScreenWidth(ApiFactory.getContext())-x > bitmapMapWidth){
				Bitmap deficitLeftBitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_deficit_left);
				int offset=8;
				canvas.drawBitmap(deficitLeftBitmap,x+offset,y-bitmapMapHeight,linePaint);
				drawCenteredText(canvas, x+bitmapMapWidth/2+offset,y-bitmapMapHeight/2-offset, "卖出:" + price, textSize, Color.parseColor("#ffffff"));
			}else {
				Bitmap deficitRightBitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_deficit_right);
				int offset=8;
				canvas.drawBitmap(deficitRightBitmap,x-bitmapMapWidth-offset,y-bitmapMapHeight,linePaint);
				drawCenteredText(canvas, x-bitmapMapWidth/2-offset,y-bitmapMapHeight/2-offset, "卖出:" + price, textSize, Color.parseColor("#ffffff"));
			}
		}else {
			if (ScreenUtils.getScreenWidth(ApiFactory.getContext())-x > bitmapMapWidth){
				Bitmap waringLeftBitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_waring_left);
				int offset=8;
				canvas.drawBitmap(waringLeftBitmap,x+offset,y-bitmapMapHeight,linePaint);
				drawCenteredText(canvas, x+bitmapMapWidth/2+offset,y-bitmapMapHeight/2-offset, "预警:" + price, textSize, Color.parseColor("#ffffff"));
			}else {
				Bitmap waringRightBitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.stock_waring_right);
				int offset=8;
				canvas.drawBitmap(waringRightBitmap,x-bitmapMapWidth-offset,y-bitmapMapHeight,linePaint);
				drawCenteredText(canvas, x-bitmapMapWidth/2-offset,y-bitmapMapHeight/2-offset, "预警:" + price, textSize, Color.parseColor("#ffffff"));
			}
		}

	}


	/**
	 * Parses each string with a 0.0 fallback and returns the largest value, or 0 for an empty
	 * list.
	 */
	private Double maxOf(List<String> minGainLine) {
		List<Double> doubleList = new ArrayList<Double>();
		for(int i=0;i< minGainLine.size();i++){
			doubleList.add(NumberUtils.toDouble(minGainLine.get(i),0.0));
		}
		if(doubleList.size() > 0){
			return Collections.max(doubleList);
		}else{
			return 0D;
		}
	}

	/**
	 * Unlike maxOf, it has no empty check, so Collections.min throws NoSuchElementException on an
	 * empty list; drawGainLine only calls it after checking that the list is not empty.
	 */
	private Double minOf(List<String> minGainLine) {
		List<Double> doubleList = new ArrayList<Double>();
		for(int i=0;i< minGainLine.size();i++){
			doubleList.add(NumberUtils.toDouble(minGainLine.get(i),0.0));
		}

		return Collections.min(doubleList);
	}


	/**
	 * Ignores both measure specs: the height is fixed at 170dp, and the width is 200 times the
	 * usable width, 198000px for a usable width of 990.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为 170dp
		int minWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 170, getResources()
						.getDisplayMetrics());
		setMeasuredDimension((ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,30)) * 10 * 20, minWidth);
	}

	/**
	 * Returning false lets the framework apply alpha to this view without drawing it into an
	 * offscreen layer first.
	 */
	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}
}
