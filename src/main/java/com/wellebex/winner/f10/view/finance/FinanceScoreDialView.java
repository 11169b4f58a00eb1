/*
 * Draws a score gauge with a titled ranking badge on the left and, to its right, a 200-degree
 * dial. The dial has an outer track, a highlighted part in proportion to score/maxScore, a pointer
 * bitmap at the end of that part, an inner ring with tick marks and labels, and the score with its
 * title underneath. onMeasure works out the dial size from the score text and stores dialWidth,
 * dialRadius and innerDiameter, which onDraw then reads, so drawing relies on a measure pass
 * first. scoreTitle and rankingTitle are measured and drawn, so they are set before layout.
 * setScoreAxisLables supplies the tick labels and angle step. The setters only store values and do
 * not redraw.
 */
package com.wellebex.winner.f10.view.finance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.winner.f10.R;

import java.text.NumberFormat;

/**
 * 自定义看, 用来显示财务评估控件的表针，包含一个单刻度圆环
 * 
 *
 */
public class FinanceScoreDialView extends View {
	/**
	 * 评分的格式对象
	 */
	private static NumberFormat scoreFormat = NumberFormat.getNumberInstance();
	/**
	 * Tick labels are rounded to whole numbers; for example 100/6 = 16.67 becomes "17".
	 */
	private static NumberFormat axisLabelFormat = NumberFormat.getNumberInstance();
	/** 排名背景图片 */
	private Bitmap rankingBackground;
	/** 
	 * 指针图片 
	 * */
	private Bitmap pointerBitmap;
	/**
	 * Bitmap sizes are cached once in initResources and then used for layout in onDraw.
	 */
	private float rankingBgWidth;
	private float rankingBgHeight;
	private float pointerWidth;
	private float pointerHeight;
	/**
	 * 分数
	 */
	private double score;
	/**
	 * 分数字符串
	 */
	private String scoreTitle;
	/**
	 * 排名
	 */
	private int ranking = 0;
	/** 排名字符串*/
	private String rankingTitle;
	/** 分值刻度对应的颜色 */
	private int axisLineColor;
	/** 分数字符的颜色 */
	private int scoreTitleColor;
	/** 分数字符串的颜色 */
	private int scoreColor;
	/** 排名字符的颜色 */
	private int rankingTitleColor;
	/** 排名字符串的颜色 */
	private int rankingColor;
	/** 内圆环颜色 */
	private int innerScoreRingColor;
	/** 外圆环中的未选定部分颜色 */
	private int outerScoreRingColor;
	/** 外圆环中的选定部分颜色 */
	private int outerScoreSelRingColor;
	/** 刻度个数 */
	private int scoreAxisLabelCount;
	/** 刻度上的标签  */
	private String[] scoreAxisLabels;
	/** 数据满分值，默认为100 */
	private float maxScore = 100;
	/** 刻度步进角度值，单位度 */
	private float axisStep = -1;
	/** 刻度线的宽度 */
	private float axisStrokeWidth = CommonUtils.dpToPx(0.5f);
	/** 刻度标签字符整体大小 */
	private float axisTextSize = CommonUtils.getDimensionPx(R.dimen.text_size_24);
	/** 刻度标签用的画笔 */
	private Paint axisTextPaint = new Paint();
	/** 水平方向的边界 */
	private float paddingH = CommonUtils.dpToPx(5);
	/** 竖直方向的边界 */
	private float paddingTop = CommonUtils.dpToPx(15);
	/** 排名元素和圆环元素之间的间距 */
	private float ringGap = CommonUtils.dpToPx(15);
	/** 内、外圆环之间的间隔距离 */
	private float ringInset = CommonUtils.dpToPx(5);
	/** 外圆环的宽度 */
	private float outerRingStrokeWidth = CommonUtils.dpToPx(1);
	/** 内圆环的宽度 */
	private float innerRingStrokeWidth = CommonUtils.dpToPx(5);
	
