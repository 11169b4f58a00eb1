/*
 * Draws an intraday price chart for one stock on an Android View. The upper panel holds the trend
 * line with an average or lead line, an optional overlay series, a cost line and trade markers;
 * below it are time labels, a volume panel and, when enabled, a call-auction strip on the left.
 * setStock must come first, because it builds the trading sessions, totalMinutes and time labels
 * that setTrendData and the draw methods read; trend, overlay, auction and push data are fed in
 * afterwards. onDraw lays out the panels and calls drawPriceChart before the auction, volume and
 * label painters, since drawPriceChart stores the price range and chart bounds that those painters
 * and the touch code reuse. The selection is a 1-based selectedIndex with 0 meaning none; touch,
 * trackball and D-pad input move it, and drawing a selection posts the point's figures to
 * msgHandler. A Timer animates a pulsing dot at the last trend point from its own thread and
 * redraws through postInvalidate.
 */
package com.wellebex.quote.widget.trend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.model.TimeEntry;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.KlineDataManager;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.TrendItemData;
import com.wellebex.winner.quote.hs_quote_widget.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分时图表
 */
public class FenshiView extends View {

    /** 默认字体. */
    public static final Typeface typeface = Typeface.create(Typeface.DEFAULT,
            Typeface.NORMAL);

    /** Canvas paint class */
    private Paint paint;

    /** 十字线相关 */
    private int crossX;
    private int crossY;

    /** 十字线开始横坐标 */
    private int crossStartX;

    /** 十字线开始y坐标 */
    private int crossStartY;

    /**图表的大小 */
    private int chartLeft;
    /**
     * Together with chartLeft and chartTop, these hold the price panel's bounds as drawPriceChart
     * last drew them, before its one-pixel inset. xToIndex and isInChart read them, so mapping
     * touches to data points depends on a draw having run first.
     */
    private int chartWidth;
    private int chartHeight;
    private int chartTop;

    /** 选中红点x、y坐标*/
    private float redPointX;
    /**
     * Together with redPointX, redPointWidth and redPointHeight, this holds where the selection
     * bitmap was placed. drawPriceChart records the values each time it draws a selected point,
     * and isOnRedPoint reads them back during a long press.
     */
    private float redPointY;

    /** 红点宽度高度 */
    private int redPointWidth;
    private int redPointHeight;

    /**
     * Receiver for the chart's outgoing messages. Codes 987 and 990 carry the selected or the
     * latest point's prices from sendHeaderMessage and drawPriceChart; codes 988 and 989 come from
     * the gesture listener. Every send checks for null, and stopTimers clears its queue.
     */
    private Handler msgHandler;

    private NinePatch focusBackground;

    /**
     * Second trend series drawn over the main one. When it is set and the chart is not multi-day,
     * drawPriceChart widens either the main range or the overlay range so that both lines share
     * one percent scale around their own previous closes.
     */
    private TrendDataModel overlapData;

    /** 选中点图片 */
    private Bitmap redPointBitmap;

    /**
     * Always 0. It is the origin of the bounds given to the fill drawables in drawPriceChart and
     * drawAuctionArea, and it is added to the bottom of their fill paths.
     */
    private final int initialIndex = 0;
    //成交量高度
    private int volumeHeight = 40;
    //多日分时的分段数
    private final int segmentCount = 5;

    /**
     * Point count for the default two sessions, 120 minutes each plus one, which is 241. setStock
     * falls back to it when no trade times are found, and setTrendData restores it for extra 3 on
     * isCode4358Info stocks.
     */
    private final int fullTradeMinutes = 241;
    private final String[] headerTitles = new String[]{"时间", "现价", "涨跌", "幅度", "均价"};
    /**
     * Fallback labels that buildTimeLabels and drawTimeLabels use when no session labels have been
     * built.
     */
    private final String[] defaultTimeLabels = new String[]{"9:30", "11:30/13:00", "15:00"};

    private Context context = null;

    /** 股票信息 */
    private Stock stock = null;

    /** 走势数据 */
    private TrendDataModel trendData = null;

    /**虚拟竞价数据 */
    private AuctionTrendBuilder virtualAuctionData = null;

