/*
 * Draws the vertical price scale for a candlestick chart: a short gray heading line with the "价格"
 * label, then six price labels. setLineData stores the candle list and five overlay price lists
 * and invalidates, so onDraw rebuilds the whole scale on each pass. The range runs from the lowest
 * low to the highest high of the candles and is widened by the two STipBean lists, the RTipBean
 * list and both string value lists. Label spacing, heading position and view height come from the
 * screen width, which is read once in the constructor, so they do not follow the view's real size.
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
import com.syteria.bean.RTipBean;
import com.syteria.bean.STipBean;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: BracheInfoView
 * @Description: k线价格坐标轴
 */
public class BracheInfoView extends View {

	/**
	 * Filled in initDisplay; dpToPx reads only its density.
	 */
	private DisplayMetrics displayMetrics;
	private Context context;
	private Paint paint;
	private Resources resources;
	/**
	 * An owned copy that setLineData clears and refills; the five lists below are replaced by the
	 * caller's own references, so later edits to them show on the next redraw.
	 */
	private List<KlineBean>  klineList = new ArrayList<KlineBean>();
	private List<STipBean> sTipList = new ArrayList<STipBean>();
	private List<RTipBean> rTipList = new ArrayList<RTipBean>();
	private List<STipBean> secondSTipList = new ArrayList<STipBean>();
	private List<String> valueListA = new ArrayList<String>();
	private List<String> valueListB = new ArrayList<String>();
	// 屏幕宽度
	private int screenWidth = 0;
	// 基础偏移量
	private int baseOffset = 30;
	
	public BracheInfoView(Context context) {
		this(context, null);
	}