	/**
	 * These shared paints are reconfigured before each drawing step, so the order of setter calls
	 * within onDraw matters.
	 */
	private Paint rankingPaint = new Paint();
	private Paint scorePaint = new Paint();
	private Paint arcPaint = new Paint();
	
	/** 评分字符的字体大小 */
	private float scoreTitleTextSize = CommonUtils.getDimensionPx(R.dimen.text_size_28);
	/** 排名字符的字体大小 */
	private float rankingTitleTextSize = CommonUtils.getDimensionPx(R.dimen.text_size_28);
	/** 分数的字体大小  */
	private float scoreTextSize = CommonUtils.getDimensionPx(R.dimen.text_size_80);
	/** 排名数字的最小高度 */
	private float rankingValueMinSize = CommonUtils.dpToPx(30);
	/** 外圆环的直径 */
	private float dialWidth = -1;
	/** 圆环控件的半径长度 */
	private float dialRadius = -1;
	/** 内圆环的直径长度 */
	private float innerDiameter = -1;
	/** 用于确定圆弧范围的矩形对象 */
	private RectF arcRect = new RectF();
	
	static{
		// The score always shows two decimals, so 85 prints as "85.00"; onMeasure also formats
		// maxScore this way to size the widest score text.
		scoreFormat.setMaximumFractionDigits(2);
		scoreFormat.setMinimumFractionDigits(2);
		
		axisLabelFormat.setMaximumFractionDigits(0);
	}
		
	/**
	 * Both bitmaps are decoded here, so their sizes are known before any measure or draw.
	 */
	public FinanceScoreDialView(Context context) {
		super(context);
		initResources();
	}

	/**
	 * 设置分数字符的颜色
	 * @param scoreTitleColor 分数字符的颜色
	 */
	public void setScoreTitleColor(int scoreTitleColor) {
		// Like the other colour setters, this only stores the value, and the change appears on the
		// next draw.
		this.scoreTitleColor = scoreTitleColor;
	}
	
	/**
	 * 设置分数字符串的颜色
	 * @param scoreColor 分数字符串的颜色
	 */
	public void setScoreColor(int scoreColor) {
		this.scoreColor = scoreColor;
	}
	
	/**
	 * 设置排名字符的颜色
	 * @param rankingTitleColor 排名字符的颜色
	 */
	public void setRankingTitleColor(int rankingTitleColor) {
		this.rankingTitleColor = rankingTitleColor;
	}
	
	/**
	 * 设置排名字符串的颜色
	 * @param rankingColor 排名字符串的颜色
	 */
	public void setRankingColor(int rankingColor) {
		this.rankingColor = rankingColor;
	}
	/**
	 * 设置内圆环的非选定部分的颜色
	 * @param innerScoreRingColor 圆环的非选定部分的颜色
	 */
	public void setInnerScoreRingColor(int innerScoreRingColor) {
		this.innerScoreRingColor = innerScoreRingColor;
	}
	/**
	 * 设置外圆环的颜色
	 * @param outerScoreRingColor 外圆环的非选定部分的颜色
	 */
	public void setOuterScoreRingColor(int outerScoreRingColor) {
		this.outerScoreRingColor = outerScoreRingColor;
	}
	/**
	 * 设置外圆环的颜色
	 * @param outerScoreSelRingColor 外圆环的选定部分的颜色
	 */
	public void setOuterScoreSelRingColor(int outerScoreSelRingColor) {
		this.outerScoreSelRingColor = outerScoreSelRingColor;
	}

