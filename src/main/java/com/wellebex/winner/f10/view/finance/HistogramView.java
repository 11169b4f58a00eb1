/*
 * Draws a bar chart around a horizontal divider: non-negative values rise above it and negative
 * values hang below it. Each bar's length is scaled so the largest absolute value reaches 50dp.
 * setData copies the points and finds that largest absolute value. onDraw makes two passes: the
 * first stores each point's slot width, bar length and value text and finds the space needed above
 * and below the divider; the second draws the title, divider, bars, value texts and a row of
 * bottom labels, with the group centred horizontally. Mirror mode puts each value's text on the
 * opposite side of the divider from its bar.
 */
package com.wellebex.winner.f10.view.finance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.common.utils.g.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图的自定义控件，不负责任何实际数据的装换与填充；需要自带标题、指标、数值和指标单位
 * 
 *
 */
public class HistogramView extends View {
	/**
	 * Values show at most one decimal, so 12.34 prints as "12.3".
	 */
	private static NumberFormat valueFormat = NumberFormat.getNumberInstance();
	/** 绘制的数据集合 */
	private List<DataPoint> items;
	/**
	 * 绘制时所需要关联的数据实体类
	 * 
	 *
	 */
	public static class DataPoint{
		/** 标签值 */
		String label;
		/** 数据 */
		float value;
		/** 该项所占的宽度，取数值文本、柱宽与标签宽度中的最大值 */
		float barWidth;
		/** 绘制时的数值的文本 */
		String valueText;
		/** 柱状图的像素长度 */
		float barLength;
		/**
		 * barWidth, valueText and barLength are filled in during onDraw; the constructor sets only
		 * the label and the value.
		 */
		public DataPoint(String label, float value) {
			this.label = label;
			this.value = value;
		}
	}
	
	/** 标题 */
	private String title;
	/** 标题画笔 */
	private Paint titlePaint;
	/** 数值画笔 */
	private Paint valuePaint;
	/** 选项标签画笔 */
	private Paint labelPaint;
	/** 数值和选项标签之间的线条画笔 */
	private Paint dividerPaint;
	/** 数值单位 */
	private String[] indicatorStrings;
	/** 是否镜像绘制,如果为true，则在分割线上下均绘制各自颜色的数值 */
	private boolean mirrorValueDrawEnabled = true;
	/** 标题的颜色 */
	private int titleColor = 0xff333333;
	/** 指标文本的颜色 */
	private int indicatorColor = 0xff333333;
	/** 数值和指标校验的分割线的颜色 */
	private int dividerColor = 0xff999999;
	/** 树枝的正向颜色  */
	private int posValueColor = 0xFFE84B4B;
	/** 树枝的负向颜色 */
	private int negaValueColor = 0xFF29AE1B;
	/** 绘制柱状图时，所有数值绝对值中的最大值，默认为-1,表示未设置 */
	private float maxAbsValue = -1;
	
	static{
		valueFormat.setMaximumFractionDigits(1);
	}
	