    /** 参考虚线效果 */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{6, 6}, 0);

    /** 数据日期 */
    private Date quoteDate = null;

    /** 数据个数 */
    private int dataSize = 0;

    /** 走势分钟数 */
    private int totalMinutes = fullTradeMinutes;

    /** 文字大小 */
    private int textSize = 14;

    /** 每行文字高度 */
    private int fontHeight = 0;

    /**
     * Left inset added to both chart panels and used by the tag clamps. initTextMetrics sets it to
     * 0 each time setStock runs.
     */
    private int leftOffset = 0;
    /**
     * Width of the text "-00.00%" at textSize, measured in initTextMetrics. drawPriceTag subtracts
     * it from its right limit when placing the percent tag.
     */
    private int percentWidth = 0;

    /**
     * Column width read from the fenshidata_datawidth dimension in initTextMetrics.
     */
    private int dataColumnWidth = 80;

    /** 当前选中的X位置 */
    private float selectionX = 0;

    /** 是否显示领先指标 */
    private boolean isLeadMode = false;

    /** 横轴时间显示 */
    private String[] timeLabels = null;

    /** 交易时间列表 */
    private List<TradeTime> tradeTimeRanges = null;

    /** 当前焦点数据位置 */
    public int selectedIndex = 0;

    /** 叠加流程线的昨日收盘价 */
    private float overlapClosePrice = 0;

    /**
     * drawPriceChart calls setAvgTextAva on it with true or false, telling it whether the average
     * or lead caption applies in the current mode.
     */
    private FenshiMainView fenshiMainView = null;

    private final float minPriceSpan = 50;

    /** 夏令时标志,时令制时,为 1,否则为 0 */
    private int summerTimeFlag = 0;
    /** 时区偏移（分钟） */
    private int timeZoneOffset = 1;

    /** 左侧竞价区域宽度 */
    private int leftAxisWidth = 0;
    /**
     * Price range from the last drawPriceChart pass, stored before the overlay correction.
     * drawAuctionArea, which onDraw calls afterwards, uses it to put auction prices on the same
     * vertical scale as the main panel.
     */
    private double maxPrice = 0;
    private double minPrice = 0;

    /**闪烁点*/
    private int pulseX = -1;
    /**
     * pulseX and pulseY start at -1 and are set to the last trend point on each drawPriceChart
     * pass. While either one is still -1, the timer task changes nothing. pulseRadius and
     * pulseAlpha cycle from 10 and 200 inside the timer task.
     */
    private int pulseY = -1;
    private int pulseRadius = 10;
    private int pulseAlpha = 200;
    /**闪烁点画笔*/
    private Paint pulsePaint = null;
    /**闪烁点刷新定时器*/
    private Timer pulseTimer = null;

    //分时图类型参数
    private boolean isLand = false;
    /**
     * isMultiDay is set when setTrendData sees extra 4 and cleared by setVirtualAuctionData. It
     * switches both panels to segmentCount equal day columns, hides the session time labels and
     * the auction strip, and changes how the reference price and the selection are resolved.
     */
    private boolean isMultiDay = false;
    /**
     * When true, setAutoData drops every push, and the previous close comes from the trend data,
     * falling back to the stock's value only when the trend's value is 0.
     */
    private boolean isHistory = false;
    //是否支持夜间模式
    boolean showSkin = false;
    //是否显示成交量
    boolean showAmount = true;
    //是否显示成交量手（数量）
    private boolean showAmountText = true;
    //是否显示前收盘线
    private boolean showPreClosePriceLine = false;
    //是否显示集合竞价（虚拟竞价）
    private boolean showVirtualAuction = false;
    //是否显示买卖点
    private boolean showBuySellPoint = false;
    //是否显示成本价格
    private boolean showCostLine = false;
    //是否支持拖动
    private boolean canBeFocused = false;
    //是否使用用户配置时区
    private boolean useTimeZone = true;
    //当日是否设置有效的时区字段
    private boolean hasTimeZone = true;

    /** 当前皮肤名称 */
    String skinName = "";

    /** 是否为日间显示 */
    boolean isLightTheme = true;

    /**
     * 手势监听器
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        /**
         * 是否已显示按下状态
         */
        private boolean showPress;

        @Override
        public boolean onDown(MotionEvent arg0) {
            // Clears the flag that onShowPress sets. Returning true lets the detector go on to
            // deliver the rest of the gesture.
            showPress = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without a stock there is nothing to select, but the scroll is still reported as
            // handled.
            if (stock == null) {
                return true;
            }
            float x = e2.getX();
            // Scrolling only moves an existing selection to the column under the finger; it never
            // starts a selection.
            if (hasSelection()) {
                selectedIndex = xToIndex(x);
                refresh();
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            showPress = true;
            float x = e.getX();

            if (hasSelection()) {
                selectedIndex = xToIndex(x);
                refresh();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            // A tap is forwarded as message 989, and it counts as handled only when a handler is
            // attached.
            if (msgHandler != null) {
                Message msg = new Message();
                msg.what = 989;
                msgHandler.sendMessage(msg);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling counts as handled only while a point is selected.
            return selectedIndex != 0;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            float x;
            float y;

            x = e.getX();
            y = e.getY();

            // Long presses outside the price panel bounds that drawPriceChart recorded are
            // ignored.
            if (!isInChart(x, y)) {
                return;
            }

            // The first long press starts a selection at the pressed column. A later one either
            // ends the selection, when isOnRedPoint matches, or moves it to the new column.
            if (!hasSelection()) {
                selectedIndex = xToIndex(x);
                refresh();

            } else if (hasSelection()) {
                //如果在红点上长按，则结束十字光标
                if (isOnRedPoint(x, y)) {
                    // Ending the selection zeros the index and the cross coordinates, then sends
                    // message 988 before redrawing.
                    selectedIndex = 0;
                    crossX = 0;
                    crossY = 0;
                    crossStartX = 0;
                    crossStartY = 0;

                    if (msgHandler != null) {
                        Message msg = new Message();
                        msg.what = 988;
                        msgHandler.sendMessage(msg);
                    }
                    refresh();
                    return;
                }

                int index = xToIndex(x);
                selectedIndex = index;
                refresh();
            }
        }
    };

    /** 长按判断用的Handler */
    private Handler longPressHandler = new Handler();

    /** 0: 未选中，1: 选中拖动中 */
    private int touchState = 0;

    /**
     * Touch coordinates for the current gesture: downX and downY come from ACTION_DOWN, lastX and
     * lastY from the latest event. isDragging compares them, and exitSelection and the click path
     * zero all four.
     */
    float lastX = 0;
    float lastY = 0;
    float downX = 0;
    float downY = 0;

    /** 判定为拖动的最小距离 */
    private final float moveThreshold = CommonUtils.dpToPxFloat(5.0F);

    /** 长按后进入选中状态 */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 250 ms after a press in focus mode. If the finger has already moved
            // moveThreshold or more, no selection is entered and the gesture stays a drag.
            if (!isDragging()) {
                enterSelection();
            }
        }
    };

    /**
     * Created in initView around gestureListener.
     */
    private GestureDetector gestureDetector;

    /**
     * 构造函数
     *
     * @param context
     */
    public FenshiView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public FenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 图表初始化
     */
    private void initView() {
        paint = new Paint();
        // Being clickable and focusable, including in touch mode, lets the view receive
        // performClick and the key and trackball events handled further down.
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        gestureDetector = new GestureDetector(gestureListener);
        // Text size and the volume-panel height come from dimension resources, in pixels.
        textSize = getResources().getDimensionPixelSize(R.dimen.common_fenshi_price_text_size);
        volumeHeight = (int) getResources().getDimension(R.dimen.common_space_chengjiaoliang_height);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s_focus_bgd);
        // Builds a nine-patch from the s_focus_bgd bitmap using that bitmap's own chunk.
        focusBackground = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
    }

    /**
     * 设置分时是否为横屏
     *
     * @param isLand
     */
    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    /**
     * 设置是否为历史数据
     *
     * @param isHistory
     */
    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * 设置是否识别皮肤
     *
     * @param isShow
     */
    public void setShowSkin(boolean isShow) {
        this.showSkin = isShow;
    }

    /**
     * 设置是否显示成交量
     *
     * @param isShow
     */
    public void setShowAmount(boolean isShow) {
        this.showAmount = isShow;
    }

    /**
     * 设置是否显示成交量（数量）
     *
     * @param isShow
     */
    public void setShowAmountText(boolean isShow) {
        this.showAmountText = isShow;
    }

    /**
     * 设置是否显示前收盘线
     *
     * @param showPreClosePriceLine
     */
    public void setShowPreClosePriceLine(boolean showPreClosePriceLine) {
        this.showPreClosePriceLine = showPreClosePriceLine;
    }

    /**
     * 设置是否显示集合竞价（虚拟竞价）
     *
     * @param isShow
     */
    public void setShowVirtualAuction(boolean isShow) {
        // Auction drawing also depends on the other checks in isCallAuctionVisible: the chart is
        // not multi-day, a stock is set, and the stored key_fenshi_call_auction setting allows it.
        this.showVirtualAuction = isShow;
    }

    /**
     * 设置是否显示买卖点
     *
     * @param showBuySellPoint
     */
    public void setShowBuySellPoint(boolean showBuySellPoint) {
        // Markers also need the entrust_point trade switch and records from KlineDataManager; see
        // drawEntrustMarkers.
        this.showBuySellPoint = showBuySellPoint;
    }

    /**
     * 设置是否显示成本线
     *
     * @param showCostLine
     */
    public void setShowCostLine(boolean showCostLine) {
        this.showCostLine = showCostLine;
    }

    /**
     * 设置分时是否可以滑动
     *
     * @param canBeFocused
     */
    public void setCanBeFocused(boolean canBeFocused) {
        // When false, touches only produce clicks. When true, a long press and a drag control the
        // selection, and dispatchTouchEvent stops the parent from intercepting while a point is
        // selected.
        this.canBeFocused = canBeFocused;
    }

    /**
     * 开始闪烁点
     */
    public void startPulse() {
        // The paint and the timer are created only if they are absent, so a second call while the
        // pulse is running does not start a second timer.
        if (pulsePaint == null) {
            pulsePaint = new Paint();
        }
        if (pulseTimer == null) {
            pulseTimer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread. The paint is read into a local first, so a
                    // stopPulse on the UI thread that nulls the field between the check and the
                    // use does not affect this tick. The redraw goes through postInvalidate.
                    Paint p = pulsePaint;
                    if (p != null && pulseX > -1 && pulseY > -1) {
                        // Each tick fades by 50 and grows by 5. From 200/10, alpha and radius go
                        // 150/15, 100/20, 50/25, 0/30, and then -50 wraps back to 200/10. That is
                        // a five-tick cycle, two seconds at the 400 ms period.
                        pulseAlpha -= 50;
                        pulseRadius += 5;
                        if (pulseAlpha < 0) {
                            pulseAlpha = 200;
                            pulseRadius = 10;
                        }
                        // Radial gradient centered on the last trend point, running from
                        // translucent white to blue across the current radius. onDraw paints the
                        // pulse circle with this paint.
                        RadialGradient shader = new RadialGradient(pulseX, pulseY, pulseRadius, 0x7fffffff, 0xff328deb, Shader.TileMode.REPEAT);
                        p.setShader(shader);
                        p.setAlpha(pulseAlpha);
                        postInvalidate();
                    }
                }
            };
            // The first tick comes after 100 ms, then one every 400 ms.
            pulseTimer.schedule(timertask, 100, 400);
        }
    }

    /**
     * Cancels the pulse timer and drops every pending callback and message on msgHandler. Unlike
     * stopPulse, it leaves pulsePaint set, so onDraw keeps drawing the last pulse frame.
     */
    public void stopTimers() {
        if (null != pulseTimer) {
            pulseTimer.cancel();
            pulseTimer = null;
        }
        if (null != msgHandler) {
            msgHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 结束闪烁
     */
    public void stopPulse() {
        if (pulseTimer != null) {
            pulseTimer.cancel();
            pulseTimer = null;
        }
        // Nulling the paint is what stops onDraw from drawing the pulse circle.
        pulsePaint = null;
        int size = 20;
        // Invalidates a square reaching 20 pixels on each side of the pulse point rather than the
        // whole view.
        postInvalidate(pulseX - size, pulseY - size, pulseX + size, pulseY + size);
    }

    /** 数据自动更新时调用此函数 */
    public void setAutoData(QuotePushDataModel data) {
        // Pushes may arrive off the UI thread. The work is posted so that trend data, dataSize and
        // the pulse change on the thread that draws them.
        post(new Runnable() {
            @Override
            public void run() {
                if (data == null || stock == null) {
                    return;
                }
                // Only pushes for the displayed stock are applied, as decided by the push model's
                // equals against the Stock.
                if (!data.equals(stock)) {
                    return;
                }

                if (trendData == null) {
                    return;
                }

                //历史数据不进行更新
                if (isHistory) {
                    return;
                }


                // With more than one point loaded, a trade status of 闭市 stops the pulse and any
                // other status, including none, starts it.
                if (dataSize > 1) {
                    if (data.getTradeStatus() != null && data.getTradeStatus().equals("闭市")) {
                        stopPulse();
                    } else {
                        startPulse();
                    }
                }

                // A push whose data2 lies in [91500000, 92500000] is added to the auction builder
                // when one exists and does not touch the trend. Every other push updates the
                // trend, and dataSize is re-read because the update may have added points.
                if (data.getData2() >= 91500000 && data.getData2() <= 92500000) {
                    //集合竞价，设置集合竞价数据
                    if (virtualAuctionData != null) {
                        virtualAuctionData.addPushData(data);
                    }
                } else {
                    trendData.updateAutoPushData(data);
                    dataSize = trendData.getDataSize();
                }

                refresh();
            }
        });
    }

    /** 设置集合竞价数据 */
    public void setVirtualAuctionData(List<StockVirtualAuction> data, CodeInfo stock) {
        if (data == null || stock == null) {
            return;
        }
        // Replaces any earlier auction series. The CodeInfo passed in is used only by the builder.
        virtualAuctionData = new AuctionTrendBuilder(data, stock);
        isMultiDay = false;
        // The view's own stock is passed back to setStock. That rebuilds the sessions,
        // totalMinutes and labels for single-day display, now that isMultiDay is false.
        setStock(this.stock);
    }

    /** 设置当前时间 */
    public void setQuoteDate(Date date) {
        // Date of the quote data. isCallAuctionVisible reads its hour and minute, and
        // quoteDateString formats it to key the trade records.
        this.quoteDate = date;
    }

    /**
     * 获取分时服务器时间
     * yyyyMMdd
     * @return
     */
    private String quoteDateString() {
        // Returns the date as yyyyMMdd, or an empty string when formatting throws, for example
        // when quoteDate is null.
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            date = dateFormat.format(quoteDate);
        } catch (Exception e) {
        }
        return date;
    }

    /** 设置走势数据 */
    public void setTrendData(TrendDataModel trendData) {
        // Needs setStock to have run with a stock. The data is accepted only when its equals
        // matches that stock, and the code below reads the tradeTimeRanges and timeLabels that
        // setStock builds.
        if (trendData == null || stock == null) {
            return;
        }

        if (!trendData.equals(stock)) {
            return;
        }

        this.trendData = trendData;

        // extra selects the mode: 1 turns on the lead line, 4 the multi-day layout, and 3 is
        // handled below. Any other value clears both flags.
        isLeadMode = trendData.getExtra() == 1;
        isMultiDay = trendData.getExtra() == 4;
        dataSize = trendData.getDataSize();

        // Multi-day scales the totalMinutes that setStock left, so setStock has to run before each
        // call. For isCode4358Info stocks the last session's length is removed first. Example:
        // sessions of 120, 120 and 25 minutes give 266 points, then 266 - 25 = 241, then 241 * 5 =
        // 1205.
        if (isMultiDay) {
            if (CommonUtils.isCode4358Info(stock)) {
                int leftTotalMinutes = 0;
                int rightTotalMinutes = 0;
                leftTotalMinutes = tradeTimeRanges.get(tradeTimeRanges.size() - 1).getOpenTime();
                rightTotalMinutes = tradeTimeRanges.get(tradeTimeRanges.size() - 1).getCloseTime();
                totalMinutes -= rightTotalMinutes - leftTotalMinutes;
            }
            totalMinutes *= segmentCount;
        }

        // For extra 3 on isCode4358Info stocks, the axis falls back to 241 points. A four-label
        // set loses its last label, and the new last label keeps only the text before its slash:
        // "9:30", "11:30/13:00", "15:00/15:05", "15:30" become "9:30", "11:30/13:00", "15:00".
        if (trendData.getExtra() == 3 && CommonUtils.isCode4358Info(stock)) {
            totalMinutes = fullTradeMinutes;
            if (timeLabels.length == 4) {
                String[] temp = new String[timeLabels.length - 1];
                for (int i = 0; i < temp.length; i++) {
                    if (i != temp.length - 1) {
                        temp[i] = timeLabels[i];
                    } else
                        temp[i] = timeLabels[i].split("/")[0];
                }
                timeLabels = temp;
            }
        }
    }

    public void setFenshiMainView(FenshiMainView fenshiMainView) {
        this.fenshiMainView = fenshiMainView;
    }

    /** 设置叠加流程线数据 */
    public void setOverlapData(TrendDataModel data) {
        // Replaces the overlay and redraws. Passing null removes the overlay and its range
        // correction.
        overlapData = data;
        postInvalidate();
    }

    /** 设置叠加流程线数据 */
    public void setOverlapAutoData(final QuotePushDataModel data, final CodeInfo info) {
        // Overlay pushes are ignored until an overlay exists. The match against info is checked on
        // the UI thread, inside the posted task.
        if (data == null || overlapData == null) {
            return;
        }

        post(new Runnable() {
                 @Override
                 public void run() {
                     if (!data.equals(info)) {
                         return;
                     }
                     // Updates the overlay in place without asking for a redraw, so the change
                     // shows on the next draw.
                     overlapData.updateAutoPushData(data);
                 }
             }
        );
    }

    /** 设置叠加流程线昨日收盘价 */
    public void setOverlapPrcClosePrice(float prevClosePrice) {
        overlapClosePrice = prevClosePrice;
    }

    /** 获取当前的股票 */
    public Stock getStock() {
        return stock;
    }

    DecimalFormat priceFormat;

    /** 设置当前股票 */
    public void setStock(Stock stock) {
        this.stock = stock;
        // The price format is taken from the stock here. Every axis label, tag and message formats
        // its prices with it.
        priceFormat = QuoteManager.getTool().getDecimalFormat(this.stock);
        if (this.stock == null) {
            return;
        }
        //查询交易时段的List
        List<TradeTime> timesList = new ArrayList<>();
        QuoteMarket quote = new QuoteMarket();
        TradeTime[] tradeTimes = null;
        // Stocks with type code hh or hz use the trading times of a market that has the same code
        // type and sub type but type code hk.
        if (TextUtils.equals(stock.getTypeCode(), "hh") || TextUtils.equals(stock.getTypeCode(), "hz")) {
            quote.setCodeType(stock.getCodeType());
            quote.setSubType(stock.getSubType());
            quote.setTypeCode("hk");
            tradeTimes = QuoteData.get().getTradeTimes(quote);
        } else {
            tradeTimes = QuoteData.get().getTradeTimes(stock);
        }
        // totalMinutes is the number of one-minute points: the sum of close minus open over all
        // sessions, plus one. For example, 9:30-11:30 and 13:00-15:00 give 120 + 120 + 1 = 241.
        totalMinutes = 0;
        if (tradeTimes != null && tradeTimes.length > 0) {
            timesList = Arrays.asList(tradeTimes);
            for (int i = 0; i < tradeTimes.length; i++) {
                totalMinutes += (tradeTimes[i].getCloseTime() - tradeTimes[i].getOpenTime());
            }
        }
        totalMinutes += 1;
        // With no sessions known, the default 9:30-11:30 and 13:00-15:00 sessions and 241 points
        // are used, so a non-null stock always leaves at least one session.
        if (tradeTimes == null || tradeTimes.length == 0) {
            totalMinutes = 241;
            timesList.clear();
            timesList.add(new TradeTime(9 * 60 + 30, 11 * 60 + 30));
            timesList.add(new TradeTime(13 * 60, 15 * 60));
        }
        QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(this.stock);
        // A missing bourse, or a zone of -1, marks the zone as absent, so toDisplayMinute leaves
        // session minutes unshifted. The earlier offset values stay in place but are not used.
        int timeZone = (null == quoteBourse) ? -1 : quoteBourse.getTimeZone();
        if (-1 != timeZone) {
            hasTimeZone = true;
            // The zone value is read as hours times 100 plus minutes: 800 gives 480 minutes and
            // -530 gives -330, since Java division and remainder both truncate toward zero.
            timeZoneOffset = 60 * (timeZone / 100) + (timeZone % 100);
            summerTimeFlag = quoteBourse.getSummerTimeFlag();
        } else {
            hasTimeZone = false;
        }
        tradeTimeRanges = timesList;

        // The labels are rebuilt after the zone fields above because buildTimeLabels shifts every
        // session time through them.
        buildTimeLabels();

        initTextMetrics();
    }

    public List<TradeTime> getOpenCloseTimeList() {
        return tradeTimeRanges;
    }

    /**
     * Converts a session minute to the minute shown on the axis. It shifts by the zone only when
     * both the useTimeZone option and a bourse zone are present; otherwise it only wraps the value
     * into one day.
     */
    private int toDisplayMinute(int baseMinute) {
        if (useTimeZone && hasTimeZone) {
            return shiftToLocalMinute(baseMinute);
        }
        return normalizeMinute(baseMinute);
    }

    /**
     * Wraps a minute count into 0 to 1439, adding one day to negative values first: -30 becomes
     * 1410 and 1500 becomes 60.
     */
    private int normalizeMinute(int value) {
        return (value < 0 ? value + 24 * 60 : value) % (24 * 60);
    }

    private int shiftToLocalMinute(int minute) {
        // The offset is 480 minus the bourse zone in minutes, minus one more hour when the summer
        // flag is 1, so zone 800 with no summer time leaves minutes unchanged. Example: zone -500
        // gives offset 780, so 570 (9:30) becomes 1350 (22:30). Results are wrapped into one day.
        int offset = 480 - (timeZoneOffset + summerTimeFlag * 60);
        int time = minute + offset;
        if (time < 0) {
            time += 24 * 60;
        }
        return time % (24 * 60);
    }

    private void buildTimeLabels() {
        // Builds one label per session boundary: the first open, then "close/next open" for each
        // inner boundary, then the last close, with minutes under 10 padded by a zero. Sessions
        // 570-690 and 780-900 give "9:30", "11:30/13:00", "15:00", and three sessions give four
        // labels.
        if (tradeTimeRanges == null || tradeTimeRanges.size() <= 0) {
            return;
        }
        int times = 0;
        TradeTime openCloseTime = null;
        List<String> list = new ArrayList<String>();
        String temp = "";
        times = tradeTimeRanges.size();
        int openMinute;
        int closeMinute;
        int openHour;
        for (int i = 0; i < times; i++) {

            openCloseTime = tradeTimeRanges.get(i);
            if (i == 0) {// 第一个时段
                openHour = toDisplayMinute(openCloseTime.getOpenTime()) / 60;
                final int openMinute1 = toDisplayMinute(openCloseTime.getOpenTime()) % 60;
                //头部开盘时间 if 分钟小于10补0
                if (openMinute1 < 10) {
                    list.add(openHour + ":0" + openMinute1);
                } else {
                    list.add(openHour + ":" + openMinute1);
                }

                int closeHour = toDisplayMinute(openCloseTime.getCloseTime()) / 60;
                final int closeMinute1 = toDisplayMinute(openCloseTime.getCloseTime()) % 60;
                //收盘时间 if 分钟小于10补0
                if (closeMinute1 < 10) {
                    temp = closeHour + ":0" + closeMinute1;
                } else {
                    temp = closeHour + ":" + closeMinute1;
                }
            } else if (times - 1 == i) {// 最后一个时段

                openHour = toDisplayMinute(openCloseTime.getOpenTime()) / 60;
                openMinute = toDisplayMinute(openCloseTime.getOpenTime()) % 60;
                //开盘时间 if 分钟小于10补0
                if (openMinute < 10) {
                    list.add(temp + "/" + openHour + ":0" + openMinute);
                } else {
                    list.add(temp + "/" + openHour + ":" + openMinute);
                }
                int closeHour = toDisplayMinute(openCloseTime.getCloseTime()) / 60;
                closeMinute = toDisplayMinute(openCloseTime.getCloseTime()) % 60;
                //尾部收盘时间 if 分钟小于10补0
                if (closeMinute < 10) {
                    list.add(closeHour + ":0" + closeMinute);
                } else {
                    list.add(closeHour + ":" + closeMinute);
                }
            } else {// 中间时段
                openHour = toDisplayMinute(openCloseTime.getOpenTime()) / 60;
                openMinute = toDisplayMinute(openCloseTime.getOpenTime()) % 60;
                //中间时间开盘时间 if 分钟小于10补0
                if (openMinute < 10) {
                    list.add(temp + "/" + openHour + ":0" + openMinute);
                } else {
                    list.add(temp + "/" + openHour + ":" + openMinute);
                }
                int closeHour = toDisplayMinute(openCloseTime.getCloseTime()) / 60;
                closeMinute = toDisplayMinute(openCloseTime.getCloseTime()) % 60;
                //中间时间收盘时间 if 分钟小于10补0
                if (closeMinute < 10) {
                    temp = closeHour + ":0" + closeMinute;
                } else {
                    temp = closeHour + ":" + closeMinute;
                }
            }
        }

        // 单交易时段
        if (1 == times) {
            list.add(temp);
        }

        // Falls back to the default labels only when the list is empty.
        String[] timeLables = defaultTimeLabels;
        int timeSize = list.size();
        if (timeSize > 0) {
            timeLables = new String[timeSize];
            for (int i = 0; i < timeSize; i++) {
                timeLables[i] = list.get(i);
            }
        }
        timeLabels = timeLables;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Night colors apply only when the current skin is named night and showSkin is set. In
        // every other case the light palette is used.
        skinName = SkinManager.getInstance().getCurrentSkin();
        isLightTheme = !skinName.equals("night")
                || !showSkin;
        int top = 0, width, height;

        if (stock == null) {
            return;
        }

        int itemYSpacing = fontHeight;
        width = getWidth();
        height = getHeight();

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);

        // The price panel takes 70% of the height. Below it, a gap of fontHeight holds the time
        // labels, and the volume panel takes the remaining 30% minus that gap. With height 600 and
        // fontHeight 30: price 0-420, labels 420-450, volume 450-600.
        int totalHeight = height + top;
        int line1Height = totalHeight * 7 / 10;//画图的高度
        int line1Bottom = top + line1Height;
        int line2Height = totalHeight * 3 / 10 - itemYSpacing;
        int line2Top = line1Height + itemYSpacing;
        int line2Bottom = line2Height + line2Top;

        // Without a volume panel (isType8960 codes or showAmount off), the price panel takes
        // everything except the label gap, and the volume panel shrinks to zero height at the
        // bottom.
        if (CommonUtils.isType8960(stock.getCodeType()) || !showAmount) {
            line1Height = totalHeight - itemYSpacing;
            line2Bottom = totalHeight;
            line2Top = line2Bottom;
            line1Bottom = top + line1Height;
        }

        //画分时图的背景
        if (!isLightTheme) {
            paint.setColor(getResources().getColor(R.color.skin_zx_main_bg_night));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(0 + leftOffset, top, width - leftOffset, line1Bottom), paint);
            canvas.drawRect(new RectF(0 + leftOffset, line2Top, width - leftOffset, line2Bottom), paint);
        }

        paint.setStrokeWidth(2.0F);

        //竖屏时画上下图之间的分隔条
        if (!isLand) {
            paint.setStyle(Paint.Style.FILL);
            if (isLightTheme) {
                paint.setColor(getResources().getColor(R.color.common_list_bg_color));
            } else {
                paint.setColor(getResources().getColor(R.color.skin_1A1D26));
            }
            canvas.drawRect(new RectF(0, line2Top - itemYSpacing, width, line2Top), paint);
        }

        if (isLand && !isLightTheme) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.skin_1A1D26));
            canvas.drawRect(new RectF(0, line2Top - itemYSpacing, width, line2Top), paint);
        }

        //如果显示集合竞价，则计算左侧竞价区域宽度
        if (isCallAuctionVisible()) {
            if (isLand) {
                leftAxisWidth = CommonUtils.dpToPx(100);
            } else {
                leftAxisWidth = CommonUtils.dpToPx(66);
            }
        } else {
            leftAxisWidth = 0;
        }

        //画分时图
        drawPriceChart(canvas, paint, 0 + leftAxisWidth, 0, width - leftAxisWidth, line1Height, selectedIndex);

        //如果显示集合竞价，则显示集合竞价图和成交量
        if (isCallAuctionVisible()) {
            // Runs after drawPriceChart because it reuses the maxPrice and minPrice that the price
            // pass just stored. The volume strip below uses the same width.
            drawAuctionArea(canvas, paint, 0, 0, leftAxisWidth, line1Height, line1Bottom, line2Top);
            //画成交量
            drawAuctionVolume(canvas, paint, 0, line2Top, leftAxisWidth, line2Height);
        }

        //画成交量区域
        drawGrid(canvas, paint, 0 + leftAxisWidth, line2Top, width - leftAxisWidth, line2Height, selectedIndex);

        //画时间
        if (!isMultiDay) {
            // Multi-day charts draw their dates inside drawAverageLine instead of session times.
            drawTimeLabels(canvas, paint, 0, top, width, line2Top - 5, line1Bottom, line2Top, line2Bottom, selectedIndex);
        }

        //点击时画时间下边
        if (selectedIndex != 0) {
            // trendData may be null here, so it is checked before it is read.
            if (trendData != null && trendData.getDataSize() > 0) {
                // The focus time tag sits in the label gap, just below the price panel.
                drawFocusTimeLabel(canvas, paint, 0 + leftAxisWidth, line1Bottom, width - leftAxisWidth, selectedIndex);
            }
        }

        // The pulse circle is drawn last, over everything else, followed by a solid 10-pixel dot
        // at the same point.
        if (pulsePaint != null) {
            canvas.drawCircle(pulseX, pulseY, pulseRadius, pulsePaint);
            paint.setColor(0x9f328deb);
            canvas.drawCircle(pulseX, pulseY, 10, paint);
        }

    }

    /** 是否显示竞价相关的UI, */
    private boolean isCallAuctionVisible() {
        // The auction UI never shows in multi-day mode, with showVirtualAuction off, or without a
        // stock. After that the stored setting decides: "2" hides it, "1" shows it for stocks that
        // CommonUtils.isRestrictedStock accepts, and "0" shows it for those stocks only when
        // quoteDate falls between 9:15 and 9:35. Any other value hides it.
        if (isMultiDay) {
            return false;
        }
        if (!showVirtualAuction) {
            return false;
        }
        if (stock == null) {
            return false;
        }
        //从配置文件中读取集合竞价是否显示
        String callAuction = ConfigManager2.getInstance().getLocalStorage().getValue("key_fenshi_call_auction");
        if ("2".equals(callAuction)) {
            // 设置为不显示，直接返回
            return false;
        } else if ("1".equals(callAuction)) {
            // 设置为一直显示
            return CommonUtils.isRestrictedStock(stock);
        } else if ("0".equals(callAuction)) {
            // 设置为开盘时显示，那么要判断当前的时间
            if (CommonUtils.isRestrictedStock(stock) && quoteDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(quoteDate);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                if (hour == 9 && minute >= 15 && minute <= 35) {
                    // 只有等于这个时间才是显示
                    return true;
                }
            }
        }
        // 其他情况则是不显示
        return false;
    }


    /**
     * 画出横轴时间，如 9:30   11:30/13:00 15:00
     */
    private void drawTimeLabels(Canvas canvas, Paint paint, int left, int top, int width,
                                int height, int line1Bottom, int line2Top, int line2Bottom, int selectedIndex) {
        // Needs the sessions from setStock; without them no time label is drawn.
        if (tradeTimeRanges == null) {
            return;
        } else {
            if (tradeTimeRanges.size() <= 0) {
                return;
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeColors.colorDisabled);

        int segmentMinutes = 0;
        int tempx = 0;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Baseline that centers the text vertically in the gap between the panels: half the gap,
        // plus half the text height, minus the descent. It is then offset by line1Bottom.
        double height1 = (line2Top - line1Bottom) * 0.5f;
        double height2 = fontMetrics.descent - fontMetrics.ascent;
        double height3 = fontMetrics.descent;
        int startY = (int) (height1 + height2 * 0.5f - height3);

        if (timeLabels == null) {
            timeLabels = defaultTimeLabels;
        }

        startY += line1Bottom;
        int timeRangesSize = tradeTimeRanges.size();
        //绘制集合竞价时间
        if (isCallAuctionVisible()) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("09:15~25", 1.0f, startY, paint);
        }
        //写时间
        int labelX = leftAxisWidth + 1;
        // Labels start at the strip's right edge. The first is left-aligned, the last
        // right-aligned, and the rest are centered on their boundaries.
        int labelsCount = timeLabels.length;
        for (int i = 0; i < labelsCount; i++) {
            if (i == 0) {// 第一个时间左对齐画
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (timeLabels.length - 1 == i) {// 最后一个时间右对齐画
                paint.setTextAlign(Paint.Align.RIGHT);
            } else { // 中间居中对齐
                paint.setTextAlign(Paint.Align.CENTER);
            }
            String title = timeLabels[i];

            // With four or more labels, only the first, second and last are drawn. For
            // isCode4358Info stocks, the last one is replaced by the range from getKcbLastTime.
            if (labelsCount >= 4) {
                if (i == 0 || i == 1 || i == labelsCount - 1) {
                    if (CommonUtils.isCode4358Info(stock) && i == labelsCount - 1) {
                        canvas.drawText(getKcbLastTime(), labelX + tempx, startY, paint);
                    } else {
                        canvas.drawText(title, labelX + tempx, startY, paint);
                    }
                }
            } else {
                canvas.drawText(title, labelX + tempx, startY, paint);
            }

            // 计算分段区域的分钟数
            segmentMinutes = i < timeRangesSize
                    ? tradeTimeRanges.get(i).getCloseTime() - tradeTimeRanges.get(i).getOpenTime() : 0;

            if (i > 0 && i < labelsCount - 1 && !(labelsCount >= 4 && i == labelsCount - 2)) {
                paint.setColor(ThemeColors.colorCharcoal);
                paint.setColor(ThemeColors.colorPrimaryText);
            }
            // Each label moves the x position on by its session's share of the width, in integer
            // steps. Width 720, 241 points and a 120-minute session give 72000 / 241 = 298, then
            // 298 * 120 = 35760, then / 100 = 357 pixels. Label indexes past the session list add
            // nothing.
            if (totalMinutes != 0) {
                tempx += (width - leftAxisWidth) * 100 / totalMinutes * segmentMinutes / 100;
            }
        }
    }

    public String getKcbLastTime() {
        String kcbLastTime = "15:05~30";

        // Joins the part after the slash in the second-to-last label with the minutes of the last
        // label: "15:00/15:05" and "15:30" give "15:05~30", the same shape as the default value.
        if (timeLabels.length >= 2) {
            String kcbLastTime1 = timeLabels[timeLabels.length - 2].split("/")[1];
            String kcbLastTime2 = timeLabels[timeLabels.length - 1].split(":")[1];
            StringBuilder builder = new StringBuilder();
            builder.append(kcbLastTime1).append("~").append(kcbLastTime2);
            kcbLastTime = builder.toString();
        }
        return kcbLastTime;
    }

    /**
     * 画成交量区域的网格和成交量
     */
    private void drawGrid(Canvas canvas, Paint paint, int left, int top, int width, int height, int selectedIndex) {
        // Uses the same inset as drawPriceChart so that the volume bars line up with the price
        // points above them.
        left += leftOffset;
        width -= (leftOffset + 1);
        //分时图的背景线
        if (isLightTheme) {
            paint.setColor(getResources().getColor(R.color.common_dddddd));
        } else {
            paint.setColor(getResources().getColor(R.color.skin_32364C));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(CommonUtils.dpToPx(0.5f));
        //画成交量竖线
        if (isMultiDay || !showAmount) {
            canvas.drawLine(left + width, top, left + width, top + height, paint);
        }
        canvas.drawLine(left, top, left + width, top, paint);
        canvas.drawLine(left, top + height, left + width, top + height, paint);
        canvas.drawLine(left, top, left, top + height, paint);
        if (isLand) {
            canvas.drawLine(left, top, left, top + height, paint);
            canvas.drawLine(left + width, top, left + width, top + height, paint);
        }
        // 重设画笔
        PathEffect pe = paint.getPathEffect(); // 保存原有path效果
        // reset clears the paint completely, so text size, style, stroke width and antialiasing
        // are set again before the dashed lines.
        paint.reset();
        paint.setTextSize(textSize); // 恢复原有字体大小
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dpToPx(0.5f));
        paint.setAntiAlias(true);

        paint.setPathEffect(dashEffect);

        if (isLightTheme) {
            paint.setColor(ThemeColors.colorLightGray);
        } else {
            paint.setColor(0xff454545);
        }

        Path dashPath = new Path();
        canvas.drawPath(dashPath, paint);
        int i;
        float x, y, xGridWidth = 0;

        // One dashed horizontal line at mid-height of the volume panel.
        y = (height - 2) / 2 + top;

        dashPath.moveTo(left, y);
        dashPath.lineTo(left + width, y);

        int leftWidth = leftAxisWidth;
        // For a single day, dashed verticals mark the midpoint and the end of each session, using
        // the same integer mapping as drawPriceChart. For isCode4358Info stocks, the last session
        // is shaded instead and the loop stops. For multi-day, segmentCount - 1 dividers split the
        // days evenly.
        if (!isMultiDay) {
            int passedMinutes = 0;
            for (i = 0, xGridWidth = 0; i < tradeTimeRanges.size(); i++) {
                if (CommonUtils.isCode4358Info(stock) && i == tradeTimeRanges.size() - 1) {
                    ShapeDrawable mDrawable = new ShapeDrawable();
                    mDrawable.getPaint().setColor(0x0d0080ff);
                    mDrawable.getPaint().setAntiAlias(true);
                    mDrawable.setBounds((int) xGridWidth + leftWidth, top, getWidth(), top + height);
                    mDrawable.draw(canvas);
                    break;
                }
                int openingTime = tradeTimeRanges.get(i).getOpenTime();
                int tradingDuration = tradeTimeRanges.get(i).getCloseTime() - openingTime;
                int currentSegmentOffset = passedMinutes + tradingDuration / 2;
                if (totalMinutes != 0) {
                    xGridWidth = width * 100 / totalMinutes * currentSegmentOffset / 100;
                }
                x = xGridWidth + leftWidth;
                dashPath.moveTo(x, top);
                dashPath.lineTo(x, top + height);
                passedMinutes += tradingDuration;
                if (totalMinutes != 0) {
                    xGridWidth = width * 100 / totalMinutes * passedMinutes / 100;
                }
                x = xGridWidth + leftWidth;
                dashPath.moveTo(x, top);
                dashPath.lineTo(x, top + height);
            }
        } else {
            for (i = 1; i < segmentCount; i++) {
                x = left + (float) width * i / segmentCount;
                dashPath.moveTo(x, top);
                dashPath.lineTo(x, top + height);
            }
        }
        canvas.drawPath(dashPath, paint);

        paint.setPathEffect(pe);

        // The bars sit one pixel inside the frame; landscape also narrows by two pixels to match
        // the price panel.
        left += 1;
        top += 1;

        if (isLand) {
            width -= 2;
        }
        height -= 2;

        // 画分时成交图
        if (trendData == null) {
            return;
        }
        // Bars are scaled against the largest per-point volume: a point at that volume reaches 2
        // pixels below the panel top, and half of it reaches about the middle.
        float yAmountItemHighestPoint = trendData.getTopDealAmountDuringPointedTimes();
        int yHeightForAmountItemTexts = ThemeColors.gradientColorsDefault[1];

        long dealAmountTotal = trendData.getCurrentVolume() / trendData.getHand();

        float price_data = 0;

        int drawDataSize = dataSize;
        // 设置画笔，画成交量柱
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ThemeColors.colorInfoBlue);
        paint.setStrokeWidth(CommonUtils.dpToPx(1.0F));
        TrendItemData item = null;
        for (i = 0; i < trendData.getDataSize(); i++) {
            item = trendData.getItem(i);
            // Bar color compares the price with the last price that had volume. At the first point
            // of each day it compares with the stock's previous close instead, which also resets
            // the comparison price. gradientColors[1] is used when the price fell and
            // gradientColors[0] otherwise.
            if (i != 0 && i % trendData.getOneDaySize() != 0) {
                if (price_data > item.getNewPrice()) {
                    paint.setColor(ThemeColors.gradientColors[1]);
                    yHeightForAmountItemTexts = ThemeColors.gradientColors[1];
                } else {
                    paint.setColor(ThemeColors.gradientColors[0]);
                    yHeightForAmountItemTexts = ThemeColors.gradientColors[0];
                }
            } else {
                price_data = item.getNewPrice();
                if (stock.getPrevClosePrice() > item.getNewPrice()) {
                    paint.setColor(ThemeColors.gradientColors[1]);
                    yHeightForAmountItemTexts = ThemeColors.gradientColors[1];
                } else {
                    paint.setColor(ThemeColors.gradientColors[0]);
                    yHeightForAmountItemTexts = ThemeColors.gradientColors[0];
                }
            }
            //成交量单位为手
            long dealAmount = item.getCurrentVolume() / trendData.getHand();
            // Volumes are divided by the lot size from getHand. A point with zero lots draws no
            // bar and does not move the comparison price. Point i sits at i * width /
            // (totalMinutes - 1), so with 241 points the last one lands on the right edge.
            if (dealAmount > 0) {
                float lineX = (float) i * width / (totalMinutes - 1) + left;
                canvas.drawLine(lineX, top + height * (yAmountItemHighestPoint - dealAmount) / yAmountItemHighestPoint + 2.0f,
                        lineX, top + height, paint);
                price_data = item.getNewPrice();
            }
        }

        // 写当前数据
        paint.setColor(0xff666666);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setAntiAlias(true);
        int textLeft = left + 1;
        paint.setTextAlign(Paint.Align.LEFT);
        //成交量（手）是否显示
        if (showAmountText) {
            // The scale labels show the top volume, half of it and 0, in lots. For bonds and
            // isType8960 codes, the top value is multiplied by the lot size and labeled in shares.
            String draw1 = CommonUtils.formatNumber("" + yAmountItemHighestPoint, 2) + "(手)";
            if (stock != null && (CommonUtils.isBondCode(stock) || CommonUtils.isType8960(stock.getCodeType()))) {
                yAmountItemHighestPoint *= (float) trendData.getHand();
                draw1 = CommonUtils.formatNumber("" + yAmountItemHighestPoint, 2) + "(股)";
            }
            String draw2 = CommonUtils.formatNumber("" + (yAmountItemHighestPoint / 2.0F), 2);
            //分时图成交量大小
            paint.setTextSize(computeTextSize(draw1, ""));
            //左侧
            canvas.drawText(draw1, textLeft, (int) paint.measureText("0") + top + 4, paint);
            canvas.drawText(draw2, textLeft, ((height - 2) * 4 / 6) + top, paint);
            paint.setTextSize(textSize);
            canvas.drawText("0", textLeft, top + height - 2, paint);
            int index = trendData.getDataSize() - 1;
            if (index < 0)
                return;
        }

        //画当前点数据
        if (selectedIndex != 0) {
            // selectedIndex is 1-based, so the focused item is the one before it.
            int focusIndex = selectedIndex - 1;
            item = trendData.getItem(focusIndex);
            paint.setStrokeWidth(1.0F);
            if (isLightTheme) {
                paint.setColor(0xff454545);
            } else {
                paint.setColor(getContext().getResources().getColor(R.color.common_999999));
            }
            // The crosshair here uses the same x as in the price panel, and the horizontal line
            // marks the top of the selected bar.
            float lineX = left + (float) focusIndex * width / (totalMinutes - 1);
            int y_bottom = top + height;
            canvas.drawLine(lineX, top, lineX, y_bottom, paint);
            long dealAmount = item.getCurrentVolume() / trendData.getHand();
            float lineY1 = top + height * (yAmountItemHighestPoint - dealAmount) / yAmountItemHighestPoint + 2.0f;
            canvas.drawLine(left, lineY1, width + left, lineY1, paint);
            paint.setAntiAlias(true);
            float text_size_f = paint.getTextSize();
            double amountValue = dealAmount;
            paint.setTextSize(computeTextSize(SystemUtils.formatVolume(amountValue), ""));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setAntiAlias(true);
            int fontHeight = getTextHeight(paint);
            float textWidth = paint.measureText(SystemUtils.formatVolume(amountValue));
            RectF rectF1 = new RectF();
            rectF1.left = CommonUtils.dpToPx(2) + left;
            float halfHeight = fontHeight / 2;
            rectF1.top = lineY1 - halfHeight;
            rectF1.right = left + 10 + textWidth + 2.0f;
            rectF1.bottom = lineY1 + halfHeight;

            // The volume tag is kept inside the panel: when it would cross the top or bottom edge,
            // it is placed 2 dp inside that edge.
            if (rectF1.top < top) {
                rectF1.top = CommonUtils.dpToPx(2) + top;
                rectF1.bottom = top + fontHeight + CommonUtils.dpToPx(2);
            } else if (rectF1.bottom > y_bottom) {
                rectF1.top = y_bottom - CommonUtils.dpToPx(2) - fontHeight;
                rectF1.bottom = y_bottom - CommonUtils.dpToPx(2);
            }
            paint.setStrokeWidth(1.0F);
            paint.setColor(0x00000000);
            paint.setAlpha(179);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF1, CommonUtils.dpToPx(2), CommonUtils.dpToPx(2), paint);
            paint.setStrokeWidth(0.0F);
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            // The tag text is the selected point's lot count, centered in the rounded box.
            drawCenteredText(CommonUtils.formatNumber("" + dealAmount, 2), paint, canvas, rectF1);
            paint.setTextSize(text_size_f);
        }
    }

    /**
     * Sets the alignment for axis labels. Landscape sizes the text through
     * CommonUtils.estimateTextWidth with the label text; portrait uses textSize.
     */
    private void setLabelAlignment(boolean isLeft, String prompt) {
        if (isLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
        }
        if (isLand) {
            paint.setTextSize(CommonUtils.estimateTextWidth(textSize, 6, prompt));
        } else {
            //分时文字大小
            paint.setTextSize(textSize);
        }
    }

    /**
     * 画竞价区域
     */
    private void drawAuctionArea(Canvas canvas, Paint paint, int left, int top, int width, int height, int line1Bottom, int line2Top) {
        //画竞价区域背景
        paint.setColor(0x0d000000);
        paint.setStyle(Paint.Style.FILL);
        RectF backPicture = new RectF(left, top, left + width, top + height);
        canvas.drawRect(backPicture, paint);
        // The background is drawn even with no auction data; the border, curve and fill need at
        // least one entry.
        if (virtualAuctionData == null || virtualAuctionData.size() <= 0) {
            return;
        }

        //画左边分时图边界
        if (isLightTheme) {
            paint.setColor(getResources().getColor(R.color.common_eeeeee));
        } else {
            paint.setColor(getResources().getColor(R.color.skin_32364C));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dpToPx(1.0f));
        paint.setAntiAlias(false);
        // Vertical border at the strip's right edge, between the strip and the price panel.
        canvas.drawLine(left + leftAxisWidth, top, left + leftAxisWidth, top + height, paint);

        if (virtualAuctionData == null) {
            return;
        }

        //画竞价曲线
        int leftPrice = height / 2;
        // The curve starts at mid-height, where the previous close sits on the symmetric price
        // axis.
        float lastPriceY = leftPrice;
        Path path = new Path();
        Path pathFill = new Path();
        path.moveTo(left, lastPriceY);
        pathFill.moveTo(left, leftPrice + 1);
        float lastX = 0;
        for (int i = 0; i < virtualAuctionData.size(); i++) {
            StockVirtualAuction data = virtualAuctionData.getAuction(i);
            // Auction times map linearly onto the strip: x = (time - 91500000) / 1E06 *
            // leftAxisWidth, so 91500000 lands at the left edge, 92000000 halfway and 92500000 at
            // the right edge.
            float x = (data.getTime() - 91500000L) / 1E06F * leftAxisWidth + left;
            double price = data.getPrice();
            // Prices use this.maxPrice and this.minPrice from drawPriceChart, so the curve lines
            // up with the main panel's scale. A zero price repeats the previous y.
            float y = (float) (top + height * (maxPrice - price) / (maxPrice - minPrice));
            if (0.0 == price) {
                y = lastPriceY;
            }
            // Each entry adds a horizontal step at the old y and then a vertical step to the new
            // one, so the curve is drawn as a staircase.
            path.lineTo(x, lastPriceY);
            pathFill.lineTo(x, lastPriceY + 1);
            path.lineTo(x, y);
            pathFill.lineTo(x, y + 1);
            lastPriceY = y;
            lastX = x;
        }
        paint.setAntiAlias(true);
        // The fill path is closed down to the panel bottom and drawn through a PathShape whose
        // standard size equals its bounds, so it is not rescaled. Both gradient stops are the same
        // color, giving a flat tint.
        pathFill.lineTo(lastX, height + initialIndex + 1);
        pathFill.lineTo(left, height + initialIndex + 1);
        LinearGradient shader = new LinearGradient(0, 0, 0, height, new int[]{0x0d0080ff, 0x0d0080ff}, null, Shader.TileMode.CLAMP);
        PathShape pathShape = new PathShape(pathFill, (int) lastX - left, height);
        ShapeDrawable mDrawable = new ShapeDrawable(pathShape);
        mDrawable.getPaint().setShader(shader);
        mDrawable.getPaint().setAntiAlias(true);
        mDrawable.setBounds(initialIndex, initialIndex, (int) lastX - left, height);
        mDrawable.draw(canvas);
        paint.setColor(ThemeColors.colorDarkTeal);
        paint.setStrokeWidth(CommonUtils.dpToPx(1.0F));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * 画竞价成交量
     */
    private void drawAuctionVolume(Canvas canvas, Paint paint, int left, int top, int width, int height) {

        //画网格线
        if (isLightTheme) {
            paint.setColor(getResources().getColor(R.color.common_eeeeee));
        } else {
            paint.setColor(getResources().getColor(R.color.skin_1f212d));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dpToPx(1.0f));
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(CommonUtils.dpToPx(1.0f));
        canvas.drawLine(left, top, left + width, top, paint);
        canvas.drawLine(left, top + height, left + width, top + height, paint);
        canvas.drawLine(left, top, left, top + height, paint);

        PathEffect pe = paint.getPathEffect(); // 保存原有path效果
        paint.reset();
        paint.setTextSize(textSize); // 恢复原有字体大小
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dpToPx(0.5f));
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        if (isLightTheme) {
            paint.setColor(ThemeColors.colorLightGray);
        } else {
            paint.setColor(0xff454545);
        }

        Path dashPath = new Path();
        canvas.drawPath(dashPath, paint);
        // Mid-height dashed line. Its y is also the baseline of the half-scale label drawn below.
        float y = (height - 2) / 2 + top;

        dashPath.moveTo(left, y);
        dashPath.lineTo(left + width, y);
        canvas.drawPath(dashPath, paint);
        paint.setPathEffect(pe);

        // 画竞价量
        if (virtualAuctionData == null) {
            return;
        }
        float yAmountItemHighestPoint;
        try {
            // The top auction volume, in lots, sets the scale. Any exception while computing it
            // leaves the scale at 0.
            if (virtualAuctionData.getMaxVolume() > 0) {
                yAmountItemHighestPoint = virtualAuctionData.getMaxVolume() / stock.getHand();
            } else {
                yAmountItemHighestPoint = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            yAmountItemHighestPoint = 0;
        }

        // 设置画笔，画竞价量的线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ThemeColors.colorHint);
        paint.setStrokeWidth(CommonUtils.dpToPx(1.0F));

        for (int i = 0; i < virtualAuctionData.size(); i++) {
            StockVirtualAuction data = virtualAuctionData.getAuction(i);
            paint.setColor(ThemeColors.colorHint);
            // Bars use the same time-to-x mapping as the auction curve. Entries with no lots are
            // skipped.
            float dealAmount = data.getfQty() / stock.getHand();
            if (dealAmount <= 0) continue;
            float lineX = left + (data.getTime() - 91500000L) / 1E06F * leftAxisWidth;
            // Bar height is the entry's share of the top volume, measured down from 2 pixels below
            // the panel top.
            float lineY = top + height * (yAmountItemHighestPoint - dealAmount) / yAmountItemHighestPoint + 2.0f;
            canvas.drawLine(lineX, lineY, lineX, top + height, paint);
        }

        // 写当前数据
        paint.setColor(0xff9b9b9c);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        String draw1 = CommonUtils.formatNumber("" + yAmountItemHighestPoint, 2);
        String draw2 = CommonUtils.formatNumber("" + (yAmountItemHighestPoint / 2.0F), 2);
        //竞价成交量大小
        paint.setTextSize(computeTextSize(draw1, ""));
        canvas.drawText(draw1, left + 1, (int) paint.measureText("0") + top + 4, paint);
        canvas.drawText(draw2, left + 1, y, paint);
        canvas.drawText("0(手)", left + 1, top + height - 2, paint);
        paint.setTextSize(textSize);
        // A translucent overlay is drawn last, over the whole auction volume area including its
        // labels.
        paint.setColor(0x0d000000);
        paint.setStyle(Paint.Style.FILL);
        RectF backImage = new RectF(left, top, left + width, top + height);
        canvas.drawRect(backImage, paint);
    }

    /**
     * 画均价线（多日分时时同时画日期）
     */
    private void drawAverageLine(Canvas canvas, Paint paint, int left, int top, int width, int height, TrendItemData pItem, double maxPrice, double minPrice) {
        // Multi-day charts write each day's date, taken from that day's first item, centered in
        // its column just below the panel. For index codes, the average line is then skipped.
        if (isMultiDay) {
            int countDay = trendData.getCountDay();
            for (int i = 0; i < countDay; i++) {
                TrendItemData item = trendData.getItem(trendData.getOneDaySize() * i);
                if (item != null) {
                    paint.setColor(context.getResources().getColor(R.color.common_666666));
                    paint.setStrokeWidth(1.0F);
                    paint.setTextSize(textSize);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);
                    String date = SystemUtils.formatDate("" + item.getDate());
                    // The date x is the center of the day column: width / segmentCount * day +
                    // left + half a column.
                    canvas.drawText(date, width / segmentCount * i + left + width / (segmentCount * 2), top + height - paint.getFontMetrics().top, paint);
                }
            }
            if (CommonUtils.isIndexCode(stock.getCodeType())) {
                return;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        if (pItem != null) {
            paint.setColor(ThemeColors.colorOrange);// 设置均价线颜色
            paint.setStrokeWidth(CommonUtils.dpToPx(1.0F)); // 设置曲线粗度
            paint.setAntiAlias(true);

            Path path = new Path();
            // The line starts at the first item's average, or at the previous close when that
            // average is 0: the item's own for multi-day, the stock's otherwise.
            TrendItemData item = trendData.getItem(0);
            float prevPrice = item.getAveragePrice();
            if (0.0f == prevPrice) {
                if (isMultiDay) {
                    prevPrice = item.getPrevClosePrice();
                } else {
                    prevPrice = stock.getPrevClosePrice();
                }
            }
            float xPixel = left;
            float yPixel = (float) ((maxPrice - prevPrice) * height / (maxPrice - minPrice) + top);
            path.moveTo(xPixel, yPixel);
            // Points use the same x mapping as the trend. Averages of 0 or below repeat the
            // previous y, and each new day starts a new subpath, so days are not joined.
            for (int i = 1; i < dataSize; i++) {
                item = trendData.getItem(i);
                float x = (float) i * width / (totalMinutes - 1) + xPixel;
                float averagePrice = item.getAveragePrice();
                float y = (float) ((maxPrice - averagePrice) * height / (maxPrice - minPrice) + top);

                // 均价为0时沿用上一个点
                if (!(0.0 >= averagePrice)) {
                    yPixel = y;
                }
                if (i % trendData.getOneDaySize() == 0) {
                    path.moveTo(x, yPixel);
                } else {
                    path.lineTo(x, yPixel);
                }
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 画买卖点
     */
    private void drawEntrustMarkers(Canvas canvas, Paint paint, double prevClosePrice, double maxPrice, double minPrice,
                                    int left, int top, int width, int height) {
        // Needs showBuySellPoint and the entrust_point switch. A missing switch map or key ends
        // the method through the caught NullPointerException.
        if (!showBuySellPoint) {
            return;
        }
        boolean show;
        try {
            show = QuoteSettings.getInstance().getTradeQuoteSwitches().get("entrust_point");
        } catch (NullPointerException e) {
            return;
        }
        if (!show) {
            return;
        }
        // Records are keyed by date string. Multi-day gathers the list for each loaded day, using
        // that day's first item's date and skipping days with none; a single day looks up
        // quoteDateString.
        HashMap<String, ArrayList<TimeEntry>> entrustMap = KlineDataManager.getInstance().getSellRecords();
        if (entrustMap == null) {
            return;
        }
        ArrayList entrustList;
        if (isMultiDay) {
            entrustList = new ArrayList<>();
            int countDay = trendData.getCountDay();
            for (int i = 0; i < countDay; i++) {
                TrendItemData item = trendData.getItem(trendData.getOneDaySize() * i);
                try {
                    entrustList.addAll(entrustMap.get(String.valueOf(item.getDate())));
                } catch (NullPointerException e) {
                }
            }
        } else {
            entrustList = entrustMap.get(quoteDateString());
        }
        if (entrustList == null || entrustList.size() <= 0) {
            return;
        }
        // The gathered list is sorted in place by TimeEntry's natural order before drawing.
        Collections.sort(entrustList);
        int buyCount = 0;
        int sellCount = 0;
        int tCount = 0;
        // Only entries whose code matches the stock are drawn. The first entry of each status B, S
        // and T gets a label; later ones get only the dot.
        for (TimeEntry entry : (ArrayList<TimeEntry>) entrustList) {
            if (!entry.code.equals(stock.getCode())) {
                continue;
            }
            // 同一方向只有第一个点显示标签
            boolean showLabel = true;
            if (entry.status.equals("B")) {
                if (buyCount > 0) {
                    showLabel = false;
                }
            } else if (entry.status.equals("S")) {
                if (sellCount > 0) {
                    showLabel = false;
                }
            } else if (entry.status.equals("T")) {
                if (tCount > 0) {
                    showLabel = false;
                }
            }
            drawEntrustMarker(canvas, paint, prevClosePrice, maxPrice, minPrice, left, top, width, height, entry, showLabel);
            if (entry.status.equals("B")) {
                buyCount++;
            } else if (entry.status.equals("S")) {
                sellCount++;
            } else if (entry.status.equals("T")) {
                tCount++;
            }
        }
    }

    /**
     * 画单个买卖点
     */
    private void drawEntrustMarker(Canvas canvas, Paint paint, double prevClosePrice, double maxPrice, double minPrice,
                                   int left, int top, int width, int height, TimeEntry entry, boolean showLabel) {
        // A negative index, from a record without hour or minute parts, draws nothing. An index
        // past the data uses the last item's price, but x still comes from the raw index.
        int index = getEntrustIndex(entry);
        if (index < 0) {
            return;
        }
        int itemIndex = index >= trendData.getDataSize() ? trendData.getDataSize() - 1 : index;
        TrendItemData item = trendData.getItem(itemIndex);
        float middleY = height / 2 + top;
        double price = item.getNewPrice();
        float pointY;
        float pointX;
        // Multi-day places y linearly between maxPrice and minPrice. A single day maps prices
        // above and below the previous close separately, each half of the panel scaled to its own
        // side's span, and a zero price sits at mid-height.
        if (isMultiDay) {
            pointY = (float) (top + height * (maxPrice - price) / (maxPrice - minPrice));
            pointX = left + (float) getEntrustIndex(entry) * width / (totalMinutes - 1);
        } else {
            float y;
            if (price > prevClosePrice) {
                y = (float) (middleY - (middleY - top) * (price - prevClosePrice) / (maxPrice - prevClosePrice));
            } else if (price < prevClosePrice) {
                y = (float) (middleY + (top + height - middleY) * (prevClosePrice - price) / (prevClosePrice - minPrice));
            } else {
                y = middleY;
            }
            pointY = price == 0.0 ? middleY : y;
            pointX = left + (float) getEntrustIndex(entry) * width / (totalMinutes - 1);
        }
        int color = ThemeColors.getColor(R.color.g5_entrust_buy);
        if (entry.status.equals("B")) {
            color = ThemeColors.getColor(R.color.g5_entrust_buy);
        } else if (entry.status.equals("S")) {
            color = ThemeColors.getColor(R.color.g6_entrust_sell);
        } else if (entry.status.equals("T")) {
            color = ThemeColors.getColor(R.color.common_entrust_t);
        }
        paint.setStrokeWidth(0.5F);
        paint.setAlpha(255);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointX, pointY, CommonUtils.dpToPx(4.0F), paint);
        paint.setStrokeWidth(0.5F);
        paint.setAlpha(255);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointX, pointY, CommonUtils.dpToPx(3.0F), paint);
        if (!showLabel) {
            return;
        }
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(2.0F);
        linePaint.setPathEffect(new DashPathEffect(new float[]{4.0F, 2.0F}, 0.0F));
        // The dashed leader and the label go 20 dp up from points below mid-height and 20 dp down
        // from the others, which keeps the label toward the panel center.
        if (pointY > middleY) {
            canvas.drawLine(pointX, pointY, pointX, pointY - CommonUtils.dpToPx(20.0F), linePaint);
        } else {
            canvas.drawLine(pointX, pointY, pointX, CommonUtils.dpToPx(20.0F) + pointY, linePaint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(CommonUtils.dpToPx(12.0F));
        float textWidth = paint.measureText(entry.status);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        float halfWidth = textWidth / 2.0F;
        rectF.left = pointX - halfWidth - 10.0F;
        if (pointY > middleY) {
            // The label box is 20 pixels plus the text width tall, on the same side as the leader.
            rectF.top = pointY - CommonUtils.dpToPx(20.0F) - 20.0F - textWidth;
            rectF.bottom = pointY - CommonUtils.dpToPx(20.0F);
        } else {
            rectF.top = CommonUtils.dpToPx(20.0F) + pointY;
            rectF.bottom = pointY + CommonUtils.dpToPx(20.0F) + 20.0F + textWidth;
        }
        rectF.right = pointX + halfWidth + 10.0F;
        // A box that crosses the right edge, or the left edge past leftOffset and the strip, is
        // shifted back inside by a few pixels.
        if (leftAxisWidth + width < rectF.right) {
            float offset = rectF.right - width + leftAxisWidth + 2.0F;
            rectF.right -= offset;
            rectF.left -= offset;
        } else if (leftOffset + leftAxisWidth > rectF.left) {
            float offset = leftOffset + leftAxisWidth - rectF.left - 3.0F;
            rectF.right += offset;
            rectF.left += offset;
        }
        RectF fillRectF = new RectF(rectF.left + 1.0F, rectF.top - 1.0F, rectF.right - 1.0F, rectF.bottom + 1.0F);
        paint.setColor(color);
        paint.setAlpha(255);
        canvas.drawRoundRect(fillRectF, CommonUtils.dpToPx(2.0F), CommonUtils.dpToPx(2.0F), paint);
        paint.setColor(getContext().getResources().getColor(R.color.common_ffffff));
        paint.setStrokeWidth(0.0F);
        paint.setTextAlign(Paint.Align.CENTER);
        drawCenteredText(entry.status, paint, canvas, rectF);
    }

    /**
     * 画成本价
     */
    private void drawCostPrice(Canvas canvas, double maxPrice, double minPrice, int left, int top, int width, int height) {
        // Needs showCostLine, the entrust_cost_price switch, and a non-blank cost for the stock's
        // code that parses as a number. Anything else draws nothing.
        if (!showCostLine) {
            return;
        }
        //从配置信息中读取是否显示成本价格线条
        boolean show;
        try {
            show = QuoteSettings.getInstance().getTradeQuoteSwitches().get("entrust_cost_price");
        } catch (NullPointerException e) {
            return;
        }
        if (!show) {
            return;
        }
        //通过股票设定的成本价格，显示在分时图上
        HashMap<String, String> costMap = KlineDataManager.getInstance().getCostPrices();
        String value = null;
        if (costMap != null) {
            try {
                value = costMap.get(stock.getCode());
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
        if (CommonUtils.isBlank(value)) {
            return;
        }
        double costPrice;
        try {
            costPrice = Double.valueOf(value);
            // Strictly inside the range: a cost equal to the max or the min is not drawn.
            if (!(costPrice > minPrice) || !(costPrice < maxPrice)) {
                return;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return;
        }
        // Uses the same linear price-to-y mapping as the trend line, so the cost line crosses the
        // trend exactly where the prices match.
        float costY = (float) (top + height * (maxPrice - costPrice) / (maxPrice - minPrice));

        try {
            // The 成本价 text tag appears only while a point is selected. It is right-aligned 4 dp
            // from the panel's right edge, just below the line, while the dashed line itself is
            // drawn every time.
            if (selectedIndex != 0) {
                //画背景
                String text = "成本价:" + value;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setAntiAlias(true);
                paint.setTextSize(CommonUtils.dpToPx(10.0F));
                paint.measureText(text);
                //获取文字宽高
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                int textWidth = bounds.width();
                int textHeight = bounds.height();
                paint.setStyle(Paint.Style.FILL);
                RectF rectF = new RectF();
                int right = left + width;
                rectF.right = right - CommonUtils.dpToPx(4.0F);
                rectF.top = CommonUtils.dpToPx(2.0F) + costY;
                rectF.bottom = CommonUtils.dpToPx(2.0F) + costY + 10.0F + textHeight;
                rectF.left = right - CommonUtils.dpToPx(4.0F) - textWidth - 10;
                //画圆角背景区域
                RectF fillRectF = new RectF(rectF.left + 1, rectF.top - 1, rectF.right - 1, rectF.bottom + 1);
                paint.setColor(ThemeColors.getColor(R.color.common_F55523));
                paint.setAlpha(178);
                canvas.drawRoundRect(fillRectF, CommonUtils.dpToPx(2.0F), CommonUtils.dpToPx(2.0F), paint);
                //画文字
                paint.setColor(getContext().getResources().getColor(R.color.common_ffffff));
                paint.setStrokeWidth(0.0F);
                paint.setTextAlign(Paint.Align.CENTER);
                drawCenteredText(text, paint, canvas, rectF);
            }
            // 画图表中的成本价格线
            PathEffect pe = paint.getPathEffect(); // 保存原有path效果
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(CommonUtils.dpToPx(1.0F));
            paint.setAntiAlias(true);
            paint.setPathEffect(dashEffect);
            paint.setColor(ThemeColors.getColor(R.color.common_F55523));
            Path path = new Path();
            path.moveTo(left, costY);
            path.lineTo(left + width, costY);
            canvas.drawPath(path, paint);
            paint.setPathEffect(pe);
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * 在区域内居中绘制文字
     *
     * @param prompt
     * @param paint
     * @param canvas
     * @param rect
     */
    private void drawCenteredText(String prompt, Paint paint, Canvas canvas, RectF rect) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //竖直方向文字居中
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is the rectangle's center minus the midpoint of the font's top and bottom,
        // which centers the glyph box vertically. Horizontal centering comes from Align.CENTER at
        // centerX.
        int baseline = (int) (rect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        //水平方向文字居中
        canvas.drawText(prompt, rect.centerX(), baseline, paint);
    }

    /**
     * 画选中点的时间标签
     * @param canvas
     * @param paint
     * @param left
     * @param top
     * @param width
     * @param selectedIndex
     */
    private void drawFocusTimeLabel(Canvas canvas, Paint paint, int left, int top, int width, int selectedIndex) {
        if (trendData == null) {
            return;
        }
        // The tag is centered on the selected point's x and kept between leftOffset and
        // leftAxisWidth + width.
        int rightLimit = leftAxisWidth + width;
        int chartDataWidth = width - (leftOffset + 1);
        int index = selectedIndex - 1;
        // x is index * chartDataWidth / totalMinutes, added to the caller's left, which already
        // includes the auction strip width.
        float lineX = left + (float) index * chartDataWidth / totalMinutes + leftOffset;
        String title;
        // Multi-day shows the item's date and time; a single day asks the trend data for the focus
        // time at the index.
        if (isMultiDay) {
            TrendItemData data = trendData.getItem(index);
            title = SystemUtils.formatDateTime("" + data.getDate(), (long) (data.getTime()));
        } else {
            title = trendData.getFocusTimeForKLine(index);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(ThemeColors.colorSky);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        float textWidth = paint.measureText(title);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.left = lineX - textWidth / 2 - 10;
        rectF.top = top;
        rectF.right = lineX + textWidth / 2 + 10;
        rectF.bottom = top + fontHeight;
        if (rightLimit < rectF.right) {
            float offset = rectF.right - rightLimit + 2;
            rectF.right -= offset;
            rectF.left -= offset;
        } else if (leftOffset > rectF.left) {
            float offset = leftOffset - rectF.left - 3;
            rectF.right += offset;
            rectF.left += offset;
        }
        RectF fillRectF = new RectF(rectF.left + 1, rectF.top - 1, rectF.right - 1, rectF.bottom + 1);
        paint.setColor(0x00000000);
        paint.setAlpha(179);
        canvas.drawRoundRect(fillRectF, CommonUtils.dpToPx(2), CommonUtils.dpToPx(2), paint);
        paint.setColor(getContext().getResources().getColor(R.color.common_ffffff));
        paint.setStrokeWidth(0.0F);
        canvas.drawText(title, (rectF.left + rectF.right) / 2f, rectF.bottom - fontHeight / 4, paint);
    }

    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height from the font's top to its descent, rounded up, plus 2 pixels of padding.
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        return fontHeight;
    }

    /**
     * 画走势图主图
     */
    private void drawPriceChart(Canvas canvas, Paint paint, int left, int top, int width, int height, int selectedIndex) {
        // Inset by leftOffset and one pixel narrower, so the right border stays inside the view.
        left += leftOffset;
        width -= (leftOffset + 1);
        //分时图的背景线
        if (isLightTheme) {
            paint.setColor(getResources().getColor(R.color.common_eeeeee));
        } else {
            paint.setColor(getResources().getColor(R.color.skin_32364C));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dpToPx(0.5f));
        paint.setAntiAlias(false);

        if (isLand) {
            canvas.drawLine(left, top, left, top + height, paint);
            canvas.drawLine(left + width, top, left + width, top + height, paint);

        }
        //画成交量竖线
        if (isMultiDay || !showAmount) {
            canvas.drawLine(left + width, top, left + width, top + height, paint);
        }
        // The top, bottom and left borders reach left over the auction strip, so the strip and
        // panel share one frame.
        canvas.drawLine(left - leftAxisWidth, top, left + width, top, paint);
        canvas.drawLine(left - leftAxisWidth, top + height + 1, left + width, top + height + 1, paint);

        canvas.drawLine(left - leftAxisWidth, top, left - leftAxisWidth, top + height, paint);

        // Bounds recorded for xToIndex and isInChart before the one-pixel inset below.
        chartLeft = left;
        chartTop = top;
        chartWidth = width;
        chartHeight = height;

        left += 1;
        top += 1;
        height -= 2;

        if (isLand) {
            width -= 2;
        }

        // Four bands, with lines at one quarter, one half and three quarters of the height. The
        // middle one, where the previous close sits, goes into the solid path, and the others are
        // dashed.
        int labelCount = 4;
        int baseHeight = height / labelCount;
        // 重设画笔
        PathEffect pe = paint.getPathEffect(); // 保存原有path效果
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dpToPx(0.5f));
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);

        if (isLightTheme) {
            paint.setColor(ThemeColors.getColor(R.color.C6));
        } else {
            paint.setColor(ThemeColors.getColor(R.color.C14));
        }

        Path dashPath = new Path();
        Path path = new Path();
        // 画中间的上下分隔虚线
        if (!isMultiDay) {
            for (int i = 1; i < labelCount; i++) {
                float y = baseHeight * i + top;
                if (i == 2) {
                    path.moveTo(left - leftAxisWidth, y);
                    path.lineTo(left + width, y);
                } else {
                    dashPath.moveTo(left, y);
                    dashPath.lineTo(left + width, y);
                }
            }
            //竖线
            int leftWidth = leftAxisWidth;
            // In landscape the session lines are also offset by leftOffset.
            if (isLand) {
                leftWidth = leftOffset + leftAxisWidth;
            }
            int passedMinutes = 0;
            float xPixel = 0;
            for (int i = 0; i < tradeTimeRanges.size(); i++) {
                // isCode4358Info stocks get their last session shaded from its start to the view's
                // right edge instead of having lines drawn, and the loop stops there.
                if (CommonUtils.isCode4358Info(stock) && i == tradeTimeRanges.size() - 1) {
                    ShapeDrawable mDrawable = new ShapeDrawable();
                    mDrawable.getPaint().setColor(0x0d0080ff);
                    mDrawable.getPaint().setAntiAlias(true);
                    mDrawable.setBounds((int) xPixel + leftWidth, 0, getWidth(), height);
                    mDrawable.draw(canvas);
                    break;
                }
                int startTime = tradeTimeRanges.get(i).getOpenTime();
                int currentSegmentOffset = tradeTimeRanges.get(i).getCloseTime() - startTime;

                int midSegmentPoint = currentSegmentOffset / 2 + passedMinutes;
                if (totalMinutes != 0) {
                    // Minutes map to pixels in integer steps: width * 100 / totalMinutes first,
                    // then times the minute count, then / 100, truncating at each step, so the
                    // lines match drawGrid and drawTimeLabels.
                    xPixel = width * 100 / totalMinutes * midSegmentPoint / 100;// 时段中点的横轴像素坐标
                }
                float x = xPixel + leftWidth;
                dashPath.moveTo(x, top);
                dashPath.lineTo(x, top + height);

                passedMinutes += currentSegmentOffset;
                if (totalMinutes != 0) {
                    xPixel = width * 100 / totalMinutes * passedMinutes / 100;// 时段结束的横轴像素坐标
                }
                x = xPixel + leftWidth;
                dashPath.moveTo(x, top);
                dashPath.lineTo(x, top + height);
            }
        } else {
            // Multi-day draws segmentCount - 1 vertical day dividers. Of the horizontal lines,
            // index 2 goes into the solid path; index 4 would fall on the bottom border, so it is
            // skipped.
            for (int i = 1; i < segmentCount; i++) {
                float x = left + (float) width * i / segmentCount;
                dashPath.moveTo(x, top);
                dashPath.lineTo(x, top + height);
                float y = baseHeight * i + top;
                if (i == 2) {
                    path.moveTo(left - leftAxisWidth, y);
                    path.lineTo(left + width, y);
                } else if (i != 4) {
                    dashPath.moveTo(left - leftAxisWidth, y);
                    dashPath.lineTo(left + width, y);
                }
            }
        }
        canvas.drawPath(dashPath, paint);
        //中间线
        if (isLightTheme) {
            paint.setColor(ThemeColors.getColor(R.color.C666666));
        } else {
            paint.setColor(ThemeColors.getColor(R.color.C999999));
        }
        canvas.drawPath(path, paint);
        paint.setPathEffect(pe);
        TrendItemData item = null;
        if (trendData == null) {
            return;
        }
        // A zero max or min from the trend data falls back to the stock's previous close.
        double maxPrice = trendData.getTrendMaxPrice();

        if (maxPrice == 0) {
            maxPrice = stock.getPrevClosePrice();

        }

        double minPrice = trendData.getTrendMinPrice();
        if (minPrice == 0) {
            minPrice = stock.getPrevClosePrice();
        }

        // 计算最高最低价与参考价的差值
        double prevClosePrice = 0;
        // Reference price: the first item's previous close for multi-day, the stock's for a live
        // single day, and for history the trend's own value unless it is 0.
        if (isMultiDay) {
            if (trendData.getItem(0) != null) {
                prevClosePrice = trendData.getItem(0).getPrevClosePrice();
            }
        } else {
            if (!isHistory) {
                prevClosePrice = stock.getPrevClosePrice();
            } else {
                if (trendData != null) {
                    prevClosePrice = trendData.getPrevClosePrice();
                    if (CommonUtils.isBlank(String.valueOf(prevClosePrice)) || 0 == prevClosePrice) {
                        prevClosePrice = stock.getPrevClosePrice();
                    }
                }
            }
        }

        // 取得最大的跨度价格用作显示
        double deltaHighPrice = Math.abs(maxPrice - prevClosePrice);
        double deltaLowPrice = Math.abs(minPrice - prevClosePrice);

        // When the range touches the reference on one side, it is padded by two units of the last
        // shown digit. A format with 2 fraction digits gives 0.02; with no fraction digits, the
        // trend's price unit, or 1000 if it is not positive, gives 2 / unit.
        if (maxPrice == prevClosePrice || minPrice == prevClosePrice) {
            int price_accry = priceFormat.getMaximumFractionDigits();
            float price_unit = trendData.getPriceUnit() > 0 ? trendData.getPriceUnit() : 1000;
            double deltaPrice = price_accry > 0 ? 2 / Math.pow(10, price_accry) : 2 / price_unit;

            if (maxPrice == prevClosePrice) {
                maxPrice = prevClosePrice + deltaPrice;
            }
            if (minPrice == prevClosePrice) {
                minPrice = prevClosePrice - deltaPrice;
            }
        } else {
            // Otherwise the range is made symmetric around the reference by mirroring the larger
            // deviation: reference 10, max 10.5 and min 9.8 give min 9.5.
            if (deltaHighPrice > deltaLowPrice) {
                minPrice = prevClosePrice - deltaHighPrice;
            } else {
                maxPrice = prevClosePrice + deltaLowPrice;
            }
        }
        // 计算领先指标最大价格与最低价格
        if (isLeadMode && !isMultiDay) {
            // Lead mode widens the range to hold either the average extremes, ignoring a
            // non-positive low average, or the lead extremes. Lead values are offsets from the
            // reference in ten-thousandths: a top lead of 150 with reference 10 gives 10.15.
            if (trendData.isAverageAsLead()) { // 如果是按均线为领先线
                // 取得最高价格
                double highAverage = trendData.getTopAverage();
                if (highAverage > maxPrice) {
                    maxPrice = highAverage;
                }

                // 取得最小价格
                float lowAverage = trendData.getBottomAverage();
                if (lowAverage < minPrice && lowAverage > 0) {
                    minPrice = lowAverage;
                }
            } else { // 按领先指标为默认的领先线标准
                // 最大指标价格
                double bear = trendData.getTopLead() + 10000.0F;
                double highLead = (float) (bear * prevClosePrice / 10000);
                if (highLead > maxPrice) {
                    maxPrice = highLead;
                }

                // 最小指标价格
                double bear1 = trendData.getBottomLead() + 10000.0F;
                double lowLead = (float) (bear1 * prevClosePrice / 10000);
                if (lowLead < minPrice) {
                    minPrice = lowLead;
                }
            }

            // 计算最大俩个价格的最大跨度
            deltaHighPrice = maxPrice - prevClosePrice;
            // After widening, the range is mirrored again around the reference.
            deltaLowPrice = prevClosePrice - minPrice;

            if (deltaHighPrice > deltaLowPrice) {
                minPrice = prevClosePrice - deltaHighPrice;
            } else {
                maxPrice = prevClosePrice + deltaLowPrice;
            }
        } else if (isCallAuctionVisible() && virtualAuctionData != null && !(virtualAuctionData.getMinPrice() == 0 && virtualAuctionData.getMaxPrice() == 0)) {
            if (minPrice > virtualAuctionData.getMinPrice()) {
                minPrice = virtualAuctionData.getMinPrice();
            }
            if (maxPrice < virtualAuctionData.getMaxPrice()) {
                maxPrice = virtualAuctionData.getMaxPrice();
            }
        }

        // A final mirroring keeps the axis symmetric after every widening step.
        deltaHighPrice = maxPrice - prevClosePrice;
        deltaLowPrice = prevClosePrice - minPrice;

        if (deltaHighPrice > deltaLowPrice) {
            minPrice = prevClosePrice - deltaHighPrice;
        } else {
            maxPrice = prevClosePrice + deltaLowPrice;
        }

        // Stored for drawAuctionArea, before the overlay correction below.
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;

        // 分时图的涨幅
        double closePrice;
        // 叠加流程线的涨幅
        double overlapRange;
        double priceScale;

        // 在此计算叠加流程线上下幅度与分时图幅度之间的比值,并修正分时图的上下幅度范围
        if (overlapData != null && !isMultiDay) {
            double temp, temp1;

            double deltaPrice = maxPrice - prevClosePrice;
            closePrice = deltaPrice / prevClosePrice;
            double overlapMaxPrice = overlapData.getMaxPrice();
            double overlapMinPrice = overlapData.getMinPrice();

            if (overlapMaxPrice == 0) {
                overlapMaxPrice = overlapClosePrice + overlapClosePrice * 0.01;
            }

            if (overlapMinPrice == 0) {
                overlapMinPrice = overlapClosePrice - overlapClosePrice * 0.01;
            }

            // 最大，最小价格相等并且都等于前收
            if (overlapMaxPrice == overlapMinPrice && overlapMaxPrice == overlapClosePrice) {
                overlapMaxPrice = 0.1 + overlapClosePrice;
            }

            temp = overlapMaxPrice - overlapClosePrice;
            temp1 = overlapClosePrice - overlapMinPrice;

            if (temp > temp1) {
                overlapMinPrice = overlapClosePrice - temp;
            } else {
                overlapMaxPrice = overlapClosePrice + temp1;
            }

            // 取得叠加流程线的上下幅度
            overlapRange = (overlapMaxPrice - overlapClosePrice) / overlapClosePrice;

            // A scale of -1 marks that neither range is adjusted, which happens when either span
            // is zero.
            if (closePrice != 0 && overlapRange != 0) {
                // 比值
                priceScale = overlapRange / closePrice;
            } else {
                priceScale = -1;
            }

            if (priceScale > 1) {
                // 纠正最大，最小值
                minPrice = prevClosePrice - (prevClosePrice - minPrice) * priceScale;
                maxPrice = prevClosePrice + deltaPrice * priceScale;
            }
        } else {
            overlapRange = 0;
            closePrice = 0;
            priceScale = -1;
        }

        Path path_fill = new Path();
        Path trendPath = new Path();

        // 画分时的趋势线
        if (trendData.getDataSize() > 0) {
            item = trendData.getItem(0);
            float pricePixel = item.getNewPrice();
            // A zero first price is replaced in the data itself by a previous close: the trend's
            // for extra 3, the first item's for multi-day, and the stock's otherwise.
            if (pricePixel == 0) {
                if (trendData.getExtra() == 3) {
                    pricePixel = trendData.getPrevClosePrice();
                } else if (isMultiDay) {
                    pricePixel = item.getPrevClosePrice();
                } else {
                    pricePixel = stock.getPrevClosePrice();
                }
                item.setNewPrice(pricePixel);
            }

            float yPixel;
            // A degenerate range pins the line to the top when it lies above the reference, and to
            // the bottom otherwise.
            if (maxPrice == minPrice) {
                if (maxPrice > prevClosePrice) {
                    yPixel = top;
                } else {
                    yPixel = top + height;
                }
            } else {
                yPixel = (float) (top + height * (maxPrice - pricePixel) / (maxPrice - minPrice));
            }
            float startX = left;
            trendPath.moveTo(startX, yPixel);
            path_fill.moveTo(startX, yPixel + 1);

            float xPixel = startX;
            for (int i = 1; i < dataSize; i++) {
                item = trendData.getItem(i);
                // Point i sits at i * width / (totalMinutes - 1), so the last of 241 points
                // touches the right edge and a day still in progress stops short of it.
                xPixel = (float) i * width / (totalMinutes - 1) + startX;
                // When the price is 0, the previous y is kept and the item's price is backfilled
                // from the one before, so later readers of the trend data see a continuous series.
                double newPrice = item.getNewPrice();

                float y;
                if (maxPrice == minPrice) {
                    y = maxPrice > prevClosePrice ? (float) top : top + height;
                } else {
                    y = (float) (top + height * (maxPrice - newPrice) / (maxPrice - minPrice));
                }

                if (0.0 == newPrice) {
                    //价格为0时沿用上一个点，并补上上一个点的价格
                    item.setNewPrice(trendData.getItem(i - 1).getNewPrice());
                } else {
                    yPixel = y;
                }

                trendPath.lineTo(xPixel, yPixel);
                path_fill.lineTo(xPixel, yPixel + 1);
            }
            // The last point drawn becomes the pulse position that the timer and onDraw use.
            pulseX = (int) xPixel;
            pulseY = (int) yPixel;
            paint.setAntiAlias(true);
            // The fill is closed down to chartHeight + 1 and drawn through a PathShape whose
            // standard size equals its bounds, so it is not rescaled. Its width is the last
            // point's x minus left.
            path_fill.lineTo(xPixel, chartHeight + initialIndex + 1);
            path_fill.lineTo(startX, chartHeight + initialIndex + 1);
            LinearGradient shader = new LinearGradient(0, 0, 0, chartHeight, new int[]{0x0d0080ff, 0x0d0080ff}, null, Shader.TileMode.CLAMP);
            int fillWidth = pulseX - left;
            PathShape pathShape = new PathShape(path_fill, fillWidth, chartHeight);
            ShapeDrawable mDrawable = new ShapeDrawable(pathShape);
            mDrawable.getPaint().setShader(shader);
            mDrawable.getPaint().setAntiAlias(true);
            mDrawable.setBounds(initialIndex, initialIndex, fillWidth, chartHeight);
            mDrawable.draw(canvas);

            // 画均价线
            if (!isLeadMode || trendData.isAverageAsLead()) {
                // The average line is skipped only in lead mode when the lead line is not the
                // average.
                drawAverageLine(canvas, paint, left, top, width, height, item, maxPrice, minPrice);
            }

            paint.setColor(ThemeColors.colorDarkTeal);
            paint.setStrokeWidth(CommonUtils.dpToPx(1.0F)); // 设置曲线粗度
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(trendPath, paint);
        }

        // 坐标轴上显示的最高最低价
        double labelMaxPrice;
        double labelMinPrice;
        // With an overlay and no main span, the axis labels show the overlay's percent span around
        // the main reference instead of the main range.
        if (overlapData != null && closePrice == 0) {
            labelMaxPrice = (overlapRange + 1) * prevClosePrice;
            labelMinPrice = (1 - overlapRange) * prevClosePrice;
        } else {
            labelMinPrice = minPrice;
            labelMaxPrice = maxPrice;
        }

        /**画坐标轴文字*/
        paint.setStyle(Paint.Style.FILL);
        float oldTextSize = paint.getTextSize();
        int viewWidth = getWidth();
        paint.setColor(ThemeColors.gradientColors[0]);
        String maxText = priceFormat.format(labelMaxPrice);
        String maxPercent = formatPercent(labelMaxPrice, prevClosePrice);
        setLabelAlignment(true, maxText);
        // Price labels sit at the left edge and percent labels are right-aligned at the view's
        // right edge. The max is at the top, the optional previous close with 0.00% at mid-height,
        // and the min at the bottom.
        canvas.drawText(maxText, 1, fontHeight * 2 / 3 + top, paint);
        setLabelAlignment(false, maxPercent);
        canvas.drawText(maxPercent, viewWidth, fontHeight * 2 / 3 + top, paint);
        if (showPreClosePriceLine) {
            paint.setColor(0xff9b9b9c);
            String prevText;
            if (0.0 != prevClosePrice) {
                prevText = priceFormat.format(prevClosePrice);
            } else {
                prevText = "--";
            }
            setLabelAlignment(true, prevText);
            float middleY = top + height / 2;
            canvas.drawText(prevText, 1, middleY, paint);
            setLabelAlignment(false, "0.00%");
            canvas.drawText("0.00%", viewWidth, middleY, paint);
        }
        paint.setColor(ThemeColors.gradientColors[1]);
        String minText = priceFormat.format(labelMinPrice);
        String minPercent = formatPercent(labelMinPrice, prevClosePrice);
        setLabelAlignment(true, minText);
        int bottom = top + height;
        float bottomLabelY = bottom - 3;
        canvas.drawText(minText, 1, bottomLabelY, paint);
        setLabelAlignment(false, minPercent);
        canvas.drawText(minPercent, viewWidth, bottomLabelY, paint);
        paint.setTextSize(oldTextSize);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);

        // 画领先指标
        if (isLeadMode && !isMultiDay && !trendData.isAverageAsLead()) {
            // The lead line is drawn only for stocks that QuoteManager.isLeadTrend accepts.
            // fenshiMainView is told whether the lead caption applies, and it is told true in
            // every other mode.
            if (QuoteManager.isLeadTrend(stock) && trendData.getDataSize() > 0) {
                item = trendData.getItem(0);

                paint.setColor(ThemeColors.colorOrange); // 设置领先指标颜色
                Path borderPath = new Path();
                // Lead values convert to prices as (lead + 10000) * reference / 10000. A y above
                // the view moves to the bottom label line, and a zero price repeats the previous
                // y.
                double bear = item.getLead() + 10000.0F;
                double leadPrice = (float) (bear * prevClosePrice / 10000.0);
                float lastPosition = (float) ((maxPrice - leadPrice) * height / (maxPrice - minPrice) + top);

                float startX = left;
                borderPath.moveTo(startX, lastPosition);

                for (int i = 1; i < dataSize; i++) {
                    TrendItemData leadItem = trendData.getItem(i);
                    float x = (float) i * width / (totalMinutes - 1) + startX;
                    double leadBear = leadItem.getLead() + 10000.0F;
                    float lead = (float) (leadBear * prevClosePrice / 10000.0);

                    float y = (float) ((maxPrice - lead) * height / (maxPrice - minPrice) + top);
                    if (y < 0.0F) {
                        y = bottomLabelY;
                    }
                    if (0.0f == lead) {
                        y = lastPosition;
                    }
                    borderPath.lineTo(x, y);
                    lastPosition = y;
                }
                canvas.drawPath(borderPath, paint);
                if (fenshiMainView != null) {
                    fenshiMainView.setAvgTextAva(true);
                }
            } else if (fenshiMainView != null) {
                fenshiMainView.setAvgTextAva(false);
            }
        } else if (fenshiMainView != null) {
            fenshiMainView.setAvgTextAva(true);
        }

        // 画叠加流程线
        if (overlapData != null && !isMultiDay) {
            // The overlay is made symmetric around its own close. When the main span is larger
            // (scale up to 1), the overlay range is divided by the scale. Main +2% and overlay +1%
            // give a scale of 0.5, so the overlay then spans ±2% of its close and both lines share
            // one percent scale.
            double overlap_max = overlapData.getMaxPrice();
            double overlap_min = overlapData.getMinPrice();

            if (overlap_max - overlapClosePrice > overlapClosePrice - overlap_min) {
                overlap_min = overlapClosePrice - (overlap_max - overlapClosePrice);
            } else {
                overlap_max = overlapClosePrice + (overlapClosePrice - overlap_min);
            }

            // A scale of -1 means none was computed, and the overlay keeps its own mirrored range.
            if ((Double.compare(priceScale, -1) != 0) && priceScale <= 1) {
                overlap_max = (overlap_max - overlapClosePrice) / priceScale + overlapClosePrice;
                overlap_min = overlapClosePrice - (overlapClosePrice - overlap_min) / priceScale;
            }

            paint.setColor(ThemeColors.colorSage);
            Path overlapPath = new Path();
            item = overlapData.getItem(0);
            if (item == null) {
                return;
            }
            float firstPrice = item.getNewPrice();
            // A zero first overlay price starts at the main stock's previous close. Missing
            // overlay items are skipped, zero prices repeat the previous y, and the loop runs to
            // the main dataSize.
            float startPrice = 0.0F == firstPrice ? stock.getPrevClosePrice() : firstPrice;
            double overlapSpan = overlap_max - overlap_min;
            float lastY = (float) ((overlap_max - startPrice) * height / overlapSpan + top);
            float startX = left;
            overlapPath.moveTo(startX, lastY);
            for (int i = 1; i < dataSize; i++) {
                TrendItemData overlapItem = overlapData.getItem(i);
                if (overlapItem != null) {
                    float x = (float) i * width / (totalMinutes - 1) + startX;
                    double val = overlapItem.getNewPrice();
                    float y = (float) (top + (overlap_max - val) * height / overlapSpan);
                    if (0.0 == val) {
                        y = lastY;
                    }
                    overlapPath.lineTo(x, y);
                    lastY = y;
                }
            }
            canvas.drawPath(overlapPath, paint);
        }

        paint.setStrokeWidth(1.0F);
        // 点击事件
        if (trendData.getDataSize() > 0) {
            if (selectedIndex != 0) {
                // Multi-day clamps the selection to the last item. A missing item ends the draw
                // here, before the markers and the cost line.
                int focusIndex = isMultiDay && selectedIndex > trendData.getDataSize()
                        ? trendData.getDataSize() : selectedIndex;
                int itemIndex = focusIndex - 1;
                item = trendData.getItem(itemIndex);
                if (item == null) {
                    return;
                }
                paint.setAntiAlias(true);
                //分时点击选中线
                if (isLightTheme) {
                    paint.setColor(0xff454545);
                } else {
                    paint.setColor(0xff999999);
                }

                float startX = left;
                // The crosshair x is stored in selectionX, which isOnRedPoint also reads.
                selectionX = (float) itemIndex * width / (totalMinutes - 1) + startX;
                paint.setStrokeWidth(1.0F);
                canvas.drawLine(selectionX, top, selectionX, bottom, paint);

                double ypiexl = item.getNewPrice();
                float yPixel = height / 2 + top;

                // For a single day, the crosshair y uses the same split-at-reference mapping as
                // the entrust markers, and a zero price stays at mid-height. Multi-day uses the
                // linear mapping.
                if (isMultiDay) {
                    yPixel = (float) (top + height * (maxPrice - ypiexl) / (maxPrice - minPrice));
                } else {
                    float y;
                    if (ypiexl > prevClosePrice) {
                        y = (float) (yPixel - (yPixel - top) * (ypiexl - prevClosePrice) / (maxPrice - prevClosePrice));
                    } else if (ypiexl < prevClosePrice) {
                        y = (float) (yPixel + (bottom - yPixel) * (prevClosePrice - ypiexl) / (prevClosePrice - minPrice));
                    } else {
                        y = yPixel;
                    }

                    if (ypiexl != 0.0) {
                        yPixel = y;
                    }
                }

                int x2 = left + width;
                canvas.drawLine(startX, yPixel, x2, yPixel, paint);
                // Reloads the point bitmap and records its placement for isOnRedPoint.
                redPointBitmap = getRedpointBitmap();
                redPointX = selectionX - redPointBitmap.getWidth() / 2;
                redPointY = yPixel - redPointBitmap.getHeight() / 2;
                redPointWidth = redPointBitmap.getWidth();
                redPointHeight = redPointBitmap.getHeight();
                canvas.drawBitmap(redPointBitmap, selectionX - redPointBitmap.getWidth() / 2,
                        yPixel - redPointBitmap.getHeight() / 2, paint);
                // The price tag starts 5 pixels left of the panel, and the percent tag is placed
                // against right = panel right + percentWidth.
                drawPriceTag(canvas, paint, left - 5, yPixel, item, x2 + percentWidth);
                if (null != msgHandler) {
                    sendHeaderMessage(item);
                }
            } else {
                // With no selection, message 990 carries the latest point's price and average (or
                // the lead price in lead mode) and the overlay's last price. It is sent only when
                // a handler is set and the last item exists.
                Message msg = new Message();
                msg.what = 990;

                Bundle bundle = new Bundle();
                String fenshi_price = null;
                String fenshi_average_price = null;

                bundle.putFloat("prevClosePrice", stock.getPrevClosePrice());

                TrendItemData data = trendData.getItem(trendData.getDataSize() - 1);
                if (data != null) {
                    fenshi_price = priceFormat.format(data.getNewPrice());
                    fenshi_average_price = priceFormat.format(data.getAveragePrice());
                    if (isLeadMode && !trendData.isAverageAsLead()) {
                        fenshi_average_price = "" + priceFormat.format((data.getLead() + 10000.0F) * stock.getPrevClosePrice() / 10000.0F);
                    }
                    if (overlapData != null) {
                        bundle.putFloat("fenshi_overlap_price", overlapData.getItem(overlapData.getDataSize() - 1).getNewPrice());
                    }
                }
                if (fenshi_price != null && fenshi_average_price != null && msgHandler != null) {
                    bundle.putFloat("prevClosePrice", stock.getPrevClosePrice());
                    bundle.putString("fenshi_price", fenshi_price);
                    bundle.putString("fenshi_average_price", fenshi_average_price);

                    msg.setData(bundle);
                    msgHandler.sendMessage(msg);
                }
            }
        }
        // Markers and the cost line are drawn last, so they sit above the trend and use the final
        // range.
        drawEntrustMarkers(canvas, paint, prevClosePrice, maxPrice, minPrice, left, top, width, height);
        drawCostPrice(canvas, maxPrice, minPrice, left, top, width, height);
    }

    /**
     * 计算委托点对应的分时位置
     *
     * @param entry 委托点
     * @return
     */
    private int getEntrustIndex(TimeEntry entry) {
        int minute;
        // Converts a record's hour and minute to a minute index on the fixed 9:30-11:30 and
        // 13:00-15:00 axis: 9:45 gives 15, 10:05 gives 35, 11:10 gives 100, 13:10 gives 130 and
        // 14:20 gives 200. Other hours map to totalMinutes, and missing parts give -1, which the
        // caller skips.
        if (!CommonUtils.isBlank(entry.getHourPart()) && !CommonUtils.isBlank(entry.getMinutePart())) {
            int hour = Integer.valueOf(entry.getHourPart());
            minute = Integer.valueOf(entry.getMinutePart());
            if (hour == 9) {
                minute = minute - 30;
            } else if (hour == 10) {
                minute = minute + 30;
            } else if (hour == 11) {
                minute = minute + 30 * 3;
            } else if (hour == 13) {
                minute = minute + 30 * 4;
            } else if (hour == 14) {
                minute = minute + 30 * 6;
            } else if (hour == 15) {
                minute = minute + 30 * 8;
            } else {
                minute = totalMinutes;
            }
        } else {
            minute = -1;
        }

        // Multi-day adds oneDaySize for each day before the record's date. A date not among the
        // loaded days keeps the single-day index.
        if (isMultiDay) {
            int countDay = trendData.getCountDay();
            int middle = 0;
            for (int i = 0; i < countDay; i++) {
                if (String.valueOf(trendData.getItem(trendData.getOneDaySize() * i).getDate()).equals(entry.date)) {
                    return minute + middle;
                }
                middle += trendData.getOneDaySize();
            }
            return minute;
        }

        return minute;
    }

    /**
     * 是否点在了选中点上
     *
     * @param x 点x
     * @param y 点y
     * @return
     */
    protected boolean isOnRedPoint(float x, float y) {
        return ((x > redPointX) && (x < redPointX + redPointWidth))
                || ((y > redPointY) && (y < redPointY + redPointHeight))
                || (x >= selectionX - 50.0F && x <= selectionX + 50.0F);
    }

    /**
     * 画选中点的价格和幅度标签
     */
    private void drawPriceTag(Canvas canvas, Paint paint, float x, float y, TrendItemData data, int right) {
        float oldTextSize = paint.getTextSize();
        String priceText = priceFormat.format(data.getNewPrice());
        paint.setTextSize(computeTextSize(priceText, ""));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setAntiAlias(true);
        int textHeight = getTextHeight(paint);
        float textWidth = paint.measureText(priceText);
        RectF rectF = new RectF();
        // The price tag starts 2 dp right of x and is centered on y. If it would go above 0, it is
        // moved down to start at 1.
        rectF.left = x + CommonUtils.dpToPx(2.0F);
        float halfHeight = textHeight / 2;
        rectF.top = y - halfHeight;
        rectF.right = x + 10.0F + textWidth + 2.0F;
        rectF.bottom = y + halfHeight;
        if (rectF.top < 0.0F) {
            float oldTop = rectF.top;
            rectF.top = 1.0F;
            rectF.bottom -= oldTop - 1.0F;
        }
        paint.setStrokeWidth(1.0F);
        if (isLightTheme) {
            paint.setColor(0x00000000);
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.skin_1f212d));
        }
        paint.setAlpha(179);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(rectF.left - 2.0F, rectF.top - 1.0F, rectF.right + 2.0F, rectF.bottom + 1.0F),
                CommonUtils.dpToPx(2.0F), CommonUtils.dpToPx(2.0F), paint);
        paint.setStrokeWidth(0.0F);
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        drawCenteredText(priceText, paint, canvas, rectF);
        String percentText;
        // The percent uses the formatted price parsed back, against resolvePrevClosePrice. Price
        // text containing a minus sign shows "--" instead.
        if (priceText.contains("-")) {
            percentText = "--";
        } else {
            percentText = formatPercent(Float.parseFloat(priceText), resolvePrevClosePrice(data));
        }
        float percentWidth1 = paint.measureText(percentText);
        // The percent tag is right-aligned at right - percentWidth and reuses the price tag's top
        // and bottom.
        rectF.left = right - percentWidth - 10 - percentWidth1 - CommonUtils.dpToPx(1.0F);
        rectF.right = right - percentWidth - CommonUtils.dpToPx(1.0F);
        RectF fillRectF = new RectF(rectF.left, rectF.top - 1.0F, rectF.right + 2.0F, rectF.bottom + 1.0F);
        if (isLightTheme) {
            paint.setColor(0x00000000);
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.skin_1f212d));
        }
        paint.setAlpha(179);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(fillRectF, CommonUtils.dpToPx(2.0F), CommonUtils.dpToPx(2.0F), paint);
        paint.setStrokeWidth(0.0F);
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        drawCenteredText(percentText, paint, canvas, rectF);
        paint.setTextSize(oldTextSize);
    }

    /**
     * 取得计算幅度用的昨收价
     */
    private double resolvePrevClosePrice(TrendItemData data) {
        // Follows the same reference-price rules as drawPriceChart, so the tag percent matches the
        // axis labels.
        boolean multiDay = this.isMultiDay;
        double prevClosePrice = 0.0;
        if (multiDay) {
            prevClosePrice = trendData.getItem(0).getPrevClosePrice();
        } else if (isHistory) {
            if (trendData != null) {
                double historyPrice = trendData.getPrevClosePrice();
                prevClosePrice = !CommonUtils.isBlank(String.valueOf(historyPrice)) && 0.0 != historyPrice
                        ? historyPrice : stock.getPrevClosePrice();
            }
        } else {
            prevClosePrice = stock.getPrevClosePrice();
        }
        return prevClosePrice;
    }

    /**
     * 发送头部显示数据的消息
     *
     * @param data
     */
    private void sendHeaderMessage(TrendItemData data) {

        // Message 987 carries the selected point for the header; the caller has already checked
        // msgHandler. Multi-day uses the first item's previous close and the high and low over the
        // selected day's items, with the low falling back to 0 on an exception.
        if (isMultiDay) {
            TrendItemData item = trendData.getItem(selectedIndex - 1);
            String fenshi_average_price = priceFormat.format(item.getAveragePrice());
            float mFenshiPrevClosePrice = trendData.getItem(0).getPrevClosePrice();

            Message msg = new Message();
            msg.what = 987;
            Bundle bundle = new Bundle();

            bundle.putBoolean("is_day", false);
            bundle.putString("fenshi_average_price", fenshi_average_price);
            float max = 0;
            float averagePrice = ParseUtils.parseFloat(fenshi_average_price, 0f);
            bundle.putFloat("prevClosePrice", mFenshiPrevClosePrice);
            bundle.putInt("fenshi_average_price_color", ThemeColors.getTrendColor(averagePrice, mFenshiPrevClosePrice));

            StockHeaderKlineModel model = new StockHeaderKlineModel();
            model.setOpenPrice(trendData.getOpenPrice());
            float min;
            try {
                float dayMax = maxNewPrice(trendData.getOneDayItems(selectedIndex - 1));
                min = minNewPrice(trendData.getOneDayItems(selectedIndex - 1));
                max = dayMax;
            } catch (Exception e) {
                min = 0;
            }
            model.setMaxDealPrice(max);
            model.setMinDealPrice(min);
            model.setTotalDealAmount(item.getCurrentVolume());
            // Turnover is sent as text: price times volume of the selected item.
            model.setTotalAmountOfMoneyStr(String.valueOf(item.getNewPrice() * item.getCurrentVolume()));
            model.setNewPrice(item.getNewPrice());
            model.setPrevPrice(mFenshiPrevClosePrice);
            model.setPrevSettlementPrice(mFenshiPrevClosePrice);
            model.setDataType(2);
            bundle.putSerializable(StockHeaderKlineModel.TAG, model);

            msg.setData(bundle);
            msgHandler.sendMessage(msg);
        } else {
            float mFenshiPrevClosePrice = stock.getPrevClosePrice();

            Message msg = new Message();
            msg.what = 987;
            Bundle bundle = new Bundle();

            bundle.putBoolean("is_day", true);
            String fenshi_average_price = priceFormat.format(data.getAveragePrice());
            // A single day reports the lead price in lead mode and the average otherwise, with the
            // trend's overall high and low and the stock's open and previous close.
            bundle.putString("fenshi_average_price", isLeadMode && !trendData.isAverageAsLead()
                    ? priceFormat.format((data.getLead() + 10000.0F) * stock.getPrevClosePrice() / 10000.0F)
                    : fenshi_average_price);
            bundle.putFloat("prevClosePrice", mFenshiPrevClosePrice);
            bundle.putInt("fenshi_average_price_color", ThemeColors.getTrendColor(data.getAveragePrice(), mFenshiPrevClosePrice));

            StockHeaderKlineModel model = new StockHeaderKlineModel();
            model.setOpenPrice(stock.getOpenPrice());
            model.setMaxDealPrice(trendData.getMaxPrice());
            model.setMinDealPrice(trendData.getMinPrice());
            model.setTotalDealAmount(data.getCurrentVolume());
            model.setTotalAmountOfMoneyStr(String.valueOf(data.getNewPrice() * data.getCurrentVolume()));
            model.setNewPrice(data.getNewPrice());
            model.setPrevPrice(stock.getPrevClosePrice());
            model.setPrevSettlementPrice(stock.getPrevClosePrice());
            model.setDataType(0);
            bundle.putSerializable(StockHeaderKlineModel.TAG, model);

            if (overlapData != null) {
                //当前位置没有叠加数据时，取最后一个数据的价格
                TrendItemData overlapItemData = overlapData.getItem(selectedIndex - 1);
                if (overlapItemData == null) {
                    overlapItemData = overlapData.getItem(overlapData.getDataSize() - 1);
                }
                bundle.putFloat("fenshi_overlap_price", overlapItemData.getNewPrice());
            }
            msg.setData(bundle);
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * Percent change against prevPrice. A zero reference returns "0.00%" instead of dividing by
     * zero.
     */
    private String formatPercent(double newPrice, double prevPrice) {
        double price = newPrice - prevPrice;
        if (prevPrice == 0) {
            return "0.00%";
        } else
            return CommonUtils.formatPercent(price / prevPrice);
    }

    /**
     * 初始化文字相关参数
     */
    private void initTextMetrics() {
        Paint paint_data = new Paint();
        paint_data.setTextSize(textSize);
        paint_data.setTypeface(typeface);

        // Called from setStock, so these metrics follow the latest stock.
        leftOffset = 0;

        // 文字是否够显示幅度数据
        String draw2 = "-00.00%";
        // The widest expected percent text, measured once for each setStock call.
        percentWidth = (int) paint_data.measureText(draw2);

        dataColumnWidth = context.getResources().getDimensionPixelSize(
                R.dimen.fenshidata_datawidth);// 每列数据宽度
        fontHeight = context.getResources().getDimensionPixelSize(
                R.dimen.fenshidata_fontheight);// 每行文字高度
    }

    /**
     * Recycles the previous bitmap and decodes graypoint again on every call; drawPriceChart calls
     * it on each frame that shows a selection.
     */
    private Bitmap getRedpointBitmap() {
        if (redPointBitmap != null) {
            redPointBitmap.recycle();
        }
        redPointBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.graypoint);
        return redPointBitmap;
    }

    /**
     * 是否已选择了点
     *
     * @return true, 已选择了点
     */
    public boolean hasSelection() {
        // 0 means no selection; a selected point is a 1-based index.
        return (selectedIndex != 0);
    }

    /**
     * 从x取得数据位置
     */
    protected int xToIndex(final float pointX) {
        // Maps x to a 1-based index. Inside the panel it is (x - chartLeft) * totalMinutes /
        // (chartWidth - 1), truncated, with 0 raised to 1. At or past the right edge it becomes
        // dataSize, and above dataSize it is pulled back to dataSize - 1. Left of the panel the
        // current selection is kept. Example: chartLeft 0, width 482, 241 points and x 241 give
        // 120.
        int index = selectedIndex;

        if (pointX >= chartLeft && pointX <= chartLeft + chartWidth) {
            index = (int) ((pointX - chartLeft) * totalMinutes / (chartWidth - 1));
            if (index == 0) {
                index = 1;
            }
        }

        if (pointX >= chartLeft + chartWidth) {
            index = dataSize;
        }

        if (index > dataSize) {
            index = dataSize - 1;
        }

        return index;
    }

    /**
     * Enters the selection at the last recorded touch x. touchState 1 makes ACTION_MOVE drag the
     * selection.
     */
    public void enterSelection() {
        touchState = 1;
        selectedIndex = xToIndex(lastX);
        refresh();
    }

    /**
     * Clears the touch state, the stored coordinates and the selection, then redraws.
     */
    public void exitSelection() {
        touchState = 0;
        lastX = 0;
        lastY = 0;
        downX = 0;
        downY = 0;

        selectedIndex = 0;
        refresh();
    }

    /**
     * 不可拖动时，单击进入详情页面
     *
     * @param event
     * @return
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Outside focus mode, a release under 150 ms that did not move moveThreshold becomes
        // performClick. A slower or moved release returns false, and other actions go to View.
        if (!canBeFocused) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    lastX = event.getX();
                    lastY = event.getY();
                    if (!isDragging() && (event.getEventTime() - event.getDownTime()) < 150L) {
                        performClick();
                        lastX = 0;
                        lastY = 0;
                        downX = 0;
                        downY = 0;
                        return true;
                    }
                    return false;
                }
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();
                downX = lastX;
                downY = lastY;
                // In focus mode, the first press schedules longPressRunnable after 250 ms and
                // claims the gesture.
                if (touchState == 0) {
                    //第一次按下，准备进入长按状态
                    longPressHandler.postDelayed(longPressRunnable, 250L);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A release or cancel drops the pending long press. A quick tap under 100 ms while
                // selected, without moving, leaves the selection.
                longPressHandler.removeCallbacksAndMessages(null);
                if (touchState == 1 && !isDragging() && event.getEventTime() - event.getDownTime() < 100L) {
                    exitSelection();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A drag before any selection hands the gesture back to the parent and cancels the
                // long press, so scrolling containers keep working.
                if (touchState == 0 && isDragging()) {//不是选中状态，且正在拖动中
                    getParent().requestDisallowInterceptTouchEvent(false);
                    longPressHandler.removeCallbacks(longPressRunnable);
                    return false;
                }
                // While selected, each move updates lastX and lastY and the selected index.
                if (touchState == 1) {
                    //当前处于拖动状态
                    lastX = event.getX();
                    lastY = event.getY();
                    selectedIndex = xToIndex(event.getX());
                    refresh();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 手指当前是否已经在拖动中
     *
     * @return 是拖动，返回true
     */
    public boolean isDragging() {
        // Dragging means either axis has moved moveThreshold (5 dp) or more from the down point.
        return !(Math.abs(downX - lastX) < moveThreshold && Math.abs(downY - lastY) < moveThreshold);
    }

    /**
     * 当前坐标是否在图表内
     *
     * @param x
     * @param y
     * @return true, 图表内
     */
    private boolean isInChart(final float x, final float y) {
        // Inclusive test against the panel bounds recorded in drawPriceChart.
        return (x >= chartLeft && x <= chartLeft + chartWidth && y >= chartTop && y <= chartTop + chartHeight);
    }

    /**
     * Handles trackball event.
     *
     * @param event details of the event
     * @return true iff the event was handled
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only purely horizontal trackball motion moves the selection; motion with any vertical
        // part goes to View.
        if (0.0f != y) {
            return super.onTrackballEvent(event);
        }

        if (x > 0) {
            moveSelectionForward();
        } else if (x < 0) {
            moveSelectionBack();
        }

        invalidate();

        return true;
    }

    /**
     * 向后移动 十字线
     */
    private void moveSelectionBack() {
        if (dataSize == 0) {
            return;
        }

        // Stepping back from 1 wraps to dataSize, and from no selection (0) it lands on dataSize -
        // 1.
        selectedIndex--;
        if (selectedIndex <= 0) {
            selectedIndex += dataSize;
        }
    }

    /**
     * 向前移动 十字线
     */
    private void moveSelectionForward() {
        if (dataSize == 0) {
            return;
        }

        // Stepping forward from dataSize wraps to 1, and from no selection it goes to 1.
        if (selectedIndex == dataSize) {
            selectedIndex = 1;
        } else {
            selectedIndex++;
        }
    }

    /**
     * Handles key event.
     *
     * @param keyCode the keycode of the key pressed
     * @param event   details of the event
     * @return true iff the event was handled
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad left and right step the selection and redraw; other keys go to View.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            moveSelectionBack();
            invalidate();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            moveSelectionForward();
            invalidate();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新当前视图
     */
    public void refresh() {
        // Uses postInvalidate, so it can be called from threads other than the UI thread.
        postInvalidate();
    }


    /**
     * Scales textSize down when the longer of the two strings exceeds six characters: textSize 30
     * with a nine-character label gives 30 * 6 / 9 = 20.
     */
    private int computeTextSize(String value, String value2) {
        int textSize1 = textSize;
        String temp3 = "999.99";
        int temp3Len = temp3.length();
        int strLen = value.length();
        if (value.length() < value2.length()) {
            strLen = value2.length();
        }
        float divideResult = strLen / (float) temp3Len;
        if (divideResult > 1) {
            textSize1 = (int) (textSize * temp3Len / (float) strLen);
        }
        return textSize1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!canBeFocused) {
            return super.dispatchTouchEvent(event);
        }
        // In focus mode the parent is barred from intercepting while a point is selected, so drags
        // move the crosshair instead of scrolling the container.
        if (hasSelection()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    /*
     * 清理当前的数据
     */
    public void clearData() {
        // Drops the trend data and the stock and redraws; onDraw then draws nothing because stock
        // is null.
        trendData = null;
        stock = null;

        invalidate();
    }

    /*
     * 清空数据
     */
    public void clearTrendAndStock() {
        // Same as clearData, but without the redraw.
        trendData = null;
        stock = null;
    }

    public void clearAll() {
        // Drops the trend and auction data and cancels the pulse timer, while the stock and
        // pulsePaint are kept.
        trendData = null;
        virtualAuctionData = null;
        if (null != pulseTimer) {
            pulseTimer.cancel();
            pulseTimer = null;
        }
    }

    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;
    }

    public Handler getMsgHandler() {
        return msgHandler;
    }

    /**
     * Highest latest price among a day's items, or 0 for a null or empty list.
     */
    public float maxNewPrice(List<TrendItemData> oneDayItems) {
        float max = 0;
        if (oneDayItems == null) {
            return max;
        }
        if (oneDayItems.size() == 0) {
            return max;
        }
        max = oneDayItems.get(0).getNewPrice();
        for (int i = 1; i < oneDayItems.size(); i++) {
            max = Math.max(max, oneDayItems.get(i).getNewPrice());
        }
        return max;
    }

    /**
     * Lowest latest price among a day's items, or 0 for a null or empty list.
     */
    public float minNewPrice(List<TrendItemData> oneDayItems) {
        float min = 0;
        if (oneDayItems == null) {
            return min;
        }
        if (oneDayItems.size() == 0) {
            return min;
        }
        min = oneDayItems.get(0).getNewPrice();
        for (int i = 1; i < oneDayItems.size(); i++) {
            min = Math.min(min, oneDayItems.get(i).getNewPrice());
        }
        return min;
    }
}
