/*
 * Draws a small market label, a rounded outline with centred text, both in the market's theme
 * color. The size is fixed at the intrinsic 22.5 × 12.5 dp. draw uses these values rather than the
 * bounds, so the label starts at the canvas origin.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.trade.general.R;

/**
 * 自定义的市场标签背景
 * 
 * 
 */
public class StockMarketDrawable extends Drawable {

	/**
	 * Each market pairs a label with a color resource, and several markets share a color; SH_A,
	 * SH_B and SH_HK, for example, all use color_sh.
	 */
	public enum StockMarket {
		SH_A("沪A", R.color.color_sh), SH_B("沪B", R.color.color_sh), SZ_A("深A", R.color.color_sz), SZ_B(
				"深B", R.color.color_sz), BOND_SH("沪债", R.color.color_bond), BOND_SZ("深债",R.color.color_bond), FUND("基金", R.color.color_fund), INDEX("指数", R.color.color_index), FUTURE("期货", R.color.color_future), OPTION(
				"期权", R.color.color_option), HK("港股", R.color.color_hk), US("美股", R.color.color_us), TRANSFER(
				"三板", R.color.color_transfer), SH_HK("沪港", R.color.color_sh), SZ_HK("深港", R.color.color_sz);
		String marketName;
		int colorRes;

		StockMarket(String name, int resId) {
			this.marketName = name;
			this.colorRes = resId;
		}
	}

	private StockMarket market;

	public StockMarketDrawable(StockMarket market) {
		this.market = market;
	}

	@Override
	public void draw(Canvas canvas) {
		// New paints are created on each draw; the outline stroke is 0.5 dp wide.
		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(ThemeColors
				.getColor(market.colorRes));
		borderPaint.setStrokeWidth(CommonUtils.dpToPx(0.5f));
		RectF borderRect = new RectF();
		// Inset by 1 px on each side so the stroke, which straddles the path, stays inside the
		// drawn area.
		borderRect.left = 1;
		borderRect.top = 1;
		borderRect.right = getIntrinsicWidth() - 1;
		borderRect.bottom = getIntrinsicHeight() - 1;

		canvas.drawRoundRect(borderRect, CommonUtils.dpToPx(2),
				CommonUtils.dpToPx(2), borderPaint);

		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(CommonUtils.dpToPx(10));
		textPaint.setColor(ThemeColors
				.getColor(market.colorRes));
		textPaint.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Offset from the vertical centre to the baseline that centres the text. With top −12 and
		// bottom 3 it is 15 / 2 − 3 = 4.5, which is then added to centerY.
		float baseline = (fm.bottom - fm.top) / 2 - fm.bottom;

		baseline += borderRect.centerY();

		canvas.drawText(market.marketName, borderRect.centerX(), baseline,
				textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		// MUST implement ,but nothing to do with this
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// MUST implement ,but nothing to do with this
	}

	@Override
	public int getOpacity() {
		// MUST implement ,but nothing to do with this
		return 0;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Redraws when the bounds change, though the drawing itself uses only the intrinsic size.
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return CommonUtils.dpToPx(22.5f);
	}

	@Override
	public int getIntrinsicHeight() {
		return CommonUtils.dpToPx(12.5f);
	}
}
