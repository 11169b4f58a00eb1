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

/**
 * Candlestick chart view. It draws the price chart, then either the volume panel or one indicator
 * panel, then the date axis, with optional crosshair statistics and freehand shapes in landscape.
 */
public class KlineView extends View implements RequestHisFenshiListener,ColligateComponent {

    public enum PaintType {
        NORMAL, SHAPE
    }

    /**
     * Long-press check. It enters focus mode only if the view is still pressed and no drag, zoom
     * or focus gesture has started since the touch went down.
     */
    class LongPressChecker implements Runnable {

        @Override
        public void run() {
            System.out.println("CheckForLongPress:" + isPressed() + " , Mode: " + touchMode.toString());
            if (isPressed() && (EventType.NONE == touchMode)) {
                touchMode = EventType.FOCUS_MOVE;
                // The focus starts on the bar under the original touch-down x, not under the
                // current finger position.
                moveFocusTo(downPoint.x);
            }
        }

    }

    /**
     * Runs after a touch goes down. A cancelled press, such as one turned into a drag, must not
     * mark the view pressed or schedule the long-press check.
     */
    private final class PressRunnable implements Runnable {

        @Override
        public void run() {
            if (pressCancelled) {
                return;
            }
            setPressed(true);
            // The long-press check runs after a delay of 800, and only fires if the press survives
            // that long.
            postLongPressCheck(800);
        }

    }

    private enum EventType {
        NONE, DRAG, FOCUS_MOVE, ZOOM
    }

    /**
     * One ex-rights marker: the XR item, its time, and the rectangle it was hit-tested and drawn
     * in.
     */
    class QData implements Serializable {
        private static final long serialVersionUID = 4311366155491232511L;
        XRItem item;
        int xrTime;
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
     * Indexed by the stock's decimal count, so only counts 0 to 3 have a format.
     */
    private static final String[] DECIMAL_FORMATS = {"0", "0.0", "0.00", "0.000"};

    public final static Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private final static Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    public int cursorIndex;
    int scrollOffset;
    int currentPosition = 0;
    private Stock stock;
    private Rect mainRect; //主趋势图区
    private KlineViewMain klineViewMain;
    private boolean isHisFsRequested;
    private HistoryFenshiPopup dateView;
    private Context context = null;
    private TrendDialog trendDataManager;
    private int recordCount = 90;
    private int visibleCapacity = 90;
    private int visibleCount;
    private String fillMode = "0";
    private KlineViewModel klineTrendModel;
    private KlineViewModel viewModel;
    private Handler dataHandler;
    private boolean historyPending = false;
    private int mainHeight;    // 主图区高度
    private int headerHeight;  // 头部高度
    private int topPadding;    // 成交量副图高度
    private int amountSpaceHeight;	//主副图之间的间隔
    private int indexHeight;
    private int bottomHeight;   // 底部高度
    private int axisWidth;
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
    private boolean labelOnLeft = true;
    private List<KlineIndex> indexes = new ArrayList<>();
    private int endIndex = -1;
    private int scrollPosition = -1;
    private KlineIndex currentIndex = KlineIndex.eVolume;
    private boolean hasShowAmount = true; // 是否显示交易额
    private boolean entrustHidden = true;
    private boolean showDetail = true;
    private boolean showMarkers = false;
    private boolean cursorState = false;
    private int leftOffset = 0;
    private Handler uiHandler = new Handler();
    private boolean drawLock = false;
    private boolean isLar = false;
    private float chartLeft = 0.0F;
    private float chartTop;
    private float maxPrice = 0.0F;
    private float minPrice = 0.0F;

    private int smallestFontSize = 10;

    private PaintType paintType = PaintType.NORMAL;   //划线类型
    private BaseTouchDrawer shapeDrawer;
    private DecimalFormat priceFormat;
    private DecimalFormat indexFormat;
    private int textSize = 14;
    private Paint paint = new Paint();