	/**
	 * 设置分值刻度的颜色
	 * @param scoreAxisLineColor
	 */
	public void setScoreAxisLineColor(int scoreAxisLineColor) {
		this.axisLineColor = scoreAxisLineColor;
	}
	/**
	 * 设置刻度标签的个数
	 * @param scoreAxisLabelCount
	 */
	public void setScoreAxisLables(int scoreAxisLabelCount) {
		// Spreads scoreAxisLabelCount labels evenly from 0 to the current maxScore and gives each
		// tick an equal share of the 200-degree arc. For example, a count of 6 gives a step of 20
		// (labels 0, 20, …, 100) and an axisStep of 40 degrees. A count of two or more gives an
		// even spread.
		this.scoreAxisLabelCount = scoreAxisLabelCount;
		
		scoreAxisLabels = new String[scoreAxisLabelCount];
		float valuePerLabel = maxScore/(float)(scoreAxisLabelCount-1);
		
		for(int i = 0; i < scoreAxisLabelCount; i++){
			scoreAxisLabels[i] = String.valueOf(axisLabelFormat.format(i*valuePerLabel));
		}
		// 200 degrees matches the sweep used by drawArc in onDraw, so the first and last ticks
		// fall on the arc ends.
		axisStep = (180 + Math.abs(-20))/(float)(scoreAxisLabelCount-1);//每个刻度的步进角度值
	}
	
	/**
	 * 初始化画笔和图片资源
	 */
	private void initResources(){
		// Only the ranking and score paints are set here; their sizes and colours are applied in
		// onMeasure and onDraw.
		rankingPaint.setAntiAlias(true);
		scorePaint.setAntiAlias(true);
		arcPaint.setAntiAlias(true);
		rankingBackground =  BitmapFactory.decodeResource(getResources(), R.drawable.ranking_bg);
		pointerBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.pointer_head);
		
		rankingBgWidth = rankingBackground.getWidth();
		rankingBgHeight = rankingBackground.getHeight();
		
