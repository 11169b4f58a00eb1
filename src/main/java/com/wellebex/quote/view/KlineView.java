/*
 * Draws a scrollable, zoomable candlestick chart: a price panel with moving-average lines, plus
 * either a volume panel or one selectable indicator sub-chart. Touch, D-pad and trackball input
 * pan the chart, change bar width and move a cursor across the bars. Data arrives through setData
 * as a KlineViewModel. startIndex, visibleCount and barSpacing decide which bars are drawn; every
 * drawer puts bar i at x = left + (i - startIndex) * (barSpacing + 1) + (barSpacing + 1) / 2.
 * onDraw must lay out panel heights in drawSectionBackgrounds before the main chart, and the main
 * chart must fix startIndex, visibleCount and the price scale before the other panels read them.
 * The view model keeps one current index, so each step calls setIndex before reading per-bar
 * values. Cursor details, interval statistics and history requests leave the view as Messages on
 * handler2 and through listener callbacks.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.detail.TrendDialog;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.base.model.magicwave.MagicalWaveViewModel;
import com.wellebex.quote.inter.KlineHistroyListener;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.quote.integration.quotation.model.StockHeaderStatisticsModel;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.utils.business.KlineDataManager;
import android.graphics.Color;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItemHK;
import java.util.Calendar;
import com.wellebex.quote.base.model.magicwave.MagicalWaveModel;
import com.wellebex.common.model.TimeEntry;
import java.util.Date;
import java.util.HashMap;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import com.wellebex.quote.base.model.StockDataModel;

/**
 * Implements the history-trend request callback and the colligate component contract; the
 * component's data methods at the end of the class have empty bodies here.
 */
public class KlineView extends View implements RequestHisFenshiListener,ColligateComponent {

    /**
     * NORMAL draws only the chart; SHAPE, in landscape with a shapeDrawer set, sends every touch
     * to the drawer and paints its shapes clipped to the main price panel.
     */
    public enum PaintType {
        NORMAL, SHAPE
    }

    /**
     * Second stage of the long-press chain, posted by postLongPress after the system long-press
     * timeout. It acts only if the view is still pressed and no drag or zoom has started, then
     * puts the cursor under the original down point. This stage is not removed on ACTION_UP; there
     * the isPressed() test fails after setPressed(false), so it does nothing.
     */
    class LongPressChecker implements Runnable {

        @Override
        public void run() {
            System.out.println("CheckForLongPress:" + isPressed() + " , Mode: " + touchMode.toString());
            // A move of more than 5 px before the timeout has already switched touchMode to DRAG,
            // so a finger that slides first never turns into a cursor drag.
            if (isPressed() && (EventType.NONE == touchMode)) {
                touchMode = EventType.FOCUS_MOVE;
                moveFocusTo(downPoint.x);
            }
        }

    }

    /**
     * Marks the view pressed and schedules the long-press check unless pressCancelled is set; the
     * same shape as LongPressRunnable below, which is the runnable ACTION_DOWN actually posts.
     */
    private final class PressRunnable implements Runnable {

        @Override
        public void run() {
            if (pressCancelled) {
                return;
            }
            setPressed(true);
            // The 800 is handed on, but postLongPress waits for ViewConfiguration's long-press
            // timeout instead of its argument.
            postLongPressCheck(800);
        }

    }

    /**
     * NONE is set on finger down, DRAG pans the bars, FOCUS_MOVE moves the cursor after a long
     * press, and ZOOM is set when a second finger lands.
     */
    private enum EventType {
        NONE, DRAG, FOCUS_MOVE, ZOOM
    }

    /**
     * One recorded marker for the bar under a matching XRItem. It holds the item, its yyyyMMdd
     * date as an int, and the rectangle used for tap hit tests and for cursor overlap in
     * drawMainChart. Entries are reused by position across frames through qDataCount rather than
     * rebuilt.
     */
    class QData implements Serializable {
        private static final long serialVersionUID = 4311366155491232511L;
        /**
         * The item that matched the bar's date range in drawXrMarkers; read back by drawXrInfo to
         * build the info line.
         */
        XRItem item;
        /**
         * Calendar date of the item as year * 10000 + month * 100 + day.
         */
        int xrTime;
        /**
         * Hit area set by recordXrItem; hitsQData tests taps against it, and drawMainChart tests
         * the cursor x against its left and right edges.
         */
        Rect rect = new Rect();
        /**
         * Only its left and top are written by recordXrItem.
         */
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

        public void setXrTime(int xrTime) {
            this.xrTime = xrTime;
        }

        public XRItem getItem() {
            return item;
        }

        public void setItem(XRItem item) {
            this.item = item;
        }
    }

    /**
     * Patterns indexed by decimal places (0 to 3); setStock picks one only when the stock's
     * decimal count is below the array length, so with 4 or more decimals priceFormat keeps its
     * previous value.
     */
    private static final String[] DECIMAL_FORMATS = {"0", "0.0", "0.00", "0.000"};

    public final static Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private final static Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    /**
     * One-based slot of the cursor inside the visible window; 0 means no cursor. The bar it points
     * at is startIndex + cursorIndex - 1; for example, startIndex 40 and cursorIndex 3 select bar
     * 42.
     */
    public int cursorIndex;
    /**
     * Snapshot of barSpacing taken at finger down and at the second finger's down; zoomByPinch
     * multiplies this snapshot, not the current width, by the pinch scale.
     */
    int scrollOffset;
    int currentPosition = 0;
    private Stock stock;
    private Rect mainRect; //主趋势图区
    private KlineViewMain klineViewMain;
    private boolean isHisFsRequested;
    private HistoryFenshiPopup dateView;
    private Context context = null;
    private TrendDialog trendDataManager;
    /**
     * Starts at 90 and is replaced by the incoming model's size in setData whenever markers are
     * shown.
     */
    private int recordCount = 90;
    private int visibleCapacity = 90;
    /**
     * Number of bar slots that fit in the main chart, recomputed every draw as width / (barSpacing
     * + 1); for example, 900 px with barSpacing 8 gives 100 slots.
     */
    private int visibleCount;
    /**
     * "0" fills rising candles and rising volume bars; any other value draws them as outlines.
     * Falling bars are filled either way.
     */
    private String fillMode = "0";
    /**
     * Optional second model handed to the A-share branches of restoreXR modes 1 and 2 when it
     * holds data; set through setQuoteRangDayKLinePacket.
     */
    private KlineViewModel klineTrendModel;
    private KlineViewModel viewModel;
    private Handler dataHandler;
    /**
     * Set true by each setData and cleared when a history request goes out, so only one older-data
     * request is made per data delivery, whether it comes from a drag, the left key or
     * scrollBackward.
     */
    private boolean historyPending = false;
    private int mainHeight;    // 主图区高度
    private int headerHeight;  // 头部高度
    private int topPadding;    // 成交量副图高度
    private int amountSpaceHeight;	//主副图之间的间隔
    private int indexHeight;
    private int bottomHeight;   // 底部高度
    private int axisWidth;
    /**
     * Width measured by recordXrItem; drawMainChart adds it to the cursor's x before testing that
     * point against each marker rectangle.
     */
    private int cursorHitWidth;
    private int labelPadding;
    private int labelWidth;
    private int amountTop;
    private int touchIndex;
    private float viewWidth;
    private float barWidthScale;
    private float priceScale;
    private float zoomScale;
    private float subTop;
    private float subBottom;
    private int textHeight;
    private float charWidth;
    /**
     * Button bitmaps for the two statistics edges, decoded once by loadMoveButtons and kept for
     * the life of the view.
     */
    private Bitmap cacheBitmap1;
    private Bitmap cacheBitmap2;
    private Bitmap cacheBitmap3;
    private RectF shapeRect;
    private boolean pressCancelled;
    private EventType touchMode;
    private PressRunnable pressRunnable;
    LongPressChecker longPressChecker;
    private MagicalWaveViewModel magicalWaveData;
    private SimpleXRViewModel xrViewModel; //复权模型
    private SimpleXRViewModel xrHkViewModel;
    private final int minBarCount = 5;
    /**
     * True keeps price labels inside the chart at its left edge. False shifts every panel right by
     * leftOffset, narrows it by the same amount, and right-aligns the indicator labels ending just
     * left of the panel.
     */
    private boolean labelOnLeft = true;
    /**
     * Order in which switchIndex cycles the sub-chart indicators, built from the stored
     * configuration in initView and reloadIndexes.
     */
    private List<KlineIndex> indexes = new ArrayList<>();
    /**
     * Exclusive end slot of the statistics interval, counted from the left of the visible window
     * like cursorIndex. Several drawers declare a local endIndex from getEndIndex, which hides
     * this field inside those methods.
     */
    private int endIndex = -1;
    /**
     * First slot of the statistics interval. dragSelectionEdge keeps it at least two slots below
     * endIndex.
     */
    private int scrollPosition = -1;
    /**
     * Indicator drawn in the sub-chart while hasShowAmount is false. eVolume instead pairs with
     * the volume panel, and drawVolumeMarks skips markers for it.
     */
    private KlineIndex currentIndex = KlineIndex.eVolume;
    private boolean hasShowAmount = true; // 是否显示交易额
    /**
     * Passed to drawSectionBackgrounds as grid_style. While true and volume is selected, the
     * volume panel gets zero height and onDraw skips it, and drawCandles draws no entrust markers.
     */
    private boolean entrustHidden = true;
    private boolean showDetail = true;
    /**
     * Turns on dividend-style markers, clears qDataList at the start of every draw, makes setData
     * copy the data size into recordCount, and drops the text padding around the main price band.
     */
    private boolean showMarkers = false;
    private boolean cursorState = false;
    /**
     * Margin in pixels set by updateLeftOffset: the width of "999.99" plus 7 when land is set,
     * otherwise 0. It only moves drawing while labelOnLeft is false.
     */
    private int leftOffset = 0;
    private Handler uiHandler = new Handler();
    /**
     * While true, onDraw still clears the marker list and reads the skin but returns before
     * painting anything.
     */
    private boolean drawLock = false;
    private boolean isLar = false;
    /**
     * Left edge and width of the main chart from the latest draw; xToIndex, dragSelectionEdge and
     * moveFocusTo map touch x back to bar slots with them, so touches before the first draw use 0.
     */
    private float chartLeft = 0.0F;
    private float chartTop;
    /**
     * Main-chart price scale from the latest drawMainChart, after padding and moving-average
     * widening; drawHighLowLabels maps its arrow labels with these same values.
     */
    private float maxPrice = 0.0F;
    private float minPrice = 0.0F;

    private int smallestFontSize = 10;

    private PaintType paintType = PaintType.NORMAL;   //划线类型
    private BaseTouchDrawer shapeDrawer;
    private DecimalFormat priceFormat;
    private DecimalFormat indexFormat;
    private int textSize = 14;
    /**
     * Shared paint handed to the drawers; each one resets the colour, style and size it needs.
     * drawXrInfo, recordXrItem, drawInfoBackground and drawTwoColorText use this field directly
     * instead of a parameter.
     */
    private Paint paint = new Paint();

    /**
     * Interval-statistics mode, switched by setDrawStatistics. While set, onDraw draws the
     * interval through drawCrosshair, single-finger moves drag an interval edge instead of
     * panning, and the key, trackball and scroll methods leave the window alone.
     */
    boolean crosshairMode = false;
    /**
     * Anchor for drag deltas; dragChart moves it forward only when at least one whole bar was
     * shifted, so slow moves accumulate until they reach a bar width.
     */
    float lastTouchX;
    float lastTouchY;

    //是否横屏
    private boolean isLandscape = false;

    private String skinName = "";
    /**
     * Recomputed at each draw as true whenever the current skin name is anything other than
     * "night"; the colour branches keyed on this flag follow that value.
     */
    private boolean nightMode = true;

    /**
     * Period code set by setPeriod and compared against fixed values to choose the debt-ratio
     * price, the history-trend request on tap, entrust markers, the trading date box and the
     * magic-wave message.
     */
    private short keyState = 16;

    private double maxVolume = 0.0;

    /**
     * startIndex as it was before the latest setData replaced or extended the data.
     */
    private int lastFocusIndex = -1;

    /**
     * 接收response数据的回调方法
     */
    private IQuoteResponse<TrendDataModel> trendResponse = new IQuoteResponse<TrendDataModel>() {
        @Override
        public void onResponse(QuoteResult<TrendDataModel> result) {
            // A non-zero error number drops the response silently.
            if (result.getErrorNo() != 0) {
                return;
            }
            // The response is used only while the cursor is shown. When the history popup asked
            // for it, the popup gets it; otherwise the trend dialog gets it through
            // setHistroyTrendData.
            if (hasExtraOffset()) {
                // 因为历史分时图查询，采用同一个回调，所以需要分流
                if (isHisFsRequested && dateView != null) {
                    dateView.updateTrend(stock, result.getData());
                } else {
                    setHistroyTrendData(result.getData());
                }
            }

        }
    };

    /***个股所有复权日期集合*/
    private ArrayList<QData> qDataList = new ArrayList<QData>();
    /**
     * Number of markers recorded in the current pass. drawVolumeBars and drawVolumeMarks reset it
     * to 0, and each recordXrItem increments it and reuses qDataList at that position, appending
     * only when the list is shorter. For example, with three entries left from the last frame, a
     * second marker this frame overwrites entry 1.
     */
    private int qDataCount = 0;

    // 手势操作参数
    private final int maxBarCount = 100;
    private Handler zoomHandler = new Handler();
    private final float minBarWidth = 30.0f;
    private float dragStartX = 0;
    private float dragStartY = 0;
    private float lastX = 0;
    private float lastY = 0;
    private long lastTimeTicks = 0;
    private float pinchStartX = 0;
    private float pinchStartY = 0;
    private float pinchDistance = 0;
    private float pinchLastDistance = 0;
    private final float dp3 = CommonUtils.dpToPxFloat(3.0F);
    private final int labelWidth2 = 50;
    int dragCount = 0;
    private int lastTouchIndex = -1;
    //拖拽移动
    private boolean isDragging = false;
    //缩放
    private boolean isZooming = false;
    private PopupWindow popupWindowMain = null;
    private PopupWindow popupWindowSub = null;

    /**
     * Variant of trendResponse that skips the cursor and popup checks and always forwards
     * successful data to setHistroyTrendData.
     */
    private IQuoteResponse<TrendDataModel> trendResponse2 = new IQuoteResponse<TrendDataModel>() {
        @Override
        public void onResponse(QuoteResult<TrendDataModel> result) {
            if (result.getErrorNo() != 0) {
                return;
            }
            setHistroyTrendData(result.getData());
        }
    };
    private boolean isInitialized = false;
    private Handler cursorHandler;
    private CursorShowListener cursorShowListener;
    /**
     * Candle body width in pixels; each slot is barSpacing + 1 wide, leaving a 1 px gap. For
     * example, barSpacing 8 gives a 9 px slot whose centre is 4 px from its left edge. Zooming
     * changes it in steps of 2 (keys) or by the pinch scale.
     */
    int barSpacing = 5;//每一根K线的实际宽度
    /**
     * -1 means "show the newest bars"; drawMainChart replaces it with dataSize - visibleCount, or
     * 0 when all bars fit, before anything reads it.
     */
    int startIndex = -1;													//当前显示从第几根柱子开始
    /**长按的线的位置*/
    private PointF downPoint = new PointF();

    /**
     * Both constructors load the indicator list, text metrics and resource sizes through initView,
     * so sizes from resources are ready before the first layout.
     */
    public KlineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setPaintType(PaintType mPaintType) {
        this.paintType = mPaintType;
    }

    public PaintType getPaintType() {
        return paintType;
    }


    public void setShapeDrawer(BaseTouchDrawer shapeDrawer) {
        this.shapeDrawer = shapeDrawer;
    }

    public HistoryFenshiPopup getNewHistoryFenshiView() {
        return dateView;
    }

    /**
     * 设置长按点光标的位置
     *
     * @param pos
     */
    public void setFocusIndex(int pos) {
        // Ignores 0 and the one slot whose bar index startIndex + pos - 1 equals the data size.
        // viewModel must be set, or the size read throws. For example, with startIndex 10 and 50
        // bars, pos 41 is ignored.
        if (pos == 0 || startIndex + pos == this.viewModel.getDataSize() + 1) {
            return;
        }
        cursorIndex = pos;
    }


    public int getHisFocusIndex() {
        return cursorIndex;
    }


    /**
     * K线竖版和横版的标记
     *
     * @param isLar
     */
    public void setIsLAR(boolean isLar) {
        this.isLar = isLar;
    }

    /**
     * 请求历史分时数据
     *
     * @param isInit
     */
    @Override
    public void requestHisFS(boolean isInit) {
        // isInit decides where the reply goes: true routes trendResponse data into the history
        // popup, false into the trend dialog.
        isHisFsRequested = isInit;
        requestTrendHistory();
    }


    public void setKlineViewMain(KlineViewMain klineViewMain) {
        this.klineViewMain = klineViewMain;
    }

    public void setTempFsTouchListener(StockDetailView.OnTempFsTouchListener mTempFsTouchListener) {
        this.fsTouchListener = mTempFsTouchListener;
    }

    private StockDetailView.OnTempFsTouchListener fsTouchListener;


    /**
     * 清理图形数据
     */
    public void refreshShape() {
        if (shapeDrawer != null) {
            shapeDrawer.clear();
        }
    }


    private KlineIndexChangeListener indexChangeListener;

    public void setKlineIndexChangeListener(KlineIndexChangeListener listener) {
        this.indexChangeListener = listener;
    }

    /**
     * 重新加载指标
     */
    public void reloadIndexes() {
        indexes.clear();
        // 读取个股指标的配置
        String _strZhibiao = ConfigManager2.getInstance().getLocalStorage().getValue("key_quote_zhibiao");
        // The configuration is a comma-separated list of "name|flag" entries; flag "1" adds the
        // named indicator, and each entry must contain a '|' followed by a flag.
        if (!CommonUtils.isBlank(_strZhibiao)) {
            String[] zhibiaos = _strZhibiao.split(",");
            for (int i = 0; i < zhibiaos.length; i++) {
                // 配置神奇电波过滤
                boolean isShowMap = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave");
                // With the preference off, the entry named by the Chinese label compared below is
                // skipped; the preference is read again for every entry.
                if (isShowMap == false) {
                    String zcj = zhibiaos[i].split("\\|")[0];
                    String mfb = "神奇电波";
                    if (mfb.equals(zcj)) {
                        continue;
                    }
                }
                // Unknown names make getKlinIndex return null and are left out of the list.
                if ("1".equals(zhibiaos[i].split("\\|")[1])) {
                    KlineIndex klineIndex = KlineIndex.getKlinIndex(zhibiaos[i].split("\\|")[0]);
                    if (klineIndex != null) {
                        indexes.add(klineIndex);
                    }
                }
            }
        }

        //记录指标类型
        loadIndexParams();

        // Fill mode now follows the user's rise-type setting, replacing the cloud default that
        // initView loaded.
        this.fillMode = String.valueOf(QuoteSettings.getInstance().getRiseType());

        // The remembered selection decides the lower area: eVolume shows the volume panel; any
        // other name becomes the sub-chart indicator and hides the volume panel.
        String selectBiao = ConfigManager2.getInstance().getLocalStorage().getValue("zhi_biao_selected_name");
        KlineIndex klineIndexSecond = KlineIndex.getKlinIndex(selectBiao);
        if (klineIndexSecond == KlineIndex.eVolume) {
            currentIndex = KlineIndex.eVolume;
            setHasShowAmount(true);
        } else {
            setZhiBiaoType(klineIndexSecond);
            setHasShowAmount(false);
        }

        // Redraws through postInvalidate, so this may be called off the UI thread.
        refresh();
    }