    boolean crosshairMode = false;
    float lastTouchX;
    float lastTouchY;

    //是否横屏
    private boolean isLandscape = false;

    private String skinName = "";
    private boolean nightMode = true;

    private short keyState = 16;

    private double maxVolume = 0.0;

    private int lastFocusIndex = -1;

    /**
     * 接收response数据的回调方法
     */
    private IQuoteResponse<TrendDataModel> trendResponse = new IQuoteResponse<TrendDataModel>() {
        // Shared by live and historical intraday queries. Failed results are dropped silently.
        @Override
        public void onResponse(QuoteResult<TrendDataModel> result) {
            if (result.getErrorNo() != 0) {
                return;
            }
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
     * Same as trendResponse but without the popup split. It always feeds the chart.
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
    int barSpacing = 5;//每一根K线的实际宽度
    int startIndex = -1;													//当前显示从第几根柱子开始
    /**长按的线的位置*/
    private PointF downPoint = new PointF();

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
        // Position 0 and the position where startIndex + pos equals the data size plus one are
        // ignored, and cursorIndex keeps its previous value. viewModel must already be set.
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
        // This flag is read later by trendResponse to decide where the result goes.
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
        // Cleared first so repeated reloads do not duplicate entries. initView appends without
        // clearing.
        indexes.clear();
        // 读取个股指标的配置
        String _strZhibiao = ConfigManager2.getInstance().getLocalStorage().getValue("key_quote_zhibiao");
        if (!CommonUtils.isBlankString(_strZhibiao)) {
            // The stored value is comma-separated "name|flag" entries. Only entries whose flag is
            // "1" become indicators, and names that KlineIndex does not know are skipped.
            String[] zhibiaos = _strZhibiao.split(",");
            for (int i = 0; i < zhibiaos.length; i++) {
                // 配置神奇电波过滤
                boolean isShowMap = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave");
                // The magic-wave indicator is only listed when the "is_show_magic_wave" preference
                // is on.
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

        //记录指标类型
        loadIndexParams();

        this.fillMode = String.valueOf(QuoteSettings.getInstance().getRiseType());

        String selectBiao = ConfigManager2.getInstance().getLocalStorage().getValue("zhi_biao_selected_name");
        KlineIndex klineIndexSecond = KlineIndex.getKlinIndex(selectBiao);
        // Volume selected means the amount panel is shown. Any other selection switches the sub
        // chart to that indicator and hides the amount panel.
        if (klineIndexSecond == KlineIndex.eVolume) {
            currentIndex = KlineIndex.eVolume;
            setHasShowAmount(true);
        } else {
            setZhiBiaoType(klineIndexSecond);
            setHasShowAmount(false);
        }

        refresh();
    }


    //初始化界面展示类
    private void initView() {
		// Same parsing rules as reloadIndexes: "name|flag" entries, flag "1" kept, magic wave
		// filtered by preference.
		String _strZhibiao = ConfigManager2.getInstance().getLocalStorage().getValue("key_quote_zhibiao");
        if (!CommonUtils.isBlankString(_strZhibiao)) {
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
        textSize = getResources().getDimensionPixelSize(R.dimen.kline_text_size);
        //消除测量第一个文字产生长宽耗时问题
        Paint mNamePaint = new Paint();
        mNamePaint.setTextSize(textSize);
        mNamePaint.setTypeface(normalTypeface);
        // The first text measurement on a Paint is slow, so it is done once here instead of during
        // the first draw.
        mNamePaint.measureText("test");
        Rect r = new Rect();
        mNamePaint.getTextBounds("test", 0, 4, r);
        // Provisional values. textHeight and charWidth are replaced by the dimension resource and
        // the measured width of "0" below.
        textHeight = r.height();
        charWidth = 7;

        setBackgroundDrawable(null);
        mainRect = new Rect();
        mainRect.left = 1;
        mainRect.bottom = mainRect.top + mainHeight - 40;
        mainRect.right = getWidth() - 1;

        this.textHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_text_size_s);  //文字高度

        //单个文字的宽度
        this.charWidth = mNamePaint.measureText("0");

        this.headerHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_M5height);
        this.amountSpaceHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_spacetoamount_height);
        this.bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_spacetozhibiao_height);

        this.barSpacing = context.getResources().getDimensionPixelSize(R.dimen.kline_bar_width);

        //最小字体
        smallestFontSize = context.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
        fillMode = ConfigManager2.getInstance().getCloudManager().getSettings().getValue(
                "kline_rise_type", "0");
        loadIndexParams();
    }

