package com.wellebex.quote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.PopupWindow;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ColorPalettePackage.ThemeColors;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.KlineDataManager;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class KlineView extends View implements RequestHisFenshiListener, ColligateComponent {

	private KlineViewModel viewModel;// 数据模型
	private Stock stock;
	public static final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

	LongPressChecker refreshTask;
	float lastTouchX;
	private ArrayList<QData> qDataList;
	int dataSize;
	public int cursorIndex;//游标所在数组索引集
	private int visibleCount;// 在一屏中能显示的数据数量
	// 每个数据节点之间的间隔
	int barSpacing;

	// 当前显示的第一个节点的数据索引, -1表示没有初始化
	int startIndex;

	private int leftOffset;// 左侧的留白区域
	private int labelWidth;
	private int labelPadding;
	private boolean labelOnLeft;

	private PopupWindow popup;
	private float cursorPixelX;
	private int cursorHitWidth;
	private float chartLeft;
	private int chartTop;
	private float chartWidth;
	private int textHeight;
	private boolean showMarkers;
	private boolean fullMode;
	private int mainHeight;
	private  float redPointX;
	private  int axisWidth;
	private  Bitmap redPointBitmap;
	private boolean nightMode;
	private int textSize;
	private float maxPrice;
	private float minPrice;

	private final class LongPressRunnable implements  Runnable{

		@Override
		public void run() {
			// The runnable does nothing while long press is disabled. Otherwise it marks the view
			// pressed and calls postLongPress with 800.
			if(longPressDisabled) {
				return;
			}
			setPressed(true);
			postLongPress(800);
		}
	}

	private void drawMainChart(int xStart, int yStart, int width, int height, Canvas canvas, Paint paint) {
		// When labels are not on the left, the plot is moved right by leftOffset and narrowed to
		// match.
		if (!labelOnLeft) {
			width -= leftOffset;
			xStart += leftOffset;
		}

		chartLeft = xStart;
		chartWidth = width;
		chartTop = yStart;


		// 如果在一屏中能显示的数据数量少于默认间隔, 则调整间隔大小
		if (barSpacing > (width / 15))
			barSpacing = barSpacing - 2;
		// Each bar takes barSpacing + 1 pixels. The spacing above shrinks by only 2 per draw, so
		// it reaches width / 15 over several frames. For example, a width of 600 and a spacing of
		// 9 gives 60 visible bars.
		visibleCount = (int) (width / (barSpacing + 1));

		// 画边框
		if(nightMode){
			paint.setColor(getResources().getColor(R.color.common_dddddd));

		}else{
			paint.setColor(getResources().getColor(R.color.skin_32364C));

		}
		canvas.drawLine(xStart, yStart, xStart + width - 1, yStart, paint);
		canvas.drawLine(xStart, yStart + height, xStart + width - 1, yStart + height, paint);
		canvas.drawLine(xStart + width - 1, yStart, xStart + width - 1, yStart + height, paint);
		canvas.drawLine(xStart, yStart, xStart, yStart + height, paint);

		//画刻度
		PathEffect pathEffect = paint.getPathEffect();
		// reset clears the colour, style and effect, so the path effect is saved beforehand and
		// restored after the grid is drawn.
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		PathEffect effects = new DashPathEffect(new float[] { 4, 2, },
				0);
		paint.setPathEffect(effects);
		// This draws three dashed lines at the quarters of the height, with the middle one in its
		// own colour. For example, a height of 400 puts them at 100, 200 and 300.
		for (int i = 1; i < 4; i++){
			Path path = new Path();
			if (i==2){
				paint.setColor(ThemeColors.getColor(R.color.common_666666));
			}else{
				if(nightMode){
					paint.setColor(getResources().getColor(R.color.common_cccccc));

				}else{
					paint.setColor(getResources().getColor(R.color.skin_32364C));

				}
			}

			float pointY=yStart + height * i / 4;
			path.moveTo(xStart, pointY);
			path.lineTo(xStart + width, pointY);
			canvas.drawPath(path, paint);
		}

		paint.setPathEffect(pathEffect);
		if (viewModel == null)
			return;
		// A startIndex of -1 means the view is not yet positioned, so it is pinned to show the
		// newest bars. For example, 200 bars with 60 visible gives a startIndex of 140.
		if (-1 == startIndex) {
			if (viewModel.getDataSize() - visibleCount > 0) {
				startIndex = viewModel.getDataSize() - visibleCount;
			} else {
				startIndex = 0;
			}
		}

		// Without markers, the price band loses textHeight + 3 at the top and bottom. The block
		// after the MA lines undoes this, and the two blocks must stay paired.
		if (!showMarkers) {
			yStart += textHeight + 3;
			height -= (textHeight + 3) * 2;
		}
		int endIndex = getEndIndex();
		// 获取区间内的最大需要显示的数据
		// * 1.02是为了让最大值不贴顶部显示(贴顶有点不好看,美观原因) *0.98是为了让最小值不贴底部显示
		maxPrice = 0;
		minPrice = 0;
		maxPrice = (float) viewModel.getTopPriceDuringPointedDays(startIndex, endIndex) * 1.02f;
		minPrice = (float) viewModel.getBottomPriceDuringPointedDays(startIndex, endIndex) * 0.98f;

		// 判断当前显示区域内的最大, 最小值是否小于均线值,并以此进行调整
		RuntimeConfig localStorage = ConfigManager2.getInstance().getLocalStorage();
		//获取用户的均线设置

		float topValue_ma1  = viewModel.getMATopValue(localStorage.getInt("kline_set_ma1"), startIndex, endIndex);
		float topValue_ma2  = viewModel.getMATopValue(localStorage.getInt("kline_set_ma2"), startIndex, endIndex);
		float topValue_ma3  = viewModel.getMATopValue(localStorage.getInt("kline_set_ma3"), startIndex, endIndex);

		if(topValue_ma1 > maxPrice)
			maxPrice = topValue_ma1;
		if(topValue_ma2 > maxPrice)
			maxPrice = topValue_ma2;
		if(topValue_ma3 > maxPrice)
			maxPrice = topValue_ma3;

		float bottomValue_ma1  = viewModel.getMABottomValue(localStorage.getInt("kline_set_ma1"), startIndex, endIndex);
		float bottomValue_ma2  = viewModel.getMABottomValue(localStorage.getInt("kline_set_ma2"), startIndex, endIndex);
		float bottomValue_ma3  = viewModel.getMABottomValue(localStorage.getInt("kline_set_ma3"), startIndex, endIndex);
		// A moving average reads 0 before it has enough bars, so only positive MA lows can widen
		// the range downward.
		if((bottomValue_ma1 < minPrice) && (bottomValue_ma1 > 0))
			minPrice = bottomValue_ma1;
		if((bottomValue_ma2 < minPrice) && (bottomValue_ma2 > 0))
			minPrice = bottomValue_ma2;
		if((bottomValue_ma3 < minPrice) && (bottomValue_ma3 > 0))
			minPrice = bottomValue_ma3;

		// A flat range would make maxPrice - minPrice zero, and every price-to-y mapping below
		// divides by it.
		if (maxPrice == minPrice)
			maxPrice = 1;
		// 画蜡烛和柱状图
		drawCandles(xStart, yStart, width, height, canvas, paint, maxPrice, minPrice, true);
		paint.setStrokeWidth(CommonUtils.dpToPx(1));
		paint.setAntiAlias(true);
		int[] visiblePeriods = QuoteSettings.getInstance().getVisiblePeriods();

		if (visiblePeriods.length > 0) {
			// The MA parameters are updated only when at least one period is configured.
			KlineViewModel.setParam_MA(visiblePeriods);
		}
		for (int j = 0; j < visiblePeriods.length; j++) {
			float priorPrice = 0;
			for (int i = startIndex; i < (visibleCount + startIndex) && i < viewModel.getDataSize(); i++) {
				viewModel.setIndex(i);

				float currentPrice = viewModel.getMA(visiblePeriods[j]);
				// This is the centre of bar i. For example, with a spacing of 9 and the fourth
				// visible bar, it is xStart + 30 + 5.
				int center = (int) (xStart + (i - startIndex) * (barSpacing + 1) + (barSpacing + 1) / 2);

				// 均线刚开始时数值为0
				if (i != startIndex && priorPrice != 0 && currentPrice != 0) {
					paint.setColor(ThemeColors.paletteWarm[j]);
					// The segment joins the previous bar's centre to this one. A price of maxPrice
					// maps to yStart and a price of minPrice maps to yStart + height.
					canvas.drawLine((center - barSpacing - 1), (int) ((maxPrice - priorPrice) * (height) / (maxPrice - minPrice) + yStart),
							(center), (int) (yStart + (height) * (maxPrice - currentPrice) / (maxPrice - minPrice)), paint);
				}
				priorPrice = currentPrice;
			}
		}
		if (!showMarkers) {
			yStart -= (textHeight + 3);
			height += (textHeight + 3) * 2;
		}
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff454545);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setAntiAlias(true);
		String max = QuoteManager.getTool().getDecimalFormat(stock).format(maxPrice);
		String min = QuoteManager.getTool().getDecimalFormat(stock).format(minPrice / 1);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(ThemeColors.getColor(R.color.common_666666));
		paint.setTextSize(CommonUtils.dpToPx(12));
		// 画出最大值
		canvas.drawText(max, xStart, yStart + textHeight, paint);

		// This is the price at the middle grid line, halfway between the range ends.
		float middlePrice = (maxPrice - minPrice) / 2 + minPrice;
		canvas.drawText(QuoteManager.getTool().getDecimalFormat(stock).format(middlePrice), xStart, yStart + height / 2, paint);
		// 画出最小值
		canvas.drawText(min, xStart, yStart + height, paint);
		paint.setTextSize(textSize);
		//画游标

		if (cursorIndex > 0
				) {
			if (nightMode) {
				paint.setColor(0xff454545);
			} else{
				paint.setColor(ThemeColors.getColor(R.color.common_ffffff));
			}
			// cursorIndex counts from 1 relative to startIndex, and 0 means no cursor. The
			// matching bar is startIndex + cursorIndex - 1.
			cursorPixelX = (int) (xStart + (cursorIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2);
			paint.setStrokeWidth(1);
			canvas.drawLine(cursorPixelX, (yStart + 1), cursorPixelX, (yStart + height - 2), paint);

			float cursorPrice = viewModel.getClosePrice(startIndex + cursorIndex - 1);
			canvas.drawLine(xStart + 1, (int) ((maxPrice - cursorPrice) * (height) / (maxPrice - minPrice) + yStart),
					xStart + width - 2, (int) ((maxPrice - cursorPrice) * (height) / (maxPrice - minPrice) + yStart),
					paint);

			// 画出游标红点 Y坐标
			int cursorRedPointY = (int) (yStart + (height) * (maxPrice - cursorPrice) / (maxPrice - minPrice));
            redPointBitmap = getRedpointBitmap();
			redPointX = cursorPixelX - cursorPixelX - redPointBitmap.getWidth() / 2;
			axisWidth = cursorRedPointY - redPointBitmap.getHeight() / 2;
			labelWidth = (int) redPointBitmap.getWidth();
			labelPadding = (int) redPointBitmap.getHeight();
			int x = (int) (cursorPixelX - redPointBitmap.getWidth() / 2);
			int y = cursorRedPointY - redPointBitmap.getHeight() / 2;
			canvas.drawBitmap(redPointBitmap, x, y, paint);
			// The clamp comes after the red point is drawn, so it only keeps the price box and its
			// text inside the chart.
			if (cursorRedPointY < yStart) {
				cursorRedPointY = yStart;
			}

			String textRight = QuoteManager.getTool().getDecimalFormat(stock).format(cursorPrice);
			float xWidth =paint.measureText(textRight);
			Paint.FontMetrics fm = paint.getFontMetrics();
			int h = (int)(Math.ceil(fm.descent - fm.top)) + 2;
			float rectLeft = xStart;
			float rectRight = rectLeft + xWidth +CommonUtils.dpToPx(2.0f)*2+2;
			// The box is centred on the cursor's y, with 5 extra pixels above and below the text
			// height.
			float rectTop=cursorRedPointY-5-h/2;
			float rectBottom=cursorRedPointY+5+h/2;
			RectF r =new RectF(xStart + 1,rectTop,rectRight,rectBottom);


			if(nightMode){
				paint.setColor(ThemeColors.getColor(R.color.common_ffffff));
				canvas.drawRoundRect(r, CommonUtils.dpToPx(2), CommonUtils.dpToPx(2), paint);
				paint.setColor(0xff454545);
			} else{
				paint.setColor(ThemeColors.getColor(R.color.common_000000));
				paint.setAlpha(185);
				canvas.drawRoundRect(r, CommonUtils.dpToPx(2), CommonUtils.dpToPx(2), paint);
				paint.setColor(0xffffffff);
			}
			// 画游标细线上 当前的数值
			canvas.drawText(textRight, xStart + 10, cursorRedPointY + textHeight / 2 - 1,
					paint);
			// 画游标红点 Y坐标结束

			for(int i=0;i<qDataList.size();i++){
				Rect rectc =qDataList.get(i).getRect();
				System.out.println("cursorRedPointY==="+rectc.left+"---"+(cursorPixelX - redPointBitmap.getWidth() / 2)+"---"+rectc.right);
				// The detail popup is drawn for every entry whose rect horizontally contains the
				// shifted cursor position.
				if(cursorPixelX - redPointBitmap.getWidth() / 2+cursorHitWidth>rectc.left&&cursorPixelX - redPointBitmap.getWidth() / 2+cursorHitWidth<rectc.right){
					drawXrInfo(qDataList.get(i),canvas);
				}
			}
		}


		String costPrice = null;
		try {
			// Any failure during the lookup leaves costPrice null, and the cost line is then
			// skipped.
			costPrice = (String) KlineDataManager.getInstance().getCostPrices().get(stock.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!CommonUtils.isBlankString(costPrice) && !fullMode && (Boolean) QuoteSettings.getInstance().getTradeQuoteSwitches().get("entrust_cost_price")) {			// 盈亏线去除在全屏的显示
			try {
				double price = Double.valueOf(costPrice);
				// The cost line is drawn only when the price lies strictly inside the visible
				// range, so it never sits on the border.
				if (price > minPrice && price < maxPrice) {

					float priceY = (float) (yStart + (height * (maxPrice - price) / (maxPrice - minPrice)));
					// The cost label is drawn only while a cursor is shown, but the dashed line is
					// always drawn.
					if (0 != cursorIndex ) {
						String costText = "成本价:" + costPrice;
						paint.setTextAlign(Paint.Align.CENTER);
						paint.setAntiAlias(true);
						paint.setTextSize(CommonUtils.dpToPx(10));

						paint.measureText(costText);
						Rect lrect = new Rect();
						paint.getTextBounds(costText, 0, costText.length(), lrect);
						int spaceWidth = lrect.width();
						int spaceHeight = lrect.height();
						paint.setAlpha(255);
						paint.setStyle(Paint.Style.FILL);


						RectF rectF = new RectF();
						rectF.right = xStart + width - CommonUtils.dpToPx(4);
						rectF.top = priceY + CommonUtils.dpToPx(2);
						rectF.bottom = priceY + CommonUtils.dpToPx(2) + 10 + spaceHeight;
						rectF.left = xStart + width - CommonUtils.dpToPx(4) - spaceWidth - 10;


						RectF rectF2 = new RectF( rectF.left + 1, rectF.top - 1, rectF.right - 1, rectF.bottom + 1);
						paint.setColor(ThemeColors.getColor(R.color.common_F55523));
						paint.setAlpha(255);
						canvas.drawRoundRect(rectF2, CommonUtils.dpToPx(2), CommonUtils.dpToPx(2), paint);


						paint.setColor(getContext().getResources().getColor(R.color.common_ffffff));

						paint.setStrokeWidth(0);
						paint.setTextAlign(Paint.Align.CENTER);
						drawTextInRect(costText, paint, canvas, rectF);
					}
					// The path effect is saved and restored so later drawing with this paint is
					// not dashed.
					PathEffect pathEffect_c = paint.getPathEffect();
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(CommonUtils.dpToPx(1));
					paint.setAntiAlias(true);
					paint.setPathEffect(effects);
					paint.setColor(ThemeColors.getColor(R.color.common_F55523));
					Path path_c = new Path();
					path_c.moveTo(xStart, priceY);
					path_c.lineTo(xStart + width, priceY);
					canvas.drawPath(path_c, paint);
					paint.setPathEffect(pathEffect_c);
				}
			} catch (NumberFormatException e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}
	/**
	 * 画数字最高最低价格
	 */
	private void drawHighLowLabels(int xStart, int yStart, Canvas canvas) {
		if (viewModel == null)
			return;
		if (!labelOnLeft) {
			xStart += leftOffset;
		}
		// Float.MIN_VALUE is the smallest positive float, not a negative one, so any positive
		// price replaces it. If the range holds no bars, both sentinels survive and are reset to 0
		// below.
		float maxPrice = Float.MIN_VALUE;
		int maxIndex = 0;
		float minPrice = Float.MAX_VALUE;
		int minIndex = 0;
		// 遍历当前显示数据区间的所有价格
		for (int i = startIndex; i < (visibleCount + startIndex) && i < viewModel.getDataSize(); i++) {
			viewModel.setIndex(i);
			if (maxPrice < viewModel.getClosePrice()) {
				maxPrice = viewModel.getClosePrice();
				maxIndex = i;
			}
			if (maxPrice < viewModel.getMaxPrice()) {
				maxPrice = viewModel.getMaxPrice();
				maxIndex = i;
			}
			if (maxPrice < viewModel.getOpenPrice()) {
				maxPrice = viewModel.getOpenPrice();
				maxIndex = i;
			}
			// Non-positive prices count as missing and never become the minimum.
			if (minPrice > viewModel.getClosePrice() && viewModel.getClosePrice() > 0) {
				minPrice = viewModel.getClosePrice();
				minIndex = i;
			}
			if (minPrice > viewModel.getMinPrice() && viewModel.getMinPrice() > 0) {
				minPrice = viewModel.getMinPrice();
				minIndex = i;
			}
			if (minPrice > viewModel.getMaxPrice() && viewModel.getMaxPrice() > 0) {
				minPrice = viewModel.getMaxPrice();
				minIndex = i;
			}
			if (minPrice > viewModel.getOpenPrice() && viewModel.getOpenPrice() > 0) {
				minPrice = viewModel.getOpenPrice();
				minIndex = i;
			}
		}
		if (maxPrice == Float.MIN_VALUE) {
			maxPrice = 0;
		}
		if (minPrice == Float.MAX_VALUE) {
			minPrice = 0;
		}

		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.LEFT);
		if(nightMode){
			paint.setColor(0xff454545);
		}else{
			paint.setColor(getResources().getColor(R.color.common_divide_line));
		}
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		String maxString = formatPriceLabel(maxIndex, maxPrice);
		String minString = formatPriceLabel(minIndex, minPrice);

		Rect rect = new Rect();
		// The text height is measured from a sample string and shared with drawMainChart through
		// the field.
		paint.getTextBounds(("test"), 0, "test".length(), rect);
		textHeight = rect.height();

		// These use the fields this.maxPrice and this.minPrice set by drawMainChart, not the local
		// extremes, so drawMainChart must run earlier in the same frame. The maximum label is
		// moved down by half the text height.
		int maX = (int) (yStart + textHeight / 2 + (mainHeight) * (this.maxPrice - maxPrice) / (this.maxPrice - this.minPrice));
		int miX = (int) (yStart + (mainHeight) * (this.maxPrice - minPrice) / (this.maxPrice - this.minPrice));
		drawLabel(xStart, maX, maxString, maxIndex, canvas, paint);
		drawLabel(xStart, miX, minString, minIndex, canvas, paint);
	}

	private void drawLabel(int xStart, int yStart, String text, int index, Canvas canvas, Paint paint) {
		// A label on the right half ends at the bar's left edge, and one on the left half starts
		// one bar width past it.
		int pointX = (int) (xStart + (index - startIndex) * (barSpacing + 1));
		if (isOnRightHalf(index))
			canvas.drawText(text, (int) (pointX - paint.measureText(text)), yStart, paint);
		else
			canvas.drawText(text, pointX + (barSpacing + 1), yStart, paint);
	}

	private boolean isOnRightHalf(int index) {
		// This takes the pixel offset of the bar from the first visible bar and compares it with
		// half of the view width minus leftOffset.
		float lineWidth = (index - startIndex) * (barSpacing + 1);
		float screenWidth = this.getWidth() - leftOffset;
		return lineWidth > screenWidth / 2f;
	}

	private String formatPriceLabel(int index, float price) {
		DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);
		String s;
		// The arrow always points from the text toward the bar, matching drawLabel's placement.
		if (isOnRightHalf(index))
			s = df.format(price) + "-->";
		else
			s = "<--" + df.format(price);
		return s;
	}

	private void drawVolumePanel(int xStart, int yStart, int width, int height, Canvas canvas, Paint paint) {
		if (!labelOnLeft) {
			width -= leftOffset;
			xStart += leftOffset;
		}
		if(nightMode){
			paint.setColor(getResources().getColor(R.color.common_dddddd));

		}else{
			paint.setColor(getResources().getColor(R.color.skin_32364C));

		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(false);
		canvas.drawLine(xStart, yStart, xStart + width - 1, yStart, paint);
		canvas.drawLine(xStart, yStart + height - 1, xStart + width - 1, yStart + height - 1, paint);
		canvas.drawLine(xStart, yStart, xStart, yStart + height - 1, paint);
		canvas.drawLine(xStart + width - 1, yStart, xStart + width - 1, yStart + height - 1, paint);

		//画刻度
		PathEffect pathEffect = paint.getPathEffect();
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		PathEffect effects = new DashPathEffect(new float[] { 4, 2, },
				0);
		paint.setPathEffect(effects);

		paint.setColor(ThemeColors.getColor(R.color.common_dddddd));

		Path path = new Path();
		float pointY=yStart+(height/2);
		path.moveTo(xStart, pointY);
		path.lineTo(xStart + width-1, pointY);
		canvas.drawPath(path, paint);
		paint.setPathEffect(pathEffect);

		if (viewModel == null)
			return;
		int endIndex = getEndIndex();
		float maxVolume = viewModel.getTopDealAmountDuringPointedDays(startIndex, endIndex);
		float minVolume = viewModel.getBottomDealAmountDuringPointedDays(startIndex, endIndex);

		// For stocks of this code type, the volume range comes from the amount helpers instead.
		if (CommonUtils.isType8960(stock.getCodeType())) {
			maxVolume = getMaxAmountInRange(startIndex, endIndex);
			minVolume = getMinAmountInRange(startIndex, endIndex);
		}

		// A zero top volume would give the bars no scale, so 100 is used in its place.
		float topValue = maxVolume == 0 ? 100 : maxVolume;
		float bottomValue = minVolume;



		drawVolumeBars(xStart, yStart, width, height - 1, canvas, paint, topValue, bottomValue, true);
		// 判断是否出现游标线
		if (cursorIndex != 0) {
			// 画游标线
			if(nightMode){
				paint.setColor(0xff454545);
			}else{
				paint.setColor(0xff999999);
			}
			// This uses the same x formula as the main chart, so the two cursor lines line up.
			float cursorPointX = xStart + (cursorIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
			canvas.drawLine(cursorPointX, yStart + 1, cursorPointX, yStart + height - 2, paint);
		}
	}



	/**
	 * This returns true only when a popup was showing and has been dismissed.
	 */
	private boolean dismissPopup() {
		if(popup!=null&&popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}

}