    //初始化界面展示类
    private void initView() {
		// Same list parsing as reloadIndexes, except that currentIndex, fill mode and the volume
		// flag are not touched here.
		String _strZhibiao = ConfigManager2.getInstance().getLocalStorage().getValue("key_quote_zhibiao");
        if (!CommonUtils.isBlank(_strZhibiao)) {
            String[] zhibiaos = _strZhibiao.split(",");
            for (int i = 0; i < zhibiaos.length; i++) {
                // 配置神奇电波过滤
                boolean isShowMap = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave");
                if (isShowMap == false) {
                    String zcj = zhibiaos[i].split("\\|")[0];
                    String mfb = "神奇电波";
                    if (mfb.equals(zcj)) {
                        continue;
                    }
                }
                if ("1".equals(zhibiaos[i].split("\\|")[1])) {
                    KlineIndex klineIndex = KlineIndex.getKlinIndex(zhibiaos[i].split("\\|")[0]);
                    if (klineIndex != null) {
                        indexes.add(klineIndex);
                    }
                }
            }
        }
        // The first measurement on a new Paint is done here, in the constructor, so the first draw
        // does not pay for it; the textHeight and charWidth set just below are replaced a few
        // steps later.
        textSize = getResources().getDimensionPixelSize(R.dimen.kline_text_size);
        //消除测量第一个文字产生长宽耗时问题
        Paint mNamePaint = new Paint();
        mNamePaint.setTextSize(textSize);
        mNamePaint.setTypeface(normalTypeface);
        mNamePaint.measureText("test");
        Rect r = new Rect();
        mNamePaint.getTextBounds("test", 0, 4, r);
        textHeight = r.height();
        charWidth = 7;

        setBackgroundDrawable(null);
        // At construction getWidth() is 0 and mainHeight is still 0, so this rectangle only gets
        // placeholder bounds.
        mainRect = new Rect();
        mainRect.left = 1;
        mainRect.bottom = mainRect.top + mainHeight - 40;
        mainRect.right = getWidth() - 1;

        // textHeight now comes from a resource dimension. drawHighLowLabels and drawInfoBackground
        // later overwrite it with measured text heights during drawing.
        this.textHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_text_size_s);  //文字高度

        //单个文字的宽度
        this.charWidth = mNamePaint.measureText("0");

