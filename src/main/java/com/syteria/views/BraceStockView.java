/*
 * Draws a candlestick chart from a list of KlineBean bars and layers price overlays on it: labels
 * for the highest high and lowest low, two shaded price bands, support and resistance lines from
 * three tip lists, and an optional marker for a selected trade. Callers push data through the
 * setters, and onDraw renders it in two passes: drawKlines, then drawSelectedMarker when
 * drawCalatravaCross is set. drawKlines widens the vertical price range to cover the bars and
 * every overlay price, then maps that range onto a fixed pixel band sized by screen width. The
 * drawing steps share linePaint and fillPaint and set colors on them in turn, so the order of the
 * steps decides which color each one uses.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.GainLineBean;
import com.syteria.bean.KlineBean;
import com.syteria.bean.RTipBean;
import com.syteria.bean.STipBean;
import com.syteria.bean.Stack;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BraceStockView extends View{

    /**
     * Kept for resource lookups, screen-width queries and bitmap decoding during drawing.
     */
    private Context context;
    private Resources resources;
    /**
     * Filled from the default display in initView; its density is the only input dpToPx uses.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Replaced for each bar in drawKlines while needTriangle is set, with the body color of that
     * bar.
     */
    private Paint warningPaint;
    private Path path;
    private Paint fillPaint;
    private List<Point> points;
    private boolean firstDrawKline;
    /**
     * Bar index that drawSelectedMarker centers its rescaling window on.
     */
    private int centerIndex;
    /**
     * Price strings: entry 0 is the bottom edge and entry 1 the top edge of a shaded band, and
     * every entry also widens the vertical range in drawKlines.
     */
    private List<String> upperLines = new ArrayList<>();
    private List<String> lowerLines = new ArrayList<>();
    /**
     * Picks the band color for upperLines; lowerLinesRed does the same for lowerLines.
     */
    private boolean upperLinesRed;
    private boolean lowerLinesRed;
    /**
     * Shared by the bar wicks, bands, tip lines and marker; each bar resets it, but the overlays
     * only change color and width, so they inherit whatever the previous step left.
     */
    private Paint linePaint;
    /**
     * Resistance-style tips, drawn after the bars; their PRICE values also widen the vertical
     * range.
     */
    private List<RTipBean> rTips = new ArrayList<>();
    private List<STipBean> sTips = new ArrayList<>();
    /**
     * Tips colored one by one from SR_TYPE; they are the first source used to widen the range
     * beyond the bars.
     */
    private List<STipBean> srLineTips = new ArrayList<>();
    private boolean needTriangle = false;
    /**
     * Gates drawSelectedMarker in onDraw; true by default.
     */
    private boolean drawCalatravaCross = true;

    /**
     * Each entry supplies a time and a price; the price of the last entry whose time equals
     * selectedTime becomes the marker price.
     */
    private List<Stack> stacks = new ArrayList<>();
    /**
     * Rebuilt from stacks on each marker draw.
     */
    private List<String> priceList=new ArrayList<>();
    private String selectedTime = "";
    /**
     * "0" and "1" pick distinct circle colors and label bitmaps; any other value, including the
     * empty default, takes the third style.
     */
    private String selectedType = "";

    private int maxBars = 30;
    private List<KlineBean> klines = new ArrayList<>();
    private List<GainLineBean> gainLines = new ArrayList<>();

    private int pendingIndex = 0;

    private boolean visible = true;
    public void setFirstDrawKline(boolean firstDrawKline) {
        this.firstDrawKline = firstDrawKline;
    }

    /**
     * Does not invalidate, so the change shows on the next redraw.
     */
    public void setDrawCalatravaCross(boolean drawCalatravaCross) {
        this.drawCalatravaCross = drawCalatravaCross;
    }

    /**
     * Copies the bars into klines with clear and addAll, so later changes to the caller's list do
     * not reach the chart, then builds one gain-line entry per bar from its gain and time before
     * invalidating.
     */
    public void setData(List<KlineBean> kline,int centerIndex){
        this.klines.clear();
        this.klines.addAll(kline);
        this.centerIndex = centerIndex;
        List<GainLineBean> gainLineBeans = new ArrayList<>();
        for (int i = 0; i <this.klines.size(); i++) {
            GainLineBean gainLineBean = new GainLineBean();
            gainLineBean.setGain(this.klines.get(i).getGain());
            gainLineBean.setMon(this.klines.get(i).getTime());
            gainLineBeans.add(gainLineBean);
        }
        setGainLineBeanList(gainLineBeans);
        invalidate();
    }
    /**
     * Copies the entries into gainLines and requests a redraw.
     */
    public void setGainLineBeanList(List<GainLineBean> gainLine){
        gainLines.clear();
        gainLines.addAll(gainLine);
        invalidate();
    }


    public BraceStockView(Context context) {
        this(context,null);
    }

    /**
     * context must be assigned before initView, because initView reads this.context for resources,
     * the window service and the screen width.
     */
    public BraceStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        path = new Path();
        points = new ArrayList<>();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Horizontal space shared out among the bars; set once in initView and left at 0 when the
     * screen width is below 480.
     */
    private int chartWidth = 0;
    private int screenWidth = 0;

    /**
     * Sets up display metrics and derives chartWidth by subtracting a margin picked by screen
     * width, then taking nine tenths with integer division. Example at 1080: (1080 - 90) / 10 * 9
     * = 99 * 9 = 891. The branch is chosen from the width for this view's context, while the
     * arithmetic uses the width for ApiFactory.getContext().
     */
    private void initView() {
        resources = this.context.getResources();
        displayMetrics=new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        warningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // The model check only matters at 1440 and above, where it raises the margin from 100 to
        // 115.
        if (screenWidth>=1440&&DeviceInfo.getModel().contains("SM")){
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 115) / 10 * 9;
        }else if (screenWidth >= 1440) {
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext() )) - 100) / 10 * 9;
        } else if (screenWidth >= 1080) {
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext() )) - 90) / 10 * 9;
        } else if (screenWidth >= 720) {
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext() )) - 50) / 10 * 9;
        } else if (screenWidth >= 480) {
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext() )) - 40) / 10 * 9;
        }
    }

    /**
     * Builds a new Paint on every call; size is in dp and converted through dpToPx, and the text
     * is left-aligned, so x is where the text starts.
     */
    private void drawLabel(Canvas canvas, float x, float y, String text,int size,int color) {
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(size));
        labelPaint.setColor(color);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, y, labelPaint);
    }

  //屏幕适配
    private int dpToPx(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (klines.size()>0){
            drawKlines(canvas);//绘制K线函数
            if (drawCalatravaCross){
                drawSelectedMarker(canvas);
            }
        }
    }

    /**
     * The running maximum starts at 0, so an empty list or one whose highs are all negative yields
     * 0; a value that is not a number makes Float.valueOf throw NumberFormatException.
     */
    private float getMaxHigh(List<KlineBean> klines){
        float max = 0;
        for (int i = 0; i < klines.size(); i++) {
            if (Float.valueOf(klines.get(i).getHigh()) > max){
                max = Float.valueOf(klines.get(i).getHigh());
            }
        }
        return max;
    }

    /**
     * Seeded with the first low rather than 0, so negative lows are found; an empty list yields 0.
     */
    private float getMinLow(List<KlineBean> klines){
        float min = 0;
        if (klines.size()>0){
            min = Float.valueOf(klines.get(0).getLow());
            for (int i = 0; i < klines.size(); i++) {
                if (Float.valueOf(klines.get(i).getLow()) < min) {
                    min = Float.valueOf(klines.get(i).getLow());
                }
            }
        }
        return min;
    }
    /**
     * Renders every bar as a wick and a body, then the high and low labels, the two bands and the
     * three tip lists, all on one price-to-pixel mapping. The mapping's bottom edge is 4 *
     * y_axialPartition and its span is 3 * y_axialPartition, so the range minimum sits at the
     * bottom edge and the maximum at y_axialPartition.
     */
    private void drawKlines(Canvas canvas) {
        // 160, 120, 80 or 40 by screen width, and 0 below 480, which flattens the whole chart. At
        // 1080: base y 480, highest price at y 120.
        int y_axialPartition = 0;
        if (screenWidth >= 1440) {
            y_axialPartition = 4 * 40;
        } else if (screenWidth >= 1080) {
            y_axialPartition = 4 * 30;
        } else if (screenWidth >= 720) {
            y_axialPartition = 4 * 20;
        } else if (screenWidth >= 480) {
            y_axialPartition = 4 * 10;
        }
        // Each bar first gets its share of chartWidth minus a 2 px gap; wider than 15 px, the
        // width is capped at 15 and the remainder goes to the gap. Example: 891 px, 30 bars → (891
        // - 60) / 30 = 27.7, so the gap becomes (891 - 450) / 30 = 14.7 with width 15, a step of
        // 29.7 px.
        float width = (chartWidth - (float) klines.size() * 2) / klines.size();
        float space_between_k = 2;
        if ((width > 15)) {
            space_between_k = (chartWidth - (float) klines.size() * 15) / klines.size();
            width = 15;
        }
        // Right end used by the full-width tip lines and by uncapped bands.
        int screenWidth1 = ScreenUtils.getScreenWidth(context);
        float chartUpMaxvalue = getMaxHigh(this.klines);
        float chartDownMinValue = getMinLow(this.klines);
        float minValue;
        float maxValue;
        // The range starts from the bar extremes and is widened by srLineTips; the next three
        // blocks widen it further with sTips, rTips and both band lists.
        if (srLineTips!=null&&srLineTips.size()>0){
            minValue = getMinSTipPrice(this.srLineTips);
            maxValue = getMaxSTipPrice(this.srLineTips);
            if (chartUpMaxvalue>maxValue){
                maxValue = chartUpMaxvalue;
            }
            if (chartDownMinValue<minValue){//支撑压力线、K线图取最大值，最小值
                minValue = chartDownMinValue;
            }
        }else{
            maxValue = chartUpMaxvalue;
            minValue = chartDownMinValue;
        }

        float usableHeight;//每单位价格对应的像素高度
        if (sTips!=null&&sTips.size()>0){
            float studyMinValue = getMinSTipPrice(sTips);
            float studyMaxValue = getMaxSTipPrice(sTips);
            // Taking the tip value whenever the current maximum is not larger (and likewise for
            // the minimum) makes each block an ordinary max/min merge.
            if (!(maxValue>studyMaxValue)){
                maxValue = studyMaxValue;
            }
            if (!(minValue<studyMinValue)){
                minValue = studyMinValue;
            }
        }
        if (rTips!=null&&rTips.size()>0){
            float sMinvalue = getMinRTipPrice(rTips);
            float sMaxValue = getMaxRTipPrice(rTips);
            if (!(maxValue>sMaxValue)){
                maxValue = sMaxValue;
            }
            if (!(minValue<sMinvalue)){
                minValue = sMinvalue;
            }
        }
        if (lowerLines!=null&&lowerLines.size()>0){
            float rMinvalue = getMinStringValue(lowerLines);
            float rMaxValue = getMaxStringValue(lowerLines);
            if (!(maxValue>rMaxValue)){
                maxValue = rMaxValue;
            }
            if (!(minValue<rMinvalue)){
                minValue = rMinvalue;
            }
        }
        if (upperLines!=null&&upperLines.size()>0){
            float aMinvalue = getMinStringValue(upperLines);
            float aMaxValue = getMaxStringValue(upperLines);
            if (!(maxValue>aMaxValue)){
                maxValue = aMaxValue;
            }
            if (!(minValue<aMinvalue)){
                minValue = aMinvalue;
            }
        }
        // Pixels per price unit. Example: y_axialPartition 120, range 10 to 20 → 360 / 10 = 36, so
        // a price of 15 lands at 480 - 5 * 36 = 300.
        usableHeight = y_axialPartition*3/(maxValue-minValue);//k线值，K图高度转换成像素值
        /**
         * 根据开盘收盘的值绘制红K绿K
         */
        for (int i = 0; i < klines.size(); i++) {
            // Bars whose open is at or below their close take the rising style; all others take
            // the falling branch.
            if (Float.valueOf(klines.get(i).getOpen()) <= Float.valueOf(klines.get(i).getClose())) {
                linePaint.reset();//恢复画笔为初始状态
                linePaint.setStrokeWidth(2);
                linePaint.setColor(0xFFFF0000);//绘制阳线线条，粗细色彩
                // Center of bar i. Example: width 15, gap 14.7, i = 2 → 7.5 + 59.4 = 66.9.
                float x0 = width / 2 + ((width + space_between_k) * i);
                float y0 = 0;
                float y1 = 0;
                // The high maps to the smaller y (y0) and the low to the larger y (y1), since y
                // grows downward.
                y0 = y_axialPartition * 4 - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0d) - minValue) * usableHeight;
                y1 = y_axialPartition * 4 - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0d) - minValue) * usableHeight;
                canvas.drawLine(x0, y0, x0, y1, linePaint);
                // A warning of "1" adds a 20 px wide triangle below the wick, tip 10 px under the
                // low and base 20 px under it.
                if (needTriangle) {
                    warningPaint = createPaint(resources.getColor(R.color.color_ff481b), Paint.Style.FILL, 2);
                    //绘制涨
                    if (klines.get(i).getWarning()!=null&&klines.get(i).getWarning().equals("1")) {
                        Path mpath = new Path();
                        mpath.moveTo(x0, y1+10);
                        mpath.lineTo(x0+10,y1+20);
                        mpath.lineTo(x0-10,y1+20);
                        mpath.close();
                        canvas.drawPath(mpath, warningPaint);
                    }
                }
                fillPaint = createPaint(resources.getColor(R.color.color_ff481b), Paint.Style.STROKE, 2);
                // For a rising bar the close maps to the top of the body and the open to the
                // bottom; each offset is cast to int before subtraction.
                int rectTop = y_axialPartition * 4 - (int) ((float) (NumberUtils.toDouble(klines.get(i).getClose(), 0d) - minValue) * usableHeight);
                int rectRightX = (int) ((width + space_between_k) * i + width);
                int rectBottom = y_axialPartition * 4 - (int) ((float) (NumberUtils.toDouble(klines.get(i).getOpen(), 0d) - minValue) * usableHeight);
                int rectLeftX = (int) ((width + space_between_k) * i);
                // With a single bar both edges are pinned to y_axialPartition, and the padding
                // below then turns the body into a 2 px bar at the top of the range.
                if (klines.size()==1){
                    rectTop = y_axialPartition;
                    rectBottom = y_axialPartition;
                }
                Rect rectANew;
                // Open and close are compared as text, so "10.0" and "10.00" take the
                // differing-values branch even though their prices match.
                if (!klines.get(i).getOpen().equals(klines.get(i).getClose())){
                    // A body under 1 px tall is padded by 1 px on each side; if its top is at or
                    // above the view's top edge it is drawn at fixed rows 10 to 20 instead.
                    if ((rectBottom - rectTop) < 1) {
                        fillPaint.setStyle(Paint.Style.FILL);
                        if (rectTop>0){
                            rectTop = rectTop - 1;
                            rectBottom = rectBottom + 1;
                            rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                        }else{
                            rectTop = 10;
                            rectBottom = 20;
                            rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                        }
                    }else{
                        rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                        fillPaint.setStyle(Paint.Style.STROKE);
                    }
                }else {
                    fillPaint.setStyle(Paint.Style.FILL);
                    if (rectTop>0){
                        rectTop = rectTop -1;
                        rectBottom = rectBottom + 1;
                        rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                    }else{
                        rectTop = 10;
                        rectBottom = 20;
                        rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                    }
                }
                // Setting FILL here overrides the style chosen in the branches above, so rising
                // bodies are drawn filled.
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectANew, fillPaint);
            } else {
                fillPaint.reset();
                fillPaint = createPaint(resources.getColor(R.color.color_00ab10), Paint.Style.FILL, 2);
                fillPaint.setStrokeWidth(2);
                linePaint.reset();// 恢复画笔为初始状态
                linePaint.setStrokeWidth(2);
                linePaint.setColor(resources.getColor(R.color.color_00ab10));
                float x0 = 0;
                float y0 = 0;
                float y1 = 0;
                x0 = (width + space_between_k) * i + width / 2;
                y0 = y_axialPartition * 4 - (float) (NumberUtils.toDouble(klines.get(i).getHigh(), 0d) - minValue) * usableHeight;
                y1 = y_axialPartition * 4 - (float) (NumberUtils.toDouble(klines.get(i).getLow(), 0d) - minValue) * usableHeight;
                canvas.drawLine(x0, y0, x0, y1, linePaint);
                if (needTriangle) {
                    warningPaint = createPaint(resources.getColor(R.color.color_00ab10), Paint.Style.FILL, 2);
                    //绘制跌
                    if (klines.get(i).getWarning()!=null&&klines.get(i).getWarning().equals("2")) {
                        Path mpath = new Path();
                        mpath.moveTo(x0, y0-10);
                        mpath.lineTo(x0+10,y0-20);
                        mpath.lineTo(x0-10,y0-20);
                        mpath.close();
                        canvas.drawPath(mpath, warningPaint);
                    }
                }
                int rectLeftX = (int) ((width + space_between_k) * i);
                int rectRightX = (int) ((width + space_between_k) * i + width);
                // For a falling bar the open is above the close, so rectBottom holds the smaller y
                // and is passed as the Rect top, with rectTop as the Rect bottom.
                int rectBottom = y_axialPartition * 4 - (int) ((float) (NumberUtils.toDouble(klines.get(i).getOpen(), 0d) - minValue) * usableHeight);
                int rectTop = y_axialPartition * 4 - (int) ((float) (NumberUtils.toDouble(klines.get(i).getClose(), 0d) - minValue) * usableHeight);
                Rect rectANew;
                if (klines.size()==1){
                    rectTop = y_axialPartition;
                    rectBottom = y_axialPartition;
                }
                if (!klines.get(i).getOpen().equals(klines.get(i).getClose())){
                    // Same 1 px padding rule as the rising branch, applied with the roles of the
                    // two variables swapped.
                    if ((rectTop - rectBottom) < 1) {
                        if (rectBottom>0){
                            rectBottom = rectBottom - 1;
                            rectTop = rectTop + 1;
                            rectANew = new Rect(rectLeftX, rectBottom, rectRightX, rectTop);
                        }else{
                            rectTop = 10;
                            rectBottom = 20;
                            rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                        }
                    }else{
                        rectANew = new Rect(rectLeftX, rectBottom, rectRightX, rectTop);
                    }
                }else {
                    if (rectBottom>0){
                        rectBottom = rectBottom - 1;
                        rectTop = rectTop + 1;
                        rectANew = new Rect(rectLeftX, rectBottom, rectRightX, rectTop);
                    }else{
                        rectTop = 10;
                        rectBottom = 20;
                        rectANew = new Rect(rectLeftX, rectTop, rectRightX, rectBottom);
                    }
                }
                canvas.drawRect(rectANew, fillPaint);
            }
        }
        //最高最小值流程
        int maxMarket = 0;
        int minMarket = 0;
        for (int i = 0;i<klines.size();i++){
            if (Float.valueOf(klines.get(i).getHigh()) == chartUpMaxvalue){
                maxMarket = i;
            }
            if (Float.valueOf(klines.get(i).getLow()) == chartDownMinValue){
                minMarket = i;
            }
        }
        int value = y_axialPartition * 4;
        // Uses the widened minValue so the labels line up with the bars.
        float maxmarketY = value - (chartUpMaxvalue-minValue)*usableHeight;
        float minmarketY = value - (chartDownMinValue-minValue)*usableHeight;
        float chartW = width+space_between_k;
        float widthX = width/2;
        float maxmarketX = maxMarket*chartW+widthX;
        float minmarketX = minMarket*chartW+widthX;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(14));
        paint.setTextAlign(Paint.Align.LEFT);
        // Width measured only from the high label and reused for the low label.
        float textWidth = paint.measureText("←"+String.valueOf(chartUpMaxvalue));
        // Example: chartWidth 891 and textWidth 100 → a high at x below 791 gets "←price" starting
        // at the bar; otherwise "price→" starts textWidth + 70 px to its left.
        if (maxmarketX<(chartWidth-textWidth)){//放得下时箭头在左，否则文字在左、箭头在右
            drawLabel(canvas,maxmarketX,maxmarketY-10,"←"+String.valueOf(chartUpMaxvalue),14,Color.parseColor("#5374b6"));//画文字
        }else{
            drawLabel(canvas,maxmarketX-textWidth-70,maxmarketY-10,String.valueOf(chartUpMaxvalue)+"→",14,Color.parseColor("#5374b6"));
        }
        if (minmarketX<(chartWidth-textWidth)){//放得下时箭头在左，否则文字在左、箭头在右
            drawLabel(canvas,minmarketX,minmarketY+10,"←"+String.valueOf(chartDownMinValue),14,Color.parseColor("#5374b6"));
        }else{
            drawLabel(canvas,minmarketX-textWidth-70,minmarketY+10,String.valueOf(chartDownMinValue)+"→",14,Color.parseColor("#5374b6"));
        }

        // A band is drawn only with at least two entries; extra entries only affect the range.
        if (upperLines!=null&&upperLines.size()>1){
            Rect upperRect = new Rect();
            if (upperLinesRed){
                linePaint.setColor(Color.parseColor("#99ff3232"));
            }else{
                linePaint.setColor(Color.parseColor("#9919a823"));
            }
            upperRect.left = 1;
            upperRect.top = (int) (value - (Double.valueOf(NumberUtils.toDouble(upperLines.get(1), 0d)) - minValue) * usableHeight);
            // A width of 15 or more means the bars were capped, so the band stops at the last
            // bar's right edge: n * width + (n - 1) * gap, e.g. 450 + 29 * 14.7 = 876.3 for 30
            // bars. Otherwise it runs to the screen width.
            if (width >=15){
                upperRect.right = (int) (width*klines.size() + space_between_k*(klines.size()-1));
            }else{
                upperRect.right = screenWidth1;
            }
            upperRect.bottom = (int) (value - (NumberUtils.toDouble(upperLines.get(0), 0d) - minValue) * usableHeight);
            canvas.drawRect(upperRect,linePaint);
        }


        if (lowerLines!=null&&lowerLines.size()>1){
            Rect lowerRect = new Rect();
            if (lowerLinesRed){
                linePaint.setColor(Color.parseColor("#88ff3232"));
            }else{
                linePaint.setColor(Color.parseColor("#8819a823"));
            }
            lowerRect.left = 1;
            lowerRect.top = (int) (value - (NumberUtils.toDouble(lowerLines.get(1), 0d) - minValue) * usableHeight);
            if (width >=15){
                lowerRect.right = (int) (width*klines.size() + space_between_k*(klines.size()-1));
            }else{
                lowerRect.right = screenWidth1;
            }
            lowerRect.bottom = (int) (value - (NumberUtils.toDouble(lowerLines.get(0), 0d) - minValue) * usableHeight);
            canvas.drawRect(lowerRect,linePaint);
        }

        //RTip 绿色线
        if (this.rTips.size()>0){
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);
            linePaint.setColor(Color.parseColor("#9919a823"));
            for (int i = 0; i<this.rTips.size();i++){
                // A tip whose C_N1 or C_N2 text is "0.000" becomes a horizontal line at PRICE
                // across the screen; otherwise a slanted line runs from bar n - 1 - C_N2 at price
                // C_F2 to the center of the last bar at PRICE. Example: 30 bars, C_N2 "5" → starts
                // at bar 24.
                if (this.rTips.get(i).getC_N1().equals("0.000")||this.rTips.get(i).getC_N2().equals("0.000")){
                    int y = (int) (value - (Float.valueOf((this.rTips.get(i).getPRICE())) - minValue) * usableHeight);
                    canvas.drawLine(1, y, screenWidth1, y, linePaint);
                }else{
                    int startX = (int) ((klines.size() -1- Float.valueOf((this.rTips.get(i).getC_N2()))) * (width +space_between_k)+width / 2);
                    int startY = (int) (value - (Double.valueOf(this.rTips.get(i).getC_F2()) - minValue) * usableHeight);
                    int endX = (int) ((klines.size() -1)*(width +space_between_k)+width / 2);
                    int endY = (int) (value - (Float.valueOf(this.rTips.get(i).getPRICE()) - minValue) * usableHeight);
                    canvas.drawLine(startX, startY, endX, endY, linePaint);
                }
            }
        }

        if (sTips.size()>0){
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);
            linePaint.setColor(Color.parseColor("#99ff3232"));
            for (int i = 0; i<sTips.size();i++){
                if (this.sTips.get(i).getC_N1().equals("0.000")||this.sTips.get(i).getC_N2().equals("0.000")){
                    int y = (int) (value - (Float.valueOf((this.sTips.get(i).getPRICE())) - minValue) * usableHeight);
                    canvas.drawLine(1, y, screenWidth1, y, linePaint);
                }else {
                    int startX = (int) ((klines.size() - 1 - Float.valueOf((this.sTips.get(i).getC_N2()))) * (width + space_between_k) + width / 2);
                    int startY = (int) (value - (Double.valueOf(this.sTips.get(i).getC_F2()) - minValue) * usableHeight);
                    int endX = (int) ((klines.size() - 1) * (width + space_between_k) + width / 2);
                    int endY = (int) (value - (Float.valueOf(this.sTips.get(i).getPRICE()) - minValue) * usableHeight);
                    canvas.drawLine(startX, startY, endX, endY, linePaint);
                }
            }
        }

        if (this.srLineTips!=null&&this.srLineTips.size()>0){
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(3);
            for (int i=0; i<srLineTips.size();i++){
                if (this.srLineTips.get(i).getC_N1().equals("0.000")||this.srLineTips.get(i).getC_N2().equals("0.000")){
                    // SR_TYPE is upper-cased before the check, so any casing of "support" takes
                    // the sTips color and every other type takes the rTips color.
                    if (this.srLineTips.get(i).getSR_TYPE().toUpperCase().equals("SUPPORT")){
                        linePaint.setColor(Color.parseColor("#99ff3232"));
                    }else{
                        linePaint.setColor(Color.parseColor("#9919a823"));
                    }
                    int y = (int) (value - (Float.valueOf(this.srLineTips.get(i).getPRICE()) - minValue) * usableHeight);
                    canvas.drawLine(1, y, screenWidth1, y, linePaint);
                }else{
                    if (this.srLineTips.get(i).getSR_TYPE().toUpperCase().equals("SUPPORT")){
                        linePaint.setColor(Color.parseColor("#99ff3232"));
                    }else{
                        linePaint.setColor(Color.parseColor("#9919a823"));
                    }
                    int startX = (int) ((klines.size() -1- Float.valueOf((this.srLineTips.get(i).getC_N2()))) * (width +space_between_k)+width / 2);
                    int startY = (int) (value - (Double.valueOf(this.srLineTips.get(i).getC_F2()) - minValue) * usableHeight);
                    int endX = (int) ((klines.size() -1)*(width +space_between_k)+width / 2);
                    int endY = (int) (value - (Float.valueOf(this.srLineTips.get(i).getPRICE()) - minValue) * usableHeight);
                    canvas.drawLine(startX, startY, endX, endY, linePaint);
                }
            }
        }
    }
    /**
     * Unlike the paints built in the constructor, this one is created without the anti-alias flag.
     */
    private Paint createPaint(int color, Paint.Style style, float width){
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        return paint;
    }

    /**
     * Draws a vertical line at the selected bar, a horizontal line at the selected price, a ringed
     * circle where they cross and a trade label. The price comes from stacks and the bar index
     * from klines, both matched on selectedTime. If no stack matches, or its price parses to 0,
     * nothing is drawn.
     */
    private void drawSelectedMarker(Canvas canvas) {
        int y_axialPartition = 0;
        int screenMetrics =ScreenUtils.getScreenWidth(context);
        if (screenMetrics >= 1440) {
            y_axialPartition = 4 * 40;
        } else if (screenMetrics >= 1080) {
            y_axialPartition = 4 * 30;
        } else if (screenMetrics >= 720) {
            y_axialPartition = 4 * 20;
        } else if (screenMetrics >= 480) {
            y_axialPartition = 4 * 10;
        }
        float value = 0;
        priceList.clear();
        for (int j = 0;j<stacks.size();j++){
            priceList.add(stacks.get(j).getPrice());
            if (selectedTime.equals(stacks.get(j).getTime())){
                value = Float.parseFloat(stacks.get(j).getPrice());
            }
        }
        if (value!=0){//当持仓价不为0才执行 画线
            // Bars assumed to fit on one screen at 20 px each; at 1080 this is 54.
            int scrW = ScreenUtils.getScreenWidth(context) / 20;
            linePaint.reset();
            linePaint.setColor(Color.parseColor("#66f5a617"));
            linePaint.setStrokeWidth(4);
            linePaint.setAntiAlias(true);
            int parChartYAxis=0;
            // The last bar whose time equals selectedTime wins; with no match the line falls at
            // bar 0.
            for (int i=0;i<klines.size();i++){
                if (selectedTime.equals(klines.get(i).getTime())){
                    parChartYAxis = i;
                }
            }
            float width = 20;
            float srcBL;
            int klineSize = klines.size();
            // X is worked out independently of drawKlines: 20 px per bar when there are more bars
            // than scrW, otherwise the screen width spread over n - 1 steps in integer math.
            // Example at 1080 with 30 bars, index 10: 10 * 1080 / 29 = 372, plus 5.
            if (klineSize>scrW){
                srcBL = parChartYAxis * 20;
            }else{
                srcBL = klineSize > 1 ? parChartYAxis * ScreenUtils.getScreenWidth(context) / (klineSize - 1) : 0;
            }
            float startX = srcBL + 5;
            float startY = 0;
            float endX = startX;
            int endY = y_axialPartition * 4;
            canvas.drawLine(startX,startY,endX,endY,linePaint);
            List<KlineBean> paths = new ArrayList<>();
            // Picks the scrW bars used for rescaling. Example: scrW 54, 200 bars, centerIndex 100
            // → bars 73 to 126; near the start the first 54 bars; with centerIndex 180 → from 180
            // - (54 - 20) = 146 to the end; with fewer bars than scrW, all of them.
            if (centerIndex>(scrW/2) && centerIndex<(klines.size()-(ScreenUtils.getScreenWidth(context) / 20 / 2))) {
                for (int i = centerIndex-(scrW/2); i <centerIndex+(scrW/2); i++) {
                    KlineBean kPoint = klines.get(i);
                    paths.add(kPoint);
                }
            } else if (centerIndex<=(scrW/2) && klines.size() >= scrW){
                for (int i = 0; i <scrW; i++) {
                    KlineBean kPoint = klines.get(i);
                    paths.add(kPoint);
                }
            }else if (centerIndex>=(klines.size()-(ScreenUtils.getScreenWidth(context) / 20)) && klines.size() >= scrW){
                for (int i = (centerIndex-(scrW-(klines.size()-centerIndex))); i < klines.size(); i++) {
                    KlineBean kPoint = klines.get(i);
                    paths.add(kPoint);
                }
            }else{
                for (int i = 0; i <klines.size(); i++) {
                    KlineBean kPoint = klines.get(i);
                    paths.add(kPoint);
                }
            }
            if (paths.size()>0){
                List<String> highPriceList = new ArrayList<>();
                List<String> lowPriceList = new ArrayList<>();
                for (int k=0;k<paths.size();k++){
                    highPriceList.add(paths.get(k).getHigh());
                    lowPriceList.add(paths.get(k).getLow());
                }
                double maxValue = getMaxValue(highPriceList);
                double minValue = getMinValue(lowPriceList);
                // Rescaled over the window's own high and low, so the marker y follows the window
                // rather than the full range used by drawKlines. Example: y_axialPartition 120,
                // window 10 to 20, price 12 → 480 - 2 * 36 = 408.
                double usableHeightDoub = 3 * y_axialPartition /(maxValue-minValue);//k线值，K图高度转换成像素值
                float y = (float) (endY - (value-minValue)*usableHeightDoub);
                // With scrW or more bars the line spans n * 20 px, the same 20 px step the x
                // position uses.
                if (klines.size() < scrW) {
                    canvas.drawLine(0,y,ScreenUtils.getScreenWidth(context),y,linePaint);
                } else {
                    canvas.drawLine(0, y,klines.size() * width,y,linePaint);
                }
                linePaint.reset();
                linePaint.setAntiAlias(true);
                // White circle of radius 10 under a colored one of radius 8 leaves a 2 px white
                // ring.
                linePaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(startX,y,10,linePaint);
                linePaint.reset();
                if (selectedType.equals("0")) {
                    linePaint.setColor(Color.parseColor("#f5a617"));//买入圆形线的颜色
                } else if (selectedType.equals("1")) {
                    linePaint.setColor(Color.parseColor("#57aefd"));//卖出圆形线的颜色
                }else{
                    linePaint.setColor(Color.parseColor("#ef3c48"));//预警圆形线的颜色
                }
                canvas.drawCircle(startX, y, 8, linePaint);
                // Keeps two decimals and at least one integer digit: 12.3 → "12.30".
                DecimalFormat df = new DecimalFormat("######0.00");
                drawTradeSignal(canvas, startX, y, 12,df.format(value));
            }
        }
    }
    /**
     * Keeps the caller's list itself and does not invalidate; setExtraTipPrices below behaves the
     * same.
     */
    public void setTipPrices(List<String> upperLines, boolean red) {
        this.upperLinesRed = red;
        this.upperLines = upperLines;
    }
    public void setExtraTipPrices(List<String> lowerLines, boolean red) {
        this.lowerLinesRed = red;
        this.lowerLines = lowerLines;
    }
    /**
     * Chooses a left or right label bitmap by whether the space from x to the screen's right edge
     * exceeds the bitmap width, then draws the bitmap 8 px beside the point with its bottom edge
     * at y and the text starting at its horizontal center. All variants are positioned using the
     * size of stock_sail_left; radius is the text size in dp.
     */
    private void drawTradeSignal(Canvas canvas, float x, float y, int radius, String text) {    //绘制交易标签
        Bitmap bitmapSail = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_left);
        int imageHeight = bitmapSail.getHeight();
        int imageWidth = bitmapSail.getWidth();
        if (selectedType.equals("0")) { //bs = 0 是买入
            if ((ScreenUtils.getScreenWidth(ApiFactory.getContext())-x)>imageWidth){
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_left);
                //1. 当前图片 top(drawBitmap,以图片上边的x坐标开始，左边的y开始的框)
                canvas.drawBitmap(bitmap1, x+8, y-imageHeight, linePaint);
                drawLabel(canvas,x+imageWidth/2+8,y-imageHeight/2-8,"买入:"+text,radius,Color.parseColor("#ffffff"));//文字
            }else{
                Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_sail_right);
                canvas.drawBitmap(bitmap2, x-imageWidth-8, y-imageHeight, linePaint);
                drawLabel(canvas,x-imageWidth/2-8,y-imageHeight/2-8,"买入:"+text,radius,Color.parseColor("#ffffff"));
            }
        } else if (selectedType.equals("1")) {
            //2.当前图片 top from left(drawBitmap,以图片上边的x坐标开始，左边的y开始的框)
            if ((ScreenUtils.getScreenWidth(ApiFactory.getContext())-x)>imageWidth) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_deficit_left);
                canvas.drawBitmap(bitmap1, x+8, y-imageHeight, linePaint);
                drawLabel(canvas,x+imageWidth/2+8,y-imageHeight/2-8,"卖出:"+text,radius,Color.parseColor("#ffffff"));
            }else{
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_deficit_right);
                canvas.drawBitmap(bitmap1, x-imageWidth-8, y-imageHeight, linePaint);
                drawLabel(canvas,x-imageWidth/2-8,y-imageHeight/2-8,"卖出:"+text,radius,Color.parseColor("#ffffff"));
            }
        }else{//其他为预警
            //2.当前图片 top from left(drawBitmap,以图片上边的x坐标开始，左边的y开始的框)
            if ((ScreenUtils.getScreenWidth(ApiFactory.getContext())-x)>imageWidth) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_waring_left);
                canvas.drawBitmap(bitmap1, x+8, y-imageHeight, linePaint);
                drawLabel(canvas,x+imageWidth/2+8,y-imageHeight/2-8,"预警:"+text,radius,Color.parseColor("#ffffff"));
            }else{
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.stock_waring_right);
                canvas.drawBitmap(bitmap1, x-imageWidth-8, y-imageHeight, linePaint);
                drawLabel(canvas,x-imageWidth/2-8,y-imageHeight/2-8,"预警:"+text,radius,Color.parseColor("#ffffff"));
            }
        }
    }


    /**
     * Parses every entry before taking the maximum; an empty list yields 0.0.
     */
    private Double getMaxValue(List<String> values){
        List<Double> maxValues = new ArrayList<>();
        for (int i = 0; i <values.size() ; i++) {
            maxValues.add(NumberUtils.toDouble(values.get(i),0d));
        }
        if (maxValues.size()>0){
            Double max = Collections.max(maxValues);
            return max;
        }else{
            return 0.0;
        }
    }

    /**
     * Collections.min throws NoSuchElementException on an empty list; drawSelectedMarker only
     * calls this once the window holds at least one bar.
     */
    private Double getMinValue(List<String> values){
        List<Double> maxValues = new ArrayList<>();
        for (int i = 0; i <values.size() ; i++) {
            maxValues.add(NumberUtils.toDouble(values.get(i),0d));
        }
        Double min = Collections.min(maxValues);
        return min;
    }

    /**
     * The measured width is always the screen width times 200, whatever the width spec says.
     * Height follows an EXACTLY spec; otherwise it comes from screen width (1440 → 830, 1080 →
     * 630, 720 → 430, 480 → 330), and below 480 it falls back to the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            if (screenWidth >= 1440) {
                measuredHeight = 260 + (3 * 190);
            } else if (screenWidth >= 1080) {
                measuredHeight = 210 + (3 * 140);
            } else if (screenWidth >= 720) {
                measuredHeight = 160 + (3 * 90);
            } else if (screenWidth >= 480) {
                measuredHeight = 330;
            } else {
                measuredHeight = heightSize;
            }
        }
        setMeasuredDimension(ScreenUtils.getScreenWidth(context) * 10 * 20, measuredHeight);
    }

    /**
     * Holds the given lists themselves rather than copies, then requests a redraw.
     */
    public void setSrTips(List<STipBean> sTipBeanList, List<RTipBean> rTipBeanList){
        this.sTips = sTipBeanList;
        this.rTips = rTipBeanList;
        invalidate();
    }

    public void setNeedTriangle(boolean needTriangle) {
        this.needTriangle = needTriangle;
    }

    /**
     * Returning false lets the framework skip an offscreen buffer when alpha is applied to this
     * view.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Holds the given list itself, which is the first overlay to widen the vertical range.
     */
    public void setSrLineKtip(List<STipBean> sTipBeanList){
        this.srLineTips = sTipBeanList;
        invalidate();
    }

    /**
     * Starts from 0, so an empty list or all-negative prices yield 0; getMaxRTipPrice and
     * getMaxStringValue follow the same rule.
     */
    private float getMaxSTipPrice(List<STipBean> list){
        float max = 0;
        for (int i = 0; i < list.size(); i++) {
            if (Float.valueOf(list.get(i).getPRICE()) > max){
                max = Float.valueOf(list.get(i).getPRICE());
            }
        }
        return max;
    }

    /**
     * Seeded with the first price, so negative prices are found; an empty list yields 0, as in
     * getMinRTipPrice and getMinStringValue.
     */
    private float getMinSTipPrice(List<STipBean> list){
        float min = 0;
        if (list.size()>0){
            min = Float.valueOf(list.get(0).getPRICE());
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i).getPRICE()) < min) {
                    min = Float.valueOf(list.get(i).getPRICE());
                }
            }
        }
        return min;
    }

    private float getMaxRTipPrice(List<RTipBean> list){
        float max = 0;
        for (int i = 0; i < list.size(); i++) {
            if (Float.valueOf(list.get(i).getPRICE()) > max){
                max = Float.valueOf(list.get(i).getPRICE());
            }
        }
        return max;
    }

    private float getMinRTipPrice(List<RTipBean> list){
        float min = 0;
        if (list.size()>0){
            min = Float.valueOf(list.get(0).getPRICE());
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i).getPRICE()) < min) {
                    min = Float.valueOf(list.get(i).getPRICE());
                }
            }
        }
        return min;
    }


    /**
     * Parses each string with Float.valueOf, which throws NumberFormatException on non-numeric
     * text.
     */
    private float getMaxStringValue(List<String> list){
        float max = 0;
        for (int i = 0; i < list.size(); i++) {
            if (Float.valueOf(list.get(i)) > max){
                max = Float.valueOf(list.get(i));
            }
        }
        return max;
    }

    private float getMinStringValue(List<String> list){
        float min = 0;
        if (list.size()>0){
            min = Float.valueOf(list.get(0));
            for (int i = 0; i < list.size(); i++) {
                if (Float.valueOf(list.get(i)) < min) {
                    min = Float.valueOf(list.get(i));
                }
            }
        }
        return min;
    }
}
