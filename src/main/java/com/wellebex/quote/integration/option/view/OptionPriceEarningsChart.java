/*
 * Draws an option profit-and-loss chart on a 5-column by 7-row grid, with prices on the x axis and
 * profit on the y axis. It shades a profit triangle and a loss region, and can add a dashed cursor
 * with a value box. Callers store the base price, call/put side and number format with setData,
 * then call setPriceOffset and setCursorPrice, each of which posts a redraw. Each onDraw
 * recomputes grid coordinates from the current size, then derives axis prices, profit levels and
 * the marker point into shared fields that the later drawing steps read. Until a formatter is set
 * and the offset is nonzero, only the empty grid is drawn.
 */
package com.wellebex.quote.integration.option.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;

/**
 * Rows map profit from +profitBase at the top down to -profitBase at the bottom; columns map
 * prices from 0.4 to 1.6 times the axis base price, left to right.
 */
public class OptionPriceEarningsChart extends View {

    /**
     * Band kept above the top grid row and below the bottom one; the profit title and the price
     * labels are drawn inside it.
     */
    private final float padding = CommonUtils.dpToPxFloat(13);
    private final float textSize = CommonUtils.dpToPxFloat(12);

    // 列数
    private final int columnCount = 5;
    // 行数
    private final int rowCount = 7;
    /**
     * Read once during construction from the current skin; it picks the day or night variant of
     * the grid, dash and neutral label colour resources.
     */
    private boolean isDayTheme = true ;

    // 网格坐标 - y
    private float[][] yCoords;
    // 网格坐标 - x
    private float[][] xCoords;
    // 坐标轴价格
    private float[] axisPrices;
    // 坐标轴利益
    private float[] profitLevels;
    // 基准价格对应坐标 x
    private float markerX;
    // 基准价格对应收益坐标 y
    private float markerY;
    // 基准价格
    private float basePrice;
    // 价格偏移
    private float priceOffset;
    // 游标价格
    private float cursorPrice;
    // 是否是 call
    private boolean isCall;

    // baseline
    private float baseline;

    // 格式化
    private DecimalFormat formatter;
    // context
    private Context context;

    // 网格线画笔
    private Paint gridPaint;
    // 文字画笔
    private Paint textPaint;
    // 区域填充画笔
    private Paint fillPaint;
    // 区域线画笔
    private Paint linePaint;
    // 游标轴画笔
    private Paint dashPaint;



    public OptionPriceEarningsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public OptionPriceEarningsChart(Context context) {
        this(context, null);
        initPaints(context);
    }

