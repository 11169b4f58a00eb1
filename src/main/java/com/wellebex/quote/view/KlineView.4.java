package com.wellebex.quote.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ColorPalettePackage.ThemeColors;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.XR.XRItemHK;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KlineView extends View implements RequestHisFenshiListener, ColligateComponent {

    public static final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private Stock stock;
    private int visibleCount;
    private int cursorHitWidth;
    private int textHeight;
    private float charWidth;
    private int headerHeight;
    private int bottomHeight;
    private SimpleXRViewModel xrViewModel;
    private SimpleXRViewModel xrHkViewModel;
    float touchX;
    KlineRunnable runnable;
    public int cursorIndex;
    int klineHeight;
    private KlineIndexChangeListener indexChangeListener;
    private KlineViewModel viewModel;
    private boolean labelOnLeft;
    private Paint paint;
    int barSpacing;
    int startIndex;
    private int textSize;
    int indexType;
    private boolean nightMode;
    private ArrayList<QData> qDataList;
    private int qDataCount;

    class QData implements Serializable {
        private static final long serialVersionUID = 4311366155491232511L;
        Rect rect = new Rect();
        Rect showRect = new Rect();

        public Rect getRect() {
            return rect;
        }

        public Rect getShowRect() {
            return showRect;
        }

        public int getXrTime() {
            return xrTime;
        }

        int xrTime;

        public void setXrTime(int xrTime) {
            this.xrTime = xrTime;
        }

        XRItem item;

        public XRItem getItem() {
            return item;
        }

        public void setItem(XRItem item) {
            this.item = item;
        }
    }

    private void drawXrInfo(QData qdata, Canvas canvas) {
        if (qdata == null) {
            return;
        }
        Float nData = 0f;
        int xrTime = qdata.getXrTime();
        XRItem item = qdata.getItem();

        String info = "";
        String time = xrTime + "";
        String label = "";
        Float fSg = item.fSg;
        if (!CommonUtils.isBlankString(time)) {
            info = "" + time;
        }

        //送股
        if (fSg != 0) {
            label = "";
            info += "" + StockFormatter.formatFloat(fSg * 10, 2) + "";
        }
        Float fPg = item.fPg;
        if (fPg != 0) {
            label = "";
            info += "" + StockFormatter.formatFloat(fPg * 10, 2) + "";
        }
        Float fPgPrice = item.fPgPrice;
        if (fPgPrice != 0) {
            label += "";
            info += label + StockFormatter.formatFloat(fPgPrice * 10, 2) + "";
        }
        Float fGive = item.fGive;
        if (fGive != 0) {
            label = "";
            info += "" + StockFormatter.formatFloat(fGive * 10, 2) + "";
        }
        this.drawInfoBackground(canvas, info);

        String line;
        if (!CommonUtils.isBlankString(time)) {
            int onePos = (int) (paint.measureText(""));
            line = "" + time;
            this.drawTwoColorText(canvas, onePos, (int) (paint.measureText(line)), time, "");
            label = time;
        } else {
            line = "";
        }
        //送股
        if (fSg != 0) {
            int onePos = (int) (paint.measureText(line));
            line += "";
            int secondPos = (int) (paint.measureText(line));
            String value = StockFormatter.formatFloat(fSg * 10, 2) + "";
            line += value;
            this.drawTwoColorText(canvas, onePos, secondPos, "", value);
            label = "";
        }
        if (fPg != 0) {
            int onePos = (int) (paint.measureText(line));
            line += "";
            int secondPos = (int) (paint.measureText(line));
            String value = StockFormatter.formatFloat(fPg * 10, 2) + "";
            line += value;
            this.drawTwoColorText(canvas, onePos, secondPos, "", value);
            label = "";
        }
        //配股价
        if (fPgPrice != 0) {
            int onePos = (int) (paint.measureText(line));
            String name = label + "";
            line += name;
            int secondPos = (int) (paint.measureText(line));
            String value = StockFormatter.formatFloat(fPgPrice * 10, 2) + "";
            line += value;
            this.drawTwoColorText(canvas, onePos, secondPos, name, value);
        }
        if (fGive != 0) {
            int onePos = (int) (paint.measureText(line));
            line += "";
            int secondPos = (int) (paint.measureText(line));
            String value = StockFormatter.formatFloat(fGive * 10, 2) + "";
            line += value;
            this.drawTwoColorText(canvas, onePos, secondPos, "", value);
        }
    }

    private void recordXrItem(Canvas canvas, int x, int y, int xrTime, XRItem item) {
        qDataCount += 1;

        QData rect = null;
        if (qDataList.size() < qDataCount) {
            rect = new QData();
            qDataList.add(rect);
        } else {
            rect = qDataList.get(qDataCount - 1);
        }

        cursorHitWidth = (int) (paint.measureText(""));
        int allPadding = CommonUtils.dpToPx(15.0F);

        rect.getRect().set(x + (cursorHitWidth / 2) - barSpacing / 2,
                y - CommonUtils.dpToPx(25.0F) - allPadding,
                x + cursorHitWidth + barSpacing / 2,
                y - CommonUtils.dpToPx(25.0F) + textHeight + allPadding);

        rect.setItem(item);
        rect.setXrTime(xrTime);
        Paint.Align oldAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        rect.getShowRect().left = x + (cursorHitWidth / 2);

        rect.getShowRect().top = y - textHeight + CommonUtils.dpToPx(13.0F);

        canvas.drawText("", x - (cursorHitWidth / 2), y - textHeight, paint);
        paint.setTextAlign(oldAlign);
    }


    private void drawInfoBackground(Canvas canvas, String text) {

        paint.setTextSize(CommonUtils.dpToPx(12.0F));
        int bgWidth = (int) (paint.measureText(text));
        float textWidth = paint.measureText(text);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        textHeight = bounds.height();

        RectF bgRectf = new RectF(0, headerHeight, bgWidth, headerHeight + textHeight * 2);

        paint.setColor(ThemeColors.getColor(R.color.common_000000));
        paint.setAlpha(185);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        canvas.drawRoundRect(bgRectf, CommonUtils.dpToPx(4.0F), CommonUtils.dpToPx(4.0F), paint);
    }


    private void drawTwoColorText(Canvas canvas, int x1, int x2, String sText1, String sText2) {
        if (nightMode) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(ThemeColors.getColor(R.color.skin_cacaca));
        }

        canvas.drawText(sText1, x1, headerHeight + textHeight + 12, paint);
        paint.setColor(ThemeColors.getColor(R.color.skin_g2_stock_rise));

        canvas.drawText(sText2, x2, headerHeight + textHeight + 12, paint);
    }


    private void drawXrMarkers(int today, int x, int y, Canvas canvas, Paint paint) {
        if (xrViewModel == null && xrHkViewModel == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        paint.setColor(ThemeColors.gradientColorsDefault[0]);

        long preDay = -1;
        if (today > 0) {
            preDay = viewModel.getDate(today - 1);
        }
        long dayDate = viewModel.getDate(today);

        if (xrViewModel != null) {

            XRDataModel xrDataModel = xrViewModel.getAnsXRData(stock);
            if (xrDataModel == null) {
                return;
            }
            List<XRItem> xrItemList = xrDataModel.xrItemList;

            Calendar calendar = Calendar.getInstance();

            paint.setTextSize(textSize);
            for (XRItem item : xrItemList) {
                calendar.setTimeInMillis(item.time * 1000L);

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                int currentDate = year * 10000 + month * 100 + day;

                if (preDay == -1) {
                    if (dayDate == currentDate) {
                        recordXrItem(canvas, x, y, currentDate, item);
                        break;
                    }
                } else {
                    if (currentDate > preDay && currentDate <= dayDate) {
                        recordXrItem(canvas, x, y, currentDate, item);
                        break;
                    }
                }
            }
        } else {
            XRDataModel xrDataModel = xrHkViewModel.getAnsXRData(stock);
            if (xrDataModel == null) {
                return;
            }
            List<XRItemHK> xrItemList = xrDataModel.xrItemList;

            for (XRItemHK item : xrItemList) {
                int currentDate = item.exDate;
                if (preDay == -1) {
                    if (dayDate == currentDate) {
                        canvas.drawText("", x, y, paint);
                        break;
                    }
                } else {
                    if (currentDate > preDay && currentDate <= dayDate) {
                        break;
                    }
                }
            }
        }
    }

    public int getFocusIndex() {
        if (viewModel == null) {
            return 0;
        }
        int index = 0;
        if (0 == cursorIndex) {
            index = viewModel.getDataSize();
            index--;
        } else {
            index = cursorIndex + startIndex;
            index--;
        }

        return index;
    }


    private int getDrawCount() {
        return getEndIndex() - startIndex + 1;
    }

    private int getEndIndex() {
        int endIndex = startIndex + visibleCount;
        if (viewModel != null) {
            if (endIndex > viewModel.getDataSize() - 1) {
                endIndex = viewModel.getDataSize() - 1;
            }
        }
        return endIndex;
    }

    /**
     * macd图
     *
     * @param xOffset    x轴偏移
     * @param currentTop 当前 距顶距离
     * @param allWidth   图宽
     * @param h          图高
     * @param canvas     画布
     * @param paint      笔
     */
    private void drawMacd(int xOffset, int currentTop, int allWidth, int h, Canvas canvas, Paint paint) {
        int bodyWidth = barSpacing;
        paint.setStrokeWidth(0);

        int pos = getFocusIndex();
        this.viewModel.setIndex(pos);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int end = getEndIndex();
        float tHeight = this.viewModel.getMacdData().getMACDTopValue(startIndex, end);
        float dHeight = this.viewModel.getMacdData().getMACDBottomValue(startIndex, end);
        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);  //夜间模式使用不同的文字颜色
        } else {
            paint.setColor(-6710887);
        }

        if (labelOnLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(StockFormatter.formatFloat(
                    tHeight, 2),
                    xOffset, bottomHeight + currentTop + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(
                    tHeight, 2),
                    xOffset - 2, bottomHeight + currentTop + textHeight, paint);
        }
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(dHeight, 2), xOffset,
                    currentTop + h, paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(dHeight, 2), xOffset - 2,
                    currentTop + h, paint);
        }

        // 在k线图指标行画MACD参数及DIFF、DEA、MACD数值
        int y = currentTop + bottomHeight + textHeight;
        RuntimeConfig instance = ConfigManager2.getInstance().getLocalStorage();
        String value = "MACD (" + instance.getInt("kline_index_macd1") + "," + instance.getInt("kline_index_macd2") + "," + instance.getInt("kline_index_macd3") + ")";
        canvas.drawText(value, xOffset + charWidth * 7 + charWidth * StockFormatter.formatFloat(tHeight, 2).length(), y,
                paint);

        paint.setColor(ThemeColors.paletteCool[0]);
        int pos1 = (value + StockFormatter.formatFloat(tHeight, 2)).length() + 1;
        value = "DIFF " + StockFormatter.formatFloat(this.viewModel.getMacdData().getDIFF(pos), 2);
        canvas.drawText(value, xOffset + charWidth * 5 + charWidth * (pos1), y,
                paint);

        paint.setColor(ThemeColors.paletteCool[1]);
        pos1 = pos1 + 1 + value.length();
        String deaValue = ""
                + StockFormatter.formatFloat(this.viewModel.getMacdData().getDea(pos), 2);
        canvas.drawText(deaValue, xOffset + charWidth * 3 + charWidth * (pos1), y,
                paint);
        // 偏移按DIFF文本长度计算
        pos1 = pos1 + 1 + value.length();
        value = "MACD "
                + StockFormatter.formatFloat(this.viewModel.getMacdData().getMACD(pos), 2);
        canvas.drawText(value,
                xOffset + charWidth * (pos1), y, paint);

        // 抗拒齿
        paint.setAntiAlias(false);

        float pxOffset = tHeight - dHeight;
        float nextTop;
        float nextBottom;

        if (pxOffset >= -0.0001 && pxOffset <= 0.0001) {
            canvas.drawLine(xOffset, (textHeight + h) / 2 + currentTop,
                    allWidth + xOffset, currentTop + (textHeight + h) / 2, paint);
            pxOffset = 0;
        } else {
            nextTop = (int) (currentTop + textHeight + (h - textHeight) * tHeight / pxOffset);
            if (nextTop < currentTop + bottomHeight) {
                nextTop = currentTop + bottomHeight;
            }
            // 零轴
            nextBottom = (int) (currentTop + h * (tHeight - 0) / pxOffset);
            canvas.drawLine(xOffset, nextBottom, allWidth + xOffset, nextBottom, paint);
        }
        currentTop = currentTop + bottomHeight;
        h = h - bottomHeight;
        int i = startIndex;
        float next = 0.0f;
        float dif = 0.0f;
        float macd = 0.0f;
        float preDif = 0.0f;
        float preNext = 0.0f;
        while (i < (visibleCount + startIndex)) {
            if (i >= viewModel.getDataSize()) {
                break;
            }
            int startx1 = xOffset + (bodyWidth + 1) * (i - startIndex) + (bodyWidth + 1) / 2;
            this.viewModel.setIndex(i);
            macd = this.viewModel.getMacdData().getMACD(i);

            dif = this.viewModel.getMacdData().getDIFF(i);
            next = this.viewModel.getMacdData().getDea(i);

            float zeroY;
            float oClose;
            if (pxOffset != 0) {
                zeroY = currentTop + h * (tHeight - 0) / pxOffset;
                oClose = currentTop + h * (tHeight - macd) / pxOffset;
            } else {
                oClose = 0;
                zeroY = 0;
            }
            if (macd > 0) {
                paint.setColor(ThemeColors.gradientColorsDefault[0]);
            } else {
                paint.setColor(ThemeColors.gradientColorsDefault[1]);
            }

            canvas.drawLine(startx1, oClose, startx1, zeroY, paint);

            // 画dif
            if (i != startIndex) {
                if (0.0f != pxOffset) {
                    paint.setColor(ThemeColors.paletteCool[0]);

                    canvas.drawLine(startx1 - (bodyWidth + 1),
                            currentTop + h * (tHeight - preDif) / pxOffset,
                            startx1, currentTop + h * (tHeight - dif) / pxOffset,
                            paint);
                }

                // 画dea
                if (0.0f != pxOffset) {
                    paint.setColor(ThemeColors.paletteCool[1]);

                    canvas.drawLine(startx1 - (bodyWidth + 1),
                            currentTop + h * (tHeight - preNext) / pxOffset,
                            startx1, currentTop + h * (tHeight - next) / pxOffset,
                            paint);
                }
            }

            i++;
            preDif = dif;
            preNext = next;
        }
    }


    /**
     * @param xOffset    x轴偏移
     * @param currentTop 当前 距顶距离
     * @param allWidth   图宽
     * @param h          图高
     * @param canvas     画布
     * @param paint      笔
     */
    private void drawRsi(int xOffset, int currentTop, int allWidth, int h, Canvas canvas, Paint paint) {

        int pos = getFocusIndex();
        this.viewModel.setIndex(pos);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int end = getEndIndex();


        float tHeight;
        float dHeight;
        RuntimeConfig instance = ConfigManager2.getInstance().getLocalStorage();
        int[] rsListValue = {};
        tHeight = this.viewModel.getRsiData().getRSITopValue(rsListValue[0], startIndex, end);
        tHeight = tHeight > 0 ? tHeight : 0;

        float t = this.viewModel.getRsiData().getRSITopValue(rsListValue[1], startIndex, end);
        tHeight = t > tHeight ? t : tHeight;

        t = this.viewModel.getRsiData().getRSITopValue(rsListValue[2], startIndex, end);
        tHeight = t > tHeight ? t : tHeight;

        dHeight = this.viewModel.getRsiData().getRSIBottomValue(rsListValue[0], startIndex, end);
        dHeight = dHeight < Float.MAX_VALUE ? dHeight : Float.MAX_VALUE;

        t = this.viewModel.getRsiData().getRSIBottomValue(rsListValue[1], startIndex, end);
        dHeight = t < dHeight ? t : dHeight;

        t = this.viewModel.getRsiData().getRSIBottomValue(rsListValue[2], startIndex, end);
        dHeight = t < dHeight ? t : dHeight;

        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);  //夜间模式使用不同的文字颜色
        } else {
            paint.setColor(-6710887);
        }

        if (labelOnLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(StockFormatter.formatFloat(
                    tHeight, 2),
                    xOffset, currentTop + bottomHeight + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(
                    tHeight, 2),
                    xOffset - 2, currentTop + bottomHeight + textHeight, paint);
        }
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(dHeight, 2), xOffset,
                    currentTop + h, paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(dHeight, 2), xOffset - 2,
                    currentTop + h, paint);
        }

        // 在k线图指标行画RSI参数及数值
        int y = currentTop + bottomHeight + textHeight;
        String value = "" + rsListValue[0] + "," + rsListValue[1] + "," + rsListValue[2] + ")";
        canvas.drawText(value, xOffset + charWidth * StockFormatter.formatFloat(tHeight, 2).length(), y,
                paint);

        paint.setColor(ThemeColors.paletteCool[0]);
        int pos1 = (value + StockFormatter.formatFloat(tHeight, 2)).length();
        value = "" + StockFormatter.formatFloat(this.viewModel.getRsiData().getRSI(rsListValue[0], pos), 2);
        canvas.drawText(value, xOffset + charWidth * (pos1), y,
                paint);

        paint.setColor(ThemeColors.paletteCool[1]);
        pos1 = pos1 + value.length();
        value = "" + StockFormatter.formatFloat(this.viewModel.getRsiData().getRSI(rsListValue[1], pos), 2);


        canvas.drawText(value, xOffset + charWidth * (pos1), y,
                paint);

        paint.setColor(ThemeColors.paletteCool[2]);
        pos1 = pos1 + value.length();
        value = "" + StockFormatter.formatFloat(this.viewModel.getRsiData().getRSI(rsListValue[2], pos), 2);
        canvas.drawText(value,

                xOffset + charWidth * (pos1), y,
                paint);

        currentTop = currentTop + bottomHeight;
        h = h - bottomHeight;
        int i = startIndex;

        float aRsi = 0;
        float bRsi = 0;
        float cRsi = 0;
        float preARsi = 0;
        float preBRsi = 0;
        float preCRsi = 0;

        while (i < (visibleCount + startIndex)) {
            if (i >= viewModel.getDataSize()) {
                break;
            }
            this.viewModel.setIndex(i);
            int startx1 = xOffset + (barSpacing + 1) * (i - startIndex)
                    + (barSpacing + 1) / 2;
            aRsi = this.viewModel.getRsiData().getRSI(rsListValue[0], i);
            bRsi = this.viewModel.getRsiData().getRSI(rsListValue[1], i);
            cRsi = this.viewModel.getRsiData().getRSI(rsListValue[2], i);

            // 画三条RSI线
            if (i != startIndex) {
                if (0.0f != preARsi && 0.0f != aRsi) {
                    paint.setColor(ThemeColors.paletteCool[0]);

                    canvas.drawLine(startx1 - (barSpacing + 1),
                            (int) (currentTop + h * (tHeight - preARsi) / (tHeight - dHeight)),
                            startx1, (int) (currentTop + h * (tHeight - aRsi) / (tHeight - dHeight)),
                            paint);
                }

                if (0.0f != preBRsi && 0.0f != bRsi) {
                    paint.setColor(ThemeColors.paletteCool[1]);

                    canvas.drawLine(startx1 - (barSpacing + 1),
                            (int) (currentTop + h * (tHeight - preBRsi) / (tHeight - dHeight)),
                            startx1, (int) (currentTop + h * (tHeight - bRsi) / (tHeight - dHeight)),
                            paint);
                }
                if (0.0f != preCRsi && 0.0f != cRsi) {
                    paint.setColor(ThemeColors.paletteCool[2]);

                    canvas.drawLine(startx1 - (barSpacing + 1),
                            (int) (currentTop + h * (tHeight - preCRsi) / (tHeight - dHeight)),
                            startx1, (int) (currentTop + h * (tHeight - cRsi) / (tHeight - dHeight)),
                            paint);
                }

            }

            i++;
            preARsi = aRsi;
            preBRsi = bRsi;
            preCRsi = cRsi;
        }
    }
}