		pointerWidth = pointerBitmap.getWidth();
		pointerHeight = pointerBitmap.getHeight();
	}
	
	/**
	 * 设置控件的数值，数组中的第一个元素表示分数，第二个元素则为排名
	 * 
	 * @param values 包含分数和排名的数组
	 */
	public void setValues(double[] values){
		// A null array changes nothing, and a one-element array updates only the score. The
		// ranking is truncated by the cast, so 12.9 becomes 12.
		if(values != null){
			if(values.length > 0){
				this.score = values[0];
			}
			
			if(values.length > 1){
				this.ranking = (int) values[1];
			}
		}
	}
	/**
	 * 设置评分
	 * @param score 评分
	 */
	public void setScore(double score){
		this.score = score;
	}
	
	/**
	 * 设置排名
	 * @param ranking 排名
	 */
	public void setRanking(int ranking){
		this.ranking = ranking;
	}
	
	/**
	 * 设置评分的文字说明
	 * @param title 评分的文字说明
	 */
	public void setScoreTitleString(String title){
		scoreTitle = title;
	}
	
	/**
	 * 设置排名的文字说明
	 * @param title 排名的文字说明
	 */
	public void setRankingTitleString(String title){
		rankingTitle = title;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken directly from the parent's spec; only the height is worked out.
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		scorePaint.setTextSize(scoreTitleTextSize);
		float titleParts = ViewUtils.getTextHeight(scorePaint);
		float titleTotalLength = scorePaint.measureText(scoreTitle);
		
		scorePaint.setTextSize(scoreTextSize);
		float valueParts = ViewUtils.getTextHeight(scorePaint);
		// The widest expected value is maxScore formatted, "100.00", so any score up to the
		// maximum fits inside the ring.
		float valueTotalLength = scorePaint.measureText(scoreFormat.format(maxScore));
		
		// The text block is title height plus 5dp plus score height, and its width is the wider
		// text plus 20dp on each side.
		float rectH = titleParts + CommonUtils.dpToPx(5) + valueParts;
        float rectW = Math.max(titleTotalLength, valueTotalLength)+ CommonUtils.dpToPx(20)*2;
		
        //得到外圆环的直径长度
		float outerDiameter = Math.max(rectW, rectH) + (innerRingStrokeWidth+ringInset+outerRingStrokeWidth)*2;
		// The outer diameter is the larger side of the text block plus the inner stroke, the ring
		// gap and the outer stroke on both sides, so the text sits inside the inner ring.
		dialWidth = outerDiameter;
		
		//得到内圆环的直径长度
		innerDiameter = outerDiameter - (outerRingStrokeWidth+ringInset)*2;
		//外圆环半径
		dialRadius = outerDiameter /2;
		
		//由于使用了圆弧设置结束角度为280，所以会有小于90度的弧形部分在下方会绘制到直径以下
		double startAngle = Math.toRadians(280);
		//计算圆弧部分所占用的高度，按整数像素取值
		float heightPart = (int) ((int) dialRadius + Math.abs(dialRadius * Math.cos(startAngle)));

		// cos(280°) ≈ 0.174, so the height is about 1.174 × radius plus top and bottom padding.
		// For example, a radius of 100 gives 100 + 17.36, truncated to 117, plus 2 × paddingTop.
		float rectHeight = heightPart+ 2 * paddingTop;
		
        int measuredHeight=(int) rectHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Scroll offsets are added to every coordinate so the content stays in place in the view's
		// scrolled coordinate space.
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		
		rankingPaint.setTextSize(rankingTitleTextSize);
		rankingPaint.setTextAlign(Paint.Align.LEFT);
		rankingPaint.setColor(rankingTitleColor);
		//绘制排名字符串
		float startY = scrollY + paddingTop + ViewUtils.getTextAscent(rankingPaint);
		// The baseline sits one ascent below paddingTop, so the top of the ranking title aligns
		// with the padding.
		canvas.drawText(rankingTitle, scrollX+paddingH, startY, rankingPaint);
		//排名字符的宽度
		float rankingTitleWidth = rankingPaint.measureText(rankingTitle);
		//绘制排名背景图片，居中 
		float startX = paddingH+scrollX+rankingTitleWidth/2;
		// The badge is centred under the horizontal middle of the title, 2dp below the title's
		// text height.
		float left = startX - rankingBgWidth/2;
		float top = scrollY + paddingTop + ViewUtils.getTextHeight(rankingPaint) + CommonUtils.dpToPx(2);
		//绘制排名背景图片
		canvas.drawBitmap(rankingBackground, left, top, rankingPaint);
		
		/**
		 * 绘制排名文字，居中
		 * 根据排名背景图片的可用宽度和最小尺寸范围，动态适应将要绘制的的字符大小
		 * left：可用的宽度，即背景图片的宽度 - 3dp * 2
		 */
		float rankingSize = ViewUtils.fitTextSize(String.valueOf(ranking), rankingBgWidth - CommonUtils.dpToPx(3)*2, rankingValueMinSize, rankingPaint);
		// The text size comes from ViewUtils.fitTextSize, using the badge width minus 3dp on each
		// side and the minimum size rankingValueMinSize.
		rankingPaint.setTextSize(rankingSize);
		//垂直居中
		startY = top + rankingBgHeight/2 +  ViewUtils.getTextCenterOffset(rankingPaint);
		rankingPaint.setTextAlign(Paint.Align.CENTER);
		rankingPaint.setColor(Color.WHITE);
		// A ranking of 0 or less, including the default of 0, shows "--".
		canvas.drawText(ranking > 0?String.valueOf(ranking):"--", startX, startY, rankingPaint);
		
		//绘制外圆环
		float dialCenterX = scrollX + paddingH + ringGap + rankingTitleWidth + dialWidth/2;
		// The dial centre sits ringGap to the right of the ranking column and one radius below the
		// top padding.
		float dialCenterY = scrollY + paddingTop + dialWidth/2;
		//外圆环左边坐标
		left = dialCenterX - dialWidth/2 + outerRingStrokeWidth/2;
		// The rectangle is inset by half the stroke width so the whole stroke stays inside the
		// dialWidth square.
		top = scrollY + paddingTop + outerRingStrokeWidth/2;
		float right = left + dialWidth - outerRingStrokeWidth;
		float bottom = top + dialWidth - outerRingStrokeWidth;
		
		//设置大圆圈绘制区域
		arcRect.set(left, top, right, bottom);		
		
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(outerRingStrokeWidth);
		arcPaint.setColor(outerScoreRingColor);
		//开始角度
		float startDegrees = -190.0f;
		//圆弧总角度
		float sweepDegress = 180 + Math.abs(-20);//故此处的结束角度是10度
		//先绘制非选定的圆弧线
		canvas.drawArc(arcRect, startDegrees, sweepDegress, false, arcPaint);
		
		//绘制选定部分的圆弧线
		arcPaint.setColor(outerScoreSelRingColor);
		// The highlighted sweep is proportional to the score: 50 of 100 gives 100 of the 200
		// degrees.
		double v = sweepDegress * score /(double) maxScore;//根据当前评分计算出其在圆弧中所占角度值
		float topDegress = (float) v;
		//topDegress不能大于圆弧总角度，接近时直接绘制整段圆弧
		if(topDegress > sweepDegress || (sweepDegress - topDegress) < 1){
			topDegress = sweepDegress;
		}
		//绘制被选定的圆环部分，为了方便确定指针的位置，也同样从起始角开始绘制
		canvas.drawArc(arcRect,startDegrees,  topDegress, false, arcPaint);
		//绘制表针,位于圆环的切线上,但其与圆的夹角一直保持直角
		float pinnerAngle = topDegress + startDegrees;
		//指针角度与90度之间成补角，即最终角度是90-pinnerAngle
		double indicatorChordAngle = Math.toRadians(90 - pinnerAngle);//与圆交点的角
		// Because sin(90−a) = cos a and cos(90−a) = sin a, the point is (cx + r·cos a, cy + r·sin
		// a) in Android's clockwise-degree system, which is the end of the highlighted arc on the
		// outer circle. At score 0, a = −190°, so the point is left of centre and slightly below
		// it.
		double dirCosValue = Math.sin(indicatorChordAngle);//用于计算X
		double dirSinValue = Math.cos(indicatorChordAngle);//用于计算Y
		//直接取外圆的半径，然后再调整指针的定点绘制坐标
		float adjustredRadiu = dialRadius;
		//取圆环中心点坐标对准指针顶点，然后根据指针的宽高在旋转前需要进行调整
		float indicatorStartX = (float) (dialCenterX + adjustredRadiu*dirCosValue);
		float indicatorStartY = (float) (dialCenterY + adjustredRadiu*dirSinValue);
		//旋转画布，旋转指针图片
		canvas.save();
		// The bitmap is centred on the arc end and turned by a+90 so it follows the arc at every
		// score; save/restore keeps the rotation from affecting later drawing.
		canvas.rotate(pinnerAngle+90, indicatorStartX, indicatorStartY);
		//绘制指针图片
		canvas.drawBitmap(pointerBitmap, indicatorStartX-pointerWidth/2, indicatorStartY-pointerHeight/2, arcPaint);
		canvas.restore();
		//绘制内圆环
		left = dialCenterX - innerDiameter/2 + innerRingStrokeWidth/2;
		// The inner ring uses innerDiameter and is again inset by half its stroke.
		top =  dialCenterY - innerDiameter/2 + innerRingStrokeWidth/2;
		right = left + innerDiameter - innerRingStrokeWidth;
		bottom = top + innerDiameter - innerRingStrokeWidth;
		
		//设置内圆圈绘制区域
		arcRect.set(left, top, right, bottom);
		arcPaint.setStrokeWidth(innerRingStrokeWidth);
		arcPaint.setColor(innerScoreRingColor);
		
		// The inner ring is always the full 200-degree track in a single colour.
		canvas.drawArc(arcRect, startDegrees, sweepDegress, false, arcPaint);
		
		//绘制刻度
		float degress = 0;
		float axisTextHeight = 0;
		// When setScoreAxisLables has not been called the count is 0, so no ticks or labels are
		// drawn.
		for(int i = 0; i < scoreAxisLabelCount; i++){
			//刻度的先后位置
			degress = startDegrees + axisStep * i;
			//绘制角度
			double indicatorAngle = Math.toRadians(90 - degress);
			
			//刻度起点和终点距离圆心的半径
			float tickIndataceRadius = innerDiameter/2 - innerRingStrokeWidth;
			// Each tick runs from innerDiameter/2 − stroke to innerDiameter/2, which covers the
			// inner ring's stroke band across its width.
			float tickEndRadius = innerDiameter/2;
			
			//起始刻度点的坐标位置
			double v1 = Math.sin(indicatorAngle);
			// This uses the same angle identity as the pointer: x = cx + r·cos(degress), y = cy +
			// r·sin(degress).
			double v2 = Math.cos(indicatorAngle);
			startX = (float) (dialCenterX + tickIndataceRadius*v1);
			startY = (float) (dialCenterY + tickIndataceRadius*v2);
			//计算刻度结束点坐标值
			float endX = (float) (dialCenterX + tickEndRadius*v1);
			float endY = (float) (dialCenterY + tickEndRadius*v2);
			
			// arcPaint is shared with the rings, so stroke width and colour are reset for the
			// ticks.
			arcPaint.setStyle(Paint.Style.STROKE);
			arcPaint.setStrokeWidth(axisStrokeWidth);
			arcPaint.setColor(axisLineColor);
			//绘制刻度线
			canvas.drawLine(startX, startY, endX, endY, arcPaint);
			//绘制刻度标签
			axisTextPaint.setTextSize(axisTextSize);
			axisTextPaint.setTextAlign(Paint.Align.CENTER);
			axisTextPaint.setColor(innerScoreRingColor);
			axisTextHeight = ViewUtils.getTextHeight(axisTextPaint);
			// The label centre sits half a text height inside the tick's inner end, moved 3px
			// outward.
			float indicatorTextRadius = innerDiameter/2 - innerRingStrokeWidth - axisTextHeight/2 + 3;
			startX = (float) (dialCenterX + indicatorTextRadius*v1);
			startY = (float) (dialCenterY + indicatorTextRadius*v2);
			
			//旋转画布来绘制字符串，旋转度数增加90度，使标签沿刻度方向绘制
			canvas.save();
			// Rotating by degress+90 lays each label along the tangent of the ring; the centre
			// offset centres the text vertically on its point.
			canvas.rotate(degress+90, startX, startY);
			canvas.drawText(scoreAxisLabels[i], startX, startY+ViewUtils.getTextCenterOffset(axisTextPaint), axisTextPaint);
			canvas.restore();
		}
		
		//在圆圈下面绘制分数和文字说明
		scorePaint.setTextAlign(Paint.Align.CENTER);
		// The score is centred on the dial's vertical axis. Its baseline is at cy + r·cos(280°) ≈
		// cy + 0.174r, level with the arc ends.
		scorePaint.setTextSize(scoreTextSize);
		scorePaint.setColor(scoreColor);
		//分数位于280度所对应的弦上
		double scoreChordAngle = Math.toRadians(280);
		float scoreStartX = dialCenterX;//水平方向没有偏移
    	//计算纵向距离
    	float scoreStartY = dialCenterY + (float) (dialRadius*Math.cos(scoreChordAngle));
    	//对分数和排名字符串进行纵向的位置调整，
    	float chordOffset = ViewUtils.getTextAscent(scorePaint);
    	//绘制分数
		canvas.drawText(scoreFormat.format(score), scoreStartX, scoreStartY, scorePaint);
		//绘制分数字符串
		scorePaint.setTextSize(scoreTitleTextSize);
		// The title baseline is the score baseline minus the score font's ascent value from
		// ViewUtils and a further 2dp, which places the title on the line above the score.
		scorePaint.setColor(scoreTitleColor);
		//分数字符串所在行的纵向位置
		float scoreTitleY = scoreStartY - chordOffset - CommonUtils.dpToPx(2);
		//绘制分数字符串
		canvas.drawText(scoreTitle, scoreStartX, scoreTitleY, scorePaint);
	}
}
