package com.wellebex.quote.view;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.base.model.magicwave.MagicalWaveModel;
import com.wellebex.quote.base.model.magicwave.MagicalWaveViewModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;
import java.util.List;

/**
 * K线主面板(含副图)
 */
public class KlineView extends View implements RequestHisFenshiListener, ColligateComponent {
    public static final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private static final Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    private static final String[] DECIMAL_FORMATS = new String[]{"0", "0.0", "0.00", "0.000"};

    int scaleStartIndex;


    private float charWidth; //每个数字字符平均占用像素
    private int textHeight; //文本区域高度(像素)
    private boolean labelOnLeft; //标签显示在左边
    private boolean fullMode; //是否全屏模式
	private int qDataCount;

    private RectF dateRect;
    private int amountSpaceHeight;
    private int bottomHeight;
    private short keyState;
    public int cursorIndex; //等于0代表没有十字光标

    private boolean nightMode;

    private HistoryFenshiPopup dateView;
    private KlineIndexChangeListener indexChangeListener;

    private boolean isHisFsRequested;
    private boolean showMarkers;
    private float cursorPixelX; //十字光标x像素
    float cursorPixelY;
    private int textSize;

    private final int labelWidth2;
    private Stock stock;

    private KlineViewModel viewModel;
    private MagicalWaveViewModel magicalWaveData;
    private int leftOffset;
    private int visibleCount;
    int startIndex;
    int barSpacing;

    private boolean crosshairMode;

    private KlineIndex currentIndex;
    private List<KlineIndex> indexes;
    LongPressChecker refreshTask;

    private final class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            if (longPressDisabled) return;