	public BracheInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initDisplay();
	}
	
	
	/**
	 * klineList must not be null because addAll is called on it; the other five may be null, since
	 * drawPriceAxis checks each one before use.
	 */
	public void setLineData(List<KlineBean> klineList, List<STipBean> sTipList,List<RTipBean> rTipList,List<STipBean> secondSTipList,List<String>valueListA,List<String>valueListB){
		this.klineList.clear();
		this.klineList.addAll(klineList);
		this.sTipList = sTipList;
		this.rTipList = rTipList;
		this.secondSTipList = secondSTipList;
		this.valueListA = valueListA;
		this.valueListB = valueListB;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//画价格坐标轴
		this.drawPriceAxis(canvas);
	}


	/**
	 * Must run before any drawing, because dpToPx reads displayMetrics and every size bucket reads
	 * screenWidth; both stay fixed for the view's lifetime.
	 */
	private void initDisplay() {
		resources = context.getResources();
		displayMetrics = new DisplayMetrics();
		( (WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = ScreenUtils.getScreenWidth(context);//屏幕宽度
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// 若父控件设置为wrap_content则设置为默认宽度，否则设置为父控件的建议宽度
		width = widthMode == MeasureSpec.EXACTLY ? width : 0;
	
		// Height ignores the measure spec and depends only on screen width, by the same buckets
		// as the price labels, so a 900 px screen gets 630.
		if (screenWidth>=1440) {
			height = 1020;
		} else if(screenWidth>=1080){
			height = 830;
		}else if(screenWidth>=720){
			height = 630;
		}else {
			height = 320;
		}
		setMeasuredDimension(width, height);
	}
	
	
	/**
	 * 绘制价格坐标轴
	 * @param canvas
	 */
	private void drawPriceAxis(Canvas canvas) {
		 
		// Vertical step between labels in px, by screen-width bucket; below 480 px it stays 0 and
		// all six labels share one y.
		int space = 0;//空格间距
		if(screenWidth>=1440){
			space = 150;
		}else if(screenWidth>=1080){
			space = 118;
		}else if(screenWidth>=720){
			space = 80;
		}else if(screenWidth>=480){
			space = 50;
		}
		//画价格标题
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#cccccc"));
		// The 720 test is exact equality, so a 721 to 1079 px screen takes the last branch (line
		// at 80, text at 100), while 480 to 560 px uses 30/40.
		if(screenWidth==720){
			canvas.drawLine(0, 50, 20, 50, paint);
			drawText(canvas, 20, 60, "价格", 14, Color.parseColor("#cccccc"));
		}else if(screenWidth<=560){
			canvas.drawLine(0, 30, 20, 30, paint);
			drawText(canvas, 20, 40, "价格", 14, Color.parseColor("#cccccc"));
		}else{
			canvas.drawLine(0, 80, 20, 80, paint);
			drawText(canvas, 20, 100, "价格", 14, Color.parseColor("#cccccc"));
		}
		List<String> highList = new ArrayList<String>();
		List<String> lowList = new ArrayList<String>();
		// With no candles, parseMax and parseMin both return 0.0, so the merged range then always
		// includes 0.
		for(int i =0;i<klineList.size();i++){
			highList.add(klineList.get(i).getHigh());
			lowList.add(klineList.get(i).getLow());
		}
		double max = parseMax(highList);//olc最大值
		double min = parseMin(lowList);//olc最小值
		// Each overlay set can only widen the range, never narrow it; its float bounds are widened
		// to double for the comparison.
		if(sTipList!=null&&sTipList.size()>0){
			float sMin = minPrice(sTipList);
			double sMax = maxPrice(sTipList);
			max = max>sMax?max:sMax;
			min = min<sMin?min:sMin;
		}
		if(secondSTipList!=null&&secondSTipList.size()>0){
			float sMin = minPrice(secondSTipList);
			double sMax = maxPrice(secondSTipList);
			max = max>sMax?max:sMax;
			min = min<sMin?min:sMin;
		}
		if(rTipList!=null&&rTipList.size()>0){
			float rMin = minPrice2(rTipList);
			double rMax = maxPrice2(rTipList);
			max = max>rMax?max:rMax;
			min = min<rMin?min:rMin;
		}
		if(valueListB!=null&&valueListB.size()>0){
			float vBMin = minFloat(valueListB);
			double vBMax = maxFloat(valueListB);
			max = max>vBMax?max:vBMax;
			min = min<vBMin?min:vBMin;
		}
		if(valueListA!=null&&valueListA.size()>0){
			float vAMin = minFloat(valueListA);
			double vAMax = maxFloat(valueListA);
			max = max>vAMax?max:vAMax;
			min = min<vAMin?min:vAMin;
		}
		// One third of the range is the label step. For max 12 and min 9 the step is 1, giving
		// labels 13.00, 12.00, 11.00, 10.00, 9.00, 8.00, which run from one step above max to one
		// step below min. Equal max and min give six identical labels.
		double spaceMaxMin = (max-min)/3;//最大最小差值
		// Keeps exactly two decimals and at least one integer digit, e.g. 0.5 prints as 0.50.
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		List<String> priceList = new ArrayList<String>();
		priceList.add(decimalFormat.format(max+spaceMaxMin));
		for(int i =0;i<5;i++){
			priceList.add(decimalFormat.format(max-spaceMaxMin*i));
		}
		
		// 画价格刻度
		for (int i = 0; i < 6; i++) {
			// Baseline y of label i. At 1080 px, (i+1)*118+20+20 gives 158 for the top label and
			// 748 for the last. At 1440 px, (i+1)*150+30+20 gives 200 to 950, inside the 1020 px
			// measured height.
			int height = 0;
			if(screenWidth>=1440){
				height = (i + 1) * space + baseOffset;
			}else if(screenWidth>=1080){
				height = (i + 1) * space + 20;
			}else{
				height = (i + 1) * space + 10;
			}
			if(screenWidth<=720){
				height = height+10;
			}else{
				height = height+20;
			}
			drawText(canvas, 10, height, priceList.get(i), 14, Color.parseColor("#cccccc"));
		}
	}
	
	
	/**
	 * A new Paint on each call, so text size and color never reach the shared paint used for the
	 * heading line.
	 */
	private void drawText(Canvas canvas, float x, float y, String text,
			int sizeDp, int color) {
		Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setTextSize(dpToPx(sizeDp));
		// 字色
		paintText.setColor(color);
		paintText.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, x, y, paintText);
	}

	
	/**
	 * Adding 0.5 before truncating rounds non-negative values to the nearest pixel; 14 dp at
	 * density 2.75 is 38.5, which becomes 39.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * displayMetrics.density + 0.5f);//0.5f是四舍五入
	}
	/**
	 * k线图中ohlc最大值
	 * @param beans
	 * @return
	 */
	private Double parseMax(List<String> beans){
		// Each string is parsed through NumberUtils.parseDouble with 0.0 as the second argument.
		// An empty list returns 0.0, so Collections.max is never called on an empty list.
		List<Double> temps = new ArrayList<Double>();
		for (int i =0;i<beans.size();i++) {
			temps.add(NumberUtils.parseDouble(beans.get(i), 0.0));
		}
		if(temps.size()>0){
			return Collections.max(temps);
		}
		return 0.0;
	}
	
	/**
	 * Same parsing as parseMax, but returns the smallest value; empty input gives 0.0.
	 */
	private Double parseMin(List<String> beans){
		List<Double> temps = new ArrayList<Double>();
		for (int i =0;i<beans.size();i++) {
			temps.add(NumberUtils.parseDouble(beans.get(i), 0.0));
		}
		if(temps.size()>0){
			return Collections.min(temps);
		}
		return 0.0;
	}
	
	/**
	 * Starts from 0, so the result is 0 whenever no price is above 0.
	 */
	private float maxPrice(List<STipBean> beans){
		float max = 0;
		for(int i =0;i<beans.size();i++){
			if(Float.valueOf(beans.get(i).getPRICE())>max){
				max = Float.valueOf(beans.get(i).getPRICE());
			}
		}
		return max;
	}
	/**
	 * Seeded with the first price, so negative prices survive; an empty list returns 0.
	 */
	private float minPrice(List<STipBean> beans){
		float min = 0;
		if(beans.size()>0){
			min = Float.valueOf(beans.get(0).getPRICE());
			for(int i =0;i<beans.size();i++){
				if(Float.valueOf(beans.get(i).getPRICE())<min){
					min = Float.valueOf(beans.get(i).getPRICE());
				}
			}
		}
		return min;
	}
	/**
	 * RTipBean counterpart of maxPrice, with the same floor of 0.
	 */
	private float maxPrice2(List<RTipBean> beans){
		float max = 0;
		for(int i =0;i<beans.size();i++){
			if(Float.valueOf(beans.get(i).getPRICE())>max){
				max = Float.valueOf(beans.get(i).getPRICE());
			}
		}
		return max;
	}
	/**
	 * RTipBean counterpart of minPrice, seeded from the first element.
	 */
	private float minPrice2(List<RTipBean> beans){
		float min = 0;
		if(beans.size()>0){
			min = Float.valueOf(beans.get(0).getPRICE());
			for(int i =0;i<beans.size();i++){
				if(Float.valueOf(beans.get(i).getPRICE())<min){
					min = Float.valueOf(beans.get(i).getPRICE());
				}
			}
		}
		return min;
	}
	
	/**
	 * Float.valueOf throws NumberFormatException on text that is not a number; the start value of
	 * 0 acts as a floor.
	 */
	private float maxFloat(List<String> beans){
		float max = 0;
		for(int i =0;i<beans.size();i++){
			if(Float.valueOf(beans.get(i))>max){
				max = Float.valueOf(beans.get(i));
			}
		}
		return max;
	}
	/**
	 * Seeded from the first string, so an all-negative list returns its real minimum; an empty
	 * list returns 0.
	 */
	private float minFloat(List<String> beans){
		float min = 0;
		if(beans.size()>0){
			min = Float.valueOf(beans.get(0));
			for(int i =0;i<beans.size();i++){
				if(Float.valueOf(beans.get(i))<min){
					min = Float.valueOf(beans.get(i));
				}
			}
		}
		return min;
	}
}