        this.headerHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_M5height);
        this.amountSpaceHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_spacetoamount_height);
        this.bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_spacetozhibiao_height);

        // Starting candle width from resources; drawMainChart narrows it by 2 px on any draw where
        // it exceeds a fifteenth of the chart width.
        this.barSpacing = context.getResources().getDimensionPixelSize(R.dimen.kline_bar_width);

        //最小字体
        smallestFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
        // Cloud default for the fill mode, "0" (filled) when absent; reloadIndexes later replaces
        // it with the user setting.
        fillMode = ConfigManager2.getInstance().getCloudManager().getString2(
                "kline_rise_type", "0");
        // Pushes the stored indicator periods into KlineViewModel's static parameters so indicator
        // data is computed with them.
        loadIndexParams();
    }

    /**
     * 趋势历史数据监听
     */
    private KlineHistroyListener histroyListener;

    /**
     * Both fields hold the same listener: scrollBackward calls histroyListener, while moveByKey
     * and dragChart call historyListener.
     */
    public void setHistroyListener(KlineHistroyListener histroyListener) {
        this.histroyListener = histroyListener;
        this.historyListener = histroyListener;
    }

    /**
     * 将K线时间值格式化为日期字符串
     *
     * @param time
     * @return
     */
    private String formatTime(long time) {
        // A zero time gives the placeholder "00-00 00:00", which is also the result when parsing
        // fails.
        if (time == 0) {
            return "00-00" + " " + "00:00";
        }
        int bit = 0;
        // The low eight digits hold the date or month-day-time. A seven-digit remainder regains
        // its leading zero, for example 1051030 becomes 01051030, so the fixed-width pattern can
        // parse it.
        String tt = String.valueOf(time % 100000000);
        if (tt.length() == 7) {
            tt = "0" + tt;
        }
        // The part above 100000000 tells the two encodings apart: 0 means a plain yyyyMMdd day
        // value; any other value is years after 1990 in front of MMddHHmm.
        bit = (int) (time / 100000000);
        // Day values come out as yyyy-MM-dd. drawDateAxis splits that on '-' into three parts.
        if (bit == 0) {
            SimpleDateFormat fmt0 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return fmt1.format(fmt0.parse(tt));
            } catch (ParseException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        } else {
            // Minute values are rebuilt as (bit + 1990) followed by the low digits and shown
            // without the year as MM-dd HH:mm.
            SimpleDateFormat fmt0 = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat fmt1 = new SimpleDateFormat("MM-dd HH:mm");
            try {
                return fmt1.format(fmt0.parse((bit + 1990) + tt));
            } catch (ParseException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
        return "00-00" + " " + "00:00";
    }

    /**
     * 设置K线数据
     *
     * @param model
     * @param handler
     * @param isFromHistory
     */
    public void setData(KlineViewModel model, Handler handler, boolean isFromHistory) {
        // A null model is ignored and leaves the current data, handler and history flag as they
        // are.
        if (model == null) {
            return;
        }
        // History mode prepends older bars to the existing model, so viewModel must already be
        // set.
        if (isFromHistory) {
            lastFocusIndex = startIndex;
            int historyDataSize = model.getDataSize();
            viewModel.addDataBefore(model);

            // When everything now fits, the view pins to the first bar. Otherwise startIndex
            // becomes the count of new bars minus one, keeping the formerly first bar in the
            // second slot. For example, 120 prepended bars put startIndex at 119.
            if (viewModel.getDataSize() <= visibleCount) {
                startIndex = 0;
            } else {
                startIndex = historyDataSize - 1;
            }

            if (showMarkers) {
                recordCount = model.getDataSize();
            }
        } else {
            if (showMarkers) {
                recordCount = model.getDataSize();
            }
            // Fresh data replaces the model and returns to the newest bars through startIndex -1.
            lastFocusIndex = startIndex;
            startIndex = -1;
            viewModel = model;
        }
        dataHandler = handler;
        // Re-arms the one-shot history request. Neither branch requests a redraw here.
        historyPending = true;
    }

    /**
     * 设置股票并更新数值格式
     */
    @Override
    public void setStock(Stock stock) {
        this.stock = stock;
        if (stock == null) {
            return;
        }
        // Picks the price pattern by decimal count; counts of 4 or more keep the previous
        // priceFormat.
        int decimalSize = QuoteManager.getTool().getDecimalPointSize(stock);
        if (decimalSize < DECIMAL_FORMATS.length) {
            priceFormat = new DecimalFormat(DECIMAL_FORMATS[decimalSize]);
        }

        // 指数使用无小数的格式
        if (QuoteManager.getTool().isIndex(stock)) {
            // Index codes get the zero-decimal pattern; other stocks share priceFormat.
            indexFormat = new DecimalFormat(DECIMAL_FORMATS[0]);
        } else {
            indexFormat = priceFormat;
        }
        // Recomputes leftOffset, since the land flag and text size decide the price-label margin.
        updateAmountWidth();
    }

    /**
     * Records the orientation on every size change. In landscape the shape drawer's bitmap is
     * resized to the new view size; in portrait it is left as it was.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        if (shapeDrawer != null) {
            if (isLandscape) {
                shapeDrawer.ensureBitmap(w, h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Markers are re-recorded during this draw, so the list starts empty and taps only hit
        // markers that are currently visible.
        if (showMarkers) {
            qDataList.clear();
        }

        super.onDraw(canvas);
        // 检测皮肤是否更换
        SkinManager skinManager = SkinManager.getInstance();
        skinName = skinManager.getCurrentSkin();
        // The skin is checked on every frame, so a skin change takes effect on the next redraw
        // without another call.
        nightMode = !skinName.equals("night");
        // The lock and a missing stock stop drawing after the background from the theme step
        // above, so the view stays blank.
        if (drawLock) {
            return;
        }
        if (stock == null) {
            return;
        }
        // Forced to 0 each frame, so every bottomHeight offset in the layout and indicator drawers
        // is 0 from the first draw on, whatever initView loaded.
        bottomHeight = 0;
        int width = getWidth();
        viewWidth = width;

        paint.setTextSize(textSize);
        paint.setTypeface(normalTypeface);
        paint.setAntiAlias(true);
        int y = 0;

        boolean hasOnlyEntrust = entrustHidden;
        // Must run first: it computes mainHeight, indexHeight and topPadding, which the main chart
        // and the lower panels below read.
        drawSectionBackgrounds(canvas, paint, 0, 0, width, getHeight(), hasOnlyEntrust);

        int px = 0;
        int py = y + headerHeight;
        int pw = width;
        int ph = mainHeight;
        // Also fixes visibleCount, resolves startIndex -1 and sets the main maxPrice/minPrice that
        // drawHighLowLabels relies on.
        drawMainChart(px, py, pw, ph, canvas, paint);


        // The statistics overlay needs at least two bars.
        if (crosshairMode && viewModel != null && viewModel.getDataSize() >= 2) {
            if (viewModel != null && viewModel.getDataSize() > 1) {
                drawCrosshair(canvas, paint, px, py, ph);
            } else {
                ToastUtil.showShortToast(context.getResources().getString(
                        R.string.klinebar_less_two));
            }
        }

        // Drawn after the main chart because it uses the price scale and startIndex just computed
        // there.
        drawHighLowLabels(px, py, canvas);


        // the sub charts.
        if (hasShowAmount) { // amount
            // With entrust markers hidden, the volume panel was given zero height and is skipped;
            // otherwise it sits below the gap that follows the main chart.
            if (!hasOnlyEntrust) {
                py = y + headerHeight + mainHeight + amountSpaceHeight;
                ph = topPadding;
                drawVolumePanel(px, py, pw, ph, canvas, paint);
            }
        } else {
            // Indicator mode: the sub-chart starts below the gap and the (zero-height when
            // indicators show) volume slot, with indexHeight as its height.
            subTop = px;
            subBottom = y + headerHeight + mainHeight + amountSpaceHeight + topPadding + bottomHeight;
            py = y + headerHeight + mainHeight + amountSpaceHeight + topPadding;
            ph = indexHeight + bottomHeight;
            drawIndicator(px, py, pw, ph, canvas, paint);
        }

        // The date row sits 3 px below the main chart, inside the gap before the lower panel.
        py = y + headerHeight + mainHeight + 3;
        ph = textHeight;
        drawDateAxis(px, py, pw, ph, canvas, paint);


        // While a cursor is shown, each frame sends its bar's prices to handler2, so the header
        // follows the cursor as it moves.
        if (cursorIndex != 0 && viewModel != null && viewModel.getDataSize() > 0) {
            sendPriceMessage();

        }

        //横屏编辑状态画线逻辑
        if (paintType == PaintType.SHAPE) {
            // Shapes are drawn only in landscape, clipped to the main panel, and shifted by
            // leftOffset when labels sit at the right.
            if (shapeDrawer != null)
                if (isLandscape) {
                    float l = 0, t = y + headerHeight, w = width, h = mainHeight;

                    if (!labelOnLeft) {
                        l += leftOffset;
                        w -= leftOffset;
                    }
                    canvas.save();
                    canvas.clipRect(l, t, w + l, h + t);
                    shapeDrawer.draw(canvas);
                    canvas.restore();
                }
        }
    }

    /**
     * 开启或关闭区间统计
     *
     * @param showNightMode 是否开启
     */
    public void setDrawStatistics(boolean showNightMode) {
        // Without data the call does nothing, and turning the mode on is refused with a toast when
        // there are fewer than two bars.
        if (viewModel == null) {
            return;
        }
        if (showNightMode) {
            if (viewModel.getDataSize() < 2) {
                ToastUtil.showShortToast("当前柱子总个数不足2");
                return;
            }
        }
        // Turning the mode off only clears the flag and redraws; the old interval edges stay
        // stored.
        crosshairMode = showNightMode;
        if (showNightMode) {
            if (viewModel.getDataSize() == 1) {
                ToastUtil.showShortToast(context.getResources().getString(
                        R.string.klinebar_less_two));
                return;
            }
            // The initial interval covers the last 10 drawn slots, or every bar when there are
            // fewer than 10. For example, startIndex 100 with 100 slots and 200 bars gives
            // getDrawCount 100, so slots 90 to 99.
            if(viewModel.getDataSize()<10){
                this.scrollPosition=0;
                this.endIndex= viewModel.getDataSize();
            }else{
                this.scrollPosition= getDrawCount() - 10;
                this.endIndex= getDrawCount();
            }

            // Hides the price cursor, so only the interval markers remain.
            resetCursor();
        }
        refresh();
    }

    /**
     * Receives hasExtraOffset() from resetCursor, which is false there because the cursor has just
     * been cleared.
     */
    public interface CursorShowListener {
        public void onCusorShow(boolean show);
    }

    public static final Typeface TYPEFACE_BOLD = Typeface.create(Typeface.DEFAULT, 1);
    private static final Typeface TYPEFACE_NORMAL = Typeface.create(Typeface.DEFAULT, 0);
    /**
     * Target for the cursor (9997), interval (9992) and cursor-cleared (9998) messages; assigned
     * only through setMsgHandler, and each send is skipped while it is null.
     */
    private Handler handler2;
    float touchX;

    /**
     * 绘制区间统计的起止标线，并发送区间统计数据
     *
     * @param canvas
     * @param paint
     * @param x1
     * @param y1
     * @param height
     */
    public void drawCrosshair(Canvas canvas, Paint paint, int x1, int y1, int height) {
        // Interval edges are drawn at slot centres from x1, which onDraw passes as 0 without the
        // leftOffset shift the main chart uses.
        paint.setStrokeWidth(2);
        paint.setColor(ThemeColors.colorSlate);

        int roundnessCoefficient = (barSpacing + 1) / 2;
        // The right edge is the centre of slot endIndex - 1. For example, barSpacing 8 and
        // endIndex 100 give 99 * 9 + 4 = 895.
        float lastBarIndex = x1 + (endIndex - 1) * (barSpacing + 1) + roundnessCoefficient;
        canvas.drawLine(lastBarIndex, y1 + 1, lastBarIndex, y1 + height - 2, paint);

        // The left edge is the centre of slot scrollPosition; scrollPosition 90 gives 90 * 9 + 4 =
        // 814 with the same width.
        float cursorBarIndex = x1 + scrollPosition * (barSpacing + 1) + roundnessCoefficient;
        canvas.drawLine(cursorBarIndex, y1 + 1, cursorBarIndex, y1 + height - 2, paint);

        // Bitmaps are loaded lazily on the first statistics frame.
        loadMoveButtons();

        // Both handles use cacheBitmap2's size and are centred vertically on (y1 + height - 2) /
        // 2.
        canvas.drawBitmap(cacheBitmap2, cursorBarIndex - cacheBitmap2.getWidth() / 2, (y1 + height - 2) / 2 - cacheBitmap2.getHeight() / 2, paint);
        canvas.drawBitmap(cacheBitmap3, lastBarIndex - cacheBitmap2.getWidth() / 2, (y1 + height - 2) / 2 - cacheBitmap2.getHeight() / 2, paint);

        //区间阴影
        paint.setColor(ThemeColors.colorShadow);
        // Alpha is set after the colour because setColor replaces the alpha, giving a faint shade
        // between the edges.
        paint.setAlpha(25);
        Rect rect = new Rect();
        rect.left = (int) cursorBarIndex;
        rect.right = (int) lastBarIndex;
        rect.bottom = y1 + height - 2;
        rect.top = y1 + 1;
        canvas.drawRect(rect, paint);

        // The edges and shade are drawn even without data; only the statistics need bars.
        if (this.viewModel == null || this.viewModel.getDataSize() <= 0) {
            return;
        }

        // The bar just before the interval gives the reference close. When the interval starts at
        // the very first bar that index is -1, and the interval's own opening price is used
        // instead.
        int startindex = scrollPosition + startIndex - 1;
        this.viewModel.setIndex(startindex);
        float lastPrice = this.viewModel.getClosePrice();

        this.viewModel.setIndex(scrollPosition + startIndex);
        // firstPrice is the previous close in the normal case; the fallback below reads the first
        // interval bar because setIndex has already moved there.
        float firstPrice = lastPrice;
        if (startindex < 0) {
            firstPrice = this.viewModel.getOpenPrice();
        }

        //起始时间
        float openPrice = this.viewModel.getOpenPrice();
        // Start time is the first interval bar's time through formatTime, and the end time is
        // taken the same way from the last bar.
        String startTime = formatTime(this.viewModel.getDate());
        //结束时间
        this.viewModel.setIndex(endIndex + startIndex - 1);
        this.viewModel.getOpenPrice();
        // lastPrice is now the close of the last interval bar and is the end price sent in the
        // model.
        lastPrice = this.viewModel.getClosePrice();
        String endTime = formatTime(this.viewModel.getDate());
        //涨幅
        float changePrice = lastPrice - openPrice;
        String signUD = changePrice >= 0 ? "+" : "";


        // priceRange and rangeRatio measure from the first bar's open to the last bar's close,
        // formatted with the stock's decimal pattern.
        String priceRange = signUD + QuoteManager.getTool().getDecimalFormat(stock).format(changePrice);
        String rangeRatio = signUD + QuoteManager.getTool().getDecimalFormat(stock).format(changePrice / openPrice) + "%";

        //最高
        float highPrice = this.viewModel.getMaxPrice();
        //最低
        float lowPrice = this.viewModel.getMinPrice();
        //现价之和
        float priceAmount = 0;
        //累计量
        long dealAmount = 0;
        //累计额度
        long dealAmountMoney = 0;

        // Walks every slot in the interval. It sums volume and money, widens high and low starting
        // from the last bar's values, and adds each close for the average. For example, 10 slots
        // averaging closes divides the sum by 10. The edge guards keep the divisor at least 2.
        for (int i = scrollPosition; i < endIndex; i++) {
            this.viewModel.setIndex(startIndex + i);
            //累计量
            dealAmount += this.viewModel.getTotalDealAmount();
            //累计额
            dealAmountMoney += this.viewModel.getTotalDealAmountOfMoney();
            if (this.viewModel.getMaxPrice() > highPrice) {
                highPrice = this.viewModel.getMaxPrice();
            }
            System.out.println("klineViewModel===max=>" + this.viewModel.getMaxPrice());
            if (this.viewModel.getMinPrice() < lowPrice) {
                lowPrice = this.viewModel.getMinPrice();
            }
            System.out.println("klineViewModel===min=>" + this.viewModel.getClosePrice());
            priceAmount += this.viewModel.getClosePrice();
        }

        // Money is passed through formatNumber with 2 decimals; volume is passed as the raw sum.
        StockHeaderStatisticsModel headerStatisticsModel = new StockHeaderStatisticsModel(startTime, endTime, firstPrice, lastPrice,
                highPrice, lowPrice, priceAmount / (endIndex - scrollPosition), dealAmount,
                CommonUtils.formatNumber(dealAmountMoney + "", 2));

        // Message code 9992 carries the statistics under the key statistics_model; nothing is sent
        // while handler2 is null.
        Message message = new Message();
        message.what = 9992;
        Bundle bd = new Bundle();
        bd.putSerializable("statistics_model", headerStatisticsModel);

        message.setData(bd);
        if (handler2 != null) {
            handler2.sendMessage(message);
        }
    }

    /**
     * 绘制背景内容
     *
     * @param canvas
     * @param paint
     * @param x1         Left
     * @param y1         Top
     * @param width
     * @param height
     * @param grid_style
     */
    private void drawSectionBackgrounds(Canvas canvas, Paint paint, int x1, int y1,
                                        int width, int height, boolean grid_style) {
        // Splits the height left after the header and gap into quarters. For example, 800 px with
        // a 40 px header and 30 px gap gives 182: volume mode gets a 182 px volume panel (or none
        // when grid_style is set), indicator mode gets a 182 px indicator panel, and the main
        // chart takes the rest, 548 or 730.
        indexHeight = (getHeight() - headerHeight - amountSpaceHeight
                - bottomHeight) / 4;
        topPadding = indexHeight;
        // Exactly one of topPadding and indexHeight can be non-zero, so the main chart height
        // below always subtracts one lower panel at most.
        if (!hasShowAmount) {
            topPadding = 0;
        } else {
            indexHeight = 0;
            if (grid_style) {
                topPadding = 0;
            }
        }
        mainHeight = getHeight() - headerHeight - amountSpaceHeight
                - bottomHeight - indexHeight - topPadding;

        //背景色
        if (!nightMode) {
            // Panel backgrounds are painted only when nightMode is false, leaving the header strip
            // in its own colour.
            paint.setColor(getResources().getColor(R.color.skin_zx_main_bg_night));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(x1 + leftOffset, y1, x1 + width, y1 + mainHeight + headerHeight), paint);
            canvas.drawRect(new RectF(x1 + leftOffset, y1 + mainHeight + amountSpaceHeight, x1 + width, getHeight()), paint);
            paint.setColor(getResources().getColor(R.color.skin_zx_main1_bg_night));
            canvas.drawRect(new RectF(x1, y1, x1 + width, y1 + headerHeight), paint);
        }

        //指标的显示
        int maHeight = (headerHeight - textHeight) / 2;
        // Moving-average legend, vertically centred in the header.
        drawMaLegend(x1, y1 + maHeight, width, textHeight, canvas);

        //绘制TAB间距
        if (!showMarkers) {
            // Fills the gap between the main chart and the lower panel, which the date row is
            // later drawn into.
            paint.setStyle(Paint.Style.FILL);
            if (nightMode) {
                paint.setColor(getResources().getColor(R.color.common_white_list_bg));
            } else {
                paint.setColor(getResources().getColor(R.color.skin_1A1D26));
            }
            canvas.drawRect(new RectF(x1, headerHeight + y1 + mainHeight, width, headerHeight + y1 + mainHeight + amountSpaceHeight), paint);
        }

        // With markers on, the gap and the left margin are painted in the darker colours.
        if (showMarkers && !nightMode) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.skin_1A1D26));
            canvas.drawRect(new RectF(x1, headerHeight + y1 + mainHeight, width, headerHeight + y1 + mainHeight + amountSpaceHeight), paint);
            paint.setColor(getResources().getColor(R.color.skin_zx_main_bg_night));
            canvas.drawRect(new RectF(x1, y1 + headerHeight, x1 + leftOffset, y1 + mainHeight + headerHeight), paint);
            canvas.drawRect(new RectF(x1, y1 + mainHeight + headerHeight + amountSpaceHeight + bottomHeight, x1 + leftOffset, getHeight()), paint);
        }

    }


    /**
     * @param keyState the keyState k线图选择
     */
    public void setPeriod(short keyState) {
        // Stored as is; the drawers compare it with fixed codes to change behaviour.
        this.keyState = keyState;
    }

    /**
     * 取指定位置的收盘价，特定代码在部分周期下取国债比率
     *
     * @param index
     * @return
     */
    private float getPriceAt(int index) {
        // For special codes in three of the periods the national-debt ratio replaces the close.
        // The cast requires stock to be a CodeInfo.
        if (CommonUtils.isSpecialCode((CodeInfo) stock)
                && (keyState == 16
                || keyState == 128
                || keyState == 144)) {
            return viewModel.getNationalDebtsRatio(index);
        } else {
            return viewModel.getClosePrice(index);
        }
    }

    /**
     * Percent change of a bar's close from the previous close, rounded through basis points. For
     * example, 11 against 10 gives 10000 * 1.1 - 10000 = 1000, then 10.0. Out-of-range indexes and
     * a non-positive previous price give 0.
     */
    private double getChangePercent(int index) {
        double percent = 0.0f;
        if (index < 0 || index >= viewModel.getDataSize()) {
            return 0;
        }
        if (index > 0) {
            if (0 >= getPriceAt(index - 1)) {
                return 0;
            } else {
                // The guard tests getPriceAt, but the ratio itself always uses the two closes.
                double a = (double) 10000 * (double) viewModel.getClosePrice(index) / (double) viewModel.getClosePrice(index - 1)
                        - (double) 10000;
                percent = a;
            }
        } else if (index == 0) {
            // For the first bar, the comparison uses the open at the model's current index, which
            // sendPriceMessage has just set to the same bar.
            double a = (double) 10000 * viewModel.getClosePrice(index) / viewModel.getOpenPrice()
                    - (double) 10000;
            percent = a;
        }
        return percent / 100;
    }

    /**
     * Absolute change of a bar's close from the previous close, or from the open at the current
     * index for bar 0. Out-of-range indexes and a non-positive previous price give 0.
     */
    private double getChange(int index) {
        double percent = 0.0f;
        if (index < 0 || index >= viewModel.getDataSize()) {
            return 0;
        }
        if (index > 0) {
            if (0 >= getPriceAt(index - 1)) {
                return 0;
            } else {
                double a = viewModel.getClosePrice(index) - (viewModel.getClosePrice(index - 1));
                percent = a;
            }
        } else if (index == 0) {
            double a = viewModel.getClosePrice(index) - viewModel.getOpenPrice();
            percent = a;
        }
        return percent;
    }


    /**
     * 发送光标所在K线的价格信息
     */
    private void sendPriceMessage() {
        // Does nothing without a handler. Otherwise it sends message 9997 with the cursor bar's
        // time, prices, colours, change, money and volume.
        if (handler2 != null) {
            // Cursor slot to bar index; for example, startIndex 150 and cursorIndex 5 give 154.
            int index = startIndex + cursorIndex - 1;
            this.viewModel.setIndex(index);
            Message message = new Message();
            message.what = 9997;
            Bundle bd = new Bundle();
            bd.putString("time", formatTime(this.viewModel.getDate()));

            // A zero open falls back to the previous close, and zero high and low fall back to
            // that open, so gaps in the feed still give drawable values.
            float value = this.viewModel.getOpenPrice();
            if (CommonUtils.isNearZero(value)) {
                value = this.viewModel.getPreClosePrice();
            }
            float openValue = value;
            float zs = 0;//上个收盘价格 用于计算
            // Colours compare each price with the previous bar's price; for the first bar the open
            // stands in, so the open comes out neutral.
            if (index <= 0) {
                zs = value;
            } else {
                zs = getPriceAt(index - 1);
            }
            //开
            bd.putFloat("openPrice", value);
            bd.putInt("openPriceColor", ThemeColors.getTrendColor(value, zs));
            //高
            value = this.viewModel.getMaxPrice();
            if (CommonUtils.isNearZero(value)) {
                value = openValue;
            }
            bd.putString("maxPrice_str", this.viewModel.getMaxPriceStr());
            bd.putFloat("maxPrice", value);
            bd.putInt("maxPriceColor", ThemeColors.getTrendColor(value, zs));
            //低
            value = this.viewModel.getMinPrice();
            if (CommonUtils.isNearZero(value)) {
                value = openValue;
            }
            bd.putString("minPrice_str", this.viewModel.getMinPriceStr());
            bd.putFloat("minPrice", value);
            bd.putInt("minPriceColor", ThemeColors.getTrendColor(value, zs));
            //涨幅
            String signUD = "";
            // Only positive changes get an explicit "+"; negative values carry their own minus
            // from the formatter.
            if (getChangePercent(index) > 0) {
                signUD = "+";
            }
            // The range text is the signed absolute change, two spaces, then the signed percent of
            // the cursor bar.
            if ((startIndex + cursorIndex - 1) <= 0) {
                bd.putString("range", signUD + QuoteManager.getTool().getDecimalFormat(stock).format(getChange(startIndex + cursorIndex - 1))
                        + "  " + signUD + StockFormatter.formatPercent(getChangePercent(startIndex + cursorIndex - 1)));
            } else {
                bd.putString("range", signUD + QuoteManager.getTool().getDecimalFormat(stock).format(getChange(startIndex + cursorIndex - 1))
                        + "  " + signUD + StockFormatter.formatPercent(getChangePercent(startIndex + cursorIndex - 1)));
            }
            //金额
            bd.putString("money", this.viewModel.getTotalDealAmountOfMoneyStr());
            bd.putInt("moneyColor", -859136);
            // Values for the kcb_pan keys are appended to "" as strings, so whatever the model
            // returns is sent as its text form.
            bd.putString("kcb_pan_amount", this.viewModel.getAptTotal() + "");
            bd.putString("kcb_pan_money", this.viewModel.getAptMoney() + "");
            //量
            bd.putLong("amount", this.viewModel.getTotalDealAmount());
            bd.putInt("amountColor", -859136);

            //收盘价与昨收
            bd.putFloat("newPrice", this.viewModel.getClosePrice());
            // The close is coloured against the same reference price used for the open, high and
            // low.
            bd.putInt("new_price_color", ThemeColors.getTrendColor(this.viewModel.getClosePrice(), zs));
            bd.putFloat("prevClosePrice", zs);
            bd.putInt("prevClosePriceColor", -12237499);
            message.setData(bd);
            if (handler2 != null) {
                handler2.sendMessage(message);
            }
        }
    }

    /**
     * 请求光标所在日期的历史分时
     */
    public void requestTrendHistory() {
        // Asks for the intraday history of the cursor's bar; with no cursor the index is
        // startIndex - 1.
        if (this.viewModel == null) {
            return;
        }
        this.viewModel.setIndex(startIndex + cursorIndex - 1);
        long trend_date = this.viewModel.getDate();
        // Minute values are turned into yyyyMMdd: dividing by 10000 leaves (years after 1990) *
        // 10000 + MMdd, and adding 19900000 puts 1990 + years in front. Day values below the
        // threshold are sent unchanged.
        if (trend_date > 100000000) {
            trend_date = 19900000 + trend_date / 10000;
        }
        // The reply comes back through trendResponse, which ignores it unless a cursor is still
        // shown.
        QuoteManager.getDataCenter().sendTrendHistory(stock, (int) trend_date, trendResponse);
    }

    /**
     * 绘制ma指标
     *
     * @param x1
     * @param y1
     * @param rightx
     * @param height
     * @param canvas
     */
    private void drawMaLegend(int x1, int y1, int rightx, int height, Canvas canvas) {
        // A private Paint keeps the legend from disturbing the shared one.
        Paint paint = new Paint();
        paint.setColor(ThemeColors.paletteWarm[0]);
        paint.setAntiAlias(true);

        paint.setTextSize(CommonUtils.dpToPx(12));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        int left = x1;
        float value = 0;
        String text = "";
        // With labels at the right, the legend starts two margins in.
        if (!labelOnLeft) {
            left += 2 * leftOffset;
        }

        int bottom = y1 + height;

        // Values use the stock's decimal pattern, the same one as the price axis.
        DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

        // No visible periods means no legend at all.
        int[] ma = QuoteSettings.getInstance().getVisiblePeriods();
        if (ma.length <= 0) {
            return;
        }

        // One entry per visible period, drawn left to right: the first as "MA<n>:<value>", the
        // rest as "<n>:<value>", each in its own warm palette colour, so the palette needs at
        // least as many colours as periods.
        for (int i = 0; i < ma.length; i++) {

            // Five or more periods shrink the text from 12 sp to 10 sp so the row fits the header.
            paint.setTextSize(CommonUtils.spToPx(12));
            if (ma.length >= 5) {
                paint.setTextSize(CommonUtils.spToPx(10));
            }

            if (this.viewModel != null && this.viewModel.getDataSize() > 0) {

                // The legend reads the cursor bar, or the newest bar when there is no cursor.
                int index = getFocusIndex();
                if (index >= 0) {
                    this.viewModel.setIndex(index);
                }
                value = viewModel.getMA(ma[i]);
            }

            paint.setColor(ThemeColors.paletteWarm[i]);

            if (i == 0) {
                text = "MA" + ma[i] + ":";
            } else {
                text = ma[i] + ":";
            }
            String valueText;
            // A near-zero moving average, as before enough bars exist for the period, shows as
            // "--".
            if (CommonUtils.isNearZero(value)) {
                valueText = "--";
            } else {
                valueText = df.format(value);
            }
            text += valueText;

            canvas.drawText(text, left, bottom, paint);

            // The next entry starts after the measured width of this one plus 12 px.
            if (i == 0) {
                left += (int) paint.measureText("MA" + ma[i] + ":" + valueText);
            } else {
                left += (int) paint.measureText(ma[i] + ":" + valueText);
            }

            left += 12;
        }

    }
    private Bitmap redPointBitmap;

    /**
     * 圆点图标
     *
     * @return
     */
    private Bitmap getRedpointBitmap() {
        // The cursor dot is decoded once and cached.
        if (redPointBitmap == null) {
            redPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.graypoint);
        }

        return redPointBitmap;
    }

    /**
     * 加载标签线上的按钮
     */
    private void loadMoveButtons() {

        // Both edge handles decode the same drawable into separate fields.
        if (cacheBitmap2 == null) {
            cacheBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.statistics_move_btn);
        }

        if (cacheBitmap3 == null) {
            cacheBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.statistics_move_btn);
        }
    }

    //===================long press==================

    LongPressChecker refreshTask;
	/**
	 * Left edge, top and width of the price area come from the parameters, then the chart shifts
	 * right by leftOffset when labels sit on the right.
	 */
	int dataSize;

	private PopupWindow popup;
	private float cursorPixelX;
	private float chartWidth;
	private boolean fullMode;
	private  float redPointX;

	private void drawMainChart(int xStart, int yStart, int width, int height, Canvas canvas, Paint paint) {
		if (!labelOnLeft) {
			width -= leftOffset;
			xStart += leftOffset;
		}

		// Saved for touch mapping: xToIndex, dragSelectionEdge and moveFocusTo convert touch x to
		// slots from these.
		chartLeft = xStart;
		chartWidth = width;
		chartTop = yStart;


		// 如果在一屏中能显示的数据数量少于默认间隔, 则调整间隔大小
		if (barSpacing > (width / 15))
			barSpacing = barSpacing - 2;
		// Narrowing applies once per frame, so an oversized width shrinks by 2 px on each redraw.
		// For example, with 900 px the limit is 60, and a width of 64 becomes 62 this frame.
		visibleCount = width / (barSpacing + 1);

		// 画边框
		if(nightMode){
			// The border is drawn in the default paint style, before the reset below.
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
		// The reset clears earlier state before the dashed grid, and the saved path effect is put
		// back once the grid is done.
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		PathEffect effects = new DashPathEffect(new float[] { 4, 2, },
				0);
		paint.setPathEffect(effects);
		// Three dashed lines at one, two and three quarters of the height, the middle one in the
		// darker grey.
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
		// Grid and border are drawn even without data.
		if (viewModel == null)
			return;
		// Resolves "show the newest bars". For example, 250 bars and 100 slots give startIndex
		// 150; when everything fits, 0.
		if (-1 == startIndex) {
			if (viewModel.getDataSize() - visibleCount > 0) {
				startIndex = viewModel.getDataSize() - visibleCount;
			} else {
				startIndex = 0;
			}
		}

		// Without markers the price band is inset by one text row plus 3 px at top and bottom so
		// the axis labels do not cover candles; the inset is undone after the moving-average
		// lines.
		if (!showMarkers) {
			yStart += textHeight + 3;
			height -= (textHeight + 3) * 2;
		}
		// Inclusive last bar index, hiding the statistics field of the same name.
		int endIndex = getEndIndex();
		// 获取区间内的最大需要显示的数据
		// * 1.02是为了让最大值不贴顶部显示(贴顶有点不好看,美观原因) *0.98是为了让最小值不贴底部显示
		maxPrice = 0;
		minPrice = 0;
		// The visible high is padded up 2% and the low down 2%; for example, 20 and 10 become 20.4
		// and 9.8.
		maxPrice = (float) viewModel.getTopPriceDuringPointedDays(startIndex, endIndex) * 1.02f;
		minPrice = (float) viewModel.getBottomPriceDuringPointedDays(startIndex, endIndex) * 0.98f;

		// 判断当前显示区域内的最大, 最小值是否小于均线值,并以此进行调整
		RuntimeConfig localStorage = ConfigManager2.getInstance().getLocalStorage();
		//获取用户的均线设置

		float topValue_ma1  = viewModel.getMATopValue(localStorage.getInt("kline_set_ma1"), startIndex, endIndex);
		// The three configured moving averages can raise the top, so their lines stay inside the
		// panel.
		float topValue_ma2  = viewModel.getMATopValue(localStorage.getInt("kline_set_ma2"), startIndex, endIndex);
		float topValue_ma3  = viewModel.getMATopValue(localStorage.getInt("kline_set_ma3"), startIndex, endIndex);

		if(topValue_ma1 > maxPrice)
			maxPrice = topValue_ma1;
		if(topValue_ma2 > maxPrice)
			maxPrice = topValue_ma2;
		if(topValue_ma3 > maxPrice)
			maxPrice = topValue_ma3;

		// Moving-average minima lower the bottom only when positive, since periods without enough
		// bars report 0.
		float bottomValue_ma1  = viewModel.getMABottomValue(localStorage.getInt("kline_set_ma1"), startIndex, endIndex);
		float bottomValue_ma2  = viewModel.getMABottomValue(localStorage.getInt("kline_set_ma2"), startIndex, endIndex);
		float bottomValue_ma3  = viewModel.getMABottomValue(localStorage.getInt("kline_set_ma3"), startIndex, endIndex);
		if((bottomValue_ma1 < minPrice) && (bottomValue_ma1 > 0))
			minPrice = bottomValue_ma1;
		if((bottomValue_ma2 < minPrice) && (bottomValue_ma2 > 0))
			minPrice = bottomValue_ma2;
		if((bottomValue_ma3 < minPrice) && (bottomValue_ma3 > 0))
			minPrice = bottomValue_ma3;

		// An equal top and bottom would divide by zero in every y mapping below, so the top is
		// replaced by 1.
		if (maxPrice == minPrice)
			maxPrice = 1;
		// 画蜡烛和柱状图
		drawCandles(xStart, yStart, width, height, canvas, paint, maxPrice, minPrice, true);
		// Moving-average lines are drawn 1 dp wide.
		paint.setStrokeWidth(CommonUtils.dpToPx(1));
		paint.setAntiAlias(true);
		int[] visiblePeriods = QuoteSettings.getInstance().getVisiblePeriods();

		// The visible periods are pushed into the static parameters before getMA is read.
		if (visiblePeriods.length > 0) {
			KlineViewModel.setParam_MA(visiblePeriods);
		}
		for (int j = 0; j < visiblePeriods.length; j++) {
			float priorPrice = 0;
			// Each segment joins the previous slot centre to this one; a zero value on either end
			// skips the segment. Prices map as y = yStart + height * (max - price) / (max - min);
			// for example, max 20, min 10 and height 400 put 15 at yStart + 200.
			for (int i = startIndex; i < (visibleCount + startIndex) && i < viewModel.getDataSize(); i++) {
				viewModel.setIndex(i);

				float currentPrice = viewModel.getMA(visiblePeriods[j]);
				int center = xStart + (i - startIndex) * (barSpacing + 1) + (barSpacing + 1) / 2;

				// 均线刚开始时数值为0
				if (i != startIndex && priorPrice != 0 && currentPrice != 0) {
					paint.setColor(ThemeColors.paletteWarm[j]);
					canvas.drawLine((center - barSpacing - 1), (int) ((maxPrice - priorPrice) * (height) / (maxPrice - minPrice) + yStart),
							(center), (int) (yStart + (height) * (maxPrice - currentPrice) / (maxPrice - minPrice)), paint);
				}
				priorPrice = currentPrice;
			}
		}
		// Restores the full band so the axis labels and the cursor use the panel's real edges.
		if (!showMarkers) {
			yStart -= (textHeight + 3);
			height += (textHeight + 3) * 2;
		}
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff454545);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setAntiAlias(true);
		// Axis labels use the stock's decimal pattern: the maximum at the top, the middle value
		// halfway down, and the minimum at the bottom edge.
		String max = QuoteManager.getTool().getDecimalFormat(stock).format(maxPrice);
		String min = QuoteManager.getTool().getDecimalFormat(stock).format(minPrice / 1);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(ThemeColors.getColor(R.color.common_666666));
		paint.setTextSize(CommonUtils.dpToPx(12));
		// 画出最大值
		canvas.drawText(max, xStart, yStart + textHeight, paint);

		float middlePrice = (maxPrice - minPrice) / 2 + minPrice;
		canvas.drawText(QuoteManager.getTool().getDecimalFormat(stock).format(middlePrice), xStart, yStart + height / 2, paint);
		// 画出最小值
		canvas.drawText(min, xStart, yStart + height, paint);
		paint.setTextSize(textSize);
		//画游标

		if (cursorIndex > 0
				) {
			// Cursor colours follow the skin: dark lines when nightMode is true, white otherwise.
			if (nightMode) {
				paint.setColor(0xff454545);
			} else{
				paint.setColor(ThemeColors.getColor(R.color.common_ffffff));
			}
			// The vertical cursor line goes through the centre of the cursor slot, and the
			// horizontal line through that bar's close.
			cursorPixelX = xStart + (cursorIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
			paint.setStrokeWidth(1);
			canvas.drawLine(cursorPixelX, (yStart + 1), cursorPixelX, (yStart + height - 2), paint);

			float cursorPrice = viewModel.getClosePrice(startIndex + cursorIndex - 1);
			canvas.drawLine(xStart + 1, (int) ((maxPrice - cursorPrice) * (height) / (maxPrice - minPrice) + yStart),
					xStart + width - 2, (int) ((maxPrice - cursorPrice) * (height) / (maxPrice - minPrice) + yStart),
					paint);

			// 画出游标红点 Y坐标
			int cursorRedPointY = (int) (yStart + (height) * (maxPrice - cursorPrice) / (maxPrice - minPrice));
            // The dot is centred on the close's y. The label box below is clamped to the panel top
            // only after the dot is drawn.
            redPointBitmap = getRedpointBitmap();
			redPointX = cursorPixelX - cursorPixelX - redPointBitmap.getWidth() / 2;
			axisWidth = cursorRedPointY - redPointBitmap.getHeight() / 2;
			labelWidth = redPointBitmap.getWidth();
			labelPadding = redPointBitmap.getHeight();
			int x = (int) (cursorPixelX - redPointBitmap.getWidth() / 2);
			int y = cursorRedPointY - redPointBitmap.getHeight() / 2;
			canvas.drawBitmap(redPointBitmap, x, y, paint);
			if (cursorRedPointY < yStart) {
				cursorRedPointY = yStart;
			}

			String textRight = QuoteManager.getTool().getDecimalFormat(stock).format(cursorPrice);
			float xWidth =paint.measureText(textRight);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Box height is the font's top-to-descent span plus 2 px, padded by 5 px above and
			// below the close's y.
			int h = (int)(Math.ceil(fm.descent - fm.top)) + 2;
			float rectLeft = xStart;
			// The box is as wide as the price text plus 2 dp of padding on each side and 2 px
			// more.
			float rectRight = rectLeft + xWidth +CommonUtils.dpToPx(2.0f)*2+2;
			float rectTop=cursorRedPointY-5-h/2;
			float rectBottom=cursorRedPointY+5+h/2;
			RectF r =new RectF(xStart + 1,rectTop,rectRight,rectBottom);


			// Night-mode box is white with dark text; otherwise a translucent black box with white
			// text.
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
				// Markers recorded earlier in this same frame by drawCandles are tested against
				// the cursor's x shifted by cursorHitWidth minus half the dot width; a hit draws
				// that marker's info line.
				Rect rectc =qDataList.get(i).getRect();
				System.out.println("cursorRedPointY==="+rectc.left+"---"+(cursorPixelX - redPointBitmap.getWidth() / 2)+"---"+rectc.right);
				if(cursorPixelX - redPointBitmap.getWidth() / 2+cursorHitWidth>rectc.left&&cursorPixelX - redPointBitmap.getWidth() / 2+cursorHitWidth<rectc.right){
					drawXrInfo(qDataList.get(i),canvas);
				}
			}
		}


		String costPrice = null;
		try {
			// The cost price is looked up by stock code. Any exception there is printed and leaves
			// the line out.
			costPrice = KlineDataManager.getInstance().getCostPrices().get(stock.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cost line needs a non-blank price, no full mode, and the entrust_cost_price switch
		// turned on.
		if (!CommonUtils.isBlank(costPrice) && !fullMode && QuoteSettings.getInstance().getTradeQuoteSwitches().get("entrust_cost_price")) {			// 盈亏线去除在全屏的显示
			try {
				double price = Double.valueOf(costPrice);
				// Prices outside the visible range are not drawn, so the line never leaves the
				// panel.
				if (price > minPrice && price < maxPrice) {

					float priceY = (float) (yStart + (height * (maxPrice - price) / (maxPrice - minPrice)));
					// The "成本价" label box appears only while a cursor is shown, right-aligned 4 dp
					// from the panel edge and just below the line.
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
					// The line reuses the grid's dash pattern in the cost colour, and the earlier
					// path effect is restored afterwards.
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
				// A cost price that does not parse as a number is logged and skipped.
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}
	/**
	 * 画数字最高最低价格
	 */
	private void drawHighLowLabels(int xStart, int yStart, Canvas canvas) {
		// Marks the highest and lowest prices among the visible bars with arrow labels pointing at
		// their bars.
		if (viewModel == null)
			return;
		if (!labelOnLeft) {
			xStart += leftOffset;
		}
		// Float.MIN_VALUE is the smallest positive float, so an all-zero window ends with 0 from
		// the fallback below.
		float maxPrice = Float.MIN_VALUE;
		int maxIndex = 0;
		float minPrice = Float.MAX_VALUE;
		int minIndex = 0;
		// 遍历当前显示数据区间的所有价格
		for (int i = startIndex; i < (visibleCount + startIndex) && i < viewModel.getDataSize(); i++) {
			viewModel.setIndex(i);
			// The high tracks the largest of close, high and open per bar, remembering the first
			// bar where the maximum was set.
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
			// The low tracks the smallest positive close, low, high or open, so zero placeholders
			// never become the minimum.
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

		// The arrow direction depends on which half of the chart the bar is on.
		String maxString = formatPriceLabel(maxIndex, maxPrice);
		String minString = formatPriceLabel(minIndex, minPrice);

		Rect rect = new Rect();
		paint.getTextBounds(("test"), 0, "test".length(), rect);
		// Overwrites the shared textHeight with the measured height of "test" at textSize; later
		// drawers in this frame use that value.
		textHeight = rect.height();

		// Arrow y uses the main chart's padded scale but the full mainHeight, not the inset band;
		// the top label is lowered by half a text height.
		int maX = (int) (yStart + textHeight / 2 + (mainHeight) * (this.maxPrice - maxPrice) / (this.maxPrice - this.minPrice));
		int miX = (int) (yStart + (mainHeight) * (this.maxPrice - minPrice) / (this.maxPrice - this.minPrice));
		drawLabel(xStart, maX, maxString, maxIndex, canvas, paint);
		drawLabel(xStart, miX, minString, minIndex, canvas, paint);
	}

	private void drawLabel(int xStart, int yStart, String text, int index, Canvas canvas, Paint paint) {
		// The label anchors at the bar's slot left edge, pointX.
		int pointX = xStart + (index - startIndex) * (barSpacing + 1);
		// Labels on the right half end at pointX so they extend leftwards; others start one slot
		// to the right.
		if (isOnRightHalf(index))
			canvas.drawText(text, (int) (pointX - paint.measureText(text)), yStart, paint);
		else
			canvas.drawText(text, pointX + (barSpacing + 1), yStart, paint);
	}

	private boolean isOnRightHalf(int index) {
		// Right half means the slot offset from startIndex is past half the chart width. For
		// example, slot 60 with barSpacing 8 is 540 px, more than half of 1000.
		float lineWidth = (index - startIndex) * (barSpacing + 1);
		float screenWidth = this.getWidth() - leftOffset;
		return lineWidth > screenWidth / 2f;
	}

	private String formatPriceLabel(int index, float price) {
		DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);
		String s;
		// Right-half labels put the arrow after the price ("-->"), left-half labels before it
		// ("<--").
		if (isOnRightHalf(index))
			s = df.format(price) + "-->";
		else
			s = "<--" + df.format(price);
		return s;
	}

	/**
	 * Volume panel: border, dashed middle line, bars scaled to the visible maximum, and the cursor
	 * line.
	 */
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
		// Border lines are drawn 1 px wide without anti-aliasing, then the paint is reset for the
		// dashed centre line.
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

		// Frame and centre line are drawn even without data.
		if (viewModel == null)
			return;
		int endIndex = getEndIndex();
		// Scale from the visible share volumes; codes for which isType8960 holds use the money
		// amounts over the same inclusive range instead.
		float maxVolume = viewModel.getTopDealAmountDuringPointedDays(startIndex, endIndex);
		float minVolume = viewModel.getBottomDealAmountDuringPointedDays(startIndex, endIndex);

		if (CommonUtils.isType8960(stock.getCodeType())) {
			maxVolume = getMaxAmountInRange(startIndex, endIndex);
			minVolume = getMinAmountInRange(startIndex, endIndex);
		}

		// A zero maximum becomes 100 so bar heights still divide by a non-zero value.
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
			// The cursor line repeats the main chart's slot-centre formula from this panel's left
			// edge.
			float cursorPointX = xStart + (cursorIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
			canvas.drawLine(cursorPointX, yStart + 1, cursorPointX, yStart + height - 2, paint);
		}
	}



	/**
	 * Returns true only when a showing popup was dismissed.
	 */
	private boolean dismissPopup() {
		if(popup!=null&&popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}
    LongPressRunnable runnable;
    int klineHeight;
    int indexType;

    private void drawXrInfo(QData qdata, Canvas canvas) {
        if (qdata == null) {
            return;
        }
        // Builds one line from the marker date and each non-zero field scaled by 10 to two
        // decimals. It sizes a dark background to that line, then draws the segments in order with
        // drawTwoColorText at x positions measured from the text drawn so far.
        Float nData = 0f;
        int xrTime = qdata.getXrTime();
        XRItem item = qdata.getItem();

        String info = "";
        String time = xrTime + "";
        String label = "";
        Float fSg = item.fSg;
        if (!CommonUtils.isBlank(time)) {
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
        // drawInfoBackground sets the shared paint to 12 dp and overwrites textHeight, so the
        // segments below are measured and placed with that size.
        this.drawInfoBackground(canvas, info);

        String line;
        if (!CommonUtils.isBlank(time)) {
            // Each segment's x comes from measuring the accumulated line before and after its
            // label, so the pieces sit end to end.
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
        // Claims the next slot in qDataList: an existing entry at that position is overwritten,
        // otherwise a new one is appended.
        qDataCount += 1;

        QData rect = null;
        if (qDataList.size() < qDataCount) {
            rect = new QData();
            qDataList.add(rect);
        } else {
            rect = qDataList.get(qDataCount - 1);
        }

        // Stores the measured width in cursorHitWidth for the cursor overlap test in
        // drawMainChart.
        cursorHitWidth = (int) (paint.measureText(""));
        int allPadding = CommonUtils.dpToPx(15.0F);

        // The hit rectangle is centred on the bar horizontally, widened by half a bar on each
        // side. Vertically it spans from 25 dp plus 15 dp of padding above y down to 25 dp above y
        // plus one text height and the same padding.
        rect.getRect().set(x + (cursorHitWidth / 2) - barSpacing / 2,
                y - CommonUtils.dpToPx(25.0F) - allPadding,
                x + cursorHitWidth + barSpacing / 2,
                y - CommonUtils.dpToPx(25.0F) + textHeight + allPadding);

        // Item and date are kept for drawXrInfo when the cursor later overlaps this rectangle.
        rect.setItem(item);
        rect.setXrTime(xrTime);
        // The shared paint's alignment is switched to LEFT only for this drawText and restored
        // right after.
        Paint.Align oldAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        rect.getShowRect().left = x + (cursorHitWidth / 2);

        rect.getShowRect().top = y - textHeight + CommonUtils.dpToPx(13.0F);

        canvas.drawText("", x - (cursorHitWidth / 2), y - textHeight, paint);
        paint.setTextAlign(oldAlign);
    }


    private void drawInfoBackground(Canvas canvas, String text) {

        // The background starts at x 0 just below the header and is two text heights tall, as wide
        // as the measured text.
        paint.setTextSize(CommonUtils.dpToPx(12.0F));
        int bgWidth = (int) (paint.measureText(text));
        float textWidth = paint.measureText(text);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        textHeight = bounds.height();

        RectF bgRectf = new RectF(0, headerHeight, bgWidth, headerHeight + textHeight * 2);

        // Translucent black with 4 dp corners; alpha is set after the colour because setColor
        // resets it.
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

        // Both parts share the baseline headerHeight + textHeight + 12: the label in the neutral
        // skin colour, the value in the rise colour.
        canvas.drawText(sText1, x1, headerHeight + textHeight + 12, paint);
        paint.setColor(ThemeColors.getColor(R.color.skin_g2_stock_rise));

        canvas.drawText(sText2, x2, headerHeight + textHeight + 12, paint);
    }


    private void drawXrMarkers(int today, int x, int y, Canvas canvas, Paint paint) {
        // Needs a mainland or HK list and the bar data; with neither list this returns before
        // touching the paint.
        if (xrViewModel == null && xrHkViewModel == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        paint.setColor(ThemeColors.gradientColorsDefault[0]);

        // An item belongs to this bar when its date is after the previous bar's date and no later
        // than this bar's, so an event between two trading days lands on the later bar. The first
        // bar needs an exact match.
        long preDay = -1;
        if (today > 0) {
            preDay = viewModel.getDate(today - 1);
        }
        long dayDate = viewModel.getDate(today);

        if (xrViewModel != null) {

            // The mainland list comes from getAnsXRData for this stock; no data for the stock
            // means no marker.
            XRDataModel xrDataModel = xrViewModel.getAnsXRData(stock);
            if (xrDataModel == null) {
                return;
            }
            List<XRItem> xrItemList = xrDataModel.xrItemList;

            Calendar calendar = Calendar.getInstance();

            paint.setTextSize(textSize);
            for (XRItem item : xrItemList) {
                // Item times are epoch seconds and are turned into a yyyyMMdd integer in the
                // device's default time zone before comparing with the bar dates.
                calendar.setTimeInMillis(item.time * 1000L);

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                int currentDate = year * 10000 + month * 100 + day;

                // Only the first matching item is recorded per bar.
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
            // The HK list is matched the same way by exDate, but nothing is recorded in qDataList,
            // so HK markers are neither tappable nor shown on cursor overlap.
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

    /**
     * Bar whose values the legends show: the cursor bar when a cursor is shown, otherwise the
     * newest bar. For example, no cursor with 250 bars gives 249; empty data gives -1, and a
     * missing model gives 0.
     */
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


    /**
     * Counts getEndIndex() - startIndex + 1. For example, startIndex 150 with 100 slots and 250
     * bars gives 249 - 150 + 1 = 100; with 300 bars and startIndex 100 it gives 101.
     */
    private int getDrawCount() {
        return getEndIndex() - startIndex + 1;
    }

    /**
     * startIndex + visibleCount, capped at the last bar index when the model is set.
     */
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
        // MACD sub-chart: axis labels for the visible top and bottom, a legend row, a zero line,
        // the histogram and the DIFF and DEA lines.
        int bodyWidth = barSpacing;
        paint.setStrokeWidth(0);

        // Legend values come from the cursor bar, or the newest bar when no cursor is shown.
        int pos = getFocusIndex();
        this.viewModel.setIndex(pos);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int end = getEndIndex();
        // Top and bottom of the MACD data over the visible bars set the vertical scale.
        float tHeight = this.viewModel.getMacdData().getMACDTopValue(startIndex, end);
        float dHeight = this.viewModel.getMacdData().getMACDBottomValue(startIndex, end);
        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);  //夜间模式使用不同的文字颜色
        } else {
            paint.setColor(-6710887);
        }

        // With labels on the right, the values are right-aligned 2 px left of the panel.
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
        // The legend's parameters come from the stored MACD settings, and entries are placed by
        // character count times charWidth rather than by measuring.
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

        // Scale span from top to bottom. A value maps to currentTop + h * (top - value) / span;
        // for example, top 2, bottom -1 and h 300 put 0 at currentTop + 200.
        float pxOffset = tHeight - dHeight;
        float nextTop;
        float nextBottom;

        // A flat span draws one line at mid height and sets the span to 0, so the histogram and
        // lines below are not scaled.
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
            // Zero axis line at the mapped position of 0.
            canvas.drawLine(xOffset, nextBottom, allWidth + xOffset, nextBottom, paint);
        }
        // After the zero line, the band shifts down by bottomHeight for the histogram and lines.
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
            // Bars sit at slot centres like the candles above.
            int startx1 = xOffset + (bodyWidth + 1) * (i - startIndex) + (bodyWidth + 1) / 2;
            this.viewModel.setIndex(i);
            macd = this.viewModel.getMacdData().getMACD(i);

            dif = this.viewModel.getMacdData().getDIFF(i);
            next = this.viewModel.getMacdData().getDea(i);

            float zeroY;
            float oClose;
            // A zero span puts both ends of the histogram bar at y 0.
            if (pxOffset != 0) {
                zeroY = currentTop + h * (tHeight - 0) / pxOffset;
                oClose = currentTop + h * (tHeight - macd) / pxOffset;
            } else {
                oClose = 0;
                zeroY = 0;
            }
            // Positive histogram values use the first gradient colour, others the second.
            if (macd > 0) {
                paint.setColor(ThemeColors.gradientColorsDefault[0]);
            } else {
                paint.setColor(ThemeColors.gradientColorsDefault[1]);
            }

            canvas.drawLine(startx1, oClose, startx1, zeroY, paint);

            // 画dif
            if (i != startIndex) {
                // DIFF and DEA segments join each slot to the previous one and need a non-zero
                // span.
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

        // RSI sub-chart with three periods from the stored settings.
        int pos = getFocusIndex();
        this.viewModel.setIndex(pos);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int end = getEndIndex();


        float tHeight;
        float dHeight;
        RuntimeConfig instance = ConfigManager2.getInstance().getLocalStorage();
        int[] rsListValue = {instance.getInt("kline_index_rsi1"), instance.getInt("kline_index_rsi2"), instance.getInt("kline_index_rsi3")};
        // The top is the largest top over the three periods and never below 0; the bottom is the
        // smallest bottom over them.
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
        // Legend parameters, then each period's value at the focus bar, placed by character count
        // times charWidth in the cool palette colours.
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

        // Lines map with y = currentTop + h * (top - value) / (top - bottom); for example, top 80,
        // bottom 20 and h 300 put 50 at currentTop + 150.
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
                // A zero value at either end skips that segment, so periods without enough bars
                // leave no line.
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

    int scaleStartIndex;

    private RectF dateRect; //十字光标x像素
    float cursorPixelY;

    private void drawWilliamsR(int axisX, int top, int width, int height, Canvas canvas, Paint paint) {
        // Williams %R on a fixed 0–100 scale with two periods from the stored settings.
        int index = getFocusIndex();

        viewModel.setIndex(index);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int textY = top + bottomHeight + textHeight;
        // draw Ndays info
        RuntimeConfig runtimeConfig = ConfigManager2.getInstance().getLocalStorage();
        int[] ndaysValues = {runtimeConfig.getInt("kline_index_wr1"), runtimeConfig.getInt("kline_index_wr2")};
        String klineInfoString = "" + ndaysValues[0] + "," +
                ndaysValues[1] + ")";
        // The parameter text is drawn half a text height below the usual legend row.
        canvas.drawText(klineInfoString, axisX, textY + textHeight / 2, paint);
        if (nightMode) {
            paint.setColor(ThemeColors.colorInfoBlue);
        } else {
            paint.setColor(-6710887);
        }
        // "100" and "0" are right-aligned at the panel's left edge, 2 px further left when labels
        // sit on the right.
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
        // The second value starts one character after the first, counted from the parameter text's
        // length.
        tmp += 1 + wr1.length();

        String wr2 = "";
        wr2 += StockFormatter.formatWithDigits(viewModel.getWrData().getWR(ndaysValues[1], index), 2);
        paint.setColor(ThemeColors.paletteCool[1]);
        canvas.drawText(wr2, axisX + charWidth * (tmp + 1), textY + textHeight / 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);

        // draw values
        int targetHeight = height - bottomHeight;
        // Values map as drawTop + targetHeight * (100 - value) / 100; for example, 25 on a 200 px
        // band lands 150 px down. Zero values are drawn, not skipped.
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


    /**
     * Date row: the first and last visible bar dates at the row's edges, plus a boxed cursor date
     * when a cursor is shown.
     */
    private void drawDateAxis(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        if (viewModel == null) return;
        int offset = 0;
        // With labels on the right, the row shifts by leftOffset like the panels.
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
        // Centres text vertically in the gap between panels. For example, gap 30 with ascent -22
        // and descent 6 gives 15 + 14 - 6 = 23 px below the row top.
        int amountTextH = (int) ((amountSpaceHeight * 0.5f) + ((fm.descent - fm.ascent) * 0.5) - fm.descent);
        int y;

        if (viewModel != null) {
            dateString = formatTime(viewModel.getDate(startIndex));
            y = top + amountTextH;
            canvas.drawText(dateString, left, y, paint);
            // The right edge shows the last bar that fits, clamped into the data range.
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

        // The cursor date box is centred on cursorPixelX, which drawMainChart set this frame.
        if (cursorIndex > 0 && viewModel.getDataSize() > 0) {
            int lineX = startIndex + cursorIndex - 1;
            viewModel.setIndex(lineX);
            String dateStrLong = formatTime(viewModel.getDate());
            String[] arr = dateStrLong.split("-");
            // For the trading-stock case only the second and third parts of the formatted date are
            // shown; a day value like yyyy-MM-dd splits into three, giving "MM-dd". Other cases
            // show the full formatTime text.
            boolean tradingStock = isTradingStock();

            String dateStr = tradingStock ? arr[1] + "-" + arr[2] + ""
                    : formatTime(viewModel.getDate());
            // Half the label width plus 1 px; the box centre is clamped so the box stays between
            // offset + half and width + offset - half.
            int height2 = (int) ((paint.measureText(dateStr) + 2) / 2);
            float cursorX = cursorPixelX;
            if (cursorPixelX < height2 + offset) {
                cursorX = height2 + offset;
            } else if (cursorPixelX > width - height2 + offset) {
                cursorX = width - height2 + offset;
            }

            Paint.FontMetrics fm2 = paint.getFontMetrics();
            y = (int) Math.ceil(fm2.descent - fm2.top) + 2;

            // Kept in dateRect so handleFsButtonTap can test taps against the box.
            dateRect = new RectF(cursorX - height2 - 5, top + height - y / 2 + 5, cursorX + height2 + 5, top
                    + height + (y / 2));
            // The trading-stock box is opaque blue-gray; other boxes use translucent black.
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
            // While the history popup is active, its date text follows the cursor bar.
            if (isHisFsRequested) {
                if (dateView != null) {
                    dateView.getDateText().setText(formatTime(viewModel.getDate()));
                }
            }
        }
    }
    /**
     * The date box acts as a history button only for code 16 outside full mode, and for stocks
     * that are neither futures nor HK.
     */
    private boolean isTradingStock() {
        return keyState == 16 && !fullMode
                && stock != null
                && !CommonUtils.isFutureType(stock.getCodeType())
                && !QuoteManager.getTool().isHK(stock);
    }

    /**
     * Indicator sub-chart: frame, dashed middle line, dispatch to the selected drawer, then the
     * cursor line.
     */
    private void drawIndicator(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        if (!labelOnLeft) {
            left += leftOffset;
            width -= leftOffset;
        }

        // border
        paint.setStyle(Paint.Style.STROKE);
        // The frame starts bottomHeight below the top so the legend row sits above it.
        paint.setAntiAlias(true);
        if (nightMode)
            paint.setColor(getResources().getColor(R.color.common_dddddd));
        else
            paint.setColor(getResources().getColor(R.color.skin_32364C));
        canvas.drawRect(left, top + bottomHeight, left + width, top + height, paint);

        int ymid = top + bottomHeight + (height - bottomHeight) / 2;

        // dashed middle line
        if (!(KlineIndex.eMACD == currentIndex || KlineIndex.eAMAWAVE == currentIndex)) {
            // The dashed middle line is skipped for MACD, which draws its own zero line, and for
            // AMAWAVE, which draws a solid one.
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

        // The frame and middle line are drawn even without data.
        if (viewModel == null) return;


        paint.setStyle(Paint.Style.FILL);

        // Every case except AMAWAVE and VOLHS also runs drawVolumeMarks, which resets the marker
        // count and records markers when markers are enabled.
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
            // Cursor line from below the legend row to the bottom, at the same slot centre as in
            // the other panels.
            float cursorX = left + (cursorIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
            canvas.drawLine(cursorX, top + 1 + textHeight, cursorX, top + height - 1, paint);
        }
    }


    /**
     * 麦神波浪
     */
    private void drawMagicalWave(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Status tab at the top left, then either a placeholder icon with a message or the signal
        // triangles.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(CommonUtils.dpToPx(12.0f));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        int textY = top + bottomHeight + textHeight;
        int statusH = bottomHeight;
        int statusD = fm.descent;
        // statusHeight, statusD and statusH are computed from the font metrics but the tab below
        // uses textY and labelHeight.
        int statusHeight = (statusH - (fm.descent - fm.ascent)) + fm.descent;
        String statusText = "";//状态文字

        int textWidth = (int) paint.measureText(statusText);
        int labelHeight = (int) Math.ceil(fm.descent - fm.top);
        Path path = new Path();
        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the bottom-right corner is rounded, by 12 px.
        float[] radius = new float[]{0, 0, 0, 0, 12, 12, 0, 0};

        //画圆角矩形路径
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Night mode uses a light tab with dark text; otherwise a translucent black tab with white
        // text.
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

        // Without wave data the view shows the exclamation icon at one third of the width with the
        // "该指标暂不支持" message; the period checks below append their texts to it.
        if (magicalWaveData == null || magicalWaveData.getSize() == 0) {
            // The first decode fills options with the icon's size, used to centre the icon and
            // place the message.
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
            // With data, a solid grey middle line is the baseline for the triangles.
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
        // For each visible bar, the first wave model whose trading day equals the bar's date text
        // decides the signal.
        paint.setStyle(Paint.Style.FILL);
        int ymid = top + bottomHeight + (height - bottomHeight) / 2;

        for (int i = startIndex; i < visibleCount + startIndex; i++) {
            if (i >= viewModel.getDataSize()) break;

            int currX = left + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2;
            // Bar dates are compared as text, so the model's trading day must use the same number
            // format as getDate.
            String tempDate = String.valueOf(viewModel.getDate(i));

            for (int j = 0; j < magicalWaveData.getSize(); j++) {
                MagicalWaveModel magicalWaveModel = magicalWaveData.getModels().get(j);
                String tradingDay = magicalWaveModel.getTradingDay();
                if (!tradingDay.equals(tempDate)) {
                    continue;
                }
                // The two sign cases draw a triangle on the baseline: one pointing up to 6 dp
                // below the band top in the up colour, one pointing down to 6 dp above the bottom
                // in the down colour. Each is barSpacing - 1 wide.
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
                // Stops after the first model with a matching day, whatever its sign.
                break;
            }
        }
    }

    private void drawVolumeMarks(int left, int top, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        // Volume indicators record no markers here.
        if (currentIndex == KlineIndex.eVOLHS || currentIndex == KlineIndex.eVolume)
            return;
        // Restarts slot reuse in qDataList for this pass.
        qDataCount = 0;
        float currX;
        // Markers are anchored 2 px above the panel top.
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

    /**
     * KDJ 指标
     */
    private void drawKdj(int xLeft, int yTop, int viewWidth, int viewHeight,
                         Canvas canvas, Paint paint) {
        //保存笔的宽度
        float strokeWidth = paint.getStrokeWidth();
        //将笔的宽度设置为0  点下的线条才能画出来
        paint.setStrokeWidth(0);
        // KDJ sub-chart: the stroke width is saved, set to 0 for hairlines, and restored at the
        // end.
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

        // Top and bottom over the visible bars set the scale; the legend reads K, D and J at the
        // focus bar.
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

        // Parameters come from the stored KDJ settings and are shown after the top label.
        int[] ints = {localStorage.getInt("kline_index_kdj1"), localStorage.getInt("kline_index_kdj2"), localStorage.getInt("kline_index_kdj3")};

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
        // Each value starts one character after the previous text, counted in charWidth steps.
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
        // Lines map as top + height * (max - value) / (max - min); for example, max 100, min 0 and
        // height 200 put 80 at top + 40.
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
            // Segments join each slot to the previous one; zero values are drawn, not skipped.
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
        // PSY sub-chart with the PSY line and its moving average; parameters come from the stored
        // settings.
        int end = getEndIndex();
        float lineValue1;

        viewModel.setIndex(start);


        paint.setColor(0xff454545);
        paint.setTextAlign(Paint.Align.LEFT);


        float yStart = yTop + bottomHeight + textHeight;
        RuntimeConfig localStorage = ConfigManager2.getInstance()
                .getLocalStorage();
        int[] ints = {localStorage.getInt("kline_index_psy1"), localStorage.getInt("kline_index_psy2")};
        float dataMax; // 数据中最大值
        float dataMin; // 数据中最小值
        // The scale's top is the larger of the combined top and bottom values, and its bottom is
        // the combined bottom value.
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
        // The PSY value at the focus bar goes first, then the "PSYMA" value one character further
        // right.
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
        // Unlike the other drawers, previous points are stored as pixel positions, so each segment
        // joins the exact last point.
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
        // BIAS sub-chart with three periods from the stored settings.
        int end = getEndIndex();
        float lineValue1;
        float lineValue2;
        float lineValue3;

        viewModel.setIndex(start);

        RuntimeConfig localStorage = ConfigManager2.getInstance()
                .getLocalStorage();
        int[] ints = {localStorage.getInt("kline_index_bias1"), localStorage.getInt("kline_index_bias2"), localStorage.getInt("kline_index_bias3")};

        float value1; // 数据中最大值
        float value2; // 数据中最小值

        value1 = viewModel.getBiasData().getBIASTopValue(
                ints[0], startIndex, end);
        // The first top is clamped to at least 0, and a NaN also becomes 0; the other two periods
        // can only raise it.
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
        // A NaN or Float.MAX_VALUE first bottom becomes Float.MAX_VALUE, and the other two periods
        // lower it.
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
        // Title with the three periods, then BIAS1 to BIAS3 at the focus bar, laid out by
        // character count.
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
        // Range used for every y mapping; equal top and bottom values give a zero divisor here.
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

            // Positions map as top + height * (max - value) / range and are truncated to whole
            // pixels.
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
        // Candles for the main chart and for the BOLL sub-chart; newKline is true only for the
        // main chart, where entrust markers may appear.
        int top = yTop;
        // 最大最小值相同时拉开一点，避免除以0
        if (dataMax == dataMin) {
            // Equal extremes are pulled 0.01 apart so the scale never divides by zero.
            dataMin = (float) (dataMin - 0.01);
        }
        // 开始画出蜡烛线
        float deltaY = dataMax - dataMin;
        float openY, closeY, highY, lowY, candleWidth = 0, x;

        // One candle per visible slot, stopping at the end of the data.
        for (int i = startIndex; i < visibleCount + startIndex
                && i < viewModel.getDataSize(); i++) {

            viewModel.setIndex(i);


            x = xLeft + (barSpacing + 1) * (i - startIndex)
                    + (barSpacing + 1) / 2;
            // Markers are recorded here during the main-chart pass, before drawMainChart tests the
            // cursor against them.
            if (showMarkers) {
                // 绘画主坐标交易标记
                drawXrMarkers(i, (int) x, headerHeight + mainHeight
                        + amountSpaceHeight - 2, canvas, paint);
            }

            float openPrice, closePrice, maxPrice, minPrice;

            openPrice = viewModel.getOpenPrice();
            closePrice = viewModel.getClosePrice();

            // Zero open falls back to the previous close, and zero high, low or close fall back to
            // the open, so partial bars still draw.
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
            // Rising bar. For example, max 20, min 10, height 400, open 12, close 14, high 15 and
            // low 11 give len 80, highY 200, closeY 240 and lowY 360: wicks 200–240 and 320–360,
            // body 240–320.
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

                // Bodies need a width above 1 px; a zero-height body becomes 2 px tall so a tiny
                // move stays visible.
                if (barSpacing > 1) {// 间隔大于1才能画矩形
                    candleWidth = x - (barSpacing - 1) / 2;

                    if (len == 0) {
                        len += 2;
                    }

                    // Fill mode "0" fills rising bodies; otherwise they are outlined.
                    if ("0".equals(fillMode)) {
                        paint.setStyle(Paint.Style.FILL);
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(candleWidth, closeY, candleWidth + barSpacing,
                            closeY + len, paint);

                }
            } else if (closePrice == openPrice) {
                // Unchanged bar: colour by the previous close, falling colour if lower, rising
                // colour otherwise, and the first bar always uses the falling colour.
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
                // The unchanged bar is a wick plus one horizontal line at the open, drawn only
                // when the width is above 1 px.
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
                // Falling bar: full wick first, then a filled body from the open down by len, at
                // least 2 px.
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
                    && QuoteSettings.getInstance().getTradeQuoteSwitches().get("entrust_point") && !entrustHidden) {
                // Markers need code 16, the main chart, no full mode, the entrust_point switch,
                // and entrustHidden false. They are matched by formatted date against the buy
                // records, then by stock code.
                String trueDate = formatDate(viewModel.getDate());
                HashMap<String, ArrayList<TimeEntry>> records = KlineDataManager.getInstance().getBuyRecords();
                if (records != null && records.containsKey(trueDate)) {
                    for (TimeEntry timeEntry : records.get(trueDate)) {
                        if (timeEntry.code.equals(stock.getCode())) {
                            // The marker is centred on candleWidth + barSpacing / 2, this bar's
                            // body centre when bodies are drawn.
                            drawEntrustMarker(highY, lowY, candleWidth + barSpacing / 2, canvas,
                                    paint, yTop, viewWidth, viewHeight, timeEntry);
                            break;
                        }
                    }
                }
            }
        }

        // Leaves the shared paint filled with a 1 px stroke for the next drawer.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
    }

    private String formatDate(long dateTmp) {

        // Zero gives an empty key, so no buy records match.
        if (dateTmp == 0) {
            return "";
        }

        SimpleDateFormat format;
        // Splits the value like formatTime: the low eight digits padded from seven, the high part
        // plus 1990 as the year in the minute form. The result is the key looked up in
        // getBuyRecords.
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

	/**
	 * boll指标绘制
	 */
	private void drawBoll(int l, int t, int r, int b, Canvas canvas, Paint paint) {
		// 参数设置
		int focusIndex = getFocusIndex();
		// BOLL sub-chart: candles scaled by the price range, then the BOLL lines scaled by their
		// own range. Here l and t are left and top, r and b carry the width and height from
		// drawIndicator.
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

		// The candle range uses the visible price extremes widened by the three moving averages,
		// the same rule as the main chart but without padding.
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
			// Equal extremes are pulled 0.01 apart before use as the candle scale.
			dma = (float) (dma - 0.01);
		}

		// 指标顶部分数据
		float UPTop = Math.max(viewModel.getBollData()
				.getUPTopValue(startIndex, endIndex), viewModel.getBollData()
				.getMBTopValue(startIndex, endIndex));
		// The BOLL range is the largest top and smallest bottom across the UP, MID and DOWN
		// series.
		float bollTop = Math.max(UPTop, viewModel.getBollData().getDOWNTopValue(
				startIndex, endIndex));

		// 指标底部数据
		float DOWNBottom = Math.min(viewModel.getBollData()
				.getDOWNBottomValue(startIndex, endIndex), viewModel
				.getBollData().getMBBottomValue(startIndex, endIndex));
		float bollBottom = Math.min(DOWNBottom, viewModel.getBollData()
				.getUPBottomValue(startIndex, endIndex));

		// The label text size is saved, shrunk for long labels, and restored afterwards.
		float defaultSize = paint.getTextSize();
		// 根据指标顶部和底部的数值计算字号
		float textSize = calcTextSize(StockFormatter.formatFloat(bollTop
				/ this.viewModel.getPriceUnit(), 2), StockFormatter
				.formatFloat(bollBottom / this.viewModel.getPriceUnit(), 2));
		// calcTextSize scales down when a label is longer than four characters; for example, an
		// 8-character value at size 28 becomes 28 * 4 / 8 = 14.
		paint.setTextSize(textSize);
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(bollTop
					/ this.viewModel.getPriceUnit(), 2), l, t + bottomHeight
					+ textHeight, paint);
		} else {
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(bollTop
					/ this.viewModel.getPriceUnit(), 2), l - 2, t
					+ bottomHeight + textHeight, paint);
		}
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(bollBottom
					/ this.viewModel.getPriceUnit(), 2), l, t + b, paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(bollBottom
					/ this.viewModel.getPriceUnit(), 2), l - 2, t + b, paint);
		}

		paint.setTextSize(defaultSize);

		// 绘制蜡烛线
		int k1 = t + bottomHeight;
		// The candle band starts bottomHeight below the top, and k2 is the band height used for
		// both candles and lines.
		int k2 = b - bottomHeight;
		drawCandles(l, k1, r, k2, canvas, paint, ddd, dma, false);

		paint.setTextSize(textSize);
		// 绘制指标顶部数据
		String s = "BOLL(" + mas[0] + "," + mas[1] + ")";
		canvas.drawText(
				s,
				l
						+ (charWidth * StockFormatter.formatFloat(bollTop
								/ this.viewModel.getPriceUnit(), 2).length()),
				top, paint);
		// MID, UPPER and LOWER values at the focus bar are divided by the price unit and placed
		// one character apart.
		paint.setColor(ThemeColors.paletteStockMa[0]);
		int m = StockFormatter.formatFloat(bollTop / this.viewModel.getPriceUnit(),
				2).length()
				+ s.length();
		s = "MID "
				+ StockFormatter.formatFloat(
						this.viewModel.getBollData().getMPData(focusIndex)
								/ this.viewModel.getPriceUnit(), 2);
		canvas.drawText(s, (charWidth * (m + 1)) + l, top, paint);
		paint.setColor(ThemeColors.paletteStockMa[1]);
		m = m + 1 + s.length();
		s = "UPPER "
				+ StockFormatter.formatFloat(
						this.viewModel.getBollData().getUPData(focusIndex)
								/ this.viewModel.getPriceUnit(), 2);
		canvas.drawText(s, (charWidth * (m + 1)) + l, top, paint);
		paint.setColor(ThemeColors.paletteStockMa[2]);
		m = m + 1 + s.length();
		s = "LOWER "
				+ StockFormatter.formatFloat(
						this.viewModel.getBollData().getDOWNData(focusIndex)
								/ this.viewModel.getPriceUnit(), 2);
		canvas.drawText(s, (charWidth * (m + 1)) + l, top, paint);

		paint.setTextSize(defaultSize);

		// 绘制指标
		float c = bollTop - bollBottom;
		paint.setColor(ThemeColors.paletteStockMa[0]);
		float upCheck = 0;
		float mbCheck = 0;
		float pointy = 0;
		int p = 0;
		// p counts slots from 0, so pointx is the slot centre. Each line maps as k1 + (bollTop -
		// value) * k2 / c.
		for (int i = startIndex; i < visibleCount + startIndex
				&& i < this.viewModel.getDataSize(); i++, p++) {
			float pointx = (barSpacing + 1) * p + l + (barSpacing + 1) / 2;
			this.viewModel.setIndex(i);
			float check0 = this.viewModel.getBollData().getMPData(i);
			float check1 = this.viewModel.getBollData().getUPData(i);
			float check2 = this.viewModel.getBollData().getDOWNData(i);

			if (i != startIndex) {
				paint.setColor(ThemeColors.paletteStockMa[0]);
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
			// The check variables carry the previous bar's values for the next segment.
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
		// DMA sub-chart with the DDD and AMA lines; the scale is the larger top and smaller bottom
		// of the two.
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
		// The bottom label sits 3 px above the panel's bottom edge.
		float dddBottom = viewModel.getDmaData().getDDDBottomValue(startIndex,
				endIndex);
		dma = viewModel.getDmaData().getAMABottomValue(startIndex,
				endIndex);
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

		// The title and both values are placed by character count after the top label.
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

		// Range for the line mapping; ttop and bb below are the band top and height after
		// bottomHeight.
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
		// ASI sub-chart with its moving average, labels in the smallest font size.
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		// 画最大最小值
		int endIndex = getEndIndex();

		paint.setTextSize(smallestFontSize);
		// The scale covers both ASI and its moving average over the visible bars.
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
		// The "ASI " prefix is drawn, then the prefix with the value, both from the same start
		// counts, so the prefix repeats before the value.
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

		// Lines map as (top - value) * bb / c + ttop from the previous slot to this one.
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
		// VR sub-chart with one line and one period from the stored settings.
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		RuntimeConfig config = ConfigManager2.getInstance().getLocalStorage();
		int mas[] = new int[1];
		mas[0] = config.getInt("kline_index_vr1");

		// 画最大最小值
		int endIndex = getEndIndex();
		// The top label and legend are drawn before the bottom value is read; both bound the line
		// scale.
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

		// One segment per slot, joining the previous VR value to this one.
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
		// OBV sub-chart; the current value is formatted with formatNumber at a fixed 40 px from
		// the left.
		this.viewModel.setIndex(focusIndex);
		paint.setColor(0xff454545);
		paint.setTextAlign(Align.LEFT);
		int top = t + bottomHeight + this.textHeight;

		paint.setColor(ThemeColors.paletteStockMa[0]);
		canvas.drawText(
				"OBV "
						+ CommonUtils.formatNumber(this.viewModel
								.getObvData().getOBVData(focusIndex) + "", 2),
				l + 40, top + textHeight / 2, paint);

		// 画最大最小值
		int endIndex = getEndIndex();
		// Top and bottom labels use a text size fitted to the longer of the two formatted values.
		float q = this.viewModel.getObvData()
				.getOBVTopValue(startIndex, endIndex);
		String upParam = StockFormatter.formatFloat(q, 2);
		float bbr = viewModel.getObvData().getOBVBottomValue(startIndex,
				endIndex);
		String dowmParam = StockFormatter.formatFloat(bbr, 2);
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
		paint.setTextSize(textSize);

		// 画指标
		paint.setAntiAlias(false);

		// Lines map as (max - value) * bb / c + ttop.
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
    private boolean isPinch;

    private void drawEntrustMarker(float highY, float lowY, float firstX, Canvas canvas, Paint paint, int top, int right, int height, TimeEntry entry) {
        // Delegates unchanged to drawPriceMarker.
        drawPriceMarker(highY, lowY, firstX, canvas, paint, top, right, height, entry);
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
        // The midpoint of the wick ends decides the side: bars whose middle lies in the lower half
        // of the panel get the marker above, others below.
        float centerY = (topRectBottomY + bottomRectTopY) / 2;
        // "B", "S" and "T" pick the buy, sell and T colours; any other status keeps the buy
        // colour.
        int color = ThemeColors.getColor(R.color.g5_entrust_buy);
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
        // A separate anti-aliased paint draws the dashed 20 dp leader from a 2 dp dot placed 3 dp
        // beyond the wick end.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(2);
        linePaint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));
        float leftRectBottomY = top + height / 2;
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
        // The box is the text width plus 10 px on each side. Its height is 20 px plus the text
        // width, so single letters give a tall box, starting where the leader ends.
        RectF triangleRect = new RectF();
        float halflineWidth1 = lineWidth1 / 2;
        triangleRect.left = FirstX - halflineWidth1 - 10;
        if (centerY > leftRectBottomY)
        {
            triangleRect.top = topRectBottomY - CommonUtils.dpToPx(20F) - 20 - lineWidth1;
            triangleRect.bottom = topRectBottomY - CommonUtils.dpToPx(20F);
        }
        else
        {
            triangleRect.top = bottomRectTopY + CommonUtils.dpToPx(20F);
            triangleRect.bottom = bottomRectTopY + CommonUtils.dpToPx(20F) + 20 + lineWidth1;
        }

        triangleRect.right = FirstX + halflineWidth1 + 10;

        // right is the panel width from drawCandles, used here as the x limit. A box past it moves
        // left to end 2 px inside; one left of leftOffset moves right to start 3 px past it.
        float offset = right;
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

        // The box is drawn in the status colour with 2 dp corners, and the status letter is
        // centred in white.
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
        // The baseline puts the text's visual centre at the rect centre. For example, font top
        // -30, bottom 8 and centre 100 give 100 + 15 - 4 = 111.
        float fontHeight = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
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
        // Restarts marker slot reuse, as drawVolumeMarks does.
        qDataCount = 0;
        // One bar per visible slot from the bottom of the band up to the bar's volume.
        for (int i = startIndex; i < visibleCount + startIndex && i < viewModel.getDataSize(); i++)
        {
            viewModel.setIndex(i);
            // 每个点的坐标
            int startX = (barSpacing + 1) * (i - startIndex) + left + (barSpacing + 1) / 2;

            // Codes for which isType8960 holds show money instead of share volume; negative values
            // are treated as 0.
            long vol = viewModel.getTotalDealAmount();
            if (CommonUtils.isType8960(stock.getCodeType()))
            {
                vol = viewModel.getTotalDealAmountOfMoney();
            }
            if (vol < 0)
            {
                vol = 0;
            }

            double opnPrice = viewModel.getOpenPrice();
            double clsePrice = viewModel.getClosePrice();

            // 柱顶到区域顶部的距离
            paint.setStyle(Style.STROKE);
            // Gap from the band top to the bar top. For example, band 200, max 1000 and volume 250
            // give 200 * 750 / 1000 - 1 = 149. With a zero maximum the gap stays 1 px.
            int gapHeight = 1;
            if (volMax != 0)
            {
                gapHeight = (int) ((bottom * (volMax - vol)) / (volMax - 0)) - 1;
            }

            // Rising bars use the rising colour and the fill mode; falling bars are always filled
            // in the falling colour.
            if (clsePrice > opnPrice)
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
            else if (clsePrice == opnPrice)
            {
                // Unchanged bars are coloured by the previous close, like the candles, except that
                // the first bar uses the rising colour here.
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

        // Panel title: the maximum is formatted only to fit the text size and measure an offset,
        // then "成交量" is drawn at 10 sp after it.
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
        // While a cursor is shown, a horizontal line at the cursor bar's top plus a label box with
        // its volume are drawn.
        if (hasExtraOffset())
        {
            viewModel.setIndex(startIndex + cursorIndex - 1);
            long vol = viewModel.getTotalDealAmount();
            if (CommonUtils.isType8960(stock.getCodeType()))
            {
                vol = viewModel.getTotalDealAmountOfMoney();
            }
            // The cursor bar's top is computed with the same formula as the bars.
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

            // The label box is centred on that line but pulled inside the panel with a 2 dp margin
            // at top or bottom.
            RectF rectF = new RectF(left,
                    SH - measureHeight / 2,
                    left + measureWidth + 10, SH + measureHeight / 2);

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
        // Axis labels: the maximum at the top with a unit suffix chosen by stock type, half of it
        // at mid height, and 0 at the bottom.
        String vol = CommonUtils.formatNumber((long) volMax + "", 2);

        String half1 = CommonUtils.formatNumber((long) volMax / 2 + "", 2);

        paint.setTextSize(calcTextSize(vol, ""));
        String string = "";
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
        // Builds the cursor volume text when markers are shown, but only measures it.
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
        // Inclusive range; indexes outside the data are skipped, and an empty range gives 0.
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
        // Empty data gives 0, and a begin outside the data is clamped to the nearest valid index
        // before the first value is read.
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
            // The scan stops at the end of the data and returns the smallest value seen so far.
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
        // VOLHS sub-chart: volume bars scaled to the visible maximum, then two volume moving
        // averages.
        int pos = getFocusIndex();
        int end = getEndIndex();
        this.viewModel.setIndex(pos);
        // 区间内成交量最大值
        float volMax = this.viewModel.getMaxTotalInRange(startIndex, end);
        /**历史成交量数据中前N天内成交量的最大值*/
        float vMax = viewModel.getTopDealAmountDuringPointedDays(startIndex, end);
        /**历史成交量数据中前N天内成交量的最小值*/
        float vMin = viewModel.getBottomDealAmountDuringPointedDays(startIndex, end);
        // The band starts below the legend row; both are offsets by bottomHeight.
        top += bottomHeight;
        bottom -= bottomHeight;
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

        // The two averaging periods come from the stored settings and only label the lines; the
        // values come from getMaVol5Value and getMaVol10Value.
        int[] maList = new int[]{
                globalStorage.getInt("kline_index_volhs1"),
                globalStorage.getInt("kline_index_volhs2"),
        };

        paint.setColor(0xff454545);
        paint.setTextAlign(Align.LEFT);
        int textY = top + bottomHeight + textHeight;
        // The legend shows the periods, the focus bar's volume and both averages, placed by
        // character count.
        String volTitle = "VOL(" + maList[0] + "," + maList[1] + ")";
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
        // The average lines use getMaxTotalInRange as their scale, not the bars' maximum, and skip
        // segments with a zero value on either end.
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

            if (i != startIndex)
            {
                // MA1
                if (0 != high1 && 0 != MA5Index)
                {
                    paint.setColor(ThemeColors.paletteCool[0]);
                    canvas.drawLine(startX - barSpacing - 1,
                            (int) (top + bottomHeight + bottom * (volMax - high1)
                                    / volMax), startX,
                            (int) (top + bottomHeight + bottom
                                    * (volMax - MA5Index) / volMax), paint);
                }
                // MA2
                if (0 != low1 && 0 != MA10Index)
                {
                    paint.setColor(ThemeColors.paletteCool[1]);
                    canvas.drawLine(startX - barSpacing - 1,
                            (int) (top + bottomHeight + bottom * (volMax - low1)
                                    / volMax), startX,
                            (int) (top + bottomHeight + bottom
                                    * (volMax - MA10Index) / volMax), paint);
                }

            }

            high1 = MA5Index;
            low1 = MA10Index;
        }
    }
	/**
	 * Same listener as histroyListener, set together in setHistroyListener; moveByKey and
	 * dragChart use this one.
	 */
	private KlineHistroyListener historyListener;
	private CursorShowListener cursorListener;


	/** 手势处理*/
	private boolean longPressDisabled;	

	/**
	 * Only declared here; the long-press tasks are posted on the view itself.
	 */
	private Handler handler;
	private LongPressRunnable longPressTask;
	/**
	 * First stage of the long-press chain, posted from ACTION_DOWN after the tap timeout. Unless
	 * ACTION_UP already set longPressDisabled, it marks the view pressed and schedules
	 * LongPressChecker after the long-press timeout.
	 */
	private final class LongPressRunnable implements Runnable {

		@Override
		public void run() {	

			if (longPressDisabled) {
				return;
			}
			setPressed(true);
			postLongPress(800);
		}
	};
	/**
	 * Slot under the finger from the latest dragSelectionEdge call; it persists when a later touch
	 * lands outside the chart.
	 */
	int focusPosition;
	/**
	 * Chosen by chooseSelectionEdge: 0 drags the interval's end edge, 1 its start edge.
	 */
	private int dragEdge;


	private int getBackgroundColor() {
		return ThemeColors.colorHighlight;
	}
	/**
	 * postInvalidate lets this be called from any thread.
	 */
	private void refresh() {
		postInvalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad keys are consumed and drive moveByKey; other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN|| keyCode == KeyEvent.KEYCODE_DPAD_UP){
			moveByKey(keyCode);
			invalidate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The matching key-up events are consumed too, so no other handler sees half a key press.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN|| keyCode == KeyEvent.KEYCODE_DPAD_UP){
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * 方向键处理：上下键缩放，左右键移动光标
	 */
	public void moveByKey(int keyCode) {
		// Up and down change bar width by 2 px within 1 dp to 9 dp, keeping the newest visible bar
		// in place. Left and right move the cursor, scrolling at the window edges.
		if(viewModel == null){
			return;
		}
		// Any key movement marks the view as isLar.
		isLar = true;

		// In statistics mode keys do nothing.
		if (crosshairMode || this.viewModel == null) {
			return;
		}
		int dataCount = viewModel.getDataSize();
		if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {//加宽
			// Widening stops at 9 dp. Once reached, the method returns without moving startIndex
			// or redrawing.
			if(barSpacing < CommonUtils.dpToPx(9.0F)){
				barSpacing += 2;

			}
			if (barSpacing >= CommonUtils.dpToPx(9.0F)) {
				return;
			}
			// When all bars fit at the new width the view returns to the newest bars. Otherwise
			// startIndex grows by the lost slots. For example, width 900 going from 8 to 10 px:
			// 100 slots become 81, so startIndex moves from 150 to 169 and the right edge stays at
			// bar 249.
			if((getWidth() / (barSpacing + 1)) >= dataCount){
				startIndex = -1;
			}else{
				int nmore = (visibleCount - getWidth()
						/ (barSpacing + 1));
				startIndex = startIndex + nmore;
			}

		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {//变窄

			// Narrowing stops at 1 dp, snapping to exactly that.
			if(barSpacing <= CommonUtils.dpToPx(1.0F))
			{
				barSpacing = CommonUtils.dpToPx(1.0F);
			}
			else
			{
				barSpacing -= 2;
			}

			if (barSpacing < CommonUtils.dpToPx(1.0F)) {
				return;
			}
			if((getWidth() / (barSpacing + 1)) >= dataCount){
				startIndex = -1;
			}else{
				// Narrowing adds slots on the left by lowering startIndex; when there are not
				// enough older bars the view returns to the newest bars.
				int nless = (getWidth()
						/ (barSpacing + 1) - visibleCount);

				if(nless <= startIndex){
					startIndex = startIndex - nless;
				}else{
					startIndex = -1;
				}

			}
		} else if (KeyEvent.KEYCODE_DPAD_LEFT ==  keyCode) {//光标左移
			if(this.viewModel == null)return;
			// The first left press shows the cursor on the last visible slot, or on the last bar
			// when there are fewer bars than slots.
			if (cursorIndex == 0) {
				if (visibleCount > dataCount) {
					cursorIndex = dataCount;
				} else {
					cursorIndex = visibleCount;
				}
			} else if (cursorIndex ==1 ) {

				// At slot 1 the window scrolls one bar older; at the very first bar it asks the
				// listener once for older data, passing the data size and the first bar's date.
				if(startIndex > 0){
					startIndex--; 
				}else if (historyPending) {
					historyPending = false;
					List<StockDataModel> list = viewModel.getmStockDataList();
					String date=null;
					if (list != null && list.size() > 0) {
						date = String.valueOf(list.get(0).getDate());
					}
					historyListener.histroy(dataCount, date);
				}

			} else {
				cursorIndex--;
			}


		}  else if (KeyEvent.KEYCODE_DPAD_RIGHT== keyCode ) {//光标右移
			if(this.viewModel == null)return;
			// At the last slot the window scrolls one bar newer while newer bars exist; otherwise
			// the cursor steps right while a bar exists under it.
			int value = startIndex;
			if (cursorIndex==visibleCount) {
				if(startIndex + visibleCount < dataCount){
					startIndex ++;
				}
			}  else {
				if((value+cursorIndex) < dataCount){
					cursorIndex ++;
				}
			}
		}
		refresh();
	}
	public void resetCursor(){
		// Hides the cursor, tells the cursor listener, sends message 9998 and dismisses any popup.
		if(cursorIndex != 0){
			cursorIndex = 0;
		}
		if(cursorListener != null){
			cursorListener.onCusorShow(hasExtraOffset());
		}
		Message message = new Message();
		message .what =9998;
		if(handler2 != null){
			handler2.sendMessage(message);
		}
		if(popup != null)
			popup.dismiss();

	}
	public void dragSelectionEdge(int centerEdge, MotionEvent evt) {
		int x2 = (int) evt.getX();

		// Touches outside the chart keep the previous focusPosition. Inside, x maps to a slot; for
		// example, chartLeft 0, barSpacing 8 and x 455 give slot 50.
		if (x2 >= chartLeft && x2 < chartLeft + this.chartWidth - 2) {
			focusPosition = (int) ((x2 - chartLeft) / (barSpacing + 1));
		}
		// The slot is clamped to the window and to the last bar.
		if (focusPosition > visibleCount) {
			focusPosition = visibleCount;
		}
		if (focusPosition + startIndex > viewModel.getDataSize() && viewModel.getDataSize() > startIndex) {
			focusPosition = viewModel.getDataSize() - startIndex;
		}

		// The end edge cannot come within one slot of the start edge, and the start edge cannot
		// come within one slot of the end, so the interval always spans at least two slots.
		if (dragEdge == 0) {
			if (focusPosition - 1 <= scrollPosition) {
				return;
			}
			this.endIndex = focusPosition;
		} else {
			if (focusPosition + 1 >= this.endIndex) {
				return;
			}
			this.scrollPosition = focusPosition;
		}
		refresh();
	}
	private boolean chooseSelectionEdge(MotionEvent evt) {
		// Picks the nearer edge by comparing the touch x with the midpoint of the two edges. For
		// example, endIndex 100 and scrollPosition 90 at width 8 give 895 and 805, midpoint 850,
		// so a touch at 870 moves the end edge. The method always returns true.
		int endEdge = (this.endIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
		int scrollEdge = (this.scrollPosition - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
		int x2 = (int) evt.getX();

		if ((endEdge + scrollEdge)/2 < x2 ) {
			dragEdge = 0;
		} else {
			dragEdge = 1;
		}
		return true;
	}

	/**
	 * Taps inside any recorded marker rectangle are left to other handlers.
	 */
	private boolean hitsQData(MotionEvent evt) {
		for (int i = 0; i < this.qDataList.size(); i++) {
			QData q = qDataList.get(i);
			if (q.getRect().contains((int) evt.getX(), (int) evt.getY())) {
				return true;
			}
		}
		return false;
	}
	private boolean handleFsButtonTap(MotionEvent evt) {
		// Only a tap inside the drawn date box of a trading stock with details enabled opens the
		// history popup.
		if (!isTradingStock() || dateRect == null || !showDetail || !dateRect.contains((int) evt.getX(), (int) evt.getY())) {
			return false;
		} else {
			if (fsTouchListener != null) {
				fsTouchListener.fsBtTouchListener();
			}
			// A new popup is created on every such tap; it calls back into requestHisFS and is
			// given the cursor bar's date text.
			dateView = new HistoryFenshiPopup(getContext(),
					showMarkers,mainHeight);
			dateView.setTouchListener(fsTouchListener);
			dateView.setRequestListener(this);
			dateView.setKlineView(this);
			dateView.getDateText().setText(formatTime(viewModel.getDate()));
			return true;
		}
	}


	/**
	 * True for touches below the main chart plus the gap, which is where the indicator or volume
	 * panel sits.
	 */
	private boolean isInBottomArea(MotionEvent evt) {
		return evt.getY() <= headerHeight + mainHeight + amountSpaceHeight? false : true;
	}

	private void zoomByPinch(MotionEvent event) {

		if (viewModel == null) {
			return;
		}
		// Current finger distance compared with the distance when the second finger landed.
		float distance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))+(event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
		float scale = distance / barWidthFactor;

		System.out.println("scale=====" + scale);
		// New width = width at gesture start times the scale, truncated. For example, 200 px
		// growing to 300 px gives scale 1.5, so 8 becomes 12 and a 900 px view holds 69 slots.
		int max = (int) (scrollOffset *scale);
		int count = getWidth() / (max + 1);
		int dataCount = viewModel.getDataSize();
		// Fewer slots than shown zooms in: startIndex moves right by the lost slots to keep the
		// newest bar, and widths of 9 dp or more are refused.
		if(count < visibleCount){//放大
			if (max >= CommonUtils.dpToPx(9.0F)) {
				return;
			}
			barSpacing = max;
			if(count < dataCount){
				int nmore = (visibleCount - count);
				startIndex = startIndex + nmore;
			}else{
				startIndex = -1;
			}
			invalidate();
		}else if(count > visibleCount){
			// More slots zooms out, refusing widths under 1 dp; startIndex moves left by the
			// gained slots, or returns to the newest bars when there is not enough older data.
			if (max < CommonUtils.dpToPx(1.0F)) {
				return;
			}
			barSpacing = max;
			if(count < dataCount){
				int nless = (count - visibleCount);

				if(nless <= startIndex){
					startIndex = startIndex - nless;
				}else{
					startIndex = -1;
				}

			}else{
				startIndex = -1;
			}
			invalidate();
		}
	}
	/**
	 * 在索引条状态下，使光标处于x坐标对应的位置
	 */
	private void moveFocusTo(float x) {
		// Moves the cursor to the slot under x.
		if(viewModel == null )return;
		// Positions outside the view are ignored.
		if (x < 0 || this.getWidth() < x) {
			return;
		}
		int dataCount = getDrawCount();

		//index值不能大于visibleCount
		int index = this.xToIndex(x);
		// The slot is capped at the number of drawn bars, and slots past the window or the data,
		// or equal to the current one, change nothing.
		if (dataCount < index) {
			index = dataCount;
		}

		if (index > visibleCount || cursorIndex == index || (viewModel != null && index > viewModel.getDataSize())) {
			return;
		}

		this.cursorIndex = index;

		invalidate();
	}
	/**
	 * Finger distance when the second finger went down, the base for zoomByPinch's scale.
	 */
	private float barWidthFactor;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In landscape shape mode every touch goes to the shape drawer and the chart does not
		// react.
		if(paintType ==  PaintType.SHAPE && shapeDrawer != null && isLandscape){
			return shapeDrawer.onTouchEvent(event);
		}

		int fingerCount = event.getPointerCount();
		System.out.println("pointCount=====2======"+fingerCount);
		// One finger: down arms the long press, move pans or moves the cursor, up handles taps.
		// Two or more fingers zoom.
		if(fingerCount == 1){

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a multi-touch gesture is active, single-finger downs and moves are
				// ignored.
				if (!this.isDragging) {

					dismissPopup();
					// In statistics mode with at least two bars, a down only picks the edge to
					// drag, and no long press is armed.
					if (crosshairMode && viewModel != null
							&& viewModel.getDataSize() >= 2 && chooseSelectionEdge(event)) {
						return true;
					}
					// Returning false on down for a marker or the date button makes Android stop
					// sending this view the rest of the gesture.
					if (hitsQData(event)) {
						return false;
					}
					if (handleFsButtonTap(event)) {
						return false;
					}
					// Re-arms the long-press chain and records the down point the cursor will
					// later jump to.
					longPressDisabled = false;
					downPoint.set(event.getX(), event.getY());
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					touchMode = EventType.NONE;

					// Saves the current width as the base for any pinch in this gesture.
					scrollOffset = barSpacing;
					if(longPressTask == null){
						longPressTask = new LongPressRunnable();
					}
					//点击超时后执行长按任务，抬起时取消
					postDelayed(longPressTask, ViewConfiguration.getTapTimeout());
				}
				// The long-press runnable was posted with the tap timeout and is removed on up.
				break;
			case MotionEvent.ACTION_UP:
				longPressDisabled = true;
				removeCallbacks(longPressTask);   // posted on the view (postDelayed above); the handler field is never set
				// Clearing the pressed state also makes a pending LongPressChecker do nothing.
				setPressed(false);
				//按下到抬起小于100毫秒视为点击
				if(event.getEventTime() - event.getDownTime() < 100){
					// A touch shorter than 100 ms counts as a tap: the cursor is hidden, and in
					// the lower panel the indicator switches unless the gesture had been handed to
					// the parent.
					resetCursor();
					if(isInBottomArea(event)){
						if(!isZooming && !hasExtraOffset()){
							switchIndex();
							return false;
						}
					}
				}
				refresh();
				// After a touch ends, the intraday history is requested again when the popup asked
				// for it and the period code is 16.
				if (isHisFsRequested && keyState == 16) {
					requestTrendHistory();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves are ignored while a multi-touch gesture is active.
				if (!isDragging) {
					//纵向移动超过20dp时交给父视图处理
					if ((Math.abs(event.getY() - lastTouchY) > CommonUtils.dpToPxFloat(20.0F) )

							&& !hasExtraOffset() && !crosshairMode) {
						removeCallbacks(longPressTask);   // posted on the view (postDelayed above); the handler field is never set
						// A vertical move over 20 dp with no cursor and no statistics mode hands
						// the gesture to the parent and marks isZooming, which blocks the tap
						// switch on up.
						getParent().requestDisallowInterceptTouchEvent(false);
						isZooming = true;
						return false;
					}else{
						isZooming = false;
					}
					//当前光标模式状态，在头部拖动（上下）拖动结束当前的可视区域，现在只判断Y是在头部范围内滑动

					if(crosshairMode){
						// In statistics mode, moves over the header or main chart drag the chosen
						// interval edge.
						if(event.getY() < headerHeight + mainHeight){
							dragSelectionEdge((int) dragStartX, event);
							refresh();
						}
						return false;
					}
					float dx = Math.abs(event.getX() - downPoint.x);
					float dy = Math.abs(event.getY() - downPoint.y);
					// The first move beyond 5 px in either direction starts panning and hides the
					// cursor; smaller moves just hide the cursor and are consumed.
					if (this.touchMode == EventType.NONE) {
						if (dx > 5 || dy > 5) {
							setPressed(false);
							touchMode = EventType.DRAG;
							resetCursor();
						} else {
							resetCursor();
							return true;
						}
					}

					// After a long press has set FOCUS_MOVE, moves drag the cursor instead of
					// panning.
					if (touchMode == EventType.DRAG) {
						dragChart(event);
					} else if (touchMode == EventType.FOCUS_MOVE) {
						moveFocusTo(event.getX());
					} 
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				isZooming = false;
				break;

			}
		}else if(fingerCount >= 2){
			// Any event with two or more pointers marks a multi-touch gesture until a pointer goes
			// up.
			isDragging = true;
			setPressed(false);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dismissPopup();
				if(crosshairMode){
					if (chooseSelectionEdge(event)) {
						return true;
					}
				}
				if (hitsQData(event)) {
					return false;
				}
				if (handleFsButtonTap(event)) {
					return false;
				}
				if (isInBottomArea(event)){
					switchIndex();
					return false;
				}
				longPressDisabled = false;
				downPoint.set(event.getX(), event.getY());
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				touchMode = EventType.NONE;
				scrollOffset = barSpacing;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:  
				//多点触摸
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				scrollOffset = barSpacing;
				// Exactly two fingers start a zoom: the cursor is hidden and the starting distance
				// is saved.
				if(fingerCount == 2){
					resetCursor();
					barWidthFactor = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))+(event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
					touchMode = EventType.ZOOM;
				}
				break;  
			case MotionEvent.ACTION_MOVE:
				// A large diagonal move with no cursor and no statistics mode is given to the
				// default View handling.
				if (Math.abs(event.getY() - lastTouchY) > CommonUtils.dpToPxFloat(20.0F) && Math.abs(event.getX() - lastTouchX)>CommonUtils.dpToPxFloat(20.0F) && !hasExtraOffset() && !crosshairMode) {
					return super.onTouchEvent(event);
				}

				// Otherwise the parent is kept from stealing the gesture while zooming.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (crosshairMode) {
					if (event.getY() < headerHeight + mainHeight) {
						dragSelectionEdge((int) dragStartX, event);
						refresh();
					}
					return false;
				}
				zoomByPinch(event);
				break;
			// Lifting a finger ends the multi-touch gesture and returns to NONE, so the next
			// single-finger down starts fresh.
			case MotionEvent.ACTION_POINTER_UP:  
				isDragging = false;
				longPressDisabled = true;
				touchMode = EventType.NONE;
				setPressed(false);
				invalidate();
				break;  
			}
		}

		// All other events are consumed so the view keeps receiving the gesture.
		return true;

	}


	private void dragChart(MotionEvent event){
		if(viewModel == null) return;
		// Finger travel since the last applied shift, turned into whole bars by truncating toward
		// zero. For example, 40 px at width 8 shifts 5 bars.
		float offsetX = event.getX() - lastTouchX;

		// This local hides the field; the division uses the field through this.barSpacing.
		int barSpacing = offsetX > 0 ? (int) (offsetX / this.barSpacing)
				: (int) (offsetX / this.barSpacing);
				// Dragging right at the first bar asks once for older data, passing the bar count
				// and the first bar's date.
				if (startIndex == 0 && offsetX > 0 && historyListener != null && historyPending) {
					//证券的历史分时只能拉一次
					historyPending = false;

					List<StockDataModel> list = viewModel.getmStockDataList();
					String date=null;
					if (list != null && list.size() > 0) {
						date = String.valueOf(list.get(0).getDate());
					}
					historyListener.histroy(viewModel.getDataSize(), date);
				}

				
				// When all bars fit there is nothing to pan, so the view pins to the first bar.
				if(viewModel != null &&  viewModel.getDataSize() <= visibleCount) {
					startIndex = 0;
					this.invalidate();
					return;
				}
				
				// A positive count shows older bars, stopping at startIndex 0.
				if (barSpacing > 0) {	//向右拖动
					if (startIndex == 0) {
						return;
					}
					if (barSpacing > startIndex) {	//拖动方向跨越界
						startIndex = 0;
					} else {
						startIndex = startIndex - barSpacing;
					}
					// lastTouchX only advances when bars actually shift, so partial bars keep
					// accumulating.
					lastTouchX = event.getX();
					startIndex = Math.max(0, startIndex);
					invalidate();
				} else if (barSpacing < 0) {	//向左拖动
					// A negative count shows newer bars, stopping where the last bar fills the
					// last slot.
					int index = startIndex - barSpacing;
					if (visibleCount + index  > viewModel.getDataSize()){
						startIndex = viewModel.getDataSize() - visibleCount;
					}else{
						startIndex = index;
					}
					lastTouchX = event.getX();
					startIndex = Math.max(0, startIndex);
					invalidate();
				}

	}
	/**
	 * DMI sub-chart with PDI, MDI, ADX and ADXR lines on one scale; the fourth line needs a fourth
	 * cool palette colour.
	 */
	private void drawDmi(int x, int y, int width, int height, Canvas canvas, Paint paint){
		int currentIndex =getFocusIndex();
		int end = getEndIndex();
		viewModel.setIndex(currentIndex);
		paint.setColor(-12237499);
		paint.setTextAlign(Paint.Align.LEFT);
		int base = x;
		int top = y + bottomHeight + textHeight;
		RuntimeConfig localStorage = ConfigManager2.getInstance().getLocalStorage();
		int[] DMI_PARAMS = new int[]{
				localStorage.getInt("kline_index_dmi1"),
				localStorage.getInt("kline_index_dmi2"),
		};
		// Top and bottom of the combined DMI data over the visible bars set the scale.
		float maxValue = viewModel.getDmiData().getDMITopValue(startIndex,end);
		float minValue = viewModel.getDmiData().getDMIBottomValue(startIndex,end);
		if (nightMode) {
			paint.setColor(-12237499);
		} else {
			paint.setColor(-6710887);
		}
		if (labelOnLeft) {

			canvas.drawText(StockFormatter.formatFloat(maxValue, 2), base, y
					+ bottomHeight + textHeight, paint);
		} else {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(maxValue, 2),
					base - 2, y + bottomHeight + textHeight,
					paint);
		}
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(minValue, 2), base, y
					+ height, paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(minValue, 2),
					base - 2, y + height, paint);
		}

		String indexname = "DMI" + "(" + DMI_PARAMS[0] + "," + DMI_PARAMS[1]+")";
		String valueablePart = StockFormatter.formatFloat(maxValue, 2);
		canvas.drawText(indexname, base + charWidth * valueablePart.length(),
				top, paint);
		// Legend values are placed one character apart after the title, counted in charWidth
		// steps.
		int begin = indexname.length()+valueablePart.length();
		// PDI MDI ADX ADXR

        paint.setColor(ThemeColors.paletteCool[0]);
        String PDIText = "PDI " +StockFormatter.formatFloat(viewModel.getDmiData().getPDIData(currentIndex), 2);
        canvas.drawText(PDIText, base + charWidth * (begin+1)
                , top, paint);
        begin += PDIText.length()+1;

        paint.setColor(ThemeColors.paletteCool[1]);
        String MDIText = "MDI " +StockFormatter.formatFloat(viewModel.getDmiData().getMDIData(currentIndex), 2);
        canvas.drawText(MDIText, base + charWidth * (begin+1)
                , top, paint);
        begin += MDIText.length()+1;
        
        paint.setColor(ThemeColors.paletteCool[2]);
        String ADXText = "ADX " +StockFormatter.formatFloat(viewModel.getDmiData().getADXData(currentIndex), 2);
        canvas.drawText(ADXText, base + charWidth * (begin+1)
                , top, paint);
        begin += ADXText.length()+1;
        
        paint.setColor(ThemeColors.paletteCool[3]);
        String ADXRText = "ADXR " +StockFormatter.formatFloat(viewModel.getDmiData().getADXRData(currentIndex), 2);
        canvas.drawText(ADXRText, base + charWidth * (begin+1)
                , top, paint);
		float lastPDI = 0,lastMDI = 0, lastADX  = 0,lastADXR = 0;
		int _top = y + bottomHeight;
		int _bottom = y + height;
		// Lines map as _top + band * (max - value) / range, and every segment is recomputed from
		// the previous bar's raw values.
		float realDuan = maxValue-minValue;
		for (int i = startIndex; (i < visibleCount + startIndex) && (i < viewModel
				.getDataSize()); i++) {
		    viewModel.setIndex(i);
			int value_x = base + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2 ;

            float pdi = viewModel.getDmiData().getPDIData(i);
            float mdi = viewModel.getDmiData().getMDIData(i);
            float adx = viewModel.getDmiData().getADXData(i);
            float adxr = viewModel.getDmiData().getADXRData(i);
          
            int pdi_y = (int)(_top + (_bottom - _top)  * (maxValue - pdi ) / realDuan);
            int mdi_y = (int)(_top + (_bottom - _top)  * (maxValue - mdi ) / realDuan);
            int adx_y = (int)(_top + (_bottom - _top)  * (maxValue - adx ) / realDuan);
            int adxr_y = (int)(_top + (_bottom - _top)  * (maxValue - adxr ) / realDuan);

            if ( i!= startIndex) {
                int lastPdi_y = (int)(_top + (_bottom - _top)  * (maxValue - lastPDI ) / realDuan);
                int lastMdi_y = (int)(_top + (_bottom - _top)  * (maxValue - lastMDI ) / realDuan);
                int lastAdx_y = (int)(_top + (_bottom - _top)  * (maxValue - lastADX ) / realDuan);
                int lastAdxr_y = (int)(_top + (_bottom - _top)  * (maxValue - lastADXR ) / realDuan);

                //PDI曲线
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(value_x - barSpacing - 1, lastPdi_y, value_x, pdi_y, paint);
                //MDI曲线
                paint.setColor(ThemeColors.paletteCool[1]);
                canvas.drawLine(value_x - barSpacing - 1, lastMdi_y, value_x,mdi_y, paint);
                //ADX曲线
                paint.setColor(ThemeColors.paletteCool[2]);
                canvas.drawLine(value_x - barSpacing - 1,lastAdx_y, value_x, adx_y, paint);
                //ADXR曲线
                 paint.setColor(ThemeColors.paletteCool[3]);
                canvas.drawLine(value_x - barSpacing - 1, lastAdxr_y, value_x, adxr_y,paint);
            }

            lastPDI = pdi;
            lastMDI= mdi;
            lastADX = adx;
            lastADXR = adxr;
            
		}
		
		
	}

	/**
	 * CCI sub-chart with one line on the visible top and bottom values.
	 */
	private void drawCci(int x, int y, int width, int height, Canvas canvas, Paint paint){
        int currentIndex =getFocusIndex();
        viewModel.setIndex(currentIndex);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int base = x;
        int top = y + bottomHeight + textHeight;
       int[] CCI_PARAMS= new int[]{ConfigManager2.getInstance().getLocalStorage().getInt("kline_index_cci1")} ;
        int end = getEndIndex();
        float maxValue = viewModel.getCciData().getCCITopValue(startIndex,end);
        if (nightMode) {
            paint.setColor(-12237499);
        } else {
            paint.setColor(-6710887);
        }
        if (labelOnLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(StockFormatter.formatFloat(maxValue, 2), base, y
                    + bottomHeight + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(maxValue, 2),
                    base - 2, y + bottomHeight + textHeight,
                    paint);
        }
        
        // The bottom label sits 3 px above the panel edge.
        float minValue  =  viewModel.getCciData().getCCIBottomValue(startIndex,end);
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(minValue, 2), base, y
                   + height - 3, paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(minValue, 2),
                   base - 2, y + height - 3, paint);
        }
        String indexname = "CCI" + "(" + CCI_PARAMS[0] +")";
        String valueablePart = StockFormatter.formatFloat(maxValue, 2);
        canvas.drawText(indexname, base + charWidth * valueablePart.length(),
                top, paint);
        int begin = indexname.length()+valueablePart.length();
        // CCI 
        paint.setColor(ThemeColors.paletteCool[0]);
        String CCIText = "CCI " +StockFormatter.formatFloat(viewModel.getCciData().getCCIData(currentIndex), 2);
        canvas.drawText(CCIText, base + charWidth * begin
                , top, paint);
        
        
        float lastCCI = 0;
        int _top = y + bottomHeight;
        int _bottom = y + height;
        paint.setAntiAlias(false);
        
        // Lines map as _top + band * (max - value) / range from the previous slot to this one.
        float realDuan = maxValue-minValue;
        for (int i = startIndex; (i < visibleCount + startIndex) && (i < viewModel
                .getDataSize()); i++) {
            int value_x = base + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2 ;
            viewModel.setIndex(i);
            float cci =  viewModel.getCciData().getCCIData(i);
            int cci_y = (int)(_top + (_bottom - _top)  * (maxValue - cci ) / realDuan);
            if ( i!= startIndex) {
                int lastCCI_y = (int)(_top + (_bottom - _top)  * (maxValue - lastCCI ) / realDuan);
       
                //CCI曲线
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(value_x - barSpacing - 1, lastCCI_y, value_x, cci_y, paint);
            }
            lastCCI = cci;
            

        }
        
    
        
    }
    int pageCount;
    private Handler msgHandler;

    private boolean land; // 是否是横屏
    private boolean secondary;
    private boolean tempFTouch;
    private boolean hisFenshiWidgetVisible;
    private int xAndKlineBarWidth;
    float lastDistance;

    /**
     * Forwards the delay, but postLongPress always waits for the system long-press timeout.
     */
    private void postLongPressCheck(int delay) {
        postLongPress(delay);
    }

    /**
     * LongPressChecker is created once and reused for later presses.
     */
    private void postLongPress(int delay) {
        if (refreshTask == null) {
            refreshTask = new LongPressChecker();
        }
        postDelayed(refreshTask, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Notifies the listener first, then advances currentIndex to the next entry in indexes,
     * wrapping from last to first.
     */
    private void switchIndex() {
        // 切换指标
        if (indexChangeListener != null) {
            indexChangeListener.onNextChange();
        }
        // When currentIndex is not in the list, only the listener call happens.
        int size = indexes.size();
        for (int i = 0; i < size; i++) {
            if (currentIndex == indexes.get(i)) {
                if (i == size - 1) {
                    currentIndex = indexes.get(0);
                } else {

                    currentIndex = indexes.get(i + 1);
                }
                // Moving onto eVolume shows the volume panel; any other index shows the indicator
                // sub-chart.
                if (currentIndex.getValue() == KlineIndex.eVolume.getValue()) { // 成交量
                    setHasShowAmount(true);
                } else {
                    setHasShowAmount(false);
                }
                setZhiBiaoType(currentIndex);
                // The new selection is saved by name, so reloadIndexes restores it later.
                ConfigManager2.getInstance().getLocalStorage().setValue("zhi_biao_selected_name", currentIndex.getName());

                break;
            }
        }
    }

    /**
     * move to older data */
    //向前移动，往旧的数据移动
    public void scrollBackward() {
        // Steps one bar older; nothing happens without data or in statistics mode.
        if (viewModel == null) {
            return;
        }
        if (crosshairMode) {
            return;
        }
        if (startIndex > 0) {
            startIndex--;
        } else {
            // At the first bar the view asks once for older data; once that request has gone out,
            // further calls move the cursor left instead.
            startIndex = 0;
            if (histroyListener != null) {
                if (historyPending) {
                    historyPending = false;
                    String date = null;
                    List<StockDataModel> mStockDataList = viewModel.getmStockDataList();
                    if (mStockDataList != null && mStockDataList.size() > 0) {
                        date = String.valueOf(mStockDataList.get(0).getDate());
                    }
                    histroyListener.histroy(viewModel.getDataSize(), date);
                } else {
                    if (cursorIndex > 1) {
                        cursorIndex--;
                    }
                }
            }
        }
        refresh();
        // Each step also requests the cursor bar's intraday history.
        requestTrendHistory();

    }

    /**
     * move to newer data */
    public void scrollForward() {
        // Steps one bar newer while newer bars exist beyond the window; at the end the cursor
        // steps right instead, if shown and a bar exists under it.
        if (viewModel == null) {
            return;
        }
        if (crosshairMode) {
            return;
        }
        if (viewModel != null && (startIndex + visibleCount) < viewModel.getDataSize()) {
            startIndex++;
        } else if (cursorIndex != 0 && viewModel != null && (startIndex + cursorIndex) < viewModel.getDataSize()) {
            cursorIndex++;
        }

        refresh();
        requestTrendHistory();
    }

    private int xToIndex(float x) {
        // Converts x to a one-based slot. For example, chartLeft 0, barSpacing 8 and x 40 give 40
        // / 9 + 1 = 5.44, truncated to 5.
        return (int) ((x - chartLeft) / (1 + barSpacing) + 1);
    }

    /**
     * Changes the indicator without touching the volume flag; callers set hasShowAmount
     * separately.
     */
    public void setZhiBiaoType(KlineIndex zhiBiaoType) {
        currentIndex = zhiBiaoType;
        refresh();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Purely horizontal trackball motion moves the cursor; purely vertical motion zooms, up
        // widening and down narrowing. Diagonal motion goes to the default handling.
        if (y == 0) {
            if (x > 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_RIGHT);
            } else if (x < 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_LEFT);
            }
            invalidate();
            return true;
        } else if (x == 0) {
            if (y < 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_UP);
            } else if (y > 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            return true;
        }
        return super.onTrackballEvent(event);
    }

    /**
     * Despite its name, true exactly when the cursor is shown.
     */
    public boolean hasExtraOffset() {
        return cursorIndex != 0;
    }

    public void onSeekTrend(final short nTradeDay, int direct) {

        // Moves the cursor one step as the left or right key would, then requests that bar's
        // intraday history.
        if (direct == -1) {
            moveByKey(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (direct == 1) {
            moveByKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        viewModel.setIndex(startIndex + cursorIndex - 1);
        long date = viewModel.getDate();
        // The same minute-to-day conversion as requestTrendHistory.
        if (date > 100000000)
            date = 19900000 + date / 10000;
        long date2 = trendDataManager.getDate2();

        // A date equal to the trend dialog's current date is not requested again; trendDataManager
        // must already be set.
        if (date2 == date) return;
        trendDataManager.setDate(date);
        QuoteManager.getDataCenter().sendTrendHistory(stock, (int) date, trendResponse);

    }

    @Override
    public void clearData() {
    }

    /**
     * Without a trend dialog the data is dropped.
     */
    public void setHistroyTrendData(TrendDataModel packet) {
        if (trendDataManager != null) {
            trendDataManager.setTrendData(packet);
        }
    }

    public void setDrawLock(boolean drawLock) {
        this.drawLock = drawLock;
    }

    /**
     * 设置除权除息数据
     */
    public void setXRData(SimpleXRViewModel simpleXR) {
        // Keeps the model only when its first entry has items; otherwise the previous mainland
        // model stays in place.
        List<XRDataModel> listData = simpleXR.getXrListData();
        if (listData != null && listData.size() > 0) {
            if (listData.get(0).xrItemList != null) {
                if (listData.get(0).xrItemList.size() > 0) {
                    this.xrViewModel = simpleXR;
                }
            }
        }
    }

    public void setMagicalWaveData(MagicalWaveViewModel magicalWave) {
        this.magicalWaveData = magicalWave;
    }

    public void clearXRData() {
        xrViewModel = null;
        xrHkViewModel = null;
    }

    public void resetXR() {
        clearXRData();
    }

    /** Ex-rights data is held, so adjustment is done here on the loaded K-lines. */
    public boolean isXRMode() {
        // True when either the mainland or the HK model is held.
        return hasXRData() || hasXRHKData();
    }

    /** Forward adjustment (前复权, type "1") is the chosen K-line adjustment. */
    public boolean hasQFRights() {
        // Reads the stored adjustment type from QuoteSettings.
        return "1".equals(QuoteSettings.getInstance().getFuquanType());
    }

    /** Moves the chart towards earlier bars (left button). */
    public void moveLeft() {
        scrollBackward();
    }

    /** Moves the chart towards later bars (right button). */
    public void moveRight() {
        scrollForward();
    }

    /** Forgets the shown K-line data and cursor (a new stock follows). */
    public void reset() {
        // Also leaves statistics mode; stored interval edges remain for the next time it is turned
        // on.
        viewModel = null;
        startIndex = -1;
        cursorIndex = 0;
        crosshairMode = false;
        refresh();
    }

    /** Leaves crosshair mode before a button zoom, which moveByKey ignores in that mode. */
    public void prepareZoom() {
        crosshairMode = false;
        resetCursor();
    }

    public boolean hasXRData() {
        return xrViewModel != null;
    }

    public void clearMagicalWaveData() {
        this.magicalWaveData = null;
    }

    /**
     * 设置港股的除权信息，为了跟A股的除权逻辑分开
     */
    public void setXRHKData(SimpleXRViewModel quoteRequestSimpleXR2) {
        xrHkViewModel = quoteRequestSimpleXR2;
    }

    /**
     * 是否存在港股除权信息
     */
    public boolean hasXRHKData() {
        return xrHkViewModel != null;
    }

    /**
     * Mode 0 cancels adjustment, 1 adjusts forward, 2 backward, 3 to a fixed point using barWidth,
     * then redraws. viewModel must be set when either model is present.
     */
    public void restoreXR(int mode, int barWidth) {
        // Without any model it only redraws.
        if (xrViewModel == null && xrHkViewModel == null) {
            refresh();
            return;
        }
        // The mainland path runs when its model has items; otherwise the HK model is used.
        if (xrViewModel != null && xrViewModel.getSize() > 0) {
            //A股
            switch (mode) {
                case 0:
                    viewModel.cancelRestoreXR();
                    break;
                case 1:
                    // Forward and backward mainland adjustment pass the extra model and the period
                    // code when it holds data.
                    if (klineTrendModel != null && klineTrendModel.getDataSize() > 0) {
                        viewModel.fowardRestoreXR(xrViewModel, klineTrendModel, keyState);
                    } else {
                        viewModel.fowardRestoreXR(xrViewModel);
                    }
                    break;
                case 2:
                    if (klineTrendModel != null && klineTrendModel.getDataSize() > 0) {
                        viewModel.backwardRestoreXR(xrViewModel, klineTrendModel, keyState);
                    } else {
                        viewModel.backwardRestoreXR(xrViewModel);
                    }
                    break;
                case 3:
                    viewModel.fixedRestoreXR(xrViewModel, barWidth);
                    break;
                default:
                    break;

            }
        } else {
            //港股
            switch (mode) {
                case 0:
                    viewModel.cancelRestoreXR();
                    break;
                // 向前复权
                case 1:
                    viewModel.fowardRestoreXRHK(xrHkViewModel);
                    break;
                // 向后复权
                case 2:
                    viewModel.backwardRestoreXRHK(xrHkViewModel);
                    break;
                // 定权
                case 3:
                    viewModel.fixedRestoreXRHK(xrHkViewModel, barWidth);
                    break;
                default:
                    break;

            }
        }
        refresh();
    }

    /**
     * Pushes the stored indicator periods into KlineViewModel's static parameters, shared by every
     * model instance, then recomputes the current model's data.
     */
    public void loadIndexParams() {
        RuntimeConfig ref_config = ConfigManager2.getInstance().getLocalStorage();

        // The visible moving-average periods replace the MA parameters only when at least one is
        // configured.
        int[] ints = QuoteSettings.getInstance().getVisiblePeriods();
        if (ints.length > 0) {
            KlineViewModel.setParam_MA(ints);
        }
        KlineViewModel.setParam_MACD(new int[]{ref_config.getInt("kline_index_macd1"), ref_config.getInt("kline_index_macd2"), ref_config.getInt("kline_index_macd3")});
        KlineViewModel.setParam_RSI(new int[]{ref_config.getInt("kline_index_rsi1"), ref_config.getInt("kline_index_rsi2"), ref_config.getInt("kline_index_rsi3")});
        KlineViewModel.setParam_WR(new int[]{ref_config.getInt("kline_index_wr1"), ref_config.getInt("kline_index_wr2")});
        KlineViewModel.setParam_KDJ(new int[]{ref_config.getInt("kline_index_kdj1"), ref_config.getInt("kline_index_kdj2"), ref_config.getInt("kline_index_kdj3")});
        KlineViewModel.setParam_PSY(new int[]{ref_config.getInt("kline_index_psy1"), ref_config.getInt("kline_index_psy2")});
        KlineViewModel.setParam_BIAS(new int[]{ref_config.getInt("kline_index_bias1"), ref_config.getInt("kline_index_bias2"), ref_config.getInt("kline_index_bias3")});
        KlineViewModel.setParam_VOLHS(new int[]{ref_config.getInt("kline_index_volhs1"), ref_config.getInt("kline_index_volhs2")});
        KlineViewModel.setParam_BOLL(new int[]{ref_config.getInt("kline_index_boll1"), ref_config.getInt("kline_index_boll2")});

        KlineViewModel.setParam_DMA(new int[]{ref_config.getInt("kline_index_dma1"), ref_config.getInt("kline_index_dma2"), ref_config.getInt("kline_index_dma3")});
        KlineViewModel.setParam_VR(new int[]{ref_config.getInt("kline_index_vr1")});
        KlineViewModel.setParam_DMI(new int[]{ref_config.getInt("kline_index_dmi1"), ref_config.getInt("kline_index_dmi2")});
        KlineViewModel.setParam_CCI(new int[]{ref_config.getInt("kline_index_cci1")});

        // Only an existing model is recomputed; later models pick up the static parameters when
        // they compute.
        if (viewModel != null) {
            viewModel.initData();
        }
    }

    /**
     * Recomputes the margin kept for price labels when a stock is set.
     */
    private void updateAmountWidth() {
        updateLeftOffset();
    }

    // 横屏时预留纵坐标价格文字的宽度
    private void updateLeftOffset() {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(normalTypeface);
        // In landscape the margin fits "999.99" at the label size plus 7 px; otherwise it is 0.
        if (land) {
            leftOffset = (int) paint.measureText("999.99") + 7;
        } else {
            leftOffset = 0;
        }
    }

    /**
     * Picks the text size for a pair of labels from the longer of the two.
     */
    private int calcTextSize(String text, String otherText) {
        return getFitTextSize(text, otherText);
    }

    // 文字超过四个字符时按比例缩小字号
    private int getFitTextSize(String text, String otherText) {
        // Labels up to four characters keep textSize; longer ones shrink in proportion. For
        // example, size 30 with a 6-character label gives 30 * 4 / 6 = 20.
        int size = this.textSize;
        int baseLength = "9999".length();
        int textLength = text.length();
        float maxLength = text.length() < otherText.length() ? otherText.length() : textLength;
        return maxLength / baseLength > 1.0F ? (int) (this.textSize * baseLength / maxLength) : size;
    }

    /**
     * Reads the cursor bar's date; with no cursor the index is startIndex - 1.
     */
    public long getCurrentDate() {
        return viewModel.getDate(startIndex + cursorIndex - 1);
    }

    /**
     * Every touch first asks the parent not to intercept. onTouchEvent can later allow it again
     * for vertical swipes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Redraws at once, since the flag decides the panel layout.
     */
    public void setHasShowAmount(boolean hasShowAmount) {
        this.hasShowAmount = hasShowAmount;
        refresh();
    }

    public void setTempFTouch(boolean tempFTouch) {
        this.tempFTouch = tempFTouch;
    }

    public void setHisFenshWidgetVisible(boolean visible) {
        hisFenshiWidgetVisible = visible;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    /**
     * Both fields take the handler; handler2 is the one the cursor and statistics messages are
     * sent to.
     */
    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;
        this.handler2 = msgHandler;
    }

    public SimpleXRViewModel getQuoteSimpleXR() {
        return xrViewModel;
    }

    public KlineViewModel getKlineViewModel() {
        return viewModel;
    }

    public KlineViewModel getQuoteRangDayKLinePacket() {
        return klineTrendModel;
    }

    public void setQuoteRangDayKLinePacket(KlineViewModel klineTrendModel) {
        this.klineTrendModel = klineTrendModel;
    }

    // 逐字符测量宽度并向上取整后累加
    public static float getTextWidth(Paint paint, String text) {
        // Sums the per-character widths, each rounded up. For example, two characters of 6.2 px
        // give 14 rather than 12.4. Null or empty text gives 0.
        float width = 0.0F;
        if (text != null && !"".equals(text)) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < length; i++) {
                width = (float) (width + Math.ceil(widths[i]));
            }
        }
        return width;
    }

    public void setXAndklineBarWidth(int width) {
        xAndKlineBarWidth = width;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }

    /**
     * Part of the component contract; this view requests no extra fields.
     */
    @Override
    public void addNeedRequestField(Stock stock, List<Byte> list) {
    }

    /**
     * Real-time data is not used here; the chart changes only through setData.
     */
    @Override
    public void setRealTimeData(Stock stock, Bundle bundle) {
    }

    /**
     * Automatic data reception is ignored.
     */
    @Override
    public void setReceiveAutoData(boolean receive) {
    }
}