            setPressed(true);
            postLongPress(800);
        }
    }

    private void drawWilliamsR(int axisX, int top, int width, int height, Canvas canvas, Paint paint) {
        int index = getFocusIndex();

        viewModel.setIndex(index);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int textY = top + bottomHeight + textHeight;
        // draw Ndays info
        RuntimeConfig runtimeConfig = ConfigManager2.getInstance().getLocalStorage();
        int[] ndaysValues = {};
        String klineInfoString = "" + ndaysValues[0] + "," +
                ndaysValues[1] + ")";
        canvas.drawText(klineInfoString, axisX, textY + textHeight / 2, paint);
        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);
        } else {
            paint.setColor(-6710887);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        if (labelOnLeft)
            canvas.drawText("100", axisX, top + bottomHeight + textHeight, paint); // 最高100
        else
            canvas.drawText("100", axisX - 2, top + bottomHeight + textHeight, paint); // 最高100

        if (labelOnLeft)
            canvas.drawText("0", axisX, top + height, paint); // 最低0
        else
            canvas.drawText("0", axisX - 2, top + height, paint); // 最低0


        // draw titles
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setColor(ThemeColors.paletteCool[0]);
        int tmp = klineInfoString.length();
        String wr1 = "";
        wr1 += StockFormatter.formatWithDigits(viewModel.getWrData().getWR(ndaysValues[0], index), 2);
        canvas.drawText(wr1, axisX + charWidth * (tmp + 1), textY + textHeight / 2, paint);
        tmp += 1 + wr1.length();

        String wr2 = "";
        wr2 += StockFormatter.formatWithDigits(viewModel.getWrData().getWR(ndaysValues[1], index), 2);
        paint.setColor(ThemeColors.paletteCool[1]);
        canvas.drawText(wr2, axisX + charWidth * (tmp + 1), textY + textHeight / 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);

        // draw values
        int targetHeight = height - bottomHeight;
        int drawTop = top + bottomHeight;
        float currValue1, currValue2, lastValue1 = 0, lastValue2 = 0;
        float currX;
        for (int i = startIndex; i < visibleCount + startIndex; i++) {
            if (i >= viewModel.getDataSize()) break;
            viewModel.setIndex(i);
            // calc x position
            currX = axisX + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2;
            currValue1 = viewModel.getWrData().getWR(ndaysValues[0], i);
            currValue2 = viewModel.getWrData().getWR(ndaysValues[1], i);

            if (i != startIndex) {
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(currX - barSpacing - 1, drawTop + targetHeight * (100 - lastValue1) / 100,
                        currX, drawTop + targetHeight * (100 - currValue1) / 100, paint);
                paint.setColor(ThemeColors.paletteCool[1]);
                canvas.drawLine(currX - barSpacing - 1, drawTop + targetHeight * (100 - lastValue2) / 100,
                        currX, drawTop + targetHeight * (100 - currValue2) / 100, paint);
            }
            lastValue1 = currValue1;
            lastValue2 = currValue2;
        }

    }


    private void drawDateAxis(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        if (viewModel == null) return;
        int offset = 0;
        if (!labelOnLeft) {
            offset = leftOffset;
            left += offset;
            width -= offset;
        }
        String dateString;
        paint.setColor(ThemeColors.colorDefaultText);
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        Paint.FontMetrics fm = paint.getFontMetrics();
        int amountTextH = (int) ((amountSpaceHeight * 0.5f) + ((fm.descent - fm.ascent) * 0.5) - fm.descent);
        int y;

        if (viewModel != null) {
            dateString = formatTime(viewModel.getDate(startIndex));
            y = top + amountTextH;
            canvas.drawText(dateString, left, y, paint);
            int tempStart = startIndex + visibleCount;
            if (tempStart > viewModel.getDataSize() - 1) {
                tempStart = viewModel.getDataSize() - 1;
            }
            if (tempStart >= viewModel.getDataSize()) {
                tempStart = viewModel.getDataSize() - 1;
            }
            if (tempStart < 0) {
                tempStart = 0;
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatTime(viewModel.getDate(tempStart)), left + width, y, paint);
        }

        if (cursorIndex > 0 && viewModel.getDataSize() > 0) {
            int lineX = startIndex + cursorIndex - 1;
            viewModel.setIndex(lineX);
            String dateStrLong = formatTime(viewModel.getDate());
            String[] arr = dateStrLong.split("-");
            boolean tradingStock = isTradingStock();

            String dateStr = tradingStock ? arr[1] + "-" + arr[2] + ""
                    : formatTime(viewModel.getDate());
            int height2 = (int) ((paint.measureText(dateStr) + 2) / 2);
            float cursorX = cursorPixelX;
            if (cursorPixelX < height2 + offset) {
                cursorX = height2 + offset;
            } else if (cursorPixelX > width - height2 + offset) {
                cursorX = width - height2 + offset;
            }

            Paint.FontMetrics fm2 = paint.getFontMetrics();
            y = (int) Math.ceil(fm2.descent - fm2.top) + 2;

            dateRect = new RectF(cursorX - height2 - 5, top + height - y / 2 + 5, cursorX + height2 + 5, top
                    + height + (y / 2));
            if (tradingStock) {
                paint.setColor(ThemeColors.colorBlueGray);
                paint.setAlpha(255);
            } else {
                paint.setColor(ThemeColors.getColor(R.color.common_000000));
                paint.setAlpha(185);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            canvas.drawRoundRect(dateRect, CommonUtils.dpToPx(4.0f), CommonUtils.dpToPx(4.0f), paint);
            paint.setTextSize(CommonUtils.dpToPx(10.0f));
            paint.setTextAlign(Paint.Align.CENTER);
            if (nightMode) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(ThemeColors.getColor(R.color.skin_cacaca));
            }
            canvas.drawText(dateStr, cursorX, top + height + (y / 2) - 8, paint);
            if (isHisFsRequested) {
                if (dateView != null) {
                    dateView.getDateText().setText(formatTime(viewModel.getDate()));
                }
            }
        }
    }
    private boolean isTradingStock() {
        return keyState == 16 && !fullMode
                && stock != null
                && !CommonUtils.isFutureType(stock.getCodeType())
                && !QuoteManager.getTool().isHK(stock);
    }

    private void drawIndicator(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        if (!labelOnLeft) {
            left += leftOffset;
            width -= leftOffset;
        }

        // border
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        if (nightMode)
            paint.setColor(getResources().getColor(R.color.common_dddddd));
        else
            paint.setColor(getResources().getColor(R.color.skin_32364C));
        canvas.drawRect(left, top + bottomHeight, left + width, top + height, paint);

        int ymid = top + bottomHeight + (height - bottomHeight) / 2;

        // dashed middle line
        if (!(KlineIndex.eMACD == currentIndex || KlineIndex.eAMAWAVE == currentIndex)) {
            PathEffect oldPathEffect = paint.getPathEffect(); //保存原有样式

            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setAntiAlias(true);
            paint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0f));
            paint.setColor(ThemeColors.getColor(R.color.common_dddddd));
            Path path = new Path();
            path.moveTo(left, ymid);
            path.lineTo(left + width, ymid);
            canvas.drawPath(path, paint);
            paint.setPathEffect(oldPathEffect);  //恢复到原有样式
        }


        paint.setTextSize(textSize);

        if (viewModel == null) return;


        paint.setStyle(Paint.Style.FILL);

        switch (currentIndex) {
            case eMACD:
                drawVolumeMarks(left, top, canvas, paint);
                drawMacd(left, top, width, height, canvas, paint);
                break;
            case eWR:
                drawVolumeMarks(left, top, canvas, paint);
                drawWilliamsR(left, top, width, height, canvas, paint);
                break;
            case eRSI:
                drawVolumeMarks(left, top, canvas, paint);
                drawRsi(left, top, width, height, canvas, paint);
                break;
            case eKDJ:
                drawVolumeMarks(left, top, canvas, paint);
                drawKdj(left, top, width, height, canvas, paint);
                break;
            case ePSY:
                drawVolumeMarks(left, top, canvas, paint);
                drawPsy(left, top, width, height, canvas, paint);
                break;
            case eVR:
                drawVolumeMarks(left, top, canvas, paint);
                drawVr(left, top, width, height, canvas, paint);
                break;
            case eBIAS:
                drawVolumeMarks(left, top, canvas, paint);
                drawBias(left, top, width, height, canvas, paint);
                break;
            case eBOLL:
                drawVolumeMarks(left, top, canvas, paint);
                drawBoll(left, top, width, height, canvas, paint);
                break;
            case eDMA:
                drawVolumeMarks(left, top, canvas, paint);
                drawDma(left, top, width, height, canvas, paint);
                break;
            case eAMAWAVE:
                drawMagicalWave(left, top, width, height, canvas, paint);
                break;
            case eASI:
                drawVolumeMarks(left, top, canvas, paint);
                drawAsi(left, top, width, height, canvas, paint);
                break;
            case eOBV:
                drawVolumeMarks(left, top, canvas, paint);
                drawObv(left, top, width, height, canvas, paint);
                break;
            case eDMI:
                drawVolumeMarks(left, top, canvas, paint);
                drawDmi(left, top, width, height, canvas, paint);
                break;
            case eCCI:
                drawVolumeMarks(left, top, canvas, paint);
                drawCci(left, top, width, height, canvas, paint);
                break;
            case eVOLHS:
                drawVolIndicator(left, top, width, height, canvas, paint);
                break;
            default:
                break;
        }
        paint.setStyle(Paint.Style.FILL);

        // draw crosshair line
        if (cursorIndex != 0) {
            paint.setColor(-12237499);
            float cursorX = left + (cursorIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
            canvas.drawLine(cursorX, top + 1 + textHeight, cursorX, top + height - 1, paint);
        }
    }


    /**
     * 麦神波浪
     */
    private void drawMagicalWave(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(CommonUtils.dpToPx(12.0f));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        int textY = top + bottomHeight + textHeight;
        int statusH = bottomHeight;
        int statusD = fm.descent;
        int statusHeight = (statusH - (fm.descent - fm.ascent)) + fm.descent;
        String statusText = "";//状态文字

        int textWidth = (int) paint.measureText(statusText);
        int labelHeight = (int) Math.ceil(fm.descent - fm.top);
        Path path = new Path();
        float[] radius = new float[]{0, 0, 0, 0, 12, 12, 0, 0};

        //画圆角矩形路径
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (nightMode) {
            paint.setColor(ThemeColors.getColor(R.color.common_f5f5f5));
        } else {
            paint.setColor(ThemeColors.getColor(R.color.common_000000));
            paint.setAlpha(185);
        }
        path.addRoundRect(new RectF(left + CommonUtils.dpToPx(0.5f), textY - labelHeight / 2, left + textWidth + CommonUtils.dpToPx(10.0f), textY + labelHeight / 2), radius, Path.Direction.CW);

        canvas.drawPath(path, paint);
        if (nightMode) {
            paint.setColor(ThemeColors.getColor(R.color.common_666666));
        } else {
            paint.setColor(ThemeColors.getColor(R.color.common_ffffff));
        }

        canvas.drawText(statusText, left + CommonUtils.dpToPx(5.0f), textY + textHeight / 2, paint); //绘制状态文字

        int ymid = top + bottomHeight + (height - bottomHeight) / 2;

        if (magicalWaveData == null || magicalWaveData.getSize() == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeResource(getResources(), R.drawable.quote_icon_exclamation_mark, options);
            int imageH = options.outHeight;
            int imageW = options.outWidth;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quote_icon_exclamation_mark);
            canvas.drawBitmap(bitmap, width / 3 - imageW / 2, ymid - imageH / 2, paint);
            paint.setTextSize(CommonUtils.dpToPx(14.0f));
            paint.setColor(ThemeColors.getColor(R.color.common_999999));
            Rect rect = new Rect();
            paint.getTextBounds("", 0, "".length(), rect);

            String str = "该指标暂不支持";

            String paramsString = "";
            if (keyState == 192) {
                paramsString = "";
            } else if (keyState == 48) {
                paramsString = "";
            } else if (keyState == 64) {
                paramsString = "";
            } else if (keyState == 80) {
                paramsString = "";
            } else if (keyState == 96) {
                paramsString = "";
            } else if (keyState == 128) {
                paramsString = "";
            } else if (keyState == 144) {
                paramsString = "";
            }
            str += paramsString;
            canvas.drawText(str, width / 3 + imageW / 2, ymid - imageH / 2 + rect.height(), paint);
        } else {
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(ThemeColors.getColor(R.color.common_666666));
            Path p = new Path();
            p.moveTo(left, ymid);
            p.lineTo(left + width, ymid);
            canvas.drawPath(p, paint);

            drawWaveSignals(left, top, height, canvas, paint);
        }


    }

    /**
     * 麦神波浪信号
     */
    private void drawWaveSignals(int left, int top, int height, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        int ymid = top + bottomHeight + (height - bottomHeight) / 2;

        for (int i = startIndex; i < visibleCount + startIndex; i++) {
            if (i >= viewModel.getDataSize()) break;

            int currX = left + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2;
            String tempDate = String.valueOf(viewModel.getDate(i));

            for (int j = 0; j < magicalWaveData.getSize(); j++) {
                MagicalWaveModel magicalWaveModel = (MagicalWaveModel) magicalWaveData.getModels().get(j);
                String tradingDay = magicalWaveModel.getTradingDay();
                if (!tradingDay.equals(tempDate)) {
                    continue;
                }
                if ("".equalsIgnoreCase(magicalWaveModel.getSign())) {
                    Path path = new Path();
                    paint.setColor(ThemeColors.getColor(R.color.common_stock_up_color)); // 红色

                    path.moveTo(currX - (barSpacing - 1) / 2, ymid);
                    path.lineTo(currX, ymid - height / 2 + CommonUtils.dpToPx(6.0f));
                    path.lineTo(currX + (barSpacing - 1) / 2, ymid);
                    path.close();
                    canvas.drawPath(path, paint);
                } else if ("".equalsIgnoreCase(magicalWaveModel.getSign())) {
                    Path path = new Path();
                    paint.setColor(ThemeColors.getColor(R.color.stock_down_color)); // 绿

                    path.moveTo(currX - (barSpacing - 1) / 2, ymid);
                    path.lineTo(currX, ymid + height / 2 - CommonUtils.dpToPx(6.0f));
                    path.lineTo(currX + (barSpacing - 1) / 2, ymid);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            }
        }
    }

    private void drawVolumeMarks(int left, int top, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        if (currentIndex == KlineIndex.eVOLHS || currentIndex == KlineIndex.eVolume)
            return;
        qDataCount = 0;
        float currX;
        int markY = top - 2;

        for (int i = startIndex; i < visibleCount + startIndex; i++) {
            if (i >= viewModel.getDataSize())
                break;
            currX = left + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2;
            if (showMarkers) {
                drawXrMarkers(i, (int) currX, markY, canvas, paint);
            }
        }
    }


}