	public HistogramView(Context context) {
		super(context);
		initPaints();
	}
	
	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public HistogramView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initPaints();
	}
	
	/**
	 * 设置标题，如果为null，则不显示
	 * @param title 标题
	 */
	public void setTitle(String title){
		// A null title is not drawn, but onDraw still reserves the title's height above the bars.
		this.title = title;
	}
	/**
	 * 设置树枝是否镜像绘制
	 * @param mirrorValueDrawEnabled 树枝是否镜像绘制。
	 */
	public void setMirrorValueDrawEnabled(boolean mirrorValueDrawEnabled) {
		// This only changes the layout used on the next draw.
		this.mirrorValueDrawEnabled = mirrorValueDrawEnabled;
	}
	/**
	 * 设置树枝的正向颜色 
	 * @param posValueColor 树枝的正向颜色
	 */
	public void setPosValueColor(int posValueColor) {
		this.posValueColor = posValueColor;
	}
	/**
	 * 设置树枝的负向颜色
	 * @param negaValueColor 树枝的负向颜色
	 */
	public void setNegaValueColor(int negaValueColor) {
		this.negaValueColor = negaValueColor;
	}
	/**
	 * 设置标题的字符串颜色
	 * @param titleColor 标题的字符串颜色
	 */
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		// The paints already exist by this point, so the new colour is copied onto the paint as
		// well; bar colours are instead applied per item in onDraw.
		titlePaint.setColor(titleColor);
	}
	/** 
	 * 设置指标字符串的颜色
	 * @param indicatorColor 指标字符串的颜色
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		labelPaint.setColor(indicatorColor);
	}
	/**
	 * 设置数值和选项标签之间的分割线的颜色
	 * @param dividerColor 分割线的颜色
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		dividerPaint.setColor(dividerColor);
	}
	/**
	 * 设置位于底部的指标单位
	 * @param indicatorStrings 指标单位
	 */
	public void setIndicatorStrings(String[] indicatorStrings) {
		this.indicatorStrings = indicatorStrings;
	}
	/**
	 * 获取指标字符串
	 * @return indicatorStrings 指标单位
	 */
	public String[] getIndicatorStrings() {
		return indicatorStrings;
	}
	/**
	 * 设置需要绘制的数据数组,注：在外部修改items之后需要手动触发onLayout和onDraw方法
	 * @param items 需要绘制的数据集合
	 */
	public void setData(List<DataPoint> items) {
		// The points are copied into the view's own list, so later changes to the caller's list
		// are not seen, although the DataPoint objects themselves are shared. Null or empty input
		// leaves the chart empty.
		this.items.clear();
		maxAbsValue = -1;
		if(items != null && items.size() > 0){
			this.items.addAll(items);
			//取绝对值中的最大值
			int totalCount = items.size();
			float value = 0;
			for (int i = 0; i < totalCount; i++) {
				// For values 3, −8 and 5, maxAbsValue becomes 8. If every value is 0 it ends at 0,
				// and every bar length becomes 0.
				value = Math.abs(this.items.get(i).value);
				if(value > maxAbsValue){
					maxAbsValue = value;
				}
			}
		}
	}

	private void initPaints() {
		// The list is created here so that setData can always clear it.
		items = new ArrayList<>();
		
		//初始化标题文字的字符大小和对齐方式
		titlePaint = new Paint();
		titlePaint.setTextSize(ViewUtils.dpToPx(14));
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setColor(titleColor);
		titlePaint.setAntiAlias(true);
		
		//初始化数值文字的字符大小
		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setTextSize(ViewUtils.dpToPx(13));
				
		//初始化标签文字的字符大小
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(ViewUtils.dpToPx(13));
		labelPaint.setColor(indicatorColor);
		
		
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		//分割线画笔
		dividerPaint.setColor(dividerColor);
		dividerPaint.setStrokeWidth(1);
		dividerPaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Layout constants are given in dp and converted to pixels on each draw.
		float marginTitleBottom = ViewUtils.dpToPx(18.666666f);//标题与柱状图之间的间距
		float indicatorHeight = ViewUtils.dpToPx(10.666667f);//顶部与标题之间的间距
		float indicatorItemSpace = ViewUtils.dpToPx(10);//每个柱状图之间的间距
		
		//标题区域的顶部位置
		float top = getScrollY()+indicatorHeight;
		//中位线位置
		float centerV = getScrollX() + (canvas.getWidth() >> 1);
		//柱状图的宽度
		float valueStepV = ViewUtils.dpToPx(33);
		//数值和柱状图的间距
		float distanceAttachValue = ViewUtils.dpToPx(5);
		//最大值对应的柱状长度
		float posValueSide = ViewUtils.dpToPx(50);
		
		// One text height, rounded up from the value font, is used for both value texts and
		// labels, since both paints are 13dp.
		Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
		//数值和选项标签的绘制文字的高度
		float labelTextHeight = (float) Math.abs(Math.ceil(fontMetrics.descent - fontMetrics.ascent));

		int itemCount = items.size();
		//中位线以上所需的高度
		float posValueMaxY = 0;
		//中位线以下所需的高度
		float negValueMinY = 0;
		
		//当前最小的负值和最大的非负值
		float posValueMax = -1;
		float negValueMin = 0;
		
		//所有柱状值的总长度
		int totalValueTextLength = 0;
		// First pass: measure each item and find the vertical extent needed on each side of the
		// divider.
		for(int i = 0; i < itemCount; i++){
			DataPoint item = items.get(i);
			//柱状值
			float value = item.value;
			//数值
			float valueAnim = value;
			String labelString = item.label;
			//得到value对应的字符串，并获取其实际像素长度
			String valueText = valueFormat.format(valueAnim);
			//数值的文字宽度，而非数值的绘制宽度
			float valueTextWidth = valuePaint.measureText(valueText);
			//底部指标字符串的长度，如果长度超过绘制长度，则以其值为准
			float indicatorTextWidth = labelPaint.measureText(labelString);
			// The slot width is the largest of the value text, the 33dp bar and the label. For
			// example, a label wider than 33dp widens the slot.
			float paintLength = Math.max(valueTextWidth, valueStepV);
			//底部text的文字长度和柱状图的宽度之间选较大值
			paintLength = Math.max(paintLength, indicatorTextWidth);
			//根据数据按比例绘制像素
			float paintHeight = maxAbsValue > 0 ? Math.abs(valueAnim)*posValueSide/maxAbsValue : 0;
			//数据值和选项标签之间的距离,
			float labelDistance = labelTextHeight + distanceAttachValue;
			//柱状图一侧所需的总距离
			float totalDistance;
			// In mirror mode the text goes on the other side, so this side needs only the bar;
			// otherwise it needs the bar plus the text height and a 5dp gap.
			if(mirrorValueDrawEnabled){
				totalDistance = paintHeight;
			}else{
				//如果不是镜像绘制，数值文本与柱状图在同一侧
				totalDistance = paintHeight + labelDistance;
			}
			
			//设置要绘制的数值文本
			item.valueText = valueText;
			//设置每个条形图所占的像素宽度
			item.barWidth = paintLength; 
			//柱状图所占用的像素长度
			item.barLength = paintHeight;
			
			// Below-divider space is updated only when a new most-negative value appears; since
			// bar length grows with |value|, that value has the longest bar.
			if(valueAnim < 0){
				if(mirrorValueDrawEnabled){//镜像绘制时数值文本位于中位线之上
					// The mirrored text of a negative bar sits above the divider, so space is
					// reserved there.
					posValueMaxY = Math.max(labelDistance,posValueMaxY);
				}
				//绘制中位线往下的单位高度
				if(valueAnim < negValueMin){//取最小的负值
					negValueMinY = Math.max(totalDistance, negValueMinY);
					negValueMin = valueAnim;
				}
			}else{
				if(mirrorValueDrawEnabled){//镜像绘制时数值文本位于中位线之下
					// The mirrored text of a non-negative bar sits below the divider.
					negValueMinY = Math.max(labelDistance, negValueMinY);
				}
				//绘制中位线往上的单位高度
				if(valueAnim > posValueMax){//取最大的非负值
					// posValueMax starts at −1, so a first value of 0 still reserves space.
					posValueMaxY = Math.max(totalDistance, posValueMaxY);
					posValueMax = valueAnim;
				}
			}
			// The running total is an int, so each compound addition truncates fractional pixels.
			totalValueTextLength += paintLength;
			/** 在所有的柱状图之间间隔指标间距，最后一个项除外*/
			if(i != itemCount-1){
				// Gaps are added only between items, so n items get n−1 gaps.
				totalValueTextLength += indicatorItemSpace;
			}
		}
		
		// The title's baseline is its rounded-up ascent below top, and the bars begin after the
		// title height and a further 18.67dp.
		Paint.FontMetrics titlePaintFontMetrics = titlePaint.getFontMetrics();
		//绘制标题的基线坐标,小数点后都是0
		float titleBaseLineY = (float) Math.abs(Math.ceil(titlePaintFontMetrics.ascent)) + top;
		//标题文字高度
		float indicatorTextHeight = (float) Math.abs(Math.ceil(titlePaintFontMetrics.descent - titlePaintFontMetrics.ascent));
		//柱状图开始绘制的垂直位置
		float verticalStartPos = top + indicatorTextHeight + marginTitleBottom;
		
		//绘制标题
		if(title != null ){
			// The title is centred on the canvas's horizontal midpoint.
			canvas.drawText(title, centerV, titleBaseLineY, titlePaint);
		}
		//起始绘制坐标
		float startCoordinate = centerV - totalValueTextLength/2;
		//中位分割线的位置
		float centerValueLineY = verticalStartPos + posValueMaxY;
		
		// The divider extends 40dp past the bar group on each side: the start is moved 40dp left,
		// and the end adds the total width plus 80dp.
		float dividerStartX = startCoordinate - ViewUtils.dpToPx(40);
		float dividerEndX = totalValueTextLength + dividerStartX + ViewUtils.dpToPx(80);
				
		// The 0.5px offset centres the 1px stroke on a pixel row.
		canvas.drawLine(dividerStartX, centerValueLineY+0.5f, dividerEndX, centerValueLineY+0.5f, dividerPaint);
		float startX = startCoordinate;
		// Second pass: draw the items from left to right using the values stored in the first
		// pass.
		for(int i = 0; i < itemCount; i++){
			DataPoint item = items.get(i);
			//柱状值
			float value = item.value;
			//数值
			float valueAnim = value;
			//数值文本
			String labelString2 = item.valueText;
			String labelString = item.label;
			//每条棒棒的长度
			float height = item.barLength;
			float width = item.barWidth;
			
			float startY;
			float itemLabelStartY; //数值文本的绘制Y坐标
			//根据数据绘制，如果是负值则绘制在底部，如果是正值，则绘制在顶部
			if(valueAnim < 0){
				// Negative bars start 1px below the divider so they do not overlap the line.
				startY = centerValueLineY + 1;
				if(mirrorValueDrawEnabled){//如果镜像绘制数值，则显示在规定线之上
					// The mirrored negative text's baseline sits 5dp plus the descent above the
					// divider.
					itemLabelStartY = centerValueLineY - distanceAttachValue - (float)Math.abs(Math.ceil(fontMetrics.descent));
				}else{
					itemLabelStartY = startY + height +distanceAttachValue+ (float)Math.abs(Math.ceil(fontMetrics.ascent));
				}
				valuePaint.setColor(negaValueColor);
			}else{
				// Non-negative bars end exactly at the divider.
				startY = centerValueLineY - height;
				if(mirrorValueDrawEnabled){//如果镜像绘制数值，则显示在规定线之下
					itemLabelStartY = centerValueLineY+ 1 +distanceAttachValue + (float)Math.abs(Math.ceil(fontMetrics.ascent));
				}else{//否则直接显示在线条顶上
					itemLabelStartY = startY - distanceAttachValue - (float)Math.abs(Math.ceil(fontMetrics.descent));
				}
				valuePaint.setColor(posValueColor);
			}
			
			//绘制条形图，根据数据
			float itemStartX = startX + (width - valueStepV)/2;
			// The bar is 33dp wide and centred in its slot. valuePaint already has the sign
			// colour, so the bar and its text share that colour.
			canvas.drawRect(itemStartX, startY, itemStartX+valueStepV,startY+height, valuePaint);
			//绘制数值
			valuePaint.setTextAlign(Paint.Align.CENTER);
			//绘制在条形图的中点
			float dataLabelStartX = startX + width/2;
			if(!TextUtils.isEmpty(labelString2)){
				canvas.drawText(labelString2,dataLabelStartX, itemLabelStartY,valuePaint);
			}
			
			
			//-----------底部-------
			startY = verticalStartPos + posValueMaxY + 1 + negValueMinY + ViewUtils.dpToPx(10.666667f) + (float)Math.abs(Math.ceil(fontMetrics.ascent));
			//居中绘制底部标签
			labelPaint.setTextAlign(Paint.Align.CENTER);
			// Every label uses the same baseline, below the deepest negative extent plus 10.67dp,
			// so the labels form one row.
			if(!TextUtils.isEmpty(labelString)){
				canvas.drawText(labelString,dataLabelStartX,startY,labelPaint);
			}
			//绘制完每个条形图后递增起始坐标指针
			startX += width;
			//除了最后一个，其余每次绘制后都在绘制后增加一个指标间距
			if(i != itemCount-1){
				// The cursor moves by the slot width plus a gap, except after the last item, which
				// matches the total used for centring.
				startX += indicatorItemSpace;
			}
		}
	}
}
