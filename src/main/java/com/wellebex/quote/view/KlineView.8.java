package com.wellebex.quote.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TimeEntry;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;

public class KlineView extends View implements RequestHisFenshiListener, ColligateComponent
{

    public static final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private static final Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    private Stock stock;
    private int visibleCount;
    private int textHeight;
    private float charWidth;
    private int bottomHeight;

    float lastTouchY;

    LongPressChecker refreshTask;

    public int cursorIndex;

    int scrollOffset;

    private KlineIndexChangeListener indexChangeListener;
    private KlineViewModel viewModel;
    private boolean isPinch;
    private boolean showMarkers;
    private int leftOffset;
    /**
     * 平均每个点占得宽度
     */
    int barSpacing;
    /**
     * 可见区域的开始索引
     */
    int startIndex;
    private int textSize;
    private String fillMode;
    private boolean nightMode;
    private int qDataCount;

    private final class LongPressRunnable implements Runnable
    {

        @Override
        public void run()
        {
            // While long press is enabled, each run marks the view pressed and schedules the next
            // run after 800 ms.
            if (longPressDisabled)
                return;
            setPressed(true);
            int longPressTimeout = 800;

            postLongPress(longPressTimeout);
        }

    }

    /**
     * 绘制买卖点标记
     *
     * @param highY
     * @param lowY
     * @param lineType 买卖标记，B、S 或 T
     * @param canvas
     * @param paint
     */
    private void drawPriceMarker(float highY, float lowY, float FirstX, Canvas canvas, Paint paint, int top, int right, int height, TimeEntry lineType)
    {
        // 上面矩形的底
        float topRectBottomY = highY - CommonUtils.dpToPx(3);
        // 下面矩形的顶部
        float bottomRectTopY = lowY + CommonUtils.dpToPx(3);
        float centerY = (topRectBottomY + bottomRectTopY) / 2;
        int color = ThemeColors.getColor(R.color.g5_entrust_buy);
        // Any status other than B, S or T keeps the buy colour. status must be non-null, or equals
        // throws.
        if (lineType.status.equals("B"))
        {
            color = ThemeColors.getColor(R.color.g5_entrust_buy);
        }
        else if (lineType.status.equals("S"))
        {
            color = ThemeColors.getColor(R.color.g6_entrust_sell);
        }
        else if (lineType.status.equals("T"))
        {
            color = ThemeColors.getColor(R.color.common_entrust_t);
        }
        paint.setStrokeWidth(1);
        paint.setAlpha(255);
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(2);
        linePaint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));
        float leftRectBottomY = top + height / 2;
        // When the marker centre is in the lower half of the area, the stem and label go above the
        // bar. Otherwise they go below, so the label stays on the chart.
        if (centerY > leftRectBottomY)
        {
            // 底画线的圆
            canvas.drawCircle(FirstX, topRectBottomY, CommonUtils.dpToPx(2F), paint);
            // 画上面的虚线
            canvas.drawLine(FirstX, topRectBottomY, FirstX, topRectBottomY - CommonUtils.dpToPx(20F), linePaint);
        }
        else
        {
            // 底画线的圆
            canvas.drawCircle(FirstX, bottomRectTopY, CommonUtils.dpToPx(2F), paint);
            // 画下面的虚线
            canvas.drawLine(FirstX, bottomRectTopY, FirstX, bottomRectTopY + CommonUtils.dpToPx(20F), linePaint);
        }
        // 标记文字
        paint.setTextAlign(Align.CENTER);
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setTextSize(CommonUtils.dpToPx(12F));
        float lineWidth1 = paint.measureText(lineType.status);

        paint.setAlpha(255);
        paint.setStyle(Style.FILL);
        RectF triangleRect = new RectF();
        float halflineWidth1 = lineWidth1 / 2;
        triangleRect.left = FirstX - halflineWidth1 - 10;
        if (centerY > leftRectBottomY)
        {
            // The label box is 20px plus the text width in both directions, so it is square around
            // the letter.
            triangleRect.top = topRectBottomY - CommonUtils.dpToPx(20F) - 20 - lineWidth1;
            triangleRect.bottom = topRectBottomY - CommonUtils.dpToPx(20F);
        }
        else
        {
            triangleRect.top = bottomRectTopY + CommonUtils.dpToPx(20F);
            triangleRect.bottom = bottomRectTopY + CommonUtils.dpToPx(20F) + 20 + lineWidth1;
        }

        triangleRect.right = FirstX + halflineWidth1 + 10;

        float offset = right;
        // If the box passes `right`, it is shifted so its right edge sits 2px inside. Otherwise,
        // if it starts before leftOffset, its left edge is moved to leftOffset-3. Only one side is
        // corrected.
        if (offset < triangleRect.right)
        {
            float offset1 = triangleRect.right - offset + 2;
            triangleRect.right = triangleRect.right - offset1;
            triangleRect.left = triangleRect.left - offset1;
        }
        else if (leftOffset > triangleRect.left)
        {
            float offset1 = leftOffset - triangleRect.left - 3;
            triangleRect.right = triangleRect.right + offset1;
            triangleRect.left = triangleRect.left + offset1;
        }
        // 标记矩形

        RectF rRect = new RectF(triangleRect.left + 1, triangleRect.top - 1, triangleRect.right - 1, triangleRect.bottom + 1);
        paint.setColor(color);
        paint.setAlpha(255);

        canvas.drawRoundRect(rRect, CommonUtils.dpToPx(2), CommonUtils.dpToPx(2), paint);
        paint.setColor(getContext().getResources().getColor(R.color.common_ffffff));
        paint.setStrokeWidth(0);
        paint.setTextAlign(Align.CENTER);
        drawTextInRect(lineType.status, paint, canvas, triangleRect);
    }

    /**
     * 绘制文字
     *
     * @param text   文字
     * @param paint  画笔
     * @param canvas 画布
     * @param rect   矩形
     */
    private void drawTextInRect(String text, Paint paint, Canvas canvas, RectF rect)
    {
        FontMetrics fontMetrics = paint.getFontMetrics();
        paint.setTextAlign(Align.CENTER);
        float fontHeight = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
        // fontMetrics.top is negative, so this moves the baseline down by half the text height to
        // centre it vertically. Example: top=-12, bottom=3, centerY=50 gives 50+6-1.5 = 54,
        // truncated by the int cast.
        int baseline = (int) (rect.centerY() - fontHeight / 2 - fontBottom / 2);
        canvas.drawText(text, rect.centerX(), baseline, paint);
    }

    /**
     * 绘制成交量
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param canvas
     * @param paint
     * @param volMax
     * @param volMin
     * @param drawMaxMinFlag 是否绘制标题
     */
    private void drawVolumeBars(int left, int top, int right, int bottom, Canvas canvas, Paint paint, float volMax, float volMin, boolean drawMaxMinFlag)
    {
        qDataCount = 0;
        for (int i = startIndex; i < visibleCount + startIndex && i < viewModel.getDataSize(); i++)
        {
            // The model getters read the record at the current index, so setIndex must come before
            // them. After the loop the index is left on the last drawn bar.
            viewModel.setIndex(i);
            // 每个点的坐标
            int startX = (barSpacing + 1) * (i - startIndex) + left + (barSpacing + 1) / 2;

            long vol = viewModel.getTotalDealAmount();
            // For this code type, bars show the money amount rather than the volume.
            if (CommonUtils.isType8960(stock.getCodeType()))
            {
                vol = viewModel.getTotalDealAmountOfMoney();
            }
            // A negative amount would make gapHeight exceed bottom and draw the bar upside down
            // below the area, so it is clamped to 0.
            if (vol < 0)
            {
                vol = 0;
            }

            double opnPrice = viewModel.getOpenPrice();
            double clsePrice = viewModel.getClosePrice();

            // 柱顶到区域顶部的距离
            paint.setStyle(Style.STROKE);
            int gapHeight = 1;
            if (volMax != 0)
            {
                // Bar top offset from the area top, scaled so volMax reaches the top. Example:
                // bottom=100, volMax=2000, vol=500 gives 100*1500/2000-1 = 74. When volMax is 0
                // the gap stays 1, which avoids dividing by zero.
                gapHeight = (int) ((bottom * (volMax - vol)) / (volMax - 0)) - 1;
            }

            if (clsePrice > opnPrice)
            {
                // 红柱
                paint.setColor(ThemeColors.gradientColorsDefault[0]);
                // Only the exact value "0" fills rising bars. Any other value, including null,
                // draws them hollow.
                if ("0".equals(fillMode))
                {
                    paint.setStyle(Style.FILL);
                }
                else
                {
                    paint.setStyle(Style.STROKE);
                }
                // Rising bars end at barSpacing-1 past their left edge. The first-record and green
                // cases use barSpacing.
                canvas.drawRect(startX - (barSpacing - 1) / 2, top + gapHeight, startX - (barSpacing - 1) / 2 + barSpacing - 1, top + bottom, paint);
            }
            else if (clsePrice == opnPrice)
            {
                // i is the absolute data index, so only the very first record lacks a previous
                // close and is drawn red. A flat bar at any later index compares against the close
                // at i-1.
                if (i == 0)
                {
                    // 红柱
                    paint.setColor(ThemeColors.gradientColorsDefault[0]);
                    if ("0".equals(fillMode))
                    {
                        paint.setStyle(Style.FILL);
                    }
                    else
                    {
                        paint.setStyle(Style.STROKE);
                    }
                    canvas.drawRect(startX - (barSpacing - 1) / 2, top + gapHeight, startX - (barSpacing - 1) / 2 + barSpacing, top + bottom, paint);
                }
                else
                {
                    // 与前一日收盘价比较，低于则画绿柱，否则画红柱
                    if (clsePrice < viewModel.getClosePrice(i - 1))
                    {
                        // 绿柱
                        paint.setColor(ThemeColors.gradientColorsDefault[1]);
                        paint.setStyle(Style.FILL);
                        canvas.drawRect(startX - (barSpacing - 1) / 2, top + gapHeight, startX - (barSpacing - 1) / 2 + barSpacing, top + bottom, paint);
                    }
                    else
                    {
                        // 红柱
                        paint.setColor(ThemeColors.gradientColorsDefault[0]);
                        if ("0".equals(fillMode))
                        {
                            paint.setStyle(Style.FILL);
                        }
                        else
                        {
                            paint.setStyle(Style.STROKE);
                        }
                        canvas.drawRect(startX - (barSpacing - 1) / 2, top + gapHeight, startX - (barSpacing - 1) / 2 + barSpacing - 1, top + bottom, paint);
                    }
                }
            }
            else
            {
                // 绿柱
                paint.setColor(ThemeColors.gradientColorsDefault[1]);
                paint.setStyle(Style.FILL);
                canvas.drawRect(startX - (barSpacing - 1) / 2, top + gapHeight, startX - (barSpacing - 1) / 2 + barSpacing, top + bottom, paint);
            }
        }
        paint.setStyle(Style.FILL);

        if (drawMaxMinFlag)
        {
            int[] maDisplay = QuoteSettings.getInstance().getVisiblePeriods();
            if (maDisplay.length > 0)
            {
                viewModel.setParam_MA(maDisplay);
            }
            String volCount = CommonUtils.formatNumber((long) volMax + "", 2) + "(手)";
            paint.setTextSize(calcTextSize(volCount, ""));
            float textWidth = getTextWidth(paint, volCount) + 50F;
            paint.setTextSize(CommonUtils.spToPx(10F));
            paint.setColor(0xff666666);
            String s = "成交量";
            canvas.drawText(s, left + 10 + textWidth, bottomHeight + top + textHeight + 9, paint);

        }
        if (hasExtraOffset())
        {
            // cursorIndex counts from 1 within the visible window, so the focused record is
            // startIndex+cursorIndex-1.
            viewModel.setIndex(startIndex + cursorIndex - 1);
            long vol = viewModel.getTotalDealAmount();
            if (CommonUtils.isType8960(stock.getCodeType()))
            {
                vol = viewModel.getTotalDealAmountOfMoney();
            }
            int gapHeight = 1;
            if (volMax != 0)
            {
                if (vol < 0)
                {
                    vol = 0;
                }
                gapHeight = (int) ((bottom * (volMax - vol)) / (volMax - 0)) - 1;
            }

            String currentVol = CommonUtils.formatNumber(viewModel.getTotalDealAmountStr(), 2);
            paint.setTextSize(textSize);
            int measureWidth = (int) (paint.measureText(currentVol) + 2);
            FontMetrics metrics = paint.getFontMetrics();
            int measureHeight = (int) (Math.ceil(metrics.descent - metrics.top)) + 2;
            float xx = 1;
            // The guide line is drawn at the focused bar's top and runs from the label's right
            // edge across the area.
            float yy = gapHeight + top;
            if (nightMode)
            {
                paint.setColor(ThemeColors.getColor(R.color.common_666666));
            }
            else
            {
                paint.setColor(ThemeColors.getColor(R.color.common_999999));
            }
            canvas.drawLine(left + measureWidth, yy, left
                    + right, yy + xx, paint);
            float SH = yy - 1;

            RectF rectF = new RectF(left,
                    SH - measureHeight / 2,
                    left + measureWidth + 10, SH + measureHeight / 2);

            // Keeps the value label inside the volume area with a 2dp margin when the bar top sits
            // near either edge.
            if (rectF.top < top)
            {
                rectF.top = top + CommonUtils.dpToPx(2F);
                rectF.bottom = top + measureHeight + CommonUtils.dpToPx(2F);
            }
            else if (rectF.bottom > top + bottom)
            {
                rectF.top = top + bottom - CommonUtils.dpToPx(2F) - measureHeight;
                rectF.bottom = top + bottom - CommonUtils.dpToPx(2F);
            }
            // A translucent black backing (alpha 185) behind the current-value text.
            paint.setColor(ThemeColors.getColor(R.color.common_000000));
            paint.setStrokeWidth(1);
            paint.setAlpha(185);
            canvas.drawRoundRect(rectF, CommonUtils.dpToPx(2F), CommonUtils.dpToPx(2f), paint);
            if (nightMode)
            {
                paint.setColor(Color.WHITE);
            }
            else
            {
                paint.setColor(ThemeColors.getColor(R.color.skin_cacaca));
            }
            drawTextInRect(currentVol, paint, canvas, rectF);
        }

        paint.setStyle(Style.FILL);
        if (nightMode)
        {
            paint.setColor(ThemeColors.colorInfoBlue);
        }
        else
        {
            paint.setColor(0xff999999);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);// 充满

        paint.setColor(0xff666666);

        paint.setTextAlign(Align.RIGHT);// 画值刻的坐标轴

        paint.setAntiAlias(true);
        // Axis labels show the maximum and half of it. Integer division drops the remainder, e.g.
        // 12345 gives 6172.
        String vol = CommonUtils.formatNumber((long) volMax + "", 2);

        String half1 = CommonUtils.formatNumber((long) volMax / 2 + "", 2);

        paint.setTextSize(calcTextSize(vol, ""));
        String string = "";
        // Unit suffix: bonds use 股, this code type uses 元, and everything else uses 手.
        if (stock != null && CommonUtils.isBondCode(stock))
        {
            string = vol + "(股)";
        }
        else if (stock != null && CommonUtils.isType8960(stock.getCodeType()))
        {
            string = vol + "(元)";
        }
        else
        {
            string = vol + "(手)";
        }
        paint.setTextAlign(Align.LEFT);
        paint.measureText(string);
        Rect rect = new Rect();
        paint.getTextBounds(string, 0, string.length(), rect);
        int height = rect.height();
        canvas.drawText(string, 1, height + top + 8, paint);
        paint.setTextSize(calcTextSize(half1, ""));
        canvas.drawText(half1, 1, bottom / 2 + top, paint);

        paint.setTextSize(textSize);
        canvas.drawText("0", 1, top + bottom - 2, paint);
        paint.setColor(0xff454545);
        if (cursorIndex != 0 && showMarkers)
        {
            this.viewModel.setIndex(startIndex + cursorIndex - 1);
            vol = this.viewModel.getTotalDealAmount() + "";
            if (stock != null && CommonUtils.isType8960(stock.getCodeType()))
            {
                vol = this.viewModel.getTotalDealAmountOfMoney() + "";
            }

            vol = "成交量 " + CommonUtils.formatNumber(vol, 2);
            paint.measureText(vol);
        }


    }

    /* 计算区间内最大的成交额 */
    private long getMaxAmountInRange(int begin, int end)
    {
        // Indices outside the data are skipped and end is inclusive. An empty range or no data
        // returns 0.
        long max = 0;
        for (int i = begin; i <= end; i++)
        {
            if ((i >= 0) && (i < viewModel.getDataSize()))
            {
                viewModel.setIndex(i);
                if (max < viewModel.getTotalDealAmountOfMoney())
                {
                    max = viewModel.getTotalDealAmountOfMoney();
                }
            }
        }
        return max;
    }

    /* 计算区间内最小的成交额 */
    private float getMinAmountInRange(int begin, int end)
    {
        // With no data the result is 0. begin is clamped into the data, and the scan stops at the
        // last record. If begin exceeds end, the value at begin is returned.
        if (viewModel.getDataSize() <= 0)
            return 0;
        if (begin < 0)
            begin = 0;
        if (begin >= viewModel.getDataSize())
            begin = viewModel.getDataSize() - 1;
        viewModel.setIndex(begin);
        float min = viewModel.getTotalDealAmountOfMoney();
        for (int i = begin; i <= end; i++)
        {
            if (i >= viewModel.getDataSize())
                return min;
            viewModel.setIndex(i);
            if (min > viewModel.getTotalDealAmountOfMoney())
            {
                min = viewModel.getTotalDealAmountOfMoney();
            }
        }
        return min;
    }


    private void drawVolIndicator(int left, int top, int right, int bottom, Canvas canvas, Paint paint)
    {
        int pos = getFocusIndex();
        int end = getEndIndex();
        this.viewModel.setIndex(pos);
        // 区间内成交量最大值
        float volMax = this.viewModel.getMaxTotalInRange(startIndex, end);
        /**历史成交量数据中前N天内成交量的最大值*/
        float vMax = viewModel.getTopDealAmountDuringPointedDays(startIndex, end);
        /**历史成交量数据中前N天内成交量的最小值*/
        float vMin = viewModel.getBottomDealAmountDuringPointedDays(startIndex, end);
        // Reserves bottomHeight at the top of the area for the legend line.
        top += bottomHeight;
        bottom -= bottomHeight;
        // For this code type, the bar scale uses the money amount range in place of the volume
        // range.
        if (CommonUtils.isType8960(stock.getCodeType()))
        {
            vMax = getMaxAmountInRange(startIndex, end);
            vMin = getMinAmountInRange(startIndex, end);
        }
        // 画成交量柱
        drawVolumeBars(left, top, right, bottom, canvas, paint, vMax, vMin,
                false);

        // 成交量均线参数
        RuntimeConfig globalStorage = ConfigManager2.getInstance().getLocalStorage();

        // These periods only label the legend. The plotted values come from getMaVol5Value and
        // getMaVol10Value.
        int[] maList = new int[]{
                globalStorage.getInt("kline_index_volhs1"),
                globalStorage.getInt("kline_index_volhs2"),
        };

        paint.setColor(0xff454545);
        paint.setTextAlign(Align.LEFT);
        int textY = top + bottomHeight + textHeight;
        String volTitle = "VOL(" + maList[0] + "," + maList[1] + ")";
        // Legend items are placed by character count times charWidth, which assumes each character
        // is about charWidth wide.
        int offset = CommonUtils.formatNumber(String.valueOf(vMax), 2).length();
        canvas.drawText(volTitle, left + charWidth * offset, textY, paint);

        offset += volTitle.length();
        String totalDeal = "VOL:" + CommonUtils.formatNumber(String.valueOf(this.viewModel
                .getTotalDealAmount()), 2);
        paint.setColor(ThemeColors.paletteCool[1]);

        canvas.drawText(totalDeal, left + charWidth * offset, textY, paint);

        offset += totalDeal.length();

        String lma1St = CommonUtils.formatNumber(String.valueOf(viewModel.getVolhsData()
                .getMaVol5Value(pos)), 2);
        String lMA1 = "MA" + maList[0] + ": " + lma1St;
        canvas.drawText(lMA1, left + charWidth * offset, textY, paint);

        offset += lMA1.length();

        String lma2St = CommonUtils.formatNumber(String.valueOf(this.viewModel
                .getVolhsData().getMaVol10Value(pos)), 2);
        canvas.drawText("MA" + maList[1] + ": " + lma2St, left
                + charWidth * offset, textY, paint);

        float high1 = 0;
        float low1 = 0;
        for (int i = startIndex; i < visibleCount + startIndex
                && i < viewModel.getDataSize(); i++)
        {
            viewModel.setIndex(i);
            int startX = (barSpacing + 1) * (i - startIndex) + left
                    + (barSpacing + 1) / 2;
            /** MA1均线数值 */
            float MA5Index = viewModel.getVolhsData().getMaVol5Value(i);
            /** MA2均线数值 */
            float MA10Index = viewModel.getVolhsData().getMaVol10Value(i);

            // Each segment joins the previous bar's average to this one's, so the first visible
            // bar draws nothing. A zero value on either end skips the segment.
            if (i != startIndex)
            {
                // MA1
                if (0 != (float) high1 && 0 != (float) MA5Index)
                {
                    paint.setColor(ThemeColors.paletteCool[0]);
                    // The average lines are scaled by volMax from getMaxTotalInRange, while the
                    // bars use vMax.
                    canvas.drawLine((int) (startX - barSpacing - 1),
                            (int) (top + bottomHeight + bottom * (volMax - high1)
                                    / volMax), (int) (startX),
                            (int) (top + bottomHeight + bottom
                                    * (volMax - MA5Index) / volMax), paint);
                }
                // MA2
                if (0 != (float) low1 && 0 != (float) MA10Index)
                {
                    paint.setColor(ThemeColors.paletteCool[1]);
                    canvas.drawLine((int) (startX - barSpacing - 1),
                            (int) (top + bottomHeight + bottom * (volMax - low1)
                                    / volMax), (int) (startX),
                            (int) (top + bottomHeight + bottom
                                    * (volMax - MA10Index) / volMax), paint);
                }

            }

            // These carry this bar's two average values into the next iteration as the segment
            // start points.
            high1 = MA5Index;
            low1 = MA10Index;
        }
    }

}