    /**
     * 趋势历史数据监听
     */
    private KlineHistroyListener histroyListener;

    public void setHistroyListener(KlineHistroyListener histroyListener) {
        this.histroyListener = histroyListener;
    }

    /**
     * 将K线时间值格式化为日期字符串
     *
     * @param time
     * @return
     */
    private String formatTime(long time) {
        // A time of 0 and any parse failure both yield the same "00-00 00:00" placeholder.
        if (time == 0) {
            return "00-00" + " " + "00:00";
        }
        int bit = 0;
        // The last eight digits carry the date or minute part. Turning the long into a string
        // drops a leading zero, so seven digits are padded back to eight. For example, 3151030
        // becomes "03151030".
        String tt = String.valueOf(time % 100000000);
        if (tt.length() == 7) {
            tt = "0" + tt;
        }
        bit = (int) (time / 100000000);
        // A quotient of 0 means the low digits are a full yyyyMMdd day. A nonzero quotient is the
        // year minus 1990, with the low digits as MMddHHmm. For example, a quotient of 12 gives
        // year 2002.
        if (bit == 0) {
            SimpleDateFormat fmt0 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return fmt1.format(fmt0.parse(tt));
            } catch (ParseException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        } else {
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
        if (model == null) {
            return;
        }
        // History data is older bars put in front of the current model. This branch requires
        // viewModel to be already set.
        if (isFromHistory) {
            lastFocusIndex = startIndex;
            int historyDataSize = model.getDataSize();
            viewModel.addDataBefore(model);

            // If everything now fits on screen, show it from the first bar. Otherwise start at the
            // last prepended bar so the previously visible bars stay next to the view.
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
            // The previous start is kept in lastFocusIndex before a new model resets startIndex to
            // -1.
            lastFocusIndex = startIndex;
            startIndex = -1;
            viewModel = model;
        }
        dataHandler = handler;
        // Marks that fresh data is waiting to be handled through dataHandler.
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
        int decimalSize = QuoteManager.getTool().getDecimalPointSize(stock);
        // Decimal counts of 4 or more leave priceFormat as it was.
        if (decimalSize < DECIMAL_FORMATS.length) {
            priceFormat = new DecimalFormat(DECIMAL_FORMATS[decimalSize]);
        }

        // 指数使用无小数的格式
        if (QuoteManager.getTool().isIndex(stock)) {
            indexFormat = new DecimalFormat(DECIMAL_FORMATS[0]);
        } else {
            indexFormat = priceFormat;
        }
        updateAmountWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        if (shapeDrawer != null) {
            // The shape drawer's bitmap is only sized in landscape, the only orientation where
            // shapes are drawn.
            if (isLandscape) {
                shapeDrawer.ensureBitmap(w, h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showMarkers) {
            // Markers are collected again on every frame, so stale rectangles from the last frame
            // must go.
            qDataList.clear();
        }

        super.onDraw(canvas);
        // 检测皮肤是否更换
        SkinManager skinManager = SkinManager.getInstance();
        skinName = skinManager.getCurrentSkin();
        // nightMode is true for every skin except "night". The skin is read before the drawLock
        // check so it stays current even when drawing is skipped.
        nightMode = !skinName.equals("night");
        if (drawLock) {
            return;
        }
        if (stock == null) {
            return;
        }
        // Reset on every frame, overriding the dimension loaded in initView.
        bottomHeight = 0;
        int width = getWidth();
        viewWidth = width;

        paint.setTextSize(textSize);
        paint.setTypeface(normalTypeface);
        paint.setAntiAlias(true);
        int y = 0;

        boolean hasOnlyEntrust = entrustHidden;
        drawSectionBackgrounds(canvas, paint, 0, 0, width, getHeight(), hasOnlyEntrust);

        int px = 0;
        // Vertical layout from the top: header, main chart, spacing, then the volume panel or the
        // indicator panel.
        int py = y + headerHeight;
        int pw = width;
        int ph = mainHeight;
        drawMainChart(px, py, pw, ph, canvas, paint);


        // Crosshair statistics need at least two bars.
        if (crosshairMode && viewModel != null && viewModel.getDataSize() >= 2) {
            if (viewModel != null && viewModel.getDataSize() > 1) {
                drawCrosshair(canvas, paint, px, py, ph);
            } else {
                ToastUtil.showShortToast(context.getResources().getString(
                        R.string.klinebar_less_two));
            }
        }

        drawHighLowLabels(px, py, canvas);


        // the sub charts.
        if (hasShowAmount) { // amount
            // When entrustHidden is true, no volume panel is drawn at all.
            if (!hasOnlyEntrust) {
                py = y + headerHeight + mainHeight + amountSpaceHeight;
                ph = topPadding;
                drawVolumePanel(px, py, pw, ph, canvas, paint);
            }
        } else {
            subTop = px;
            subBottom = y + headerHeight + mainHeight + amountSpaceHeight + topPadding + bottomHeight;
            py = y + headerHeight + mainHeight + amountSpaceHeight + topPadding;
            ph = indexHeight + bottomHeight;
            drawIndicator(px, py, pw, ph, canvas, paint);
        }

        // The date axis sits 3 px below the main chart area.
        py = y + headerHeight + mainHeight + 3;
        ph = textHeight;
        drawDateAxis(px, py, pw, ph, canvas, paint);


        if (cursorIndex != 0 && viewModel != null && viewModel.getDataSize() > 0) {
            sendPriceMessage();

        }

        //横屏编辑状态画线逻辑
        if (paintType == PaintType.SHAPE) {
            if (shapeDrawer != null)
                if (isLandscape) {
                    float l = 0, t = y + headerHeight, w = width, h = mainHeight;

                    // With labels on the right, the drawing area is shifted and narrowed by
                    // leftOffset.
                    if (!labelOnLeft) {
                        l += leftOffset;
                        w -= leftOffset;
                    }
                    // The clip confines shapes to the main chart, and restore stops it from
                    // affecting anything drawn later.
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
        if (viewModel == null) {
            return;
        }
        // Turning statistics on needs at least two bars. Turning them off is always allowed.
        if (showNightMode) {
            if (viewModel.getDataSize() < 2) {
                ToastUtil.showShortToast("当前柱子总个数不足2");
                return;
            }
        }
        crosshairMode = showNightMode;
        if (showNightMode) {
            if (viewModel.getDataSize() == 1) {
                ToastUtil.showShortToast(context.getResources().getString(
                        R.string.klinebar_less_two));
                return;
            }
            // The initial range covers all bars when there are fewer than 10. Otherwise it covers
            // the last 10 drawn bars. For example, a draw count of 60 gives scrollPosition 50 and
            // endIndex 60.
            if(viewModel.getDataSize()<10){
                this.scrollPosition=0;
                this.endIndex= viewModel.getDataSize();
            }else{
                this.scrollPosition= getDrawCount() - 10;
                this.endIndex= getDrawCount();
            }

            resetCursor();
        }
        // Redraws in both cases so the crosshair appears or disappears at once.
        refresh();
    }

    /**
     * Notified when the cursor is shown or hidden.
     */
    public interface CursorShowListener {
        public void onCusorShow(boolean show);
    }

}
