package com.wellebex.quote.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TimeEntry;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.KlineDataManager;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class KlineView extends View implements RequestHisFenshiListener, ColligateComponent {

    private final class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            if (longPressDisabled) {
                return;
            }

            KlineView.this.setPressed(true);

            KlineView.this.postLongPress(800);
        }

    }

    public static final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private static final Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    private Stock stock;
    private boolean fullMode;

    private KlineViewModel viewModel;

    private int visibleCount;
    private float charWidth;
    int barSpacing;

    int startIndex;
    private int textHeight;
    private short keyState;

    // 是否在主图显示交易标记
    private boolean showMarkers;
    private boolean nightMode;

    // 填充方式，"0" 为实心
    private String fillMode;

    // 是否禁止委托标记的显示
    private boolean entrustHidden;

    int currentPosition;
    private boolean labelOnLeft;

    private int headerHeight;
    private int mainHeight;
    private int amountSpaceHeight;

    // 指标区顶部的留白高度
    private int bottomHeight;

    int scrollOffset;

    LongPressChecker refreshTask;

    /**
     * KDJ 指标
     */
    private void drawKdj(int xLeft, int yTop, int viewWidth, int viewHeight,
                         Canvas canvas, Paint paint) {
        //保存笔的宽度
        float strokeWidth = paint.getStrokeWidth();
        //将笔的宽度设置为0  点下的线条才能画出来
        paint.setStrokeWidth(0);
        int start = getFocusIndex();
        int end = getEndIndex();
        float value1;
        float value2;
        float lineValue1;
        float lineValue2;
        float lineValue3;

        viewModel.setIndex(start);

        paint.setColor(0xff454545);
        paint.setTextAlign(Paint.Align.LEFT);

        value1 = viewModel.getKdjData().getKDJTopValue(startIndex,
                end);
        value2 = viewModel.getKdjData().getKDJBottomValue(startIndex, end);

        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);
        } else {
            paint.setColor(0xff999999);
        }
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(value1, 2), xLeft, yTop + bottomHeight
                    + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(value1, 2), xLeft - 2, yTop
                    + bottomHeight + textHeight, paint);
        }
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(value2, 2), xLeft, yTop + viewHeight,
                    paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(value2, 2), xLeft - 2, yTop
                    + viewHeight, paint);
        }

        RuntimeConfig localStorage = ConfigManager2.getInstance()
                .getLocalStorage();

        int[] ints = {};

        String text = "" + ints[0] + "," + ints[1] + "," + ints[2] + ")";
        float yStart = yTop + bottomHeight + textHeight;
        canvas.drawText(text, charWidth * StockFormatter.formatFloat(value1, 2).length() + xLeft,
                yStart, paint);

        // 已占用的字符数
        int charCount = text.length() + StockFormatter.formatFloat(value1, 2).length();

        /** *******顶部数值显示********** */

        lineValue1 = viewModel.getKdjData().getKData(start);
        String klineValue1 = "";
        klineValue1 += StockFormatter.formatFloat(lineValue1, 2);
        paint.setColor(ThemeColors.paletteCool[0]);
        charCount += 1;
        canvas.drawText(klineValue1, charWidth * charCount + xLeft, yStart, paint);
        paint.setColor(ThemeColors.paletteCool[1]);
        charCount += klineValue1.length();

        lineValue2 = viewModel.getKdjData().getDData(start);
        String klineValue2 = "";
        klineValue2 += StockFormatter.formatFloat(lineValue2, 2);
        charCount += 1;
        canvas.drawText(klineValue2, charWidth * charCount + xLeft, yStart, paint);
        paint.setColor(ThemeColors.paletteCool[2]);
        charCount += klineValue2.length();

        lineValue3 = viewModel.getKdjData().getJData(start);
        String klineValue3 = "";
        klineValue3 += StockFormatter.formatFloat(lineValue3, 2);
        canvas.drawText(klineValue3, xLeft + charWidth * (charCount + 1), yStart, paint);


        int top = yTop + bottomHeight;
        int height = viewHeight - bottomHeight;
        //maxMin 之差
        float maxMinDistance = (value1 - value2);
        float preK = 0, preD = 0, preJ = 0;
        for (int i = startIndex; i < visibleCount + startIndex && i < viewModel.getDataSize(); i++) {

            viewModel.setIndex(i);

            int x = xLeft + (barSpacing + 1) * (i - startIndex)
                    + (barSpacing + 1) / 2;
            lineValue1 = viewModel.getKdjData().getKData(i);
            int k = (int) (top + height * (value1 - lineValue1) / maxMinDistance);
            lineValue2 = viewModel.getKdjData().getDData(i);
            int d = (int) (top + height * (value1 - lineValue2) / maxMinDistance);
            lineValue3 = viewModel.getKdjData().getJData(i);
            int j = (int) (top + height * (value1 - lineValue3) / maxMinDistance);
            if (i != startIndex) {
                paint.setColor(ThemeColors.paletteCool[0]);

                canvas.drawLine(x - barSpacing - 1,
                        (int) (top + height * (value1 - preK) / maxMinDistance), x, k, paint);//k line
                paint.setColor(ThemeColors.paletteCool[1]);

                canvas.drawLine(x - barSpacing - 1,
                        (int) (top + height * (value1 - preD) / maxMinDistance), x, d, paint);//d line
                paint.setColor(ThemeColors.paletteCool[2]);

                canvas.drawLine(x - barSpacing - 1,
                        (int) (top + height * (value1 - preJ) / maxMinDistance), x, j, paint);//j line
            }

            preK = lineValue1;
            preD = lineValue2;
            preJ = lineValue3;
        }

        // 恢復笔的宽度
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * 心理线 PSY
     */
    private void drawPsy(int xLeft, int yTop, int viewWidth, int viewHeight,
                         Canvas canvas, Paint paint) {
        // 计算最大最小值
        int start = getFocusIndex();
        int end = getEndIndex();
        float lineValue1;

        viewModel.setIndex(start);


        paint.setColor(0xff454545);
        paint.setTextAlign(Paint.Align.LEFT);


        float yStart = yTop + bottomHeight + textHeight;
        RuntimeConfig localStorage = ConfigManager2.getInstance()
                .getLocalStorage();
        int[] ints = {};
        float dataMax; // 数据中最大值
        float dataMin; // 数据中最小值
        dataMax = Math.max(
                viewModel.getPsyData().getPSYAndPSYMATopValue(startIndex,
                        end),
                viewModel.getPsyData().getPSYAndPSYMABottomValue(startIndex,
                        end));

        dataMin = viewModel.getPsyData()
                .getPSYAndPSYMABottomValue(startIndex, end);
        dataMin = Math
                .min(dataMin,
                        viewModel.getPsyData().getPSYAndPSYMABottomValue(
                                startIndex, end));
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(dataMax, 2), xLeft, yTop + bottomHeight
                    + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(dataMax, 2), xLeft - 2, yTop
                    + bottomHeight + textHeight, paint);
        }
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(dataMin, 2), xLeft, yTop + viewHeight,
                    paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(dataMin, 2), xLeft - 2, yTop
                    + viewHeight, paint);
        }

        // 画参数值
        String text = "" + ints[0] + "," + ints[1] + ")";
        canvas.drawText(text, charWidth * StockFormatter.formatFloat(dataMax, 2).length() + xLeft,
                yStart, paint);
        paint.setColor(ThemeColors.paletteCool[0]);
        // 已占用的字符数
        int charCount = text.length() + StockFormatter.formatFloat(dataMax, 2).length();

        /** *******顶部数值显示********** */

        lineValue1 = viewModel.getPsyData().getPSY(start);
        String klineValue1 = "";
        klineValue1 += StockFormatter.formatFloat(lineValue1, 2);
        charCount += 1;
        canvas.drawText(klineValue1, charWidth * charCount + xLeft, yStart, paint);
        charCount += klineValue1.length();

        lineValue1 = viewModel.getPsyData().getPSYMA(start);
        String klineValue2 = "PSYMA " + StockFormatter.formatFloat(lineValue1, 2);
        paint.setColor(ThemeColors.paletteCool[1]);
        canvas.drawText(klineValue2, xLeft + charWidth * (charCount + 1), yStart, paint);

        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);
        } else {
            paint.setColor(0xff999999);
        }

        //线value
        float y1;
        float y2;


        int height = viewHeight - bottomHeight;
        int top = yTop + bottomHeight;
        //maxMin 之差
        float maxMinDistance = (dataMax - dataMin);
        float preX = 0, preY1 = 0, preY2 = 0;

        for (int i = startIndex; i < visibleCount + startIndex
                && i < viewModel.getDataSize(); i++) {

            viewModel.setIndex(i);

            int x = xLeft + (barSpacing + 1) * (i - startIndex)
                    + (barSpacing + 1) / 2;

            // PSY
            lineValue1 = viewModel.getPsyData().getPSY(i);
            y1 = top + height * (dataMax - lineValue1) / maxMinDistance;

            // PSYMA
            lineValue1 = viewModel.getPsyData().getPSYMA(i);
            y2 = top + height * (dataMax - lineValue1) / maxMinDistance;

            if (i != startIndex) {
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(preX,
                        preY1, x, y1, paint);

                paint.setColor(ThemeColors.paletteCool[1]);
                canvas.drawLine(preX, preY2, x, y2, paint);
            }
            preX = x;
            preY1 = y1;
            preY2 = y2;
        }

    }

    /**
     * 乖离率 BIAS
     */
    private void drawBias(int xLeft, int yTop, int viewWidth, int viewHeight,
                          Canvas canvas, Paint paint) {
        // 计算最大最小值
        int start = getFocusIndex();
        int end = getEndIndex();
        float lineValue1;
        float lineValue2;
        float lineValue3;

        viewModel.setIndex(start);

        RuntimeConfig localStorage = ConfigManager2.getInstance()
                .getLocalStorage();
        int[] ints = {};

        float value1; // 数据中最大值
        float value2; // 数据中最小值

        value1 = viewModel.getBiasData().getBIASTopValue(
                ints[0], startIndex, end);
        if (!(value1 > 0)) {
            value1 = 0;
        }
        float topValue = viewModel.getBiasData().getBIASTopValue(
                ints[1], startIndex, end);
        if (topValue > value1) {
            value1 = topValue;
        }
        topValue = viewModel.getBiasData().getBIASTopValue(
                ints[2], startIndex, end);
        if (topValue > value1) {
            value1 = topValue;
        }


        value2 = viewModel.getBiasData()
                .getBIASBottomValue(ints[0], startIndex, end);
        if (!(value2 < Float.MAX_VALUE)) {
            value2 = Float.MAX_VALUE;
        }
        float bottomValue = viewModel.getBiasData().getBIASBottomValue(
                ints[1], startIndex, end);
        if (bottomValue < value2) {
            value2 = bottomValue;
        }
        bottomValue = viewModel.getBiasData().getBIASBottomValue(
                ints[2], startIndex, end);
        if (bottomValue < value2) {
            value2 = bottomValue;
        }


        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);
        } else {
            paint.setColor(0xff999999);
        }

        if (labelOnLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(StockFormatter.formatFloat(value1, 2), xLeft, yTop + bottomHeight
                    + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(value1, 2), xLeft - 2, yTop
                    + bottomHeight + textHeight, paint);
        }
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(value2, 2), xLeft, yTop + viewHeight,
                    paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(value2, 2), xLeft - 2, yTop
                    + viewHeight, paint);
        }

        paint.setColor(0xff454545);
        paint.setTextAlign(Paint.Align.LEFT);

        float y = yTop + bottomHeight + textHeight;
        String text = "BIAS(" + ints[0] + "," + ints[1] + "," + ints[2] + ")";
        canvas.drawText(text, charWidth * StockFormatter.formatFloat(value1, 2).length() + xLeft,
                y, paint);
        paint.setColor(ThemeColors.paletteCool[0]);
        // 已占用的字符数
        int charCount = text.length() + StockFormatter.formatFloat(value1, 2).length();

        /** *******顶部数值显示********** */

        lineValue1 = viewModel.getBiasData().getBIAS(ints[0], start);
        String klineValue1 = "BIAS1 " + StockFormatter.formatFloat(lineValue1, 2);
        canvas.drawText(klineValue1, charWidth * charCount + xLeft, y, paint);
        paint.setColor(ThemeColors.paletteCool[1]);
        charCount += klineValue1.length();

        lineValue2 = viewModel.getBiasData().getBIAS(ints[1], start);
        String klineValue2 = "BIAS2 " + StockFormatter.formatFloat(lineValue2, 2);
        canvas.drawText(klineValue2, charWidth * charCount + xLeft, y, paint);
        paint.setColor(ThemeColors.paletteCool[2]);
        charCount += klineValue2.length();

        lineValue3 = viewModel.getBiasData().getBIAS(ints[2], start);
        canvas.drawText("BIAS3 " + StockFormatter.formatFloat(lineValue3, 2),
                xLeft + charWidth * charCount, y, paint);


        int top = yTop + bottomHeight;
        int height = viewHeight - bottomHeight;
        float lineRange = value1 - value2;
        float y1, y2, y3, preBias1 = 0, preBias2 = 0, preBias3 = 0;
        for (int i = startIndex; i < visibleCount + startIndex
                && i < viewModel.getDataSize(); i++) {

            viewModel.setIndex(i);

            int x = xLeft + (barSpacing + 1) * (i - startIndex)
                    + (barSpacing + 1) / 2;
            float bias1 = viewModel.getBiasData().getBIAS(ints[0], i);
            float bias2 = viewModel.getBiasData().getBIAS(ints[1], i);
            float bias3 = viewModel.getBiasData().getBIAS(ints[2], i);

            y1 = (int) (top + height * (value1 - bias1) / lineRange);
            y2 = (int) (top + height * (value1 - bias2) / lineRange);
            y3 = (int) (top + height * (value1 - bias3) / lineRange);

            if (i != startIndex) {
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(x - barSpacing - 1,
                        (int) (top + height * (value1 - preBias1) / lineRange), x, y1, paint);
                paint.setColor(ThemeColors.paletteCool[1]);
                canvas.drawLine(x - barSpacing - 1,
                        (int) (top + height * (value1 - preBias2) / lineRange), x, y2, paint);
                paint.setColor(ThemeColors.paletteCool[2]);
                canvas.drawLine(x - barSpacing - 1,
                        (int) (top + height * (value1 - preBias3) / lineRange), x, y3, paint);
            }

            preBias1 = bias1;
            preBias2 = bias2;
            preBias3 = bias3;
        }
    }



    /**
     * 画K线蜡烛，newKline 为 true 时可画出委托标记
     */
    private void drawCandles(int xLeft, int yTop, int viewWidth,
                             int viewHeight, Canvas canvas, Paint paint, float dataMax,
                             float dataMin, boolean newKline) {
        int top = yTop;
        // 最大最小值相同时拉开一点，避免除以0
        if (dataMax == dataMin) {
            dataMin = (float) (dataMin - 0.01);
        }
        // 开始画出蜡烛线
        float deltaY = dataMax - dataMin;
        float openY, closeY, highY, lowY, candleWidth = 0, x;

        for (int i = startIndex; i < visibleCount + startIndex
                && i < viewModel.getDataSize(); i++) {

            viewModel.setIndex(i);


            x = xLeft + (barSpacing + 1) * (i - startIndex)
                    + (barSpacing + 1) / 2;
            if (showMarkers) {
                // 绘画主坐标交易标记
                drawXrMarkers(i, (int) x, headerHeight + mainHeight
                        + amountSpaceHeight - 2, canvas, paint);
            }

            float openPrice, closePrice, maxPrice, minPrice;

            openPrice = viewModel.getOpenPrice();
            closePrice = viewModel.getClosePrice();

            if (CommonUtils.isNearZero(openPrice)) {
                openPrice = viewModel.getPreClosePrice();
            }
            maxPrice = viewModel.getMaxPrice();
            minPrice = viewModel.getMinPrice();
            if (CommonUtils.isNearZero(minPrice)) {
                minPrice = openPrice;
            }
            if (CommonUtils.isNearZero(maxPrice)) {
                maxPrice = openPrice;
            }

            if (CommonUtils.isNearZero(closePrice)) {
                closePrice = openPrice;
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            if (closePrice > openPrice) {
                // 阳线
                paint.setColor(ThemeColors.gradientColorsDefault[0]);
                int len = (int) (viewHeight * (closePrice - openPrice) / deltaY);
                highY = top + viewHeight * (dataMax - maxPrice) / deltaY;
                closeY = (int) (top + viewHeight * (dataMax - closePrice)
                        / deltaY);
                canvas.drawLine(x, (int) highY, x, closeY, paint);
                lowY = top + viewHeight * (dataMax - minPrice) / deltaY;
                canvas.drawLine(x, closeY + len, x, (int) lowY, paint);

                if (barSpacing > 1) {// 间隔大于1才能画矩形
                    candleWidth = x - (barSpacing - 1) / 2;

                    if (len == 0) {
                        len += 2;
                    }

                    if ("0".equals(fillMode)) {
                        paint.setStyle(Paint.Style.FILL);
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(candleWidth, closeY, candleWidth + barSpacing,
                            closeY + len, paint);

                }
            } else if (closePrice == openPrice) {
                float referPrice = 0;

                if (i == 0) {
                    paint.setColor(ThemeColors.gradientColorsDefault[1]);
                } else {
                    referPrice = viewModel.getClosePrice(i - 1);
                    if (closePrice < referPrice) {
                        paint.setColor(ThemeColors.gradientColorsDefault[1]);
                    } else {
                        paint.setColor(ThemeColors.gradientColorsDefault[0]);
                    }
                }
                highY = top + viewHeight * (dataMax - maxPrice) / deltaY;
                lowY = top + viewHeight * (dataMax - minPrice) / deltaY;
                if (barSpacing > 1) {
                    // 间隔大于1才能画矩形
                    candleWidth = x - (barSpacing - 1) / 2;
                    canvas.drawLine(x, highY, x, lowY, paint);
                    openY = (int) (top + viewHeight * (dataMax - openPrice)
                            / deltaY);
                    canvas.drawLine(candleWidth, openY, candleWidth + barSpacing, openY,
                            paint);
                }

            } else {
                // 阴线
                paint.setColor(ThemeColors.gradientColorsDefault[1]);
                highY = top + viewHeight * (dataMax - maxPrice) / deltaY;
                lowY = top + viewHeight * (dataMax - minPrice) / deltaY;
                canvas.drawLine(x, (int) highY, x, (int) lowY, paint);
                if (barSpacing > 1) {
                    paint.setStyle(Paint.Style.FILL);
                    candleWidth = x - (barSpacing - 1) / 2;
                    openY = (int) (top + viewHeight * (dataMax - openPrice)
                            / deltaY);
                    int len = (int) (viewHeight * (openPrice - closePrice)
                            / deltaY);
                    if (len == 0) {
                        len += 2;
                    }
                    canvas.drawRect(candleWidth, openY, candleWidth + barSpacing,
                            openY + len, paint);
                }

            }

            // 画委托标记
            if (keyState == 16 && newKline && !fullMode
                    && (Boolean) QuoteSettings.getInstance().getTradeQuoteSwitches().get("entrust_point") && !entrustHidden) {
                String trueDate = formatDate(viewModel.getDate());
                HashMap<String, ArrayList<TimeEntry>> records = KlineDataManager.getInstance().getEntrustRecords();
                if (records != null && records.containsKey(trueDate)) {
                    for (TimeEntry timeEntry : records.get(trueDate)) {
                        if (timeEntry.code.equals(stock.getCode())) {
                            drawEntrustMarker(highY, lowY, candleWidth + barSpacing / 2, canvas,
                                    paint, yTop, viewWidth, viewHeight, timeEntry);
                            break;
                        }
                    }
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
    }

    private String formatDate(long dateTmp) {

        if (dateTmp == 0) {
            return "";
        }

        SimpleDateFormat format;
        String data = dateTmp % 100000000 + "";
        if (data.length() == 7) {
            data = "0" + data;
        }
        int year = (int) (dateTmp / 100000000);
        Date tmpDate = null;
        if (year == 0) {
            format = new SimpleDateFormat("");
            try {
                tmpDate = format.parse(data);
            } catch (ParseException e) {
                LogUtils2.logError("HSEXCEPTION", e.getMessage());
            }
            return format.format(tmpDate);
        } else {
            format = new SimpleDateFormat("");
            try {
                tmpDate = format.parse((year + 1990) + "" + data);
            } catch (ParseException e) {
                LogUtils2.logError("HSEXCEPTION", e.getMessage());
            }
        }
        return format.format(tmpDate);
    }

}
