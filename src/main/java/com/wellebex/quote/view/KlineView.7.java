package com.wellebex.quote.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ColorPalettePackage.ThemeColors;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;

/**
 * 通用K线绘制
 *
 */
public class KlineView extends View implements RequestHisFenshiListener,
		ColligateComponent {

	/**
	 * Index n holds a pattern with n decimal places, from 0 to 3.
	 */
	private static final String[] DECIMAL_FORMATS = new String[] { "0", "0.0",
			"0.00", "0.000" };

	private final int labelWidth;
	private int smallestFontSize;
	int startIndex;
	int barSpacing;

	private float charWidth;
	private int textHeight;
	private int bottomHeight;
	private boolean nightMode;
	private KlineViewModel viewModel;
	private boolean labelOnLeft;
	private int visibleCount;

	int scrollOffset;

	private int textSize;

	/**
	 * Created once and shared as a public static, so every instance uses the same Typeface object.
	 */
	public static final Typeface boldTypeface = Typeface.create(
			Typeface.DEFAULT, Typeface.BOLD);
	private static final Typeface normalTypeface = Typeface.create(
			Typeface.DEFAULT, Typeface.NORMAL);
	private KlineIndexChangeListener indexChangeListener;
	LongPressChecker refreshTask;

	/**
	 * boll指标绘制
	 */
	private void drawBoll(int l, int t, int r, int b, Canvas canvas, Paint paint) {
		// 参数设置
		int focusIndex = getFocusIndex();
		int endIndex = getEndIndex();
		this.viewModel.setIndex(focusIndex);

		paint.measureText("0000000:");
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		RuntimeConfig config = ConfigManager2.getInstance().getLocalStorage();
		int mas[] = new int[2];
		mas[0] = config.getInt("kline_index_boll1");
		mas[1] = config.getInt("kline_index_boll2");

		float ddd = (float) this.viewModel.getTopPriceDuringPointedDays(
				startIndex, endIndex);
		float dma = (float) this.viewModel.getBottomPriceDuringPointedDays(
				startIndex, endIndex);
		float ddd1 = viewModel.getMATopValue(
				config.getInt("kline_set_ma1"), startIndex, endIndex);
		float ddd2 = viewModel.getMATopValue(
				config.getInt("kline_set_ma2"), startIndex, endIndex);
		float ddd3 = viewModel.getMATopValue(
				config.getInt("kline_set_ma3"), startIndex, endIndex);
		// Widens the candle range so the three configured MA lines fit inside it as well.
		if (ddd1 > ddd) {
			ddd = ddd1;
		}
		if (ddd2 > ddd) {
			ddd = ddd2;
		}
		if (ddd3 > ddd) {
			ddd = ddd3;
		}

		float dma1 = viewModel.getMABottomValue(
				config.getInt("kline_set_ma1"), startIndex, endIndex);
		float dma2 = viewModel.getMABottomValue(
				config.getInt("kline_set_ma2"), startIndex, endIndex);
		float dma3 = viewModel.getMABottomValue(
				config.getInt("kline_set_ma3"), startIndex, endIndex);
		// Only positive MA bottoms may lower the candle floor. A zero or negative bottom never
		// widens the range. The top side has no such check.
		if ((dma1 < dma && dma1 > 0)) {
			dma = dma1;
		}
		if (dma2 < dma && dma2 > 0) {
			dma = dma2;
		}
		if (dma3 < dma && dma3 > 0) {
			dma = dma3;
		}
		// 上下限相同时稍作错开
		if (ddd == dma) {
			dma = (float) (dma - 0.01);
		}

		// 指标顶部分数据
		float UPTop = Math.max(viewModel.getBollData()
				.getUPTopValue(startIndex, endIndex), viewModel.getBollData()
				.getMBTopValue(startIndex, endIndex));
		float bollTop = Math.max(UPTop, viewModel.getBollData().getDOWNTopValue(
				startIndex, endIndex));

		// 指标底部数据
		float DOWNBottom = Math.min(viewModel.getBollData()
				.getDOWNBottomValue(startIndex, endIndex), viewModel
				.getBollData().getMBBottomValue(startIndex, endIndex));
		float bollBottom = Math.min(DOWNBottom, viewModel.getBollData()
				.getUPBottomValue(startIndex, endIndex));

		// calcTextSize feeds the label size, and drawCandles must run at the paint's original
		// size. The size is therefore saved here and put back after each block of labels.
		float defaultSize = paint.getTextSize();
		// 根据指标顶部和底部的数值计算字号
		float textSize = calcTextSize(StockFormatter.formatFloat(bollTop
				/ this.viewModel.getPriceUnit(), 2), StockFormatter
				.formatFloat(bollBottom / this.viewModel.getPriceUnit(), 2));
		paint.setTextSize(textSize);
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(bollTop
					/ this.viewModel.getPriceUnit(), 2), l, t + bottomHeight
					+ textHeight, paint);
		} else {
			// In right-aligned mode the labels end 2 pixels left of l. The RIGHT alignment also
			// stays in force for the bottom label.
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(bollTop
					/ this.viewModel.getPriceUnit(), 2), l - 2, t
					+ bottomHeight + textHeight, paint);
		}
		if (labelOnLeft) {
			// This bottom label sits on baseline t + b. The other indicators use t + b - 3.
			canvas.drawText(StockFormatter.formatFloat(bollBottom
					/ this.viewModel.getPriceUnit(), 2), l, t + b, paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(bollBottom
					/ this.viewModel.getPriceUnit(), 2), l - 2, t + b, paint);
		}

		paint.setTextSize(defaultSize);

		// 绘制蜡烛线
		int k1 = t + bottomHeight;
		int k2 = b - bottomHeight;
		// The candles are scaled to the price range ddd..dma. The BOLL lines below use their own
		// range, bollTop..bollBottom, so the two layers in this band do not share a vertical
		// scale.
		drawCandles(l, k1, r, k2, canvas, paint, ddd, dma, false);

		paint.setTextSize(textSize);
		// 绘制指标顶部数据
		String s = "BOLL(" + mas[0] + "," + mas[1] + ")";
		// The header row is laid out by character count times charWidth, not by measured text. It
		// starts just past the top-value label, which is also drawn on this baseline. m counts
		// characters used so far, and the extra 1 is a one-character gap. Example: "12.34" plus
		// "BOLL(20,2)" gives m = 15, so MID starts at 16 * charWidth.
		canvas.drawText(
				s,
				l
						+ ((float) charWidth * StockFormatter.formatFloat(bollTop
								/ this.viewModel.getPriceUnit(), 2).length()),
				top, paint);
		paint.setColor(ThemeColors.paletteStockMa[0]);
		int m = StockFormatter.formatFloat(bollTop / this.viewModel.getPriceUnit(),
				2).length()
				+ s.length();
		s = "MID "
				+ StockFormatter.formatFloat(
						this.viewModel.getBollData().getMPData(focusIndex)
								/ this.viewModel.getPriceUnit(), 2);
		canvas.drawText(s, ((float) charWidth * (m + 1)) + l, top, paint);
		paint.setColor(ThemeColors.paletteStockMa[1]);
		m = m + 1 + s.length();
		s = "UPPER "
				+ StockFormatter.formatFloat(
						this.viewModel.getBollData().getUPData(focusIndex)
								/ this.viewModel.getPriceUnit(), 2);
		canvas.drawText(s, ((float) charWidth * (m + 1)) + l, top, paint);
		paint.setColor(ThemeColors.paletteStockMa[2]);
		m = m + 1 + s.length();
		s = "LOWER "
				+ StockFormatter.formatFloat(
						this.viewModel.getBollData().getDOWNData(focusIndex)
								/ this.viewModel.getPriceUnit(), 2);
		canvas.drawText(s, ((float) charWidth * (m + 1)) + l, top, paint);

		paint.setTextSize(defaultSize);

		// 绘制指标
		float c = bollTop - bollBottom;
		paint.setColor(ThemeColors.paletteStockMa[0]);
		float upCheck = 0;
		float mbCheck = 0;
		float pointy = 0;
		int p = 0;
		// Stops at whichever comes first: visibleCount bars or the end of the data.
		for (int i = startIndex; i < visibleCount + startIndex
				&& i < this.viewModel.getDataSize(); i++, p++) {
			// Bars sit on a fixed pitch of barSpacing + 1 pixels, and the x value is the centre of
			// slot p. The right-hand side is pure int arithmetic, so the half pitch rounds down.
			// Example: barSpacing 5, p 2, l 10 gives 6 * 2 + 10 + 3 = 25.
			float pointx = (barSpacing + 1) * p + l + (barSpacing + 1) / 2;
			// The loop moves the model's index bar by bar, so it is left on the last drawn bar,
			// not on focusIndex.
			this.viewModel.setIndex(i);
			float check0 = this.viewModel.getBollData().getMPData(i);
			float check1 = this.viewModel.getBollData().getUPData(i);
			float check2 = this.viewModel.getBollData().getDOWNData(i);

			// A segment needs the previous bar's values, so the first visible bar only seeds them.
			// Each segment starts one pitch to the left, at pointx - barSpacing - 1.
			if (i != startIndex) {
				paint.setColor(ThemeColors.paletteStockMa[0]);
				// Maps a value onto the band from k1 down to k1 + k2, with bollTop at k1 and
				// bollBottom at k1 + k2. Example: bollTop 12, bollBottom 10, k1 20, k2 100 and
				// value 11 give 20 + 1 * 100 / 2 = 70.
				canvas.drawLine(pointx - barSpacing - 1,
						(int) ((bollTop - upCheck) * k2 / c + k1), pointx,
						(int) (k1 + (bollTop - check1) * k2 / c), paint);

				paint.setColor(ThemeColors.paletteStockMa[1]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) (k1 + k2 * (bollTop - mbCheck) / c), pointx,
						(int) (k1 + (bollTop - check0) * k2 / c), paint);

				paint.setColor(ThemeColors.paletteStockMa[2]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) (k1 + k2 * (bollTop - pointy) / c), pointx,
						(int) (k1 + (bollTop - check2) * k2 / c), paint);
			}
			// The current values become the start points of the next segment.
			upCheck = check1;
			mbCheck = check0;
			pointy = check2;
		}

	}

	/**
	 * dma指标绘制
	 */
	private void drawDma(int l, int t, int r, int b, Canvas canvas, Paint paint) {

		// 参数设置
		int focusIndex = getFocusIndex();
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);

		RuntimeConfig config = ConfigManager2.getInstance().getLocalStorage();
		int mas[] = new int[3];
		mas[0] = config.getInt("kline_index_dma1");
		mas[1] = config.getInt("kline_index_dma2");
		mas[2] = config.getInt("kline_index_dma3");

		// 画最大最小值
		int endIndex = getEndIndex();
		// The top of the scale is the larger of the DDD and AMA maxima over the visible range.
		float ddd = viewModel.getDmaData().getDDDTopValue(startIndex,
				endIndex);
		float dma = viewModel.getDmaData().getAMATopValue(startIndex,
				endIndex);
		if (dma > ddd) {
			ddd = dma;
		}
		if (nightMode) {
			paint.setColor(0xff454545);
		} else {
			paint.setColor(0xff999999);
		}
		if (labelOnLeft) {
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(StockFormatter.formatFloat(ddd, 2), l, t
					+ bottomHeight + textHeight, paint);
		} else {
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(ddd, 2), l - 2, t
					+ bottomHeight + textHeight, paint);
		}
		float dddBottom = viewModel.getDmaData().getDDDBottomValue(startIndex,
				endIndex);
		dma = viewModel.getDmaData().getAMABottomValue(startIndex,
				endIndex);
		// The bottom of the scale is the smaller of the DDD and AMA minima, so both lines share
		// one scale.
		if (dma < dddBottom) {
			dddBottom = dma;
		}
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(dddBottom, 2), l, t + b - 3,
					paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(dddBottom, 2), l - 2, t + b
					- 3, paint);
		}

		// The DMA parameters read from config only appear in this header text. The data itself
		// comes from the model.
		String s = "DMA(" + mas[0] + "," + mas[1] + "," + mas[2] + ")";
		int m = StockFormatter.formatFloat(ddd, 2).length();
		canvas.drawText(s, (charWidth * m) + l, t + bottomHeight
				+ textHeight, paint);

		// 画文字
		m = m + s.length();
		paint.setColor(ThemeColors.paletteStockMa[0]);
		s = "DDD "
				+ StockFormatter
						.formatFloat(viewModel.getDmaData().getDDDData(
								focusIndex), 2);
		canvas.drawText(s, (charWidth * m) + l, t + bottomHeight
				+ textHeight, paint);

		m = m + s.length();
		paint.setColor(ThemeColors.paletteStockMa[1]);
		s = "DMA "
				+ StockFormatter
						.formatFloat(viewModel.getDmaData().getAMAData(
								focusIndex), 2);
		canvas.drawText(s, (charWidth * m) + l, t + bottomHeight
				+ textHeight, paint);

		// 画指标
		paint.setAntiAlias(false);

		// The span of the shared scale, used as the divisor for every y value in the loop.
		float c = ddd - dddBottom;
		int p = 0;
		float upCheck = 0;
		float mbCheck = 0;
		for (int i = startIndex; i < visibleCount + startIndex
				&& i < this.viewModel.getDataSize(); i++, p++) {
			float pointx = (barSpacing + 1) * p + l + (barSpacing + 1) / 2;
			this.viewModel.setIndex(i);
			float check0 = this.viewModel.getDmaData().getDDDData(i);
			int ttop = t + bottomHeight;
			int bb = b - bottomHeight;
			float check1 = this.viewModel.getDmaData().getAMAData(i);

			if (i != startIndex) {
				paint.setColor(ThemeColors.paletteStockMa[0]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) ((ddd - upCheck) * bb / c + ttop), pointx,
						(int) ((ddd - check0) * bb / c + ttop), paint);
				paint.setColor(ThemeColors.paletteStockMa[1]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) (ttop + bb * (ddd - mbCheck) / c), pointx,
						(int) (ttop + bb * (ddd - check1) / c), paint);
			}
			upCheck = check0;
			mbCheck = check1;
		}

	}

	/**
	 * asi指标绘制
	 */
	private void drawAsi(int l, int t, int r, int b, Canvas canvas, Paint paint) {

		// 参数设置
		int focusIndex = getFocusIndex();
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		// 画最大最小值
		int endIndex = getEndIndex();

		// The paint keeps smallestFontSize after this method returns; nothing here restores it.
		paint.setTextSize(smallestFontSize);
		// Both ASI and its moving average share one range: the maximum of both tops here and the
		// minimum of both bottoms below.
		float asi = Math.max(viewModel.getAsiData().getASITopValue(
				startIndex, endIndex), viewModel.getAsiData().getASIMATopValue(
				startIndex, endIndex));
		if (nightMode) {
			paint.setColor(0xff454545);
		} else {
			paint.setColor(0xff999999);
		}
		if (labelOnLeft) {
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(StockFormatter.formatFloat(asi, 2), l, t
					+ bottomHeight + this.textHeight, paint);
		} else {
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(asi, 2), l - 2, t
					+ bottomHeight + this.textHeight, paint);
		}
		float bsi = Math.min(viewModel.getAsiData().getASIBottomValue(
				startIndex, endIndex), viewModel.getAsiData()
				.getASIMABottomValue(startIndex, endIndex));
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(bsi, 2), l, t + b - 3,
					paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(bsi, 2), l - 2, t + b
					- 3, paint);
		}

		// 画文字
		String s = "ASI ";
		int m = StockFormatter.formatFloat(asi, 2).length();
		canvas.drawText(s, (charWidth * m) + l, top, paint);
		paint.setColor(0xff454545);

		m = m + s.length();
		s += StockFormatter.formatFloat(
				viewModel.getAsiData().getASIData(focusIndex), 2);
		canvas.drawText(s, (charWidth * m) + l, top, paint);
		paint.setColor(ThemeColors.paletteStockMa[0]);

		m = m + s.length();
		s = "MASI "
				+ StockFormatter.formatFloat(
						viewModel.getAsiData().getASIMAData(focusIndex), 2);
		canvas.drawText(s, (charWidth * m) + l, top, paint);

		// 画指标
		paint.setAntiAlias(false);

		// Same mapping as the other panels: asi maps to ttop and bsi maps to ttop + bb.
		float c = asi - bsi;
		int ttop = t + bottomHeight;
		int bb = b - bottomHeight;
		int p = 0;
		float check0 = 0;
		float check1 = 0;
		for (int i = startIndex; i < visibleCount + startIndex
				&& i < this.viewModel.getDataSize(); i++, p++) {
			float pointx = (barSpacing + 1) * p + l + (barSpacing + 1) / 2;
			this.viewModel.setIndex(i);

			float checkk0 = this.viewModel.getAsiData().getASIData(i);
			float checkk1 = this.viewModel.getAsiData().getASIMAData(i);

			if (i != startIndex) {
				paint.setColor(ThemeColors.paletteStockMa[0]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) ((asi - check0) * bb / c + ttop), pointx,
						(int) ((asi - checkk0) * bb / c + ttop), paint);

				paint.setColor(ThemeColors.paletteStockMa[1]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) (ttop + bb * (asi - check1) / c), pointx,
						(int) (ttop + bb * (asi - checkk1) / c), paint);
			}
			check0 = checkk0;
			check1 = checkk1;

		}
	}

	/**
	 * vr指标绘制
	 */
	private void drawVr(int l, int t, int r, int b, Canvas canvas, Paint paint) {

		// 参数设置
		int focusIndex = getFocusIndex();
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		RuntimeConfig config = ConfigManager2.getInstance().getLocalStorage();
		int mas[] = new int[1];
		mas[0] = config.getInt("kline_index_vr1");

		// 画最大最小值
		int endIndex = getEndIndex();
		float dc = this.viewModel.getVrData().getVRTopValue(startIndex,
				endIndex);

		if (nightMode) {
			paint.setColor(0xff454545);
		} else {
			paint.setColor(0xff999999);
		}

		if (labelOnLeft) {
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(StockFormatter.formatFloat(dc, 2), l, t
					+ bottomHeight + this.textHeight, paint);
		} else {
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(dc, 2), l - 2, t
					+ bottomHeight + this.textHeight, paint);
		}

		// 画文字
		String s = "VR(" + mas[0] + ")";
		int m = StockFormatter.formatFloat(dc, 2).length();
		canvas.drawText(s, (charWidth * m) + l, top, paint);

		m = m + s.length();
		paint.setColor(ThemeColors.paletteStockMa[0]);
		s = "VR "
				+ StockFormatter.formatFloat(
						this.viewModel.getVrData().getVRData(focusIndex), 2);
		canvas.drawText(s, (charWidth * m) + l, top, paint);
		float dcBottom = viewModel.getVrData().getVRBottomValue(startIndex,
				endIndex);
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(dcBottom, 2), l, t + b - 3,
					paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(dcBottom, 2), l - 2, t + b - 3,
					paint);
		}

		// 画指标
		paint.setAntiAlias(false);

		// VR has a single line, so its range comes only from the VR top and bottom values.
		float c = dc - dcBottom;
		int ttop = t + bottomHeight;
		int bb = b - bottomHeight;
		int p = 0;
		float checkk0 = 0;
		float checkk = 0;
		for (int i = startIndex; i < visibleCount + startIndex
				&& i < this.viewModel.getDataSize(); i++, p++) {
			float pointx = (barSpacing + 1) * p + l + (barSpacing + 1) / 2;
			this.viewModel.setIndex(i);

			checkk = this.viewModel.getVrData().getVRData(i);

			if (i != startIndex) {
				paint.setColor(ThemeColors.paletteStockMa[0]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) ((dc - checkk0) * bb / c + ttop), pointx,
						(int) (ttop + bb * (dc - checkk) / c), paint);

			}
			checkk0 = checkk;

		}

	}

	/**
	 * Obv指标绘制
	 */
	private void drawObv(int l, int t, int r, int b, Canvas canvas, Paint paint) {

		// 参数设置
		int focusIndex = getFocusIndex();
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		paint.setColor(ThemeColors.paletteStockMa[0]);
		// The current OBV value is drawn at a fixed 40-pixel offset from l and half a text height
		// below the header baseline. It is not placed after the max label.
		canvas.drawText(
				"OBV "
						+ CommonUtils.formatNumber(this.viewModel
								.getObvData().getOBVData(focusIndex) + "", 2),
				l + 40, top + textHeight / 2, paint);

		// 画最大最小值
		int endIndex = getEndIndex();
		float q = this.viewModel.getObvData()
				.getOBVTopValue(startIndex, endIndex);
		String upParam = StockFormatter.formatFloat(q, 2);
		float bbr = viewModel.getObvData().getOBVBottomValue(startIndex,
				endIndex);
		String dowmParam = StockFormatter.formatFloat(bbr, 2);
		// The size is computed from StockFormatter strings, but the labels drawn are
		// CommonUtils.formatNumber strings of the same values.
		paint.setTextSize(calcTextSize(upParam, dowmParam));
		if (nightMode) {
			paint.setColor(0xff454545);
		} else {
			paint.setColor(0xff999999);
		}
		if (labelOnLeft) {
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(CommonUtils.formatNumber(q + "", 2), l, t
					+ bottomHeight + this.textHeight, paint);
		} else {
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(CommonUtils.formatNumber(q + "", 2), l - 2, t
					+ bottomHeight + this.textHeight, paint);
		}
		if (labelOnLeft) {
			canvas.drawText(CommonUtils.formatNumber(bbr + "", 2), l, t + b - 3,
					paint);
		} else {
			canvas.drawText(CommonUtils.formatNumber(bbr + "", 2), l - 2, t + b
					- 3, paint);
		}
		// Resets to the view's textSize field rather than to the size the paint had on entry.
		paint.setTextSize(textSize);

		// 画指标
		paint.setAntiAlias(false);

		// The span between the OBV maximum and minimum over the visible range, used to scale every
		// point.
		float c = q - bbr;
		int ttop = t + bottomHeight;
		int bb = b - bottomHeight;
		int p = 0;
		float check0 = 0;
		for (int i = startIndex; i < visibleCount + startIndex
				&& i < this.viewModel.getDataSize(); i++, p++) {
			float pointx = (barSpacing + 1) * p + l + (barSpacing + 1) / 2;
			this.viewModel.setIndex(i);

			float checkk = this.viewModel.getObvData().getOBVData(i);

			if (i != startIndex) {
				paint.setColor(ThemeColors.paletteStockMa[0]);
				canvas.drawLine(pointx - barSpacing - 1,
						(int) ((q - check0) * bb / c + ttop), pointx,
						(int) (ttop + bb * (q - checkk) / c), paint);

			}
			check0 = checkk;

		}

	}
}