    /**
     * Creates the paints once so onDraw allocates none; fill and line colours are set later, per
     * region, because they switch between rise and fall colours.
     */
    private void initPaints(Context context) {
        this.context = context;
        isDayTheme = !SkinManager.getInstance().getCurrentSkin().equals("night") ;

        // 网格线画笔
        this.gridPaint = new Paint();
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setDither(true);
        this.gridPaint.setColor(getResources().getColor(isDayTheme?R.color.skin_di_dddddd_383947_day:R.color.skin_di_dddddd_383947_night));
        this.gridPaint.setStrokeWidth(CommonUtils.dpToPxFloat(0.5f));

        // 文本画笔
        this.textPaint = new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setDither(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Offset added to a y coordinate so that text is vertically centred on it; ascent is
        // negative, so with ascent -11 and descent 3 the offset is 14/2 - 3 = 4.
        this.baseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;

        // 填充画笔
        this.fillPaint = new Paint();
        this.fillPaint.setDither(true);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);

        // 线画笔
        this.linePaint = new Paint();
        this.linePaint.setDither(true);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(CommonUtils.dpToPxFloat(1));

        // dash画笔
        this.dashPaint = new Paint();
        this.dashPaint.setColor(getResources().getColor(isDayTheme?R.color.skin_tc_666666_999999_day:R.color.skin_tc_666666_999999_night));
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeWidth(CommonUtils.dpToPxFloat(1));
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{CommonUtils.dpToPx(4), CommonUtils.dpToPx(4)},0));

        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    // 计算图表
    @Override
    protected void onDraw(Canvas canvas) {
        // Grid coordinates come from getWidth/getHeight on every frame, so a size change needs no
        // extra handling; computeProfitLevels reads yCoords from this step.
        computeGrid();
        drawGrid(canvas);
        // No labels can be printed without a formatter, and a zero offset is treated as no data,
        // so only the grid remains.
        if(formatter==null|| priceOffset==0)return;
        computeProfitLevels();
        drawAxisLabels(canvas);
        drawProfitArea(canvas);
        drawCursorLine(canvas);
    }

    // 计算网格坐标
    private void computeGrid(){
        float drawWidth = getWidth();
        float drawHeight = getHeight();

        // Columns span the full width with 4 gaps, and rows span the height minus both paddings
        // with 6 gaps; width 400, height 300 and padding 13 give vLen 100 and hLen (300-26)/6 ≈
        // 45.7.
        float vLen = drawWidth/(columnCount-1);
        float hLen = (drawHeight-padding*2)/(rowCount-1);

        yCoords = new float[rowCount][2];
        for(int i=0;i<rowCount;i++){
            yCoords[i][0] = 0f;
            yCoords[i][1]= (padding + hLen*i);
        }

        xCoords = new float[columnCount][2];
        // Every column point sits on the bottom grid row, where the price labels hang.
        float y = getHeight() - padding;
        for(int i = 0;i<columnCount;i++){
            xCoords[i][0] = i*vLen;
            xCoords[i][1]= y;
        }
    }

    // 计算坐标轴收益
    private void computeProfitLevels(){
        // The middle column holds the base price moved by the offset: up for a call, down for a
        // put.
        float axisBasePrice = isCall?basePrice + priceOffset:basePrice - priceOffset;
        // 计算坐标轴价格
        this.axisPrices = new float[5];
        for(int i=0;i<columnCount;i++){
            // Columns run from 0.4 to 1.6 times that price in steps of 0.3, so an axis base of 10
            // gives 4, 7, 10, 13, 16.
            axisPrices[i] = axisBasePrice*(1 + 0.3f*(i-2));
        }

        // 计算坐标轴收益
        float profitBase = isCall?axisPrices[4] - axisBasePrice:axisBasePrice-axisPrices[0];
        profitLevels = new float[7];
        // Levels fall evenly by profitBase/3 from the top row to the bottom, with zero on the
        // middle row: 6, 4, 2, 0, -2, -4, -6.
        profitLevels[0] = profitBase;
        profitLevels[6] = -profitLevels[0];
        profitLevels[1] = 2*profitBase/3;
        profitLevels[5] = -profitLevels[1];
        profitLevels[2] = 1*profitBase/3;
        profitLevels[4] = -profitLevels[2];
        profitLevels[3] = 0;

        // 计算基准价格位置
        markerX = (basePrice - axisPrices[0])/(axisPrices[4] - axisPrices[0])*getWidth();
        // Finds the row position where profit equals -priceOffset; with profitBase 6 and offset 2
        // it is (6+2)/12, two thirds down the grid, the -2 level.
        markerY = ((profitBase+priceOffset)/(2*profitBase))*(yCoords[6][1] -yCoords[0][1])+yCoords[0][1];
    }

    // 绘制格子
    private void drawGrid(Canvas canvas){
        // 横线
        for(int i=0;i<rowCount;i++){
            float y = yCoords[i][1];
            canvas.drawLine(0,y,getWidth(),y,gridPaint);
        }

        // 竖线
        for(int i = 0;i<columnCount;i++){
            float x = xCoords[i][0];
            // The outer columns lie on the view edges, so only the three inner vertical lines are
            // drawn, running from the top row to the bottom row.
            if(i==0||i==4)continue;
            canvas.drawLine(x,padding,x,getHeight()-padding,gridPaint);
        }
    }

    // 绘制坐标 label
    private void drawAxisLabels(Canvas canvas){
        textPaint.setColor(getResources().getColor(isDayTheme?R.color.skin_tc_999999_666666_day:R.color.skin_tc_999999_666666_night));
        // 收益label
        textPaint.setTextAlign(Paint.Align.LEFT);
        float dy = padding/2;
        // Titles are centred in the padding bands: the profit title above the top row, and the
        // price title right-aligned just above the bottom row.
        canvas.drawText("收益",0,dy + baseline,textPaint);
        // 价格label
        textPaint.setTextAlign(Paint.Align.RIGHT);
        dy = getHeight() - padding - padding/2;
        canvas.drawText("价格",getWidth(),dy+baseline,textPaint);
        // 收益数值
        textPaint.setTextAlign(Paint.Align.LEFT);
        for(int i = 0;i < rowCount;i++){
            float v = profitLevels[i];
            // Profit values take the rise colour when positive, the fall colour when negative and
            // the neutral colour at zero.
            if(v>0){
                textPaint.setColor(context.getResources().getColor(R.color.skin_g2_stock_rise));
            } else if(v==0){
                textPaint.setColor(getResources().getColor(isDayTheme?R.color.skin_tc_999999_666666_day:R.color.skin_tc_999999_666666_night));
            } else {
                textPaint.setColor(context.getResources().getColor(R.color.skin_g4_stock_fall));
            }
            // The top value goes below its line because the profit title fills the band above it;
            // every other value sits just above its line.
            if(i==0){
                //第一个特殊位置
                dy = yCoords[i][1] + padding/2;
            }else{
                dy = yCoords[i][1] - padding/2;
            }
            canvas.drawText(formatter.format(v),0,dy+baseline,textPaint);
        }

        // 价格数值
        textPaint.setColor(getResources().getColor(isDayTheme?R.color.skin_tc_999999_666666_day:R.color.skin_tc_999999_666666_night));
        for(int i = 0;i < columnCount;i++){
            // The outer price labels align inward so they stay inside the view at x 0 and x width;
            // the inner ones centre on their column.
            if(i==0){
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if(i==4){
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            float v = axisPrices[i];
            dy = this.xCoords[i][1] + padding/2;
            canvas.drawText(formatter.format(v),xCoords[i][0],dy+baseline,textPaint);
        }

    }

    // 收益填充区域
    private void drawProfitArea(Canvas canvas){
        // 绘制线
        Path linePath = new Path();
        // 绘制填充
        Path fillPath = new Path();

        // Positive region: a triangle from the zero point up to the top corner on the profit side.
        linePaint.setColor(context.getResources().getColor(R.color.skin_g2_stock_rise));
        fillPaint.setColor(context.getResources().getColor(R.color.skin_g2_stock_rise));
        // setColor also resets alpha from the colour, so the 20% alpha (51) has to be applied
        // after it.
        fillPaint.setAlpha((int)(255*0.2));

        // Both regions start at the zero-profit point at the axis base price, column 2 on row 3.
        fillPath.moveTo(xCoords[2][0],yCoords[3][1]);
        // 绘制正数区域
        if(isCall){
            // call 绘制右上角
            fillPath.lineTo(xCoords[4][0],yCoords[0][1]);
            // The outline copies the path before the closing edge, so only the slanted payoff
            // segment is stroked while the fill closes along the middle row.
            linePath.set(fillPath);
            fillPath.lineTo(xCoords[4][0],yCoords[3][1]);
        }else {
            // put 绘制左上角
            fillPath.lineTo(xCoords[0][0],yCoords[0][1]);

            linePath.set(fillPath);
            fillPath.lineTo(xCoords[0][0],yCoords[3][1]);
        }
        fillPath.close();
        canvas.drawPath(fillPath,fillPaint);
        canvas.drawPath(linePath,linePaint);

        // 绘制负数区域
        linePaint.setColor(context.getResources().getColor(R.color.skin_g4_stock_fall));
        fillPaint.setColor(context.getResources().getColor(R.color.skin_g4_stock_fall));
        fillPaint.setAlpha((int)(255*0.2));

        fillPath.reset();
        fillPath.moveTo(xCoords[2][0],yCoords[3][1]);

        // The loss region runs from the zero point to the marker, then flat at markerY to the edge
        // on the loss side; the fill closes back along the middle row.
        fillPath.lineTo(markerX,markerY);
        if(isCall){
            fillPath.lineTo(xCoords[0][0],markerY);
            linePath.set(fillPath);
            fillPath.lineTo(xCoords[0][0],yCoords[3][1]);
        }else {
            fillPath.lineTo(xCoords[4][0],markerY);
            linePath.set(fillPath);
            fillPath.lineTo(xCoords[4][0],yCoords[3][1]);
        }
        fillPath.close();
        canvas.drawPath(fillPath,fillPaint);
        canvas.drawPath(linePath,linePaint);
    }

    // 绘制游标轴
    private void drawCursorLine(Canvas canvas){
        // The cursor is drawn only for prices strictly between the outer axis prices; any other
        // value, such as the initial 0 when axis prices are positive, draws nothing.
        if(!(cursorPrice< axisPrices[4]&&cursorPrice> axisPrices[0]))return;
        String v = formatter.format(cursorPrice);
        // 文本区域高度 20dp
        float h = CommonUtils.dpToPxFloat(20);
        // 文本区域宽度
        float w = textPaint.measureText(v) + CommonUtils.dpToPx(6);

        // Uses the same linear price-to-x mapping as markerX.
        float offset = (cursorPrice - axisPrices[0])/(axisPrices[4] - axisPrices[0]);
        float x = offset*getWidth();
        // The dashed line stops where the 20dp value box begins, so the box rests directly on the
        // bottom grid row.
        float link_y2 = yCoords[6][1] - h;

        // 绘制 cursor路径
        canvas.drawLine(x,yCoords[0][1],x,link_y2,dashPaint);
        // 绘制 cursor下方的值
        RectF rect = new RectF(x-w/2,link_y2,x+w/2,link_y2+h);
        // textPaint fills the box in black at alpha 179 (about 70%), then draws white centred
        // text; drawAxisLabels resets its colour and alignment on the next frame.
        textPaint.setColor(ThemeColors.getColor(R.color.common_000000));
        textPaint.setAlpha(179);
        float r = CommonUtils.dpToPx(2);
        canvas.drawRoundRect(rect,r,r,textPaint);
        textPaint.setColor(context.getResources().getColor(R.color.common_ffffff));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(v,x,link_y2+h/2+baseline,textPaint);
    }

    // 设置基准价格
    public void setData(float basePrice,boolean isCall,DecimalFormat formatter){
        // Only stores the values and does not redraw; the chart appears once setPriceOffset posts
        // a redraw with a nonzero offset.
        this.basePrice = basePrice;
        this.isCall = isCall;
        this.formatter = formatter;
    }

    // 设置价格偏移
    public void setPriceOffset(float priceOffset){
        this.priceOffset = priceOffset;
        refresh();
    }

    // 设置游标
    public void setCursorPrice(float cursorPrice){
        this.cursorPrice = cursorPrice;
        refresh();
    }

    private void refresh(){
        // postInvalidate queues a redraw and can be called from any thread.
        postInvalidate();
    }
}
